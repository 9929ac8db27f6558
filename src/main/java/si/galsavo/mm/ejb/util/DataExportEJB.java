/*
 * Stores, validates and runs data-export definitions (NndataExport), and pages through filtered
 * listings of them from the VNndataExport view. Running an export follows one of two paths chosen
 * by the export format. API formats push owner contacts to an external contacts system through a
 * remote bean looked up by JNDI. Other formats build delimited text: a header from the stored
 * query's columns, rows from its native SQL, and each value formatted and quoted by the
 * definition's settings. That text is then written to a file path, or handed to the external
 * system as a file, or both. The bean keeps no state of its own between calls; it only uses the
 * injected EntityManager and beans.
 */
package si.galsavo.mm.ejb.util;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VNndataExport;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.purecloud.data.PCCommonData;
import si.galsavo.mm.purecloud.data.PCExternalContact;
import si.galsavo.mm.purecloud.inter.PureCloudEJBRemote;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.PureCloudUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless session bean; each call works only on its arguments and the injected resources, so
 * nothing carries over between exports.
 */
@Stateless
@LocalBean
public class DataExportEJB implements DataExportEJBLocal {

	/**
	 * Runs the JPQL filter queries, the timer named query and the Kupci queries and merges made
	 * during the contact upload.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private QueryDBEJBLocal queryEJB;
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	
	@Override
	public void insertDataExport(MarinaProxy marinaProxy, NndataExport dataExport) {
		// Defaults are applied before the insert so a new row never lacks a format or an active
		// flag.
		setDefaultDataExportValues(marinaProxy, dataExport);
		utilsEJB.insertEntity(marinaProxy, dataExport);
	}
	
	/**
	 * Fills only missing values: a null format becomes CSV and a blank active flag becomes the
	 * English yes value. Values already set are left untouched.
	 */
	@Override
	public void setDefaultDataExportValues(MarinaProxy marinaProxy, NndataExport dataExport) {
		if (Objects.isNull(dataExport.getIdExportFormat())) {
			dataExport.setIdExportFormat(NndataExport.ExportFormatType.CSV.getCode());
		}
		if (StringUtils.isBlank(dataExport.getActive())) {
			dataExport.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateDataExport(MarinaProxy marinaProxy, NndataExport dataExport) {
		utilsEJB.updateEntity(marinaProxy, dataExport);
	}
	
	@Override
	public void checkAndInsertOrUpdateDataExport(MarinaProxy marinaProxy, NndataExport dataExport) throws CheckException {
		// Validation runs first, so an invalid definition throws CheckException before anything is
		// inserted or updated.
		checkDataExport(marinaProxy, dataExport);
		if (dataExport.isNewEntry()) {
			insertDataExport(marinaProxy, dataExport);
		} else {
			updateDataExport(marinaProxy, dataExport);
		}
	}
	
	/**
	 * Checks run in a fixed order and the first failure throws a translated "value must be
	 * inserted" message. The format check comes before the two format-dependent checks, because
	 * getExportFormatType() reads the format id. Non-API formats need a query. API formats need a
	 * type and an integration type.
	 */
	private void checkDataExport(MarinaProxy marinaProxy, NndataExport dataExport) throws CheckException {
		if (StringUtils.isBlank(dataExport.getName())) {
			String msg = marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS"));
			throw new CheckException(msg);
		}
		if (Objects.isNull(dataExport.getIdExportFormat())) {
			String msg = marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EXPORT_FORMAT"));
			throw new CheckException(msg);
		}
		if (Objects.isNull(dataExport.getIdQuery()) && !dataExport.getExportFormatType().isApi()) {
			String msg = marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUERY_NS"));
			throw new CheckException(msg);
		}
		if (Objects.isNull(dataExport.getIdType()) && dataExport.getExportFormatType().isApi()) {
			String msg = marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS"));
			throw new CheckException(msg);
		}
		if (Objects.isNull(dataExport.getIdIntegrationType()) && dataExport.getExportFormatType().isApi()) {
			String msg = marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INTEGRATION_NS"));
			throw new CheckException(msg);
		}
		// A definition assigned to a timer that has neither a file path nor an integration type
		// would have no target when it runs, so it is rejected with the file-path message.
		if (StringUtils.isBlank(dataExport.getExportFilePath()) && Objects.isNull(dataExport.getIdIntegrationType())
				&& Objects.nonNull(dataExport.getIdTimerData())) {
			if (StringUtils.isBlank(dataExport.getExportFilePath())) {
				String msg = marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EXPORT_FILE_PATH"));
				throw new CheckException(msg);
			}
			if (Objects.isNull(dataExport.getIdIntegrationType())) {
				String msg = marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INTEGRATION_NS"));
				throw new CheckException(msg);
			}
		}
	}
	
	@Override
	public Long getDataExportResultsCount(MarinaProxy marinaProxy, VNndataExport dataExportFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForDataExport(dataExportFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDataExport(marinaProxy, Long.class, dataExportFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VNndataExport> getDataExportFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNndataExport dataExportFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The alias "D" must match the alias used in the query string built below.
		String sortCriteria = getDataExportSortCriteria(marinaProxy, "D", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForDataExport(dataExportFilterData, false) + sortCriteria;
		TypedQuery<VNndataExport> query = setParametersAndReturnQueryForDataExport(marinaProxy, VNndataExport.class, dataExportFilterData, queryIdStr);
		// Passing -1 for both arguments returns every matching row. Otherwise, for example,
		// startIndex 20 and count 10 return the 21st to 30th rows in sort order.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * The always-true "IS NOT NULL" condition lets every later filter start with AND. Each clause
	 * is added only when its filter value is present, and every named parameter added here must be
	 * bound under exactly the same condition in setParametersAndReturnQueryForDataExport, or JPA
	 * fails on an unbound or unknown parameter.
	 */
	private String createQueryStringWithoutSortConditionForDataExport(VNndataExport dataExportFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(D) FROM VNndataExport D ");
		} else {
			queryBuilder.append("SELECT D FROM VNndataExport D ");
		}
		queryBuilder.append("WHERE D.idNndataExport IS NOT NULL ");
		if (Objects.nonNull(dataExportFilterData.getNnlocationId())) {
			// With the location-can-be-empty flag set, definitions that have no location also
			// match the given location.
			if (Utils.getPrimitiveFromBoolean(dataExportFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (D.nnlocationId IS NULL OR D.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND D.nnlocationId = :nnlocationId ");
			}
		}
		if (StringUtils.isNotBlank(dataExportFilterData.getName())) {
			queryBuilder.append("AND UPPER(D.name) LIKE :name ");
		}
		if (StringUtils.isNotBlank(dataExportFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(D.description) LIKE :description ");
		}
		// The active condition is added only when the filter asks for active rows; otherwise
		// active and inactive definitions are both listed.
		if (StringUtils.getBoolFromEngStr(dataExportFilterData.getActive())) {
			queryBuilder.append("AND D.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Builds the query for either the count or the entity result type and binds only the
	 * parameters whose clauses were added.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForDataExport(MarinaProxy marinaProxy, Class<T> targetClass, VNndataExport dataExportFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);		
		if (Objects.nonNull(dataExportFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", dataExportFilterData.getNnlocationId());
		}
		if (StringUtils.isNotBlank(dataExportFilterData.getName())) {
			// The name and description are trimmed and uppercased in the caller's locale, then get
			// a trailing %, so they match as case-insensitive prefixes: a filter of " abc" becomes
			// "ABC%" and matches a name such as "Abcd".
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), dataExportFilterData.getName()) + "%");
		}
		if (StringUtils.isNotBlank(dataExportFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), dataExportFilterData.getDescription()) + "%");
		}
		return query;
	}
	
	private String getDataExportSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When no sort states are given, sorting falls back to a single "name" entry with value
		// true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idNndataExport", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idNndataExport", propertiesSortStates);
	}
	
	@Override
	public List<NndataExport> getAllActiveDataExportsAssignedToTimer(Long idTimerData) {
		TypedQuery<NndataExport> query = em.createNamedQuery("NndataExport.getAllActiveByTimerData", NndataExport.class);
		query.setParameter("idTimerData", idTimerData);
		return query.getResultList();
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void exportDataFromDataExportCodeListInNewTransaction(MarinaProxy marinaProxy, NndataExport dataExportCodelist) {
		try {
			exportDataFromDataExportCodeList(marinaProxy, dataExportCodelist);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	private void exportDataFromDataExportCodeList(MarinaProxy marinaProxy, NndataExport dataExportCodelist)
			throws InternalNRException {
		// The format type chooses the path: API formats push data directly, and every other format
		// goes through file creation.
		if (dataExportCodelist.getExportFormatType().isApi()) {
			exportDataFromDataExportCodeListViaApi(marinaProxy, dataExportCodelist);
		} else {
			createExportFileFromDataExportCodeListAndSaveIt(marinaProxy, dataExportCodelist);
		}
	}
	
	@Override
	public void exportDataFromDataExportCodeListViaApi(MarinaProxy marinaProxy, NndataExport dataExportCodelist) throws InternalNRException {
		// Acts only when the integration type and export type match the contact case; any other
		// combination returns without doing anything.
		if (dataExportCodelist.getIntegrationType().isPureCloud() && dataExportCodelist.getExportType().isContacts()) {
			performPureCloudExternalContactUpload();
		}
	}
	
	/**
	 * Any failure, including the JNDI lookup, is logged and rethrown as InternalNRException with
	 * the same message. New contacts are added before changed ones are updated, and both share one
	 * set of connection data and one list of active Nnvrskup entries.
	 */
	private void performPureCloudExternalContactUpload() throws InternalNRException {
		try {
			PureCloudEJBRemote bean = (PureCloudEJBRemote) new InitialContext().lookup("java:jboss/exported/PureCloudEJB");
			PCCommonData pcCommonData = getPCCommonData();
			List<Nnvrskup> ownerTypes = sifrantiEJB.getAllActiveEntries(Nnvrskup.class, "active", YesNoKey.YES.engVal());
			addExternalContactsToPureCloud(pcCommonData, ownerTypes, bean);
			updateExternalContactsToPureCloud(pcCommonData, ownerTypes, bean);
		} catch (Exception e) {
			Logger.log(e);
			throw new InternalNRException(e.getMessage());
		}
	}
	
	/**
	 * Connection data for the remote bean: client id, client secret and API host, all read from
	 * settings on every call.
	 */
	private PCCommonData getPCCommonData() {
		PCCommonData commonData = new PCCommonData();
		commonData.setClientId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MY_PURE_CLOUD_CLIENT_ID));
		commonData.setClientSecret(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MY_PURE_CLOUD_CLIENT_SECRET));
		commonData.setApiHost(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MY_PURE_CLOUD_API_URL));
		return commonData;
	}
	
	/**
	 * Fetches up to the configured maximum of Kupci rows from the named query, sends them in one
	 * call, and receives a map from internal id to the newly assigned external id. Each returned
	 * id is written back to the owner whose getId_2() equals the key, together with the database's
	 * current time. An owner missing from the map keeps its previous IdExternal. When no owners
	 * are fetched, the remote call is skipped and the empty map makes the loop a no-op.
	 */
	private void addExternalContactsToPureCloud(PCCommonData pcCommonData, List<Nnvrskup> ownerTypes, PureCloudEJBRemote bean) throws Exception {
		List<Kupci> owners = em.createNamedQuery("Kupci.getAllByEmptyIdExternal", Kupci.class)
				.setMaxResults(getMaxResultsForOwnerQuery())
				.getResultList();
		List<PCExternalContact> externalContacts = owners.stream().map(o -> getPCExternalContactFromOwner(o, ownerTypes)).collect(Collectors.toList());
		Map<Long, String> internalToExternalIdMap = new HashMap<>();
		if (Utils.isNotNullOrEmpty(externalContacts)) {
			internalToExternalIdMap = bean.addExternalContacts(pcCommonData, externalContacts);
		}
		LocalDateTime currentDate = utilsEJB.getCurrentDBLocalDateTime();
		for (Map.Entry<Long, String> entry : internalToExternalIdMap.entrySet()) {
			// A linear search over the fetched owners for each map entry; the cost grows with
			// owners times returned entries, at most the configured maximum squared.
			Kupci owner = owners.stream().filter(o -> NumberUtils.isEqualTo(entry.getKey(), o.getId_2())).findFirst().orElse(null);
			if (Objects.nonNull(owner)) {
				owner.setIdExternal(entry.getValue());
				owner.setDateExternal(currentDate);
				em.merge(owner);
			}
		}
	}
	
	/**
	 * The limit comes from the configuration property and defaults to "1000". That caps each run
	 * at 1000 added and 1000 updated owners; the remaining rows are picked up by later runs.
	 */
	private int getMaxResultsForOwnerQuery() {
		return StringUtils.getIntegerFromStr(ConfigUtils.getProperty("purecloud.externalcontacts.maxresults", "1000"));
	}
	
	/**
	 * The internal id is sent as the decimal string of getId_2(), and the add path matches the
	 * returned map back on that same value. The Nnvrskup entry is found by comparing trimmed Sifra
	 * with the owner's Vrsta. When none matches, the field filled from it is left null.
	 */
	private PCExternalContact getPCExternalContactFromOwner(Kupci owner, List<Nnvrskup> ownerTypes) {
		Nnvrskup ownerType = ownerTypes.stream().filter(ot -> StringUtils.areTrimmedStrEql(ot.getSifra(), owner.getVrsta())).findFirst().orElse(null);
		PCExternalContact externalContact = new PCExternalContact();
		externalContact.setIdInternal(String.valueOf(owner.getId_2()));
		externalContact.setIdExternal(owner.getIdExternal());
		externalContact.setFirstName(owner.getIme());
		externalContact.setLastName(owner.getPriimek());
		// The first zero is removed from the phone number taken from getTelex() before it is sent.
		externalContact.setWorkPhoneNumber(StringUtils.removeFirstZeroFromString(owner.getTelex()));
		externalContact.setAddress(owner.getNaslov());
		externalContact.setCity(Objects.nonNull(ownerType) ? ownerType.getOpis() : null);
		externalContact.setState(owner.getState());
		externalContact.setPostalcode(owner.getPosta());
		return externalContact;
	}
	
	/**
	 * Unlike the add path, every fetched owner gets a new DateExternal once the remote update
	 * returns, whatever the remote side did with each contact. If the remote call throws, the loop
	 * is never reached and no date changes.
	 */
	private void updateExternalContactsToPureCloud(PCCommonData pcCommonData, List<Nnvrskup> ownerTypes, PureCloudEJBRemote bean) throws Exception {
		List<Kupci> owners = em.createNamedQuery("Kupci.getAllByNonEmptyIdExternalAndChanged", Kupci.class)
				.setMaxResults(getMaxResultsForOwnerQuery())
				.getResultList();
		List<PCExternalContact> externalContacts = owners.stream().map(o -> getPCExternalContactFromOwner(o, ownerTypes)).collect(Collectors.toList());
		if (Utils.isNotNullOrEmpty(externalContacts)) {
			bean.updateExternalContacts(pcCommonData, externalContacts);
		}
		LocalDateTime currentDate = utilsEJB.getCurrentDBLocalDateTime();
		for (Kupci owner : owners) {
			owner.setDateExternal(currentDate);
			em.merge(owner);
		}
	}
	
	@Override
	public void createExportFileFromDataExportCodeListAndSaveIt(MarinaProxy marinaProxy, NndataExport dataExportCodelist) throws InternalNRException {
		// Without both a file path and an integration type there is no target, so the file is not
		// even built.
		if (StringUtils.isBlank(dataExportCodelist.getExportFilePath()) && Objects.isNull(dataExportCodelist.getIdIntegrationType())) {
			return;
		}
		FileByteData exportFileData = createExportFileFromDataExportCodelist(marinaProxy, dataExportCodelist);
		// A null result means the format is not CSV or the text came out blank; in both cases
		// nothing is written or sent.
		if (Objects.isNull(exportFileData)) {
			return;
		}
		// The two targets are independent: a definition with both a path and an integration type
		// is written to disk first and then sent to the external system.
		if (StringUtils.isNotBlank(dataExportCodelist.getExportFilePath())) {
			saveFileToFileSystem(exportFileData, dataExportCodelist.getExportFilePath());
		}
		if (Objects.nonNull(dataExportCodelist.getIdIntegrationType())) {
			exportFileToExternalSystem(exportFileData, dataExportCodelist);
		}
	}
	
	/**
	 * IOException from writing is rethrown as InternalNRException carrying only its message.
	 */
	private void saveFileToFileSystem(FileByteData exportFileData, String exportFilePath) throws InternalNRException {
		try {
			FileUtils.writeFileByteDataToFile(exportFileData, exportFilePath);
		} catch (IOException e) {
			throw new InternalNRException(e.getMessage());
		}
	}
	
	private void exportFileToExternalSystem(FileByteData exportFileData, NndataExport dataExportCodelist) throws InternalNRException {
		// Only the contacts export for the matching integration type is sent; other combinations
		// produce the file without sending it.
		if (dataExportCodelist.getIntegrationType().isPureCloud() && dataExportCodelist.getExportType().isContacts()) {
			exportContactsFileToPureCloud(exportFileData);
		}
	}
	
	/**
	 * The bytes are written to a file named after the export inside a unique temporary directory.
	 * An access token is fetched with the client credentials, and the file is uploaded with
	 * "Contact Id" passed as the column name.
	 */
	private void exportContactsFileToPureCloud(FileByteData exportFileData) throws InternalNRException {
		String authorizationServerUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MY_PURE_CLOUD_AUTH_SERVER_URL);
		String appServerUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MY_PURE_CLOUD_APP_SERVER_URL);
		String clientId = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MY_PURE_CLOUD_CLIENT_ID);
		String clientSecret = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MY_PURE_CLOUD_CLIENT_SECRET);
		File contactsFile = FileUtils.convertByteArrayToFileWithoutException(exportFileData.getFileData(),
				CommonUtils.getUniqueTemporaryDirectoryPath() + exportFileData.getFilename());
		try {
			String accessToken = PureCloudUtils.getPureCloudAccessToken(authorizationServerUrl, clientId, clientSecret);
			PureCloudUtils.uploadContactsFileToPureCloud(appServerUrl, accessToken, contactsFile, "Contact Id");
		} finally {
			if (Objects.nonNull(contactsFile)) {
				contactsFile.delete();
				if (Objects.nonNull(contactsFile.getParentFile())) {
					contactsFile.getParentFile().delete();
				}
			}
		}
	}
	
