/*
 * Maps a parent–child link between two users, stored as a pair of Nuser ids with its own
 * sequence-generated key. Its named queries check whether a given pair exists. They also join to
 * Nuser to list either the child users of one parent or the parent users of one child, each sorted
 * by the Nuser user field.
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

@Entity
@NamedQueries({ 
		// The first query returns link rows; the other two select N and so return Nuser entities,
		// not Subuser, and their results must be read as Nuser.
		@NamedQuery(name = Subuser.QUERY_NAME_GET_ALL_BY_ID_PARENT_AND_CHILD_USER,
				query = "SELECT S FROM Subuser S WHERE S.idParentUser = :idParentUser AND S.idChildUser = :idChildUser"),
		@NamedQuery(name = Subuser.QUERY_NAME_GET_ALL_CHILD_USERS_BY_ID_PARENT_USER,
				query = "SELECT N FROM Nuser N, Subuser S WHERE S.idChildUser = N.id AND S.idParentUser = :idParentUser ORDER BY N.user ASC"),
		@NamedQuery(name = Subuser.QUERY_NAME_GET_ALL_PARENT_USERS_BY_ID_CHILD_USER,
				query = "SELECT N FROM Nuser N, Subuser S WHERE S.idParentUser = N.id AND S.idChildUser = :idChildUser ORDER BY N.user ASC")
})

public class Subuser implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_ID_PARENT_AND_CHILD_USER = "Subuser.getAllByIdParentAndChildUser";
	public static final String QUERY_NAME_GET_ALL_CHILD_USERS_BY_ID_PARENT_USER = "Subuser.getAllChildUsersByIdParentUser";
	public static final String QUERY_NAME_GET_ALL_PARENT_USERS_BY_ID_CHILD_USER = "Subuser.getAllParentUsersByIdChildUser";

	// Property names matching the getters, for code that refers to attributes by string.
	public static final String ID_SUBUSER = "idSubuser";
	public static final String ID_CHILD_USER = "idChildUser";
	public static final String ID_PARENT_USER = "idParentUser";

	private Long idSubuser;
	private Long idChildUser;
	private Long idParentUser;
	
	public Subuser() {}
	
	// Leaves idSubuser null so the sequence assigns it when the entity is persisted.
	public Subuser(Long idParentUser, Long idChildUser) {
		this.idParentUser = idParentUser;
		this.idChildUser = idChildUser;
	}

	// allocationSize=1 makes each insert take the next SUBUSER_SEQ value instead of a preallocated
	// block.
	@Id
	@SequenceGenerator(name="SUBUSER_IDSUBUSER_GENERATOR", sequenceName="SUBUSER_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SUBUSER_IDSUBUSER_GENERATOR")
	@Column(name="ID_SUBUSER")
	public Long getIdSubuser() {
		return idSubuser;
	}

	public void setIdSubuser(Long idSubuser) {
		this.idSubuser = idSubuser;
	}

	@Column(name="ID_CHILD_USER")
	public Long getIdChildUser() {
		return idChildUser;
	}

	public void setIdChildUser(Long idChildUser) {
		this.idChildUser = idChildUser;
	}

	@Column(name="ID_PARENT_USER")
	public Long getIdParentUser() {
		return idParentUser;
	}

	public void setIdParentUser(Long idParentUser) {
		this.idParentUser = idParentUser;
	}


}
