/*
 * Maps the rows of the V_KUPCI_BALANCE view to a JPA entity holding per-customer balance figures,
 * together with transient fields that the table and form annotations bind to as filters and
 * options. Because @Id sits on a getter, JPA uses property access: each mapped getter carries a
 * @Column with updatable = false, and every getter that is not a column must be marked @Transient.
 * The named queries load a customer's rows, either all of them or narrowed to one location's
 * company, or list the customers whose balance is negative. Loaded rows reach the UI through the
 * property-id constants, reach the API through toApiData, and serve as selectable items through
 * getValue and getName.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.api.common.data.CustomerBalance;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.payment.utils.StringUtils;

/**
 * <p>Entity class for the view V_KUPCI_BALANCE.</p>
 * 
 */
@Entity
@Table(name = "V_KUPCI_BALANCE")
@NamedQueries({
	// The second and third queries keep rows whose nnfirmaId is null as well as rows whose company
	// equals that of the Nnlocation with id :nnlocationId. If that subquery finds no location, the
	// comparison with NULL is never true, so only the null-company rows remain. The third query
	// returns bare kupciId values, each customer once, for rows with balance below zero.
	@NamedQuery(name = VKupciBalance.QUERY_NAME_GET_ALL_BY_KUPCI_ID, query = "SELECT VKB FROM VKupciBalance VKB " +
																			 "WHERE VKB.kupciId = :kupciId"),
	@NamedQuery(name = VKupciBalance.QUERY_NAME_GET_ALL_BY_KUPCI_ID_AND_NNLOCATION_ID, query = "SELECT VKB FROM VKupciBalance VKB " +
			 														  				   		  "WHERE VKB.kupciId = :kupciId AND " +
			 														  				   		  "(VKB.nnfirmaId IS NULL OR " +
			 														  				   		  "VKB.nnfirmaId = (SELECT N.nnfirmaId FROM Nnlocation N WHERE N.id = :nnlocationId))"),
	@NamedQuery(name = VKupciBalance.QUERY_NAME_GET_ALL_OWNER_IDS_FOR_NEGATIVE_BALANCE, query = "SELECT DISTINCT(VKB.kupciId) FROM VKupciBalance VKB " +
																							   	 "WHERE VKB.balance < 0 AND " +
																							   	 "(VKB.nnfirmaId IS NULL OR " +
																							   	 "VKB.nnfirmaId = (SELECT N.nnfirmaId FROM Nnlocation N WHERE N.id = :nnlocationId)) ")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = VKupciBalance.NNFIRMA_FIRMA, captionKey = "COMPANY_NS", position = 10),
			@TableProperties(propertyId = VKupciBalance.KUPCI_IME, captionKey = "NAME_NS", position = 20),
			@TableProperties(propertyId = VKupciBalance.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", position = 30),
			@TableProperties(propertyId = VKupciBalance.BALANCE, captionKey = "BALANCE_NS", position = 40),
			@TableProperties(propertyId = VKupciBalance.RECEIVED_BALANCE, captionKey = "TOTAL_RECEIVED_INVOICES", position = 50),
			@TableProperties(propertyId = VKupciBalance.DEPOSIT, captionKey = "DEPOSIT_NP", position = 60),
			@TableProperties(propertyId = VKupciBalance.COMMERCIAL_BALANCE, captionKey = "COMMERCIAL_BALANCE", position = 70),
			@TableProperties(propertyId = VKupciBalance.OUTSTANDING_WORK_ORDERS, captionKey = "OPEN_WORK_ORDERS", position = 80),
			@TableProperties(propertyId = VKupciBalance.OUTSTANDING_SERVICES, captionKey = "OPEN_SERVICES", position = 90),
			@TableProperties(propertyId = VKupciBalance.OUTSTANDING_VOUCHERS, captionKey = "VOUCHER_NP", position = 100)
	}),
	@TablePropertiesSet(id = VKupciBalance.TABLE_PROPERTY_SET_ID_DEBTORS, tableProperties = {
			@TableProperties(propertyId = VKupciBalance.NNFIRMA_FIRMA, captionKey = "COMPANY_NS", position = 10),
			@TableProperties(propertyId = VKupciBalance.KUPCI_IME, captionKey = "NAME_NS", position = 20),
			@TableProperties(propertyId = VKupciBalance.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", position = 30),
			@TableProperties(propertyId = VKupciBalance.OUTSTANDING_BALANCE, captionKey = "OUTSTANDING_BALANCE", position = 40),
			@TableProperties(propertyId = VKupciBalance.BALANCE, captionKey = "BALANCE_NS", position = 50),
			@TableProperties(propertyId = VKupciBalance.COMMERCIAL_BALANCE, captionKey = "COMMERCIAL_BALANCE", position = 60),
			@TableProperties(propertyId = VKupciBalance.DEPOSIT, captionKey = "DEPOSIT_NP", position = 70),
			@TableProperties(propertyId = VKupciBalance.TOTAL_BALANCE, captionKey = "TOTAL_NS", position = 80)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = VKupciBalance.KUPCI_IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.SALDAKONTI_SIT, captionKey = "HOME_BALANCE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.SALDAKONTI_DEM, captionKey = "FOREIGN_BALANCE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.BALANCE, captionKey = "BALANCE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.OUTSTANDING_BALANCE, captionKey = "OUTSTANDING_BALANCE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.COMMERCIAL_BALANCE, captionKey = "COMMERCIAL_BALANCE", fieldType = FieldType.TEXT_FIELD),			
			@FormProperties(propertyId = VKupciBalance.RECEIVED_BALANCE, captionKey = "TOTAL_RECEIVED_INVOICES", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.DEPOSIT, captionKey = "DEPOSIT_NP", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.OUTSTANDING_VOUCHERS, captionKey = "VOUCHER_NP", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, 
					beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = VKupciBalance.GROUP_BALANCE, captionKey = "GROUP_BALANCE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.BOAT_BALANCE, captionKey = "VESSEL_NS", captionKey1 = "BALANCE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciBalance.ONLY_CONTRACTS, captionKey = "ONLY_V", captionKey1 = "CONTRACT_NP", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
			@FormProperties(propertyId = VKupciBalance.ONLY_TRANSIT, captionKey = "ONLY_V", captionKey1 = "TRANSIT_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
			@FormProperties(propertyId = VKupciBalance.ONLY_OUTSTANDING, captionKey = "ONLY_V", captionKey1 = "OUTSTANDING", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class)
	})
})
public class VKupciBalance implements Serializable, ValueNameRetrievable, ApiDataConvertible<CustomerBalance> {

