/*
 * Manages marina locations and their related rows through JPA: filtered, paged lists of locations,
 * location header/footer files and merchant accounts, validation before insert or update, and
 * lookups that map berths, companies and users to locations. Each filtered list is built by a pair
 * of private helpers, one appending JPQL conditions and one binding the matching parameters, and
 * both test the same filter fields so every named parameter in the string gets a value. Location
 * and file lists fetch a page of ids first and then load the entities by that id list with the
 * same sort. Saving runs a check method first, which throws to stop the write, and user-location
 * links are reconciled against a requested list.
 */
package si.galsavo.mm.ejb.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mm.entities.NnlocationSvgDoc;
import si.galsavo.mm.entities.NnlocationUser;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VPrivezLocation;
import si.galsavo.mm.enums.HeaderFooterType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * As a stateless session bean, each business method runs in a container-managed transaction by
 * default, so the persists and flushes made here commit when the method returns.
 */
@Stateless
@LocalBean
public class LocationEJB implements LocationEJBLocal {
	
	/**
	 * Used for every JPQL and named query built here and for the direct persist of location file
	 * rows.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private LocationSvgEJBLocal locationSvgEJB;
	@EJB
	private LocationSvgDocEJB locationSvgDocEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private UsersEJBLocal usersEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	
	@Override
	public Long insertLocation(MarinaProxy marinaProxy, Nnlocation location) {
		// Returns the id read back from the entity after insertEntity, so the caller gets whatever
		// key that call assigned.
		utilsEJB.insertEntity(marinaProxy, location);
		return location.getId_2();
	}

	@Override
	public void updateLocation(MarinaProxy marinaProxy, Nnlocation location) {
		utilsEJB.updateEntity(marinaProxy, location);
	}

	@Override
	public Long getLocationFilterResultsCount(MarinaProxy marinaProxy, Nnlocation locationFilterData) {
		// Uses the same condition builder with count=true, so the total matches the rows that the
		// list method pages through.
		String queryStr = createQueryStringWithoutSortCondition(locationFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, locationFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Nnlocation> getLocationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnlocation locationFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort string is appended to both the id query and the entity query, because the
		// IN lookup does not keep the order of idList.
		String sortCriteria = this.getLocationSortCriteria(marinaProxy, "L", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(locationFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, locationFilterData, queryIdStr);
		List<Long> idList;
		// -1 for both startIndex and count means no paging; any other pair is passed straight to
		// setFirstResult and setMaxResults.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returns early so the second query never runs with an empty IN list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		
		// Loads full entities for just the ids of this page; e.g. startIndex 20 and count 10 give
		// at most ten ids, and this query returns those rows re-sorted by sortCriteria.
		String queryObjectStr = new StringBuilder(" SELECT L FROM Nnlocation L WHERE L.id IN :idList ").append(sortCriteria).toString();
		TypedQuery<Nnlocation> queryObject = em.createQuery(queryObjectStr, Nnlocation.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * Builds the JPQL without ORDER BY; count selects COUNT(L), otherwise L.id for the two-step
	 * fetch. Each parameterised condition here has a twin in setParametersAndReturnQuery that
	 * binds its value under the same test, so adding one means adding both, or JPA rejects the
	 * query for an unbound or unknown parameter.
	 */
	private String createQueryStringWithoutSortCondition(Nnlocation locationFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(L) FROM Nnlocation L ");
		} else {
			queryBuilder.append("SELECT L.id FROM Nnlocation L ");
		}
		
		// Always-true condition so that every following filter can begin with AND.
		queryBuilder.append("WHERE L.id IS NOT NULL ");
		
