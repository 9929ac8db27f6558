/*
 * Maps RACUN_KLAVZ rows, each pairing an idSaldkont value with a sifraKlav code, onto a JPA entity
 * whose key comes from a database sequence. The single named query loads every row for one
 * idSaldkont, and the string constants give other code the property names without literals.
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
@Table(name = "RACUN_KLAVZ")
@NamedQueries({
	// Binds the named parameter idSaldkont; nothing here makes that column unique, so the result
	// can hold several rows.
	@NamedQuery(name = RacunKlavz.QUERY_NAME_GET_BY_ID_SALDKONT, 
		query = "SELECT S FROM RacunKlavz S WHERE S.idSaldkont = :idSaldkont")
})
public class RacunKlavz implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "RacunKlavz.GetByIdSaldkont";
	
	public static final String ID_RN_KLAVZ = "idRnKlavz";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String SIFRA_KLAV = "sifraKlav";
	
	private Long idRnKlavz;
	private Long idSaldkont;
	private String sifraKlav;
	
	public RacunKlavz() {
	}

	// Leaves idRnKlavz null so the sequence generator fills it when the entity is persisted.
	public RacunKlavz(Long idSaldkont, String sifraKlav) {
		this.idSaldkont = idSaldkont;
		this.sifraKlav = sifraKlav;
	}

	// Annotations sit on getters, so JPA uses property access; allocationSize 1 fetches one
	// RACUN_KLAVZ_SEQ value per insert.
	@Id
	@SequenceGenerator(name = "RACUN_KLAVZ_IDRNKLAVZ_GENERATOR", sequenceName = "RACUN_KLAVZ_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RACUN_KLAVZ_IDRNKLAVZ_GENERATOR")
	@Column(name = "ID_RN_KLAVZ")
	public Long getIdRnKlavz() {
		return idRnKlavz;
	}

	public void setIdRnKlavz(Long idRnKlavz) {
		this.idRnKlavz = idRnKlavz;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "SIFRA_KLAV")
	public String getSifraKlav() {
		return sifraKlav;
	}

	public void setSifraKlav(String sifraKlav) {
		this.sifraKlav = sifraKlav;
	}
	
	
}
