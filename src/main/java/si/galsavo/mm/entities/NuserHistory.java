/*
 * Maps NUSER_HISTORY rows to an entity with a sequence-generated key and registers one named query
 * that lists a user's rows newest first. The mapping annotations sit on the getters, so the
 * provider reads and writes state through the accessor pairs.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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
@Table(name = "NUSER_HISTORY")
@NamedQueries({
	// Binds the parameter named username to the nuser property. Sorting by dateCreate descending
	// puts the latest row at index 0. Rows with equal timestamps come back in no set order.
	@NamedQuery(name = NuserHistory.QUERY_NAME_GET_ALL_BY_USER,
	query = "SELECT n FROM NuserHistory n WHERE n.nuser = :username ORDER BY n.dateCreate DESC")
})
public class NuserHistory implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_USER = "NuserHistory.getAllByUser";
	
	private Long nuserHistoryId;
	private String gesloHash;
	private String nuser;
	private String password;
	private String sol;
	private LocalDateTime dateCreate;
	

	// With allocationSize=1, each persisted row draws one NUSER_HISTORY_SEQ value, so ids follow
	// the sequence one to one.
	@Id
	@SequenceGenerator(name = "NUSER_HISTORY_NUSERHISTORYID_GENERATOR", sequenceName = "NUSER_HISTORY_SEQ", allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NUSER_HISTORY_NUSERHISTORYID_GENERATOR")
	@Column(name = "NUSER_HISTORY_ID")
	public Long getNuserHistoryId() {
		return nuserHistoryId;
	}

	public void setNuserHistoryId(Long nuserHistoryId) {
		this.nuserHistoryId = nuserHistoryId;
	}

	@Column(name = "GESLO_HASH")
	public String getGesloHash() {
		return gesloHash;
	}

	public void setGesloHash(String gesloHash) {
		this.gesloHash = gesloHash;
	}
	
	// The properties here without @Column (nuser, password and sol) map by JPA default to columns
	// named after the property.
	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSol() {
		return sol;
	}

	public void setSol(String sol) {
		this.sol = sol;
	}
	
	@Column(name = "DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

}
