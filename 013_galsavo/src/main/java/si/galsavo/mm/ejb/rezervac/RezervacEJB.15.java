package si.galsavo.mm.ejb.rezervac;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;

/**
 * Stateless bean that builds JPQL over the VRezervac view for reservation lists and the marina
 * state display.
 */
@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {
	
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
			
	private String createWhereQueryForVRezervacByFilter(VRezervac vRezervacFilterData) {
		StringBuilder queryBuilder = new StringBuilder();
		// Base clause that every later condition joins with "AND ". Only rows with a detail are
		// returned.
		queryBuilder.append("WHERE V.idRezervacDetail IS NOT NULL ");		
		
		if(!StringUtils.isBlank(vRezervacFilterData.getPlovilo())) queryBuilder.append("AND UPPER(V.plovilo) LIKE :plovilo ");
		if(!StringUtils.isBlank(vRezervacFilterData.getNaziv())) queryBuilder.append("AND UPPER(V.naziv) LIKE :naziv ");
		if(vRezervacFilterData.getrIdPrivez() != null) queryBuilder.append("AND V.rIdPrivez = :rIdPrivez ");
		if(vRezervacFilterData.getRdIdPrivez() != null) queryBuilder.append("AND V.rdIdPrivez = :rdIdPrivez ");
		if (Objects.nonNull(vRezervacFilterData.getRdIdLocation()))
			queryBuilder.append("AND V.rdIdLocation = :rdIdLocation ");
		if(!StringUtils.isBlank(vRezervacFilterData.getRdNPriveza())) queryBuilder.append("AND UPPER(V.rdNPriveza) LIKE :privez ");
		if(!StringUtils.isBlank(vRezervacFilterData.getRdObjekt())) queryBuilder.append("AND UPPER(V.rdObjekt) = :rdObjekt ");
		if(!StringUtils.isBlank(vRezervacFilterData.getRdOccupancyStatistics())) queryBuilder.append("AND V.rdOccupancyStatistics = :rdOccupancyStatistics ");
		if(!StringUtils.isBlank(vRezervacFilterData.getVrsta())) queryBuilder.append("AND UPPER(V.vrsta) = :vrsta ");
		if(vRezervacFilterData.getIdPlovila() != null) queryBuilder.append("AND V.idPlovila = :idPlovila ");
		if(vRezervacFilterData.getIdLastnika() != null) queryBuilder.append("AND V.idLastnika = :idLastnika ");
		if(vRezervacFilterData.getIdRezervac() != null) queryBuilder.append("AND V.idRezervac = :idRezervac ");
		if(vRezervacFilterData.getIdRezervacExclude() != null) queryBuilder.append("AND V.idRezervac <> :idRezervacExclude ");
		// A list holding only nulls adds no clause. The binding uses the same check, so clause and
		// parameter stay paired.
		if (!Utils.isNullOrEmptyOrFullOfNulls(vRezervacFilterData.getIdRezervacExcludeList())) queryBuilder.append("AND V.idRezervac NOT IN :idRezervacExcludeList ");
		// Day-level overlap: the detail ends on or after dateFrom and starts strictly before
		// dateTo. Example: with a filter from the 10th to the 12th, a detail from the 8th to the
		// 10th matches, and one from the 12th to the 14th does not.
		if(vRezervacFilterData.getRdDateFrom() != null) queryBuilder.append("AND TRUNC(V.rdDateTo) >= :dateFrom ");
		if(vRezervacFilterData.getRdDateTo() != null) queryBuilder.append("AND TRUNC(V.rdDateFrom) < :dateTo ");
		if(vRezervacFilterData.getrDateFromMin() != null) queryBuilder.append("AND TRUNC(V.rDateFrom) >= :rDateFromMin ");
		if(vRezervacFilterData.getrDateToMax() != null) queryBuilder.append("AND TRUNC(V.rDateTo) <= :rDateToMax ");
		// Unlike the TRUNC pair above, this compares full timestamps with strict inequality. A
		// detail that ends exactly at rdDateFromExact is excluded.
		if(vRezervacFilterData.getRdDateFromExact() != null) queryBuilder.append("AND V.rdDateTo > :rdDateFromExact ");
		if(vRezervacFilterData.getRdDateToExact() != null) queryBuilder.append("AND V.rdDateFrom < :rdDateToExact ");
		if(!StringUtils.isBlank(vRezervacFilterData.getKupciIdMember())) queryBuilder.append("AND UPPER(V.kupciIdMember) LIKE :kupciIdMember ");
		if(!StringUtils.isBlank(vRezervacFilterData.getKupciIntCode())) queryBuilder.append("AND UPPER(V.kupciIntCode) LIKE :kupciIntCode ");
		if(vRezervacFilterData.getIdRezervacPeriod() != null) queryBuilder.append("AND V.idRezervacPeriod = :idRezervacPeriod ");		
		if(!Utils.isNullOrEmpty(vRezervacFilterData.getVrstaList())) queryBuilder.append("AND V.vrsta IN :vrstaList ");
		if(!Utils.isNullOrEmpty(vRezervacFilterData.getStatusRezervacList())) queryBuilder.append("AND V.rStatusRezervac IN :statusRezervacList ");
		if (Utils.getPrimitiveFromBoolean(vRezervacFilterData.getRdBerthPresentOnGraphics())) {
				queryBuilder.append("AND V.rdIdPrivez IN (SELECT NS.idPrivez FROM NnprivezSvg NS) ");
		}
		if (StringUtils.isNotBlank(vRezervacFilterData.getOwnerNotified())) {
			// "N" also matches rows where ownerNotified is null. Any other non-blank value filters
			// on 'Y'. No parameter is bound for these literals.
			if (StringUtils.areTrimmedUpperStrEql(vRezervacFilterData.getOwnerNotified(), YesNoKey.NO.engVal())) {
				queryBuilder.append("AND (UPPER(V.ownerNotified) = 'N' OR V.ownerNotified IS NULL) ");	
			} else {
				queryBuilder.append("AND UPPER(V.ownerNotified) = 'Y' ");
			}
		}
		if (StringUtils.isNotBlank(vRezervacFilterData.getGroupReservationName())) {
			queryBuilder.append("AND UPPER(V.groupReservationName) LIKE :groupReservationName ");	
		}
		if (Utils.getPrimitiveFromBoolean(vRezervacFilterData.getGroupReservation())) {
			queryBuilder.append("AND V.idRezervacGroup IS NOT NULL ");
		}
		
		// Always appended, so detail status is limited to -10, 1, 3 and 4 whatever else is
		// filtered. statusRezervacList narrows rStatusRezervac, not this column.
		queryBuilder.append("AND ").append("(V.rdStatusRezervac IN (-10, 1, 3, 4)) ");

		return queryBuilder.toString();
	}
	
	/**
	 * Every named parameter bound here must match a clause added by
	 * createWhereQueryForVRezervacByFilter under the same condition. JPA rejects a query with an
	 * unbound parameter and rejects binding a name the query lacks. The two methods must change
	 * together.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VRezervac vRezervacFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// With partial search on, text filters become contains-matches ("abc" gives "%ABC%").
		// Otherwise they are prefix matches ("ABC%").
		String startParam = "";
		if (settingsEJB.isDefaultPartialSearch(true)) {
			startParam = "%";
		}
		
		if(!StringUtils.isBlank(vRezervacFilterData.getPlovilo())) {
			query.setParameter("plovilo", new StringBuilder(startParam).append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getPlovilo())).append("%").toString());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getNaziv())) {
			query.setParameter("naziv", new StringBuilder(startParam).append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getNaziv())).append("%").toString());
		}
		if(vRezervacFilterData.getrIdPrivez() != null) {
			query.setParameter("rIdPrivez", vRezervacFilterData.getrIdPrivez());
		}
		if(vRezervacFilterData.getRdIdPrivez() != null) {
			query.setParameter("rdIdPrivez", vRezervacFilterData.getRdIdPrivez());
		}
		if (Objects.nonNull(vRezervacFilterData.getRdIdLocation())) {
			query.setParameter("rdIdLocation", vRezervacFilterData.getRdIdLocation());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getRdNPriveza())) {
			// Berth number is always a prefix match and ignores the partial-search setting.
			query.setParameter("privez", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getRdNPriveza()))).append("%").toString());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getRdObjekt())) {
			query.setParameter("rdObjekt", vRezervacFilterData.getRdObjekt());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getRdOccupancyStatistics())) {
			query.setParameter("rdOccupancyStatistics", vRezervacFilterData.getRdOccupancyStatistics());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getVrsta())) {
			query.setParameter("vrsta", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getVrsta()));
		}
		if(vRezervacFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", vRezervacFilterData.getIdPlovila());
		}
		if(vRezervacFilterData.getIdLastnika() != null) {
			query.setParameter("idLastnika", vRezervacFilterData.getIdLastnika());
		}
		if(vRezervacFilterData.getIdRezervac() != null) {
			query.setParameter("idRezervac", vRezervacFilterData.getIdRezervac());
		}
		if(vRezervacFilterData.getIdRezervacExclude() != null) {
			query.setParameter("idRezervacExclude", vRezervacFilterData.getIdRezervacExclude());
		}
		if (!Utils.isNullOrEmptyOrFullOfNulls(vRezervacFilterData.getIdRezervacExcludeList())) {
			query.setParameter("idRezervacExcludeList", vRezervacFilterData.getIdRezervacExcludeList());
		}
		if(vRezervacFilterData.getRdDateFrom() != null) {
			query.setParameter("dateFrom", vRezervacFilterData.getRdDateFrom(), TemporalType.DATE);
		}
		if(vRezervacFilterData.getRdDateTo() != null) {
			query.setParameter("dateTo", vRezervacFilterData.getRdDateTo(), TemporalType.DATE);
		}
		if(vRezervacFilterData.getrDateFromMin() != null) {
			query.setParameter("rDateFromMin", vRezervacFilterData.getrDateFromMin(), TemporalType.DATE);
		}
		if(vRezervacFilterData.getrDateToMax() != null) {
			query.setParameter("rDateToMax", vRezervacFilterData.getrDateToMax(), TemporalType.DATE);
		}
		if(vRezervacFilterData.getRdDateFromExact() != null) {
			// Bound without TemporalType.DATE so the time of day takes part in the comparison.
			query.setParameter("rdDateFromExact", vRezervacFilterData.getRdDateFromExact());
		}
		if(vRezervacFilterData.getRdDateToExact() != null) {
			query.setParameter("rdDateToExact", vRezervacFilterData.getRdDateToExact());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getKupciIdMember())) {
			query.setParameter("kupciIdMember", 
					new StringBuilder(startParam).append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getKupciIdMember())).append("%").toString());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getKupciIntCode())) {
			query.setParameter("kupciIntCode", 
					new StringBuilder(startParam).append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getKupciIntCode())).append("%").toString());
		}
		if(vRezervacFilterData.getIdRezervacPeriod() != null) {
			query.setParameter("idRezervacPeriod", vRezervacFilterData.getIdRezervacPeriod());
		}				 
		if(!Utils.isNullOrEmpty(vRezervacFilterData.getVrstaList())) {
			query.setParameter("vrstaList", vRezervacFilterData.getVrstaList());
		}
		if(!Utils.isNullOrEmpty(vRezervacFilterData.getStatusRezervacList())) {
			query.setParameter("statusRezervacList", vRezervacFilterData.getStatusRezervacList());
		}
		if (StringUtils.isNotBlank(vRezervacFilterData.getGroupReservationName())) {
			query.setParameter("groupReservationName", new StringBuilder(startParam).append(StringUtils
					.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getGroupReservationName()))
					.append("%").toString());
		}
		
		return query;
	}
	
	/**
	 * A null or empty sort map falls back to rdDateFrom with the flag false. "idRezervacDetail" is
	 * passed in both cases.
	 */
	private String getRezervacSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("rdDateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idRezervacDetail", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idRezervacDetail", propertiesSortStates);
		}
	}
			
	@Override
	public List<VRezervac> getAllVRezervacByFilter(MarinaProxy marinaProxy, VRezervac vRezervacFilterData) {
		// The fixed ORDER BY keeps results in detail-id order.
		String queryStr = new StringBuilder("SELECT V FROM VRezervac V ").		
				append(createWhereQueryForVRezervacByFilter(vRezervacFilterData)).
				append("ORDER BY V.idRezervacDetail").toString();
		
		TypedQuery<VRezervac> query = setParametersAndReturnQuery(marinaProxy, VRezervac.class, vRezervacFilterData, queryStr);
		
		return query.getResultList();
	}
	
	@Override
	public List<VRezervac> getAllCurrentlyPresentByBerths(List<Nnprivez> nnprivezList) {
		if(!Utils.isNullOrEmpty(nnprivezList)) {
			TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllCurrentlyPresentIdPrivezList", VRezervac.class);
			query.setParameter("idPrivezList", nnprivezEJB.getIdPrivezListByNnprivezList(nnprivezList));
			return query.getResultList();
		}
		return new ArrayList<>();
		
	}
	
	@Override
	public List<VRezervac> getAllReservationsForMarinaState(MarinaStateFilterBindData marinaStateFilterData, Nnpomol nnpomolFilterData) {
		String queryStr = getQueryStringForReservationsOnMarinaState(marinaStateFilterData, nnpomolFilterData);
		TypedQuery<VRezervac> query = em.createQuery(queryStr, VRezervac.class);		
		setQueryParametersForReservationsOnMarinaState(query, marinaStateFilterData, nnpomolFilterData);		
		List<VRezervac> resultList = query.getResultList();
		//odstrani rezervacije, ki se koncajo na zacetni dan filtra in na zadnji dan niso aktivne
		filterReservationsOnMarinaStateBasedOnFilterData(resultList, marinaStateFilterData);		
		return resultList;
	}

	private String getQueryStringForReservationsOnMarinaState(MarinaStateFilterBindData marinaStateFilterData, Nnpomol nnpomolFilterData) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT V FROM VRezervac V, NnprivezSvg N, Nnpomol NP, Nnprivez NN WHERE ");
		// Present-boats mode is based on the database CURRENT_DATE and uses no :dateFrom/:dateTo.
		// That is why they are bound only outside this mode.
		if (marinaStateFilterData.isShowOnlyPresentBoats()) {
			// Status 1 keeps only the row for the latest complete detail that has begun by today.
			// Status 2 keeps the latest complete detail. Status -10 rows are always kept.
			queryBuilder.append("((TRUNC(V.rdDateFrom) <= TRUNC(CURRENT_DATE) AND TRUNC(V.rdDateTo) > TRUNC(CURRENT_DATE) AND V.rStatusRezervac = 1 ").
				append("AND TRUNC(V.rdDateFrom) = (SELECT TRUNC(MAX(R.datumOd)) FROM RezervacDetail R WHERE R.statusRezervac = 1 AND R.complete = 'Y' AND R.idRezervac = V.idRezervac) ) ").
				append("OR V.rdStatusRezervac = -10 ").
				append("OR (V.rStatusRezervac = 2 AND TRUNC(V.rdDateFrom) = (SELECT TRUNC(MAX(R.datumOd)) FROM RezervacDetail R WHERE R.statusRezervac = 2 AND R.complete = 'Y' AND R.idRezervac = V.idRezervac))) ");
		} else if (Utils.isAfterOrEqualWithoutTimeInstance(marinaStateFilterData.getDateFrom(), utilsEJB.getCurrentDBDateWithoutTime())) {
			// For a range starting today or later, status 1 keeps the earliest detail that
			// overlaps the range, so one row remains per reservation. Status 3 and 4 keep every
			// overlapping detail. Both range ends are inclusive here.
			queryBuilder.append("((TRUNC(V.rdDateFrom) <= :dateTo AND TRUNC(V.rdDateTo) >= :dateFrom AND V.rStatusRezervac = 1 ").
				append("AND TRUNC(V.rdDateFrom) = (SELECT TRUNC(MIN(R.datumOd)) FROM RezervacDetail R WHERE TRUNC(R.datumOd) <= :dateTo AND TRUNC(R.datumDo) >= :dateFrom AND R.statusRezervac = 1 AND R.idRezervac = V.idRezervac) ) ").
				append("OR V.rdStatusRezervac = -10 ").
				append("OR (V.rStatusRezervac = 2 AND TRUNC(V.rdDateFrom) = (SELECT TRUNC(MAX(R.datumOd)) FROM RezervacDetail R WHERE R.statusRezervac = 2 AND R.complete = 'Y' AND R.idRezervac = V.idRezervac))").
				append("OR (TRUNC(V.rdDateFrom) <= :dateTo AND TRUNC(V.rdDateTo) >= :dateFrom AND V.rStatusRezervac IN (3, 4)) ) ");				
		} else {
			// For a range starting in the past, every detail overlapping the range is returned
			// regardless of status.
			queryBuilder.append("(TRUNC(V.rdDateFrom) <= :dateTo AND TRUNC(V.rdDateTo) >= :dateFrom) ");						
		}
		// The inner join means only reservations on berths that have an NnprivezSvg row appear.
		// :nnpomolType is always present, so it must always be bound.
		queryBuilder.append("AND V.rdIdPrivez = N.idPrivez ").
			append("AND N.idPrivez = NN.idPrivez AND NN.kategorija = NP.sifra AND NP.nnpomolType = :nnpomolType ");
		
		if (Objects.nonNull(marinaStateFilterData.getIdLastnika())) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		
		if (Objects.nonNull(nnpomolFilterData)) {
			if (!StringUtils.isBlank(nnpomolFilterData.getSifra())) {
				queryBuilder.append("AND NP.sifra = :nnpomolSifra ");
			}
			if (nnpomolFilterData.getNnlocationId() != null) {
				queryBuilder.append("AND NP.nnlocationId = :nnlocationId ");
			}
		}		
		queryBuilder.append("ORDER BY V.idRezervacDetail");
		return queryBuilder.toString();
	}

	private void setQueryParametersForReservationsOnMarinaState(TypedQuery<VRezervac> query, MarinaStateFilterBindData marinaStateFilterData, Nnpomol nnpomolFilterData) {
		if (!marinaStateFilterData.isShowOnlyPresentBoats()) {
			query.setParameter("dateFrom", marinaStateFilterData.getDateFrom(), TemporalType.DATE);
			query.setParameter("dateTo", marinaStateFilterData.getDateTo(), TemporalType.DATE);
		}				
		
		if (Objects.nonNull(marinaStateFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", marinaStateFilterData.getIdLastnika());
		}
		
		if (Objects.nonNull(nnpomolFilterData)) {
			// A blank code selects regular pier types. A given code switches to the shelf type and
			// that specific code.
			if (StringUtils.isBlank(nnpomolFilterData.getSifra())) {
				query.setParameter("nnpomolType", NnpomolType.REGULAR.getCode());
			} else {
				query.setParameter("nnpomolType", NnpomolType.SHELF.getCode());
				query.setParameter("nnpomolSifra", nnpomolFilterData.getSifra());
			}
			if (nnpomolFilterData.getNnlocationId() != null) {
				query.setParameter("nnlocationId", nnpomolFilterData.getNnlocationId());
			}
		} else {
			query.setParameter("nnpomolType", NnpomolType.REGULAR.getCode());
		}
	}

	/**
	 * Mutates resultList in place. Rows whose detail ends on the filter's first day are removed
	 * unless that last day still counts as active.
	 */
	private void filterReservationsOnMarinaStateBasedOnFilterData(List<VRezervac> resultList, MarinaStateFilterBindData marinaStateFilterData) {
		Predicate<VRezervac> inactiveLastDayPredicate = v -> {
			return Utils.isEqualWithoutTimeInstance(v.getRdDateTo(), marinaStateFilterData.getDateFrom())
					&& !isReservationActiveOnLastDay(v);
		};
		resultList.removeIf(inactiveLastDayPredicate);

	}

	/**
	 * A single-day detail is always kept. A detail ending before the reservation's end is also
	 * kept, because the stay continues in another detail (detail 10th–12th within a reservation
	 * 10th–15th). Only a detail ending on the reservation's last day is decided by a flag.
	 */
	private boolean isReservationActiveOnLastDay(VRezervac rezervac) {
		if (Utils.isEqualWithoutTimeInstance(rezervac.getRdDateFrom(), rezervac.getRdDateTo())) {
			return true; //rezervacijo upostevamo
		} else if (Utils.isEqualWithoutTimeInstance(rezervac.getRdDateTo(), rezervac.getrDateTo())){
			// A midnight end time uses activeLastDay. Any other time uses activeLastDayWithTimes.
			if (Utils.isMidnight(rezervac.getRdDateTo())) {
				return StringUtils.getBoolFromEngStr(rezervac.getActiveLastDay());
			} else {
				return StringUtils.getBoolFromEngStr(rezervac.getActiveLastDayWithTimes());
			}
		} else {
			return true; //rezervacijo upostevamo
		}
	}	
}
