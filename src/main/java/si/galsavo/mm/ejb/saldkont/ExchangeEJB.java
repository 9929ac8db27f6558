/*
 * Stores and maintains Exchange rows, which are payment or exchange headers tied to a Saldkont
 * document, together with the Money lines booked under them. It also runs the cash register and
 * card closures built on those rows. Single exchanges are filled with defaults, audit-stamped and
 * inserted, and can be reversed into negated copies that may also refund a card payment. JPQL
 * queries page and filter exchanges and closure views. A cash closure runs in a fixed order:
 * re-date earlier startup values, draw a closure number, insert the closure row, stamp the
 * register's exchanges, attach banknote counts, generate per-currency startup values for the next
 * shift, then clear the startup settings. Whether work is split per location depends on two
 * settings that several methods read again on each call.
 */
package si.galsavo.mm.ejb.saldkont;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static si.galsavo.common.utils.NumberUtils.multiply;
import static si.galsavo.common.utils.NumberUtils.zeroIfNull;
import static si.galsavo.common.utils.StringUtils.getIntegerFromStr;
import static si.galsavo.mm.util.CommonUtils.getLocationIdFromProxyOrDefault;
import static si.galsavo.mm.util.CommonUtils.getUserFromProxyOrDefault;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.fb.FbOrderEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.BanknotesClosure;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Exchange.CloseCounterType;
import si.galsavo.mm.entities.Exchange.StartupValueCounterType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnpaymentSystem.PaymentSystem;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Ntipitrans;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.PlatniInstrumenti.MoneyType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.TipiTrans;
import si.galsavo.mm.entities.TipiTrans.TipiTransType;
import si.galsavo.mm.entities.VExchange;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.entities.ZakljucekBlagajne;
import si.galsavo.mm.enums.PaymentSystemReversalType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MoneySumData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.SKljuciCounter;
import si.galsavo.mm.utils.data.StringNumberData;

@Stateless
@LocalBean
public class ExchangeEJB implements ExchangeEJBLocal {

	/**
	 * Used for the JPQL and named queries, the bulk closure updates, banknote inserts and merges.
	 * Most single-entity inserts and updates go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the database clock and the entity find, insert and update calls used throughout.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	/**
	 * Source of key ids and counter values for closure numbers, startup-value document numbers and
	 * the default NListica.
	 */
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	/**
	 * Settings decide location mode, counter naming, register count, home currency, the closure
	 * customer and the stored startup-value ids.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private FbOrderEJBLocal fborderEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;

	/**
	 * Defaults run before the creator and creation date are stamped. The id is read back from the
	 * entity after utilsEJB.insertEntity has stored it.
	 */
	@Override
	public Long insertExchange(MarinaProxy marinaProxy, Exchange exchange) {
		setExchangeDefaultValues(marinaProxy, exchange);
		exchange.setUserKreiranja(getUserFromProxyOrDefault(marinaProxy));
		exchange.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		utilsEJB.insertEntity(marinaProxy, exchange);
		return exchange.getId();
	}

	/**
	 * Fills only fields that are still empty, so any value a caller set is kept. The location is
	 * set before NListica because getDefaultNListica reads the exchange's location when it picks a
	 * counter.
	 */
	private void setExchangeDefaultValues(MarinaProxy marinaProxy, Exchange exchange) {
		if(isNull(exchange.getDatum())) {
			// The time is formatted from the untruncated database time. Formatting after
			// truncation would always give "00:00:00".
			Date currentDate = utilsEJB.getCurrentDBDate();
			exchange.setDatum(Utils.truncDate(currentDate));
			if(StringUtils.isBlank(exchange.getCas())) {
				exchange.setCas(FormatUtils.formatDateByPattern(currentDate, "HH:mm:ss"));
			}
		}
		// Reached when a date was supplied but no time. The time comes from the date itself, so a
		// date already truncated to midnight yields "00:00:00".
		if(StringUtils.isBlank(exchange.getCas())) {
			exchange.setCas(FormatUtils.formatDateByPattern(exchange.getDatum(), "HH:mm:ss"));
		}
		// Only marina-master proxies take the register number from the user record. For other
		// proxies, or when no user is found, the register stays null.
		if(isNull(exchange.getNBlagajne()) && marinaProxy.isMarinaMaster()) {
			Nuser user = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
			exchange.setNBlagajne(isNull(user) ? null : user.getnBlagajne());
		}
		if(isNull(exchange.getNnlocationId())) {
			exchange.setNnlocationId(getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if (isNull(exchange.getNListica())) {
			exchange.setNListica(getDefaultNListica(marinaProxy, exchange));
		}
	}

	/**
	 * The default is used only when a transaction purpose is set. It reuses the linked Saldkont's
	 * booking number if that exists. Otherwise it draws the next value from the counter that the
	 * purpose's transaction type names, keyed by the exchange's location and dated by the
	 * exchange's date. Purposes whose type is unknown or has no counter give null.
	 */
	private Long getDefaultNListica(MarinaProxy marinaProxy, Exchange exchange) {
		if (nonNull(exchange.getIdtransdet())) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, exchange.getIdSaldkont());
			if (nonNull(saldkont) && nonNull(saldkont.getNKnjizbe())) {
				return saldkont.getNKnjizbe();
			}

			Ntipitrans transactionPurpose = utilsEJB.findEntity(Ntipitrans.class, exchange.getIdtransdet());
			TipiTrans.TipiTransType transactionType = TipiTrans.TipiTransType.fromCode(transactionPurpose.getVrsta());
			if (transactionType.isKnown() && nonNull(transactionType.getCounter())) {
				String counterId = sKljuciEJB.getKeyIdForDocumentByLocation(exchange.getNnlocationId(), transactionType.getCounter().getCode());
				// The counter is read on the exchange's own date, so backdated exchanges number in
				// the sequence for that date.
				SKljuciCounter counter = sKljuciEJB.getCounterOnDate(marinaProxy, counterId, exchange.getDatum(), Boolean.TRUE, null);

				return counter.getCounterValue();
			}
		}

		return null;
	}

	/**
	 * Only the change audit fields are set here. Defaults are not re-applied on update.
	 */
	@Override
	public void updateExchange(MarinaProxy marinaProxy, Exchange exchange) {
		exchange.setUserSpremembe(getUserFromProxyOrDefault(marinaProxy));
		exchange.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		utilsEJB.updateEntity(marinaProxy, exchange);
	}

	/**
	 * The time is formatted from the untruncated datum before the date is truncated. For example,
	 * 14:35:10 on a given day gives a midnight Datum and Cas "14:35:10".
	 */
	@Override
	public Exchange insertExchange(MarinaProxy marinaProxy, Long idSaldkont, Long idKupca, Date datum, String nRacuna,
			BigDecimal zaPlacilo) {
		Exchange exchange = new Exchange();
		fillOwnerDataForExchange(idKupca, exchange);
		exchange.setIdSaldkont(idSaldkont);
		exchange.setDatum(Utils.truncDate(datum));
		exchange.setCas(FormatUtils.formatDateByPattern(datum, "HH:mm:ss"));
		exchange.setNRacuna(nRacuna);
		exchange.setZaPlacilo(zaPlacilo);
		// Goes through the full insert, so register, location and NListica defaults still apply to
		// fields left empty here.
		insertExchange(marinaProxy, exchange);
		return exchange;
	}

