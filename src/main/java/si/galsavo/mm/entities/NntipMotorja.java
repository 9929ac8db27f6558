/*
 * JPA entity on the NNTIP_MOTORJA table with a sifra key and two descriptions. Its class
 * annotations declare one default table set and one default form set over the same three
 * properties, in the order sifra, opis, interniOpis, with the string constants as property ids.
 * For ValueNameRetrievable it exposes sifra as the value, opis as the name and interniOpis as the
 * internal description.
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

@Entity
@Table(name="NNTIP_MOTORJA")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = NntipMotorja.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = NntipMotorja.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = NntipMotorja.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NntipMotorja.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NntipMotorja.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NntipMotorja.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
		})
})
public class NntipMotorja implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Property names as the getters expose them; the annotation sets refer to the properties
	// through these constants.
	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	
	private String sifra;
	private String opis;
	private String interniOpis;

	// @Id on the getter selects property access, so column mappings such as INTERNI_OPIS must stay
	// on the getters.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	// These three getters are transient adapters over existing fields, so they add no columns.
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
