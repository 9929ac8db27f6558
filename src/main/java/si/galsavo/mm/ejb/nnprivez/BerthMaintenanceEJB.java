/*
 * Stores and queries maintenance periods for berths, each tied to a berth id and a date range.
 * Inserts and updates go through the shared utils bean, and deletion only sets the record's status
 * to DELETED. The filter count and the filtered list share one WHERE builder and one parameter
 * binder, so both always apply the same conditions. Before a record is saved it is validated, and
 * berths that have reservations in the range need a confirmed "yes" from the user. Named queries
 * return the active periods for a date range, either as entities, as a joined comment, or as a
 * failure message listing the berths.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.util.Arrays;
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

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BerthMaintenanceEJB implements BerthMaintenanceEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;

	@Override
	public Long insertBerthMaintenance(MarinaProxy marinaProxy, BerthMaintenance berthMaintenance) {
		utilsEJB.insertEntity(marinaProxy, berthMaintenance);

		return berthMaintenance.getId();
	}

	@Override
	public void updateBerthMaintenance(MarinaProxy marinaProxy, BerthMaintenance berthMaintenance) {
		utilsEJB.updateEntity(marinaProxy, berthMaintenance);
	}

	@Override
	public void markBerthMaintenanceAsDeleted(MarinaProxy marinaProxy, Long id) {
		// An unknown id is ignored without error. A found record stays in the table with only its
		// status changed, so filter results still include it unless they filter by status.
		BerthMaintenance berthMaintenance = utilsEJB.findEntity(BerthMaintenance.class, id);
		if (berthMaintenance == null) {
			return;
		}

		berthMaintenance.setStatus(BerthMaintenance.Status.DELETED.getCode());
		updateBerthMaintenance(marinaProxy, berthMaintenance);
	}

	@Override
	public Long getBerthMaintenanceFilterResultsCount(MarinaProxy marinaProxy, BerthMaintenance berthMaintenanceFilterData) {
		// Passing true builds a COUNT over the same conditions as the list query, so the total
		// matches the pages the list returns.
		String queryStr = createQueryStringWithoutSortConditionForBerthMaintenance(berthMaintenanceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForBerthMaintenance(marinaProxy, Long.class, berthMaintenanceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<BerthMaintenance> getBerthMaintenanceFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, BerthMaintenance berthMaintenanceFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The alias "B" must match the alias used in the generated FROM clause, or the sort clause
		// refers to nothing.
		String sortCriteria = getBerthMaintenanceSortCriteria(marinaProxy, "B", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForBerthMaintenance(berthMaintenanceFilterData, false)
				+ sortCriteria;
		TypedQuery<BerthMaintenance> query = setParametersAndReturnQueryForBerthMaintenance(marinaProxy, BerthMaintenance.class, berthMaintenanceFilterData, queryStr);

		// Passing -1 for both values returns every row. Any other pair pages the result:
		// startIndex 20 with count 10 returns rows 21 to 30.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForBerthMaintenance(BerthMaintenance berthMaintenanceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();

		if (count) {
			queryBuilder.append("SELECT COUNT(B) FROM BerthMaintenance B ");
		} else {
			queryBuilder.append("SELECT B FROM BerthMaintenance B ");
		}

		// This condition is always true and lets every optional filter below start with AND,
		// whichever of them are present.
		queryBuilder.append("WHERE B.id IS NOT NULL ");

		// Each condition added here must be bound under the same name and test in
		// setParametersAndReturnQueryForBerthMaintenance. If they differ, the query has an unbound
		// or unknown parameter.
		if (berthMaintenanceFilterData.getIdPrivez() != null) {
			queryBuilder.append("AND B.idPrivez = :idPrivez ");
		}
		if (!StringUtils.isBlank(berthMaintenanceFilterData.getComment())) {
			// This is a case-insensitive prefix match. The bound value is trimmed, upper-cased and
			// followed by "%", so the input " pump" matches "PUMP REPAIR".
			queryBuilder.append("AND UPPER(B.comment) LIKE :comment ");
		}
		if (berthMaintenanceFilterData.getStatus() != null) {
			queryBuilder.append("AND B.status = :status ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForBerthMaintenance(MarinaProxy marinaProxy,
			Class<T> targetClass, BerthMaintenance berthMaintenanceFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if (berthMaintenanceFilterData.getIdPrivez() != null) {
			query.setParameter("idPrivez", berthMaintenanceFilterData.getIdPrivez());
		}
		if (!StringUtils.isBlank(berthMaintenanceFilterData.getComment())) {
			query.setParameter("comment", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					berthMaintenanceFilterData.getComment()) + "%");
		}
		if (berthMaintenanceFilterData.getStatus() != null) {
			query.setParameter("status", berthMaintenanceFilterData.getStatus());
		}
		return query;
	}

	private String getBerthMaintenanceSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When the caller gives no sort states, the default orders by idPrivez and then by
		// dateFrom, with the flags shown.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("idPrivez", true);
			defaultPropSortStates.put("dateFrom", false);

			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateBerthMaintenance(MarinaProxy marinaProxy, BerthMaintenance berthMaintenance, UserDecisions userDecisions) throws IrmException {
		// Validation runs before any write, so a failed check leaves the database untouched. A
		// null id means the record is new and gets inserted.
		checkBerthMaintenance(marinaProxy, berthMaintenance, userDecisions);

		if (Objects.isNull(berthMaintenance.getId())) {
			insertBerthMaintenance(marinaProxy, berthMaintenance);
		} else {
			updateBerthMaintenance(marinaProxy, berthMaintenance);
		}
	}

	/**
	 * The checks run in order: berth, start date, end date, date order, then reservations. A range
	 * whose start equals its end passes, so a one-day period is allowed.
	 */
	private void checkBerthMaintenance(MarinaProxy marinaProxy, BerthMaintenance berthMaintenance, UserDecisions userDecisions) throws IrmException {
		if (Objects.isNull(berthMaintenance.getIdPrivez())) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BERTH_NS")));
		}
		if (Objects.isNull(berthMaintenance.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if (Objects.isNull(berthMaintenance.getDateTo())) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		if (berthMaintenance.getDateFrom().isAfter(berthMaintenance.getDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("DATE_TO"), marinaProxy.getTranslation("DATE_FROM")));
		}

		checkExistingReservations(marinaProxy, berthMaintenance, userDecisions);
	}

	private void checkExistingReservations(MarinaProxy marinaProxy, BerthMaintenance berthMaintenance, UserDecisions userDecisions) throws IrmException {
		// If the berth is not found, the hotel exemption does not apply and the reservation check
		// still runs.
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, berthMaintenance.getIdPrivez());
		if (Objects.nonNull(berth) && berth.getNnobjektObjectType().isHotel()) {
			//berths inside hotels are not checked
			return;
		}

		// The reservation lookup is skipped only when a "yes" is already recorded under this key.
		// A missing answer or a "no" both run the check.
		if (!userDecisions.containsDecision("RESERVATIONS_EXIST_ON_THIS_BERTH_AND_DATE_RANGE")
				|| !userDecisions.isYesDecision("RESERVATIONS_EXIST_ON_THIS_BERTH_AND_DATE_RANGE")) {
			List<VRezervac> existingReservations = rezervacEJB.getAllVRezervacByBerthIdsAndDateRange(
					Arrays.asList(berthMaintenance.getIdPrivez()),
					DateUtils.convertLocalDateToDate(berthMaintenance.getDateFrom()),
					DateUtils.convertLocalDateToDate(berthMaintenance.getDateTo()));
			if (!Utils.isNullOrEmpty(existingReservations)) {
				// The exception carries the decision key, so the user's "yes" can be stored under
				// the same name and a repeated call passes. The message lists the vessels on the
				// conflicting reservations.
				throw new UserInputRequiredException("RESERVATIONS_EXIST_ON_THIS_BERTH_AND_DATE_RANGE",
						marinaProxy.getTranslation("RESERVATIONS_EXIST_ON_THIS_BERTH_AND_DATE_RANGE") + "<br />"
								+ getReservationsInStringFromList(existingReservations) + "<br />"
								+ marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
			}
		}
	}

	/**
	 * Reservations whose vessel name is blank are left out, so the list can be shorter than the
	 * number of conflicts.
	 */
	private String getReservationsInStringFromList(List<VRezervac> existingReservations) {
		return existingReservations.stream()
				.map(VRezervac::getPlovilo)
				.filter(s -> !StringUtils.isBlank(s))
				.collect(Collectors.joining(", "));
	}

	@Override
	public List<BerthMaintenance> getAllActiveBerthMaintenanceByDateRange(LocalDate dateFrom, LocalDate dateTo) {
		TypedQuery<BerthMaintenance> query = em.createNamedQuery("BerthMaintenance.getAllActiveByDateRange", BerthMaintenance.class);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);

		return query.getResultList();
	}

	@Override
	public List<BerthMaintenance> getAllActiveBerthMaintenanceByBerthIdListAndDateRange(List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo) {
		// A null or empty id list returns an empty list without running a query.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}

		TypedQuery<BerthMaintenance> query = em.createNamedQuery("BerthMaintenance.getAllActiveByIdPrivezListAndDateRange", BerthMaintenance.class);
		query.setParameter("idPrivezList", idPrivezList);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);

		return query.getResultList();
	}

	@Override
	public String getBerthMaintenanceCommentByBerthIdAndDateRange(Long idPrivez, LocalDate dateFrom, LocalDate dateTo) {
		if (Objects.isNull(idPrivez)) {
			return null;
		}

		// This uses the list-based named query with a one-element list, so it matches the same
		// records as getAllActiveBerthMaintenanceByBerthIdListAndDateRange.
		TypedQuery<BerthMaintenance> query = em.createNamedQuery("BerthMaintenance.getAllActiveByIdPrivezListAndDateRange", BerthMaintenance.class);
		query.setParameter("idPrivezList", Arrays.asList(idPrivez));
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);

		List<BerthMaintenance> berthList = query.getResultList();
		if (Utils.isNullOrEmpty(berthList)) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (BerthMaintenance berthMaintenance : berthList) {
			// Every comment is followed by ", ", including the last one, so two records give "A,
			// B, ".
			stringBuilder.append(berthMaintenance.getComment() + ", ");
		}
		return stringBuilder.toString();
	}
	
	@Override
	public void checkBerthsOnMaintenanceInDateRange(MarinaProxy marinaProxy, List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo) throws CheckException {
		// Returns normally when no active maintenance overlaps the given berths and range.
		// Otherwise it throws a CheckException that lists every matching record.
		List<BerthMaintenance> berthMaintenances = getAllActiveBerthMaintenanceByBerthIdListAndDateRange(idPrivezList, dateFrom, dateTo);
		if (Utils.isNullOrEmpty(berthMaintenances)) {
			return;
		}

		StringBuilder messageBuilder = new StringBuilder(marinaProxy.getTranslation("BERTHS_ARE_ON_MAINTENANCE"))
				.append(":").append("<br />");
		for (BerthMaintenance berthMaintenance : berthMaintenances) {
			// The berth is loaded once per maintenance record to show its berth label
			// (getNPriveza). Each line reads "- berth (from - to)", with both dates in the
			// locale's short format.
			Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, berthMaintenance.getIdPrivez());
			String dateFromFormatted = FormatUtils.formatLocalDateWithShortStyleByLocale(berthMaintenance.getDateFrom(), marinaProxy.getLocale());
			String dateToFormatted = FormatUtils.formatLocalDateWithShortStyleByLocale(berthMaintenance.getDateTo(), marinaProxy.getLocale());
			messageBuilder.append("- ").append(berth.getNPriveza())
				.append(" (").append(dateFromFormatted)
				.append(" - ").append(dateToFormatted).append(")")
				.append("<br />");
		}
		throw new CheckException(messageBuilder.toString());
	}

}
