/*
 * Maps NNENOTA_MOCI as a JPA entity keyed by the code in sifra, with property access chosen by the
 * @Id getter. Its single default table set shows the code, description and internal description at
 * positions 10 to 30. The form edits the same three properties as text fields. The constants
 * supply the property names those sets refer to, and the entity has no active flag and no codebook
 * field list.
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
@Table(name = "NNENOTA_MOCI")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnenotaMoci.SIFRA, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = NnenotaMoci.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = NnenotaMoci.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnenotaMoci.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnenotaMoci.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnenotaMoci.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
	})
})
public class NnenotaMoci implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Each value equals the bean property behind its getter, and the table and form annotations
	// above address properties by these strings.
	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	
	private String sifra;
    private String opis;
    private String interniOpis;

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

	// Only interniOpis gets an explicit column name; sifra and opis map under their property
	// names.
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	// These three getters serve ValueNameRetrievable. They are @Transient so that property access
	// does not treat them as columns.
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
