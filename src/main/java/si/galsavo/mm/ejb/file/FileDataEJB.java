/*
 * Stateless session bean that manages FileData records and public file output. It validates and
 * saves FileData records with audit user and database time, and builds filtered count and paged
 * list queries from a FileData used as a filter. It picks the active logo, slogan, footer or help
 * file for the calling portal or web variant, and runs per-table moves of stored file content from
 * the database to the file system through the other injected beans, recording each finished table
 * in a comma-separated setting. It also writes file bytes into a bucketed public directory tree
 * and returns a URL for them.
 */
package si.galsavo.mm.ejb.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.FileDataRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthFileEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFileEJBLocal;
import si.galsavo.mm.ejb.questionnaire.QuestionnaireEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.DatotekePrivezov;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.FileDataType;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.TableEntityMap;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class FileDataEJB implements FileDataEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
	private VesselFileEJBLocal vesselFileEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	@EJB
	private BerthFileEJBLocal berthFileEJB;
	@EJB
	private PrintDokFileEJBLocal printDokFileEJB;
	@EJB
	private QuestionnaireEJBLocal questionnaireEJB;
	@EJB
	private ReportBatchEJBLocal reportBatchEJB;
	
	/**
	 * Stamps the creator and the database's current time before inserting, then returns the id as
	 * it stands on the entity once utilsEJB.insertEntity has returned.
	 */
	@Override
	public Long insertFileData(MarinaProxy marinaProxy, FileData fileData) {
		fileData.setUserCreated(marinaProxy.getUser());
		fileData.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, fileData);
		return fileData.getIdFileData();
	}

	/**
	 * Only the change audit fields are touched here; creator and creation time keep whatever the
	 * passed entity carries.
	 */
	@Override
	public void updateFileData(MarinaProxy marinaProxy, FileData fileData) {
		fileData.setUserChanged(marinaProxy.getUser());
		fileData.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, fileData);
	}

	/**
	 * Uses the same condition builder and parameter binder as getQueryFilterResultList but without
	 * a sort, so the count covers exactly the rows the list pages through.
	 */
	@Override
	public Long getFileDataFilterResultsCount(MarinaProxy marinaProxy, FileData fileDataFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(fileDataFilterData, true);		
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, fileDataFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}	
	
	/**
	 * Passing -1 for both startIndex and count returns every matching row; any other pair is
	 * applied as offset and page size. The sort fragment is built for alias "F", which must stay
	 * the alias used in the query text.
	 */
	@Override
	public List<FileData> getQueryFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			FileData fileDataFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("F", "idFileData", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(fileDataFilterData, false) + sortCriteria;
		
		TypedQuery<FileData> query = setParametersAndReturnQuery(marinaProxy, FileData.class, fileDataFilterData, queryStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * The always-true idFileData IS NOT NULL condition lets every later filter start with AND.
	 * Each condition added here must be bound under the identical guard in
	 * setParametersAndReturnQuery, otherwise JPA rejects the query for an unbound or unknown
	 * parameter.
	 */
	@SuppressWarnings("squid:S2259")
	private String createQueryStringWithoutSortCondition(FileData fileDataFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(F) FROM FileData F");
		}else {
			queryBuilder.append("SELECT F FROM FileData F");
		}
		queryBuilder.append(" WHERE F.idFileData IS NOT NULL ");
		
		if(Objects.nonNull(fileDataFilterData.getNnlocationId())) {
			// With locationCanBeEmpty set, rows that have no location also match, so
			// location-independent records are returned alongside those of the given location.
			if(Utils.getPrimitiveFromBoolean(fileDataFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (F.nnlocationId IS NULL OR F.nnlocationId = :nnlocationId) ");
			}else {
				queryBuilder.append("AND F.nnlocationId = :nnlocationId ");
			}
		}
		if(StringUtils.isNotBlank(fileDataFilterData.getType())) {
			queryBuilder.append(" AND F.type = :type ");
		}
		// fileId, name and extension are case-insensitive prefix matches: the column is
		// upper-cased here and the bound value is trimmed, upper-cased and suffixed with %, e.g. "
		// log" becomes "LOG%".
		if(!StringUtils.isBlank(fileDataFilterData.getFileId())) {
			queryBuilder.append(" AND UPPER(F.fileId) LIKE :fileId ");
		}
		if(!StringUtils.isBlank(fileDataFilterData.getName())) {
			queryBuilder.append(" AND UPPER(F.name) LIKE :name ");
		}
		if(!StringUtils.isBlank(fileDataFilterData.getExtension())) {
			queryBuilder.append(" AND UPPER(F.extension) LIKE :extension ");
		}
		// The active filter is added only when getBoolFromStr accepts the act value; the binder
		// uses the same test so condition and parameter stay paired.
		if(StringUtils.getBoolFromStr(fileDataFilterData.getAct(), true)) {
			queryBuilder.append(" AND F.act = :act ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Creates the query for either Long (count) or FileData (list) from the same text and binds
	 * only the parameters whose guards match those used to build that text.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, FileData fileDataFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(fileDataFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", fileDataFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(fileDataFilterData.getType())) {
			query.setParameter("type", fileDataFilterData.getType());
		}
		if(!StringUtils.isBlank(fileDataFilterData.getFileId())) {
			query.setParameter("fileId", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fileDataFilterData.getFileId()) + "%");
		}
		if(!StringUtils.isBlank(fileDataFilterData.getName())) {
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fileDataFilterData.getName()) + "%");
		}
		if(!StringUtils.isBlank(fileDataFilterData.getExtension())) {
			query.setParameter("extension", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fileDataFilterData.getExtension()) + "%");
		}
		if(StringUtils.getBoolFromStr(fileDataFilterData.getAct(), true)) {
			query.setParameter("act", fileDataFilterData.getAct());
		}
		return query;
	}
	
	/**
	 * Checks run in order and the first failure is thrown as a CheckException with a translated
	 * message: data present and non-empty, fileId without spaces, name not blank, then fileId
	 * uniqueness among active records.
	 */
	private void checkFileData(MarinaProxy marinaProxy, FileData fileData) throws CheckException {
		if(fileData.getData() == null || fileData.getData().length == 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED"
					, marinaProxy.getTranslation("FILE_NS")));
		}
		if(StringUtils.isNotBlank(fileData.getFileId()) && StringUtils.containsSpace(fileData.getFileId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_NOT_CONTAIN_SPACES"
					, marinaProxy.getTranslation("ID_NS")));
		}
		if(StringUtils.isBlank(fileData.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED"
					, marinaProxy.getTranslation("FILE_NAME")));
		}
		// Uniqueness is checked only for a non-blank fileId on a record whose act value passes
		// getBoolFromStr. Finding the same record by id is allowed, so re-saving an existing
		// record does not collide with itself.
		if(!StringUtils.isBlank(fileData.getFileId()) && StringUtils.getBoolFromStr(fileData.getAct(), true)) {
			FileData existingFileData = getActiveFileDataByFileId(fileData.getFileId());
			if(existingFileData != null && !NumberUtils.isEqualTo(fileData.getIdFileData(), existingFileData.getIdFileData())) {
				throw new CheckException(marinaProxy.getTranslation("OBJECT_WITH_ID_ALREADY_EXISTS_IN_DB"
						, marinaProxy.getTranslation("FILE_NS"), fileData.getFileId()));
			}
		}
	}
	
	/**
	 * Validation always runs first; a null id selects insert, any other id selects update.
	 */
	@Override
	public void checkAndInsertOrUpdateFileData(MarinaProxy marinaProxy, FileData fileData) throws CheckException {
		checkFileData(marinaProxy, fileData);
		if(fileData.getIdFileData() == null) {
			insertFileData(marinaProxy, fileData);
		}else {
			updateFileData(marinaProxy, fileData);
		}
	}
	
	@Override
	public FileData getActiveFileDataByFileId(String fileId) {
		TypedQuery<FileData> query = em.createNamedQuery("FileData.getAllActiveByFileId", FileData.class);
		query.setParameter("fileId", fileId);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Takes the first match, so several active records of one type do not cause an error here.
	 */
	@Override
	public FileData getActiveFileDataByType(FileDataType.Type type) {
		TypedQuery<FileData> query = em.createNamedQuery("FileData.getAllActiveByType", FileData.class);
		query.setParameter("type", type.getCode());
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Builds unsaved FileData objects only describing the files: ids run 1, 2, 3… in list order,
	 * fileId is that id as text, and the extension comes from FilenameUtils, e.g. "plan.pdf" gives
	 * "pdf" and a name without a dot gives "". No file bytes are read. A null or empty list yields
	 * an empty list.
	 */
	@Override
	public List<FileData> getFileDataListFromFiles(List<File> files) {
		List<FileData> fileDataList = new ArrayList<>();
		if(!Utils.isNullOrEmpty(files)) {
			int counter = 1;
			for(File file : files) {
				FileData fileData = new FileData();
				fileData.setIdFileData((long) counter++);
				fileData.setFileId(String.valueOf(fileData.getIdFileData()));
				fileData.setName(file.getName());
				fileData.setExtension(FilenameUtils.getExtension(file.getName()));
				fileDataList.add(fileData);
			}
			return fileDataList;
		}
		return fileDataList;
	}
	
	/**
	 * Returns null when the proxy matches no logo type or no active logo exists; otherwise it
	 * returns the stored bytes after getDataUnzipped.
	 */
	@Override
	public FileByteData getLogoDataByProxy(MarinaProxy marinaProxy) {
		FileData fileData = getFileDataByProxyAndType(marinaProxy, getLogoFileTypeFromProxy(marinaProxy));
		return Objects.nonNull(fileData) ? fileData.getDataUnzipped() : null;
	}
	
	/**
	 * The portal check comes before the marina master check, so a proxy that reports both gets the
	 * portal logo. Within each, the PC variant is tested before mobile; a proxy matching none of
	 * these yields null.
	 */
	private FileDataType.Type getLogoFileTypeFromProxy(MarinaProxy marinaProxy) {
		if(marinaProxy.isMarinaMasterPortal()) {
			if(marinaProxy.isPcVersion()) {
				return FileDataType.Type.PORTAL_LOGO;
			}else if(marinaProxy.isMobileVersion()) {
				return FileDataType.Type.PORTAL_MOBILE_LOGO;
			}
		}else if(marinaProxy.isMarinaMaster()) {
			if(marinaProxy.isPcVersion()) {
				return FileDataType.Type.WEB_LOGO;
			}else if(marinaProxy.isMobileVersion()) {
				return FileDataType.Type.WEB_MOBILE_LOGO;
			}
		}
		return null;
	}
	
	/**
	 * A null type short-circuits to null, which is how callers with no matching variant get no
	 * file. The filter asks for active records of this type whose location equals the proxy's or
	 * is empty; a proxy without a location uses -1, so in practice only location-less rows match.
	 * Results are sorted on nnlocationId, at most two rows are fetched and only the first is
	 * returned.
	 */
	@Override
	public FileData getFileDataByProxyAndType(MarinaProxy marinaProxy, FileDataType.Type type) {
		if(Objects.isNull(type)) {
			return null;
		}
		FileData fileFilterData = new FileData();
		fileFilterData.setNnlocationId(Objects.isNull(marinaProxy.getLocationId()) ? -1L : marinaProxy.getLocationId());
		fileFilterData.setLocationCanBeEmpty(true);
		fileFilterData.setType(type.getCode());
		fileFilterData.setAct(YesNoKey.YES.engVal());
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("nnlocationId", true);
		List<FileData> results = getQueryFilterResultList(marinaProxy, 0, 2, fileFilterData, propSortStates);
		return Utils.isNotNullOrEmpty(results) ? results.get(0) : null;
	}
	
	@Override
	public FileByteData getSloganDataByProxy(MarinaProxy marinaProxy) {
		FileData fileData = getFileDataByProxyAndType(marinaProxy, getSloganFileTypeFromProxy(marinaProxy));
		return Objects.nonNull(fileData) ? fileData.getDataUnzipped() : null;
	}
	
	/**
	 * A slogan is defined only for the mobile portal; every other variant gets null and therefore
	 * no slogan.
	 */
	private FileDataType.Type getSloganFileTypeFromProxy(MarinaProxy marinaProxy) {
		if(marinaProxy.isMarinaMasterPortal() && marinaProxy.isMobileVersion()) {
			return FileDataType.Type.PORTAL_MOBILE_SLOGAN;
		}
		return null;
	}
	
	@Override
	public FileByteData getFooterDataByProxy(MarinaProxy marinaProxy) {
		FileData fileData = getFileDataByProxyAndType(marinaProxy, getFooterFileTypeFromProxy(marinaProxy));
		return Objects.nonNull(fileData) ? fileData.getDataUnzipped() : null;
	}
	
	/**
	 * Footers exist only for mobile variants, portal first and then marina master; PC variants get
	 * null.
	 */
	private FileDataType.Type getFooterFileTypeFromProxy(MarinaProxy marinaProxy) {
		if(marinaProxy.isMarinaMasterPortal()) {			
			if (marinaProxy.isMobileVersion()) {				
				return FileDataType.Type.PORTAL_MOBILE_FOOTER;
			}
		} else if(marinaProxy.isMarinaMaster()) {
			if (marinaProxy.isMobileVersion()) {	
				return FileDataType.Type.WEB_MOBILE_FOOTER;
			}			
		}
		return null;
	}
	
	/**
	 * Unlike the logo, slogan and footer lookups, this returns the FileData record itself rather
	 * than its unzipped bytes.
	 */
	@Override
	public FileData getUserHelpDataByProxy(MarinaProxy marinaProxy) {
		return getFileDataByProxyAndType(marinaProxy, getUserHelpFileTypeFromProxy(marinaProxy));
	}
	
	private FileDataType.Type getUserHelpFileTypeFromProxy(MarinaProxy marinaProxy) {
		if(marinaProxy.isMarinaMasterPortal() && marinaProxy.isMobileVersion()) {
			return FileDataType.Type.PORTAL_MOBILE_USER_HELP;
		}
		return null;
	}
	
	@Override
	public List<FileData> getAllFileDataByIdFileDataList(List<Long> idFileDataList) {
		TypedQuery<FileData> query = em.createNamedQuery("FileData.getAllByIdFileDataList", FileData.class);
		query.setParameter("idFileDataList", idFileDataList);
		return query.getResultList();
	}

	/**
	 * Table names in the set are only checked for membership; the transfers always run in the
	 * fixed order below, and names matching no FileTransferTable are ignored. Each table is
	 * recorded as transferred only after its transfer call returns, so an exception leaves that
	 * table unrecorded and stops the tables that follow.
	 */
	@Override
	public void transferAllFilesWithFileSystemSupportFromDatabaseToFileSystem(MarinaProxy marinaProxy, LinkedHashSet<String> fileTransferTables) {
		//TRANSFER TABLES				
		if(fileTransferTables.contains(FileData.FileTransferTable.BOAT_FILES.getTableName())) {
			vesselFileEJB.transferAllVesselFilesFromDatabaseToFileSystem();
			updateSettingForTransferedTable(marinaProxy, FileData.FileTransferTable.BOAT_FILES.getTableName());
		}
		if(fileTransferTables.contains(FileData.FileTransferTable.OWNER_FILES.getTableName())) {
			ownerFileEJB.transferAllOwnerFilesFromDatabaseToFileSystem();
			updateSettingForTransferedTable(marinaProxy, FileData.FileTransferTable.OWNER_FILES.getTableName());
		}
		if(fileTransferTables.contains(FileData.FileTransferTable.BERTH_FILES.getTableName())) {
			berthFileEJB.transferAllBerthFilesFromDatabaseToFileSystem();
			updateSettingForTransferedTable(marinaProxy, FileData.FileTransferTable.BERTH_FILES.getTableName());
		}
		if(fileTransferTables.contains(FileData.FileTransferTable.INVOICE_FILES.getTableName())) {
			printDokFileEJB.transferAllPrintDokFilesFromDatabaseToFileSystem();
			updateSettingForTransferedTable(marinaProxy, FileData.FileTransferTable.INVOICE_FILES.getTableName());
		}
		if(fileTransferTables.contains(FileData.FileTransferTable.EMAILS.getTableName())) {
			emailsEJB.transferAllEmailContentFromDatabaseToFileSystem();
			updateSettingForTransferedTable(marinaProxy, FileData.FileTransferTable.EMAILS.getTableName());
		}
		if(fileTransferTables.contains(FileData.FileTransferTable.EMAIL_ATTACHMENTS.getTableName())) {
			emailsEJB.transferAllEmailAttachmentFilesFromDatabaseToFileSystem();
			updateSettingForTransferedTable(marinaProxy, FileData.FileTransferTable.EMAIL_ATTACHMENTS.getTableName());
		}
		if(fileTransferTables.contains(FileData.FileTransferTable.QUESTIONNAIRE_ANSWER.getTableName())) {
			questionnaireEJB.transferAllQuestionnaireAnswerFilesFromDatabaseToFileSystem();
			updateSettingForTransferedTable(marinaProxy, FileData.FileTransferTable.QUESTIONNAIRE_ANSWER.getTableName());
		}
		if(fileTransferTables.contains(FileData.FileTransferTable.BATCH_PRINT.getTableName())) {
			reportBatchEJB.transferAllBatchPrintFilesFromDatabaseToFileSystem();
			updateSettingForTransferedTable(marinaProxy, FileData.FileTransferTable.BATCH_PRINT.getTableName());
		}
	}
	
	/**
	 * Reads the comma-separated list of transferred tables and appends the name only if it is not
	 * already present, e.g. "A" plus "B" becomes "A,B" and a blank setting becomes just "B". An
	 * empty setting splits into a single empty element, which matches no real table name.
	 */
	private void updateSettingForTransferedTable(MarinaProxy marinaProxy, String tableName) {
		String fileSystemTransferedTables = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FILE_SYSTEM_TRANSFERED_TABLES, true);
		String[] tablesSplitted = StringUtils.emptyIfNull(fileSystemTransferedTables).split(",");
		if(!StringUtils.doesArrayContainString(tableName, tablesSplitted)) {			
			String newSettingValue = StringUtils.isBlank(fileSystemTransferedTables)
					? tableName
					: fileSystemTransferedTables + "," + tableName;
			settingsEJB.updateSetting(marinaProxy, SNastavitveNaziv.FILE_SYSTEM_TRANSFERED_TABLES.getName(), newSettingValue);
		}
	}
	
	/**
	 * Matches whole list elements through doesArrayContainString, so a table name counts only if
	 * it was recorded by updateSettingForTransferedTable.
	 */
	@Override
	public boolean wasTableDataAlreadyTransferedToFileSystem(MarinaProxy marinaProxy, String tableName) {
		String fileSystemTransferedTables = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FILE_SYSTEM_TRANSFERED_TABLES, false);
		String[] tablesSplitted = StringUtils.emptyIfNull(fileSystemTransferedTables).split(",");
		return StringUtils.doesArrayContainString(tableName, tablesSplitted);
	}
	
	/**
	 * Resolves the table name to an entity class, loads the row by the numeric id, and requires it
	 * to implement FileDataRetrievable, to map to a public folder and to return file data. Each
	 * failed step throws InternalNRException; on success it returns the public URL of the written
	 * file.
	 */
	@Override
	public String saveTableFileDataToPublicFolder(String tableName, String id) throws InternalNRException {
		TableEntityMap tableEntityMap = TableEntityMap.fromTableName(tableName);
		if(Objects.isNull(tableEntityMap)) {
			throw new InternalNRException("Entity not found");
		}
		Class<?> entityClass = tableEntityMap.getEntityClass();
		
		Object entity = utilsEJB.findEntity(entityClass, StringUtils.getLongFromStr(id));
		if (Objects.isNull(entity) || !(entity instanceof FileDataRetrievable)) {
			throw new InternalNRException("Entity not found for ID= " + StringUtils.getLongFromStr(id));
		}

		String publicFolderName = getPublicFolderNameFromEntity(entity);
		if (StringUtils.isBlank(publicFolderName)) {
			throw new InternalNRException("Public folder name is unknown");
		}

		FileByteData fileData = ((FileDataRetrievable) entity).getFileData();
		if(Objects.isNull(fileData)) {
			throw new InternalNRException("File data from entity cannot be read");			
		}
		
		return saveFileDataToPublicFolder(publicFolderName, fileData);
	}
	
	/**
	 * Only these entity classes have a public folder; any other FileDataRetrievable entity gets
	 * null, which the caller turns into an exception.
	 */
	private String getPublicFolderNameFromEntity(Object entity) {
		if(entity instanceof DatotekePlovil) {
			return "boat";
		} else if(entity instanceof DatotekeKupcev) {
			return "customer";
		} else if(entity instanceof DatotekePrivezov) {
			return "berth";
		} else if(entity instanceof DocumentFile) {
			return "document";
		} else if(entity instanceof PrintDok) {
			return "soa";
		} else if(entity instanceof FileData) {
			return "file";
		} else if (entity instanceof WebResource) {
			return "resource";
		}
		return null;
	}
	
	@Override
	public String saveFileDataToPublicFolder(String folderName, FileByteData fileData) throws InternalNRException {
		checkFolderNameInput(folderName);
		checkFileDataInput(fileData);
		Path filePath = tryToCreatePathToPublicFileAndSaveIt(folderName, fileData);
		return createPublicUrlForFilePath(filePath);
	}
	
	private void checkFolderNameInput(String folderName) throws InternalNRException {
		if(StringUtils.isBlank(folderName)) {
			throw new InternalNRException("Folder name must be specified");
		}
	}
	
	private void checkFileDataInput(FileByteData fileData) throws InternalNRException {
		if(Objects.isNull(fileData)) {
			throw new InternalNRException("File data must be specified");
		}
		if(StringUtils.isBlank(fileData.getFilename())) {
			throw new InternalNRException("File name must be specified");
		}
	}
	
	/**
	 * Wraps I/O failures in InternalNRException and keeps only the original message.
	 */
	private Path tryToCreatePathToPublicFileAndSaveIt(String folderName, FileByteData fileData) throws InternalNRException {
		try {
			return createPathToPublicFileAndSaveIt(folderName, fileData);
		} catch (IOException e) {
			throw new InternalNRException(e.getMessage());
		}
	}

	/**
	 * Files land in <public dir>/<folder in lower case>/<id range>/<idHash>.<extension>, and
	 * missing directories are created first. Files.write with no options creates the file or
	 * truncates an existing one, so writing the same file again overwrites it. A filename without
	 * an extension yields a name ending in ".".
	 */
	private Path createPathToPublicFileAndSaveIt(String folderName, FileByteData fileData) throws IOException {
		String fileFolderName = getFolderNameForFileById(fileData.getId());
		Path path = Paths.get(getPathToPublicFilesDirectory(), folderName.toLowerCase(), fileFolderName);
		if(Files.notExists(path)) {
			path = Files.createDirectories(path);
		}
		path = path.resolve(fileData.getIdHash() + "." + FilenameUtils.getExtension(fileData.getFilename()));
		return Files.write(path, fileData.getFileData());
	}
	
	/**
	 * Buckets files in ranges of 1000 by integer division of the number extracted from the id,
	 * e.g. 12345 gives 12, so "12000-13000", and 999 gives "0-1000". The upper bound equals the
	 * next range's lower bound.
	 */
	private String getFolderNameForFileById(String fileIdStr) {
		Long fileId = StringUtils.extractLongFromString(fileIdStr);
        long boundDivision = fileId / 1000;
        long lowerBound = boundDivision * 1000;
        long upperBound = (boundDivision + 1) * 1000;
        return String.valueOf(lowerBound) + "-" + String.valueOf(upperBound);
	}
	
	/**
	 * A non-blank PUBLIC_FILES_DIRECTORY_PATH setting wins; otherwise the directory is
	 * public/files under the server path.
	 */
	private String getPathToPublicFilesDirectory() {
		String pathFromSettings = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.PUBLIC_FILES_DIRECTORY_PATH);
		if(StringUtils.isNotBlank(pathFromSettings)) {
			return pathFromSettings;
		}
		return Utils.getServerPath() + File.separator + "public" + File.separator + "files";
	}
		
	/**
	 * The URL takes the last three path elements, which are folder, id range and file name, and
	 * appends them after "public/files/" on the global server address with a trailing "/" ensured.
	 * Backslashes are replaced for Windows paths, e.g. …\boat\12000-13000\x.pdf becomes
	 * <server>/public/files/boat/12000-13000/x.pdf. This count of three must stay in step with the
	 * directory depth used in createPathToPublicFileAndSaveIt.
	 */
	private String createPublicUrlForFilePath(Path filePath) {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(StringUtils.addTrailingStringWithExistanceCheck(globalServerAddress, "/"));
		urlBuilder.append("public/files/");
		String relativeFilePath = filePath.subpath(filePath.getNameCount() - 3, filePath.getNameCount()).toString().replace("\\", "/");
		urlBuilder.append(relativeFilePath);
		return urlBuilder.toString();
	}
	
}
