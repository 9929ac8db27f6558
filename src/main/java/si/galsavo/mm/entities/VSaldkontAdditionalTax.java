/*
 * Maps rows of V_SALDKONT_ADDITIONAL_TAX, each with a rate, a tax amount and a base amount, to a
 * JPA entity keyed by ID_SALDKONT, and declares named JPQL queries that load all rows or filter by
 * that key.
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

/**
 * The persistent class for the V_SALDKONT_ADDITIONAL_TAX database table.
 * 
 */
@Entity
@Table(name = "V_SALDKONT_ADDITIONAL_TAX")
@NamedQueries({
	@NamedQuery(name = "VSaldkontAdditionalTax.findAll", query = "SELECT v FROM VSaldkontAdditionalTax v"),
	@NamedQuery(name = VSaldkontAdditionalTax.QUERY_GET_BY_ID_SALDKONT, query = "SELECT v FROM VSaldkontAdditionalTax v WHERE v.idSaldkont = :idSaldkont")
})
public class VSaldkontAdditionalTax implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_GET_BY_ID_SALDKONT = "VSaldkontAdditionalTax.getByIdSaldkont";

	private Long idSaldkont;
	private BigDecimal stopnja;
	private BigDecimal znesekDavka;
	private BigDecimal znesekOsnove;

	@Id
	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	// This getter carries no @Column, so property access maps stopnja to the column the provider
	// derives by default from the property name.
	public BigDecimal getStopnja() {
		return stopnja;
	}

	public void setStopnja(BigDecimal stopnja) {
		this.stopnja = stopnja;
	}

	@Column(name = "ZNESEK_DAVKA")
	public BigDecimal getZnesekDavka() {
		return znesekDavka;
	}

	public void setZnesekDavka(BigDecimal znesekDavka) {
		this.znesekDavka = znesekDavka;
	}

	@Column(name = "ZNESEK_OSNOVE")
	public BigDecimal getZnesekOsnove() {
		return znesekOsnove;
	}

	public void setZnesekOsnove(BigDecimal znesekOsnove) {
		this.znesekOsnove = znesekOsnove;
	}

}
