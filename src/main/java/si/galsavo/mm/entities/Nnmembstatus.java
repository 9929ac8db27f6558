/*
 * Maps a lookup row keyed by the string sifra, with opis, interniOpis and a member string, in a
 * table named after the entity. Besides the JPA mapping, it carries two annotation sets, both with
 * the id default, that describe the same four properties for a table view and an edit form. Both
 * sets refer to properties through the string constants below. ValueNameRetrievable is served by
 * sifra, opis and interniOpis through @Transient getters.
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
 * The table set gives sifra, opis, interniOpis and member the positions 10 to 40 and their caption
 * keys. The form set repeats the caption keys, makes the first three text fields, and makes member
 * a check box declared with String as its map class and Y and N as its true and false values.
 */
@Entity
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nnmembstatus.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = Nnmembstatus.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = Nnmembstatus.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = Nnmembstatus.MEMBER, captionKey = "MEMBER_NS", position = 40) }) })

@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nnmembstatus.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnmembstatus.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnmembstatus.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnmembstatus.MEMBER, captionKey = "MEMBER_NS", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }) }) })
public class Nnmembstatus implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	// The annotations above use these names as propertyId, so each must stay equal to the
	// getter-derived property name.
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String MEMBER = "member";

	private String sifra;
	private String interniOpis;
	private String opis;
	private String member;

	public Nnmembstatus() {
		super();
	}

	@Id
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

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	// member is a plain String, so nothing here limits it to the Y and N values the form declares.
	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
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
