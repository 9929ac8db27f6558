/*
 * Stateless session bean that records Dogodki rows, hides or deletes them, and queries them, and
 * that keeps EventSituation rows. Each insert overload for Dogodki ends in one private builder.
 * The builder looks up the Nnprivez for the given objekt and nPriveza, fills the entity and hands
 * it to the base insert, which stamps user and database time. Filtered reads of VDogodki and
 * VEventSituation build a JPQL string and then bind parameters under exactly the same conditions,
 * so the builder and the binder must change together. The daily exit and return helpers reuse the
 * VDogodki filter, and EventSituation writes go through checkEventSituation first.
 */
package si.galsavo.mm.ejb.dogodki;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Dogodki;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VEventSituation;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

@Stateless
@LocalBean
public class DogodkiEJB implements DogodkiEJBLocal {

	/**
	 * Used for dynamic and named queries. Inserts, updates, deletes and finds go through utilsEJB
	 * instead.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private DogodkiDetailEJBLocal dogodkiDetailEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;

	/**
	 * Base insert that every other Dogodki insert reaches. It stamps creation and modification
	 * with the same user and timestamp, so on a new row both pairs are equal. It returns whatever
	 * id the entity holds after utilsEJB.insertEntity.
	 */
	@Override
	public Long insertDogodki(MarinaProxy marinaProxy, Dogodki dogodki) {
		// Takes the timestamp from the database clock rather than the JVM clock, so these stamps
		// line up with other database-time values.
		LocalDateTime currentDate = utilsEJB.getCurrentDBLocalDateTime();
		String user = CommonUtils.getUserFromProxyOrDefault(marinaProxy);
		dogodki.setUserKreiranja(user);
		dogodki.setDatumKreiranja(currentDate);
		dogodki.setUserSpremembe(user);
		dogodki.setDatumSpremembe(currentDate);
		utilsEJB.insertEntity(marinaProxy, dogodki);
		return dogodki.getId();
	}

	@Override
	public Long insertDogodki(MarinaProxy marinaProxy, NdogodekType kategorijaDogodka, Long idPlovila,
			Long idLastnika) {
		LocalDateTime dateNow = utilsEJB.getCurrentDBLocalDateTime();
		// Only the start time is filled here. objekt and nPriveza are null, so the private builder
		// looks up the berth with two nulls and idPrivez is set from whatever that lookup returns.
		return insertDogodki(marinaProxy, kategorijaDogodka, idPlovila, idLastnika, dateNow, null, null, null, null, null,
				null, null, null, null, null, null, null);
	}

	/**
	 * This signature takes objekt before nPriveza, but the private builder takes nPriveza before
	 * objekt. The call below passes them in the builder's order, so keep that order if either
	 * signature changes.
	 */
	@Override
	public Long insertDogodki(MarinaProxy marinaProxy, NdogodekType kategorijaDogodka, Long idPlovila, Long idLastnika,
			LocalDateTime datumZacetka, LocalDateTime predvideniDatumKonca, Long idPrivezFrom, String objekt,
			String nPriveza, String lastPort, String nextPort) {
		return insertDogodki(marinaProxy, kategorijaDogodka, idPlovila, idLastnika, datumZacetka, null,
				predvideniDatumKonca, null, idPrivezFrom, nPriveza, objekt, null, null, null, null, lastPort, nextPort);
	}

