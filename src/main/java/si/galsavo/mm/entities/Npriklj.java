/*
 * Maps a JPA entity keyed by sifra, and uses the table and form annotation sets to describe which
 * of its properties a generic list and editor show and how each is edited. The string constants
 * name bean properties, and both the annotations and the named query refer to properties through
 * them, so each must match a getter name. Two nested enums turn stored type strings into typed
 * values: NprikljType holds the short codes and default colors, and NprikljTypeType holds the
 * spelled-out codes that getNprikljTypeType reads from nprikljType. Derived getters are marked
 * transient so persistence skips them, and three of them fulfil ValueNameRetrievable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.enums.Config;

/**
 * In the default form set, the combo boxes for type, storitev and service group take their choices
 * from other entities. They store the chosen bean's kodaSifrant, sifra or id. The two check boxes
 * store the string Y when checked and N when not.
 */
@Entity
@NamedQueries({
		// The second query binds its parameter under the same name as the NPRIKLJ_TYPE constant,
		// so a caller sets it with Npriklj.NPRIKLJ_TYPE and passes the stored type string.
		@NamedQuery(name = Npriklj.QUERY_NAME_GET_ALL, 
				query = "SELECT n FROM Npriklj n"),
		@NamedQuery(name = Npriklj.QUERY_NAME_GET_BY_NPRIKLJ_TYPE, 
				query = "SELECT N FROM Npriklj N "
						+ "WHERE N.nprikljType = :" + Npriklj.NPRIKLJ_TYPE) })
