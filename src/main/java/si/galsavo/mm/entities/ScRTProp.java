/*
 * JPA entity for a named property row in SC_RTPROP tied to an ScResType, with an exclusiveOnly
 * flag kept as a raw "T"/"F" string. Its queries count the rows per type or overall, list them all
 * ordered by the type's name and then the property name, and look one up by type id and name. The
 * ValueNameRetrievable methods return the entity itself and its name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "SC_RTPROP")
@NamedQueries({
	@NamedQuery(name = "ScRTProp.countByResType", 
	query = "SELECT COUNT(s) FROM ScRTProp s WHERE s.scResType.id = :scResTypeId"),
	@NamedQuery(name = "ScRTProp.countAll", 
	query = "SELECT COUNT(s) FROM ScRTProp s"),
	@NamedQuery(name = "ScRTProp.findAll",
	query = "SELECT s FROM ScRTProp s ORDER BY s.scResType.name, s.name"),
	@NamedQuery(name = "ScRTProp.findByNameAndType",
	query = "SELECT s FROM ScRTProp s WHERE s.scResType.id = :scResTypeId AND s.name = :name")
})
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_RTPROP_SEQ", allocationSize=1)
public class ScRTProp extends ScBaseEntity implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String EXCLUSIVE_ONLY = "exclusiveOnly";
	
	public static final String RESTYPE_ID = "scResTypeId";
	public static final String RESTYPE = "scResType";
	
	// Defaults to "F". The string itself is exposed, and the check box declares "T" and "F" as its
	// true and false values, matching this default.
	private String exclusiveOnly = "F";
	private String name;
	private ScResType scResType;
	
	@TableProperties(captionKey = "STC_RESPROP_EXCLUSIVE_ONLY", position = 20, widthPoints = 100)
	@FormProperties(captionKey = "STC_RESPROP_EXCLUSIVE_ONLY", fieldType = FieldType.CHECK_BOX, widthPoints = 0, checkBoxTrueAndFalseValue = {"T", "F"})
	public String getExclusiveOnly() {
		return exclusiveOnly;
	}
	public void setExclusiveOnly(String exclusiveOnly) {
		this.exclusiveOnly = exclusiveOnly;
	}
	
	@Override
	@TableProperties(captionKey = "PROPERTY_NAME", position = 10, widthPoints = 250)
	@FormProperties(captionKey = "PROPERTY_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="SC_RESTYPE_ID")
	@FormProperties(captionKey = "STC_RESTYPE_NAME", fieldType = FieldType.COMBO_BOX, beanClass = ScResType.class, useBeanItemContainer = true)
	public ScResType getScResType() {
		return scResType;
	}
	public void setScResType(ScResType scResType) {
		this.scResType = scResType;
	}
	
	// Returns null and not "" when no type is set.
	@Transient
	@TableProperties(captionKey = "STC_RESTYPE_NAME", position = 20, widthPoints = 250)
	public String getResTypeName() {
		return scResType != null ? scResType.getName() : null;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return this;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}
}
