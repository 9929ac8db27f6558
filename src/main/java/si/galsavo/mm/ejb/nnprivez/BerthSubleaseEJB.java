/*
 * Keeps berth sublease records and books the lease owner's share of services sold on a subleased
 * berth as received invoices. Sublease rows are inserted and updated through utilsEJB with audit
 * user and database time, and are read back through the VBerthSublease view by filter, berth,
 * owner or date. When a subleasable service has an unreversed invoice, the owner's share is taken
 * from location or marina settings, may be recalculated with added tax, and is booked either as
 * one received invoice or as one per calendar month, each with a line and ledger postings.
 * Cancellation, partial credit notes and recalculation reverse or rebuild these invoices.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.MonthYearData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.kupci.TaxpayerEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacdetailEJB;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.service.ServiceTaxEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BerthSublease;
import si.galsavo.mm.entities.BerthSubleaseCalcType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSubleaseService;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.SKljuciCounter;

/**
 * Stateless bean: no field carries state between calls, so every value a method needs comes from
 * its arguments, the injected beans or the persistence context.
 */
@Stateless
@LocalBean
public class BerthSubleaseEJB implements BerthSubleaseEJBLocal {	

	/**
	 * Used for JPQL and named queries, for one merge and for the explicit flushes. Inserts and
	 * updates of sublease rows go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private RezervacdetailEJB rezervacDetailEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ServiceTaxEJBLocal serviceTaxEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private TaxEJBLocal taxEJB;
	@EJB
	private TaxpayerEJBLocal taxpayerEJB;
	/**
	 * Despite the field name, this is the owner balance bean; here it only links each new received
	 * invoice to the lease owner through insertSaldkontKupec.
	 */
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;	