	private static final long serialVersionUID = 1L;

	// These are the names callers pass to createNamedQuery, so each one must stay equal to the
	// name declared in the matching @NamedQuery above.
	public static final String QUERY_NAME_GET_ALL_BY_KUPCI_ID = "VKupciBalance.getAllByKupciId";
	public static final String QUERY_NAME_GET_ALL_BY_KUPCI_ID_AND_NNLOCATION_ID = "VKupciBalance.getAllByKupciIdAndNnlocationId";
	public static final String QUERY_NAME_GET_ALL_OWNER_IDS_FOR_NEGATIVE_BALANCE = "VKupciBalance.getAllOwnerIdsForNegativeBalance";
	
	// Id of the second @TablePropertiesSet. That set shows outstanding and total balance in place
	// of received balance, open work orders, services and vouchers.
	public static final String TABLE_PROPERTY_SET_ID_DEBTORS = "tablePropertySetIdDebtors";
	
	// Matches the bean property name derived from getVKupciBalanceId. JavaBeans introspection
	// keeps the capital V because the first two letters of the derived name are both upper case.
	public static final String V_KUPCI_BALANCE_ID = "VKupciBalanceId";
	
	// Each id equals the property name derived from its getter, because the table and form
	// annotations refer to properties by these strings. Renaming a getter without renaming its
	// constant leaves the annotation pointing at a property that no longer exists.
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String NNFIRMA_ID = "nnfirmaId";
	public static final String NNFIRMA_FIRMA = "nnfirmaFirma";	
	public static final String OPEN_TRANSACTIONS = "openTransactions";
	public static final String OPEN_REGULAR_SERVICES = "openRegularServices";
	public static final String OPEN_CONTRACT_SERVICES = "openContractServices";
	public static final String OPEN_WORK_ORDERS = "openWorkOrders";
	public static final String UNINVOICED_WORK_ORDERS = "uninvoicedWorkOrders";
	public static final String OUTSTANDING_SERVICES = "outstandingServices";
	public static final String OUTSTANDING_WORK_ORDERS = "outstandingWorkOrders";
	public static final String SALDAKONTI_SIT = "saldakontiSit";
	public static final String SALDAKONTI_DEM = "saldakontiDem";
	public static final String BALANCE = "balance";
	public static final String COMMERCIAL_BALANCE = "commercialBalance";
	public static final String RECEIVED_BALANCE = "receivedBalance";
	public static final String DEPOSIT = "deposit";
	public static final String OUTSTANDING_BALANCE = "outstandingBalance";
	public static final String TOTAL_BALANCE = "totalBalance";
	public static final String OUTSTANDING_VOUCHERS = "outstandingVouchers";

