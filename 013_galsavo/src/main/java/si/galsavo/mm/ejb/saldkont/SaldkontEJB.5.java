package si.galsavo.mm.ejb.saldkont;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	
	/**
	 * Groups the invoice details into one PaymentData per owner, or per owner and boat, and
	 * returns the groups with their names, currencies and totals filled in. Group ids restart at 0
	 * on every call and are unique only within the returned list. Every detail passed in is marked
	 * selected and added to exactly one group.
	 */
	private List<PaymentData> getInvoiceDataGroupsFromInvoiceDataDetails(MarinaProxy marinaProxy, List<PaymentData> invoiceDataDetails) {
		// All groups share this single DB date, which later selects the owner's currency rate.
		Date currentDate = utilsEJB.getCurrentDBDate();
		List<PaymentData> invoiceDataGroups = new ArrayList<>();
		long idCounter = 0L;
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			Predicate<PaymentData> invoiceDataGroupPredicate = getInvoiceDataGroupPredicateForOwnerAndBoat(
					invoiceDataDetail.getIdLastnika(), invoiceDataDetail.getIdPlovila());
			PaymentData invoiceDataGroup = invoiceDataGroups.stream().filter(invoiceDataGroupPredicate).findFirst().orElse(null);
			if(Objects.isNull(invoiceDataGroup)) {
				invoiceDataGroup = new PaymentData();
				invoiceDataGroup.setId(idCounter++);
				invoiceDataGroup.setIdLastnika(invoiceDataDetail.getIdLastnika());
				// With AUTOMATIC_INVOICE_ONLY_BY_OWNER set, the group's boat stays null. This must
				// match the predicate below, which then looks only for owner groups with no boat,
				// so each owner ends up with one group.
				if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_INVOICE_ONLY_BY_OWNER)) {
					invoiceDataGroup.setIdPlovila(invoiceDataDetail.getIdPlovila());					
				}
				invoiceDataGroup.setDate(currentDate);
				invoiceDataGroups.add(invoiceDataGroup);
			}
			// New groups start with no detail list, so it is created on first use.
			if(Objects.isNull(invoiceDataGroup.getToBeInvoicedDataDetails())) {
				invoiceDataGroup.setToBeInvoicedDataDetails(new LinkedList<>());
			}
			invoiceDataDetail.setSelected(true);
			invoiceDataGroup.getToBeInvoicedDataDetails().add(invoiceDataDetail);
		}
		setCalculatedValuesToInvoiceDataGroups(invoiceDataGroups);
		return invoiceDataGroups;
	}
	
	/**
	 * Matches the owner and either the same boat or a null boat. A detail without a boat never
	 * joins a boat's group, even with the setting off. It goes to that owner's boatless group
	 * instead.
	 */
	private Predicate<PaymentData> getInvoiceDataGroupPredicateForOwnerAndBoat(Long idLastnika, Long idPlovila) {
		Predicate<PaymentData> invoiceDataGroupPredicate = pd -> NumberUtils.isEqualTo(pd.getIdLastnika(), idLastnika);
		if(!Objects.isNull(idPlovila) && !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_INVOICE_ONLY_BY_OWNER)) {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> NumberUtils.isEqualTo(pd.getIdPlovila(), idPlovila));
		} else {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> Objects.isNull(pd.getIdPlovila()));
		}
		return invoiceDataGroupPredicate;
	}
	
	/**
	 * Boats and owners are loaded in two batched calls for all groups. Each group then looks up
	 * its own by id. A group whose id finds no match gets null names and a null Kupci.
	 */
	private void setCalculatedValuesToInvoiceDataGroups(List<PaymentData> invoiceDataGroups) {
		List<Plovila> boats = plovilaEJB.getAllVesselsByIdList(
				invoiceDataGroups.stream().filter(g -> Objects.nonNull(g.getIdPlovila())).map(g -> g.getIdPlovila()).distinct().collect(Collectors.toList()));
		List<Kupci> owners = kupciEJB.getAllKupciByIdList(
				invoiceDataGroups.stream().filter(g -> Objects.nonNull(g.getIdLastnika())).map(g -> g.getIdLastnika()).distinct().collect(Collectors.toList()), null);
		for(PaymentData invoiceDataGroup : invoiceDataGroups) {
			Plovila boat = boats.stream().filter(b -> NumberUtils.isEqualTo(b.getId_2(), invoiceDataGroup.getIdPlovila())).findFirst().orElse(null);
			invoiceDataGroup.setBoat(Objects.nonNull(boat) ? boat.getIme() : null);
			Kupci owner = owners.stream().filter(o -> NumberUtils.isEqualTo(o.getId_2(), invoiceDataGroup.getIdLastnika())).findFirst().orElse(null);
			invoiceDataGroup.setKupci(owner);
			invoiceDataGroup.setOwner(Objects.nonNull(owner) ? owner.getName() : null);
			// Rates are taken for the group's date, which is the current DB date set when the
			// group was built.
			CurrencyRateData currencyRateData = kupciEJB.getOwnerCurrencyRateData(owner, DateUtils.convertDateToLocalDate(invoiceDataGroup.getDate()));
			invoiceDataGroup.setCurrenciesAndRatesForInvoiceFromCurrencyRateData(currencyRateData);
			// The always-true filter counts every detail of the group in the totals.
			invoiceDataEJB.setTotalAmountsForPaymentDataFromItsToBeInvoicedDataDetails(invoiceDataGroup, p -> true);
		}
	}
		

	/**
	 * The result has one entry per requested id, in request order. An id with no row gives a null
	 * entry, and a repeated id repeats the same entity.
	 */
	@Override
	public List<Saldkont> getSaldkontListByIdSaldkontList(List<Long> idSaldkontList) {
		List<Saldkont> tempResultList = getSaldkontListByIdSaldkontListUnordered(idSaldkontList);
		Map<Long, Saldkont> tempMap = new HashMap<>();
		for(Saldkont saldkont : tempResultList) {
			tempMap.put(saldkont.getIdSaldkont(), saldkont);
		}
		
		// results follow the order of the given id list
		List<Saldkont> resultList = new ArrayList<>(tempResultList.size());
		for(Long idSaldkont : idSaldkontList) {
			Saldkont saldkont = tempMap.get(idSaldkont);
			resultList.add(saldkont);
		}
		return resultList;
	}
	
	@Override
	public List<Saldkont> getSaldkontListByIdSaldkontListUnordered(List<Long> idSaldkontList) {
		// Null or empty input returns an immutable empty list, so callers must not add to it.
		if(Utils.isNullOrEmpty(idSaldkontList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<Saldkont> query = QueryUtils.getFinalQueryForIdList(
				em, Saldkont.class, "S", "idSaldkont", idSaldkontList);
		
		return query.getResultList();
	}
	
	@Override
	public List<VSaldkont> getSaldkontViewListByIdSaldkontList(List<Long> idSaldkontList) {
		// Unlike the Saldkont variant, an empty result here is a new mutable list.
		if(Utils.isNullOrEmpty(idSaldkontList)) {
			return new ArrayList<>();
		}
		
		TypedQuery<VSaldkont> query = em.createNamedQuery(
				"VSaldkont.getAllByIdSaldkontList", VSaldkont.class);
		query.setParameter("idSaldkontList", idSaldkontList);
		List<VSaldkont> tempResultList = query.getResultList();
		
		// The same reordering as getSaldkontListByIdSaldkontList: request order kept, a missing id
		// gives null, and a repeated id repeats the same view.
		Map<Long, VSaldkont> tempMap = new HashMap<>();
		for(VSaldkont saldkont : tempResultList) {
			tempMap.put(saldkont.getSaldkontIdSaldkont(), saldkont);
		}
		
		List<VSaldkont> resultList = new ArrayList<>(tempResultList.size());
		for(Long idSaldkont : idSaldkontList) {
			VSaldkont saldkont = tempMap.get(idSaldkont);
			resultList.add(saldkont);
		}
		return resultList;
	}
	
	/**
	 * Loads the entities in view-list order and copies the calculated values from the matching
	 * view onto each. If several views carry the same id, the first one is used.
	 */
	@Override
	public List<Saldkont> getSaldkontListBySaldkontViewList(List<VSaldkont> saldkontViewList) {
		if(Utils.isNullOrEmpty(saldkontViewList)) {
			return Collections.emptyList();
		}
		List<Long> idSaldkontList = saldkontViewList.stream().map(VSaldkont::getSaldkontIdSaldkont).collect(Collectors.toList());
		List<Saldkont> resultList = getSaldkontListByIdSaldkontList(idSaldkontList);
		for(Saldkont saldkont : resultList) {
			// This is a linear search per entity, so the cost grows with the square of the list
			// size.
			VSaldkont saldkontView = saldkontViewList.stream()
					.filter(vs -> NumberUtils.isEqualTo(vs.getSaldkontIdSaldkont(), saldkont.getIdSaldkont()))
					.findFirst().orElse(null);
			saldkont.setCalculatedValuesFromSaldkontView(saldkontView);
		}
		
		return resultList;
	}
	
	@Override
	public List<Saldkont> getOpenSaldkontListByVrstaRacunaWithOriginalDateBeforeDate(
			String vrstaRacuna, LocalDate date) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllOpenByVrstaRacunaAndOriginalDateBeforeDate", Saldkont.class);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		query.setParameter("date", DateUtils.convertLocalDateToDate(date));
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getUnreversedSaldkontListByIdPogodbeAndSdkRnPlAndVrstaRacuna( 
			Long idPogodbe, String sdkRnPl, String vrstaRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllUnreversedByIdPogodbeAndSdkRnPlAndVrstaRacuna", Saldkont.class);
		query.setParameter("idPogodbe", idPogodbe);
		query.setParameter("sdkRnPl", sdkRnPl);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getUnreversedSaldkontListByIdDnAndSdkRnPlAndVrstaRacuna( 
			Long idDn, String sdkRnPl, String vrstaRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllUnreversedByIdDnAndSdkRnPlAndVrstaRacuna", Saldkont.class);
		query.setParameter("idDn", idDn);
		query.setParameter("sdkRnPl", sdkRnPl);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getUnreversedSaldkontListByIdRezervacijeAndSdkRnPlAndVrstaRacuna( 
			Long idRezervacije, String sdkRnPl, String vrstaRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllUnreversedByIdRezervacijeAndSdkRnPlAndVrstaRacuna", Saldkont.class);
		query.setParameter("idRezervacije", idRezervacije);
		query.setParameter("sdkRnPl", sdkRnPl);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getSaldkontTransactionsFromPaymentResponseByStatusCode(String statusCode) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllFromPaymentResponseByStatusCode", Saldkont.class);
		query.setParameter("statusCode", statusCode);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getSaldkontTransactionsFromPaymentResponseByInternalStatus(Integer internalStatus) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllFromPaymentResponseByInternalStatus", Saldkont.class);
		query.setParameter("internalStatus", internalStatus);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getSaldkontTransactionsByIdSaldkontGenList(List<Long> idSaldkontGenList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdSaldkontGenList", Saldkont.class);
		query.setParameter("idSaldkontGenList", idSaldkontGenList);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getSaldkontTransactionsByTransfernr(Long transfernr) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByTransfernr", Saldkont.class);
		query.setParameter("transfernr", transfernr);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getSaldkontTransactionsByIdBatch(Long idBatch) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdBatch", Saldkont.class);
		query.setParameter("idBatch", idBatch);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getSaldkontTransactionsByIdBatchAndVrstaRacunaList(Long idBatch, List<String> vrstaRacunaList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdBatchAndVrstaRacunaList", Saldkont.class);
		query.setParameter("idBatch", idBatch);
		query.setParameter("vrstaRacunaList", vrstaRacunaList);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getSaldkontTransactionsByIdBatchAndVrstaRacunaListWithoutPrintedDocuments(
			Long idBatch, List<String> vrstaRacunaList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdBatchAndVrstaRacunaListWithoutPrintDok", Saldkont.class);
		query.setParameter("idBatch", idBatch);
		query.setParameter("vrstaRacunaList", vrstaRacunaList);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getSaldkontTransactionsByIdParameterData(Long idParameterData) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdParameterData", Saldkont.class);
		query.setParameter("idParameterData", idParameterData);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getOpenAndUnreversedSaldkontTransactionsByIdBatchAndVrstaRacunaList(
			Long idBatch, List<String> vrstaRacunaList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllOpenUnreversedByIdBatchAndVrstaRacunaList", Saldkont.class);
		query.setParameter("idBatch", idBatch);
		query.setParameter("vrstaRacunaList", vrstaRacunaList);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getUnreversedSaldkontTransactionsByIdPogodbeAndVrstaRacunaList(
			Long idPogodbe, List<String> vrstaRacunaList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllUnreversedByIdPogodbeAndVrstaRacunaList", Saldkont.class);
		query.setParameter("idPogodbe", idPogodbe);
		query.setParameter("vrstaRacunaList", vrstaRacunaList);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getClosedSaldkontTransactionsByIdPlSaldkontList(List<Long> idPlSaldkontList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"SaldkontZap.getSaldkontByIdPlSaldkontList", Saldkont.class);
		query.setParameter("idPlSaldkontList", idPlSaldkontList);
		return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getByExtReference(String extReference) {
		return em.createNamedQuery("Saldkont.getByExtReference", Saldkont.class)
				.setParameter("extReference", extReference)
				.getResultList();
	}
	
	@Override
	public List<Long> getOwnerIdsForNegativeBalance(MarinaProxy marinaProxy) {
		TypedQuery<Long> query = em.createNamedQuery(
				"VKupciBalance.getAllOwnerIdsForNegativeBalance", Long.class);
		// A null location is bound as 0, because the named query needs a non-null parameter value.
		query.setParameter("nnlocationId", NumberUtils.zeroIfNull(marinaProxy.getLocationId()));
		return query.getResultList();
	}

	@Override
	public List<Long> getOwnerIdsForOverdueInvoices(MarinaProxy marinaProxy) {
		TypedQuery<Long> query = em.createNamedQuery(
				"Saldkont.getAllOwnerIdsForOverdueInvoices", Long.class);
		// The due-date cutoff is the day before the DB date, with time removed. For a DB date of
		// the 10th the cutoff is the 9th, so an invoice due today does not count as overdue yet.
		query.setParameter("datumValutacijeDo", 
				Utils.addDaysToCurrentDateAndReturnNewDate(utilsEJB.getCurrentDBDateWithoutTime(), -1));
		query.setParameter("nnlocationId", NumberUtils.zeroIfNull(marinaProxy.getLocationId()));
		return query.getResultList();
	}
	
	@Override
	public List<RacuniKupcev> getAllAccountNumbersForOwner(Long idLastnika) {
		TypedQuery<RacuniKupcev> query = em.createNamedQuery(
				"RacuniKupcev.getAllByIdLastnika", RacuniKupcev.class);
		query.setParameter("idLastnika", idLastnika);
		return query.getResultList();
	}
	
	@Override
	public List<Nnklavzula> getDefaultClausesForInvoiceByPost() {
		// Clauses flagged with the engVal form of YES, ordered by "opis". The register-invoice
		// variant below filters on a different flag column.
		return sifrantiEJB.getAllActiveEntriesOrdered(Nnklavzula.class, "invoiceDefault", YesNoKey.YES.engVal(), "opis");
	}
	
	@Override
	public List<Nnklavzula> getDefaultClausesForRegisterInvoice() {
		return sifrantiEJB.getAllActiveEntriesOrdered(Nnklavzula.class, "cashInvoiceDefault", YesNoKey.YES.engVal(), "opis");
	}
	
	@Override
	public void markInvoiceAsReadByOwner(Long idSaldkont) {
		// The entity is managed, so the flag change is written when the container transaction
		// commits, without an explicit merge.
		Saldkont saldkont = em.find(Saldkont.class, idSaldkont);
		// This field stores the sloVal form of YES, not the engVal form used by the clause
		// queries.
		saldkont.setLastnikObvescen(YesNoKey.YES.sloVal());
	}
	
	@Override
	public boolean isSaldkontTransactionApplicableForRefundByPaymentData(PaymentData paymentData) {
		Nknjizba record = utilsEJB.findEntity(Nknjizba.class, paymentData.getNknjizba());
		Nncard payment = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		// && binds tighter than ||, so either the booking record or the card type allowing refunds
		// is enough. A missing entity on either side is simply skipped.
		if(Objects.nonNull(record) && record.isApplicableForRefund() || Objects.nonNull(payment) && payment.isApplicableForRefund()) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean hasSaldkontAnyUnreversedPendingTransactions(Long idSaldkont) {
		// Counts the unreversed child transactions generated from this one that are still PENDING.
		TypedQuery<Long> query = em.createNamedQuery("Saldkont.countNonReversedByIdSaldkontGenAndStatus", Long.class);
		query.setParameter("idSaldkontGen", idSaldkont);
		query.setParameter("status", Saldkont.Status.PENDING.getCode());
		// A null count is treated as zero.
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isSaldkontTransactionCreditCardCommission(Long idSaldkont){
		TypedQuery<Long> query = em.createNamedQuery("RacunData.countCcCommissionByIdSaldkont", Long.class);
		query.setParameter("idSaldkont", idSaldkont);
		// Only a count of exactly one returns true. Zero, or two and more, return false.
		if(QueryUtils.countResults(query).longValue() == 1L) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only register-invoice transactions are checked for payment. A missing Saldkont, or any other
	 * kind, always reports false.
	 */
	@Override
	public boolean isInvoiceFullyPaid(Long idSaldkont) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(saldkont)) {
			return false;
		}
		if(saldkont.isRegisterInvoiceTransaction()) {
			return isRegisterInvoiceFullyPaid(saldkont);
		}
		return false;
	}

}
