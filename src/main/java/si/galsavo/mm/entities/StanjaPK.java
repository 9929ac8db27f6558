/*
 * An embeddable composite key made of idDn and sifra. equals and hashCode both use the two parts,
 * so keys with the same values match in maps and in the persistence context. getCnt renders the
 * key as delimited text.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.CntRetrievable;

@Embeddable
public class StanjaPK implements Serializable, CntRetrievable {
	private static final long serialVersionUID = 1L;

	private Long idDn;
	private String sifra;

	@Column(name="ID_DN")
	public Long getIdDn() {
		return this.idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof StanjaPK)) {
			return false;
		}
		StanjaPK castOther = (StanjaPK) other;
		// Assumes both parts are set on this object; two keys are equal only when idDn and sifra
		// both match.
		if(this.idDn.equals(castOther.idDn) && this.sifra.equals(castOther.sifra)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 17;
		// For example, idDn 1L has hash code 1, giving 17*31+1 = 528, then 528*31 +
		// sifra.hashCode(). Equal keys therefore get equal hashes.
		hash = hash * prime + this.idDn.hashCode();
		hash = hash * prime + this.sifra.hashCode();

		return hash;
	}

	@Override
	@Transient
	public String getCnt() {
		// Each value is followed by its column label, and every piece ends with "#|". For example,
		// idDn 5 and sifra "A" give "5#|ID_DN#|A#|SIFRA#|". @Transient keeps this method out of
		// the key columns.
		return new StringBuilder()
				.append(idDn).append("#|")
				.append("ID_DN").append("#|")
				.append(sifra).append("#|")
				.append("SIFRA").append("#|")
				.toString();
	}
}
