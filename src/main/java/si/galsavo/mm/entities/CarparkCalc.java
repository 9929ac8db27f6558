/*
 * Describes one car-park calculation row as a JPA entity, together with the form layout and status
 * codes used with it. Hibernate-style property access applies because the id annotations sit on
 * getters, so each plain getter/setter pair maps to a column, and the @Transient getters are kept
 * out of the mapping. The status is stored as a raw code string, and CarParkStatus turns it into
 * an enum when it is read. The named query and the form annotations refer to the class's string
 * constants, so those constants must keep matching the getter property names.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "CARPARK_CALC")
@NamedQueries({
    // Filters on the stored status string, so callers must bind the code (for example "N" from
    // CarParkStatus.NEW.getCode()), not the enum name, or no rows match.
    @NamedQuery(name = CarparkCalc.QUERY_NAME_GET_ALL_BY_STATUS_AND_ID_STORITVE,
    query = "SELECT C FROM CarparkCalc C " +
            "WHERE C.status = :status " +
            "AND C.idStoritve = :idStoritve")
})
@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id = "default",
						formProperties = {
								@FormProperties(
										propertyId = CarparkCalc.ARRIVAL,
										captionKey = "ARRIVAL_NS",
										fieldType = FieldType.DATE_FIELD,
										dateShowType = DateShowType.DATE_AND_TIME),
								@FormProperties(
										propertyId = CarparkCalc.REGISTRATION_NUMBER,
										captionKey = "REG_NUM",
										fieldType = FieldType.TEXT_FIELD),
								@FormProperties(
										propertyId = CarparkCalc.OWNER,
										captionKey = "OWNER_NS",
										fieldType = FieldType.TEXT_FIELD)
						})
		}
)

public class CarparkCalc implements Serializable {
	private static final long serialVersionUID = 1L;
	// Callers look up the named query declared above by this name, so both must stay identical.
	public static final String QUERY_NAME_GET_ALL_BY_STATUS_AND_ID_STORITVE = "CarparkCalc.getAllByStatusAndIdStoritve";

	// Each constant must equal the JavaBean property name derived from its getter, because the
	// form annotations and query parameters resolve properties by these strings.
	public static final String ID = "id";
	public static final String ARRIVAL = "arrival";
	public static final String CARD_ID = "cardId";
	public static final String DEPARTURE = "departure";
	public static final String DISCOUNT = "discount";
	public static final String HOURS_DAILY = "hoursDaily";
	public static final String HOURS_NIGHTLY = "hoursNightly";
	public static final String ID_IMPORT = "idImport";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_OBDELAVE = "idObdelave";
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_STORITVE_LUNCH = "idStoritveLunch";
	public static final String ID_STORITVE_NIGHT = "idStoritveNight";
	public static final String LUNCH = "lunch";
	public static final String MEMBER_ID = "memberId";
	public static final String PARK_COST = "parkCost";
	public static final String STATUS = "status";
	public static final String TRANS_ID_ARRIVAL = "transIdArrival";
	public static final String TRANS_ID_DEPART = "transIdDepart";
	public static final String REGISTRATION_NUMBER = "registrationNumber";
	public static final String OWNER = "owner";

	// Each status has a short code that is what the status column stores. UNKNOWN is a fallback
	// for codes that match nothing and is never written by this class.
	public enum CarParkStatus {
		UNKNOWN("UNKNOWN"),
		NEW("N"),
		COMPLETED("C"),
		DELETED("D");
		
		private final String code;
		
		private CarParkStatus(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}

		/**
		 * Tries every constant in declaration order and returns the first whose code matches
		 * according to StringUtils.areTrimmedUpperStrEql. Any code that matches no constant yields
		 * UNKNOWN rather than an exception, so a stored "X" reads back as UNKNOWN.
		 */
		public static CarParkStatus fromCode(String code) {
			for(CarParkStatus type : CarParkStatus.values()) {
				if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds selection entries for NEW, COMPLETED and DELETED only, with a label translated
		 * for the given locale and the stored code as the value. UNKNOWN is left out so it cannot
		 * be picked.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "NEW_A_1PM"), NEW.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "COMPLETED_A_1PM"), COMPLETED.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "DELETED_A_1PM"), DELETED.code));
			return availableTypes;
		}
	}
	
	private Long id;
	private LocalDateTime arrival;
	private String cardId;
	private LocalDateTime departure;
	private BigDecimal discount;
	private Integer hoursDaily;
	private Integer hoursNightly;
	private Long idImport;
	private Long idLastnika;
	private Long idObdelave;
	private Long idStoritve;
	private Long idStoritveLunch;
	private Long idStoritveNight;
	private BigDecimal lunch;
	private String memberId;
	private BigDecimal parkCost;
	// Holds the raw code, not a CarParkStatus. Use getCarParkStatus to interpret it.
	private String status;
	private Long transIdArrival;
	private Long transIdDepart;
	private String registrationNumber;
	// Present only in memory. Its getter is @Transient, so it is never loaded or saved even though
	// the default form shows it.
	private String owner;

	public CarparkCalc() {}

	// Each insert draws exactly one value from CARPARK_CALC_ID_SEQ because allocationSize is 1.
	// The id stays null until the entity is persisted, and isNewEntry relies on that.
	@Id
	@SequenceGenerator(name = "CARPARK_CALC_ID_GENERATOR", sequenceName = "CARPARK_CALC_ID_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CARPARK_CALC_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Without @Column, this and the other unannotated getters map to columns named after the
	// property by the provider's default naming.
	public LocalDateTime getArrival() {
		return this.arrival;
	}

	public void setArrival(LocalDateTime arrival) {
		this.arrival = arrival;
	}

	@Column(name = "CARD_ID")
	public String getCardId() {
		return this.cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public LocalDateTime getDeparture() {
		return this.departure;
	}

	public void setDeparture(LocalDateTime departure) {
		this.departure = departure;
	}

	public BigDecimal getDiscount() {
		return this.discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name = "HOURS_DAILY")
	public Integer getHoursDaily() {
		return hoursDaily;
	}

	public void setHoursDaily(Integer hoursDaily) {
		this.hoursDaily = hoursDaily;
	}

	@Column(name = "HOURS_NIGHTLY")
	public Integer getHoursNightly() {
		return hoursNightly;
	}

	public void setHoursNightly(Integer hoursNightly) {
		this.hoursNightly = hoursNightly;
	}

	@Column(name = "ID_IMPORT")
	public Long getIdImport() {
		return this.idImport;
	}

	public void setIdImport(Long idImport) {
		this.idImport = idImport;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_OBDELAVE")
	public Long getIdObdelave() {
		return this.idObdelave;
	}

	public void setIdObdelave(Long idObdelave) {
		this.idObdelave = idObdelave;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return this.idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "ID_STORITVE_LUNCH")
	public Long getIdStoritveLunch() {
		return this.idStoritveLunch;
	}

	public void setIdStoritveLunch(Long idStoritveLunch) {
		this.idStoritveLunch = idStoritveLunch;
	}

	@Column(name = "ID_STORITVE_NIGHT")
	public Long getIdStoritveNight() {
		return this.idStoritveNight;
	}

	public void setIdStoritveNight(Long idStoritveNight) {
		this.idStoritveNight = idStoritveNight;
	}

	public BigDecimal getLunch() {
		return this.lunch;
	}

	public void setLunch(BigDecimal lunch) {
		this.lunch = lunch;
	}

	@Column(name = "MEMBER_ID")
	public String getMemberId() {
		return this.memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Column(name = "PARK_COST")
	public BigDecimal getParkCost() {
		return parkCost;
	}

	public void setParkCost(BigDecimal parkCost) {
		this.parkCost = parkCost;
	}

	// Returns the stored code unchanged. Setting a code outside N, C and D is accepted here but
	// reads back as UNKNOWN through getCarParkStatus.
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "TRANS_ID_ARRIVAL")
	public Long getTransIdArrival() {
		return this.transIdArrival;
	}

	public void setTransIdArrival(Long transIdArrival) {
		this.transIdArrival = transIdArrival;
	}

	@Column(name = "TRANS_ID_DEPART")
	public Long getTransIdDepart() {
		return this.transIdDepart;
	}

	public void setTransIdDepart(Long transIdDepart) {
		this.transIdDepart = transIdDepart;
	}

	@Column(name = "REGISTRATION_NUMBER")
	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(id);
	}

	// Derived on every call from the status string and not cached, so a later setStatus is
	// reflected immediately. @Transient keeps property access from treating it as a column.
	@Transient
	public CarParkStatus getCarParkStatus() {
		return CarParkStatus.fromCode(status);
	}

	@Transient
	public boolean isStatusNew() {
		// Compares through fromCode, so a null or unrecognised status gives UNKNOWN and therefore
		// false. A stored "N" gives true.
		if(getCarParkStatus() == CarParkStatus.NEW) {
			return true;
		}
		return false;
	}

	// Marked @Transient, so owner is form-only data that must be set in code after loading.
	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
}
