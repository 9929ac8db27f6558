/*
 * Keeps customers' stored payment cards and their gateway tokens, and answers filtered searches
 * over the card view `VKupciCreditCard`. Card and token writes go through `utilsEJB`, which stamps
 * the creating or changing user and time. Every search fills a `VKupciCreditCard` as a filter. It
 * turns the filter into a JPQL WHERE clause and then binds the matching parameters. It runs an id
 * query that is sorted and optionally paged, then fetches the view rows for those ids, and can map
 * them to `KupciCreditCard` entities in the same order. Marina settings decide three things:
 * whether preferred cards are scoped per boat, whether a location narrows the search, and whether
 * tokens are shared across locations. `createNewCreditCardWithTokenOrUpdateExisting` chains
 * lookup, insert or update, preferred handling and token storage.
 */
package si.galsavo.mm.ejb.kupci;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.CreditCardToken;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CreditCardData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class OwnerCreditCardEJB implements OwnerCreditCardEJBLocal {
	
	/**
	 * Placeholder written over the holder name, number, expiry and security code when a search
	 * filter asks for masked data.
	 */
	private static final String MASK = "*****";
	/**
	 * Used by the `SimpleDateFormat` validation and by the `YearMonth` parsing of token expiry.
	 * Its length of 5 is also the exact length an expiry string must have to pass validation.
	 */
	private static final String CARD_EXPIRY_DATE_FORMAT = "MM/yy";
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public Long insertKupciCreditCard(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard) {
		// Defaults are applied before the insert, so the preferred-card count run inside them
		// cannot see the card being added. The returned id is read after `insertEntity`, so it
		// holds whatever that call assigned.
		setDefaultKupciCreditCardValues(marinaProxy, kupciCreditCard);
		kupciCreditCard.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		kupciCreditCard.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, kupciCreditCard);
		return kupciCreditCard.getIdKupciCc();
	}

	@Override
	public void setDefaultKupciCreditCardValues(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard) {
		// The card becomes preferred only if all of these hold: its preferred flag is blank, the
		// setting is on, it has an owner, and no active preferred card exists yet for that owner
		// (and boat, when cards are managed per boat). An explicit "N" is kept as given.
		if (StringUtils.isBlank(kupciCreditCard.getPreferred())
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_CREDIT_CARD_PREFERRED)
				&& Objects.nonNull(kupciCreditCard.getIdKupca())
				&& countPreferredCreditCardsForOwnerAndBoat(marinaProxy, kupciCreditCard.getIdKupca(),
						kupciCreditCard.getIdPlovila()) == 0L) {
			kupciCreditCard.setPreferred(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(kupciCreditCard.getActive())) {
			kupciCreditCard.setActive(YesNoKey.YES.engVal());
		}
		// The original number is the value that `getCreditCardForOwnerAndBoatByOriginalCardNumber`
		// compares against. A card saved without one can still be found later by the number it was
		// stored with.
		if (StringUtils.isBlank(kupciCreditCard.getCardNumberOrg())) {
			kupciCreditCard.setCardNumberOrg(kupciCreditCard.getCardNumber());
		}
	}
	
	@Override
	public void updateKupciCreditCard(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard) {
		// Every update path in this class passes through here, so each change records the current
		// user and database time.
		kupciCreditCard.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		kupciCreditCard.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, kupciCreditCard);
	}
	
	@Override
	public void deleteKupciCreditCard(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard) {
		utilsEJB.deleteEntity(marinaProxy, kupciCreditCard);
	}
	
	@Override
	public void checkAndInsertOrUpdateKupciCreditCard(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard) throws CheckException {
		// Validation runs first. A `CheckException` stops the method before anything is written. A
		// null id means the card is new and is inserted; any other id is updated.
		checkKupciCreditCard(marinaProxy, kupciCreditCard);
		if (kupciCreditCard.getIdKupciCc() == null) {
			insertKupciCreditCard(marinaProxy, kupciCreditCard);
		} else {
			updateKupciCreditCard(marinaProxy, kupciCreditCard);
		}
	}
	
	/**
	 * Checks run in a fixed order, and the first failure throws its translated message. The checks
	 * are: owner, card type, card number, then the expiry format only when an expiry is given,
	 * then preferred uniqueness only when the card is marked preferred.
	 */
	private void checkKupciCreditCard(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard) throws CheckException {
		if (kupciCreditCard.getIdKupca() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("OWNER_NS")));
		}
		if (StringUtils.isBlank(kupciCreditCard.getIdCards())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("CARD_TYPE")));
		}
		if (StringUtils.isBlank(kupciCreditCard.getCardNumber())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("CARD_NUMBER")));
		}
		if (!StringUtils.isBlank(kupciCreditCard.getCardExpire())) {
			checkCreditCardExpireDate(marinaProxy, kupciCreditCard);
		}
		if (StringUtils.getBoolFromEngStr(kupciCreditCard.getPreferred())) {
			checkCreditCardPreferred(marinaProxy, kupciCreditCard);
		}
	}
	
	private void checkCreditCardExpireDate(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard) throws CheckException {
		// The length test rejects "1/25" or "01/2025" before parsing. After that,
		// `SimpleDateFormat` must still match the literal "/" between two numbers.
		if (kupciCreditCard.getCardExpire().length() != CARD_EXPIRY_DATE_FORMAT.length()) {
			throw new CheckException(marinaProxy.getTranslation("EXPIRY_DATE_MUST_BE_IN_FORMAT", CARD_EXPIRY_DATE_FORMAT.toUpperCase()));
		}
		DateFormat cardExpiryDateFormat = new SimpleDateFormat(CARD_EXPIRY_DATE_FORMAT);
		try {
			cardExpiryDateFormat.parse(kupciCreditCard.getCardExpire());
		} catch (ParseException e) {
			throw new CheckException(marinaProxy.getTranslation("EXPIRY_DATE_MUST_BE_IN_FORMAT", CARD_EXPIRY_DATE_FORMAT.toUpperCase()));
		}
		// `SimpleDateFormat` is lenient by default. It would accept "13/25" by rolling the month
		// over, so the month digits are checked on their own. For "13/25", `monthPart` is "13",
		// which fails the 1–12 range test. Once the parse has succeeded the "/" is known to be
		// present, so `indexOf` cannot return -1 here.
		String monthPart = kupciCreditCard.getCardExpire().substring(0, kupciCreditCard.getCardExpire().indexOf("/"));
		Integer month = StringUtils.getIntegerFromStr(monthPart);
		if (month == null || month < 1 || month > 12) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", 
					marinaProxy.getTranslation("MONTH_NS"), "1", "12"));
		}
	}
	
	private void checkCreditCardPreferred(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard) throws CheckException {
		// The card's own id is excluded, so saving a card that is already preferred does not count
		// itself. A new card has no id and passes -1 instead. Any remaining active preferred card
		// blocks the save.
		if (countPreferredCreditCardsForOwnerAndBoat(marinaProxy, kupciCreditCard.getIdKupca(), 
				kupciCreditCard.getIdPlovila(), NumberUtils.minusOneIfNull(kupciCreditCard.getIdKupciCc())) > 0) {
			// The message names the boat only when the card has a boat and cards are managed per
			// boat. In every other case the limit is per owner, which matches how the count filter
			// was scoped.
			if (Objects.nonNull(kupciCreditCard.getIdPlovila())
					&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANAGE_CREDIT_CARDS_BY_BOAT, false)) {
				throw new CheckException(marinaProxy.getTranslation("BOAT_CAN_HAVE_ONLY_ONE_PREFERRED_CREDIT_CARD"));
			} else {
				throw new CheckException(marinaProxy.getTranslation("OWNER_CAN_HAVE_ONLY_ONE_PREFERRED_CREDIT_CARD"));
			}
		}
	}

	/**
	 * Uses the same filter as `getPreferredCreditCardsForOwnerAndBoat`, so counting and unmarking
	 * always look at the same set of cards.
	 */
	private Long countPreferredCreditCardsForOwnerAndBoat(MarinaProxy marinaProxy, Long idKupca, Long idPlovila, Long idKupciCcExclude) {
		VKupciCreditCard kupciCreditCardFilterData = getKupciCreditCardFilterDataForPreferredCreditCards(marinaProxy,
				idKupca, idPlovila, idKupciCcExclude);
		return getKupciCreditCardFilterResultsCount(marinaProxy, kupciCreditCardFilterData);
	}
	
	private VKupciCreditCard getKupciCreditCardFilterDataForPreferredCreditCards(MarinaProxy marinaProxy, Long idKupca, Long idPlovila, Long idKupciCcExclude) {
		VKupciCreditCard kupciCreditCardFilterData = new VKupciCreditCard();
		kupciCreditCardFilterData.setIdKupca(idKupca);
		// With per-boat management, a null boat sets `filterBoatIdForNull`. The search then
		// matches only owner-level cards with no boat, instead of all the owner's cards. Without
		// the setting the boat is ignored, and preference is unique per owner.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANAGE_CREDIT_CARDS_BY_BOAT, false)) {
			kupciCreditCardFilterData.setIdPlovila(idPlovila);
			kupciCreditCardFilterData.setFilterBoatIdForNull(Objects.isNull(idPlovila));
		}
		kupciCreditCardFilterData.setIdKupciCcExclude(idKupciCcExclude);
		kupciCreditCardFilterData.setPreferred(YesNoKey.YES.engVal());
		kupciCreditCardFilterData.setActive(YesNoKey.YES.engVal());
		return kupciCreditCardFilterData;
	}
	
	private List<KupciCreditCard> getPreferredCreditCardsForOwnerAndBoat(MarinaProxy marinaProxy, Long idKupca, Long idPlovila, Long idKupciCcExclude) {
		VKupciCreditCard kupciCreditCardFilterData = getKupciCreditCardFilterDataForPreferredCreditCards(marinaProxy,
				idKupca, idPlovila, idKupciCcExclude);
		// Passing -1 for both paging arguments returns every match, in the default sort order.
		List<VKupciCreditCard> resultList = getKupciCreditCardFilterResultList(marinaProxy, -1, -1, kupciCreditCardFilterData, null);
		return getKupciCreditCardListByKupciCreditCardViewList(resultList);
	}
	
	private void unmarkPreferredCreditCardsForOwnerAndBoat(MarinaProxy marinaProxy, Long idKupca, Long idPlovila, Long idKupciCcExclude) {
		// Only the preferred flag of the loaded entities is changed. No update method is called
		// for them here.
		List<KupciCreditCard> creditCards = getPreferredCreditCardsForOwnerAndBoat(marinaProxy, idKupca, idPlovila, idKupciCcExclude);
		for (KupciCreditCard creditCard : creditCards) {
			creditCard.setPreferred(YesNoKey.NO.engVal());
		}
	}
		
	@Override
	public void insertCreditCardToken(MarinaProxy marinaProxy, CreditCardToken creditCardToken) {
		// Tokens get a creation date without a time part, unlike cards, which get a full
		// date-time.
		creditCardToken.setDateCreated(utilsEJB.getCurrentDBLocalDate());
		creditCardToken.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, creditCardToken);
	}
	
	@Override
	public void updateCreditCardToken(MarinaProxy marinaProxy, CreditCardToken creditCardToken) {
		utilsEJB.updateEntity(marinaProxy, creditCardToken);
	}
	
	@Override
	public void deleteCreditCardToken(MarinaProxy marinaProxy, CreditCardToken creditCardToken) {
		utilsEJB.deleteEntity(marinaProxy, creditCardToken);
	}
	
	@Override
	public void logOwnerCreditCardDataLookup(MarinaProxy marinaProxy, Long idKupca, String cardNumber) {
		// The action text names the card number only when one is supplied. It is written against
		// `Kupci` with the owner id as text, so the lookup shows up in that customer's action log.
		String actionCnt = "Show credit card data";
		if (!StringUtils.isBlank(cardNumber)) {
			actionCnt += " " + cardNumber;
		}
		actEJB.writeAction(ActSfact.CREDIT_CARD, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), StringUtils.getStringFromLong(idKupca), Kupci.class, actionCnt);
	}

	@Override
	public Long getKupciCreditCardFilterResultsCount(MarinaProxy marinaProxy, VKupciCreditCard kupciCreditCardFilterData) {
		// Builds the same WHERE clause as the list search but selects `COUNT(V)`. Counts and lists
		// therefore agree for the same filter, and sorting and paging do not apply.
		String queryStr = createQueryStringWithoutSortConditionForKupciCreditCard(kupciCreditCardFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForKupciCreditCard(marinaProxy, Long.class, kupciCreditCardFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VKupciCreditCard> getKupciCreditCardFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKupciCreditCard kupciCreditCardFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The list is built in two steps. First the matching ids are sorted and, if asked, paged.
		// Then the view rows for those ids are fetched and sorted again with the same criteria,
		// because the IN query alone does not preserve the id order.
		String sortCriteria = getKupciCreditCardSortCriteria("V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForKupciCreditCard(kupciCreditCardFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForKupciCreditCard(marinaProxy, Long.class, kupciCreditCardFilterData, queryIdStr);
		List<Long> idList;
		// Only the pair -1, -1 turns paging off. Any other values go straight to `setFirstResult`
		// and `setMaxResults`.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}		
		// Returning early here avoids running an IN query with an empty id list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		String queryObjectStr = " SELECT V FROM VKupciCreditCard V WHERE V.idKupciCc IN :idList " + sortCriteria;
		TypedQuery<VKupciCreditCard> queryObject = em.createQuery(queryObjectStr, VKupciCreditCard.class);
		queryObject.setParameter("idList", idList);
		List<VKupciCreditCard> resultList = queryObject.getResultList();
		// Masking is applied to the fetched view objects after the query, so the filter and sort
		// still worked on the real values.
		if (kupciCreditCardFilterData.isMaskData()) {
			maskCreditCardList(resultList);
		}
		return resultList;
	}
	
	private void maskCreditCardList(List<VKupciCreditCard> creditCardList) {
		for (VKupciCreditCard creditCard : creditCardList) {
			creditCard.setCardOwner(MASK);
			creditCard.setCardNumber(MASK);
			creditCard.setCardExpire(MASK);
			creditCard.setSecCode(MASK);
		}
	}
	
	/**
	 * The `count` flag picks either COUNT or the id column; the conditions that follow are
	 * identical for both. Each condition that uses a named parameter has a matching null or blank
	 * test in `setParametersAndReturnQueryForKupciCreditCard`. If the two drift apart, the query
	 * fails with a missing or unexpected parameter.
	 */
	private String createQueryStringWithoutSortConditionForKupciCreditCard(VKupciCreditCard kupciCreditCardFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VKupciCreditCard V ");
		} else {
			queryBuilder.append("SELECT V.idKupciCc FROM VKupciCreditCard V ");
		}
		// This always-true base condition lets every optional condition below start with AND.
		queryBuilder.append("WHERE V.idKupciCc IS NOT NULL ");
				
		if (Objects.nonNull(kupciCreditCardFilterData.getIdKupca())) {
			queryBuilder.append("AND V.idKupca = :idKupca ");
		}
		
		// An explicit boat id takes precedence. The IS NULL restriction is used only when no boat
		// id is given and `filterBoatIdForNull` is true.
		if (Objects.nonNull(kupciCreditCardFilterData.getIdPlovila())) {
			queryBuilder.append("AND V.idPlovila = :idPlovila ");
		} else if (Utils.getPrimitiveFromBoolean(kupciCreditCardFilterData.getFilterBoatIdForNull())) {
			queryBuilder.append("AND V.idPlovila IS NULL ");
		}
		
		if (Objects.nonNull(kupciCreditCardFilterData.getNnlocationId())) {
			// When `locationCanBeEmpty` is set, cards with no location also match, alongside those
			// of the requested location.
			if (Utils.getPrimitiveFromBoolean(kupciCreditCardFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}
		}
		
		if (Objects.nonNull(kupciCreditCardFilterData.getIdKupciCcExclude())) {
			queryBuilder.append("AND V.idKupciCc <> :idKupciCcExclude ");
		}
		
		// Comparison is case-insensitive: the column is upper-cased here and the parameter is
		// upper-cased with the proxy's locale.
		if (StringUtils.isNotBlank(kupciCreditCardFilterData.getCardNumberOrg())) {
			queryBuilder.append("AND UPPER(V.cardNumberOrg) = :cardNumberOrg ");
		}
		
		if (StringUtils.isNotBlank(kupciCreditCardFilterData.getCardIssuer())) {
			queryBuilder.append("AND V.cardIssuer = :cardIssuer ");
		}
		
		if (StringUtils.isNotBlank(kupciCreditCardFilterData.getCardIssuerOpis())) {
			queryBuilder.append("AND UPPER(V.cardIssuerOpis) LIKE :cardIssuerOpis ");
		}
		
		// Only a true `tokenPresent` narrows the search. False or null leaves the token unfiltered
		// rather than asking for cards without one.
		if (Utils.getPrimitiveFromBoolean(kupciCreditCardFilterData.getTokenPresent())) {
			queryBuilder.append("AND V.idCreditCardToken IS NOT NULL ");
		}
		
		// A value that `getBoolFromEngStr` reads as true adds a fixed 'Y' literal. Any other
		// value, including "N", leaves preferred unfiltered, so this filter cannot select
		// non-preferred cards. The same holds for `active` below.
		if (StringUtils.getBoolFromEngStr(kupciCreditCardFilterData.getPreferred())) {
			queryBuilder.append("AND V.preferred = 'Y' ");
		}
		
		if (StringUtils.getBoolFromEngStr(kupciCreditCardFilterData.getActive())) {
			queryBuilder.append("AND V.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters whose conditions the builder added, using the same tests. The
	 * boat-null, token, preferred and active conditions need no parameters.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForKupciCreditCard(MarinaProxy marinaProxy, Class<T> targetClass, 
			VKupciCreditCard kupciCreditCardFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (Objects.nonNull(kupciCreditCardFilterData.getIdKupca())) {
			query.setParameter("idKupca", kupciCreditCardFilterData.getIdKupca());
		}
		
		if (Objects.nonNull(kupciCreditCardFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", kupciCreditCardFilterData.getIdPlovila());
		}
		
		if (Objects.nonNull(kupciCreditCardFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", kupciCreditCardFilterData.getNnlocationId());
		}
		
		if (Objects.nonNull(kupciCreditCardFilterData.getIdKupciCcExclude())) {
			query.setParameter("idKupciCcExclude", kupciCreditCardFilterData.getIdKupciCcExclude());
		}
		
		if (StringUtils.isNotBlank(kupciCreditCardFilterData.getCardNumberOrg())) {
			// Upper-cased with the proxy's locale, to match `UPPER(V.cardNumberOrg)` in the query.
			query.setParameter("cardNumberOrg", StringUtils.toUpperCase(marinaProxy.getLocale(), kupciCreditCardFilterData.getCardNumberOrg()));
		}
		
		if (StringUtils.isNotBlank(kupciCreditCardFilterData.getCardIssuer())) {
			query.setParameter("cardIssuer", kupciCreditCardFilterData.getCardIssuer());
		}
		
		if (StringUtils.isNotBlank(kupciCreditCardFilterData.getCardIssuerOpis())) {
			// Trimmed, upper-cased and given a trailing "%", so the search is a prefix match. For
			// example, " visa" becomes "VISA%" and matches any issuer description starting with
			// VISA.
			query.setParameter("cardIssuerOpis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciCreditCardFilterData.getCardIssuerOpis()) + "%");
		}
		return query;
	}

	private String getKupciCreditCardSortCriteria(String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, results are ordered by card type description ascending. Any
		// supplied map replaces that default entirely.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("cardsOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idKupciCc", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idKupciCc", propertiesSortStates);
	}

	@Override
	public List<KupciCreditCard> getKupciCreditCardListByKupciCreditCardViewList(List<VKupciCreditCard> kupciCreditCardViewList) {
		if (Utils.isNullOrEmpty(kupciCreditCardViewList)) {
			return Collections.emptyList();
		}
		// Only the ids are taken from the view rows. The entities are then loaded fresh, keeping
		// the order of the view list.
		List<Long> idKupciCcList = kupciCreditCardViewList.stream()
				.map(VKupciCreditCard::getIdKupciCc)
				.collect(Collectors.toList());
		return getKupciCreditCardListByIdKupciCcList(idKupciCcList);
	}

	/**
	 * The entities are loaded in one query, indexed by id and then emitted in the order of
	 * `idKupciCcList`. An id with no entity yields a null entry. A repeated id yields the same
	 * entity twice.
	 */
	private List<KupciCreditCard> getKupciCreditCardListByIdKupciCcList(List<Long> idKupciCcList) {
		TypedQuery<KupciCreditCard> query = QueryUtils.getFinalQueryForIdList(em, KupciCreditCard.class, "K", "idKupciCc", idKupciCcList);
		List<KupciCreditCard> tempResultList = query.getResultList();
		Map<Long, KupciCreditCard> tempMap = new HashMap<>();
		for (KupciCreditCard cc : tempResultList) {
			tempMap.put(cc.getIdKupciCc(), cc);
		}
		List<KupciCreditCard> resultList = new ArrayList<>(tempResultList.size());
		for (Long idKupciCc : idKupciCcList) {
			KupciCreditCard cc = tempMap.get(idKupciCc);
			resultList.add(cc);
		}
		return resultList;
	}
	
	@Override
	public List<KupciCreditCard> getActiveCreditCardsWithTokenForOwnerAndBoatByDefaultPaymentSystem(MarinaProxy marinaProxy, Long nnlocationId, Long idKupca, Long idPlovila) {
		// A null owner returns an empty list without running any query.
		if (Objects.isNull(idKupca)) {
			return Collections.emptyList();
		}
		// The location is passed on only when the default payment system is known and tokens are
		// not global. In every other case the search spans all locations.
		if (NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false)).isKnown()
				&& !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PAYMENT_SYSTEM_GLOBAL_CREDIT_CARD_TOKEN, false)) {
			return getActiveCreditCardsWithTokenForOwnerAndBoat(marinaProxy, nnlocationId, idKupca, idPlovila);
		}
		return getActiveCreditCardsWithTokenForOwnerAndBoat(marinaProxy, null, idKupca, idPlovila);
	}
	
	private List<KupciCreditCard> getActiveCreditCardsWithTokenForOwnerAndBoat(MarinaProxy marinaProxy, Long nnlocationId, Long idKupca, Long idPlovila) {
		VKupciCreditCard kupciCreditCardFilterData = new VKupciCreditCard();
		kupciCreditCardFilterData.setIdKupca(idKupca);
		// The boat narrows the search only with per-boat management. `filterBoatIdForNull` is not
		// set here, so a null boat matches every active tokenized card of the owner.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANAGE_CREDIT_CARDS_BY_BOAT, false)) {
			kupciCreditCardFilterData.setIdPlovila(idPlovila);
		}
		kupciCreditCardFilterData.setTokenPresent(true);
		kupciCreditCardFilterData.setActive(YesNoKey.YES.engVal());
		// The location narrows the search only when one is given and the locations module is on.
		// Cards without a location still match.
		if (Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false)) {
			kupciCreditCardFilterData.setNnlocationId(nnlocationId);
			kupciCreditCardFilterData.setLocationCanBeEmpty(true);
		}
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		// The false flag sorts by id in the reverse of the ascending order that
		// `getPropSortStatesForIdKupciCcAsc` asks for.
		propSortStates.put("idKupciCc", false);
		List<VKupciCreditCard> resultList = getKupciCreditCardFilterResultList(marinaProxy, -1, -1, kupciCreditCardFilterData, propSortStates);
		return getKupciCreditCardListByKupciCreditCardViewList(resultList);
	}

	@Override
	public String getCreditCardStringTokenForCreditCard(Long idKupciCc) {
		CreditCardToken creditCardToken = getCreditCardTokenForCreditCard(idKupciCc);
		// Returns null when either the card or its token record cannot be found.
		return creditCardToken == null ? null : creditCardToken.getToken();
	}
	
	private CreditCardToken getCreditCardTokenForCreditCard(Long idKupciCc) {
		KupciCreditCard kupciCreditCard = utilsEJB.findEntity(KupciCreditCard.class, idKupciCc);
		if (kupciCreditCard == null) {
			return null;
		}
		return utilsEJB.findEntity(CreditCardToken.class, kupciCreditCard.getIdCreditCardToken());
	}
	
	@Override
	public VKupciCreditCard getFirstPreferredCreditCardForOwnerAndBoat(MarinaProxy marinaProxy, Long idKupca, Long idPlovila, Boolean tokenPresent) {
		// The boat's own preferred card is tried first, and only when a boat is given and cards
		// are managed per boat. If it finds nothing, the search falls back to the owner-level
		// card.
		if (Objects.nonNull(idPlovila)
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANAGE_CREDIT_CARDS_BY_BOAT, false)) {
			VKupciCreditCard creditCardBoatFilterData = getCreditCardFilterDataForActiveAndPreferredCreditCard(marinaProxy, idKupca, idPlovila, tokenPresent);
			VKupciCreditCard preferredBoatCreditCard = getFirstCreditCardByCreditCardFilterData(marinaProxy, creditCardBoatFilterData);
			if (Objects.nonNull(preferredBoatCreditCard)) {
				return preferredBoatCreditCard;
			}
		}
		
		// The fallback passes a null boat. With per-boat management this matches only cards
		// without a boat; without it, any preferred card of the owner matches.
		VKupciCreditCard creditCardOwnerFilterData = getCreditCardFilterDataForActiveAndPreferredCreditCard(marinaProxy, idKupca, null, tokenPresent);
		return getFirstCreditCardByCreditCardFilterData(marinaProxy, creditCardOwnerFilterData);
	}
	
	private VKupciCreditCard getCreditCardFilterDataForActiveAndPreferredCreditCard(MarinaProxy marinaProxy, Long idKupca, Long idPlovila, Boolean tokenPresent) {
		VKupciCreditCard creditCardFilterData = new VKupciCreditCard();
		creditCardFilterData.setIdKupca(idKupca);
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANAGE_CREDIT_CARDS_BY_BOAT, false)) {
			creditCardFilterData.setIdPlovila(idPlovila);
			creditCardFilterData.setFilterBoatIdForNull(Objects.isNull(idPlovila));
		}
		creditCardFilterData.setTokenPresent(tokenPresent);
		creditCardFilterData.setPreferred(YesNoKey.YES.engVal());
		creditCardFilterData.setActive(YesNoKey.YES.engVal());
		// The location restriction is dropped only when a token is required and tokens are global.
		// A null or false `tokenPresent` always keeps it, as does a global setting that is off.
		boolean tokenNotPresentOrPresentButNotGlobal = !Utils.getPrimitiveFromBoolean(tokenPresent)
				|| !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PAYMENT_SYSTEM_GLOBAL_CREDIT_CARD_TOKEN);
				  
		if (Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)
				&& tokenNotPresentOrPresentButNotGlobal) {
			creditCardFilterData.setNnlocationId(marinaProxy.getLocationId());
			creditCardFilterData.setLocationCanBeEmpty(true);
		}
		return creditCardFilterData;
	}
	
	private VKupciCreditCard getFirstCreditCardByCreditCardFilterData(MarinaProxy marinaProxy, VKupciCreditCard creditCardFilterData) {
		// Fetches at most two rows in ascending id order and returns the first, or null when there
		// is none.
		List<VKupciCreditCard> creditCards = getKupciCreditCardFilterResultList(marinaProxy, 0, 2, creditCardFilterData,
				getPropSortStatesForIdKupciCcAsc());
		return Utils.isNullOrEmpty(creditCards) ? null : creditCards.get(0);
	}
	
	private LinkedHashMap<String, Boolean> getPropSortStatesForIdKupciCcAsc() {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("idKupciCc", true);
		return propSortStates;
	}
	
	@Override
	public Long countPreferredCreditCardsForOwnerAndBoat(MarinaProxy marinaProxy, Long idKupca, Long idPlovila) {
		// Passing null for the excluded id counts every active preferred card in scope.
		return countPreferredCreditCardsForOwnerAndBoat(marinaProxy, idKupca, idPlovila, null);
	}

	@Override
	public KupciCreditCard createNewCreditCardWithTokenOrUpdateExisting(MarinaProxy marinaProxy, CreditCardData creditCardData) {
		// Without both a number and a token, nothing is stored and null is returned.
		if (StringUtils.isBlank(creditCardData.getNumber())
				|| StringUtils.isBlank(creditCardData.getToken())) {
			return null;
		}
		// For a persistent card, an existing owner who does not allow card usage stops the save.
		// If the owner id finds no customer, the save goes ahead.
		if (!creditCardData.isTemporary()) {
			Kupci owner = utilsEJB.findEntity(Kupci.class, creditCardData.getIdKupca());
			if (Objects.nonNull(owner) && !StringUtils.getBoolFromEngStr(owner.getAllowCcUsage())) {
				return null;
			}
		}
		
		KupciCreditCard creditCard = null;
		// An existing card is looked up by its original number only when an owner is given.
		// Ownerless cards are always created new.
		if (Objects.nonNull(creditCardData.getIdKupca())) {
			creditCard = getCreditCardForOwnerAndBoatByOriginalCardNumberAndPaymentSystem(marinaProxy, creditCardData.getNnlocationId(),
					creditCardData.getIdKupca(), creditCardData.getIdPlovila(), creditCardData.getNumber());
		}
		if (Objects.isNull(creditCard)) {
			creditCard = createAndInsertKupciCreditCardFromCreditCardData(marinaProxy, creditCardData);
		} else {
			updateExistingKupciCreditCardFromCreditCardData(marinaProxy, creditCard, creditCardData);
		}
		// The card is created or updated before this step so that its own id can be excluded when
		// other preferred cards of the owner and boat are unmarked.
		if (creditCardData.isMarkAsPreferred() && Objects.nonNull(creditCardData.getIdKupca())) {
			unmarkPreferredCreditCardsForOwnerAndBoat(marinaProxy, creditCardData.getIdKupca(), creditCardData.getIdPlovila(), creditCard.getIdKupciCc());
		}
		// The token is handled last, because a new token's id must be written onto a card that
		// already exists.
		insertOrUpdateCreditCardTokenFromCreditCardData(marinaProxy, creditCard, creditCardData);
		
		return creditCard;
	}
	
	private KupciCreditCard getCreditCardForOwnerAndBoatByOriginalCardNumberAndPaymentSystem(MarinaProxy marinaProxy,
			Long nnlocationId, Long idKupca, Long idPlovila, String cardNumberOrg) {
		// Follows the same rule as
		// `getActiveCreditCardsWithTokenForOwnerAndBoatByDefaultPaymentSystem`: the location
		// narrows the search only for a known payment system with non-global tokens.
		if (NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false)).isKnown()
				&& !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PAYMENT_SYSTEM_GLOBAL_CREDIT_CARD_TOKEN, false)) {
			return getCreditCardForOwnerAndBoatByOriginalCardNumber(marinaProxy, nnlocationId, idKupca, idPlovila, cardNumberOrg);
		}
		return getCreditCardForOwnerAndBoatByOriginalCardNumber(marinaProxy, null, idKupca, idPlovila, cardNumberOrg);
	}
	
	private KupciCreditCard getCreditCardForOwnerAndBoatByOriginalCardNumber(MarinaProxy marinaProxy, Long nnlocationId, Long idKupca, Long idPlovila, String cardNumberOrg) {
		VKupciCreditCard kupciCreditCardFilterData = new VKupciCreditCard();
		kupciCreditCardFilterData.setIdKupca(idKupca);
		// The original number is matched case-insensitively among active cards. When several
		// match, the first one in the default card-type-description order is returned.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANAGE_CREDIT_CARDS_BY_BOAT, false)) {
			kupciCreditCardFilterData.setIdPlovila(idPlovila);
		}
		kupciCreditCardFilterData.setCardNumberOrg(cardNumberOrg);
		kupciCreditCardFilterData.setActive(YesNoKey.YES.engVal());
		if (Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false)) {
			kupciCreditCardFilterData.setNnlocationId(nnlocationId);
			kupciCreditCardFilterData.setLocationCanBeEmpty(true);
		}
		List<VKupciCreditCard> resultList = getKupciCreditCardFilterResultList(marinaProxy, -1, -1, kupciCreditCardFilterData, null);
		List<KupciCreditCard> kupciCreditCardList = getKupciCreditCardListByKupciCreditCardViewList(resultList);
		return Utils.isNotNullOrEmpty(kupciCreditCardList) ? kupciCreditCardList.get(0) : null;
	}
	
	private KupciCreditCard createAndInsertKupciCreditCardFromCreditCardData(MarinaProxy marinaProxy, CreditCardData creditCardData) {
		KupciCreditCard creditCard = new KupciCreditCard();
		creditCard.setIdKupca(creditCardData.getIdKupca());
		creditCard.setIdPlovila(creditCardData.getIdPlovila());
		creditCard.setNnlocationId(creditCardData.getNnlocationId());
		creditCard.setIdCards(creditCardData.getIdCards());
		creditCard.setCardOwner(creditCardData.getCardholderName());
		creditCard.setCardIssuer(creditCardData.getIssuerCode());
		creditCard.setCardNumber(creditCardData.getNumber());
		creditCard.setTemporary(StringUtils.getStringFromBoolean(creditCardData.isTemporary()));
		// A missing card type is derived from the issuer code, and a missing issuer is taken from
		// the card type's `Nncard` record. If that record does not exist, the issuer stays null.
		if (StringUtils.isBlank(creditCard.getIdCards())
				&& StringUtils.isNotBlank(creditCard.getCardIssuer())) {
			String idCardsFromIssuer = paymentTypeEJB.getIdCardsFromCardIssuer(creditCard.getCardIssuer());
			creditCard.setIdCards(idCardsFromIssuer);
		}
		if (StringUtils.isBlank(creditCard.getCardIssuer())
				&& StringUtils.isNotBlank(creditCard.getIdCards())) {
			Nncard nncard = utilsEJB.findEntity(Nncard.class, creditCard.getIdCards());
			creditCard.setCardIssuer(Objects.nonNull(nncard) ? nncard.getCardIssuer() : null);
		}
		// The preferred flag is decided here before the insert. Because the flag is then no longer
		// blank, the defaults applied during `insertKupciCreditCard` do not reconsider it.
		if (shouldNewCreditCardBeMarkedAsPreferred(marinaProxy, creditCardData)) {
			creditCard.setPreferred(YesNoKey.YES.engVal());
		}
		insertKupciCreditCard(marinaProxy, creditCard);
		return creditCard;
	}
	
	private boolean shouldNewCreditCardBeMarkedAsPreferred(MarinaProxy marinaProxy, CreditCardData creditCardData) {
		// Returns true in three cases: preferred was requested explicitly, the card has no owner,
		// or the preferred setting is on and the owner (and boat) has no active preferred card
		// yet.
		if (creditCardData.isMarkAsPreferred()) {
			return true;
		}
		if (Objects.isNull(creditCardData.getIdKupca())) {
			return true;
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_CREDIT_CARD_PREFERRED)
				&& countPreferredCreditCardsForOwnerAndBoat(marinaProxy, creditCardData.getIdKupca(), creditCardData.getIdPlovila()) <= 0L) {
			return true;
		}
		return false;
	}
	
	private void updateExistingKupciCreditCardFromCreditCardData(MarinaProxy marinaProxy, KupciCreditCard creditCard, CreditCardData creditCardData) {
		// An existing card can only be promoted to preferred here, never demoted. Its other fields
		// are left as stored, and no update call is made for them.
		if (!StringUtils.getBoolFromEngStr(creditCard.getPreferred())
				&& creditCardData.isMarkAsPreferred()) {
			creditCard.setPreferred(YesNoKey.YES.engVal());
		}
	}
	
	private void insertOrUpdateCreditCardTokenFromCreditCardData(MarinaProxy marinaProxy, KupciCreditCard creditCard, CreditCardData creditCardData) {
		// A card without a token gets a newly inserted token, whose id is then saved on the card.
		// A card that already has one updates that token record instead.
		if (creditCard.getIdCreditCardToken() == null) {
			CreditCardToken creditCardToken = createAndInsertCreditCardTokenFromCreditCardData(marinaProxy, creditCardData);
			creditCard.setIdCreditCardToken(creditCardToken.getId());
			updateKupciCreditCard(marinaProxy, creditCard);
		} else {
			updateCreditCardTokenFromCreditCardData(marinaProxy, creditCard.getIdCreditCardToken(), creditCardData);
		}
	}
	
	private CreditCardToken createAndInsertCreditCardTokenFromCreditCardData(MarinaProxy marinaProxy, CreditCardData creditCardData) {
		CreditCardToken creditCardToken = new CreditCardToken();
		creditCardToken.setToken(creditCardData.getToken());
		creditCardToken.setExpirationDate(creditCardData.getTokenExpirationDate());
		insertCreditCardToken(marinaProxy, creditCardToken);
		return creditCardToken;
	}
	
	private void updateCreditCardTokenFromCreditCardData(MarinaProxy marinaProxy, Long idCreditCardToken, CreditCardData creditCardData) {
		CreditCardToken creditCardToken = utilsEJB.findEntity(CreditCardToken.class, idCreditCardToken);
		// The token and its expiration are rewritten only when the trimmed token text differs. If
		// the token row is missing, nothing happens.
		if (creditCardToken != null && !StringUtils.areTrimmedStrEql(creditCardToken.getToken(), creditCardData.getToken())) {
			creditCardToken.setToken(creditCardData.getToken());
			creditCardToken.setExpirationDate(creditCardData.getTokenExpirationDate());
			updateCreditCardToken(marinaProxy, creditCardToken);
		}
	}

	@Override
	public void assignOwnerAndBoatToCreditCard(MarinaProxy marinaProxy, Long idKupciCc, Long idKupca, Long idPlovila) {
		// An unknown card id is ignored. Otherwise owner and boat are overwritten as given,
		// including with null.
		KupciCreditCard kupciCreditCard = utilsEJB.findEntity(KupciCreditCard.class, idKupciCc);
		if (Objects.isNull(kupciCreditCard)) {
			return;
		}
		kupciCreditCard.setIdKupca(idKupca);
		kupciCreditCard.setIdPlovila(idPlovila);
		updateKupciCreditCard(marinaProxy, kupciCreditCard);
	}
	
	@Override
	public void deactivateTemporaryOwnerCreditCardOrSetItAsPersistent(MarinaProxy marinaProxy, PaymentData paymentData) {
		KupciCreditCard kupciCreditCard = utilsEJB.findEntity(KupciCreditCard.class, paymentData.getIdKupciCc());
		// Only temporary cards are handled; an unknown or persistent card is left untouched.
		if (Objects.isNull(kupciCreditCard) || !StringUtils.getBoolFromEngStr(kupciCreditCard.getTemporary())) {
			return;
		}
		// Saving makes the card persistent and turns on card usage for its owner. The owner change
		// is set on the loaded entity, without a separate update call. When the card is not saved,
		// it is deactivated instead.
		if (Utils.getPrimitiveFromBoolean(paymentData.getSaveCreditCard())) {
			kupciCreditCard.setTemporary(YesNoKey.NO.engVal());
			Kupci owner = utilsEJB.findEntity(Kupci.class, kupciCreditCard.getIdKupca());
			if (Objects.nonNull(owner) && !StringUtils.getBoolFromEngStr(owner.getAllowCcUsage())) {
				owner.setAllowCcUsage(YesNoKey.YES.engVal());
			}
		} else {
			kupciCreditCard.setActive(YesNoKey.NO.engVal());
		}
		updateKupciCreditCard(marinaProxy, kupciCreditCard);
	}
	
	@Override
	public void deactivateOwnerCreditCardsWithToken(MarinaProxy marinaProxy, Long idKupca) {
		// Every active tokenized card of the owner is deactivated, across all locations and boats.
		// Each card is updated one by one.
		List<KupciCreditCard> creditCards = getActiveCreditCardsWithTokenForOwner(marinaProxy, idKupca, false);
		for (KupciCreditCard creditCard : creditCards) {
			creditCard.setActive(YesNoKey.NO.engVal());
			updateKupciCreditCard(marinaProxy, creditCard);
		}
	}
	
	private List<KupciCreditCard> getActiveCreditCardsWithTokenForOwner(MarinaProxy marinaProxy, Long idKupca, boolean filterByLocation) {
		VKupciCreditCard kupciCreditCardFilterData = getOwnerCreditCardFilterDataForActiveCardsWithToken(marinaProxy, idKupca, filterByLocation);
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("idKupciCc", false);
		List<VKupciCreditCard> resultList = getKupciCreditCardFilterResultList(marinaProxy, -1, -1, kupciCreditCardFilterData, propSortStates);
		return getKupciCreditCardListByKupciCreditCardViewList(resultList);
	}
	
	private VKupciCreditCard getOwnerCreditCardFilterDataForActiveCardsWithToken(MarinaProxy marinaProxy, Long idKupca, boolean filterByLocation) {
		VKupciCreditCard kupciCreditCardFilterData = new VKupciCreditCard();
		kupciCreditCardFilterData.setIdKupca(idKupca);
		kupciCreditCardFilterData.setTokenPresent(true);
		kupciCreditCardFilterData.setActive(YesNoKey.YES.engVal());
		// The location narrows the search only when requested, when the proxy has a location and
		// when the locations module is on. Cards without a location still match.
		if (filterByLocation && Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			kupciCreditCardFilterData.setNnlocationId(marinaProxy.getLocationId());
			kupciCreditCardFilterData.setLocationCanBeEmpty(true);
		}
		return kupciCreditCardFilterData;
	}

	/**
	 * Every stored token without an expiration date gets the one of its card.
	 */
	@Override
	public void updateCreditCardTokensWithEmptyExpirationDate(MarinaProxy marinaProxy) {
		// The join keeps only cards whose token has no expiration date and whose own expiry is not
		// null.
		List<Long> idKupciCcList = em.createQuery("SELECT K.idKupciCc FROM KupciCreditCard K, CreditCardToken T "
				+ "WHERE T.id = K.idCreditCardToken AND T.expirationDate IS NULL AND K.cardExpire IS NOT NULL", Long.class).getResultList();
		// Each card is re-read and handled on its own. A blank or unreadable expiry leaves that
		// token unchanged, so the card matches again on the next run.
		for (Long idKupciCc : idKupciCcList) {
			updateCreditCardTokenExpirationDate(marinaProxy, idKupciCc);
		}
	}

	/**
	 * The card's token expires at the end of the last day of the card's expiry month (MM/yy); a
	 * card without a token or with an unreadable expiry date changes nothing.
	 */
	@Override
	public void updateCreditCardTokenExpirationDate(MarinaProxy marinaProxy, Long idKupciCreditCard) {
		KupciCreditCard creditCard = utilsEJB.findEntity(KupciCreditCard.class, idKupciCreditCard);
		if (Objects.isNull(creditCard) || Objects.isNull(creditCard.getIdCreditCardToken()) || StringUtils.isBlank(creditCard.getCardExpire())) {
			return;
		}
		CreditCardToken creditCardToken = utilsEJB.findEntity(CreditCardToken.class, creditCard.getIdCreditCardToken());
		if (Objects.isNull(creditCardToken)) {
			return;
		}
		try {
			// `DateTimeFormatter`'s "yy" reads the two digits as a year from 2000 to 2099.
			// `atEndOfMonth` picks the month's real last day, 29 for February in a leap year, and
			// the time is set to 23:59:59.
			YearMonth expiryMonth = YearMonth.parse(creditCard.getCardExpire().trim(), DateTimeFormatter.ofPattern(CARD_EXPIRY_DATE_FORMAT));
			creditCardToken.setExpirationDate(expiryMonth.atEndOfMonth().atTime(23, 59, 59));
			updateCreditCardToken(marinaProxy, creditCardToken);
		} catch (DateTimeParseException e) {
			// A parse failure is logged and the token is left unchanged. The exception is not
			// rethrown, so the batch in `updateCreditCardTokensWithEmptyExpirationDate` continues
			// with the next card.
			Logger.log("Credit card " + idKupciCreditCard + " has an unreadable expiry date: " + creditCard.getCardExpire());
		}
	}
}
