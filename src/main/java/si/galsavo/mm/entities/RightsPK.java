/*
 * Embedded composite key of a RIGHTS row, made of a user and a right. Equality and hashing use
 * both fields, so JPA identity and hash-based collections treat two keys with the same pair as
 * one. It also provides the value and count-text views named by its two interfaces.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.CntRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Embeddable
public class RightsPK implements Serializable, ValueNameRetrievable, CntRetrievable {
	private static final long serialVersionUID = 1L;
	
	private String nuser;
	private String pravica;
	
	public RightsPK() {}
	
	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}
	
	public String getPravica() {
		return pravica;
	}
	
	public void setPravica(String pravica) {
		this.pravica = pravica;
	}
	
	/**
	 * Both nuser and pravica must be non-null on this instance, since they are dereferenced
	 * directly. A null field in the argument gives false.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof RightsPK)) {
			return false;
		}
		RightsPK castOther = (RightsPK) other;
		if(this.nuser.equals(castOther.nuser) && this.pravica.equals(castOther.pravica)) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Uses the same fields as equals. For example, nuser hash a and pravica hash b give (17*31 +
	 * a)*31 + b, with int overflow wrapping.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 17;
		hash = hash * prime + this.nuser.hashCode();
		hash = hash * prime + this.pravica.hashCode();
		return hash;
	}

	@Override
	@Transient
	public String getCnt() {
		// Joins values and labels with "#|". For example, nuser "ab" and pravica "X" give
		// "ab#|NUSER#|X#|PRAVICA#|", and a null field prints as "null".
		return new StringBuilder(String.valueOf(nuser)).append("#|").append("NUSER")
				.append("#|").append(pravica).append("#|")
				.append("PRAVICA").append("#|").toString();
	}

	@Override
	@Transient
	public String getName() {
		return null;
	}

	/**
	 * Exposes only the user part of the key, so two rights of the same user return the same value.
	 */
	@Override
	@Transient
	public Object getValue() {
		return nuser;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return null;
	}
}
