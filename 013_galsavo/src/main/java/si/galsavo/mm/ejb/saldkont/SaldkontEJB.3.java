package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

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
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	
	/**
	 * Binds only the parameters whose filter value is set, under the same conditions the query
	 * string uses to add them. JPA rejects a query whose string and bound names differ, so a new
	 * filter field must change both places together.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VSaldkont saldkontFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdSaldkont())) {
			query.setParameter("saldkontIdSaldkont", saldkontFilterData.getSaldkontIdSaldkont());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdKupca())) {
			query.setParameter("saldkontIdKupca", saldkontFilterData.getSaldkontIdKupca());
		}
		// The vessel id is left unbound when isDoNotFilterByVesselId is set, even if an id is
		// present.
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdPlovila()) && !saldkontFilterData.isDoNotFilterByVesselId()) {
			query.setParameter("saldkontIdPlovila", saldkontFilterData.getSaldkontIdPlovila());
		}
		if (Objects.nonNull(saldkontFilterData.getIdPlovilaFilter())) {
			query.setParameter("idPlovilaFilter", saldkontFilterData.getIdPlovilaFilter());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdFbOrder())) {
			query.setParameter("saldkontIdFbOrder", saldkontFilterData.getSaldkontIdFbOrder());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontNcard())) {
			query.setParameter("saldkontNcard", saldkontFilterData.getSaldkontNcard());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontNRacuna())) {
			// This is a contains match on a trimmed, upper-cased value, e.g. " ab12 " becomes
			// "%AB12%".
			query.setParameter("saldkontNRacuna", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontNRacuna())).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontNlistine())) {
			query.setParameter("saldkontNlistine", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontNlistine())).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontBlagajna())) {
			query.setParameter("saldkontBlagajna", saldkontFilterData.getSaldkontBlagajna());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontKomentar())) {
			query.setParameter("saldkontKomentar", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontKomentar())).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontSklic())) {
			// The reference is matched exactly after trimming and upper-casing, with no wildcards.
			query.setParameter("saldkontSklic", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontSklic()));
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatum())) {
			query.setParameter("saldkontDatum", saldkontFilterData.getSaldkontDatum());
		}
		// the date range is not applied when searching by invoice number
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatumOd()) && StringUtils.isBlank(saldkontFilterData.getSaldkontNRacuna())) {
			query.setParameter("saldkontDatumOd", saldkontFilterData.getSaldkontDatumOd());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatumDo()) && StringUtils.isBlank(saldkontFilterData.getSaldkontNRacuna())) {
			query.setParameter("saldkontDatumDo", saldkontFilterData.getSaldkontDatumDo());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatumValutacijeOd())) {
			query.setParameter("saldkontDatumValutacijeOd", saldkontFilterData.getSaldkontDatumValutacijeOd());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatumValutacijeDo())) {
			query.setParameter("saldkontDatumValutacijeDo", saldkontFilterData.getSaldkontDatumValutacijeDo());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdBatch())) {
			query.setParameter("saldkontIdBatch", saldkontFilterData.getSaldkontIdBatch());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontNnlocationId())) {
			query.setParameter("saldkontNnlocationId", saldkontFilterData.getSaldkontNnlocationId());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontNnfirmaId())) {
			query.setParameter("saldkontNnfirmaId", saldkontFilterData.getSaldkontNnfirmaId());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontSdkRnTip())) {
			query.setParameter("saldkontSdkRnTip", saldkontFilterData.getSaldkontSdkRnTip());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontSdkRnPl())) {
			query.setParameter("saldkontSdkRnPl", saldkontFilterData.getSaldkontSdkRnPl());
		}
		if (Objects.nonNull(saldkontFilterData.getOutstanding())) {
			query.setParameter("outstanding", saldkontFilterData.getOutstanding());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontZaPlacilo())) {
			if (Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterZaPlaciloAmountAsString())) {
				// When the amount is matched as a string, it is a prefix match, e.g. 12.5 becomes
				// "12.5%". toPlainString keeps values like 1E+3 as "1000" rather than scientific
				// notation.
				query.setParameter("saldkontZaPlacilo", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontZaPlacilo().toPlainString()))).append("%").toString());
			} else {
				query.setParameter("saldkontZaPlacilo", saldkontFilterData.getSaldkontZaPlacilo());
			}
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getKupciNKk())) {
			// This is a prefix match, not a contains match like the invoice number, e.g. "ab"
			// becomes "AB%".
			query.setParameter("kupciNKk", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getKupciNKk()))).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getKupciIntCode())) {
			query.setParameter("kupciIntCode", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getKupciIntCode()))).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", saldkontFilterData.getKupciVrsta());
		}
		if (!StringUtils.isBlank(saldkontFilterData.getOwner())) {
			query.setParameter("owner", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getOwner())).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getPlovilaIme())) {
			query.setParameter("plovilaIme", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getPlovilaIme())).append("%").toString());
		}
		if (Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontIds())) {
			query.setParameter("saldkontIds", saldkontFilterData.getSaldkontIds());
		}
		if (Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontIdsExclude())) {
			query.setParameter("saldkontIdsExclude", saldkontFilterData.getSaldkontIdsExclude());
		}
		if (Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontZapIdPlSaldkontList())) {
			query.setParameter("saldkontZapIdPlSaldkontList", saldkontFilterData.getSaldkontZapIdPlSaldkontList());
		}
		// A non-empty list of invoice types takes precedence, and the single type is bound only
		// when the list is empty.
		if (!Utils.isNullOrEmpty(saldkontFilterData.getVrsteRacuna())) {
			query.setParameter("vrsteRacuna", saldkontFilterData.getVrsteRacuna());
		} else if (!StringUtils.isBlank(saldkontFilterData.getSaldkontVrstaRacuna())) {
			query.setParameter("saldkontVrstaRacuna", saldkontFilterData.getSaldkontVrstaRacuna());
		}
		if (!StringUtils.isBlank(saldkontFilterData.getSaldkontLastnikObvescen())) {
			query.setParameter("saldkontLastnikObvescen", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontLastnikObvescen()));
		}
		if (Objects.nonNull(saldkontFilterData.getMoneyIdVoucher())) {
			query.setParameter("moneyIdVoucher", saldkontFilterData.getMoneyIdVoucher());
		}
		// This is bound only for the master portal with the published-only setting, and it is
		// bound even when the filter value is null.
		if (marinaProxy.isMarinaMasterPortal() && settingsEJB.isPortalShowOnlyPublishedInvoices(false)) {
			query.setParameter("printDokObjavi", saldkontFilterData.getPrintDokObjavi());
		}
		return query;
	}
	
	/**
	 * Fills computed, non-persisted fields on every row. The current date is read once so all rows
	 * share it.
	 */
	private void setCalculatedSaldkontValuesToResultList(MarinaProxy marinaProxy, VSaldkont saldkontFilterData, 
			List<VSaldkont> saldkontList) {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		// Runs before the row loop, so every row carries its owner balance before its own balance
		// is computed.
		if (saldkontFilterData.isAssignOwnerBalance()) {
			assignOwnerBalancesToSaldkontResultList(marinaProxy, saldkontList);
		}
		List<Saldkont> parentGeneratedTransactions = null;
		// Loads all generated child transactions in one query, instead of one query per row.
		if (saldkontFilterData.isAssignClosedByPendingTransactionStatus()) {
			List<Long> idSaldkontList = saldkontList.stream().map(s -> s.getSaldkontIdSaldkont()).collect(Collectors.toList());
			parentGeneratedTransactions = getSaldkontListByIdSaldkontGenList(idSaldkontList);
		}
		for (VSaldkont saldkont : saldkontList) {
			assignStatusToSaldkont(marinaProxy, saldkont);
			assignBalanceToSaldkont(marinaProxy, saldkontFilterData, saldkont);
			if (saldkontFilterData.isAssignClosedByPendingTransactionStatus()) {
				assignClosedByPendingTransactionStatusToSaldkont(marinaProxy, saldkont, parentGeneratedTransactions);
			}
			if (saldkontFilterData.isAssignPaymentType() && Objects.nonNull(saldkont.getSaldkontIdCards())) {
				assignPaymentToSaldkont(marinaProxy, saldkont);
			}
			// A payment date that is already set is kept.
			if (saldkontFilterData.isAssignPaymentDate() && Objects.isNull(saldkont.getPaymentDate())) {
				assignPaymentDateToSaldkont(marinaProxy, saldkont, currentDate);
			}
		}
	}
	
	private void assignOwnerBalancesToSaldkontResultList(MarinaProxy marinaProxy, List<VSaldkont> saldkontList) {
		List<VKupciBalance> ownerBalances = getOwnerBalanceListForSaldkontResultList(marinaProxy, saldkontList);
		for (VSaldkont saldkont : saldkontList) {
			assignOwnerBalanceToSaldkont(marinaProxy, saldkont, ownerBalances);
		}
	}
	
	/**
	 * Returns an empty list without querying when no row has an owner id.
	 */
	private List<VKupciBalance> getOwnerBalanceListForSaldkontResultList(MarinaProxy marinaProxy, List<VSaldkont> resultList) {
		List<Long> idLastnikaList = getOwnerIdsFromSaldkontResultList(resultList);
		if (Utils.isNullOrEmpty(idLastnikaList)) {
			return Collections.emptyList();
		}
		VKupciBalance kupciBalanceFilterData = new VKupciBalance();
		kupciBalanceFilterData.setKupciIdList(idLastnikaList);
		// The location is used as a filter only when the locations module is enabled.
		kupciBalanceFilterData.setNnlocationId(settingsEJB.isMarinaLocationsModule(false) ? marinaProxy.getLocationId() : null);
		return ownerInvoiceEJB.getKupciBalanceFilterResultList(marinaProxy, -1, -1 , kupciBalanceFilterData, null);
	}
	
	private void assignOwnerBalanceToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont, List<VKupciBalance> ownerBalances) {
		// The first balance with a matching owner id wins. A row with no match gets null.
		Optional<VKupciBalance> ownerBalanceOpt = ownerBalances.stream().filter(ob -> NumberUtils.isEqualTo(ob.getKupciId(), saldkont.getSaldkontIdKupca())).findFirst();
		saldkont.setOwnerBalance(ownerBalanceOpt.isPresent() ? ownerBalanceOpt.get() : null);
	}
	
	private List<Saldkont> getSaldkontListByIdSaldkontGenList(List<Long> idSaldkontGenList) {
		TypedQuery<Saldkont> query = QueryUtils.getFinalQueryForIdList(
				em, Saldkont.class, Saldkont.class.getName(), "S", "idSaldkontGen", idSaldkontGenList, null);
		return query.getResultList();
	}
	
	private void assignStatusToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont) {
		// Precedence is reversed, then paid, then overdue, then outstanding. Overdue applies only
		// to invoices posted by transaction, so other overdue rows show as outstanding.
		if (saldkont.isReversed()) {
			saldkont.setStatus(marinaProxy.getTranslation("REVERSED_A_1ST"));
		} else if (saldkont.isClosed()) {
			saldkont.setStatus(marinaProxy.getTranslation("PAID_A_1ST"));
		} else if (saldkont.isOverdue() && saldkont.isInvoiceByPostTransaction()) {
			saldkont.setStatus(marinaProxy.getTranslation("OVERDUE_A_1ST"));
		} else {
			saldkont.setStatus(marinaProxy.getTranslation("OUTSTANDING"));
		}
	}
	
	private void assignBalanceToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkontFilterData, VSaldkont saldkont) {
		// The row's open amount is the total minus the consumed part, e.g. 100 - 40 = 60.
		BigDecimal balance = NumberUtils.subtract(saldkont.getSaldkontZnesek(), saldkont.getSaldkontPorabljeno());
		saldkont.setBalance(balance);
		
		if (saldkontFilterData.isSelectBasedOnOwnerBalance()) {
			// A row is pre-selected only when its balance is positive and stays positive after
			// adding the owner's original balance. For example, 60 with -50 gives 10 and is
			// selected, while 60 with -80 gives -20 and is not.
			saldkont.setSelected(NumberUtils.isBiggerThanZero(balance) 
					&& NumberUtils.isBiggerThanZero(NumberUtils.sum(ownerInvoiceEJB.getOriginalOwnerBalance(saldkont.getOwnerRegularBalance()), balance)));
		}
	}
	
	/**
	 * A row counts as closed by a pending transaction when any transaction generated from it has a
	 * pending status.
	 */
	private void assignClosedByPendingTransactionStatusToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont, List<Saldkont> parentGeneratedTransactions) {
		Predicate<Saldkont> saldkontGenPredicate = pgt -> NumberUtils.isEqualTo(pgt.getIdSaldkontGen(), saldkont.getSaldkontIdSaldkont());
		Predicate<Saldkont> pendingTransactionPredicate = pgt -> Saldkont.Status.fromCode(pgt.getStatus()).isPending();
		Predicate<Saldkont> saldkontGenAndPendingTransactionPredicate = saldkontGenPredicate.and(pendingTransactionPredicate);
		boolean isClosedByPendingTransaction = parentGeneratedTransactions.stream().anyMatch(saldkontGenAndPendingTransactionPredicate);
		// Only sets the flag to true, so a value that is already true is never cleared.
		if (isClosedByPendingTransaction) {
			saldkont.setClosedByPendingTransaction(isClosedByPendingTransaction);
		}
	}
	
	private void assignPaymentToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont) {
		saldkont.setSaldkontIdCards(getPaymentIdCardsFromSaldkont(saldkont));
	}
	
	private String getPaymentIdCardsFromSaldkont(VSaldkont saldkont) {
		// The sublease payment is used only when the sublease flag is true and the payment is not
		// blank. Otherwise the marina-wide default supplier payment type applies.
		if (StringUtils.getBoolFromEngStr(saldkont.getmNnstomarSublease()) && StringUtils.isNotBlank(saldkont.getmStoritveSubleasePayment())) {
			return saldkont.getmStoritveSubleasePayment();
		} else {
			return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_SUPPLIER_PAYMENT_TYPE, false);
		}
	}
	
	private void assignPaymentDateToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont, Date currentDate) {
		if (settingsEJB.isCreateExportFileOnPaymentCreation(false)) {
			// With export on payment creation, today is used, moved to the first working day when
			// it falls on a weekend. Otherwise the due date is copied.
			LocalDate localDate = DateUtils.getCurrentDateOrFirstWorkingDayOnWeekend(DateUtils.convertDateToLocalDate(currentDate));
			saldkont.setPaymentDate(localDate);
		} else {
			saldkont.setPaymentDate(saldkont.getSaldkontDatumValutacije());
		}
	}
	
	/**
	 * Collapses the list to one row per owner, in order of the owner's first appearance. The first
	 * row of each owner is reused and modified in place, so the input rows change too. Rows with a
	 * null or zero owner id are dropped. Per-invoice fields are cleared because they have no
	 * meaning for a sum. Null amounts count as zero, e.g. 100 and null give 100. The nested loop
	 * scans the whole list once per owner.
	 */
	private List<VSaldkont> sumSaldkontResultListByOwner(MarinaProxy marinaProxy, List<VSaldkont> saldkontList) {
		List<Long> orderedOwnerIdSet = getOwnerIdsFromSaldkontResultList(saldkontList);
		List<VSaldkont> newSaldkontList = new LinkedList<>();
		for (Long ownerId : orderedOwnerIdSet) {
			VSaldkont firstSaldkontForOwner = null;
				
			BigDecimal znesekSum = BigDecimal.ZERO;
			BigDecimal porabljenoSum = BigDecimal.ZERO;
			BigDecimal balanceSum = BigDecimal.ZERO;
			for (VSaldkont saldkont : saldkontList) {
				if (NumberUtils.isEqualTo(ownerId, saldkont.getSaldkontIdKupca())) {
					if (firstSaldkontForOwner == null) {
						firstSaldkontForOwner = saldkont;
					}
					znesekSum = znesekSum.add(NumberUtils.zeroIfNull(saldkont.getSaldkontZnesek()));
					porabljenoSum = porabljenoSum.add(NumberUtils.zeroIfNull(saldkont.getSaldkontPorabljeno()));
					balanceSum = balanceSum.add(NumberUtils.zeroIfNull(saldkont.getBalance()));
				}
			}
			if (firstSaldkontForOwner != null) {
				firstSaldkontForOwner.setSelected(null);
				firstSaldkontForOwner.setSaldkontKomentar(null);
				firstSaldkontForOwner.setSaldkontNRacuna(null);
				firstSaldkontForOwner.setPaymentDate(null);
				firstSaldkontForOwner.setSaldkontZnesek(znesekSum);
				firstSaldkontForOwner.setSaldkontPorabljeno(porabljenoSum);
				firstSaldkontForOwner.setBalance(balanceSum);
				newSaldkontList.add(firstSaldkontForOwner);
			}
		}
		return newSaldkontList;
	}
	
	/**
	 * Returns owner ids in first-appearance order without duplicates, excluding null and zero.
	 */
	private List<Long> getOwnerIdsFromSaldkontResultList(List<VSaldkont> saldkontList) {
		return saldkontList.stream()
				.map(s -> s.getSaldkontIdKupca())
				.filter(idLastnika -> NumberUtils.isNotEmptyOrZero(idLastnika))
				.distinct()
				.collect(Collectors.toList());
	}
	
	/**
	 * Without caller sort states, sorts by idSaldkontEdit, then by first or last name depending on
	 * the name-order setting, then by owner id and date. Insertion order of the map is the sort
	 * order.
	 */
	private String getSaldkontSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("idSaldkontEdit", true);
			if (settingsEJB.getChangeFirstLastName(false)) {
				defaultPropSortStates.put("kupciIme", true);
			} else {
				defaultPropSortStates.put("kupciPriimek", true);
			}
			defaultPropSortStates.put("saldkontIdKupca", true);
			defaultPropSortStates.put("saldkontDatum", true);
			return QueryUtils.createSortCriteria(entityPrefix, "saldkontIdSaldkont", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "saldkontIdSaldkont", propertiesSortStates);
			
		}
	}	
	
}
