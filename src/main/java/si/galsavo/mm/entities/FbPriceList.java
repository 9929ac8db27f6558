/*
 * Holds a named price list that applies over an optional date range, an optional daily hour window
 * and a days string, with stamps of who created and changed it. Two named queries find active
 * ("Y") lists for a product, and one of them also narrows by location through the
 * FbPriceListLocation link rows. The hour strings are parsed into LocalTime on demand and combined
 * with the dates into start and end date-times. idFbLocation, fbLocations and
 * useOnlyOnSpecificDays are transient, so they hold form and screen state only and are never
 * stored by this mapping. The nested FbPriceType lists the normal and member price codes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The form binds idFbLocation to a combo box of FbLocation beans, keyed by their idFbLocation. The
 * id, audit stamps and days string have no form field, so they are set elsewhere.
 */
@Entity
@Table(name="FB_PRICE_LIST")
@NamedQueries({
	// Joins the list to its location links and its product links without DISTINCT. One list
	// therefore comes back once for each matching location-and-product pair, and duplicate link
	// rows repeat it in the result.
	@NamedQuery(name = FbPriceList.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_FB_LOCATION_AND_ID_ARTIKEL,
			query = "SELECT PL FROM FbPriceList PL, FbPriceListLocation PLL, FbPriceListProduct PLP WHERE PL.idFbPriceList = PLL.idFbPriceList AND PLP.idFbPriceList = PL.idFbPriceList AND PLL.idFbLocation = :idFbLocation AND PLP.idArtikel = :idArtikel AND PL.active = 'Y'"),
	@NamedQuery(name = FbPriceList.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_ARTIKEL,
			query = "SELECT PL FROM FbPriceList PL WHERE PL.active = 'Y' AND PL.idFbPriceList IN (SELECT PLP.idFbPriceList FROM FbPriceListProduct PLP WHERE PLP.idArtikel = :idArtikel)")
})
@FormPropertiesSets(formPropertiesSets = {
    @FormPropertiesSet(id="default", formProperties={
    		@FormProperties(propertyId=FbPriceList.NAME, captionKey="NAME_NS", fieldType=FieldType.TEXT_FIELD),
    		@FormProperties(propertyId=FbPriceList.DATE_FROM, captionKey="DATE_FROM", fieldType=FieldType.DATE_FIELD),
    		@FormProperties(propertyId=FbPriceList.DATE_TO, captionKey="DATE_TO", fieldType=FieldType.DATE_FIELD),
    		@FormProperties(propertyId=FbPriceList.HOUR_FROM, captionKey="HOUR_FROM", fieldType=FieldType.TEXT_FIELD),
    		@FormProperties(propertyId=FbPriceList.HOUR_TO, captionKey="HOUR_TO", fieldType=FieldType.TEXT_FIELD),
    		@FormProperties(propertyId=FbPriceList.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
    		@FormProperties(propertyId=FbPriceList.ID_FB_LOCATION, captionKey="FB_AREA_NS", fieldType=FieldType.COMBO_BOX, beanClass=FbLocation.class,beanIdClass=Long.class, beanPropertyId="idFbLocation"),
    		@FormProperties(propertyId=FbPriceList.USE_ONLY_ON_SPECIFIC_DAYS, captionKey="USE_ONLY_ON_SPECIFIC_DAYS", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"})
	})
})
public class FbPriceList implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_FB_LOCATION_AND_ID_ARTIKEL = "FbPriceList.getAllActiveByIdFbLocationAndIdArtikel";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_ARTIKEL = "FbPriceList.getAllActiveByIdArtikel";

	public static final String ID_FB_PRICE_LIST = "idFbPriceList";
	public static final String ACTIVE = "active";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String HOUR_FROM = "hourFrom";
	public static final String HOUR_TO = "hourTo";
	public static final String NAME = "name";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String DAYS = "days";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String USE_ONLY_ON_SPECIFIC_DAYS = "useOnlyOnSpecificDays";

	private Long idFbPriceList;
	private String active;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String hourFrom;
	private String hourTo;
	private String name;
	private String userChanged;
	private String userCreated;
	private String days;

	private Long idFbLocation;
	private List<FbLocation> fbLocations;
	private Boolean useOnlyOnSpecificDays;

	// NORMAL and MEMBER carry the one-letter codes "N" and "M". UNKNOWN has no code and is what
	// fromCode returns when nothing matches.
	public enum FbPriceType {

		UNKNOWN(null),
		NORMAL("N"),
		MEMBER("M");

		private final String code;

        public boolean isNormal() {
			if(this == NORMAL) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isMember() {
			if(this == MEMBER) {
				return true;
			} else {
				return false;
			}
		}

		private FbPriceType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Builds the choice list in a fixed order, normal then member, with captions translated
		 * through the proxy. UNKNOWN is left out, so a user can never pick it.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("NORMAL_PRICE"), NORMAL.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("MEMBER_PRICE"), MEMBER.getCode()));

			return availableTypes;
		}

		/**
		 * Compares with trimmed equality, so " M " resolves to MEMBER. Any string that matches
		 * neither code ends at UNKNOWN.
		 */
		public static FbPriceType fromCode(String code){
            for (FbPriceType type : values()){
                if(StringUtils.areTrimmedStrEql(code, type.getCode())){
                    return type;
                }
            }
            return UNKNOWN;
        }
	}

    public FbPriceList() {
		//default constructor
	}

    // Copies only the business fields. The id, audit stamps and transient location and day-mode
    // fields stay null, so the copy reports isNewEntry as true and draws a fresh sequence id when
    // saved.
    public FbPriceList(FbPriceList pl) {
    	this(pl.getActive(), pl.getDateFrom(), pl.getDateTo(), pl.getHourFrom(), pl.getHourTo(), pl.getName(), pl.getDays());
    }

	// Leaves the id and audit fields unset; the caller fills the stamps before saving.
	public FbPriceList(String active, LocalDate dateFrom, LocalDate dateTo, String hourFrom,
			String hourTo, String name, String days) {
		super();
		this.active = active;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.hourFrom = hourFrom;
		this.hourTo = hourTo;
		this.name = name;
		this.days = days;
	}

	// The annotations are on getters, so property access applies. Getters with no annotation, such
	// as getActive and getName, map to columns by their default property names.
	@Id
	@SequenceGenerator(name="FB_PRICE_LIST_IDFBPRICELIST_GENERATOR", sequenceName="FB_PRICE_LIST_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="FB_PRICE_LIST_IDFBPRICELIST_GENERATOR")
	@Column(name = "ID_FB_PRICE_LIST")
	public Long getIdFbPriceList() {
		return idFbPriceList;
	}

	public void setIdFbPriceList(Long idFbPriceList) {
		this.idFbPriceList = idFbPriceList;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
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

	@Column(name = "HOUR_FROM")
	public String getHourFrom() {
		return hourFrom;
	}

	public void setHourFrom(String hourFrom) {
		this.hourFrom = hourFrom;
	}

	@Column(name = "HOUR_TO")
	public String getHourTo() {
		return hourTo;
	}

	public void setHourTo(String hourTo) {
		this.hourTo = hourTo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "DAYS")
	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbPriceList);
	}

	// Both hour strings must be non-blank, so one side alone counts as unknown. It only checks
	// that the text is present and does not check that it parses.
	@Transient
	public boolean isTimeRangeKnown() {
		if(StringUtils.isNotBlank(hourFrom) && StringUtils.isNotBlank(hourTo)) {
			return true;
		} else {
			return false;
		}
	}

	// Needs both dates. A list with only dateFrom reports false even though getDateTimeFrom still
	// returns a value.
	@Transient
	public boolean isDateRangeKnown() {
		if(Objects.nonNull(dateFrom) && Objects.nonNull(dateTo)) {
			return true;
		} else {
			return false;
		}
	}

	@Transient
	public LocalTime getHourFromTime() {
		return DateUtils.getLocalTimeFrom24HourTimeString(hourFrom);
	}

	@Transient
	public LocalTime getHourToTime() {
		return DateUtils.getLocalTimeFrom24HourTimeString(hourTo);
	}

	// With dateFrom and an hourFrom that parses, the result is that date at that time. If the hour
	// yields no time, the date at midnight is used, and with no dateFrom the result is null.
	@Transient
	public LocalDateTime getDateTimeFrom() {
		LocalTime timeFrom = getHourFromTime();

		if(Objects.nonNull(dateFrom) && Objects.nonNull(timeFrom)) {
			return LocalDateTime.of(dateFrom, timeFrom);
		} else if(Objects.nonNull(dateFrom)) {
			return dateFrom.atStartOfDay();
		} else {
			return null;
		}
	}

	// Follows the same rules as getDateTimeFrom. With no hour, the end is midnight at the start of
	// dateTo, not the end of that day, so comparing against it leaves out the whole last day.
	@Transient
	public LocalDateTime getDateTimeTo() {
		LocalTime timeTo = getHourToTime();

		if(Objects.nonNull(dateTo) && Objects.nonNull(timeTo)) {
			return LocalDateTime.of(dateTo, timeTo);
		} else if(Objects.nonNull(dateTo)) {
			return dateTo.atStartOfDay();
		} else {
			return null;
		}
	}

	// Transient: holds the single location picked in the form combo box and is never written to
	// FB_PRICE_LIST.
	@Transient
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	// Transient list of locations, set from outside for display. It starts null, not empty.
	@Transient
	public List<FbLocation> getFbLocations() {
		return fbLocations;
	}

	public void setFbLocations(List<FbLocation> fbLocations) {
		this.fbLocations = fbLocations;
	}

	// A boxed Boolean, so it stays null until it is set and callers must allow for that.
	@Transient
	public Boolean getUseOnlyOnSpecificDays() {
		return useOnlyOnSpecificDays;
	}

	public void setUseOnlyOnSpecificDays(Boolean useOnlyOnSpecificDays) {
		this.useOnlyOnSpecificDays = useOnlyOnSpecificDays;
	}
}
