/*
 * Builds and saves the monthly PlanBudget rows for one budget group and year. It loads the stored
 * rows for the filter, then steps month by month from the year's start date up to but not
 * including its end date. For each step it reuses a stored row whose budgetDate is exactly that
 * date, or else creates an unsaved row numbered by a local counter. insertOrUpdatePlanBudgets
 * writes such a list back, inserting new entries and updating the others. The JPQL is built only
 * from the filter fields that are not null.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.PlanBudget;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PlanBudgetEJB implements PlanBudgetEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertPlanBudget(MarinaProxy marinaProxy, PlanBudget planBudget) {
		utilsEJB.insertEntity(marinaProxy, planBudget);
	}

	@Override
	public void updatePlanBudget(MarinaProxy marinaProxy, PlanBudget planBudget) {
		utilsEJB.updateEntity(marinaProxy, planBudget);
	}
	
	@Override
	public List<PlanBudget> getOrCreatePlanBudgetsFromPlanBudgetFilterData(MarinaProxy marinaProxy, PlanBudget planBudgetFilterData) {
		// Both the budget group and the year are required; without either one, an empty list is
		// returned and no query runs.
		if(Objects.isNull(planBudgetFilterData.getIdBudgetGroup()) || Objects.isNull(planBudgetFilterData.getYear())) {
			return Collections.emptyList();
		}
		LocalDate dateFrom = planBudgetFilterData.getStartDateOnYear();
		LocalDate dateTo = planBudgetFilterData.getEndDateOnYear();

		List<PlanBudget> planBudgets = new ArrayList<>(12);
		// Both values at -1 load every match unpaged, and the null sort state orders rows by
		// budgetDate; the location filter is also applied when it is set.
		List<PlanBudget> existingPlanBudgets = getPlanBudgetFilterResultList(marinaProxy, -1, -1, planBudgetFilterData, null);
		long counter = 0L;
		// isBefore leaves out dateTo itself; for example, if the range were 1 Jan to 31 Dec, the
		// loop would yield the first day of each of the 12 months.
		for (LocalDate date = LocalDate.from(dateFrom); date.isBefore(dateTo); date = date.plusMonths(1)) {
			// The lambda needs an effectively final copy because the loop variable is reassigned
			// on each step.
			LocalDate finalDate = LocalDate.from(date);
			
			// A stored row is reused only when its budgetDate equals the generated date exactly,
			// so a row dated on a different day of the month is not matched.
			Predicate<PlanBudget> monthDatePredicate = pl -> Objects.nonNull(pl.getBudgetDate()) && pl.getBudgetDate().isEqual(finalDate);
			PlanBudget existingPlanBudgetForMonth = existingPlanBudgets.stream().filter(monthDatePredicate).findFirst().orElse(null);
			// The counter only advances for new rows; for example, with March and May already
			// stored, January gets 0, February 1, April 2, and so on.
			PlanBudget planBudget = Objects.nonNull(existingPlanBudgetForMonth) ? existingPlanBudgetForMonth : getNewPlanBudgetFromParameters(counter++, 
					planBudgetFilterData.getNnlocationId(), planBudgetFilterData.getIdBudgetGroup(), date);
			
			// Every entry, reused or new, gets the full month name in the caller's locale.
			planBudget.setMonthName(date.getMonth().getDisplayName(TextStyle.FULL, marinaProxy.getLocale()));
			planBudgets.add(planBudget);
		}
		return planBudgets;
	}
	
	private PlanBudget getNewPlanBudgetFromParameters(Long id, Long nnlocationId, Long idBudgetGroup, LocalDate date) {
		PlanBudget planBudget = new PlanBudget(id, nnlocationId, idBudgetGroup, date);
		planBudget.setManualId(true);
		return planBudget;
	}
	
	/**
	 * Unlike the Sifkont search, this loads the entities directly in a single query rather than
	 * going through ids first.
	 */
	private List<PlanBudget> getPlanBudgetFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, PlanBudget planBudgetFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getPlanBudgetSortCriteria(marinaProxy, "P", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortConditionForPlanBudget(planBudgetFilterData, false) + sortCriteria;
		TypedQuery<PlanBudget> query = setParametersAndReturnQueryForPlanBudget(marinaProxy, PlanBudget.class, planBudgetFilterData, queryIdStr);
		
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}	
	}
	
	private String createQueryStringWithoutSortConditionForPlanBudget(PlanBudget planBudgetFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(P) FROM PlanBudget P ");
		} else {
			queryBuilder.append("SELECT P FROM PlanBudget P ");
		}
		// The fixed condition lets each optional filter begin with AND.
		queryBuilder.append("WHERE P.idPlanBudget IS NOT NULL ");
	
		if(Objects.nonNull(planBudgetFilterData.getNnlocationId())) {
			queryBuilder.append("AND P.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(planBudgetFilterData.getIdBudgetGroup())) {
			queryBuilder.append("AND P.idBudgetGroup = :idBudgetGroup ");
		}
		if(Objects.nonNull(planBudgetFilterData.getYear())) {
			// Both ends are inclusive, with the bounds taken from the same year dates the month
			// loop uses.
			queryBuilder.append("AND P.budgetDate >= :dateFrom AND P.budgetDate <= :dateTo ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForPlanBudget(MarinaProxy marinaProxy, Class<T> targetClass, PlanBudget planBudgetFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(planBudgetFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", planBudgetFilterData.getNnlocationId());
		}
		if (Objects.nonNull(planBudgetFilterData.getIdBudgetGroup())) {
			query.setParameter("idBudgetGroup", planBudgetFilterData.getIdBudgetGroup());
		}
		if (Objects.nonNull(planBudgetFilterData.getYear())) {
			query.setParameter("dateFrom", planBudgetFilterData.getStartDateOnYear());
			query.setParameter("dateTo", planBudgetFilterData.getEndDateOnYear());
		}
		return query;
	}
	
	private String getPlanBudgetSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("budgetDate", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idPlanBudget", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idPlanBudget", propertiesSortStates);
	}

	@Override
	public void insertOrUpdatePlanBudgets(MarinaProxy marinaProxy, List<PlanBudget> planBudgets) {
		// isNewEntry picks insert or update for each row, and rows are written one at a time.
		for (PlanBudget planBudget : planBudgets) {
			if(planBudget.isNewEntry()) {
				insertPlanBudget(marinaProxy, planBudget);
			} else {
				updatePlanBudget(marinaProxy, planBudget);
			}
		}		
	}

}
