/*
 * Validates, stores and searches department records, and reads the departments on duty and the
 * department codes linked to a user. Inserts and updates go through
 * checkAndInsertOrUpdateNdepartment, which validates first and checks for a duplicate code only on
 * insert, before handing the entity to utilsEJB. Filtered counts and filtered pages both use the
 * same two private helpers. One helper builds the JPQL text and the other binds its parameters, so
 * the list and the count see the same filter.
 */
package si.galsavo.mm.ejb.user;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class DepartmentEJB implements DepartmentEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public String insertNdepartment(MarinaProxy marinaProxy, Ndepartment ndepartment) {
		// The code is read back after the insert call, so the returned value reflects whatever the
		// entity holds once utilsEJB is done with it.
		utilsEJB.insertEntity(marinaProxy, ndepartment);
		return ndepartment.getSifra();
	}
	
	@Override
	public void updateNdepartment(MarinaProxy marinaProxy, Ndepartment ndepartment) {
		utilsEJB.updateEntity(marinaProxy, ndepartment);
	}
	
	@Override
	public void checkAndInsertOrUpdateNdepartment(MarinaProxy marinaProxy, Ndepartment ndepartment, boolean insert) throws CheckException {
		checkNdepartment(marinaProxy, ndepartment);
		if (insert) {
			checkExistingNdepartment(marinaProxy, ndepartment);
			insertNdepartment(marinaProxy, ndepartment);
		} else {
			updateNdepartment(marinaProxy, ndepartment);
		}
	}

	/**
	 * Fields are checked in the order code, description, internal description, and the first blank
	 * one ends the check with its translated message.
	 */
	private void checkNdepartment(MarinaProxy marinaProxy, Ndepartment ndepartment) throws CheckException {
		if (StringUtils.isBlank(ndepartment.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(ndepartment.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if (StringUtils.isBlank(ndepartment.getInterniOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("INTERNAL_DESCRIPTION")));
		}
	}
	
	private void checkExistingNdepartment(MarinaProxy marinaProxy, Ndepartment ndepartment) throws CheckException {
		// The lookup key is the trimmed, locale-aware upper-case form of the code, so " ab " is
		// searched as "AB".
		Ndepartment existingDepartment = utilsEJB.findEntity(Ndepartment.class,
				StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), ndepartment.getSifra()));
		if (existingDepartment != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE",
					marinaProxy.getTranslation("DEPARTMENT_NS") + " " + existingDepartment.getSifra()));
		}
	}
	
	@Override
	public Long getNdepartmentFilterResultsCount(MarinaProxy marinaProxy, Ndepartment ndepartmentFilterData) {
		// The count variant selects COUNT(N) but applies the same WHERE conditions as the list
		// query.
		String queryStr = createQueryStringWithoutSortCondition(ndepartmentFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, ndepartmentFilterData, queryStr);
		return query.getSingleResult();
	}

	@Override
	public List<Ndepartment> getNdepartmentFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Ndepartment departmentFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The alias "N" must match the alias used in the query text built below.
		String sortCriteria = QueryUtils.createSortCriteria("N", "sifra", propertiesSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(departmentFilterData, false) + sortCriteria;
		TypedQuery<Ndepartment> query = setParametersAndReturnQuery(marinaProxy, Ndepartment.class, departmentFilterData, queryIdStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Each named parameter appended here must be bound in setParametersAndReturnQuery under the
	 * same blank test. Otherwise the query fails for a missing or unknown parameter.
	 */
	private String createQueryStringWithoutSortCondition(Ndepartment departmentFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM Ndepartment N ");
		} else {
			queryBuilder.append("SELECT N FROM Ndepartment N ");
		}
		// This always-true base condition lets every optional filter start with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		if (!StringUtils.isBlank(departmentFilterData.getSifra())) {
			// The code is compared exactly, with no trimming or case change, unlike the
			// description filters.
			queryBuilder.append("AND N.sifra = :sifra ");
		}
		if (!StringUtils.isBlank(departmentFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		if (!StringUtils.isBlank(departmentFilterData.getInterniOpis())) {
			queryBuilder.append("AND UPPER(N.interniOpis) LIKE :interniOpis ");
		}
		// The active flag only narrows the result when it reads as true. Otherwise active and
		// inactive departments are both returned.
		if (StringUtils.getBoolFromEngStr(departmentFilterData.getActive())) {
			queryBuilder.append("AND N.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, Ndepartment departmentFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(departmentFilterData.getSifra())) {
			query.setParameter("sifra", departmentFilterData.getSifra());
		}
		if (!StringUtils.isBlank(departmentFilterData.getOpis())) {
			// Description filters are prefix matches on upper-cased text, e.g. " pier " is bound
			// as "PIER%" against UPPER(N.opis).
			query.setParameter("opis",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), departmentFilterData.getOpis()) + "%");
		}
		if (!StringUtils.isBlank(departmentFilterData.getInterniOpis())) {
			query.setParameter("interniOpis",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), departmentFilterData.getInterniOpis()) + "%");
		}
		return query;
	}

	@Override
	public List<Ndepartment> getAllDepartmentsOnDuty() {
		TypedQuery<Ndepartment> query = em.createNamedQuery("Ndepartment.getAllOnDuty", Ndepartment.class);
		return query.getResultList();
	}
	
	@Override
	public Ndepartment getFirstDepartmentOnDuty() {
		List<Ndepartment> departmentsOnDuty = getAllDepartmentsOnDuty();
		// Returns null when nothing is on duty; otherwise the first row in the named query's
		// order.
		return Utils.isNullOrEmpty(departmentsOnDuty) ? null : departmentsOnDuty.get(0);
	}

	@Override
	public Set<String> getAllDepartmentsForUserInSet(Nuser nuser) {
		TypedQuery<String> query = em.createNamedQuery("Nuserdep.getAllNdepartmentByNuser", String.class);
		query.setParameter("nuser", nuser.getNuser());
		// The HashSet drops duplicate codes and does not keep the query's order.
		return new HashSet<>(query.getResultList());
	}
	
}
