/*
 * Composite key embedded in Nvezasg, compared by value across vrsta, sifGrupe and sifStor.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class NvezasgPK implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String vrsta;
	private String sifGrupe;
	private String sifStor;
	
	
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}
	
	@Column(name="SIF_GRUPE")
	public String getSifGrupe() {
		return sifGrupe;
	}

	public void setSifGrupe(String sifGrupe) {
		this.sifGrupe = sifGrupe;
	}

	@Column(name="SIF_STOR")
	public String getSifStor() {
		return sifStor;
	}

	public void setSifStor(String sifStor) {
		this.sifStor = sifStor;
	}

	/**
	 * All three fields must be non-null before equals or hashCode runs, because each one is
	 * dereferenced directly.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof NvezasgPK)) {
			return false;
		}
		NvezasgPK castOther = (NvezasgPK) other;
		return vrsta.equals(castOther.vrsta) && sifGrupe.equals(castOther.sifGrupe) && sifStor.equals(castOther.sifStor);
	}

	@Override
	public int hashCode() {
		// Folds the three field hashes in order, starting from 17. For vrsta "S" the first step
		// gives 17*31 + 83 = 610. Keys that are equal always hash alike, because both methods use
		// the same three String values.
		final int prime = 31;
		int hash = 17;
		hash = hash * prime + vrsta.hashCode();
		hash = hash * prime + sifGrupe.hashCode();
		hash = hash * prime + sifStor.hashCode();
		return hash;
	}
}
