/*
 * Mapped superclass for resources tied to one ScPlovila row through the PLOVILA_ID column, loaded
 * eagerly. Every ValueNameRetrievable name method resolves to the plovilo's getIme, or to an empty
 * string when no plovilo is set. Equality combines the plovilo's getId_2 with the resource's own
 * id.
 */
package si.galsavo.mm.entities;

import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@MappedSuperclass
public class ScPloviloResource extends ScResource implements ValueNameRetrievable {

	private static final long serialVersionUID = -1225338427651681282L;
	
	public static final String PLOVILA_ID = "plovilaId";
	public static final String PLOVILA = "scPlovila";
	public static final String NAME = "boatName";
	
	private ScPlovila scPlovila;
	
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="PLOVILA_ID")
	public ScPlovila getScPlovila() {
		return scPlovila;
	}
	public void setScPlovila(ScPlovila scPlovila) {
		this.scPlovila = scPlovila;
	}
	
	@Transient
	public String getBoatName() {
		// Never returns null: a resource without a plovilo reads as "", so getName,
		// getInternalDesc and getResourceName all yield "" too.
		return getScPlovila() != null ? getScPlovila().getIme() : "";
	}

	@Transient
	@Override
	public Object getValue() {
		return this;
	}
	
	@Transient
	@Override
	public String getName() {
		return getBoatName();
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return getName();
	}

	@Transient
	@Override
	public String getResourceName() {
		return getName();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		if (obj.getClass() != getClass()) {
			return false;
		}
		ScPloviloResource rhs = (ScPloviloResource) obj;
		// Two resources are equal when both the ScPlovila getId_2 and their own ids match. A missing
		// scPlovila counts as a null getId_2.
		return new EqualsBuilder()
				.append(plovilaId2(this.scPlovila), plovilaId2(rhs.getScPlovila()))
				.append(this.getId(), rhs.getId())
				.isEquals();
	}
	
	/**
	 * Hashes the same two values that equals compares, so equal resources hash alike. Changing the
	 * plovilo or the id after the object is in a hash-based collection changes its hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(plovilaId2(scPlovila))
				.append(getId())
				.toHashCode();
	}

	/**
	 * Null-safe accessor shared by equals and hashCode, so both treat a missing plovilo the same
	 * way.
	 */
	private static Object plovilaId2(ScPlovila plovilo) {
		return plovilo != null ? plovilo.getId_2() : null;
	}
}