	// Ids of transient properties that are not view columns. They carry filter and form inputs
	// such as a location, a customer id list or the only-flags.
	public static final String TABLE_PROPERTY_SET_ID = "tablePropertySetId";
	public static final String DEBTORS = "debtors";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String KUPCI_ID_LIST = "kupciIdList";
	public static final String GROUP_BALANCE = "groupBalance";
	public static final String BOAT_BALANCE = "boatBalance";
	public static final String ONLY_CONTRACTS = "onlyContracts";
	public static final String ONLY_TRANSIT = "onlyTransit";
	public static final String ONLY_OUTSTANDING = "onlyOutstanding";
	
	
	private String vKupciBalanceId;
	private Long kupciId;
	private String kupciIme;
	private String kupciPriimek;	
	private Long nnfirmaId;
	private String nnfirmaFirma;
	private Long openTransactions;
	private BigDecimal openRegularServices;
	private BigDecimal openContractServices;
	private BigDecimal openWorkOrders;
	private BigDecimal uninvoicedWorkOrders;
	private BigDecimal outstandingServices;
	private BigDecimal outstandingWorkOrders;
	private BigDecimal saldakontiSit;
	private BigDecimal saldakontiDem;
	private BigDecimal balance;
	private BigDecimal commercialBalance;
	private BigDecimal receivedBalance;
	private BigDecimal deposit;
	private BigDecimal outstandingBalance;
	private BigDecimal totalBalance;
	private BigDecimal outstandingVouchers;
	// From here on the fields are transient. JPA neither loads nor stores them, so on every
	// fetched row they stay null until a caller sets them.
	private String tablePropertySetId;
	private Boolean debtors;
	private Long nnlocationId;
	private Long plovilaId;
	private Long idWebCall;
	private List<Long> kupciIdList;
	private BigDecimal groupBalance;
	private BigDecimal boatBalance;
	private Boolean onlyContracts;
	private Boolean onlyTransit;
	private Boolean onlyOutstanding;
		
	
	// Chooses which owner balance figure is meant. Each constant carries a short code that
	// fromCode maps back to the constant.
	public enum OwnerBalanceType {
		UNKNOWN(""),
		BALANCE("BL"),
		OUTSTANDING_BALANCE("OB");
		
		private final String code;
		
		private OwnerBalanceType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		public boolean isBalance() {
			if(this == BALANCE) {
				return true;
			}
			return false;
		}
		
