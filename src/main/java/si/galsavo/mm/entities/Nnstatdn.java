/*
 * Maps a status code-list row as a JPA entity keyed by sifra, and uses the common table and form
 * annotations to describe how generic screens show and edit it. The table set named default lists
 * opis, interniOpis and sort at positions 10, 20 and 30. The form set also lets the user enter
 * sifra and toggle active as a check box. Lookups reach the row through ValueNameRetrievable, and
 * a transient newEntry flag travels with the object without being stored.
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
 * The active form field is a check box bound to a String property, with Y as its true value and N
 * as its false value. sifra and active appear only in the form and not in the table set.
 */
@Entity
@TablePropertiesSets(tablePropertiesSets = 
                {@TablePropertiesSet(id = "default", tableProperties = 
                    {@TableProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", position = 10),
                     @TableProperties(propertyId = "interniOpis", captionKey = "INTERNAL_DESCRIPTION", position = 20),
                     @TableProperties(propertyId = "sort", captionKey = "SORT_NS", position = 30)})})
@FormPropertiesSets(formPropertiesSets = 
                {@FormPropertiesSet(id = "default", formProperties = 
                    {@FormProperties(propertyId = "sifra", captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
                     @FormProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
                     @FormProperties(propertyId = "interniOpis", captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
                     @FormProperties(propertyId = "sort", captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
                     @FormProperties(propertyId = "active", captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
                                     checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})})})

public class Nnstatdn implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SORT = "sort";
	// These constants match the propertyId strings in the annotations above, so renaming a
	// property means changing both places.
	public static final String ACTIVE = "active";
	
	private String sifra;
	private String interniOpis;
	private String opis;
	// Because sort is an Integer, a row may have no sort value and this field stays null.
	private Integer sort;
	private String active;
	// newEntry is not persisted because its getter is @Transient. The flag lives only in memory,
	// is set through setNewEntry and is gone once the row is loaded again.
	private boolean newEntry;

	@Id
	public String getSifra() {
		return sifra;
	}
	
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	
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
	
	@Column(name="SORT")
	public Integer getSort() {
		return sort;
	}
	
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	@Column(name="ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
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
	
	@Transient
	public boolean isNewEntry() {
		return newEntry;
	}
	
	public void setNewEntry(boolean newEntry) {
		this.newEntry = newEntry;
	}
}
