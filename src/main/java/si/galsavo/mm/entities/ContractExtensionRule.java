/*
 * Persists a rule for extending a contract. A rule holds an action code, old and new sample
 * service and time-category codes, a location, a berth and a service group template, how the new
 * price is found and how much it changes, up to three discount and purpose pairs, and flags for
 * discount transfer and activity. JPA maps the rule through its getters. The form annotations bind
 * each property-name constant to an input. The two nested enums turn the stored code strings back
 * into typed values through getActionType and getPriceCalculationType.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Active means act holds 'Y', the same value the ACT check box writes for true. Rows holding N or
 * null are left out of both the list and the count. The id-list query binds whatever collection is
 * passed as the idList parameter.
 */
@NamedQueries({
	@NamedQuery(name = ContractExtensionRule.QUERY_NAME_GET_ALL_ACTIVE, 	
			query = "SELECT C FROM ContractExtensionRule C WHERE C.act = 'Y'"),
	@NamedQuery(name = ContractExtensionRule.QUERY_NAME_COUNT_ALL_ACTIVE, 	
			query = "SELECT COUNT(C) FROM ContractExtensionRule C WHERE C.act = 'Y'"),
	@NamedQuery(name = ContractExtensionRule.QUERY_NAME_GET_ALL_BY_ID_LIST, 	
			query = "SELECT C FROM ContractExtensionRule C WHERE C.id IN :idList")
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = ContractExtensionRule.ACTION, captionKey = "ACTION_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = Sifrant.class, beanIdClass = String.class, beanPropertyId = "kodaSifrant"),
				@FormProperties(propertyId = ContractExtensionRule.ID_SERVICE_GROUP_TEMPLATE, captionKey = "SERVICE_GROUP_TEMPLATE",
						fieldType = FieldType.COMBO_BOX, beanClass = VServiceGroupTemplate.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = ContractExtensionRule.OLD_SAMPLE_SERVICE_CODE, captionKey = "OLD_SAMPLE",
						fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = ContractExtensionRule.NEW_SAMPLE_SERVICE_CODE, captionKey = "NEW_SAMPLE",
						fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = ContractExtensionRule.OLD_SAMPLE_TIMEKAT, captionKey = "TIME_CATEGORY",
						fieldType = FieldType.COMBO_BOX, beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = ContractExtensionRule.NEW_SAMPLE_TIMEKAT, captionKey = "TIME_CATEGORY",
						fieldType = FieldType.COMBO_BOX, beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = ContractExtensionRule.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
						fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = ContractExtensionRule.PRICE_CALCULATION, captionKey = "PRICE_CALCULATION",
						fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = ContractExtensionRule.PRICE_CHANGE_VALUE, captionKey = "VALUE_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ContractExtensionRule.PRICE_CHANGE_TYPE, captionKey = "TYPE_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = ContractExtensionRule.AUTO_CREATE_METHOD, captionKey = "PAYMENT_METHOD",
						fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = ContractExtensionRule.DISCOUNT, captionKey = "DISCOUNT_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ContractExtensionRule.DISCOUNT_PURPOSE, captionKey = "PURPOSE_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = ContractExtensionRule.DISCOUNT_1, captionKey = "DISCOUNT_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ContractExtensionRule.DISCOUNT_PURPOSE_1, captionKey = "PURPOSE_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = ContractExtensionRule.DISCOUNT_2, captionKey = "DISCOUNT_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ContractExtensionRule.DISCOUNT_PURPOSE_2, captionKey = "PURPOSE_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = ContractExtensionRule.ID_PRIVEZ, captionKey = "BERTH_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
				@FormProperties(propertyId = ContractExtensionRule.TRANSFER_DISCOUNTS, captionKey = "TRANSFER_DISCOUNTS",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = ContractExtensionRule.ACT, captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
@Entity
@Table(name = "CONTRACT_EXTENSION_RULE")
public class ContractExtensionRule implements Serializable {
	private static final long serialVersionUID = 1L;

	// Each query name is prefixed with the entity name because JPA named-query names must be
	// unique across the whole persistence unit.
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "ContractExtensionRule.getAllActive";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE = "ContractExtensionRule.getCountAllActive";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "ContractExtensionRule.getAllByIdList";
	
	// Each value names a bean property of this class and is used as propertyId in the form
	// annotations, so a constant and its getter must be renamed together.
	public static final String ID = "id";
	public static final String ACT = "act";	
	public static final String ACTION = "action";
	public static final String NEW_SAMPLE_SERVICE_CODE = "newSampleServiceCode";
	public static final String OLD_SAMPLE_SERVICE_CODE = "oldSampleServiceCode";
	public static final String NEW_SAMPLE_TIMEKAT = "newSampleTimekat";
	public static final String OLD_SAMPLE_TIMEKAT = "oldSampleTimekat";
	public static final String TRANSFER_DISCOUNTS = "transferDiscounts";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String PRICE_CALCULATION = "priceCalculation";
	public static final String PRICE_CHANGE_VALUE = "priceChangeValue";
	public static final String PRICE_CHANGE_TYPE = "priceChangeType";
	public static final String DISCOUNT = "discount";
	public static final String DISCOUNT_PURPOSE = "discountPurpose";
	public static final String DISCOUNT_1 = "discount1";
	public static final String DISCOUNT_PURPOSE_1 = "discountPurpose1";
	public static final String DISCOUNT_2 = "discount2";
	public static final String DISCOUNT_PURPOSE_2 = "discountPurpose2";
	public static final String AUTO_CREATE_METHOD = "autoCreateMethod";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";
	
	// The fields carry no mapping annotations. With @Id on getId, JPA uses property access, so the
	// column mappings live on the getters. A getter without @Column, such as getAct, maps to a
	// column named after its property.
	private Long id;
	private String act;	
	// Raw stored code; use getActionType for the decoded value.
	private String action;
	private String newSampleServiceCode;
	private String oldSampleServiceCode;
	private String newSampleTimekat;
	private String oldSampleTimekat;
	// Holds the check box's "Y" or "N" string rather than a boolean.
	private String transferDiscounts;
	private Long nnlocationId;
	// Raw code for PriceCalculationType; the combo box stores the value of the chosen
	// NameValueData entry here.
	private String priceCalculation;
	// Amount and kind of price change. The kind comes from a NameValueData combo box, so its
	// stored string is that entry's value.
	private BigDecimal priceChangeValue;
	private String priceChangeType;
	// Three discount amounts, each paired with a purpose id picked from Nnamenpopust by sifra.
	// This class does not tie an amount to its purpose or limit its range.
	private BigDecimal discount;
	private Long discountPurpose;
	private BigDecimal discount1;
	private Long discountPurpose1;
	private BigDecimal discount2;
	private Long discountPurpose2;
	private String autoCreateMethod;
	private Long idPrivez;
	private Long idServiceGroupTemplate;
	
	// The stored codes differ from the Java names for REPLACE and REVERSAL, so convert with
	// getCode and fromCode, not name() or valueOf. For example, Action.valueOf("RPL") throws
	// IllegalArgumentException, while fromCode("RPL") returns REPLACE.
	public enum Action {
		UNKNOWN("UNKNOWN"),
		ADD("ADD"),
		REPLACE("RPL"),
		REVERSAL("REV");
		
		private final String code;
		
		private Action(String code) {
			this.code = code;
		}
		public String getCode() {
			return code;
		}
		
		public boolean isAdd() {
			if(this == ADD) {
				return true;
			}
			return false;
		}
		
		public boolean isReplace() {
			if(this == REPLACE) {
				return true;
			}
			return false;
		}
		
		public boolean isReversal() {
			if(this == REVERSAL) {
				return true;
			}
			return false;
		}
		
		/**
		 * REPLACE belongs to both groups, ADD only to add-or-replace, REVERSAL only to
		 * replace-or-reversal, and UNKNOWN to neither.
		 */
		public boolean isReplaceOrReversal() {
			if(isReplace() || isReversal()) {
				return true;
			}
			return false;
		}
		
		public boolean isAddOrReplace() {
			if(isAdd() || isReplace()) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans the values in declaration order and returns the first whose code matches under
		 * StringUtils.areTrimmedStrEql. A code matching none, such as "XYZ", yields UNKNOWN rather
		 * than null, so callers can use the is-methods without a null check.
		 */
		public static Action fromCode(String code) {
			for (Action type : Action.values()) {
	            if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
	                return type;
	            }
	        }
	        return UNKNOWN;
		}
	}
	
	// Unlike Action, this enum has no fallback constant of its own; unmatched codes map to
	// GET_FROM_PRICE_LIST.
	public enum PriceCalculationType {
		GET_FROM_PRICE_LIST("PRL"),
		CHANGE_FROM_OLD_SAMPLE("COS");
		
		private final String code;
		
		private PriceCalculationType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isGetFromPriceList() {
			if(this == GET_FROM_PRICE_LIST) {
				return true;
			}
			return false;
		}
		
		public boolean isChangeFromOldSample() {
			if(this == CHANGE_FROM_OLD_SAMPLE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Any code matching neither constant falls back to GET_FROM_PRICE_LIST, so a rule whose
		 * priceCalculation is unset or unrecognised behaves like a price-list rule.
		 */
		public static PriceCalculationType fromCode(String code) {
			for (PriceCalculationType type : PriceCalculationType.values()) {
	            if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
	                return type;
	            }
	        }
	        return GET_FROM_PRICE_LIST;
		}
		
		/**
		 * Builds the choices for the PRICE_CALCULATION combo box. Each NameValueData pairs a label
		 * translated through marinaProxy with the enum code. The form reads the value property, so
		 * the code string ends up in priceCalculation. Each call returns a new list.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("GET_NEW_PRICE_FROM_PRICE_LIST"), PriceCalculationType.GET_FROM_PRICE_LIST.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("CHANGE_PRICE_FROM_OLD_SAMPLE"), PriceCalculationType.CHANGE_FROM_OLD_SAMPLE.getCode()));
			return availableTypes;
		}
	}
	
	// allocationSize=1 makes JPA draw one value from CONTRACT_EXTENSION_RULE_SEQ for each new row
	// instead of handing out ids from a preallocated block.
	@Id
	@SequenceGenerator(name="CONTRACT_EXTENSION_RULE_ID_GENERATOR", sequenceName="CONTRACT_EXTENSION_RULE_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="CONTRACT_EXTENSION_RULE_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	
	// The escaped quotes make JPA emit a delimited identifier, so the column name reaches the
	// database as quoted text rather than as a bare word.
	@Column(name="\"ACTION\"")
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
	@Column(name="NEW_SAMPLE_SERVICE_CODE")
	public String getNewSampleServiceCode() {
		return newSampleServiceCode;
	}
	public void setNewSampleServiceCode(String newSampleServiceCode) {
		this.newSampleServiceCode = newSampleServiceCode;
	}
	
	@Column(name="OLD_SAMPLE_SERVICE_CODE")
	public String getOldSampleServiceCode() {
		return oldSampleServiceCode;
	}
	public void setOldSampleServiceCode(String oldSampleServiceCode) {
		this.oldSampleServiceCode = oldSampleServiceCode;
	}
	
	@Column(name="NEW_SAMPLE_TIMEKAT")
	public String getNewSampleTimekat() {
		return newSampleTimekat;
	}
	public void setNewSampleTimekat(String newSampleTimekat) {
		this.newSampleTimekat = newSampleTimekat;
	}
	
	@Column(name="OLD_SAMPLE_TIMEKAT")
	public String getOldSampleTimekat() {
		return oldSampleTimekat;
	}
	public void setOldSampleTimekat(String oldSampleTimekat) {
		this.oldSampleTimekat = oldSampleTimekat;
	}
	
	@Column(name="TRANSFER_DISCOUNTS")
	public String getTransferDiscounts() {
		return transferDiscounts;
	}
	public void setTransferDiscounts(String transferDiscounts) {
		this.transferDiscounts = transferDiscounts;
	}
	
	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name="PRICE_CALCULATION")
	public String getPriceCalculation() {
		return priceCalculation;
	}
	public void setPriceCalculation(String priceCalculation) {
		this.priceCalculation = priceCalculation;
	}
	
	@Column(name="PRICE_CHANGE_VALUE")
	public BigDecimal getPriceChangeValue() {
		return priceChangeValue;
	}
	public void setPriceChangeValue(BigDecimal priceChangeValue) {
		this.priceChangeValue = priceChangeValue;
	}
	
	@Column(name="PRICE_CHANGE_TYPE")
	public String getPriceChangeType() {
		return priceChangeType;
	}
	public void setPriceChangeType(String priceChangeType) {
		this.priceChangeType = priceChangeType;
	}
	
	@Column(name="DISCOUNT")
	public BigDecimal getDiscount() {
		return discount;
	}
	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name="DISCOUNT_PURPOSE")
	public Long getDiscountPurpose() {
		return discountPurpose;
	}
	public void setDiscountPurpose(Long discountPurpose) {
		this.discountPurpose = discountPurpose;
	}

	@Column(name="DISCOUNT_1")
	public BigDecimal getDiscount1() {
		return discount1;
	}
	public void setDiscount1(BigDecimal discount1) {
		this.discount1 = discount1;
	}

	@Column(name="DISCOUNT_PURPOSE_1")
	public Long getDiscountPurpose1() {
		return discountPurpose1;
	}
	public void setDiscountPurpose1(Long discountPurpose1) {
		this.discountPurpose1 = discountPurpose1;
	}

	@Column(name="DISCOUNT_2")
	public BigDecimal getDiscount2() {
		return discount2;
	}
	public void setDiscount2(BigDecimal discount2) {
		this.discount2 = discount2;
	}

	@Column(name="DISCOUNT_PURPOSE_2")
	public Long getDiscountPurpose2() {
		return discountPurpose2;
	}
	public void setDiscountPurpose2(Long discountPurpose2) {
		this.discountPurpose2 = discountPurpose2;
	}

	@Column(name="AUTO_CREATE_METHOD")
	public String getAutoCreateMethod() {
		return autoCreateMethod;
	}
	public void setAutoCreateMethod(String autoCreateMethod) {
		this.autoCreateMethod = autoCreateMethod;
	}
	
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	@Column(name = "ID_SERVICE_GROUP_TEMPLATE")
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}
	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}
	
	// @Transient keeps this derived getter out of the mapping; under property access JPA would
	// otherwise treat actionType as a persistent property. The code is decoded on every call, so a
	// later setAction shows here at once.
	@Transient
	public Action getActionType() {
		return Action.fromCode(getAction());
	}
	
	// Reads the field directly and decodes it on each call; @Transient keeps it unmapped for the
	// same reason as getActionType.
	@Transient
	public PriceCalculationType getPriceCalculationType() {
		return PriceCalculationType.fromCode(priceCalculation);
	}
}
