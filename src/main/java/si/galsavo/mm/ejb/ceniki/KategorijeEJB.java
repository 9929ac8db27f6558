/*
 * Stateless bean that validates and saves MNnkateg categories, looks them up through named queries
 * (by sklop code, code, range, level or id list) and resolves which category applies to a service.
 * Service-based lookups first load the MNnstomar entry, then search in the sklop named by its
 * timekat or kat field; chained lookups repeat this along katLink values. Price selection finds an
 * MNnsklopi by vrsta sklopa and service, reads its RangeType, and then matches the range value
 * either exactly (String) or against from/to bounds (BigDecimal). Filter screens build JPQL at
 * runtime, with count and list sharing one WHERE builder and one parameter setter. The bean also
 * lists sklopi by kategorija and builds name/value option lists for non-range range types.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnsklopi;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnvrstesklopov;
import si.galsavo.mm.entities.Nnmodel;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.enums.RangeType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CategorySelectData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceSelectData;
import si.galsavo.mm.utils.data.RangeSelectData;

/**
 * Holds no per-client state; the entity manager and the four collaborator beans are injected by
 * the container.
 */
@Stateless
@LocalBean
public class KategorijeEJB implements KategorijeEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SklopEJBLocal sklopEJB;
	@EJB
	private RangeEJBLocal rangeEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	
	
	/**
	 * Validation runs before any write, so a category that fails the check is never persisted. A
	 * null idKat marks a new entity and is inserted; any other value is updated.
	 */
	@Override
	public void checkAndInsertOrUpdateMNnkateg(MarinaProxy marinaProxy, MNnkateg mnnkateg) throws CheckException {
		checkMnnkategValues(marinaProxy, mnnkateg);
		if (Objects.isNull(mnnkateg.getIdKat())) {
			utilsEJB.insertEntity(marinaProxy, mnnkateg);
		} else {
			utilsEJB.updateEntity(marinaProxy, mnnkateg);
		}
	}
	
	/**
	 * Only vrsta is required here. The message joins the translations of MISSING_DATA and TYPE_NS
	 * with " - ".
	 */
	private void checkMnnkategValues(MarinaProxy marinaProxy, MNnkateg mnnkateg) throws CheckException {
		if (Objects.isNull(mnnkateg.getVrsta())) {
			throw new CheckException(new StringBuilder(String.valueOf(marinaProxy.getTranslation("MISSING_DATA"))).append(" - ")
					.append(marinaProxy.getTranslation("TYPE_NS")).toString());
		}
	}
	
	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopa(String sifraSklopa) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getBySifraSklopa", MNnkateg.class);
		// StringUtils.emptyIfNull binds an empty string instead of null, so the named query always
		// receives a non-null sklop code; the same pattern repeats in the other list lookups.
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		return query.getResultList();
	}
	
	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopaOrderedBySort(String sifraSklopa) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getBySifraSklopaOrderedBySort", MNnkateg.class);
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		return query.getResultList();
	}

	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopaOrderedBySortAndOpis(String sifraSklopa) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getBySifraSklopaOrderedBySortAndOpis", MNnkateg.class);
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		return query.getResultList();
	}
	
	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopaOrderedBySortAndOpis(String sifraSklopa, boolean hasPrices) {
		String queryString = "MNnkateg.getBySifraSklopaOrderedBySortAndOpis";
		// With hasPrices the price-filtered variant of the named query is used; the parameter name
		// is identical in both.
		if (hasPrices) {
			queryString = "MNnkateg.getBySifraSklopaAndHasPriceOrderedBySortAndOpis";
		}
		TypedQuery<MNnkateg> query = em.createNamedQuery(queryString, MNnkateg.class);
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		return query.getResultList();
	}
	
	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopaAndSifra(String sifraSklopa, String sifra) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getBySifraSklopaAndSifra", MNnkateg.class);
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		query.setParameter("sifra", StringUtils.emptyIfNull(sifra));
		return query.getResultList();
	}
	
	@Override
	public MNnkateg getMNnkategBySifraSklopaAndSifra(String sifraSklopa, String sifra) {
		// Unlike the list variant, blank arguments return null without running a query;
		// QueryUtils.getSingleResultOrNull supplies null when nothing matches.
		if (StringUtils.isNotBlank(sifraSklopa) && StringUtils.isNotBlank(sifra)) {
			return QueryUtils.getSingleResultOrNull(em.createNamedQuery("MNnkateg.getBySifraSklopaAndSifra", MNnkateg.class)
					.setParameter("sifrasklopa", sifraSklopa)
					.setParameter("sifra", sifra));
		}
		return null;
	}
	
	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopaAndRange(String sifraSklopa, String rangeValue) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getBySifraSklopaAndRange", MNnkateg.class);
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		query.setParameter("range", StringUtils.emptyIfNull(rangeValue));
		return query.getResultList();
	}
	
	@Override
	public MNnkateg getMNnkategBySifraSklopaAndRange(String sifraSklopa, String range) {
		// Returns the first row of the list lookup, so which category wins among several depends
		// on the named query's ordering; null when the list is null or empty.
		List<MNnkateg> categories = getMNnkategListBySifraSklopaAndRange(sifraSklopa, range);
		if (!Utils.isNullOrEmpty(categories)) {
			return categories.get(0);
		}
		return null;
	}
	
	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopaAndRangeFromTo(String sifraSklopa, BigDecimal rangeValue) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getBySifraSklopaAndRangeFromTo", MNnkateg.class);
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		// The BigDecimal is passed unchanged and may be null, unlike the string parameters.
		query.setParameter("rangeValue", rangeValue);
		return query.getResultList();
	}
	
	@Override
	public MNnkateg getMNnkategBySifraSklopaAndRangeFromTo(String sifraSklopa, BigDecimal rangeValue) {
		List<MNnkateg> categories = getMNnkategListBySifraSklopaAndRangeFromTo(sifraSklopa, rangeValue);
		if (!Utils.isNullOrEmpty(categories)) {
			return categories.get(0);
		}
		return null;
	}
	
	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopaAndNivo(String sifraSklopa, Integer nivo) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getBySifraSklopaAndNivo", MNnkateg.class);
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		query.setParameter("nivo", nivo);
		return query.getResultList();
	}
	
	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopaAndNivoActive(String sifraSklopa, Integer nivo) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getActiveBySifraSklopaAndNivo", MNnkateg.class);
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		query.setParameter("nivo", nivo);
		return query.getResultList();
	}	
	
	@Override
	public List<MNnkateg> getMNnkategListBySifraSklopaListAndNivo(List<String> sifraSklopaList, Integer nivo) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getBySifraSklopaListAndNivo", MNnkateg.class);
		// The list is bound as-is, with no emptyIfNull substitution.
		query.setParameter("sifraSklopaList", sifraSklopaList);
		query.setParameter("nivo", nivo);
		return query.getResultList();
	}
	
	@Override
	public MNnkateg getCategoryFromServiceAndKatTimekat(String storitev, String kat, String timekat) {
		MNnstomar service = utilsEJB.findEntity(MNnstomar.class, storitev);
		if (service == null) {
			return null;
		}
		MNnkateg category;
		// The timekat pair has priority: when both the service's timekat and the timekat argument
		// are non-blank, kat is ignored. Example: service timekat "T1", kat "K1", arguments kat
		// "A" and timekat "B" look up sifra "B" in sklop "T1". Only when that pair is incomplete
		// is the kat pair tried; otherwise null.
		if (!StringUtils.isBlank(service.getTimekat()) && !StringUtils.isBlank(timekat)) {
			category = getMNnkategBySifraSklopaAndSifra(service.getTimekat(), timekat);
		} else if (!StringUtils.isBlank(service.getKat()) && !StringUtils.isBlank(kat)){
			category = getMNnkategBySifraSklopaAndSifra(service.getKat(), kat);
		} else {
			category = null;
		}
		return category;
	}

	@Override
	public MNnkateg getCategoryBySifraSklopaAndSifraAndNivo(String sifraSklopa, String sifra, Integer nivo) {
		List<MNnkateg> categoryList = getMNnkategListBySifraSklopaAndSifraAndNivo(sifraSklopa, sifra, nivo);
		// Picks the first match, or null when the list is empty.
		return Utils.isNullOrEmpty(categoryList) ? null : categoryList.get(0);
	}
	
	private List<MNnkateg> getMNnkategListBySifraSklopaAndSifraAndNivo(String sifraSklopa, String sifra, Integer nivo) {
		TypedQuery<MNnkateg> query = em.createNamedQuery("MNnkateg.getBySifraSklopaAndSifraAndNivo", MNnkateg.class);
		// This named query uses the parameter name "sifraSklopa", not "sifrasklopa" as elsewhere;
		// the names here must match the query definition.
		query.setParameter("sifraSklopa", StringUtils.emptyIfNull(sifraSklopa));
		query.setParameter("sifra", StringUtils.emptyIfNull(sifra));
		query.setParameter("nivo", nivo);
		return query.getResultList();
	}

	@Override
	public Long countMNkategBySifraSklopaAndVrstaWithDateRangeFilled(String sifraSklopa, String vrsta) {
		TypedQuery<Long> query = em.createNamedQuery("MNnkateg.countBySifraSklopaAndVrstaWithDateRange", Long.class);
		query.setParameter("sifrasklopa", StringUtils.emptyIfNull(sifraSklopa));
		// vrsta is bound without emptyIfNull. NumberUtils.zeroIfNull turns a missing count into 0.
		query.setParameter("vrsta", vrsta);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public String getPriceTypeLink(String storitev, String kat, String timekat) {
		MNnkateg category = getCategoryFromServiceAndKatTimekat(storitev, kat, timekat);
		return category == null ? null : category.getPriceTypeLink();
	}

	@Override
	public boolean hasPriceTypeLink(String storitev, String kat, String timekat) {
		String priceTypeLink = getPriceTypeLink(storitev, kat, timekat);
		// The stored link flag is converted with true passed to StringUtils.getBoolFromStr,
		// including when no category was found and the link is null.
		return StringUtils.getBoolFromStr(priceTypeLink, true);
	}
	
	@Override
	public String getPriceType(PriceSelectData priceSelectData) {
		return getPriceType(priceSelectData.getStoritev(), priceSelectData.getKat(), priceSelectData.getTimekat());
	}	
	
	@Override
	public String getPriceType(String storitev, String kat, String timekat) {
		MNnkateg category = getCategoryFromServiceAndKatTimekat(storitev, kat, timekat);
		return category == null ? null : category.getPriceType();
	}

	@Override
	public String getKatLink(String storitev, String kat, String timekat) {
		MNnkateg category = getCategoryFromServiceAndKatTimekat(storitev, kat, timekat);
		return category == null ? null : category.getKatLink();
	}

	@Override
	public List<MNnkateg> getAllChainedCategoriesByKatLink(String storitev, String kat, String timekat) {
		List<MNnkateg> categories = new ArrayList<>();
		MNnkateg category = getCategoryFromServiceAndKatTimekat(storitev, kat, timekat);
		if (category == null) {
			return categories;
		}
		categories.add(category);
		// Follows the katLink chain from the starting category for as long as the current
		// category's priceTypeLink reads as true and a link is set. Each link is looked up as the
		// timekat argument while storitev and kat stay the same. The chain ends early when a link
		// resolves to no category or to one already in the result. The result always starts with
		// the starting category.
		while (StringUtils.getBoolFromStr(category.getPriceTypeLink(), true) && category.getKatLink() != null) {
			category = getCategoryFromServiceAndKatTimekat(storitev, kat, category.getKatLink());
			if (category == null || categories.contains(category)) {
				break;
			}
			categories.add(category);
		}
		return categories;
	}

	@Override
	public String selectCategory(CategorySelectData selectData) {
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, selectData.getStoritev());
		if (mNnstomar == null) {
			return null;
		}
		MNnsklopi sklop = sklopEJB.getMNnsklopByVrstaSklopaAndSifraStoritve(selectData.getVrstaSklopa(), selectData.getStoritev());
		if (sklop == null) {
			return null;
		}
		RangeType rangeType = RangeType.fromString(sklop.getRangeType());
		RangeSelectData rangeSelectData = new RangeSelectData(selectData);
		rangeSelectData.setRangeType(rangeType);
		Object rangeValue = rangeEJB.getRangeValueFromRangeSelectData(rangeSelectData);
		MNnkateg category = null;
		// The casts require rangeEJB to return a BigDecimal for range types, which are matched
		// against from/to bounds, and a String for the others, which are matched exactly.
		if (rangeType.isRange()) {
			category = getMNnkategBySifraSklopaAndRangeFromTo(sklop.getSifraSklopa(), (BigDecimal) rangeValue);
		} else {
			category = getMNnkategBySifraSklopaAndRange(sklop.getSifraSklopa(), (String) rangeValue);
		}
		return Objects.isNull(category) ? null : category.getSifra();
	}
	
	@Override
	public String selectCategoryForBerthFullPrice(Nnprivez privez, MNnvrstesklopov.VrstaSklopaType vrstaSklopa, String storitev, BigDecimal dolzina) {
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, storitev);
		if (mNnstomar == null) {
			return null;
		}		
		MNnsklopi sklop = sklopEJB.getMNnsklopByVrstaSklopaAndSifraStoritve(vrstaSklopa, storitev);
		if (sklop == null) {
			return null;
		}
		RangeType rangeType = RangeType.fromString(sklop.getRangeType());
		BigDecimal rangeValue = null;
		String rangeId = null;
		MNnkateg category = null;
		// Length, width and area ranges read the berth's dimensions; area is length times width,
		// so a 12 by 4 berth gives 48. Berth type is an exact-match id. Every other range type
		// falls back to the dolzina argument.
		switch (rangeType) {
		case BERTH_LENGTH_RANGE:
			rangeValue = privez.getDolzina();
			break;
		case BERTH_WIDTH_RANGE:
			rangeValue = privez.getSirina();
			break;
		case BERTH_AREA_RANGE:
			rangeValue = NumberUtils.multiply(privez.getDolzina(), privez.getSirina());
			break;
		case BERTH_TYPE_RANGE:
			rangeId = privez.getBerthType();
			break;
		default:
			rangeValue = dolzina;
			break;
		}
		// A non-null rangeId selects exact matching. A berth with no berth type therefore drops to
		// the from/to lookup with a null value.
		if (Objects.nonNull(rangeId)) {
			category = getMNnkategBySifraSklopaAndRange(sklop.getSifraSklopa(), rangeId);
		} else {
			category = getMNnkategBySifraSklopaAndRangeFromTo(sklop.getSifraSklopa(), rangeValue);
		}
		return category == null ? null : category.getSifra();
	}

	@Override
	public Long getMNnkategFilterResultsCount(MarinaProxy marinaProxy, MNnkateg mnnkategFilterData) {
		// Counting reuses the WHERE clause and parameter setter of the list query, so the count
		// reflects the same filters.
		String queryStr = createQueryStringWithoutSortConditionForMNnkateg(mnnkategFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForMNnkateg(marinaProxy, Long.class, mnnkategFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<MNnkateg> getMNnkategFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, MNnkateg mnnkategFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {		
		// The "W" prefix must match the alias used in the generated JPQL.
		String sortCriteria = getMNnkategSortCriteria(marinaProxy, "W", propSortStates);
		String queryStr = new StringBuilder().append(createQueryStringWithoutSortConditionForMNnkateg(mnnkategFilterData , false))
				.append(sortCriteria).toString();
		
		TypedQuery<MNnkateg> query = setParametersAndReturnQueryForMNnkateg(marinaProxy, MNnkateg.class, mnnkategFilterData, queryStr);
		// -1 for both startIndex and count means all rows; any other pair is applied as paging
		// offset and page size.
		if (startIndex == -1 && count == -1) { 
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForMNnkateg(MNnkateg mnnkategFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		// The count flag changes only the SELECT clause, so both queries share identical
		// conditions.
		if (count) {
			queryBuilder.append("SELECT COUNT(W) FROM MNnkateg W ");
		} else {
			queryBuilder.append("SELECT W FROM MNnkateg W ");
		}
		// This always-true base condition lets every optional filter be appended with a leading
		// AND.
		queryBuilder.append("WHERE W.idKat IS NOT NULL ");
		if (!StringUtils.isBlank(mnnkategFilterData.getOpis())) {
			// Each condition added here must be mirrored by a parameter in
			// setParametersAndReturnQueryForMNnkateg using the same test, or the query will have
			// an unbound or unknown parameter.
			queryBuilder.append("AND UPPER(W.opis) LIKE :opis ");
		}
		if (mnnkategFilterData.getSifraSklopa() != null) {
			queryBuilder.append("AND W.sifraSklopa = :sifrasklopa ");
		}
		// The active filter is a literal condition, so it needs no parameter.
		if(StringUtils.getBoolFromEngStr(mnnkategFilterData.getActive())) {
			queryBuilder.append("AND W.active = 'Y' ");		
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForMNnkateg(MarinaProxy marinaProxy, Class<T> targetClass, MNnkateg mnnkategFilterData,
			String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Parameters are set under exactly the tests the builder used, because JPA rejects a
		// parameter name that does not appear in the query.
		if (!StringUtils.isBlank(mnnkategFilterData.getOpis())) {
			// The description is trimmed and uppercased with the user's locale, then suffixed with
			// %, giving a case-insensitive prefix match: " boat" becomes "BOAT%".
			query.setParameter("opis", new StringBuilder(String.valueOf(
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mnnkategFilterData.getOpis()))).append("%").toString());
		}
		if (mnnkategFilterData.getSifraSklopa() != null) {
			query.setParameter("sifrasklopa", mnnkategFilterData.getSifraSklopa());
		}
		return query;
	}
	
	private String getMNnkategSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, sorting defaults to the sort property with flag true; idKat
		// is always passed to QueryUtils.createSortCriteria as well.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idKat", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idKat", propertiesSortStates);
		}
	}

	@Override
	public MNnsklopi getFirstSklopiByKategorija(Long kategorija) {
		TypedQuery<MNnsklopi> query = em.createQuery("SELECT S FROM MNnsklopi S WHERE kategorija = :kategorija ORDER BY S.kategorija, S.opis", 
				MNnsklopi.class)
				.setParameter("kategorija", kategorija);
		List<MNnsklopi> sklopi = query.getResultList();
		if (sklopi.size() > 0) {
			return sklopi.get(0);
		}
		return null;
	}
	
	@Override
	public List<MNnsklopi> getSklopiByKategorija(Long kategorija) {
		String sqlQuery = "SELECT S FROM MNnsklopi S ORDER BY S.kategorija, S.opis";
		// A null kategorija lists all sklopi; the WHERE clause and its parameter are added
		// together so they stay in step.
		if (Objects.nonNull(kategorija)) {
			sqlQuery = "SELECT S FROM MNnsklopi S WHERE kategorija = :kategorija ORDER BY S.kategorija, S.opis";
		}
		TypedQuery<MNnsklopi> query = em.createQuery(sqlQuery, MNnsklopi.class);
		if (Objects.nonNull(kategorija)) {
			query.setParameter("kategorija", kategorija);			
		}
		return query.getResultList();
	}
	
	@Override
	public List<NameValueData> getRangeValuesForSifraSklopa(MarinaProxy marinaProxy, String sifraSklopa) {
		List<NameValueData> rangeList = new ArrayList<>();
		MNnsklopi sklopi = utilsEJB.findEntity(MNnsklopi.class, sifraSklopa);
		if (Objects.nonNull(sklopi)) {
			RangeType rangeType = RangeType.fromString(sklopi.getRangeType());
			if (!rangeType.isRange()) {
				switch (rangeType) {
				case BERTH_TYPE_RANGE:
					// Only berth types with akt = Y are offered, ordered by opis; the label is
					// opis and the value sifra.
					List<NnprivezType> types = sifrantiEJB.getFilteredEntriesOrdered(NnprivezType.class, "opis", "akt", "Y");
					for (NnprivezType type : types) {
						rangeList.add(new NameValueData(type.getOpis(), type.getSifra()));		
					}
					break;
				case MEMBERSHIP:
				case MEMBERSHIP_BOAT:
					// Membership types are filtered by vrsta = YC; both membership range types
					// share this list.
					List<Nnvrskup> vrste = sifrantiEJB.getFilteredEntriesOrdered(Nnvrskup.class, "opis", "vrsta", "YC");
					for (Nnvrskup vrsta : vrste) {
						rangeList.add(new NameValueData(vrsta.getOpis(), vrsta.getSifra()));		
					}
					break;
				case YACHT_CLUB:
				case YACHT_CLUB_BOAT:
				case CONTRACT_BOAT:
					// These types are yes/no choices with translated labels and stored values Y
					// and N.
					rangeList.add(new NameValueData(marinaProxy.getTranslation("YES_AD"), "Y"));
					rangeList.add(new NameValueData(marinaProxy.getTranslation("NO_AD"), "N"));
					break;
				case CHARTER_MODEL_BOAT:
					// All models are offered, ordered by opis, without an active filter.
					List<Nnmodel> models = sifrantiEJB.getAllEntries(Nnmodel.class, "opis");
					for (Nnmodel model : models) {
						rangeList.add(new NameValueData(model.getOpis(), model.getSifra()));		
					}
					break;
				default:
					return rangeList;
				}
			}
		}
		return rangeList;
	}
	

	@Override
	public List<MNnkateg> getMNnkategListByIdKatList(List<Long> idKatList) {
		// Delegates to QueryUtils with alias K and key field idKat.
		return QueryUtils.getFinalQueryResultListForIdList(em, MNnkateg.class, "K", "idKat", idKatList);
	}
}
