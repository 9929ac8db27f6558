/*
 * JPA entity over the V_RIGHTS table, linking a user value to a right value. It declares named
 * queries that count rows per user, or per user and right, and that list all rows for a user.
 * Parameter names are built from the string constants, so callers bind them with the same
 * constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "V_RIGHTS")
@NamedQueries({
	// COUNT yields a Long, and zero means the user has no matching row. Renaming NUSER or PRAVICA
	// renames the query parameters too.
	@NamedQuery(name = VRights.QUERY_NAME_COUNT_BY_NUSER_AND_PRAVICA, query = "SELECT COUNT(R.nuser) FROM VRights R WHERE R.nuser = :" + VRights.NUSER + " AND R.pravica = :" + VRights.PRAVICA + ""),
	@NamedQuery(name = VRights.QUERY_NAME_COUNT_BY_NUSER, query = "SELECT COUNT(R.nuser) FROM VRights R WHERE R.nuser = :" + VRights.NUSER + ""),
	@NamedQuery(name = VRights.QUERY_NAME_GET_ALL_BY_NUSER, query = "SELECT R FROM VRights R WHERE R.nuser = :" + VRights.NUSER + ""),
})
public class VRights implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_COUNT_BY_NUSER_AND_PRAVICA = "VRights.countByNuserAndPravica";
	public static final String QUERY_NAME_COUNT_BY_NUSER = "VRights.countByNuser";
	public static final String QUERY_NAME_GET_ALL_BY_NUSER = "VRights.getAllByNuser";
	
	public static final String ID = "id";
	public static final String NUSER = "nuser";
	public static final String PRAVICA = "pravica";
	
	private String id;
	private String nuser;
	private String pravica;
	
	// The id string alone identifies a row, and a user with several rights appears in several
	// rows.
	@Id
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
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
	
}
