/*
 * Manages view groups and the view products placed in them through container-managed persistence:
 * it validates, inserts or updates, deletes, reorders and runs filtered, paged searches. The
 * checkAndInsertOrUpdate methods validate first and then choose insert or update by isNewEntry.
 * Inserts set defaults, persist, move any attached file to the file system, then record the insert
 * through actEJB. Updates either remove the attachment or save new file data, then go through
 * utilsEJB. Each filtered search builds JPQL text in one helper and binds its parameters in
 * another, so both helpers must test the same filter fields in the same way.
 */
package si.galsavo.mm.ejb.fb;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mm.entities.VFbViewProduct;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless session bean, so it keeps no per-caller state between calls and all of its work goes
 * through the injected entity manager and beans.
 */
@Stateless
public class FbViewProductEJB implements FbViewProductEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Used only to record inserts; updates and deletes go through utilsEJB instead.
	 */
	@EJB
	private ActEJBLocal actEJB;

	/**
	 * The file step reads the entity's id to name the file, so it runs after persist; the bytes
	 * are cleared on the already managed entity before the insert is recorded.
	 */
	@Override
	public void insertFbViewGroup(MarinaProxy marinaProxy, FbViewGroup fbViewGroup) {
		setDefaultFbViewGroupValues(marinaProxy, fbViewGroup);
		em.persist(fbViewGroup);
		tryToSaveFbViewGroupFileToFileSystemIfNeeded(fbViewGroup, true);
		actEJB.writeTableInsert(marinaProxy, fbViewGroup);
	}
	
	@Override
	public void setDefaultFbViewGroupValues(MarinaProxy marinaProxy, FbViewGroup fbViewGroup) {
		// Blank means null, empty or whitespace; any non-blank value, even one that is not the YES
		// value, is kept unchanged.
		if(StringUtils.isBlank(fbViewGroup.getActive())) {
			fbViewGroup.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateFbViewGroup(MarinaProxy marinaProxy, FbViewGroup fbViewGroup) {
		// When the delete flag is set, the attachment is removed and any new file data on the
		// entity is dropped rather than saved.
		if(fbViewGroup.isDeleteFile()) {
			tryToDeleteFbViewGroupFile(fbViewGroup);
		} else {
			tryToSaveFbViewGroupFileToFileSystemIfNeeded(fbViewGroup, false);
		}
		utilsEJB.updateEntity(marinaProxy, fbViewGroup);
	}
	
	/**
	 * Null or empty file data means there is nothing to store. Otherwise the file goes to disk
	 * when the setting asks for it, or when the entity already has a reference. So an entity
	 * already stored on disk stays on disk even with the setting off. With the setting off and no
	 * reference, the data stays on the entity.
	 */
	private void tryToSaveFbViewGroupFileToFileSystemIfNeeded(FbViewGroup fbViewGroup, boolean insert) {
		if(Utils.isNullOrEmpty(fbViewGroup.getFileData())) {
			return;
		}
		if(settingsEJB.isUseFileSystemForFiles(false) || StringUtils.isNotBlank(fbViewGroup.getFileReference())) {
			tryToSaveFbViewGroupFile(fbViewGroup);
		}
	}
	
	/**
	 * The file is stored under the "FB_VIEW_GROUP" area, keyed by the group id. On success the
	 * reference becomes that id and the bytes are cleared from the entity. On InternalNRException
	 * the error is only logged: reference and data stay as they were and the caller carries on.
	 */
	private void tryToSaveFbViewGroupFile(FbViewGroup fbViewGroup) {
		FileByteData fileData = new FileByteData(fbViewGroup.getIdFbViewGroup().toString(), fbViewGroup.getFileName(),
				fbViewGroup.getFileData());
		try {
			FileCRUD.saveFile("FB_VIEW_GROUP", fileData);
			fbViewGroup.setFileReference(fbViewGroup.getIdFbViewGroup().toString());
			fbViewGroup.setFileData(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	/**
	 * The disk file is deleted only when a reference exists, yet the three file fields are cleared
	 * either way. If the delete throws, the setters are skipped, so the fields keep their values
	 * and the error is only logged.
	 */
	private void tryToDeleteFbViewGroupFile(FbViewGroup fbViewGroup) {
		try {
			if(StringUtils.isNotBlank(fbViewGroup.getFileReference())) {
				FileCRUD.deleteFile("FB_VIEW_GROUP", fbViewGroup.getFileReference());
			}
			fbViewGroup.setFileReference(null);
			fbViewGroup.setFileName(null);
			fbViewGroup.setFileData(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateFbViewGroup(MarinaProxy marinaProxy, FbViewGroup fbViewGroup) throws CheckException {
		// A CheckException here stops both insert and update before anything is written.
		checkFbViewGroup(marinaProxy, fbViewGroup);
		if(fbViewGroup.isNewEntry()) {
			insertFbViewGroup(marinaProxy, fbViewGroup);
		} else {
			updateFbViewGroup(marinaProxy, fbViewGroup);
		}
	}
	
	private void checkFbViewGroup(MarinaProxy marinaProxy, FbViewGroup fbViewGroup) throws CheckException {
		// A missing description raises a CheckException whose message is translated through the
		// caller's proxy.
		if(StringUtils.isBlank(fbViewGroup.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getFbViewGroupFilterResultsCount(MarinaProxy marinaProxy, FbViewGroup fbViewGroupFilterData) {
		// Reuses the list builder with count=true, so the count always matches the same filters as
		// the list.
		String queryStr = createQueryStringWithoutSortConditionForFbViewGroup(fbViewGroupFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbViewGroup(marinaProxy, Long.class, fbViewGroupFilterData, queryStr);		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<FbViewGroup> getFbViewGroupFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, FbViewGroup fbViewGroupFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFbViewGroupSortCriteria(marinaProxy, "FG", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForFbViewGroup(fbViewGroupFilterData, false) + sortCriteria;
		
		TypedQuery<FbViewGroup> query = setParametersAndReturnQueryForFbViewGroup(marinaProxy, FbViewGroup.class, fbViewGroupFilterData, queryIdStr);		
		List<FbViewGroup> resultList;
		// Both values -1 means no paging. Otherwise, for example, startIndex 20 with count 10
		// returns rows 21 to 30 in sort order.
		if(startIndex == -1 && count == -1){
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		setCalculatedValuesToFbViewGroupResultList(fbViewGroupFilterData, resultList);
		return resultList;
	}
	
	private String createQueryStringWithoutSortConditionForFbViewGroup(FbViewGroup fbViewGroupFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(FG) FROM FbViewGroup FG ");
		} else {
			queryBuilder.append("SELECT FG FROM FbViewGroup FG ");
		}
		// This condition holds for every stored group, so each optional filter can simply start
		// with AND.
		queryBuilder.append("WHERE FG.idFbViewGroup IS NOT NULL ");
		if(Objects.nonNull(fbViewGroupFilterData.getIdFbViewGroupParent())) {
			queryBuilder.append("AND FG.idFbViewGroupParent = :idFbViewGroupParent ");
		}
		if(Objects.nonNull(fbViewGroupFilterData.getIdFbLocation())) {
			// When FbLocationCanBeEmpty is true, groups without any location also match the
			// requested location.
			if(Utils.getPrimitiveFromBoolean(fbViewGroupFilterData.getFbLocationCanBeEmpty())) {
				queryBuilder.append("AND (FG.idFbLocation IS NULL OR FG.idFbLocation = :idFbLocation) ");
			} else {
				queryBuilder.append("AND FG.idFbLocation = :idFbLocation ");
			}
		}
		if(StringUtils.isNotBlank(fbViewGroupFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(FG.description) LIKE :description ");
		}
		// This filter and the active one below use literals, so they need no bound parameter.
		if(Utils.getPrimitiveFromBoolean(fbViewGroupFilterData.getFilterOnlyMainGroups())) {
			queryBuilder.append("AND FG.idFbViewGroupParent IS NULL ");
		}
		if(StringUtils.getBoolFromEngStr(fbViewGroupFilterData.getActive())) {
			queryBuilder.append("AND FG.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds a parameter only where the builder appended it, using identical checks; a parameter
	 * the query does not contain would make JPA fail. The description is trimmed and upper-cased
	 * in the caller's locale, then given a trailing %, so "sal" becomes "SAL%", a prefix match.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbViewGroup(MarinaProxy marinaProxy, Class<T> targetClass, FbViewGroup fbViewGroupFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(fbViewGroupFilterData.getIdFbViewGroupParent())){
			query.setParameter("idFbViewGroupParent", fbViewGroupFilterData.getIdFbViewGroupParent());
		}
		if(Objects.nonNull(fbViewGroupFilterData.getIdFbLocation())){
			query.setParameter("idFbLocation", fbViewGroupFilterData.getIdFbLocation());
		}
		if(StringUtils.isNotBlank(fbViewGroupFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					fbViewGroupFilterData.getDescription()) + "%");
		}
		return query;
	}
	
	private String getFbViewGroupSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		// A null or empty map falls back to the single property "sort" flagged true. The prefix
		// and idFbViewGroup are passed to createSortCriteria in both cases.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String,Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idFbViewGroup", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idFbViewGroup", propertiesSortStates);
	}
	
	private void setCalculatedValuesToFbViewGroupResultList(FbViewGroup fbViewGroupFilterData, List<FbViewGroup> fbViewGroups) {
		// Runs only when an article id is given. It loads every product view for the filter's
		// location once, then, for each returned group, gathers the distinct article ids of
		// products whose group or whose parent group is that group. Example: a product in subgroup
		// 7 under parent 3 counts for group 7 and for group 3. Only one parent level is checked.
		if(Objects.nonNull(fbViewGroupFilterData.getIdArtikelParam())) { //products of subgroups also count for their parent group
			List<VFbViewProduct> viewProducts = getFbViewProductsByIdFbLocation(fbViewGroupFilterData.getIdFbLocation());
			for(FbViewGroup fbGroup : fbViewGroups) {
				Predicate<VFbViewProduct> productGroupPredicate = p -> NumberUtils.isEqualTo(p.getIdFbViewGroup(), fbGroup.getIdFbViewGroup());
				productGroupPredicate = productGroupPredicate.or((p) -> NumberUtils.isEqualTo(p.getIdFbViewGroupParent(), fbGroup.getIdFbViewGroup()));
				List<Long> productIdsForGroup = viewProducts.stream()
						.filter(productGroupPredicate)
						.map(p -> p.getIdArtikel())
						.distinct()
						.collect(Collectors.toList());
				fbGroup.setIdArtikelParamInGroup(
						productIdsForGroup.contains(fbViewGroupFilterData.getIdArtikelParam()));
			}
		}
	}

	/**
	 * Results come from the named query for this location; its exact conditions live in the entity
	 * mapping.
	 */
	@Override
	public List<FbViewGroup> getFbViewGroupsByIdFbLocation(Long idFbLocation) {
		TypedQuery<FbViewGroup> query = em.createNamedQuery("FbViewGroup.getAllActiveByIdFbLocation", FbViewGroup.class);
		query.setParameter("idFbLocation", idFbLocation);
		return query.getResultList();
	}

	/**
	 * If either id finds nothing, neither sort changes. No update call is made here. The from
	 * group's sort must be non-null, since it is unboxed to int.
	 */
	@Override
	public void swapSortOnFbViewGroups(Long idFbViewGroupFrom, Long idFbViewGroupTo) {
		FbViewGroup groupFrom = utilsEJB.findEntity(FbViewGroup.class, idFbViewGroupFrom);
		FbViewGroup groupTo = utilsEJB.findEntity(FbViewGroup.class, idFbViewGroupTo);
		if(Objects.nonNull(groupFrom) && Objects.nonNull(groupTo)) {
			int sortFrom = groupFrom.getSort();
			groupFrom.setSort(groupTo.getSort());
			groupTo.setSort(sortFrom);
		}
	}
	
	/**
	 * Same order as the group insert: defaults, persist, file save, then the insert record.
	 */
	@Override
	public void insertFbViewProduct(MarinaProxy marinaProxy, FbViewProduct fbViewProduct) {
		setDefaultFbViewProductValues(marinaProxy, fbViewProduct);
		em.persist(fbViewProduct);
		tryToSaveFbViewProductFileToFileSystemIfNeeded(fbViewProduct, true);
		actEJB.writeTableInsert(marinaProxy, fbViewProduct);
	}
	
	@Override
	public void setDefaultFbViewProductValues(MarinaProxy marinaProxy, FbViewProduct fbViewProduct) {
		// Only a product with no sort that belongs to a group gets one: the group's highest sort
		// plus one. A max of 5 gives 6, and an empty group gives 0 + 1 = 1. Without a group the
		// sort stays null.
		if(Objects.isNull(fbViewProduct.getSort()) && Objects.nonNull(fbViewProduct.getIdFbViewGroup())) {
			Integer lastSort = getMaxSortForFbViewProductByGroup(fbViewProduct.getIdFbViewGroup());
			fbViewProduct.setSort(lastSort + 1);
		}
	}
	
	private Integer getMaxSortForFbViewProductByGroup(Long idFbViewGroup) {
		TypedQuery<Integer> query = em.createNamedQuery("FbViewProduct.getMaxSortByIdFbViewGroup", Integer.class);
		query.setParameter("idFbViewGroup", idFbViewGroup);
		// No row or a null max becomes 0, so the caller's +1 always has a number.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Same rule as for groups: a disk copy happens when the setting is on or a reference already
	 * exists.
	 */
	private void tryToSaveFbViewProductFileToFileSystemIfNeeded(FbViewProduct fbViewProduct, boolean insert) {
		if(Utils.isNullOrEmpty(fbViewProduct.getFileData())) {
			return;
		}
		if(settingsEJB.isUseFileSystemForFiles(false) || StringUtils.isNotBlank(fbViewProduct.getFileReference())) {
			tryToSaveFbViewProductFile(fbViewProduct);
		}
	}
	
	/**
	 * Stored under the "FB_VIEW_PRODUCT" area, keyed by product id. Failures are logged and leave
	 * the entity unchanged.
	 */
	private void tryToSaveFbViewProductFile(FbViewProduct fbViewProduct) {
		FileByteData fileData = new FileByteData(fbViewProduct.getIdFbViewProduct().toString(), fbViewProduct.getFileName(),
				fbViewProduct.getFileData());
		try {
			FileCRUD.saveFile("FB_VIEW_PRODUCT", fileData);
			fbViewProduct.setFileReference(fbViewProduct.getIdFbViewProduct().toString());
			fbViewProduct.setFileData(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	/**
	 * As with groups, a failed delete leaves the fields set because the setters are skipped.
	 */
	private void tryToDeleteFbViewProductFile(FbViewProduct fbViewProduct) {
		try {
			if(StringUtils.isNotBlank(fbViewProduct.getFileReference())) {
				FileCRUD.deleteFile("FB_VIEW_PRODUCT", fbViewProduct.getFileReference());
			}
			fbViewProduct.setFileReference(null);
			fbViewProduct.setFileName(null);
			fbViewProduct.setFileData(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}

	@Override
	public void updateFbViewProduct(MarinaProxy marinaProxy, FbViewProduct fbViewProduct) {
		if(fbViewProduct.isDeleteFile()) {
			tryToDeleteFbViewProductFile(fbViewProduct);
		} else {
			tryToSaveFbViewProductFileToFileSystemIfNeeded(fbViewProduct, false);
		}
		utilsEJB.updateEntity(marinaProxy, fbViewProduct);
	}
	
	/**
	 * An unknown id does nothing. The file is removed before the entity, and a failed file delete
	 * is only logged, so the entity is still deleted.
	 */
	@Override
	public void deleteFbViewProduct(MarinaProxy marinaProxy, Long idFbViewProduct) {
		FbViewProduct product = utilsEJB.findEntity(FbViewProduct.class, idFbViewProduct);
		if(Objects.nonNull(product)) {
			tryToDeleteFbViewProductFile(product);
			utilsEJB.deleteEntity(marinaProxy, product);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateFbViewProduct(MarinaProxy marinaProxy, FbViewProduct fbViewProduct) throws CheckException {
		checkFbViewProduct(marinaProxy, fbViewProduct);
		if(fbViewProduct.isNewEntry()) {
			// A new product is inserted only when no product already links this group and article.
			// A duplicate is silently skipped, with no exception. Updates skip this check.
			if(NumberUtils.isEmptyOrZero(countFbViewProductsByViewGroupAndArticle(
					fbViewProduct.getIdFbViewGroup(), fbViewProduct.getIdArtikel()))) {
				insertFbViewProduct(marinaProxy, fbViewProduct);
			}
		} else {
			updateFbViewProduct(marinaProxy, fbViewProduct);
		}
	}
	
	private Long countFbViewProductsByViewGroupAndArticle(Long idFbViewGroup, Long idArtikel) {
		TypedQuery<Long> query = em.createNamedQuery("FbViewProduct.countByIdFbViewGroupAndIdArtikel", Long.class);
		query.setParameter("idFbViewGroup", idFbViewGroup);
		query.setParameter("idArtikel", idArtikel);
		return QueryUtils.countResults(query);
	}
	
	/**
	 * The group is checked before the article, so when both are missing only the group message is
	 * shown.
	 */
	private void checkFbViewProduct(MarinaProxy marinaProxy, FbViewProduct fbViewProduct) throws CheckException {
		if(Objects.isNull(fbViewProduct.getIdFbViewGroup())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FB_GROUP_NS")));
		}
		if(Objects.isNull(fbViewProduct.getIdArtikel())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PRODUCT_NS")));
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateFbViewProducts(MarinaProxy marinaProxy, List<FbViewProduct> fbViewProducts) throws CheckException {
		// Products are handled in list order. The first CheckException ends the loop, and products
		// before it have already been passed to insert or update.
		for(FbViewProduct fbViewProduct : fbViewProducts) {
			checkAndInsertOrUpdateFbViewProduct(marinaProxy, fbViewProduct);
		}
	}

	/**
	 * Same swap as for groups: nothing changes if either product is missing, and the from sort
	 * must be non-null.
	 */
	@Override
	public void swapSortOnFbViewProducts(Long idFbViewProductFrom, Long idFbViewProductTo) {
		FbViewProduct productFrom = utilsEJB.findEntity(FbViewProduct.class, idFbViewProductFrom);
		FbViewProduct productTo = utilsEJB.findEntity(FbViewProduct.class, idFbViewProductTo);
		if(Objects.nonNull(productFrom) && Objects.nonNull(productTo)) {
			int sortFrom = productFrom.getSort();
			productFrom.setSort(productTo.getSort());
			productTo.setSort(sortFrom);
		}
	}

	@Override
	public Long getFbViewProductFilterResultsCount(MarinaProxy marinaProxy, VFbViewProduct fbViewProductFilterData) {
		// Shares the list's builder and binder, so the count and the list use the same filters.
		String queryStr = createQueryStringWithoutSortConditionForFbViewProduct(fbViewProductFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbViewProduct(marinaProxy, Long.class, fbViewProductFilterData, queryStr);		
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VFbViewProduct> getFbViewProductFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VFbViewProduct fbViewProductFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFbViewProductSortCriteria(marinaProxy, "FP", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForFbViewProduct(fbViewProductFilterData, false) + sortCriteria;
		TypedQuery<VFbViewProduct> query = setParametersAndReturnQueryForFbViewProduct(marinaProxy, VFbViewProduct.class, fbViewProductFilterData, queryIdStr);		
		List<VFbViewProduct> resultList;
		// Paging follows the same -1/-1 convention as the group list, with no calculated values
		// added afterwards.
		if(startIndex == -1 && count == -1){
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		return resultList;
	}
	
	/**
	 * Filters by location (optionally also matching rows with no location), group, product
	 * description and, as a literal, active groups only.
	 */
	private String createQueryStringWithoutSortConditionForFbViewProduct(VFbViewProduct fbViewProductFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(FP) FROM VFbViewProduct FP ");
		} else {
			queryBuilder.append("SELECT FP FROM VFbViewProduct FP ");
		}
		queryBuilder.append("WHERE FP.idFbViewProduct IS NOT NULL ");
		if(Objects.nonNull(fbViewProductFilterData.getIdFbLocation())) {
			if(Utils.getPrimitiveFromBoolean(fbViewProductFilterData.getIdFbLocationCanBeEmpty())) {
				queryBuilder.append("AND (FP.idFbLocation IS NULL OR FP.idFbLocation = :idFbLocation) ");
			} else {
				queryBuilder.append("AND FP.idFbLocation = :idFbLocation ");
			}
		}
		if(Objects.nonNull(fbViewProductFilterData.getIdFbViewGroup())) {
			queryBuilder.append("AND FP.idFbViewGroup = :idFbViewGroup ");
		}
		if(StringUtils.isNotBlank(fbViewProductFilterData.getProductDescription())) {
			queryBuilder.append("AND UPPER(FP.productDescription) LIKE :productDescription ");
		}
		if(StringUtils.getBoolFromEngStr(fbViewProductFilterData.getGroupActive())) {
			queryBuilder.append("AND FP.groupActive = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbViewProduct(MarinaProxy marinaProxy, Class<T> targetClass, 
			VFbViewProduct fbViewProductFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(fbViewProductFilterData.getIdFbLocation())){
			query.setParameter("idFbLocation", fbViewProductFilterData.getIdFbLocation());
		}
		if(Objects.nonNull(fbViewProductFilterData.getIdFbViewGroup())){
			query.setParameter("idFbViewGroup", fbViewProductFilterData.getIdFbViewGroup());
		}
		// Unlike the group search, the description gets % on both sides: "fish" becomes "%FISH%",
		// a contains match.
		if(!StringUtils.isBlank(fbViewProductFilterData.getProductDescription())){
			query.setParameter("productDescription", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					fbViewProductFilterData.getProductDescription()) + "%");
		}
		return query;
	}
	
	/**
	 * Same fallback as for groups: "sort" flagged true, with idFbViewProduct passed to
	 * createSortCriteria.
	 */
	private String getFbViewProductSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String,Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idFbViewProduct", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idFbViewProduct", propertiesSortStates);
	}

	/**
	 * Also feeds the article-membership marking of group results above.
	 */
	@Override
	public List<VFbViewProduct> getFbViewProductsByIdFbLocation(Long idFbLocation) {
		TypedQuery<VFbViewProduct> query = em.createNamedQuery("VFbViewProduct.getAllByIdFbLocation", VFbViewProduct.class);
		query.setParameter("idFbLocation", idFbLocation);
		return query.getResultList();
	}

	@Override
	public List<VFbViewProduct> getFbViewProductsByIdFbViewGroup(Long idFbViewGroup) {
		TypedQuery<VFbViewProduct> query = em.createNamedQuery("VFbViewProduct.getAllByIdFbViewGroup", VFbViewProduct.class);
		query.setParameter("idFbViewGroup", idFbViewGroup);
		return query.getResultList();
	}
}
