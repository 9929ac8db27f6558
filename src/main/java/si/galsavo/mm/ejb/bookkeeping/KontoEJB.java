/*
 * Manages Sifkont account records in a stateless bean: it validates and fills defaults before
 * writing, runs a filtered, sorted and paged search, looks records up by oznaka or id, and inserts
 * a minimal record when a get-or-create lookup finds nothing. Queries go through the injected
 * EntityManager, while inserts, updates and finds by id go through UtilsEJBLocal. The search runs
 * in two steps: one query selects ctrl ids with the filter, sort and paging applied, and a second
 * loads the entities for those ids and sets a translated credit/debit label on each. It also maps
 * services to Temgru rows through Nvezasg links, and takes location-specific descriptions from
 * KontoDetailEJBLocal.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nvezasg;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.enums.CreditDebitType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KontoEJB implements KontoEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KontoDetailEJBLocal kontoDetailEJB;

	@Override
	public void insertSifkont(MarinaProxy marinaProxy, Sifkont sifkont) {
		// Defaults are applied before the insert, so a blank koncen or aktiven is stored as the
		// yes value.
		setDefaultSifkontValues(marinaProxy, sifkont);
		utilsEJB.insertEntity(marinaProxy, sifkont);
	}

	@Override
	public void setDefaultSifkontValues(MarinaProxy marinaProxy, Sifkont sifkont) {
		// Only blank values are replaced, so a value the caller set, including a no value, is
		// kept.
		if (StringUtils.isBlank(sifkont.getKoncen())) {
			sifkont.setKoncen(YesNoKey.YES.sloVal());
		}
		if (StringUtils.isBlank(sifkont.getAktiven())) {
			sifkont.setAktiven(YesNoKey.YES.sloVal());
		}
	}

	@Override
	public void updateSifkont(MarinaProxy marinaProxy, Sifkont sifkont) {
		utilsEJB.updateEntity(marinaProxy, sifkont);
	}

	@Override
	public void checkAndInsertOrUpdateSifkont(MarinaProxy marinaProxy, Sifkont sifkont) throws CheckException {
		// Validation runs before both paths, so a CheckException stops the call before anything is
		// written.
		checkSifkont(marinaProxy, sifkont);
		if(sifkont.isNewEntry()) {
			insertSifkont(marinaProxy, sifkont);
		} else {
			updateSifkont(marinaProxy, sifkont);
		}
	}
	
	/**
	 * Throws on the first blank field it finds, testing oznaka before naziv, so when both are
	 * blank only the account message is raised.
	 */
	public void checkSifkont(MarinaProxy marinaProxy, Sifkont sifkont) throws CheckException {
		if (StringUtils.isBlank(sifkont.getOznaka())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCOUNT_NS")));
		}
		if (StringUtils.isBlank(sifkont.getNaziv())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getSifkontFilterResultsCount(MarinaProxy marinaProxy, Sifkont sifkontFilterData) {
		// The count flag swaps the select for COUNT(S) but keeps the same filter clauses, so this
		// total matches what the list query pages over; ordering is left out because it does not
		// change a count.
		String queryStr = createQueryStringWithoutSortConditionForSifkont(sifkontFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSifkont(marinaProxy, Long.class, sifkontFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Sifkont> getSifkontFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Sifkont sifkontFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort clause goes on both queries, because selecting entities with IN does not
		// keep the order of the paged id list.
		String sortCriteria = getSifkontSortCriteria(marinaProxy, "S", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortConditionForSifkont(sifkontFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForSifkont(marinaProxy, Long.class, sifkontFilterData, queryIdStr);
		
		List<Long> idList;
		// Both values at -1 mean no paging, so every matching id is returned; otherwise, for
		// example, startIndex 20 and count 10 return the 21st to 30th ids in sort order.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returning early means the second query never runs with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		// Paging is applied to the plain id query, and this query only loads the selected rows and
		// re-sorts them with the same criteria.
		String queryObjectStr = " SELECT S FROM Sifkont S WHERE S.ctrl IN :idList " + sortCriteria;
		
		TypedQuery<Sifkont> queryObject = em.createQuery(queryObjectStr, Sifkont.class);
		queryObject.setParameter("idList", idList);
		List<Sifkont> resultList = queryObject.getResultList();
		setCalculatedValuesToSifkontResultList(marinaProxy, resultList);
		return resultList;
	}
	
	/**
	 * The fixed condition S.ctrl IS NOT NULL lets every optional filter begin with AND, whichever
	 * of them are present.
	 */
	private String createQueryStringWithoutSortConditionForSifkont(Sifkont sifkontFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(S) FROM Sifkont S ");
		} else {
			queryBuilder.append("SELECT S.ctrl FROM Sifkont S ");
		}
		queryBuilder.append("WHERE S.ctrl IS NOT NULL ");
	
		// Each clause is added under the same blank test that
		// setParametersAndReturnQueryForSifkont uses, so a named parameter is bound only when it
		// appears in the query.
		if(StringUtils.isNotBlank(sifkontFilterData.getOznaka())) {
			queryBuilder.append("AND UPPER(S.oznaka) LIKE :oznaka ");
		}
		if(StringUtils.isNotBlank(sifkontFilterData.getNaziv())) {
			queryBuilder.append("AND UPPER(S.naziv) LIKE :naziv ");
		}
		// The active-only condition is added only when the filter's aktiven converts to true;
		// otherwise active and inactive accounts are both returned.
		if(StringUtils.getBoolFromSloStr(sifkontFilterData.getAktiven())) {
			queryBuilder.append("AND S.aktiven = 'D' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForSifkont(MarinaProxy marinaProxy, Class<T> targetClass, Sifkont sifkontFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(sifkontFilterData.getOznaka())) {
			// Filter text is trimmed, uppercased with the caller's locale and given a trailing %,
			// so it matches as a case-insensitive prefix against the uppercased column; for
			// example " ab " becomes "AB%".
			query.setParameter("oznaka", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), sifkontFilterData.getOznaka()) + "%");
		}
		if (StringUtils.isNotBlank(sifkontFilterData.getNaziv())) {
			query.setParameter("naziv", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), sifkontFilterData.getNaziv()) + "%");
		}
		return query;
	}
	
	/**
	 * A null or empty map falls back to a single entry, oznaka mapped to true; entityPrefix has to
	 * match the alias "S" used in both queries.
	 */
	private String getSifkontSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("oznaka", true);
			return QueryUtils.createSortCriteria(entityPrefix, "ctrl", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "ctrl", propertiesSortStates);
	}
	
	private void setCalculatedValuesToSifkontResultList(MarinaProxy marinaProxy, List<Sifkont> resultList) {
		for (Sifkont sifkont : resultList) {
			setCreditDebitDescriptionToSifkont(marinaProxy, sifkont);
		}
	}
	
	private void setCreditDebitDescriptionToSifkont(MarinaProxy marinaProxy, Sifkont sifkont) {
		// Only the CREDIT and DEBIT codes set stranOpis; for any other result of fromCode the
		// field is left as it was.
		CreditDebitType creditDebitType = CreditDebitType.fromCode(sifkont.getStran());
		if(creditDebitType == CreditDebitType.CREDIT) {
			sifkont.setStranOpis(marinaProxy.getTranslation("CREDIT_NS"));
		} else if(creditDebitType == CreditDebitType.DEBIT) {
			sifkont.setStranOpis(marinaProxy.getTranslation("DEBIT_NS"));
		}
	}
	
	@Override
	public Sifkont getSifkontByOznaka(String oznaka) {	
		TypedQuery<Sifkont> query = em.createNamedQuery("Sifkont.getAllByOznaka", Sifkont.class);
		query.setParameter("oznaka", oznaka);
		return QueryUtils.getFirstResultOrNull(query);	
	}

	@Override
	public Sifkont getSifkontByOznakaOrCreateNewOneIfDoesNotExist(MarinaProxy marinaProxy, String oznaka, CreditDebitType creditDebit) {
		// A blank oznaka returns null with no lookup and no insert, so callers must handle null.
		if(StringUtils.isBlank(oznaka)) {
			return null;
		}
		Sifkont existingSifkont = getSifkontByOznaka(oznaka);
		if(Objects.isNull(existingSifkont)) {
			// The new record takes oznaka as its naziv and internal description and stran from
			// creditDebit, which must not be null; insertSifkont then defaults koncen and aktiven.
			Sifkont newSifkont = getSifkontByOznakaAndCreditDebitType(marinaProxy, oznaka, creditDebit);
			insertSifkont(marinaProxy, newSifkont);
			return newSifkont;
		}
		return existingSifkont;
	}
	
	private Sifkont getSifkontByOznakaAndCreditDebitType(MarinaProxy marinaProxy, String oznaka, CreditDebitType creditDebit) {
		Sifkont sifkont = new Sifkont();
		sifkont.setOznaka(oznaka);
		sifkont.setNaziv(oznaka);
		sifkont.setInterniOpis(oznaka);
		sifkont.setStran(creditDebit.getCode());
		return sifkont;
	}
	
	@Override
	public List<Sifkont> getAllSifkont() {
		TypedQuery<Sifkont> query = em.createNamedQuery("Sifkont.findAll", Sifkont.class);
		return query.getResultList();
	}
	
	@Override
	public List<Sifkont> getAllSifkontByCtrlList(List<Long> ctrlList) {
		TypedQuery<Sifkont> query = em.createNamedQuery("Sifkont.getAllByCtrlList", Sifkont.class);
		query.setParameter("ctrlList", ctrlList);
		return query.getResultList();
	}
	
	@Override
	public Map<String, Temgru> getServiceKontoMap() {
		List<Nvezasg> nvezasgList = getAllNvezasgForServices();
		List<Temgru> temgruList = utilsEJB.getAllEntriesForEntity(Temgru.class);
		Map<String, Temgru> serviceKontoMap = new HashMap<>();
		for (Nvezasg nvezasg : nvezasgList) {
			// The Temgru list is loaded once and searched for the first row whose trimmed sifra
			// equals the link's sifGrupe; links with no match are skipped, and a later link with
			// the same sifStor overwrites the earlier entry.
			Temgru temgru = temgruList.stream().filter(t -> StringUtils.areTrimmedStrEql(t.getSifra(), nvezasg.getId().getSifGrupe())).findFirst().orElse(null);
			if(Objects.nonNull(temgru)) {
				serviceKontoMap.put(nvezasg.getId().getSifStor(), temgru);
			}
		}
		return serviceKontoMap;
	}
	
	private List<Nvezasg> getAllNvezasgForServices() {
		TypedQuery<Nvezasg> query = em.createNamedQuery("Nvezasg.getAllForServices", Nvezasg.class);
		return query.getResultList();
	}

	@Override
	public String getServiceKontoDomestic(String storitev) {
		// Only the first row is used; the result is null when there are no rows or the first row
		// is null.
		List<Temgru> temgruList = getTemgruForService(storitev);
		if (Utils.isNotNullOrEmpty(temgruList)) {
			Temgru temgru = temgruList.get(0);
			return Objects.isNull(temgru) ? null : temgru.getKontoSit();
		}
		return null;
	}
	
	private List<Temgru> getTemgruForService(String storitev) {	
		return em.createNamedQuery("MNnstomar.getAllByStoritev", Temgru.class)
				.setParameter("storitev", storitev)
				.getResultList();
	}
	
	@Override
	public void setCalculatedDescriptionByLocationForEachSifkontInList(List<Sifkont> sifkontList, Long nnlocationId) {
		for (Sifkont sifkont : sifkontList) {
			// One detail lookup is made per account, and naziv is used when the location is null
			// or no description is found.
			String calculatedDescription = getSifkontDescriptionForLocation(sifkont.getCtrl(), nnlocationId);
			sifkont.setNazivCalculated(StringUtils.isNotBlank(calculatedDescription) ? calculatedDescription : sifkont.getNaziv());
		}
	}

	private String getSifkontDescriptionForLocation(Long idSifkont, Long nnlocationId) {
		if(Objects.isNull(nnlocationId)) {
			return null;
		}
		SifkontDetail sifkontDetail = kontoDetailEJB.getActiveSifkontDetailByIdSifkontAndNnlocationId(idSifkont, nnlocationId);
		return Objects.nonNull(sifkontDetail) ? sifkontDetail.getDescription() : null;
	}

	@Override
	public Sifkont getOrInsertSifkontByOznaka(MarinaProxy marinaProxy, String oznaka, Knjizbe.StranType stran) {
		// No blank check is made here, unlike getSifkontByOznakaOrCreateNewOneIfDoesNotExist; the
		// given oznaka is used for the lookup and, when nothing matches, for the new record.
		TypedQuery<Sifkont> query = em.createNamedQuery("Sifkont.getAllByOznaka", Sifkont.class);
		query.setParameter("oznaka", oznaka);
		
		Sifkont sifkont = QueryUtils.getFirstResultOrNull(query);
		if(Objects.isNull(sifkont)) {
			sifkont = new Sifkont();
			sifkont.setOznaka(oznaka);
			sifkont.setNaziv(oznaka);
			sifkont.setInterniOpis(oznaka);
			// Setting aktiven and koncen here means the defaults in insertSifkont find nothing
			// blank to replace.
			sifkont.setAktiven(YesNoKey.YES.sloVal());
			sifkont.setKoncen(YesNoKey.YES.sloVal());
			sifkont.setStran(stran.getCode());
			insertSifkont(marinaProxy, sifkont);
		}
		return sifkont;
	}

	@Override
	public Long getOrInsertKontoByOznaka(MarinaProxy marinaProxy, String oznaka, Knjizbe.StranType stran) {
		Sifkont sifkont = getOrInsertSifkontByOznaka(marinaProxy, oznaka, stran);
		return Objects.isNull(sifkont) ? null : sifkont.getCtrl();
	}

	@Override
	public String getAccount(Long id) {
		// Returns null when no Sifkont exists for the id.
		Sifkont sifkont = utilsEJB.findEntity(Sifkont.class, id);
		if(Objects.nonNull(sifkont)) {
			return sifkont.getOznaka();
		}
		return null;
	}
	
	@Override
	public SifkontDetail getSifkontDetailBySifkontAndLocation(Long sifkont, Long nnlocationId) {
		// Both ids are bound as given, and only the first active detail is returned when several
		// match.
		TypedQuery<SifkontDetail> query = em.createNamedQuery("SifkontDetail.getAllActiveByIdSifkontAndNnlocationId", SifkontDetail.class);
		query.setParameter("idSifkont", sifkont);
		query.setParameter("nnlocationId", nnlocationId);
		return QueryUtils.getFirstResultOrNull(query);
	}
}
