/*
 * Stores and queries taxpayer periods for owners (Taxpayer rows) and answers whether an owner is a
 * taxpayer on a date. Inserts and updates stamp the acting user and the current time before
 * handing the entity to the shared utility bean, and deletion only sets a DELETED status. Filtered
 * listing builds one JPQL string with optional conditions and binds the matching parameters. It
 * then fetches a page of ids and loads the view rows for those ids in the same sort order. The
 * taxpayer test prefers a valid Taxpayer entry and falls back to the owner's own flag only when
 * none exists.
 */
package si.galsavo.mm.ejb.kupci;

import java.time.LocalDate;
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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nntaxpayer;
import si.galsavo.mm.entities.Taxpayer;
import si.galsavo.mm.entities.VTaxpayer;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class TaxpayerEJB implements TaxpayerEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertTaxpayer(MarinaProxy marinaProxy, Taxpayer taxpayer) {
		taxpayer.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		taxpayer.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, taxpayer);
		return taxpayer.getId();
	}

	@Override
	public void updateTaxpayer(MarinaProxy marinaProxy, Taxpayer taxpayer) {
		taxpayer.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		taxpayer.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, taxpayer);
	}
	
	@Override
	public void markTaxpayerAsDeleted(MarinaProxy marinaProxy, Long id) {
		Taxpayer taxpayer = utilsEJB.findEntity(Taxpayer.class, id);
		// An unknown id is ignored silently, with no error raised.
		if(taxpayer == null) {
			return;
		}
		// This is a soft delete: the row stays and only its status code changes, and the update
		// path also stamps who changed it and when.
		taxpayer.setStatus(Taxpayer.Status.DELETED.getCode());
		updateTaxpayer(marinaProxy, taxpayer);
	}
	
	@Override
	public Long getTaxpayerFilterResultsCount(MarinaProxy marinaProxy, VTaxpayer taxpayerFilterData) {
		// Uses the same condition builder as the list query, in COUNT mode, so the count and the
		// pages agree on one filter.
		String queryStr = createQueryStringWithoutSortConditionForTaxpayer(taxpayerFilterData, true);
		
		TypedQuery<Long> query = setParametersAndReturnQueryForTaxpayer(marinaProxy, Long.class,
				taxpayerFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VTaxpayer> getTaxpayerFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VTaxpayer taxpayerFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The alias "V" must match the alias used in both query strings below.
		String sortCriteria = getTaxpayerSortCriteria(marinaProxy, "V", propertiesSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForTaxpayer(taxpayerFilterData, false) + sortCriteria;
		
		TypedQuery<Long> queryId = setParametersAndReturnQueryForTaxpayer(marinaProxy, Long.class, 
				taxpayerFilterData, queryIdStr);
		List<Long> idList;
		// Passing -1 for both start and count returns every matching id; any other pair pages the
		// id query.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// An empty id list returns early, so the IN query below never runs with no values.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The sort is applied again because an IN lookup returns rows in no fixed order; without
		// it the page would lose the order in which its ids were fetched.
		String queryObjectStr = new StringBuilder(" SELECT V FROM VTaxpayer V WHERE V.id IN :idList ")
				.append(sortCriteria).toString();
		
		TypedQuery<VTaxpayer> queryObject = em.createQuery(queryObjectStr, VTaxpayer.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForTaxpayer(VTaxpayer taxpayerFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VTaxpayer V ");
		} else {
			queryBuilder.append("SELECT V.id FROM VTaxpayer V ");
		}
		// An always-true condition on the id lets every optional filter below begin with AND.
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		if(taxpayerFilterData.getIdLastnika() != null) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		// A blank type means no type filter; the same test guards the parameter binding below.
		if(!StringUtils.isBlank(taxpayerFilterData.getType())) {
			queryBuilder.append("AND V.type = :type ");
		}
		if(taxpayerFilterData.getStatus() != null) {
			queryBuilder.append("AND V.status = :status ");
		}
		
		return queryBuilder.toString();
	}
	
    /**
     * Binds each parameter under exactly the same test that added its placeholder to the string. A
     * parameter bound without its placeholder, or a placeholder left unbound, makes JPA fail, so
     * this method and the builder above must change together.
     */
    private <T> TypedQuery<T> setParametersAndReturnQueryForTaxpayer(MarinaProxy marinaProxy, Class<T> targetClass, 
			VTaxpayer taxpayerFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if(taxpayerFilterData.getIdLastnika() != null) {
			query.setParameter("idLastnika", taxpayerFilterData.getIdLastnika());
		}
		if(!StringUtils.isBlank(taxpayerFilterData.getType())) {
			query.setParameter("type", taxpayerFilterData.getType());
		}
		if(taxpayerFilterData.getStatus() != null) {
			query.setParameter("status", taxpayerFilterData.getStatus());
		}
		
		return query;
	}
    
    private String getTaxpayerSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, a default map holding dateFrom with flag false is used; the
		// "id" argument is passed in both branches.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
    
    @Override
	public void checkAndInsertOrUpdateTaxpayer(MarinaProxy marinaProxy, Taxpayer taxpayer) throws CheckException {
    	// Validation runs first, so a CheckException leaves the entity unsaved; after that, a null
    	// id selects insert and any other id selects update.
    	checkTaxpayer(marinaProxy, taxpayer);
    	if(taxpayer.getId() == null) {
    		insertTaxpayer(marinaProxy, taxpayer);
    	} else {
    		updateTaxpayer(marinaProxy, taxpayer);
    	}
	}
	
	/**
	 * Fields are checked in the order owner, type, date from, date to, and the first missing one
	 * produces the translated error. For example, an entry with an owner set but a null type
	 * reports TYPE_NS.
	 */
	public void checkTaxpayer(MarinaProxy marinaProxy, Taxpayer taxpayer) throws CheckException {
		if(taxpayer.getIdLastnika() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if(taxpayer.getType() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if(taxpayer.getDateFrom() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if(taxpayer.getDateTo() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
	}
    
	@Override
	public List<Nntaxpayer> getAllActiveNntaxpayer() {
		TypedQuery<Nntaxpayer> query = em.createNamedQuery("Nntaxpayer.getAllActive", Nntaxpayer.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nntaxpayer> getAllActiveNntaxpayerWithoutNoValue() {
		TypedQuery<Nntaxpayer> query = em.createNamedQuery("Nntaxpayer.getAllActiveWithoutNo", Nntaxpayer.class);
		return query.getResultList();
	}
	
	@Override
	public Taxpayer getFirstValidTaxpayerEntryForOwnerByType(Long idLastnika, Nntaxpayer.Type type) {
		// Validity is judged on the current database date, and the first row of the named query
		// wins, so that query's ordering decides which entry is returned.
		List<Taxpayer> taxpayerList = getAllValidTaxpayerEntriesForOwnerByTypeAndDate(idLastnika, type, utilsEJB.getCurrentDBLocalDate());
		return Utils.isNullOrEmpty(taxpayerList) ? null : taxpayerList.get(0);
	}
	
	private List<Taxpayer> getAllValidTaxpayerEntriesForOwnerByTypeAndDate(Long idLastnika, Nntaxpayer.Type type, LocalDate date) {
		TypedQuery<Taxpayer> query = em.createNamedQuery("Taxpayer.getAllActiveByIdLastnikaAndTypeAndDate", Taxpayer.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("type", type.getCode());
		query.setParameter("date", date);
		return query.getResultList();
	}
	
	private Taxpayer getFirstValidTaxpayerEntryForOwnerByDate(Long idLastnika, LocalDate date) {
		// A null owner or date returns null without querying.
		if (Objects.isNull(idLastnika) || Objects.isNull(date)) {
			return null;
		}
		List<Taxpayer> taxpayerList = getAllValidTaxpayerEntriesForOwnerByDate(idLastnika, date);
		return Utils.isNullOrEmpty(taxpayerList) ? null : taxpayerList.get(0);
	}
	
	private List<Taxpayer> getAllValidTaxpayerEntriesForOwnerByDate(Long idLastnika, LocalDate date) {
		TypedQuery<Taxpayer> query = em.createNamedQuery("Taxpayer.getAllActiveByIdLastnikaAndDate", Taxpayer.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("date", date);
		return query.getResultList();
	}

	@Override
	public boolean isOwnerTaxpayerOnDate(Long idLastnika, LocalDate date) {
		Taxpayer taxpayer = getFirstValidTaxpayerEntryForOwnerByDate(idLastnika, date);
		if (Objects.nonNull(taxpayer)) {
			// A found entry decides on its own. A non-blank type that differs from the NO key's
			// sloVal() counts as a taxpayer, while a blank type or that NO value returns false
			// even if the owner's own flag is set.
			if (StringUtils.isNotBlank(taxpayer.getType())
					&& !StringUtils.areTrimmedUpperStrEql(taxpayer.getType(), YesNoKey.NO.sloVal())) {
				return true;
			} else {
				return false;
			}
		} else {
			// The Kupci taxpayer flag decides only when no valid entry exists on the date.
			Kupci kupci = utilsEJB.findEntity(Kupci.class, idLastnika);
			if (Objects.nonNull(kupci) && kupci.isTaxPayer()) { 
				return true;
			}
		}
		return false;
	}
}
