/*
 * Maps each row of V_PLOVILA_BALANCE, keyed by a string id, to BigDecimal amounts together with
 * the ids and names of a plovila, a kupci and an nnfirma. The @Id sits on a getter, so the entity
 * uses property access and the getters' annotations decide the mapping, not the fields. Two named
 * queries look rows up by plovilaId. One narrows them to the nnfirma that owns a given Nnlocation,
 * and the other narrows them to rows whose nnfirmaId is null.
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
@Table(name = "V_PLOVILA_BALANCE")
@NamedQueries({
	// The subquery turns :nnlocationId into that location's nnfirmaId. If no Nnlocation has that
	// id, or its nnfirmaId is null, the equality is true for no row and the result is empty. Rows
	// with a null nnfirmaId can only be reached through the IS NULL query below.
	@NamedQuery(name = VPlovilaBalance.QUERY_NAME_GET_BY_PLOVILA_ID_AND_NNLOCATION_ID, 
		query = "SELECT v FROM VPlovilaBalance v WHERE v.plovilaId = :plovilaId "
				+ "and v.nnfirmaId = (SELECT N.nnfirmaId FROM Nnlocation N WHERE N.id = :nnlocationId)"),
	@NamedQuery(name = VPlovilaBalance.QUERY_NAME_GET_BY_PLOVILA_ID_AND_NULL_NNFIRMA_ID, 
		query = "SELECT v FROM VPlovilaBalance v WHERE v.plovilaId = :plovilaId "
				+ "and v.nnfirmaId IS NULL")
})
public class VPlovilaBalance implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// These are the names the two queries above are registered under, and the annotations refer to
	// them directly. Pass these constants to EntityManager.createNamedQuery instead of repeating
	// the literal, so that a rename changes one place only.
	public static final String QUERY_NAME_GET_BY_PLOVILA_ID_AND_NNLOCATION_ID = "VPlovilaBalance.getByPlovilaIdAndNnlocationId";
	public static final String QUERY_NAME_GET_BY_PLOVILA_ID_AND_NULL_NNFIRMA_ID = "VPlovilaBalance.getByPlovilaIdAndNullNnfirmaId";

	private String vPlovilaBalanceId; 
	private BigDecimal balance;
	private Long kupciId;
	private String kupciIme;
	private String kupciPriimek;
	private String nnfirmaFirma;
	private Long nnfirmaId;
	private BigDecimal outstandingBalance;
	private Long plovilaId;
	private String plovilaIme;
	private BigDecimal saldakontiDem;
	private BigDecimal saldakontiSit;
	
	@Id
	@Column(name = "V_PLOVILA_BALANCE_ID")
	public String getVPlovilaBalanceId() {
		return vPlovilaBalanceId;
	}

	public void setVPlovilaBalanceId(String vPlovilaBalanceId) {
		this.vPlovilaBalanceId = vPlovilaBalanceId;
	}

	// This getter has no @Column, so under property access it maps to the default column derived
	// from the property name balance.
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	@Column(name = "KUPCI_ID")
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name = "KUPCI_IME")
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK")
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "NNFIRMA_FIRMA")
	public String getNnfirmaFirma() {
		return nnfirmaFirma;
	}

	public void setNnfirmaFirma(String nnfirmaFirma) {
		this.nnfirmaFirma = nnfirmaFirma;
	}

	// The value may be null, and the IS NULL named query selects exactly those rows, because an
	// equality test never matches null.
	@Column(name = "NNFIRMA_ID")
	public Long getNnfirmaId() {
		return nnfirmaId;
	}

	public void setNnfirmaId(Long nnfirmaId) {
		this.nnfirmaId = nnfirmaId;
	}

	@Column(name = "OUTSTANDING_BALANCE")
	public BigDecimal getOutstandingBalance() {
		return outstandingBalance;
	}

	public void setOutstandingBalance(BigDecimal outstandingBalance) {
		this.outstandingBalance = outstandingBalance;
	}

	@Column(name = "PLOVILA_ID")
	public Long getPlovilaId() {
		return plovilaId;
	}

	public void setPlovilaId(Long plovilaId) {
		this.plovilaId = plovilaId;
	}

	@Column(name = "PLOVILA_IME")
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name = "SALDAKONTI_DEM")
	public BigDecimal getSaldakontiDem() {
		return saldakontiDem;
	}

	public void setSaldakontiDem(BigDecimal saldakontiDem) {
		this.saldakontiDem = saldakontiDem;
	}

	@Column(name = "SALDAKONTI_SIT")
	public BigDecimal getSaldakontiSit() {
		return saldakontiSit;
	}

	public void setSaldakontiSit(BigDecimal saldakontiSit) {
		this.saldakontiSit = saldakontiSit;
	}
	
	
}
