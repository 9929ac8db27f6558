/*
 * JPA entity for a code-list record keyed by an application-assigned String sifra, with opis as
 * its description and interniOpis as its internal description. The table and form property sets
 * list the same three properties. getCodebookFields describes them as CodebookField entries in the
 * same order. ValueNameRetrievable exposes sifra as the value and opis as the name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@TablePropertiesSets(tablePropertiesSets= {
		@TablePropertiesSet(id="default", tableProperties = {
				@TableProperties(propertyId=Nnstatpog.SIFRA, captionKey="CODE_NS", position = 10),
				@TableProperties(propertyId=Nnstatpog.OPIS, captionKey="DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId=Nnstatpog.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", position = 30)
				})
		}
)
@FormPropertiesSets(formPropertiesSets= {
		@FormPropertiesSet(id="default", formProperties = {
				@FormProperties(propertyId=Nnstatpog.SIFRA, captionKey="ID_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpog.OPIS, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpog.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", fieldType=FieldType.TEXT_FIELD)
				})
		}
)
public class Nnstatpog implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";

	private String sifra;
	private String interniOpis;
	private String opis;

	// Builds a new list on every call, so callers can modify it freely. The sifra entry differs
	// from the other two only in its first boolean argument.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(SIFRA, true, true, false));
		fields.add(new CodebookField(OPIS, false, true, false));
		fields.add(new CodebookField(INTERNI_OPIS, false, true, false));
		return fields;
	}

	// There is no @GeneratedValue here, so sifra must be set before persisting; JPA does not fill
	// it.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	// Only this property needs an explicit column name. sifra and opis map to default columns
	// named after the properties.
	@Column(name="INTERNI_OPIS")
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

	// getValue returns the key sifra and getName returns opis. Being @Transient, these accessors
	// add no columns.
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
