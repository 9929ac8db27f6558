/*
 * Maps table SALDKONT_AUTOPAY_IZPISKI, where each row ties one SaldkontAutopay, through
 * idSaldkontAutopay, to one idSaldkontIzpisek and carries two BigDecimal amounts. Both links are
 * plain Long columns, not relationships, so the provider neither checks nor follows them. The
 * named query here and the join query on SaldkontAutopay find rows by comparing these ids.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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
@Table(name="SALDKONT_AUTOPAY_IZPISKI")
@NamedQueries({
	// Both :id and :idizpisek must be bound. Nothing in this mapping makes the pair unique, so the
	// query yields a list, and getSingleResult throws NonUniqueResultException when two rows share
	// the pair.
	@NamedQuery(name=SaldkontAutopayIzpiski.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_AUTOPAY_AND_ID_SALDKONT_IZPISEK,query = "SELECT B FROM SaldkontAutopayIzpiski B WHERE B.idSaldkontAutopay = :id AND B.idSaldkontIzpisek = :idizpisek")
})
public class SaldkontAutopayIzpiski implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_AUTOPAY_AND_ID_SALDKONT_IZPISEK = "SaldkontAutopayIzpiski.getAutopayIzpiskiByAutopayIdAndIzpisekId";
	

	private Long idSaldkontApIzpiski;
	private Long idSaldkontAutopay;
	private Long idSaldkontIzpisek;
	private BigDecimal znesek;
	private BigDecimal znesekZapiranja;
	
	public SaldkontAutopayIzpiski() {
		//NO ARGUMENTS CONSTRUCTOR
	}

	// Takes one value from SALDKONT_AUTOPAY_IZPISKI_SEQ per insert because allocationSize is 1;
	// the id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "SALDKONT_AUTOPAY_IZPISKI_IDSALDKONTAPIZPISKI_GENERATOR", sequenceName = "SALDKONT_AUTOPAY_IZPISKI_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SALDKONT_AUTOPAY_IZPISKI_IDSALDKONTAPIZPISKI_GENERATOR")
	@Column(name="ID_SALDKONT_AP_IZPISKI")
	public Long getIdSaldkontApIzpiski() {
		return idSaldkontApIzpiski;
	}

	public void setIdSaldkontApIzpiski(Long idSaldkontApIzpiski) {
		this.idSaldkontApIzpiski = idSaldkontApIzpiski;
	}
	
	@Column(name="ID_SALDKONT_AUTOPAY")
	public Long getIdSaldkontAutopay() {
		return idSaldkontAutopay;
	}

	public void setIdSaldkontAutopay(Long idSaldkontAutopay) {
		this.idSaldkontAutopay = idSaldkontAutopay;
	}

	@Column(name="ID_SALDKONT_IZPISEK")
	public Long getIdSaldkontIzpisek() {
		return idSaldkontIzpisek;
	}

	public void setIdSaldkontIzpisek(Long idSaldkontIzpisek) {
		this.idSaldkontIzpisek = idSaldkontIzpisek;
	}

	// znesek has no @Column and maps to the default column named after the property; BigDecimal
	// keeps the exact decimal scale of the stored amount, which double would not.
	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name="ZNESEK_ZAPIRANJA")
	public BigDecimal getZnesekZapiranja() {
		return znesekZapiranja;
	}

	public void setZnesekZapiranja(BigDecimal znesekZapiranja) {
		this.znesekZapiranja = znesekZapiranja;
	}
	
}
