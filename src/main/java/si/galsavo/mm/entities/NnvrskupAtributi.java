/*
 * Maps one row of NNVRSKUP_ATRIBUTI as a JPA entity with property access. Each row carries a
 * number, a string and a date value, a validity start date, audit fields, Y/N flags and an
 * optional compare type, compare id and location. Five named queries select rows whose validFrom
 * is on or before a given date for a sifraVrskup, each narrowed further by sifraAtribut, location
 * or compare type. The form annotations describe how an editing form lays out and binds the same
 * properties. The nested AtributeCompareType enum turns the stored typeCompare code into a
 * constant.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;

/**
 * Annotations sit on getters, so the provider reads and writes state through the getter/setter
 * pairs, and unannotated getters map to columns named after their property.
 */
@Entity
@Table(name = "NNVRSKUP_ATRIBUTI")
@NamedQueries({
	// Every query compares validFrom with <=, so it returns all rows already in force on the given
	// date, older ones included, and the caller has to choose among them. This first query alone
	// does not filter on active, so inactive rows come back too. The other four keep only rows
	// whose active is exactly 'Y', which also drops rows where active is null.
	@NamedQuery(name = NnvrskupAtributi.QUERY_NAME_GET_ALL_BY_VALID_FROM_SIFRA_ATRIBUT_AND_SIFRA_VRSKUP, 
	query = "SELECT N FROM NnvrskupAtributi N WHERE N.validFrom <= :validFrom " +
			"AND N.sifraAtribut = :sifraAtribut AND N.sifraVrskup = :sifraVrskup"),
	@NamedQuery(name = NnvrskupAtributi.QUERY_NAME_GET_ALL_BY_VALID_FROM_AND_VRSKUP, 
	query = "SELECT N FROM NnvrskupAtributi N WHERE N.validFrom <= :validFrom " +
			"AND N.sifraVrskup = :sifraVrskup AND N.active = 'Y'"),
	@NamedQuery(name = NnvrskupAtributi.QUERY_NAME_GET_ALL_BY_VALID_FROM_AND_VRSKUP_AND_LOCATION, 
	query = "SELECT N FROM NnvrskupAtributi N WHERE N.validFrom <= :validFrom " +
			"AND N.sifraVrskup = :sifraVrskup AND N.nnlocationId = :locationId AND N.active = 'Y'"),
	@NamedQuery(name = NnvrskupAtributi.QUERY_NAME_GET_ALL_BY_VALID_FROM_AND_VRSKUP_AND_TYPE_COMPARE, 
	query = "SELECT N FROM NnvrskupAtributi N WHERE N.validFrom <= :validFrom " +
			"AND N.sifraVrskup = :sifraVrskup AND N.typeCompare = :typeCompare AND N.active = 'Y'"),
	@NamedQuery(name = NnvrskupAtributi.QUERY_NAME_GET_ALL_BY_VALID_FROM_AND_VRSKUP_AND_LOCATION_AND_TYPE_COMPARE, 
	query = "SELECT N FROM NnvrskupAtributi N WHERE N.validFrom <= :validFrom " +
			"AND N.sifraVrskup = :sifraVrskup AND N.nnlocationId = :locationId AND N.typeCompare = :typeCompare AND N.active = 'Y'")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnvrskupAtributi.SIFRA_VRSKUP, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, 
		beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = NnvrskupAtributi.VALID_FROM, captionKey = "VALID_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = NnvrskupAtributi.NVREDNOST, captionKey = "NUMBER_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnvrskupAtributi.CVREDNOST, captionKey = "STRING_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnvrskupAtributi.DVREDNOST, captionKey = "DATE_VALUE", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = NnvrskupAtributi.TYPE_COMPARE, captionKey = "COMPARE_TYPE", fieldType = FieldType.COMBO_BOX, 
		beanClass = Sifrant.class, beanIdClass = String.class, beanPropertyId = "kodaSifrant"),
		@FormProperties(propertyId = NnvrskupAtributi.COMPARE_ID, captionKey = "COMPARE_ID", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnvrskupAtributi.MANDATORY, captionKey = "MANDATORY_A_1SM", fieldType = FieldType.CHECK_BOX, 
		checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = NnvrskupAtributi.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
		checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = NnvrskupAtributi.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, 
		beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id")
	})
})
public class NnvrskupAtributi implements Serializable {