		public boolean isOutstandingBalance() {
			if(this == OUTSTANDING_BALANCE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Builds selector entries that pair translated captions with codes. UNKNOWN is left out,
		 * so only BALANCE or OUTSTANDING_BALANCE can be picked; the translations come from
		 * marinaProxy, which must not be null.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> types = new ArrayList<>();
			types.add(new NameValueData(marinaProxy.getTranslation("BALANCE_NS"), BALANCE.getCode()));
			types.add(new NameValueData(marinaProxy.getTranslation("OUTSTANDING_BALANCE"), OUTSTANDING_BALANCE.getCode()));
			return types;
		}
		
		/**
		 * Checks the constants in declaration order with StringUtils.areTrimmedStrEql and returns
		 * the first match. For example "OB" gives OUTSTANDING_BALANCE, while a code that matches
		 * none, such as "XX", falls through to UNKNOWN rather than null.
		 */
		public static OwnerBalanceType fromCode(String code) {
			for(OwnerBalanceType type : OwnerBalanceType.values()) {
				if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return OwnerBalanceType.UNKNOWN;
		}
	}
	

	// Placing @Id on the getter makes the whole entity use property access. That is why every
	// getter below that has no view column is marked @Transient; without the mark, JPA would look
	// for a column of that name.
	@Id
	@Column(name = "V_KUPCI_BALANCE_ID")
	public String getVKupciBalanceId() {
		return vKupciBalanceId;
	}

	public void setVKupciBalanceId(String vKupciBalanceId) {
		this.vKupciBalanceId = vKupciBalanceId;
	}

	// Like every mapped column in this class, this one is marked updatable = false, so JPA leaves
	// it out of any UPDATE statement for the entity.
	@Column(name = "KUPCI_ID", updatable = false)
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "NNFIRMA_ID", updatable = false)
	public Long getNnfirmaId() {
		return nnfirmaId;
	}

	public void setNnfirmaId(Long nnfirmaId) {
		this.nnfirmaId = nnfirmaId;
	}

	@Column(name = "NNFIRMA_FIRMA", updatable = false)
	public String getNnfirmaFirma() {
		return nnfirmaFirma;
	}

	public void setNnfirmaFirma(String nnfirmaFirma) {
		this.nnfirmaFirma = nnfirmaFirma;
	}

	// A count rather than an amount. The zero-balance checks below read it through
	// NumberUtils.zeroIfNull and require it to be above zero.
	@Column(name = "OPEN_TRANSACTIONS", updatable = false)
	public Long getOpenTransactions() {
		return openTransactions;
	}

	public void setOpenTransactions(Long openTransactions) {
		this.openTransactions = openTransactions;
	}

	@Column(name = "OPEN_REGULAR_SERVICES", updatable = false)
	public BigDecimal getOpenRegularServices() {
		return openRegularServices;
	}

	public void setOpenRegularServices(BigDecimal openRegularServices) {
		this.openRegularServices = openRegularServices;
	}

	@Column(name = "OPEN_CONTRACT_SERVICES", updatable = false)
	public BigDecimal getOpenContractServices() {
		return openContractServices;
	}

	public void setOpenContractServices(BigDecimal openContractServices) {
		this.openContractServices = openContractServices;
	}

	@Column(name = "OPEN_WORK_ORDERS", updatable = false)
	public BigDecimal getOpenWorkOrders() {
		return openWorkOrders;
	}

	public void setOpenWorkOrders(BigDecimal openWorkOrders) {
		this.openWorkOrders = openWorkOrders;
	}

	@Column(name = "UNINVOICED_WORK_ORDERS", updatable = false)
	public BigDecimal getUninvoicedWorkOrders() {
		return uninvoicedWorkOrders;
	}

	public void setUninvoicedWorkOrders(BigDecimal uninvoicedWorkOrders) {
		this.uninvoicedWorkOrders = uninvoicedWorkOrders;
	}

	@Column(name = "OUTSTANDING_SERVICES", updatable = false)
	public BigDecimal getOutstandingServices() {
		return outstandingServices;
	}

	public void setOutstandingServices(BigDecimal outstandingServices) {
		this.outstandingServices = outstandingServices;
	}

	@Column(name = "OUTSTANDING_WORK_ORDERS", updatable = false)
	public BigDecimal getOutstandingWorkOrders() {
		return outstandingWorkOrders;
	}

