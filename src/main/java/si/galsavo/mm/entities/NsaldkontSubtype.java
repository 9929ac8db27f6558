/*
 * A JPA entity for rows of NSALDKONT_SUBTYPE, keyed by a string code, together with a nested enum
 * that turns particular codes into typed subtypes. Mapping annotations are on the getters, so the
 * entity uses property access. The class-level table and form sets drive the shared UI, naming
 * properties through the string constants. Through ValueNameRetrievable the entity exposes its
 * code as a value and its description as a name, so instances can feed lists that expect
 * value/name pairs. The Subtype enum is independent of the entity state: callers pass a code to
 * fromCode and then test the returned constant with its predicates.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The form binds saldkont through a combo box whose items are NameValueData beans identified by
 * their "value" property. Each check box stores "Y" when ticked and "N" when cleared in a String
 * column, so these columns hold flags as text rather than booleans. Neither set lists account or
 * accountTax.
 */
@Entity
@Table(name="NSALDKONT_SUBTYPE")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = NsaldkontSubtype.CODE, 				captionKey = "CODE_NS", 				position = 10),
				@TableProperties(propertyId = NsaldkontSubtype.DESCRIPTION, 		captionKey = "DESCRIPTION_NS", 		position = 20),
				@TableProperties(propertyId = NsaldkontSubtype.INTERNAL_DESCRIPTION,captionKey = "INTERNAL_DESCRIPTION",position = 30),
				@TableProperties(propertyId = NsaldkontSubtype.SALDKONT,			captionKey = "RECORD_TYPE",			position = 40),
				@TableProperties(propertyId = NsaldkontSubtype.COUNTER, 			captionKey = "COUNTER_NS", 			position = 50)
					})
	})
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NsaldkontSubtype.CODE, 			captionKey = "CODE_NS", 				fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NsaldkontSubtype.DESCRIPTION, 		captionKey = "DESCRIPTION_NS", 		fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NsaldkontSubtype.INTERNAL_DESCRIPTION,captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NsaldkontSubtype.SALDKONT,			captionKey = "RECORD_TYPE",			fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = NsaldkontSubtype.COUNTER, 			captionKey = "COUNTER_NS", 			fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NsaldkontSubtype.OPTIONS, 			captionKey = "OPTION_NP", 				fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NsaldkontSubtype.FOOD_AND_BEVERAGE,	captionKey = "FOOD_AND_BEVERAGE",  	fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
				@FormProperties(propertyId = NsaldkontSubtype.DEFAULT_SUBTYPE, 	captionKey = "DEFAULT_NS", 			fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
				@FormProperties(propertyId = NsaldkontSubtype.ACTIVE, 			captionKey = "ACTIVE_A_1SM", 			fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"})
					})
	})
