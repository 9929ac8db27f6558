/*
 * Maps MEMB_OBLIGATIONS rows, each recording a sifraObveznosti for an idKupca with an akt flag. It
 * declares a single query that returns the akt Y rows of one idKupca.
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
@Table(name = "MEMB_OBLIGATIONS")
@NamedQueries({
	// Rows whose akt is N or null are excluded, because the comparison with 'Y' matches only Y.
	@NamedQuery(name = MembObligation.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA,
		query = "SELECT M FROM MembObligation M " + 
				"WHERE M.idKupca = :idKupca " +
				"AND M.akt = 'Y'")
})
public class MembObligation implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA = "MembObligation.getAllActiveByIdKupca";
	
	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String ID_KUPCA = "idKupca";
	public static final String SIFRA_OBVEZNOSTI = "sifraObveznosti";

	private Long id;
	private String akt;
	private Long idKupca;
	private String sifraObveznosti;
	
	// No constructor is written, so JPA uses the implicit no-argument one. Ids come from
	// MEMB_OBLIGATIONS_SEQ, one per insert.
	@Id
	@SequenceGenerator(name = "MEMB_OBLIGATIONS_ID_GENERATOR", sequenceName = "MEMB_OBLIGATIONS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MEMB_OBLIGATIONS_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// akt has no @Column, so it maps to the default column name taken from the property, which the
	// query refers to as M.akt.
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name="SIFRA_OBVEZNOSTI")
	public String getSifraObveznosti() {
		return sifraObveznosti;
	}

	public void setSifraObveznosti(String sifraObveznosti) {
		this.sifraObveznosti = sifraObveznosti;
	}

}