	/**
	 * Fills the default status first, then stamps the creator and the database time, then inserts.
	 * The id returned is the one the entity holds after insertEntity.
	 */
	@Override
	public Long insertBerthSublease(MarinaProxy marinaProxy, BerthSublease berthSublease) {
		setDefaultBerthSubleaseValues(berthSublease);
		berthSublease.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		berthSublease.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, berthSublease);
		return berthSublease.getId();
	}

	/**
	 * Only a null status is replaced with ACTIVE, so a caller may insert a sublease that already
	 * has some other status.
	 */
	private void setDefaultBerthSubleaseValues(BerthSublease berthSublease) {
		if (Objects.isNull(berthSublease.getStatus())) {
			berthSublease.setStatus(BerthSublease.Status.ACTIVE.getCode());
		}
	}

	/**
	 * Every update, including the soft delete below, stamps the changing user and the database
	 * time before writing.
	 */
	@Override
	public void updateBerthSublease(MarinaProxy marinaProxy, BerthSublease berthSublease) {
		berthSublease.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		berthSublease.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, berthSublease);
	}

	/**
	 * Soft delete: the row stays and only its status becomes DELETED. An id that finds no row is
	 * ignored without error.
	 */
	@Override
	public void markBerthSubleaseAsDeleted(MarinaProxy marinaProxy, Long id) {
		BerthSublease berthSublease = utilsEJB.findEntity(BerthSublease.class, id);
		if (Objects.isNull(berthSublease)) {
			return;
		}

		berthSublease.setStatus(BerthSublease.Status.DELETED.getCode());
		updateBerthSublease(marinaProxy, berthSublease);
	}

	/**
	 * Uses the same WHERE clause as the list query, only with COUNT, so a paging total always
	 * matches the list for the same filter object.
	 */
	@Override
	public Long getBerthSubleaseFilterResultsCount(MarinaProxy marinaProxy, VBerthSublease berthSubleaseFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForBerthSublease(berthSubleaseFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForBerthSublease(Long.class, berthSubleaseFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * The sort clause is appended after the filter clause and uses the alias V, which must match
	 * the alias in the built query. Passing -1 for both startIndex and count returns every row
	 * unpaged; any other pair is used as offset and page size.
	 */
	@Override
	public List<VBerthSublease> getBerthSubleaseFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VBerthSublease berthSubleaseFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getBerthSubleaseSortCriteria(marinaProxy, "V", propSortStates);
		StringBuilder queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForBerthSublease(berthSubleaseFilterData, false)).append(sortCriteria);
		TypedQuery<VBerthSublease> query = setParametersAndReturnQueryForBerthSublease(VBerthSublease.class, berthSubleaseFilterData, queryIdStr.toString());
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Each non-null filter field adds one AND condition with a named parameter.
	 * setParametersAndReturnQueryForBerthSublease must test exactly the same fields, because JPA
	 * rejects a bound parameter the query lacks and fails on a query parameter left unbound.
	 */
	private String createQueryStringWithoutSortConditionForBerthSublease(VBerthSublease berthSubleaseFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VBerthSublease V ");
		} else {
			queryBuilder.append("SELECT V FROM VBerthSublease V ");
		}
		// True for every persisted row; it gives the optional conditions below a WHERE so each can
		// simply start with AND.
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		if (Objects.nonNull(berthSubleaseFilterData.getIdPrivez())) {
			queryBuilder.append("AND V.idPrivez = :idPrivez ");
		}
		if (Objects.nonNull(berthSubleaseFilterData.getIdLastnika())) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(berthSubleaseFilterData.getNnlocationId())) {
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		// The two date filters select overlap, not containment: a sublease from the 1st to the
		// 31st matches a filter starting on the 15th, because its dateTo (31st) is on or after
		// dateFrom (15th), and it also matches a filter ending on the 5th.
		if (Objects.nonNull(berthSubleaseFilterData.getDateFrom())) {
			queryBuilder.append("AND V.dateTo >= :dateFrom ");
		}
		if (Objects.nonNull(berthSubleaseFilterData.getDateTo())) {
			queryBuilder.append("AND V.dateFrom <= :dateTo ");
		}
		if (Objects.nonNull(berthSubleaseFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Generic in the result type, so the same binding serves the Long count query and the
	 * VBerthSublease list query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForBerthSublease(Class<T> targetClass, VBerthSublease berthSubleaseFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(berthSubleaseFilterData.getIdPrivez())) {			
			query.setParameter("idPrivez", berthSubleaseFilterData.getIdPrivez());
		}
		if (Objects.nonNull(berthSubleaseFilterData.getIdLastnika())) {			
			query.setParameter("idLastnika", berthSubleaseFilterData.getIdLastnika());
		}
		if (Objects.nonNull(berthSubleaseFilterData.getNnlocationId())) {			
			query.setParameter("nnlocationId", berthSubleaseFilterData.getNnlocationId());
		}
		if (Objects.nonNull(berthSubleaseFilterData.getDateFrom())) {			
			query.setParameter("dateFrom", berthSubleaseFilterData.getDateFrom());
		}
		if (Objects.nonNull(berthSubleaseFilterData.getDateTo())) {			
			query.setParameter("dateTo", berthSubleaseFilterData.getDateTo());
		}
		if (Objects.nonNull(berthSubleaseFilterData.getStatus())) {			
			query.setParameter("status", berthSubleaseFilterData.getStatus());
		}
		return query;
	}

	/**
	 * With no sort states given, sorts by dateFrom with flag false; the id property is passed to
	 * createSortCriteria in both cases. marinaProxy is not read here.
	 */
	private String getBerthSubleaseSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
	
	/**
	 * Validation runs first, so invalid input throws CheckException before anything is written. A
	 * null id means a new row, anything else an update of that row.
	 */
	@Override
	public void checkAndInsertOrUpdateBerthSublease(MarinaProxy marinaProxy, BerthSublease berthSublease) throws CheckException {
		checkBerthSublease(marinaProxy, berthSublease);
		if (berthSublease.getId() == null) {
			insertBerthSublease(marinaProxy, berthSublease);
		} else {
			updateBerthSublease(marinaProxy, berthSublease);
		}
	}

	/**
	 * Checks in a fixed order and reports only the first problem, with translated field names.
	 * Equal start and end dates pass, so a one-day sublease is valid.
	 */
	public void checkBerthSublease(MarinaProxy marinaProxy, BerthSublease berthSublease) throws CheckException {
		if (berthSublease.getIdPrivez() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BERTH_NS")));
		}
		if (berthSublease.getIdLastnika() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}		
		if (berthSublease.getDateFrom() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if (berthSublease.getDateTo() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		if (berthSublease.getDateFrom().isAfter(berthSublease.getDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", marinaProxy.getTranslation("DATE_TO"), marinaProxy.getTranslation("DATE_FROM")));
		}
	}
	
	/**
	 * Creates one TEMPORARY_EXIT sublease per contract berth of the boat, all owned by the boat's
	 * owner and carrying the given payment card code and period. Rows are inserted directly,
	 * without checkBerthSublease. With no contract berths nothing is created.
	 */
	@Override
	public void markContractBerthsForBoatAsSubleased(MarinaProxy marinaProxy, Long idPlovila, LocalDate dateFrom, LocalDate dateTo, String subleasePayment) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		List<Nnprivez> contractBerths = nnprivezEJB.getContractBerthsByIdPlovila(idPlovila);
		for (Nnprivez contractBerth : contractBerths) {
			BerthSublease berthSublease = new BerthSublease();
			berthSublease.setIdPrivez(contractBerth.getIdPrivez());
			berthSublease.setIdLastnika(plovila.getIdLastnika());
			berthSublease.setIdCards(subleasePayment);
			berthSublease.setDateFrom(dateFrom);
			berthSublease.setDateTo(dateTo);
			berthSublease.setSource(BerthSublease.Source.TEMPORARY_EXIT.getCode());
			insertBerthSublease(marinaProxy, berthSublease);
		}
	}
	
	/**
	 * Counterpart of the marking above: finds active TEMPORARY_EXIT subleases of the boat's owner
	 * on the boat's contract berths and moves their end date to dateTo. Rows are shortened or
	 * extended, never deleted. A missing boat or a boat without contract berths changes nothing.
	 */
	@Override
	public void unmarkContractBerthsForBoatAsSubleased(MarinaProxy marinaProxy, Long idPlovila, LocalDate dateTo) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (Objects.isNull(plovila)) {
			return;
		}

		List<Nnprivez> contractBerths = nnprivezEJB.getContractBerthsByIdPlovila(idPlovila);
		if (Utils.isNullOrEmpty(contractBerths)) {
			return;
		}

		List<Long> idPrivezList = contractBerths.stream().map(Nnprivez::getIdPrivez).collect(Collectors.toList());
		List<BerthSublease> berthSubleases = getAllBerthSubleasesByIdPrivezListIdLastnikaAndSource(idPrivezList, plovila.getIdLastnika(), BerthSublease.Source.TEMPORARY_EXIT.getCode());
		for (BerthSublease berthSublease : berthSubleases) {
			if (!berthSublease.getDateTo().isEqual(dateTo)) { // only update if date to differs
				berthSublease.setDateTo(dateTo);
				updateBerthSublease(marinaProxy, berthSublease);
			}
		}
	}

	/**
	 * Binds the berth id list, the owner and the source code; the only caller returns earlier when
	 * the list is empty, so the list here always has elements.
	 */
	private List<BerthSublease> getAllBerthSubleasesByIdPrivezListIdLastnikaAndSource(List<Long> idPrivezList, Long idLastnika, String source) {
		TypedQuery<BerthSublease> query = em.createNamedQuery("BerthSublease.getAllActiveByIdPrivezListAndIdLatnikaAndSource", BerthSublease.class);
		query.setParameter("idPrivezList", idPrivezList);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("source", source);
		return query.getResultList();
	}
	
	/**
	 * Back-fills lease owner and sublease payment on services of every berth that has an active
	 * sublease. The default payment is the card code of the first account-transfer card, or null
	 * when there is none. Berths with no contract berth are skipped, and when several exist only
	 * the contract of the first one is used.
	 */
	@Override
	public void updateSubleaseServices(MarinaProxy marinaProxy) {
		List<Nncard> subleaseDefaultPayments = paymentTypeEJB.getNncardListByVrstaDenarja(PlatniInstrumenti.MoneyType.ACCOUNT_TRANSFER.getCode());
		String defaultSubleasePayment = Utils.isNullOrEmpty(subleaseDefaultPayments) ? null : subleaseDefaultPayments.get(0).getIdCards();
		
		List<Long> subleaseBerthIds = getAllSubleaseBerthIds();
		for (Long subleaseBerthId : subleaseBerthIds) {
			List<Privezi> contractBerths = priveziEJB.getAllContractBerthsByIdPrivez(subleaseBerthId);
			if (Utils.isNullOrEmpty(contractBerths)) {
				continue;
			}
			
			// A contract id that finds no contract leaves that berth's services untouched.
			MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, contractBerths.get(0).getIdPogodbe());
			if (Objects.nonNull(contract)) {
				updateBerthSubleaseServicesForBerthFromContract(subleaseBerthId, contract, defaultSubleasePayment);
			}
		}
	}

	private List<Long> getAllSubleaseBerthIds() {
		TypedQuery<Long> query = em.createNamedQuery("BerthSublease.getAllActiveBerthIds", Long.class);
		return query.getResultList();
	}

	/**
	 * Fills only empty fields: a missing lease owner becomes the contract's owner, and a blank
	 * payment becomes the card of the first sublease on the berth within the contract period, or
	 * the default payment when no sublease is found. Values already set are kept. No update method
	 * is called on the services here.
	 */
	private void updateBerthSubleaseServicesForBerthFromContract(Long idPrivez, MPogodbe contract, String defaultSubleasePayment) {
		List<MStoritve> berthServices = servicesEJB.getAllSubleasedByIdPrivez(idPrivez);
		for (MStoritve berthService : berthServices) {
			if (Objects.isNull(berthService.getIdLastnikLease())) {
				berthService.setIdLastnikLease(contract.getIdLastnika());
			}

			if (StringUtils.isBlank(berthService.getSubleasePayment())) {
				VBerthSublease berthSublease = getFirstBerthSubleaseByIdPrivezAndDateRange(idPrivez, contract.getDatumZacetka(), contract.getDatumKonca());
				berthService.setSubleasePayment(Objects.nonNull(berthSublease) ? berthSublease.getIdCards() : defaultSubleasePayment);
			}
		}
	}

	
	/**
	 * Books the lease owner's received invoices for one service. Returns without doing anything
	 * when the service doesn't qualify or already has received invoice lines, so repeated calls
	 * create no duplicates. Throws CheckException when the service has no unreversed invoice or no
	 * record type is configured. With cancel true every base amount is negated before the share is
	 * taken, so all booked amounts come out negative.
	 */
	@Override
	public void createSubleaseOwnerReceivedInvoicesFromSubleaseService(MarinaProxy marinaProxy, Long idStoritve, boolean cancel) throws CheckException {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if (!isServiceApplicableForSublease(marinaProxy, service)) {
			return;
		}
		if (hasServiceAlreadyInsertedOwnerReceivedInovoices(service)) {
			return;
		}		

		// gets unreversed invoice for service
		Saldkont originalInvoice = saldkontEJB.getUnreversedSaldkontByIdStoritve(idStoritve);
		if (originalInvoice == null) {
			throw new CheckException(marinaProxy.getTranslation("SUBLEASE_NS") + " - " 
					+ marinaProxy.getTranslation("INVOICE_FOR_SERVICE_DOES_NOT_EXIST", service.getStoritev()));
		}

		Long recordId = settingsEJB.getSubleaseOwnerReceivedInvoiceRecordType(false);	
		Nknjizba recordType = utilsEJB.findEntity(Nknjizba.class, recordId);
		if (recordType == null) {
			throw new CheckException(marinaProxy.getTranslation("SUBLEASE_NS") + " - " 
					+ marinaProxy.getTranslation("RECORD_TYPE_IS_NOT_DEFINED"));
		}

		// The share percentage is also written onto the service, which records which share was
		// applied to it.
		BigDecimal leaseOwnerPaymentShare = getSubleaseOwnerPaymentShare(marinaProxy);		
		service.setLastnikLeaseProcent(leaseOwnerPaymentShare);
		String subleaseProfitCenter = settingsEJB.getSubleaseProfitCenter(false);		

		// Bruto, neto and tax of the service come from the service beans; the full bruto is read
		// straight from the service.
		BigDecimal brutoServiceValue = servicesEJB.getBrutoServiceValue(service);
		BigDecimal netoServiceValue = servicesEJB.getNetoServiceValue(service);
		BigDecimal serviceTaxValue = serviceTaxEJB.getZnesekDavka(service);
		BigDecimal brutoFullServiceValue = service.getFullAmount();
		if (cancel) {
			brutoServiceValue = brutoServiceValue.negate();
			netoServiceValue = netoServiceValue.negate();
			serviceTaxValue = serviceTaxValue.negate();
			brutoFullServiceValue = brutoFullServiceValue.negate();
		}

		// The share is a percentage: bruto 200.00 with share 70 gives 200.00 × 70 / 100 = 140.00,
		// tax 40.00 gives 28.00, and the full bruto is scaled the same way.
		BigDecimal leaseOwnerServiceBrutoValue = CommonUtils.divide(NumberUtils.multiply(brutoServiceValue, leaseOwnerPaymentShare), Const.ONE_HUNDRED);
		BigDecimal leaseOwnerServiceTaxValue = CommonUtils.divide(NumberUtils.multiply(serviceTaxValue, leaseOwnerPaymentShare), Const.ONE_HUNDRED);
		BigDecimal leaseOwnerServiceBrutoFullValue = CommonUtils.divide(NumberUtils.multiply(brutoFullServiceValue, leaseOwnerPaymentShare), Const.ONE_HUNDRED);

		Kupci kupecLease = utilsEJB.findEntity(Kupci.class, service.getIdLastnikLease());
		// when calculation type is calculation with tax included and lease owner is not taxpayer => lease owner must not have any tax
		boolean isCalculationTaxIncluded = settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.BERTH_SUBLEASE_CALCULATION_TYPE).equals(1L);
		// location first comes from the service and is then replaced by the proxy's location when
		// one is set; whichever remains later decides the amount split code.
		Nnlocation location = null;
        if (settingsEJB.isMarinaLocationsModule(false)) {
            location = utilsEJB.findEntity(Nnlocation.class, service.getNnlocationId());
        }
		if (settingsEJB.isMarinaLocationsModule(false) && Objects.nonNull(marinaProxy.getLocationId())) {
			location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
			if (Objects.nonNull(location) && Objects.nonNull(location.getSubleaseCalculationType())) {
				isCalculationTaxIncluded = location.getSubleaseCalculationType().equals(1L);
			}
		}
		// A non-taxpayer lease owner under tax-included calculation, with the owner-taxpayer
		// setting on, gets no tax and has the service tax taken off the share: bruto 200, tax 40
		// and share 70 give 140 − 40 = 100 with tax 0.
		if (!kupecLease.isTaxPayer() && isCalculationTaxIncluded && settingsEJB.isBerthSubleaseUseTaxPayerStatusFromOwner(false)) {
			leaseOwnerServiceBrutoValue = CommonUtils.divide(NumberUtils.multiply(brutoServiceValue, leaseOwnerPaymentShare), Const.ONE_HUNDRED)
					.subtract(NumberUtils.zeroIfNull(serviceTaxValue));
			leaseOwnerServiceTaxValue = BigDecimal.ZERO;
		}		
		
		// Looked up here only for the monthly split, where the nights flag decides the last
		// counted day. A null payment is allowed; the invoice then gets no document number or
		// card.
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		Nncard payment = utilsEJB.findEntity(Nncard.class, service.getSubleasePayment());
		
		// A location's own split code wins whenever it is not blank; otherwise the marina setting
		// applies.
		String subleaseAmountSplitCode = !Objects.isNull(location) && !StringUtils.isBlank(location.getSubleaseAmountSplit())
				? location.getSubleaseAmountSplit() : settingsEJB.getSubleaseAmountSplit(false);
				
		// The original invoice's line for this service, if there is one, is stored on every
		// received line as idRdSublease; without it the link stays null.
		RacunData racunDataInvoice = invoiceDataEJB.getSingleRacunDataByIdSaldkontAndIdStoritve(originalInvoice.getIdSaldkont(), idStoritve);
		Long idRacunData = Objects.nonNull(racunDataInvoice) ? racunDataInvoice.getIdRacunData() : null;
		
		// subleaseFee is the part the marina keeps: service neto minus owner neto. Continuing the
		// example, neto 160 minus owner neto 100 − 0 gives a fee of 60.
		BigDecimal leaseOwnerServiceNetoValue = NumberUtils.subtract(leaseOwnerServiceBrutoValue, leaseOwnerServiceTaxValue);
		BigDecimal subleaseFee = NumberUtils.subtract(netoServiceValue, leaseOwnerServiceNetoValue);

		// DO_NOT_SPLIT books one invoice for the whole service period, dated like the original
		// invoice. Any other code books one invoice per calendar month the service touches.
		BerthSublease.AmountSplit subleaseAmoutSplit = BerthSublease.AmountSplit.fromCode(subleaseAmountSplitCode);
		if (subleaseAmoutSplit == BerthSublease.AmountSplit.DO_NOT_SPLIT) {
			createSubleaseOwnerReceivedInvoice(marinaProxy, service, originalInvoice, recordType, payment, subleaseProfitCenter, originalInvoice.getDatum(),
					leaseOwnerServiceBrutoValue, leaseOwnerServiceTaxValue, leaseOwnerServiceBrutoFullValue, service.getDatumOd(), service.getDatumDo(), idRacunData, subleaseFee);
		} else {
			createSubleaseOwnerReceivedInvoiceSplitted(marinaProxy, service, originalInvoice, payment, serviceCode, recordType, subleaseProfitCenter,
					leaseOwnerServiceBrutoValue, leaseOwnerServiceTaxValue, leaseOwnerServiceBrutoFullValue, idRacunData, subleaseFee);
		}
	}

	/**
	 * The location's share wins when the proxy's location is known and has one; otherwise the
	 * marina-wide share is used.
	 */
	private BigDecimal getSubleaseOwnerPaymentShare(MarinaProxy marinaProxy) {
		Nnlocation location = getLocationFromProxy(marinaProxy);
		if (Objects.nonNull(location) && Objects.nonNull(location.getSubleaseOwnerPaymentShare())) {
			return location.getSubleaseOwnerPaymentShare();
		}
		return settingsEJB.getSubleaseOwnerPaymentShare(false);
	}

	/**
	 * Returns null when the locations module is off or the proxy's location is unknown, which
	 * makes each caller fall back to the marina-wide setting.
	 */
	private Nnlocation getLocationFromProxy(MarinaProxy marinaProxy) {
		if (settingsEJB.isMarinaLocationsModule(false) && marinaProxy.isLocationKnown()) {
			return utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
		}
		return null;
	}

	/**
	 * A service qualifies only when it has a berth, a service code and a start date, its code is
	 * flagged for sublease, its own owner is not an active sublessor of that berth on the start
	 * date, and a sublease of the berth overlaps its period. Only after all that is a missing
	 * lease owner an error, so services that don't qualify never throw.
	 */
	private boolean isServiceApplicableForSublease(MarinaProxy marinaProxy, MStoritve service) throws CheckException {
		if (Objects.isNull(service) || Objects.isNull(service.getIdPrivez()) ||
				Objects.isNull(service.getStoritev()) || Objects.isNull(service.getDatumOd())) {
			return false;
		}

		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		if (Objects.isNull(mNnstomar) || !StringUtils.getBoolFromEngStr(mNnstomar.getSublease())) {
			return false;
		}

		if (isOwnerAlsoSubleaseOwnerOfBerth(service.getIdLastnika(), service.getIdPrivez(), service.getDatumOdDate())) {
			return false; //sublessee and sublessor are the same; sublease service does not need to be created
		}

		// get service sublease info
		VBerthSublease berthSublease = getFirstBerthSubleaseByIdPrivezAndDateRange(service.getIdPrivez(), DateUtils.convertDateToLocalDate(service.getDatumOd()), DateUtils.convertDateToLocalDate(service.getDatumDo()));
		if (Objects.isNull(berthSublease)) {
			return false;
		}

		if (Objects.isNull(service.getIdLastnikLease())) {
			throw new CheckException(marinaProxy.getTranslation("SUBLEASE_NS") + " - " 
					+ marinaProxy.getTranslation("LEASE_OWNER_FOR_SERVICE_IS_NOT_INSERTED", service.getStoritev()));
		}
		
		return true;
	}

	/**
	 * True when at least one active sublease row ties this owner to the berth on the given date.
	 */
	private boolean isOwnerAlsoSubleaseOwnerOfBerth(Long idLastnika, Long idPrivez, LocalDate date) {
		if (countAllActiveByIdPrivezIdLastnikaAndDate(idPrivez, idLastnika, date) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A null count from the query is read as zero, so the caller's comparison cannot fail on null.
	 */
	private Long countAllActiveByIdPrivezIdLastnikaAndDate(Long idPrivez, Long idLastnika, LocalDate date) {
		TypedQuery<Long> query = em.createNamedQuery("BerthSublease.countAllActiveByIdPrivezIdLastnikaAndDate", Long.class);
		query.setParameter("idPrivez", idPrivez);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("date", date);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * One received line for the service is enough: creation then skips the service and
	 * cancellation goes ahead.
	 */
	private boolean hasServiceAlreadyInsertedOwnerReceivedInovoices(MStoritve service) {
		List<RacunData> receivedRacunData = invoiceDataEJB.getRacunDataReceivedByIdStoritve(service.getIdStoritve());
		return !Utils.isNullOrEmpty(receivedRacunData);
	}

	/**
	 * Books one received invoice. The sublease period is the overlap of the service period and the
	 * period passed in: a service from the 10th of one month to the 20th of the next, booked for
	 * that next month, gets the 1st to the 20th. Amounts may be regrossed with added tax, and
	 * bruto is rounded to the original invoice currency. The header, its owner link and its single
	 * line are inserted, then flushed, then posted to the record type's account and the sublease
	 * profit center.
	 */
	private void createSubleaseOwnerReceivedInvoice(MarinaProxy marinaProxy, MStoritve service, Saldkont originalInvoice,
			Nknjizba recordType, Nncard payment, String subleaseProfitCenter, Date subleaseInvoiceDate,
			BigDecimal leaseOwnerServiceBrutoValue, BigDecimal leaseOwnerServiceTaxValue, BigDecimal leaseOwnerServiceBrutoFullValue,
			Date periodFrom, Date periodTo, Long idRacunData, BigDecimal subleaseFee) {
		// The later of the two starts wins; both callers pass a non-null periodFrom.
		Date subleaseOd = Utils.isAfterWithoutTimeInstance(service.getDatumOd(), periodFrom) ? service.getDatumOd() : periodFrom;
		Date subleaseDo = null;
		// A null periodTo leaves the sublease end null, and the comment then shows the formatted
		// null end.
		if (Objects.nonNull(periodTo)) {
			subleaseDo = Utils.isBeforeWithoutTimeInstance(service.getDatumDo(), periodTo) ? service.getDatumDo() : periodTo;
		}
		String komentar = getCommentForSubleaseInvoice(service, subleaseOd, subleaseDo);

		BrutoNetoTaxValue serviceValue = recalculateLeaseOwnerValueIfNeeded(marinaProxy, service.getIdLastnikLease(), periodFrom, periodTo, leaseOwnerServiceBrutoValue, leaseOwnerServiceTaxValue);
		// Only bruto is rounded; neto is derived afterwards, so neto absorbs the rounding
		// difference.
		leaseOwnerServiceBrutoValue = currencyEJB.roundAmountForCurrency(originalInvoice.getValutaRn(), serviceValue.getBruto());
		leaseOwnerServiceTaxValue = serviceValue.getTax();
		BigDecimal netoPrice = NumberUtils.subtract(leaseOwnerServiceBrutoValue, leaseOwnerServiceTaxValue);

		Saldkont saldkont = getSubleaseSaldkont(marinaProxy, originalInvoice.getIdSaldkont(), recordType.getSaldkont(),
				service.getIdLastnikLease(), subleaseInvoiceDate, originalInvoice.getDatum(), leaseOwnerServiceBrutoValue,
				leaseOwnerServiceTaxValue, originalInvoice.getNRacuna(), payment == null ? null : payment.getOpis(),
						payment == null ? null : payment.getIdCards(), komentar);

		// The header must be inserted first because both the owner link and the invoice line use
		// its generated id.
		saldkontEJB.insertSaldkont(marinaProxy, saldkont);
		ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, saldkont.getIdSaldkont(), saldkont.getIdKupca());

		// Tax id and rate follow the final tax amount, which the recalculation may have changed,
		// not the tax the service originally carried.
		Long idDavek = getIdDavekForSubleaseRacunData(leaseOwnerServiceTaxValue, service);
		BigDecimal davStopnja = getTaxValueForSubleaseRacunData(leaseOwnerServiceTaxValue, service);
		RacunData racunData = getRacunDataForSubleaseOwnerReceivedInvoice(marinaProxy, saldkont, service, netoPrice,
				leaseOwnerServiceTaxValue, leaseOwnerServiceBrutoValue, davStopnja, idDavek, DateUtils.convertDateToLocalDate(subleaseOd),
				DateUtils.convertDateToLocalDate(subleaseDo), leaseOwnerServiceBrutoFullValue);
		racunData.setIdRdSublease(idRacunData);
		racunData.setSubleaseFee(subleaseFee);
		invoiceDataEJB.insertRacunData(marinaProxy, racunData);

		// Flushing writes the header and the line to the database before postings are created for
		// that invoice id.
		em.flush();
		knjizbaEJB.insertSaldkontKnjizbaForInvoice(marinaProxy, saldkont.getIdSaldkont(),
				recordType.getPkontoDom(), subleaseProfitCenter);
	}

	/**
	 * Builds one unsaved line with quantity one and no discount; unit price and neto are both the
	 * owner's neto. The line keeps the service's own period in datumOd and datumDo and the clipped
	 * period in subleaseOd and subleaseDo, and copies the service comment.
	 */
	private RacunData getRacunDataForSubleaseOwnerReceivedInvoice(MarinaProxy marinaProxy, Saldkont saldkont, MStoritve service,
			BigDecimal netoPrice, BigDecimal leaseOwnerServiceTaxValue, BigDecimal leaseOwnerServiceBrutoValue, BigDecimal davStopnja,
			Long idDavek, LocalDate subleaseOd, LocalDate subleaseDo, BigDecimal leaseOwnerServiceBrutoFullValue) {
		RacunData racunData = new RacunData();
		racunData.setIdSaldkont(saldkont.getIdSaldkont());
		racunData.setIdStoritve(service.getIdStoritve());
		racunData.setNRacuna(saldkont.getNRacuna());
		racunData.setKolicina(BigDecimal.ONE);
		racunData.setZnDavka(leaseOwnerServiceTaxValue);
		racunData.setCenabd(netoPrice);
		racunData.setZnesek(leaseOwnerServiceBrutoValue);
		racunData.setNeto(netoPrice);
		racunData.setPopust(BigDecimal.ZERO);
		racunData.setDavStopnja(davStopnja);
		racunData.setZapSt(1);
		racunData.setTip(SdkRnTipType.RECEIVED.getCode());
		racunData.setDatumOd(service.getDatumOd());
		racunData.setDatumDo(service.getDatumDo());
		racunData.setSubleaseOd(subleaseOd);
		racunData.setSubleaseDo(subleaseDo);
		racunData.setIdDavek(idDavek);
		racunData.setKomentar(service.getKomentar());
		racunData.setBrutoFull(leaseOwnerServiceBrutoFullValue);
		return racunData;
	}

	/**
	 * A zero owner tax uses the zero-rate tax record when one exists and falls back to the
	 * service's tax otherwise; any non-zero tax keeps the service's tax id.
	 */
	private Long getIdDavekForSubleaseRacunData(BigDecimal leaseOwnerServiceTaxValue, MStoritve service) {
		if (NumberUtils.isEqualTo(leaseOwnerServiceTaxValue, BigDecimal.ZERO)) {
			SDavek zeroTax = taxEJB.getTaxByStopnja(leaseOwnerServiceTaxValue);
			return Objects.nonNull(zeroTax) ? zeroTax.getIdDavek() : service.getIdDavek();
		} else {
			return service.getIdDavek();
		}
	}

	/**
	 * With zero tax the rate is zero; otherwise the service's rate is reused, even after a
	 * tax-added recalculation.
	 */
	private BigDecimal getTaxValueForSubleaseRacunData(BigDecimal leaseOwnerServiceTaxValue, MStoritve service) {
		if (NumberUtils.isEqualTo(leaseOwnerServiceTaxValue, BigDecimal.ZERO)) {
			return leaseOwnerServiceTaxValue;
		}
		return service.getDavek();
	}

	/**
	 * Last counted day for the monthly split: the start itself when the end is missing or not
	 * after the start. For night-priced codes it is one day before the end, so nights from the 1st
	 * to the 4th count the 1st to the 3rd; other codes count the end day too.
	 */
	private Date getServiceDateToForRangeCalculation(MNnstomar serviceCode, MStoritve service) {
		if (service.getDatumDo() == null 
				|| Utils.isBeforeOrEqualWithoutTimeInstance(service.getDatumDo(), service.getDatumOd())) {
			return service.getDatumOd();
		}

		boolean nightsPrice = StringUtils.getBoolFromEngStr(serviceCode.getNightsPrice());
		return nightsPrice ? Utils.addDaysToCurrentDateAndReturnNewDate(service.getDatumDo(), -1) : service.getDatumDo();
	}

	/**
	 * Builds an unsaved RECEIVED invoice header. With sublease numbering on, number and counter
	 * come from the counter of the record type for the invoice date; otherwise the original
	 * invoice number is reused. Amount, amount to pay and counter value are all the bruto, nothing
	 * is used or closed yet, material tax is zero, and the currency is the home currency at rate
	 * one. Till and location come from the proxy's user.
	 */
	private Saldkont getSubleaseSaldkont(MarinaProxy marinaProxy, Long idSaldkontGen, String vrstaRacuna, Long idLastnika, Date datum, Date datumOrg,
			BigDecimal znesek, BigDecimal davekNaStoritve, String nRacuna, String nListine, String idCards, String komentar) {
		Nuser user = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
		String currency = settingsEJB.getHomeCurrency(true);

		Saldkont subleaseSaldkont = new Saldkont();
		if (settingsEJB.isSubleaseNumbering(false)) {
			SKljuciCounter invoiceCounter = saldkontEJB.getInvoiceCounterByType(marinaProxy, vrstaRacuna, datum, null);
			subleaseSaldkont.setNRacuna(invoiceCounter.getCounterFormattedValue());
			subleaseSaldkont.setCounter(invoiceCounter.getCounter());
		} else {
			subleaseSaldkont.setNRacuna(nRacuna);
		}
		subleaseSaldkont.setIdSaldkontGen(idSaldkontGen);
		subleaseSaldkont.setVrstaRacuna(vrstaRacuna);
		subleaseSaldkont.setSdkRnTip(SdkRnTipType.RECEIVED.getCode());
		subleaseSaldkont.setSdkRnPl(SdkRnPlType.INVOICE.getCode());
		subleaseSaldkont.setIdKupca(idLastnika);
		subleaseSaldkont.setDatum(datum);
		subleaseSaldkont.setDatumOrg(datumOrg);
		subleaseSaldkont.setZnesek(znesek);
		subleaseSaldkont.setZaPlacilo(znesek);
		subleaseSaldkont.setProtivrednost(znesek);
		subleaseSaldkont.setPorabljeno(BigDecimal.ZERO);
		subleaseSaldkont.setDavekNaStoritve(davekNaStoritve);
		subleaseSaldkont.setDavekNaMaterial(BigDecimal.ZERO);
		subleaseSaldkont.setZaprto("0");
		subleaseSaldkont.setnListine(nListine);
		subleaseSaldkont.setIdCards(idCards);
		subleaseSaldkont.setBlagajna(StringUtils.getStringFromInteger(user.getnBlagajne()));
		subleaseSaldkont.setLokac(user.getComputerLocation());
		subleaseSaldkont.setValutaRn(currency);
		subleaseSaldkont.setValutaPl(currency);
		subleaseSaldkont.setTecajValute(BigDecimal.ONE);
		subleaseSaldkont.setTecajPreracun(BigDecimal.ONE);
		subleaseSaldkont.setKomentar(komentar);
		return subleaseSaldkont;
	}

	/**
	 * FIRST_DAY_OF_MONTH dates a month's invoice on the original invoice date when that date falls
	 * inside the month, both ends included, and on the month's first day otherwise. Any other type
	 * dates it on the month's last day.
	 */
	private Date getSubleaseInvoiceDateForMonth(MarinaProxy marinaProxy, Date originalInvoiceDate, Date monthStart, Date monthEnd) {
		BerthSublease.ReceivedInvoiceDate subleaseInvoiceDateType = getSubleaseInvoiceDate(marinaProxy);
		if (subleaseInvoiceDateType == BerthSublease.ReceivedInvoiceDate.FIRST_DAY_OF_MONTH) {
			if (Utils.isBetweenDatesWithoutTimeInstance(originalInvoiceDate, monthStart, monthEnd, true, true)) {
				return originalInvoiceDate;
			}
			return monthStart;
		}
		return monthEnd;
	}

	/**
	 * The location's invoice date type wins when the proxy's location is known and has one;
	 * otherwise the marina setting is used.
	 */
	private BerthSublease.ReceivedInvoiceDate getSubleaseInvoiceDate(MarinaProxy marinaProxy) {
		Nnlocation location = getLocationFromProxy(marinaProxy);
		if (Objects.nonNull(location) && Objects.nonNull(location.getSubleaseInvoiceDate())) {
			return BerthSublease.ReceivedInvoiceDate.fromCode(location.getSubleaseInvoiceDate());
		}
		return BerthSublease.ReceivedInvoiceDate.fromCode(settingsEJB.getSubleaseInvoiceDate(false));
	}

	/**
	 * Produces a text such as "Boat, Owner (from - to)". The boat name and its comma are left out
	 * when the boat is missing or the name blank, the owner when the customer is missing; both
	 * dates use the service comment date format.
	 */
	private String getCommentForSubleaseInvoice(MStoritve service, Date dateFrom, Date dateTo) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, service.getIdPlovila());
		Kupci kupci = utilsEJB.findEntity(Kupci.class, service.getIdLastnika());
		String serviceDateFormat = settingsEJB.getServiceCommentDateFormat(false);

		StringBuilder commentBuilder = new StringBuilder();
		commentBuilder.append(plovila != null && !StringUtils.isBlank(plovila.getIme()) ? plovila.getIme() + ", " : "");
		commentBuilder.append(kupci == null ? "" : CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek()));
		commentBuilder.append(" (");
		commentBuilder.append(FormatUtils.formatDateByPattern(dateFrom, serviceDateFormat));
		commentBuilder.append(" - ");
		commentBuilder.append(FormatUtils.formatDateByPattern(dateTo, serviceDateFormat));
		commentBuilder.append(")");
		return commentBuilder.toString();
	}
	
	/**
	 * Returns the given bruto and tax unchanged unless the calculation type is TAX_ADDED. Then it
	 * marks newValues, stores the lease owner's tax rate and id, and either zeroes the tax when
	 * the rate is zero or missing, or adds rate percent of bruto to both bruto and tax: bruto 100,
	 * tax 0 and rate 22 give bruto 122 and tax 22.
	 */
	private BrutoNetoTaxValue recalculateLeaseOwnerValueIfNeeded(MarinaProxy marinaProxy, Long idLastnikLease, Date periodFrom, Date periodTo,
			BigDecimal leaseOwnerServiceBrutoValue, BigDecimal leaseOwnerServiceTaxValue) {
		BrutoNetoTaxValue brutoTaxValue = new BrutoNetoTaxValue();
		brutoTaxValue.setBruto(leaseOwnerServiceBrutoValue);
		brutoTaxValue.setTax(leaseOwnerServiceTaxValue);

		BerthSubleaseCalcType.Type berthSubleaseCalculationType = getBerthSubleaseCalculationType(marinaProxy);
		if (berthSubleaseCalculationType == BerthSubleaseCalcType.Type.TAX_ADDED) {
			brutoTaxValue.setNewValues(true);
			SDavek tax = getTaxForLeaseOwnerOnTaxAddedCalculation(idLastnikLease, periodFrom, periodTo);
			brutoTaxValue.setTaxRate(Objects.nonNull(tax) ? tax.getStopnja() : BigDecimal.ZERO);
			brutoTaxValue.setIdDavek(Objects.nonNull(tax) ? tax.getIdDavek() : null);

			if (NumberUtils.isEmptyOrZero(brutoTaxValue.getTaxRate())) {
				brutoTaxValue.setTax(BigDecimal.ZERO);
			} else {

				// recalculate
				BigDecimal newBrutoValue = leaseOwnerServiceBrutoValue.add(CommonUtils.divide(NumberUtils.multiply
						(leaseOwnerServiceBrutoValue, brutoTaxValue.getTaxRate()), Const.ONE_HUNDRED));
				brutoTaxValue.setBruto(newBrutoValue);
				BigDecimal newTaxValue = leaseOwnerServiceTaxValue.add(CommonUtils.divide(NumberUtils.multiply
						(leaseOwnerServiceBrutoValue, brutoTaxValue.getTaxRate()), Const.ONE_HUNDRED));
				brutoTaxValue.setTax(newTaxValue);
			}
		}
		return brutoTaxValue;
	}

	/**
	 * The location's calculation type wins when the proxy's location is known and has one;
	 * otherwise the marina setting is used.
	 */
	private BerthSubleaseCalcType.Type getBerthSubleaseCalculationType(MarinaProxy marinaProxy) {
		Nnlocation location = getLocationFromProxy(marinaProxy);
		if (Objects.nonNull(location) && Objects.nonNull(location.getSubleaseCalculationType())) {
			return BerthSubleaseCalcType.Type.fromCode(location.getSubleaseCalculationType());
		}
		return BerthSubleaseCalcType.Type.fromCode(settingsEJB.getBerthSubleaseCalculationType(false));
	}

	// get tax for lease owner used ONLY in tax added calculation
	private SDavek getTaxForLeaseOwnerOnTaxAddedCalculation(Long idLastnikLease, Date periodFrom, Date periodTo) {
		// Taxpayer status is checked on the period end, or on the start when the period is open. A
		// taxpayer owner gets the default tax; everyone else, and everyone when the setting is
		// off, gets the zero-rate tax, which may be null.
		if (settingsEJB.isBerthSubleaseUseTaxPayerStatusFromOwner(false)) {
			LocalDate taxpayerDate = periodTo == null ? DateUtils.convertDateToLocalDate(periodFrom) : DateUtils.convertDateToLocalDate(periodTo);
			if (taxpayerEJB.isOwnerTaxpayerOnDate(idLastnikLease, taxpayerDate)) {
				return taxEJB.getDefaultTax();
			}
		}

		return taxEJB.getTaxByStopnja(BigDecimal.ZERO);
	}

	/**
	 * Spreads every amount over the months by day count: total days are summed from the same month
	 * list, and each month gets amount × monthDays / totalDays. A service with 20 days in one
	 * month and 10 in the next, with bruto 90, gives 60 and 30. Each month is then booked and
	 * rounded on its own, using the month's first and last day as its period.
	 */
	private void createSubleaseOwnerReceivedInvoiceSplitted(MarinaProxy marinaProxy, MStoritve service,
			Saldkont originalInvoice, Nncard payment, MNnstomar serviceCode, Nknjizba recordType,
			String subleaseProfitCenter, BigDecimal leaseOwnerServiceBrutoValue, BigDecimal leaseOwnerServiceTaxValue,
			BigDecimal leaseOwnerServiceBrutoFullValue, Long idRacunData, BigDecimal subleaseFee) {
		
		Date serviceDateTo = getServiceDateToForRangeCalculation(serviceCode, service);
		List<MonthYearData> monthYearDataList = Utils.getMonthYearAndNumberOfDaysListFromDateRange(service.getDatumOd(), serviceDateTo);
		int numDaysBetweenDates = Utils.getSumNumberOfDaysFromMonthYearDataList(monthYearDataList);
		for (MonthYearData monthYearData : monthYearDataList) {
			Date monthStart = Utils.getDateFromDayMonthAndYear(1, monthYearData.getMonth() - 1, monthYearData.getYear());
			Date monthEnd = Utils.setDayOfMonthToLastAndReturnNewDate(monthStart);
			Date subleaseInvoiceDate = getSubleaseInvoiceDateForMonth(marinaProxy, originalInvoice.getDatum(), monthStart, monthEnd);
			BigDecimal priceForMonth = CommonUtils.divide(NumberUtils.multiply(leaseOwnerServiceBrutoValue, BigDecimal.valueOf(monthYearData.getNumDays())),
					BigDecimal.valueOf(numDaysBetweenDates));
			BigDecimal taxValueForMonth = CommonUtils.divide(NumberUtils.multiply(leaseOwnerServiceTaxValue, BigDecimal.valueOf(monthYearData.getNumDays())),
					BigDecimal.valueOf(numDaysBetweenDates));
			BigDecimal fullPriceForMonth = CommonUtils.divide(NumberUtils.multiply(leaseOwnerServiceBrutoFullValue, BigDecimal.valueOf(monthYearData.getNumDays())),
					BigDecimal.valueOf(numDaysBetweenDates));
			BigDecimal subleaseFeeForMonth = CommonUtils.divide(NumberUtils.multiply(subleaseFee, BigDecimal.valueOf(monthYearData.getNumDays())),
					BigDecimal.valueOf(numDaysBetweenDates));
			createSubleaseOwnerReceivedInvoice(marinaProxy, service, originalInvoice, recordType, payment, subleaseProfitCenter, subleaseInvoiceDate,
					priceForMonth, taxValueForMonth, fullPriceForMonth, monthStart, monthEnd, idRacunData, subleaseFeeForMonth);
		}
	}

	
	/**
	 * Reverses the received invoices of one service. Returns without doing anything when the
	 * service doesn't qualify, has no received lines, or no record type is configured. Only
	 * invoices that are not reversed and have nothing used are touched: a closed one is reopened,
	 * then cancelled on the current database date, and when idSaldkontGen is given and not zero
	 * the cancellation is linked to it as its generating document.
	 */
	@Override
	public void cancelSubleaseOwnerReceivedInvoicesFromSubleaseService(MarinaProxy marinaProxy, Long idStoritve,
			Long idSaldkontGen) throws IrmException {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if (!isServiceApplicableForSublease(marinaProxy, service)) {
			return;
		}
		if (!hasServiceAlreadyInsertedOwnerReceivedInovoices(service)) {
			return;
		}

		Long recordId = settingsEJB.getSubleaseOwnerReceivedInvoiceRecordType(false);	
		Nknjizba recordType = utilsEJB.findEntity(Nknjizba.class, recordId);
		if (recordType == null) {
			return;
		}

		List<VSubleaseService> subleases = em.createNamedQuery("VSubleaseService.getAllByIdStoritve", VSubleaseService.class).setParameter("idStoritve", idStoritve).getResultList();
		for (VSubleaseService sublease : subleases) {
			Saldkont sald = utilsEJB.findEntity(Saldkont.class, sublease.getIdSaldkont());
			// if not reversed, not used
			if (StringUtils.isBlank(sald.getStorno()) && NumberUtils.isEmptyOrZeroWithRounding(sublease.getPorabljeno())) {

				// Reopening first lets the cancellation work on a closed invoice; only the exact
				// value "1" counts as closed.
				if (sublease.getZaprto() != null && sublease.getZaprto().equals("1")) {
					saldkontEJB.openInvoice(marinaProxy, sublease.getIdSaldkont());
				}

				Long idSaldkontCancel = saldkontEJB.cancelSaldkont(marinaProxy, sublease.getIdSaldkont(), false, null, utilsEJB.getCurrentDBDate(), null);

				if (idSaldkontCancel != null && idSaldkontGen != null && !idSaldkontGen.equals(0L)) {
					Saldkont saldkontCancel = utilsEJB.findEntity(Saldkont.class, idSaldkontCancel);
					saldkontCancel.setIdSaldkontGen(idSaldkontGen);
					em.merge(saldkontCancel);
				}
			}
			// Flushes after every sublease row, whether or not it was cancelled.
			em.flush();
		}
	}
	
	/**
	 * Runs the non-cancel creation for every closed subleased service. Already booked services are
	 * skipped by the duplicate check, and the first CheckException stops the loop for all
	 * remaining services.
	 */
	@Override
	public void createSubleaseOwnerReceivedInvoicesFromAllSubleaseServices(MarinaProxy marinaProxy) throws CheckException {
		List<MStoritve> closedSubleasedServices = servicesEJB.getAllClosedSubleasedServices();
		for (MStoritve subleaseService : closedSubleasedServices) {
			createSubleaseOwnerReceivedInvoicesFromSubleaseService(marinaProxy, subleaseService.getIdStoritve(), false);
		}
	}	

	
	/**
	 * Handles a partial credit note: collects which credited services qualify for sublease, then
	 * looks at every transaction generated from the original invoice. Each one whose record type
	 * code matches the sublease record type and that has a line for a collected service gets one
	 * payment that closes it; the break stops at one payment per sublease invoice even when
	 * several lines match. Missing credit note, invoice or record type returns without doing
	 * anything.
	 */
	@Override
	public void createSubleaseReversalFromPartialCreditNote(MarinaProxy marinaProxy, Long idCreditNote, Long idInvoice, PaymentData paymentData) throws IrmException {
		Saldkont creditNote = utilsEJB.findEntity(Saldkont.class, idCreditNote);
		if (Objects.isNull(creditNote)) {
			return;
		}

		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, idInvoice);
		if (Objects.isNull(invoice)) {
			return;
		}

		Long subleaseRecordId = settingsEJB.getSubleaseOwnerReceivedInvoiceRecordType(false);
		Nknjizba subleaseRecordType = utilsEJB.findEntity(Nknjizba.class, subleaseRecordId);
		if (Objects.isNull(subleaseRecordType)) {
			return;
		}

		List<Long> serviceIds = new ArrayList<>();
		for (PaymentData details : paymentData.getInvoiceDataDetails()) {
			Long idStoritve = details.getIdStoritve();
			MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
			if (isServiceApplicableForSublease(marinaProxy, service)) {
				serviceIds.add(idStoritve);
			}
		}

		// Transactions are found through the original invoice as their generating document, which
		// is how sublease invoices point back to the invoice they were booked from.
		List<Saldkont> transactions = saldkontEJB.getSaldkontTransactionsByIdSaldkontGenList(Arrays.asList(invoice.getIdSaldkont()));
		for (Saldkont transaction : transactions) {
			if (StringUtils.areTrimmedUpperStrEql(transaction.getVrstaRacuna(), subleaseRecordType.getSaldkont())) {
				List<RacunData> details = invoiceDataEJB.getRacunDataByIdSaldkont(transaction.getIdSaldkont());
				for (RacunData racunData : details) {
					if (Objects.nonNull(racunData.getIdStoritve())
							&& serviceIds.contains(racunData.getIdStoritve())) {
						PaymentData subleaseReversalData = createPaymentDataForSubleaseReversalFromOriginalSubleaseAndCreditNote(marinaProxy, transaction, creditNote);
						saldkontEJB.createAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, subleaseReversalData);
						break;
					}
				}
			}
		}
	}

	/**
	 * The payment copies owner, boat, card, reference, company, location, comment and currency
	 * from the sublease invoice and takes its date from the credit note. Its detail lines are
	 * built from the credit note's lines, scaled by the owner's share and, under tax-added
	 * calculation, regrossed with the owner's tax. The total is the sum of the changed lines
	 * rounded to the invoice currency.
	 */
	private PaymentData createPaymentDataForSubleaseReversalFromOriginalSubleaseAndCreditNote(MarinaProxy marinaProxy, Saldkont sublease, Saldkont creditNote) {
		PaymentData paymentData = new PaymentData();
		paymentData.setRecordType(sublease.getVrstaRacuna());
		paymentData.setIdLastnika(sublease.getIdKupca());
		paymentData.setIdPlovila(sublease.getIdPlovila());
		paymentData.setIdDn(sublease.getIdDn());
		paymentData.setNcard(sublease.getNcard());
		paymentData.setIdCards(sublease.getIdCards());
		paymentData.setIdSaldkontOrg(creditNote.getIdSaldkont()); // credit note is the original document
		paymentData.setDate(creditNote.getDatum());
		paymentData.setReferenceNumber(sublease.getnListine());
		paymentData.setCompanyId(sublease.getNnFirmaId());
		paymentData.setLocationId(sublease.getNnlocationId());
		paymentData.setComment(sublease.getKomentar());
		paymentData.setInvoiceCurrency(sublease.getValutaRn());
		paymentData.setCurrencyRate(sublease.getTecajValute());
		paymentData.setIdSaldkontToClose(sublease.getIdSaldkont()); // set original sublease saldkont id, because this will be closed with new payment

		BigDecimal leaseOwnerPaymentShare = getSubleaseOwnerPaymentShare(marinaProxy);

		List<RacunData> creditNoteInvoiceDataList = invoiceDataEJB.getRacunDataByIdSaldkont(creditNote.getIdSaldkont());
		List<PaymentData> invoiceDataDetails = invoiceDataEJB.getInvoiceDataDetailsFromRacunDataList(paymentData, creditNoteInvoiceDataList);
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, invoiceDataDetail.getIdStoritve());
			invoiceDataDetail.setIdPlovila(null); // no boat on sublease invoice detail
			// Uses the same share lookup as invoice creation, so a credit and its original invoice
			// are scaled alike when the settings haven't changed in between.
			invoiceDataDetail.changeAmountsByPercentage(leaseOwnerPaymentShare);
			BrutoNetoTaxValue value = recalculateLeaseOwnerValueIfNeeded(marinaProxy, service.getIdLastnikLease(), service.getDatumOd(),
					service.getDatumDo(), invoiceDataDetail.getWholeAmount(), invoiceDataDetail.getTaxAmount());
			
			// Only a tax-added recalculation replaces tax id, whole amount and rate; all other
			// amounts are then derived again from the new whole amount.
			if (value.isNewValues()) {
				invoiceDataDetail.setIdDavek(value.getIdDavek());
				invoiceDataDetail.setWholeAmount(value.getBruto());
				invoiceDataDetail.setTaxRate(value.getTaxRate());
				invoiceDataDetail.recalculateAllAmountsFromWholeAmount();
			}
		}
		paymentData.setInvoiceDataDetails(invoiceDataDetails);

		// round amount sum for invoice currency - after changing amounts
		BigDecimal wholeAmountSum = currencyEJB.roundAmountForCurrency(paymentData.getInvoiceCurrency(), paymentData.getAmountSumForInvoiceDataDetails());			
		paymentData.setWholeAmount(wholeAmountSum);				
		
		return paymentData;
	}
	
	/**
	 * Refunds, from the given date, every subleased service of this boat and its owner on the
	 * given berth. A missing boat does nothing.
	 */
	@Override
	public void checkAndUpdateSubleaseServicesOnDate(MarinaProxy marinaProxy, Long idPlovila, Long idPrivez, LocalDate date) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (Objects.isNull(plovila)) {
			return;
		}

		List<MStoritve> subleaseServices = servicesEJB.getAllSubleasedForBoatAndOwnerByIdPrivez(plovila.getId_2(), plovila.getIdLastnika(),idPrivez);
		for (MStoritve subleaseService : subleaseServices) {
			servicesEJB.refundService(marinaProxy, subleaseService.getIdStoritve(), DateUtils.convertLocalDateToDate(date));
		}
	}
	
	
	/**
	 * A boat leaving a berth leaves its sublease there: the subleased services of the boat on the
	 * old berth are refunded from the date of the move. A move within the same berth changes
	 * nothing.
	 */
	@Override
	public void createCreditNoteFromSubleasedServicesOnBoatMovement(MarinaProxy marinaProxy, Long idPlovila, Long idPrivezOld,
			Long idPrivezNew, LocalDate dateFrom) throws IrmException {
		if (Objects.isNull(idPrivezOld) || NumberUtils.isEqualTo(idPrivezOld, idPrivezNew)) {
			return;
		}
		checkAndUpdateSubleaseServicesOnDate(marinaProxy, idPlovila, idPrivezOld, dateFrom);
	}

	/**
	 * Builds the filter for debtor refund payments on sublease received invoices. Returns null
	 * when no record type is configured. With the month setting on, the dates span the current
	 * month by database date; open documents are always shown, owner balance, payment type and
	 * payment date are assigned, and exported transactions are excluded.
	 */
	@Override
	public VSaldkont getInvoiceFilterDataForDebtorRefundPayments() {
		Long recordId = settingsEJB.getSubleaseOwnerReceivedInvoiceRecordType(false);	
		Nknjizba recordType = utilsEJB.findEntity(Nknjizba.class, recordId);
		if (recordType == null) {
			return null;
		}
		
		LocalDate dateNow = utilsEJB.getCurrentDBLocalDate();
		VSaldkont saldkontFilterData = new VSaldkont();
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEBTOR_PAYMENTS_USE_CURRENT_MONTH_FOR_DATE_FILTER)) {
			saldkontFilterData.setSaldkontDatumOd(dateNow.with(TemporalAdjusters.firstDayOfMonth()));
			saldkontFilterData.setSaldkontDatumDo(dateNow.with(TemporalAdjusters.lastDayOfMonth()));
		}		
		saldkontFilterData.setSaldkontVrstaRacuna(recordType.getSaldkont());
		saldkontFilterData.setNknjizba(recordId);
		saldkontFilterData.setShowOpenDocuments(true);
		saldkontFilterData.setSublease(recordType.isSublease());
		saldkontFilterData.setSelectBasedOnOwnerBalance(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEBTOR_PAYMENTS_AUTO_SELECT_APPLICABLE_CUSTOMERS));
		saldkontFilterData.setAssignOwnerBalance(true);
		saldkontFilterData.setAssignPaymentType(true);
		saldkontFilterData.setAssignPaymentDate(true);
		saldkontFilterData.setExcludeExportedTransactions(true);		
		return saldkontFilterData;
	}


	/**
	 * A null or empty list returns an empty immutable list without a query. Rows with status 0 or
	 * less are excluded and the newest start comes first.
	 */
	@Override
	public List<VBerthSublease> getAllBerthSubleasesByIdPrivezList(List<Long> idPrivezList) {
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<VBerthSublease> query = em.createQuery("SELECT B FROM VBerthSublease B WHERE B.idPrivez IN :idPrivezList AND B.status > 0"
				+ " ORDER BY B.dateFrom DESC", VBerthSublease.class);
		query.setParameter("idPrivezList", idPrivezList);
		return query.getResultList();
	}

	/**
	 * A null owner becomes a null list, so the call returns an empty list instead of querying.
	 */
	@Override
	public List<VBerthSublease> getAllActiveBerthSubleasesForOwner(Long idLastnika) {
		return getAllBerthSubleasesByIdLastnikaList(Objects.isNull(idLastnika) ? null : Arrays.asList(idLastnika));
	}

	@Override
	public List<VBerthSublease> getAllBerthSubleasesByIdLastnikaList(List<Long> idLastnikaList) {
		// A null or empty list returns an empty immutable list without querying.
		if (Utils.isNullOrEmpty(idLastnikaList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<VBerthSublease> query = em.createNamedQuery("VBerthSublease.getAllActiveByIdLastnikaList", VBerthSublease.class);
		query.setParameter("idLastnikaList", idLastnikaList);
		return query.getResultList();
	}
	
	@Override
	public List<VBerthSublease> getAllBerthSubleasesByIdPrivezListAndDate(List<Long> idPrivezList, LocalDate date) {
		// An empty list returns early, because the named query binds the list as a parameter.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<VBerthSublease> query = em.createNamedQuery("VBerthSublease.getAllByIdPrivezListAndDate", VBerthSublease.class);
		query.setParameter("idPrivezList", idPrivezList);
		query.setParameter("date", date);
		return query.getResultList();
	}
	
	@Override
	public List<VBerthSublease> getAllBerthSubleasesByIdPrivezListAndDateRange(List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo) {
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<VBerthSublease> query = em.createNamedQuery("VBerthSublease.getAllByIdPrivezListAndDateRange", VBerthSublease.class);
		query.setParameter("idPrivezList", idPrivezList);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}
	
	/**
	 * Returns the first row or null; which row counts as last is decided by the ordering inside
	 * the named query.
	 */
	@Override
	public VBerthSublease getLastBerthSubleaseForOwner(Long idLastnika) {
		TypedQuery<VBerthSublease> query = em.createNamedQuery("VBerthSublease.getLastByIdLastnika", VBerthSublease.class);
		query.setParameter("idLastnika", idLastnika);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Null berth or start returns null. Without an end date the single-day query on the start date
	 * is used, otherwise the range query; the first row wins, so the named queries' ordering
	 * decides which sublease is returned.
	 */
	@Override
	public VBerthSublease getFirstActiveBerthSubleaseByIdPrivezAndDateRange(Long idPrivez, LocalDate dateFrom, LocalDate dateTo) { 
		if (Objects.isNull(idPrivez) || Objects.isNull(dateFrom)) {
        	return null;
        }
		
        List<VBerthSublease> berthSubleaseList = null;
        if (Objects.isNull(dateTo)) {
        	berthSubleaseList = getAllBerthSubleasesByIdPrivezAndDate(idPrivez, dateFrom);
        } else {
        	berthSubleaseList = getAllBerthSubleasesByIdPrivezAndDateRange(idPrivez, dateFrom, dateTo);        
        }
        return Utils.isNotNullOrEmpty(berthSubleaseList) ? berthSubleaseList.get(0) : null;
	}
	
	/**
	 * Same lookup as the active variant above, through the same two queries; callers in this class
	 * use this one.
	 */
	@Override
	public VBerthSublease getFirstBerthSubleaseByIdPrivezAndDateRange(Long idPrivez, LocalDate dateFrom, LocalDate dateTo) { 
		if (Objects.isNull(idPrivez) || Objects.isNull(dateFrom)) {
        	return null;
        }
		
        List<VBerthSublease> berthSubleaseList = null;
        if (Objects.isNull(dateTo)) {
        	berthSubleaseList = getAllBerthSubleasesByIdPrivezAndDate(idPrivez, dateFrom);
        } else {
        	berthSubleaseList = getAllBerthSubleasesByIdPrivezAndDateRange(idPrivez, dateFrom, dateTo);        
        }
        return Utils.isNotNullOrEmpty(berthSubleaseList) ? berthSubleaseList.get(0) : null;
	}
	
	private List<VBerthSublease> getAllBerthSubleasesByIdPrivezAndDate(Long idPrivez, LocalDate date) {
		TypedQuery<VBerthSublease> query = em.createNamedQuery("VBerthSublease.getAllByIdPrivezAndDate", VBerthSublease.class);
		query.setParameter("idPrivez", idPrivez);
		query.setParameter("date", date);
		return query.getResultList();
	}
	
	@Override
	public List<VBerthSublease> getAllBerthSubleasesByIdPrivezAndDateRange(Long idPrivez, LocalDate dateFrom, LocalDate dateTo) {
		TypedQuery<VBerthSublease> query = em.createNamedQuery("VBerthSublease.getAllByIdPrivezAndDateRange", VBerthSublease.class);
		query.setParameter("idPrivez", idPrivez);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}
	
	/**
	 * True when the count query finds at least one sublease row for the berth on the date; a null
	 * count counts as zero.
	 */
	@Override
	public boolean hasBerthSubleaseStatusOnDate(Long idPrivez, LocalDate date) {
		if (countAllByIdPrivezAndDate(idPrivez, date) > 0) {
			return true;
		}
		return false;
	}

	private Long countAllByIdPrivezAndDate(Long idPrivez, LocalDate date) {
		TypedQuery<Long> query = em.createNamedQuery("VBerthSublease.countAllByIdPrivezAndDate", Long.class);
		query.setParameter("idPrivez", idPrivez);
		query.setParameter("date", date);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Rebuilds the received invoices for every service on the sublease lines of the given invoice.
	 * All cancellations run before any creation, each linked to idSaldkont as its generating
	 * document, and creation then runs in non-cancel mode with the current settings. A
	 * CheckException during creation stops the remaining services.
	 */
	@Override
	public void recalculateSubleaseOwnerReceivedInvoice(MarinaProxy marinaProxy, Long idSaldkont) throws CheckException, IrmException {
		List<RacunData> rdList = invoiceDataEJB.getSubleaseRacunDataByIdSaldkont(idSaldkont);
		// first cancel all
		for (RacunData racunData : rdList) {
			cancelSubleaseOwnerReceivedInvoicesFromSubleaseService(marinaProxy, racunData.getIdStoritve(), idSaldkont);
		}
		// then create all
		for (RacunData racunData : rdList) {
			createSubleaseOwnerReceivedInvoicesFromSubleaseService(marinaProxy, racunData.getIdStoritve(), false);
		}
	}

}
