/*
 * Manages marina assets, their types and categories, and the rental of assets to boats or owners,
 * as a stateless bean over a JPA entity manager. Each entity is saved the same way: a check that
 * throws CheckException with a translated message, then an insert or an update chosen by
 * isNewEntry, written through the shared utilities bean. Filtered lists and their counts come from
 * one JPQL string per entity. A private builder appends a condition for each filled-in filter
 * field, a matching setter binds the same parameters, and list queries then get a sort clause.
 * Saving a rental also drives billing: a new rented rental creates either a contract with a sample
 * or a single service from the asset's service code, and a later update cancels that contract on
 * return or moves the service's dates.
 */
package si.galsavo.mm.ejb.asset;

import java.time.LocalDate;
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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.service.InvoiceGeneratorEJBLocal;
import si.galsavo.mm.ejb.service.SampleEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.AssetRentalStatus;
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mm.entities.AssetTypeWoTemplate;
import si.galsavo.mm.entities.ContractType;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so no per-client state is kept between calls; every method works only from its
 * arguments, the injected beans and the database.
 */
@Stateless
@LocalBean
public class AssetEJB implements AssetEJBLocal {
	
	/**
	 * Container-managed persistence context used to build every JPQL and named query here, while
	 * entity writes go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Provides the generic insert, update, delete and find calls and the database's current date;
	 * every entity write in this bean passes through it.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private SampleEJBLocal sampleEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private InvoiceGeneratorEJBLocal invoiceGeneratorEJB;
		
	@Override
	public void insertAsset(MarinaProxy marinaProxy, Asset asset) {
		// Defaults are applied only on insert; updateAsset saves the asset exactly as given.
		setDefaultAssetValues(marinaProxy, asset);
		utilsEJB.insertEntity(marinaProxy, asset);
	}
	
	@Override
	public void updateAsset(MarinaProxy marinaProxy, Asset asset) {
		utilsEJB.updateEntity(marinaProxy, asset);
	}
	
	@Override
	public void setDefaultAssetValues(MarinaProxy marinaProxy, Asset asset) {
		// A missing location takes the proxy's location id and a blank active flag becomes the
		// English yes value; values already set are kept.
		if (Objects.isNull(asset.getNnlocationId())) {
			asset.setNnlocationId(marinaProxy.getLocationId());
		}
		if (StringUtils.isBlank(asset.getActive())) {
			asset.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateAsset(MarinaProxy marinaProxy, Asset asset) throws CheckException {
		// Validation runs first, so an asset without a name is neither inserted nor updated.
		checkAsset(marinaProxy, asset);
		if (asset.isNewEntry()) {
			insertAsset(marinaProxy, asset);
		} else {
			updateAsset(marinaProxy, asset);
		}
	}
	
	/**
	 * Only the name is required for an asset; no other field is checked here.
	 */
	private void checkAsset(MarinaProxy marinaProxy, Asset asset) throws CheckException {
		if (StringUtils.isBlank(asset.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
	}
	
	@Override
	public Long getAssetFilterResultsCount(MarinaProxy marinaProxy, VAsset assetFilterData) {
		// The count reuses the list's filter string without a sort clause, so the count and the
		// list agree on which rows match.
		String queryStr = createQueryStringWithoutSortConditionForAsset(assetFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAsset(marinaProxy, Long.class, assetFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VAsset> getAssetFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VAsset assetFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The alias A passed here must match the alias that every query string in this bean
		// declares, because the sort clause refers to properties through it.
		String sortCriteria = getAssetSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForAsset(assetFilterData, false)).append(sortCriteria).toString();
		TypedQuery<VAsset> query = setParametersAndReturnQueryForAsset(marinaProxy, VAsset.class, assetFilterData, queryIdStr);
		// Paging is left to QueryUtils.getResultList, unlike the type and category lists, which
		// handle the -1, -1 pair themselves.
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Starts from a condition on the id that every row meets, so each optional filter can simply
	 * append an AND clause. Every clause that names a parameter must be matched by the same test
	 * in setParametersAndReturnQueryForAsset, because JPA rejects a query with an unbound
	 * parameter and also rejects binding a name the query lacks.
	 */
	private String createQueryStringWithoutSortConditionForAsset(VAsset assetFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(A) FROM VAsset A ");
		} else {
			queryBuilder.append("SELECT A FROM VAsset A ");
		}
		queryBuilder.append("WHERE A.idAsset IS NOT NULL ");
		if (Objects.nonNull(assetFilterData.getIdAssetExclude())) {
			queryBuilder.append("AND A.idAsset <> :idAssetExclude ");
		}
		if (Objects.nonNull(assetFilterData.getNnlocationId())) {
			queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
		}
		if (Objects.nonNull(assetFilterData.getIdType())) {
			queryBuilder.append("AND A.idType = :idType ");
		}
		if (Objects.nonNull(assetFilterData.getIdCategory())) {
			queryBuilder.append("AND A.idCategory = :idCategory ");
		}
		if (StringUtils.isNotBlank(assetFilterData.getName())) {
			queryBuilder.append("AND UPPER(A.name) LIKE :name ");
		}
		if (StringUtils.isNotBlank(assetFilterData.getBarcode())) {
			queryBuilder.append("AND A.barcode = :barcode ");
		}
		// This clause is a literal with no parameter, so only the builder tests it; a false or
		// blank active filter returns active and inactive assets alike.
		if (StringUtils.getBoolFromEngStr(assetFilterData.getActive())) {
			queryBuilder.append("AND A.active = 'Y' ");
		}
		// Like the active clause, this subquery needs no parameter binding in the setter.
		if (Utils.getPrimitiveFromBoolean(assetFilterData.getAvailable())) {
			// excludes assets that are currently rented out
			queryBuilder.append("AND A.idAsset NOT IN (SELECT AR.idAsset FROM AssetRental AR WHERE AR.status = 1) ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds parameters with the same null and blank tests the builder used. Creating the query
	 * with targetClass lets one method serve both the Long count and the VAsset list.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForAsset(MarinaProxy marinaProxy, Class<T> targetClass, VAsset assetFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(assetFilterData.getIdAssetExclude())) {
			query.setParameter("idAssetExclude", assetFilterData.getIdAssetExclude());
		}
		if (Objects.nonNull(assetFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", assetFilterData.getNnlocationId());
		}
		if (Objects.nonNull(assetFilterData.getIdType())) {
			query.setParameter("idType", assetFilterData.getIdType());
		}
		if (Objects.nonNull(assetFilterData.getIdCategory())) {
			query.setParameter("idCategory", assetFilterData.getIdCategory());
		}
		if (StringUtils.isNotBlank(assetFilterData.getName())) {
			// The name is wrapped in % on both sides, so it matches anywhere in UPPER(A.name):
			// MAST finds FOREMAST here. The type, category and rental filters below append % only
			// at the end, so there MAST would not find FOREMAST.
			query.setParameter("name", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), assetFilterData.getName())).append("%").toString());
		}
		if (StringUtils.isNotBlank(assetFilterData.getBarcode())) {
			// The barcode must match exactly; LIKE is not used for it.
			query.setParameter("barcode", assetFilterData.getBarcode());
		}
		return query;
	}
	
	/**
	 * With no sort states, the list is ordered by a single entry for name; idAsset is passed to
	 * QueryUtils.createSortCriteria as the entity's id property.
	 */
	private String getAssetSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idAsset", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idAsset", propertiesSortStates);
	}
	
	@Override
	public void insertAssetType(MarinaProxy marinaProxy, AssetType assetType) {
		// Unlike insertAsset, no defaults are applied to a type before it is saved.
		utilsEJB.insertEntity(marinaProxy, assetType);
	}
	
	@Override
	public void updateAssetType(MarinaProxy marinaProxy, AssetType assetType) {
		utilsEJB.updateEntity(marinaProxy, assetType);
	}
	
	@Override
	public void checkAndInsertOrUpdateAssetType(MarinaProxy marinaProxy, AssetType assetType) throws CheckException {
		// The type is saved before its template links are synced. A null template list leaves the
		// existing links untouched, while an empty list makes the sync remove them all.
		checkAssetType(marinaProxy, assetType);
		if (assetType.isNewEntry()) {
			insertAssetType(marinaProxy, assetType);
		} else {
			updateAssetType(marinaProxy, assetType);
		}
		if (Objects.nonNull(assetType.getWorkOrderTemplates())) {
			insertOrUpdateAssetTypeWorkOrderTemplates(marinaProxy, assetType, assetType.getWorkOrderTemplates());
		}
	}
	
	private void checkAssetType(MarinaProxy marinaProxy, AssetType assetType) throws CheckException {
		// A type needs only a non-blank description.
		if (StringUtils.isBlank(assetType.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	/**
	 * Makes the stored links equal the given list. Example: with stored links to templates 3 and 5
	 * and a list holding 5 and 7, the link to 3 is deleted, 7 is inserted and 5 is kept.
	 */
	private void insertOrUpdateAssetTypeWorkOrderTemplates(MarinaProxy marinaProxy, AssetType assetType, List<WorkOrderTemplate> workOrderTemplates) {
		List<AssetTypeWoTemplate> assetTypeWoTemplates = getAssetTypeWoTemplatesForAssetType(assetType.getIdAssetType());
		for (AssetTypeWoTemplate assetTypeWoTemplate : assetTypeWoTemplates) {
			// The first pass deletes each stored link whose template id is not in the new list,
			// comparing getId_2 with getIdWorkOrderTemplate through NumberUtils.isEqualTo.
			if (workOrderTemplates.stream().noneMatch(wt -> NumberUtils.isEqualTo(wt.getId_2(), assetTypeWoTemplate.getIdWorkOrderTemplate()))) {
				utilsEJB.deleteEntity(marinaProxy, assetTypeWoTemplate);
			}
		}
		// The second pass checks against the links fetched before any deletion, which does no harm
		// because a deleted link's template is absent from the new list. A template listed twice
		// that is not yet linked gets two insert calls, because the fetched list is not updated
		// inside the loop.
		for (WorkOrderTemplate workOrderTemplate : workOrderTemplates) {
			if (assetTypeWoTemplates.stream().noneMatch(wwt -> NumberUtils.isEqualTo(wwt.getIdWorkOrderTemplate(), workOrderTemplate.getId_2()))) {
				utilsEJB.insertEntity(marinaProxy, new AssetTypeWoTemplate(assetType.getIdAssetType(), workOrderTemplate.getId_2()));
			}
		}
	}

	private List<AssetTypeWoTemplate> getAssetTypeWoTemplatesForAssetType(Long idAssetType) {
		TypedQuery<AssetTypeWoTemplate> query = em.createNamedQuery("AssetTypeWoTemplate.getAllByIdAssetType", AssetTypeWoTemplate.class);
		query.setParameter("idAssetType", idAssetType);
		return query.getResultList();
	}
	
	@Override
	public Long getAssetTypeFilterResultsCount(MarinaProxy marinaProxy, AssetType assetTypeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForAssetType(assetTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAssetType(marinaProxy, Long.class, assetTypeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<AssetType> getAssetTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, AssetType assetTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getAssetTypeSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForAssetType(assetTypeFilterData, false)).append(sortCriteria).toString();
		TypedQuery<AssetType> query = setParametersAndReturnQueryForAssetType(marinaProxy, AssetType.class, assetTypeFilterData, queryIdStr);

		// -1 for both start index and count returns all results
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		// Any other pair goes straight to JPA; a negative value outside the -1, -1 pair makes
		// setFirstResult or setMaxResults throw IllegalArgumentException.
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * Follows the asset builder's pattern with only a description filter and the active literal;
	 * the parameter setter below must stay in step with it.
	 */
	private String createQueryStringWithoutSortConditionForAssetType(AssetType assetTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(A) FROM AssetType A ");
		} else {
			queryBuilder.append("SELECT A FROM AssetType A ");
		}
		queryBuilder.append("WHERE A.idAssetType IS NOT NULL ");
		if (StringUtils.isNotBlank(assetTypeFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(A.description) LIKE :description ");
		}
		if (StringUtils.getBoolFromEngStr(assetTypeFilterData.getActive())) {
			queryBuilder.append("AND A.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForAssetType(MarinaProxy marinaProxy, Class<T> targetClass, AssetType assetTypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(assetTypeFilterData.getDescription())) {
			// Only a trailing % is added, so the description must start with the filter text: ANCH
			// matches ANCHOR but not SEA ANCHOR.
			query.setParameter("description", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), assetTypeFilterData.getDescription()))).append("%").toString());
		}
		return query;
	}
	
	private String getAssetTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states, types are ordered by a single entry for description.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idAssetType", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idAssetType", propertiesSortStates);
	}

	@Override
	public List<WorkOrderTemplate> getWorkOrderTemplatesForAssetType(Long idAssetType) {
		// Reads templates through a named query on the type id; the raw link rows are read
		// separately by getAssetTypeWoTemplatesForAssetType during the sync.
		TypedQuery<WorkOrderTemplate> query = em.createNamedQuery("WorkOrderTemplate.getAllActiveByAssetType", WorkOrderTemplate.class);
		query.setParameter("idAssetType", idAssetType);
		return query.getResultList();
	}
	
	@Override
	public void insertAssetCategory(MarinaProxy marinaProxy, AssetCategory assetCategory) {
		utilsEJB.insertEntity(marinaProxy, assetCategory);
	}
	
	@Override
	public void updateAssetCategory(MarinaProxy marinaProxy, AssetCategory assetCategory) {
		utilsEJB.updateEntity(marinaProxy, assetCategory);
	}
	
	@Override
	public void checkAndInsertOrUpdateAssetCategory(MarinaProxy marinaProxy, AssetCategory assetCategory) throws CheckException {
		// Categories follow the same save path as types but have no linked templates; only a
		// non-blank description is required.
		checkAssetCategory(marinaProxy, assetCategory);
		if (assetCategory.isNewEntry()) {
			insertAssetCategory(marinaProxy, assetCategory);
		} else {
			updateAssetCategory(marinaProxy, assetCategory);
		}
	}
	
	private void checkAssetCategory(MarinaProxy marinaProxy, AssetCategory assetCategory) throws CheckException {
		if (StringUtils.isBlank(assetCategory.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getAssetCategoryFilterResultsCount(MarinaProxy marinaProxy, AssetCategory assetCategoryFilterData) {
		// As with assets and types, the count shares the list's filter string but has no sort
		// clause.
		String queryStr = createQueryStringWithoutSortConditionForAssetCategory(assetCategoryFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAssetCategory(marinaProxy, Long.class, assetCategoryFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<AssetCategory> getAssetCategoryFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, AssetCategory assetCategoryFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getAssetCategorySortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForAssetCategory(assetCategoryFilterData, false)).append(sortCriteria).toString();
		TypedQuery<AssetCategory> query = setParametersAndReturnQueryForAssetCategory(marinaProxy, AssetCategory.class, assetCategoryFilterData, queryIdStr);

		// -1 for both start index and count returns all results
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * Mirrors the type builder on the AssetCategory entity, with a description prefix filter and
	 * the active literal.
	 */
	private String createQueryStringWithoutSortConditionForAssetCategory(AssetCategory assetCategoryFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(A) FROM AssetCategory A ");
		} else {
			queryBuilder.append("SELECT A FROM AssetCategory A ");
		}
		queryBuilder.append("WHERE A.idAssetCategory IS NOT NULL ");
		if (StringUtils.isNotBlank(assetCategoryFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(A.description) LIKE :description ");
		}
		if (StringUtils.getBoolFromEngStr(assetCategoryFilterData.getActive())) {
			queryBuilder.append("AND A.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForAssetCategory(MarinaProxy marinaProxy, Class<T> targetClass, AssetCategory assetCategoryFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(assetCategoryFilterData.getDescription())) {
			// Prefix match again: the upper-cased filter text plus a trailing %.
			query.setParameter("description", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), assetCategoryFilterData.getDescription()))).append("%").toString());
		}
		return query;
	}
	
	private String getAssetCategorySortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states, categories are ordered by a single entry for description.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idAssetCategory", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idAssetCategory", propertiesSortStates);
	}

	private void insertAssetRental(MarinaProxy marinaProxy, AssetRental assetRental) {
		setDefaultAssetRentalValues(marinaProxy, assetRental);
		utilsEJB.insertEntity(marinaProxy, assetRental);
	}
	
	private void updateAssetRental(MarinaProxy marinaProxy, AssetRental assetRental) {
		utilsEJB.updateEntity(marinaProxy, assetRental);
	}
	
	@Override
	public void setDefaultAssetRentalValues(MarinaProxy marinaProxy, AssetRental assetRental) {
		// Fills the start date from the database's current date rather than the server clock, and
		// the status with the rented code; values already set are kept.
		if (Objects.isNull(assetRental.getDateFrom())) {
			assetRental.setDateFrom(utilsEJB.getCurrentDBLocalDate());
		}
		if (Objects.isNull(assetRental.getStatus())) {
			assetRental.setStatus(AssetRentalStatus.Status.RENTED.getCode());
		}
	}

	@Override
	public void checkAndInsertOrUpdateAssetRental(MarinaProxy marinaProxy, AssetRental assetRental) throws IrmException {
		// checkAssetRental runs before insertAssetRental applies its defaults and rejects a null
		// dateFrom or status, so a caller that wants these filled must call the public
		// setDefaultAssetRentalValues before saving.
		checkAssetRental(marinaProxy, assetRental);
		boolean insertOperation = assetRental.isNewEntry();
		if (insertOperation) {
			insertAssetRental(marinaProxy, assetRental);
			// Follow-up actions run in the same call right after the save, and an IrmException
			// from them reaches the caller.
			doActionsAfterAssetRentalInsert(marinaProxy, assetRental);
		} else {
			updateAssetRental(marinaProxy, assetRental);
			doActionsAfterAssetRentalUpdate(marinaProxy, assetRental);
		}
	}
	
	/**
	 * Checks, in order: asset, boat or owner, start date, end date when a service is linked, then
	 * status; the first missing value decides the message.
	 */
	private void checkAssetRental(MarinaProxy marinaProxy, AssetRental assetRental) throws CheckException {
		if (Objects.isNull(assetRental.getIdAsset())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ASSET_NS")));
		}
		// A boat or an owner is enough; the check fails, naming the vessel field, only when both
		// are missing.
		if (Objects.isNull(assetRental.getIdPlovila()) && Objects.isNull(assetRental.getIdLastnika())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_NS")));
		}
		if (Objects.isNull(assetRental.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		// An end date is required only once a service is linked, because
		// updateServiceFromAssetRental copies dateTo into the service's end date.
		if (Objects.isNull(assetRental.getDateTo()) && Objects.nonNull(assetRental.getIdStoritve())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		if (Objects.isNull(assetRental.getStatus())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATUS_NS")));
		}
	}
	
	/**
	 * Only a rented rental with a start date triggers billing, and at most one of the two branches
	 * runs.
	 */
	private void doActionsAfterAssetRentalInsert(MarinaProxy marinaProxy, AssetRental assetRental) throws IrmException {
		if (Objects.nonNull(assetRental.getDateFrom()) && assetRental.getStatusType().isRented()) {
			// Example: a rental with no end date and no contract gets a new contract with a
			// sample, and one with an end date and no service gets a single service for that
			// period. A rental with no end date that already has a contract gets nothing new.
			if (Objects.isNull(assetRental.getIdPogodbe()) && Objects.isNull(assetRental.getDateTo())) {
				MPogodbe contract = createContractWithSampleFromAssetRental(marinaProxy, assetRental);
				// The new id, or null when the asset has no service code, is set on the rental
				// object; this method makes no further update call for it.
				assetRental.setIdPogodbe(Objects.nonNull(contract) ? contract.getIdPogodbe() : null);
			} else if (Objects.isNull(assetRental.getIdStoritve()) && Objects.nonNull(assetRental.getDateTo())) {
				MStoritve service = createServiceFromAssetRental(marinaProxy, assetRental);
				assetRental.setIdStoritve(Objects.nonNull(service) ? service.getIdStoritve() : null);
			}
		}
	}
	
	private MPogodbe createContractWithSampleFromAssetRental(MarinaProxy marinaProxy, AssetRental assetRental) throws IrmException {
		// An asset with a blank service code gets neither a contract nor a sample, and null is
		// returned.
		Asset asset = utilsEJB.findEntity(Asset.class, assetRental.getIdAsset());
		if (StringUtils.isBlank(asset.getServiceCode())) {
			return null;
		}
		
		// The contract is saved first, so that its getIdPogodbe is read after
		// insertOrUpdateContract has run and the sample is linked to it.
		MPogodbe contract = createContractFromAssetRental(marinaProxy, assetRental);
		createSampleFromAssetRental(marinaProxy, contract.getIdPogodbe(), asset.getServiceCode(), assetRental);
		return contract;
	}
	
	private MPogodbe createContractFromAssetRental(MarinaProxy marinaProxy, AssetRental assetRental) throws IrmException {
		// The contract gets owner, boat, start date and the rental contract type, and no end date,
		// to match the open-ended rental.
		MPogodbe contract = new MPogodbe();
		contract.setIdLastnika(assetRental.getIdLastnika());
		contract.setIdPlovila(assetRental.getIdPlovila());
		contract.setDatumZacetka(assetRental.getDateFrom());
		contract.setTipPogodbe(ContractType.Type.RENTAL.getCode());
		contractEJB.insertOrUpdateContract(marinaProxy, contract);
		return contract;
	}
	
	private MVzorciPs createSampleFromAssetRental(MarinaProxy marinaProxy, Long idPogodbe, String serviceCode, AssetRental assetRental) {
		MVzorciPs sample = new MVzorciPs();
		sample.setStoritev(serviceCode);
		sample.setIdPogodbe(idPogodbe);
		// The sample keeps a java.util.Date, so the rental's LocalDate is converted; common sample
		// values are set before the insert.
		sample.setDatumZacetka(DateUtils.convertLocalDateToDate(assetRental.getDateFrom()));
		sampleEJB.setCommonSampleValues(marinaProxy, sample);
		sampleEJB.insertSample(marinaProxy, sample);
		return sample;
	}
	
	/**
	 * Builds one service for the asset's service code covering dateFrom to dateTo and applies the
	 * services bean's defaults before insertMStoritve; a blank code returns null and creates
	 * nothing.
	 */
	private MStoritve createServiceFromAssetRental(MarinaProxy marinaProxy, AssetRental assetRental) {
		Asset asset = utilsEJB.findEntity(Asset.class, assetRental.getIdAsset());
		if (StringUtils.isBlank(asset.getServiceCode())) {
			return null;
		}
		
		MStoritve service = new MStoritve();
		service.setStoritev(asset.getServiceCode());
		service.setIdPlovila(assetRental.getIdPlovila());
		service.setIdLastnika(assetRental.getIdLastnika());
		service.setDatumOd(DateUtils.convertLocalDateToDate(assetRental.getDateFrom()));
		service.setDatumDo(DateUtils.convertLocalDateToDate(assetRental.getDateTo()));
		servicesEJB.setDefaultMStoritveValues(marinaProxy, service);
		servicesEJB.insertMStoritve(marinaProxy, service);
		return service;
	}
	
	private void doActionsAfterAssetRentalUpdate(MarinaProxy marinaProxy, AssetRental assetRental) throws IrmException {
		// The two checks are independent: a returned rental with a contract has that contract
		// cancelled, and a rented rental with a service has the service's dates resynced. A
		// returned rental that has only a service changes nothing here.
		if (Objects.nonNull(assetRental.getIdPogodbe()) && assetRental.getStatusType().isReturned()) {
			cancelContractAfterAssetRentalReturn(marinaProxy, assetRental);
		}
		if (Objects.nonNull(assetRental.getIdStoritve()) && assetRental.getStatusType().isRented()) {
			updateServiceFromAssetRental(marinaProxy, assetRental);
		}
	}
	
	private void cancelContractAfterAssetRentalReturn(MarinaProxy marinaProxy, AssetRental assetRental) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, assetRental.getIdPogodbe());
		// A missing or already cancelled contract is left alone, so saving a returned rental again
		// does not cancel it a second time.
		if (Objects.isNull(contract) || contract.isCancelled()) {
			return;
		}
		
		// One database date serves as both ends of the generation period and as the cancellation
		// date.
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		List<MVzorciPs> samples = sampleEJB.getAllActiveSamplesByIdPogodbe(contract.getIdPogodbe());
		// Only samples whose isStillActive is true contribute ids. With none, generation is
		// skipped but the contract is still cancelled.
		List<Long> activeSampleIds = samples.stream().filter(s -> s.isStillActive()).map(s -> s.getIdVps()).collect(Collectors.toList());
		if (Utils.isNotNullOrEmpty(activeSampleIds)) {
			// Services for the still-active samples are generated for the single day currentDate
			// before the contract is cancelled with that same date.
			invoiceGeneratorEJB.generateServicesFromSamplesInPeriod(marinaProxy, activeSampleIds, currentDate, currentDate, true, false, null);
		}
		contractEJB.cancelContract(marinaProxy, contract.getIdPogodbe(), currentDate);
	}
	
	private void updateServiceFromAssetRental(MarinaProxy marinaProxy, AssetRental assetRental) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, assetRental.getIdStoritve());
		// Only an existing, open service is changed; a missing or closed one is left as it was.
		if (Objects.isNull(service) || !service.isOpen()) {
			return;
		}
		
		// Writes only when either date differs, so saving a rental with unchanged dates makes no
		// service update. Example: moving the rental's end from the 10th to the 12th updates both
		// service dates and calls setServiceValuesAfterDateChange before updateMStoritve.
		if (DateUtils.isLocalDateNotEqualToAnotherLocalDate(assetRental.getDateFrom(), service.getDatumOdDate())
				|| DateUtils.isLocalDateNotEqualToAnotherLocalDate(assetRental.getDateTo(), service.getDatumDoDate())) {
			service.setDatumOd(DateUtils.convertLocalDateToDate(assetRental.getDateFrom()));
			service.setDatumDo(DateUtils.convertLocalDateToDate(assetRental.getDateTo()));
			servicesEJB.setServiceValuesAfterDateChange(marinaProxy, service);
			servicesEJB.updateMStoritve(marinaProxy, service);
		}
	}
	
