package si.galsavo.mm.ejb.kupci;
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
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {
	
	@PersistenceContext
    private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	
	/**
	 * Guards against overwriting concurrent edits. The snapshot taken when editing began must
	 * still equal the stored row, or the save is refused. It is skipped for a record with no id
	 * yet, or when no snapshot was passed.
	 */
	private void checkOwnerDataChange(MarinaProxy marinaProxy, Kupci kupci, Kupci kupciOriginal) throws CheckException {
		if(Objects.nonNull(kupci.getId_2()) && Objects.nonNull(kupciOriginal)) {
			Kupci kupciDb = utilsEJB.findEntity(Kupci.class, kupci.getId_2());
			// The comparison runs against the freshly loaded row, so any property changed by
			// someone else since the snapshot raises DATA_CHANGE.
			if(!Utils.areObjectPropertyValuesEqual(Kupci.class, kupciOriginal, kupciDb, false)) {
				throw new CheckException(CheckException.CheckType.DATA_CHANGE);
			}
		}
	}
	
	@Override
	public void checkKupciOriginatedFromExternalSource(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		// Post code is checked before phone numbers, so the first failing check is the one
		// reported.
		checkOwnerPostCode(marinaProxy, kupci);	
		checkOwnerPhoneNumbers(marinaProxy, kupci);	
	}
	
	@Override
	public Long getKupciFilterResultsCount(MarinaProxy marinaProxy, Kupci kupci) {
		// The count reuses the same filter text and bindings as the list, so a paged grid's total
		// matches its rows.
		String queryStr = createQueryStringWithoutSortCondition(kupci, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, kupci, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Kupci> getKupciFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Kupci kupci,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("K", "id", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(kupci, false) + sortCriteria;
		TypedQuery<Kupci> query = setParametersAndReturnQuery(marinaProxy, Kupci.class, kupci, queryStr);
		// Passing -1 for both start and count means no paging: every matching row is returned.
		if(startIndex == -1 && count == -1){
            return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortCondition(Kupci kupci, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(K) FROM Kupci K");
		}else {
			queryBuilder.append("SELECT K FROM Kupci K");
		}
		// This always-true condition lets every optional filter below start with AND, whichever
		// ones are present. It ends with a space, as every later fragment does, because the next
		// fragment is appended with no separator.
		queryBuilder.append(" WHERE K.id IS NOT NULL ");
		if(kupci.getId_2() != null){
            queryBuilder.append(" AND K.id = :id ");
        }
		if(!StringUtils.isBlank(kupci.getSifraDob())){
            queryBuilder.append(" AND K.sifraDob = :sifraDob ");
        }
		if(!StringUtils.isBlank(kupci.getDavcnaStevilka())){
            queryBuilder.append(" AND K.davcnaStevilka = :davcnaStevilka ");
        }
		if(!StringUtils.isBlank(kupci.getPriimek())){
            queryBuilder.append(" AND UPPER(K.priimek) LIKE :priimek ");
        }
		if(!StringUtils.isBlank(kupci.getIme())){
			// The parameter is named kupciIme, not ime, because :ime belongs to the common filter
			// below; reusing it would bind one value to both conditions.
			queryBuilder.append(" AND UPPER(K.ime) LIKE :kupciIme ");
        }
		if(!StringUtils.isBlank(kupci.getNaslov())){
            queryBuilder.append(" AND UPPER(K.naslov) LIKE :naslov ");
        }
		if(!StringUtils.isBlank(kupci.getEmail())){
            queryBuilder.append(" AND UPPER(K.email) LIKE :email ");
        }
		if(!StringUtils.isBlank(kupci.getTelex())){
            queryBuilder.append(" AND UPPER(K.telex) LIKE :telex ");
        }
		if(!StringUtils.isBlank(kupci.getVrsta())){
            queryBuilder.append(" AND UPPER(K.vrsta) LIKE :vrsta ");
        }
		if(StringUtils.isNotBlank(kupci.getManager())){
            queryBuilder.append(" AND K.manager = :manager ");
        }
		if(!StringUtils.isBlank(kupci.getNdrzava())){
            queryBuilder.append(" AND UPPER(K.ndrzava) LIKE :ndrzava ");
        }
		if(!StringUtils.isBlank(kupci.getYachtClubId())){
            queryBuilder.append(" AND UPPER(K.yachtClubId) LIKE :yachtClubId ");
        }
		if(!StringUtils.isBlank(kupci.getIdMember())){
            queryBuilder.append(" AND UPPER(K.idMember) LIKE :idMember ");
        }
		if(!StringUtils.isBlank(kupci.getVehicleRegistrationNum())){
            queryBuilder.append(" AND UPPER(K.vehicleRegistrationNum) LIKE :vehicleRegistrationNum ");
        }
		if(!StringUtils.isBlank(kupci.getNDokumenta())){
            queryBuilder.append(" AND UPPER(K.NDokumenta) LIKE :nDokumenta ");
        }
		// Only a true flag restricts the list to active records; false or null leaves inactive
		// ones included.
		if(StringUtils.getBoolFromEngStr(kupci.getAct())) {
			queryBuilder.append(" AND K.act = 'Y' ");
        }
		// The common filter matches member id, first name or surname. The three alternatives are
		// parenthesised so the OR cannot escape the AND chain.
		if(!StringUtils.isBlank(kupci.getCommonFilter())) {
            queryBuilder.append("AND (");
            queryBuilder.append("(UPPER(K.idMember) LIKE :idMember)").append(" OR ");
            queryBuilder.append("(UPPER(K.ime) LIKE :ime)").append(" OR ");
            queryBuilder.append("(UPPER(K.priimek) LIKE :priimek)");
            queryBuilder.append(") ");
        }
		
		// Keeps records that own a berth. With both dates set, an ownership period overlaps the
		// range when it ends on or after "from" and starts before "to". For example, from day 10
		// to day 20 matches a period from day 5 to day 12, but not one starting on day 20.
		if(StringUtils.getBoolFromEngStr(kupci.getBerthOwner())) {
			queryBuilder.append("AND K.id IN (SELECT BO.idLastnika FROM BerthOwner BO "
					+ "WHERE BO.id IS NOT NULL ");
			if(Objects.nonNull(kupci.getBerthOwnerIdPrivez())){
	            queryBuilder.append("AND BO.idPrivez = :berthOwnerIdPrivez ");
	        }
			if(Objects.nonNull(kupci.getBerthOwnerFrom())){
	            queryBuilder.append("AND BO.dateTo >= :berthOwnerFrom ");
	        }
			if(Objects.nonNull(kupci.getBerthOwnerTo())){
	            queryBuilder.append("AND BO.dateFrom < :berthOwnerTo ");
	        }
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Every binding here must mirror a condition added in createQueryStringWithoutSortCondition
	 * under the same test. JPA rejects binding a parameter the query does not contain, and fails
	 * on a declared parameter left unbound.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			Kupci kupci, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(kupci.getId_2() != null){
            query.setParameter("id", kupci.getId_2());
        }
		if(!StringUtils.isBlank(kupci.getSifraDob())){
            query.setParameter("sifraDob", kupci.getSifraDob());
        }
		if(!StringUtils.isBlank(kupci.getDavcnaStevilka())){
            query.setParameter("davcnaStevilka", kupci.getDavcnaStevilka());
        }
		// Most text filters become upper-case prefix patterns, e.g. " smith" becomes "SMITH%".
		if(!StringUtils.isBlank(kupci.getPriimek())){
            query.setParameter("priimek", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getPriimek())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getIme())){
            query.setParameter("kupciIme", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupci.getIme())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getNaslov())){
            query.setParameter("naslov", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getNaslov())).append("%").toString());
        }
		// Email and telex match anywhere in the value, e.g. "gmail" becomes "%GMAIL%".
		if(!StringUtils.isBlank(kupci.getEmail())){
            query.setParameter("email", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getEmail())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getTelex())){
            query.setParameter("telex", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getTelex())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getVrsta())){
            query.setParameter("vrsta", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getVrsta())).append("%").toString());
        }
		if(StringUtils.isNotBlank(kupci.getManager())){
            query.setParameter("manager", kupci.getManager());
        }
		if(!StringUtils.isBlank(kupci.getNdrzava())){
            query.setParameter("ndrzava", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getNdrzava())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getYachtClubId())){
            query.setParameter("yachtClubId", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getYachtClubId())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getIdMember())){
            query.setParameter("idMember", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getIdMember())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getVehicleRegistrationNum())){
            query.setParameter("vehicleRegistrationNum", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getVehicleRegistrationNum())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getNDokumenta())){
            query.setParameter("nDokumenta", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getNDokumenta())).append("%").toString());
        }
		// The common filter binds idMember and priimek, which the separate member id and surname
		// filters also use. Because this binding comes later, when both are filled the
		// contains-pattern from the common filter is the value used.
		if(!StringUtils.isBlank(kupci.getCommonFilter())) {
            query.setParameter("idMember", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getCommonFilter())).append("%").toString());
            query.setParameter("ime", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getCommonFilter())).append("%").toString());
            query.setParameter("priimek", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getCommonFilter())).append("%").toString());
        }
		if(StringUtils.getBoolFromEngStr(kupci.getBerthOwner())) {
			if(Objects.nonNull(kupci.getBerthOwnerIdPrivez())){
	            query.setParameter("berthOwnerIdPrivez", kupci.getBerthOwnerIdPrivez());
	        }
			if(Objects.nonNull(kupci.getBerthOwnerFrom())){
	            query.setParameter("berthOwnerFrom", kupci.getBerthOwnerFrom());
	        }
			if(Objects.nonNull(kupci.getBerthOwnerTo())){
	            query.setParameter("berthOwnerTo", kupci.getBerthOwnerTo());
	        }
		}
		return query;
	}
	
	@Override
	public Long getKupciPlovilaFilterResultsCount(MarinaProxy marinaProxy, VKupciPlovila kupciPlovilaFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPlovilaKupci(kupciPlovilaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPlovilaKupci(marinaProxy, Long.class,
				kupciPlovilaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VKupciPlovila> getKupciPlovilaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKupciPlovila kupciPlovilaFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		String sortCriteria = getVKupciPlovilaSortCriteria(marinaProxy, "V", propertiesSortStates);
		String queryStr = createQueryStringWithoutSortConditionForPlovilaKupci(kupciPlovilaFilterData, false)
				+ sortCriteria;
		TypedQuery<VKupciPlovila> query = setParametersAndReturnQueryForPlovilaKupci(marinaProxy, VKupciPlovila.class,
				kupciPlovilaFilterData, queryStr);
		List<VKupciPlovila> resultList;
		if(startIndex == -1 && count == -1){
            resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// An empty result is returned as the shared immutable empty list, so callers must not add
		// to it.
		if(resultList.isEmpty()) {
			return Collections.emptyList();
		} else {
			return resultList;
		}
	}

	private String createQueryStringWithoutSortConditionForPlovilaKupci(VKupciPlovila kupciPlovilaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			// The count uses distinct view ids to agree with the DISTINCT in the list query, since
			// the OR branches below can match the same row more than once.
			queryBuilder.append("SELECT COUNT(DISTINCT V.kupciPlovilaId) ");
			queryBuilder.append("FROM VKupciPlovila V ");
		}else {
			queryBuilder.append("SELECT DISTINCT(V) ");
			queryBuilder.append("FROM VKupciPlovila V ");
		}
		queryBuilder.append("WHERE V.kupciPlovilaId IS NOT NULL ");
		appendQueryForBoatFields(queryBuilder, kupciPlovilaFilterData);
		appendQueryForOwnerFields(queryBuilder, kupciPlovilaFilterData);
		
		// This is appended after the AND filters. AND binds tighter than OR, so this branch is an
		// alternative of its own: contact persons are included even when they fail the boat
		// filters. The inner alias V belongs to the subquery, and its owner conditions reuse the
		// same named parameters, bound once.
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getContactSearch())) {
			// Also include contact persons of the owners matching the owner filters
			queryBuilder.append(" OR V.idLastnika IN (");		
			queryBuilder.append("SELECT KOL.idOsebe FROM KontOsbLastnik KOL ");
			queryBuilder.append("WHERE KOL.idLastnika IN (");
			queryBuilder.append("SELECT V.idLastnika FROM VKupciPlovila V ");
			queryBuilder.append("WHERE V.idLastnika IS NOT NULL ");
			appendQueryForOwnerFields(queryBuilder, kupciPlovilaFilterData);
			queryBuilder.append(")");
			queryBuilder.append(")");
		}
		
		// With both groups or neither present, no co-owner branch is added. The first branch adds
		// owners who co-own the matching boats; the second adds boats co-owned by the matching
		// owners.
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getCoownerSearch())) {
			// Co-owners are matched only when exactly one of the boat or owner filter groups is used
			if(kupciPlovilaFilterData.isAnyBoatFilterPresentForOwnerVesselSearch() &&
					!kupciPlovilaFilterData.isAnyOwnerFilterPresentForOwnerVesselSearch()) {
				queryBuilder.append(" OR V.idLastnika IN (");
				queryBuilder.append("SELECT KOP.idOsebe FROM KontOsbPlovila KOP ");
				queryBuilder.append("WHERE KOP.coOwner = 'Y' ");
				queryBuilder.append("AND KOP.idPlovila IN (");
				queryBuilder.append("SELECT V.plovilaId FROM VKupciPlovila V ");
				queryBuilder.append("WHERE V.plovilaId IS NOT NULL ");
				appendQueryForBoatFields(queryBuilder, kupciPlovilaFilterData);
				queryBuilder.append(")");
				queryBuilder.append(")");
			} else if(!kupciPlovilaFilterData.isAnyBoatFilterPresentForOwnerVesselSearch() &&
					kupciPlovilaFilterData.isAnyOwnerFilterPresentForOwnerVesselSearch()) {
				queryBuilder.append(" OR V.plovilaId IN (");
				queryBuilder.append("SELECT KOP.idPlovila FROM KontOsbPlovila KOP ");
				queryBuilder.append("WHERE KOP.coOwner = 'Y' ");
				queryBuilder.append("AND KOP.idOsebe IN (");
				queryBuilder.append("SELECT V.idLastnika FROM VKupciPlovila V ");
				queryBuilder.append("WHERE V.idLastnika IS NOT NULL ");
				appendQueryForOwnerFields(queryBuilder, kupciPlovilaFilterData);
				queryBuilder.append(")");
				queryBuilder.append(") ");
			}
		}
		
		// Both subqueries share the single generalSearch parameter. The vessel criteria text comes
		// from the vessel bean and must use the alias P.
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getGeneralSearch())) {
			queryBuilder.append(" AND ");
            queryBuilder.append("(V.idLastnika IN ")
            .append("(SELECT K.id FROM Kupci K WHERE ")
            .append(getOwnerGeneralSearchCriteria("K", "generalSearch")).append("))");
            queryBuilder.append(" OR ");
            queryBuilder.append("(V.plovilaId IN ")
            .append("(SELECT P.id FROM Plovila P WHERE ")
            .append(plovilaEJB.getVesselGeneralSearchCriteria("P", "generalSearch")).append(")) ");
        }
		return queryBuilder.toString();
	}
	
}
