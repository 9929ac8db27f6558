/*
 * Maintains the card issuer code list. Issuer rows are inserted and updated through the shared
 * utility bean, and they are validated first when the save goes through the check method.
 * Filtered, sorted and paged lists come from two queries: the first reads the matching codes and
 * the second reads the entities for those codes. A private builder writes the JPQL and a private
 * setter binds the optional description parameter, so both must test the same condition. Payment
 * system codes map to issuer codes, the smallest authorisation duration is read through a named
 * query, and cards are classified by their leading digits without a database call.
 */
package si.galsavo.mm.ejb.sifranti;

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

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.mm.entities.NncardIssuer.CardIssuer;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class CardIssuerEJB implements CardIssuerEJBLocal {

	/**
	 * em runs the JPQL and named queries, and utilsEJB performs inserts, updates and lookups by
	 * code.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNncardIssuer(MarinaProxy marinaProxy, NncardIssuer nncardIssuer) {
		utilsEJB.insertEntity(marinaProxy, nncardIssuer);
	}
	
	@Override
	public void updateNncardIssuer(MarinaProxy marinaProxy, NncardIssuer nncardIssuer) {
		utilsEJB.updateEntity(marinaProxy, nncardIssuer);
	}	
	
	@Override
	public Long getNncardIssuerFilterResultsCount(MarinaProxy marinaProxy, NncardIssuer nncardIssuerFilterData) {
		// The count and list paths share one builder; the flag true selects COUNT(N) instead of
		// the code column.
		String queryStr = createQueryStringWithoutSortConditionForNncardIssuer(nncardIssuerFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNncardIssuer(marinaProxy, Long.class, nncardIssuerFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	
	
	@Override
	public List<NncardIssuer> getNncardIssuerFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NncardIssuer nncardIssuerFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		// The sort criteria are built once and appended to both queries, so the entities come back
		// in the same order as the paged codes.
		String sortCriteria = getNncardIssuerSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNncardIssuer(nncardIssuerFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNncardIssuer(marinaProxy, String.class, nncardIssuerFilterData, queryIdStr);
		List<String> idList;
		// When both arguments are -1, paging is off and every matching code is read; any other
		// pair is used as the offset and the page size.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// When no codes match, the second query is skipped and an empty immutable list is
		// returned.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		} else {
			// The IN query does not keep the order of idList, so the same sort is applied again
			// here.
			String queryObjectStr = " SELECT N FROM NncardIssuer N WHERE N.sifra IN :idList " + sortCriteria;
			TypedQuery<NncardIssuer> queryObject = em.createQuery(queryObjectStr, NncardIssuer.class);
			queryObject.setParameter("idList", idList);
			return queryObject.getResultList();			
		}
	}
	
	private String createQueryStringWithoutSortConditionForNncardIssuer(NncardIssuer nncardIssuerFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM NncardIssuer N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM NncardIssuer N ");			
		}
		// This condition is always true for stored rows, and it lets every optional filter start
		// with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		
		// Must stay in step with the parameter setter below, because opis is bound only when this
		// clause is added.
		if (!StringUtils.isBlank(nncardIssuerFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNncardIssuer(MarinaProxy marinaProxy, Class<T> targetClass, 
			NncardIssuer nncardIssuerFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(nncardIssuerFilterData.getOpis())) {
			// A % is appended to the processed filter text, so the query matches descriptions that
			// start with it; the helper is given the caller's locale.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nncardIssuerFilterData.getOpis()) + "%");
		}
		
		return query;
	}	
	
	private String getNncardIssuerSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When no sort states are given, the list is sorted by opis with the flag true; sifra is
		// passed to QueryUtils in both cases.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);		
	}
	
	@Override
	public void checkAndInsertOrUpdateNncardIssuer(MarinaProxy marinaProxy, NncardIssuer nncardIssuer, boolean insert)
			throws CheckException {
		// Validation runs first, so nothing is written when a CheckException is thrown; the insert
		// flag alone picks insert or update.
		checkNncardIssuer(marinaProxy, nncardIssuer, insert);
		if (insert) {			
			insertNncardIssuer(marinaProxy, nncardIssuer);
		} else {
			updateNncardIssuer(marinaProxy, nncardIssuer);
		}		
	}
	
	private void checkNncardIssuer(MarinaProxy marinaProxy, NncardIssuer nncardIssuer, boolean insert) throws CheckException {
		// Code and description are both required, and each message is built from the proxy's
		// translations.
		if (StringUtils.isBlank(nncardIssuer.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(nncardIssuer.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// Only inserts look for an existing row with the same code, and only an active one blocks
		// the insert with this error.
		if (insert) {
			NncardIssuer existingNncardIssuer = utilsEJB.findEntity(NncardIssuer.class, nncardIssuer.getSifra());
			if (Objects.nonNull(existingNncardIssuer) && StringUtils.getBoolFromEngStr(existingNncardIssuer.getActive())) {
				throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("CARD_ISSUER")));
			}
		}
	}

	@Override
	public String getCardIssuerCodeByPaymentSystemCode(String paymentSystemCode) {
		// Blank input returns null without running the query.
		if (StringUtils.isBlank(paymentSystemCode)) {
			return null;
		}
		
		NncardIssuer nncardIssuer = getCardIssuerByPaymentSystemCode(paymentSystemCode);
		return Objects.nonNull(nncardIssuer) ? nncardIssuer.getSifra() : null;
	}
	
	private NncardIssuer getCardIssuerByPaymentSystemCode(String paymentSystemCode) {
		TypedQuery<NncardIssuer> query = em.createNamedQuery("NncardIssuer.getAllActiveByPaymentSystemCode", NncardIssuer.class);
		// The code is upper-cased before it is bound; when several rows match, the first one is
		// used.
		query.setParameter("paymentSystemCode", StringUtils.emptyIfNull(paymentSystemCode).toUpperCase());
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public CardIssuer getCardIssuerByFirstFourCreditCardNumbers(String firstFourCreditCardNumbers) {
		// Input shorter than four characters gives UNKNOWN.
		if (StringUtils.isBlank(firstFourCreditCardNumbers) || firstFourCreditCardNumbers.length() < 4) {
			return CardIssuer.UNKNOWN;
		}
		
		Integer firstFourNumbersIntValue = StringUtils.getIntegerFromStr(firstFourCreditCardNumbers);
		Integer firstDigit = StringUtils.getIntegerFromStr(String.valueOf(firstFourCreditCardNumbers.charAt(0)));
		Integer secondDigit = StringUtils.getIntegerFromStr(String.valueOf(firstFourCreditCardNumbers.charAt(1)));
		// If the whole string, or either of its first two characters, does not parse to an
		// integer, the result is UNKNOWN.
		if (Objects.isNull(firstFourNumbersIntValue) || Objects.isNull(firstDigit) || Objects.isNull(secondDigit)) {
			return CardIssuer.UNKNOWN;
		}
		
		// The tests run in this order and the first match wins, so "6411" gives MAESTRO before the
		// DISCOVER test is reached.
		if (firstDigit == 4) {
			return CardIssuer.VISA;
		}
		
		if (((firstDigit == 5) && (secondDigit >= 1 && secondDigit <= 5)) 
				|| ((firstDigit == 2) && (secondDigit >= 2 && secondDigit <= 7))) {
			return CardIssuer.MASTERCARD;
		}
		
		if (((firstDigit == 5) && (secondDigit == 0 || secondDigit == 6)) 
				|| ((firstDigit == 6) && (secondDigit == 4 || secondDigit == 6 || secondDigit == 9))) {
			return CardIssuer.MAESTRO;
		}
		
		if ((firstDigit == 3) && (secondDigit == 4 || secondDigit == 7)) {
			return CardIssuer.AMEX;
		}
		
		if ((firstDigit == 3) && (secondDigit == 0 || secondDigit == 6 || secondDigit == 8)) {
			return CardIssuer.DINERSCLUB;
		}
		
		if ((firstDigit == 6) && (secondDigit == 0 || secondDigit == 4 || secondDigit == 5)) {
			return CardIssuer.DISCOVER;
		}
		
		// This range is reached for a leading 35, which no earlier test catches: "3530" gives JCB,
		// while "3590" falls through to UNKNOWN.
		if (firstFourNumbersIntValue >= 3528 && firstFourNumbersIntValue <= 3589) {
			return CardIssuer.JCB;
		}
		
		return CardIssuer.UNKNOWN;
	}

	@Override
	public Integer getMinAuthDuration() {
		TypedQuery<Integer> query = em.createNamedQuery("NncardIssuer.getMinAuthDuration", Integer.class);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
}