	@Override
	public FileByteData createExportFileFromDataExportCodelist(MarinaProxy marinaProxy, NndataExport dataExportCodelist) {
		// Only CSV produces content; any other format returns null, which callers treat as nothing
		// to export.
		if (dataExportCodelist.getExportFormatType().isCsv()) {
			return createCsvExportFileFromDataExportCodelist(marinaProxy, dataExportCodelist);
		}
		return null;
	}
	
	private FileByteData createCsvExportFileFromDataExportCodelist(MarinaProxy marinaProxy, NndataExport dataExportCodelist) {
		String textContent = getFinalTextContentFromDataExportCodelist(marinaProxy, dataExportCodelist);
		if (StringUtils.isNotBlank(textContent)) {
			// The text is encoded as UTF-8 and the file name is chosen by
			// getExportFileNameFromDataExportCodelist.
			return new FileByteData(getExportFileNameFromDataExportCodelist(dataExportCodelist), textContent.getBytes(StandardCharsets.UTF_8));
		}
		return null;
	}
	
	/**
	 * The header line is written only when it is not blank. With no visible header columns the
	 * joined header is empty and no line is added. Each data row is followed by the line
	 * separator, so a header with no rows still gives non-blank content and a file is produced.
	 */
	private String getFinalTextContentFromDataExportCodelist(MarinaProxy marinaProxy, NndataExport dataExportCodelist) {
		StringBuilder textBuilder = new StringBuilder();
		List<String> headerData = getHeaderForExportFromDataExportCodeList(dataExportCodelist);
		String headerContent = getTextContentFromDataExportCodelistAndHeaderData(dataExportCodelist, headerData);
		if (StringUtils.isNotBlank(headerContent)) {
			textBuilder.append(headerContent).append(Const.LINE_SEPARATOR);
		}
		List<List<Object>> exportData = getDataForExportFromDataExportCodelist(dataExportCodelist);
		List<String> dataContent = getTextContentFromDataExportCodelistAndExportData(dataExportCodelist, exportData);
		for (String row : dataContent) {
			textBuilder.append(row).append(Const.LINE_SEPARATOR);
		}
		return textBuilder.toString();
	}
	