	public void setOutstandingWorkOrders(BigDecimal outstandingWorkOrders) {
		this.outstandingWorkOrders = outstandingWorkOrders;
	}

	// Shown in the form as the home balance, with saldakontiDem as the foreign balance. Each one
	// drives its own negative-or-zero check further down.
	@Column(name = "SALDAKONTI_SIT", updatable = false)
	public BigDecimal getSaldakontiSit() {
		return saldakontiSit;
	}

	public void setSaldakontiSit(BigDecimal saldakontiSit) {
		this.saldakontiSit = saldakontiSit;
	}

	@Column(name = "SALDAKONTI_DEM", updatable = false)
	public BigDecimal getSaldakontiDem() {
		return saldakontiDem;
	}

	public void setSaldakontiDem(BigDecimal saldakontiDem) {
		this.saldakontiDem = saldakontiDem;
	}

	@Column(name = "BALANCE", updatable = false)
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	@Column(name = "COMMERCIAL_BALANCE", updatable = false)
	public BigDecimal getCommercialBalance() {
		return commercialBalance;
	}

	public void setCommercialBalance(BigDecimal commercialBalance) {
		this.commercialBalance = commercialBalance;
	}

	@Column(name = "RECEIVED_BALANCE", updatable = false)
	public BigDecimal getReceivedBalance() {
		return receivedBalance;
	}

	public void setReceivedBalance(BigDecimal receivedBalance) {
		this.receivedBalance = receivedBalance;
	}

	@Column(name = "DEPOSIT", updatable = false)
	public BigDecimal getDeposit() {
		return deposit;
	}

	public void setDeposit(BigDecimal deposit) {
		this.deposit = deposit;
	}

	@Column(name = "OUTSTANDING_BALANCE", updatable = false)
	public BigDecimal getOutstandingBalance() {
		return outstandingBalance;
	}

	public void setOutstandingBalance(BigDecimal outstandingBalance) {
		this.outstandingBalance = outstandingBalance;
	}

	@Column(name = "TOTAL_BALANCE", updatable = false)
	public BigDecimal getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(BigDecimal totalBalance) {
		this.totalBalance = totalBalance;
	}

	@Column(name = "OUTSTANDING_VOUCHERS", updatable = false)
	public BigDecimal getOutstandingVouchers() {
		return outstandingVouchers;
	}

	public void setOutstandingVouchers(BigDecimal outstandingVouchers) {
		this.outstandingVouchers = outstandingVouchers;
	}

	// Holds the id of a table property set, such as TABLE_PROPERTY_SET_ID_DEBTORS, so a caller can
	// pass that choice along with the row.
	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}
	
	@Transient
	public Boolean getDebtors() {
		return debtors;
	}

	public void setDebtors(Boolean debtors) {
		this.debtors = debtors;
	}

	// The form binds this to a Nnlocation combo box keyed by Long id. It carries the same name as
	// the :nnlocationId parameter of the named queries.
	@Transient
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Transient
	public Long getPlovilaId() {
		return plovilaId;
	}