	/**
	 * idKupca is always stored, even when no Kupci row exists for it. In that case the name and
	 * address fields keep whatever they held. Kraj is copied from the owner's mesto field.
	 */
	private void fillOwnerDataForExchange(Long idKupca, Exchange exchange){
		Kupci owner = utilsEJB.findEntity(Kupci.class, idKupca);
		exchange.setIdKupca(idKupca);
		if(owner != null){
			exchange.setIme(owner.getIme());
			exchange.setPriimek(owner.getPriimek());
			exchange.setNaslov(owner.getNaslov());
			exchange.setKraj(owner.getMesto());
			exchange.setPosta(owner.getPosta());
			exchange.setNdrzava(owner.getNdrzava());
			exchange.setDavcnaStevilka(owner.getDavcnaStevilka());
		}
	}

	/**
	 * Uses the same WHERE clause as the list query, so the count matches the rows that can be
	 * paged.
	 */
	@Override
	public Long getExchangeResultsCount(MarinaProxy marinaProxy, VExchange exchangeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForExchange(exchangeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForExchange(marinaProxy, Long.class, exchangeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * The list is sorted with prefix "A" and passes idMoney to QueryUtils.createSortCriteria
	 * together with the caller's sort states. Status descriptions are filled after paging, so only
	 * the returned page is translated.
	 */
	@Override
	public List<VExchange> getExchangeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VExchange exchangeFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getExchangeSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr =
				new StringBuilder(createQueryStringWithoutSortConditionForExchange(exchangeFilterData, false)).append(sortCriteria).toString();
		TypedQuery<VExchange> query = setParametersAndReturnQueryForExchange(marinaProxy, VExchange.class, exchangeFilterData, queryIdStr);
		List<VExchange> resultList = QueryUtils.getResultList(query, startIndex, count);
		setCalculatedValuesToExchangeResultList(marinaProxy, resultList);
		return resultList;
	}

	/**
	 * The only filter is the Saldkont id. View rows with a null idMoney are excluded. The count
	 * variant returns COUNT(A) and the list variant returns the entities.
	 */
	private String createQueryStringWithoutSortConditionForExchange(VExchange exchangeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(A) FROM VExchange A ");
		} else {
			queryBuilder.append("SELECT A FROM VExchange A ");
		}
		queryBuilder.append("WHERE A.idMoney IS NOT NULL ");
		queryBuilder.append("AND A.idSaldkont = :idSaldkont ");
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForExchange(MarinaProxy marinaProxy, Class<T> targetClass,
			VExchange exchangeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Only idSaldkont is bound. A null id makes the JPQL equality unknown, so no rows match.
		query.setParameter("idSaldkont", exchangeFilterData.getIdSaldkont());
		return query;
	}

	/**
	 * With no sort states, a single entry for idMoney with value true is used in their place.
	 */
	private String getExchangeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("idMoney", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idMoney", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idMoney", propertiesSortStates);
	}

	private void setCalculatedValuesToExchangeResultList(MarinaProxy marinaProxy, List<VExchange> resultList) {
		for(VExchange exchange : resultList) {
			// Codes that map to an unknown status leave the description unset.
			PaymentResponse.InternalStatus paymentResponseIntStatus = PaymentResponse.InternalStatus.fromCode(exchange.getPaymentResponseIntStatus());
			if(!paymentResponseIntStatus.isUnknown()) {
				exchange.setPaymentResponseIntStatusDescription(marinaProxy.getTranslation(paymentResponseIntStatus.getTransKey()));
			}
		}
	}

	/**
	 * The exchange must be inserted first, because its generated id is pushed into the payment
	 * data and its details before the Money rows are created from them.
	 */
	@Override
	public Exchange createAndInsertExchangeAndMoneysFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Exchange exchange = createAndInsertExchangeFromPaymentData(marinaProxy, paymentData);
		paymentData.setIdExchangeToPaymentAndAllDetails(exchange.getId());
		moneyEJB.createAndInsertMoneysFromPaymentData(marinaProxy, paymentData);
		return exchange;
	}

