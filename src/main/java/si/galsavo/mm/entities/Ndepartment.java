/*
 * Defines the JPA entity for departments, stored in NDEPARTMENT and keyed by a string code, sifra,
 * that is assigned by hand. Annotations describe two table layouts, a full one and a
 * quick-selection one showing only the description, plus one edit form. The on-duty and active
 * flags are stored as 'Y'/'N' strings written by check boxes. The nested DepartmentType enum maps
 * short codes to named department kinds.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NDEPARTMENT")
@NamedQueries({
	// Returns only rows whose onDuty is exactly 'Y', ordered by code.
	@NamedQuery(name = Ndepartment.QUERY_NAME_GET_ALL_ON_DUTY,
			query = "SELECT N FROM Ndepartment N WHERE N.onDuty = 'Y' ORDER BY N.sifra ASC")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = Ndepartment.TABLE_PROPERTY_ID_QUICK_DEPARTMENT_SELECTION, tableProperties = {
				@TableProperties(propertyId = Ndepartment.OPIS,
						captionKey = "DESCRIPTION_NS", position = 10) 
		}),
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Ndepartment.SIFRA,
						captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = Ndepartment.OPIS,
						captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = Ndepartment.INTERNI_OPIS,
						captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = Ndepartment.ON_DUTY,
						captionKey = "ON_DUTY", booleanString = true, position = 40)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Ndepartment.SIFRA,
						captionKey = "CODE_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Ndepartment.OPIS,
						captionKey = "DESCRIPTION_NS",
						fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Ndepartment.INTERNI_OPIS,
						captionKey = "INTERNAL_DESCRIPTION",
						fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Ndepartment.ON_DUTY,
						captionKey = "ON_DUTY",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Ndepartment.ACTIVE,
					captionKey = "ACTIVE_A_1SM",
					fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = String.class,
					checkBoxTrueAndFalseValue = { "Y", "N" })
		})
})
public class Ndepartment implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ON_DUTY = "Ndepartment.getAllOnDuty";
	public static final String TABLE_PROPERTY_ID_QUICK_DEPARTMENT_SELECTION = "tablePropertyIdQuickDepartmentSelection";
	
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String ON_DUTY = "onDuty";
	public static final String ACTIVE = "active";

	private String sifra;
	private String interniOpis;
	private String opis;
	private String onDuty;
	private String active;
	
	// Maps short department codes to constants. Any code that matches nothing becomes UNKNOWN.
	public enum DepartmentType {
		UNKNOWN("UNKNOWN"),
		RECEPTION_DESK("REC"),
		SALES("SAL"),
		BOOKKEEPING("BOK"),
		SAILERS("SAI"),
		SERVICE("SER"),
		IT_DEPARTMENT("IT"),
		MANAGEMENT("MAN"),
		PURCHASING_DEP("SUP"),
		OTHER("OTH");
		
		private final String code;
		
		private DepartmentType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Compares with StringUtils.areTrimmedStrEql, a different helper from the one
		 * CardType.fromCode uses. Returns the first match in declaration order, otherwise UNKNOWN.
		 * For example, "SAL" gives SALES.
		 */
		public static DepartmentType fromCode(String code) {
			for (DepartmentType type : DepartmentType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
	}

	// The key has no generator, so sifra must be set before the entity is persisted. The code is
	// also returned as the value by getValue.
	@Id
	@Column(name = "SIFRA")
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name = "OPIS")
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "ON_DUTY")
	public String getOnDuty() {
		return onDuty;
	}

	public void setOnDuty(String onDuty) {
		this.onDuty = onDuty;
	}

	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// Turns the stored active string into a boolean through StringUtils.getBoolFromEngStr, for the
	// ActiveStatusRetrievable interface.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

}
