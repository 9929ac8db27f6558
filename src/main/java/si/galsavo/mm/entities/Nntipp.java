/*
 * Maps the NNTIPP table as a JPA entity with three string columns keyed by sifra, and exposes them
 * to the table and form annotations through the property-name constants. Because @Id sits on a
 * getter, JPA uses property access: columns come from the getters, and the ValueNameRetrievable
 * methods are marked @Transient to keep them out of the mapping. Those methods let generic lists
 * treat a row as value sifra, name opis and internal description interniOpis.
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

/**
 * The persistent class for the NNTIPP database table.
 */
@Entity
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nntipp.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = Nntipp.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = Nntipp.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30) }) })
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nntipp.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntipp.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntipp.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD) }) })
public class Nntipp implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
   
	// The class-level annotations name properties only through these strings, so each must stay
	// equal to the bean property name of its getter, for example "interniOpis" for getInterniOpis.
	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	
	private String sifra;
	private String opis;
	private String interniOpis; 	// internal description
	
    public Nntipp() {
        // required no-args constructor
    }

    @Id
	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	// Only this property gets an explicit column name; sifra and opis take JPA's default names,
	// derived from their property names.
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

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
