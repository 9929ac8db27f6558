/*
 * Manages warehouse articles: it creates and updates them with default values and required-field
 * checks, and lists them through JPQL queries built from filter objects. It also maintains recipe
 * rows that link a recipe article to its components with quantities, and rolls component prices up
 * into recipe prices. Further parts list articles below minimum stock and raise alarms for them,
 * export and import article prices as an Excel workbook through Apache POI, and merge one article
 * into another by moving every reference and its stock. Supplier purchase prices per material are
 * kept as well. Each filtered list is built in two parts: one method writes the query text and
 * another binds parameters, and both must test the same conditions.
 */
package si.galsavo.mm.ejb.warehouse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.FbNote;
import si.galsavo.mm.entities.FbOrderDetail;
import si.galsavo.mm.entities.FbPriceListProduct;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mm.entities.IssueDocTrafficTemplate;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Loyalty;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Proforma;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliLocation;
import si.galsavo.mm.entities.SArtikliZdruzeni;
import si.galsavo.mm.entities.SInvPromet;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.SObracunDetail;
import si.galsavo.mm.entities.SPoraba;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.STransakcije;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mm.entities.VoucherPaymentRule;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.SZaloge;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ArticleRecipeData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.WarehouseArticlePriceListImportData;
import si.galsavo.mm.utils.data.WarehouseArticlePriceListImportData.PriceListFields;

/**
 * All state is container-injected; every method reads and writes through the shared EntityManager
 * and the injected beans, so no data is kept between calls.
 */
@Stateless
@LocalBean
public class WarehouseArticleEJB implements WarehouseArticleEJBLocal {

	/**
	 * Used for both typed queries and the bulk UPDATE/DELETE statements in the article merge; bulk
	 * statements write straight to the database and do not refresh entities already loaded here.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Supplies the per-warehouse stock rows used by the filter lists, the minimum stock check and
	 * the article merge.
	 */
	@EJB
	private WarehouseStockEJBLocal warehouseStockEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB; 
	@EJB
	private WarehouseMaterialGroupEJBLocal warehouseMaterialGroupEJB;
	@EJB
	private WarehouseEJBLocal warehouseEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;