	@Override
	public void markAssetRentalAsDeleted(MarinaProxy marinaProxy, Long idAssetRental) {
		// A soft delete: the row stays and only its status changes, and an unknown id does
		// nothing. It saves through updateAssetRental directly, so no check runs and no contract
		// or service follow-up is triggered.
		AssetRental assetRental = utilsEJB.findEntity(AssetRental.class, idAssetRental);
		if (Objects.nonNull(assetRental)) {
			assetRental.setStatus(AssetRentalStatus.Status.DELETED.getCode());
			updateAssetRental(marinaProxy, assetRental);
		}
	}
	
	@Override
	public VAssetRental getLastRentalForAsset(Long idAsset) {
		// Returns the first rented-status row for the asset in the order the named query yields
		// them, or null when there is none.
		List<VAssetRental> currentRentals = getAssetRentalsByIdAssetAndStatus(idAsset, AssetRentalStatus.Status.RENTED.getCode());
		return Utils.isNotNullOrEmpty(currentRentals) ? currentRentals.get(0) : null;
	}
	
	public List<VAssetRental> getAssetRentalsByIdAssetAndStatus(Long idAsset, Long status) {
		TypedQuery<VAssetRental> query = em.createNamedQuery("VAssetRental.getAllByIdAssetAndStatus", VAssetRental.class);
		query.setParameter("idAsset", idAsset);
		query.setParameter("status", status);
		return query.getResultList();
	}
	
