/*
 * JPA entity for the RIGHTS table, whose rows hold nothing but a composite key of user and right.
 * It carries named queries that count or load a user's rows. Callers look the queries up through
 * the public name constants, so the constant and the annotation must keep the same string.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name="RIGHTS")
@NamedQueries({
	// JPQL COUNT returns a Long. The nuser-only forms cover every right of one user. The forms
	// that also take pravica match at most one row, since the two fields together form the key.
	@NamedQuery(name=Rights.QUERY_NAME_COUNT_BY_NUSER_AND_PRAVICA, query="SELECT COUNT(R.id.nuser) FROM Rights R "
			+ "WHERE R.id.nuser = :nuser AND R.id.pravica = :pravica"),
	@NamedQuery(name=Rights.QUERY_NAME_COUNT_BY_NUSER, query="SELECT COUNT(R.id.nuser) FROM Rights R "
				+ "WHERE R.id.nuser = :nuser"),
	@NamedQuery(name=Rights.QUERY_NAME_GET_ALL_BY_NUSER, query="SELECT R FROM Rights R "
			+ "WHERE R.id.nuser = :nuser"),
	@NamedQuery(name=Rights.QUERY_NAME_GET_BY_NUSER_AND_PRAVICA, query="SELECT R FROM Rights R "
			+ "WHERE R.id.nuser = :nuser AND R.id.pravica = :pravica")
})
public class Rights implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_COUNT_BY_NUSER_AND_PRAVICA = "Rights.countByNuserAndPravica";
	public static final String QUERY_NAME_COUNT_BY_NUSER = "Rights.countByNuser";
	public static final String QUERY_NAME_GET_ALL_BY_NUSER = "Rights.getAllByNuser";
	public static final String QUERY_NAME_GET_BY_NUSER_AND_PRAVICA = "Rights.getByNuserAndPravica";

	// Both columns sit inside the embedded key, which is why the queries reach them as R.id.nuser
	// and R.id.pravica.
	private RightsPK id;

	public Rights() {
		super();
	}

	@EmbeddedId
	public RightsPK getId() {
		return id;
	}

	public void setId(RightsPK id) {
		this.id = id;
	}
}
