/*
 * Maps SALDKONT_KNJIZBE rows, each tied to a saldkont through the plain idSaldkont column. A named
 * query loads all rows that share one idSaldkont. Mapping uses property access, so the getters
 * carry the annotations and the ids come from a sequence one value at a time.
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
@Table(name = "SALDKONT_KNJIZBE")
@NamedQueries({
// Returns every row whose idSaldkont equals the bound Long, in no guaranteed order because the
// query has no ORDER BY. An id with no rows gives an empty list.
@NamedQuery(name = SaldkontKnjizbe.QUERY_NAME_GET_BY_ID_SALDKONT, query = "SELECT s FROM SaldkontKnjizbe s WHERE s.idSaldkont = :idSaldkont")
})
public class SaldkontKnjizbe implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "SaldkontKnjizbe.getByIdSaldkont";

	// These strings equal the Java property names, so they serve as attribute names in queries.
	// They must be changed together with the accessors.
	public static final String ID_SALD_KNJ = "idSaldKnj";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String KONTO = "konto";
	public static final String PC = "pc";
	public static final String ZNESEK = "znesek";
	
	private Long idSaldKnj;
	private Long idSaldkont;
	private Long konto;
	private String pc;
	private BigDecimal znesek;
	
	public SaldkontKnjizbe() {
		super();
	}

	@Id
    @SequenceGenerator(name="SALDKONT_KNJIZBE_IDSALDKNJ_GENERATOR", sequenceName = "SALDKONT_KNJIZBE_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SALDKONT_KNJIZBE_IDSALDKNJ_GENERATOR")
    @Column(name="ID_SALD_KNJ")
	public Long getIdSaldKnj() {
		return idSaldKnj;
	}

	public void setIdSaldKnj(Long idSaldKnj) {
		this.idSaldKnj = idSaldKnj;
	}
	
	@Column(name="ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	
	// konto, pc and znesek have no @Column and map to the provider's default column names for
	// those properties.
	public Long getKonto() {
		return konto;
	}

	public void setKonto(Long konto) {
		this.konto = konto;
	}
	
	public String getPc() {
		return pc;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}
	
	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}
}
