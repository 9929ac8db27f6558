/*
 * Embeddable composite key made of sifraSklopa and sifra. Equality and hashing use both fields,
 * while getValue exposes only sifra.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.CntRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Embeddable
public class MNnkategPK implements Serializable, ValueNameRetrievable, CntRetrievable {
	private static final long serialVersionUID = 1L;
	
	private String sifraSklopa;
	private String sifra;
	
	public MNnkategPK() {
	}	

	public MNnkategPK(String sifraSklopa, String sifra) {
		this.sifraSklopa = sifraSklopa;
		this.sifra = sifra;
	}

	@Column(name = "SIFRA_SKLOPA")
	public String getSifraSklopa() {
		return this.sifraSklopa;
	}
	public void setSifraSklopa(String sifraSklopa) {
		this.sifraSklopa = sifraSklopa;
	}
	
	public String getSifra() {
		return this.sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	/**
	 * The pattern-matching instanceof binds e only for MNnkategPK instances. Both fields must be
	 * non-null before equals or hashCode is called, or a NullPointerException follows.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof MNnkategPK e)) {
			return false;
		}
		return this.sifraSklopa.equals(e.sifraSklopa) && this.sifra.equals(e.sifra);
	}
	
	/**
	 * Combines the two field hashes in the same order equals compares them, so equal keys always
	 * hash alike.
	 */
	public int hashCode() {
		final int prime = 31;
		int hash = 17;
		hash = hash * prime + this.sifraSklopa.hashCode();
		hash = hash * prime + this.sifra.hashCode();
		return hash;
	}

	@Override
	@Transient
	public String getCnt() {
		// Interleaves each value with its column name, each followed by "#|". For example,
		// sifraSklopa "A" and sifra "B" give "A#|SIFRA_SKLOPA#|B#|SIFRA#|".
		return sifraSklopa + "#|" + "SIFRA_SKLOPA" + "#|" + sifra + "#|" + "SIFRA" + "#|";
	}

	@Override
	@Transient
	public String getName() {
		return null;
	}

	@Override
	@Transient
	public Object getValue() {
		return this.sifra;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return null;
	}
}
