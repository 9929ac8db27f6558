/*
 * Maps each row of the PRIVEZI_ZASEDENOST table to a JPA entity holding a date and three Long
 * identifiers, and defines one named query that loads every row for a given day. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * getter and setter pairs.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the PRIVEZI_ZASEDENOST database table.
 * 
 */
@Entity
@Table(name="PRIVEZI_ZASEDENOST")
@NamedQueries({
	// Callers look this query up through QUERY_NAME_GET_ALL_BY_DATE and must bind :date. TRUNC is
	// applied to the stored datum before comparing, so a row matches on its day whatever time part
	// the column holds.
	@NamedQuery(name=PriveziZasedenost.QUERY_NAME_GET_ALL_BY_DATE, query="SELECT p FROM PriveziZasedenost p WHERE TRUNC(p.datum) = :date")
	
})
public class PriveziZasedenost implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_DATE = "PriveziZasedenost.findAllByDate";
	
	private Long idPriveziZasedenost;
	private LocalDate datum;
	private Long idPlovila;
	private Long idPogodbe;
	private Long idPrivez;

	public PriveziZasedenost() {
    }
    
	// Because @Id is on this getter, the whole entity uses property access. allocationSize = 1
	// makes the provider take one value from PRIVEZI_ZASEDENOST_SEQ per insert instead of
	// reserving a block of values in memory.
	@Id
	@SequenceGenerator(name = "PRIVEZI_ZASEDENOST_IDPRIVEZIZASEDENOST_GENERATOR", sequenceName = "PRIVEZI_ZASEDENOST_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRIVEZI_ZASEDENOST_IDPRIVEZIZASEDENOST_GENERATOR")
	@Column(name="ID_PRIVEZI_ZASEDENOST")
	public Long getIdPriveziZasedenost() {
		return idPriveziZasedenost;
	}
	
	public void setIdPriveziZasedenost(Long idPriveziZasedenost) {
		this.idPriveziZasedenost = idPriveziZasedenost;
	}
	
	// With no @Column here, datum maps to the default column name derived from the property name.
	public LocalDate getDatum() {
		return datum;
	}
	
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}
	
	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}
	
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Column(name="ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}
	
	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}
	
	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

}
