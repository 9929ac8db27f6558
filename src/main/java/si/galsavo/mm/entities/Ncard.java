/*
 * Ncard entity using property access: JPA reads the mappings from the getters, so every getter
 * without @Transient is a column and its setter must keep the same property name. Named queries
 * pick rows with status 1 by serial number, idPlovila, idLastnika, a veljaDo cutoff or overdue POS
 * Saldkont rows, and read the highest ncard. A form-property set named "default" binds a subset of
 * the properties to input fields through the name constants. Transient getters hold values that
 * are never stored, and they derive a Status and validity start and end moments from the stored
 * dates and times. The nested enums translate stored codes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.payment.utils.StringUtils;

@Entity
//@formatter:off
@NamedQueries
	({
		// Every query except MAX filters on status = 1, the code of Status.ACTIVE. MAX returns
		// null on an empty table. The overdue query needs a card type with act 'Y' and a non-null
		// invoiceOverdueDays, and idLastnika must appear as idKupca on a 'POS' Saldkont row with
		// zaprto '0', a null storno and a datumValutacije more than invoiceOverdueDays whole days
		// back. With 30 days, a row dated 31 days ago matches and one 30 days ago does not. The
		// veljaDo query is inclusive and skips rows with no veljaDo.
		@NamedQuery(name = Ncard.QUERY_NAME_GET_MAX_NCARD, query = "SELECT MAX(N.ncard) FROM Ncard N"),
		@NamedQuery(name = Ncard.QUERY_NAME_GET_ALL_ACTIVE_BY_SERIALNUMBER, query = "SELECT N FROM Ncard N WHERE N.status = 1 AND N.serialnumber = :serialnumber"),
		@NamedQuery(name = Ncard.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PLOVILA, query = "SELECT N FROM Ncard N WHERE N.status = 1 AND N.idPlovila = :idplovila"),
		@NamedQuery(name = Ncard.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_LASTNIKA, query = "SELECT N FROM Ncard N WHERE N.status = 1 AND N.idLastnika = :idlastnika"),
		@NamedQuery(name = Ncard.QUERY_NAME_GET_ALL_ACTIVE_FOR_INVOICE_OVERDUES,
			query = "SELECT N FROM Ncard N, NcardType NT WHERE N.ncardType = NT.id AND N.status = 1 AND NT.act = 'Y' AND NT.invoiceOverdueDays IS NOT NULL "
					+ "AND N.idLastnika IN (SELECT S.idKupca FROM Saldkont S WHERE S.vrstaRacuna = 'POS' AND S.zaprto = '0' AND S.storno IS NULL "
					+ "AND TRUNC(CURRENT_DATE) - TRUNC(S.datumValutacije) > NT.invoiceOverdueDays)"),
		@NamedQuery(name = Ncard.QUERY_NAME_GET_ALL_ACTIVE_BY_LESS_THEN_VELJA_DO, query = "SELECT N FROM Ncard N WHERE N.status = 1 AND N.veljaDo IS NOT NULL AND N.veljaDo <= :veljaDo")
	})
@FormPropertiesSets
	(
		formPropertiesSets =
		{
			@FormPropertiesSet
			(
				id = "default",
				formProperties =
				{
					@FormProperties(propertyId = Ncard.NCARD_TYPE, captionKey = "TYPE_NS",
							fieldType = FieldType.COMBO_BOX,
							beanClass = NcardType.class,
							beanIdClass = Long.class,
							beanPropertyId = "id"),
					@FormProperties(propertyId = Ncard.SERIALNUMBER, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.CARD_NUMBER, captionKey = "NUMBER_2_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.VELJA_OD, captionKey = "VALID_FROM", fieldType = FieldType.DATE_FIELD),
					@FormProperties(propertyId = Ncard.VELJA_DO, captionKey = "VALID_TO", fieldType = FieldType.DATE_FIELD),
					@FormProperties(propertyId = Ncard.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
					
					@FormProperties(propertyId = Ncard.RETURNED, captionKey = "RETURNED_A_1SF",
							fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = String.class,
							checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Ncard.STATUS, captionKey = "ACTIVE_A_1SM",
							fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = Integer.class,
							checkBoxTrueAndFalseValue = {"1", "-1"}),
					
					@FormProperties(propertyId = Ncard.REG_NUMBER, captionKey = "VEHICLE_REGISTRATION_NUM", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.EMAIL, captionKey = "EMAIL_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.MOBILE_NR, captionKey = "MOBILE_V", fieldType = FieldType.TEXT_FIELD),
					
					@FormProperties(propertyId = Ncard.VISITOR_TYPE, captionKey = "VISITOR_TYPE",
							fieldType = FieldType.COMBO_BOX,
							beanClass = NncardAccessType.class,
							beanIdClass = String.class,
							beanPropertyId = "code"),
					@FormProperties(propertyId = Ncard.ID_OSEBE, captionKey = "CONTACT_PERSON",
							fieldType = FieldType.COMBO_BOX,
							beanClass = NameValueData.class,
							beanIdClass = Long.class,
							beanPropertyId = "value"),
					
					@FormProperties(propertyId = Ncard.INVOICE_VALUE, captionKey = "INVOICED_A_1ST", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.DEPOSIT_VALUE, captionKey = "DEPOSIT_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.REFUND_VALUE, captionKey = "REFUNDED_A_1ST", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.BOAT, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.INVOICE_NUMBER, captionKey = "INVOICE_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Ncard.CREDIT_VALUE, captionKey = "TOTAL_CREDIT", fieldType = FieldType.TEXT_FIELD),
					
					@FormProperties(propertyId = Ncard.TIME_FROM, captionKey = "TIME_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.TIME),
					@FormProperties(propertyId = Ncard.TIME_TO, captionKey = "TIME_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.TIME)
				}
			)
		}
	)
	//@formatter:on
public class Ncard implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each constant equals one name attribute above, so callers pass it to createNamedQuery. The
	// query parameters are lower case (:serialnumber, :idplovila, :idlastnika) and differ from the
	// property-name constants below.
	public static final String QUERY_NAME_GET_MAX_NCARD = "Ncard.getMaxNcard";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_SERIALNUMBER = "Ncard.getAllActiveBySerialnumber";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_INVOICE_OVERDUES = "Ncard.getAllActiveForInvoiceOverdues";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_LESS_THEN_VELJA_DO = "Ncard.getAllActiveByLessThenVeljaDo";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PLOVILA = "Ncard.getAllActiveByIdPlovila";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_LASTNIKA = "Ncard.getAllActiveByIdLastnika";

	// Each string must match the getter-derived property name, because the form annotations
	// address properties through it. Renaming a getter without updating its constant breaks that
	// link.
	public static final String NCARD = "ncard";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String IME_PRIIMEK = "imePriimek";
	public static final String NCARDSTS = "ncardsts";
	public static final String NCARDVRS = "ncardvrs";
	public static final String SERIALNUMBER = "serialnumber";
	public static final String SOBA = "soba";
	public static final String STEVILO_ZETONOV = "steviloZetonov";
	public static final String VELJA_OD = "veljaOd";
	public static final String VELJA_DO = "veljaDo";
	public static final String NCARD_TYPE = "ncardType";
	public static final String COMMENT = "comment";
	public static final String STATUS = "status";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String RETURNED = "returned";
	public static final String TIME_FROM = "timeFrom";
	public static final String TIME_TO = "timeTo";
	public static final String REG_NUMBER = "regNumber";
	public static final String CARD_ACTION = "cardAction";
	public static final String NAME = "name";
	public static final String EMAIL = "email";
	public static final String MOBILE_NR = "mobileNr";
	public static final String ID_OSEBE = "idOsebe";
	public static final String VISITOR_TYPE = "visitorType";
	public static final String CARD_NUMBER = "cardNumber";

	public static final String INVOICE_VALUE = "invoiceValue";
	public static final String DEPOSIT_VALUE = "depositValue";
	public static final String REFUND_VALUE = "refundValue";
	public static final String BOAT = "boat";
	public static final String INVOICE_NUMBER = "invoiceNumber";
	public static final String CREDIT_VALUE = "creditValue";

	// Primary key. No generator is declared, so a value must be assigned before persisting.
	private Long ncard;
	private Long idLastnika;
	private Long idPlovila;
	private String imePriimek;
	private String ncardsts;
	private String ncardvrs;
	private String serialnumber;
	private Integer soba;
	private Long steviloZetonov;
	private LocalDate veljaDo;
	private LocalDate veljaOd;
	private Long ncardType;
	private String comment;
	private Integer status;
	private Long nnlocationId;
	private String returned;
	private LocalDateTime timeFrom;
	private LocalDateTime timeTo;
	private String regNumber;
	private String cardAction;
	private String name;
	private String email;
	private String mobileNr;
	private Long idOsebe;
	private String visitorType;
	private String cardNumber;

	// Backing fields for @Transient getters. They are never read from or written to the database,
	// and the copy constructor leaves them null.
	private BigDecimal invoiceValue;
	private BigDecimal depositValue;
	private BigDecimal refundValue;
	private String boat;
	private String invoiceNumber;
	private Boolean deactivateAccesses;
	private BigDecimal creditValue;

	public Ncard() {
	}

	// Copies only the twenty values the full constructor takes. cardAction, name, email, mobileNr,
	// idOsebe, visitorType and all transient values stay null in the copy. The copy keeps the same
	// ncard key.
	public Ncard(Ncard nc) {
		this(nc.getNcard(), nc.getIdLastnika(), nc.getIdPlovila(), nc.getImePriimek(), nc.getNcardsts(), nc.getNcardvrs(),
				nc.getSerialnumber(), nc.getSoba(), nc.getSteviloZetonov(), nc.getVeljaDo(), nc.getVeljaOd(), nc.getNcardType(),
				nc.getComment(), nc.getStatus(), nc.getNnlocationId(), nc.getReturned(), nc.getTimeFrom(), nc.getTimeTo(),
				nc.getRegNumber(), nc.getCardNumber());
	}

	// Assigns each argument to its field one to one. veljaDo comes before veljaOd in the parameter
	// list, so positional callers must keep that order.
	public Ncard(Long ncard, Long idLastnika, Long idPlovila, String imePriimek, String ncardsts, String ncardvrs, String serialnumber,
			Integer soba, Long steviloZetonov, LocalDate veljaDo, LocalDate veljaOd, Long ncardType, String comment,
			Integer status, Long nnlocationId, String returned, LocalDateTime timeFrom, LocalDateTime timeTo, String regNumber,
			String cardNumber) {
		this.ncard = ncard;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.imePriimek = imePriimek;
		this.ncardsts = ncardsts;
		this.ncardvrs = ncardvrs;
		this.serialnumber = serialnumber;
		this.soba = soba;
		this.steviloZetonov = steviloZetonov;
		this.veljaDo = veljaDo;
		this.veljaOd = veljaOd;
		this.ncardType = ncardType;
		this.comment = comment;
		this.status = status;
		this.nnlocationId = nnlocationId;
		this.returned = returned;
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
		this.regNumber = regNumber;
		this.cardNumber = cardNumber;
	}

	// The @Id on this getter selects property access, so adding a plain getter and setter pair
	// adds a mapped column unless it is marked @Transient.
	@Id
	public Long getNcard() {
		return ncard;
	}

	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "IME_PRIIMEK")
	public String getImePriimek() {
		return imePriimek;
	}

	public void setImePriimek(String imePriimek) {
		this.imePriimek = imePriimek;
	}

	// Getters with no @Column (ncardsts, ncardvrs, serialnumber, soba, name, email) map to columns
	// named by the provider's default naming for the property.
	public String getNcardsts() {
		return ncardsts;
	}

	public void setNcardsts(String ncardsts) {
		this.ncardsts = ncardsts;
	}

	public String getNcardvrs() {
		return ncardvrs;
	}

	public void setNcardvrs(String ncardvrs) {
		this.ncardvrs = ncardvrs;
	}

	public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public Integer getSoba() {
		return soba;
	}

	public void setSoba(Integer soba) {
		this.soba = soba;
	}

	@Column(name = "STEVILO_ZETONOV")
	public Long getSteviloZetonov() {
		return steviloZetonov;
	}

	public void setSteviloZetonov(Long steviloZetonov) {
		this.steviloZetonov = steviloZetonov;
	}

	@Column(name = "VELJA_DO")
	public LocalDate getVeljaDo() {
		return veljaDo;
	}

	public void setVeljaDo(LocalDate veljaDo) {
		this.veljaDo = veljaDo;
	}

	@Column(name = "VELJA_OD")
	public LocalDate getVeljaOd() {
		return veljaOd;
	}

	public void setVeljaOd(LocalDate veljaOd) {
		this.veljaOd = veljaOd;
	}

	@Column(name = "NCARD_TYPE")
	public Long getNcardType() {
		return ncardType;
	}

	public void setNcardType(Long ncardType) {
		this.ncardType = ncardType;
	}

	// The escaped quotes make this a quoted identifier sent as written, which is how a column
	// named like the SQL keyword COMMENT is referenced.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	// Read back as an enum through getCardStatus. The queries treat 1 as active, and the form
	// writes 1 or -1.
	@Column(name = "STATUS")
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "RETURNED")
	public String getReturned() {
		return returned;
	}

	public void setReturned(String returned) {
		this.returned = returned;
	}

	@Column(name = "TIME_FROM")
	public LocalDateTime getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(LocalDateTime timeFrom) {
		this.timeFrom = timeFrom;
	}

	@Column(name = "TIME_TO")
	public LocalDateTime getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(LocalDateTime timeTo) {
		this.timeTo = timeTo;
	}

	@Column(name = "REG_NUMBER")
	public String getRegNumber() {
		return regNumber;
	}

	public void setRegNumber(String regNumber) {
		this.regNumber = regNumber;
	}

	@Column(name = "CARD_ACTION")
	public String getCardAction() {
		return cardAction;
	}

	public void setCardAction(String cardAction) {
		this.cardAction = cardAction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "MOBILE_NR")
	public String getMobileNr() {
		return mobileNr;
	}

	public void setMobileNr(String mobileNr) {
		this.mobileNr = mobileNr;
	}

	@Column(name = "ID_OSEBE")
	public Long getIdOsebe() {
		return idOsebe;
	}

	public void setIdOsebe(Long idOsebe) {
		this.idOsebe = idOsebe;
	}

	@Column(name = "VISITOR_TYPE")
	public String getVisitorType() {
		return visitorType;
	}

	public void setVisitorType(String visitorType) {
		this.visitorType = visitorType;
	}

	@Column(name = "CARD_NUMBER")
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	@Transient
	public BigDecimal getInvoiceValue() {
		return invoiceValue;
	}

	public void setInvoiceValue(BigDecimal invoiceValue) {
		this.invoiceValue = invoiceValue;
	}

	@Transient
	public BigDecimal getDepositValue() {
		return depositValue;
	}

	public void setDepositValue(BigDecimal depositValue) {
		this.depositValue = depositValue;
	}

	@Transient
	public BigDecimal getRefundValue() {
		return refundValue;
	}

	public void setRefundValue(BigDecimal refundValue) {
		this.refundValue = refundValue;
	}

	@Transient
	public String getBoat() {
		return boat;
	}

	public void setBoat(String boat) {
		this.boat = boat;
	}

	@Transient
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	@Transient
	public Boolean getDeactivateAccesses() {
		return deactivateAccesses;
	}

	public void setDeactivateAccesses(Boolean deactivateAccesses) {
		this.deactivateAccesses = deactivateAccesses;
	}

	@Transient
	public BigDecimal getCreditValue() {
		return creditValue;
	}

	public void setCreditValue(BigDecimal creditValue) {
		this.creditValue = creditValue;
	}

	// Delegates to Status.fromCode, so a status of 1 gives ACTIVE, -1 gives DELETED, and a value
	// such as 0 gives UNKNOWN instead of null.
	@Transient
	public Status getCardStatus() {
		return Status.fromCode(status);
	}

	// emptyIfNull lets a null returned take part in the comparison and yield false instead of
	// failing on equals. The match uses String.equals against YesNoKey.YES.engVal(), so case must
	// agree.
	@Transient
	public boolean isCardReturned() {
		return StringUtils.emptyIfNull(returned).equals(YesNoKey.YES.engVal());
	}

	// Combines the veljaOd date with only the time of day from timeFrom; the date part of timeFrom
	// is ignored. With timeFrom at 08:30 the result is veljaOd at 08:30, and without timeFrom it
	// is veljaOd at 00:00:01. A null veljaOd returns null even when timeFrom is set.
	@Transient
	public LocalDateTime getStartDateTime() {
		if (veljaOd != null) {
			return timeFrom != null ? veljaOd.atTime(timeFrom.toLocalTime()) : veljaOd.atTime(0, 0, 1);
		} else {
			return null;
		}
	}

	// Mirrors getStartDateTime: veljaDo with the time of day from timeTo, or veljaDo at 23:59:59
	// when timeTo is null. A card with dates but no times therefore spans 00:00:01 to 23:59:59. A
	// null veljaDo gives null.
	@Transient
	public LocalDateTime getEndDateTime() {
		if (veljaDo != null) {
			return timeTo != null ? veljaDo.atTime(timeTo.toLocalTime()) : veljaDo.atTime(23, 59, 59);
		} else {
			return null;
		}
	}

	// Action codes are lower-case strings, except UNKNOWN, whose code is its own name. UNKNOWN is
	// also the fallback in fromCode.
	public enum CardActionType {
		UNKNOWN("UNKNOWN"),
		CREATE("create"),
		UPDATE("update"),
		DELETE("delete"),
		ACTIVATE("activate"),
		DEACTIVATE("deactivate");

		private final String code;

		CardActionType(String code){
			this.code = code;
		}

		public String getCode() {
			return this.code;
		}

		/**
		 * Identity checks: each isX method returns true only for its own constant.
		 */
		public boolean isUnknown() {
			if (this == UNKNOWN) {
				return true;
			}
			return false;
		}

		public boolean isCreate() {
			if (this == CREATE) {
				return true;
			}
			return false;
		}

		public boolean isUpdate() {
			if (this == UPDATE) {
				return true;
			}
			return false;
		}

		public boolean isDelete() {
			if (this == DELETE) {
				return true;
			}
			return false;
		}

		public boolean isActivate() {
			if (this == ACTIVATE) {
				return true;
			}
			return false;
		}

		public boolean isDeactivate() {
			if (this == DEACTIVATE) {
				return true;
			}
			return false;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code
		 * StringUtils.areTrimmedStrEql accepts. Anything unmatched yields UNKNOWN, so the result
		 * is never null.
		 */
		public static CardActionType fromCode(String code) {
			for (CardActionType type : CardActionType.values()) {
				if(StringUtils.areTrimmedStrEql(code, type.getCode())){
					return type;
				}
			}
			return CardActionType.UNKNOWN;
		}
	}

	// -10 belongs to UNKNOWN, which fromCode also returns for any unmatched code. 1 and -1 match
	// the form check box values and the status = 1 query filter.
	public enum Status {
		UNKNOWN(-10),
		ACTIVE(1),
		DELETED(-1);

		private final Integer code;

		Status(Integer code){
			this.code = code;
		}

		public Integer getCode() {
			return this.code;
		}

		public boolean isActive() {
			if (this == ACTIVE) {
				return true;
			}
			return false;
		}

		/**
		 * Linear scan over the three constants, returning the first one NumberUtils.isEqualTo
		 * accepts. The result is never null.
		 */
		public static Status fromCode(Integer code) {
			for (Status type : Status.values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())){
					return type;
				}
			}
			return Status.UNKNOWN;
		}

		/**
		 * Builds a new list on each call, holding ACTIVE then DELETED with labels translated for
		 * the locale and values 1 and -1. UNKNOWN is left out, so it is never offered as a choice.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "ACTIVE_A_1SM"), ACTIVE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "DELETED_A_1PM"), DELETED.getCode()));
			return availableTypes;
		}
	}
}