@TablePropertiesSets(
		tablePropertiesSets= {
				@TablePropertiesSet(
						id = "default", 
						tableProperties = {
								@TableProperties(propertyId = Npriklj.NPRIKLJ_TYPE, captionKey = "TYPE_NS", position = 10),
								@TableProperties(propertyId = Npriklj.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
								@TableProperties(propertyId = Npriklj.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
								@TableProperties(propertyId = Npriklj.METER_RATIO, captionKey = "RATIO_NS", position = 40, formatPrecisely = true),
								@TableProperties(propertyId = Npriklj.FREE_CHARGE_PER_READING, captionKey = "FREE_CHARGE_PER_READING", position = 50) } 
				) })
@FormPropertiesSets(
		formPropertiesSets = { 
		@FormPropertiesSet(
				id = "default", 
				formProperties = {
						@FormProperties(propertyId = Npriklj.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Npriklj.NPRIKLJ_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Sifrant.class, beanIdClass = String.class, beanPropertyId = "kodaSifrant"),
						@FormProperties(propertyId = Npriklj.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Npriklj.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Npriklj.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD),
						@FormProperties(propertyId = Npriklj.STORITEV, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = Npriklj.ID_SERVICE_GROUP_TEMPLATE, captionKey = "SERVICE_GROUP", fieldType = FieldType.COMBO_BOX,
								beanClass = ServiceGroupTemplate.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = Npriklj.DATA_ROUNDING, captionKey = "ROUNDING_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = Npriklj.METER_RATIO, captionKey = "RATIO_NS", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
						@FormProperties(propertyId = Npriklj.MINIMUM_CHARGE, captionKey = "MINIMUM_CHARGE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
						@FormProperties(propertyId = Npriklj.FREE_CHARGE_PER_READING, captionKey = "FREE_CHARGE_PER_READING", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Npriklj.STATE_CHECK, captionKey = "STATE_CHECK_NS", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = Npriklj.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})})
		})
public class Npriklj implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Named query names are shared across a whole persistence unit, so the entity-name prefix
	// keeps them apart from other entities' queries.
	public static final String QUERY_NAME_GET_ALL = "Npriklj.getAll";
	public static final String QUERY_NAME_GET_BY_NPRIKLJ_TYPE = "Npriklj.getByNprikljType";
	
	// Each constant equals the property name of the matching getter. Renaming a getter without its
	// constant breaks the annotations above and the query parameter.
	public static final String SIFRA = "sifra";
	public static final String ACT = "act";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String STORITEV = "storitev";
	public static final String NPRIKLJ_TYPE = "nprikljType";
	public static final String FREE_CHARGE_PER_READING = "freeChargePerReading";
	public static final String METER_RATIO = "meterRatio";
	public static final String COLOR = "color";
	public static final String MINIMUM_CHARGE = "minimumCharge";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";
	public static final String STATE_CHECK = "stateCheck";
	public static final String DATA_ROUNDING = "dataRounding";
	
	// Pairs each short stored code with a default color array from Config. UNKNOWN has no color
	// and is the fallback of fromCode.
	public static enum NprikljType {
		UNKNOWN("UNKNOWN", null),
		ELECTRICITY("EL", Config.COLOR_ATTACHMENT_ELECTRICITY),
		WATER("WT", Config.COLOR_ATTACHMENT_WATER);
		
		private final String code;
		/**
		 * getDefaultColor hands out this same array, so a caller writing into it changes what
		 * every later caller sees.
		 */
		private final String[] defaultColor;
		
		private NprikljType(String code, String[] defaultColor) {
			this.code = code;
			this.defaultColor = defaultColor;
		}
		
		public String getCode() {
			return code;
		}

		public String[] getDefaultColor() {
			return defaultColor;
		}
		
		public boolean isElectricity() {
			if(this == ELECTRICITY) {
				return true;
			}
			return false;
		}
		
		public boolean isWater() {
			if(this == WATER) {
				return true;
			}
			return false;
		}
		
		/**
		 * False only for UNKNOWN, the one constant that is neither.
		 */
		public boolean isElectricityOrWater() {
			return isElectricity() || isWater();
		}
		
		/**
		 * Builds a fresh list on each call, with electricity before water, and leaves UNKNOWN out
		 * so it cannot be offered as a choice. Each entry pairs a translated label with a short
		 * code such as EL.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "ELECTRICITY_NS"), ELECTRICITY.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "WATER_NS"), WATER.getCode()));
			return availableTypes;
		}
		
		/**
		 * Matching goes through StringUtils.areTrimmedStrEql. When no constant's code matches, the
		 * loop ends and UNKNOWN is returned, so the result is never null.
		 */
		public static NprikljType fromCode(String code) {
			for (NprikljType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// Same shape as NprikljType, but keyed by the spelled-out codes ELECTRICITY and WATER and
	// without colors. These are the codes getNprikljTypeType resolves from the stored nprikljType.
	public static enum NprikljTypeType {
		UNKNOWN("UNKNOWN"),
		ELECTRICITY("ELECTRICITY"),
		WATER("WATER");
		
		private final String code;
		
		private NprikljTypeType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isElectricity() {
			if(this == ELECTRICITY) {
				return true;
			}
			return false;
		}
		
		public boolean isWater() {
			if(this == WATER) {
				return true;
			}
			return false;
		}
		
		public boolean isElectricityOrWater() {
			return isElectricity() || isWater();
		}
		
		/**
		 * The values offered here are the spelled-out codes, the form that getNprikljTypeType can
		 * resolve back into a known type.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "ELECTRICITY_NS"), ELECTRICITY.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "WATER_NS"), WATER.getCode()));
			return availableTypes;
		}
		
		/**
		 * Same lookup as NprikljType.fromCode; it also returns UNKNOWN rather than null when
		 * nothing matches.
		 */
		public static NprikljTypeType fromCode(String code) {
			for (NprikljTypeType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// Persisted through the getters rather than these fields, because the @Id on getSifra makes
	// JPA use property access.
	private String sifra;
	private String act;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	private String storitev;
	// Kept as a raw string; getNprikljTypeType interprets it.
	private String nprikljType;
	private BigDecimal freeChargePerReading;
	private BigDecimal meterRatio;
	private String color;
	private BigDecimal minimumCharge;
	private Long idServiceGroupTemplate;
	private String stateCheck;
	private String dataRounding;

	// JPA needs this no-argument constructor to instantiate loaded rows.
	public Npriklj() {
		//empty constructor
	}

	// Placing @Id on a getter makes JPA read and write every persistent property through getters
	// and setters. That is why each derived getter below needs @Transient, or JPA would look for a
	// column for it.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}


	// The form edits this as a check box that stores Y or N.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	// Only some getters carry @Column. The rest map to a column named after the property by JPA
	// default.
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	@Column(name = "NPRIKLJ_TYPE")
	public String getNprikljType() {
		return nprikljType;
	}

	public void setNprikljType(String nprikljType) {
		this.nprikljType = nprikljType;
	}

	@Column(name = "FREE_CHARGE_PER_READING")
	public BigDecimal getFreeChargePerReading() {
		return freeChargePerReading;
	}

	public void setFreeChargePerReading(BigDecimal freeChargePerReading) {
		this.freeChargePerReading = freeChargePerReading;
	}

	@Column(name = "METER_RATIO")
	public BigDecimal getMeterRatio() {
		return meterRatio;
	}

	public void setMeterRatio(BigDecimal meterRatio) {
		this.meterRatio = meterRatio;
	}

	@Column(name = "COLOR")
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	@Column(name = "MINIMUM_CHARGE")
	public BigDecimal getMinimumCharge() {
		return minimumCharge;
	}

	public void setMinimumCharge(BigDecimal minimumCharge) {
		this.minimumCharge = minimumCharge;
	}

	@Column(name = "ID_SERVICE_GROUP_TEMPLATE")
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}

	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}

	// Edited in the form as a check box storing Y or N, like act.
	@Column(name = "STATE_CHECK")
	public String getStateCheck() {
		return stateCheck;
	}

	public void setStateCheck(String stateCheck) {
		this.stateCheck = stateCheck;
	}

	@Column(name = "DATA_ROUNDING")
	public String getDataRounding() {
		return dataRounding;
	}

	public void setDataRounding(String dataRounding) {
		this.dataRounding = dataRounding;
	}
	
	// Resolves through NprikljTypeType, not NprikljType. Only a stored string matching ELECTRICITY
	// or WATER gives a known type; anything else, including EL or WT, gives UNKNOWN.
	@Transient
	public NprikljTypeType getNprikljTypeType() {
		return NprikljTypeType.fromCode(nprikljType);
	}
	
	// True only when nprikljType resolves to ELECTRICITY or WATER in NprikljTypeType.
	@Transient
	public boolean isElectricityOrWater() {
		return getNprikljTypeType().isElectricityOrWater();
	}
	
	// A color that is not blank wins. Otherwise the default color array of the NprikljType looked
	// up from sifra is joined by Utils into one comma-separated string.
	@Transient
	public String getColorOrDefaultIfEmpty() {
		return StringUtils.isNotBlank(color) ? color : Utils.getCommaSeparatedStringFromStringArray(NprikljType.fromCode(sifra).getDefaultColor());
	}
	
	// getValue, getName and getInternalDesc fulfil ValueNameRetrievable with sifra, opis and
	// interniOpis. Callers of the interface therefore get the key as the value and opis as the
	// name.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}
	
	@Override
	@Transient
	public String getName() {
		return opis;	
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
}
