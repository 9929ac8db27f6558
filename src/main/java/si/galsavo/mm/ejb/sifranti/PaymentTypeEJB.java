/*
 * Stateless session bean that manages payment types (Nncard). It fills defaults and validates them
 * before saving through utilsEJB, and can also write matching bookkeeping rules. It finds them
 * through named queries, through a JPQL filter over the VNncard view built at run time, and
 * through mappings from record types, card issuers and masked card numbers. The filter count and
 * the filter list share one query builder and one parameter binder, which must add matching
 * conditions. Settings supply the home currency default, decide whether bookkeeping rules are
 * written and whether commission service records apply, and say where the credit card commission
 * comes from.
 */
package si.galsavo.mm.ejb.sifranti;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingRulesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Container-managed stateless bean: it keeps no per-caller state, only injected references that
 * are shared by every call.
 */
@Stateless
@LocalBean
public class PaymentTypeEJB implements PaymentTypeEJBLocal {
	
	/**
	 * Used only for reading queries; inserts, updates and lookups by key go through utilsEJB
	 * instead.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private CardIssuerEJBLocal cardIssuerEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookkeepingRulesEJB;
	
	/**
	 * Defaults are filled before the insert so blank fields are never stored. Nothing is validated
	 * here; checkAndInsertOrUpdateNncard runs the checks.
	 */
	@Override
	public void insertNncard(MarinaProxy marinaProxy, Nncard nncard) {
		setDefaultNncardValues(nncard);
		utilsEJB.insertEntity(marinaProxy, nncard);
	}
	
	/**
	 * Saves the entity as given, without filling defaults and without validation.
	 */
	@Override
	public void updateNncard(MarinaProxy marinaProxy, Nncard nncard) {
		utilsEJB.updateEntity(marinaProxy, nncard);
	}

