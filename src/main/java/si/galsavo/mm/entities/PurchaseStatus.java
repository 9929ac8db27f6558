/*
 * A JPA entity for rows of PURCHASE_STATUS, keyed by code. It declares two named queries: one
 * returns every status and one returns only the statuses marked active. It also declares table and
 * form layouts, and through ValueNameRetrievable it offers its code as the value and its
 * description as the name. The nested PurchaseStatusType enum maps short status codes to fixed
 * states, and fromCode turns a stored code back into one of those states.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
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
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

@SuppressWarnings("serial")
@Entity
@Table(name = "PURCHASE_STATUS")
@NamedQueries({
	// The active flag is stored as a string, so this query compares it with the literal 'Y'. That
	// literal is the same value the form check box writes when it is ticked.
	@NamedQuery(name = PurchaseStatus.QUERY_NAME_GET_ALL, query = "SELECT s FROM PurchaseStatus s"),
	@NamedQuery(name = PurchaseStatus.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT s FROM PurchaseStatus s WHERE s.active = 'Y'")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id="default", 
				tableProperties = {
						@TableProperties(propertyId = PurchaseStatus.CODE, captionKey = "CODE_NS", position = 10),
						@TableProperties(propertyId = PurchaseStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
						@TableProperties(propertyId = PurchaseStatus.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30),
						@TableProperties(propertyId = PurchaseStatus.ACTIVE, captionKey = "ACTIVE_A_1SM", position = 40)
				})
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id="default",	 
			formProperties={
					@FormProperties(propertyId = PurchaseStatus.CODE, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = PurchaseStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = PurchaseStatus.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = PurchaseStatus.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
							checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"})
			})
})
public class PurchaseStatus implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	// Each constant is used both as the name in the @NamedQuery annotation and as the lookup key.
	// Renaming a constant therefore renames the query and its lookup together.
	public static final String QUERY_NAME_GET_ALL = "PurchaseStatus.getAll";
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "PurchaseStatus.getAllActive";
	
	// These property ids are used by the layout annotations. They must match the bean property
	// names that come from the getters, so getCode gives code.
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String ACTIVE = "active";
	
	private String code;
	private String active;
	private String description;
	private String internalDescription;
	
	// The states in declaration order are UNKNOWN, OPEN, CLOSED and REVERSED. values() and
	// getAvailableTypes both follow that order.
	public static enum PurchaseStatusType {
		/**
		 * UNKNOWN keeps the literal code "UNKNOWN". It is also what fromCode returns when no code
		 * matches.
		 */
		UNKNOWN("UNKNOWN"),
		OPEN("O"),
		CLOSED("C"),
		REVERSED("R");
		
		private final String code;
		
		PurchaseStatusType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isOpen() {
			if(this == OPEN) {
				return true;
			}
			return false;
		}
		
		public boolean isClosed() {
			if(this == CLOSED) {
				return true;
			}
			return false;
		}

		public boolean isReversed() {
			return this == REVERSED;
		}
		
		/**
		 * Builds a new list on each call, in the order UNKNOWN, OPEN, CLOSED, REVERSED. Names are translated
		 * for the given locale, and values are the enum codes.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), UNKNOWN.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "OPEN_A_1PF"), OPEN.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "CLOSED_A_1PF"), CLOSED.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "REVERSED_A_1ST"), REVERSED.getCode()));
			return availableTypes;
		}
		
		/**
		 * The loop compares the given code with each enum code using StringUtils.areTrimmedStrEql,
		 * in declaration order, and returns the first match. For example, "C" gives CLOSED. A code
		 * that matches nothing, such as "X", gives UNKNOWN rather than null.
		 */
		public static PurchaseStatusType fromCode(String code) {
			for(PurchaseStatusType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// Because @Id sits on a getter, JPA uses property access. Columns come from the getters, so
	// any getter that is not a column must be marked @Transient.
	@Id
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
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
	
	// The three interface getters are @Transient so that JPA does not map them as extra columns.
	// Each one repeats a mapped field: name is the description, value is the code, and
	// internalDesc is the internal description.
	@Override
	@Transient
	public String getName() {
		return description;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return code;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
}