	private List<String> getHeaderForExportFromDataExportCodeList(NndataExport dataExportCodelist) {
		if (dataExportCodelist.isQueryKnown()) {
			return getHeaderForExportFromQuery(dataExportCodelist.getIdQuery());
		}
		return Collections.emptyList();
	}
	
	/**
	 * The header contains the descriptions of the active query columns in the order the
	 * query-column bean returns them, skipping columns with a blank description.
	 */
	private List<String> getHeaderForExportFromQuery(Long idQuery) {
		List<QueryColumn> queryColumns = queryColumnEJB.getActiveQueryColumnsByIdQueryOrdered(idQuery);
		return queryColumns.stream()
				.filter(qc -> StringUtils.isNotBlank(qc.getDescription()))
				.map(QueryColumn::getDescription)
				.collect(Collectors.toList());
	}
	
	private String getTextContentFromDataExportCodelistAndHeaderData(NndataExport dataExportCodelist, List<String> headerData) {
		// Each header label is quoted like a data value and joined with the definition's
		// delimiter.
		return headerData.stream()
				.map(hd -> getFinalStringValueForTextContent(dataExportCodelist, hd))
				.collect(Collectors.joining(dataExportCodelist.getFinalDelimiterCharacter()));
	}
	
	private List<List<Object>> getDataForExportFromDataExportCodelist(NndataExport dataExportCodelist) {
		if (dataExportCodelist.isQueryKnown()) {
			return getDataForExportFromQuery(dataExportCodelist.getIdQuery());
		}
		return Collections.emptyList();
	}
	