	@Override
	public Long getAssetRentalFilterResultsCount(MarinaProxy marinaProxy, VAssetRental assetRentalFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForAssetRental(assetRentalFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAssetRental(marinaProxy, Long.class, assetRentalFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VAssetRental> getAssetRentalFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VAssetRental assetRentalFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Rentals use the same alias A and the same QueryUtils paging as the asset list.
		String sortCriteria = getAssetRentalSortCriteria(marinaProxy, "A", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForAssetRental(assetRentalFilterData, false)).append(sortCriteria).toString();
		TypedQuery<VAssetRental> query = setParametersAndReturnQueryForAssetRental(marinaProxy, VAssetRental.class, assetRentalFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Joins filters on asset, boat, owner, date window, status, excluded status and name prefixes;
	 * each parameterised clause needs its twin in setParametersAndReturnQueryForAssetRental.
	 */
	private String createQueryStringWithoutSortConditionForAssetRental(VAssetRental assetRentalFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(A) FROM VAssetRental A ");
		} else {
			queryBuilder.append("SELECT A FROM VAssetRental A ");
		}
		queryBuilder.append("WHERE A.idAssetRental IS NOT NULL ");
		if (Objects.nonNull(assetRentalFilterData.getIdAsset())) {
			queryBuilder.append("AND A.idAsset = :idAsset ");
		}
		if (Objects.nonNull(assetRentalFilterData.getIdPlovila())) {
			queryBuilder.append("AND A.idPlovila = :idPlovila ");
		}
		if (Objects.nonNull(assetRentalFilterData.getIdLastnika())) {
			queryBuilder.append("AND A.idLastnika = :idLastnika ");
		}
		// Overlap filter with strict comparisons. A rental from 1 to 10 is excluded by a filter
		// starting on 10, because dateTo > 10 is false. A rental with no dateTo is open-ended
		// and is kept whenever dateFromFilter is set.
		if (Objects.nonNull(assetRentalFilterData.getDateFromFilter())) {
			queryBuilder.append("AND (A.dateTo IS NULL OR A.dateTo > :dateFromFilter) ");
		}
		// The end filter is also strict: with a filter ending on 10, a rental starting on 10 is
		// excluded while one starting on 9 is kept.
		if (Objects.nonNull(assetRentalFilterData.getDateToFilter())) {
			queryBuilder.append("AND A.dateFrom < :dateToFilter ");
		}
		// Status and excluded status can both be set; if they hold the same code, no row can
		// match.
		if (Objects.nonNull(assetRentalFilterData.getStatus())) {
			queryBuilder.append("AND A.status = :status ");
		}
		if (Objects.nonNull(assetRentalFilterData.getStatusExclude())) {
			queryBuilder.append("AND A.status <> :statusExclude ");
		}
		// Asset, boat and owner names are prefix matches against the upper-cased columns.
		if (StringUtils.isNotBlank(assetRentalFilterData.getAssetName())) {
			queryBuilder.append("AND UPPER(A.assetName) LIKE :assetName ");
		}
		if (StringUtils.isNotBlank(assetRentalFilterData.getBoatName())) {
			queryBuilder.append("AND UPPER(A.boatName) LIKE :boatName ");
		}
		if (StringUtils.isNotBlank(assetRentalFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(A.owner) LIKE :owner ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForAssetRental(MarinaProxy marinaProxy, Class<T> targetClass, VAssetRental assetRentalFilterData, String queryStr) {
		// Binds exactly the parameters the builder added, under the same null and blank tests;
		// date filters are bound as given.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(assetRentalFilterData.getIdAsset())) {
			query.setParameter("idAsset", assetRentalFilterData.getIdAsset());
		}
		if (Objects.nonNull(assetRentalFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", assetRentalFilterData.getIdPlovila());
		}
		if (Objects.nonNull(assetRentalFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", assetRentalFilterData.getIdLastnika());
		}
		if (Objects.nonNull(assetRentalFilterData.getDateFromFilter())) {
			query.setParameter("dateFromFilter", assetRentalFilterData.getDateFromFilter());
		}
		if (Objects.nonNull(assetRentalFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", assetRentalFilterData.getDateToFilter());
		}
		if (Objects.nonNull(assetRentalFilterData.getStatus())) {
			query.setParameter("status", assetRentalFilterData.getStatus());
		}
		if (Objects.nonNull(assetRentalFilterData.getStatusExclude())) {
			query.setParameter("statusExclude", assetRentalFilterData.getStatusExclude());
		}
		if (StringUtils.isNotBlank(assetRentalFilterData.getAssetName())) {
			query.setParameter("assetName", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), assetRentalFilterData.getAssetName()))).append("%").toString());
		}
		if (StringUtils.isNotBlank(assetRentalFilterData.getBoatName())) {
			query.setParameter("boatName", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), assetRentalFilterData.getBoatName()))).append("%").toString());
		}
		if (StringUtils.isNotBlank(assetRentalFilterData.getOwner())) {
			query.setParameter("owner", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), assetRentalFilterData.getOwner()))).append("%").toString());
		}
		return query;
	}
	
	/**
	 * Unlike the other defaults, rentals sort by dateFrom with a false flag rather than true, and
	 * idAssetRental is passed as the id property.
	 */
	private String getAssetRentalSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idAssetRental", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idAssetRental", propertiesSortStates);
	}
	
}