	private static final long serialVersionUID = 1L;

	// Query names are kept as constants so the @NamedQuery declarations above and the code that
	// creates the queries use the same string.
	public static final String QUERY_NAME_GET_ALL_BY_VALID_FROM_SIFRA_ATRIBUT_AND_SIFRA_VRSKUP = "NnvrskupAtributi.getAllByValidFromSifraAtributAndSifraVrskup";
	public static final String QUERY_NAME_GET_ALL_BY_VALID_FROM_AND_VRSKUP = "NnvrskupAtributi.getAllByValidFromAndVrskup";
	public static final String QUERY_NAME_GET_ALL_BY_VALID_FROM_AND_VRSKUP_AND_LOCATION = "NnvrskupAtributi.getAllByValidFromAndVrskupAndLocation";
	public static final String QUERY_NAME_GET_ALL_BY_VALID_FROM_AND_VRSKUP_AND_TYPE_COMPARE = "NnvrskupAtributi.getAllByValidFromAndVrskupAndTypeCompare";
	public static final String QUERY_NAME_GET_ALL_BY_VALID_FROM_AND_VRSKUP_AND_LOCATION_AND_TYPE_COMPARE = "NnvrskupAtributi.getAllByValidFromAndVrskupAndLocationAndTypeCompare";

	// Property names referenced by the form annotations; each must equal the property name derived
	// from its getter, so renaming a getter means changing its constant too.
	public static final String ID = "id";
	public static final String CVREDNOST = "cvrednost";
	public static final String DVREDNOST = "dvrednost";
	public static final String NVREDNOST = "nvrednost";
	public static final String SIFRA_ATRIBUT = "sifraAtribut";
	public static final String SIFRA_VRSKUP = "sifraVrskup";
	public static final String TIME_CHANGED = "timeChanged";
	public static final String TIME_CREATED = "timeCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String VALID_FROM = "validFrom";
	public static final String MANDATORY = "mandatory";
	public static final String ACTIVE = "active";
	public static final String TYPE_COMPARE = "typeCompare";
	public static final String COMPARE_ID = "compareId";
	public static final String NNLOCATION_ID = "nnlocationId";

	private Long id;
	private String cvrednost;
	private LocalDate dvrednost;
	private BigDecimal nvrednost;
	private String sifraAtribut;
	private String sifraVrskup;
	private LocalDateTime timeChanged;
	private LocalDateTime timeCreated;
	private String userChanged;
	private String userCreated;
	private LocalDate validFrom;

	// Compare types are stored in typeCompare as short codes, and each constant also records
	// whether it needs a compareId to be filled in.
	public enum AtributeCompareType {
		UNKNOWN("UNKNOWN", false),
		INCOME("INC", false),
		RESERVATIONS("REZ", false),
		RESERVATION_CANCELLATION("REC", false),
		CONTRACTS("CON", false),
		CONTRACT_EXISTS("COE", false),
		CONTRACT_SEASONAL("COS", false),
		CONTRACT_ANNUAL("COA", false),
		SERVICE_VALUE("SRV", true),
		SERVICE_QUANTITY("SRQ", true),
		PRODUCT_VALUE("PRV", true),
		PRODUCT_QUANTITY("PQ", true),
		PRODUCT_GROUP_VALUE("GV", true),
		PRODUCT_GROUP_QUANTITY("GQ", true),
		PRODUCT_CATEGORY_VALUE("CV", true),
		PRODUCT_CATEGORY_QUANTITY("CQ", true),
		LOYALTY_MEMBER("LOY", false);

		private final String code;
		/**
		 * True for SERVICE_VALUE, SERVICE_QUANTITY and the PRODUCT_, PRODUCT_GROUP_ and
		 * PRODUCT_CATEGORY_ value and quantity constants (eight in all), and false for the other
		 * nine, UNKNOWN included.
		 */
		private final boolean inputId;

		AtributeCompareType(String code, boolean inputId) {
			this.code = code;
			this.inputId = inputId;
		}