	/**
	 * Runs the stored query's SQL as a native query. A multi-column result arrives as an Object[]
	 * per row and is spread into columns; a single-column result is a plain value and becomes a
	 * one-column row. An empty or null result gives an empty list.
	 */
	private List<List<Object>> getDataForExportFromQuery(Long idQuery) {
		QueryDB query = utilsEJB.findEntity(QueryDB.class, idQuery);
		List<Object> queryResultList = queryEJB.getResultListFromNativeQuery(query.getSql());
		if (Utils.isNullOrEmpty(queryResultList)) {
			return Collections.emptyList();
		}
		List<List<Object>> exportData = new ArrayList<>(queryResultList.size());
		for (Object queryResult : queryResultList) {
			List<Object> exportDataRow = new ArrayList<>();
			if (queryResult instanceof Object[]) {
				for (Object column : (Object[]) queryResult) {
					exportDataRow.add(column);
				}
			} else {
				exportDataRow.add(queryResult);
			}
			exportData.add(exportDataRow);
		}
		return exportData;
	}

	private List<String> getTextContentFromDataExportCodelistAndExportData(NndataExport dataExportCodelist, List<List<Object>> exportData) {
		// Rows keep the order of the native query result, one text line per row.
		List<String> textContent = new ArrayList<>(exportData.size());
		for (List<Object> row : exportData) {
			String rowTextContent = getTextContentFromDataExportCodelistAndExportDataRow(dataExportCodelist, row);
			textContent.add(rowTextContent);
		}
		return textContent;
	}
	
