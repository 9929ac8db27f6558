/*
 * Nnlokaci is a JPA entity for a codebook of three strings, sifra, naziv and interniOpis, with
 * sifra as its primary key. The class annotations set the default table columns and form fields in
 * display order. getCodebookFields gives per-field settings to the codebook code through
 * CodebookField builders. The ValueNameRetrievable getters return sifra as the value and naziv as
 * the name.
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
@TablePropertiesSets(
		tablePropertiesSets = {
			@TablePropertiesSet(
					id = "default",
					tableProperties = {
							@TableProperties(propertyId = Nnlokaci.SIFRA, captionKey = "CODE_NS", position = 10),
							@TableProperties(propertyId = Nnlokaci.NAZIV, captionKey = "DESCRIPTION_NS", position = 20),
							@TableProperties(propertyId = Nnlokaci.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
					})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
			@FormPropertiesSet(
					id = "default",
					formProperties = {
							@FormProperties(propertyId = Nnlokaci.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = Nnlokaci.NAZIV, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = Nnlokaci.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
					})
		}
)
public class Nnlokaci implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Each property-name constant is used by the annotations and by getCodebookFields, and must
	// equal the bean property name of its getter, for example SIFRA for getSifra.
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NAZIV = "naziv";

	private String sifra;
	private String interniOpis;
	private String naziv;

	// @Id on a getter puts the entity into JPA property access, so mappings are read from getters
	// and every extra getter below needs @Transient to stay out of the table.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	// Maps the camel-case property onto the INTERNI_OPIS column instead of the default name
	// derived from the property.
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@Transient
	public List<CodebookField> getCodebookFields() {
		// A new list is built on each call, so a caller may change it without affecting later
		// calls; the order is sifra, naziv, interniOpis.
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(SIFRA).setIdField(true).setMandatory(true).build());
		fields.add(new CodebookField.Builder(NAZIV).setMandatory(true).setAlignField(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(INTERNI_OPIS).setWidthPoints(200).build());

		return fields;
	}

	// @Transient keeps this out of the column mapping; the name returned is naziv, the same
	// property shown second in the default table.
	@Transient
	@Override
	public String getName() {
		return naziv;
	}

	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}

}
