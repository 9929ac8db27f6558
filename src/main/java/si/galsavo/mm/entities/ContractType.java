/*
 * Persists a contract type code-table row keyed by its code string. Besides the code, a row holds
 * a description, an internal description, a colour, and string flags for multi-customer signature,
 * skipping invoice creation on signature, regularity and activity. The form and table annotations
 * describe how the editor shows the type, and getCodebookFields describes its codebook columns.
 * The interface methods expose the code, description and active flag to shared components, and
 * getType decodes the code into the nested Type enum.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

/* kodna tabela za tip pogodbe
   Tipi: A - Annual, R - Rental
*/
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = ContractType.CODE, captionKey = "CODE_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ContractType.DESCRIPTION, captionKey = "DESCRIPTION_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ContractType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ContractType.COLOR, captionKey = "COLOR_NS",
						fieldType = FieldType.COLOR_FIELD),
				@FormProperties(propertyId = ContractType.MULTIPLE_CUSTOMER_SIGNATURE, captionKey = "ENABLE_SIGNATURE_FROM_MULTIPLE_CUSTOMERS", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = ContractType.SKIP_INVOICE_ON_SIGNATURE, captionKey = "SKIP_INVOICE_CREATION_AFTER_SIGNATURE", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = ContractType.REGULAR, captionKey = "REGULAR_A_1ST", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = ContractType.ACTIVE, captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = ContractType.CODE, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = ContractType.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = ContractType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30)
		})
})
@Entity
@Table(name = "CONTRACT_TYPE")
public class ContractType implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Property names used as propertyId in the form and table annotations and in
	// getCodebookFields; each must match a getter of this class.
	public static final String CODE = "code";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String COLOR = "color";
	public static final String MULTIPLE_CUSTOMER_SIGNATURE = "multipleCustomerSignature";
	public static final String SKIP_INVOICE_ON_SIGNATURE = "skipInvoiceOnSignature";
	public static final String REGULAR = "regular";

	private String code;
	private String active;
	private String description;
	private String internalDescription; 
	private String color;
	private String multipleCustomerSignature;
	private String skipInvoiceOnSignature;
	private String regular;

	// Only the A and R codes decode to a named type; any other code stored in the table decodes to
	// UNKNOWN.
	public enum Type {
		UNKNOWN(""),
		ANNUAL("A"),
		RENTAL("R");

		private final String code;

		private Type(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		public boolean isAnnual() {
			if (this == ANNUAL) {
				return true;
			}
			return false;
		}
		
		public boolean isRental() {
			if (this == RENTAL) {
				return true;
			}
			return false;
		}
		
		/**
		 * Compares each constant's code with the given code through
		 * StringUtils.areTrimmedUpperStrEql. When nothing matches it returns UNKNOWN, so getType
		 * never returns null.
		 */
		public static Type fromCode(String code) {
			for (Type type : Type.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	// New instances start with active and regular set to YesNoKey.YES.engVal(), while the other
	// flags stay null until set.
	public ContractType() {
		active = YesNoKey.YES.engVal();
		regular = YesNoKey.YES.engVal();
	}
	
	// @Transient keeps this out of the mapping. Each call builds a new list: code is the id field,
	// is mandatory and has width 200; description is mandatory; the flag columns are aligned; and
	// active is marked as the field holding the row's activity.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(CODE).setIdField(true).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(DESCRIPTION).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNAL_DESCRIPTION).build());
		fields.add(new CodebookField.Builder(COLOR).build());
		fields.add(new CodebookField.Builder(MULTIPLE_CUSTOMER_SIGNATURE).setAlignField(true).build());
		fields.add(new CodebookField.Builder(SKIP_INVOICE_ON_SIGNATURE).setAlignField(true).build());
		fields.add(new CodebookField.Builder(REGULAR).setAlignField(true).build());
		fields.add(new CodebookField.Builder(ContractType.ACTIVE).setAlignField(true).setActiveField(true).build());
		return fields;
	}

	// The code is the primary key and has no generator, so it must be set before the row is
	// persisted. It is also the value getType decodes and getValue returns.
	@Id
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	// Without @Column this getter, like getDescription, maps to a column named after its property.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name = "COLOR")
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	@Column(name = "MULTIPLE_CUSTOMER_SIGNATURE")
	public String getMultipleCustomerSignature() {
		return multipleCustomerSignature;
	}

	public void setMultipleCustomerSignature(String multipleCustomerSignature) {
		this.multipleCustomerSignature = multipleCustomerSignature;
	}
	
	@Column(name = "SKIP_INVOICE_ON_SIGNATURE")
	public String getSkipInvoiceOnSignature() {
		return skipInvoiceOnSignature;
	}
	
	public void setSkipInvoiceOnSignature(String skipInvoiceOnSignature) {
		this.skipInvoiceOnSignature = skipInvoiceOnSignature;
	}
	
	@Column(name = "REGULAR")
	public String getRegular() {
		return regular;
	}

	public void setRegular(String regular) {
		this.regular = regular;
	}

	@Transient
	public Type getType() {
		return Type.fromCode(code);
	}
	
	// Together with getName and getInternalDesc, this lets shared components treat a type as a
	// value-name pair: the code is the value and the description is the shown name.
	@Override
	@Transient
	public Object getValue() {
		return code;
	}
	
	@Override
	@Transient
	public String getName() {
		return description;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
	
	// @Transient keeps the derived boolean unmapped; the method converts the stored active string
	// through StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
