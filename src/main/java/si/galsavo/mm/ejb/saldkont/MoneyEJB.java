/*
 * Records, adjusts and looks up Money payment rows for exchanges, and connects them to an external
 * payment system. Inserted rows get default transaction type, currency, register kind, rate,
 * commission and workstation from the payment type (Nncard) and the Exchange → Saldkont chain.
 * Filtered lists and counts are built as JPQL over the VMoney view. Payments from PaymentData are
 * inserted first: createAndInsertMoneysFromPaymentData writes each new idMoney back onto its
 * detail, and createPaymentSystemPaymentsIfNeeded later reloads the Money by that id. Reversal and
 * commission methods change Money, Exchange and Saldkont together. The bean keeps no state of its
 * own between calls.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.sifranti.WorkstationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Money.CashRegisterType;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.PlatniInstrumenti.MoneyType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.TipiTrans.TipiTransType;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class MoneyEJB implements MoneyEJBLocal {
	
	/**
	 * Used directly only for reads and counts; every insert and update goes through utilsEJB.
	 */
	@PersistenceContext
    private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private WorkstationEJBLocal workstationEJB;
	
	@Override
	public Long insertMoney(MarinaProxy marinaProxy, Money money) {
		setMoneyDefaultValues(marinaProxy, money);
		utilsEJB.insertEntity(marinaProxy, money);
		return money.getIdMoney();
	}
	
	/**
	 * Only blank or null fields are filled, so values the caller set are kept. The order matters:
	 * nvaluta gets its default before vrstaBl is derived from it, so a Money with no currency ends
	 * up with the home currency and DOMESTIC, while a currency other than home gives FOREIGN.
	 */
	private void setMoneyDefaultValues(MarinaProxy marinaProxy, Money money) {
		// May be null when idCards matches no payment type; each later use guards against that.
		Nncard paymentType = utilsEJB.findEntity(Nncard.class, money.getIdCards());
		if (StringUtils.isBlank(money.getIdTipTrans())) {
			money.setIdTipTrans(getTransactionTypeForMoney(money, paymentType));
		}
		if (StringUtils.isBlank(money.getNvaluta())) {
			money.setNvaluta(settingsEJB.getHomeCurrency(false));
		}
		if (StringUtils.isBlank(money.getVrstaBl())) {
			if (StringUtils.areTrimmedUpperStrEql(settingsEJB.getHomeCurrency(false), money.getNvaluta())) {
				money.setVrstaBl(CashRegisterType.DOMESTIC.getCode());
			} else {
				money.setVrstaBl(CashRegisterType.FOREIGN.getCode());
			}
		}
		if (Objects.isNull(money.getTecaj())) {
			money.setTecaj(BigDecimal.ONE);
		}
		if (Objects.isNull(money.getProvizijaP())) {
			// The commission percentage comes from the payment type's provizija and stays null
			// when there is no payment type.
			money.setProvizijaP(Objects.nonNull(paymentType) ? paymentType.getProvizija() : null);
		}
		// A workstation is taken from the logged-in user only when none is set, a user exists, the
		// payment type has a non-blank usePaymentSystem, and idKupciCc is null.
		if (Objects.isNull(money.getIdWorkstation())
				&& Objects.nonNull(marinaProxy.getNuser())
				&& Objects.nonNull(paymentType) && StringUtils.isNotBlank(paymentType.getUsePaymentSystem())
				&& Objects.isNull(money.getIdKupciCc())) {
			money.setIdWorkstation(marinaProxy.getNuser().getIdWorkstation());
		}
	}
	
	/**
	 * Walks Money → Exchange → Saldkont. Any missing link leaves vrstaRacuna null, and the choice
	 * then rests on the payment type alone.
	 */
	private String getTransactionTypeForMoney(Money money, Nncard paymentType) {
		Exchange exchange = utilsEJB.findEntity(Exchange.class, money.getIdMenjave());
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, Objects.nonNull(exchange) ? exchange.getIdSaldkont() : null);
		String vrstaRacuna = Objects.nonNull(saldkont) ? saldkont.getVrstaRacuna() : null;
		return getTransactionTypeBySaldkontAndIdCards(vrstaRacuna, paymentType);
	}
	
	/**
	 * For example, a CREDIT_CARD type whose saldkont code is a preauthorization gives
	 * CREDIT_CARD_PREAUTHORIZATION, a plain credit card gives CREDIT_CARD, and domestic cash falls
	 * to the default INKASO.
	 */
	private String getTransactionTypeBySaldkontAndIdCards(String saldkont, Nncard paymentType) {
		MoneyType cardType = MoneyType.fromCode(Objects.isNull(paymentType) ? null : paymentType.getVrstaDenarja());
		switch (cardType) {
			case FOREIGN_CASH:
				return TipiTransType.INKASO_FOREIGN_CURRENCY.getCode();
			case CREDIT_CARD:
				if (NknjizbaType.fromCode(saldkont).isPreauthorization()) {
					return TipiTransType.CREDIT_CARD_PREAUTHORIZATION.getCode();
				}
				return TipiTransType.CREDIT_CARD.getCode();
			case INCOME_TRANSFER:
				return TipiTransType.TRANSFER_INCOME.getCode();
			default:
				return TipiTransType.INKASO.getCode();
		}
	}
	
	@Override
	public void updateMoney(MarinaProxy marinaProxy, Money money) {
		utilsEJB.updateEntity(marinaProxy, money);
	}
	
	@Override
	public Money insertMoney(MarinaProxy marinaProxy, Long idMenjave, Long id, String idTipTrans, String idCards,
			String nKartice, String nValuta, String vrstaBl, BigDecimal tecaj, BigDecimal znesek, BigDecimal znesekSit, 
			BigDecimal stanje, BigDecimal stanjeVal, BigDecimal provizija, BigDecimal provizijaP, Long paymentResponseId) {
		
		Money money = new Money();
		money.setIdMenjave(idMenjave);
		money.setId(id);
		money.setIdTipTrans(idTipTrans);
		money.setIdCards(idCards);
		money.setNKartice(nKartice);
		money.setNvaluta(nValuta);
		money.setVrstaBl(vrstaBl);
		money.setTecaj(tecaj);
		money.setZnesek(znesek);
		money.setZnesekSit(znesekSit);
		money.setStanje(stanje);
		money.setStanjeVal(stanjeVal);
		money.setProvizija(provizija);
		money.setProvizijaP(provizijaP);
		money.setPaymentResponseId(paymentResponseId);
		
		insertMoney(marinaProxy, money);
		return money;
	}
	
	@Override
	public void checkAndInsertOrUpdateMoney(MarinaProxy marinaProxy, Money money) throws CheckException {
		checkMoney(marinaProxy, money);
		if (money.getIdMoney() == null) {
			insertMoney(marinaProxy, money);
		} else {
			updateMoney(marinaProxy, money);
		}
	}
	
	private void checkMoney(MarinaProxy marinaProxy, Money money) throws CheckException {
	}
	
	@Override
	public Long getMoneyFilterResultsCount(MarinaProxy marinaProxy, VMoney moneyFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForMoney(moneyFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForMoney(Long.class, moneyFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VMoney> getMoneyFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VMoney moneyFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		String sortCriteria = getMoneySortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForMoney(moneyFilterData, false) + sortCriteria;
		
		TypedQuery<VMoney> query = setParametersAndReturnQueryForMoney(VMoney.class, moneyFilterData, queryIdStr);
		
		// Only startIndex and count both equal to -1 return every row; any other pair is applied
		// as offset and page size.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * Each non-empty filter appends one AND clause. The constant "V.idMoney IS NOT NULL" condition
	 * lets every optional clause start with AND. Clauses with a named parameter must be matched by
	 * the same test in setParametersAndReturnQueryForMoney; otherwise the query fails on an
	 * unbound or unknown parameter.
	 */
	private String createQueryStringWithoutSortConditionForMoney(VMoney moneyFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(V) FROM VMoney V ");
		}else{
			queryBuilder.append("SELECT V FROM VMoney V ");
		}
		queryBuilder.append("WHERE V.idMoney IS NOT NULL ");
		if(Objects.nonNull(moneyFilterData.getExchangeNnlocationId())){
			queryBuilder.append("AND V.exchangeNnlocationId = :exchangeNnlocationId ");
		}
		if(Objects.nonNull(moneyFilterData.getExchangeNBlagajne())){
			queryBuilder.append("AND V.exchangeNBlagajne = :exchangeNBlagajne ");
		}
		// Only an upper date bound exists; rows on or before exchangeDatumDo match.
		if(Objects.nonNull(moneyFilterData.getExchangeDatumDo())){
			queryBuilder.append("AND V.exchangeDatum <= :exchangeDatumDo ");
		}
		if(StringUtils.isNotBlank(moneyFilterData.getIdCards())){
			queryBuilder.append("AND V.idCards = :idCards ");
		}
		if(StringUtils.isNotBlank(moneyFilterData.getNvaluta())){
			queryBuilder.append("AND V.nvaluta = :nvaluta ");
		}
		if(StringUtils.isNotBlank(moneyFilterData.getVrstaBl())){
			queryBuilder.append("AND V.vrstaBl = :vrstaBl ");
		}
		if(Utils.isNotNullOrEmpty(moneyFilterData.getVrsteDenarja())){
			queryBuilder.append("AND V.nncardsVrstaDenarja IN :vrsteDenarja ");
		}
		// The three flag filters add fixed IS NULL conditions with no parameter; a null flag adds
		// nothing.
		if(Utils.getPrimitiveFromBoolean(moneyFilterData.getExchangeEmptyIzmena())) {
			queryBuilder.append("AND V.exchangeNIzmene IS NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(moneyFilterData.getExchangeEmptyCardClosureNumber())) {
			queryBuilder.append("AND V.exchangeNObracunaKartic IS NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(moneyFilterData.getExchangeNotReversed())) {
			queryBuilder.append("AND V.exchangeStorno IS NULL ");
		}
		// A null or false hideCheques adds nothing; the value is written inline, so it needs no
		// binding.
		if(Objects.nonNull(moneyFilterData.getHideCheques()) && moneyFilterData.getHideCheques()) {
			queryBuilder.append("AND V.nncardsVrstaDenarja <> 'CEK' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters whose clauses the builder added, using identical null and blank
	 * tests; the flag filters need no binding.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForMoney(Class<T> targetClass, VMoney moneyFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(moneyFilterData.getExchangeNnlocationId())){
			query.setParameter("exchangeNnlocationId", moneyFilterData.getExchangeNnlocationId());
		}
		if(Objects.nonNull(moneyFilterData.getExchangeNBlagajne())){
			query.setParameter("exchangeNBlagajne", moneyFilterData.getExchangeNBlagajne());
		}
		if(Objects.nonNull(moneyFilterData.getExchangeDatumDo())){
			query.setParameter("exchangeDatumDo", moneyFilterData.getExchangeDatumDo());
		}
		if(StringUtils.isNotBlank(moneyFilterData.getIdCards())){
			query.setParameter("idCards", moneyFilterData.getIdCards());
		}
		if(StringUtils.isNotBlank(moneyFilterData.getNvaluta())){
			query.setParameter("nvaluta", moneyFilterData.getNvaluta());
		}
		if(StringUtils.isNotBlank(moneyFilterData.getVrstaBl())){
			query.setParameter("vrstaBl", moneyFilterData.getVrstaBl());
		}
		if(Utils.isNotNullOrEmpty(moneyFilterData.getVrsteDenarja())){
			query.setParameter("vrsteDenarja", moneyFilterData.getVrsteDenarja());
		}
		return query;
	}
	
	/**
	 * With no sort states given, the default order is exchangeDatum and then idMenjave, both
	 * passed with false. Both branches pass idMoney as the extra property to
	 * QueryUtils.createSortCriteria.
	 */
	private String getMoneySortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("exchangeDatum", false);
			defaultPropSortStates.put("idMenjave", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idMoney", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idMoney", propertiesSortStates);
	}

	@Override
	public void createAndInsertMoneysFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		int sequenceNumber = 1;
		for (PaymentData paymentDataDetail : paymentData.getPaymentDataDetails()) {
			Money money = createMoneyFromPaymentDataDetail(marinaProxy, paymentDataDetail, sequenceNumber++);
			insertMoney(marinaProxy, money);
			paymentDataDetail.setIdMoney(money.getIdMoney());
		}
	}

	/**
	 * Copies the detail's fields onto a new Money; the amounts are derived below rather than
	 * copied.
	 */
	private Money createMoneyFromPaymentDataDetail(MarinaProxy marinaProxy, PaymentData paymentDataDetail, int sequenceNumber) {
		Money money = new Money();
		money.setIdMenjave(paymentDataDetail.getIdExchange());
		money.setId(Long.valueOf(sequenceNumber));
		money.setIdTipTrans(Objects.nonNull(paymentDataDetail.getTransactionType()) ? paymentDataDetail.getTransactionType().getCode() : null);
		money.setIdCards(paymentDataDetail.getIdCards());
		money.setProvizijaP(paymentDataDetail.getCommissionPercentage());
		money.setIdKupciCc(paymentDataDetail.getIdKupciCc());
		money.setIdVoucher(paymentDataDetail.getIdVoucher());
		money.setNKartice(paymentDataDetail.getCardNumber());
		money.setIdPaymentLink(paymentDataDetail.getIdPaymentLink());
		money.setIdWorkstation(paymentDataDetail.getIdWorkstation());
		money.setNvaluta(paymentDataDetail.getPaymentCurrency());
		money.setTecaj(paymentDataDetail.getPaymentRate());
		
		// When amountInCurrency is set, overAmount is subtracted from it, with null counted as
		// zero; otherwise amount is used. For example, amountInCurrency 100 and overAmount 5 give
		// znesek and stanjeVal 95.
		BigDecimal amount = Objects.nonNull(paymentDataDetail.getAmountInCurrency()) ?
				NumberUtils.subtract(paymentDataDetail.getAmountInCurrency(),
						NumberUtils.zeroIfNull(paymentDataDetail.getOverAmount())) : paymentDataDetail.getAmount();
		money.setZnesek(amount);
		money.setStanjeVal(amount);
		
		BigDecimal amountDomestic = paymentDataDetail.getAmountDomestic();
		money.setZnesekSit(amountDomestic);
		money.setStanje(amountDomestic);
		
		// Only stanjeVal is negated. With a negative-register transaction type the example gives
		// stanjeVal -95, while znesek stays 95 and stanje keeps the sign of amountDomestic.
		if(Objects.nonNull(paymentDataDetail.getTransactionType()) && paymentDataDetail.getTransactionType().isRegisterStateNegative()) {
			money.setStanjeVal(NumberUtils.negate(money.getStanjeVal()));
		}
		
		return money;
	}

	@Override
	public void createPaymentSystemPaymentsIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		if(Utils.isNullOrEmpty(paymentData.getPaymentDataDetails())) {
			return;
		}
		
		for (PaymentData paymentDataDetail : paymentData.getPaymentDataDetails()) {
			Money money = utilsEJB.findEntity(Money.class, paymentDataDetail.getIdMoney());
			createPaymentSystemPaymentForMoneyIfNeeded(marinaProxy, money, paymentDataDetail);
		}
	}

	private void createPaymentSystemPaymentForMoneyIfNeeded(MarinaProxy marinaProxy, Money money,
			PaymentData paymentData) throws IrmException {
		// Payments that qualify for asynchronous POS handling are left alone: no idKupciCc, a
		// payment type that allows it, and at least one active workstation. All other payments go
		// to the payment system now.
		if(Objects.isNull(money) || isPaymentApplicableForAsyncPosOperation(money)) {
			return;
		}
		
		createPaymentSystemPaymentForMoney(marinaProxy, money, paymentData);
	}

	/**
	 * The Money is linked and updated only when the payment system call set a paymentResponseId on
	 * the PaymentData; otherwise it stays unchanged.
	 */
	private void createPaymentSystemPaymentForMoney(MarinaProxy marinaProxy, Money money, PaymentData paymentData) throws IrmException {
		paymentSystemEJB.captureOrMakeOrRefundPayment(marinaProxy, paymentData);
		if(Objects.nonNull(paymentData.getPaymentResponseId())) {
			money.setPaymentResponseId(paymentData.getPaymentResponseId());
			utilsEJB.updateEntity(marinaProxy, money);
		}
	}

	@Override
	public void createPaymentSystemPaymentForMoney(MarinaProxy marinaProxy, Money money) throws IrmException  {
		PaymentData paymentDataDetail = getPaymentDataDetailFromMoney(money);
		createPaymentSystemPaymentForMoney(marinaProxy, money, paymentDataDetail);
		Saldkont saldkont = getSaldkontFromMoney(money);
		if(Objects.nonNull(saldkont) && Objects.isNull(saldkont.getPaymentResponseId())) {
			saldkont.setPaymentResponseId(money.getPaymentResponseId());
		}
	}

	/**
	 * Returns null when the Exchange or its Saldkont cannot be found.
	 */
	private Saldkont getSaldkontFromMoney(Money money) {
		Exchange exchange = utilsEJB.findEntity(Exchange.class, money.getIdMenjave());
		return utilsEJB.findEntity(Saldkont.class, Objects.nonNull(exchange) ? exchange.getIdSaldkont() : null);
	}

	/**
	 * Fields for the owner, vessel and saldkont are filled only when a Saldkont is found; the
	 * whole amount comes from znesek.
	 */
	private PaymentData getPaymentDataDetailFromMoney(Money money) {
		Saldkont saldkont = getSaldkontFromMoney(money);
		PaymentData paymentDataDetail = new PaymentData();
		if(Objects.nonNull(saldkont)) {
			paymentDataDetail.setIdSaldkont(saldkont.getIdSaldkont());
			paymentDataDetail.setIdLastnika(saldkont.getIdKupca());
			paymentDataDetail.setIdPlovila(saldkont.getIdPlovila());
		}
		paymentDataDetail.setIdMoneyOrg(getIdMoneyOrgFromSaldkontAndMoney(saldkont, money));
		paymentDataDetail.setIdExchange(money.getIdMenjave());
		paymentDataDetail.setTransactionType(TipiTransType.fromCode(money.getIdTipTrans()));
		paymentDataDetail.setIdCards(money.getIdCards());
		paymentDataDetail.setCommissionPercentage(money.getProvizijaP());
		paymentDataDetail.setIdKupciCc(money.getIdKupciCc());
		paymentDataDetail.setIdVoucher(money.getIdVoucher());
		paymentDataDetail.setCardNumber(money.getNKartice());
		paymentDataDetail.setIdPaymentLink(money.getIdPaymentLink());
		paymentDataDetail.setIdWorkstation(money.getIdWorkstation());
		paymentDataDetail.setPaymentCurrency(money.getNvaluta());
		paymentDataDetail.setPaymentRate(money.getTecaj());
		paymentDataDetail.setWholeAmount(money.getZnesek());
		return paymentDataDetail;
	}

	/**
	 * Order of preference: the Money's own idMoneyGen; then the first Money of the saldkont named
	 * by idSaldkontGen; otherwise null.
	 */
	private Long getIdMoneyOrgFromSaldkontAndMoney(Saldkont saldkont, Money money) {
		if(Objects.nonNull(money.getIdMoneyGen())) {
			return money.getIdMoneyGen();
		}
		if(Objects.nonNull(saldkont) && Objects.nonNull(saldkont.getIdSaldkontGen())) {
			Money firstMoneyForOriginalSaldkont = saldkontEJB.getFirstMoneyByIdSaldkont(saldkont.getIdSaldkontGen());
			if(Objects.nonNull(firstMoneyForOriginalSaldkont)) {
				return firstMoneyForOriginalSaldkont.getIdMoney();
			}
		}
		return null;
	}
	
	@Override
	public void reverseRegisterTransaction(MarinaProxy marinaProxy, Long idMoney) throws IrmException {
		Money money = utilsEJB.findEntity(Money.class, idMoney);
		if(Objects.isNull(money)) {
			return;
		}
		Exchange exchange = utilsEJB.findEntity(Exchange.class, money.getIdMenjave());
		if(Objects.isNull(exchange) || exchange.isReversedTransaction()) {
			return;
		}
		if(Objects.nonNull(exchange.getIdSaldkont())) {
			saldkontEJB.cancelSaldkont(marinaProxy, exchange.getIdSaldkont(), false, null, null, null);
		} else {
			// znesek and znesekSit keep their values; only the balance fields stanje and stanjeVal
			// are cleared.
			money.setStanje(BigDecimal.ZERO);
			money.setStanjeVal(BigDecimal.ZERO);
			money.setTransakcijaOtkup(null);
			updateMoney(marinaProxy, money);
			exchange.setStorno("S");
			exchangeEJB.updateExchange(marinaProxy, exchange);
		}
	}

	@Override
	public void increaseMoneyValueByCommissionAmount(MarinaProxy marinaProxy, Long idMoney, BigDecimal commissionAmount) throws IrmException {
		Money money = utilsEJB.findEntity(Money.class, idMoney);
		if(Objects.isNull(money)) {
			return;
		}
		increaseMoneyValueByAmount(marinaProxy, money, commissionAmount);
		increaseExchangeValueByAmount(marinaProxy, money.getIdMenjave(), commissionAmount);
		// Fetched again after increaseExchangeValueByAmount, to reach the Saldkont through the
		// same Exchange.
		Exchange exchange = utilsEJB.findEntity(Exchange.class, money.getIdMenjave());
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, Objects.nonNull(exchange) ? exchange.getIdSaldkont() : null);
		if(Objects.nonNull(saldkont)) {
			saldkontEJB.increaseSaldkontValueByAmount(marinaProxy, saldkont.getIdSaldkont(), commissionAmount);
		}
		
		Nncard paymentType = utilsEJB.findEntity(Nncard.class, money.getIdCards());
		// Commission documents are created only when a Saldkont and a payment type with a
		// non-blank storitev exist; a saldkont of neither kind gets none.
		if(Objects.nonNull(saldkont) && Objects.nonNull(paymentType) && StringUtils.isNotBlank(paymentType.getStoritev())) {
			if (saldkont.isRegisterInvoiceTransaction()) {
				saldkontEJB.createCommisionServiceAndAddItToRegisterInvoice(marinaProxy, saldkont, money.getIdCards(), commissionAmount);
			} else if(saldkont.isPayment()) {
				saldkontEJB.createCommisionInvoiceByPostForPayment(marinaProxy, saldkont, money.getIdCards(), commissionAmount);
			}
		}
	}
	
	private void increaseMoneyValueByAmount(MarinaProxy marinaProxy, Money money, BigDecimal amount) {
		// All four amounts are increased by the same value and rounded with the home-currency
		// rule.
		money.setZnesek(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(money.getZnesek(), amount)));
		money.setZnesekSit(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(money.getZnesekSit(), amount)));
		money.setStanje(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(money.getStanje(), amount)));
		money.setStanjeVal(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(money.getStanjeVal(), amount)));
		updateMoney(marinaProxy, money);
	}
	
	/**
	 * A missing Exchange is skipped silently; otherwise only zaPlacilo is increased.
	 */
	private void increaseExchangeValueByAmount(MarinaProxy marinaProxy, Long idExchange, BigDecimal amount) {
		Exchange exchange = utilsEJB.findEntity(Exchange.class, idExchange);
		if(Objects.isNull(exchange)) {
			return;
		}
		exchange.setZaPlacilo(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(exchange.getZaPlacilo(), amount)));
		exchangeEJB.updateExchange(marinaProxy, exchange);
	}
	
	@Override
	public Money getMoneyByPaymentResponseId(Long paymentResponseId) {
		TypedQuery<Money> query = em.createNamedQuery("Money.getAllByPaymentResponseId", Money.class);
		query.setParameter("paymentResponseId", paymentResponseId);
		// Several rows may share a response id; only the first from the named query is returned,
		// or null.
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Money getFirstMoneyByIdMenjave(Long idMenjave) {
		// Returns the first row in the named query's order, or null when there are none.
		List<Money> moneyList = getMoneyByIdMenjave(idMenjave);
		return Utils.isNotNullOrEmpty(moneyList) ? moneyList.get(0) : null;
	}
	
	@Override
	public List<Money> getMoneyByIdMenjave(Long idMenjave) {
		TypedQuery<Money> query = em.createNamedQuery("Money.getAllByIdMenjave", Money.class);
		query.setParameter("idMenjave", idMenjave);
		return query.getResultList();
	}
	
	@Override
	public List<VMoney> getVMoneyByIdMenjave(Long idMenjave) {
		// Inline JPQL over the view, with no paging or explicit ordering.
		return em.createQuery("SELECT M FROM VMoney M WHERE M.idMenjave = :idMenjave", VMoney.class)
				.setParameter("idMenjave", idMenjave)
				.getResultList();
	}
	
	@Override
	public List<VMoney> getViewMoneyByIdSaldkont(Long idSaldkont) {
		TypedQuery<VMoney> query = em.createNamedQuery("VMoney.getAllByIdSaldkont", VMoney.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}
	
	@Override
	public List<VMoney> getViewMoneyByIdSaldkontList(List<Long> idSaldkontList) {
		// Returns an empty list for a null or empty id list and skips the query.
		if(Utils.isNullOrEmpty(idSaldkontList)) {
			return Collections.emptyList();
		}
		TypedQuery<VMoney> query = em.createNamedQuery("VMoney.getAllByIdSaldkontList", VMoney.class);
		query.setParameter("idSaldkontList", idSaldkontList);
		return query.getResultList();
	}
	
	@Override
	public List<VMoney> getViewMoneyByIdVoucher(Long idVoucher) {
		TypedQuery<VMoney> query = em.createNamedQuery("VMoney.getAllByIdVoucher", VMoney.class);
		query.setParameter("idVoucher", idVoucher);
		return query.getResultList();
	}
	
	@Override
	public Long countMoneyByIdMenjave(Long idMenjave) {
		TypedQuery<Long> query = em.createNamedQuery("Money.countAllByIdMenjave", Long.class);
		query.setParameter("idMenjave", idMenjave);
		// zeroIfNull makes this return 0 instead of null when the query yields no result.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long countMoneyWithFilledPaymentResponseIdByIdMenjave(Long idMenjave) {
		TypedQuery<Long> query = em.createNamedQuery("Money.countAllWithFilledPaymentResponseIdByIdMenjave", Long.class);
		query.setParameter("idMenjave", idMenjave);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long countMoneyWithCashPaymentsByIdSaldkont(Long idSaldkont) {
		// Counts only the domestic-cash and foreign-cash money types.
		return countMoneyByIdSaldkontAndVrstaDenarjaList(idSaldkont,
				Arrays.asList(MoneyType.DOMESTIC_CASH.getCode(), MoneyType.FOREIGN_CASH.getCode()));
	}
	
	private Long countMoneyByIdSaldkontAndVrstaDenarjaList(Long idSaldkont, List<String> vrstaDenarjaList) {
		TypedQuery<Long> query = em.createNamedQuery("Money.countMoneyByIdSaldkontAndVrstaDenarjaList", Long.class);
		query.setParameter("idSaldkont", idSaldkont);
		query.setParameter("vrstaDenarjaList", vrstaDenarjaList);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long countMoneyWithPaymentsWithRoundingByIdSaldkont(Long idSaldkont) {
		TypedQuery<Long> query = em.createNamedQuery("Money.countAllByIdSaldkontAndFilledRoundingOnPaymentType", Long.class);
		query.setParameter("idSaldkont", idSaldkont);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Nncard getNncardByExtCode(String extCode) {
		// Uses QueryUtils.getSingleResultOrNull, so a missing extCode gives null.
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("Nncard.getByExtCode", Nncard.class)
				.setParameter("extCode", extCode));
	}

	@Override
	public Nncard getNncardByExtDescription(String extDescription) {
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("Nncard.getAllByExternalDescription", Nncard.class)
				.setParameter("extDescription", extDescription));
	}
	
	@Override
	public boolean wasPaymentOnPaymentSystemPerformed(Money money) {
		if(Objects.isNull(money)) {
			return false;
		}
		if(Objects.nonNull(money.getIdPaymentLink())) {
			return true;
		}
		PaymentResponse paymentResponse = utilsEJB.findEntity(PaymentResponse.class, money.getPaymentResponseId());
		if(Objects.nonNull(paymentResponse) && (Objects.isNull(paymentResponse.getInternalStatus()) || paymentResponse.getInternalStatusType().isSuccess())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isPaymentApplicableForAsyncPosOperation(Money money) {
		// Passes no proxy, so the workstation check runs with a null location id.
		return isPaymentApplicableForAsyncPosOperation(money, null);
	}

	@Override
	public boolean isPaymentApplicableForAsyncPosOperation(Money money, MarinaProxy marinaProxy) {
		// Requires idKupciCc to be null; the location id comes from the proxy when one is given.
		if(Objects.isNull(money.getIdKupciCc()) && isPaymentTypeApplicableForAsyncPOSOperations(money.getIdCards(), 
				Objects.isNull(marinaProxy) ? null : marinaProxy.getLocationId())) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a temporary MarinaProxy that carries only the location id and asks how many active
	 * workstations it has. The result is true only for a payment type that allows async POS and a
	 * count above zero.
	 */
	private boolean isPaymentTypeApplicableForAsyncPOSOperations(String idCards, Long nnlocationId) {
		Nncard paymentType = utilsEJB.findEntity(Nncard.class, idCards);
		if(Objects.isNull(paymentType) || !paymentType.isApplicableForAsyncPOSOperations()) {
			return false;
		}
		MarinaProxy locationProxy = new MarinaProxy();
		locationProxy.setLocationId(nnlocationId);
		if(workstationEJB.countActiveWorkstations(locationProxy) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isPaymentDataDetailApplicableForAsyncPosOperation(PaymentData paymentDataDetail) {
		if(Objects.isNull(paymentDataDetail.getIdKupciCc()) && isPaymentTypeApplicableForAsyncPOSOperations(paymentDataDetail.getIdCards(), paymentDataDetail.getLocationId())) {
			return true;
		}
		return false;
	}
}