	/**
	 * Defaults are applied before the creator and timestamp are stamped, so a caller's own values
	 * for those fields are overwritten while its other fields survive.
	 */
	@Override
	public Long insertSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli) {
		setDefaultSArtikliValues(marinaProxy, sArtikli);
		sArtikli.setUporVpis(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		sArtikli.setDtVpisa(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, sArtikli);
		// Returns the id as the entity holds it after utilsEJB.insertEntity has run.
		return sArtikli.getIdArtikel();
	}
	
	/**
	 * Fills only fields that are null or blank, so values the caller already set are kept.
	 */
	@Override
	public void setDefaultSArtikliValues(MarinaProxy marinaProxy, SArtikli sArtikli) {
		// The location is copied from the proxy only when the warehouse-by-locations setting is
		// on; otherwise the article may stay without a location.
		if (Objects.isNull(sArtikli.getNnlocationId()) && settingsEJB.isWarehouseByLocations(false)) {
			sArtikli.setNnlocationId(marinaProxy.getLocationId());
		}
		// The rate is copied once from the tax record; when no SDavek row is found for idDavek the
		// rate stays null.
		if (Objects.isNull(sArtikli.getDavStopnja()) && Objects.nonNull(sArtikli.getIdDavek())) {
			SDavek tax = utilsEJB.findEntity(SDavek.class, sArtikli.getIdDavek());
			sArtikli.setDavStopnja(Objects.nonNull(tax) ? tax.getStopnja() : null);
		}
		// Type falls back to service-and-store, and the sale, stocks, price-change and in-use
		// flags all default to the English "yes" value.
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

	/**
	 * Also called by the recipe price rollup and the price import, so every change made there is
	 * stamped with the proxy's user and the database time.
	 */
	@Override
	public void updateSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli) {
		sArtikli.setUporSprem(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		sArtikli.setDtSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, sArtikli);
	}
	
	@Override
	public void checkAndInsertOrUpdateSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli) throws CheckException {
		// The check throws before anything is stored, so a failing article leaves the database
		// untouched.
		checkSArtikli(marinaProxy, sArtikli);
		if (sArtikli.isNewEntry()) {
			insertSArtikli(marinaProxy, sArtikli);
		} else {
			updateSArtikli(marinaProxy, sArtikli);
		}
		// Only for a non-recipe article whose update-recipe-prices flag is set; it runs after the
		// save because the rollup reads component prices through a query rather than from this
		// object.
		if (!StringUtils.getBoolFromEngStr(sArtikli.getRecipe()) && sArtikli.isUpdateRecipePrices()) {
			updatePricesOnAllRecipesForArticleDetail(marinaProxy, sArtikli.getIdArtikel());
		}
	}
	
	/**
	 * Fields are checked in a fixed order (code, title, unit, tax) and only the first missing one
	 * is reported.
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
	
	/**
	 * Uses the same query text builder as the list, with count set, so the count and the paged
	 * list always apply identical conditions.
	 */
	@Override
	public Long getSArtikliFilterResultsCount(MarinaProxy marinaProxy, VSArtikli artikliFilterData) {
		setCalculatedValuesToArticleFilterData(marinaProxy, artikliFilterData);
		// Calculated filter values are set first because the query text depends on the department
		// flag they may fill in.
		String queryStr = createQueryStringWithoutSortConditionForSArtikli(artikliFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSArtikli(marinaProxy, Long.class, artikliFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * The department flag is filled only when the caller left it null, chose no group, and the
	 * proxy is the marina master; an explicit true or false from the caller is kept.
	 */
	private void setCalculatedValuesToArticleFilterData(MarinaProxy marinaProxy, VSArtikli artikliFilterData) {
		if (Objects.isNull(artikliFilterData.getFilterGroupsByUserDepartments())
				&& StringUtils.isBlank(artikliFilterData.getIdGrupa())
				&& marinaProxy.isMarinaMaster()) {
			artikliFilterData.setFilterGroupsByUserDepartments(warehouseMaterialGroupEJB.isUserAssignedToMaterialGroupByDepartment(marinaProxy.getUser()));
		}
	}

	/**
	 * The sort clause is appended to the unsorted query text; the count method never needs it.
	 */
	@Override
	public List<VSArtikli> getSArtikliFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, VSArtikli artikliFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		setCalculatedValuesToArticleFilterData(marinaProxy, artikliFilterData);
		String sortCriteria = getSArtikliSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSArtikli(artikliFilterData, false) + sortCriteria;
		TypedQuery<VSArtikli> query = setParametersAndReturnQueryForSArtikli(marinaProxy, VSArtikli.class, artikliFilterData, queryIdStr);
		
		List<VSArtikli> resultList;
		// Passing -1 for both startIndex and count returns every row; any other pair is used as
		// JPA's first-result and max-results window.
		if (startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Stock is filled in after paging, so only the returned page is looked up.
		setCalculatedValuesToSArtikliResultList(artikliFilterData, resultList);
		return resultList;
	}
	
	private void setCalculatedValuesToSArtikliResultList(VSArtikli artikliFilterData, List<VSArtikli> sArtikliList) {
		if (artikliFilterData.isCalculateStock()) {
			calculateStocksForArticleResultList(artikliFilterData, sArtikliList);
		}
	}

	/**
	 * Loads stock for all listed articles in one query, then takes the first stock row whose
	 * article id matches; an article with no stock row keeps whatever stock it already had.
	 */
	private void calculateStocksForArticleResultList(VSArtikli artikliFilterData, List<VSArtikli> sArtikliList) {
		// An empty page returns early so no stock query is sent with an empty id list.
		List<Long> idArtikelList = sArtikliList.stream().map(sa -> sa.getIdArtikel()).collect(Collectors.toList());
		if (Utils.isNullOrEmpty(idArtikelList)) {
			return;
		}
		List<SZaloge> sZalogeList = warehouseStockEJB.getSZalogeByIdLokacijaAndIdArtikelList(artikliFilterData.getIdLokacija(), idArtikelList);
		for (VSArtikli sArtikli : sArtikliList) {
			Optional<SZaloge> sZalogeOpt = sZalogeList.stream().filter(sz -> NumberUtils.isEqualTo(sz.getIdArtikel(), sArtikli.getIdArtikel())).findFirst();
			sZalogeOpt.ifPresent(sz -> sArtikli.setStock(sz.getKolicina()));
		}
	}

	/**
	 * Every condition appended here must have a parameter bound in
	 * setParametersAndReturnQueryForSArtikli under the same test; a named parameter left unbound,
	 * or one bound that the text lacks, makes JPA fail.
	 */
	private String createQueryStringWithoutSortConditionForSArtikli(VSArtikli artikliFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSArtikli V ");
		} else {
			queryBuilder.append("SELECT V FROM VSArtikli V ");
		}
		// The always-true base condition lets every optional clause below begin with AND.
		queryBuilder.append("WHERE V.idArtikel IS NOT NULL ");

		if (Objects.nonNull(artikliFilterData.getIdArtikel())) {
			queryBuilder.append("AND V.idArtikel = :idArtikel ");
		}
		// Applies only when a warehouse id is given and the warehouse filter flag is on; articles
		// with no warehouse still match.
		if (StringUtils.isNotBlank(artikliFilterData.getIdLokacija()) && artikliFilterData.isFilterByWarehouse()) {
			queryBuilder.append("AND (V.idLokacija IS NULL OR V.idLokacija = :idLokacija) ");
		}
		if (Objects.nonNull(artikliFilterData.getNnlocationId())) {
			// With locationCanBeEmpty true, articles without a location are listed together with
			// those of the given location; otherwise only exact matches are.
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
		// A supplier id takes precedence: the supplier-name prefix search is added only when no
		// supplier id is given.
		if (StringUtils.isNotBlank(artikliFilterData.getSupplierName()) && Objects.isNull(artikliFilterData.getDobavitelj())) {
			queryBuilder.append("AND UPPER(V.supplierName) LIKE :supplierName ");
		}
		if (Objects.nonNull(artikliFilterData.getIdFbViewGroup())) {
			queryBuilder.append("AND V.idArtikel IN (SELECT FP.idArtikel FROM FbViewProduct FP WHERE FP.idFbViewGroup = :idFbViewGroup) ");
		}
		// These flags only ever narrow to 'Y'; a flag that is not yes adds no condition, so it
		// never restricts the list to 'N' rows.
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
		// Only when no group is chosen: articles without a group always pass, the rest must belong
		// to a material group assigned to one of the user's departments.
		if (StringUtils.isBlank(artikliFilterData.getIdGrupa()) && Utils.getPrimitiveFromBoolean(artikliFilterData.getFilterGroupsByUserDepartments())) {
			queryBuilder.append("AND (V.idGrupa IS NULL OR V.idGrupa IN (SELECT DISTINCT(DMG.idGrupa) FROM DepartmentMaterialGroup DMG ");
			queryBuilder.append("WHERE DMG.departmentCode IN (SELECT UD.ndepartment FROM Nuserdep UD WHERE UD.nuser = :nuser) ");
			queryBuilder.append(")) ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters whose conditions the text builder added, using the same tests
	 * in the same form.
	 */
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
			// Name, title and product-name searches are "contains" matches: input " ab " becomes
			// "%AB%" after trimming and locale upper-casing, matched against UPPER(column).
			query.setParameter("naziv", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), artikliFilterData.getNaziv()) + "%");
		}
		if (!StringUtils.isBlank(artikliFilterData.getBarKoda())) {
			// Bar code and supplier name are prefix matches only: "12" becomes "12%", so "0123"
			// does not match.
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
		if (StringUtils.isBlank(artikliFilterData.getIdGrupa()) && Utils.getPrimitiveFromBoolean(artikliFilterData.getFilterGroupsByUserDepartments())) {
			query.setParameter("nuser", marinaProxy.getUser());
		}
		return query;
	}
	
	/**
	 * With no sort states given, it sorts by naziv1 with the flag set to true; idArtikel is passed
	 * to QueryUtils.createSortCriteria together with the states in either case.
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
	 * The article's group decides the rounding: a non-blank rounding string on the group is
	 * applied through NumberUtils; otherwise the home currency's rounding is used.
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
		// Null or empty input returns an empty list without running the IN query.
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

	/**
	 * Looks the row up by id first, then hands the entity to utilsEJB for deletion.
	 */
	@Override
	public void deleteSArtikliWarehouse(MarinaProxy marinaProxy, Long idArtikelWarehouse) {
		SArtikliWarehouse sArtikliWarehouse = utilsEJB.findEntity(SArtikliWarehouse.class, idArtikelWarehouse);
		utilsEJB.deleteEntity(marinaProxy, sArtikliWarehouse);
	}
	
	/**
	 * A row here ties a recipe article (idArtikel) to one component (idArtikelDetail) with a
	 * quantity; it is validated before it is saved.
	 */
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
	 * Both missing-id cases report the same material message, so the user is not told which of the
	 * two ids is empty.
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
		// First check: the new component must not itself contain recipe articles among its own
		// components.
		List<ArticleRecipeData> recipeData = getAllArticleRecipeDataByIdArtikel(sArtikliWarehouse.getIdArtikelDetail());
		if (recipeData.stream().anyMatch(ard -> StringUtils.getBoolFromEngStr(ard.getArticle().getRecipe()))) {
			throw new CheckException(marinaProxy.getTranslation("EACH_PRODUCT_CAN_HAVE_MAX_TWO_LEVELS_OF_RECIPE_PRODUCTS"));
		}
		// Second check: the recipes that already use this recipe as a component must not
		// themselves be components of any other recipe.
		List<SArtikli> recipes = getAllRecipesForArticleDetail(sArtikliWarehouse.getIdArtikel());
		List<Long> recipeIds = recipes.stream().map(a -> a.getIdArtikel()).collect(Collectors.toList());
		// The count query is skipped for an empty id list.
		if (Utils.isNotNullOrEmpty(recipeIds) && countRecipesForArticleDetailList(recipeIds) > 0L) {
			throw new CheckException(marinaProxy.getTranslation("EACH_PRODUCT_CAN_HAVE_MAX_TWO_LEVELS_OF_RECIPE_PRODUCTS"));
		}
	}
	
	/**
	 * A null count from the query is turned into zero so callers can compare it directly.
	 */
	private Long countRecipesForArticleDetailList(List<Long> idArtikelDetailList) {
		TypedQuery<Long> query = em.createNamedQuery("SArtikliWarehouse.countAllByIdArtikelDetailList", Long.class);
		query.setParameter("idArtikelDetailList", idArtikelDetailList);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Same builder as the list with count set, so the count matches the list's conditions.
	 */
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
		
		// -1 for both arguments returns every row, as in the article list.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Code and description filters are prefix matches on upper-cased columns; the builder and
	 * setParametersAndReturnQueryForSArtikliWarehouse must add the same conditions.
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

	/**
	 * Code and description get only a trailing %, so "AB" matches "ABC" but not "XAB".
	 */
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
	 * With no sort states it sorts by artikelDetailDescription with the flag true;
	 * idArtikelWarehouse is passed to createSortCriteria in both cases.
	 */
	private String getSArtikliWarehouseSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("artikelDetailDescription", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idArtikelWarehouse", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idArtikelWarehouse", propertiesSortStates);
	}

	/**
	 * A null result becomes zero.
	 */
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

	/**
	 * Each recipe containing the article as a component is recalculated and saved by its own
	 * updateSArtikli call.
	 */
	@Override
	public void updatePricesOnAllRecipesForArticleDetail(MarinaProxy marinaProxy, Long idArtikelDetail) {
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
	 * Both recipe prices are sums over the components of price times quantity: components priced
	 * 2.50 × 2 and 1.00 × 3 give 5.00 + 3.00 = 8.00.
	 */
	private void updatePricesOnRecipe(MarinaProxy marinaProxy, SArtikli recipe) {
		List<ArticleRecipeData> recipeData = getAllArticleRecipeDataByIdArtikel(recipe.getIdArtikel());
		Function<ArticleRecipeData, BigDecimal> cenaMpMultipliedByQuantityFunction = ar -> NumberUtils.multiply(ar.getArticle().getCenaMp(), 
				ar.getArticleWarehouse().getQuantity());
		Function<ArticleRecipeData, BigDecimal> cenazddvMultipliedByQuantityFunction = ar -> NumberUtils.multiply(ar.getArticle().getCenazddv(), 
				ar.getArticleWarehouse().getQuantity());
		// The reduction starts at zero, so a recipe with no component rows gets both prices set to
		// zero.
		BigDecimal cenaMpSum = recipeData.stream().map(cenaMpMultipliedByQuantityFunction).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal cenazddvSum = recipeData.stream().map(cenazddvMultipliedByQuantityFunction).reduce(BigDecimal.ZERO, BigDecimal::add);
		
		// The sums replace the recipe's prices outright, and updateSArtikli stamps the change.
		recipe.setCenaMp(cenaMpSum);
		recipe.setCenazddv(cenazddvSum);
		updateSArtikli(marinaProxy, recipe);
	}

	/**
	 * Each result pairs a component article with its recipe row, giving the component's prices and
	 * the quantity used.
	 */
	private List<ArticleRecipeData> getAllArticleRecipeDataByIdArtikel(Long idArtikel) {
		TypedQuery<ArticleRecipeData> query = em.createNamedQuery("SArtikliWarehouse.getAllArticleRecipeDataByIdArtikel", ArticleRecipeData.class);
		query.setParameter("idArtikel", idArtikel);
		return query.getResultList();
	}

	/**
	 * Sets the list returned below, which is null when the article has no tax rows.
	 */
	@Override
	public void loadSArtikliComplexTaxes(SArtikli sArtikli) {
		sArtikli.setComplexTaxes(getSArtikliComplexTaxList(sArtikli.getIdArtikel()));
	}

	/**
	 * Returns null, not an empty list, when the article has no tax rows, so callers must check for
	 * null.
	 */
	@Override
	public List<SDavek> getSArtikliComplexTaxList(Long idArtikel) {
		List<SArtikliDavek> taxesList = em.createNamedQuery("SArtikliDavek.getByIdArtikel", SArtikliDavek.class)
				.setParameter("idArtikel", idArtikel)
				.getResultList();
		
		if (Utils.isNullOrEmpty(taxesList)) {
			return null;
		}
		List<SDavek> davekList = new ArrayList<>();
		for (SArtikliDavek tax : taxesList) {
			// Builds fresh SDavek objects carrying only the type and rate of each article tax row;
			// they are not the stored SDavek records.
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

	/**
	 * An inner join with stock rows, so only articles that have a stock row in the warehouse are
	 * returned, sorted by title.
	 */
	@Override
	public List<SArtikli> getAllArticlesByWarehouse(String warehouseId) {
		return em.createQuery("SELECT A FROM SArtikli A, SZaloge Z WHERE Z.idArtikel = A.idArtikel AND Z.idLokacija = :idLokacija "
				+ "ORDER BY A.naziv1", SArtikli.class).setParameter("idLokacija", warehouseId).getResultList();
	}

	@Override
	public List<SArtikliLocation> getArticleLocationsForArticle(Long idArtikel) {
		return em.createNamedQuery(SArtikliLocation.QUERY_NAME_GET_ALL_BY_ID_ARTIKEL, SArtikliLocation.class)
				.setParameter("idArtikel", idArtikel).getResultList();
	}

	/**
	 * Articles in use, kept on stock, with a minimum stock set and less than it on stock in the
	 * user's warehouse (the default warehouse when the user has none); each carries its stock.
	 */
	@Override
	public List<VSArtikli> getAllMinimumStockArticles(MarinaProxy marinaProxy) {
		return getAllMinimumStockArticlesInWarehouse(StringUtils.isNotBlank(marinaProxy.getWarehouseId()) ? marinaProxy.getWarehouseId()
				: warehouseEJB.getDefaultWarehouseId());
	}

	/**
	 * Loads every in-use, stocked article with a positive minimum first, then fetches their stock
	 * in the warehouse with one query.
	 */
	private List<VSArtikli> getAllMinimumStockArticlesInWarehouse(String warehouseId) {
		List<VSArtikli> articles = em.createQuery("SELECT V FROM VSArtikli V WHERE V.minZaloga > 0 AND V.VUporabi = :yes AND V.stocks = :yes "
				+ "ORDER BY V.naziv1", VSArtikli.class).setParameter("yes", YesNoKey.YES.engVal()).getResultList();
		// Nothing qualifies, so the stock query is skipped.
		if (articles.isEmpty()) {
			return articles;
		}
		// A blank warehouse id yields no stock rows, so every candidate counts as zero stock and
		// is listed.
		List<SZaloge> stocks = StringUtils.isBlank(warehouseId) ? Collections.emptyList()
				: warehouseStockEJB.getSZalogeByIdLokacijaAndIdArtikelList(warehouseId, articles.stream().map(VSArtikli::getIdArtikel).collect(Collectors.toList()));
		List<VSArtikli> minimumStockArticles = new ArrayList<>();
		for (VSArtikli article : articles) {
			// An article with no stock row in the warehouse counts as zero stock.
			BigDecimal stock = stocks.stream().filter(sz -> NumberUtils.isEqualTo(sz.getIdArtikel(), article.getIdArtikel()))
					.map(SZaloge::getKolicina).findFirst().orElse(BigDecimal.ZERO);
			// Strictly smaller: minimum 5 with stock 3 is listed with stock 3, while stock 5 is
			// not.
			if (NumberUtils.isSmallerThan(NumberUtils.zeroIfNull(stock), article.getMinZaloga())) {
				// The row is a list line with this warehouse's stock, not a change of the article.
				em.detach(article);
				article.setStock(NumberUtils.zeroIfNull(stock));
				article.setIdLokacija(warehouseId);
				minimumStockArticles.add(article);
			}
		}
		return minimumStockArticles;
	}

	/**
	 * One alarm for each article under its minimum stock in the check's warehouse (its type), else
	 * in the default warehouse.
	 */
	@Override
	public void createAlarmsForMinimumStockArticles(MarinaProxy marinaProxy, AlarmCheck alarmCheck) {
		// The alarm check's type carries the warehouse id; a blank type falls back to the default
		// warehouse.
		String warehouseId = StringUtils.isNotBlank(alarmCheck.getType()) ? alarmCheck.getType() : warehouseEJB.getDefaultWarehouseId();
		for (VSArtikli article : getAllMinimumStockArticlesInWarehouse(warehouseId)) {
			AlarmData alarmData = new AlarmData();
			alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode());
			alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
			alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
			alarmData.setAsociatedTable("S_ARTIKLI");
			alarmData.setAsociatedData(String.valueOf(article.getIdArtikel()));
			alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
			// The message reads like "<translation>: CODE TITLE (3 / 5)"; stripTrailingZeros with
			// toPlainString prints 10.00 as "10" rather than "1E+1".
			alarmData.setUserMessage(new StringBuilder(marinaProxy.getTranslation("MINIMUM_STOCK")).append(": ")
					.append(StringUtils.emptyIfNull(article.getNaziv())).append(" ").append(StringUtils.emptyIfNull(article.getNaziv1()))
					.append(" (").append(article.getStock().stripTrailingZeros().toPlainString()).append(" / ")
					.append(article.getMinZaloga().stripTrailingZeros().toPlainString()).append(")").toString());
			alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.MINIMUM_STOCK_MATERIALS, alarmData);
		}
	}

	/**
	 * An Excel sheet with a header row of the price list field codes and one row per article:
	 * id, code, title, the work order price (cenaMp), the POS price (cenazddv) and the purchase
	 * price (cenaSkl), the first two and the last without GST, the POS price with GST.
	 */
	@Override
	public FileByteData exportWarehouseArticlePrices(MarinaProxy marinaProxy, List<VSArtikli> vSArtikliList) throws IrmException {
		// An empty or null list is rejected before any workbook is created.
		if (Utils.isNullOrEmpty(vSArtikliList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_DATA"));
		}
		// Both the workbook and the byte stream are closed by try-with-resources; an IOException
		// is logged and rethrown as IrmException.
		try (Workbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			Sheet sheet = workbook.createSheet(marinaProxy.getTranslation("MATERIAL_NP"));
			Row header = sheet.createRow(0);
			// Each field's column is its enum ordinal, so the file layout follows the declaration
			// order of PriceListFields; the import finds columns by header text instead.
			for (PriceListFields field : PriceListFields.values()) {
				header.createCell(field.ordinal()).setCellValue(field.getCode());
			}
			int rowIndex = 1;
			for (VSArtikli article : vSArtikliList) {
				Row row = sheet.createRow(rowIndex++);
				// The id is written as a number so the import can read it back through
				// getNumericCellValue.
				row.createCell(PriceListFields.ID.ordinal()).setCellValue(article.getIdArtikel());
				row.createCell(PriceListFields.CODE.ordinal()).setCellValue(StringUtils.emptyIfNull(article.getNaziv()));
				row.createCell(PriceListFields.TITLE.ordinal()).setCellValue(StringUtils.emptyIfNull(article.getNaziv1()));
				// A null price leaves its cell empty, and the import then leaves that price
				// unchanged.
				setNumericCellValue(row.createCell(PriceListFields.PRICE_WO.ordinal()), article.getCenaMp());
				setNumericCellValue(row.createCell(PriceListFields.PRICE_POS.ordinal()), article.getCenazddv());
				setNumericCellValue(row.createCell(PriceListFields.PRICE_PURCHASE.ordinal()), article.getCenaSkl());
			}
			// The workbook is fully written into the byte stream before its bytes are taken.
			workbook.write(out);
			return new FileByteData("article_prices.xlsx", out.toByteArray());
		} catch (IOException e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Writes nothing for null; otherwise the value is stored as a double, the numeric type of POI
	 * cells.
	 */
	private void setNumericCellValue(Cell cell, BigDecimal value) {
		if (Objects.nonNull(value)) {
			cell.setCellValue(value.doubleValue());
		}
	}

	/**
	 * Reads a sheet as exportWarehouseArticlePrices writes it. The article is found by its id, else
	 * by its code; each price given replaces the article's price, read with or without GST as the
	 * import's flags say, the other of the two being worked out from the article's taxes.
	 */
	@Override
	public void importWarehouseArticlePrices(MarinaProxy marinaProxy, WarehouseArticlePriceListImportData importData) throws IrmException {
		// A missing file is rejected before anything is opened.
		if (Objects.isNull(importData.getFile())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NS")));
		}
		// Only the first sheet is read, with its first row as the header.
		try (InputStream in = new FileInputStream(importData.getFile()); Workbook workbook = new XSSFWorkbook(in)) {
			Sheet sheet = workbook.getSheetAt(0);
			Map<PriceListFields, Integer> columns = getPriceListColumns(sheet.getRow(0));
			// A row can only be matched to an article through an ID or a CODE column, so at least
			// one of them is required.
			if (!columns.containsKey(PriceListFields.ID) && !columns.containsKey(PriceListFields.CODE)) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", PriceListFields.ID.getCode()));
			}
			// Data rows run from 1 through getLastRowNum inclusive; rows POI never defined come
			// back null and are skipped.
			for (int i = 1; i <= sheet.getLastRowNum(); i++) {
				Row row = sheet.getRow(i);
				if (Objects.isNull(row)) {
					continue;
				}
				// Rows whose article cannot be found are skipped silently.
				SArtikli article = findArticleForPriceListRow(row, columns);
				if (Objects.isNull(article)) {
					continue;
				}
				// The article's complex taxes are loaded before any of the price conversions below
				// run on it.
				loadSArtikliComplexTaxes(article);
				BigDecimal priceWo = getNumericCellValue(row, columns.get(PriceListFields.PRICE_WO));
				if (Objects.nonNull(priceWo)) {
					// Work order and purchase prices are read as including GST only when their
					// flag is exactly TRUE; null or false stores the number as the net price.
					if (Boolean.TRUE.equals(importData.getImportWorkOrderInclGstPrices())) {
						article.setCenaMpInclGst(priceWo);
						article.setCenaMp(article.calculateCenaMpFromCenaMpInclGstAndTax());
					} else {
						article.setCenaMp(priceWo);
					}
				}
				BigDecimal pricePos = getNumericCellValue(row, columns.get(PriceListFields.PRICE_POS));
				if (Objects.nonNull(pricePos)) {
					// The POS flag works the other way: only an explicit FALSE reads the number as
					// excluding GST, and null or true stores it directly as cenazddv.
					if (Boolean.FALSE.equals(importData.getImportPosInclGstPrices())) {
						article.setCenazddvExclGst(pricePos);
						article.setCenazddv(article.calculateCenazddvFromCenazddvExclGstAndTax());
					} else {
						article.setCenazddv(pricePos);
					}
				}
				BigDecimal pricePurchase = getNumericCellValue(row, columns.get(PriceListFields.PRICE_PURCHASE));
				if (Objects.nonNull(pricePurchase)) {
					if (Boolean.TRUE.equals(importData.getImportPurchaseInclGstPrices())) {
						article.setCenaSklInclGst(pricePurchase);
						article.setCenaSkl(article.calculateCenaSklFromCenaSklInclGstAndTax());
					} else {
						article.setCenaSkl(pricePurchase);
					}
				}
				// A row whose price cells are all empty is still saved and stamped.
				updateSArtikli(marinaProxy, article);
			}
		} catch (IOException | RuntimeException e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Maps each known field to the column whose header names it; a null header row yields an empty
	 * map, which the import then rejects.
	 */
	private Map<PriceListFields, Integer> getPriceListColumns(Row header) {
		Map<PriceListFields, Integer> columns = new java.util.EnumMap<>(PriceListFields.class);
		if (Objects.isNull(header)) {
			return columns;
		}
		for (Cell cell : header) {
			// Only text cells count; their text is trimmed and upper-cased, so " abc " is compared
			// as "ABC" against each field code.
			String code = cell.getCellType() == CellType.STRING ? cell.getStringCellValue().trim().toUpperCase() : null;
			for (PriceListFields field : PriceListFields.values()) {
				if (field.getCode().equals(code)) {
					// When two header cells name the same field, the later cell read replaces the
					// earlier column.
					columns.put(field, cell.getColumnIndex());
				}
			}
		}
		return columns;
	}

	/**
	 * The id wins: a numeric id is looked up directly, and when no article has that id the code
	 * column is not tried.
	 */
	private SArtikli findArticleForPriceListRow(Row row, Map<PriceListFields, Integer> columns) {
		BigDecimal id = getNumericCellValue(row, columns.get(PriceListFields.ID));
		if (Objects.nonNull(id)) {
			// A fractional id is truncated by longValue, so 12.7 looks up 12.
			return utilsEJB.findEntity(SArtikli.class, id.longValue());
		}
		Integer codeColumn = columns.get(PriceListFields.CODE);
		Cell codeCell = Objects.isNull(codeColumn) ? null : row.getCell(codeColumn);
		// The code fallback needs a non-blank text cell; numeric code cells are not matched.
		if (Objects.isNull(codeCell) || codeCell.getCellType() != CellType.STRING || StringUtils.isBlank(codeCell.getStringCellValue())) {
			return null;
		}
		// The trimmed code is matched by the named query, and only its first result is used.
		return QueryUtils.getFirstResultOrNull(em.createNamedQuery(SArtikli.QUERY_NAME_GET_BY_NAZIV, SArtikli.class)
				.setParameter("naziv", codeCell.getStringCellValue().trim()));
	}

	/**
	 * Returns null for a missing column, a missing cell, a blank text cell or any other cell type,
	 * such as a formula or boolean.
	 */
	private BigDecimal getNumericCellValue(Row row, Integer column) {
		Cell cell = Objects.isNull(column) ? null : row.getCell(column);
		if (Objects.isNull(cell)) {
			return null;
		}
		if (cell.getCellType() == CellType.NUMERIC) {
			// BigDecimal.valueOf takes the double's shortest decimal form, so 12.5 becomes 12.5.
			return BigDecimal.valueOf(cell.getNumericCellValue());
		}
		if (cell.getCellType() == CellType.STRING && StringUtils.isNotBlank(cell.getStringCellValue())) {
			// A decimal comma is accepted: "12,50" becomes 12.50; text that is still not a number
			// throws NumberFormatException.
			return new BigDecimal(cell.getStringCellValue().trim().replace(',', '.'));
		}
		return null;
	}

	/**
	 * Moves every record of the article onto the replacement, adds its stock to the replacement's,
	 * keeps a copy of it in S_ARTIKLI_ZDRUZENI and deletes it.
	 */
	@Override
	public void mergeArticle(MarinaProxy marinaProxy, SArtikli sArtikli, SArtikli sArtikliReplacement) throws CheckException {
		// Both articles must be given, and an article cannot be merged into itself.
		if (Objects.isNull(sArtikli) || Objects.isNull(sArtikliReplacement)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATERIAL_NS")));
		}
		Long idOld = sArtikli.getIdArtikel();
		Long idNew = sArtikliReplacement.getIdArtikel();
		if (Objects.equals(idOld, idNew)) {
			throw new CheckException(marinaProxy.getTranslation("MERGE_V") + " - " + sArtikli.getNaziv());
		}
		// Stock is merged first and on its own, because two stock rows for one warehouse must be
		// summed rather than just renamed.
		mergeArticleStock(marinaProxy, idOld, idNew);
		// Every class listed here must have an idArtikel field and an entity name equal to its
		// simple class name, since moveArticleReferences builds the JPQL from both.
		for (Class<?> entityClass : new Class<?>[] {SPromet.class, SObracun.class, SObracunDetail.class, SInvPromet.class, SRdPromet.class,
				SPoraba.class, STransakcije.class, Knjizbe.class, Proforma.class, Loyalty.class, FbPriceListProduct.class, FbOrderDetail.class,
				FbViewProduct.class, FbNote.class, IssueDocTrafficTemplate.class, VoucherPaymentRule.class, YachtClub.class, SArtikliLocation.class}) {
			moveArticleReferences(entityClass, "idArtikel", idOld, idNew);
		}
		// Recipe rows that use the old article as a component now point to the replacement;
		// material supplier rows move through their idMaterial field.
		moveArticleReferences(SArtikliWarehouse.class, "idArtikelDetail", idOld, idNew);
		moveArticleReferences(MaterialSupplier.class, "idMaterial", idOld, idNew);
		// The old article's own recipe rows and tax rows are deleted, not moved; the replacement
		// keeps its own.
		em.createQuery("DELETE FROM SArtikliWarehouse S WHERE S.idArtikel = :idArtikel").setParameter("idArtikel", idOld).executeUpdate();
		em.createQuery("DELETE FROM SArtikliDavek S WHERE S.idArtikel = :idArtikel").setParameter("idArtikel", idOld).executeUpdate();
		// The old article is loaded again after the bulk statements, copied with the replacement's
		// id into the merge record, and only then deleted.
		SArtikli article = utilsEJB.findEntity(SArtikli.class, idOld);
		utilsEJB.insertEntity(marinaProxy, new SArtikliZdruzeni(article, idNew));
		utilsEJB.deleteEntity(marinaProxy, article);
	}

	/**
	 * Works warehouse by warehouse: old stock 4 and new stock 6 in the same warehouse become 10 on
	 * the new row and the old row is deleted; where the new article has no row, the old row is
	 * given to it.
	 */
	private void mergeArticleStock(MarinaProxy marinaProxy, Long idOld, Long idNew) {
		List<SZaloge> oldStocks = em.createQuery("SELECT Z FROM SZaloge Z WHERE Z.idArtikel = :idArtikel", SZaloge.class)
				.setParameter("idArtikel", idOld).getResultList();
		for (SZaloge oldStock : oldStocks) {
			List<SZaloge> newStocks = warehouseStockEJB.getSZalogeByIdLokacijaAndIdArtikelList(oldStock.getIdLokacija(), Collections.singletonList(idNew));
			// No row for the replacement in this warehouse, so the old row is reassigned rather
			// than copied.
			if (newStocks.isEmpty()) {
				oldStock.setIdArtikel(idNew);
				warehouseStockEJB.updateSZaloge(marinaProxy, oldStock);
			} else {
				SZaloge newStock = newStocks.get(0);
				newStock.setKolicina(NumberUtils.sum(newStock.getKolicina(), oldStock.getKolicina()));
				warehouseStockEJB.updateSZaloge(marinaProxy, newStock);
				utilsEJB.deleteEntity(marinaProxy, oldStock);
			}
		}
	}

	/**
	 * Builds, for example, "UPDATE SPromet E SET E.idArtikel = :idNew WHERE E.idArtikel = :idOld"
	 * and runs it as one bulk update.
	 */
	private void moveArticleReferences(Class<?> entityClass, String fieldName, Long idOld, Long idNew) {
		em.createQuery(new StringBuilder("UPDATE ").append(entityClass.getSimpleName()).append(" E SET E.").append(fieldName)
				.append(" = :idNew WHERE E.").append(fieldName).append(" = :idOld").toString())
				.setParameter("idNew", idNew).setParameter("idOld", idOld).executeUpdate();
	}

	/**
	 * Count and list share one query builder, so both apply the same conditions.
	 */
	@Override
	public Long getMaterialSupplierFilterResultsCount(MarinaProxy marinaProxy, VMaterialSupplier vMaterialSupplier) {
		return QueryUtils.getSingleResultOrNull(setParametersForMaterialSupplier(Long.class,
				createQueryStringForMaterialSupplier(vMaterialSupplier, true), vMaterialSupplier));
	}

	@Override
	public List<VMaterialSupplier> getMaterialSupplierFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit,
			VMaterialSupplier vMaterialSupplier) {
		// Ordered by supplier surname, then by row id, so the order stays stable between pages.
		TypedQuery<VMaterialSupplier> query = setParametersForMaterialSupplier(VMaterialSupplier.class,
				createQueryStringForMaterialSupplier(vMaterialSupplier, false) + " ORDER BY M.kupciPriimek, M.idMaterialSupplier", vMaterialSupplier);
		return QueryUtils.getResultList(query, startIndex, limit);
	}

	/**
	 * The material and owner filters are each optional; without them every supplier row is
	 * selected.
	 */
	private String createQueryStringForMaterialSupplier(VMaterialSupplier filter, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(count ? "SELECT COUNT(M) FROM VMaterialSupplier M " : "SELECT M FROM VMaterialSupplier M ");
		queryBuilder.append("WHERE M.idMaterialSupplier IS NOT NULL ");
		if (Objects.nonNull(filter.getIdMaterial())) {
			queryBuilder.append("AND M.idMaterial = :idMaterial ");
		}
		if (Objects.nonNull(filter.getIdOwner())) {
			queryBuilder.append("AND M.idOwner = :idOwner ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds only the parameters whose conditions the text builder added.
	 */
	private <T> TypedQuery<T> setParametersForMaterialSupplier(Class<T> targetClass, String queryStr, VMaterialSupplier filter) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(filter.getIdMaterial())) {
			query.setParameter("idMaterial", filter.getIdMaterial());
		}
		if (Objects.nonNull(filter.getIdOwner())) {
			query.setParameter("idOwner", filter.getIdOwner());
		}
		return query;
	}

	/**
	 * Records the supplier's net purchase price of the material, on the given row, else on the
	 * supplier's row of the material, else on a new one; a zero quantity records nothing.
	 */
	@Override
	public void createOrUpdateMaterialSupplier(MarinaProxy marinaProxy, Long idMaterial, Long recIdZaposleni, Long idMaterialSupplier,
			BigDecimal purchasePrice, BigDecimal quantity) {
		// Returns without change when an id or the price is missing, or when the quantity is empty
		// or zero.
		if (Objects.isNull(idMaterial) || Objects.isNull(recIdZaposleni) || Objects.isNull(purchasePrice) || NumberUtils.isEmptyOrZero(quantity)) {
			return;
		}
		// A given row id is used when it finds a row; otherwise, or when none is found, the
		// supplier's row for the material is looked up, and failing that a new row is started.
		MaterialSupplier materialSupplier = Objects.nonNull(idMaterialSupplier) ? utilsEJB.findEntity(MaterialSupplier.class, idMaterialSupplier)
				: getMaterialSupplierByIdMaterialAndIdOwner(idMaterial, recIdZaposleni);
		if (Objects.isNull(materialSupplier)) {
			materialSupplier = new MaterialSupplier();
			materialSupplier.setIdMaterial(idMaterial);
			materialSupplier.setIdOwner(recIdZaposleni);
		}
		materialSupplier.setPurchasePriceNeto(purchasePrice);
		// Clearing the gross price makes the defaults below recompute it from the new net price
		// rather than keep a stale one.
		materialSupplier.setPurchasePriceBruto(null);
		setDefaultMaterialSupplierValues(materialSupplier);
		// A null row id means the row is new and is inserted; otherwise the existing row is
		// updated.
		if (Objects.isNull(materialSupplier.getIdMaterialSupplier())) {
			utilsEJB.insertEntity(marinaProxy, materialSupplier);
		} else {
			utilsEJB.updateEntity(marinaProxy, materialSupplier);
		}
	}

	/**
	 * The parameter names idmaterial and idowner must match the named query; only the first
	 * matching row is used.
	 */
	private MaterialSupplier getMaterialSupplierByIdMaterialAndIdOwner(Long idMaterial, Long idOwner) {
		return QueryUtils.getFirstResultOrNull(em.createNamedQuery(MaterialSupplier.QUERY_NAME_GET_ALL_BY_ID_MATERIAL_AND_ID_OWNER, MaterialSupplier.class)
				.setParameter("idmaterial", idMaterial).setParameter("idowner", idOwner));
	}

	/**
	 * The tax defaults to the material's; a missing gross or net price is worked out from the
	 * other one and the tax rate.
	 */
	private void setDefaultMaterialSupplierValues(MaterialSupplier materialSupplier) {
		// The material's tax is copied only when the row has none.
		if (Objects.isNull(materialSupplier.getIdTax())) {
			SArtikli material = utilsEJB.findEntity(SArtikli.class, materialSupplier.getIdMaterial());
			materialSupplier.setIdTax(Objects.nonNull(material) ? material.getIdDavek() : null);
		}
		// With no tax id or no tax found, the rate is zero, and both prices are then worked out
		// without a tax increase.
		SDavek tax = Objects.isNull(materialSupplier.getIdTax()) ? null : utilsEJB.findEntity(SDavek.class, materialSupplier.getIdTax());
		BigDecimal taxRate = Objects.isNull(tax) ? BigDecimal.ZERO : NumberUtils.zeroIfNull(tax.getStopnja());
		// Only one direction runs: when both prices are set, or both are null, neither is changed.
		if (Objects.isNull(materialSupplier.getPurchasePriceBruto()) && Objects.nonNull(materialSupplier.getPurchasePriceNeto())) {
			materialSupplier.setPurchasePriceBruto(CommonUtils.getIncreasedValueByPercentage(materialSupplier.getPurchasePriceNeto(), taxRate));
		} else if (Objects.isNull(materialSupplier.getPurchasePriceNeto()) && Objects.nonNull(materialSupplier.getPurchasePriceBruto())) {
			materialSupplier.setPurchasePriceNeto(NumberUtils.divide(materialSupplier.getPurchasePriceBruto(),
					NumberUtils.getOnePlusPercentageValue(taxRate, 13)));
		}
	}

	@Override
	public void checkAndInsertOrUpdateMaterialSupplier(MarinaProxy marinaProxy, MaterialSupplier materialSupplier) throws CheckException {
		// Material and supplier are both required before the duplicate check below.
		if (Objects.isNull(materialSupplier.getIdMaterial())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATERIAL_NS")));
		}
		if (Objects.isNull(materialSupplier.getIdOwner())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SUPPLIER_NS")));
		}
		MaterialSupplier existing = getMaterialSupplierByIdMaterialAndIdOwner(materialSupplier.getIdMaterial(), materialSupplier.getIdOwner());
		// Any other row for the same material and supplier blocks the save; a new row has a null
		// id, so an existing pair always blocks it.
		if (Objects.nonNull(existing) && !Objects.equals(existing.getIdMaterialSupplier(), materialSupplier.getIdMaterialSupplier())) {
			throw new CheckException(marinaProxy.getTranslation("RECORD_ALREADY_EXISTS"));
		}
		// Unlike createOrUpdateMaterialSupplier, the gross price is not cleared here, so a row
		// with both prices keeps both.
		setDefaultMaterialSupplierValues(materialSupplier);
		if (Objects.isNull(materialSupplier.getIdMaterialSupplier())) {
			utilsEJB.insertEntity(marinaProxy, materialSupplier);
		} else {
			utilsEJB.updateEntity(marinaProxy, materialSupplier);
		}
	}

	/**
	 * The articles whose bar code is the given one, or that a supplier sells under it.
	 */
	@Override
	public List<Long> getMaterialIdListForBarcode(MarinaProxy marinaProxy, String clientBarcode) {
		// A blank bar code returns an empty list without querying.
		if (StringUtils.isBlank(clientBarcode)) {
			return Collections.emptyList();
		}
		// Matching is exact on the trimmed code, with no upper-casing or wildcards.
		String barcode = clientBarcode.trim();
		List<Long> idList = new ArrayList<>(em.createQuery("SELECT A.idArtikel FROM SArtikli A WHERE A.barKoda = :barcode", Long.class)
				.setParameter("barcode", barcode).getResultList());
		// Supplier bar code matches are appended after the article matches, skipping ids already
		// listed, so the article matches come first.
		em.createQuery("SELECT M.idMaterial FROM MaterialSupplier M WHERE M.barCode = :barcode", Long.class)
				.setParameter("barcode", barcode).getResultList().stream().filter(id -> !idList.contains(id)).forEach(idList::add);
		return idList;
	}
}
