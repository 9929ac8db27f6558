/*
 * Maps rows of V_PRIVEZI, keyed by idPrivez, holding a per-privez limit and the counts zasedeno
 * and pzasedeno. One named query looks a row up by idPrivez.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "V_PRIVEZI")
@NamedQueries({
	// idPrivez is the @Id, so the provider treats it as unique and this query yields at most one
	// distinct entity.
	@NamedQuery(name = VPrivezi.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ, query = "SELECT v FROM VPrivezi v WHERE v.idPrivez = :idPrivez")
})
public class VPrivezi implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ = "VPrivezi.findByIdPrivez";

	private Long idPrivez;
	private Long limit;
	private String nPriveza;
	private String objekt;
	private Long pzasedeno;
	private Long zasedeno;

	@Id
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// LIMIT is a reserved word in SQL, so the name is quoted to pass it as a delimited identifier.
	// Quoting also makes the name match its exact case on databases that fold unquoted names.
	@Column(name = "\"LIMIT\"")
	public Long getLimit() {
		return limit;
	}

	public void setLimit(Long limit) {
		this.limit = limit;
	}

	@Column(name = "N_PRIVEZA")
	public String getNPriveza() {
		return nPriveza;
	}

	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	public String getObjekt() {
		return objekt;
	}

	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}

	public Long getPzasedeno() {
		return pzasedeno;
	}

	public void setPzasedeno(Long pzasedeno) {
		this.pzasedeno = pzasedeno;
	}

	public Long getZasedeno() {
		return zasedeno;
	}

	public void setZasedeno(Long zasedeno) {
		this.zasedeno = zasedeno;
	}

}
