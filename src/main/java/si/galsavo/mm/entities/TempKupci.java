/*
 * JPA maps TEMP_KUPCI rows keyed by idKupca, each holding a username and a password string. The
 * only named query reads every row, with no filter and no order.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * User names and passwords loaded for owners, to be set as their portal credentials.
 */
@Entity
@Table(name = "TEMP_KUPCI")
@NamedQueries({
	@NamedQuery(name = TempKupci.QUERY_NAME_GET_ALL, query = "SELECT T FROM TempKupci T")
})
public class TempKupci implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "TempKupci.getAll";

	public static final String ID_KUPCA = "idKupca";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";

	private Long idKupca;
	private String username;
	private String password;

	public TempKupci() {
	}

	// The key has no generator, so idKupca must be set before a row is persisted.
	@Id
	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "USERNAME")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Column(name = "PASSWORD")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
