/*
 * Maps NNLOCATION_USERS, where each row pairs an nnlocation id with a user string, and offers a
 * named query returning every row for a given :nuser.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "NNLOCATION_USERS")
@NamedQueries({
	@NamedQuery(name = NnlocationUser.QUERY_NAME_GET_ALL_BY_USER, query = "SELECT NU FROM NnlocationUser NU WHERE NU.nuser = :nuser") })
public class NnlocationUser implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_USER = "NnlocationUser.getAllByUser";
	public static final String ID_LOCATION_USERS = "idLocationUsers";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NUSER = "nuser";

	private Long idLocationUsers;
	private Long nnlocationId;
	private String nuser;

	// JPA needs this no-argument constructor to build instances when loading rows.
	public NnlocationUser() {}

	// Leaves idLocationUsers null so the sequence generator assigns it when the row is persisted.
	public NnlocationUser(Long nnlocationId, String nuser) {
		this.nnlocationId = nnlocationId;
		this.nuser = nuser;
	}
	
	// allocationSize 1 makes the provider draw one NNLOCATION_USERS_SEQ value per new row; the id
	// maps to ID_LOCATION_USERS rather than a default name.
	@Id
	@SequenceGenerator(name = "NNLOCATION_USERS_IDLOCATIONUSERS_GENERATOR", sequenceName = "NNLOCATION_USERS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNLOCATION_USERS_IDLOCATIONUSERS_GENERATOR")
	@Column(name = "ID_LOCATION_USERS")
	public Long getIdLocationUsers() {
		return idLocationUsers;
	}
	
	public void setIdLocationUsers(Long idLocationUsers) {
		this.idLocationUsers = idLocationUsers;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}
	
}
