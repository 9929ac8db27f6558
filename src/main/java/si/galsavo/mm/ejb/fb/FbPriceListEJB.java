/*
 * Maintains price lists and everything attached to them: location links, per-article price rows,
 * special pricing rules and filtered, paged searches over view entities. Writes go through
 * utilsEJB and carry creation or change stamps taken from the database clock and the proxy's user.
 * Searches build JPQL text and a matching parameter binder from the same filter object, so the
 * builder and the binder must add their conditions under identical tests. getPriceForProduct
 * resolves a price in a fixed order. It picks one active list for the proxy's location and the
 * article by date, time and weekday. It then loads that list's price row and applies either one
 * special pricing rule or the member price.
 */
package si.galsavo.mm.ejb.fb;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.membership.YachtClubEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.FbPriceListLocation;
import si.galsavo.mm.entities.FbPriceListProduct;
import si.galsavo.mm.entities.FbPriceListSpecial;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VFbPriceListSpecial;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.RateType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.FbPriceListProductPriceData;
import si.galsavo.mm.utils.data.FbPriceListUpdateData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;

/**
 * Stateless bean; it keeps no per-caller state, and every method works only on its arguments and
 * the injected services below.
 */
@Stateless
public class FbPriceListEJB implements FbPriceListEJBLocal {
	
	/**
	 * Used for named queries and dynamically built JPQL; entity writes go through utilsEJB
	 * instead.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the database's current date-time and the generic insert, update, delete and find
	 * calls used throughout.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Consulted only by getPriceForProduct, to decide whether an owner id earns the member price.
	 */
	@EJB
	private YachtClubEJBLocal yachtClubEJB;
	
	/**
	 * Validation runs first, so a CheckException leaves nothing written. Insert or update must
	 * come before the location sync because a new list only has its id after insertion, and the
	 * link rows are keyed by that id. The null guard on the locations is a second check, since
	 * checkFbPriceList already rejects a null or empty location list.
	 */
	@Override
	public void checkAndInsertOrUpdateFbPriceList(MarinaProxy marinaProxy, FbPriceList fbPriceList) throws CheckException {
		checkFbPriceList(marinaProxy, fbPriceList);
		if(fbPriceList.isNewEntry()){
			insertFbPriceList(marinaProxy, fbPriceList);
		}else{
			updateFbPriceList(marinaProxy, fbPriceList);
		}
		if(Objects.nonNull(fbPriceList.getFbLocations())) {
			insertOrUpdateFbPriceListLocations(marinaProxy, fbPriceList, fbPriceList.getFbLocations());
		}
	}

