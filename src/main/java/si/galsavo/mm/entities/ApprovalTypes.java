/*
 * Maps approval types in APPROVAL_TYPES, keyed by the approvalType string, and describes how the
 * same properties appear in a list table and an edit form through the property-set annotations.
 * The form set adds approvalRight, which the table set leaves out, and binds active as a check box
 * stored as "Y" or "N". ApprovalTypeType turns a stored code into one of two constants, and
 * getCodebookFields lists the same six properties as CodebookField descriptors.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "APPROVAL_TYPES")
@NamedQuery(name = "ApprovalType.findAll", query = "SELECT a FROM ApprovalTypes a")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = "approvalType", captionKey = "TYPE_NS", position = 10),
				@TableProperties(propertyId = "amount", captionKey = "AMOUNT_NS", position = 20),
				@TableProperties(propertyId = "validInDays", captionKey = "EXPIRY_DAYS", position = 30),
				@TableProperties(propertyId = "alarmDescription", captionKey = "ALARM_NS", captionKey1 = "MESSAGE_NS", position = 40),
				@TableProperties(propertyId = "active", captionKey = "ACTIVE_A_1SM", position = 50)
				})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = "approvalType", captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "amount", captionKey = "AMOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "validInDays", captionKey = "EXPIRY_DAYS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "approvalRight", captionKey = "RIGHT_A_1ST", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "alarmDescription", captionKey = "ALARM_NS", captionKey1 = "MESSAGE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "active", captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
				})
})
public class ApprovalTypes implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// These are property names used by getCodebookFields and by code that refers to fields by
	// string; they must match the getters.
	public static final String APROVAL_TYPE = "approvalType";
	public static final String ACTIVE = "active";
	public static final String AMOUNT = "amount";
	public static final String APPROVAL_RIGHT = "approvalRight";
	public static final String ALARM_DESCRIPTION = "alarmDescription";
	public static final String VALID_IN_DAYS = "validInDays";
	
	private String approvalType;
	private String active;
	private BigDecimal amount;
	private String approvalRight;
	private String alarmDescription;
	private Long validInDays;

	// Codes map to constants through fromCode, and an unmatched code yields UNKNOWN rather than
	// null.
	public enum ApprovalTypeType {
		UNKNOWN("UNKONWN"),
		REFUND("REFUND");

		private final String code;

		private ApprovalTypeType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Returns true only for REFUND; UNKNOWN gives false.
		 */
		public boolean isRefund() {
			if (this == REFUND) {
				return true;
			}
			return false;
		}

		/**
		 * Walks values() in declaration order and returns the first constant whose code matches
		 * under StringUtils.areTrimmedStrEql. With no match it falls back to UNKNOWN, so a caller
		 * that goes straight on to isRefund gets false instead of a NullPointerException.
		 */
		public static ApprovalTypeType fromCode(String code) {
			for (ApprovalTypeType type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// @Transient stops the provider from treating this getter as a mapped property, which property
	// access would otherwise try to do. A new list is built on each call, in the order the fields
	// are added; only approvalType gets all three flags set to true.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(APROVAL_TYPE, true, true, true));
		fields.add(new CodebookField(AMOUNT, false, false, false));
		fields.add(new CodebookField(APPROVAL_RIGHT, false, false, false));
		fields.add(new CodebookField(VALID_IN_DAYS, false, false, false));
		fields.add(new CodebookField(ALARM_DESCRIPTION, false, false, false));
		fields.add(new CodebookField(ACTIVE, false, false, false));
		return fields;
	}
	
	public ApprovalTypes() {
		super();
	}

	// The String primary key is set by the caller because no generator is declared; @Id on the
	// getter gives the entity property access.
	@Id
	@Column(name = "APPROVAL_TYPE")
	public String getApprovalType() {
		return approvalType;
	}

	public void setApprovalType(String approvalType) {
		this.approvalType = approvalType;
	}

	// Held as a string; the form check box maps checked to "Y" and unchecked to "N".
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// With no @Column, amount and active map to columns named after the property by default.
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "APPROVAL_RIGHT")
	public String getApprovalRight() {
		return approvalRight;
	}

	public void setApprovalRight(String approvalRight) {
		this.approvalRight = approvalRight;
	}

	@Column(name = "ALARM_DESCRIPTION")
	public String getAlarmDescription() {
		return alarmDescription;
	}

	public void setAlarmDescription(String alarmDescription) {
		this.alarmDescription = alarmDescription;
	}
	
	@Column(name = "VALID_IN_DAYS")
	public Long getValidInDays() {
		return validInDays;
	}

	public void setValidInDays(Long validInDays) {
		this.validInDays = validInDays;
	}
}
