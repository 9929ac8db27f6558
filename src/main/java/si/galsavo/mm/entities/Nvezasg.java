/*
 * Maps an entity whose whole state is the three-part key NvezasgPK. Its table name defaults to the
 * entity name. Both named queries keep only keys whose vrsta is the literal 'S', and one of them
 * also narrows the result to a given sifStor.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries({
	@NamedQuery(name = Nvezasg.QUERY_NAME_GET_BY_SIFRA_STOR,
				query = "SELECT n FROM Nvezasg n where n.id.sifStor = :sifStor and n.id.vrsta = 'S'"),
	@NamedQuery(name = Nvezasg.QUERY_NAME_GET_ALL_FOR_SERVICES,
				query = "SELECT n FROM Nvezasg n where n.id.vrsta = 'S'")
})
public class Nvezasg implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_BY_SIFRA_STOR = "Nvezasg.getBySifraStor";
	public static final String QUERY_NAME_GET_ALL_FOR_SERVICES = "Nvezasg.getAllForServices";
	
	private NvezasgPK id;

	
	@EmbeddedId
	public NvezasgPK getId() {
		return id;
	}

	public void setId(NvezasgPK id) {
		this.id = id;
	}
}
