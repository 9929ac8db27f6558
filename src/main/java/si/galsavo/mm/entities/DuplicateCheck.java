/*
 * Persists a configured check row in DUPLICATE_CHECK: a description, a type code, and active and
 * insert-inactive-duplicate flags held as strings. The type and form annotations tell the common
 * table and form components which properties to show and which widgets to use. The nested Type
 * enum turns the stored idType into a typed value and builds the translated choices for the type
 * combo box. Transient getters expose the row through ValueNameRetrievable and
 * ActiveStatusRetrievable without adding columns.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name="DUPLICATE_CHECK")
@NamedQueries({
	// Returns only rows flagged 'Y' for one type, in ascending description order.
	@NamedQuery(name = DuplicateCheck.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TYPE,
		query = "SELECT D FROM DuplicateCheck D WHERE D.idType = :idType AND D.active = 'Y' ORDER BY D.description ASC")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = DuplicateCheck.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 10),
				@TableProperties(propertyId = DuplicateCheck.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = DuplicateCheck.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = DuplicateCheck.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass=NameValueData.class, beanIdClass=Object.class, beanPropertyId="value"),				
				@FormProperties(propertyId = DuplicateCheck.INSERT_INACTIVE_DUPLICATE, captionKey = "INSERT_INACTIVE_DUPLICATE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = DuplicateCheck.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
public class DuplicateCheck implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TYPE = "DuplicateCheck.getAllActiveByIdType";
	
	public static final String ID_DUPLICATE_CHECK = "idDuplicateCheck";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String ID_TYPE = "idType";
	public static final String INSERT_INACTIVE_DUPLICATE = "insertInactiveDuplicate";
	// Names a @Transient property that the default table set shows at position 10. No column backs
	// it, so it holds only what setTypeDescription put there.
	public static final String TYPE_DESCRIPTION = "typeDescription";
	
	private Long idDuplicateCheck;
	private String active;
	private String description;
	private Long idType;
	// Stored as a string, and its form check box is paired with the values "Y" and "N".
	private String insertInactiveDuplicate;
	private String typeDescription;

	public DuplicateCheck() {
		//default constructor
	}

	@Id
	@SequenceGenerator(name="DUPLICATE_CHECK_IDDUPLICATECHECK_GENERATOR", sequenceName="DUPLICATE_CHECK_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="DUPLICATE_CHECK_IDDUPLICATECHECK_GENERATOR")
	@Column(name="ID_DUPLICATE_CHECK")
	public Long getIdDuplicateCheck() {
		return idDuplicateCheck;
	}

	public void setIdDuplicateCheck(Long idDuplicateCheck) {
		this.idDuplicateCheck = idDuplicateCheck;
	}

	// active and description carry no @Column, so they map to columns named by the JPA default
	// from their property names.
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

	@Column(name="ID_TYPE")
	public Long getIdType() {
		return idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}

	@Column(name="INSERT_INACTIVE_DUPLICATE")
	public String getInsertInactiveDuplicate() {
		return insertInactiveDuplicate;
	}

	public void setInsertInactiveDuplicate(String insertInactiveDuplicate) {
		this.insertInactiveDuplicate = insertInactiveDuplicate;
	}
	
	@Transient
    public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}
	
	// True while idDuplicateCheck is still null, that is, before persist has drawn an id from the
	// sequence. A saved or loaded row gives false.
	@Transient
	public boolean isInsertOperation() {
		return Objects.isNull(idDuplicateCheck);
	}

	// getName and getInternalDesc both return description, and getValue returns the id. Under
	// property access, @Transient keeps these interface getters from being treated as persistent
	// properties.
	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}

	@Override
	@Transient
	public Object getValue() {
		return idDuplicateCheck;
	}
	
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// Never null: an idType that matches no code resolves to UNKNOWN.
	@Transient
	public DuplicateCheck.Type getDuplicateCheckType() {
		return DuplicateCheck.Type.fromCode(idType);
	}
	
	// UNKNOWN carries code 0 with no table name or translation key, so getTableName and
	// getTransKey return null for it.
	public static enum Type{
		UNKNOWN(0l, null, null),
		OWNER(1l, "KUPCI", "OWNER_NS"),
		BOAT(2l, "PLOVILA", "VESSEL_NS");
		
		private final Long code;
		private final String tableName;
		private String transKey;

		private Type(Long code, String tableName, String transKey) {
			this.code = code;
			this.tableName = tableName;
			this.transKey = transKey;
		}

		public Long getCode() {
			return code;
		}

		public String getTableName() {
			return tableName;
		}

		public String getTransKey() {
			return transKey;
		}
				
		public boolean isUnknown() {
			if (this == UNKNOWN) {
				return true;
			}else {
				return false;
			}
		}
		
		/**
		 * Scans values() in declaration order and returns the first type whose code
		 * NumberUtils.isEqualTo reports equal. For code 2 that is BOAT. For 7 the loop finds no
		 * match and UNKNOWN is returned.
		 */
		public static DuplicateCheck.Type fromCode(Long code) {
			for (DuplicateCheck.Type type : DuplicateCheck.Type.values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())){
					return type;
				}				
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call holding OWNER and then BOAT, leaving out UNKNOWN. Each
		 * entry pairs the label translated for the locale with the type code, matching the "value"
		 * bean property named by the ID_TYPE form annotation.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, DuplicateCheck.Type.OWNER.getTransKey()), DuplicateCheck.Type.OWNER.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, DuplicateCheck.Type.BOAT.getTransKey()), DuplicateCheck.Type.BOAT.getCode()));
			return availableTypes;
		}
	}
}
