/*
 * Maps the BOOKING_PERIOD table as a JPA entity. A row holds a date span that can be narrowed to a
 * marina location, a dockCode (captioned as pier) or an idPrivez (captioned as berth), together
 * with a minimum duration, a discount with its purpose and a not-available flag. Two named JPQL
 * queries fetch the periods that overlap a date range for one location; one keeps rows with no
 * pier and no berth, the other rows with either, so together they split the matches. The class
 * annotations and getCodebookFields describe the table, form and editing fields by the
 * property-name constants, and getId exposes the key through IDRetrievable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * In the form, beanClass, beanIdClass and beanPropertyId name the bean listed in each combo box
 * and its id property and type matching this entity's field: dockCode pairs with the String sifra
 * of Nnpomol, and discountPurpose with the Long sifra of Nnamenpopust.
 */
@Entity
@Table(name = "BOOKING_PERIOD")
@NamedQueries({
	// A row matches when its location is null or equal to :nnlocationId, so a period without a
	// location applies to every location. It must also overlap the range: dateFrom < :dateTo and
	// dateTo >= :dateFrom. For a period of 5 to 10 June, a range of 10 to 15 June matches (5 < 15,
	// 10 >= 10), but 1 to 5 June does not, since 5 < 5 is false. This query then keeps only rows
	// where both dockCode and idPrivez are null.
	@NamedQuery(name = BookingPeriod.QUERY_NAME_GET_ALL_BY_LOCATION_AND_DATE_RANGE_WITHOUT_AREA, 
			query = "SELECT B FROM BookingPeriod B WHERE (B.nnlocationId IS NULL OR B.nnlocationId = :nnlocationId) "
					+ "AND B.dateFrom < :dateTo AND B.dateTo >= :dateFrom AND B.dockCode IS NULL AND B.idPrivez IS NULL"),
	@NamedQuery(name = BookingPeriod.QUERY_NAME_GET_ALL_BY_LOCATION_AND_DATE_RANGE_WITH_AREA, 
			query = "SELECT B FROM BookingPeriod B WHERE (B.nnlocationId IS NULL OR B.nnlocationId = :nnlocationId) "
					+ "AND B.dateFrom < :dateTo AND B.dateTo >= :dateFrom AND (B.dockCode IS NOT NULL OR B.idPrivez IS NOT NULL)") })
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = { 
			@TableProperties(propertyId = BookingPeriod.NNLOCATION_ID, captionKey = "MARINA_LOCATION", position = 5), 
			@TableProperties(propertyId = BookingPeriod.DATE_FROM, captionKey = "DATE_FROM", position = 10),
			@TableProperties(propertyId = BookingPeriod.DATE_TO, captionKey = "DATE_TO", position = 20),
			@TableProperties(propertyId = BookingPeriod.DOCK_CODE, captionKey = "PIER_NS", position = 30),
			@TableProperties(propertyId = BookingPeriod.ID_PRIVEZ, captionKey = "BERTH_NS", position = 40),
			@TableProperties(propertyId = BookingPeriod.MIN_DURATION, captionKey = "MINIMUM_DURATION", position = 50),
			@TableProperties(propertyId = BookingPeriod.NOT_AVAILABLE, captionKey = "NOT_AVAILABLE", 
							booleanString = true, position = 60) }) }) 
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = BookingPeriod.ID_BOOKING_PERIOD, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BookingPeriod.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, 
								beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = BookingPeriod.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = BookingPeriod.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = BookingPeriod.DOCK_CODE, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = BookingPeriod.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
				@FormProperties(propertyId = BookingPeriod.MIN_DURATION, captionKey = "MINIMUM_DURATION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BookingPeriod.DISCOUNT, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BookingPeriod.DISCOUNT_PURPOSE, captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = BookingPeriod.NOT_AVAILABLE, captionKey = "NOT_AVAILABLE", 
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
								checkBoxTrueAndFalseValue = { "Y", "N" }) }) })
public class BookingPeriod implements Serializable, IDRetrievable<Long> {

	private static final long serialVersionUID = 1L;
	// Callers should create the named queries through these constants so the names match the
	// annotations; the remaining constants are bean property names used by the annotations and
	// codebook fields.
	public static final String QUERY_NAME_GET_ALL_BY_LOCATION_AND_DATE_RANGE_WITHOUT_AREA = 
			"BookingPeriod.getAllByLocationAndDateRangeWithoutArea";
	public static final String QUERY_NAME_GET_ALL_BY_LOCATION_AND_DATE_RANGE_WITH_AREA = "BookingPeriod.getAllByLocationAndDateRangeWithArea";
	public static final String ID_BOOKING_PERIOD = "idBookingPeriod";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DISCOUNT = "discount";
	public static final String DISCOUNT_PURPOSE = "discountPurpose";
	public static final String MIN_DURATION = "minDuration";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NOT_AVAILABLE = "notAvailable";
	public static final String DOCK_CODE = "dockCode";
	public static final String ID_PRIVEZ = "idPrivez";
    
