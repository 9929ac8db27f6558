/*
 * Composite key for PLOVILA_OBRACUN made of id and idLastnika. equals and hashCode both use this
 * pair, so the provider can tell key instances apart. getCnt renders the pair as a delimited
 * string.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.CntRetrievable;

@Embeddable
public class PlovilaObracunPK implements Serializable, CntRetrievable {
	private static final long serialVersionUID = 1L;
	
	private Long id;
	private Long idLastnika;
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	/**
	 * Both fields must be non-null before equals or hashCode runs, because each method
	 * dereferences them directly.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof PlovilaObracunPK)) 
			return false;
		PlovilaObracunPK castOther = (PlovilaObracunPK) other;
		if(this.id.equals(castOther.id) && this.idLastnika.equals(castOther.idLastnika)){
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Example: id 1 and idLastnika 2 give (17*31+1)*31+2 = 16370.
		final int prime = 31;
		int hash = 17;
		hash = hash * prime + id.hashCode();
		hash = hash * prime + idLastnika.hashCode();
		return hash;
	}

	@Override
	@Transient
	public String getCnt() {
		// For id 1 and idLastnika 2 this returns 1#|ID#|2#|ID_LASTNIKA#|, with each value followed
		// by its column name.
		return new StringBuilder()
				.append(id).append("#|").append("ID").append("#|")
				.append(idLastnika).append("#|").append("ID_LASTNIKA").append("#|")
				.toString();
	}
}
