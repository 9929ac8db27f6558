package si.galsavo.mm.ejb.service;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless service that queries the VStoritve view with optional filter fields and returns
 * MStoritve results.
 */
@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {

	@PersistenceContext
	private EntityManager em;

	/**
	 * Builds the JPQL text for VStoritve from whichever fields of the filter are set. A non-blank
	 * queryStartStr replaces the SELECT part, and count only matters when it is blank. Every
	 * clause here must be added under the same guard as its parameter in
	 * setParametersAndReturnQuery, because JPA fails on a named parameter that is left unbound or
	 * is not in the query.
	 */
	private String createQueryStringWithoutSortCondition(VStoritve storitveFilterData, String queryStartStr, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(!StringUtils.isBlank(queryStartStr)) {
			queryBuilder.append(queryStartStr);
		} else if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VStoritve V ");
		} else {
			queryBuilder.append("SELECT V FROM VStoritve V ");
		}
		// This condition lets every later clause start with AND, whichever filters are present.
		queryBuilder.append(" WHERE V.idStoritve IS NOT NULL ");
		if(storitveFilterData.getIdDn() != null) {
			queryBuilder.append("AND V.idDn = :idDn ");
		}
		// The owner guard is repeated in the binding method and must stay identical to it.
		if(storitveFilterData.getIdLastnika() != null && !Utils.getPrimitiveFromBoolean(storitveFilterData.getDoNotfilterByOwner())) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		if(storitveFilterData.getIdPlovila() != null) {
			queryBuilder.append("AND V.idPlovila = :idPlovila ");
		}
		if(storitveFilterData.getIdVps() != null) {
			queryBuilder.append("AND V.idVps = :idVps ");
		}
		if(storitveFilterData.getIdRezervacijeCharter() != null) {
			queryBuilder.append("AND V.idRezervacijeCharter = :idRezervacijeCharter ");
		}
		if(storitveFilterData.getNnlocationId() != null) {
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if(storitveFilterData.getNcard() != null) {
			queryBuilder.append("AND V.ncard = :ncard ");
		}
		if(storitveFilterData.getIdFbOrder() != null) {
			queryBuilder.append("AND V.idFbOrder = :idFbOrder ");
		}
		if(storitveFilterData.getIdBatch() != null) {
			queryBuilder.append("AND V.idBatch = :idBatch ");
		}
		if(storitveFilterData.getIdImportBatch() != null) {
			queryBuilder.append("AND V.idImportBatch = :idImportBatch ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getStoritev())) {
			queryBuilder.append("AND V.storitev = :storitev ");
		}
		if(Objects.nonNull(storitveFilterData.getDatumOdFromFilter())) {
			queryBuilder.append("AND V.datumOd >= :datumOdFromFilter ");	
		}		
		if(Objects.nonNull(storitveFilterData.getDatumOdToFilter())) {
			queryBuilder.append("AND V.datumOd <= :datumOdToFilter ");	
		}		
		if(storitveFilterData.getDateFromFilter() != null) {
			// In separate mode, a row with an empty datumDo passes only if it starts on or after
			// dateFromFilter. Otherwise open-ended rows always pass and closed rows must end on or
			// after it.
			if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterServicesWithFilledAndEmptyEndDatesSeparately())) {
				queryBuilder.append("AND ( (V.datumDo IS NULL AND V.datumOd >= :dateFromFilter) ");
				queryBuilder.append(" OR ");
				queryBuilder.append("(V.datumDo IS NOT NULL AND V.datumDo >= :dateFromFilter) ) ");
			} else {
				queryBuilder.append("AND (V.datumDo IS NULL OR V.datumDo >= :dateFromFilter) ");
			}
		}
		if(storitveFilterData.getDateToFilter() != null) {
			if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterServicesWithFilledAndEmptyEndDatesSeparately())) {
				queryBuilder.append("AND ( (V.datumDo IS NULL AND V.datumOd <= :dateToFilter) ");
				queryBuilder.append(" OR ");
				queryBuilder.append("(V.datumDo IS NOT NULL AND V.datumOd <= :dateToFilter) ) ");
			} else {
				queryBuilder.append("AND V.datumOd <= :dateToFilter ");
			}
			// This reuses :dateToFilter, so it only applies when dateToFilter is set.
			if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterForInvoiceGenerator())) {
				queryBuilder.append("AND (V.calculatedTo IS NULL OR V.calculatedTo <= :dateToFilter) ");
			}
		}
		if(storitveFilterData.getDatumOd() != null) {
			queryBuilder.append("AND V.datumOd = :datumOd ");
		}
		if(storitveFilterData.getDatumDo() != null) {
			queryBuilder.append("AND V.datumDo = :datumDo ");
		}
		if(!StringUtils.isBlank(storitveFilterData.getVrsta())) {
			// With one value the match is an exact equality. With several values, "A,B" is bound
			// as the list [A, B], which is not trimmed or uppercased, against UPPER(V.vrsta).
			String[] vrstaSplitted = storitveFilterData.getVrsta().split(",");
			if(vrstaSplitted.length == 1) {
				queryBuilder.append("AND V.vrsta = :vrsta ");
			} else {
				queryBuilder.append("AND UPPER(V.vrsta) IN :vrstaList ");
			}
		}
		// A false or unset flag adds no filter at all. It does not exclude rows with auto 'D'.
		if(StringUtils.getBoolFromSloStr(storitveFilterData.getAuto())) {
			queryBuilder.append("AND V.auto = 'D' ");
		}
		// This shares :vrstaList with the multi-value vrsta clause. If both are set, the binding
		// from getmStoritveVrstaList is made last, so it serves both clauses.
		if(!Utils.isNullOrEmpty(storitveFilterData.getmStoritveVrstaList())) {
			queryBuilder.append("AND V.vrsta IN :vrstaList ");
		}
		if(Objects.nonNull(storitveFilterData.getComplete())) {
			queryBuilder.append("AND V.complete = :complete ");
		}
		if (storitveFilterData.getNnstomarFilter() != null) {
			queryBuilder.append("AND V.nnstomarFilter = :nnstomarFilter ");
		}
		if(StringUtils.getBoolFromEngStr(storitveFilterData.getNnstomarDepartureCheck())) {
			queryBuilder.append("AND V.nnstomarDepartureCheck = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(storitveFilterData.getNnstomarWorkers())) {
			queryBuilder.append("AND V.nnstomarWorkers = 'Y' ");
		}
		if(!StringUtils.isBlank(storitveFilterData.getServiceWorkType())) {
			queryBuilder.append("AND V.storitev IN (SELECT ST.serviceCode FROM ServiceWorkType ST WHERE ST.workTypeCode = :serviceWorkType) ");
		}
		if(!StringUtils.isBlank(storitveFilterData.getPlovilaIme())) {
			queryBuilder.append("AND UPPER(V.plovilaIme) LIKE :plovilaIme ");
		}
		if(!StringUtils.isBlank(storitveFilterData.getOwnerFilter())) {
			queryBuilder.append("AND ( UPPER(V.kupciIme) LIKE :ownerFilter OR UPPER(V.kupciPriimek) LIKE :ownerFilter ) ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getKupciManager())) {
			queryBuilder.append("AND V.kupciManager = :kupciManager ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getKupciVrsta())) {
			// This matches either the type on the view row or any KupciVrsta entry recorded for
			// the owner.
			queryBuilder.append(" AND (V.kupciVrsta = :kupciVrsta OR ");
			queryBuilder.append(":kupciVrsta IN (SELECT KV.vrsta FROM KupciVrsta KV WHERE KV.idKupca = V.idLastnika)) ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getBoatCoowner())) {
			queryBuilder.append("AND V.idPlovila IN ( ");
			queryBuilder.append("SELECT KOP.idPlovila FROM KontOsbPlovila KOP WHERE KOP.coOwner = 'Y' AND KOP.idOsebe IN (");
			queryBuilder.append("SELECT K.id FROM Kupci K WHERE K.act = 'Y' AND UPPER(K.priimek) LIKE :boatCoowner) ");
			queryBuilder.append(") ");
		}
		if(storitveFilterData.getmStoritveInvoiced() != null) {
			if(storitveFilterData.getmStoritveInvoiced()) {
				// Only an explicit TRUE hides rows whose NRacuna is 'STORNO'. Null or false keeps
				// them.
				if(Objects.nonNull(storitveFilterData.getmStoritveHideCancelled()) && storitveFilterData.getmStoritveHideCancelled()) {
					queryBuilder.append("AND V.NRacuna IS NOT NULL  AND V.NRacuna <> 'STORNO'");
				} else {
					queryBuilder.append("AND V.NRacuna IS NOT NULL ");
				}
			} else {
				queryBuilder.append("AND V.NRacuna IS NULL ");
			}
		}
		if(storitveFilterData.getmStoritveInvoicedAndNotReversed() != null) {
			if(storitveFilterData.getmStoritveInvoicedAndNotReversed()) {
				queryBuilder.append("AND (V.NRacuna IS NOT NULL AND V.NRacuna <> 'STORNO') ");
			} else {
				queryBuilder.append("AND V.NRacuna IS NULL ");
			}
		}
		// Any non-null value, false included, adds this condition.
		if(storitveFilterData.getmStoritveNotReversed() != null) {
			queryBuilder.append("AND (V.NRacuna IS NULL OR V.NRacuna <> 'STORNO') ");	
		}
		// Excludes services that appear in RacunData rows linked to a Saldkont with vrstaRacuna
		// 'DOB'.
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getNotReversedByCreditNote())) {
			queryBuilder.append("AND V.idStoritve NOT IN (");
			queryBuilder.append("SELECT RD.idStoritve FROM RacunData RD WHERE RD.idStoritve = V.idStoritve AND RD.idSaldkont IN (");
			queryBuilder.append("SELECT S.idSaldkont FROM Saldkont S WHERE S.vrstaRacuna = 'DOB'");
			queryBuilder.append(")) ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaType())) {
			queryBuilder.append("AND V.mDeNaType = :mDeNaType ");	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaConfirmed())) {
			queryBuilder.append("AND V.mDeNaConfirmed = :mDeNaConfirmed ");	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaStatus())) {
			queryBuilder.append("AND V.mDeNaStatus = :mDeNaStatus ");	
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getmDeNaStatusIncludeList())) {
			queryBuilder.append("AND (V.mDeNaStatus IS NULL OR UPPER(V.mDeNaStatus) IN :mDeNaStatusIncludeList) ");
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getmDeNaStatusExcludeList())) {
			queryBuilder.append("AND (V.mDeNaStatus IS NULL OR UPPER(V.mDeNaStatus) NOT IN :mDeNaStatusExcludeList) ");
		}
		// A null list adds no filter. An empty list adds IS NULL, which together with the IS NOT
		// NULL clause above matches no rows and avoids an empty IN list.
		if(storitveFilterData.getIdStoritveList() != null) {
			if(storitveFilterData.getIdStoritveList().isEmpty()) {
				queryBuilder.append("AND V.idStoritve IS NULL ");
			} else {
				queryBuilder.append("AND V.idStoritve IN :idStoritveList ");
			}
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getIdStoritveExcludeList())) {
			queryBuilder.append("AND V.idStoritve NOT IN :idStoritveExcludeList ");
		}
		if(!Utils.isNullOrEmpty(storitveFilterData.getStoritevList())) {
			queryBuilder.append("AND V.storitev IN :storitevList ");
		}
		// A true value keeps only 'Y'. Any other non-blank value keeps rows with null or 'N'.
		if(!StringUtils.isBlank(storitveFilterData.getMinFee())) {
			if(StringUtils.getBoolFromStr(storitveFilterData.getMinFee(), true)) {
				queryBuilder.append("AND V.minFee = 'Y' ");
			} else {
				queryBuilder.append("AND (V.minFee IS NULL OR V.minFee = 'N') ");
			}
		}
		if(storitveFilterData.getWorkOrderAssigned() != null) {
			if(storitveFilterData.getWorkOrderAssigned()) {
				queryBuilder.append("AND V.idDn IS NOT NULL ");
			} else {
				queryBuilder.append("AND V.idDn IS NULL ");
			}
		}
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getDoNotFilterRecurring())) {
			queryBuilder.append("AND V.calculating IS NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getExcludeZeroAmount())) {
			queryBuilder.append("AND V.znesek <> 0 ");
		}
		// Only an explicit false hides 'OF' rows. Null leaves them in.
		if(Objects.nonNull(storitveFilterData.getShowQuotes()) && !storitveFilterData.getShowQuotes()) {
			queryBuilder.append("AND (V.mDeNaType IS NULL OR V.mDeNaType <> 'OF') ");
		}
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterOnlyConfirmedWorkOrderServices())) {
			queryBuilder.append("AND (V.mDeNaType IS NULL OR ");
			queryBuilder.append("(V.mDeNaType = 'WO' AND V.mDeNaStatus = 'N') OR (V.mDeNaType = 'OF' AND V.mDeNaConfirmed = 'Y') )");
		}
		// The inner query calls this method again with a non-blank start string, so the isBlank
		// check is what stops the recursion after one level.
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterOnlyLatestServicesOfSameServiceType()) && StringUtils.isBlank(queryStartStr)) {
			// The inner query reuses the outer parameter names, so one set of bindings serves
			// both. It keeps only rows whose datumOd equals the latest datumOd for the same
			// storitev under the same filters.
			String innerMaxDateQuery = getServiceInnerQuery(storitveFilterData, "SELECT MAX(V.datumOd) FROM VStoritve V ", " AND V.storitev = V2.storitev ");
			queryBuilder.append("AND V.datumOd = (");
			queryBuilder.append(innerMaxDateQuery);
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}	

	private String getServiceInnerQuery(VStoritve storitveFilterData, String startQuery, String endQuery) {
		String innerQuery = createQueryStringWithoutSortCondition(storitveFilterData, startQuery, false);
		// Both replacements are plain text, so every "V." in the inner query becomes "V2.",
		// including those inside subquery clauses.
		innerQuery = innerQuery.replace("VStoritve V", "VStoritve V2");
		innerQuery = innerQuery.replace("V.", "V2.");
		innerQuery = innerQuery + endQuery;
		return innerQuery;
	}

	/**
	 * Binds the parameters for the clauses added by createQueryStringWithoutSortCondition, using
	 * the same guards. queryStr must have been built from the same filter object.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			VStoritve storitveFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(storitveFilterData.getIdDn() != null) {
			query.setParameter("idDn", storitveFilterData.getIdDn());
		}
		if(storitveFilterData.getIdLastnika() != null && !Utils.getPrimitiveFromBoolean(storitveFilterData.getDoNotfilterByOwner())) {
			query.setParameter("idLastnika", storitveFilterData.getIdLastnika());
		}
		if(storitveFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", storitveFilterData.getIdPlovila());
		}
		if(storitveFilterData.getIdVps() != null) {
			query.setParameter("idVps", storitveFilterData.getIdVps());
		}
		if(storitveFilterData.getIdRezervacijeCharter() != null) {
			query.setParameter("idRezervacijeCharter", storitveFilterData.getIdRezervacijeCharter());
		}
		if(storitveFilterData.getNnlocationId() != null) {
			query.setParameter("nnlocationId", storitveFilterData.getNnlocationId());
		}
		if(storitveFilterData.getNcard() != null) {
			query.setParameter("ncard", storitveFilterData.getNcard());
		}
		if(storitveFilterData.getIdFbOrder() != null) {
			query.setParameter("idFbOrder", storitveFilterData.getIdFbOrder());
		}
		if(storitveFilterData.getIdBatch() != null) {
			query.setParameter("idBatch", storitveFilterData.getIdBatch());
		}
		if(storitveFilterData.getIdImportBatch() != null) {
			query.setParameter("idImportBatch", storitveFilterData.getIdImportBatch());
		}
		if(StringUtils.isNotBlank(storitveFilterData.getStoritev())) {
			query.setParameter("storitev", storitveFilterData.getStoritev());
		}
		if(Objects.nonNull(storitveFilterData.getDatumOdFromFilter())) {
			query.setParameter("datumOdFromFilter", storitveFilterData.getDatumOdFromFilter());	
		}		
		if(Objects.nonNull(storitveFilterData.getDatumOdToFilter())) {
			query.setParameter("datumOdToFilter", storitveFilterData.getDatumOdToFilter());	
		}		
		if(storitveFilterData.getDateFromFilter() != null) {
			query.setParameter("dateFromFilter", storitveFilterData.getDateFromFilter());
		}
		if(storitveFilterData.getDateToFilter() != null) {
			query.setParameter("dateToFilter", storitveFilterData.getDateToFilter());
		}
		if(storitveFilterData.getDatumOd() != null) {
			query.setParameter("datumOd", storitveFilterData.getDatumOd());
		}
		if(storitveFilterData.getDatumDo() != null) {
			query.setParameter("datumDo", storitveFilterData.getDatumDo());
		}
		if(!StringUtils.isBlank(storitveFilterData.getVrsta())) {
			String[] vrstaSplitted = storitveFilterData.getVrsta().split(",");
			if(vrstaSplitted.length == 1) {
				query.setParameter("vrsta", storitveFilterData.getVrsta());
			} else {
				query.setParameter("vrstaList", Arrays.asList(vrstaSplitted));
			}
		}
		if(!Utils.isNullOrEmpty(storitveFilterData.getmStoritveVrstaList())) {
			query.setParameter("vrstaList", storitveFilterData.getmStoritveVrstaList());
		}
		if(Objects.nonNull(storitveFilterData.getComplete())) {
			query.setParameter("complete", storitveFilterData.getComplete());
		}
		if (storitveFilterData.getNnstomarFilter() != null) {
			query.setParameter("nnstomarFilter", storitveFilterData.getNnstomarFilter());
		}
		if(!StringUtils.isBlank(storitveFilterData.getServiceWorkType())) {
			query.setParameter("serviceWorkType", storitveFilterData.getServiceWorkType());
		}
		if(!StringUtils.isBlank(storitveFilterData.getPlovilaIme())) {
			// Prefix match. For example, " sea " becomes "SEA%", uppercased with the proxy locale
			// to line up with UPPER on the column.
			query.setParameter("plovilaIme", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), storitveFilterData.getPlovilaIme()) + "%");
		}
		if(!StringUtils.isBlank(storitveFilterData.getOwnerFilter())) {
			query.setParameter("ownerFilter", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), storitveFilterData.getOwnerFilter()) + "%");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getKupciManager())) {
			query.setParameter("kupciManager", storitveFilterData.getKupciManager());	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", storitveFilterData.getKupciVrsta());	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getBoatCoowner())) {
			query.setParameter("boatCoowner", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), storitveFilterData.getBoatCoowner()) + "%");	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaType())) {
			query.setParameter("mDeNaType", storitveFilterData.getmDeNaType());	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaConfirmed())) {
			query.setParameter("mDeNaConfirmed", storitveFilterData.getmDeNaConfirmed());	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaStatus())) {
			query.setParameter("mDeNaStatus", storitveFilterData.getmDeNaStatus());	
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getmDeNaStatusIncludeList())) {
			query.setParameter("mDeNaStatusIncludeList", storitveFilterData.getmDeNaStatusIncludeList());
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getmDeNaStatusExcludeList())) {
			query.setParameter("mDeNaStatusExcludeList", storitveFilterData.getmDeNaStatusExcludeList());
		}
		// Bound only when non-empty, matching the IS NULL branch that has no parameter.
		if(storitveFilterData.getIdStoritveList() != null && !storitveFilterData.getIdStoritveList().isEmpty()) {
			query.setParameter("idStoritveList", storitveFilterData.getIdStoritveList());
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getIdStoritveExcludeList())) {
			query.setParameter("idStoritveExcludeList", storitveFilterData.getIdStoritveExcludeList());
		}
		if(!Utils.isNullOrEmpty(storitveFilterData.getStoritevList())) {
			query.setParameter("storitevList", storitveFilterData.getStoritevList());
		}
		return query;
	}
	
	/**
	 * With no sort states given, this falls back to sort, then datumOd, then datumKreiranja. The
	 * Boolean for each property is passed to createSortCriteria unchanged, together with
	 * idStoritve.
	 */
	private String getMStoritveSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("datumOd", false);
			defaultPropSortStates.put("datumKreiranja", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idStoritve", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idStoritve", propertiesSortStates);
		}
	}	

	@Override
	public List<MStoritve> getAllServiceResultList(MarinaProxy marinaProxy, MStoritve storitveFilterData) {
		// -1 for both start index and count means no paging: every matching row is returned.
		return getServiceResultList(marinaProxy, -1, -1, storitveFilterData, null);
	}

	@Override
	public List<MStoritve> getServiceResultList(MarinaProxy marinaProxy,
			int startIndex, int count,
			MStoritve storitveFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getServiceSortCriteria(marinaProxy, "M", propSortStates);
		// The sort clause is appended after all filter clauses, so it must be built separately and
		// added last.
		String queryStr = new StringBuilder(createServiceQueryStringWithoutSortCondition(storitveFilterData, null, false)).append(sortCriteria).toString();
		TypedQuery<MStoritve> query = setServiceParametersAndReturnQuery(marinaProxy, MStoritve.class, storitveFilterData, queryStr);
		// Paging is skipped only when both values are -1. A single -1 is passed on to
		// setFirstResult or setMaxResults, which JPA rejects for negative values.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}	

}
