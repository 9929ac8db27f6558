/*
 * Manages Nnobjekt records: it validates, inserts and updates them, runs a paged filtered search
 * over them, and keeps each user's UserArea rows in step with a chosen list of Nnobjekt areas.
 * Writes go through utilsEJB, and reads use the EntityManager with JPQL built here or with named
 * queries. The count and list searches share one WHERE builder and one parameter binder, so any
 * filter added to one must be added to the other under the same blank test. Listing runs in two
 * steps: first a sorted, paged list of codes, then the entities with those codes.
 */
package si.galsavo.mm.ejb.nnprivez;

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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.UserArea;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import java.util.ArrayList;

@Stateless
@LocalBean
public class BerthLocationEJB implements BerthLocationEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	/**
	 * Used only by checkNnobjekt, to refuse deactivating an object that still has active berths.
	 */
	@EJB
	private NnprivezEJBLocal nnprivezEJB;	
	
	/**
	 * The returned code is read from the entity after utilsEJB.insertEntity has run.
	 */
	@Override
	public String insertNnobjekt(MarinaProxy marinaProxy, Nnobjekt nnobjekt) {
		utilsEJB.insertEntity(marinaProxy, nnobjekt);
		return nnobjekt.getSifra();
	}

	@Override
	public void updateNnobjekt(MarinaProxy marinaProxy, Nnobjekt nnobjekt) {
		utilsEJB.updateEntity(marinaProxy, nnobjekt);
	}
	
	/**
	 * All checks run before any write, so a CheckException from them leaves this call with nothing
	 * written. Only inserts get the duplicate-code check; updates skip it.
	 */
	@Override
	public void checkAndInsertOrUpdateNnobjekt(MarinaProxy marinaProxy, Nnobjekt nnobjekt, 
			boolean insert) throws CheckException {
		checkNnobjekt(marinaProxy, nnobjekt);
		if(insert){
			checkExistingNnobjekt(marinaProxy, nnobjekt);
			insertNnobjekt(marinaProxy, nnobjekt);
		}else{
			updateNnobjekt(marinaProxy, nnobjekt);
		}
	}	
	
	/**
	 * Requires code, description and internal description. Any active value other than YES counts
	 * as a deactivation, and it is refused while active berths still reference this code.
	 */
	@Override
	public void checkNnobjekt(MarinaProxy marinaProxy, Nnobjekt nnobjekt) throws CheckException {
		if(StringUtils.isBlank(nnobjekt.getSifra())){
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nnobjekt.getOpis())){
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(StringUtils.isBlank(nnobjekt.getInternalDesc())){
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INTERNAL_DESCRIPTION")));
		}
		// emptyIfNull makes a null active flag count as not active, so the berth check runs for it
		// too.
		if(!StringUtils.emptyIfNull(nnobjekt.getActive()).equals(YesNoKey.YES.engVal())){
			List<Nnprivez> priveziList = nnprivezEJB.getNnprivezActiveListByObjekt(nnobjekt.getSifra());
			if(priveziList.size() > 0){
				throw new CheckException(marinaProxy.getTranslation(
						"ACTIVE_BERTHS_EXIST"));
			}
		}
	}
	
	/**
	 * The lookup key is the code passed through trimAndSetToUpperCase with the user's locale,
	 * while the error message shows the code as entered.
	 */
	private void checkExistingNnobjekt(MarinaProxy marinaProxy, Nnobjekt nnobjekt) throws CheckException {
		Nnobjekt existingNnobjekt = utilsEJB.findEntity(Nnobjekt.class, StringUtils
				.trimAndSetToUpperCase(marinaProxy.getLocale(), nnobjekt.getSifra()));
		if(existingNnobjekt!=null){
			throw new CheckException(marinaProxy.getTranslation(
					"OBJECT_ALREADY_INSERTED_IN_DATABASE", nnobjekt.getSifra()));
		}
	}	
	
	/**
	 * Uses the same WHERE clause as the list query with COUNT(N) selected; the result comes from
	 * getSingleResultOrNull, so it may be null.
	 */
	@Override
	public Long getNnobjektFilterResultsCount(MarinaProxy marinaProxy, Nnobjekt nnobjektFilterData){
		String queryStr = createQueryStringWithoutSortCondition(nnobjektFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, nnobjektFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * The codes query alone does the sorting and paging. The second query then loads the entities
	 * for just those codes and applies sortCriteria again, because an IN lookup keeps no order of
	 * its own.
	 */
	@Override
	public List<Nnobjekt> getNnobjektFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnobjekt nnobjektFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("N", "sifra", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(nnobjektFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQuery(marinaProxy, String.class, nnobjektFilterData, queryIdStr);
		List<String> idList;
		// Paging is turned off only when both arguments are -1; any other pair goes to
		// setFirstResult and setMaxResults.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}

		// Returning early here means the second query never runs with an empty IN list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		String queryObjectStr = " SELECT N FROM Nnobjekt N WHERE N.sifra IN :idList " + sortCriteria;
		TypedQuery<Nnobjekt> queryObject = em.createQuery(queryObjectStr, Nnobjekt.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}	
	
	/**
	 * The fixed condition N.sifra IS NOT NULL gives a WHERE that is always present, so each
	 * optional filter can simply begin with AND. Code and active are exact matches. The two
	 * description filters compare UPPER of the column with LIKE, which makes them case-insensitive
	 * prefix matches once the binder adds the trailing %.
	 */
	private String createQueryStringWithoutSortCondition(Nnobjekt nnobjektFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N)");
		}else{
			queryBuilder.append("SELECT N.sifra");
		}
		queryBuilder.append(" FROM Nnobjekt N ");
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		if(!StringUtils.isBlank(nnobjektFilterData.getSifra())){
			queryBuilder.append("AND N.sifra = :sifra ");
		}
		if(!StringUtils.isBlank(nnobjektFilterData.getActive())){
			queryBuilder.append("AND N.active = :active ");
		}
		if(!StringUtils.isBlank(nnobjektFilterData.getOpis())){
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		if(!StringUtils.isBlank(nnobjektFilterData.getInterniOpis())){
			queryBuilder.append("AND UPPER(N.interniOpis) LIKE :interniOpis ");
		}
		return queryBuilder.toString();
	}	
	
	/**
	 * Each parameter is bound under the same blank test that added its condition in
	 * createQueryStringWithoutSortCondition. A parameter set without its condition, or a condition
	 * left without its parameter, makes the query fail. The description values are passed through
	 * trimAndSetToUpperCase and then get % appended, so a filter of AB becomes AB% and matches
	 * descriptions that start with AB.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, Nnobjekt nnobjektFilterData, 
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(nnobjektFilterData.getSifra())){
			query.setParameter("sifra", nnobjektFilterData.getSifra());
		}
		if(!StringUtils.isBlank(nnobjektFilterData.getActive())){
			query.setParameter("active", nnobjektFilterData.getActive());
		}
		if(!StringUtils.isBlank(nnobjektFilterData.getOpis())){
			query.setParameter("opis", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnobjektFilterData.getOpis()) + "%");
		}
		if(!StringUtils.isBlank(nnobjektFilterData.getInterniOpis())){
			query.setParameter("interniOpis", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnobjektFilterData.getInterniOpis()) + "%");
		}
		return query;
	}
	
	/**
	 * Passes EXIT as the objectType parameter of a named query, so objects of that type are
	 * excluded.
	 */
	@Override
	public List<Nnobjekt> getAllObjectsWithoutExit() {
		TypedQuery<Nnobjekt> query = em.createNamedQuery("Nnobjekt.getByObjectTypeExcluded", Nnobjekt.class);
		query.setParameter("objectType", "EXIT");
		return query.getResultList();
	}

	/**
	 * A null location gives the same result as getAllObjectsWithoutExit instead of a location
	 * query.
	 */
	@Override
	public List<Nnobjekt> getAllObjectsOnLocation(Long nnlocationId) {
		if (Objects.isNull(nnlocationId)) {
			return getAllObjectsWithoutExit();
		}
		TypedQuery<Nnobjekt> query = em.createNamedQuery("VPrivezLocation.getAllObjetsByLocation", Nnobjekt.class);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}	
	
	@Override
	public List<Nnobjekt> getAreasForUser(Nuser user) {
		return getAreasForUser(user, true);
	}
	
	/**
	 * When the flag is true and the user has no assigned areas, every active Nnobjekt ordered by
	 * opis is returned instead. So a user with no assignments sees all areas, while a false flag
	 * returns the empty result as it is.
	 */
	@Override
	public List<Nnobjekt> getAreasForUser(Nuser user, boolean returnAllOnEmptyResults) {
		TypedQuery<Nnobjekt> query = em.createNamedQuery("Nnobjekt.getAllByUser", Nnobjekt.class);
		query.setParameter("userCode", user.getNuser());
		List<Nnobjekt> areas = query.getResultList();
		if(returnAllOnEmptyResults && Utils.isNullOrEmpty(areas)){
			areas = sifrantiEJB.getAllActiveEntriesOrdered(Nnobjekt.class, "active", YesNoKey.YES.engVal(), "opis");
		}
		return areas;
	}
	
	/**
	 * The codes come back in the same order as the areas from getAreasForUser.
	 */
	@Override
	public List<String> getAreaCodesForUser(Nuser user, boolean returnAllOnEmptyResults) {
		List<Nnobjekt> areas = getAreasForUser(user, returnAllOnEmptyResults);
		return areas.stream().map(l -> l.getSifra()).collect(Collectors.toList());
	}

	/**
	 * Codes are compared with areTrimmedStrEql. Rows whose code is not in areas are deleted, areas
	 * with no row are inserted, and matching rows are left untouched. For example, existing rows A
	 * and B with areas B and C delete A and insert C. An empty areas list deletes all of the
	 * user's rows.
	 */
	@Override
	public void insertOrUpdateAreasForUser(MarinaProxy marinaProxy, Nuser user, List<Nnobjekt> areas) {
		List<UserArea> userAreas = getUserAreasForUser(user.getNuser());
		for(UserArea userArea : userAreas){
			if(areas.stream().noneMatch(l -> StringUtils.areTrimmedStrEql(l.getSifra(), userArea.getAreaCode()))){
				deleteUserArea(marinaProxy, userArea);
			}
		}
		for(Nnobjekt area : areas){
			if(userAreas.stream().noneMatch(ul -> StringUtils.areTrimmedStrEql(ul.getAreaCode(), area.getSifra()))){
				insertUserArea(marinaProxy, new UserArea(user.getNuser(), area.getSifra()));
			}
		}		
	}	
	
	private List<UserArea> getUserAreasForUser(String userCode) {
		TypedQuery<UserArea> query = em.createNamedQuery("UserArea.getAllByUser", UserArea.class);
		query.setParameter("userCode", userCode);
		return query.getResultList();
	}	
	
	private void insertUserArea(MarinaProxy marinaProxy, UserArea userArea) {
		utilsEJB.insertEntity(marinaProxy, userArea);
	}	
	
	private void deleteUserArea(MarinaProxy marinaProxy, UserArea userArea) {
		utilsEJB.deleteEntity(marinaProxy, userArea);
	}

	/**
	 * The areas with the given codes, in a list that the caller may add to.
	 */
	@Override
	public List<Nnobjekt> getAllAreasByCodeList(List<String> codeList) {
		return new ArrayList<>(QueryUtils.getFinalQueryResultListForIdList(em, Nnobjekt.class, "N", "sifra", codeList));
	}
}