		if(!StringUtils.isBlank(locationFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(L.opis) LIKE :opis ");
		}
		
		// The akt condition is added only when the akt string reads as true, and the raw akt value
		// is what gets bound.
		if(StringUtils.getBoolFromEngStr(locationFilterData.getAkt())) {
			queryBuilder.append("AND L.akt = :akt ");
		}
		
		if(StringUtils.isNotBlank(locationFilterData.getServiceCode())) {
			queryBuilder.append("AND L.id IN (SELECT VSL.nnlocationId FROM VServiceLocation VSL WHERE VSL.sifra = :serviceCode) ");	
		}
		
		if(Objects.nonNull(locationFilterData.getLocationIdExclude())) {
			queryBuilder.append("AND L.id <> :locationIdExclude ");	
		}
		
		// Restricts to locations linked to the current user through VNnlocation; nuser is bound to
		// marinaProxy.getUser() in the parameter method.
		if(Utils.getPrimitiveFromBoolean(locationFilterData.getFilterLocationsForUser())) {
			queryBuilder.append("AND L.id IN (SELECT VN.id FROM VNnlocation VN WHERE VN.nuser = :nuser) ");	
		}
		
		// This condition and the reservationProcess one use literals and bind nothing, so they
		// have no twin in the parameter method.
		if(Utils.getPrimitiveFromBoolean(locationFilterData.getContainsLiftWithOnlineBooking())) {
			queryBuilder.append("AND L.id IN (SELECT D.nnlocationId FROM Nndvigal D WHERE D.onlineBooking = 'Y') ");
		}
		
		if(StringUtils.getBoolFromEngStr(locationFilterData.getReservationProcess())) {
			queryBuilder.append("AND L.reservationProcess = 'Y' ");
		}

		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			Nnlocation locationFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(!StringUtils.isBlank(locationFilterData.getOpis())) {
			// Wraps the opis value, passed through trimAndSetToUpperCase with the user's locale,
			// in % on both sides so it matches anywhere within UPPER(L.opis).
			query.setParameter("opis", new StringBuilder("%")
				.append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), locationFilterData.getOpis()))
				.append("%").toString());
		}
		if(StringUtils.getBoolFromEngStr(locationFilterData.getAkt())) {
			query.setParameter("akt", locationFilterData.getAkt());
		}
		if(StringUtils.isNotBlank(locationFilterData.getServiceCode())){
			query.setParameter("serviceCode", locationFilterData.getServiceCode());
		}
		if(Objects.nonNull(locationFilterData.getLocationIdExclude())){
			query.setParameter("locationIdExclude", locationFilterData.getLocationIdExclude());
		}
		if(Utils.getPrimitiveFromBoolean(locationFilterData.getFilterLocationsForUser())){
			query.setParameter("nuser", marinaProxy.getUser());
		}

		return query;
	}


	/**
	 * When the caller gives no sort states, sorts by opis by default; the id property is handed to
	 * createSortCriteria alongside whichever map is used.
	 */
	private String getLocationSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	@Override
	public Long getLocationFilesFilterResultsCount(MarinaProxy marinaProxy, NnlocationFiles locationFilesFilterData) {
		// Counts with the same conditions the file list uses, so paging totals line up.
		String queryStr = createLocationFilesQueryStringWithoutSortCondition(locationFilesFilterData, true);
		TypedQuery<Long> query = setLocationFilesParametersAndReturnQuery(marinaProxy, Long.class, locationFilesFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NnlocationFiles> getLocationFilesFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnlocationFiles locationFilesFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Same two-step id-then-entity fetch as getLocationFilterResultList, here over
		// NnlocationFiles.
		String sortCriteria = this.getLocationFilesSortCriteria(marinaProxy, "L", propSortStates);
		String queryIdStr = createLocationFilesQueryStringWithoutSortCondition(locationFilesFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setLocationFilesParametersAndReturnQuery(marinaProxy, Long.class, locationFilesFilterData, queryIdStr);
		
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = new StringBuilder(" SELECT L FROM NnlocationFiles L WHERE L.id IN :idList ").append(sortCriteria).toString();
		TypedQuery<NnlocationFiles> queryObject = em.createQuery(queryObjectStr, NnlocationFiles.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * Only location id and type are filterable; with neither set the query covers every file row.
	 */
	private String createLocationFilesQueryStringWithoutSortCondition(NnlocationFiles locationFilesFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(L) FROM NnlocationFiles L ");
		} else {
			queryBuilder.append("SELECT L.id FROM NnlocationFiles L ");
		}
		
		queryBuilder.append("WHERE L.id IS NOT NULL ");
		
		if(Objects.nonNull(locationFilesFilterData.getNnlocationId())) {
			queryBuilder.append("AND L.nnlocationId = :locationId ");
		}
		
		if(Objects.nonNull(locationFilesFilterData.getType())) {
			queryBuilder.append("AND L.type = :type ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setLocationFilesParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			NnlocationFiles locationFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(locationFilterData.getNnlocationId())) {
			query.setParameter("locationId", locationFilterData.getNnlocationId());
		}
		if(Objects.nonNull(locationFilterData.getType())) {
			query.setParameter("type", locationFilterData.getType());
		}
		return query;
	}

	/**
	 * Ensures each HeaderFooterType except UNKNOWN has a row for the location of
	 * selectedLocationFiles, creating missing ones that hold only type and location id; only the
	 * location id of the argument is read.
	 */
	@Override
	public void checkAndCreateExistingLocationFilesTypes(NnlocationFiles selectedLocationFiles) {	
		for(HeaderFooterType type : HeaderFooterType.values()) {
			// Looks up the first existing row for this type and location; existing rows are left
			// untouched, so repeated calls create nothing new.
			NnlocationFiles locFile = QueryUtils.getFirstResultOrNull(em.createNamedQuery(
					"NnlocationFiles.getAllByLocationAndType", NnlocationFiles.class)
					.setParameter("type", type.getCode())
					.setParameter("locationId", selectedLocationFiles.getNnlocationId())
			);
			// UNKNOWN is still queried but never created.
			if(Objects.isNull(locFile) && type != HeaderFooterType.UNKNOWN) {
				locFile = new NnlocationFiles();
				locFile.setType(type.getCode());
				locFile.setNnlocationId(selectedLocationFiles.getNnlocationId());
				em.persist(locFile);
				// Flushes each new row at once so the insert reaches the database inside the loop
				// rather than at commit.
				em.flush();
			}
		}
	}
	
	@Override
	public void saveLocationFilesBlobByIdAndType(Long id, String type, Long nnLocationId, NnlocationFiles.LocationBlobType blobType, byte[] picture) {
		// The row is found by id; if none exists the call does nothing. blobType selects which one
		// of header, footer or signature receives picture, and a null blobType matches none of
		// them.
		NnlocationFiles locFile = utilsEJB.findEntity(NnlocationFiles.class, id);
		if(Objects.nonNull(locFile)) {
			
			if (blobType == NnlocationFiles.LocationBlobType.HEADER) {
				locFile.setHeader(picture);
			}
			if (blobType == NnlocationFiles.LocationBlobType.FOOTER) {
				locFile.setFooter(picture);
			}
			if (blobType == NnlocationFiles.LocationBlobType.SIGNATURE) {
				locFile.setSignature(picture);
			}
		}
	}

	/**
	 * When no sort states are given, file rows sort by type by default.
	 */
	private String getLocationFilesSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("type", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	
	/**
	 * Required fields are checked first and throw CheckException with a translated message; the
	 * two merchant uuid checks come after and are skipped once userDecisions marks their key as
	 * ignored. On a conflict the cancel decision is recorded and UserInputRequiredException
	 * carries the key, so the caller can tell which question to put to the user.
	 */
	@Override
	public void checkLocation(MarinaProxy marinaProxy, Nnlocation location, UserDecisions userDecisions) throws IrmException {
		if(StringUtils.isBlank(location.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(location.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// Conflicts when any location with an id other than this one already holds the same
		// merchant uuid.
		if(!userDecisions.isIgnoreDecision("MERCHANT_UUID_LOCATION_ALREADY_EXISTS")
				&& merchantUuidLocationExists(location.getMerchantUuid(), location.getId_2())) {
			userDecisions.makeCancelDecision("MERCHANT_UUID_LOCATION_ALREADY_EXISTS");
			throw new UserInputRequiredException("MERCHANT_UUID_LOCATION_ALREADY_EXISTS",
					marinaProxy.getTranslation("MERCHANT_UUID_LOCATION_ALREADY_EXISTS", location.getMerchantUuid()));
		}
		// Checks merchant accounts with this uuid, with 0L as the excluded id, so any account
		// whose id is not 0 counts as a conflict.
		if(!userDecisions.isIgnoreDecision("MERCHANT_UUID_ALREADY_EXISTS")
				&& merchantUuidExists(location.getMerchantUuid(), 0L)) {
			userDecisions.makeCancelDecision("MERCHANT_UUID_ALREADY_EXISTS");
			throw new UserInputRequiredException("MERCHANT_UUID_ALREADY_EXISTS",
					marinaProxy.getTranslation("MERCHANT_UUID_ALREADY_EXISTS", location.getMerchantUuid()));
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateLocation(MarinaProxy marinaProxy, Nnlocation location, UserDecisions userDecisions) throws IrmException {
		// Validation runs first so a thrown check exception stops the write.
		checkLocation(marinaProxy, location, userDecisions);
		
		if(location.getId_2() == null){
			insertLocation(marinaProxy, location);
		} else {
			updateLocation(marinaProxy, location);
		}
		// Runs after the write so that for a new location getId_2 already holds the id set by the
		// insert.
		locationSvgDocEJB.convertMainSvgDocOnObjectWriteAndInsertOrUpdateConversions(NnlocationSvgDoc.SvgType.MARINA_STATE, location.getId_2(), null);
	}

	@Override
	public Nnlocation getActiveLocationById(Long id) {
		TypedQuery<Nnlocation> query = em.createNamedQuery("Nnlocation.getAllActiveById", Nnlocation.class);
		query.setParameter("id", id);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	private Nnlocation getActiveLocationBySifra(String sifra) {
		TypedQuery<Nnlocation> query = em.createNamedQuery("Nnlocation.getAllActiveBySifra", Nnlocation.class);
		query.setParameter("sifra", sifra);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public VPrivezLocation getPrivezLocationForBerth(Long idPrivez) {
		// A null berth id returns null without querying.
		if(Objects.isNull(idPrivez)) {
			return null;
		}
		
		TypedQuery<VPrivezLocation> query = em.createNamedQuery("VPrivezLocation.getByIdPrivez", VPrivezLocation.class);
		query.setParameter("idPrivez", idPrivez);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public VPrivezLocation getPrivezLocationForBerth(String objekt, String nPriveza) {
		TypedQuery<VPrivezLocation> query = em.createNamedQuery("VPrivezLocation.getByObjektAndNPriveza", VPrivezLocation.class);
		// Null inputs become empty strings so the named query never gets a null parameter.
		query.setParameter("objekt", StringUtils.emptyIfNull(objekt));
		query.setParameter("nPriveza", StringUtils.emptyIfNull(nPriveza));
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public String getDefaultReservationBerthLocationForLocation(Long id) {
		Nnlocation nnlocation = utilsEJB.findEntity(Nnlocation.class, id);
		// Falls back to the global reservation setting when the location does not exist or its own
		// default is blank.
		if(Objects.nonNull(nnlocation) && StringUtils.isNotBlank(nnlocation.getDefaultBerthLocation())) {
			return nnlocation.getDefaultBerthLocation();
		}
		return settingsEJB.getDefaultBerthLocationForReservations(false);
	}
	
	@Override
	public Long getLocationIdBySifra(String sifra) {
		Nnlocation nnlocation = getActiveLocationBySifra(sifra);
		return Objects.nonNull(nnlocation) ? nnlocation.getId_2() : null;
	}

	@Override
	public Long getLocationIdForBerth(Long idPrivez) {
		VPrivezLocation privezLocation = getPrivezLocationForBerth(idPrivez);
		return privezLocation == null ? null : privezLocation.getNnlocationId();
	}
	
	@Override
	public Long getLocationIdForBerth(String objekt, String nPriveza) {
		VPrivezLocation privezLocation = getPrivezLocationForBerth(objekt, nPriveza);
		return privezLocation == null ? null : privezLocation.getNnlocationId();
	}

	@Override
	public Long getFirstLocationIdForCompany(Long nnfirmaId) {
		List<Nnlocation> locations = getActiveLocationsForCompany(nnfirmaId);
		// Takes the first row in the named query's order; null when the company has no active
		// locations.
		return locations.isEmpty() ? null : locations.get(0).getId_2();
	}
	
	@Override
	public List<Nnlocation> getActiveLocationsForCompany(Long nnfirmaId) {
		TypedQuery<Nnlocation> query = em.createNamedQuery("Nnlocation.getAllActiveByNnfirmaId", Nnlocation.class);
		// A null company id is queried as 0.
		query.setParameter("nnfirmaId", NumberUtils.zeroIfNull(nnfirmaId));
		return query.getResultList();
	}

	@Override
	public List<Nnlocation> getActiveLocationsForUser(Nuser user) {
		// Returns an empty mutable list, without querying, when there is no user or the marina
		// locations module is off.
		if(Objects.isNull(user) || !settingsEJB.isMarinaLocationsModule(false)) {
			return new ArrayList<>();
		}
		TypedQuery<Nnlocation> query = em.createNamedQuery("VNnlocation.getLocationsByNuser", Nnlocation.class);
		query.setParameter("nuser", StringUtils.emptyIfNull(user.getNuser()));
		return query.getResultList();
	}
	
	@Override
	public List<Nnlocation> getActiveLocationsWithAssignedNumber() {
		TypedQuery<Nnlocation> query = em.createNamedQuery("Nnlocation.getAllActiveWithNonNullStevilka", Nnlocation.class);
		return query.getResultList();
	}

	@Override
	public List<Nnlocation> getActiveLocationsForIdGroup(Long idGroup) {
		TypedQuery<Nnlocation> query = em.createNamedQuery("Nnlocation.getAllActiveByIdGroup", Nnlocation.class)
				.setParameter("idGroup", idGroup);
		return query.getResultList();
	}
	
	@Override
	public boolean doesUserHaveAccessToLocation(String nuser, Long locationId) {
		TypedQuery<Long> query = em.createNamedQuery("VNnlocation.countByNuserAndId", Long.class);
		query.setParameter("nuser", StringUtils.emptyIfNull(nuser));
		query.setParameter("id", locationId);
		// Access is granted when at least one VNnlocation row links this user to this location.
		if(QueryUtils.countResults(query) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void insertOrUpdateLocationsForUser(MarinaProxy marinaProxy, Nuser user, List<Nnlocation> locations) {
		// Makes the user's stored links match locations: e.g. stored links to 1 and 2 with
		// locations 2 and 3 delete the link to 1, insert one for 3 and keep 2. userLocations is
		// read once before both loops, so a location listed twice without an existing link is
		// inserted once per listing.
		List<NnlocationUser> userLocations = getLocationsForUser(user.getNuser());
		for(NnlocationUser locationUser : userLocations) {
			// Matches by location id through NumberUtils.isEqualTo rather than by entity identity.
			if(!locations.stream().anyMatch(l -> NumberUtils.isEqualTo(l.getId_2(), locationUser.getNnlocationId()))){
				deleteNnlocationUser(marinaProxy, locationUser);
			}
		}
		for(Nnlocation location : locations) {
			if(!userLocations.stream().anyMatch(ul -> NumberUtils.isEqualTo(ul.getNnlocationId(), location.getId_2()))) {
				insertNnlocationUser(marinaProxy, new NnlocationUser(location.getId_2(), user.getNuser()));
			}
		}
	}
	
	private List<NnlocationUser> getLocationsForUser(String nuser) {
		TypedQuery<NnlocationUser> query = em.createNamedQuery("NnlocationUser.getAllByUser", NnlocationUser.class);
		query.setParameter("nuser", nuser);
		return query.getResultList();
	}
	
	private void insertNnlocationUser(MarinaProxy marinaProxy, NnlocationUser nnlocationUser) {
		utilsEJB.insertEntity(marinaProxy, nnlocationUser);
	}
	
	private void deleteNnlocationUser(MarinaProxy marinaProxy, NnlocationUser nnlocationUser) {
		utilsEJB.deleteEntity(marinaProxy, nnlocationUser);
	}

	@Override
	public Long getBerthSumLimitsForOccupancyStatisticsByObjectAndLocation(String objekt, Long nnlocationId) {
		// Without a location the sum is taken over the whole object through the berth bean.
		if(nnlocationId == null) {
			return nnprivezEJB.getBerthSumLimitsForOccupancyStatisticsByObject(objekt);
		}
		TypedQuery<Long> query = em.createNamedQuery("VPrivezLocation.getSumBerthLimitsForOccupancyStatisticsByObjectAndLocation", Long.class);
		query.setParameter("objekt", objekt);
		query.setParameter("nnlocationId", nnlocationId);
		// A missing sum comes back as 0 rather than null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public Long getLocationMwAccountsFilterResultsCount(MarinaProxy marinaProxy, NnlocationMerchant filterData) {
		String queryStr = createLocationMwAccountsQueryStringWithoutSortCondition(filterData, true);
		TypedQuery<Long> query = setLocationMwAccountsParametersAndReturnQuery(marinaProxy, Long.class, filterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NnlocationMerchant> getLocationMwAccountsFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnlocationMerchant filterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Unlike the location and file lists, this selects entities directly and leaves paging to
		// QueryUtils.getResultList.
		String sortCriteria = this.getLocationMwAccountsSortCriteria(marinaProxy, "L", propSortStates);
		String queryStr = createLocationMwAccountsQueryStringWithoutSortCondition(filterData, false) + sortCriteria;
		TypedQuery<NnlocationMerchant> query = setLocationMwAccountsParametersAndReturnQuery(marinaProxy, NnlocationMerchant.class,
				filterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	private String getLocationMwAccountsSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When no sort states are given, merchant accounts sort by merchantUuid, with
		// idNnlocationMerchant handed to createSortCriteria.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("merchantUuid", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idNnlocationMerchant", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idNnlocationMerchant", propertiesSortStates);
	}
	
	/**
	 * Builds the merchant account query; as with the other builders, each parameterised condition
	 * must match a binding in setLocationMwAccountsParametersAndReturnQuery.
	 */
	private String createLocationMwAccountsQueryStringWithoutSortCondition(NnlocationMerchant filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(L) FROM NnlocationMerchant L ");
		} else {
			queryBuilder.append("SELECT L FROM NnlocationMerchant L ");
		}		
		queryBuilder.append("WHERE L.id IS NOT NULL ");

		if(Objects.nonNull(filterData.getNnlocationId())) {
			queryBuilder.append("AND L.nnlocationId = :locationId ");
		}
		
		// Tested with nonNull rather than isBlank, so an empty uuid string still adds this LIKE
		// condition.
		if(Objects.nonNull(filterData.getMerchantUuid())) {
			queryBuilder.append("AND UPPER(L.merchantUuid) LIKE :merchantUuid ");
		}
		
		if(StringUtils.getBoolFromEngStr(filterData.getActive())) {
			queryBuilder.append("AND L.active = :active ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setLocationMwAccountsParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, 
			NnlocationMerchant filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(filterData.getNnlocationId())) {
			query.setParameter("locationId", filterData.getNnlocationId());
		}
		if(Objects.nonNull(filterData.getMerchantUuid())) {
			query.setParameter("merchantUuid", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), filterData.getMerchantUuid()) + "%");
		}
		if(StringUtils.getBoolFromEngStr(filterData.getActive())) {
			// Binds the YES constant rather than the filter's own value, so this filter only ever
			// narrows to active accounts.
			query.setParameter("active", YesNoKey.YES.engVal());
		}
		return query;
	}

	@Override
	public void checkAndInsertOrUpdateLocationMerchant(MarinaProxy marinaProxy, NnlocationMerchant locationMerchant, UserDecisions userDecisions) throws IrmException {
		// Checks run before the write; a null idNnlocationMerchant means a new account is
		// inserted, otherwise the existing one is updated.
		checkLocationMerchant(marinaProxy, locationMerchant, userDecisions);
		if(locationMerchant.getIdNnlocationMerchant() == null) {
			utilsEJB.insertEntity(marinaProxy, locationMerchant);
		} else {
			utilsEJB.updateEntity(marinaProxy, locationMerchant);
		}
	}
	
	private void checkLocationMerchant(MarinaProxy marinaProxy, NnlocationMerchant locationMerchant, UserDecisions userDecisions) throws IrmException {
		// A location id of 0 is rejected the same way as a missing one.
		if(locationMerchant.getNnlocationId() == null || locationMerchant.getNnlocationId().compareTo(0L) == 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("LOCATION_NS")));
		}
		
		if(StringUtils.isBlank(locationMerchant.getMerchantUuid())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MERCHANT_UUID")));
		}
		
		if(StringUtils.isBlank(locationMerchant.getApiKey())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MERCHANT_WARRIOR_API_KEY")));
		}
		
		if(StringUtils.isBlank(locationMerchant.getApiPassphrase())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MERCHANT_WARRIOR_API_PASSPHRASE")));
		}
		
		if(!userDecisions.isIgnoreDecision("MERCHANT_UUID_LOCATION_ALREADY_EXISTS")
				&& merchantUuidLocationExists(locationMerchant.getMerchantUuid(), 0L)) {
			userDecisions.makeCancelDecision("MERCHANT_UUID_LOCATION_ALREADY_EXISTS");
			throw new UserInputRequiredException("MERCHANT_UUID_LOCATION_ALREADY_EXISTS",
					marinaProxy.getTranslation("MERCHANT_UUID_LOCATION_ALREADY_EXISTS", locationMerchant.getMerchantUuid()));
		}
		
		if(!userDecisions.isIgnoreDecision("MERCHANT_UUID_ALREADY_EXISTS")
				&& merchantUuidExists(locationMerchant.getMerchantUuid(), locationMerchant.getIdNnlocationMerchant())) {
			userDecisions.makeCancelDecision("MERCHANT_UUID_ALREADY_EXISTS");
			throw new UserInputRequiredException("MERCHANT_UUID_ALREADY_EXISTS",
					marinaProxy.getTranslation("MERCHANT_UUID_ALREADY_EXISTS", locationMerchant.getMerchantUuid()));
		}
	}
	
	/**
	 * Returns true on the first account whose id differs from isNnlocationMerchant; e.g. accounts
	 * 4 and 9 holding the uuid with 4 passed give true because of 9, while only account 4 gives
	 * false.
	 */
	private boolean merchantUuidExists(String merchantUuid, Long isNnlocationMerchant) {
		List<NnlocationMerchant> list = em.createNamedQuery("NnlocationMerchant.getByMerchantUuid", NnlocationMerchant.class)
				.setParameter("merchantUuid", merchantUuid)
				.getResultList();
		for (NnlocationMerchant merchant : list) {
			   if(!merchant.getIdNnlocationMerchant().equals(isNnlocationMerchant))
				return true;
		}
		return false;
	}
	
	/**
	 * Same test over locations: true as soon as a location with this uuid has an id other than
	 * nnLocationId, false when the only matches are that location itself or there are none.
	 */
	private boolean merchantUuidLocationExists(String merchantUuid, Long nnLocationId) {
		List<Nnlocation> list = em.createNamedQuery("Nnlocation.getAllForMerchantUuid", Nnlocation.class).setParameter("merchantUuid", merchantUuid).getResultList();
		for (Nnlocation location : list) {
			   if(!location.getId_2().equals(nnLocationId))
				return true;
		}
		return false;
	}
}
