package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * The persistent class for the DUAL database table.
 * 
 */
@Entity
public class Dual implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dummy;

	public Dual() {
		//Empty constructor
	}

	/**
	 * DUMMY serves as the id only because every entity must declare one.
	 */
	@Id
	@Column(name="DUMMY")
	public String getDummy() {
		return dummy;
	}

	public void setDummy(String dummy) {
		this.dummy = dummy;
	}
}
