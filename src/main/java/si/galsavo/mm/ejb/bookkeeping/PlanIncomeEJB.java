/*
 * Builds and saves monthly planned-income rows for one location, account and year. The lookup
 * method takes the account number from a Temgru record and loads the stored rows through a JPQL
 * query built from the filter fields. It then walks the date range month by month, reusing a
 * stored row whose date matches or creating an unsaved one, so callers get one row per loop date
 * to edit. The bulk save inserts new rows and updates existing ones, with every write delegated to
 * UtilsEJBLocal.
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

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.PlanIncome;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PlanIncomeEJB implements PlanIncomeEJBLocal{

	/**
	 * Used here only to build the filter query; inserts and updates go through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertPlanIncome(MarinaProxy marinaProxy, PlanIncome planIncome) {
		utilsEJB.insertEntity(marinaProxy, planIncome);
	}
	
	@Override
	public void updatePlanIncome(MarinaProxy marinaProxy, PlanIncome planIncome) {
		utilsEJB.updateEntity(marinaProxy, planIncome);
	}

	/**
	 * Returns an empty list unless the Temgru record exists, has an account number and the filter
	 * has a year.
	 */
	@Override
	public List<PlanIncome> getOrCreatePlanIncomesFromPlanIncomeFilterData(MarinaProxy marinaProxy, PlanIncome planIncomeFilterData) {
		Temgru temgru = utilsEJB.findEntity(Temgru.class, planIncomeFilterData.getTemgru());
		if(!Objects.isNull(temgru) && !Objects.isNull(temgru.getKontoSit())
				&& !Objects.isNull(planIncomeFilterData.getYear())){
			// Overwrites the caller's filter accountNr before the query runs, so the stored rows
			// are filtered by the Temgru account.
			planIncomeFilterData.setAccountNr(temgru.getKontoSit());
			LocalDate dateFrom = planIncomeFilterData.getStartDateOnYear();
			LocalDate dateTo = planIncomeFilterData.getEndDateOnYear();
			List<PlanIncome> planIncomes = new ArrayList<>(12);
			// Both -1 values load every matching row without paging, and a null sort map falls
			// back to ordering by incomeDate.
			List<PlanIncome> existingPlanIncomes = getPlanIncomeFilterResultList(marinaProxy, -1, -1, planIncomeFilterData, null);
			
			// Ids for unsaved rows count up from 0 and advance only when a month has no stored
			// row, so three missing months get 0, 1 and 2; they are unique only within this
			// result.
			long counter = 0L;
			// Dates run from dateFrom while strictly before dateTo; if these are 1 January and 31
			// December, the loop yields the first day of each of the twelve months.
			for (LocalDate date = LocalDate.from(dateFrom); date.isBefore(dateTo); date = date.plusMonths(1)) {
				final LocalDate finalDate = LocalDate.from(date);
				// A stored row matches only when its incomeDate equals the loop date exactly; a
				// row dated on another day of the same month is not reused, and a new row is
				// created for that month.
				Predicate<PlanIncome> monthDatePredicate = pl -> Objects.nonNull(pl.getIncomeDate()) && pl.getIncomeDate().isEqual(finalDate);
				PlanIncome existingPlanIncomeForMonth = existingPlanIncomes.stream().filter(monthDatePredicate).findFirst().orElse(null);
				PlanIncome planIncome;
				if(Objects.nonNull(existingPlanIncomeForMonth)){
					planIncome = existingPlanIncomeForMonth;
				}else{
					planIncome = getNewPlanIncomeFromParameters(counter++, planIncomeFilterData.getNnlocationId(), planIncomeFilterData.getAccountNr(), date);
				}
				// The month name is set on reused and new rows alike, in the caller's locale.
				planIncome.setMonthName(date.getMonth().getDisplayName(TextStyle.FULL, marinaProxy.getLocale()));
				planIncomes.add(planIncome);
			}
			return planIncomes;
		} else{
			return Collections.emptyList();
		}
	}

	/**
	 * Builds an unsaved row from the loop values and sets its manualId flag to true.
	 */
	private PlanIncome getNewPlanIncomeFromParameters(Long id, Long nnlocationId, String accountNumber, LocalDate date) {
		PlanIncome planIncome = new PlanIncome(id, nnlocationId, accountNumber, date);
		planIncome.setManualId(true);
		return planIncome;
	}

	/**
	 * startIndex and count both -1 return the full result, and any other pair pages it. The query
	 * text and its parameters come from two helpers that test the same filter fields, so a clause
	 * added to one needs the matching change in the other, or JPA reports an unbound or unknown
	 * parameter.
	 */
	private List<PlanIncome> getPlanIncomeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, PlanIncome planIncomeFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getPlanIncomeSortCriteria(marinaProxy, "P", propSortStates);
		
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForPlanIncome(planIncomeFilterData, false))
				.append(sortCriteria).toString();
		
		TypedQuery<PlanIncome> query = setParametersAndReturnQueryForPlanIncome(marinaProxy, PlanIncome.class, planIncomeFilterData, queryIdStr);
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	private String createQueryStringWithoutSortConditionForPlanIncome(PlanIncome planIncomeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(P) FROM PlanIncome P ");
		}else{
			queryBuilder.append("SELECT P FROM PlanIncome P ");
		}
		// Always-true base condition, so every optional filter can begin with AND.
		queryBuilder.append("WHERE P.idPlanIncome IS NOT NULL ");
		if(Objects.nonNull(planIncomeFilterData.getNnlocationId())){
			queryBuilder.append("AND P.nnlocationId = :nnlocationId ");	
		}
		if(StringUtils.isNotBlank(planIncomeFilterData.getAccountNr())){
			queryBuilder.append("AND P.accountNr = :accountNr ");	
		}
		if(Objects.nonNull(planIncomeFilterData.getYear())){
			// Both bounds are inclusive.
			queryBuilder.append("AND P.incomeDate >= :dateFrom AND P.incomeDate <= :dateTo ");
		}		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds only the parameters whose clauses the query builder added, using the same null and
	 * blank tests.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPlanIncome(MarinaProxy marinaProxy, Class<T> targetClass, PlanIncome planIncomeFilterData, String queryStr) {
		TypedQuery<T> query= em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(planIncomeFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", planIncomeFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(planIncomeFilterData.getAccountNr())){
			query.setParameter("accountNr", planIncomeFilterData.getAccountNr());
		}
		if(Objects.nonNull(planIncomeFilterData.getYear())){
			query.setParameter("dateFrom", planIncomeFilterData.getStartDateOnYear());
			query.setParameter("dateTo", planIncomeFilterData.getEndDateOnYear());
		}
		return query;
	}
	
	/**
	 * With no sort map, rows are sorted by incomeDate with flag true; idPlanIncome is passed to
	 * QueryUtils.createSortCriteria as the id property in both cases.
	 */
	private String getPlanIncomeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("incomeDate", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idPlanIncome", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idPlanIncome", propertiesSortStates);
	}

	/**
	 * Each row is routed by isNewEntry, so rows created by the lookup are inserted and reused
	 * stored rows are updated, one at a time in list order.
	 */
	@Override
	public void insertOrUpdatePlanIncomes(MarinaProxy marinaProxy, List<PlanIncome> planIncomes) {
		for (PlanIncome planIncome : planIncomes) {
			if(planIncome.isNewEntry()){
				insertPlanIncome(marinaProxy, planIncome);
			}else{
				updatePlanIncome(marinaProxy, planIncome);
			}
		}
	}
	
}
