/*
 * Filters and counts rows of the VKupciEmail view for paged display. Both public methods build a
 * JPQL string from the same filter object, then bind parameters to it, so the clause builder and
 * the parameter binder must agree field by field: a clause appended without its parameter bound,
 * or a parameter bound without its clause, makes the query fail. The count variant selects
 * COUNT(VK) and adds no sorting. The list variant appends sort criteria and optionally pages the
 * result. Text filters are matched in upper case, as a prefix or as a substring depending on the
 * field.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mm.util.QueryUtils;

@Stateless
@LocalBean
public class OwnerEmailEJB implements OwnerEmailEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@Override
	public Long getVKupciEmailFilterResultsCount(Locale locale, VKupciEmail kupciEmailFilterData) {
		// Passing true builds the COUNT form, so the same filters yield the total row count for
		// the pager.
		String queryStr = createQueryStringWithoutSortConditionForVKupciEmail(locale, kupciEmailFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVKupciEmail(locale, Long.class, kupciEmailFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VKupciEmail> getVKupciEmailFilterResultList(Locale locale, int startIndex, int count, 
			VKupciEmail kupciEmailFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Sort criteria are built from alias VK, the field name "id" and the caller's ordered sort
		// map, and are appended after the WHERE conditions, so the builder must not end with
		// anything that would conflict with an ORDER BY.
		String sortCriteria = QueryUtils.createSortCriteria("VK", "id", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForVKupciEmail(locale, kupciEmailFilterData, false) + sortCriteria;
		TypedQuery<VKupciEmail> query = setParametersAndReturnQueryForVKupciEmail(locale, VKupciEmail.class, kupciEmailFilterData, queryStr);
		// Both values at -1 mean no paging and return every matching row; any other combination is
		// passed straight to setFirstResult and setMaxResults.
		if (startIndex ==-1 && count==-1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForVKupciEmail(Locale locale, VKupciEmail kupciEmailFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(VK) FROM VKupciEmail VK ");
		} else{
			queryBuilder.append("SELECT VK FROM VKupciEmail VK ");
		}
			// This always-true condition lets every later filter begin with AND, whichever of them
			// are present.
			queryBuilder.append("WHERE VK.id IS NOT NULL ");
		if(Objects.nonNull(kupciEmailFilterData.getEmailNnlocationId())){
			// When the locationCanBeEmpty flag is set, rows with no location also match. For
			// example, filtering on location 5 then returns rows for location 5 and rows with a
			// null location.
			if(Utils.getPrimitiveFromBoolean(kupciEmailFilterData.getLocationCanBeEmpty())){
				queryBuilder.append("AND (VK.emailNnlocationId IS NULL OR VK.emailNnlocationId = :emailNnlocationId) ");
			}else{
				queryBuilder.append("AND VK.emailNnlocationId = :emailNnlocationId ");
			}
		}
		if(kupciEmailFilterData.getEmailDatumPosiljanjaOd() != null){
			// The column is truncated to a day, and both bound parameters are passed as start of
			// day, so both bounds are inclusive whole days: the range from day D to day D returns
			// every email sent on day D.
			queryBuilder.append("AND TRUNC(VK.emailDatumPosiljanja) >= :datumPosiljanjaOd ");
		}
		if(kupciEmailFilterData.getEmailDatumPosiljanjaDo() != null){
			queryBuilder.append("AND TRUNC(VK.emailDatumPosiljanja) <= :datumPosiljanjaDo ");
		}
		if(kupciEmailFilterData.getKupciId() != null){
			queryBuilder.append("AND VK.kupciId = :kupciId ");
		}
		if(!StringUtils.isBlank(kupciEmailFilterData.getKupciIdMember())){
			// This is a prefix match. The parameter is uppercased with the default toUpperCase and
			// is not trimmed, so "ab" matches "ABC12" but not "XAB".
			queryBuilder.append("AND UPPER(VK.kupciIdMember) LIKE :kupciIdMember ");
		}
		if(!StringUtils.isBlank(kupciEmailFilterData.getKupciPriimek())){
			queryBuilder.append("AND UPPER(VK.kupciPriimek) LIKE :kupciPriimek ");
		}
		if(!StringUtils.isBlank(kupciEmailFilterData.getKupciIme())){
			queryBuilder.append("AND UPPER(VK.kupciIme) LIKE :kupciIme ");
		}
		if(StringUtils.isNotBlank(kupciEmailFilterData.getKupciManager())){
			queryBuilder.append("AND VK.kupciManager = :kupciManager ");
		}
		if(StringUtils.isNotBlank(kupciEmailFilterData.getKupciVrsta())){
			queryBuilder.append("AND VK.kupciVrsta = :kupciVrsta ");
		}
		if(!StringUtils.isBlank(kupciEmailFilterData.getEmailZadeva())){
			// Subject, body and sender are substring matches, because the bound value is trimmed,
			// uppercased for the given locale and wrapped in % on both sides.
			queryBuilder.append("AND UPPER(VK.emailZadeva) LIKE :emailZadeva ");
		}
		if(!StringUtils.isBlank(kupciEmailFilterData.getEmailTekst())){
			queryBuilder.append("AND UPPER(VK.emailTekst) LIKE :emailTekst ");
		}
		if(kupciEmailFilterData.getEmailStatus() != null){
			queryBuilder.append("AND VK.emailStatus = :emailStatus ");
		}
		if(!StringUtils.isBlank(kupciEmailFilterData.getEmailPosiljatelj())){
			queryBuilder.append("AND UPPER(VK.emailPosiljatelj) LIKE :emailPosiljatelj ");
		}
		if(!StringUtils.isBlank(kupciEmailFilterData.getEmailPrebrano())){
			queryBuilder.append("AND VK.emailPrebrano = :emailPrebrano ");
		}
		if(!StringUtils.isBlank(kupciEmailFilterData.getLastnikObvescen())){
			// If the filter equals the NO value (compared trimmed and uppercased), rows with a
			// null flag also count as not notified; any other value needs an exact uppercase
			// match.
			if(StringUtils.areTrimmedUpperStrEql(kupciEmailFilterData.getLastnikObvescen(), YesNoKey.NO.sloVal())) {
				queryBuilder.append("AND (UPPER(VK.lastnikObvescen) = :lastnikObvescen OR VK.lastnikObvescen IS NULL) ");
			} else {
				queryBuilder.append("AND UPPER(VK.lastnikObvescen) = :lastnikObvescen ");
			}
		}
		if(Utils.getPrimitiveFromBoolean(kupciEmailFilterData.getExcludeConfidential())){
			// Emails flagged confidential with 'N', or not flagged at all, are kept; any other
			// flag value is excluded.
			queryBuilder.append("AND (VK.emailConfidential IS NULL OR VK.emailConfidential = 'N') ");
		}
		if (StringUtils.isNotBlank(kupciEmailFilterData.getBoatName())) {
			// Keeps emails of owners who have at least one active boat whose uppercased name
			// starts with the given text.
			queryBuilder.append("AND VK.kupciId IN "
					+ "(SELECT P.idLastnika FROM Plovila P WHERE UPPER(P.ime) LIKE :boatName AND P.act = 'Y') ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Each condition here must mirror the one in the builder above. For example, kupciManager uses
	 * isNotBlank in both places, so a blank manager string adds neither the clause nor the
	 * parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForVKupciEmail(Locale locale, Class<T> targetClass, VKupciEmail filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(filterData.getEmailNnlocationId())){
			query.setParameter("emailNnlocationId", filterData.getEmailNnlocationId());
		}
		if(filterData.getEmailDatumPosiljanjaOd() != null){
			// Only the date part matters, because the query compares it with the truncated send
			// date.
			query.setParameter("datumPosiljanjaOd", filterData.getEmailDatumPosiljanjaOd().atStartOfDay());
		}	
		if(filterData.getEmailDatumPosiljanjaDo() != null){
			query.setParameter("datumPosiljanjaDo", filterData.getEmailDatumPosiljanjaDo().atStartOfDay());
		}
		if(filterData.getKupciId() != null){
			query.setParameter("kupciId", filterData.getKupciId());
		}
		if(!StringUtils.isBlank(filterData.getKupciIdMember())){
			query.setParameter("kupciIdMember", filterData.getKupciIdMember().toUpperCase() + "%");
		}
		if(!StringUtils.isBlank(filterData.getKupciPriimek())){
			query.setParameter("kupciPriimek", filterData.getKupciPriimek().toUpperCase() + "%");
		}
		if(!StringUtils.isBlank(filterData.getKupciIme())){
			query.setParameter("kupciIme", filterData.getKupciIme().toUpperCase() + "%");
		}
		if(StringUtils.isNotBlank(filterData.getKupciManager())){
			query.setParameter("kupciManager", filterData.getKupciManager());
		}
		if(StringUtils.isNotBlank(filterData.getKupciVrsta())){
			query.setParameter("kupciVrsta", filterData.getKupciVrsta());
		}
		if(!StringUtils.isBlank(filterData.getEmailZadeva())){
			query.setParameter("emailZadeva", "%" + StringUtils.trimAndSetToUpperCase(locale, filterData.getEmailZadeva()) + "%");
		}
		if(!StringUtils.isBlank(filterData.getEmailTekst())){
			query.setParameter("emailTekst", "%" + StringUtils.trimAndSetToUpperCase(locale, filterData.getEmailTekst()) + "%");
		}
		if(filterData.getEmailStatus() != null){
			// The status code is mapped before binding rather than passed through as is.
			query.setParameter("emailStatus", getEmailStatusFromFilterData(filterData));
		}
		if(!StringUtils.isBlank(filterData.getEmailPosiljatelj())){
			query.setParameter("emailPosiljatelj", "%" + StringUtils.trimAndSetToUpperCase(locale, filterData.getEmailPosiljatelj()) + "%");
		}
		if(!StringUtils.isBlank(filterData.getEmailPrebrano())){
			query.setParameter("emailPrebrano", filterData.getEmailPrebrano());
		}
		if(!StringUtils.isBlank(filterData.getLastnikObvescen())){
			query.setParameter("lastnikObvescen", StringUtils.trimAndSetToUpperCase(locale, filterData.getLastnikObvescen()));
		}
		if (StringUtils.isNotBlank(filterData.getBoatName())) {
			query.setParameter("boatName", StringUtils.trimAndSetToUpperCase(locale, filterData.getBoatName()) + "%");
		}
		
		return query;
	}
	
	/**
	 * An unrecognised code maps to the UNKNOWN status code, so the filter matches unknown-status
	 * rows instead of failing. When the reverse flag is set, the status is swapped through
	 * getReversedStatus before its code is returned.
	 */
	private Long getEmailStatusFromFilterData(VKupciEmail filterData) {
		NnemailStatus.EmailStatus currentStatus = NnemailStatus.EmailStatus.fromCode(filterData.getEmailStatus());
		if (currentStatus == null) {
			return NnemailStatus.EmailStatus.UNKNOWN.getCode();
		} else if (filterData.isReverseSendAndReceiveStatus()) {
			return NnemailStatus.EmailStatus.getReversedStatus(currentStatus).getCode();
		} else {
			return currentStatus.getCode();
		}
	}
	
}
