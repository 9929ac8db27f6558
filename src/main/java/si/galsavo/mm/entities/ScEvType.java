/*
 * JPA entity for an event type row in SC_EVTYPE, holding a display name, an internal name and a
 * set of resource type ids that forms edit but JPA does not map. The TableProperties and
 * FormProperties annotations on the getters drive the generated list and form, and the named
 * queries bind their name parameter through the NAME constant.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.LinkedHashSet;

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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "SC_EVTYPE")
@NamedQueries({
	// findByName matches the name exactly; findAll returns types sorted by name.
	@NamedQuery(name = "ScEvType.countAll", 
				query = "SELECT COUNT(e) FROM ScEvType e"),
	@NamedQuery(name = "ScEvType.findByName", 
				query = "SELECT e FROM ScEvType e "
						+ "WHERE e.name = :" + ScEvType.NAME),
	@NamedQuery(name = "ScEvType.findAll", 
				query = "SELECT e FROM ScEvType e "
						+ "ORDER BY e.name")
})
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_EVTYPE_SEQ", allocationSize = 1)
public class ScEvType extends ScBaseEntity implements Serializable, ValueNameRetrievable{

	private static final long serialVersionUID = -2207807047931977382L;
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String INTERNAL_NAME = "internalName";
	public static final String RES_TYPES = "resTypes";
	
	private String name;
	private String internalName;
	
	// Starts as an empty set rather than null; LinkedHashSet keeps the ids in the order they were
	// added.
	private LinkedHashSet<Long> resTypes = new LinkedHashSet<>();
	
	@Override
	@TableProperties(captionKey = "TYPE_NAME", position = 10, widthPoints = 300)
	@FormProperties(captionKey = "TYPE_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 350)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "INTERNAL_NAME")
	@TableProperties(captionKey = "DESCRIPTION_NS", position = 20, widthPoints = 300)
	@FormProperties(captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD, widthPoints = 350)
	public String getInternalName() {
		return internalName;
	}
	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}
	
	// Transient, so JPA neither loads nor saves these ids; the form offers ScResType beans as a
	// vertical multi-select option group keyed by their Long id property.
	@Transient
	@FormProperties(captionKey = "STC_RESOURCE_TYPES", fieldType = FieldType.OPTION_GROUP, beanClass = ScResType.class, beanIdClass = Long.class, beanPropertyId = "id", 
					orientationType = OrientationType.VERTICAL, multiselectable = true)
	public LinkedHashSet<Long> getResTypes() {
		return resTypes;
	}
	public void setResTypes(LinkedHashSet<Long> resTypes) {
		this.resTypes = resTypes;
	}
	
	@Transient
	public boolean isPredefined() {
		// Any id up to 5 counts as predefined: id 5 gives true, id 6 gives false, and an unsaved
		// type with a null id gives false.
		if (getId() != null && getId().compareTo(5L) <= 0) {
			return true;
		}
		return false;
	}
	
	@Override
	@Transient
	public Object getValue() {
		// Returns the id rather than the entity as the value, while ScEvSub returns itself.
		return getId();
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getInternalName();
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		final ScEvType rhs = (ScEvType) obj;
		// Only name and id decide equality; internalName and resTypes are ignored, and hashCode
		// uses the same two fields.
		return new EqualsBuilder().append(name, rhs.getName()).append(getId(), rhs.getId()).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(name).append(getId()).toHashCode();
	}
}
