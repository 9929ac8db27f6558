/*
 * Maps a codebook entity keyed by the String sifra. It has no @Table, so JPA derives the table
 * name from the entity name Nnproizvajalec. It implements ValueNameRetrievable by returning sifra
 * as the value, opis as the name and interniOpis as the internal description. The annotations
 * define a three-column default table view, a one-column quick-selection view and a form with
 * three text fields, each addressed by the property constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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

@Entity
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = Nnproizvajalec.SIFRA, captionKey = "CODE_NS", position = 10),
						@TableProperties(propertyId = Nnproizvajalec.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
						@TableProperties(propertyId = Nnproizvajalec.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
				}),
				@TablePropertiesSet(id = Nnproizvajalec.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties = {
						@TableProperties(propertyId = Nnproizvajalec.OPIS, captionKey = "DESCRIPTION_NS", position = 10)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = Nnproizvajalec.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnproizvajalec.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnproizvajalec.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
				})
		}
)
public class Nnproizvajalec implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	// This is the set id for the quick-selection table view. Its value equals its own name, and
	// the annotation above refers to this constant.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "TABLE_PROPERTY_SET_ID_QUICK_SELECTION";
	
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
	
	// Only interniOpis gets an explicit column; sifra and opis use the default names.
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	// @Transient on these three interface getters keeps JPA property access from treating value,
	// name and internalDesc as extra columns. Each only reads an existing field, so getValue
	// returns the sifra string, or null if it is unset.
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
