package si.galsavo.mm.ejb.rezervac;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.BerthWithVesselsSearchResultData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Builds and runs dynamic JPQL searches for berths that match a berth filter and a reservation
 * filter.
 */
@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {
	
	// Reservation dimensions are reduced by this factor before being compared with berth dimensions
	private static final BigDecimal FREE_BERTH_DIMENSION_DEVIATION_FACTOR = new BigDecimal("0.9");
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;

	/**
	 * Returns berths matching both filters, ordered by the marina's sort criteria with optional
	 * name and length keys in front.
	 */
	@Override
	public List<Nnprivez> getNnprivezRezervacFilterResultList(final MarinaProxy marinaProxy, final int startIndex, final int count,
			final Nnprivez nnprivezFilterData, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		String queryIdStr = createQueryStringWithoutSortConditionForNnprivezRezervac(nnprivezFilterData, false,
				rezervacFilterData, checkBerthAndRezervacDimensions);
		String orderByQuery = getBerthOrderByQueryString(marinaProxy, nnprivezFilterData);
		queryIdStr = new StringBuilder(queryIdStr).append(orderByQuery).toString();
		TypedQuery<Nnprivez> query = setParametersAndReturnQueryForNnprivezRezervac(marinaProxy, Nnprivez.class,
				queryIdStr, nnprivezFilterData, rezervacFilterData, checkBerthAndRezervacDimensions);
		
		// Passing -1 for both startIndex and count returns every matching berth without paging;
		// any other pair is applied as offset and page size.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String getBerthOrderByQueryString(final MarinaProxy marinaProxy, final Nnprivez nnprivezFilterData) {
		String orderByQuery = nnprivezEJB.getNnprivezSortCriteria(marinaProxy, "N", null);
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getSortByName()) 
				|| Utils.getPrimitiveFromBoolean(nnprivezFilterData.getSortByLength())) { 
			// Drops everything up to and including "ORDER BY " from the default sort, so the
			// chosen keys go first and the default keys follow as tie-breakers. Example: "ORDER BY
			// N.x" with both flags set becomes "ORDER BY N.NPriveza, N.dolzina, N.x".
			orderByQuery = orderByQuery.substring((orderByQuery.indexOf("ORDER BY") + "ORDER BY".length() + 1));
			String newOrderBy = "ORDER BY ";
			
			if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getSortByName())) {
				newOrderBy = new StringBuilder(newOrderBy).append("N.NPriveza, ").toString();
			}
			if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getSortByLength())) {
				newOrderBy = new StringBuilder(newOrderBy).append("N.dolzina, ").toString();
			}
			orderByQuery = new StringBuilder(newOrderBy).append(orderByQuery).toString();
		}
		return orderByQuery;
	}
	
	private String createQueryStringWithoutSortConditionForNnprivezRezervac(final Nnprivez nnprivezFilterData,
			final boolean count, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			// Extra entities are added to FROM only when the WHERE builder below joins them. Both
			// places must use the same conditions, or the query gains an unjoined cross product or
			// references an undeclared alias.
			queryBuilder.append("SELECT COUNT(DISTINCT N.idPrivez) FROM Nnprivez N, Nnobjekt NO ");
		} else {
			queryBuilder.append("SELECT DISTINCT N FROM Nnprivez N, Nnobjekt NO ");
		}
		if(Objects.nonNull(nnprivezFilterData.getIdLocation())) {
			queryBuilder.append(", Nnpomol NP ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAttachmentElectricity())) {
			queryBuilder.append(", VNnpriklj VNP ");
		}
		queryBuilder.append(createNnprivezQueryForRezervacFilter(nnprivezFilterData, rezervacFilterData,
				checkBerthAndRezervacDimensions));
		return queryBuilder.toString();	
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnprivezRezervac(final MarinaProxy marinaProxy, final Class<T> targetClass,
			final String queryStr, final Nnprivez nnprivezFilterData, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		setParametersForNnprivezQueryForRezervacFilter(marinaProxy, query, nnprivezFilterData, rezervacFilterData,
				checkBerthAndRezervacDimensions);
		return query;
	}
	
	private String createNnprivezQueryForRezervacFilter(final Nnprivez nnprivezFilterData,
			final VRezervac rezervacFilterData,	final boolean checkBerthAndRezervacDimensions) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("WHERE N.NPriveza IS NOT NULL ");
		queryBuilder.append("AND NO.sifra = N.objekt ");
		if(Objects.nonNull(nnprivezFilterData.getIdLocation())) {
			queryBuilder.append("AND N.kategorija = NP.sifra ");
			queryBuilder.append("AND NP.nnlocationId = :nnlocationId ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAttachmentElectricity())) {
			queryBuilder.append("AND N.idPrivez = VNP.idPrivez ");
			queryBuilder.append("AND VNP.nprikljType = 'ELECTRICITY' ");
			if(Objects.nonNull(nnprivezFilterData.getAttachmentElectricityAmperage())) {
				queryBuilder.append("AND VNP.amperage = :attachmentElecricityAmperage ");
			}
			if(!StringUtils.isBlank(nnprivezFilterData.getAttachmentElectricityPlugType())) {
				queryBuilder.append("AND VNP.euus = :attachmentElecricityPlugType ");
			}
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getActive())) {
			queryBuilder.append("AND UPPER(N.active) = :active ");
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getObjekt())) {
			queryBuilder.append("AND UPPER(N.objekt) = :objekt ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getObjectOnlineBooking())) {
			queryBuilder.append("AND NO.rezervacOnlineBooking = 'Y' ");
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getKategorija())) {
			queryBuilder.append("AND UPPER(N.kategorija) = :kategorija ");
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getNPriveza())) {
			queryBuilder.append("AND UPPER(N.NPriveza) LIKE :nPriveza ");
		}
		if(Objects.nonNull(nnprivezFilterData.getDolzinaMin())) {
			queryBuilder.append("AND N.dolzina >= :lengthMin ");
		}
		if(Objects.nonNull(nnprivezFilterData.getDolzinaMax())) {
			queryBuilder.append("AND N.dolzina <= :lengthMax ");
		}
		if(Objects.nonNull(nnprivezFilterData.getSirinaMin())) {
			queryBuilder.append("AND N.sirina >= :widthMin ");
		}
		if(Objects.nonNull(nnprivezFilterData.getGlobinaMin())) {
			queryBuilder.append("AND N.globina >= :depthMin ");
		}
		// Reservation dimensions narrow the result only when the caller asks for the dimension
		// check.
		if(Objects.nonNull(rezervacFilterData.getDolzina()) && checkBerthAndRezervacDimensions) {
			queryBuilder.append("AND (N.dolzina >= :rezervacDolzina OR N.dolzina IS NULL) ");
		}
		if(Objects.nonNull(rezervacFilterData.getSirina()) && checkBerthAndRezervacDimensions) {
			queryBuilder.append("AND (N.sirina >= :rezervacSirina OR N.sirina IS NULL) ");
		}
		if(Objects.nonNull(rezervacFilterData.getGrez()) && checkBerthAndRezervacDimensions) {
			queryBuilder.append("AND (N.globina >= :rezervacGrez OR N.globina IS NULL) ");
		}
		// Berths whose limit is zero or below are left out when this flag is set.
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getCheckZeroLimit())) {
			queryBuilder.append("AND N.limit > 0 ");
		}
		// Three states: blank means no filter, a true value keeps only excluded berths, and a
		// false value keeps berths marked 'N' or unset.
		if(StringUtils.isNotBlank(nnprivezFilterData.getOnlineBookingExclude())) {
			if(StringUtils.getBoolFromEngStr(nnprivezFilterData.getOnlineBookingExclude())) {
				queryBuilder.append("AND N.onlineBookingExclude = 'Y' ");
			} else {
				queryBuilder.append("AND (N.onlineBookingExclude IS NULL OR N.onlineBookingExclude = 'N') ");
			}
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsWithRegularReservations())) {
			queryBuilder.append("AND N.idPrivez NOT IN (");
			queryBuilder.append("SELECT V.rdIdPrivez FROM VRezervac V WHERE V.rStatusRezervac IN (3, 4)");
			// The overlap test treats an entry that ends on the search start day as overlapping.
			// An entry that starts on the search end day does not count. The same rule is used in
			// the other date subqueries.
			queryBuilder.append("AND V.vrsta = 'RE' AND V.rdDateFrom < :rezervacDateTo AND V.rdDateTo >= :rezervacDateFrom");
			queryBuilder.append(") ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsOnMaintenance())) {
			queryBuilder.append("AND N.idPrivez NOT IN (");
			queryBuilder.append("SELECT BM.idPrivez FROM BerthMaintenance BM WHERE BM.status = 1 ");
			queryBuilder.append("AND BM.dateFrom < :maintenanceDateTo AND BM.dateTo >= :maintenanceDateFrom");
			queryBuilder.append(") ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsOnContractBlockOut())) {
			queryBuilder.append("AND N.idPrivez NOT IN (");
			queryBuilder.append("SELECT CB.idPrivez FROM VContractBerth CB WHERE CB.status IN ('O', 'A', 'P') AND CB.blockOut = 'Y' ");
			queryBuilder.append("AND CB.blockOutFrom < :blockOutDateTo AND CB.blockOutTo >= :blockOutDateFrom");
			queryBuilder.append(") ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getFree())) {
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FILTER_ONLY_VACANT_BERTHS_ON_FREE_BERTH_SEARCH)) {
				// Depending on the setting, a free berth is either completely empty or merely
				// below its occupancy limit.
				queryBuilder.append("AND (N.zasedeno <= 0 ");
			} else {
				queryBuilder.append("AND (N.zasedeno < N.limit ");
			}
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH)) {
				queryBuilder.append("OR N.idPrivez IN (SELECT V.rdIdPrivez FROM VRezervac V WHERE V.rdContractBerth = 'N' AND V.rStatusRezervac = 1 ");
				queryBuilder.append("AND V.vrsta = 'PO' AND V.idPogodbe IS NOT NULL AND V.rdDateFrom < :rdDateTo AND V.rdDateTo >= :rdDateFrom) ) ");
			} else {
				// The free-berth check opens a parenthesis with "AND (". This no-op alternative
				// closes it when boats outside their contract berth are not counted.
				queryBuilder.append("OR 0=1) ");
			}
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH) 
					|| Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsWithContractsOnFreeSearch())) {
				queryBuilder.append("AND N.idPrivez NOT IN (");
				queryBuilder.append("SELECT CB.idPrivez FROM ContractBerth CB, VPogodbe P WHERE CB.idPogodbe = P.idPogodbe AND ");
				// Open, active and pending contracts block a berth if they overlap the period or
				// have no end date. Terminated ones block it only until their termination date.
				queryBuilder.append("((P.status IN ('O', 'A', 'P') AND ((P.datumZacetka <= :dateTo AND P.datumKonca >= :dateFrom) "
						+ "OR (P.datumZacetka <= :dateTo AND P.datumKonca IS NULL))) OR (P.status IN ('R', 'S') AND "
						+ "(P.datumZacetka <= :dateTo AND P.datumPrekinitve > :dateFrom)))");
				queryBuilder.append(") ");
			}
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAvailable()) 
				&& Objects.nonNull(rezervacFilterData.getRdDateFrom()) && Objects.nonNull(rezervacFilterData.getRdDateTo())) {
			// Applied only when both dates are present. A berth is available if it is subleased in
			// the period, or if no owner holds it in the period under an active owner type that
			// does not mark the berth as available.
			queryBuilder.append("AND (");
			queryBuilder.append("(N.idPrivez IN (");
			queryBuilder.append("SELECT BS.idPrivez FROM VBerthSublease BS WHERE BS.status > 0 ");
			queryBuilder.append("AND BS.dateFrom < :berthOwnerDateTo AND BS.dateTo >= :berthOwnerDateFrom");
			queryBuilder.append(")) ");
			queryBuilder.append(" OR ");
			queryBuilder.append("(N.idPrivez NOT IN (");
			queryBuilder.append("SELECT BO.idPrivez FROM BerthOwner BO WHERE BO.status > 0 AND BO.type IN ");
			queryBuilder.append("(SELECT BOT.id FROM BerthOwnerType BOT WHERE BOT.act = 'Y' AND ");
			queryBuilder.append("(BOT.availableBerth IS NULL OR BOT.availableBerth = 'N'))");
			queryBuilder.append("AND BO.dateFrom < :berthOwnerDateTo AND BO.dateTo >= :berthOwnerDateFrom");
			queryBuilder.append(")) ");
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Each parameter here must be guarded by exactly the same condition as the clause that names
	 * it. JPA rejects setting a parameter the query lacks, and execution fails if a named
	 * parameter is left unbound.
	 */
	private <T> void setParametersForNnprivezQueryForRezervacFilter(final MarinaProxy marinaProxy, final TypedQuery<T> query,
			final Nnprivez nnprivezFilterData, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		if(Objects.nonNull(nnprivezFilterData.getIdLocation())) {
			query.setParameter("nnlocationId", nnprivezFilterData.getIdLocation());
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAttachmentElectricity())) {
			if(Objects.nonNull(nnprivezFilterData.getAttachmentElectricityAmperage())) {
				query.setParameter("attachmentElecricityAmperage", nnprivezFilterData.getAttachmentElectricityAmperage());
			}
			if(!StringUtils.isBlank(nnprivezFilterData.getAttachmentElectricityPlugType())) {
				query.setParameter("attachmentElecricityPlugType", nnprivezFilterData.getAttachmentElectricityPlugType());
			}
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getActive())) {
			query.setParameter("active", nnprivezFilterData.getActive());
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getObjekt())) {
			query.setParameter("objekt",
					StringUtils.toUpperCase(marinaProxy.getLocale(), nnprivezFilterData.getObjekt()));
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getKategorija())) {
			query.setParameter("kategorija", 
					StringUtils.toUpperCase(marinaProxy.getLocale(), nnprivezFilterData.getKategorija()));
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getNPriveza())) {
			// Berth name is matched as a case-insensitive prefix, with the input trimmed and
			// uppercased in the marina locale.
			query.setParameter("nPriveza",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnprivezFilterData.getNPriveza()) + "%");
		}
		if(Objects.nonNull(nnprivezFilterData.getDolzinaMin())) {
			query.setParameter("lengthMin", nnprivezFilterData.getDolzinaMin());
		}
		if(Objects.nonNull(nnprivezFilterData.getDolzinaMax())) {
			query.setParameter("lengthMax", nnprivezFilterData.getDolzinaMax());
		}
		if(Objects.nonNull(nnprivezFilterData.getSirinaMin())) {
			query.setParameter("widthMin", nnprivezFilterData.getSirinaMin());
		}
		if(Objects.nonNull(nnprivezFilterData.getGlobinaMin())) {
			query.setParameter("depthMin", nnprivezFilterData.getGlobinaMin());
		}


		if(Objects.nonNull(rezervacFilterData.getDolzina()) && checkBerthAndRezervacDimensions) {
			// Reservation dimensions are scaled down before the comparison, so a berth slightly
			// smaller than the boat still matches. Example: a length of 10.00 becomes 9.000, so a
			// 9.5 berth passes. Berths with no stored dimension always pass.
			query.setParameter("rezervacDolzina", NumberUtils.multiply(rezervacFilterData.getDolzina(), FREE_BERTH_DIMENSION_DEVIATION_FACTOR));
		}
		if(Objects.nonNull(rezervacFilterData.getSirina()) && checkBerthAndRezervacDimensions) {
			query.setParameter("rezervacSirina", NumberUtils.multiply(rezervacFilterData.getSirina(), FREE_BERTH_DIMENSION_DEVIATION_FACTOR));
		}
		if(Objects.nonNull(rezervacFilterData.getGrez()) && checkBerthAndRezervacDimensions) {
			query.setParameter("rezervacGrez", NumberUtils.multiply(rezervacFilterData.getGrez(), FREE_BERTH_DIMENSION_DEVIATION_FACTOR));
		}
		// These dates are bound as they are, with no null check, unlike the availability filter.
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsWithRegularReservations())) {
			query.setParameter("rezervacDateFrom", rezervacFilterData.getRdDateFrom());
			query.setParameter("rezervacDateTo", rezervacFilterData.getRdDateTo());
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsOnMaintenance())) {
			// Maintenance, block-out and contract subqueries compare LocalDate values, while the
			// reservation subqueries take the Date values directly.
			query.setParameter("maintenanceDateFrom", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateFrom()));
			query.setParameter("maintenanceDateTo", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateTo()));
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsOnContractBlockOut())) {
			query.setParameter("blockOutDateFrom", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateFrom()));
			query.setParameter("blockOutDateTo", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateTo()));
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getFree())) {
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH)) {
				query.setParameter("rdDateFrom", rezervacFilterData.getRdDateFrom());
				query.setParameter("rdDateTo", rezervacFilterData.getRdDateTo());
			}
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH) 
					|| Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsWithContractsOnFreeSearch())) {
				query.setParameter("dateFrom", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateFrom()));
				query.setParameter("dateTo", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateTo()));
			}
		}
		// Must mirror the date check at the availability clause, otherwise the owner date
		// parameters would be set on a query that does not contain them.
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAvailable()) && Objects.nonNull(rezervacFilterData.getRdDateFrom()) 
				&& Objects.nonNull(rezervacFilterData.getRdDateTo())) {
			query.setParameter("berthOwnerDateFrom", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateFrom()));
			query.setParameter("berthOwnerDateTo", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateTo()));
		}
	}

	@Override
	public List<VRezervac> getAllVRezervacByBerthIdsAndDateRange(List<Long> idPrivezList, final Date dateFrom, final Date dateTo) {
		// An empty or null id list returns at once, so no query runs with an empty IN list.
		if(Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllByDateRangeAndIdPrivezList", VRezervac.class);
		// Bound as DATE so only the calendar day of each bound takes part in the comparison.
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		query.setParameter("idPrivezList", idPrivezList);
		return query.getResultList();
	}

	@Override
	public Long getBerthWithVesselsSearchResultCount(final MarinaProxy marinaProxy, final Nnprivez nnprivezFilterData,
			final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		// The count is the size of the full unpaged result list, so it always agrees with what the
		// paged variant slices.
		return Long.valueOf(getBerthWithVesselsSearchResultList(marinaProxy, nnprivezFilterData, rezervacFilterData,
				checkBerthAndRezervacDimensions).size());
	}

	@Override
	public List<BerthWithVesselsSearchResultData> getBerthWithVesselsSearchResultList(final MarinaProxy marinaProxy, final int startIndex, final int count,
			final Nnprivez nnprivezFilterData, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		List<BerthWithVesselsSearchResultData> resultList = getBerthWithVesselsSearchResultList(marinaProxy, nnprivezFilterData,
				rezervacFilterData, checkBerthAndRezervacDimensions);
		if(Utils.isNullOrEmpty(resultList)) {
			return new ArrayList<>();
		}

		// Indexes are clamped to the list size. Example: with 10 results, start 5 and count 10
		// give 5..10. Start 20 gives from 9 and to 10, which is the last element.
		int from = startIndex > resultList.size() - 1 ? resultList.size() - 1 : startIndex;
		int to = (startIndex + count) > resultList.size() - 1 ? resultList.size() : (startIndex + count);

		return resultList.subList(from, to);
	}
}
