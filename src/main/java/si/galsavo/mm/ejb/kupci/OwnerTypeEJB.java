/*
 * Manages owner-type codes (Nnvrskup), the links between owners and those types (KupciVrsta), and
 * dated attribute rows per type (NnvrskupAtributi). Writes go through utilsEJB with the caller's
 * MarinaProxy, and each check-and-save entry point first validates, throwing CheckException with a
 * translated message, then inserts or updates. Filtered screens build a JPQL string with optional
 * conditions in one method and bind the matching parameters in a second method, so the two must
 * always add the same conditions. Owner-type and owner-link lists page over ids first and then
 * load the view rows for those ids, while attribute lists select view rows directly.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.VKupciVrsta;
import si.galsavo.mm.entities.VNnvrskup;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mm.enums.KupciVrstaType;
import si.galsavo.mm.enums.NnatributiType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Keeps no per-caller state; every method works only through the injected entity manager and the
 * three helper beans.
 */
@Stateless
@LocalBean
public class OwnerTypeEJB implements OwnerTypeEJBLocal {

	/**
	 * Used for the named queries, the JPQL strings built below and the direct remove in
	 * deleteKupciVrstaByIdKupcaAndVrsta.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public Long insertKupciVrsta(MarinaProxy marinaProxy, KupciVrsta kupciVrsta) {
		// The id is read from the same object after the insert call, so a key assigned during
		// insertion is what the caller gets back.
		utilsEJB.insertEntity(marinaProxy, kupciVrsta);
		return kupciVrsta.getIdKupciVrsta();
	}

	@Override
	public void updateKupciVrsta(MarinaProxy marinaProxy, KupciVrsta kupciVrsta) {
		utilsEJB.updateEntity(marinaProxy, kupciVrsta);
	}

	@Override
	public void deleteKupciVrsta(MarinaProxy marinaProxy, Long idKupciVrsta) {
		// The entity is loaded by key first because deleteEntity takes the entity rather than its
		// id.
		KupciVrsta kupciVrsta = utilsEJB.findEntity(KupciVrsta.class, idKupciVrsta);
		utilsEJB.deleteEntity(marinaProxy, kupciVrsta);
	}

	@Override
	public void insertNnvrskup(MarinaProxy marinaProxy, Nnvrskup nnvrskup) {
		// Defaults are applied only on insert, so a blank active flag is stored as the English yes
		// value; updates keep whatever the caller set.
		setDefaultNnvrskupValues(nnvrskup);
		utilsEJB.insertEntity(marinaProxy, nnvrskup);
	}

	@Override
	public void updateNnvrskup(MarinaProxy marinaProxy, Nnvrskup nnvrskup) {
		utilsEJB.updateEntity(marinaProxy, nnvrskup);
	}

	@Override
	public void setDefaultNnvrskupValues(Nnvrskup nnvrskup) {
		if (StringUtils.isBlank(nnvrskup.getActive())) {
			nnvrskup.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void checkAndInsertOrUpdateNnvrskup(MarinaProxy marinaProxy, Nnvrskup nnvrskup) throws CheckException {
		// Validation runs before the insert-or-update choice, so a CheckException leaves nothing
		// written.
		checkNnvrskup(marinaProxy, nnvrskup);
		// New versus existing is decided by the entity's own isNewEntry flag here, whereas
		// KupciVrsta and NnvrskupAtributi decide by a null id.
		if (nnvrskup.isNewEntry()) {
			insertNnvrskup(marinaProxy, nnvrskup);
		} else {
			updateNnvrskup(marinaProxy, nnvrskup);
		}
	}

	/**
	 * Checks run in order and the first failure throws; each message is the translated template
	 * with the translated field name as its argument.
	 */
	public void checkNnvrskup(MarinaProxy marinaProxy, Nnvrskup nnvrskup) throws CheckException {
		if (StringUtils.isBlank(nnvrskup.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(nnvrskup.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// The duplicate lookup uses sifra as the entity key and runs only for new entries, so
		// saving an existing type never trips it.
		if (nnvrskup.isNewEntry() && (Objects.nonNull(utilsEJB.findEntity(Nnvrskup.class, nnvrskup.getSifra())))) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("TYPE_NS")));
		}
	}