	private String getTextContentFromDataExportCodelistAndExportDataRow(NndataExport dataExportCodelist, List<Object> row) {
		return row.stream()
				.map(column -> getFormattedColumnValueForTextContent(dataExportCodelist, column))
				.collect(Collectors.joining(dataExportCodelist.getFinalDelimiterCharacter()));
	}
	
	/**
	 * Timestamp values are Date subclasses and take the date branch.
	 */
	private String getFormattedColumnValueForTextContent(NndataExport dataExportCodelist, Object value) {
		String formattedColumnValue = null;
		// String, Date and number values are formatted, and booleans are written as text. Any
		// other type, and null, is written as an empty field.
		if (value instanceof String) {
			formattedColumnValue = (String) value;
		} else if (value instanceof Date) {
			formattedColumnValue = getFormattedDateValueForTextContent(dataExportCodelist, (Date) value);
		} else if (value instanceof BigDecimal) {
			formattedColumnValue = getFormattedNumberValueForTextContent(dataExportCodelist, (BigDecimal) value);
		} else if (value instanceof Number) {
			// Other numbers are converted to BigDecimal through their string form, e.g. a Long 42
			// becomes "42" and then BigDecimal 42. A Double NaN or Infinity cannot be parsed this
			// way and throws NumberFormatException.
			formattedColumnValue = getFormattedNumberValueForTextContent(dataExportCodelist, new BigDecimal(value.toString()));
		} else if (value instanceof Boolean) {
			formattedColumnValue = String.valueOf(value);
		}
		return getFinalStringValueForTextContent(dataExportCodelist, formattedColumnValue);
	}
	