public class NsaldkontSubtype implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// These strings must match the bean property names of the getters below, because the UI
	// annotations look properties up by them.
	public static final String CODE = "code";
	public static final String ACTIVE = "active";
	public static final String COUNTER = "counter";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String OPTIONS = "options";
	public static final String SALDKONT = "saldkont";
	public static final String DEFAULT_SUBTYPE = "defaultSubtype";
	public static final String ACCOUNT = "account";
	public static final String ACCOUNT_TAX = "accountTax";
	public static final String FOOD_AND_BEVERAGE = "foodAndBeverage";

	private String code;
	private String active;
	private String counter;
	private String description;
	private String internalDescription;
	private String options;
	private String saldkont;
	private String defaultSubtype;
	private String account;
	private String accountTax;
	private String foodAndBeverage;
	
	// Carries a per-instance flag outside persistence: the getter is @Transient and the table set
	// does not list it. A freshly loaded entity therefore holds null here until a caller sets it.
	private Boolean saldkontCanBeEmpty;

	public NsaldkontSubtype() {

	}

	// Maps subtype codes to behaviour flags, with UNKNOWN as the fallback for codes that none of
	// the other constants use.
	public enum Subtype {
	    UNKNOWN("UNKNOWN"), 
	    NOT_PAYABLE_TAX("NPT"), 
	    INVOICE_23_FROM_20("I2320"), 
	    INVOICE_23_FROM_50("I2350");
	 
	    private final String code;
	 
	    private Subtype(String code) {
	        this.code = code;
	    }
	 
	    public String getCode() {
	        return code;
	    }
	    
	    public boolean isNotPayableTax() {
            if (this == NOT_PAYABLE_TAX) {
            	return true;
            }
            return false;
        }
	    
	    public boolean isInvoice23From20() {
            if (this == INVOICE_23_FROM_20) {
            	return true;
            }
            return false;
        }
	    
	    public boolean isInvoice23From50() {
            if (this == INVOICE_23_FROM_50) {
            	return true;
            }
            return false;
        }
	    
	    /**
	     * True only for I2320 and I2350. NOT_PAYABLE_TAX and UNKNOWN give false.
	     */
	    public boolean isTypeApplicableForNetAmountReduction() {
	    	return isInvoice23From20() || isInvoice23From50();
	    }
	 
	    /**
	     * Scans the constants in declaration order and returns the first whose code the
	     * StringUtils helper reports equal to the argument. For example, fromCode("I2350") returns
	     * INVOICE_23_FROM_50, whose isTypeApplicableForNetAmountReduction() is true. When nothing
	     * matches, the method returns UNKNOWN rather than null, so callers can chain the
	     * predicates without a null check.
	     */
	    public static Subtype fromCode(String code) {
	        for (Subtype type : values()) {
	            if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
	                return type;
	            }
	        }
	        return UNKNOWN;
	    }
	}
	
	// @Id on the getter makes this entity use property access, so every getter not marked
	// @Transient is treated as a mapped column.
	@Id
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}



	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}



	public String getCounter() {
		return this.counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}



	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}



	// The explicit name bridges the camelCase property and the underscored column. Getters without
	// @Column use the default name derived from the property.
	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return this.internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}



	public String getOptions() {
		return this.options;
	}

	public void setOptions(String options) {
		this.options = options;
	}



	public String getSaldkont() {
		return this.saldkont;
	}

	public void setSaldkont(String saldkont) {
		this.saldkont = saldkont;
	}



	@Column(name="DEFAULT_SUBTYPE")
	public String getDefaultSubtype() {
		return this.defaultSubtype;
	}

	public void setDefaultSubtype(String defaultSubtype) {
		this.defaultSubtype = defaultSubtype;
	}



	public String getAccount() {
		return this.account;
	}

	public void setAccount(String account) {
		this.account = account;
	}



	@Column(name="ACCOUNT_TAX")
	public String getAccountTax() {
		return this.accountTax;
	}

	public void setAccountTax(String accountTax) {
		this.accountTax = accountTax;
	}



	@Column(name="FOOD_AND_BEVERAGE")
	public String getFoodAndBeverage() {
		return this.foodAndBeverage;
	}

	public void setFoodAndBeverage(String foodAndBeverage) {
		this.foodAndBeverage = foodAndBeverage;
	}

	// The value/name pair comes from the persistent properties: getValue returns code and getName
	// returns description. @Transient keeps these interface getters from being mapped as extra
	// columns under property access.
	@Override
	@Transient
	public Object getValue() {
		return this.code;
	}

	@Override
	@Transient
	public String getName() {
		return this.description;
	}

	// Returns the internal description for ValueNameRetrievable consumers; it is the same state as
	// getInternalDescription, which is the mapped accessor.
	@Override
	@Transient
	public String getInternalDesc() {
		return this.internalDescription;
	}

	@Transient
	public Boolean getSaldkontCanBeEmpty() {
		return saldkontCanBeEmpty;
	}

	public void setSaldkontCanBeEmpty(Boolean saldkontCanBeEmpty) {
		this.saldkontCanBeEmpty = saldkontCanBeEmpty;
	}

}
