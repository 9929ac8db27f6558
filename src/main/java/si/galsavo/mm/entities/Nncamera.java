/*
 * Nncamera is a JPA entity with a sequence-generated id, an active flag and a name. Its
 * annotations tell generic table and form builders to show the name in a "default" table set, and
 * to edit the name and the flag in a "default" form. The ValueNameRetrievable methods expose the
 * id as the value and the name as the display text.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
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
 * Both property sets are keyed "default". The form's checkbox maps its true and false states to
 * the strings "Y" and "N" stored in act.
 */
@Entity
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id="default", tableProperties = {
						@TableProperties(propertyId="name", captionKey="NAME_NS", position=10),
				}),
		})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id="default", formProperties = {
						@FormProperties(propertyId = "name", captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = "act", captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
				}),
		})
public class Nncamera implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// These constants equal the property ids named in the table and form annotations.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String NAME = "name";
	
	private Long id;
	private String act;
	private String name;
	
	// The JPA annotations sit on the getter, so every getter is mapped unless marked @Transient.
	// With allocationSize 1, each insert draws exactly one NNCAMERA_SEQ value.
	@Id
	@SequenceGenerator(name="NNCAMERA_ID_GENERATOR", sequenceName = "NNCAMERA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNCAMERA_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	// @Transient stops this getter from becoming a second mapped column. It only delegates to
	// getId.
	@Transient
	public Long getId_2() {
		return getId();
	}
	public void setId(Long id) {
		this.id = id;
	}
	// act holds the "Y"/"N" string bound by the form checkbox.
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	// The value handed to lists and selectors is the generated id, so an unsaved camera yields
	// null.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}
	// The internal description repeats the name because there is no separate column for it.
	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}

}