	public void setPlovilaId(Long plovilaId) {
		this.plovilaId = plovilaId;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	@Transient
	public List<Long> getKupciIdList() {
		return kupciIdList;
	}

	public void setKupciIdList(List<Long> kupciIdList) {
		this.kupciIdList = kupciIdList;
	}

	// Not filled from the view, so isBoatBalanceNegativeOrZero and any display of these values see
	// only what a caller has stored here.
	@Transient
	public BigDecimal getGroupBalance() {
		return groupBalance;
	}

	public void setGroupBalance(BigDecimal groupBalance) {
		this.groupBalance = groupBalance;
	}

	@Transient
	public BigDecimal getBoatBalance() {
		return boatBalance;
	}

	public void setBoatBalance(BigDecimal boatBalance) {
		this.boatBalance = boatBalance;
	}
	
	// The three only-flags are form check boxes mapped to Boolean. Each one is null rather than
	// false until the form or a caller sets it.
	@Transient
	public Boolean getOnlyContracts() {
		return onlyContracts;
	}

	public void setOnlyContracts(Boolean onlyContracts) {
		this.onlyContracts = onlyContracts;
	}

	@Transient
	public Boolean getOnlyTransit() {
		return onlyTransit;
	}

	public void setOnlyTransit(Boolean onlyTransit) {
		this.onlyTransit = onlyTransit;
	}

	@Transient
	public Boolean getOnlyOutstanding() {
		return onlyOutstanding;
	}

	public void setOnlyOutstanding(Boolean onlyOutstanding) {
		this.onlyOutstanding = onlyOutstanding;
	}

	// Copies only the customer id and three amounts, balance, outstanding balance and commercial
	// balance. Names, company, deposit and the open items stay out of the API object.
	@Transient
	@Override
	public CustomerBalance toApiData() {
		CustomerBalance data = new CustomerBalance();
		data.setCustomerId(kupciId);
		data.setBalance(balance);
		data.setOutstandingBalance(outstandingBalance);
		data.setCommercialBalance(commercialBalance);
		return data;
	}
	
	// A row counts as having an owner exactly when kupciId is not null. No other field is
	// consulted.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(kupciId);
	}
	

	// Because && binds tighter than ||, this reads as negative, or else zero within precision and
	// more than zero open transactions. Traced: -5 gives true; 0 with 3 open transactions gives
	// true; 0 with null openTransactions makes zeroIfNull return 0, so false; 10 gives false.
	@Transient
	public boolean isHomeBalanceNegativeOrZeroWithOpenTransactions() {
		if(NumberUtils.isSmallerThanZero(saldakontiSit) || 
				CommonUtils.isEqualToZeroWithPrecision(saldakontiSit) &&
				NumberUtils.zeroIfNull(openTransactions) > 0) {
			return true;
		}
		return false;
	}
	
	// Only the below-zero test is applied. A boatBalance of -1 returns true, while 0 returns
	// false.
	@Transient
	public boolean isBoatBalanceNegativeOrZero() {
		return NumberUtils.isSmallerThanZero(boatBalance);
	}
	
	// Same precedence and logic as the home check, applied to saldakontiDem: negative, or else
	// zero within precision with at least one open transaction.
	@Transient
	public boolean isForeignBalanceNegativeOrZeroWithOpenTransactions() {
		if(NumberUtils.isSmallerThanZero(saldakontiDem) ||
				CommonUtils.isEqualToZeroWithPrecision(saldakontiDem) &&
				NumberUtils.zeroIfNull(openTransactions) > 0) {
			return true;
		}
		return false;
	}
	
	// True as soon as any of six amounts, starting with balance, passes
	// NumberUtils.isNotEmptyOrZero. outstandingVouchers, openWorkOrders, uninvoicedWorkOrders and
	// outstandingBalance are never examined, so a row with only vouchers set returns false.
	@Transient
	public boolean isAnyReceivedBalanceOrCommercialBalanceOrDepositsOrWorkOrdersOrOpenServicesOutstanding() {
    	if(NumberUtils.isNotEmptyOrZero(balance) ||
    			NumberUtils.isNotEmptyOrZero(receivedBalance) ||
    			NumberUtils.isNotEmptyOrZero(commercialBalance) ||
    			NumberUtils.isNotEmptyOrZero(deposit) ||
    			NumberUtils.isNotEmptyOrZero(outstandingWorkOrders) ||
    			NumberUtils.isNotEmptyOrZero(outstandingServices)) {
    		return true;
    	}
    	return false;
    }
	
	// For ValueNameRetrievable, the view key serves as the selection value. The surname is
	// returned both as the displayed name and as the internal description, so first name and
	// company appear in neither.
	@Transient
	@Override
	public Object getValue() {
		return vKupciBalanceId;
	}

	@Transient
	@Override
	public String getName() {
		return kupciPriimek;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return kupciPriimek;
	}

}
