package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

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
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.SZaloge;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ArticleRecipeData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean for articles and their recipe component rows. It covers saving, validation,
 * filtered list queries and recipe price upkeep.
 */
@Stateless
@LocalBean
public class WarehouseArticleEJB implements WarehouseArticleEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private WarehouseStockEJBLocal warehouseStockEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB; 
	@EJB
	private WarehouseMaterialGroupEJBLocal warehouseMaterialGroupEJB;

	@Override
	public Long insertSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli) {
		// Defaults are filled before the audit fields and the insert, so blank flags are never
		// stored.
		setDefaultSArtikliValues(marinaProxy, sArtikli);
		sArtikli.setUporVpis(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		sArtikli.setDtVpisa(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, sArtikli);
		return sArtikli.getIdArtikel();
	}
	
	@Override
	public void setDefaultSArtikliValues(MarinaProxy marinaProxy, SArtikli sArtikli) {
		// The proxy's location is used only when warehouse-by-locations is enabled and no location
		// was given.
		if (Objects.isNull(sArtikli.getNnlocationId()) && settingsEJB.isWarehouseByLocations(false)) {
			sArtikli.setNnlocationId(marinaProxy.getLocationId());
		}
		// The tax rate is copied from the tax record only when none is set. An unknown tax id
		// leaves the rate null.
		if (Objects.isNull(sArtikli.getDavStopnja()) && Objects.nonNull(sArtikli.getIdDavek())) {
			SDavek tax = utilsEJB.findEntity(SDavek.class, sArtikli.getIdDavek());
			sArtikli.setDavStopnja(Objects.nonNull(tax) ? tax.getStopnja() : null);
		}
		// Blank type and flags default to SERVICE_AND_STORE and to "yes" for sale, stocks, price
		// change and in use.
		if (StringUtils.isBlank(sArtikli.getVrsta())) {
			sArtikli.setVrsta(SArtikli.Vrsta.SERVICE_AND_STORE.getCode());
		}
		if (StringUtils.isBlank(sArtikli.getSale())) {
			sArtikli.setSale(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(sArtikli.getStocks())) {
			sArtikli.setStocks(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(sArtikli.getAllowPriceChange())) {
			sArtikli.setAllowPriceChange(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(sArtikli.getVUporabi())) {
			sArtikli.setVUporabi(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli) {
		sArtikli.setUporSprem(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		sArtikli.setDtSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, sArtikli);
	}
	
	@Override
	public void checkAndInsertOrUpdateSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli) throws CheckException {
		// Validation runs first, so a CheckException leaves nothing written.
		checkSArtikli(marinaProxy, sArtikli);
		if (sArtikli.isNewEntry()) {
			insertSArtikli(marinaProxy, sArtikli);
		} else {
			updateSArtikli(marinaProxy, sArtikli);
		}
		// Only a non-recipe article can trigger this, and only when isUpdateRecipePrices is set.
		// It runs after the save, so the article's id exists even on first insert.
		if (!StringUtils.getBoolFromEngStr(sArtikli.getRecipe()) && sArtikli.isUpdateRecipePrices()) {
			updatePricesOnAllRecipesForArticleDetail(marinaProxy, sArtikli.getIdArtikel());
		}
	}
	
	/**
	 * The first missing field raises the error, so only one message is shown at a time, in this
	 * order.
	 */
	public void checkSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli) throws CheckException {
		if (StringUtils.isBlank(sArtikli.getNaziv())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(sArtikli.getNaziv1())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TITLE_NS")));
		}
		if (StringUtils.isBlank(sArtikli.getIdEnota())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("UNIT_NS")));
		}
		if (Objects.isNull(sArtikli.getIdDavek())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TAX_NS")));
		}
	}
	
	@Override
	public Long getSArtikliFilterResultsCount(MarinaProxy marinaProxy, VSArtikli artikliFilterData) {
		setCalculatedValuesToArticleFilterData(marinaProxy, artikliFilterData);
		String queryStr = createQueryStringWithoutSortConditionForSArtikli(artikliFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSArtikli(marinaProxy, Long.class, artikliFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	private void setCalculatedValuesToArticleFilterData(MarinaProxy marinaProxy, VSArtikli artikliFilterData) {
		// Department group filtering is worked out only for a marina master, only when no group is
		// chosen, and only if the caller has not already set the flag. Count and list both call
		// this first, so they filter alike.
		if (Objects.isNull(artikliFilterData.getFilterGroupsByUserDepartments())
				&& StringUtils.isBlank(artikliFilterData.getIdGrupa())
				&& marinaProxy.isMarinaMaster()) {
			artikliFilterData.setFilterGroupsByUserDepartments(warehouseMaterialGroupEJB.isUserAssignedToMaterialGroupByDepartment(marinaProxy.getUser()));
		}
	}

	@Override
	public List<VSArtikli> getSArtikliFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, VSArtikli artikliFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		setCalculatedValuesToArticleFilterData(marinaProxy, artikliFilterData);
		String sortCriteria = getSArtikliSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSArtikli(artikliFilterData, false) + sortCriteria;
		TypedQuery<VSArtikli> query = setParametersAndReturnQueryForSArtikli(marinaProxy, VSArtikli.class, artikliFilterData, queryIdStr);
		
		List<VSArtikli> resultList;
		// Passing -1 for both startIndex and count returns every row without paging. Any other mix
		// is used as paging values.
		if (startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		setCalculatedValuesToSArtikliResultList(artikliFilterData, resultList);
		return resultList;
	}
	
	private void setCalculatedValuesToSArtikliResultList(VSArtikli artikliFilterData, List<VSArtikli> sArtikliList) {
		if (artikliFilterData.isCalculateStock()) {
			calculateStocksForArticleResultList(artikliFilterData, sArtikliList);
		}
	}

	private void calculateStocksForArticleResultList(VSArtikli artikliFilterData, List<VSArtikli> sArtikliList) {
		List<Long> idArtikelList = sArtikliList.stream().map(sa -> sa.getIdArtikel()).collect(Collectors.toList());
		// An empty page skips the stock query, which would otherwise run with an empty id list.
		if (Utils.isNullOrEmpty(idArtikelList)) {
			return;
		}
		List<SZaloge> sZalogeList = warehouseStockEJB.getSZalogeByIdLokacijaAndIdArtikelList(artikliFilterData.getIdLokacija(), idArtikelList);
		for (VSArtikli sArtikli : sArtikliList) {
			// The first stock row for the article wins. Articles with no stock row keep whatever
			// stock value they already had.
			Optional<SZaloge> sZalogeOpt = sZalogeList.stream().filter(sz -> NumberUtils.isEqualTo(sz.getIdArtikel(), sArtikli.getIdArtikel())).findFirst();
			sZalogeOpt.ifPresent(sz -> sArtikli.setStock(sz.getKolicina()));
		}
	}

	/**
	 * The conditions here must match those in setParametersAndReturnQueryForSArtikli one for one.
	 * A named parameter appended without its setParameter call, or set without appearing in the
	 * string, makes the query fail at runtime, so change both methods together.
	 */
	private String createQueryStringWithoutSortConditionForSArtikli(VSArtikli artikliFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSArtikli V ");
		} else {
			queryBuilder.append("SELECT V FROM VSArtikli V ");
		}
		queryBuilder.append("WHERE V.idArtikel IS NOT NULL ");

		if (Objects.nonNull(artikliFilterData.getIdArtikel())) {
			queryBuilder.append("AND V.idArtikel = :idArtikel ");
		}
		if (StringUtils.isNotBlank(artikliFilterData.getIdLokacija()) && artikliFilterData.isFilterByWarehouse()) {
			// Articles with no idLokacija match every warehouse. Location filtering is skipped
			// unless isFilterByWarehouse is set.
			queryBuilder.append("AND (V.idLokacija IS NULL OR V.idLokacija = :idLokacija) ");
		}
		if (Objects.nonNull(artikliFilterData.getNnlocationId())) {
			// When locationCanBeEmpty is true, articles without nnlocationId are also returned.
			if (Utils.getPrimitiveFromBoolean(artikliFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}
		}
		if (!StringUtils.isBlank(artikliFilterData.getNaziv())) {
			queryBuilder.append("AND UPPER(V.naziv) LIKE :naziv ");
		}
		if (!StringUtils.isBlank(artikliFilterData.getBarKoda())) {
			queryBuilder.append("AND UPPER(V.barKoda) LIKE :barKoda ");
		}
		if (!StringUtils.isBlank(artikliFilterData.getNaziv1())) {
			queryBuilder.append("AND UPPER(V.naziv1) LIKE :naziv1 ");
		}
		if (StringUtils.isNotBlank(artikliFilterData.getProductName())) {
			queryBuilder.append("AND (UPPER(V.naziv1) LIKE :productName OR UPPER(V.interniOpis) LIKE :productName) ");
		}
		if (!StringUtils.isBlank(artikliFilterData.getIdGrupa())) {
			queryBuilder.append("AND V.idGrupa = :idGrupa ");
		}
		if (Objects.nonNull(artikliFilterData.getDobavitelj())) {
			queryBuilder.append("AND V.dobavitelj = :dobavitelj ");
		}
		// A supplier name is ignored once a supplier id is given, so the two never combine.
		if (StringUtils.isNotBlank(artikliFilterData.getSupplierName()) && Objects.isNull(artikliFilterData.getDobavitelj())) {
			queryBuilder.append("AND UPPER(V.supplierName) LIKE :supplierName ");
		}
		if (Objects.nonNull(artikliFilterData.getIdFbViewGroup())) {
			queryBuilder.append("AND V.idArtikel IN (SELECT FP.idArtikel FROM FbViewProduct FP WHERE FP.idFbViewGroup = :idFbViewGroup) ");
		}
		// These flags only narrow to 'Y'. A value of 'N' or blank adds no condition, so they
		// cannot select the 'N' rows.
		if (StringUtils.getBoolFromEngStr(artikliFilterData.getRecipe())) {
			queryBuilder.append("AND V.recipe = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(artikliFilterData.getStocks())) {
			queryBuilder.append("AND V.stocks = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(artikliFilterData.getSale())) {
			queryBuilder.append("AND V.sale = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(artikliFilterData.getFb())) {
			queryBuilder.append("AND V.fb = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(artikliFilterData.getVUporabi())) {
			queryBuilder.append("AND V.VUporabi = 'Y' ");
		}
		// The department restriction applies only when no explicit group is chosen. Articles with
		// no group stay visible.
		if (StringUtils.isBlank(artikliFilterData.getIdGrupa()) && Utils.getPrimitiveFromBoolean(artikliFilterData.getFilterGroupsByUserDepartments())) {
			queryBuilder.append("AND (V.idGrupa IS NULL OR V.idGrupa IN (SELECT DISTINCT(DMG.idGrupa) FROM DepartmentMaterialGroup DMG ");
			queryBuilder.append("WHERE DMG.departmentCode IN (SELECT UD.ndepartment FROM Nuserdep UD WHERE UD.nuser = :nuser) ");
			queryBuilder.append(")) ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForSArtikli(MarinaProxy marinaProxy, Class<T> targetClass, VSArtikli artikliFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(artikliFilterData.getIdArtikel())) {
			query.setParameter("idArtikel", artikliFilterData.getIdArtikel());
		}
		if (StringUtils.isNotBlank(artikliFilterData.getIdLokacija()) && artikliFilterData.isFilterByWarehouse()) {
			query.setParameter("idLokacija", artikliFilterData.getIdLokacija());
		}
		if (Objects.nonNull(artikliFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", artikliFilterData.getNnlocationId());
		}
		if (!StringUtils.isBlank(artikliFilterData.getNaziv())) {
			// naziv, naziv1 and productName match anywhere in the text, for example "abc" becomes
			// "%ABC%". barKoda and supplierName match only as a prefix, for example "12" becomes
			// "12%". Values are trimmed and upper-cased with the user's locale to match UPPER() in
			// the query.
			query.setParameter("naziv", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), artikliFilterData.getNaziv()) + "%");
		}
		if (!StringUtils.isBlank(artikliFilterData.getBarKoda())) {
			query.setParameter("barKoda",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), artikliFilterData.getBarKoda()) + "%");
		}
		if (!StringUtils.isBlank(artikliFilterData.getNaziv1())) {
			query.setParameter("naziv1", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), artikliFilterData.getNaziv1()) + "%");
		}
		if (StringUtils.isNotBlank(artikliFilterData.getProductName())) {
			query.setParameter("productName", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), artikliFilterData.getProductName()) + "%");
		}
		if (!StringUtils.isBlank(artikliFilterData.getIdGrupa())) {
			query.setParameter("idGrupa", artikliFilterData.getIdGrupa());
		}
		if (Objects.nonNull(artikliFilterData.getDobavitelj())) {
			query.setParameter("dobavitelj", artikliFilterData.getDobavitelj());
		}
		if (StringUtils.isNotBlank(artikliFilterData.getSupplierName()) && Objects.isNull(artikliFilterData.getDobavitelj())) {
			query.setParameter("supplierName",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), artikliFilterData.getSupplierName()) + "%");
		}
		if (Objects.nonNull(artikliFilterData.getIdFbViewGroup())) {
			query.setParameter("idFbViewGroup", artikliFilterData.getIdFbViewGroup());
		}
		// This must mirror the condition that adds the :nuser subquery.
		if (StringUtils.isBlank(artikliFilterData.getIdGrupa()) && Utils.getPrimitiveFromBoolean(artikliFilterData.getFilterGroupsByUserDepartments())) {
			query.setParameter("nuser", marinaProxy.getUser());
		}
		return query;
	}
	
	/**
	 * With no sort states given, results sort by naziv1 ascending.
	 */
	private String getSArtikliSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("naziv1", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idArtikel", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idArtikel", propertiesSortStates);
	}

	/**
	 * The group's rounding string takes priority. If no article or group is found, or the group's
	 * rounding is blank, home-currency rounding applies.
	 */
	@Override
	public BigDecimal roundAmountForArticle(Long idArtikel, BigDecimal amount) {
		SArtikli article = utilsEJB.findEntity(SArtikli.class, idArtikel);
		SGrupe group = utilsEJB.findEntity(SGrupe.class, Objects.nonNull(article) ? article.getIdGrupa() : null);
		if (Objects.nonNull(group) && StringUtils.isNotBlank(group.getRounding())) {
			return NumberUtils.roundByRoundTypeString(group.getRounding(), amount);
		}
		return currencyEJB.roundAmountForHomeCurrency(amount);
	}

	@Override
	public List<SArtikli> getAllArticlesByIdArtikelList(List<Long> idArtikelList) {
		// Returns early so the named query never receives an empty IN list.
		if (Utils.isNullOrEmpty(idArtikelList)) {
			return Collections.emptyList();
		}
		TypedQuery<SArtikli> query = em.createNamedQuery("SArtikli.getAllByIdArtikelList", SArtikli.class);
		query.setParameter("idArtikelList", idArtikelList);
		return query.getResultList();
	}

	@Override
	public void insertSArtikliWarehouse(MarinaProxy marinaProxy, SArtikliWarehouse sArtikliWarehouse) {
		utilsEJB.insertEntity(marinaProxy, sArtikliWarehouse);
	}

	@Override
	public void updateSArtikliWarehouse(MarinaProxy marinaProxy, SArtikliWarehouse sArtikliWarehouse) {
		utilsEJB.updateEntity(marinaProxy, sArtikliWarehouse);
	}

	@Override
	public void deleteSArtikliWarehouse(MarinaProxy marinaProxy, Long idArtikelWarehouse) {
		SArtikliWarehouse sArtikliWarehouse = utilsEJB.findEntity(SArtikliWarehouse.class, idArtikelWarehouse);
		utilsEJB.deleteEntity(marinaProxy, sArtikliWarehouse);
	}
	
	@Override
	public void checkAndInsertOrUpdateSArtikliWarehouse(MarinaProxy marinaProxy, SArtikliWarehouse sArtikliWarehouse) throws CheckException {
		checkSArtikliWarehouse(marinaProxy, sArtikliWarehouse);
		if (sArtikliWarehouse.isNewEntry()) {
			insertSArtikliWarehouse(marinaProxy, sArtikliWarehouse);
		} else {
			updateSArtikliWarehouse(marinaProxy, sArtikliWarehouse);
		}
	}
	
	/**
	 * Both the article and the component id report the same MATERIAL_NS message. Quantity is only
	 * checked for null, not for sign or zero.
	 */
	public void checkSArtikliWarehouse(MarinaProxy marinaProxy, SArtikliWarehouse sArtikliWarehouse) throws CheckException {
		if (Objects.isNull(sArtikliWarehouse.getIdArtikel())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATERIAL_NS")));
		}
		if (Objects.isNull(sArtikliWarehouse.getIdArtikelDetail())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATERIAL_NS")));
		}
		if (Objects.isNull(sArtikliWarehouse.getQuantity())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUANTITY_NS")));
		}
		checkMaxRecipeLevelForReceipt(marinaProxy, sArtikliWarehouse);
	}

	// Recipes may be nested at most two levels deep
	private void checkMaxRecipeLevelForReceipt(MarinaProxy marinaProxy, SArtikliWarehouse sArtikliWarehouse) throws CheckException {
		// The first check rejects the new component if any of its own components is a recipe. The
		// second rejects it if a recipe that already lists idArtikel is itself used as a component
		// elsewhere. Either case would push nesting past two levels.
		List<ArticleRecipeData> recipeData = getAllArticleRecipeDataByIdArtikel(sArtikliWarehouse.getIdArtikelDetail());
		if (recipeData.stream().anyMatch(ard -> StringUtils.getBoolFromEngStr(ard.getArticle().getRecipe()))) {
			throw new CheckException(marinaProxy.getTranslation("EACH_PRODUCT_CAN_HAVE_MAX_TWO_LEVELS_OF_RECIPE_PRODUCTS"));
		}
		List<SArtikli> recipes = getAllRecipesForArticleDetail(sArtikliWarehouse.getIdArtikel());
		List<Long> recipeIds = recipes.stream().map(a -> a.getIdArtikel()).collect(Collectors.toList());
		// The count query is skipped when no recipe lists idArtikel, so the IN list is never
		// empty.
		if (Utils.isNotNullOrEmpty(recipeIds) && countRecipesForArticleDetailList(recipeIds) > 0L) {
			throw new CheckException(marinaProxy.getTranslation("EACH_PRODUCT_CAN_HAVE_MAX_TWO_LEVELS_OF_RECIPE_PRODUCTS"));
		}
	}
	
	/**
	 * A missing count result is reported as zero.
	 */
	private Long countRecipesForArticleDetailList(List<Long> idArtikelDetailList) {
		TypedQuery<Long> query = em.createNamedQuery("SArtikliWarehouse.countAllByIdArtikelDetailList", Long.class);
		query.setParameter("idArtikelDetailList", idArtikelDetailList);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public Long getSArtikliWarehouseFilterResultsCount(MarinaProxy marinaProxy, VSArtikliWarehouse artikliWarehouseFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForSArtikliWarehouse(artikliWarehouseFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSArtikliWarehouse(marinaProxy, Long.class, artikliWarehouseFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VSArtikliWarehouse> getSArtikliWarehouseFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSArtikliWarehouse artikliWarehouseFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSArtikliWarehouseSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSArtikliWarehouse(artikliWarehouseFilterData, false) + sortCriteria;
		TypedQuery<VSArtikliWarehouse> query = setParametersAndReturnQueryForSArtikliWarehouse(marinaProxy, VSArtikliWarehouse.class, artikliWarehouseFilterData, queryIdStr);
		
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Detail code and description match as prefixes. The parameter method below must use the same
	 * conditions.
	 */
	private String createQueryStringWithoutSortConditionForSArtikliWarehouse(VSArtikliWarehouse artikliWarehouseFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSArtikliWarehouse V ");
		} else {
			queryBuilder.append("SELECT V FROM VSArtikliWarehouse V ");
		}
		queryBuilder.append("WHERE V.idArtikelWarehouse IS NOT NULL ");
		
		if (Objects.nonNull(artikliWarehouseFilterData.getIdArtikel())) {
			queryBuilder.append("AND V.idArtikel = :idArtikel ");
		}
		if (StringUtils.isNotBlank(artikliWarehouseFilterData.getArtikelDetailCode())) {
			queryBuilder.append("AND UPPER(V.artikelDetailCode) LIKE :artikelDetailCode ");
		}
		if (StringUtils.isNotBlank(artikliWarehouseFilterData.getArtikelDetailDescription())) {
			queryBuilder.append("AND UPPER(V.artikelDetailDescription) LIKE :artikelDetailDescription ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForSArtikliWarehouse(MarinaProxy marinaProxy, Class<T> targetClass, VSArtikliWarehouse artikliWarehouseFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(artikliWarehouseFilterData.getIdArtikel())) {
			query.setParameter("idArtikel", artikliWarehouseFilterData.getIdArtikel());
		}
		if (StringUtils.isNotBlank(artikliWarehouseFilterData.getArtikelDetailCode())) {
			query.setParameter("artikelDetailCode",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), artikliWarehouseFilterData.getArtikelDetailCode()) + "%");
		}
		if (StringUtils.isNotBlank(artikliWarehouseFilterData.getArtikelDetailDescription())) {
			query.setParameter("artikelDetailDescription", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), artikliWarehouseFilterData.getArtikelDetailDescription()) + "%");
		}
		return query;
	}

	/**
	 * With no sort states given, results sort by artikelDetailDescription ascending.
	 */
	private String getSArtikliWarehouseSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("artikelDetailDescription", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idArtikelWarehouse", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idArtikelWarehouse", propertiesSortStates);
	}

	@Override
	public Long countRecipesForArticleDetail(Long idArtikelDetail) {
		TypedQuery<Long> query = em.createNamedQuery("SArtikliWarehouse.countAllRecipesByIdArtikelDetail", Long.class);
		query.setParameter("idArtikelDetail", idArtikelDetail);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<SArtikliWarehouse> getWarehouseArticlesByIdArtikel(Long idArtikel) {
		TypedQuery<SArtikliWarehouse> query = em.createNamedQuery("SArtikliWarehouse.getAllByIdArtikel", SArtikliWarehouse.class);
		query.setParameter("idArtikel", idArtikel);
		return query.getResultList();
	}
	
	@Override
	public List<SArtikli> getRecipeArticlesByIdArtikel(Long idArtikel) {
		TypedQuery<SArtikli> query = em.createNamedQuery("SArtikliWarehouse.getAllRecipeArtcilesByIdArtikel", SArtikli.class);
		query.setParameter("idArtikel", idArtikel);
		return query.getResultList();
	}

	@Override
	public void updatePricesOnAllRecipesForArticleDetail(MarinaProxy marinaProxy, Long idArtikelDetail) {
		// Only recipes that list this article directly are recomputed. updateSArtikli does not
		// cascade, so a recipe one level higher keeps its old prices.
		List<SArtikli> recipes = getAllRecipesForArticleDetail(idArtikelDetail);
		for (SArtikli recipe : recipes) {
			updatePricesOnRecipe(marinaProxy, recipe);
		}
	}

	private List<SArtikli> getAllRecipesForArticleDetail(Long idArtikelDetail) {
		TypedQuery<SArtikli> query = em.createNamedQuery("SArtikliWarehouse.getAllRecipesByIdArtikelDetail", SArtikli.class);
		query.setParameter("idArtikelDetail", idArtikelDetail);
		return query.getResultList();
	}

	/**
	 * A recipe's cenaMp and cenazddv become the sum of each component's price times its quantity.
	 * Example: components at 2.50 × 4 and 1.00 × 3 give 13.00. A recipe with no components gets
	 * zero for both prices.
	 */
	private void updatePricesOnRecipe(MarinaProxy marinaProxy, SArtikli recipe) {
		List<ArticleRecipeData> recipeData = getAllArticleRecipeDataByIdArtikel(recipe.getIdArtikel());
		Function<ArticleRecipeData, BigDecimal> cenaMpMultipliedByQuantityFunction = ar -> NumberUtils.multiply(ar.getArticle().getCenaMp(), 
				ar.getArticleWarehouse().getQuantity());
		Function<ArticleRecipeData, BigDecimal> cenazddvMultipliedByQuantityFunction = ar -> NumberUtils.multiply(ar.getArticle().getCenazddv(), 
				ar.getArticleWarehouse().getQuantity());
		BigDecimal cenaMpSum = recipeData.stream().map(cenaMpMultipliedByQuantityFunction).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal cenazddvSum = recipeData.stream().map(cenazddvMultipliedByQuantityFunction).reduce(BigDecimal.ZERO, BigDecimal::add);
		
		recipe.setCenaMp(cenaMpSum);
		recipe.setCenazddv(cenazddvSum);
		updateSArtikli(marinaProxy, recipe);
	}

	private List<ArticleRecipeData> getAllArticleRecipeDataByIdArtikel(Long idArtikel) {
		TypedQuery<ArticleRecipeData> query = em.createNamedQuery("SArtikliWarehouse.getAllArticleRecipeDataByIdArtikel", ArticleRecipeData.class);
		query.setParameter("idArtikel", idArtikel);
		return query.getResultList();
	}

	@Override
	public void loadSArtikliComplexTaxes(SArtikli sArtikli) {
		sArtikli.setComplexTaxes(getSArtikliComplexTaxList(sArtikli.getIdArtikel()));
	}

	@Override
	public List<SDavek> getSArtikliComplexTaxList(Long idArtikel) {
		List<SArtikliDavek> taxesList = em.createNamedQuery("SArtikliDavek.getByIdArtikel", SArtikliDavek.class)
				.setParameter("idArtikel", idArtikel)
				.getResultList();
		
		// Returns null rather than an empty list when the article has no complex taxes, so callers
		// must check for null.
		if (Utils.isNullOrEmpty(taxesList)) {
			return null;
		}
		List<SDavek> davekList = new ArrayList<>();
		for (SArtikliDavek tax : taxesList) {
			// Builds new, unmanaged SDavek objects that carry only the type and rate from each
			// SArtikliDavek row.
			SDavek davek = new SDavek();
			davek.setVrsta(tax.getVrsta());
			if (davek.getTaxType().isAmount()) {
				davek.setStopnja(tax.getStopnja());
				
			} else {
				davek.setStopnja(tax.getStopnja());
			}
			
			davekList.add(davek);
		}
		return davekList;
	}
}
