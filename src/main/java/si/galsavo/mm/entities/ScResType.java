/*
 * Persisted resource types, rows of SC_RESTYPE, each with a display name and an internal name,
 * listed and edited through the table and form layouts declared on the class. The four seeded ids
 * 1 to 4 are tied to one-letter codes. getResTypeCode turns an id into its code, and
 * getResourceClass turns that code into the concrete ScResource subclass to use, so id 1 leads to
 * code R and ScRoomResource. Equality and hashing both rest on name and id.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "SC_RESTYPE")
@NamedQueries({
	// countAll and findAll cover the whole table, with findAll sorted by name; findByName matches
	// the name exactly.
	@NamedQuery(name="ScResType.countAll", query="SELECT COUNT(s) FROM ScResType s"),
	@NamedQuery(name="ScResType.findAll", query="SELECT s FROM ScResType s ORDER BY s.name"),
	@NamedQuery(name="ScResType.findByName", query="SELECT s FROM ScResType s WHERE s.name = :name")})
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_RESTYPE_SEQ", allocationSize=1)
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = ScResType.NAME, captionKey = "DESCRIPTION_NS", position = 10, widthPoints = 250),
				@TableProperties(propertyId = ScResType.INTERNAL_NAME, captionKey = "INTERNAL_DESCRIPTION", position = 20, widthPoints = 250)})})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = ScResType.NAME, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
				@FormProperties(propertyId = ScResType.INTERNAL_NAME, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)})})
public class ScResType extends ScBaseEntity implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = -2948235989809492358L;

	// Ids of the predefined types; isPredefined and getResTypeCode compare stored ids against
	// these.
	public static final long RESTYPEID_ROOM = 1;
	public static final long RESTYPEID_BOAT = 2;
	public static final long RESTYPEID_INSTRUCTOR = 3;
	public static final long RESTYPEID_CUSTOM = 4;

	// One-letter code for each type; the room code R equals the discriminator value on
	// ScRoomResource, and getResourceClass switches on these values.
	public static final String RESTYPECODE_ROOM = "R";
	public static final String RESTYPECODE_BOAT = "B";
	public static final String RESTYPECODE_INSTRUCTOR = "I";
	public static final String RESTYPECODE_CUSTOM = "C";

	// Property ids named in the table and form annotations above, so renaming a getter must be
	// mirrored here.
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String INTERNAL_NAME = "internalName";

	private String name;
	private String internalName;

	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Column(name="INTERNAL_NAME")
	public String getInternalName() {
		return internalName;
	}
	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}

	// True only for a non-null id not above RESTYPEID_CUSTOM: id 3 gives true, id 5 gives false,
	// and an unsaved entity with a null id gives false.
	@Transient
	public boolean isPredefined(){
		if(getId() != null && getId().compareTo(RESTYPEID_CUSTOM) <= 0){
			return true;
		}
		return false;
	}

	// The entity itself is the value, so a selection made through ValueNameRetrievable yields the
	// ScResType object rather than its id.
	@Override
	@Transient
	public Object getValue() {
		return this;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getInternalName();
	}

	// The null id is tested first so the comparisons below never see null; ids 1, 2 and 3 give R,
	// B and I, and any other id, including 4 and ids of user-made types, falls back to C.
	@Transient
	public String getResTypeCode(){
		if(getId() == null){
			return RESTYPECODE_CUSTOM;
		} else if(getId() == RESTYPEID_ROOM){
			return RESTYPECODE_ROOM;
		} else if(getId() == RESTYPEID_BOAT){
			return RESTYPECODE_BOAT;
		} else if(getId() == RESTYPEID_INSTRUCTOR){
			return RESTYPECODE_INSTRUCTOR;
		} else {
			return RESTYPECODE_CUSTOM;
		}
	}

	// Maps the code to the subclass whose rows belong to this type, e.g. id 2 gives B and then
	// ScBoatResource; every custom type shares ScCustomResource.
	@Transient
	public Class<? extends ScResource> getResourceClass(){
		switch(getResTypeCode()){
			case RESTYPECODE_ROOM: return ScRoomResource.class;
			case RESTYPECODE_BOAT: return ScBoatResource.class;
			case RESTYPECODE_INSTRUCTOR: return ScInstructorResource.class;
			case RESTYPECODE_CUSTOM: return ScCustomResource.class;
		}
		return null;
	}

	// Instances match only when their runtime classes are identical and both name and id are
	// equal, so two unsaved types with the same name and null ids count as equal.
	@Override
	public boolean equals(Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		if (obj.getClass() != getClass()) {
			return false;
		}
		ScResType rhs = (ScResType) obj;
		return new EqualsBuilder()
						.append(this.name, rhs.getName())
						.append(this.getId(), rhs.getId())
						.isEquals();
	}

	// Built from the same name and id as equals, so equal objects hash alike; changing the name or
	// assigning the id after insertion into a hash set changes the hash.
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
						.append(this.name)
						.append(this.getId())
						.toHashCode();
	}

}
