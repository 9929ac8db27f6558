/*
 * Serves country (Nndrzave) and state (Nnstate) code-table lookups through named JPA queries, and
 * saves states only after validation. A save runs checkNnstate first, then either inserts (after
 * filling in a default active flag) or updates through utilsEJB. The filtered state listing builds
 * JPQL over VNnstate at run time. The count and list methods share one where-clause builder and
 * one parameter binder, so both return figures for the same filter. The builder and the binder
 * must test the same conditions, so that each named parameter in the string gets a value.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.VNnstate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class CountryEJB implements CountryEJBLocal{
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public Nndrzave getHomeCountry() {
		// The home country is read by primary key, using the default country code held in the
		// settings bean.
		return utilsEJB.findEntity(Nndrzave.class, settingsEJB.getDefaultCountryCode(false));
	}
	
	@Override
	public Nndrzave getCountryByCountryCode(String countryCode) {
		TypedQuery<Nndrzave> query = em.createNamedQuery("Nndrzave.getAllByOznaka", Nndrzave.class);
		query.setParameter("oznaka", countryCode);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public List<Nndrzave> getCountriesWithPhoneCode() {
		TypedQuery<Nndrzave> query = em.createNamedQuery("Nndrzave.getAllByNonEmptyPhoneCode", Nndrzave.class);
		// The phone-code flag is set on the list that CopyUtils.deepCopyList returns, not on the
		// query's own result list.
		List<Nndrzave> countries = CopyUtils.deepCopyList(query.getResultList(), Nndrzave.class);
		countries.stream().forEach(n -> n.setAddPhoneCodeToDescription(true));
		return countries;
	}
	
	@Override
	public List<Nnstate> getAllStatesForCountry(String countryCode) {
		// A blank country code returns an immutable empty list without running a query.
		if(StringUtils.isBlank(countryCode)){
			return Collections.emptyList();
		}
		TypedQuery<Nnstate> query = em.createNamedQuery("Nnstate.getAllActiveByCountryCode", Nnstate.class);
		query.setParameter("countryCode", countryCode);
		return query.getResultList();
	}
	
	@Override
	public Nnstate getDefaultStateForCountry(String countryCode) {
		TypedQuery<Nnstate> query = em.createNamedQuery("Nnstate.getAllDefaultAndActiveByCountryCode", Nnstate.class);
		query.setParameter("countryCode", countryCode);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Nnstate getStateByCode(String code) {
		List<Nnstate> states = getAllStatesByCode(code);
		// Several active states can share a code; only the first match is returned, and null if
		// there is none.
		return Utils.isNotNullOrEmpty(states) ? states.get(0) : null;
	}
	
	private List<Nnstate> getAllStatesByCode(String code) {
		TypedQuery<Nnstate> query = em.createNamedQuery("Nnstate.getAllActiveByCode", Nnstate.class);
		query.setParameter("code", code);
		return query.getResultList();
	}
	
	@Override
	public void insertNnstate(MarinaProxy marinaProxy, Nnstate nnstate) {
		setDefaultNnstateValues(marinaProxy, nnstate);
		utilsEJB.insertEntity(marinaProxy, nnstate);
	}

	private void setDefaultNnstateValues(MarinaProxy marinaProxy, Nnstate nnstate) {
		// Only a blank active flag is defaulted to yes; any value already set is kept.
		if (StringUtils.isBlank(nnstate.getActive())) {
			nnstate.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateNnstate(MarinaProxy marinaProxy, Nnstate nnstate) {
		utilsEJB.updateEntity(marinaProxy, nnstate);
	}

	@Override
	public void checkAndInsertOrUpdateNnstate(MarinaProxy marinaProxy, Nnstate nnstate) throws CheckException {
		checkNnstate(marinaProxy, nnstate);
		// Validation has already passed here; isNewEntry alone chooses between insert and update.
		if(nnstate.isNewEntry()){
			insertNnstate(marinaProxy, nnstate);
		}else{
			updateNnstate(marinaProxy, nnstate);
		}
	}

	private void checkNnstate(MarinaProxy marinaProxy, Nnstate nnstate) throws CheckException {
		// The required fields are checked in order: country code, code, description. The first
		// blank one throws, with a translated message naming that field.
		if (StringUtils.isBlank(nnstate.getCountryCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("COUNTRY_NS")));
		}
		if (StringUtils.isBlank(nnstate.getCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(nnstate.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		
		// A state can be the single active default of its country only when no other row already
		// holds that role. Example: saving state 5 as active default while state 7 of the same
		// country is active default gives a count of 1, so it is rejected. If state 5 is the only
		// such row, it is excluded, the count is 0 and the save passes.
		if (StringUtils.getBoolFromEngStr(nnstate.getActive()) && StringUtils.getBoolFromEngStr(nnstate.getDefaultState())
				&& countDefaultAndActiveStatesByCountryCode(nnstate.getCountryCode(), nnstate.getIdState()) > 0L){
			throw new CheckException(marinaProxy.getTranslation("ONLY_ONE_ENTRY_CAN_BE_MARKED_AS_DEFAULT"));
		}
	}

	/**
	 * idStateExclude leaves the state being saved out of the count, so re-saving an existing
	 * default does not count against itself.
	 */
	private Long countDefaultAndActiveStatesByCountryCode(String countryCode, Long idStateExclude) {
		TypedQuery<Long> query = em.createNamedQuery("Nnstate.countDefaultAndActiveByCountryCode", Long.class);
		query.setParameter("countryCode", countryCode);
		query.setParameter("idStateExclude", NumberUtils.minusOneIfNull(idStateExclude));
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Long getNnstateFilterResultsCount(MarinaProxy marinaProxy, VNnstate nnstateFilterData) {
		// The count form of the same where clause is used, with no sort criteria appended.
		String queryStr = createQueryStringWithoutSortConditionForNnstate(nnstateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnstate(marinaProxy, Long.class, nnstateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VNnstate> getNnstateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNnstate nnstateFilterData, 
			LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "N" must match the alias that createQueryStringWithoutSortConditionForNnstate
		// gives VNnstate.
		String sortCriteria = getNndelavcSortCriteria(marinaProxy, "N", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForNnstate(nnstateFilterData, false)).append(sortCriteria).toString();
		TypedQuery<VNnstate> query = setParametersAndReturnQueryForNnstate(marinaProxy, VNnstate.class, nnstateFilterData, queryStr);
		// Only when both startIndex and count are -1 are all rows returned; any other pair is
		// applied as offset and page size.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForNnstate(VNnstate nnstateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N) FROM VNnstate N ");
		}else{
			queryBuilder.append("SELECT N FROM VNnstate N ");
		}
		// This fixed condition opens the WHERE clause, so each optional filter below can be
		// appended with AND.
		queryBuilder.append("WHERE N.idState IS NOT NULL ");
		
		if(StringUtils.isNotBlank(nnstateFilterData.getCountryCode())){
			queryBuilder.append("AND N.countryCode = :countryCode ");
		}
		
		if(StringUtils.isNotBlank(nnstateFilterData.getCode())){
			queryBuilder.append("AND N.code = :code ");
		}
		
		// The active filter is an inline literal with no parameter, so the binder does not handle
		// it. When the flag is not true, active and inactive rows are both returned.
		if(StringUtils.getBoolFromEngStr(nnstateFilterData.getActive())){
			queryBuilder.append("AND N.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnstate(MarinaProxy marinaProxy, Class<T> targetClass,
			VNnstate nnstateFilterData, String queryStr) {		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// These tests repeat the builder's isNotBlank checks. A parameter set without its clause,
		// or a clause left without its parameter, makes the query fail.
		if(StringUtils.isNotBlank(nnstateFilterData.getCountryCode())){
			query.setParameter("countryCode", nnstateFilterData.getCountryCode());
		}
		
		if(StringUtils.isNotBlank(nnstateFilterData.getCode())){
			query.setParameter("code", nnstateFilterData.getCode());
		}
		return query;
	}
	
	private String getNndelavcSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map is replaced by a single sort on description with the flag true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idState", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idState", propertiesSortStates);
	}
}