		public String getCode() {
			return this.code;
		}

		public boolean isCompareIdMandatory() {
			return this.inputId;
		}

		/**
		 * Walks the constants in declaration order and returns the first whose code matches per
		 * StringUtils.areTrimmedUpperStrEql. For example, "PQ" yields PRODUCT_QUANTITY, whose
		 * isCompareIdMandatory() is true.
		 */
		public static AtributeCompareType fromCode(final String code) {
			for (AtributeCompareType type : AtributeCompareType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			// Unmatched codes fall back to UNKNOWN instead of null, so callers can call methods on
			// the result without a null check.
			return AtributeCompareType.UNKNOWN;
		}
	}

	// New instances start with YesNoKey.YES.engVal(), so an attribute is mandatory unless the form
	// or a caller changes it; the form's check box stores "Y" or "N" here.
	private String mandatory = YesNoKey.YES.engVal();
	// There is no default: until set, active is null, and the four queries that require active =
	// 'Y' skip the row.
	private String active;
	// Holds the raw code; getAttributeCompareType converts it on each call, and the form fills it
	// from Sifrant beans keyed by kodaSifrant.
	private String typeCompare;
	// Only compare types whose isCompareIdMandatory() is true call for this value, and the entity
	// itself does not check it.
	private String compareId;
	// Matched against :locationId by the two location queries; the form offers Nnlocation beans
	// and stores their id.
	private Long nnlocationId;

	// Keys come from NNVRSKUP_ATRIBUTI_SEQ. allocationSize=1 makes the provider fetch one sequence
	// value per inserted row instead of reserving a block, which lines up with a database sequence
	// that increments by 1.
	@Id
	@SequenceGenerator(name="NNVRSKUP_ATRIBUTI_ID_GENERATOR", sequenceName="NNVRSKUP_ATRIBUTI_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNVRSKUP_ATRIBUTI_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCvrednost() {
		return cvrednost;
	}

	public void setCvrednost(String cvrednost) {
		this.cvrednost = cvrednost;
	}

	public LocalDate getDvrednost() {
		return dvrednost;
	}

	public void setDvrednost(LocalDate dvrednost) {
		this.dvrednost = dvrednost;
	}

	public BigDecimal getNvrednost() {
		return nvrednost;
	}

	public void setNvrednost(BigDecimal nvrednost) {
		this.nvrednost = nvrednost;
	}

	@Column(name = "SIFRA_ATRIBUT")
	public String getSifraAtribut() {
		return sifraAtribut;
	}

	public void setSifraAtribut(String sifraAtribut) {
		this.sifraAtribut = sifraAtribut;
	}

	@Column(name = "SIFRA_VRSKUP")
	public String getSifraVrskup() {
		return sifraVrskup;
	}

	public void setSifraVrskup(String sifraVrskup) {
		this.sifraVrskup = sifraVrskup;
	}

	@Column(name = "TIME_CHANGED")
	public LocalDateTime getTimeChanged() {
		return timeChanged;
	}

	public void setTimeChanged(LocalDateTime timeChanged) {
		this.timeChanged = timeChanged;
	}

	@Column(name = "TIME_CREATED")
	public LocalDateTime getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(LocalDateTime timeCreated) {
		this.timeCreated = timeCreated;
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

	@Column(name = "VALID_FROM")
	public LocalDate getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(LocalDate validFrom) {
		this.validFrom = validFrom;
	}

	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "TYPE_COMPARE")
	public String getTypeCompare() {
		return typeCompare;
	}

	public void setTypeCompare(String typeCompare) {
		this.typeCompare = typeCompare;
	}

	@Column(name = "COMPARE_ID")
	public String getCompareId() {
		return compareId;
	}

	public void setCompareId(String compareId) {
		this.compareId = compareId;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// @Transient is required because, with property access, every getter would otherwise be mapped
	// to a column. The value is computed from typeCompare each time, so "LOY" gives LOYALTY_MEMBER
	// and an unrecognised code gives UNKNOWN.
	@Transient
	public AtributeCompareType getAttributeCompareType() {
		return AtributeCompareType.fromCode(typeCompare);
	}

}