	@Override
	public KupciVrsta getKupciVrstaByIdKupcaAndVrsta(Long idKupca, String vrsta) {
		TypedQuery<KupciVrsta> query = em.createNamedQuery("KupciVrsta.getByIdKupcaAndVrsta", KupciVrsta.class);
		// Null arguments are replaced with 0 and an empty string so the named query never receives
		// a null parameter; callers treat a null result as no existing link.
		query.setParameter("idKupca", NumberUtils.zeroIfNull(idKupca));
		query.setParameter("vrsta", StringUtils.emptyIfNull(vrsta));
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public void deleteKupciVrstaByIdKupcaAndVrsta(Long idKupca, String vrsta) {
		KupciVrsta kupciVrstaToDelete = getKupciVrstaByIdKupcaAndVrsta(idKupca, vrsta);
		if (kupciVrstaToDelete != null) {
			// Removed straight through the entity manager rather than utilsEJB.deleteEntity, which
			// is why this method needs no MarinaProxy; a missing pair is silently ignored.
			em.remove(kupciVrstaToDelete);
		}
	}

	@Override
	public Long insertKupciVrstaWithExistanceCheck(MarinaProxy marinaProxy, KupciVrsta kupciVrsta) {
		// Makes the insert idempotent per owner and type: if owner 5 already has a link of that
		// type with id 12, 12 is returned and no second row is written.
		KupciVrsta existingKupciVrsta = getKupciVrstaByIdKupcaAndVrsta(kupciVrsta.getIdKupca(), kupciVrsta.getVrsta());
		if (existingKupciVrsta != null) {
			return existingKupciVrsta.getIdKupciVrsta();
		}
		return insertKupciVrsta(marinaProxy, kupciVrsta);
	}

	@Override
	public NnvrskupAtributi getValidAttributeBySifraAtributAndSifraVrskup(String sifraAtribut, String sifraVrskup) {
		TypedQuery<NnvrskupAtributi> query = em.createNamedQuery("NnvrskupAtributi.getAllByValidFromSifraAtributAndSifraVrskup", NnvrskupAtributi.class);
		// Today's database date without time is bound as a DATE parameter, so the query compares
		// dates only and the time of day plays no part.
		query.setParameter("validFrom", utilsEJB.getCurrentDBDateWithoutTime(), TemporalType.DATE);
		query.setParameter("sifraAtribut", StringUtils.emptyIfNull(sifraAtribut));
		query.setParameter("sifraVrskup", StringUtils.emptyIfNull(sifraVrskup));
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Boolean getValidBooleanAttributeValueBySifraAtributAndSifraVrskup(String sifraAtribut, String sifraVrskup) {
		// A missing attribute yields a null string here, which is passed on to the boolean
		// conversion unchanged.
		String stringAttributeValue = getValidStringAttributeValueBySifraAtributAndSifraVrskup(sifraAtribut, sifraVrskup);
		return StringUtils.getBoolFromStr(stringAttributeValue, true);
	}

	@Override
	public String getValidStringAttributeValueBySifraAtributAndSifraVrskup(String sifraAtribut, String sifraVrskup) {
		NnvrskupAtributi attribute = getValidAttributeBySifraAtributAndSifraVrskup(sifraAtribut, sifraVrskup);
		// Returns the character value of the attribute, or null when no attribute matched.
		return attribute == null ? null : attribute.getCvrednost();
	}

	@Override
	public Long getOwnerTypeFilterResultsCount(MarinaProxy marinaProxy, VNnvrskup ownerTypeFilterData) {
		// The count shares the WHERE builder with the list query, so the total shown matches the
		// rows that can be paged.
		String queryStr = createQueryStringWithoutSortCondition(ownerTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, ownerTypeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VNnvrskup> getOwnerTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNnvrskup ownerTypeFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort clause is appended to both the id query and the object query; the IN query
		// alone has no order, so without it the loaded rows would not follow the paged id order.
		String sortCriteria = QueryUtils.createSortCriteria("N", "sifra", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(ownerTypeFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQuery(marinaProxy, String.class, ownerTypeFilterData, queryIdStr);
		// Passing -1 for both startIndex and count returns every id; any other pair pages, e.g.
		// startIndex 20 and count 10 return the 21st to 30th ids.
		List<String> idList = startIndex == -1 && count == -1 ? queryId.getResultList()
				: queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		// Returning early also avoids running the second query with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		// Loads the full view rows only for the ids of the current page.
		String queryObjectStr = " SELECT N FROM VNnvrskup N WHERE N.sifra IN :idList " + sortCriteria;
		TypedQuery<VNnvrskup> queryObject = em.createQuery(queryObjectStr, VNnvrskup.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	private String createQueryStringWithoutSortCondition(VNnvrskup ownerTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM VNnvrskup N");
		} else {
			queryBuilder.append("SELECT N.sifra FROM VNnvrskup N");
		}
		// This always-true condition lets every optional filter below begin with AND regardless of
		// which filters are set.
		queryBuilder.append(" WHERE N.sifra IS NOT NULL ");
		if (StringUtils.isNotBlank(ownerTypeFilterData.getVrsta())) {
			queryBuilder.append("AND N.vrsta = :vrsta ");
		}
		if (StringUtils.isNotBlank(ownerTypeFilterData.getOpis())) {
			// The matching parameter is the trimmed, upper-cased input with a trailing wildcard,
			// so a filter of " mar " matches descriptions starting with mar in any case.
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		// This filter is a literal with no parameter; when the flag is not yes, no active
		// condition is added and both active and inactive types are listed.
		if (StringUtils.getBoolFromEngStr(ownerTypeFilterData.getActive())) {
			queryBuilder.append("AND N.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Must set a parameter for exactly the conditions the builder added; a parameter bound without
	 * its condition, or a condition left unbound, makes the query fail.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VNnvrskup ownerTypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(ownerTypeFilterData.getVrsta())) {
			query.setParameter("vrsta", ownerTypeFilterData.getVrsta());
		}
		if (StringUtils.isNotBlank(ownerTypeFilterData.getOpis())) {
			// Upper-casing uses the caller's locale so the prefix compares the same way as UPPER
			// on the column.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), ownerTypeFilterData.getOpis()) + "%");
		}
		return query;
	}
	
	@Override
	public Long getKupciVrstaFilterResultsCount(MarinaProxy marinaProxy, VKupciVrsta kupciVrstaFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForKupciVrsta(kupciVrstaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForKupciVrsta(Long.class, kupciVrstaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VKupciVrsta> getKupciVrstaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VKupciVrsta kupciVrstaFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// When the caller gives no sort state, the list is ordered by nnvrskupOpis as set up in
		// getKupciVrstaSortCriteria.
		String sortCriteria = getKupciVrstaSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForKupciVrsta(kupciVrstaFilterData, false) + sortCriteria;
		// The id query selects the Long key of each view row, which is then used in the IN query
		// below.
		TypedQuery<Long> queryId = setParametersAndReturnQueryForKupciVrsta(Long.class, kupciVrstaFilterData, queryIdStr);
		List<Long> idList = startIndex == -1 && count == -1 ? queryId.getResultList()
				: queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		// An empty result is a new mutable list here, unlike the owner-type list which returns
		// Collections.emptyList.
		List<VKupciVrsta> resultList = new ArrayList<>();
		if (!idList.isEmpty()) {
			String queryObjectStr = " SELECT V FROM VKupciVrsta V WHERE V.idKupciVrsta IN :idList " + sortCriteria;
			TypedQuery<VKupciVrsta> queryObject = em.createQuery(queryObjectStr, VKupciVrsta.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}

	private String createQueryStringWithoutSortConditionForKupciVrsta(VKupciVrsta kupciVrstaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VKupciVrsta V ");
		} else {
			queryBuilder.append("SELECT V.idKupciVrsta FROM VKupciVrsta V ");
		}
		queryBuilder.append("WHERE V.idKupciVrsta IS NOT NULL ");
		// The owner is the only optional filter; with no owner set every link row is counted and
		// listed.
		if (kupciVrstaFilterData.getIdKupca() != null) {
			queryBuilder.append("AND V.idKupca = :idKupca ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForKupciVrsta(Class<T> targetClass, VKupciVrsta kupciVrstaFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (kupciVrstaFilterData.getIdKupca() != null) {
			query.setParameter("idKupca", kupciVrstaFilterData.getIdKupca());
		}
		return query;
	}

	@Override
	public String getKupciVrstaSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The second argument names the id property passed to createSortCriteria alongside the
		// chosen sort states.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// The default sort flag is true here, while the attribute list below uses false for
			// the same property.
			defaultPropSortStates.put("nnvrskupOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idKupciVrsta", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idKupciVrsta", propertiesSortStates);
		}
	}

	@Override
	public void checkAndInsertOrUpdateKupciVrsta(MarinaProxy marinaProxy, KupciVrsta kupciVrsta) throws CheckException {
		checkKupciVrsta(marinaProxy, kupciVrsta);
		// A null id means the link has not been stored yet.
		if (kupciVrsta.getIdKupciVrsta() == null) {
			insertKupciVrsta(marinaProxy, kupciVrsta);
		} else {
			updateKupciVrsta(marinaProxy, kupciVrsta);
		}
	}

	public void checkKupciVrsta(MarinaProxy marinaProxy, KupciVrsta kupciVrsta) throws CheckException {
		if (kupciVrsta.getIdKupca() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if (StringUtils.isBlank(kupciVrsta.getVrsta())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		// The owner-and-type pair must be unique only for new links; edits skip this lookup.
		if (kupciVrsta.getIdKupciVrsta() == null) {
			KupciVrsta existingKupciVrsta = getKupciVrstaByIdKupcaAndVrsta(kupciVrsta.getIdKupca(), kupciVrsta.getVrsta());
			if (existingKupciVrsta != null) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_IS_ALREADY_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
			}
		}
	}
	
	@Override
	public boolean isOwnerOfSubtype(Long idKupca, KupciVrstaType subtype) {
		List<Nnvrskup> subtypes = getNnvrskupListByIdKupca(idKupca);
		// Both conditions must hold: the type is active and its code equals the requested
		// subtype's code after trimming, so stored codes with trailing spaces still match.
		Predicate<Nnvrskup> typePredicate = n -> StringUtils.getBoolFromEngStr(n.getActive());
		typePredicate = typePredicate.and(n -> StringUtils.areTrimmedStrEql(n.getSifra(), subtype.getCode()));
		return subtypes.stream().anyMatch(typePredicate);
	}

	@Override
	public List<Nnvrskup> getNnvrskupListByIdKupca(Long idKupca) {
		// A null owner gives an empty list without querying, so isOwnerOfSubtype then returns
		// false.
		if (Objects.isNull(idKupca)) {
			return Collections.emptyList();
		}
		TypedQuery<Nnvrskup> query = em.createNamedQuery("Nnvrskup.getAllByIdKupca", Nnvrskup.class);
		query.setParameter("idKupca", idKupca);
		return query.getResultList();
	}

	@Override
	public List<Nnvrskup> getAllActiveOwnerMainTypes() {
		TypedQuery<Nnvrskup> query = em.createNamedQuery("Nnvrskup.getAllActiveAndMain", Nnvrskup.class);
		return query.getResultList();
	}

	@Override
	public List<Nnvrskup> getAllActiveOwnerYachtClubTypes() {
		return getAllActiveOwnerTypesByVrsta(KupciVrstaType.YACHT_CLUB);
	}

	@Override
	public List<Nnvrskup> getAllActiveOwnerAgencyTypes() {
		return getAllActiveOwnerTypesByVrsta(KupciVrstaType.AGENCY);
	}

	private List<Nnvrskup> getAllActiveOwnerTypesByVrsta(KupciVrstaType vrsta) {
		TypedQuery<Nnvrskup> query = em.createNamedQuery("Nnvrskup.getAllActiveByVrsta", Nnvrskup.class);
		query.setParameter("vrsta", vrsta.getCode());
		return query.getResultList();
	}

	@Override
	public Nnvrskup getFirstYachtClubType() {
		// Reads through sifrantiEJB rather than this bean's active-by-type query and takes the
		// first entry in the order that list returns, or null when there is none.
		List<Nnvrskup> yachtClubTypes = sifrantiEJB.getAllNnvrskupByVrsta(KupciVrstaType.YACHT_CLUB.getCode());
		return Utils.isNullOrEmpty(yachtClubTypes) ? null : yachtClubTypes.get(0);
	}
	
	@Override
	public Nnvrskup getMostImportantOwnerTypeBasedOnColorPriority(Kupci kupci) {
		if (Objects.isNull(kupci)) {
			return null;
		}
		// The main type is looked up by the owner's vrsta code, and the colouring candidates by
		// getId_2; the first candidate in the query's order is taken as the strongest one.
		Nnvrskup mainOwnerType = utilsEJB.findEntity(Nnvrskup.class, kupci.getVrsta());
		List<Nnvrskup> ownerTypesForColoring = getOwnerTypesByFilledColorAndPriority(kupci.getId_2());
		Nnvrskup firstOwnerTypeForColoring = Utils.isNotNullOrEmpty(ownerTypesForColoring) ? ownerTypesForColoring.get(0) : null;
		// Without a usable main type, meaning none found, blank colour or no priority, the first
		// colouring candidate is returned, or null when there are none.
		if (Objects.isNull(mainOwnerType) || StringUtils.isBlank(mainOwnerType.getBarva())
				|| Objects.isNull(mainOwnerType.getColorPriority())) {
			return firstOwnerTypeForColoring;
		} else {
			if (Objects.isNull(firstOwnerTypeForColoring)) {
				return mainOwnerType;
			}
			// The lower priority number wins and a tie keeps the main type: main 2 against
			// candidate 3 returns main, main 4 against candidate 1 returns the candidate.
			return mainOwnerType.getColorPriority().intValue() <= firstOwnerTypeForColoring.getColorPriority().intValue() ? mainOwnerType : firstOwnerTypeForColoring;
		}
	}
	
	private List<Nnvrskup> getOwnerTypesByFilledColorAndPriority(Long idKupca) {
		TypedQuery<Nnvrskup> query = em.createNamedQuery("Nnvrskup.getAllActiveFilledByColorByIdKupca", Nnvrskup.class);
		query.setParameter("idKupca", idKupca);
		return query.getResultList();
	}
	
	@Override
	public Long getNnvrskupAtributiFilterResultsCount(MarinaProxy marinaProxy, VNnvrskupAtributi nnvrskupAtributiFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNnvrskupAtributi(nnvrskupAtributiFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnvrskupAtributi(Long.class, nnvrskupAtributiFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VNnvrskupAtributi> getNnvrskupAtributiFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNnvrskupAtributi nnvrskupAtributiFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getNnvrskupAtributiSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNnvrskupAtributi(nnvrskupAtributiFilterData, false) + sortCriteria;
		// Unlike the two lists above, attribute rows are selected directly in one query, so paging
		// applies to the rows themselves.
		TypedQuery<VNnvrskupAtributi> query = setParametersAndReturnQueryForNnvrskupAtributi(VNnvrskupAtributi.class,
				nnvrskupAtributiFilterData, queryIdStr);
		return startIndex == -1 && count == -1 ? query.getResultList()
				: query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	private String createQueryStringWithoutSortConditionForNnvrskupAtributi(VNnvrskupAtributi nnvrskupAtributiFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VNnvrskupAtributi V ");
		} else {
			queryBuilder.append("SELECT V FROM VNnvrskupAtributi V ");
		}
		// Always-true base condition so each optional filter can start with AND.
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		if (StringUtils.isNotBlank(nnvrskupAtributiFilterData.getSifraVrskup())) {
			queryBuilder.append("AND V.sifraVrskup = :sifraVrskup ");
		}
		if (StringUtils.isNotBlank(nnvrskupAtributiFilterData.getNnvrskupOpis())) {
			// Contains match ignoring case: the parameter is the lower-cased input wrapped in
			// wildcards, so Gold becomes %gold%.
			queryBuilder.append("AND LOWER(V.nnvrskupOpis) LIKE :opis ");
		}
		if (StringUtils.isNotBlank(nnvrskupAtributiFilterData.getTypeCompare())) {
			queryBuilder.append("AND V.typeCompare = :typeCompare ");
		}
		if (StringUtils.isNotBlank(nnvrskupAtributiFilterData.getCompareId())) {
			queryBuilder.append("AND V.compareId = :compareId ");
		}
		// As with owner types, a non-yes active filter adds no condition and lists all rows.
		if (StringUtils.getBoolFromEngStr(nnvrskupAtributiFilterData.getActive())) {
			queryBuilder.append("AND V.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForNnvrskupAtributi(Class<T> targetClass, VNnvrskupAtributi nnvrskupAtributiFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(nnvrskupAtributiFilterData.getSifraVrskup())) {
			query.setParameter("sifraVrskup", nnvrskupAtributiFilterData.getSifraVrskup());
		}
		if (StringUtils.isNotBlank(nnvrskupAtributiFilterData.getNnvrskupOpis())) {
			query.setParameter("opis", "%" + nnvrskupAtributiFilterData.getNnvrskupOpis().toLowerCase() + "%");
		}
		if (StringUtils.isNotBlank(nnvrskupAtributiFilterData.getTypeCompare())) {
			query.setParameter("typeCompare", nnvrskupAtributiFilterData.getTypeCompare());
		}
		if (StringUtils.isNotBlank(nnvrskupAtributiFilterData.getCompareId())) {
			query.setParameter("compareId", nnvrskupAtributiFilterData.getCompareId());
		}
		return query;
	}

	private String getNnvrskupAtributiSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// With no caller sort state the list is ordered by nnvrskupOpis using a false flag,
			// with id passed as the id property.
			defaultPropSortStates.put("nnvrskupOpis", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

	@Override
	public void insertNnvrskupAtributi(MarinaProxy marinaProxy, NnvrskupAtributi nnvrskupAtributi) {
		// Defaults are filled before the insert and are not applied on update.
		setDefaultNnvrskupAtributiValues(marinaProxy, nnvrskupAtributi);
		utilsEJB.insertEntity(marinaProxy, nnvrskupAtributi);
	}
	
	@Override
	public void setDefaultNnvrskupAtributiValues(MarinaProxy marinaProxy, NnvrskupAtributi nnvrskupAtributi) {
		// The attribute code defaults to the loyalty code only when it is blank and the marina's
		// LOYALTY setting is on; otherwise a blank code is kept.
		if (StringUtils.isBlank(nnvrskupAtributi.getSifraAtribut()) && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY)) {
			nnvrskupAtributi.setSifraAtribut(NnatributiType.LOYALTY.getCode());
		}
		if (Objects.isNull(nnvrskupAtributi.getValidFrom())) {
			// A missing start date becomes the current database date.
			nnvrskupAtributi.setValidFrom(utilsEJB.getCurrentDBLocalDate());
		}
		if (StringUtils.isBlank(nnvrskupAtributi.getActive())) {
			nnvrskupAtributi.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateNnvrskupAtributi(MarinaProxy marinaProxy, NnvrskupAtributi nnvrskupAtributi) {
		utilsEJB.updateEntity(marinaProxy, nnvrskupAtributi);
	}

	@Override
	public void checkAndInsertOrUpdateNnvrskupAtributi(MarinaProxy marinaProxy, NnvrskupAtributi nnvrskupAtributi) throws CheckException {
		// Validation comes first, so a failing check writes nothing; a null id selects insert.
		checkNnvrskupAtributi(marinaProxy, nnvrskupAtributi);
		if (Objects.isNull(nnvrskupAtributi.getId())) {
			insertNnvrskupAtributi(marinaProxy, nnvrskupAtributi);
		} else {
			updateNnvrskupAtributi(marinaProxy, nnvrskupAtributi);
		}
	}

	private void checkNnvrskupAtributi(MarinaProxy marinaProxy, NnvrskupAtributi nnvrskupAtributi) throws CheckException {
		if (StringUtils.isBlank(nnvrskupAtributi.getSifraVrskup())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_TYPE")));
		}
		// A start date is required here, so rows saved through this path always reach the insert
		// with validFrom already set.
		if (Objects.isNull(nnvrskupAtributi.getValidFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VALID_FROM")));
		}
		// A number value is required only when a compare type is given.
		if (Objects.isNull(nnvrskupAtributi.getNvrednost()) && StringUtils.isNotBlank(nnvrskupAtributi.getTypeCompare())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NUMBER_VALUE")));
		}
		// The compare type is consulted only when compareId is blank, and decides whether that
		// blank value is acceptable.
		if (StringUtils.isBlank(nnvrskupAtributi.getCompareId()) && nnvrskupAtributi.getAttributeCompareType().isCompareIdMandatory()) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMPARE_ID")));
		}
	}
}