    // Both date bounds are mandatory in the codebook. In the named queries, dateTo is compared
    // inclusively against the range start, and dateFrom strictly against the range end.
    private Long idBookingPeriod;
    private LocalDate dateFrom;
    private LocalDate dateTo;
    private BigDecimal discount;
    private Long discountPurpose;
    private Integer minDuration;
    // A null nnlocationId lets the period match any location in the named queries; dockCode and
    // idPrivez decide which of the two queries returns it.
    private Long nnlocationId;
    // notAvailable holds Y or N as written by the form check box; the table shows it as a boolean
    // string.
    private String notAvailable;
    private String dockCode;
    private Long idPrivez;
    
    @Transient
    public List<CodebookField> getCodebookFields() {
	    // Returns a new ordered list on each call: the id is the hidden id field, both dates are
	    // mandatory, the location column is 130 points wide and notAvailable is marked for
	    // alignment.
	    List<CodebookField> fields = new ArrayList<>();
	    fields.add(new CodebookField.Builder(ID_BOOKING_PERIOD).setIdField(true).setVisible(false).build());
	    fields.add(new CodebookField.Builder(NNLOCATION_ID).setWidthPoints(130).build());
	    fields.add(new CodebookField.Builder(DATE_FROM).setMandatory(true).build());
	    fields.add(new CodebookField.Builder(DATE_TO).setMandatory(true).build());
	    fields.add(new CodebookField.Builder(DOCK_CODE).build());
	    fields.add(new CodebookField.Builder(ID_PRIVEZ).build());
	    fields.add(new CodebookField.Builder(MIN_DURATION).build());
	    fields.add(new CodebookField.Builder(DISCOUNT_PURPOSE).build());
	    fields.add(new CodebookField.Builder(NOT_AVAILABLE).setAlignField(true).build());
	    return fields;
	}

    // allocationSize 1 draws each new id directly from BOOKING_PERIOD_SEQ, one sequence call per
    // insert.
    @Id
	@SequenceGenerator(name = "BOOKING_PERIOD_IDBOOKINGPERIOD_GENERATOR", sequenceName = "BOOKING_PERIOD_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BOOKING_PERIOD_IDBOOKINGPERIOD_GENERATOR")
	@Column(name = "ID_BOOKING_PERIOD")
	public Long getIdBookingPeriod() {
        return idBookingPeriod;
    }

    public void setIdBookingPeriod(Long idBookingPeriod) {
        this.idBookingPeriod = idBookingPeriod;
    }

    @Column(name = "DATE_FROM")
    public LocalDate getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(LocalDate dateFrom) {
        this.dateFrom = dateFrom;
    }

    @Column(name = "DATE_TO")
    public LocalDate getDateTo() {
        return dateTo;
    }

    public void setDateTo(LocalDate dateTo) {
        this.dateTo = dateTo;
    }

    // Without @Column, discount maps to the default column name for its property.
    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    @Column(name = "DISCOUNT_PURPOSE")
    public Long getDiscountPurpose() {
        return discountPurpose;
    }

    public void setDiscountPurpose(Long discountPurpose) {
        this.discountPurpose = discountPurpose;
    }

    @Column(name = "MIN_DURATION")
    public Integer getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(Integer minDuration) {
        this.minDuration = minDuration;
    }

    @Column(name = "NNLOCATION_ID")
    public Long getNnlocationId() {
        return nnlocationId;
    }

    public void setNnlocationId(Long nnlocationId) {
        this.nnlocationId = nnlocationId;
    }

    @Column(name = "NOT_AVAILABLE")
    public String getNotAvailable() {
        return notAvailable;
    }

    public void setNotAvailable(String notAvailable) {
        this.notAvailable = notAvailable;
    }

    @Column(name = "DOCK_CODE")
    public String getDockCode() {
		return dockCode;
	}
	
	public void setDockCode(String dockCode) {
		this.dockCode = dockCode;
	}
	
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// @Transient stops JPA from mapping this alias as a second identifier property; it returns
	// idBookingPeriod for IDRetrievable.
	@Override
	@Transient
	public Long getId() {
		return idBookingPeriod;
	}
}
