/*
 * JPA entity for BERTH_INCOME_INSTR rows, which tie a service, category, time category and
 * calculation code to a marina location id, an object code, both or neither. Named queries select
 * rows by exactly which of these two keys is set. Three transient fields (dateCalculate,
 * calculateType, calculateId) ride along on the bean and the form but are not stored. The nested
 * BerthIncomeCalcType converts the stored calculation code and builds the localized choices for
 * the calculation combo box.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

/**
 * The form binds OBJECT, NNLOCATION_ID, SERVICE, KAT and TIMEKAT to combo boxes over other
 * entities, keyed by sifra (String) or id (Long), matching the types of the fields they fill. KAT
 * and TIMEKAT both list MNnkateg. CALCULATION lists NameValueData entries whose value is a
 * BerthIncomeCalcType code. DATE_CALCULATE, CALCULATE_TYPE and CALCULATE_ID are edited on the form
 * but never persisted.
 */
@Entity
@Table(name = "BERTH_INCOME_INSTR")
@NamedQueries({
	// The first query has no WHERE clause, so despite its name it returns every row. The other
	// four split rows by which of nnlocationId and object is null. The location query requires
	// object IS NULL, so a row with both keys set is found only by the combined query, and a row
	// with neither only by the last. Parameters are bound with the NNLOCATION_ID and OBJECT
	// constants.
	@NamedQuery(name = BerthIncomeInstr.QUERY_NAME_GET_ALL_ACTIVE,
			query = "SELECT N FROM BerthIncomeInstr N"),
	@NamedQuery(name = BerthIncomeInstr.QUERY_NAME_GET_BY_LOCATION,
	query =	"SELECT N FROM BerthIncomeInstr N "
			+ "WHERE N.nnlocationId = :" + BerthIncomeInstr.NNLOCATION_ID + " AND N.object IS NULL"),
	@NamedQuery(name = BerthIncomeInstr.QUERY_NAME_GET_BY_OBJECT,
	query =	"SELECT N FROM BerthIncomeInstr N "
			+ "WHERE N.nnlocationId IS NULL AND N.object = :" + BerthIncomeInstr.OBJECT),
	@NamedQuery(name = BerthIncomeInstr.QUERY_NAME_GET_BY_LOCATION_AND_OBJECT,
	query =	"SELECT N FROM BerthIncomeInstr N "
			+ "WHERE N.nnlocationId = :" + BerthIncomeInstr.NNLOCATION_ID + " AND N.object = :" + BerthIncomeInstr.OBJECT),
	@NamedQuery(name = BerthIncomeInstr.QUERY_NAME_GET_FOR_EMPTY_LOCATION_AND_OBJECT,
			query =	"SELECT N FROM BerthIncomeInstr N WHERE N.nnlocationId IS NULL AND N.object IS NULL")
})
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = BerthIncomeInstr.SERVICE, captionKey = "SERVICE_NS", position = 10),
			@TableProperties(propertyId = BerthIncomeInstr.KAT, captionKey = "CATEGORY_NS", position = 20),
			@TableProperties(propertyId = BerthIncomeInstr.TIMEKAT, captionKey = "TIME_CATEGORY", position = 30),
			@TableProperties(propertyId = BerthIncomeInstr.OBJECT, captionKey = "OBJECT_NS", position = 40),
			@TableProperties(propertyId = BerthIncomeInstr.NNLOCATION_ID, captionKey = "MARINA_LOCATION", position = 50),
			@TableProperties(propertyId = BerthIncomeInstr.CALCULATION, captionKey = "CALCULATE_V", position = 60),
		})
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = BerthIncomeInstr.ID_BERTH_INCOME_INSRT, captionKey = "ID_NS",
					fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BerthIncomeInstr.OBJECT, captionKey = "OBJECT_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = BerthIncomeInstr.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
						fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = BerthIncomeInstr.SERVICE, captionKey = "SERVICE_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = BerthIncomeInstr.KAT, captionKey = "CATEGORY_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = BerthIncomeInstr.TIMEKAT, captionKey = "TIME_CATEGORY",
						fieldType = FieldType.COMBO_BOX, beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = BerthIncomeInstr.CALCULATION, captionKey = "CALCULATE_V",
						fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = BerthIncomeInstr.DATE_CALCULATE, captionKey = "DATE_FROM",
						fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = BerthIncomeInstr.CALCULATE_TYPE, captionKey = "TABLE_NAME_NS",
					fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BerthIncomeInstr.CALCULATE_ID, captionKey = "ID_NS",
					fieldType = FieldType.TEXT_FIELD),
		})
	}
)
public class BerthIncomeInstr implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "BerthIncomeInstr.getAllActive";
	public static final String QUERY_NAME_GET_BY_LOCATION = "BerthIncomeInstr.getByLocation";
	public static final String QUERY_NAME_GET_BY_OBJECT = "BerthIncomeInstr.getByObject";
	public static final String QUERY_NAME_GET_BY_LOCATION_AND_OBJECT = "BerthIncomeInstr.getByLocationAndObject";
	public static final String QUERY_NAME_GET_FOR_EMPTY_LOCATION_AND_OBJECT = "BerthIncomeInstr.getForEmptyLocationAndObject";
	
	// The value is the property name idBerthIncomeInstr, used as propertyId for the form's ID
	// field.
	public static final String ID_BERTH_INCOME_INSRT = "idBerthIncomeInstr";
	public static final String CALCULATION = "calculation";
	public static final String KAT = "kat";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String OBJECT = "object";
	public static final String SERVICE = "service";
	public static final String TIMEKAT = "timekat";
	// These three name transient properties. They work as form property ids but cannot be used in
	// JPQL.
	public static final String DATE_CALCULATE = "dateCalculate";
	public static final String CALCULATE_TYPE = "calculateType";
	public static final String CALCULATE_ID = "calculateId";
	
	private Long idBerthIncomeInstr;
	// calculation is filled from the CALCULATION combo, whose entries carry BerthIncomeCalcType
	// codes. Read it back with BerthIncomeCalcType.fromCode.
	private String calculation;
	private String kat;
	// nnlocationId and object may each be null, and which of them are null decides which named
	// query finds the row.
	private Long nnlocationId;
	private String object;
	private String service;
	private String timekat;
	private LocalDate dateCalculate;
	private String calculateType;
	private Long calculateId;
	
	public BerthIncomeInstr() {}
	
	// Codes are the strings stored in calculation. UNKNOWN's code is the literal "UNKNOWN" and is
	// listed as a selectable choice, so it can be stored, not only returned as a fallback.
	public enum BerthIncomeCalcType {
		UNKNOWN("UNKNOWN"), DAILY("D"), MONTHLY("M"), YEARLY("Y");
		
		private final String code;
		
		private BerthIncomeCalcType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
				
		/**
		 * Both checks compare identity, so DAILY and UNKNOWN answer false to isMonthly and to
		 * isYearly.
		 */
		public boolean isMonthly() {
			if (this == MONTHLY) {
				return true;
			}
			return false;
		}
		
		public boolean isYearly() {
			if (this == YEARLY) {
				return true;
			}
			return false;
		}
		
		/**
		 * Builds a new list on each call with four entries in fixed order: UNKNOWN, DAILY,
		 * MONTHLY, YEARLY. Each label is translated for the given locale and each value is the
		 * code; the DAILY entry, for example, pairs the DAILY_A_1ST translation with "D".
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			
			availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), UNKNOWN.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "DAILY_A_1ST"), DAILY.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "MONTHLY_A_1ST"), MONTHLY.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "YEARLY_A_1ST"), YEARLY.getCode()));
			
			return availableTypes;
		}
		
		/**
		 * Scans the constants in declaration order, passing each enum code and the argument to
		 * StringUtils.areTrimmedStrEql. An unmatched code such as "W" returns UNKNOWN, the same
		 * result as passing "UNKNOWN" itself.
		 */
		public static BerthIncomeCalcType fromCode(String code) {
			for (BerthIncomeCalcType type : BerthIncomeCalcType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	// Getter annotations select property access. allocationSize 1 takes one value from
	// BERTH_INCOME_INSTR_SEQ per insert, and that value is what isNewEntry checks.
	@Id
	@SequenceGenerator(name = "BERTH_INCOME_INSTR_IDBERTHINCOMEINSTR_GENERATOR", sequenceName = "BERTH_INCOME_INSTR_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BERTH_INCOME_INSTR_IDBERTHINCOMEINSTR_GENERATOR")
	@Column(name = "ID_BERTH_INCOME_INSTR")
	public Long getIdBerthIncomeInstr() {
		return idBerthIncomeInstr;
	}
	public void setIdBerthIncomeInstr(Long idBerthIncomeInstr) {
		this.idBerthIncomeInstr = idBerthIncomeInstr;
	}

	// calculation, kat and timekat have no @Column, so they map to default columns named after the
	// property.
	public String getCalculation() {
		return calculation;
	}
	public void setCalculation(String calculation) {
		this.calculation = calculation;
	}
	
	public String getKat() {
		return kat;
	}
	public void setKat(String kat) {
		this.kat = kat;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "OBJECT")
	public String getObject() {
		return object;
	}
	public void setObject(String object) {
		this.object = object;
	}

	@Column(name = "SERVICE")
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}

	public String getTimekat() {
		return timekat;
	}
	public void setTimekat(String timekat) {
		this.timekat = timekat;
	}

	// With property access, @Transient on the getter keeps dateCalculate out of the table, so its
	// value is neither written nor restored on load.
	@Transient
	public LocalDate getDateCalculate() {
		return dateCalculate;
	}
	public void setDateCalculate(LocalDate dateCalculate) {
		this.dateCalculate = dateCalculate;
	}
	
	// calculateType and calculateId are not mapped either; they hold values only for the lifetime
	// of this instance.
	@Transient
	public String getCalculateType() {
		return calculateType;
	}
	public void setCalculateType(String calculateType) {
		this.calculateType = calculateType;
	}
	
	@Transient
	public Long getCalculateId() {
		return calculateId;
	}
	public void setCalculateId(Long calculateId) {
		this.calculateId = calculateId;
	}
	
	// Returns true while the id is null, for example for a bean built with the no-arg constructor
	// and not yet persisted. @Transient stops JPA from mapping this boolean getter as a column.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idBerthIncomeInstr);
	}
	
}
