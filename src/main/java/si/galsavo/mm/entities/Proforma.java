/*
 * Maps rows of the Proforma table, which is named after the entity because no @Table is given, to
 * a JPA entity holding three BigDecimal amounts (bruto, neto, tax) and several Long identifiers.
 * Four named queries read or bulk-delete the rows for one idLastnika, either for a given idPlovila
 * or for rows whose idPlovila is null. Three constructors fill different subsets of fields: one
 * takes linking identifiers, and two take amounts.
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

/**
 * The persistent class for the PROFORMA database table.
 * 
 */
@Entity
@NamedQueries({
	// In SQL an equality test with a bound parameter never matches a null column, so rows without
	// idPlovila can be reached only through the IS NULL variants. Callers pick the query name
	// according to whether they hold an idPlovila.
	@NamedQuery(name=Proforma.QUERY_NAME_GET_BY_ID_LASTNIKA_AND_ID_PLOVILA,
		query="SELECT p FROM Proforma p WHERE p.idLastnika = :idLastnika AND p.idPlovila = :idPlovila"),
	@NamedQuery(name=Proforma.QUERY_NAME_GET_BY_ID_LASTNIKA,
		query="SELECT p FROM Proforma p WHERE p.idLastnika = :idLastnika AND p.idPlovila IS NULL"),
	@NamedQuery(name=Proforma.QUERY_NAME_DELETE_BY_ID_LASTNIKA_AND_ID_PLOVILA,
		query="DELETE FROM Proforma p WHERE p.idLastnika = :idLastnika AND p.idPlovila = :idPlovila"),
	@NamedQuery(name=Proforma.QUERY_NAME_DELETE_BY_ID_LASTNIKA,
		query="DELETE FROM Proforma p WHERE p.idLastnika = :idLastnika AND p.idPlovila IS NULL"),
})
public class Proforma implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_BY_ID_LASTNIKA_AND_ID_PLOVILA = "Proforma.getByIdLastnikaAndIdPlovila";
	public static final String QUERY_NAME_GET_BY_ID_LASTNIKA = "Proforma.getByIdLastnika";
	public static final String QUERY_NAME_DELETE_BY_ID_LASTNIKA_AND_ID_PLOVILA = "Proforma.deleteByIdLastnikaAndIdPlovila";
	public static final String QUERY_NAME_DELETE_BY_ID_LASTNIKA = "Proforma.deleteByIdLastnika";

	private Long idProforma;
	private BigDecimal bruto;
	private Long idArtikel;
	private Long idDavek;
	private Long idDn;
	private Long idLastnika;
	private Long idObracun;
	private Long idPlovila;
	private Long idStoritve;
	private BigDecimal neto;
	private String serviceCode;
	private BigDecimal tax;

	public Proforma() {
	}
	
	// Sets the five identifiers and leaves idDavek, idArtikel, serviceCode and all three amounts
	// null.
	public Proforma(Long idLastnika, Long idPlovila, Long idStoritve, Long idObracun, Long idDn) {
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idStoritve = idStoritve;
		this.idObracun = idObracun;
		this.idDn = idDn;
	}
	
	// This overload and the next differ only in the fourth parameter, String serviceCode against
	// Long idArtikel. A call passing a bare null there matches both and will not compile without a
	// cast. The amounts are stored exactly as given, and none is computed from the others.
	public Proforma(Long idLastnika, Long idPlovila, Long idDavek, String serviceCode, BigDecimal bruto, BigDecimal neto, BigDecimal tax) {
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idDavek = idDavek;
		this.serviceCode = serviceCode;
		this.bruto = bruto;
		this.neto = neto;
		this.tax = tax;
	}
	
	public Proforma(Long idLastnika, Long idPlovila, Long idDavek, Long idArtikel, BigDecimal bruto, BigDecimal neto, BigDecimal tax) {
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idArtikel = idArtikel;
		this.idDavek = idDavek;
		this.bruto = bruto;
		this.neto = neto;
		this.tax = tax;
	}
	
    // allocationSize = 1 takes one value from PROFORMA_SEQ per insert, and @Id on this getter sets
    // property access for the whole entity.
    @Id
    @SequenceGenerator(name = "PROFORMA_IDPROFORMA_GENERATOR", sequenceName = "PROFORMA_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PROFORMA_IDPROFORMA_GENERATOR")
	@Column(name="ID_PROFORMA")
	public Long getIdProforma() {
		return this.idProforma;
	}

	public void setIdProforma(Long idProforma) {
		this.idProforma = idProforma;
	}

	// bruto, neto and tax carry no @Column, so they map to default column names derived from their
	// property names.
	public BigDecimal getBruto() {
		return this.bruto;
	}

	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}

	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return this.idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="ID_DAVEK")
	public Long getIdDavek() {
		return this.idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	@Column(name="ID_DN")
	public Long getIdDn() {
		return this.idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_OBRACUN")
	public Long getIdObracun() {
		return this.idObracun;
	}

	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name="ID_STORITVE")
	public Long getIdStoritve() {
		return this.idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	public BigDecimal getNeto() {
		return this.neto;
	}

	public void setNeto(BigDecimal neto) {
		this.neto = neto;
	}

	@Column(name="SERVICE_CODE")
	public String getServiceCode() {
		return this.serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public BigDecimal getTax() {
		return this.tax;
	}

	public void setTax(BigDecimal tax) {
		this.tax = tax;
	}

}
