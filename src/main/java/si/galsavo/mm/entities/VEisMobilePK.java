/*
 * Embeddable JPA composite key of grupa, leto, mesec and vrsta, equal and hashed on all four. For
 * the retrieval interfaces, getCnt joins each value with its label, getValue yields vrsta, and
 * getName and getInternalDesc return null.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.CntRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Embeddable
public class VEisMobilePK implements Serializable, ValueNameRetrievable, CntRetrievable {
	private static final long serialVersionUID = 1L;
	private String grupa;

	private Integer leto;

	private Integer mesec;

	private String vrsta;

	public String getGrupa() {
		return grupa;
	}

	public void setGrupa(String grupa) {
		this.grupa = grupa;
	}

	public Integer getLeto() {
		return leto;
	}

	public void setLeto(Integer leto) {
		this.leto = leto;
	}

	public Integer getMesec() {
		return mesec;
	}

	public void setMesec(Integer mesec) {
		this.mesec = mesec;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof VEisMobilePK))
			return false;
		VEisMobilePK castOther = (VEisMobilePK) other;
		// This key's four fields must be non-null, since equals is called on each; a null field on
		// the other key only gives false.
		return grupa.equals(castOther.grupa) && leto.equals(castOther.leto) && mesec.equals(castOther.mesec) && vrsta.equals(castOther.vrsta);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 17;
		// Fields are folded in the same order as in equals.
		hash = hash * prime + this.grupa.hashCode();
		hash = hash * prime + this.leto.hashCode();
		hash = hash * prime + this.mesec.hashCode();
		hash = hash * prime + this.vrsta.hashCode();

		return hash;
	}

	@Override
	@Transient
	public String getCnt() {
		// For example, grupa "A", leto 5, mesec 3 and vrsta "X" give
		// "A#|GRUPA#|5#|LETO#|3#|MESEC#|X#|VRSTA#|".
		return grupa + "#|" + "GRUPA" + "#|" + leto + "#|" + "LETO" + "#|" + mesec + "#|" + "MESEC" + "#|" + vrsta + "#|" + "VRSTA" + "#|";
	}

	@Override
	@Transient
	public Object getValue() {
		return this.vrsta;
	}

	@Transient
	@Override
	public String getName() {
		return null;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return null;
	}
}