	/**
	 * Throws on the first rule that fails, with a translated "value must be inserted" message
	 * naming the field. Hours must be both set or both blank. dateTo may stay null, which price
	 * resolution treats as an open-ended range.
	 */
	public void checkFbPriceList(MarinaProxy marinaProxy, FbPriceList fbPriceList) throws CheckException {
		if(StringUtils.isBlank(fbPriceList.getName())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("NAME_NS")));
		}
		if(Objects.isNull(fbPriceList.getDateFrom())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_FROM")));
		}
		if(StringUtils.isNotBlank(fbPriceList.getHourFrom()) && StringUtils.isBlank(fbPriceList.getHourTo())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("TIME_TO")));
		}
		if(StringUtils.isNotBlank(fbPriceList.getHourTo()) && StringUtils.isBlank(fbPriceList.getHourFrom())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("TIME_FROM")));
		}
		if(Utils.isNullOrEmpty(fbPriceList.getFbLocations())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("FB_AREA_NS")));
		}
	}

	/**
	 * Defaults are filled before stamping, so a blank active flag is saved as yes. The returned id
	 * is read from the entity after utilsEJB has inserted it.
	 */
	@Override
	public Long insertFbPriceList(MarinaProxy marinaProxy, FbPriceList fbPriceList) {
		setDefaultFbPriceListValues(marinaProxy, fbPriceList);
		fbPriceList.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		fbPriceList.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, fbPriceList);
		return fbPriceList.getIdFbPriceList();
	}

	/**
	 * Only a blank active value is replaced, so a caller's explicit "no" survives insertion.
	 */
	@Override
	public void setDefaultFbPriceListValues(MarinaProxy marinaProxy, FbPriceList fbPriceList) {
		if(StringUtils.isBlank(fbPriceList.getActive())){
			fbPriceList.setActive(YesNoKey.YES.engVal());
		}
	}

	/**
	 * Only the change stamps are touched; the creation stamps set at insert time stay as they are.
	 */
	@Override
	public void updateFbPriceList(MarinaProxy marinaProxy, FbPriceList fbPriceList) {
		fbPriceList.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		fbPriceList.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.updateEntity(marinaProxy, fbPriceList);
	}

	/**
	 * Makes the stored link rows match fbLocations by location id, in two passes against the list
	 * loaded once before any change. The first pass deletes stored links whose location is no
	 * longer wanted. The second inserts links for wanted locations that were not stored. Example:
	 * stored {1,2}, wanted {2,3} gives delete 1, insert 3, and 2 untouched.
	 */
	private void insertOrUpdateFbPriceListLocations(MarinaProxy marinaProxy, FbPriceList fbPriceList, List<FbLocation> fbLocations) {
		List<FbPriceListLocation> fbPriceListLocations = getFbPriceListLocationsForFbPriceList(fbPriceList.getIdFbPriceList());
		for(FbPriceListLocation fbPriceListLocation : fbPriceListLocations) {
			if(fbLocations.stream().noneMatch(l -> NumberUtils.isEqualTo(l.getIdFbLocation(), fbPriceListLocation.getIdFbLocation()))) {
				utilsEJB.deleteEntity(marinaProxy, fbPriceListLocation);
			}
		}
		for(FbLocation fbLocation : fbLocations) {
			if(fbPriceListLocations.stream().noneMatch(l -> NumberUtils.isEqualTo(l.getIdFbLocation(), fbLocation.getIdFbLocation()))) {
				insertFbPriceListLocation(marinaProxy, new FbPriceListLocation(fbPriceList.getIdFbPriceList(), fbLocation.getIdFbLocation()));
			}
		}
	}

	private List<FbPriceListLocation> getFbPriceListLocationsForFbPriceList(Long idFbPriceList) {
		TypedQuery<FbPriceListLocation> query = em.createNamedQuery("FbPriceListLocation.getAllByIdFbPriceList", FbPriceListLocation.class);
		query.setParameter("idFbPriceList", idFbPriceList);

		return query.getResultList();
	}

	private void insertFbPriceListLocation(MarinaProxy marinaProxy, FbPriceListLocation fbPriceListLocation) {
		utilsEJB.insertEntity(marinaProxy, fbPriceListLocation);
	}
	
	/**
	 * Uses the same WHERE text as the list query, with count=true, so the count always agrees with
	 * the unpaged result list for the same filter.
	 */
	@Override
	public Long getFbPriceListFilterResultsCount(MarinaProxy marinaProxy, VFbPriceList fbPriceListFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForFbPriceList(fbPriceListFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbPriceList(marinaProxy, Long.class, fbPriceListFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * startIndex and count both -1 means no paging; any other pair goes to setFirstResult and
	 * setMaxResults. The sort text is appended after all filter conditions, using the same "V"
	 * alias as the builder.
	 */
	@Override
	public List<VFbPriceList> getFbPriceListFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VFbPriceList fbPriceListFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFbPriceListSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForFbPriceList(fbPriceListFilterData, false)
				+ sortCriteria;
		TypedQuery<VFbPriceList> query = setParametersAndReturnQueryForFbPriceList(marinaProxy, VFbPriceList.class,
				fbPriceListFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * The always-true IS NOT NULL condition gives the query a fixed WHERE, so each optional filter
	 * can simply start with AND. The name filter is a prefix LIKE on the upper-cased name. The
	 * active filter only narrows when the flag reads true; false or blank returns active and
	 * inactive lists alike. The location filter keeps lists that have a link row for that
	 * location.
	 */
	private String createQueryStringWithoutSortConditionForFbPriceList(VFbPriceList fbPriceListFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VFbPriceList V ");
		} else {
			queryBuilder.append("SELECT V FROM VFbPriceList V ");
		}
		queryBuilder.append("WHERE V.idFbPriceList IS NOT NULL ");
		
		if (StringUtils.isNotBlank(fbPriceListFilterData.getName())) {
			queryBuilder.append("AND UPPER(V.name) LIKE :name ");
		}
		if (StringUtils.getBoolFromEngStr(fbPriceListFilterData.getActive())) {
			queryBuilder.append("AND V.active = 'Y'");
		}
		if(Objects.nonNull(fbPriceListFilterData.getIdFbLocation())) {
			queryBuilder.append("AND V.idFbPriceList IN "
					+ "(SELECT L.idFbPriceList FROM FbPriceListLocation L WHERE L.idFbLocation = :idFbLocation) ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds exactly the parameters the builder added, under the same tests; a mismatch makes JPA
	 * reject the query for a missing or unknown parameter. The name is trimmed, upper-cased with
	 * the proxy's locale and suffixed with "%", so " bar" becomes "BAR%" and matches names
	 * starting with BAR.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbPriceList(MarinaProxy marinaProxy, Class<T> targetClass,
			VFbPriceList fbPriceListFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(fbPriceListFilterData.getName())) {
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					fbPriceListFilterData.getName()) + "%");
		}
		if(Objects.nonNull(fbPriceListFilterData.getIdFbLocation())) {
			query.setParameter("idFbLocation", fbPriceListFilterData.getIdFbLocation());
		}
		return query;
	}

	/**
	 * With no sort state given, a one-entry map sorting by name is used. Either way QueryUtils
	 * builds the ORDER BY text from the alias, idFbPriceList and the map.
	 */
	private String getFbPriceListSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, 
					"idFbPriceList",
					defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, 
				"idFbPriceList",
				propertiesSortStates);
	}

	/**
	 * Returns the locations linked to one list through the named query.
	 */
	@Override
	public List<FbLocation> getFbLocationsForFbPriceList(Long idFbPriceList) {
		TypedQuery<FbLocation> query = em.createNamedQuery("FbLocation.getAllByIdFbPriceList", FbLocation.class);
		query.setParameter("idFbPriceList", idFbPriceList);
		
		return query.getResultList();
	}

	@Override
	public List<FbPriceList> getPriceListsForProduct(Long idArtikel) {
		TypedQuery<FbPriceList> query = em.createNamedQuery("FbPriceList.getAllActiveByIdArtikel", FbPriceList.class);
		query.setParameter("idArtikel", idArtikel);
		return query.getResultList();
	}
	
	/**
	 * Two queries run over the same join of SArtikli and FbPriceListProduct, with the same
	 * filters, fixed order and paging. One selects the articles and the other the price rows, so
	 * page N of each covers the same joined rows. Both lists are then paired by article id.
	 */
	@Override
	public List<FbPriceListProductPriceData> getFbPriceListProductPriceFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, FbPriceListProductPriceData fbPriceListProductPriceFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = " ORDER BY S.naziv1 ASC, PD.idFbPriceListProduct DESC";
		
		String productQueryStr = createQueryStringWithoutSortConditionForFbPriceListProductPriceData(fbPriceListProductPriceFilterData, true)
				+ sortCriteria;
		TypedQuery<SArtikli> productQuery = setParametersAndReturnQueryForFbPriceListProductData(marinaProxy, SArtikli.class,
				fbPriceListProductPriceFilterData, productQueryStr);
		
		String priceListProductStr = createQueryStringWithoutSortConditionForFbPriceListProductPriceData(fbPriceListProductPriceFilterData, false)
				+ sortCriteria;
		TypedQuery<FbPriceListProduct> priceListProductQuery = setParametersAndReturnQueryForFbPriceListProductData(marinaProxy,
				FbPriceListProduct.class, fbPriceListProductPriceFilterData, priceListProductStr);
		
		List<SArtikli> productList;
		List<FbPriceListProduct> priceListProductList;
		if (startIndex == -1 && count == -1) {
			productList = productQuery.getResultList();
			priceListProductList = priceListProductQuery.getResultList();
		} else {
			productList = productQuery.setFirstResult(startIndex).setMaxResults(count).getResultList();
			priceListProductList = priceListProductQuery.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		return createFbPriceListProductPriceDataFromResultLists(productList, priceListProductList);
	}

	/**
	 * Output order and size follow the price rows. For each row, the first article with the same
	 * id gets its tax rate copied from getDavStopnja, and net and member net prices are derived
	 * from the gross prices. A row with no matching article keeps its net values and is paired
	 * with null. The article list can repeat an article because the join yields one row per price
	 * row; findFirst takes the earliest.
	 */
	private List<FbPriceListProductPriceData> createFbPriceListProductPriceDataFromResultLists(List<SArtikli> productList,
			List<FbPriceListProduct> priceListProductList) {
		List<FbPriceListProductPriceData> finalResultList = new ArrayList<>(priceListProductList.size());
		for(FbPriceListProduct fbPriceListProduct : priceListProductList) {
			SArtikli product = productList.stream()
					.filter(p -> NumberUtils.isEqualTo(p.getIdArtikel(), fbPriceListProduct.getIdArtikel()))
					.findFirst().orElse(null);
			if(Objects.nonNull(product)) {
				fbPriceListProduct.setTaxRate(product.getDavStopnja());
				fbPriceListProduct.setNetPriceFromGrossPrice();
				fbPriceListProduct.setMemberNetPriceFromMemberGrossPrice();
			}
			finalResultList.add(new FbPriceListProductPriceData(product, fbPriceListProduct));
		}
		
		return finalResultList;
	}

	/**
	 * queryProduct only switches the selected alias between S and PD. FROM, WHERE and the optional
	 * conditions are shared, which keeps both result lists aligned. Article filters apply only
	 * when a product filter object is present, and the list filter only when a price list id is
	 * set.
	 */
	private String createQueryStringWithoutSortConditionForFbPriceListProductPriceData(FbPriceListProductPriceData fbPriceListProductPriceFilterData, boolean queryProduct) {
		StringBuilder queryBuilder = new StringBuilder();
		
		queryBuilder.append("SELECT ").append(queryProduct ? "S ":"PD ");
		queryBuilder.append("FROM SArtikli S, FbPriceListProduct PD WHERE S.idArtikel = PD.idArtikel ");
		
		if(Objects.nonNull(fbPriceListProductPriceFilterData.getProduct())) {
			if(StringUtils.isNotBlank(fbPriceListProductPriceFilterData.getProduct().getIdGrupa())) {
				queryBuilder.append("AND S.idGrupa = :idGrupa ");
			}
			if (StringUtils.isNotBlank(fbPriceListProductPriceFilterData.getProduct().getNaziv1())) {
				queryBuilder.append("AND UPPER(S.naziv1) LIKE :naziv1 ");
			}
			if(Objects.nonNull(fbPriceListProductPriceFilterData.getProduct().getIdFbViewGroup())) {
				queryBuilder.append("AND S.idArtikel IN "
						+ "(SELECT FP.idArtikel FROM FbViewProduct FP WHERE FP.idFbViewGroup = :idFbViewGroup) ");
			}
		}
		if(Objects.nonNull(fbPriceListProductPriceFilterData.getProductPriceData()) &&
				Objects.nonNull(fbPriceListProductPriceFilterData.getProductPriceData().getIdFbPriceList())) {
			queryBuilder.append("AND PD.idFbPriceList = :idFbPriceList ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Mirrors the builder's tests one for one. The name gets the same trim, locale upper-case and
	 * trailing "%" as the price list search.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbPriceListProductData(MarinaProxy marinaProxy,
			Class<T> targetClass, FbPriceListProductPriceData fbPriceListProductPriceFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(fbPriceListProductPriceFilterData.getProduct())) {
			if(StringUtils.isNotBlank(fbPriceListProductPriceFilterData.getProduct().getIdGrupa())) {
				query.setParameter("idGrupa", fbPriceListProductPriceFilterData.getProduct().getIdGrupa());
			}
			if (StringUtils.isNotBlank(fbPriceListProductPriceFilterData.getProduct().getNaziv1())) {
				query.setParameter("naziv1", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
						fbPriceListProductPriceFilterData.getProduct().getNaziv1()) + "%");
			}
			if(Objects.nonNull(fbPriceListProductPriceFilterData.getProduct().getIdFbViewGroup())) {
				query.setParameter("idFbViewGroup", fbPriceListProductPriceFilterData.getProduct().getIdFbViewGroup());
			}
		}
		if(Objects.nonNull(fbPriceListProductPriceFilterData.getProductPriceData()) &&
				Objects.nonNull(fbPriceListProductPriceFilterData.getProductPriceData().getIdFbPriceList())) {
			query.setParameter("idFbPriceList", fbPriceListProductPriceFilterData.getProductPriceData().getIdFbPriceList());
		}
		return query;
	}

	/**
	 * Loads the row by id and hands whatever findEntity returns straight to deleteEntity.
	 */
	@Override
	public void deletePriceListProduct(MarinaProxy marinaProxy, Long idFbPriceListProduct) {
		FbPriceListProduct fbPriceListProduct = utilsEJB.findEntity(FbPriceListProduct.class, idFbPriceListProduct);
		utilsEJB.deleteEntity(marinaProxy, fbPriceListProduct);
	}

	/**
	 * For each target list, an article without a row gets a new one priced from getCenazddv, or
	 * zero when that is null; continue then skips the update step for that fresh row. An existing
	 * row changes only when updateExistingPrices is true, and then only its gross price; the
	 * member gross price is left as it is.
	 */
	@Override
	public void addProductToPriceLists(MarinaProxy marinaProxy, SArtikli product, List<Long> idFbPriceLists,
			boolean updateExistingPrices) {
		
		for(Long idFbPriceList : idFbPriceLists) {
			FbPriceListProduct productPriceList = getFbPriceListProductByIdFbPriceListAndIdArtikel(idFbPriceList, product.getIdArtikel());
			if(Objects.isNull(productPriceList)) {
				insertFbPriceListProduct(marinaProxy, idFbPriceList, product);
				continue;
			}
			if(updateExistingPrices) {
				productPriceList.setGrossPrice(NumberUtils.zeroIfNull(product.getCenazddv()));
			}
		}
		
	}

	/**
	 * Builds the row from the list id, the article id and getCenazddv, with null taken as zero.
	 */
	private void insertFbPriceListProduct(MarinaProxy marinaProxy, Long idFbPriceList, SArtikli product) {
		FbPriceListProduct productPrice = new FbPriceListProduct (idFbPriceList, product.getIdArtikel(), NumberUtils.zeroIfNull(product.getCenazddv()));
		insertFbPriceListProduct(marinaProxy, productPrice);
	}

	/**
	 * Loads the list's rows once and inserts rows only for articles not yet on it. Existing rows
	 * keep their prices. Example: the list holds articles {5,7} and products {7,9} are added, so
	 * only 9 gets a row.
	 */
	@Override
	public void addProductsToPriceList(MarinaProxy marinaProxy, Long idFbPriceList, List<VSArtikli> products) {
		List<FbPriceListProduct> fbPriceListProductPrices = getFbPriceListProductPricesForFbPriceList(idFbPriceList);
		for(VSArtikli product : products) {
			if(fbPriceListProductPrices.stream().noneMatch(f -> NumberUtils.isEqualTo(f.getIdArtikel(), product.getIdArtikel()))) {
				FbPriceListProduct productPrice = new FbPriceListProduct (idFbPriceList, product.getIdArtikel(), NumberUtils.zeroIfNull(product.getCenazddv()));
				insertFbPriceListProduct(marinaProxy, productPrice);
			}
		}
		
	}

	/**
	 * Returns every price row of one list; several methods here walk this result as their working
	 * set.
	 */
	private List<FbPriceListProduct> getFbPriceListProductPricesForFbPriceList(Long idFbPriceList) {
		TypedQuery<FbPriceListProduct> query = em.createNamedQuery("FbPriceListProduct.getAllByIdFbPriceList", FbPriceListProduct.class);
		query.setParameter("idFbPriceList", idFbPriceList);
		
		return query.getResultList();
	}

	private void insertFbPriceListProduct(MarinaProxy marinaProxy, FbPriceListProduct fbPriceListProduct) {
		utilsEJB.insertEntity(marinaProxy, fbPriceListProduct);
	}

	/**
	 * Sets the gross price of every product on the list to its article's getCenazddv price, zero
	 * when null, as addProductToPriceLists does with updateExistingPrices. Member prices stay.
	 */
	@Override
	public void updatePricesFromMaterials(MarinaProxy marinaProxy, Long idFbPriceList) {
		for(FbPriceListProduct productPrice : getFbPriceListProductPricesForFbPriceList(idFbPriceList)) {
			SArtikli product = utilsEJB.findEntity(SArtikli.class, productPrice.getIdArtikel());
			// A row whose article no longer exists keeps its current gross price and is not
			// updated.
			if(Objects.nonNull(product)) {
				productPrice.setGrossPrice(NumberUtils.zeroIfNull(product.getCenazddv()));
				updateFbPriceListProduct(marinaProxy, productPrice);
			}
		}
	}

	/**
	 * Each row is saved as given; no validation or price derivation happens here.
	 */
	@Override
	public void updateProductPrices(MarinaProxy marinaProxy, List<FbPriceListProduct> productPrices) {
		for(FbPriceListProduct productPrice : productPrices) {
			updateFbPriceListProduct(marinaProxy, productPrice);
		}
	}

	private void updateFbPriceListProduct(MarinaProxy marinaProxy, FbPriceListProduct fbPriceListProduct) {
		utilsEJB.updateEntity(marinaProxy, fbPriceListProduct);
	}

	/**
	 * Validation comes first, so a missing setting stops the run before any row is changed.
	 */
	@Override
	public void checkAndUpdatePricesOnPriceList(MarinaProxy marinaProxy, FbPriceListUpdateData priceListUpdateData) throws CheckException {
		checkBeforePriceListUpdate(marinaProxy, priceListUpdateData);
		updatePricesOnPriceList(marinaProxy, priceListUpdateData);
	}

	/**
	 * Requires the list id, rate, percentage and rounding, and throws at the first missing one.
	 */
	private void checkBeforePriceListUpdate(MarinaProxy marinaProxy, FbPriceListUpdateData priceListUpdateData) throws CheckException {
		if(Objects.isNull(priceListUpdateData.getIdFbPriceList())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("PRICE_LIST")));
		}
		if(Objects.isNull(priceListUpdateData.getRate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("RATE_NS")));
		}
		if(Objects.isNull(priceListUpdateData.getPercentage())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("PERCENTAGE_NS")));
		}
		if(Objects.isNull(priceListUpdateData.getRounding())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("ROUNDING_NS")));
		}
	}

	/**
	 * For every row of the list, the source price is the member or normal gross price, chosen by
	 * getPriceTypeFrom. It is changed by rate type and percentage through CommonUtils and rounded
	 * by the round type when rounding is not blank. The result is written to the member or normal
	 * gross price chosen by getPriceTypeTo. Source and target may differ, so a member price can be
	 * derived from the normal price while the normal price stays unchanged.
	 */
	private void updatePricesOnPriceList(MarinaProxy marinaProxy, FbPriceListUpdateData priceListUpdateData) {
		List<FbPriceListProduct> productPrices = getFbPriceListProductPricesForFbPriceList(priceListUpdateData.getIdFbPriceList());
		for(FbPriceListProduct productPrice : productPrices) {
			BigDecimal priceFrom = priceListUpdateData.getPriceTypeFrom().isMember() ? productPrice.getMemberGrossPrice() : productPrice.getGrossPrice();
			
			BigDecimal changedPriceFrom = CommonUtils.getValueByRateTypeAndPercentage(priceFrom, priceListUpdateData.getRateType(), priceListUpdateData.getPercentage());
			if(StringUtils.isNotBlank(priceListUpdateData.getRounding())) {
				changedPriceFrom = NumberUtils.roundByRoundType(priceListUpdateData.getRoundType(), changedPriceFrom);
			}
			
			if(priceListUpdateData.getPriceTypeTo().isMember()) {
				productPrice.setMemberGrossPrice(changedPriceFrom);
			} else {
				productPrice.setGrossPrice(changedPriceFrom);
			}
			
			updateFbPriceListProduct(marinaProxy, productPrice);
		}
	}

	/**
	 * Returns null when the source list does not exist. The copy gets the name plus " - copy", or
	 * just " - copy" when the name is null. It is inserted first so its new id exists before
	 * product prices, location links and, optionally, special pricing are duplicated under it.
	 * Insertion also gives the copy fresh creation stamps.
	 */
	@Override
	public FbPriceList createPriceListCopy(MarinaProxy marinaProxy, Long idFbPriceList, boolean copySpecialPricing) {
		FbPriceList priceList = utilsEJB.findEntity(FbPriceList.class, idFbPriceList);
		if(Objects.isNull(priceList)) {
			return null;
		}
		FbPriceList priceListCopy = new FbPriceList(priceList);
		priceListCopy.setName(StringUtils.emptyIfNull(priceListCopy.getName()) + " - copy");
		insertFbPriceList(marinaProxy, priceListCopy);
		copyFbPriceListProductPrices(marinaProxy, idFbPriceList, priceListCopy.getIdFbPriceList());
		copyFbPriceListLocations(marinaProxy, idFbPriceList, priceListCopy.getIdFbPriceList());
		if(copySpecialPricing) {
			copyFbPriceListSpecialPricing(marinaProxy, idFbPriceList, priceListCopy.getIdFbPriceList());
		}
		return priceListCopy;
	}

	/**
	 * Each row is cloned, then repointed to the new list before insertion, so the source rows are
	 * not modified.
	 */
	private void copyFbPriceListProductPrices(MarinaProxy marinaProxy, Long idFbPriceList, Long idFbPriceListCopy) {
		List<FbPriceListProduct> fbPriceListProductPrices = getFbPriceListProductPricesForFbPriceList(idFbPriceList);
		for (FbPriceListProduct fbPriceListProductPrice : fbPriceListProductPrices) {
			FbPriceListProduct fbPriceListProductPriceCopy = new FbPriceListProduct(fbPriceListProductPrice);
			fbPriceListProductPriceCopy.setIdFbPriceList(idFbPriceListCopy);
			insertFbPriceListProduct(marinaProxy, fbPriceListProductPriceCopy);
		}
	}

	/**
	 * Only the location id is carried over; each link is a new row keyed to the copy.
	 */
	private void copyFbPriceListLocations(MarinaProxy marinaProxy, Long idFbPriceList, Long idFbPriceListCopy) {
		List<FbPriceListLocation> fbPriceListLocations = getFbPriceListLocationsForFbPriceList(idFbPriceList);
		for (FbPriceListLocation fbPriceListLocation : fbPriceListLocations) {
			insertFbPriceListLocation(marinaProxy, new FbPriceListLocation(idFbPriceListCopy, fbPriceListLocation.getIdFbLocation()));
		}
	}

	/**
	 * Only specials returned by the active named query are copied. Each copy passes through
	 * insertFbPriceListSpecial, so it gets fresh creation stamps and defaults but is not validated
	 * against the new list.
	 */
	private void copyFbPriceListSpecialPricing(MarinaProxy marinaProxy, Long idFbPriceList, Long idFbPriceListCopy) {
		List<FbPriceListSpecial> specialPricingList = getAllActiveSpecialPricingForPriceList(idFbPriceList);
		for(FbPriceListSpecial specialPricing : specialPricingList) {
			FbPriceListSpecial specialPricingCopy = new FbPriceListSpecial(specialPricing);
			specialPricingCopy.setIdFbPriceList(idFbPriceListCopy);
			insertFbPriceListSpecial(marinaProxy, specialPricingCopy);
		}
	}

	/**
	 * A null dateTime means the database's current time. The location comes from the proxy, and
	 * null is returned when no list matches. The member price applies only when an owner id is
	 * given and the membership check accepts it. A matching special pricing rule replaces the
	 * gross price for either price type. Without one, members simply get the member gross price
	 * copied into brutoDomaca.
	 */
	@Override
	public PriceData getPriceForProduct(MarinaProxy marinaProxy, LocalDateTime dateTime, Long idArtikel, Long idLastnika) {
		if(Objects.isNull(dateTime)) {
			dateTime = utilsEJB.getCurrentDBLocalDateTime();
		}
		List<FbPriceList> priceLists = getAllActivePriceListsForLocationAndProduct(marinaProxy.getFbLocationId(), idArtikel);
		FbPriceList priceList = getPriceListFromPriceListsByCriteria(priceLists, dateTime);
		if (Objects.isNull(priceList)) {
			return null;
		}
		// yacht club members get the member price
		FbPriceList.FbPriceType fbPriceType = Objects.nonNull(idLastnika) && yachtClubEJB.isYachtClubMember(idLastnika) ? 
				FbPriceList.FbPriceType.MEMBER : FbPriceList.FbPriceType.NORMAL;
		// The row may be absent even though the list matched; getPriceDataFromFbPriceListProduct
		// then yields null.
		FbPriceListProduct priceListProduct = getFbPriceListProductByIdFbPriceListAndIdArtikel(priceList.getIdFbPriceList(), idArtikel);
		
		PriceData priceData = getPriceDataFromFbPriceListProduct(priceListProduct);
		// The special is chosen by the same date, time and weekday rules used for the list itself.
		FbPriceListSpecial specialPricing = getSpecialPricingForPriceList(priceList.getIdFbPriceList(), dateTime);
		if(Objects.nonNull(specialPricing)) {
			recalculateFbPricesForSpecialPricing(priceData, specialPricing, fbPriceType);
		} else if(fbPriceType.isMember()) {
			priceData.setBrutoDomaca(priceData.getMemberBrutoDomaca());
		}
		return priceData;
	}
	
	private List<FbPriceList> getAllActivePriceListsForLocationAndProduct(Long idFbLocation, Long idArtikel) {
		TypedQuery<FbPriceList> query = em.createNamedQuery("FbPriceList.getAllActiveByIdFbLocationAndIdArtikel", FbPriceList.class);
		query.setParameter("idFbLocation", idFbLocation);
		query.setParameter("idArtikel", idArtikel);
		
		return query.getResultList();
	}

	/**
	 * Takes the first result through QueryUtils, or null when the list has no row for the article.
	 */
	private FbPriceListProduct getFbPriceListProductByIdFbPriceListAndIdArtikel(Long idFbPriceList, Long idArtikel) {
		TypedQuery<FbPriceListProduct> query = em.createNamedQuery("FbPriceListProduct.getAllByIdFbPriceListAndIdArtikel",
				FbPriceListProduct.class);
		query.setParameter("idFbPriceList", idFbPriceList);
		query.setParameter("idArtikel", idArtikel);

		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Picks one list for a moment. Lists whose time range covers the moment beat lists with no
	 * time range at all. Among time matches, the latest hourFrom wins; among date-only matches,
	 * the latest getDateTimeFrom wins. A list with only one hour set matches neither group.
	 * Example at 18:00: lists 08:00-22:00 and 17:00-19:00 both match, and 17:00-19:00 is returned.
	 */
	private FbPriceList getPriceListFromPriceListsByCriteria(List<FbPriceList> priceLists, LocalDateTime dateTime) {
		
		// date lies within the date range
		Predicate<FbPriceList> bothDatesPredicate = pl -> Objects.nonNull(pl.getDateFrom()) && Objects.nonNull(pl.getDateTo())
				&& DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(dateTime.toLocalDate(), pl.getDateFrom()) 
				&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(dateTime.toLocalDate(), pl.getDateTo());
		
		// open-ended range, date is on or after the start date
		Predicate<FbPriceList> dateFromPredicate = pl -> Objects.nonNull(pl.getDateFrom()) && Objects.isNull(pl.getDateTo()) 
				&& DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(dateTime.toLocalDate(), pl.getDateFrom());
		
		// A list qualifies by date through either a closed range or an open range; a list with no
		// dateFrom never qualifies.
		Predicate<FbPriceList> datePredicate = bothDatesPredicate.or(dateFromPredicate);
		
		// time lies within the time range
		Predicate<FbPriceList> timePredicate = pl -> Objects.nonNull(pl.getHourFrom()) && Objects.nonNull(pl.getHourTo()) 
				&& DateUtils.isLocalTimeAfterOrEqualToAnotherLocalTime(dateTime.toLocalTime(), pl.getHourFromTime()) 
				&& DateUtils.isLocalTimeBeforeOrEqualToAnotherLocalTime(dateTime.toLocalTime(), pl.getHourToTime());
		
		// no time range set
		Predicate<FbPriceList> nullTimesPredicate = pl -> Objects.isNull(pl.getHourFrom()) && Objects.isNull(pl.getHourTo());
		
		// Both branches share the date test. A list can satisfy at most one of them, since one
		// needs both hours set and the other both null.
		Predicate<FbPriceList> dateAndTimePredicate = datePredicate.and(timePredicate);
		Predicate<FbPriceList> dateWithoutTimePredicate = datePredicate.and(nullTimesPredicate);
		// no days set, or the day of week is among them
		Predicate<FbPriceList> specificDayPredicate = pl -> StringUtils.isBlank(pl.getDays())
				|| pl.getDays().contains(String.valueOf(dateTime.getDayOfWeek().getValue()));
		// DayOfWeek values run from 1 for Monday to 7 for Sunday. Example: days "1,3,5" on a
		// Wednesday gives value 3, and "3" is found, so the list stays.
		dateAndTimePredicate = dateAndTimePredicate.and(specificDayPredicate);
		dateWithoutTimePredicate = dateWithoutTimePredicate.and(specificDayPredicate);
		
		// price lists with a matching time range take precedence, latest start time first
		FbPriceList priceListByDateTime = priceLists.stream()
				.filter(dateAndTimePredicate)
				.sorted(Comparator.comparing(FbPriceList::getHourFromTime).reversed())
				.findFirst().orElse(null);
		// A time-specific match returns at once; the date-only search runs only when there is
		// none.
		if(Objects.nonNull(priceListByDateTime)) {
			return priceListByDateTime;
		}
		// Returns null when neither group has a match, and getPriceForProduct then returns null.
		FbPriceList priceListByDate = priceLists.stream()
				.filter(dateWithoutTimePredicate)
				.sorted(Comparator.comparing(FbPriceList::getDateTimeFrom).reversed())
				.findFirst().orElse(null);
		return priceListByDate;
	}
	
	/**
	 * Copies the list id and both gross prices; a missing row gives null rather than an empty
	 * PriceData.
	 */
	private PriceData getPriceDataFromFbPriceListProduct(FbPriceListProduct priceListProduct) {
		if(Objects.isNull(priceListProduct)) {
			return null;
		}
		PriceData priceData = new PriceData();
		priceData.setIdFbPriceList(priceListProduct.getIdFbPriceList());
		priceData.setBrutoDomaca(priceListProduct.getGrossPrice());
		priceData.setMemberBrutoDomaca(priceListProduct.getMemberGrossPrice());
		return priceData;
	}
	
	/**
	 * Returns with nothing changed when the data, the special or the normal gross price is null.
	 * When the special's normal-price flag reads true, even members start from the normal gross
	 * price. Otherwise members start from the member gross price and others from the normal one.
	 * Rate, percentage and rounding come from the special. Only brutoDomaca is overwritten;
	 * memberBrutoDomaca keeps the list value.
	 */
	private void recalculateFbPricesForSpecialPricing(PriceData priceData, FbPriceListSpecial specialPricing, FbPriceList.FbPriceType fbPriceType) {
		if(Objects.isNull(priceData) || Objects.isNull(specialPricing) || Objects.isNull(priceData.getBrutoDomaca())) {
			return;
		}
		BigDecimal startPrice = null;
		if(StringUtils.getBoolFromEngStr(specialPricing.getNormalPrice())) {
			startPrice = priceData.getBrutoDomaca();
		} else {
			startPrice = fbPriceType.isMember() ? priceData.getMemberBrutoDomaca() : priceData.getBrutoDomaca();
		}
		BigDecimal recalculatedPrice = CommonUtils.getValueByRateTypeAndPercentage(startPrice, specialPricing.getRateType(), specialPricing.getPercentage());
		recalculatedPrice = NumberUtils.roundByRoundType(specialPricing.getRoundType(), recalculatedPrice);
		priceData.setBrutoDomaca(recalculatedPrice);
	}

	/**
	 * Validation runs before any write, so a special that fails the checks is never saved.
	 */
	@Override
	public void checkAndInsertOrUpdateFbPriceListSpecial(MarinaProxy marinaProxy, FbPriceListSpecial fbPriceListSpecial)
			throws CheckException {
		checkFbPriceListSpecial(marinaProxy, fbPriceListSpecial);
		if(fbPriceListSpecial.isNewEntry()){
			insertFbPriceListSpecial(marinaProxy, fbPriceListSpecial);
		}else{
			updateFbPriceListSpecial(marinaProxy, fbPriceListSpecial);
		}
	}

	/**
	 * Applies the same name, date and paired-hours rules as a price list, and also requires rate,
	 * percentage and rounding. If the parent list is found, the special must also fit inside it;
	 * if the parent id finds nothing, those containment checks are skipped.
	 */
	public void checkFbPriceListSpecial(MarinaProxy marinaProxy, FbPriceListSpecial fbPriceListSpecial)
			throws CheckException {
		if(StringUtils.isBlank(fbPriceListSpecial.getName())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("NAME_NS")));
		}
		if(Objects.isNull(fbPriceListSpecial.getDateFrom())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_FROM")));
		}
		if(StringUtils.isNotBlank(fbPriceListSpecial.getHourFrom()) && StringUtils.isBlank(fbPriceListSpecial.getHourTo())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("TIME_TO")));
		}
		if(StringUtils.isNotBlank(fbPriceListSpecial.getHourTo()) && StringUtils.isBlank(fbPriceListSpecial.getHourFrom())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("TIME_FROM")));
		}
		if(StringUtils.isBlank(fbPriceListSpecial.getRate())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("RATE_NS")));
		}
		if(Objects.isNull(fbPriceListSpecial.getPercentage())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("PERCENTAGE_NS")));
		}
		if(StringUtils.isBlank(fbPriceListSpecial.getRounding())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("ROUNDING_NS")));
		}
		FbPriceList fbPriceList = utilsEJB.findEntity(FbPriceList.class, fbPriceListSpecial.getIdFbPriceList());
		if(Objects.nonNull(fbPriceList)) {
			checkFbPriceListSpecialAgainstFbPriceListValues(marinaProxy, fbPriceListSpecial, fbPriceList);
		}
	}

	/**
	 * Each check runs only when both the special and the list know that range. Example: list hours
	 * 08:00-22:00 and special 07:00-10:00 fail because 07:00 is before 08:00. Days are compared as
	 * sets of the comma-separated strings: special "1,2" inside list "1,2,3" passes, while special
	 * "6" fails. The error message shows the list's bounds formatted for the proxy's locale.
	 */
	private void checkFbPriceListSpecialAgainstFbPriceListValues(MarinaProxy marinaProxy, FbPriceListSpecial fbPriceListSpecial,
			FbPriceList fbPriceList) throws CheckException {
		if(fbPriceListSpecial.isTimeRangeKnown() && fbPriceList.isTimeRangeKnown()) {
			boolean timesOk = DateUtils.isLocalTimeAfterOrEqualToAnotherLocalTime(fbPriceListSpecial.getHourFromTime(), fbPriceList.getHourFromTime())
					&& DateUtils.isLocalTimeBeforeOrEqualToAnotherLocalTime(fbPriceListSpecial.getHourToTime(), fbPriceList.getHourToTime());
			if(!timesOk) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES",
						marinaProxy.getTranslation("TIME_RANGE"),
						FormatUtils.formatLocalTimeWithShortStyleByLocale(fbPriceList.getHourFromTime(), marinaProxy.getLocale()),
						FormatUtils.formatLocalTimeWithShortStyleByLocale(fbPriceList.getHourToTime(), marinaProxy.getLocale())));
			}
		}
		if(fbPriceListSpecial.isDateRangeKnown() && fbPriceList.isDateRangeKnown()) {
			boolean datesOk = DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(fbPriceListSpecial.getDateFrom(), fbPriceList.getDateFrom())
					&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(fbPriceListSpecial.getDateTo(), fbPriceList.getDateTo());
			if(!datesOk) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES",
						marinaProxy.getTranslation("DATE_RANGE"),
						FormatUtils.formatLocalDateWithShortStyleByLocale(fbPriceList.getDateFrom(), marinaProxy.getLocale()),
						FormatUtils.formatLocalDateWithShortStyleByLocale(fbPriceList.getDateTo(), marinaProxy.getLocale())));
			}
		}
		if(StringUtils.isNotBlank(fbPriceListSpecial.getDays()) && StringUtils.isNotBlank(fbPriceList.getDays())) {
			Set<String> specialDaysSet = new HashSet<>(Arrays.asList(fbPriceListSpecial.getDays().split(",")));
			Set<String> priceListDaysSet = new HashSet<>(Arrays.asList(fbPriceList.getDays().split(",")));
			if(!priceListDaysSet.containsAll(specialDaysSet)) {
				throw new CheckException(
						marinaProxy.getTranslation("SELECTED_DAYS_MUST_BE_SUBSET_OF_SELECTED_DAYS_ON_PRICE_LIST"));
			}
		}
	}

	/**
	 * Mirrors insertFbPriceList: defaults first, then creation stamps, then insert, returning the
	 * new id.
	 */
	private Long insertFbPriceListSpecial(MarinaProxy marinaProxy, FbPriceListSpecial fbPriceListSpecial) {
		setDefaultFbPriceListSpecialValues(marinaProxy, fbPriceListSpecial);
		fbPriceListSpecial.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		fbPriceListSpecial.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, fbPriceListSpecial);
		return fbPriceListSpecial.getIdFbPriceListSpecial();
	}

	/**
	 * Only blank fields are filled: rate becomes DECREASE, rounding becomes two decimal places,
	 * and active becomes yes. On the checked save path, blank rate or rounding is already
	 * rejected, so there only the active default takes effect; the copy path inserts without that
	 * check.
	 */
	@Override
	public void setDefaultFbPriceListSpecialValues(MarinaProxy marinaProxy, FbPriceListSpecial fbPriceListSpecial) {
		if(StringUtils.isBlank(fbPriceListSpecial.getRate())){
			fbPriceListSpecial.setRate(RateType.DECREASE.getCode());
		}
		if(StringUtils.isBlank(fbPriceListSpecial.getRounding())){
			fbPriceListSpecial.setRounding(RoundType.TWO_DECIMAL_PLACES.getCode());
		}
		if(StringUtils.isBlank(fbPriceListSpecial.getActive())){
			fbPriceListSpecial.setActive(YesNoKey.YES.engVal());
		}
	}

	/**
	 * Only change stamps are set; the creation stamps stay as stored.
	 */
	private void updateFbPriceListSpecial(MarinaProxy marinaProxy, FbPriceListSpecial fbPriceListSpecial) {
		fbPriceListSpecial.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		fbPriceListSpecial.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.updateEntity(marinaProxy, fbPriceListSpecial);
	}

	/**
	 * Shares its WHERE text with the list query, so the count matches the unpaged result for the
	 * same filter.
	 */
	@Override
	public Long getFbPriceListSpecialFilterResultsCount(MarinaProxy marinaProxy,
			VFbPriceListSpecial fbPriceListSpecialFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForFbPriceListSpecial(fbPriceListSpecialFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbPriceListSpecial(marinaProxy, Long.class, fbPriceListSpecialFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Paging follows the same -1/-1 convention as the price list search.
	 */
	@Override
	public List<VFbPriceListSpecial> getFbPriceListSpecialFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VFbPriceListSpecial fbPriceListSpecialFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFbPriceListSpecialSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForFbPriceListSpecial(fbPriceListSpecialFilterData, false)
				+ sortCriteria;
		TypedQuery<VFbPriceListSpecial> query = setParametersAndReturnQueryForFbPriceListSpecial(marinaProxy, VFbPriceListSpecial.class,
				fbPriceListSpecialFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * The fixed IS NOT NULL condition lets every optional filter start with AND. Specials can be
	 * narrowed to one parent list, a name prefix, and active only when the flag reads true.
	 */
	private String createQueryStringWithoutSortConditionForFbPriceListSpecial(VFbPriceListSpecial fbPriceListSpecialFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VFbPriceListSpecial V ");
		} else {
			queryBuilder.append("SELECT V FROM VFbPriceListSpecial V ");
		}
		queryBuilder.append("WHERE V.idFbPriceListSpecial IS NOT NULL ");
		
		if(Objects.nonNull(fbPriceListSpecialFilterData.getIdFbPriceList())) {
			queryBuilder.append("AND V.idFbPriceList = :idFbPriceList ");
		}
		if(StringUtils.isNotBlank(fbPriceListSpecialFilterData.getName())) {
			queryBuilder.append("AND UPPER(V.name) LIKE :name ");
		}
		if (StringUtils.getBoolFromEngStr(fbPriceListSpecialFilterData.getActive())) {
			queryBuilder.append("AND V.active = 'Y'");
		}
		
		return queryBuilder.toString();
	}

	/**
	 * Binds the list id and the upper-cased, "%"-suffixed name under the same tests the builder
	 * uses.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbPriceListSpecial(
			MarinaProxy marinaProxy, Class<T> targetClass, VFbPriceListSpecial fbPriceListSpecialFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(fbPriceListSpecialFilterData.getIdFbPriceList())) {
			query.setParameter("idFbPriceList", fbPriceListSpecialFilterData.getIdFbPriceList());
		}
		if(StringUtils.isNotBlank(fbPriceListSpecialFilterData.getName())) {
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbPriceListSpecialFilterData.getName()) + "%");
		}
		return query;
	}

	/**
	 * Falls back to sorting by name when no sort state is given; QueryUtils also receives
	 * idFbPriceListSpecial.
	 */
	private String getFbPriceListSpecialSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, 
					"idFbPriceListSpecial",
					defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, 
				"idFbPriceListSpecial",
				propertiesSortStates);
	}

	/**
	 * Loads the list's active specials and picks at most one for the moment, so only a single rule
	 * ever affects a price.
	 */
	private FbPriceListSpecial getSpecialPricingForPriceList(Long idFbPriceList, LocalDateTime dateTime) {
		List<FbPriceListSpecial> specialPricingList = getAllActiveSpecialPricingForPriceList(idFbPriceList);
		return getSpecialPricingFromPricingListByCriteria(specialPricingList, dateTime);
	}

	@Override
	public List<FbPriceListSpecial> getAllActiveSpecialPricingForPriceList(Long idFbPriceList) {
		TypedQuery<FbPriceListSpecial> query = em.createNamedQuery("FbPriceListSpecial.getAllActiveByIdFbPriceList",
				FbPriceListSpecial.class);
		query.setParameter("idFbPriceList", idFbPriceList);
		
		return query.getResultList();
	}

	/**
	 * Same selection rules as for price lists, applied to special pricing rules.
	 */
	private FbPriceListSpecial getSpecialPricingFromPricingListByCriteria(List<FbPriceListSpecial> priceLists, LocalDateTime dateTime) {
		
		// The date must lie within a closed range, or on or after the start of an open range.
		Predicate<FbPriceListSpecial> bothDatesPredicate = pl -> Objects.nonNull(pl.getDateFrom()) && Objects.nonNull(pl.getDateTo())
				&& DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(dateTime.toLocalDate(), pl.getDateFrom()) 
				&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(dateTime.toLocalDate(), pl.getDateTo());
		Predicate<FbPriceListSpecial> dateFromPredicate = pl -> Objects.nonNull(pl.getDateFrom()) && Objects.isNull(pl.getDateTo()) 
				&& DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(dateTime.toLocalDate(), pl.getDateFrom());
		Predicate<FbPriceListSpecial> datePredicate = bothDatesPredicate.or(dateFromPredicate);
		
		// The time must lie within both hours, bounds included; a rule with only one hour set
		// fails this test.
		Predicate<FbPriceListSpecial> timePredicate = pl -> Objects.nonNull(pl.getHourFrom()) && Objects.nonNull(pl.getHourTo()) 
				&& DateUtils.isLocalTimeAfterOrEqualToAnotherLocalTime(dateTime.toLocalTime(), pl.getHourFromTime()) 
				&& DateUtils.isLocalTimeBeforeOrEqualToAnotherLocalTime(dateTime.toLocalTime(), pl.getHourToTime());
		// Rules with no hours qualify only through the date-only branch.
		Predicate<FbPriceListSpecial> nullTimesPredicate = pl -> Objects.isNull(pl.getHourFrom()) && Objects.isNull(pl.getHourTo());
		
		Predicate<FbPriceListSpecial> dateAndTimePredicate = datePredicate.and(timePredicate);
		Predicate<FbPriceListSpecial> dateWithoutTimePredicate = datePredicate.and(nullTimesPredicate);
		// A blank days value allows every weekday; otherwise the weekday number, 1 for Monday to 7
		// for Sunday, must appear in the text.
		Predicate<FbPriceListSpecial> specificDayPredicate = pl -> StringUtils.isBlank(pl.getDays())
				|| pl.getDays().contains(String.valueOf(dateTime.getDayOfWeek().getValue())); 
		dateAndTimePredicate = dateAndTimePredicate.and(specificDayPredicate);
		dateWithoutTimePredicate = dateWithoutTimePredicate.and(specificDayPredicate);
		
		// Among rules with a matching time range, the latest start hour wins, so a narrow evening
		// rule beats an all-day one.
		FbPriceListSpecial priceListByDateTime = priceLists.stream()
				.filter(dateAndTimePredicate)
				.sorted(Comparator.comparing(FbPriceListSpecial::getHourFromTime).reversed())
				.findFirst().orElse(null);
		if(Objects.nonNull(priceListByDateTime)) {
			return priceListByDateTime;
		}
		// Used only when no time-specific rule matches; the rule starting latest wins, and null
		// means no special pricing applies.
		FbPriceListSpecial priceListByDate = priceLists.stream()
				.filter(dateWithoutTimePredicate)
				.sorted(Comparator.comparing(FbPriceListSpecial::getDateTimeFrom).reversed())
				.findFirst().orElse(null);
		return priceListByDate;
	}

	/**
	 * NumberUtils turns the active-discount count into a boolean, true only for a count that is
	 * present and not zero.
	 */
	@Override
	public boolean isAnyFbDiscountPresent() {
		return NumberUtils.isNotEmptyOrZero(countActiveFbDiscounts());
	}

	/**
	 * Counts active discounts through a named query, with QueryUtils reading the count.
	 */
	private Long countActiveFbDiscounts() {
		TypedQuery<Long> query = em.createNamedQuery("FbDiscount.countAllActive", Long.class);
		return QueryUtils.countResults(query);
	}
}
