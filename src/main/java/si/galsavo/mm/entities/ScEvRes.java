/*
 * Links a resource type (ScResType) to an event type (ScEvType) as one row of SC_EVRES, with both
 * relations loaded eagerly. The named query lists every link for an event type by its id. The
 * transient getters expose the two type names for display. For ValueNameRetrievable it uses the
 * resource type's name and internal description and returns itself as the value.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "SC_EVRES")
@NamedQueries({
	// The parameter is the event type's id, matching the EVTYPEID constant, not an ScEvType
	// instance.
	@NamedQuery(name = "ScEvRes.findByEvTypeId", query = "SELECT r FROM ScEvRes r WHERE r.scEvType.id = :scEvTypeId")})
@SequenceGenerator(name = ScBaseEntity.SC_GENERATOR, sequenceName = "SC_EVRES_SEQ", allocationSize = 1)
public class ScEvRes extends ScBaseEntity implements Serializable, ValueNameRetrievable{

	private static final long serialVersionUID = -241486454939042211L;

	public static final String ID = "id";
	public static final String RESTYPE = "scResType";
	public static final String EVTYPE = "scEvType";
	public static final String EVTYPEID = "scEvTypeId";
	
	public static final String RESTYPE_NAME = "resTypeName";
	public static final String EVTYPE_NAME = "evTypeName";
		
	private ScResType scResType;
	private ScEvType scEvType;
	
	// Neither join sets optional = false, so the mapping allows these columns to be null.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_RESTYPE_ID")
	public ScResType getScResType() {
		return scResType;
	}
	
	public void setScResType(ScResType scResType) {
		this.scResType = scResType;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_EVTYPE_ID")
	public ScEvType getScEvType() {
		return scEvType;
	}
	
	public void setScEvType(ScEvType scEvType) {
		this.scEvType = scEvType;
	}
	
	// getResTypeName, getName and getInternalDesc all read through scResType and need it to be
	// non-null. getEvTypeName needs scEvType to be non-null.
	@Transient
	public String getResTypeName() {
		return getScResType().getName();
	}
	
	@Transient
	public String getEvTypeName() {
		return getScEvType().getName();
	}
	
	@Transient
    @Override
    public Object getValue() {
        return this;
    }
    
    @Transient
    @Override
    public String getName() {
        return getScResType().getName();
    }
    
    @Transient
    @Override
    public String getInternalDesc() {
    	return getScResType().getInternalDesc();
    }

	// Compares the two type references using their own equals, plus the id. The other object's
	// values are read through its getters.
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		if (obj.getClass() != getClass()) {
			return false;
		}
		
		ScEvRes rhs = (ScEvRes) obj;
		return new EqualsBuilder()
				.append(scResType, rhs.getScResType())
				.append(scEvType, rhs.getScEvType())
				.append(getId(), rhs.getId())
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(scResType)
				.append(scEvType)
				.append(getId())
				.toHashCode();
	}
    
}
