/*
 * Pairs a user name with a value name as an embeddable key, mapped through its getters to USERNAME
 * and VALUE_NAME. equals and hashCode read only these two fields and treat two nulls as equal, so
 * instances with the same pair are interchangeable as keys.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Composite key of POROCILA_USER_VALUE: the user and the name of the remembered report value.
 */
@Embeddable
public class PorocilaUserValuePK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String valueName;

	@Column(name = "USERNAME")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Column(name = "VALUE_NAME")
	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	/**
	 * The setters let both fields change, so changing a key that already sits in a hash-based
	 * collection leaves it in the wrong bucket.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PorocilaUserValuePK)) {
			return false;
		}
		PorocilaUserValuePK castOther = (PorocilaUserValuePK) other;
		return Objects.equals(username, castOther.username) && Objects.equals(valueName, castOther.valueName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(username, valueName);
	}
}
