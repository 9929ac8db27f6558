/*
 * Maintains NndelavcTemplate records, each tied to a service template, and applies them to Delavci
 * entities. Saving runs checkNndelavcTemplate and then inserts or updates depending on whether
 * idDelavcTemplate is null. Deletion loads the entity by id and hands it to UtilsEJBLocal.
 * Counting and listing share a query builder and a parameter binder driven by one
 * VNndelavcTemplate filter; listing loads the view rows in a single paged query.
 * fillServiceWorkerValuesFromTemplate copies template values only into fields that the Delavci
 * entity leaves empty.
 */
package si.galsavo.mm.ejb.worker;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.NndelavcTemplate;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WorkerTaskTemplateEJB implements WorkerTaskTemplateEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;	

	@Override
	public Long insertNndelavcTemplate(MarinaProxy marinaProxy, NndelavcTemplate nndelavcTemplate) {
		utilsEJB.insertEntity(marinaProxy, nndelavcTemplate);
		// Reads the key back from the entity after insertEntity returns, relying on that call to
		// populate it.
		return nndelavcTemplate.getIdDelavcTemplate();
	}

	@Override
	public void updateNndelavcTemplate(MarinaProxy marinaProxy, NndelavcTemplate nndelavcTemplate) {
		utilsEJB.updateEntity(marinaProxy, nndelavcTemplate);
	}

	@Override
	public void deleteNndelavcTemplate(MarinaProxy marinaProxy, Long idDelavcTemplate) {
		// Loading through em.find first means the helper receives an instance managed by the
		// current persistence context.
		NndelavcTemplate nndelavcTemplate = em.find(NndelavcTemplate.class, idDelavcTemplate);
		utilsEJB.deleteEntity(marinaProxy, nndelavcTemplate);
	}

	@Override
	public Long getNndelavcTemplateFilterResultsCount(MarinaProxy marinaProxy, VNndelavcTemplate nndelavcTemplateFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNndelavcTemplate(marinaProxy, nndelavcTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNndelavcTemplate(marinaProxy, Long.class, nndelavcTemplateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VNndelavcTemplate> getNndelavcTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VNndelavcTemplate nndelavcTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort criteria go straight onto the one query; no id pre-query is used, because the
		// view rows are selected directly.
		String sortCriteria = getDelavciSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForNndelavcTemplate(marinaProxy, nndelavcTemplateFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<VNndelavcTemplate> query = setParametersAndReturnQueryForNndelavcTemplate(marinaProxy, VNndelavcTemplate.class, nndelavcTemplateFilterData, queryStr);
		// The query is unpaged only when both values are -1. Otherwise they are the offset and
		// page size: 0 and 25 return the first 25 sorted rows.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForNndelavcTemplate(MarinaProxy marinaProxy, VNndelavcTemplate nndelavcTemplateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) queryBuilder.append("SELECT COUNT(V) FROM VNndelavcTemplate V ");
		else queryBuilder.append("SELECT V FROM VNndelavcTemplate V ");		
		// This condition is always true, so the optional filter can be appended with AND.
		queryBuilder.append("WHERE V.idDelavcTemplate IS NOT NULL ");
		// Without an idServiceTemplate in the filter, templates of every service template match.
		// The binder checks the same condition, so the parameter is bound exactly when the clause
		// is present.
		if(Objects.nonNull(nndelavcTemplateFilterData.getIdServiceTemplate())) {
			queryBuilder.append("AND V.idServiceTemplate = :idServiceTemplate ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNndelavcTemplate(MarinaProxy marinaProxy, 
			Class<T> targetClass, VNndelavcTemplate nndelavcTemplateFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(nndelavcTemplateFilterData.getIdServiceTemplate())) {
			query.setParameter("idServiceTemplate", nndelavcTemplateFilterData.getIdServiceTemplate());
		}
		return query;		
	}
	
	private String getDelavciSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states, sorting falls back to a one-entry map of nndelavcOpis to true. That
		// map is passed with the V prefix and idDelavcTemplate as the id property.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("nndelavcOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idDelavcTemplate", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idDelavcTemplate", propertiesSortStates);
		}
	}

	@Override
	public void checkAndInsertOrUpdateNndelavcTemplate(MarinaProxy marinaProxy, NndelavcTemplate nndelavcTemplate) throws CheckException {
		// Validation comes before saving, so a CheckException leaves nothing written; a null
		// idDelavcTemplate selects insert.
		checkNndelavcTemplate(marinaProxy, nndelavcTemplate);
		if(Objects.isNull(nndelavcTemplate.getIdDelavcTemplate())) {
			insertNndelavcTemplate(marinaProxy, nndelavcTemplate);
		} else {
			updateNndelavcTemplate(marinaProxy, nndelavcTemplate);
		}
	}
	
	/**
	 * Checks in order and stops at the first missing value: service template id, worker code, date
	 * instruction, then number of hours. Blank strings count as missing, and each message is
	 * translated through marinaProxy.
	 */
	private void checkNndelavcTemplate(MarinaProxy marinaProxy, NndelavcTemplate nndelavcTemplate) throws CheckException {
		if(Objects.isNull(nndelavcTemplate.getIdServiceTemplate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TEMPLATE_NS")));
		}
		if(StringUtils.isBlank(nndelavcTemplate.getWorkerCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("WORKER_NS")));
		}
		if(StringUtils.isBlank(nndelavcTemplate.getDateInstr())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(Objects.isNull(nndelavcTemplate.getNrOfHours())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NUMBER_OF_HOURS")));
		}
	}
	
	@Override
	public List<NndelavcTemplate> getAllServiceWorkerTemplatesByIdServiceTemplate(Long idServiceTemplate) {
		// Runs the named query NndelavcTemplate.getAllByIdServiceTemplate with the given id bound.
		TypedQuery<NndelavcTemplate> query = em.createNamedQuery("NndelavcTemplate.getAllByIdServiceTemplate", NndelavcTemplate.class);
		query.setParameter("idServiceTemplate", idServiceTemplate);
		return query.getResultList();
	}

	@Override
	public void fillServiceWorkerValuesFromTemplate(Delavci serviceWorker, NndelavcTemplate serviceWorkerTemplate) {
		// A null argument on either side makes the call a no-op.
		if(serviceWorker == null || serviceWorkerTemplate == null) {return;}
		// Each field is copied only when the Delavci value is empty and the template value is
		// present, so values set beforehand are kept.
		if(StringUtils.isBlank(serviceWorker.getSifra()) && StringUtils.isNotBlank(serviceWorkerTemplate.getWorkerCode())) {
			serviceWorker.setSifra(serviceWorkerTemplate.getWorkerCode());
		}
		if(Objects.isNull(serviceWorker.getDatum()) && StringUtils.isNotBlank(serviceWorkerTemplate.getDateInstr())) {
			// The date instruction is text, resolved by DateParseUtils.parseDate against the date
			// that getCurrentDBLocalDate returns.
			LocalDate dateNow = utilsEJB.getCurrentDBLocalDate();
			serviceWorker.setDatum(DateParseUtils.parseDate(dateNow, serviceWorkerTemplate.getDateInstr()));
		}
		if(Objects.isNull(serviceWorker.getSteviloUr()) && Objects.nonNull(serviceWorkerTemplate.getNrOfHours())) {
			serviceWorker.setSteviloUr(serviceWorkerTemplate.getNrOfHours());
		}
		if(StringUtils.isBlank(serviceWorker.getKomentar()) && StringUtils.isNotBlank(serviceWorkerTemplate.getUserComment())) {
			serviceWorker.setKomentar(serviceWorkerTemplate.getUserComment());
		}
	}
}