	/**
	 * Positional builder with 17 parameters. idPrivez is never passed in; it is always resolved
	 * from objekt plus nPriveza. Every record it creates starts with active set to Y.
	 */
	private Long insertDogodki(MarinaProxy marinaProxy, NdogodekType kategorijaDogodka, Long idPlovila, Long idLastnika,
			LocalDateTime datumZacetka, LocalDateTime datumKonca, LocalDateTime predvideniDatumKonca, String nPogodbe,
			Long idPrivezFrom, String nPriveza, String objekt, String prenos, String storitev, Long idRfidData,
			String daily, String lastPort, String nextPort) {
		// If no berth matches, idPrivez stays null while the text values objekt and nPriveza are
		// still stored on the row.
		Nnprivez berth = nnprivezEJB.getNnprivezByObjektAndNpriveza(objekt, nPriveza);
		Dogodki dogodki = new Dogodki();
		dogodki.setIdPlovila(idPlovila);
		dogodki.setIdLastnika(idLastnika);
		dogodki.setDatumZacetka(datumZacetka);
		// kategorijaDogodka must not be null, because getCode() is called on it directly.
		dogodki.setKategorijaDogodka(kategorijaDogodka.getCode());
		dogodki.setDatumKonca(datumKonca);
		dogodki.setPredvideniDatumKonca(predvideniDatumKonca);
		dogodki.setNPogodbe(nPogodbe);
		dogodki.setIdPrivezFrom(idPrivezFrom);
		dogodki.setIdPrivez(Objects.nonNull(berth) ? berth.getIdPrivez() : null);
		dogodki.setNPriveza(nPriveza);
		dogodki.setObjekt(objekt);
		dogodki.setPrenos(prenos);
		dogodki.setStoritev(storitev);
		dogodki.setIdRfidData(idRfidData);
		dogodki.setDaily(daily);
		dogodki.setLastPort(lastPort);
		dogodki.setNextPort(nextPort);
		// deactivateDogodki flips this flag to N. Filters that request active rows then leave the
		// record out.
		dogodki.setActive(YesNoKey.YES.engVal());
		return insertDogodki(marinaProxy, dogodki);
	}

	/**
	 * Only the first entry of each list sets the header. berthsFrom[0] gives idPrivezFrom, and
	 * berthsTo[0] gives the objekt and nPriveza that the builder looks up again to get idPrivez.
	 * For example, berthsFrom=[A] and berthsTo=[B,C] give a header with idPrivezFrom=A,
	 * idPrivez=B, and detail rows built from B and C.
	 */
	@Override
	public Long insertDogodkiWithDetails(MarinaProxy marinaProxy, NdogodekType kategorijaDogodka, Long idPlovila,
			Long idLastnika, LocalDateTime datumZacetka, LocalDateTime predvideniDatumKonca,
			List<NnprivezPlovilaMovementData> berthsFrom, List<NnprivezPlovilaMovementData> berthsTo, String lastPort, String nextPort) {
		Nnprivez mainClearBerth = null, mainOccupyBerth = null;
		if (!Utils.isNullOrEmpty(berthsFrom)) {
			// If the id is not found, mainClearBerth stays null and idPrivezFrom is stored as
			// null.
			mainClearBerth = utilsEJB.findEntity(Nnprivez.class, berthsFrom.get(0).getIdPrivez());
		}
		if (!Utils.isNullOrEmpty(berthsTo)) {
			mainOccupyBerth = utilsEJB.findEntity(Nnprivez.class, berthsTo.get(0).getIdPrivez());
		}
		
		// A null idLastnika is stored as 0, not null.
		Long idDogodka = insertDogodki(marinaProxy, kategorijaDogodka, idPlovila, NumberUtils.zeroIfNull(idLastnika),
				datumZacetka, predvideniDatumKonca, mainClearBerth == null ? null : mainClearBerth.getIdPrivez(),
				mainOccupyBerth == null ? null : mainOccupyBerth.getObjekt(),
				mainOccupyBerth == null ? null : mainOccupyBerth.getNPriveza(), lastPort, nextPort);
		// Details are written after the header so that idDogodka already exists. Only berthsTo is
		// passed on; berthsFrom has no effect beyond its first entry.
		dogodkiDetailEJB.insertDogodkiDetailsFromBerths(marinaProxy, idDogodka, berthsTo);
		return idDogodka;
	}

	/**
	 * An unknown id is a silent no-op. Detail rows are deleted before the header, so no detail
	 * rows are left for the removed idDogodka.
	 */
	@Override
	public void deleteDogodki(MarinaProxy marinaProxy, Long id) {
		Dogodki dogodek = utilsEJB.findEntity(Dogodki.class, id);
		if (dogodek == null) {
			return;
		}
		dogodkiDetailEJB.deleteAllDogodkiDetailByIdDogodka(marinaProxy, id);
		utilsEJB.deleteEntity(marinaProxy, dogodek);
	}
	
