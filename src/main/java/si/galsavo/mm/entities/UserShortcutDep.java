/*
 * Persists one row per pairing of a user shortcut id with a department code in USER_SHORTCUT_DEP.
 * One named query loads these link rows for a given shortcut id; the other joins them to
 * Ndepartment where the stored code equals sifra and returns the Ndepartment entities themselves,
 * the same element type as the transient departments list on UserShortcut.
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
@Table(name = "USER_SHORTCUT_DEP")
@NamedQueries({
	@NamedQuery(name = UserShortcutDep.QUERY_NAME_GET_ALL_BY_ID_USER_SHORTCUT,
			query = "SELECT U FROM UserShortcutDep U WHERE U.idUserShortcut = :idUserShortcut"),
	@NamedQuery(name = UserShortcutDep.QUERY_NAME_GET_ALL_DEPARTMENTS_BY_ID_USER_SHORTCUT,
			query = "SELECT N FROM Ndepartment N, UserShortcutDep U WHERE U.department = N.sifra AND U.idUserShortcut = :idUserShortcut")
})
public class UserShortcutDep implements Serializable {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_USER_SHORTCUT = "UserShortcutDep.getAllByIdUserShortcut";
	public static final String QUERY_NAME_GET_ALL_DEPARTMENTS_BY_ID_USER_SHORTCUT = "UserShortcutDep.getAllDepartmentsByIdUserShortcut";

	private Long idUserShortcutDep;
	private Long idUserShortcut;
	private String department;

	// JPA needs a no-argument constructor to instantiate rows it reads.
	public UserShortcutDep() {
		super();
	}

	// Leaves idUserShortcutDep null so the sequence assigns it on persist.
	public UserShortcutDep(Long idUserShortcut, String department) {
		super();
		this.idUserShortcut = idUserShortcut;
		this.department = department;
	}

	// Property access again; allocationSize 1 draws one sequence value per insert.
	@Id
	@SequenceGenerator(name = "USER_SHORTCUT_DEP_IDUSERSHORTCUTDEP_GENERATOR", sequenceName = "USER_SHORTCUT_DEP_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "USER_SHORTCUT_DEP_IDUSERSHORTCUTDEP_GENERATOR")
	@Column(name = "ID_USER_SHORTCUT_DEP")
	public Long getIdUserShortcutDep() {
		return idUserShortcutDep;
	}

	public void setIdUserShortcutDep(Long idUserShortcutDep) {
		this.idUserShortcutDep = idUserShortcutDep;
	}

	@Column(name = "ID_USER_SHORTCUT")
	public Long getIdUserShortcut() {
		return idUserShortcut;
	}

	public void setIdUserShortcut(Long idUserShortcut) {
		this.idUserShortcut = idUserShortcut;
	}

	// Without @Column this maps to a column of the default name; the join query compares it with
	// Ndepartment.sifra.
	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

}