	/**
	 * Only blank or null fields are filled; values already set are kept. For example, a blank
	 * valuta takes the home currency, a null provizija becomes 0, a blank rounding becomes "0.01"
	 * and a blank active becomes YES. The cash flag vblagajni defaults to "1", while the exchange
	 * flags default to "0".
	 */
	@Override
	public void setDefaultNncardValues(Nncard nncard) {
		if(StringUtils.isBlank(nncard.getValuta())){
			nncard.setValuta(settingsEJB.getHomeCurrency(false));
		}
		if(Objects.isNull(nncard.getMenjalnaProvizija())){
			nncard.setMenjalnaProvizija(BigDecimal.ZERO);
		}
		if(Objects.isNull(nncard.getProvizija())){
			nncard.setProvizija(BigDecimal.ZERO);
		}
		if(StringUtils.isBlank(nncard.getVblagajni())){
			nncard.setVblagajni("1");
		}
		if(StringUtils.isBlank(nncard.getVmenjalnici())){
			nncard.setVmenjalnici("0");
		}
		if(StringUtils.isBlank(nncard.getVtrblag())){
			nncard.setVtrblag("0");
		}
		if(StringUtils.isBlank(nncard.getVtrmenj())){
			nncard.setVtrmenj("0");
		}
		if(StringUtils.isBlank(nncard.getRounding())){
			nncard.setRounding("0.01");
		}
		if(StringUtils.isBlank(nncard.getReceivedPayment())){
			nncard.setReceivedPayment(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(nncard.getRefund())){
			nncard.setRefund(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(nncard.getMobileUse())) {
			nncard.setMobileUse(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(nncard.getActive())) {
			nncard.setActive(YesNoKey.YES.engVal());
		}
	}

	/**
	 * Validation runs first, so a CheckException stops the call before anything is saved.
	 * Bookkeeping rules are written only after the save, and only when the BOOKKEEPING_ON_WEB
	 * setting is on. They are keyed by the proxy's location and use the card's konto, opis,
	 * idCards and pkonto.
	 */
	@Override
	public void checkAndInsertOrUpdateNncard(MarinaProxy marinaProxy, Nncard nncard) throws CheckException {
		checkNncard(marinaProxy, nncard);
		// isNewEntry picks between insert and update; checkNncard also uses it to decide whether
		// to run the duplicate-key check.
		if(nncard.isNewEntry()){
			insertNncard(marinaProxy, nncard);
		}else{
			updateNncard(marinaProxy, nncard);
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB)) {
			bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.PAYMENT,
					marinaProxy.getLocationId(), nncard.getKonto(), nncard.getOpis(), nncard.getIdCards(), null,
					nncard.getPkonto());
		}
	}
	/**
	 * Checks run in a fixed order and the first failure is thrown as a translated message that
	 * names the missing field. Saldkont is required only when the card applies to record
	 * generation. Duplicates are detected by looking up idCards as the primary key, and only for
	 * new entries, so an update never clashes with itself.
	 */
	public void checkNncard(MarinaProxy marinaProxy, Nncard nncard) throws CheckException{
		if(StringUtils.isBlank(nncard.getIdCards())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nncard.getVrstaDenarja())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if(StringUtils.isBlank(nncard.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(StringUtils.isBlank(nncard.getSaldkont()) && nncard.isApplicableForRecordGeneration()){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RECORD_TYPE")));
		}
		if(nncard.isNewEntry() && Objects.nonNull(utilsEJB.findEntity(Nncard.class, nncard.getIdCards()))){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("PAYMENT_TYPE")));
		}
	}
	
	/**
	 * Builds the same WHERE clause as the list but with COUNT and no sort. The result comes back
	 * as null when no single result is produced.
	 */
	@Override
	public Long getNncardFilterResultsCount(MarinaProxy marinaProxy, VNncard nncardFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNncard(nncardFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNncard(marinaProxy, Long.class, nncardFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Sort criteria are appended after the WHERE clause, which is why the builder leaves the sort
	 * out.
	 */
	@Override
	public List<VNncard> getNncardFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNncard nncardFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getNncardSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForNncard(nncardFilterData, false) + sortCriteria;
		TypedQuery<VNncard> query = setParametersAndReturnQueryForNncard(marinaProxy, VNncard.class, nncardFilterData, queryStr);
		// Passing -1 for both startIndex and count returns every matching row. Any other pair
		// pages the result, starting at startIndex and returning at most count rows.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * Conditions are added only for filter fields that are set. The opis, vblagajni and
	 * vrstaDenarjaExclude conditions use named parameters that
	 * setParametersAndReturnQueryForNncard binds under the same tests. The refund, foodAndBeverage
	 * and active conditions are literal values and need no binding.
	 */
	private String createQueryStringWithoutSortConditionForNncard(VNncard nncardFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(V) FROM VNncard V ");
		}else{
			queryBuilder.append("SELECT V FROM VNncard V ");
		}
		// Every row passes this base condition, so each optional condition after it can start with
		// AND.
		queryBuilder.append("WHERE V.idCards IS NOT NULL ");
		if(StringUtils.isNotBlank(nncardFilterData.getOpis())){
			queryBuilder.append("AND UPPER(V.opis) LIKE :opis ");
		}
		if(StringUtils.isNotBlank(nncardFilterData.getVblagajni())){
			queryBuilder.append("AND V.vblagajni = :vblagajni ");
		}
		if(Utils.isNotNullOrEmpty(nncardFilterData.getVrstaDenarjaExclude())){
			queryBuilder.append("AND V.vrstaDenarja NOT IN :vrstaDenarjaExclude ");
		}
		// Refund works as a three-way filter. A blank value adds no condition, a yes value keeps
		// rows equal to 'Y', and any other value keeps rows that are 'N' or null.
		if(StringUtils.isNotBlank(nncardFilterData.getRefund())){
			if(StringUtils.getBoolFromEngStr(nncardFilterData.getRefund())){
				queryBuilder.append("AND V.refund = 'Y' ");
			}else{
				queryBuilder.append("AND (V.refund IS NULL OR V.refund = 'N') ");
			}
		}
		// These filters only narrow the result when the value is yes. A no or blank value adds no
		// condition, so inactive rows are included too.
		if(StringUtils.getBoolFromEngStr(nncardFilterData.getFoodAndBeverage())) {
			queryBuilder.append("AND V.foodAndBeverage = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(nncardFilterData.getActive())) {
			queryBuilder.append("AND V.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Each parameter is bound under exactly the test the builder used to add it. If the two
	 * disagree, JPA rejects the query for a missing or unknown parameter. Opis is trimmed,
	 * upper-cased with the caller's locale and given a trailing %, so " visa" becomes "VISA%" and
	 * matches descriptions that start with it.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNncard(MarinaProxy marinaProxy, Class<T> targetClass, 
			VNncard nncardFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(nncardFilterData.getOpis())){
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nncardFilterData.getOpis()) + "%");
		}
		if(StringUtils.isNotBlank(nncardFilterData.getVblagajni())){
			query.setParameter("vblagajni", nncardFilterData.getVblagajni());
		}
		if(Utils.isNotNullOrEmpty(nncardFilterData.getVrstaDenarjaExclude())){
			query.setParameter("vrstaDenarjaExclude", nncardFilterData.getVrstaDenarjaExclude());
		}
		return query;
	}
	
	/**
	 * When no sort state is given, the default map sorts on opis with the value true. The entity
	 * prefix and idCards are passed to createSortCriteria in both branches.
	 */
	private String getNncardSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idCards", defaultPropSortStates);
		}else{
			return QueryUtils.createSortCriteria(entityPrefix, "idCards", propertiesSortStates);
		}
	}
	
	@Override
	public List<Nncard> getNncardListByIdCardsList(List<String> idCardsList){
		// A null or empty list returns an empty list without running the query, so no query is
		// ever built with an empty IN list.
		if(Utils.isNullOrEmpty(idCardsList)){
			return Collections.emptyList();
		}
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllByIdCardsList", Nncard.class);
		query.setParameter("idCardsList", idCardsList);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListByVrstaDenarjaList(List<String> vrstaDenarjaList){
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllByVrstaDenarjaList", Nncard.class);
		query.setParameter("vrstaDenarjaList", vrstaDenarjaList);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListByVrstaDenarja(String vrstaDenarja) {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllByVrstaDenarja", Nncard.class);
		query.setParameter("vrstaDenarja", vrstaDenarja);
		return query.getResultList();
	}
	
	/**
	 * The payment types of the money type that post with the given record type (saldkont).
	 */
	@Override
	public List<Nncard> getNncardListByVrstaDenarjaAnSaldkont(String vrstaDenarja, String saldkont) {
		// Loads every card of the money type and then filters in memory, comparing saldkont after
		// trimming both sides.
		return getNncardListByVrstaDenarja(vrstaDenarja).stream()
				.filter(nncard -> StringUtils.areTrimmedStrEql(nncard.getSaldkont(), saldkont)).collect(Collectors.toList());
	}

	/**
	 * The first account transfer payment type; null when there is none.
	 */
	@Override
	public String getDefaultPaymentTypeIdForAccountTransfer() {
		// Takes the first row in the order the named query returns it.
		List<Nncard> accountTransferTypes = getNncardListByVrstaDenarja(PlatniInstrumenti.MoneyType.ACCOUNT_TRANSFER.getCode());
		return Utils.isNullOrEmpty(accountTransferTypes) ? null : accountTransferTypes.get(0).getIdCards();
	}

	@Override
	public List<Nncard> getNncardListByVrstaDenarjaForPaymentSystem(String vrstaDenarja) {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllByVrstaDenarjaAndNonEmptyPaymentSystem", Nncard.class);
		query.setParameter("vrstaDenarja", vrstaDenarja);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListForRegisterNonRefund() {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllForRegisterNonRefund", Nncard.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListForRegisterWithRefund() {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllForRegisterWithRefund", Nncard.class);
		return query.getResultList();
	}
	
	public List<Nncard> getNncardListForPrepaymentNonRefund() {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllForPrepaymentNonRefund", Nncard.class);
		return query.getResultList();
	}
	
	private List<Nncard> getNncardListForReceivedPayment() {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllForReceivedPayment", Nncard.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListForRefund() {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllRefunds", Nncard.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListForRefundWithRefundRecordTypes() {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllRefundsWithRefundRecordTypes", Nncard.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListForStore() {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllForStore", Nncard.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListForFoodAndBeverage() {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllForFb", Nncard.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListForCharter() {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllForCharter", Nncard.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListByRecordType(Nknjizba.NknjizbaType recordType) {
		// Several record types share one list; for example, the three prepayment-related types all
		// use the prepayment list. Any type not listed falls back to all active cards. Because
		// this switches on an enum, a null recordType throws NullPointerException.
		switch (recordType) {
		case REGISTER:
			return getNncardListForRegisterNonRefund();			
		case ADVANCE_PAYMENT:
		case RECORD_RETURN:
		case PREPAYMENT_RETURN:
			return getNncardListForPrepaymentNonRefund();			
		case ADVANCE_TRANSFER:
		case TRANSFER:
		case DIRECT_DEBIT:
			return getNncardListByVrstaDenarja(PlatniInstrumenti.MoneyType.ACCOUNT_TRANSFER.getCode());
		case TRANSFER_INCOME:
			return getNncardListByVrstaDenarja(PlatniInstrumenti.MoneyType.INCOME_TRANSFER.getCode());
		case REPAYMENT:
			// Repayment accepts five money types: domestic cash, foreign cash, cheque, credit card
			// and generate record.
			return getNncardListByVrstaDenarjaList(Arrays.asList(PlatniInstrumenti.MoneyType.DOMESTIC_CASH.getCode(), 
					PlatniInstrumenti.MoneyType.FOREIGN_CASH.getCode(), PlatniInstrumenti.MoneyType.CHEQUE.getCode(),
					PlatniInstrumenti.MoneyType.CREDIT_CARD.getCode(), PlatniInstrumenti.MoneyType.GENERATE_RECORD.getCode()));
		case PAYMENT:
			return getNncardListForRegisterWithRefund();
		case PREAUTHORIZATION:
			return getNncardListByVrstaDenarja(PlatniInstrumenti.MoneyType.CREDIT_CARD.getCode());
		case SUPPLIER_PAYMENT:
			// Supplier payments use the received-payment list, which is private to this bean and
			// reached only through this mapping.
			return getNncardListForReceivedPayment();
		default:
			return getAllActiveNncards();
		}
	}
	
	@Override
	public List<Nncard> getAllActiveNncards(){
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllActive", Nncard.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nncard> getNncardListByIdSaldkont(Long idSaldkont) {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllByIdSaldkont", Nncard.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}
	
	@Override
	public String getSaldkontByIdIdCards(String idCards) {
		// When no card is found, null is passed to fromCode in place of a money type code.
		Nncard nncard = utilsEJB.findEntity(Nncard.class, idCards);
		PlatniInstrumenti.MoneyType cardType = PlatniInstrumenti.MoneyType.fromCode(nncard == null ? null : nncard.getVrstaDenarja());
		// A card's own saldkont is returned only for the GENERATE_RECORD money type. A missing
		// card, an unmatched code or any other type returns the PAYMENT record type code.
		if (Objects.nonNull(cardType) && cardType == PlatniInstrumenti.MoneyType.GENERATE_RECORD) {
			return nncard.getSaldkont();
		}
		return Nknjizba.NknjizbaType.PAYMENT.getCode();
	}

	@Override
	public Nncard getNcardByCardIssuerPaymentSystemCode(String paymentSystemCode) {
		String cardIssuerCode =  cardIssuerEJB.getCardIssuerCodeByPaymentSystemCode(paymentSystemCode);
		return StringUtils.isNotBlank(cardIssuerCode) ? getNcardByCardIssuer(cardIssuerCode) : null;
	}

	@Override
	public Nncard getNcardByCardIssuer(String cardIssuer) {
		List<Nncard> nncardList = getNncardListByCardIssuer(cardIssuer);
		return Utils.isNotNullOrEmpty(nncardList) ? nncardList.get(0) : null;
	}

	private List<Nncard> getNncardListByCardIssuer(String cardIssuer) {
		TypedQuery<Nncard> query = em.createNamedQuery("Nncard.getAllByCardIssuer", Nncard.class);
		query.setParameter("cardIssuer", cardIssuer);		
		return query.getResultList();
	}
	
	@Override
	public String getIdCardsFromCardIssuer(String cardIssuer) {
		Nncard nncard = getNcardByCardIssuer(cardIssuer);
		return Objects.nonNull(nncard) ? nncard.getIdCards() : null;
	}
	
	@Override
	public Nncard getNncardByMaskedCreditCardNumber(String maskedCreditCardNumber) {
		if(!StringUtils.isBlank(maskedCreditCardNumber) && maskedCreditCardNumber.length() >= 4) {
			NncardIssuer.CardIssuer cardIssuer = cardIssuerEJB.getCardIssuerByFirstFourCreditCardNumbers(maskedCreditCardNumber.substring(0, 4));
			return getNcardByCardIssuer(cardIssuer.getCode());
			
		}
		return null;
	}
	
	@Override
	public boolean isPaymentTypeApplicableForRegister(String idCards) {
		Nncard nncard = utilsEJB.findEntity(Nncard.class, idCards);
		if(Objects.nonNull(nncard)) {
			if(nncard.isApplicableForRegister()) {
				return true;
			}else {
				return false;
			}
		}
		return false;		
	}
	
	@Override
	public boolean isPaymentTypeApplicableForCommissionServiceRecord(Nncard nncard) {
		if(!Objects.isNull(nncard)) {
			if(settingsEJB.isRecordCommissionService(false)) {
				if(Objects.nonNull(nncard.getProvizija()) && StringUtils.isNotBlank(nncard.getStoritev())) {
					return true;
				}else {
					return false;
				}
			}else {
				return false;
			}
		}
		return false;		
	}
	
	@Override
	public BigDecimal getDefaultCreditCardCommissionPercentage(Long nnlocationId) {
		if(!settingsEJB.isMarinaLocationsModule(false)) {
			return settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.GENERAL_CREDIT_CARDS_COMMISION, false);
		}else {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, nnlocationId);
			BigDecimal commission = Objects.nonNull(location) 
					? NumberUtils.zeroIfNull(location.getCreditCardCommission()) 
							: BigDecimal.ZERO;
			// The comparison ignores scale, so a zero of any scale (such as 0.00) falls back to the
			// general setting.
			return commission.compareTo(BigDecimal.ZERO) == 0 
					? settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.GENERAL_CREDIT_CARDS_COMMISION, false) 
							: commission;
		}		
	}
	
	@Override
	public Nncard getNncardByExtCode(String extCode) {
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("Nncard.getByExtCode", Nncard.class)
				.setParameter("extCode", extCode));
	}
}
