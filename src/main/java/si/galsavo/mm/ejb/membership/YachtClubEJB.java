/*
 * Stores yacht-club discount rows and looks up which row applies to an owner, a boat and a service
 * or article. Each save goes through checkYachtClub, then an insert or an update that stamps the
 * user and database time. A list screen builds one JPQL string and binds the same filter fields to
 * it, both for a count and for a sorted, paged page. The lookups first require the owner to be a
 * club member, load the active rows for the service or article, and then pick the most specific
 * row matching boat, boat owner type and owner type.
 */
package si.galsavo.mm.ejb.membership;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.kupci.OwnerTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VYachtClub;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local bean: it keeps no state between calls, and every lookup reads fresh data through
 * em and utilsEJB.
 */
@Stateless
@LocalBean
public class YachtClubEJB implements YachtClubEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private OwnerTypeEJBLocal ownerTypeEJB;
	
	
	@Override
	public void insertYachtClub(MarinaProxy marinaProxy, YachtClub yachtClub) {
		// The creator and creation time are set here rather than by the caller, so they use the
		// proxy's user (or a default) and the database clock.
		yachtClub.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		yachtClub.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, yachtClub);
	}

	@Override
	public void updateYachtClub(MarinaProxy marinaProxy, YachtClub yachtClub) {
		yachtClub.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		yachtClub.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, yachtClub);
	}

	/**
	 * The check runs before either branch, so an invalid row is neither inserted nor updated; a
	 * null id means the row is new.
	 */
	@Override
	public void checkAndInsertOrUpdateYachtClub(MarinaProxy marinaProxy, YachtClub yachtClub) throws CheckException {
		checkYachtClub(marinaProxy, yachtClub);
		if (Objects.isNull(yachtClub.getIdYachtClub())) {
			insertYachtClub(marinaProxy, yachtClub);
		} else {
			updateYachtClub(marinaProxy, yachtClub);
		}
	}
	
	/**
	 * The checks run in order and the first failure is thrown as a translated message. A row may
	 * carry a service or a group/article, not both, and the discount value is required.
	 */
	public void checkYachtClub(MarinaProxy marinaProxy, YachtClub yachtClub) throws CheckException {
		if (StringUtils.isNotBlank(yachtClub.getStoritev()) && yachtClub.isGroupOrArticleInserted()) {
			throw new CheckException(marinaProxy.getTranslation("MATERIAL_AND_SERVICE_DISCOUNTS_MUST_BE_ENTERED_SEPARATELY"));
		}		
		
		if(Objects.isNull(yachtClub.getPopust())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DISCOUNT_NS")));
		}	
	}
	
	@Override
	public Long getYachtClubFilterResultsCount(MarinaProxy marinaProxy, VYachtClub yachtClubFilterData) {
		// The same builder serves count and list, so the WHERE clause is identical and the count
		// matches the number of rows paging can reach.
		String queryStr = createQueryStringWithoutSortConditionForYachtClub(yachtClubFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForYachtClub(Long.class, yachtClubFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VYachtClub> getYachtClubFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VYachtClub yachtClubFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getYachtClubSortCriteria(marinaProxy, "Y", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForYachtClub(yachtClubFilterData, false) + sortCriteria;
		TypedQuery<VYachtClub> query = setParametersAndReturnQueryForYachtClub(VYachtClub.class, yachtClubFilterData, queryIdStr);
		// Passing -1 for both startIndex and count returns every matching row unpaged; any other
		// pair is applied as offset and limit.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}

		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * The WHERE always starts with a condition that holds for every row, so each optional filter
	 * can simply append its own AND clause. A null or blank field adds no clause.
	 */
	private String createQueryStringWithoutSortConditionForYachtClub(VYachtClub yachtClubFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(Y) FROM VYachtClub Y ");
		} else {
			queryBuilder.append("SELECT Y FROM VYachtClub Y ");
		}
		queryBuilder.append("WHERE Y.idYachtClub IS NOT NULL ");
		if (Objects.nonNull(yachtClubFilterData.getIdPlovila())) {
			// With boatCanBeEmpty set, rows bound to no boat also match, for example general
			// discounts shown together with those for boat 42.
			if (Utils.getPrimitiveFromBoolean(yachtClubFilterData.getBoatCanBeEmpty())) {
				queryBuilder.append("AND (Y.idPlovila IS NULL OR Y.idPlovila = :idPlovila) ");
			} else {
				queryBuilder.append("AND Y.idPlovila = :idPlovila ");
			}
		}
		// An article id of 0 counts as no article filter, just like null.
		if (Objects.nonNull(yachtClubFilterData.getIdArtikel()) && !yachtClubFilterData.getIdArtikel().equals(0L)) {
			queryBuilder.append("AND Y.idArtikel = :idArtikel ");
		}
		if (StringUtils.isNotBlank(yachtClubFilterData.getStoritev())) {
			queryBuilder.append("AND Y.storitev = :storitev ");
		}
		if (StringUtils.isNotBlank(yachtClubFilterData.getIdGrupa())) {
			queryBuilder.append("AND Y.idGrupa = :idGrupa ");
		}
		if (StringUtils.isNotBlank(yachtClubFilterData.getVrsta())) {
			queryBuilder.append("AND Y.vrsta = :vrsta ");
		}
		if (StringUtils.isNotBlank(yachtClubFilterData.getPlovilaVrsta())) {
			queryBuilder.append("AND Y.plovilaVrsta = :plovilaVrsta ");
		}
		// The active filter is written as a literal, so it needs no parameter binding below.
		if (StringUtils.getBoolFromEngStr(yachtClubFilterData.getAct())) {
			queryBuilder.append("AND Y.act = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Each condition here must mirror one in the query builder: binding a name the query lacks, or
	 * leaving one of its parameters unbound, makes JPA fail.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForYachtClub(Class<T> targetClass, VYachtClub yachtClubFilterData,
			String queryStr) {
		TypedQuery<T> query;
		query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(yachtClubFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", yachtClubFilterData.getIdPlovila());
		}
		if (Objects.nonNull(yachtClubFilterData.getIdArtikel()) && !yachtClubFilterData.getIdArtikel().equals(0L)) {
			query.setParameter("idArtikel", yachtClubFilterData.getIdArtikel());
		}
		if (StringUtils.isNotBlank(yachtClubFilterData.getStoritev())) {
			query.setParameter("storitev", yachtClubFilterData.getStoritev());
		}
		if (StringUtils.isNotBlank(yachtClubFilterData.getIdGrupa())) {
			query.setParameter("idGrupa", yachtClubFilterData.getIdGrupa());
		}
		if (StringUtils.isNotBlank(yachtClubFilterData.getVrsta())) {
			query.setParameter("vrsta", yachtClubFilterData.getVrsta());
		}
		if (StringUtils.isNotBlank(yachtClubFilterData.getPlovilaVrsta())) {
			query.setParameter("plovilaVrsta", yachtClubFilterData.getPlovilaVrsta());
		}
		return query;
	}

	/**
	 * Without sort states, a default on datumKreiranja with the flag false is used; idYachtClub is
	 * always passed to createSortCriteria with the prefix.
	 */
	private String getYachtClubSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {		
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datumKreiranja", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idYachtClub", defaultPropSortStates);			
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idYachtClub", propertiesSortStates);
	}
	
	
	
	@Override
	public YachtClub getYachtClubForServiceAndBoatAndOwner(String storitev, Long idPlovila, Long idLastnika) {
		// A non-member gets null before any discount rows are loaded.
		if (!isYachtClubMember(idLastnika)) {
			return null;
		}
		
		List<YachtClub> yachtClubDiscounts = getYachtClubsByStoritev(storitev);
		return getFirstApplicableYachtClubDiscountFromListForOwnerAndBoat(yachtClubDiscounts, idPlovila, idLastnika);
	}
	
	private List<YachtClub> getYachtClubsByStoritev(String storitev) {
		TypedQuery<YachtClub> query = em.createNamedQuery("YachtClub.getAllActiveByStoritev", YachtClub.class);
		// A null service is queried as an empty string.
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		return query.getResultList();
	}
	
	/**
	 * Returns null when the list is empty or the owner does not exist. The boat may be missing;
	 * then every boat-based test is skipped.
	 */
	private YachtClub getFirstApplicableYachtClubDiscountFromListForOwnerAndBoat(List<YachtClub> yachtClubDiscounts, Long idPlovila, Long idLastnika) {
		if (Utils.isNullOrEmpty(yachtClubDiscounts)) {
			return null;
		}
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (Objects.isNull(kupci)) {
			return null;
		}
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		List<Nnvrskup> ownerTypes = ownerTypeEJB.getNnvrskupListByIdKupca(idLastnika);
		
		boolean boatKnown = Objects.nonNull(plovila);
		// plovila is non-null whenever this flag is true, and boatOwnerTypePredicate dereferences
		// plovila, so that predicate is only used in branches guarded by this flag.
		boolean boatOwnerTypeKnown = Objects.nonNull(plovila) && StringUtils.isNotBlank(plovila.getVrsKup());
		boolean ownerTypeKnown = StringUtils.isNotBlank(kupci.getVrsta()) || Utils.isNotNullOrEmpty(ownerTypes);
		
		Predicate<YachtClub> boatPredicate = yc -> NumberUtils.isEqualTo(yc.getIdPlovila(), idPlovila);
		Predicate<YachtClub> boatOwnerTypePredicate = yc -> StringUtils.areTrimmedStrEql(yc.getPlovilaVrsta(), plovila.getVrsKup());
		// The owner matches on its main type or on any of its additional types from ownerTypeEJB.
		Predicate<YachtClub> ownerTypePredicate = yc -> StringUtils.areTrimmedStrEql(yc.getVrsta(), kupci.getVrsta())
				|| ownerTypes.stream().anyMatch(t -> StringUtils.areTrimmedStrEql(yc.getVrsta(), t.getSifra()));
		
		// Only a row that matches all three is accepted here. Pairs and single matches are tried
		// below.
		if (boatKnown && boatOwnerTypeKnown && ownerTypeKnown) {
			Optional<YachtClub> optionalAll = yachtClubDiscounts.stream().filter(boatPredicate.and(boatOwnerTypePredicate).and(ownerTypePredicate)).findFirst();
			if (optionalAll.isPresent()) {
				return optionalAll.get();
			}
		}
		// The pairs are tried in a fixed order, and a later row matching two criteria beats an
		// earlier row matching one. If row 1 matches only the owner type and row 3 matches boat
		// and boat owner type, row 3 is returned.
		if (boatKnown && boatOwnerTypeKnown) {
			YachtClub yachtClub = getYachtClubFromListByPredicatesFromSpecificToGeneral(yachtClubDiscounts, boatPredicate, boatOwnerTypePredicate);
			if (Objects.nonNull(yachtClub)) {
				return yachtClub;
			}
		}
		if (boatOwnerTypeKnown && ownerTypeKnown) {
			YachtClub yachtClub = getYachtClubFromListByPredicatesFromSpecificToGeneral(yachtClubDiscounts, boatOwnerTypePredicate, ownerTypePredicate);
			if (Objects.nonNull(yachtClub)) {
				return yachtClub;
			}
		}
		if (boatKnown && ownerTypeKnown) {
			YachtClub yachtClub = getYachtClubFromListByPredicatesFromSpecificToGeneral(yachtClubDiscounts, boatPredicate, ownerTypePredicate);
			if (Objects.nonNull(yachtClub)) {
				return yachtClub;
			}
		}
		
		// The single-criterion fallbacks prefer the exact boat, then the boat's owner type, then
		// the owner's type; within each, list order decides.
		if (boatKnown) {
			Optional<YachtClub> optionalBoat = yachtClubDiscounts.stream().filter(boatPredicate).findFirst();
			if (optionalBoat.isPresent()) {
				return optionalBoat.get();
			}
		}
		if (boatOwnerTypeKnown) {
			Optional<YachtClub> optionalBoatOwnerType = yachtClubDiscounts.stream().filter(boatOwnerTypePredicate).findFirst();
			if (optionalBoatOwnerType.isPresent()) {
				return optionalBoatOwnerType.get();
			}
		}
		if (ownerTypeKnown) {
			Optional<YachtClub> optionalOwnerType = yachtClubDiscounts.stream().filter(ownerTypePredicate).findFirst();
			if (optionalOwnerType.isPresent()) {
				return optionalOwnerType.get();
			}
		}
		return null;
	}
	
	/**
	 * The first row that matches pred2 and pred3 together; single matches are left to the caller.
	 */
	private YachtClub getYachtClubFromListByPredicatesFromSpecificToGeneral(List<YachtClub> yachtClubs, 
			Predicate<YachtClub> pred2, Predicate<YachtClub> pred3) {
		Optional<YachtClub> optional2 = yachtClubs.stream().filter(pred2.and(pred3)).findFirst();
		if (optional2.isPresent()) {
			return optional2.get();
		}
		return null;
	}
	
	/**
	 * Only rows with a tax-exempt percentage of exactly one hundred count, checked in query order,
	 * and the first qualifying row is returned.
	 */
	@Override
	public YachtClub getYachtClubForServiceAndBoatAndOwnerforTaxExempt(String storitev, Long idPlovila, Long idLastnika) {
		
		if (!isYachtClubMember(idLastnika)) {
			return null;
		}
		List<YachtClub> yachtClubs = getYachtClubsByStoritev(storitev);
		for (YachtClub yachtClub : yachtClubs) {
			if(Objects.nonNull(yachtClub.getTaxExemptPercentage()) 
					&& yachtClub.getTaxExemptPercentage().equals(Const.ONE_HUNDRED)) {
				// An owner-type restriction takes precedence: a row with vrsta is judged only by
				// membership and never by its boat type.
				if(Objects.nonNull(yachtClub.getVrsta())) {
					if(isYachtClubTaxExemptMember(idLastnika, yachtClub.getVrsta())) {
						return yachtClub;
					}
				}else if(Objects.nonNull(yachtClub.getPlovilaVrsta()) && Objects.nonNull(idPlovila)) {
					Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
					if(Objects.nonNull(plovilo) && Objects.nonNull(plovilo.getVrsKup()) 
							&& plovilo.getVrsKup().equals(yachtClub.getPlovilaVrsta())) {
						return yachtClub;
					}
				} else {
					// A row with neither restriction applies to any member.
					return yachtClub;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public YachtClub getYachtClubForArticleAndBoatAndOwner(Long idArtikel, Long idPlovila, Long idLastnika) {
		if (!isYachtClubMember(idLastnika)) {
			return null;
		}
		
		// An unknown article yields null without querying discounts.
		SArtikli article = utilsEJB.findEntity(SArtikli.class, idArtikel);
		if (Objects.isNull(article)) {
			return null;
		}
		// The category stays 0 when the article has no group or the group has no category, and
		// that 0 is still sent as a parameter.
		Long idCategory = 0l;
		if (StringUtils.isNotBlank(article.getIdGrupa())) {
			SGrupe grupa = utilsEJB.findEntity(SGrupe.class, article.getIdGrupa());
			if (Objects.nonNull(grupa) && Objects.nonNull(grupa.getIdCategory())) {
				idCategory = grupa.getIdCategory();
			}
		}
		
		List<YachtClub> yachtClubDiscounts = getYachtClubsByArticleAndGroup(idArtikel, article.getIdGrupa(), idCategory);
		return getFirstApplicableYachtClubDiscountFromListForOwnerAndBoat(yachtClubDiscounts, idPlovila, idLastnika);
	}
	
	private List<YachtClub> getYachtClubsByArticleAndGroup(Long idArtikel, String idGrupa, Long idCategory) {
		TypedQuery<YachtClub> query = em.createNamedQuery("YachtClub.getAllActiveByArticleOrGroup", YachtClub.class);
		// A null article id is sent as 0 and a null group as an empty string.
		query.setParameter("idArtikel", NumberUtils.zeroIfNull(idArtikel));
		query.setParameter("idGrupa", StringUtils.emptyIfNull(idGrupa));
		query.setParameter("idCategory", idCategory);
		return query.getResultList();
	}
	
	/**
	 * Membership holds when the owner's main type is flagged as yacht club, or else when the
	 * member-list view has at least one entry for the owner; an unknown owner is not a member.
	 */
	@Override
	public boolean isYachtClubMember(Long idLastnika) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (Objects.isNull(owner)) {
			return false;
		}
		Nnvrskup mainType = utilsEJB.findEntity(Nnvrskup.class, owner.getVrsta());
		if (Objects.nonNull(mainType) && mainType.getKupciVrstaType().isYachtClub()) {
			return true;
		}
		TypedQuery<Long> query = em.createNamedQuery("VYcMemberList.countByIdKupca", Long.class);
		query.setParameter("idKupca", idLastnika);
		if (QueryUtils.getSingleResultOrNull(query) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true when the owner's main type equals vrstaKupca, or when the member list holds the
	 * owner with that type.
	 */
	@Override
	public boolean isYachtClubTaxExemptMember(Long idLastnika, String vrstaKupca) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (Objects.isNull(owner)) {
			return false;
		}
		if (Objects.nonNull(owner.getVrsta()) && owner.getVrsta().equals(vrstaKupca)) {
			return true;
		}
		TypedQuery<Long> query = em.createNamedQuery("VYcMemberList.countByIdKupcaAndVrsta", Long.class);
		query.setParameter("idKupca", idLastnika);
		query.setParameter("vrsta", vrstaKupca);
		if (QueryUtils.getSingleResultOrNull(query) > 0) {
			return true;
		}
		
		return false;
	}

	@Override
	public Long getRandomYachtClubMemberIdForDraw() {
		List<Long> memberIds = getAllYachtClubMemberIdsForDraw();
		if (Utils.isNullOrEmpty(memberIds)) {
			return null;
		}
		// The upper bound is exclusive, so for 5 ids the index is 0 to 4 and every id has the same
		// chance.
		int randomIndex = ThreadLocalRandom.current().nextInt(0, memberIds.size());
		return memberIds.get(randomIndex);
	}
	
	private List<Long> getAllYachtClubMemberIdsForDraw() {
		TypedQuery<Long> query = em.createNamedQuery("Kupci.getAllIdsForYcMembersDraw", Long.class);
		return query.getResultList();
	}
	
}
