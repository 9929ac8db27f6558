/*
 * Maps table NNKONS_MAT as a JPA entity keyed by the text code sifra, with a description and an
 * internal description. The class annotations declare a default table layout and a default form.
 * Both list sifra, opis and interniOpis with caption keys; the table places them at positions 10
 * to 30, and the form shows each as a plain text field. Through ValueNameRetrievable the code is
 * returned as the value, opis as the name and interniOpis as the internal description.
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
@Table(name = "NNKONS_MAT")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnkonsMat.SIFRA, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = NnkonsMat.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = NnkonsMat.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnkonsMat.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnkonsMat.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnkonsMat.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
	})
})
public class NnkonsMat implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// These property names are referenced by both annotations, and each equals a getter's property
	// name; for example, INTERNI_OPIS matches getInterniOpis.
	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	
	private String sifra;
	private String opis;
	private String interniOpis;
	
	public NnkonsMat() {
		super();
	}
	
	// Id on the getter selects property access, so mapping annotations belong on getters, as the
	// Column on getInterniOpis shows.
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

	// getValue returns the sifra String as an Object. On a new instance it stays null until
	// setSifra is called.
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