	/**
	 * Uses the definition's pattern when one is set, otherwise the localized SHORT date-time
	 * style. A set locale code overrides the formatter's locale; without one the formatter keeps
	 * its default locale. An invalid pattern makes ofPattern throw IllegalArgumentException.
	 */
	private String getFormattedDateValueForTextContent(NndataExport dataExportCodelist, Date dateValue) {
		if (Objects.isNull(dateValue)) {
			return null;
		}
		DateTimeFormatter dateTimeFormatter = null;
		if (StringUtils.isNotBlank(dataExportCodelist.getDateFormatPattern())) {
			dateTimeFormatter = DateTimeFormatter.ofPattern(dataExportCodelist.getDateFormatPattern());
		} else {
			dateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT);
		}
		if (StringUtils.isNotBlank(dataExportCodelist.getDateFormatLocale())) {
			dateTimeFormatter = dateTimeFormatter.withLocale(Utils.getLocaleFromLanguageCountryCode(dataExportCodelist.getDateFormatLocale()));
		}
		return dateTimeFormatter.format(DateUtils.convertDateToLocalDateTime(dateValue));
	}
	
	/**
	 * The formatting helper is chosen by which of pattern and locale are set: both, pattern only,
	 * or locale only. With neither, BigDecimal.toString is used, which keeps the scale, so 1234.50
	 * is written as "1234.50".
	 */
	private String getFormattedNumberValueForTextContent(NndataExport dataExportCodelist, BigDecimal numberValue) {
		if (Objects.isNull(numberValue)) {
			return null;
		}
		if (StringUtils.isNotBlank(dataExportCodelist.getNumberFormatPattern()) && StringUtils.isNotBlank(dataExportCodelist.getNumberFormatLocale())) {
			return FormatUtils.formatNumberByPatternAndLocale(numberValue, dataExportCodelist.getNumberFormatPattern(), Utils.getLocaleFromLanguageCountryCode(dataExportCodelist.getNumberFormatLocale()));
		} else if (StringUtils.isNotBlank(dataExportCodelist.getNumberFormatPattern()) && StringUtils.isBlank(dataExportCodelist.getNumberFormatLocale())) {
			return FormatUtils.formatNumberByPattern(numberValue, dataExportCodelist.getNumberFormatPattern());
		} else if (StringUtils.isBlank(dataExportCodelist.getNumberFormatPattern()) && StringUtils.isNotBlank(dataExportCodelist.getNumberFormatLocale())) {
			return FormatUtils.formatNumberByLocale(numberValue, Utils.getLocaleFromLanguageCountryCode(dataExportCodelist.getNumberFormatLocale()));
		}
		return numberValue.toString();
	}
	
	/**
	 * A null value becomes an empty string. With quote character " the value abc becomes "abc" and
	 * a null becomes "". When the quote character is blank, values are written bare.
	 */
	private String getFinalStringValueForTextContent(NndataExport dataExportCodelist, String stringValue) {
		if (StringUtils.isNotBlank(dataExportCodelist.getQuoteCharacter())) {
			return dataExportCodelist.getQuoteCharacter() + StringUtils.emptyIfNull(stringValue) + dataExportCodelist.getQuoteCharacter();
		}
		return StringUtils.emptyIfNull(stringValue);
	}
	
	/**
	 * When a file-name query is set, the first result of its native SQL is used as the name, e.g.
	 * a query returning a string with the current date. A null result, or no file-name query,
	 * falls back to the definition's final export file name.
	 */
	private String getExportFileNameFromDataExportCodelist(NndataExport dataExportCodelist) {
		if (Objects.nonNull(dataExportCodelist.getIdQueryFileName())) {
			QueryDB query = utilsEJB.findEntity(QueryDB.class, dataExportCodelist.getIdQueryFileName());
			Object result = queryEJB.getFirstResultFromNativeQuery(query.getSql());
			if (Objects.nonNull(result)) {
				return result.toString();
			}
		}
		return dataExportCodelist.getFinalExportFileName();
	}
}
