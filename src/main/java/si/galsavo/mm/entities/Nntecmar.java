/*
 * Maps a JPA entity whose whole state is a composite key, held as an embedded NntecmarPK.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class Nntecmar implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private NntecmarPK id;

	public Nntecmar() {
	}

	@EmbeddedId
	public NntecmarPK getId() {
		return this.id;
	}

	public void setId(NntecmarPK id) {
		this.id = id;
	}

}