	/**
	 * Soft delete that keeps the row and its details and only sets active to N. An unknown id
	 * returns without doing anything.
	 */
	@Override
	public void deactivateDogodki(MarinaProxy marinaProxy, Long id) {
		Dogodki dogodek = utilsEJB.findEntity(Dogodki.class, id);
		if(Objects.isNull(dogodek)) {
			return;
		}
		dogodek.setActive(YesNoKey.NO.engVal());
		utilsEJB.updateEntity(marinaProxy, dogodek);
	}

	/**
	 * Uses the same WHERE clause as the list query, without ORDER BY. The result can be null if
	 * getSingleResultOrNull finds nothing.
	 */
	@Override
	public Long getDogodkiFilterResultsCount(MarinaProxy marinaProxy, VDogodki dogodkiFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(dogodkiFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, dogodkiFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Paging is turned off only when startIndex and count are both -1. For example, (20, 10)
	 * returns the 21st to 30th rows in sort order. A single negative value still reaches
	 * setFirstResult or setMaxResults, and JPA rejects negative values there.
	 */
	@Override
	public List<VDogodki> getDogodkiFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VDogodki dogodkiFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getDogodkiSortCriteria(marinaProxy, "D", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(dogodkiFilterData, false) + sortCriteria;
		TypedQuery<VDogodki> query = setParametersAndReturnQuery(VDogodki.class, dogodkiFilterData, queryStr);
		List<VDogodki> resultList = (startIndex == -1 && count == -1) ? query.getResultList()
				: query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		// Returns early on an empty page, so no boat or owner lookups run with empty id lists.
		if (resultList.isEmpty()) {
			return Collections.emptyList();
		}
		setCalculatedValuesToDogodkiResultList(marinaProxy, resultList, dogodkiFilterData);
		return resultList;
	}

	/**
	 * The clause D.id IS NOT NULL is always true, so every later condition can start with AND
	 * however many are added. The daily and active conditions use literals. Every other condition
	 * adds a named parameter that setParametersAndReturnQuery must bind under the same test.
	 */
	private String createQueryStringWithoutSortCondition(VDogodki dogodkiFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(D) FROM VDogodki D ");
		} else {
			queryBuilder.append("SELECT D FROM VDogodki D ");
		}
		queryBuilder.append("WHERE D.id IS NOT NULL ");
		if (dogodkiFilterData.getIdPlovila() != null) {
			queryBuilder.append("AND D.idPlovila = :idPlovila ");
		}
		if (dogodkiFilterData.getIdLastnika() != null) {
			queryBuilder.append("AND D.idLastnika = :idLastnika ");
		}
		if (!StringUtils.isBlank(dogodkiFilterData.getObjekt())) {
			queryBuilder.append("AND D.objekt = :objekt ");
		}
		if (!StringUtils.isBlank(dogodkiFilterData.getNPriveza())) {
			queryBuilder.append("AND D.NPriveza = :nPriveza ");
		}
		if (dogodkiFilterData.getDatumZacetkaOd() != null) {
			// TRUNC reduces the start to its day and the bound value is midnight of the given
			// date. That makes both the Od and Do bounds inclusive by whole day, so Od equal to Do
			// selects exactly that one day.
			queryBuilder.append("AND TRUNC(D.datumZacetka) >= :datumZacetkaOd ");
		}
		if (dogodkiFilterData.getDatumZacetkaDo() != null) {
			queryBuilder.append("AND TRUNC(D.datumZacetka) <= :datumZacetkaDo ");
		}
		if (Objects.nonNull(dogodkiFilterData.getDateCreateFromFilter())) {
			// The creation filters compare full timestamps without truncation. A To value at
			// midnight therefore excludes later times on that day.
			queryBuilder.append("AND D.datumKreiranja >= :dateCreateFromFilter ");
		}
		if (Objects.nonNull(dogodkiFilterData.getDateCreateToFilter())) {
			queryBuilder.append("AND D.datumKreiranja <= :dateCreateToFilter ");
		}
		if (!StringUtils.isBlank(dogodkiFilterData.getKategorijaDogodka())) {
			queryBuilder.append("AND D.kategorijaDogodka = :kategorijaDogodka ");
		}
		// Any non-null daily value adds a condition. If getBoolFromEngStr reads it as true, only Y
		// matches; otherwise rows with NULL or N match.
		if (dogodkiFilterData.getDaily() != null) {
			if (StringUtils.getBoolFromEngStr(dogodkiFilterData.getDaily())) {
				queryBuilder.append("AND D.daily = 'Y' ");
			} else {
				queryBuilder.append("AND (D.daily IS NULL OR D.daily = 'N') ");
			}
		}
		if (!Utils.isNullOrEmpty(dogodkiFilterData.getKategorijaDogodkaList())) {
			queryBuilder.append("AND D.kategorijaDogodka IN :kategorijaDogodkaList ");
		}
		if (dogodkiFilterData.getDatumZacetka() != null) {
			queryBuilder.append("AND TRUNC(D.datumZacetka) = :datumZacetka ");
		}
		if (dogodkiFilterData.getIdPrivez() != null) {
			// The same :idPrivez parameter appears twice, so a row matches when the berth is
			// either its idPrivez or its idPrivezFrom.
			if (Utils.getPrimitiveFromBoolean(dogodkiFilterData.getOrFilterOnSrcAndDstBerth())) {
				queryBuilder.append("AND (D.idPrivez = :idPrivez OR D.idPrivezFrom = :idPrivez) ");
			} else {
				queryBuilder.append("AND D.idPrivez = :idPrivez ");
			}
		}
		if (dogodkiFilterData.getNnlocationId() != null) {
			// locationCanBeEmpty is tested first. When both flags are set, only the null-or-equal
			// condition is used and the From-location alternative is ignored.
			if (Utils.getPrimitiveFromBoolean(dogodkiFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (D.nnlocationId IS NULL OR D.nnlocationId = :nnlocationId) ");
			} else if (Utils.getPrimitiveFromBoolean(dogodkiFilterData.getOrFilterOnSrcAndDstLocation())) {
				queryBuilder.append("AND (D.nnlocationId = :nnlocationId OR D.nnlocationIdFrom = :nnlocationId) ");
			} else {
				queryBuilder.append("AND D.nnlocationId = :nnlocationId ");
			}
		}
		// The active filter is added only when the flag reads as true. A null or false value
		// returns active and inactive rows together.
		if (StringUtils.getBoolFromEngStr(dogodkiFilterData.getActive())) {
			queryBuilder.append("AND D.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Each test here must match its twin in createQueryStringWithoutSortCondition. JPA's
	 * setParameter throws IllegalArgumentException for a name the query does not contain, and a
	 * placeholder left unbound makes the query fail when it runs.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, VDogodki dogodkiFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(dogodkiFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", dogodkiFilterData.getNnlocationId());
		}
		if (dogodkiFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", dogodkiFilterData.getIdPlovila());
		}
		if (dogodkiFilterData.getIdLastnika() != null) {
			query.setParameter("idLastnika", dogodkiFilterData.getIdLastnika());
		}
		if (!StringUtils.isBlank(dogodkiFilterData.getObjekt())) {
			query.setParameter("objekt", dogodkiFilterData.getObjekt());
		}
		if (!StringUtils.isBlank(dogodkiFilterData.getNPriveza())) {
			query.setParameter("nPriveza", dogodkiFilterData.getNPriveza());
		}
		if (dogodkiFilterData.getDatumZacetkaOd() != null) {
			// Converts the LocalDate to midnight so it compares with TRUNC(D.datumZacetka) as a
			// date-time.
			query.setParameter("datumZacetkaOd", dogodkiFilterData.getDatumZacetkaOd().atStartOfDay());
		}
		if (dogodkiFilterData.getDatumZacetkaDo() != null) {
			query.setParameter("datumZacetkaDo", dogodkiFilterData.getDatumZacetkaDo().atStartOfDay());
		}
		if (Objects.nonNull(dogodkiFilterData.getDateCreateFromFilter())) {
			query.setParameter("dateCreateFromFilter", dogodkiFilterData.getDateCreateFromFilter());
		}
		if (Objects.nonNull(dogodkiFilterData.getDateCreateToFilter())) {
			query.setParameter("dateCreateToFilter", dogodkiFilterData.getDateCreateToFilter());
		}
		if (!StringUtils.isBlank(dogodkiFilterData.getKategorijaDogodka())) {
			query.setParameter("kategorijaDogodka", dogodkiFilterData.getKategorijaDogodka());
		}
		if (!Utils.isNullOrEmpty(dogodkiFilterData.getKategorijaDogodkaList())) {
			query.setParameter("kategorijaDogodkaList", dogodkiFilterData.getKategorijaDogodkaList());
		}
		if (dogodkiFilterData.getDatumZacetka() != null) {
			query.setParameter("datumZacetka", dogodkiFilterData.getDatumZacetka());
		}
		if (dogodkiFilterData.getIdPrivez() != null) {
			query.setParameter("idPrivez", dogodkiFilterData.getIdPrivez());
		}
		if (dogodkiFilterData.getNnlocationId() != null) {
			query.setParameter("nnlocationId", dogodkiFilterData.getNnlocationId());
		}
		return query;
	}

	/**
	 * With no sort state given, the default sorts on datumKreiranja with flag false. In both cases
	 * id is passed to QueryUtils.createSortCriteria together with the chosen properties.
	 */
	private String getDogodkiSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datumKreiranja", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	/**
	 * Runs only when calculateCustomName is set. The build instruction, the boats and the owners
	 * are each loaded once for the whole page instead of once per row. A row whose id is null, or
	 * whose id has no match in a map, passes null for that side to
	 * generateCustomNameFromBuildInstruction.
	 */
	private void setCalculatedValuesToDogodkiResultList(MarinaProxy marinaProxy, List<VDogodki> dogodkiResultList,
			VDogodki dogodkiFilterData) {
		if (Utils.getPrimitiveFromBoolean(dogodkiFilterData.getCalculateCustomName())) {
			String customNameBuildInstruction = settingsEJB.getSvgBoatNameBuildInstruction(false);
			Map<Long, VPlovila> boatResultMap = getBoatResultMapFromDogodkiResultList(dogodkiResultList);
			Map<Long, VKupci> ownerResultMap = getOwnerResultMapFromDogodkiResultList(dogodkiResultList);
			for (VDogodki dogodki : dogodkiResultList) {
				VPlovila boat = Objects.nonNull(dogodki.getIdPlovila()) ? boatResultMap.get(dogodki.getIdPlovila())
						: null;
				VKupci owner = Objects.nonNull(dogodki.getIdLastnika()) ? ownerResultMap.get(dogodki.getIdLastnika())
						: null;
				String customName = utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy,
						customNameBuildInstruction, boat, owner);
				dogodki.setCustomName(customName);
			}
			return;
		}
	}

	/**
	 * Collects distinct non-null idPlovila values for one batch lookup, then indexes the results
	 * by VPlovila.getId for the per-row lookup.
	 */
	private Map<Long, VPlovila> getBoatResultMapFromDogodkiResultList(List<VDogodki> dogodkiResultList) {
		List<Long> idPlovilaList = dogodkiResultList.stream().filter(d -> Objects.nonNull(d.getIdPlovila()))
				.map(d -> d.getIdPlovila()).distinct().collect(Collectors.toList());
		List<VPlovila> plovilaList = plovilaEJB.getAllViewVesselsByIdList(idPlovilaList);
		Map<Long, VPlovila> boatResultMap = new HashMap<>();
		for (VPlovila plovila : plovilaList) {
			boatResultMap.put(plovila.getId(), plovila);
		}
		return boatResultMap;
	}

	private Map<Long, VKupci> getOwnerResultMapFromDogodkiResultList(List<VDogodki> dogodkiResultList) {
		List<Long> idLastnikaList = dogodkiResultList.stream().filter(d -> Objects.nonNull(d.getIdLastnika()))
				.map(d -> d.getIdLastnika()).distinct().collect(Collectors.toList());
		List<VKupci> kupciList = kupciEJB.getAllVKupciByIdList(idLastnikaList);
		Map<Long, VKupci> ownerResultMap = new HashMap<>();
		for (VKupci kupci : kupciList) {
			// The map is keyed by getId_2, and rows look it up by idLastnika. An owner is found
			// only when these two values are equal.
			ownerResultMap.put(kupci.getId_2(), kupci);
		}
		return ownerResultMap;
	}

	@Override
	public List<VDogodki> getAllExitReturnDailyEvents(MarinaProxy marinaProxy) {
		// With both ids null, this covers today's active daily exit and return events for every
		// record, unpaged and in the default sort.
		VDogodki dogodkiFilterData = getDogodkiFilterDataForDailyEvents(null, null);
		return getDogodkiFilterResultList(marinaProxy, -1, -1, dogodkiFilterData, null);
	}

	/**
	 * Both date bounds are set to the database's current date, so only events starting today
	 * match. daily is set to Y, categories are limited to DAILY_EXIT and DAILY_RETURN, and only
	 * active rows are returned. A null idPlovila or idLastnika leaves that filter off.
	 */
	private VDogodki getDogodkiFilterDataForDailyEvents(Long idPlovila, Long idLastnika) {
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		VDogodki dogodkiFilterData = new VDogodki();
		dogodkiFilterData.setIdPlovila(idPlovila);
		dogodkiFilterData.setIdLastnika(idLastnika);
		dogodkiFilterData.setDatumZacetkaOd(currentDate);
		dogodkiFilterData.setDatumZacetkaDo(currentDate);
		dogodkiFilterData.setDaily(YesNoKey.YES.engVal());
		dogodkiFilterData.setKategorijaDogodkaList(
				Arrays.asList(NdogodekType.DAILY_EXIT.getCode(), NdogodekType.DAILY_RETURN.getCode()));
		dogodkiFilterData.setActive(YesNoKey.YES.engVal());
		return dogodkiFilterData;
	}

	@Override
	public List<VDogodki> getAllExitReturnDailyEventsForBoat(MarinaProxy marinaProxy, Long idPlovila) {
		VDogodki dogodkiFilterData = getDogodkiFilterDataForDailyEvents(idPlovila, null);
		return getDogodkiFilterResultList(marinaProxy, -1, -1, dogodkiFilterData, null);
	}

	@Override
	public List<VDogodki> getAllExitReturnDailyEventsForOwner(MarinaProxy marinaProxy, Long idLastnika) {
		VDogodki dogodkiFilterData = getDogodkiFilterDataForDailyEvents(null, idLastnika);
		return getDogodkiFilterResultList(marinaProxy, -1, -1, dogodkiFilterData, null);
	}

	@Override
	public Long countExitReturnDailyEvents(Long idPlovila, LocalDate date) {
		// The date is passed as midnight, and a missing result becomes 0. A null date fails when
		// atStartOfDay is called.
		TypedQuery<Long> query = em.createNamedQuery("Dogodki.countAllDailyExitReturnByIdPlovilaAndDate", Long.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("date", date.atStartOfDay());
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Active owner-change events of the boat that start within the days from startDate to endDate.
	 */
	@Override
	public Long countChangeOwnerEvents(LocalDate startDate, LocalDate endDate, Long idPlovila) {
		// Uses a half-open range, from start midnight up to the midnight after endDate. Passing
		// the same day for startDate and endDate counts every start time on that whole day.
		TypedQuery<Long> query = em.createQuery("SELECT COUNT(D) FROM Dogodki D WHERE D.idPlovila = :idPlovila AND D.kategorijaDogodka = :kategorija "
				+ "AND D.datumZacetka >= :dateFrom AND D.datumZacetka < :dateTo AND D.active = 'Y'", Long.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("kategorija", NdogodekType.OWNER_CHANGE.getCode());
		query.setParameter("dateFrom", startDate.atStartOfDay());
		query.setParameter("dateTo", endDate.plusDays(1).atStartOfDay());
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Deactivates each of today's daily events for this record one at a time. Each call finds the
	 * entity again by id before setting active to N.
	 */
	@Override
	public void deactivateAllExitReturnDailyEvents(MarinaProxy marinaProxy, Long idPlovila) {
		List<VDogodki> dailyExitReturnEvents = getAllExitReturnDailyEventsForBoat(marinaProxy, idPlovila);
		for (VDogodki dailyExitReturnEvent : dailyExitReturnEvents) {
			deactivateDogodki(marinaProxy, dailyExitReturnEvent.getId());
		}
	}

	/**
	 * Writes an exit and a return event as a pair, or nothing when the Plovila id is unknown. Both
	 * events copy the owner from Plovila and the objekt and nPriveza of the main temporary berth
	 * (null if none exists). Both are marked daily, and each one's predicted end equals its own
	 * start.
	 */
	@Override
	public void insertDailyExitReturnEvent(MarinaProxy marinaProxy, Long idPlovila) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (plovila == null) {
			return;
		}
		Nnprivez temporaryBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(idPlovila);
		String nPriveza = Objects.nonNull(temporaryBerth) ? temporaryBerth.getNPriveza() : null;
		String objekt = Objects.nonNull(temporaryBerth) ? temporaryBerth.getObjekt() : null;
		LocalDateTime exitDate = utilsEJB.getCurrentDBLocalDateTime();
		// The return time is the exit time plus the setting in minutes. For example, a setting of
		// 240 with an exit at 09:00 gives a return at 13:00 on the same day.
		LocalDateTime returnDate = exitDate.plusMinutes(settingsEJB
				.getMarinaMarinaIntegerSetting(SNastavitveNaziv.TIME_BETWEEN_DAILY_EXIT_RETURN).intValue());
		insertDogodki(marinaProxy, NdogodekType.DAILY_EXIT, idPlovila, plovila.getIdLastnika(), exitDate, null,
				exitDate, null, null, nPriveza, objekt, null, null, null, YesNoKey.YES.engVal(), null, null);
		insertDogodki(marinaProxy, NdogodekType.DAILY_RETURN, idPlovila, plovila.getIdLastnika(), returnDate, null,
				returnDate, null, null, nPriveza, objekt, null, null, null, YesNoKey.YES.engVal(), null, null);
	}

	/**
	 * Unlike Dogodki inserts, no user or date stamps are set here before saving.
	 */
	@Override
	public Long insertEventSituation(MarinaProxy marinaProxy, EventSituation eventSituation) {
		utilsEJB.insertEntity(marinaProxy, eventSituation);
		return eventSituation.getId();
	}

	@Override
	public void updateEventSituation(MarinaProxy marinaProxy, EventSituation eventSituation) {
		utilsEJB.updateEntity(marinaProxy, eventSituation);
	}

	/**
	 * Uses the same conditions as the list query. The result can be null if getSingleResultOrNull
	 * finds nothing.
	 */
	@Override
	public Long getEventSituationFilterResultsCount(MarinaProxy marinaProxy, VEventSituation eventSituationFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForEventSituation(eventSituationFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForEventSituation(marinaProxy, Long.class,
				eventSituationFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Works in two steps. First it pages over ids only, then it loads the full rows for those ids.
	 * The sort is applied again in the second query because an IN list does not keep the order of
	 * the ids. Both queries use the alias S, which matches the prefix passed to the sort builder.
	 */
	@Override
	public List<VEventSituation> getEventSituationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VEventSituation eventSituationFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getEventSituationSortCriteria(marinaProxy, "S", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForEventSituation(eventSituationFilterData, false)
				+ sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForEventSituation(marinaProxy, Long.class,
				eventSituationFilterData, queryIdStr);
		List<Long> idList = (startIndex == -1 && count == -1) ? queryId.getResultList()
				: queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		String queryObjectStr = "SELECT S FROM VEventSituation S " + "WHERE S.id IN :idList " + sortCriteria;
		TypedQuery<VEventSituation> queryObject = em.createQuery(queryObjectStr, VEventSituation.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * Returns ids rather than rows in list mode, so that getEventSituationFilterResultList can
	 * page before loading full rows.
	 */
	private String createQueryStringWithoutSortConditionForEventSituation(VEventSituation eventSituationFilterData,
			boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(S) FROM VEventSituation S ");
		} else {
			queryBuilder.append("SELECT S.id FROM VEventSituation S ");
		}
		queryBuilder.append("WHERE S.id IS NOT NULL ");
		if (!StringUtils.isBlank(eventSituationFilterData.getEvent())) {
			queryBuilder.append("AND S.event = :event ");
		}
		// The act filter is added when StringUtils.getBoolFromStr(getAct(), true) returns true.
		// Otherwise inactive rows are included.
		if (StringUtils.getBoolFromStr(eventSituationFilterData.getAct(), true)) {
			queryBuilder.append("AND S.act = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForEventSituation(MarinaProxy marinaProxy,
			Class<T> targetClass, VEventSituation eventSituationFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Binds event under the same blank test that added :event to the query.
		if (!StringUtils.isBlank(eventSituationFilterData.getEvent())) {
			query.setParameter("event", eventSituationFilterData.getEvent());
		}
		return query;
	}

	/**
	 * With no sort state given, the default sorts on event with flag true.
	 */
	private String getEventSituationSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("event", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	/**
	 * Validates first. A null id means insert; any other id means update.
	 */
	@Override
	public void checkAndInsertOrUpdateEventSituation(MarinaProxy marinaProxy, EventSituation eventSituation)
			throws CheckException {
		checkEventSituation(marinaProxy, eventSituation);
		if (eventSituation.getId() == null) {
			insertEventSituation(marinaProxy, eventSituation);
		} else {
			updateEventSituation(marinaProxy, eventSituation);
		}
	}

	/**
	 * Checks run in this order: blank event, then null situation, then a duplicate of the same
	 * pair on another row. The first failure throws a CheckException with a translated message,
	 * and nothing is written.
	 */
	public void checkEventSituation(MarinaProxy marinaProxy, EventSituation eventSituation) throws CheckException {
		if (StringUtils.isBlank(eventSituation.getEvent())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("EVENT_NS")));
		}
		if (Objects.isNull(eventSituation.getSituation())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("SITUATION_NS")));
		}
		List<EventSituation> existingEventSituations = getEventSituationsByEventAndSituationButExcludeId(
				eventSituation.getEvent(), eventSituation.getSituation(), eventSituation.getId());
		if (Utils.isNotNullOrEmpty(existingEventSituations)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_IS_ALREADY_INSERTED",
					marinaProxy.getTranslation("SITUATION_NS")));
		}
	}

	private List<EventSituation> getEventSituationsByEventAndSituationButExcludeId(String event, Long situation,
			Long excludeId) {
		TypedQuery<EventSituation> query = em.createNamedQuery("EventSituation.getAllByEventAndSituationExcludeId",
				EventSituation.class);
		query.setParameter("event", event);
		query.setParameter("situation", situation);
		// The null id of a new row is replaced with 0, so a non-null value is always bound for
		// excludeId.
		query.setParameter("excludeId", NumberUtils.zeroIfNull(excludeId));
		return query.getResultList();
	}

	@Override
	public List<EventSituation> getAllEventSituationsByEventType(NdogodekType eventType) {
		// Looks up EventSituation rows through a named query, keyed by the code of the event type.
		TypedQuery<EventSituation> query = em.createNamedQuery("EventSituation.getAllActiveByEvent", EventSituation.class);
		query.setParameter("event", eventType.getCode());
		return query.getResultList();
	}

	@Override
	public List<EventSituation> getEventSituationsByEventTypePreventingExecution(NdogodekType eventType) {
		// Same event-code lookup as above, using the named query for situations that prevent
		// execution.
		TypedQuery<EventSituation> query = em.createNamedQuery("EventSituation.getAllActiveByEventPreventingExecution",
				EventSituation.class);
		query.setParameter("event", eventType.getCode());
		return query.getResultList();
	}

	@Override
	public List<EventSituation> getEventSituationsByEventTypeForAlarmCreation(NdogodekType eventType) {
		// Same event-code lookup as above, using the named query for situations that create
		// alarms.
		TypedQuery<EventSituation> query = em.createNamedQuery("EventSituation.getAllActiveByEventForAlarmCreation",
				EventSituation.class);
		query.setParameter("event", eventType.getCode());
		return query.getResultList();
	}

}
