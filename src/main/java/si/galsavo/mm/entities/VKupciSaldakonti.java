/*
 * Maps one row of the database table or view V_KUPCI_SALDAKONTI to a read-only JPA entity. Each
 * row has a String key, two Long references (kupciId, nnfirmaId), two currency codes and two name
 * strings, a Long openTransactions value, and a long list of BigDecimal amounts. Most amounts come
 * in Sit and Dem pairs, and the rest follow the same pattern. The class only holds values that the
 * persistence provider loads through its getters and setters. It computes nothing and checks
 * nothing. Each property also has a public String constant holding its name, so other code can
 * refer to the property without a hard-coded literal.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="V_KUPCI_SALDAKONTI")
public class VKupciSaldakonti implements Serializable {

	/**
	 * A fixed serialVersionUID of 1 means serialized forms stay compatible only while the field
	 * layout matches. Adding, removing or retyping fields changes what older serialized copies
	 * will deserialize to.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each constant's value equals the name of the field it refers to; for example, KUPCI_ID is
	 * "kupciId", matching the field kupciId. The compiler does not link the two, so renaming a
	 * field means editing its constant by hand, or lookups by name will fail.
	 */
	public static final String V_KUPCI_SALDAKONTI_ID = "vKupciSaldakontiId";
	public static final String KUPCI_ID = "kupciId";
	public static final String NNFIRMA_ID = "nnfirmaId";
	public static final String VALUTA_PLACILA = "valutaPlacila";
	public static final String KUPCI_DOMACA_VALUTA = "kupciDomacaValuta";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String OPEN_TRANSACTIONS = "openTransactions";
	/**
	 * From here on, most constants come in pairs ending in Sit and Dem, one for each field of the
	 * matching pair below.
	 */
	public static final String OPEN_REGULAR_SERVICES_SIT = "openRegularServicesSit";
	public static final String OPEN_REGULAR_SERVICES_DEM = "openRegularServicesDem";
	public static final String OPEN_CONTRACT_SERVICES_SIT = "openContractServicesSit";
	public static final String OPEN_CONTRACT_SERVICES_DEM = "openContractServicesDem";
	public static final String OPEN_WORK_ORDERS_SIT = "openWorkOrdersSit";
	public static final String OPEN_WORK_ORDERS_DEM = "openWorkOrdersDem";
	public static final String UNINVOICED_WORK_ORDERS_SIT = "uninvoicedWorkOrdersSit";
	public static final String UNINVOICED_WORK_ORDERS_DEM = "uninvoicedWorkOrdersDem";
	public static final String SALDAKONTI_DEM = "saldakontiDem";
	public static final String SALDAKONTI_DEM_NO_DEPOSIT = "saldakontiDemNoDeposit";
	public static final String SALDAKONTI_SIT = "saldakontiSit";
	public static final String SALDAKONTI_SIT_NO_DEPOSIT = "saldakontiSitNoDeposit";
	public static final String SALDAKONTI_OUTSTANDING_DEM = "saldakontiOutstandingDem";
	/**
	 * This constant and SALDAKONTI_OUT_SIT_NO_DEPOSIT use the shortened "Out" form rather than
	 * "Outstanding", matching their fields and column names. Code that builds names from the
	 * Outstanding pattern would not find them.
	 */
	public static final String SALDAKONTI_OUT_DEM_NO_DEPOSIT = "saldakontiOutDemNoDeposit";
	public static final String SALDAKONTI_OUTSTANDING_SIT = "saldakontiOutstandingSit";
	public static final String SALDAKONTI_OUT_SIT_NO_DEPOSIT = "saldakontiOutSitNoDeposit";
	public static final String SALDAKONTI_RECEIVED_DEM = "saldakontiReceivedDem";
	public static final String SALDAKONTI_RECEIVED_SIT = "saldakontiReceivedSit";
	public static final String SALDAKONTI_PART_PROFORMA_DEM = "saldakontiPartProformaDem";
	public static final String SALDAKONTI_PART_PROFORMA_SIT = "saldakontiPartProformaSit";
	public static final String SALDAKONTI_PROFORMA_DEM = "saldakontiProformaDem";
	public static final String SALDAKONTI_PROFORMA_SIT = "saldakontiProformaSit";
	public static final String DEPOSIT_DEM = "depositDem";
	public static final String DEPOSIT_SIT = "depositSit";
	
	/**
	 * The primary key is a String, unlike the Long reference columns that follow.
	 */
	private String vKupciSaldakontiId;
	/**
	 * These are wrapper types, so a NULL column loads as null rather than 0. Callers that unbox
	 * them must check for null first.
	 */
	private Long kupciId;
	private Long nnfirmaId;
	private String valutaPlacila;
	private String kupciDomacaValuta;
	private String kupciIme;
	private String kupciPriimek;
	/**
	 * Unlike the amount fields below, openTransactions is a Long and not a BigDecimal.
	 */
	private Long openTransactions;
	/**
	 * Amounts are BigDecimal, so the database value keeps its exact decimal scale. A NULL column
	 * arrives as null, not BigDecimal.ZERO, so callers that add amounts must handle null
	 * themselves.
	 */
	private BigDecimal openRegularServicesSit;
	private BigDecimal openRegularServicesDem;
	private BigDecimal openContractServicesSit;
	private BigDecimal openContractServicesDem;
	private BigDecimal openWorkOrdersSit;
	private BigDecimal openWorkOrdersDem;
	private BigDecimal uninvoicedWorkOrdersSit;
	private BigDecimal uninvoicedWorkOrdersDem;
	private BigDecimal saldakontiDem;
	private BigDecimal saldakontiDemNoDeposit;
	private BigDecimal saldakontiSit;
	private BigDecimal saldakontiSitNoDeposit;
	private BigDecimal saldakontiOutstandingDem;
	private BigDecimal saldakontiOutDemNoDeposit;
	private BigDecimal saldakontiOutstandingSit;
	private BigDecimal saldakontiOutSitNoDeposit;
	private BigDecimal saldakontiReceivedDem;
	private BigDecimal saldakontiReceivedSit;
	private BigDecimal saldakontiPartProformaDem;
	private BigDecimal saldakontiPartProformaSit;
	private BigDecimal saldakontiProformaDem;
	private BigDecimal saldakontiProformaSit;
	private BigDecimal depositDem;
	private BigDecimal depositSit;
	
	/**
	 * JPA needs a no-argument constructor to create instances when it loads rows. The explicit
	 * super() call does nothing beyond the implicit one.
	 */
	public VKupciSaldakonti() {
		super();
	}
	
	@Id
	@Column(name="V_KUPCI_SALDAKONTI_ID", updatable=false)
	public String getVKupciSaldakontiId() {
		return this.vKupciSaldakontiId;
	}
	
	/**
	 * JPA does not allow the primary key of a managed entity to be changed. This setter is meant
	 * for the provider while it loads a row, or for new or detached instances.
	 */
	public void setVKupciSaldakontiId(String vKupciSaldakontiId) {
		this.vKupciSaldakontiId = vKupciSaldakontiId;
	}
	
	@Column(name="KUPCI_ID", updatable=false)
	public Long getKupciId() {
		return this.kupciId;
	}
	
	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}
	
	@Column(name="NNFIRMA_ID", updatable=false)
	public Long getNnfirmaId() {
		return this.nnfirmaId;
	}
	
	public void setNnfirmaId(Long nnfirmaId) {
		this.nnfirmaId = nnfirmaId;
	}
	
	@Column(name="VALUTA_PLACILA", updatable=false)
	public String getValutaPlacila() {
		return this.valutaPlacila;
	}
	
	public void setValutaPlacila(String valutaPlacila) {
		this.valutaPlacila = valutaPlacila;
	}
	
	@Column(name="KUPCI_DOMACA_VALUTA", updatable=false)
	public String getKupciDomacaValuta() {
		return this.kupciDomacaValuta;
	}
	
	public void setKupciDomacaValuta(String kupciDomacaValuta) {
		this.kupciDomacaValuta = kupciDomacaValuta;
	}
	
	@Column(name="KUPCI_IME", updatable=false)
	public String getKupciIme() {
		return this.kupciIme;
	}
	
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Column(name="KUPCI_PRIIMEK", updatable=false)
	public String getKupciPriimek() {
		return this.kupciPriimek;
	}
	
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	
	/**
	 * The column is read as a Long, so any non-integer value in the database column would not fit
	 * this type.
	 */
	@Column(name="OPEN_TRANSACTIONS", updatable=false)
	public Long getOpenTransactions() {
		return this.openTransactions;
	}
	
	public void setOpenTransactions(Long openTransactions) {
		this.openTransactions = openTransactions;
	}
	
	/**
	 * The remaining properties follow one pattern. Each getter maps to a column whose name is its
	 * property name in upper snake case, and each Sit getter is followed by its Dem counterpart.
	 * No value is converted or checked between the two.
	 */
	@Column(name="OPEN_REGULAR_SERVICES_SIT", updatable=false)
	public BigDecimal getOpenRegularServicesSit() {
		return this.openRegularServicesSit;
	}
	
	public void setOpenRegularServicesSit(BigDecimal openRegularServicesSit) {
		this.openRegularServicesSit = openRegularServicesSit;
	}
	
	@Column(name="OPEN_REGULAR_SERVICES_DEM", updatable=false)
	public BigDecimal getOpenRegularServicesDem() {
		return this.openRegularServicesDem;
	}
	
	public void setOpenRegularServicesDem(BigDecimal openRegularServicesDem) {
		this.openRegularServicesDem = openRegularServicesDem;
	}
	
	@Column(name="OPEN_CONTRACT_SERVICES_SIT", updatable=false)
	public BigDecimal getOpenContractServicesSit() {
		return this.openContractServicesSit;
	}
	
	public void setOpenContractServicesSit(BigDecimal openContractServicesSit) {
		this.openContractServicesSit = openContractServicesSit;
	}
	
	@Column(name="OPEN_CONTRACT_SERVICES_DEM", updatable=false)
	public BigDecimal getOpenContractServicesDem() {
		return this.openContractServicesDem;
	}
	
	public void setOpenContractServicesDem(BigDecimal openContractServicesDem) {
		this.openContractServicesDem = openContractServicesDem;
	}
	
	@Column(name="OPEN_WORK_ORDERS_SIT", updatable=false)
	public BigDecimal getOpenWorkOrdersSit() {
		return this.openWorkOrdersSit;
	}
	
	public void setOpenWorkOrdersSit(BigDecimal openWorkOrdersSit) {
		this.openWorkOrdersSit = openWorkOrdersSit;
	}
	
	@Column(name="OPEN_WORK_ORDERS_DEM", updatable=false)
	public BigDecimal getOpenWorkOrdersDem() {
		return this.openWorkOrdersDem;
	}
	
	public void setOpenWorkOrdersDem(BigDecimal openWorkOrdersDem) {
		this.openWorkOrdersDem = openWorkOrdersDem;
	}
	
	@Column(name="UNINVOICED_WORK_ORDERS_SIT", updatable=false)
	public BigDecimal getUninvoicedWorkOrdersSit() {
		return this.uninvoicedWorkOrdersSit;
	}
	
	public void setUninvoicedWorkOrdersSit(BigDecimal uninvoicedWorkOrdersSit) {
		this.uninvoicedWorkOrdersSit = uninvoicedWorkOrdersSit;
	}
	
	@Column(name="UNINVOICED_WORK_ORDERS_DEM", updatable=false)
	public BigDecimal getUninvoicedWorkOrdersDem() {
		return this.uninvoicedWorkOrdersDem;
	}
	
	public void setUninvoicedWorkOrdersDem(BigDecimal uninvoicedWorkOrdersDem) {
		this.uninvoicedWorkOrdersDem = uninvoicedWorkOrdersDem;
	}
	
	/**
	 * The plain and NoDeposit amounts, and the DEPOSIT_* columns further down, are each loaded
	 * straight from their own column. Any arithmetic link between them exists only in the database
	 * and is not enforced here. For example, setting saldakontiDem does not change
	 * saldakontiDemNoDeposit.
	 */
	@Column(name="SALDAKONTI_DEM", updatable=false)
	public BigDecimal getSaldakontiDem() {
		return this.saldakontiDem;
	}
	
	public void setSaldakontiDem(BigDecimal saldakontiDem) {
		this.saldakontiDem = saldakontiDem;
	}
	
	@Column(name="SALDAKONTI_DEM_NO_DEPOSIT", updatable=false)
	public BigDecimal getSaldakontiDemNoDeposit() {
		return this.saldakontiDemNoDeposit;
	}
	
	public void setSaldakontiDemNoDeposit(BigDecimal saldakontiDemNoDeposit) {
		this.saldakontiDemNoDeposit = saldakontiDemNoDeposit;
	}
	
	@Column(name="SALDAKONTI_SIT", updatable=false)
	public BigDecimal getSaldakontiSit() {
		return this.saldakontiSit;
	}
	
	public void setSaldakontiSit(BigDecimal saldakontiSit) {
		this.saldakontiSit = saldakontiSit;
	}
	
	@Column(name="SALDAKONTI_SIT_NO_DEPOSIT", updatable=false)
	public BigDecimal getSaldakontiSitNoDeposit() {
		return this.saldakontiSitNoDeposit;
	}
	
	public void setSaldakontiSitNoDeposit(BigDecimal saldakontiSitNoDeposit) {
		this.saldakontiSitNoDeposit = saldakontiSitNoDeposit;
	}
	
	@Column(name="SALDAKONTI_OUTSTANDING_DEM", updatable=false)
	public BigDecimal getSaldakontiOutstandingDem() {
		return this.saldakontiOutstandingDem;
	}
	
	public void setSaldakontiOutstandingDem(BigDecimal saldakontiOutstandingDem) {
		this.saldakontiOutstandingDem = saldakontiOutstandingDem;
	}
	
	/**
	 * The column name uses the shortened OUT form, unlike SALDAKONTI_OUTSTANDING_DEM above. The
	 * getter name must keep matching it for property access to work.
	 */
	@Column(name="SALDAKONTI_OUT_DEM_NO_DEPOSIT", updatable=false)
	public BigDecimal getSaldakontiOutDemNoDeposit() {
		return this.saldakontiOutDemNoDeposit;
	}
	
	public void setSaldakontiOutDemNoDeposit(BigDecimal saldakontiOutDemNoDeposit) {
		this.saldakontiOutDemNoDeposit = saldakontiOutDemNoDeposit;
	}
	
	@Column(name="SALDAKONTI_OUTSTANDING_SIT", updatable=false)
	public BigDecimal getSaldakontiOutstandingSit() {
		return this.saldakontiOutstandingSit;
	}
	
	public void setSaldakontiOutstandingSit(BigDecimal saldakontiOutstandingSit) {
		this.saldakontiOutstandingSit = saldakontiOutstandingSit;
	}
	
	@Column(name="SALDAKONTI_OUT_SIT_NO_DEPOSIT", updatable=false)
	public BigDecimal getSaldakontiOutSitNoDeposit() {
		return this.saldakontiOutSitNoDeposit;
	}
	
	public void setSaldakontiOutSitNoDeposit(BigDecimal saldakontiOutSitNoDeposit) {
		this.saldakontiOutSitNoDeposit = saldakontiOutSitNoDeposit;
	}
	
	@Column(name="SALDAKONTI_RECEIVED_DEM", updatable=false)
	public BigDecimal getSaldakontiReceivedDem() {
		return this.saldakontiReceivedDem;
	}
	
	public void setSaldakontiReceivedDem(BigDecimal saldakontiReceivedDem) {
		this.saldakontiReceivedDem = saldakontiReceivedDem;
	}
	
	@Column(name="SALDAKONTI_RECEIVED_SIT", updatable=false)
	public BigDecimal getSaldakontiReceivedSit() {
		return this.saldakontiReceivedSit;
	}
	
	public void setSaldakontiReceivedSit(BigDecimal saldakontiReceivedSit) {
		this.saldakontiReceivedSit = saldakontiReceivedSit;
	}
	
	@Column(name="SALDAKONTI_PART_PROFORMA_DEM", updatable=false)
	public BigDecimal getSaldakontiPartProformaDem() {
		return this.saldakontiPartProformaDem;
	}
	
	public void setSaldakontiPartProformaDem(BigDecimal saldakontiPartProformaDem) {
		this.saldakontiPartProformaDem = saldakontiPartProformaDem;
	}
	
	@Column(name="SALDAKONTI_PART_PROFORMA_SIT", updatable=false)
	public BigDecimal getSaldakontiPartProformaSit() {
		return this.saldakontiPartProformaSit;
	}
	
	public void setSaldakontiPartProformaSit(BigDecimal saldakontiPartProformaSit) {
		this.saldakontiPartProformaSit = saldakontiPartProformaSit;
	}
	
	@Column(name="SALDAKONTI_PROFORMA_DEM", updatable=false)
	public BigDecimal getSaldakontiProformaDem() {
		return this.saldakontiProformaDem;
	}
	
	public void setSaldakontiProformaDem(BigDecimal saldakontiProformaDem) {
		this.saldakontiProformaDem = saldakontiProformaDem;
	}
	
	@Column(name="SALDAKONTI_PROFORMA_SIT", updatable=false)
	public BigDecimal getSaldakontiProformaSit() {
		return this.saldakontiProformaSit;
	}
	
	public void setSaldakontiProformaSit(BigDecimal saldakontiProformaSit) {
		this.saldakontiProformaSit = saldakontiProformaSit;
	}
	
	/**
	 * The deposit amounts come last, in the same Sit and Dem pairing as the other amounts. Like
	 * everything else here, they are never updated through this entity.
	 */
	@Column(name="DEPOSIT_DEM", updatable=false)
	public BigDecimal getDepositDem() {
		return this.depositDem;
	}
	
	public void setDepositDem(BigDecimal depositDem) {
		this.depositDem = depositDem;
	}

	@Column(name="DEPOSIT_SIT", updatable=false)
	public BigDecimal getDepositSit() {
		return this.depositSit;
	}
	
	public void setDepositSit(BigDecimal depositSit) {
		this.depositSit = depositSit;
	}
}
