/*
 * Stores and searches access groups and card access records through JPA, and mirrors each saved
 * access record into a CSV file for an Integriti access-control system. Each search has a count
 * method and a paged list method, which share one builder for the query text and one method that
 * binds its parameters, so the two must always add the same conditions. Saving an access record
 * runs in order: validate, fill defaults, insert or update with audit stamps, then rewrite the
 * matching line of the CSV file. Access end dates can be recalculated from the earliest of an
 * owner's insurance expiry and the access group's validity period.
 */
package si.galsavo.mm.ejb.sifranti;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AccessData;
import si.galsavo.mm.entities.AccessGroup;
import si.galsavo.mm.entities.Insurance;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.enums.AccessControlSystemType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class AccessDataEJB implements AccessDataEJBLocal {

	/**
	 * Container-managed persistence context; every query below is built on it, and entities loaded
	 * through it stay managed, so changes made to them are written at flush.
	 */
	@PersistenceContext
	private EntityManager em;	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private InsuranceEJBLocal insuranceEJB;
	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB; 
	
	/**
	 * Static, so it is shared by every pooled bean instance in this class loader; it serialises
	 * the read-modify-write of the CSV file so that two concurrent saves cannot overwrite each
	 * other's line.
	 */
	private static final Object INTEGRITI_FILE_LOCK = new Object();
	
	@Override
	public void insertAccessGroup(MarinaProxy marinaProxy, AccessGroup accessGroup) {
		// Defaults must be filled before the insert, so the stored row always has a location and
		// an active flag.
		setDefaultAccessGroupValues(marinaProxy, accessGroup);
		utilsEJB.insertEntity(marinaProxy, accessGroup);
	}
	
	@Override
	public void setDefaultAccessGroupValues(MarinaProxy marinaProxy, AccessGroup accessGroup) {
		// An explicitly chosen location is kept; only a missing one falls back to the caller's
		// location from the proxy.
		if (Objects.isNull(accessGroup.getNnlocationId())) {
    		accessGroup.setNnlocationId(marinaProxy.getLocationId());
    	}
		if (StringUtils.isBlank(accessGroup.getActive())) {
			accessGroup.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateAccessGroup(MarinaProxy marinaProxy, AccessGroup accessGroup) {
		utilsEJB.updateEntity(marinaProxy, accessGroup);
	}
	
	@Override
	public void checkAndInsertOrUpdateAccessGroup(MarinaProxy marinaProxy, AccessGroup accessGroup) throws CheckException {
		// Validation runs first, so a CheckException leaves the entity unsaved; isNewEntry then
		// picks between insert and update.
		checkAccessGroup(marinaProxy, accessGroup);
		if (accessGroup.isNewEntry()) {
			insertAccessGroup(marinaProxy, accessGroup);
		} else {
			updateAccessGroup(marinaProxy, accessGroup);
		}
	}
	
	private void checkAccessGroup(MarinaProxy marinaProxy, AccessGroup accessGroup) throws CheckException {
		// Code and description are both required; the first missing one stops the check, and its
		// translated message names that field.
		if (StringUtils.isBlank(accessGroup.getCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(accessGroup.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));		
		}
	}
	
	@Override
	public Long getAccessGroupResultsCount(MarinaProxy marinaProxy, AccessGroup accessGroupFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForAccessGroup(accessGroupFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAccessGroup(marinaProxy, Long.class, accessGroupFilterData, queryStr);
		// Returns null rather than throwing when the query yields no single result.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<AccessGroup> getAccessGroupFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, AccessGroup accessGroupFilterData, 
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getAccessGroupSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForAccessGroup(accessGroupFilterData, false) + sortCriteria;
		TypedQuery<AccessGroup> query = setParametersAndReturnQueryForAccessGroup(marinaProxy, AccessGroup.class, 
				accessGroupFilterData, queryIdStr);
		// Passing -1 for both start index and count turns paging off and returns every matching
		// row; any other pair is used as the offset and page size.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForAccessGroup(AccessGroup accessGroupFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if (count) {
			queryBuilder.append("SELECT COUNT(A) FROM AccessGroup A ");
		} else {
			queryBuilder.append("SELECT A FROM AccessGroup A ");
		}
		// This always-true condition lets every optional filter below start with AND, whichever
		// filters are present.
		queryBuilder.append("WHERE A.idAccessGroup IS NOT NULL ");
		if (StringUtils.isNotBlank(accessGroupFilterData.getCode())) {
			queryBuilder.append("AND A.code = :code ");
		}
		if (StringUtils.isNotBlank(accessGroupFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(A.description) LIKE :description ");
		}
		if (Objects.nonNull(accessGroupFilterData.getNnlocationId())) {
			// With the locationCanBeEmpty flag set, rows that have no location also match, so
			// groups shared by all locations appear next to the location's own.
			if (Utils.getPrimitiveFromBoolean(accessGroupFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (A.nnlocationId IS NULL OR A.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
			}
		}
		// The active filter only narrows the result: an active value that reads as true keeps 'Y'
		// rows, and any other value adds no condition, so active and inactive rows are both
		// returned.
		if (StringUtils.getBoolFromEngStr(accessGroupFilterData.getActive())) {
			queryBuilder.append("AND A.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters whose conditions the query builder added, using the same null
	 * and blank tests; JPA rejects a query that names a parameter left unbound, and it also
	 * rejects a parameter set that the query does not name.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForAccessGroup(MarinaProxy marinaProxy, Class<T> targetClass, 
			AccessGroup accessGroupFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (StringUtils.isNotBlank(accessGroupFilterData.getCode())) {
			query.setParameter("code", accessGroupFilterData.getCode());
		}
		if (StringUtils.isNotBlank(accessGroupFilterData.getDescription())) {
			// The text is upper-cased with the caller's locale and gets a trailing %, so it
			// matches descriptions that start with it: "boat" becomes "BOAT%".
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), accessGroupFilterData.getDescription()) + "%");
		}
		if (Objects.nonNull(accessGroupFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", accessGroupFilterData.getNnlocationId());
		}
		
		return query;
	}
	
	private String getAccessGroupSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort state from the caller, results are ordered by description through a
		// one-entry map whose value is true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idAccessGroup", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idAccessGroup", propertiesSortStates);
		}
	}

	@Override
	public void insertAccessData(MarinaProxy marinaProxy, AccessData accessData) {
		setDefaultAccessDataValues(marinaProxy, accessData);
		// The creation time comes from the database clock, not from the server's clock.
		accessData.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		accessData.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, accessData);
	}
	
	@Override
	public void setDefaultAccessDataValues(MarinaProxy marinaProxy, AccessData accessData) {
		// Card validity dates are copied only when no access group is set and the card exists, and
		// each date only if it is still null.
		Ncard ncard = utilsEJB.findEntity(Ncard.class, accessData.getNcard());
		if (Objects.nonNull(ncard) && Objects.isNull(accessData.getIdAccessGroup())) {
			if (Objects.isNull(accessData.getDateFrom())) {
				accessData.setDateFrom(ncard.getVeljaOd());
			}
			if (Objects.isNull(accessData.getDateTo())) {
				accessData.setDateTo(ncard.getVeljaDo());
			}
		}
		if (Objects.isNull(accessData.getNnlocationId())) {
			// The location falls back to the proxy's location, or to the default that CommonUtils
			// supplies when the proxy has none.
			accessData.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if (StringUtils.isBlank(accessData.getActive())) {
			accessData.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateAccessData(MarinaProxy marinaProxy, AccessData accessData) {
		// Every update stamps the change time and user, including the updates made when a card is
		// deactivated.
		accessData.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		accessData.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.updateEntity(marinaProxy, accessData);
	}
	
	@Override
	public void checkAndInsertOrUpdateAccessData(MarinaProxy marinaProxy, AccessData accessData) throws IrmException {
		checkAccessData(marinaProxy, accessData);
		if (accessData.isNewEntry()) {
			insertAccessData(marinaProxy, accessData);
		} else {
			updateAccessData(marinaProxy, accessData);
		}
		// The CSV file is updated after the database write, so its line reflects the values just
		// saved; an IrmException from the file step is passed on to the caller.
		updateAccessControlFileForAccess(marinaProxy, accessData);
	}
	
	private void checkAccessData(MarinaProxy marinaProxy, AccessData accessData) throws CheckException {
		// Card, access group and both dates are required; the first missing one raises a
		// translated CheckException and nothing is saved.
		if (Objects.isNull(accessData.getNcard())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CARD_NS")));
		}
		if (Objects.isNull(accessData.getIdAccessGroup())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCESS_GROUP_NS")));
		} 
        if (Objects.isNull(accessData.getDateFrom())) {
        	throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
        if (Objects.isNull(accessData.getDateTo())) {
        	throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
        }
	}
	
	@Override
	public Long getAccessDataResultsCount(MarinaProxy marinaProxy, VAccessData accessDataFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForAccessData(accessDataFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAccessData(marinaProxy, Long.class, accessDataFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VAccessData> getAccessDataFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VAccessData accessDataFilterData, 
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getAccessDataSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForAccessData(accessDataFilterData, false) + sortCriteria;
		TypedQuery<VAccessData> query = setParametersAndReturnQueryForAccessData(marinaProxy, VAccessData.class, 
				accessDataFilterData, queryIdStr);
		// As with access groups, -1 for both arguments returns the full list without paging.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForAccessData(VAccessData accessDataFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if (count) {
			queryBuilder.append("SELECT COUNT(A) FROM VAccessData A ");
		} else {
			queryBuilder.append("SELECT A FROM VAccessData A ");
		}
		queryBuilder.append("WHERE A.idAccessData IS NOT NULL ");
		if (Objects.nonNull(accessDataFilterData.getNnlocationId())) {
			if (Utils.getPrimitiveFromBoolean(accessDataFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (A.nnlocationId IS NULL OR A.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
			}
		}
		// These two conditions are a range-overlap test: an access matches when it ends on or
		// after the filter start and starts on or before the filter end. For a filter covering
		// March, an access from mid-February to the fifth of March matches, and one that ends in
		// February does not.
		if (Objects.nonNull(accessDataFilterData.getDateFromFilter())) {
			queryBuilder.append("AND A.dateTo >= :dateFromFilter ");
		}
		if (Objects.nonNull(accessDataFilterData.getDateToFilter())) {
			queryBuilder.append("AND A.dateFrom <= :dateToFilter ");
		}
		// kupciId, ncard, cardType and idAccessGroup are exact-match filters, each added only when
		// its filter value is non-null.
		if (Objects.nonNull(accessDataFilterData.getKupciId())) {
			queryBuilder.append("AND A.kupciId = :kupciId ");
		}
		if (Objects.nonNull(accessDataFilterData.getNcard())) {
			queryBuilder.append("AND A.ncard = :ncard ");
		}
		if (Objects.nonNull(accessDataFilterData.getCardType())) {
			queryBuilder.append("AND A.cardType = :cardType ");
		}
		if (Objects.nonNull(accessDataFilterData.getIdAccessGroup())) {
			queryBuilder.append("AND A.idAccessGroup = :idAccessGroup ");
		}
		// Owner is searched case-insensitively as a substring, unlike the prefix match used for
		// group descriptions.
		if (StringUtils.isNotBlank(accessDataFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(A.owner) LIKE :owner ");
		}
		if (StringUtils.getBoolFromEngStr(accessDataFilterData.getActive())) {
			queryBuilder.append("AND A.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Must stay in step with createQueryStringWithoutSortConditionForAccessData: each parameter is
	 * bound under the same condition that made the builder name it.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForAccessData(MarinaProxy marinaProxy, Class<T> targetClass, 
			VAccessData accessDataFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (Objects.nonNull(accessDataFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", accessDataFilterData.getNnlocationId());
		}
		if (Objects.nonNull(accessDataFilterData.getDateFromFilter())) {
			query.setParameter("dateFromFilter", accessDataFilterData.getDateFromFilter());
		}
		if (Objects.nonNull(accessDataFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", accessDataFilterData.getDateToFilter());
		}
		if (Objects.nonNull(accessDataFilterData.getKupciId())) {
			query.setParameter("kupciId", accessDataFilterData.getKupciId());
		}
		if (Objects.nonNull(accessDataFilterData.getNcard())) {
			query.setParameter("ncard", accessDataFilterData.getNcard());
		}
		if (Objects.nonNull(accessDataFilterData.getCardType())) {
			query.setParameter("cardType", accessDataFilterData.getCardType());
		}
		if (Objects.nonNull(accessDataFilterData.getIdAccessGroup())) {
			query.setParameter("idAccessGroup", accessDataFilterData.getIdAccessGroup());
		}
		if (StringUtils.isNotBlank(accessDataFilterData.getOwner())) {
			// The search text gets a % on both sides, so "ana" matches any owner name containing
			// ANA.
			query.setParameter("owner", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), accessDataFilterData.getOwner()) + "%");
		}
		
		return query;
	}
	
	private String getAccessDataSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort state from the caller, access records are ordered by dateFrom through a
		// one-entry map whose value is true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idAccessData", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idAccessData", propertiesSortStates);
		}
	}
	
	private void updateAccessControlFileForAccess(MarinaProxy marinaProxy, AccessData access) throws IrmException {
		// The system type comes from a marina setting, and the file is maintained only when that
		// type reports Integriti; for other types saving does not touch the file.
		AccessControlSystemType accessControlSystem = AccessControlSystemType.fromCode(
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ACCESS_CONTROL_SYSTEM, false));
		if (accessControlSystem.isIntegriti()) {
			tryToUpdateIntegritiAccessControlFileForAccess(marinaProxy, access);
		}
	}

	private void tryToUpdateIntegritiAccessControlFileForAccess(MarinaProxy marinaProxy, AccessData access) throws IrmException {
		try {
			// IOException is rewrapped as IrmException carrying only its message, so callers deal
			// with one checked type.
			updateIntegritiAccessControlFileForAccess(marinaProxy, access);
		} catch (IOException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private void updateIntegritiAccessControlFileForAccess(MarinaProxy marinaProxy, AccessData access) throws IOException {
		String accessControlFilePathString = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ACCESS_CONTROL_FILE_PATH, false);
		// With no path configured, the file step is skipped silently and the database save stands.
		if (StringUtils.isBlank(accessControlFilePathString)) {
			return;
		}
		Path accessControlFileDirPath = Paths.get(accessControlFilePathString).normalize();
		// The setting names a directory, and the file is always integriti.csv inside it;
		// createFile below fails with an IOException if that directory does not exist.
		Path accessControlFilePath = accessControlFileDirPath.resolve("integriti.csv");
		
		synchronized (INTEGRITI_FILE_LOCK) {
			boolean newFile = false;
			// A newly created file is empty, so the header is added to the in-memory lines before
			// the record line and both are written together.
			if (Files.notExists(accessControlFilePath)) {
				Files.createFile(accessControlFilePath);
				newFile = true;
			}
			List<String> integritiFileContent = new ArrayList<>(Files.readAllLines(
					accessControlFilePath, StandardCharsets.UTF_8));
			if (newFile) {
				integritiFileContent.add(createIntegritiAccessFileLineHeader());
			}
			updateIntegritiFileContentForAccess(integritiFileContent, access);
			// The whole file is rewritten from the edited list, which is why the read and the
			// write are both inside the lock.
			Files.write(accessControlFilePath, integritiFileContent, StandardCharsets.UTF_8);
		}
	}
	
	private String createIntegritiAccessFileLineHeader() {
		// Twelve columns, in the same order that createIntegritiAccessFileLineForAccess writes its
		// values.
		return "internal id,user number,first name,second name,user type,site code,card number,start date,end date,"
				+ "second user type,notes,delete";
	}
	
	private void updateIntegritiFileContentForAccess(List<String> integritiFileContent, AccessData access) {
		boolean lineFound = false;
		for (int i = 0; i < integritiFileContent.size(); i++) {
			// The first column holds the access record id; the header's first column is not a
			// number, so it never matches an id.
			String[] integritiLineSplitted = integritiFileContent.get(i).split(",");
			if (StringUtils.areTrimmedStrEql(integritiLineSplitted[0], String.valueOf(access.getIdAccessData()))) {
				String newIntegritiLine = createIntegritiAccessFileLineForAccess(access);
				// If the new line cannot be built because the card, owner or group is missing, the
				// existing line is left as it was but still counts as found, so no duplicate is
				// appended.
				if (StringUtils.isNotBlank(newIntegritiLine)) {
					integritiFileContent.set(i, newIntegritiLine);
				}
				lineFound = true;
				break;
			}
		}
		// A record that has no line yet is appended at the end of the file, as long as its line
		// can be built.
		if (!lineFound) {
			String newIntegritiLine = createIntegritiAccessFileLineForAccess(access);
			if (StringUtils.isNotBlank(newIntegritiLine)) {
				integritiFileContent.add(newIntegritiLine);
			}
		}
	}
	
	private String createIntegritiAccessFileLineForAccess(AccessData access) {
		Ncard card = utilsEJB.findEntity(Ncard.class, access.getNcard());
		// The owner is the card's owner; with no card the lookup gets a null id, and the null
		// check below returns null.
		Kupci owner = utilsEJB.findEntity(Kupci.class, (Objects.nonNull(card) ? card.getIdLastnika() : null));
		AccessGroup accessGroup = utilsEJB.findEntity(AccessGroup.class, access.getIdAccessGroup());
		if (Objects.isNull(card) || Objects.isNull(owner) || Objects.isNull(accessGroup)) {
			return null;
		}
		// The site code comes from the access group's location, not from the access record's
		// location, and is left blank if that location is not found.
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, accessGroup.getNnlocationId());
		StringBuilder lineBuilder = new StringBuilder();
		lineBuilder.append(String.valueOf(access.getIdAccessData())).append(",");
		lineBuilder.append(String.valueOf(owner.getId_2())).append(",");
		lineBuilder.append(StringUtils.emptyIfNull(owner.getIme())).append(",");
		lineBuilder.append(StringUtils.emptyIfNull(owner.getPriimek())).append(",");
		lineBuilder.append(StringUtils.emptyIfNull(accessGroup.getCode())).append(",");
		lineBuilder.append(Objects.nonNull(location) ? StringUtils.emptyIfNull(location.getSiteCode()) : "").append(",");
		lineBuilder.append(StringUtils.emptyIfNull(card.getSerialnumber())).append(",");
		lineBuilder.append(formatIntegritiLocalDate(access.getDateFrom())).append(",");
		lineBuilder.append(formatIntegritiLocalDate(access.getDateTo())).append(",");
		// The second-user-type column is always written empty.
		lineBuilder.append("").append(",");
		lineBuilder.append(StringUtils.emptyIfNull(access.getNote())).append(",");
		// The delete column reads "True" for any access whose active flag does not read as yes, so
		// deactivated accesses are marked for deletion in the target system.
		lineBuilder.append(!StringUtils.getBoolFromEngStr(access.getActive()) ? "True" : "");
		return lineBuilder.toString();
	}
	
	private String formatIntegritiLocalDate(LocalDate date) {
		// Day and month are not zero-padded: the fifth of March becomes 5/3 followed by the
		// four-digit year; a null date gives an empty column.
		return Objects.nonNull(date) ? date.format(DateTimeFormatter.ofPattern("d/M/yyyy")) : "";
	}
	
	@Override
	public Long countActiveAccessesForCard(Long ncard) {
		TypedQuery<Long> query = em.createNamedQuery("AccessData.countAllActiveByNcard", Long.class);
		query.setParameter("ncard", ncard);
		// A null count is turned into zero, so callers always get a number.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public void deactivateAccessesForCard(MarinaProxy marinaProxy, Long ncard) throws IrmException {
		List<AccessData> accesses = getActiveAccessesForCard(ncard);
		for (AccessData access : accesses) {
			// Each access is set inactive, stamped through updateAccessData, and its CSV line is
			// rewritten to carry the delete flag; the file is read and written once for each
			// access.
			access.setActive(YesNoKey.NO.engVal());
			updateAccessData(marinaProxy, access);
			updateAccessControlFileForAccess(marinaProxy, access);
		}
	}
	
	private List<AccessData> getActiveAccessesForCard(Long ncard) {
		TypedQuery<AccessData> query = em.createNamedQuery("AccessData.getAllActiveByNcard", AccessData.class);
		query.setParameter("ncard", ncard);
		return query.getResultList();
	}
	
	@Override
	public void recalculateDatesForAllOwnerAndContactPersonsAccesses(MarinaProxy marinaProxy, Long idLastnika) {
		// The owner's own accesses are recalculated first, then those of each contact person,
		// using the contact's getId_2 as the owner id.
		recalculateDatesForAllOwnerAccesses(marinaProxy, idLastnika);
		List<Kupci> ownerContacts = ownerContactPersonEJB.getContactPersonsByIdLastnika(idLastnika);
		for (Kupci ownerContact : ownerContacts) {
			recalculateDatesForAllOwnerAccesses(marinaProxy, ownerContact.getId_2());
		}
	}
	
	private void recalculateDatesForAllOwnerAccesses(MarinaProxy marinaProxy, Long idLastnika) {
		// Only accesses chosen by the named query for automatic date calculation are recalculated;
		// other accesses keep their dates.
		List<AccessData> accesses = getAllActiveAccessesForOwnerWithAutoDateCalculation(idLastnika);
		for (AccessData access : accesses) {
			LocalDate newDateTo = calculateDateToForAccessData(marinaProxy, access);
			// dateTo is changed only when the new value differs, with two nulls counting as equal,
			// so unchanged rows are not made dirty. Because the entities come from a query they
			// are managed, and the new date is stored at flush without an update call, so no
			// change stamp or CSV line is written here.
			if (!DateUtils.areLocalDatesEqualWithNullValuesCountAsEqual(access.getDateTo(), newDateTo)) {
				access.setDateTo(newDateTo);
			}
		}
	}

	private List<AccessData> getAllActiveAccessesForOwnerWithAutoDateCalculation(Long idLastnika) {
		TypedQuery<AccessData> query = em.createNamedQuery("AccessData.getAllActiveForOwnerWithAutoDateCalculation", AccessData.class);
		query.setParameter("idLastnika", idLastnika);
		return query.getResultList();
	}

	@Override
	public LocalDate calculateDateToForAccessData(MarinaProxy marinaProxy, AccessData accessData) {
		// Without a start date no end date can be derived, so null is returned.
		if (Objects.isNull(accessData.getDateFrom())) {
			return null;
		}
		LocalDate minDate = null;
		
		Ncard card = utilsEJB.findEntity(Ncard.class, accessData.getNcard());
		if (Objects.nonNull(card) && Objects.nonNull(card.getIdLastnika())) {
			// The insurance is looked up first for the card's owner; if none is found, the first
			// contact person returned for that owner id is tried instead.
			Insurance ownerInsurance = insuranceEJB.getFirstOwnerInsuranceToBeExpiredAfterDateForAccessControl(card.getIdLastnika(), accessData.getDateFrom());
			if (Objects.isNull(ownerInsurance)) {
				List<Kupci> parentCustomers = ownerContactPersonEJB.getContactPersonsByIdOsebe(card.getIdLastnika());
				if (Utils.isNotNullOrEmpty(parentCustomers)) {
					ownerInsurance = insuranceEJB.getFirstOwnerInsuranceToBeExpiredAfterDateForAccessControl(parentCustomers.get(0).getId_2(), accessData.getDateFrom());
				}
			}
			// An insurance found without an expiry date leaves minDate null, so the group validity
			// alone decides the result.
			minDate = Objects.nonNull(ownerInsurance) ? ownerInsurance.getExpiryDate(): null;
		}
		
		AccessGroup accessGroup = utilsEJB.findEntity(AccessGroup.class, accessData.getIdAccessGroup());
		if (Objects.nonNull(accessGroup) && Objects.nonNull(accessGroup.getValidityMonth())) {
			// plusMonths clamps to the end of a shorter month, so the thirty-first of January plus
			// one month gives the last day of February.
			LocalDate dateFromPlusValidity = accessData.getDateFrom().plusMonths(accessGroup.getValidityMonth().intValue());
			// The earlier of the two dates wins. With validity 12 months and an insurance that
			// expires after 8 months, the insurance expiry is returned; with neither source, the
			// result is null.
			if (Objects.nonNull(dateFromPlusValidity) && (Objects.isNull(minDate) || dateFromPlusValidity.isBefore(minDate)) ) {
				minDate = dateFromPlusValidity;
			}
		}
		return minDate;
	}
	
}
