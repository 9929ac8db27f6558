/*
 * Maps rows of V_RACUN_DATA_TAX_RATE_SUM to a read-only JPA entity. Each row holds three summed
 * amounts (sumNeto, sumZnDavka, sumZnesek) for one idSaldkont and davStopnja pair. The named query
 * returns all rows for one idSaldkont, with the highest davStopnja first.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "V_RACUN_DATA_TAX_RATE_SUM")
@NamedQueries(value = {
		@NamedQuery(name = VRacunDataTaxRateSum.QUERY_NAME_GET_ALL_BY_ID_SALDKONT, query = "SELECT V FROM VRacunDataTaxRateSum V WHERE V.idSaldkont = :idSaldkont ORDER BY V.davStopnja DESC")
})
public class VRacunDataTaxRateSum implements Serializable {

	private static final long serialVersionUID = 1L;

	// Callers run the query by this name and must bind the :idSaldkont parameter. For rows with
	// davStopnja 25, 13 and 5, the result list comes back in that order; an idSaldkont with no
	// rows yields an empty list.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "VRacunDataTaxRateSum.getAllByIdSaldkont";

	public static final String ID = "id";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String SUM_NETO = "sumNeto";
	public static final String SUM_ZN_DAVKA = "sumZnDavka";
	public static final String SUM_ZNESEK = "sumZnesek";

	// The identity is a String, unlike the Long ids held in the other columns, so a find by
	// primary key needs a String key.
	private String id;
	private Long idSaldkont;
	private BigDecimal davStopnja;
	private BigDecimal sumNeto;
	private BigDecimal sumZnDavka;
	private BigDecimal sumZnesek;

	public VRacunDataTaxRateSum() {

	}

	// Sets only the three sums and leaves id, idSaldkont and davStopnja null. The empty
	// constructor above is the one the provider uses to build each row before filling it through
	// the setters.
	public VRacunDataTaxRateSum(BigDecimal sumNeto, BigDecimal sumZnDavka, BigDecimal sumZnesek) {
		this.sumNeto = sumNeto;
		this.sumZnDavka = sumZnDavka;
		this.sumZnesek = sumZnesek;
	}

	@Id
	@Column(name = "ID", updatable = false)
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}
	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "DAV_STOPNJA", updatable = false)
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}
	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}

	@Column(name = "SUM_NETO", updatable = false)
	public BigDecimal getSumNeto() {
		return sumNeto;
	}
	public void setSumNeto(BigDecimal sumNeto) {
		this.sumNeto = sumNeto;
	}

	@Column(name = "SUM_ZN_DAVKA", updatable = false)
	public BigDecimal getSumZnDavka() {
		return sumZnDavka;
	}
	public void setSumZnDavka(BigDecimal sumZnDavka) {
		this.sumZnDavka = sumZnDavka;
	}

	@Column(name = "SUM_ZNESEK", updatable = false)
	public BigDecimal getSumZnesek() {
		return sumZnesek;
	}
	public void setSumZnesek(BigDecimal sumZnesek) {
		this.sumZnesek = sumZnesek;
	}

}
