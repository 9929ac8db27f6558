/*
 * Filters, counts and pages statement rows from the VSaldkontIzpisek view, marks one statement as
 * read by its owner, and publishes the printed documents of statements. The count and list queries
 * share one builder for the JPQL text and one binder for its parameters. Both test the same filter
 * fields, so each placeholder written into the query also gets a value. The list is fetched in two
 * steps: first a sorted, paged list of ids, then the full rows for those ids. The two write
 * methods only change managed entities, so their changes reach the database when the container
 * transaction commits.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.SaldkontIzpisek;
import si.galsavo.mm.entities.VSaldkontIzpisek;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SaldkontIzpiskiEJB implements SaldkontIzpiskiEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	
	@Override
	public Long getSaldkontIzpisekFilterResultsCount(MarinaProxy marinaProxy, 
			VSaldkontIzpisek saldkontIzpisekFilterData) {
		// The count uses the same filter conditions as the list but has no sort, so it returns the
		// total number of matching rows for the pager.
		String queryStr = createQueryStringWithoutSortCondition(saldkontIzpisekFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, saldkontIzpisekFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VSaldkontIzpisek> getSaldkontIzpisekFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VSaldkontIzpisek saldkontIzpisekFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause is built once with alias S and appended to both queries below, so the
		// final rows keep the order used to cut the page.
		String sortCriteria = QueryUtils.createSortCriteria("S", "siIdSaldkontIzpisek", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortCondition(saldkontIzpisekFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, saldkontIzpisekFilterData, queryIdStr);
		List<Long> idList;
		// The pair -1/-1 loads every matching id; otherwise, for example, startIndex 20 and count
		// 10 returns the 21st to 30th ids in sort order.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// With no ids the second query is skipped entirely.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// IN does not keep the order of idList, so the sort clause is applied again here.
		String queryObjectStr = " SELECT S FROM VSaldkontIzpisek S WHERE S.siIdSaldkontIzpisek IN :idList ".concat(sortCriteria);
		TypedQuery<VSaldkontIzpisek> queryObject = em.createQuery(queryObjectStr, VSaldkontIzpisek.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * The count flag chooses between COUNT(S) and the id column; the WHERE part is the same for
	 * both.
	 */
	private String createQueryStringWithoutSortCondition(VSaldkontIzpisek saldkontIzpisekFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(S) FROM VSaldkontIzpisek S");
		} else {
			queryBuilder.append("SELECT S.siIdSaldkontIzpisek FROM VSaldkontIzpisek S");
		}
		// This condition lets every optional filter below start with AND, whichever ones are
		// present.
		queryBuilder.append(" WHERE S.siIdSaldkontIzpisek IS NOT NULL ");
		if (saldkontIzpisekFilterData.getSiIdKupca() != null) {
			queryBuilder.append(" AND S.siIdKupca = :siIdKupca ");
		}
		// Together with the next check this keeps statements whose period overlaps the filter
		// window. Both comparisons are strict, so a statement ending exactly on dateFromFilter is
		// left out.
		if (saldkontIzpisekFilterData.getDateFromFilter() != null) {
			queryBuilder.append(" AND S.siDateTo > :dateFromFilter ");
		}
		if (saldkontIzpisekFilterData.getDateToFilter() != null) {
			queryBuilder.append(" AND S.siDateFrom < :dateToFilter ");
		}
		if (!StringUtils.isBlank(saldkontIzpisekFilterData.getSiLastnikObvescen())) {
			// The filter value is compared trimmed and upper-cased. When it equals the "no" value,
			// rows with a null flag also count as not notified.
			if(StringUtils.areTrimmedUpperStrEql(saldkontIzpisekFilterData.getSiLastnikObvescen(), YesNoKey.NO.sloVal())) {
				queryBuilder.append("AND (UPPER(S.siLastnikObvescen) = :siLastnikObvescen OR S.siLastnikObvescen IS NULL) ");
			} else {
				queryBuilder.append("AND UPPER(S.siLastnikObvescen) = :siLastnikObvescen ");
			}
		}
		if (!StringUtils.isBlank(saldkontIzpisekFilterData.getPrintDokObjavi())) {
			queryBuilder.append("AND S.printDokObjavi = :printDokObjavi ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds only the parameters whose conditions the builder wrote. If the two methods check
	 * different conditions, a placeholder is left unbound or an unknown name is set, and the query
	 * fails.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VSaldkontIzpisek saldkontIzpisekFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (saldkontIzpisekFilterData.getSiIdKupca() != null) {
			query.setParameter("siIdKupca", saldkontIzpisekFilterData.getSiIdKupca());
		}
		if (saldkontIzpisekFilterData.getDateFromFilter() != null) {
			query.setParameter("dateFromFilter", saldkontIzpisekFilterData.getDateFromFilter());
		}
		if (saldkontIzpisekFilterData.getDateToFilter() != null) {
			query.setParameter("dateToFilter", saldkontIzpisekFilterData.getDateToFilter());
		}
		if (!StringUtils.isBlank(saldkontIzpisekFilterData.getSiLastnikObvescen())) {
			// The value is trimmed and upper-cased with the proxy's locale so it matches
			// UPPER(S.siLastnikObvescen) in the query.
			query.setParameter("siLastnikObvescen", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontIzpisekFilterData.getSiLastnikObvescen()));
		}
		if (!StringUtils.isBlank(saldkontIzpisekFilterData.getPrintDokObjavi())) {
			query.setParameter("printDokObjavi", saldkontIzpisekFilterData.getPrintDokObjavi());
		}
		return query;
	}
	
	@Override
	public void markInvoiceExtractAsReadByOwner(Long idSaldkontIzpisek) {
		// An unknown id returns quietly without an error.
		SaldkontIzpisek saldkontIzpisek = em.find(SaldkontIzpisek.class, idSaldkontIzpisek);
		if(saldkontIzpisek == null) {
			return;
		}
		// The entity is managed, so this change is written at commit with no explicit merge.
		saldkontIzpisek.setLastnikObvescen(YesNoKey.YES.sloVal());
	}

	@Override
	public boolean publishIzpisek(MarinaProxy marinaProxy, Date dateTo, Long idSaldkontIzpisek) throws CheckException
	{
		List<SaldkontIzpisek> izpiski=null;
		
		// A non-zero id takes precedence over the date, which is converted to a LocalDate. With
		// neither, a CheckException is thrown.
		if(!NumberUtils.isEmptyOrZero(idSaldkontIzpisek))
			izpiski=em.createNamedQuery("SaldkontIzpisek.getIzpiskiOnId", SaldkontIzpisek.class).setParameter("id", idSaldkontIzpisek).getResultList();
		else if(dateTo != null)
			izpiski=em.createNamedQuery("SaldkontIzpisek.getIzpiskiOnDate", SaldkontIzpisek.class).setParameter("date", DateUtils.convertDateToLocalDate(dateTo)).getResultList();
		else
			throw new CheckException("Internal error: PublishIzpisek input parameters are all null");
				
		for(SaldkontIzpisek izpisek:izpiski)
		{
			// Each statement's printed document is looked up by module IZPISEK and the statement
			// id as text. When one is found, it is flagged to be published.
			TypedQuery<PrintDok> qDok=em.createNamedQuery("PrintDok.getByModulAndReferenca", PrintDok.class);
			
			qDok.setParameter("modul", "IZPISEK");
			qDok.setParameter("referenca", izpisek.getIdSaldkontIzpisek().toString());
			
			PrintDok pd=QueryUtils.getSingleResultOrNull(qDok);
			
			if(pd!=null)
				pd.setObjavi("Y");
		}
		
		// Returns true whenever no exception was thrown, even if no statement or document matched.
		return true;
	}
	
}