	@Override
	public Exchange createAndInsertExchangeFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Exchange exchange = createExchangeFromPaymentData(marinaProxy, paymentData);
		insertExchange(marinaProxy, exchange);
		return exchange;
	}

	/**
	 * The register number is parsed from the payment data's register string. A marina master falls
	 * back to the user's register. If a marina master still has none, an IrmException carries the
	 * translated "value must be inserted" message. Other proxies may continue with a null
	 * register. The date comes from the payment data, truncated, while the time is the current
	 * database time.
	 */
	private Exchange createExchangeFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Exchange exchange = new Exchange();
		exchange.setIdSaldkont(paymentData.getIdSaldkont());
		exchange.setNBlagajne(getIntegerFromStr(paymentData.getRegister()));
		if(isNull(exchange.getNBlagajne()) && marinaProxy.isMarinaMaster()) {
			Nuser user = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
			exchange.setNBlagajne(isNull(user) ? null : user.getnBlagajne());
		}
		if(marinaProxy.isMarinaMaster() && isNull(exchange.getNBlagajne())) {
			throw new IrmException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REGISTER_NS")));
		}
		exchange.setNRacuna(paymentData.getDocumentNumber());
		exchange.setDatum(Utils.truncDate(paymentData.getDate()));
		exchange.setCas(FormatUtils.formatDateByPattern(utilsEJB.getCurrentDBDate(), "HH:mm:ss"));
		exchange.setNndelavc(paymentData.getIdWorker());
		exchange.setIdtransdet(paymentData.getIdTransdet());
		exchange.setKomentar(paymentData.getComment());
		BigDecimal zaPlacilo = paymentData.getAmountDomestic();
		exchange.setZaPlacilo(zaPlacilo);
		fillOwnerDataForExchange(paymentData.getIdLastnika(), exchange);
		return exchange;
	}

	@Override
	public void updateExchangeWithNewOwner(MarinaProxy marinaProxy, Long idExchange, Long idKupca) {
		Exchange exchange = utilsEJB.findEntity(Exchange.class, idExchange);
		if(nonNull(exchange)) {
			fillOwnerDataForExchange(idKupca, exchange);
			updateExchange(marinaProxy, exchange);
		}
	}

	/**
	 * Builds a reversing copy of the exchange. The copy points at the storno document when one is
	 * given, and at the original document otherwise. Each amount is negated with null treated as
	 * zero, so 100 becomes -100 and null becomes 0. Every Money line of the original gets a
	 * negated copy linked to the reversal. When the line was paid through a payment system, a
	 * refund is requested first.
	 */
	@Override
	public Exchange cancelExchange(MarinaProxy marinaProxy, Exchange exchange, Saldkont saldkont, Saldkont saldStorno, boolean markCanceled,
			PaymentSystemReversalType paymentSystemReversalType) throws IrmException {
		Exchange cancel = new Exchange(exchange);
		if(!isNull(saldStorno)){
			cancel.setIdSaldkont(saldStorno.getIdSaldkont());
			cancel.setNRacuna(saldStorno.getNRacuna());
			cancel.setDatum(saldStorno.getDatum());
		} else{
			cancel.setIdSaldkont(saldkont.getIdSaldkont());
			cancel.setNRacuna(saldkont.getNRacuna());
			cancel.setDatum(saldkont.getDatum());
		}
		// When markCanceled is set, both the reversal and the original get storno "S". Closure
		// summaries filter on storno IS NULL, so both rows then drop out of them.
		if(markCanceled) {
			cancel.setStorno("S");
		}
		cancel.setZaPlacilo(zeroIfNull(cancel.getZaPlacilo()).negate());
		cancel.setZamenjano(zeroIfNull(cancel.getZamenjano()).negate());
		cancel.setProvizija(zeroIfNull(cancel.getProvizija()).negate());
		cancel.setIzplacano(zeroIfNull(cancel.getIzplacano()).negate());
		// The reversal is inserted before the Money copies are built, because they need its
		// generated id.
		insertExchange(marinaProxy, cancel);
		if(markCanceled) {
			// The original is fetched again by id, and that fetched instance is what gets the
			// storno mark and is updated.
			Exchange exchangeOrg = utilsEJB.findEntity(Exchange.class, exchange.getId());
			exchangeOrg.setStorno("S");
			updateExchange(marinaProxy, exchangeOrg);
		}
		List<Money> moneyList = moneyEJB.getMoneyByIdMenjave(exchange.getId());
		for(Money money : moneyList) {
			Money cancelMoney = new Money(money);
			cancelMoney.setIdMenjave(cancel.getId());
			// The copied response id is cleared so the reversal line does not point at the
			// original payment's response. It is set again only if a refund is actually made.
			cancelMoney.setPaymentResponseId(null);
			cancelMoney.setZnesek(zeroIfNull(cancelMoney.getZnesek()).negate());
			cancelMoney.setZnesekSit(zeroIfNull(cancelMoney.getZnesekSit()).negate());
			cancelMoney.setProvizija(zeroIfNull(cancelMoney.getProvizija()).negate());
			cancelMoney.setStanje(zeroIfNull(cancelMoney.getStanje()).negate());
			cancelMoney.setStanjeVal(zeroIfNull(cancelMoney.getStanjeVal()).negate());
			if(shouldMoneyTransactionBeAlsoCancelledOnPaymentSystem(money)) {
				Nncard nnCards = utilsEJB.findEntity(Nncard.class, money.getIdCards());
				PaymentData paymentData = getCancelPaymentDataFromExchange(exchange, money, saldkont, saldStorno);
				paymentData.setPaymentSystemReversalType(paymentSystemReversalType);
				// For the TEST payment system no refund is sent. Only a log line is written, and
				// the reversal line keeps a null response id.
				if(nnCards.getPaymentSystem().equals(PaymentSystem.TEST)) {
					Logger.log("Call test payment system");
				} else {
					// The refund result's response id is read back from the payment data after the
					// call and stored on the reversal line.
					paymentSystemEJB.makeOrRefundPayment(marinaProxy, paymentData);
					cancelMoney.setPaymentResponseId(paymentData.getPaymentResponseId());
				}
			}
			// Each reversal line is inserted whether or not a refund was needed or sent.
			moneyEJB.insertMoney(marinaProxy, cancelMoney);
		}
		return cancel;
	}

	/**
	 * A refund is needed only when every condition holds. The payment must have been performed on
	 * the payment system, it must not be a credit-card preauthorization, and it must not qualify
	 * for the async POS flow. The card must also exist, be a credit card, be set to use the
	 * payment system, and name a known system.
	 */
	private boolean shouldMoneyTransactionBeAlsoCancelledOnPaymentSystem(Money money) {
		if(moneyEJB.wasPaymentOnPaymentSystemPerformed(money)
				&& !money.getTransactionType().isCreditCardPreauthorization() && !moneyEJB.isPaymentApplicableForAsyncPosOperation(money)) {
			Nncard nnCards = utilsEJB.findEntity(Nncard.class, money.getIdCards());
			if(nnCards != null && nnCards.isCreditCard() && nnCards.shouldUsePaymentSystem() && nnCards.getPaymentSystem().isKnown()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The refund targets the storno document when one exists, but always records the original
	 * document id as IdSaldkontOrg. The owner and document number follow the same choice. The
	 * amount is the line's amount negated and rounded for the home currency, so 50.00 becomes a
	 * refund amount of -50.00. A null amount stays null. Card saving is switched off.
	 */
	public PaymentData getCancelPaymentDataFromExchange(Exchange exchange, Money money, Saldkont saldkont, Saldkont saldStorno) {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdSaldkont(isNull(saldStorno) ? saldkont.getIdSaldkont() : saldStorno.getIdSaldkont());
		paymentData.setIdSaldkontOrg(saldkont.getIdSaldkont());
		if(isNull(saldStorno)) {
			paymentData.setIdLastnika(saldkont.getIdKupca());
			paymentData.setDocumentNumber(saldkont.getNRacuna());
		} else {
			paymentData.setIdLastnika(saldStorno.getIdKupca());
			paymentData.setDocumentNumber(saldStorno.getNRacuna());
		}
		paymentData.setWholeAmount(nonNull(money.getZnesek()) ? currencyEJB.roundAmountForHomeCurrency(money.getZnesek().negate()) : null);
		paymentData.setIdKupciCc(money.getIdKupciCc());
		paymentData.setIdCards(money.getIdCards());
		paymentData.setSaveCreditCard(false);
		paymentData.setIdMoneyOrg(money.getIdMoney());
		return paymentData;
	}

	@Override
	public List<Exchange> getExchangeListByIdSaldkont(Long idSaldkont) {
		// Results come back in the order the named query defines, and getFirstExchangeByIdSaldkont
		// relies on that order.
		TypedQuery<Exchange> query = em.createNamedQuery("Exchange.getAllByIdSaldkont", Exchange.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}

	@Override
	public Exchange getFirstExchangeByIdSaldkont(Long idSaldkont) {
		List<Exchange> exchangeList = getExchangeListByIdSaldkont(idSaldkont);
		// Returns null, not an exception, when the document has no exchanges.
		return Utils.isNotNullOrEmpty(exchangeList) ? exchangeList.get(0) : null;
	}



	// ============================= blagajna in zakljuki ======================================================================

	// zaključek blagajne
	@Override
	public void closeAllCashRegistersForDate(MarinaProxy marinaProxy, LocalDate closeDate) {
		Integer numberOfCashRegisters = settingsEJB.getNumberOfCashRegisters(true);
		if (Objects.isNull(numberOfCashRegisters)) numberOfCashRegisters = 1;
		for(int i=1; i <= numberOfCashRegisters; i++) {
			closeCashRegisterForDate(marinaProxy, i, closeDate);
		}
	}

	private void closeCashRegisterForDate(MarinaProxy marinaProxy, Integer nBlagajne, LocalDate closeDate) {
		// In location mode each active location is closed separately for this register. Otherwise
		// one closure covers the register with no location.
		if(isClosureByLocation()) {
			List<Nnlocation> locations = em.createNamedQuery("Nnlocation.getAllActive", Nnlocation.class).getResultList();
			for (Nnlocation location : locations) {
				closeCashRegisterForDateAndLocation(marinaProxy, nBlagajne, closeDate, location.getId_2(), null);
			}
		} else {
			closeCashRegisterForDateAndLocation(marinaProxy, nBlagajne, closeDate, null, null);
		}
	}

	/**
	 * Location mode needs both the locations module and per-location document numbering.
	 */
	private boolean isClosureByLocation() {
		if(settingsEJB.isMarinaLocationsModule(false) && settingsEJB.isDocumentNumberingByLocation(false)) {
			return true;
		}
		return false;
	}

	/**
	 * Closes one register for one date in a fixed order. Startup values are re-dated while the
	 * earlier exchanges are still unclosed. A closure number is drawn and the closure row
	 * inserted. The register's exchanges for the date are stamped with the closure id and number.
	 * Banknote counts are attached, new startup values are generated from the closed shift, and
	 * the stored startup-value ids are cleared.
	 */
	@Override
	public ZakljucekBlagajne closeCashRegisterForDateAndLocation(MarinaProxy marinaProxy, Integer nBlagajne, LocalDate closeDate, Long nnlocationId, List<BanknotesClosure> banknotes) {
		updateStartupCashRegisterValueForOldClosures(marinaProxy, nBlagajne, nnlocationId);
		Integer nTabak = null;
		// The configured closure customer is parsed with new Long when startup values are
		// generated, so a non-numeric or missing setting ends in an exception there.
		String kupec = settingsEJB.getCustomNastavitev("MARINA", SNastavitveSekcija.REGISTER_CLOSURE.getName(), SNastavitveNaziv.KUPEC.getName());
		ZakljucekBlagajne zakljucek = null;
		if(isClosureByLocation()) {
			// The counter key depends on the location and on the counter name, which may carry the
			// register number. The formatted counter value is parsed as an Integer, so it must be
			// plain digits.
			String tabak = sKljuciEJB.getCounterOnDate(marinaProxy, sKljuciEJB.getKeyIdForDocumentByLocation(nnlocationId,
					getCashRegisterCloseCounterName(nBlagajne, CloseCounterType.CASH_REGISTER_CLOSE.getCode())), DateUtils.convertLocalDateToDate(closeDate), true, null, null, null).getCounterFormattedValue();
			nTabak = new Integer(tabak);
			zakljucek = insertZakljucekBlagajne(marinaProxy, Money.CashRegisterType.DOMESTIC, nTabak, closeDate, nBlagajne, nnlocationId, false);
			// The first update links exchanges to the new closure by its id. The second writes the
			// closure number into NIzmene. The summary and startup queries use that NIzmene value
			// to pick the closed shift's rows.
			em.createNamedQuery("Exchange.updateAllIdForCashRegisterCloseByLocation")
			.setParameter("id", zakljucek.getIdZakljucka()).setParameter("nblagajne", nBlagajne).setParameter("date", DateUtils.convertLocalDateToDate(closeDate)).setParameter("nnlocationId", nnlocationId).executeUpdate();
			em.createNamedQuery("Exchange.updateAllForCashRegisterCloseByLocation")
					.setParameter("nIzmene", nTabak).setParameter("nblagajne", nBlagajne).setParameter("date", DateUtils.convertLocalDateToDate(closeDate)).setParameter("nnlocationId", nnlocationId).executeUpdate();
		} else {
			String tabak = sKljuciEJB.getCounterOnDate(marinaProxy, sKljuciEJB.getKeyIdForDocumentByLocation(marinaProxy,
					getCashRegisterCloseCounterName(nBlagajne, CloseCounterType.CASH_REGISTER_CLOSE.getCode())), DateUtils.convertLocalDateToDate(closeDate), true, null, null, null).getCounterFormattedValue();
			nTabak = new Integer(tabak);
			zakljucek = insertZakljucekBlagajne(marinaProxy, Money.CashRegisterType.DOMESTIC, nTabak, closeDate, nBlagajne, nnlocationId, false);
			em.createNamedQuery("Exchange.updateAllIdForCashRegisterClose")
			.setParameter("id", zakljucek.getIdZakljucka()).setParameter("nblagajne", nBlagajne).setParameter("date", DateUtils.convertLocalDateToDate(closeDate)).executeUpdate();
			em.createNamedQuery("Exchange.updateAllForCashRegisterClose")
			.setParameter("nIzmene", nTabak).setParameter("nblagajne", nBlagajne).setParameter("date", DateUtils.convertLocalDateToDate(closeDate)).executeUpdate();

			// Without location mode the location is dropped after the closure row has stored it.
			// Startup-value generation and settings cleanup then work on the register as a whole
			// and use the section name without a location suffix.
			nnlocationId = null;
		}
		if(nonNull(zakljucek)) {
			insertBanknoteClosureData(marinaProxy, zakljucek.getIdZakljucka(), banknotes);
		}
		// Domestic and foreign startup values are generated separately. Each is skipped unless its
		// own setting allows it. Both use the closure number just written into NIzmene.
		genStartCurrencyTransactions(marinaProxy, nBlagajne, closeDate, nTabak, Money.CashRegisterType.DOMESTIC, nnlocationId, new Long(kupec));
		genStartCurrencyTransactions(marinaProxy, nBlagajne, closeDate, nTabak, Money.CashRegisterType.FOREIGN, nnlocationId, new Long(kupec));
		// Cleared only after generation, since updateStartupCashRegisterValueForOldClosures on the
		// next closure reads these keys.
		clearStartupRegisterTransactions(marinaProxy, nBlagajne, nnlocationId);
		return zakljucek;
	}

	/**
	 * Only entries with a quantity above zero are stored. Each is copied with its id nulled, so a
	 * new row is persisted for this closure and the passed objects are left unchanged. A null or
	 * empty list stores nothing.
	 */
	private void insertBanknoteClosureData(MarinaProxy marinaProxy, Long idClosure, List<BanknotesClosure> banknotes) {
		if(Utils.isNotNullOrEmpty(banknotes)) {
			for(BanknotesClosure banknote : banknotes) {
				if(NumberUtils.isBiggerThanZero(banknote.getQuantity())) {
					BanknotesClosure bc = new BanknotesClosure(banknote);
					bc.setIdBanknotesClosure(null);
					bc.setIdClosure(idClosure);
					em.persist(bc);
				}
			}
		}
	}

	/**
	 * In location mode the location id is appended to the section name, so location 7 reads and
	 * writes its own section. This needs a non-null id in that mode.
	 */
	private String getSectionSetting(Long nnlocationId) {
		String section = SNastavitveSekcija.REGISTER_CLOSURE.getName();
		if (settingsEJB.isMarinaLocationsModule(false) && settingsEJB.isDocumentNumberingByLocation(false)) {
			section += nnlocationId.toString();
		}
		return section;
	}


	/**
	 * Both keys are the setting name followed by the register number, so register 2 clears the
	 * ZAC_STANJE_MEN and ZAC_STANJE_VAL keys ending in "2".
	 */
	private void clearStartupRegisterTransactions(MarinaProxy marinaProxy, Integer nBlagajne, Long nnlocationId) {
		settingsEJB.setCustomNastavitev(marinaProxy, "MARINA", getSectionSetting(nnlocationId), SNastavitveNaziv.ZAC_STANJE_MEN.getName() + nBlagajne.toString(), null);
		settingsEJB.setCustomNastavitev(marinaProxy, "MARINA", getSectionSetting(nnlocationId), SNastavitveNaziv.ZAC_STANJE_VAL.getName() + nBlagajne.toString(), null);
	}

	/**
	 * Moves the stored startup-value exchanges to the date and time of the transaction whose id
	 * the min-not-closed query returns for this register and location. The single id under
	 * ZAC_STANJE_MEN is handled first. Then the comma-separated ids under ZAC_STANJE_VAL, such as
	 * "12, 15", are parsed and all moved to one transaction's date and time. Nothing moves when
	 * the query finds no row, and the DONT_SET_INITIAL_STATE_TO_TODAY setting skips the whole
	 * step.
	 */
	private void updateStartupCashRegisterValueForOldClosures(MarinaProxy marinaProxy, Integer nBlagajne, Long nnlocationId) {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DONT_SET_INITIAL_STATE_TO_TODAY, false)) {
			return;
		}

		// menjalnica
		String strIdExchange = settingsEJB.getCustomNastavitev("MARINA", getSectionSetting(nnlocationId),
				SNastavitveNaziv.ZAC_STANJE_MEN.getName() + nBlagajne.toString());
		if (StringUtils.isNotBlank(strIdExchange)) {
			// The stored value is parsed with new Long, so a non-numeric setting throws
			// NumberFormatException.
			Long idExchange = new Long(strIdExchange);
			Long idMin = null;
			if (isNull(nnlocationId)) {
				idMin = QueryUtils.getSingleResultOrNull(em.createNamedQuery("Exchange.getMinNotClosedTransaction", Long.class).setParameter("nblagajne", nBlagajne).setParameter("id", idExchange));
			} else {
				idMin = QueryUtils.getSingleResultOrNull(em.createNamedQuery("Exchange.getMinNotClosedTransactionByLocation", Long.class).setParameter("nblagajne", nBlagajne).setParameter("nnlocationid", nnlocationId).setParameter("id", idExchange));
			}
			if (nonNull(idMin)) {
				Exchange exchangeZacStanje = utilsEJB.findEntity(Exchange.class, idExchange);
				Exchange exchange = utilsEJB.findEntity(Exchange.class, idMin);
				exchangeZacStanje.setDatum(exchange.getDatum());
				exchangeZacStanje.setCas(exchange.getCas());
				em.merge(exchangeZacStanje);
			}
		}

		// menjalnica valute
		strIdExchange = settingsEJB.getCustomNastavitev("MARINA", getSectionSetting(nnlocationId),
				SNastavitveNaziv.ZAC_STANJE_VAL.getName() + nBlagajne.toString());
		if (StringUtils.isNotBlank(strIdExchange)) {
			List<String> strList = StringUtils.getListWithTrimmedStringsFromCSVString(strIdExchange);
			List<Long> idList = StringUtils.getLongListFromStringList(strList);
			// An empty id list is skipped, so the IN parameter is never bound to an empty list.
			if (idList.size() > 0) {
				Long idMin = null;
				if (isNull(nnlocationId)) {
					idMin = QueryUtils.getSingleResultOrNull(em.createNamedQuery("Exchange.getMinNotClosedTransactionList", Long.class).setParameter("nblagajne", nBlagajne).setParameter("idlist", idList));
				} else {
					idMin = QueryUtils.getSingleResultOrNull(em.createNamedQuery("Exchange.getMinNotClosedTransactionListByLocation", Long.class).setParameter("nblagajne", nBlagajne).setParameter("nnlocationId", nnlocationId).setParameter("idlist", idList));
				}
				if (nonNull(idMin)) {
					Exchange exchange = utilsEJB.findEntity(Exchange.class, idMin);
					for (Long idExchange : idList) {
						Exchange exchangeZacStanje = utilsEJB.findEntity(Exchange.class, idExchange);
						exchangeZacStanje.setDatum(exchange.getDatum());
						exchangeZacStanje.setCas(exchange.getCas());
						em.merge(exchangeZacStanje);
					}
				}
			}
		}
	}

	/**
	 * With separate numbering enabled, which is the default, the register number is appended to
	 * the counter code, so register 2 uses the code followed by "2". Otherwise all registers share
	 * one counter.
	 */
	private String getCashRegisterCloseCounterName(Integer nBlagajne, String counterName) {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOCENO_STEVILCENJE_ZAKLJ_BLAGAJNE, true)) {
			counterName = counterName + nBlagajne.toString();
		}
		return counterName;
	}

	/**
	 * The card flag is stored as the numeric YES or NO value, and the closure number as a long.
	 * The modifier is taken straight from the proxy user, without the default fallback used for
	 * exchanges.
	 */
	private ZakljucekBlagajne insertZakljucekBlagajne(MarinaProxy marinaProxy, Money.CashRegisterType type, Integer closureNr, LocalDate date, Integer nBlagajna, Long nnlocationId, boolean isCreditCards) {
		ZakljucekBlagajne zakljucek = new ZakljucekBlagajne();
		zakljucek.setDatum(date);
		zakljucek.setVrstaBl(type.getCode());
		zakljucek.setNblagajna(new Long(nBlagajna));
		zakljucek.setKreditKartica(isCreditCards ? new Long(YesNoKey.YES.numVal()) : new Long(YesNoKey.NO.numVal()));
		zakljucek.setUserSpremembe(marinaProxy.getUser());
		zakljucek.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		zakljucek.setStevilka(closureNr.longValue());
		zakljucek.setNnlocationId(nnlocationId);
		utilsEJB.insertEntity(marinaProxy, zakljucek);
		return zakljucek;
	}

	/**
	 * For each currency left in the closed shift, one startup exchange is created with its own
	 * document number. The exchange carries the summed currency amount to be paid, zero exchanged,
	 * commission and paid-out amounts, and the configured closure customer. It also gets one
	 * STARTUP_VALUE Money line with the rate and domestic value. Register types whose setting is
	 * off produce nothing.
	 */
	private void genStartCurrencyTransactions(MarinaProxy marinaProxy, Integer nBlagajna, LocalDate closeDate, Integer nIzmene, Money.CashRegisterType registerType, Long nnlocationId, Long kupec) {
		if (!isCashRegisterTypeValidBasedOnSettings(registerType)) return;

		MoneyType moneyType = registerType.isDomestic() ? MoneyType.DOMESTIC_CASH : MoneyType.FOREIGN_CASH;

		String queryStr = createQueryStringForCurrencySummaryValues(marinaProxy, closeDate, nIzmene, registerType, nnlocationId);
		// Each row is one currency code with the sum of its Money stanjeVal for this register and
		// closure number, since the start of the close date's year.
		List<StringNumberData> currencySummary = createQueryForCurrencySummaryValues(marinaProxy, nBlagajna, closeDate, nIzmene, registerType, nnlocationId, queryStr).getResultList();
		for (StringNumberData currency : currencySummary) {
			// A counter value is drawn inside the loop, so each currency consumes its own document
			// number.
			String counter = getCounterByRegisterType(marinaProxy, registerType, nBlagajna, closeDate);
			Exchange exchange = insertExchange(marinaProxy, null, kupec, DateUtils.convertLocalDateToDate(closeDate), counter, currency.getValue());
			// These fields are set after the insert, so the merge is what writes them and the
			// register number to the stored exchange.
			exchange.setZamenjano(BigDecimal.ZERO);
			exchange.setProvizija(BigDecimal.ZERO);
			exchange.setIzplacano(BigDecimal.ZERO);
			exchange.setNBlagajne(nBlagajna);
			em.merge(exchange);

			// The home currency keeps a rate of 1. Any other currency takes the rate from
			// tecajEJB. The domestic value is the amount times the rate, so 200 at 1.1 gives 220.
			BigDecimal tecaj = BigDecimal.ONE;
			if (!currency.getId().equals(settingsEJB.getHomeCurrency(false)))
				tecaj = tecajEJB.getForeignCurrencyRateWithoutException(null, currency.getId());
			BigDecimal domesticValue = multiply(currency.getValue(), tecaj);

			moneyEJB.insertMoney(marinaProxy, exchange.getId(), new Long(1), TipiTransType.STARTUP_VALUE.getCode(), moneyType.getCode(), null, currency.getId(), registerType.getCode(), tecaj, currency.getValue(), domesticValue, domesticValue, currency.getValue(), BigDecimal.ZERO, BigDecimal.ZERO, null);
		}
	}

	/**
	 * Each register type is gated by its own setting; all three are off by default.
	 */
	private boolean isCashRegisterTypeValidBasedOnSettings(Money.CashRegisterType registerType) {
		if (registerType.isDomestic() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.VODENJE_ZAC_STANJ_VALUTE_DOM, true)) {
			return true;
		} else if (registerType.isForeign() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.VODENJE_ZAC_STANJ_VALUTE_TUJ, true)) {
			return true;
		} else if (registerType.isExchange() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.VODENJE_ZAC_STANJ_VALUTE, true)) {
			return true;
		}
		return false;
	}

	/**
	 * Register types with no startup counter get a null document number. The counter is read on
	 * the day after the close date, so startup documents number in the next day's sequence.
	 */
	private String getCounterByRegisterType(MarinaProxy marinaProxy, Money.CashRegisterType registerType, Integer nBlagajna, LocalDate closeDate) {
		StartupValueCounterType startupValueCounterType = getStartupValueCounterTypeForRegisterType(registerType);
		if(isNull(startupValueCounterType)) {
			return null;
		}
		return sKljuciEJB.getCounterOnDate(marinaProxy, sKljuciEJB.getKeyIdForDocumentByLocation(marinaProxy,
				getCashRegisterCloseCounterName(nBlagajna, startupValueCounterType.getCode())), DateUtils.convertLocalDateToDate(closeDate.plusDays(1L)), true, null).getCounterFormattedValue();
	}

	private StartupValueCounterType getStartupValueCounterTypeForRegisterType(Money.CashRegisterType cashRegisterType) {
		switch (cashRegisterType) {
			case DOMESTIC:
				return StartupValueCounterType.DOMESTIC_STARTUP;
			case FOREIGN:
				return StartupValueCounterType.FOREIGN_STARTUP;
			case EXCHANGE:
				return StartupValueCounterType.EXCHANGE_STARTUP;
			default:
				return null;
		}
	}

	/**
	 * The location parameter is bound only when a location is given, which mirrors the condition
	 * in the query string. The two must stay in step or the query fails on an unknown or missing
	 * parameter. withDayOfYear(1) gives the first day of the close date's year.
	 */
	private TypedQuery<StringNumberData> createQueryForCurrencySummaryValues(MarinaProxy marinaProxy, Integer nBlagajna, LocalDate closeDate, Integer nIzmene, Money.CashRegisterType registerType, Long nnlocationId, String queryStr) {
		TypedQuery<StringNumberData> query = em.createQuery(queryStr, StringNumberData.class);
		query.setParameter("nblagajne", nBlagajna);
		query.setParameter("vrstablagajne", registerType.getCode());
		query.setParameter("nizmene", nIzmene);
		if (nonNull(nnlocationId)) {
			query.setParameter("nnlocationid", nnlocationId);
		}
		query.setParameter("valuta", settingsEJB.getHomeCurrency(false));
		query.setParameter("prvidanleta", DateUtils.convertLocalDateToDate(closeDate.withDayOfYear(1)));
		return query;
	}

	/**
	 * Sums stanjeVal per currency for non-storno exchanges of the register's closed shift. The
	 * domestic register counts only home-currency lines on 'GOD' cards. Every other register type
	 * counts all non-home currencies.
	 */
	private String createQueryStringForCurrencySummaryValues(MarinaProxy marinaProxy, LocalDate closeDate, Integer nIzmene, Money.CashRegisterType registerType, Long nnlocationId) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.StringNumberData").append("(");
		queryBuilder.append("B.nvaluta, SUM(B.stanjeVal)) ");
		queryBuilder.append("FROM Exchange A, Money B ");
		queryBuilder.append("WHERE A.id = B.idMenjave  ");
		queryBuilder.append(" AND A.NBlagajne = :nblagajne ");
		queryBuilder.append(" AND B.vrstaBl = :vrstablagajne ");
		queryBuilder.append(" AND A.NIzmene = :nizmene ");
		queryBuilder.append(" AND A.storno IS NULL ");
		if (nonNull(nnlocationId)) {
			queryBuilder.append(" AND A.nnlocationId = :nnlocationid ");
		}
		if (registerType == Money.CashRegisterType.DOMESTIC) {
			queryBuilder.append(" AND (B.idCards in (SELECT C.idCards FROM Nncard C WHERE C.vrstaDenarja='GOD')) ");
			queryBuilder.append(" AND B.nvaluta = :valuta ");
		} else {
			queryBuilder.append(" AND B.nvaluta <> :valuta ");
		}
		queryBuilder.append(" AND A.datum >= :prvidanleta ");
		queryBuilder.append(" GROUP BY B.nvaluta ");
		return queryBuilder.toString();
	}
	// blagajna in zakljuki ======================================================================

	// obracun kartic
	@Override
	public void closeAllCardsTransactionsForDate(MarinaProxy marinaProxy, LocalDate closeDate) {
		Integer numberOfCashRegisters = settingsEJB.getNumberOfCashRegisters(true);
		if (Objects.isNull(numberOfCashRegisters)) numberOfCashRegisters = 1;
		for(int i=1; i <= numberOfCashRegisters; i++) {
			closeCardsTransactionsForDate(marinaProxy, i, closeDate);
		}
	}

	/**
	 * Follows the same split as the cash closure: one card closure per active location in location
	 * mode, otherwise one card closure per register.
	 */
	private void closeCardsTransactionsForDate(MarinaProxy marinaProxy, Integer nBlagajne, LocalDate closeDate) {
		if(isClosureByLocation()) {
			List<Nnlocation> locations = em.createNamedQuery("Nnlocation.getAllActive", Nnlocation.class).getResultList();
			for (Nnlocation location : locations) {
				closeCardsTransactionsForDateAndLocation(marinaProxy, nBlagajne, closeDate, location.getId_2());
			}
		} else {
			closeCardsTransactionsForDateAndLocation(marinaProxy, nBlagajne, closeDate, null);
		}
	}

	/**
	 * Works like the cash closure but uses the CARDS_CLOSE counter and sets the closure's card
	 * flag. The second update writes the number to NObracunaKartic instead of NIzmene. No
	 * banknotes, startup values or settings cleanup are handled, and the passed location is kept
	 * in both branches.
	 */
	@Override
	public ZakljucekBlagajne closeCardsTransactionsForDateAndLocation(MarinaProxy marinaProxy, Integer nBlagajne, LocalDate closeDate, Long nnlocationId) {
		Integer nTabak = null;
		ZakljucekBlagajne zakljucek = null;
		if(isClosureByLocation()) {
			String tabak = sKljuciEJB.getCounterOnDate(marinaProxy, sKljuciEJB.getKeyIdForDocumentByLocation(nnlocationId,
					getCashRegisterCloseCounterName(nBlagajne, CloseCounterType.CARDS_CLOSE.getCode())), DateUtils.convertLocalDateToDate(closeDate), true, null).getCounterFormattedValue();
			nTabak = new Integer(tabak);
			zakljucek = insertZakljucekBlagajne(marinaProxy, Money.CashRegisterType.DOMESTIC, nTabak, closeDate, nBlagajne, nnlocationId, true);
			em.createNamedQuery("Exchange.updateAllIdForCardsCloseByLocation")
			.setParameter("id", zakljucek.getIdZakljucka()).setParameter("nblagajne", nBlagajne).setParameter("date", DateUtils.convertLocalDateToDate(closeDate)).setParameter("nnlocationId", nnlocationId).executeUpdate();
			em.createNamedQuery("Exchange.updateAllForCardsCloseByLocation")
					.setParameter("nObracunaKartic", nTabak).setParameter("nblagajne", nBlagajne).setParameter("date", DateUtils.convertLocalDateToDate(closeDate)).setParameter("nnlocationId", nnlocationId).executeUpdate();
		} else {
			String tabak = sKljuciEJB.getCounterOnDate(marinaProxy, sKljuciEJB.getKeyIdForDocumentByLocation(marinaProxy,
					getCashRegisterCloseCounterName(nBlagajne, CloseCounterType.CARDS_CLOSE.getCode())), DateUtils.convertLocalDateToDate(closeDate), true, null).getCounterFormattedValue();
			nTabak = new Integer(tabak);
			zakljucek = insertZakljucekBlagajne(marinaProxy, Money.CashRegisterType.DOMESTIC, nTabak, closeDate, nBlagajne, nnlocationId, true);
			em.createNamedQuery("Exchange.updateAllIdForCardsClose")
			.setParameter("id", zakljucek.getIdZakljucka()).setParameter("nblagajne", nBlagajne).setParameter("date", DateUtils.convertLocalDateToDate(closeDate)).executeUpdate();
			em.createNamedQuery("Exchange.updateAllForCardsClose")
			.setParameter("nObracunaKartic", nTabak).setParameter("nblagajne", nBlagajne).setParameter("date", DateUtils.convertLocalDateToDate(closeDate)).executeUpdate();
		}
		return zakljucek;
	}
	// obracun kartic ======================================================================

	// stanje blagajne
	@Override
	public List<MoneySumData> getMoneySumDataForRegisterClosure(MarinaProxy marinaProxy, Exchange registerParamData) {
		// The balance query sums everything up to and including the close date. The flow query
		// sums only that date's 'DOT' and 'IZD' lines. The flow sums are copied onto matching
		// balance rows, and ids are assigned last so they follow the final list order.
		List<MoneySumData> moneySumDataList = getMoneySumDataForRegisterClosure(registerParamData, false);
		List<MoneySumData> registerFlowSumDataList = getMoneySumDataForRegisterClosure(registerParamData, true);
		combineMoneySumDataListAndRegisterFlowSumDataList(moneySumDataList, registerFlowSumDataList);
		assignManualIdsToMoneySumDataList(moneySumDataList);
		return moneySumDataList;
	}

	/**
	 * registerFlow only switches the date condition and adds the transaction-type filter. Both
	 * calls share the same parameters.
	 */
	private List<MoneySumData> getMoneySumDataForRegisterClosure(Exchange registerParamData, boolean registerFlow) {
		String queryString = getQueryStringForMoneySumDataForRegisterClosure(registerParamData, registerFlow);
		TypedQuery<MoneySumData> query = createQueryForMoneySumDataForRegisterClosure(queryString, registerParamData);
		return query.getResultList();
	}

	/**
	 * Groups non-storno Money sums per card and currency for the register. A cash closure counts
	 * cash and cheque card types, plus 'KAR' for an F&B closure, from exchanges not yet in a
	 * shift. A card closure counts 'KAR' from exchanges not yet in a card closure. Any other
	 * closure type applies no card-type or closure filter.
	 */
	private String getQueryStringForMoneySumDataForRegisterClosure(Exchange registerParamData, boolean registerFlow) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.MoneySumData").append("(");
		queryBuilder.append("M.idCards, C.vrstaDenarja, C.opis, C.interniOpis, M.nvaluta, SUM(M.stanjeVal), SUM(M.stanje)").append(") ");
		queryBuilder.append("FROM Money M, Exchange E, Nncard C ");
		queryBuilder.append("WHERE M.idMenjave = E.id AND M.idCards = C.idCards ");
		queryBuilder.append("AND E.storno IS NULL ");
		queryBuilder.append("AND E.NBlagajne = :nBlagajne ");
		if (registerFlow) {
			queryBuilder.append("AND E.datum = :closeDate ");
		} else {
			queryBuilder.append("AND E.datum <= :closeDate ");
		}
		if (registerParamData.getClosureType().isCashRegisterClosure()) {
			if (registerParamData.getIsFbClosure()) {
				queryBuilder.append("AND C.vrstaDenarja IN ('GOD', 'GOT', 'CEK', 'KAR') ");
			} else {
				queryBuilder.append("AND C.vrstaDenarja IN ('GOD', 'GOT', 'CEK') ");
			}
			queryBuilder.append("AND E.NIzmene IS NULL ");
		}
		if (registerParamData.getClosureType().isCardsClosure()) {
			queryBuilder.append("AND C.vrstaDenarja IN ('KAR') ");
			queryBuilder.append("AND E.NObracunaKartic IS NULL ");
		}
		if (registerFlow) {
			queryBuilder.append("AND M.idTipTrans IN ('DOT', 'IZD') ");
		}
		if (isClosureByLocation()) {
			queryBuilder.append("AND E.nnlocationId = :nnlocationId ");
		}
		queryBuilder.append("GROUP BY M.idCards, C.vrstaDenarja, C.opis, C.interniOpis, M.nvaluta ");
		queryBuilder.append("ORDER BY M.idCards ASC, M.nvaluta ASC ");
		return queryBuilder.toString();
	}

	/**
	 * The date is bound with TemporalType.DATE so only the day part is compared. The location is
	 * bound under the same settings check that added it to the query text.
	 */
	private TypedQuery<MoneySumData> createQueryForMoneySumDataForRegisterClosure(String queryString, Exchange registerParamData) {
		TypedQuery<MoneySumData> query = em.createQuery(queryString, MoneySumData.class);
		query.setParameter("nBlagajne", registerParamData.getNBlagajne());
		query.setParameter("closeDate", DateUtils.convertLocalDateToDate(registerParamData.getCloseDate()), TemporalType.DATE);
		if (isClosureByLocation()) {
			query.setParameter("nnlocationId", registerParamData.getNnlocationId());
		}
		return query;
	}

	/**
	 * Ids run 1, 2, 3 and so on in the order the query returned, which is by card then currency.
	 */
	private void assignManualIdsToMoneySumDataList(List<MoneySumData> moneySumDataList) {
		long id = 1L;
		for (MoneySumData moneySumData : moneySumDataList) {
			moneySumData.setId(id++);
		}
	}

	/**
	 * Each balance row takes the amounts of the first flow row with the same payment type and
	 * currency, compared trimmed. Rows with no flow get zero. For example, a GOT/EUR balance with
	 * a flow row of 150 gets a difference sum of 150. Flow rows without a balance row are dropped.
	 */
	private void combineMoneySumDataListAndRegisterFlowSumDataList(List<MoneySumData> moneySumDataList,
			List<MoneySumData> registerFlowSumDataList) {
		for (MoneySumData moneySumData : moneySumDataList) {
			Predicate<MoneySumData> paymentTypeCurrencyCodePred = getMoneySumPredicateByPaymentTypeAndCurrencyCode(
					moneySumData.getPaymentType(), moneySumData.getCurrencyCode());
			MoneySumData registerFlowSumData = registerFlowSumDataList.stream().filter(paymentTypeCurrencyCodePred).findFirst().orElse(null);
			moneySumData.setActualAmountDifferenceSum(Objects.nonNull(registerFlowSumData) ?
					registerFlowSumData.getAmountSum() : BigDecimal.ZERO);
			moneySumData.setActualAmountDifferenceSumDomestic(Objects.nonNull(registerFlowSumData) ?
					registerFlowSumData.getAmountSumDomestic() : BigDecimal.ZERO);
		}
	}

	private Predicate<MoneySumData> getMoneySumPredicateByPaymentTypeAndCurrencyCode(String paymentType, String currencyCode) {
		Predicate<MoneySumData> paymentTypePredicate = ms -> StringUtils.areTrimmedStrEql(ms.getPaymentType(), paymentType);
		Predicate<MoneySumData> currencyCodePredicate = ms -> StringUtils.areTrimmedStrEql(ms.getCurrencyCode(), currencyCode);
		return paymentTypePredicate.and(currencyCodePredicate);
	}
	// stanje blagajne ===================================================================================

	// zaključki ===================================================================================
	@Override
	public Long getZakljucekBlagajneFilterResultsCount(MarinaProxy marinaProxy, VZakljucekBlagajne zakljucekFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(zakljucekFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, zakljucekFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Runs in two steps. First a page of closure ids is read with the sort applied. Then the rows
	 * are loaded by IN over those ids with the sort applied again, because IN does not keep order.
	 * Passing -1 for both start and count returns every id. An empty page returns at once, so the
	 * IN list is never bound empty.
	 */
	@Override
	public List<VZakljucekBlagajne> getZakljucekBlagajneFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VZakljucekBlagajne zakljucekFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getZakljuckiSortCriteria(marinaProxy, "Z", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortCondition(zakljucekFilterData, false)).append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQuery(Long.class, zakljucekFilterData, queryIdStr);
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder(" SELECT Z FROM VZakljucekBlagajne Z WHERE Z.id IN :idList ").append(sortCriteria).toString();
		TypedQuery<VZakljucekBlagajne> queryObject = em.createQuery(queryObjectStr, VZakljucekBlagajne.class);
		queryObject.setParameter("idList", idList);
		List<VZakljucekBlagajne> zakljucekResultList = queryObject.getResultList();
		setCalculatedFieldsForZakljucek(marinaProxy, zakljucekResultList);
		return zakljucekResultList;
	}

	/**
	 * Register types other than domestic and foreign leave the type label unset. The closure-type
	 * label depends on the card flag.
	 */
	private void setCalculatedFieldsForZakljucek(MarinaProxy marinaProxy, List<VZakljucekBlagajne> zakljucekList) {
		for(VZakljucekBlagajne zakljucek : zakljucekList) {
			if(zakljucek.getVrstaBl().equals(VZakljucekBlagajne.VrstaBlType.DOMESTIC.getCode())) {
				zakljucek.setVrstaBlagajne(marinaProxy.getTranslation("DOMESTIC_A_1PM"));
			} else if(zakljucek.getVrstaBl().equals(VZakljucekBlagajne.VrstaBlType.FOREIGN.getCode())) {
				zakljucek.setVrstaBlagajne(marinaProxy.getTranslation("FOREIGN_A_1PM"));
			}
			if(zakljucek.getKreditKartica().toString().equals(YesNoKey.YES.numVal())) {
				zakljucek.setClosureType(marinaProxy.getTranslation("CREDIT_CARDS_CLOSURE"));
			} else {
				zakljucek.setClosureType(marinaProxy.getTranslation("REGISTER_CLOSURE"));
			}
		}
	}

	/**
	 * The TRUNC comparisons ignore the time of day in the closure date. A card flag of 1 selects
	 * card closures, and any other value selects register closures.
	 */
	private String createQueryStringWithoutSortCondition(VZakljucekBlagajne zakljucekFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(Z) FROM VZakljucekBlagajne Z ");
		} else {
			queryBuilder.append("SELECT Z.idZakljucka FROM VZakljucekBlagajne Z ");
		}
		queryBuilder.append("WHERE Z.idZakljucka IS NOT NULL ");
		if(zakljucekFilterData.getDateFrom() != null) {
			queryBuilder.append("AND TRUNC(Z.datum) >= :dateFrom ");
		}
		if(zakljucekFilterData.getDateTo() != null) {
			queryBuilder.append("AND TRUNC(Z.datum) <= :dateTo ");
		}
		if(zakljucekFilterData.getNblagajna() != null) {
			queryBuilder.append("AND Z.nblagajna = :nblagajna ");
		}
		if(zakljucekFilterData.getNnlocationId() != null) {
			queryBuilder.append("AND Z.nnlocationId = :nnlocationId ");
		}
		if (zakljucekFilterData.getKreditKartica().equals(1L)) {
			queryBuilder.append("AND Z.kreditKartica = 1 ");
		} else {
			queryBuilder.append("AND Z.kreditKartica = 0 ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Each parameter is bound under the same null check that added its condition in
	 * createQueryStringWithoutSortCondition. Adding a filter there needs a matching bind here.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, VZakljucekBlagajne zakljucekFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(zakljucekFilterData.getDateFrom() != null) {
			query.setParameter("dateFrom", zakljucekFilterData.getDateFrom());
		}
		if(zakljucekFilterData.getDateTo() != null) {
			query.setParameter("dateTo", zakljucekFilterData.getDateTo());
		}
		if(zakljucekFilterData.getNblagajna() != null) {
			query.setParameter("nblagajna", zakljucekFilterData.getNblagajna());
		}
		if(nonNull(zakljucekFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", zakljucekFilterData.getNnlocationId());
		}
		return query;
	}

	/**
	 * With no sort states, a single entry for datum with value false is used in their place.
	 */
	private String getZakljuckiSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datum", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idZakljucka", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idZakljucka", propertiesSortStates);
	}

	@Override
	public void sendRegisterFloatAmountAlarm(MarinaProxy marinaProxy) {
		// The alarm is built for the marina-master module as a data alarm with the register-float
		// topic. The two remaining constructor arguments are null. alarmEJB then handles it as a
		// REGISTER_FLOAT_AMOUNT alarm check.
		AlarmData alarmData = new AlarmData(Nnalarmmodule.AlarmModuleType.MARINA_MASTER, Nnalarm.AlarmType.DATA_ALARM, null, null);
		alarmData.setTopicType(Nntopic.TopicType.REGISTER_FLOAT_AMOUNT);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.REGISTER_FLOAT_AMOUNT, alarmData);
	}
	// zaključki ===================================================================================
}
