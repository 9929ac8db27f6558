/*
 * Stores and queries work-order templates, and copies template values onto work orders and offer
 * records. checkAndInsertOrUpdateWorkOrderTemplate validates a template, then sends it to insert
 * (no id yet) or update. Insert fills defaults, stamps the creator, persists the template and then
 * its boat rows. Update stamps the changer, persists, and reconciles the boat rows by idPlovila.
 * For searches, the count and list methods share one WHERE builder and one parameter binder, so
 * both must add the same optional conditions. Everything else is a named-query read, or builds
 * unsaved MDeNa objects from a template or a reservation.
 */
package si.galsavo.mm.ejb.workorder;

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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.service.ServiceTemplateEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplateBoat;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WorkOrderTemplateEJB implements WorkOrderTemplateEJBLocal {

	/**
	 * Used only to build dynamic and named queries; every insert, update and delete goes through
	 * utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ServiceTemplateEJBLocal serviceTemplateEJB;

	/**
	 * Defaults are applied before the audit stamps and the insert, so the stored row already has
	 * them. The template is inserted before its boats because each boat row takes getId_2 as its
	 * template key.
	 */
	@Override
	public Long insertWorkOrderTemplate(MarinaProxy marinaProxy, WorkOrderTemplate workOrderTemplate) {
		setDefaultWorkOrderTemplateValues(marinaProxy, workOrderTemplate);
		workOrderTemplate.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		workOrderTemplate.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());

		utilsEJB.insertEntity(marinaProxy, workOrderTemplate);
		insertWorkOrderTemplateBoats(marinaProxy, workOrderTemplate.getId_2(), workOrderTemplate.getWorkOrderTemplateBoats());
		return workOrderTemplate.getId_2();
	}

	/**
	 * A null or empty list inserts nothing. The list is not de-duplicated, so the same idPlovila
	 * given twice produces two rows.
	 */
	private void insertWorkOrderTemplateBoats(MarinaProxy marinaProxy, Long idWorkOrderTemplate, List<WorkOrderTemplateBoat> workOrderTemplateBoats) {
		if(Utils.isNullOrEmpty(workOrderTemplateBoats)) {
			return;
		}
		for(WorkOrderTemplateBoat workOrderTemplateBoat : workOrderTemplateBoats) {
			workOrderTemplateBoat.setIdWorkOrderTemplate(idWorkOrderTemplate);
			utilsEJB.insertEntity(marinaProxy, workOrderTemplateBoat);
		}
	}

	/**
	 * Only null or blank fields are filled, so values set by the caller are kept. The location
	 * falls back to the proxy's location. The start date falls back to the "DAY.MONTH.YEAR"
	 * expression, which fillWorkOrderValuesFromTemplate later parses with DateParseUtils. Material
	 * and attachment default to the English No value, and status defaults to ACTIVE. Specific
	 * becomes Yes only when it is blank and an asset is set: with idAsset 7 and specific blank it
	 * becomes Yes; with no asset it stays blank.
	 */
	@Override
	public void setDefaultWorkOrderTemplateValues(MarinaProxy marinaProxy, WorkOrderTemplate workOrderTemplate) {
		if(Objects.isNull(workOrderTemplate.getNnlocationId())) {
			workOrderTemplate.setNnlocationId(marinaProxy.getLocationId());
		}
		if(StringUtils.isBlank(workOrderTemplate.getDateFrom())) {
			workOrderTemplate.setDateFrom("DAY.MONTH.YEAR");
		}
		if(StringUtils.isBlank(workOrderTemplate.getMaterial())) {
			workOrderTemplate.setMaterial(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(workOrderTemplate.getAttachmentRequired())) {
			workOrderTemplate.setAttachmentRequired(YesNoKey.NO.engVal());
		}
		if(workOrderTemplate.getStatus() == null) {
			workOrderTemplate.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		}
		if(StringUtils.isBlank(workOrderTemplate.getSpecific()) && Objects.nonNull(workOrderTemplate.getIdAsset())) {
			workOrderTemplate.setSpecific(YesNoKey.YES.engVal());
		}
	}

	/**
	 * Unlike insert, update applies no defaults; the entity is written with the values it holds.
	 */
	@Override
	public void updateWorkOrderTemplate(MarinaProxy marinaProxy, WorkOrderTemplate workOrderTemplate) {
		workOrderTemplate.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		workOrderTemplate.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());

		utilsEJB.updateEntity(marinaProxy, workOrderTemplate);
		updateWorkOrderTemplateBoats(marinaProxy, workOrderTemplate.getId_2(), workOrderTemplate.getWorkOrderTemplateBoats());
	}

	/**
	 * A null list leaves the stored boats untouched, while an empty list deletes all of them. Rows
	 * are matched only by idPlovila. Existing {1,2} with new {2,3} deletes 1, inserts 3 and leaves
	 * 2 as stored. The existing rows are loaded once, before any deletion, so the insert loop
	 * compares against the original set.
	 */
	private void updateWorkOrderTemplateBoats(MarinaProxy marinaProxy, Long idWorkOrderTemplate,
			List<WorkOrderTemplateBoat> workOrderTemplateBoats) {
		if(Objects.isNull(workOrderTemplateBoats)) {
			return;
		}
		List<WorkOrderTemplateBoat> existingWorkOrderTemplateBoats = getAllWorkOrderTemplateBoatsForTemplate(idWorkOrderTemplate);
		for(WorkOrderTemplateBoat existingWorkOrderTemplateBoat : existingWorkOrderTemplateBoats) {
			if(workOrderTemplateBoats.stream().noneMatch(w -> NumberUtils.isEqualTo(w.getIdPlovila(), existingWorkOrderTemplateBoat.getIdPlovila()))) {
				utilsEJB.deleteEntity(marinaProxy, existingWorkOrderTemplateBoat);
			}
		}
		for(WorkOrderTemplateBoat workOrderTemplateBoat : workOrderTemplateBoats) {
			if(existingWorkOrderTemplateBoats.stream().noneMatch(w -> NumberUtils.isEqualTo(w.getIdPlovila(), workOrderTemplateBoat.getIdPlovila()))) {
				workOrderTemplateBoat.setIdWorkOrderTemplate(idWorkOrderTemplate);
				utilsEJB.insertEntity(marinaProxy, workOrderTemplateBoat);
			}
		}
	}

	/**
	 * Marks the template as deleted through its status instead of removing the row. It goes
	 * through updateWorkOrderTemplate, so the change user and date are stamped too. An unknown id
	 * does nothing.
	 */
	@Override
	public void markWorkOrderTemplateAsDeleted(MarinaProxy marinaProxy, Long id) {
		WorkOrderTemplate workOrderTemplate = utilsEJB.findEntity(WorkOrderTemplate.class, id);
		if(workOrderTemplate == null) {
			return;
		}
		workOrderTemplate.setStatus(WorkOrderTemplate.Status.DELETED.getCode());
		updateWorkOrderTemplate(marinaProxy, workOrderTemplate);
	}

	/**
	 * Uses the same WHERE clause and bindings as the list query but with a COUNT projection and no
	 * ORDER BY, so the total matches the unpaged list.
	 */
	@Override
	public Long getWorkOrderTemplateFilterResultsCount(MarinaProxy marinaProxy, VWorkOrderTemplate workOrderTemplateFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForWorkOrderTemplate(workOrderTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWorkOrderTemplate(marinaProxy, Long.class, workOrderTemplateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VWorkOrderTemplate> getAllWorkOrderTemplateFilterResultList(MarinaProxy marinaProxy, VWorkOrderTemplate workOrderTemplateFilterData) {
		return getWorkOrderTemplateFilterResultList(marinaProxy, -1, -1, workOrderTemplateFilterData, null);
	}

	/**
	 * Sort criteria are appended after the WHERE clause built without them. Passing -1 for both
	 * startIndex and count returns every row; any other pair is passed to JPA paging.
	 */
	@Override
	public List<VWorkOrderTemplate> getWorkOrderTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VWorkOrderTemplate workOrderTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getWorkOrderTemplateSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForWorkOrderTemplate(workOrderTemplateFilterData, false) + sortCriteria;
		TypedQuery<VWorkOrderTemplate> query = setParametersAndReturnQueryForWorkOrderTemplate(marinaProxy, VWorkOrderTemplate.class, workOrderTemplateFilterData, queryIdStr);
		
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * The count flag only switches the projection between COUNT(V) and V. The always-true "V.id IS
	 * NOT NULL" lets every later condition start with AND. Each named placeholder added here must
	 * be bound in setParametersAndReturnQueryForWorkOrderTemplate under the same condition.
	 */
	private String createQueryStringWithoutSortConditionForWorkOrderTemplate(VWorkOrderTemplate workOrderTemplateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VWorkOrderTemplate V ");
		} else {
			queryBuilder.append("SELECT V FROM VWorkOrderTemplate V ");
		}
		
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		
		// When assetCanBeEmpty is true, templates with no asset also match; location below follows
		// the same rule with locationCanBeEmpty.
		if(Objects.nonNull(workOrderTemplateFilterData.getIdAsset())) {
			if(Utils.getPrimitiveFromBoolean(workOrderTemplateFilterData.getAssetCanBeEmpty())) {
				queryBuilder.append("AND (V.idAsset IS NULL OR V.idAsset = :idAsset) ");
			} else {
				queryBuilder.append("AND V.idAsset = :idAsset ");
			}
		}
		
		// Keeps only templates linked to the given asset type through AssetTypeWoTemplate rows.
		if(Objects.nonNull(workOrderTemplateFilterData.getIdAssetTypeForWoTemplate())) {
			queryBuilder.append("AND V.id IN " );
			queryBuilder.append("(SELECT AWT.idWorkOrderTemplate FROM AssetTypeWoTemplate AWT WHERE AWT.idAssetType = :idAssetType) " );
		}
		
		if(StringUtils.isNotBlank(workOrderTemplateFilterData.getName())) {
			queryBuilder.append("AND UPPER(V.name) LIKE :name ");
		}
		
		if(Objects.nonNull(workOrderTemplateFilterData.getNnlocationId())) {
			if(Utils.getPrimitiveFromBoolean(workOrderTemplateFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}
		}

		if(Objects.nonNull(workOrderTemplateFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		if(StringUtils.isNotBlank(workOrderTemplateFilterData.getFilter())) {
			queryBuilder.append("AND V.filter = :filter ");
		}
		// This filter is on by default and uses literals, so it needs no parameter. A specific
		// value read as true matches only 'Y'. Any other value, blank included, matches NULL or
		// 'N'.
		if(!workOrderTemplateFilterData.isDoNotFilterBySpecificField()) {
			if(StringUtils.getBoolFromEngStr(workOrderTemplateFilterData.getSpecific())) {
				queryBuilder.append("AND V.specific = 'Y' ");
			} else {
				queryBuilder.append("AND (V.specific IS NULL OR V.specific = 'N') ");
			}
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds exactly the parameters whose conditions the builder added, using the same null and
	 * blank tests. The name is trimmed, upper-cased with the proxy's locale and given a trailing
	 * '%', so it matches as a prefix: " pump" becomes "PUMP%" and is compared against
	 * UPPER(V.name).
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForWorkOrderTemplate(MarinaProxy marinaProxy,
			Class<T> targetClass, VWorkOrderTemplate workOrderTemplateFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(workOrderTemplateFilterData.getIdAsset())) {
			query.setParameter("idAsset", workOrderTemplateFilterData.getIdAsset());
		}
		if(Objects.nonNull(workOrderTemplateFilterData.getIdAssetTypeForWoTemplate())) {
			query.setParameter("idAssetType", workOrderTemplateFilterData.getIdAssetTypeForWoTemplate());
		}
		if(StringUtils.isNotBlank(workOrderTemplateFilterData.getName())) {
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), workOrderTemplateFilterData.getName()) + "%");
		}
		if(Objects.nonNull(workOrderTemplateFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", workOrderTemplateFilterData.getNnlocationId());
		}
		if(Objects.nonNull(workOrderTemplateFilterData.getStatus())) {
			query.setParameter("status", workOrderTemplateFilterData.getStatus());
		}
		if(StringUtils.isNotBlank(workOrderTemplateFilterData.getFilter())) {
			query.setParameter("filter", workOrderTemplateFilterData.getFilter());
		}
		return query;
	}

	/**
	 * With no sort states given, sorting falls back to a one-entry map of "name" to true. Both
	 * branches pass "id" to QueryUtils.createSortCriteria together with the entity prefix.
	 */
	private String getWorkOrderTemplateSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

	/**
	 * Validation runs first, so a CheckException stops the call before anything is written. A null
	 * getId_2 is treated as a new template.
	 */
	@Override
	public void checkAndInsertOrUpdateWorkOrderTemplate(MarinaProxy marinaProxy, WorkOrderTemplate workOrderTemplate) throws CheckException {
		checkWorkOrderTemplate(marinaProxy, workOrderTemplate);
		if(workOrderTemplate.getId_2() == null) {
			insertWorkOrderTemplate(marinaProxy, workOrderTemplate);
		} else {
			updateWorkOrderTemplate(marinaProxy, workOrderTemplate);
		}
	}

	/**
	 * Name and start date are both required, and each failure reports a translated message. The
	 * start date is checked here even though insert would default it, so a blank date reaching
	 * this path is rejected.
	 */
	public void checkWorkOrderTemplate(MarinaProxy marinaProxy, WorkOrderTemplate workOrderTemplate) throws CheckException {
		if(StringUtils.isBlank(workOrderTemplate.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		if(StringUtils.isBlank(workOrderTemplate.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
	}

	@Override
	public List<WorkOrderTemplate> getAllActiveWorkOrderTemplates() {
		TypedQuery<WorkOrderTemplate> query = em.createNamedQuery("WorkOrderTemplate.getAllActive", WorkOrderTemplate.class);
		return query.getResultList();
	}

	@Override
	public List<WorkOrderTemplate> getAllActiveWorkOrderTemplatesByFilter(String filter) {
		TypedQuery<WorkOrderTemplate> query = em.createNamedQuery("WorkOrderTemplate.getAllActiveByFilter", WorkOrderTemplate.class);
		query.setParameter("filter", filter);
		return query.getResultList();
	}

	@Override
	public List<WorkOrderTemplate> getAllActiveWorkOrderTemplatesByFilterAndLocation(String filter, Long nnlocationId) {
		TypedQuery<WorkOrderTemplate> query = em.createNamedQuery("WorkOrderTemplate.getAllActiveByFilterAndLocation", WorkOrderTemplate.class);
		query.setParameter("filter", filter);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}

	@Override
	public List<WorkOrderTemplate> getAllActiveSpecificWorkOrderTemplatesForTimer(Long idTimerData) {
		TypedQuery<WorkOrderTemplate> query = em.createNamedQuery("WorkOrderTemplate.getAllActiveSpecificByIdTimerData", WorkOrderTemplate.class);
		query.setParameter("idTimerData", idTimerData);
		return query.getResultList();
	}

	/**
	 * A null result from the named count query is returned as 0.
	 */
	@Override
	public Long countAllActiveWorkOrderTemplates() {
		TypedQuery<Long> query = em.createNamedQuery("WorkOrderTemplate.countAllActive", Long.class);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public List<WorkOrderTemplateBoat> getAllWorkOrderTemplateBoatsForTemplate(Long idWorkOrderTemplate) {
		TypedQuery<WorkOrderTemplateBoat> query = em.createNamedQuery("WorkOrderTemplate.getAllByIdWorkOrderTemplate", WorkOrderTemplateBoat.class);
		query.setParameter("idWorkOrderTemplate", idWorkOrderTemplate);
		return query.getResultList();
	}

	/**
	 * The template is looked up before the null checks; if either the work order or the template
	 * is missing, nothing changes. Only fields that are empty on the work order are filled, so
	 * values already set win over the template. Both date expressions are parsed against the
	 * database's current date.
	 */
	@Override
	public void fillWorkOrderValuesFromTemplate(MDeNa workOrder, Long idWorkOrderTemplate) {
		WorkOrderTemplate workOrderTemplate = utilsEJB.findEntity(WorkOrderTemplate.class, idWorkOrderTemplate);
		if(workOrder == null || workOrderTemplate == null) {
			return;
		}
		final LocalDate dateNow = utilsEJB.getCurrentDBLocalDate();
		workOrder.setIdWorkOrderTemplate(idWorkOrderTemplate);
		if(workOrder.getDatumDn() == null && !StringUtils.isBlank(workOrderTemplate.getDateFrom())) {
			workOrder.setDatumDn(DateParseUtils.parseDate(dateNow, workOrderTemplate.getDateFrom()));
		}
		if(workOrder.getTerminDo() == null && !StringUtils.isBlank(workOrderTemplate.getDateTo())) {
			workOrder.setTerminDo(DateParseUtils.parseDate(dateNow, workOrderTemplate.getDateTo()));
		}
		// The template keeps material in English yes/no form. The work order gets "DA" when that
		// value reads as true, otherwise "NE". The attachment flag below is copied unchanged.
		if(StringUtils.isBlank(workOrder.getMaterial()) && !StringUtils.isBlank(workOrderTemplate.getMaterial())) {
			workOrder.setMaterial(StringUtils.getBoolFromEngStr(workOrderTemplate.getMaterial()) ? "DA" : "NE");
		}
		if(StringUtils.isBlank(workOrder.getAttachmentRequired()) && !StringUtils.isBlank(workOrderTemplate.getAttachmentRequired())) {
			workOrder.setAttachmentRequired(workOrderTemplate.getAttachmentRequired());
		}
		if(StringUtils.isBlank(workOrder.getKomentar()) && !StringUtils.isBlank(workOrderTemplate.getComment())) {
			workOrder.setKomentar(workOrderTemplate.getComment());
		}
	}

	/**
	 * Builds an unsaved offer whose status and original status are both OFFER. A null reservation
	 * id becomes 0. Owner and vessel are set only when both are known, and the payer, if present,
	 * is used instead of idLastnika. The service parameters come from serviceTemplateEJB, and
	 * their vrsta is overwritten with WORK_ORDER.
	 */
	@Override
	public MDeNa getOfferParamForTemplateFromRezervac(Rezervac rezervac) {
		final MDeNa offer = new MDeNa();
		offer.setType(MDeNa.WorkOrderType.OFFER.getCode());
		offer.setStatus(NnstatdnType.OFFER.getCode());
		offer.setOrgStatus(NnstatdnType.OFFER.getCode());
		offer.setIdRezervac(NumberUtils.zeroIfNull(rezervac.getId()));
		offer.setNnlocationId(rezervac.getIdLocation());
		if(rezervac.isVesselAndOwnerKnown()) {
			offer.setIdLastnika(rezervac.getIdPayer() != null ? rezervac.getIdPayer() : rezervac.getIdLastnika());
			offer.setIdPlovila(rezervac.getIdPlovila());
		} else {
			offer.setIdLastnika(null);
			offer.setIdPlovila(null);
		}
		MStoritve serviceParam = serviceTemplateEJB.getServiceParamForTemplateFromRezervac(rezervac);
		serviceParam.setVrsta(MStoritve.Vrsta.WORK_ORDER.getCode());
		offer.setServiceParam(serviceParam);
		return offer;
	}

	/**
	 * Same offer shape as the Rezervac variant. Here the customer and vessel are copied directly,
	 * with no known-owner check, and a null reservation id becomes 0.
	 */
	@Override
	public MDeNa getOfferParamForTemplateFromCharterReservation(Rezervacije charterReservation) {
		final MDeNa offer = new MDeNa();
		offer.setType(MDeNa.WorkOrderType.OFFER.getCode());
		offer.setStatus(NnstatdnType.OFFER.getCode());
		offer.setOrgStatus(NnstatdnType.OFFER.getCode());
		offer.setIdRezervacije(NumberUtils.zeroIfNull(charterReservation.getIdRezervacije()));
		offer.setNnlocationId(charterReservation.getNnlocationId());
		offer.setIdLastnika(charterReservation.getIdkupca());
		offer.setIdPlovila(charterReservation.getIdplovila());
		MStoritve serviceParam = serviceTemplateEJB.getServiceParamForTemplateFromCharterReservation(charterReservation);
		serviceParam.setVrsta(MStoritve.Vrsta.WORK_ORDER.getCode());
		offer.setServiceParam(serviceParam);
		return offer;
	}

}
