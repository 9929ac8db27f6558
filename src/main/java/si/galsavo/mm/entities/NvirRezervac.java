/*
 * Maps NVIR_REZERVAC rows to an entity keyed by sifra. Through ValueNameRetrievable it exposes
 * sifra as the value, opis as the name and interniOpis as the internal description. The table
 * configuration lists sifra, opis and interniOpis by ascending position. The form adds active as a
 * check box that stores "Y" or "N". The nested Type enum turns a stored code string into a
 * constant.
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NVIR_REZERVAC")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default",
						tableProperties = {
		@TableProperties(propertyId = "sifra", captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = "interniOpis", captionKey = "INTERNAL_DESCRIPTION", position = 30)
})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = "sifra", captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "interniOpis", captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "active", captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
	})
})
public class NvirRezervac implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;

	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String ACTIVE = "active";

	// fromCode walks the constants in declaration order and returns the first one whose code
	// StringUtils.areTrimmedUpperStrEql accepts against the input. Any input with no match falls
	// back to UNKNOWN, the same result as matching UNKNOWN's own code.
	public static enum Type {
		UNKNOWN("UNKNOWN"),
		EMAIL("EM"),
		TELEPHONE("TE"),
		POST("PO");
		
		private final String code;

    	private Type(String code) {
    		this.code = code;
    	}
    	
    	public String getCode() {
    		return code;
    	}
    	
    	public static Type fromCode(String code) {
    		for (Type type : values()) {
    			if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
    				return type;
    			}
    		}
    		return UNKNOWN;
    	}
	}
	
	private String sifra;
	// Stored as a plain string. The form maps its check box to "Y" when ticked and "N" when not.
	private String active;
	private String interniOpis;
	private String opis;
	
	
	// Putting @Id on the getter selects property access, so column names come from the getter
	// names unless @Column overrides them, as it does for INTERNI_OPIS.
	@Id
	public String getSifra() {
		return sifra;
	}
	
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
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

	// @Transient keeps these three interface getters out of the column mapping under property
	// access.
	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
}
