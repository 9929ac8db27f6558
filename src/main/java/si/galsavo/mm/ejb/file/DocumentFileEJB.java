/*
 * Stores, looks up and soft-deletes DocumentFile rows, each of which attaches file bytes to a
 * record named by a table name and a master id, and handles the follow-up work when a signature
 * image is captured. Inserts fill in a default status and type, stamp the creating user and the
 * database time, and can move the bytes to the file system when a setting asks for it. Filtered
 * lookups build a JPQL string in one method and bind its parameters in another, so the two must
 * test the same filter fields. A signature goes either to the owner's files, after which the
 * contract, work order or service it signs is updated, or to a user's own DocumentFile. After
 * that, flushes, report rebuilds and portal e-mails and alarms run as the CommonParam flags ask.
 */
package si.galsavo.mm.ejb.file;

import java.util.LinkedHashMap;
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
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.ImageEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.ContractType;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NnstatpogType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless session bean with no fields besides injected resources, so each method works only from
 * its arguments, the persistence context and the beans below.
 */
@Stateless
@LocalBean
public class DocumentFileEJB implements DocumentFileEJBLocal {
		
	/**
	 * Used here only to build the filter queries and the named queries; inserts, updates and finds
	 * go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Supplies entity insert, update, find and flush, the database clock, and the building of
	 * alarm messages from templates.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ImageEJBLocal imageEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private UsersEJBLocal usersEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	/**
	 * Supplies the file-system switch, the fallback contract approver and the marina-wide flags
	 * that decide what follows a signature.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ReportBatchEJBLocal reportBatchEJB;
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	
 	/**
 	 * Defaults are filled first, then the creator and the time are stamped, and only then is the
 	 * entity inserted. The id returned is read back from the entity after utilsEJB.insertEntity,
 	 * so it is the key assigned by that insert.
 	 */
 	@Override
	public Long insertDocumentFile(MarinaProxy marinaProxy, DocumentFile documentFile) {
 		setDefaultDocumentFileValues(documentFile);
 		documentFile.setUserCreate(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
 		// Creation time comes from the database's local date and time through utilsEJB, not from
 		// the server JVM clock.
 		documentFile.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, documentFile);
		return documentFile.getIdDocFiles();
	}
	
 	/**
 	 * Only null fields are filled, so a status or type the caller already set is kept. For
 	 * example, a signature built with type SIGNATURE and no status keeps SIGNATURE and gets
 	 * ACTIVE.
 	 */
 	private void setDefaultDocumentFileValues(DocumentFile documentFile) {
 		if (Objects.isNull(documentFile.getStatus())) {
 			documentFile.setStatus(DocumentFile.Status.ACTIVE.getCode());
 		}
 		if (Objects.isNull(documentFile.getType())) {
 			documentFile.setType(DocumentFile.Type.REGULAR.getCode());
 		}
 	}
 	
 	/**
 	 * The insert must run first because the file-system copy is named after the generated
 	 * idDocFiles. Calling the save step before the insert would fail on the null id.
 	 */
 	@Override
	public void insertDocumentFileAndSaveItToFileSystemIfNeeded(MarinaProxy marinaProxy, DocumentFile documentFile) {
		insertDocumentFile(marinaProxy, documentFile);
		if(settingsEJB.isUseFileSystemForFiles(false)) {
			tryToSaveDocumentFileToFileSystem(documentFile);
		}
	}

	/**
	 * Writes the bytes to the "DOCUMENT_FILES" area under the id as a name. For example, id 57 is
	 * saved as "57", fileReference becomes "57" and filedata is set to null. If saving throws
	 * InternalNRException, the error is only logged, so the bytes stay on the entity and
	 * fileReference is left unset.
	 */
	private void tryToSaveDocumentFileToFileSystem(DocumentFile documentFile) {
		FileByteData fileData = new FileByteData(documentFile.getIdDocFiles().toString(), documentFile.getFilename(), documentFile.getFiledata());
		try {
			FileCRUD.saveFile("DOCUMENT_FILES", fileData);
			documentFile.setFileReference(documentFile.getIdDocFiles().toString());
			documentFile.setFiledata(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}

 	@Override
	public void updateDocumentFile(MarinaProxy marinaProxy, DocumentFile documentFile) {
		utilsEJB.updateEntity(marinaProxy, documentFile);
	}

 	/**
 	 * Each file goes through insertDocumentFile on its own, so each one gets defaults, a creator
 	 * and a time, but none of them is written to the file system.
 	 */
 	@Override
	public void insertDocumentFiles(MarinaProxy marinaProxy, List<DocumentFile> documentFiles) {
		for (DocumentFile documentFile : documentFiles) {
			insertDocumentFile(marinaProxy, documentFile);
		}
	}

	/**
	 * Uses the same WHERE builder as the list query, with the count flag set and no sort clause,
	 * so the count matches the filtered list before paging.
	 */
	@Override
	public Long getDocumentFileFilterResultsCount(MarinaProxy marinaProxy, DocumentFile documentFileFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForDocumentFile(documentFileFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDocumentFile(marinaProxy, Long.class, documentFileFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<DocumentFile> getDocumentFileFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, DocumentFile documentFileFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The alias "D" must match the alias used in the query string built below, because the
		// sort clause is appended to it as plain text.
		String sortCriteria = getDocumentFileSortCriteria(marinaProxy, "D", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForDocumentFile(documentFileFilterData, false) + sortCriteria;
		TypedQuery<DocumentFile> query = setParametersAndReturnQueryForDocumentFile(marinaProxy, DocumentFile.class, documentFileFilterData, queryStr);
		// startIndex and count are handed to QueryUtils for paging; the sort clause sits after the
		// WHERE conditions.
		return QueryUtils.getResultList(query, startIndex, count);
	}

	/**
	 * The always-present "idDocFiles IS NOT NULL" condition lets every optional filter begin with
	 * AND. Each condition is added only when its field is set, and blank strings count as unset.
	 * For example, a filter with only tablename and status gives "... WHERE D.idDocFiles IS NOT
	 * NULL AND D.tablename = :tablename AND D.status = :status ".
	 */
	private String createQueryStringWithoutSortConditionForDocumentFile(DocumentFile documentFileFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(D) FROM DocumentFile D ");
		}else{
			queryBuilder.append("SELECT D FROM DocumentFile D ");
		}
		queryBuilder.append("WHERE D.idDocFiles IS NOT NULL ");
		if (!StringUtils.isBlank(documentFileFilterData.getTablename())) {
			queryBuilder.append("AND D.tablename = :tablename ");
		}
		if (documentFileFilterData.getIdMaster() != null) {
			queryBuilder.append("AND D.idMaster = :idMaster ");
		}
		// The filter value is read from getId_2 but compared with the D.id column under the :id
		// parameter.
		if (StringUtils.isNotBlank(documentFileFilterData.getId_2())) {
			queryBuilder.append("AND D.id = :id ");
		}
		if (!StringUtils.isBlank(documentFileFilterData.getFilename())) {
			// Filename and comment are matched case-insensitively as prefixes. The upper-casing
			// and the trailing % are applied to the bound value in the parameter method.
			queryBuilder.append("AND UPPER(D.filename) LIKE :filename ");
		}
		if (!StringUtils.isBlank(documentFileFilterData.getUserComment())) {
			queryBuilder.append("AND UPPER(D.userComment) LIKE :userComment ");
		}
		if (documentFileFilterData.getStatus() != null) {
			queryBuilder.append("AND D.status = :status ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Must test exactly the same fields with the same blank and null rules as the string builder
	 * above. A placeholder without a bound value, or a value bound to a name the query lacks,
	 * makes the query fail.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForDocumentFile(MarinaProxy marinaProxy, Class<T> targetClass,
			DocumentFile documentFileFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(documentFileFilterData.getTablename())) {
			query.setParameter("tablename", documentFileFilterData.getTablename());
		}
		if (documentFileFilterData.getIdMaster() != null) {
			query.setParameter("idMaster", documentFileFilterData.getIdMaster());
		}
		if (StringUtils.isNotBlank(documentFileFilterData.getId_2())) {
			query.setParameter("id", documentFileFilterData.getId_2());
		}
		if (!StringUtils.isBlank(documentFileFilterData.getFilename())) {
			// The value is trimmed and upper-cased using the proxy's locale, then given a trailing
			// % for a starts-with match. For example, " inv" becomes "INV%", which matches a
			// stored "invoice.pdf" once it is upper-cased.
			query.setParameter("filename", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), documentFileFilterData.getFilename()) + "%");
		}
		if (!StringUtils.isBlank(documentFileFilterData.getUserComment())) {
			query.setParameter("userComment", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), documentFileFilterData.getUserComment()) + "%");
		}
		if (documentFileFilterData.getStatus() != null) {
			query.setParameter("status", documentFileFilterData.getStatus());
		}
		return query;
	}
	
	/**
	 * When the caller passes no sort states, a single default entry for userCreate with FALSE is
	 * used. In both cases the alias and "idDocFiles" are passed to QueryUtils along with the sort
	 * states.
	 */
	private String getDocumentFileSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("userCreate", Boolean.FALSE);
			return QueryUtils.createSortCriteria(entityPrefix, "idDocFiles", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idDocFiles", propertiesSortStates);
	}
	
	/**
	 * Validation runs before anything is written. A file without an id gets the image processing
	 * below and is then inserted; a file with an id is only updated, with no image processing and
	 * no file-system step.
	 */
	@Override
	public void checkAndInsertOrUpdateDocumentFile(MarinaProxy marinaProxy, DocumentFile documentFile) throws CheckException {
		checkDocumentFile(marinaProxy, documentFile);
		if(documentFile.getIdDocFiles() == null) {
			performAdditionalOperationsBeforeFileInsert(documentFile);
			insertDocumentFile(marinaProxy, documentFile);
		}else {
			updateDocumentFile(marinaProxy, documentFile);
		}
	}
	
	/**
	 * Checks run in order, and the first failure throws a CheckException with a translated
	 * message. File data, name and extension are chained with else-if, so only one of those three
	 * is ever reported.
	 */
	public void checkDocumentFile(MarinaProxy marinaProxy, DocumentFile documentFile) throws CheckException {
		if(StringUtils.isBlank(documentFile.getTablename())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TABLE_NS")));
		}
		if(documentFile.getIdMaster() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ID_NS")));
		}
		// An empty byte array is treated the same as missing data.
		if(documentFile.getFiledata() == null || documentFile.getFiledata().length == 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NS")));
		}else if(StringUtils.isBlank(documentFile.getFilename())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NAME")));
		}else if(StringUtils.isBlank(documentFile.getExtension())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EXTENSION_NS")));
		}
	}
	
	/**
	 * Runs only when the filename's extension counts as an image. The bytes are replaced only when
	 * the resize returns a non-empty array; otherwise the original bytes stay.
	 */
	private void performAdditionalOperationsBeforeFileInsert(DocumentFile documentFile) {
		if(FileUtils.isFileExtensionOK(FilenameUtils.getExtension(documentFile.getFilename()), FileType.IMAGE)) {
			String fileExtension = FilenameUtils.getExtension(documentFile.getFilename());
			// The resize is given the entity's extension field, while the image test and the PNG
			// test use the extension taken from the filename.
			byte[] imageByteDataResized = imageEJB.resizeImageByteData(documentFile.getFiledata(), documentFile.getExtension());
			if (Objects.nonNull(imageByteDataResized) && imageByteDataResized.length > 0) {
				documentFile.setFiledata(imageByteDataResized);
			}
			// Only for signature-type files whose filename ends in PNG (compared trimmed and
			// case-insensitively): transparency is removed from the bytes, after any resize.
			if(documentFile.getDocumentFileType().isSignature() && StringUtils.areTrimmedUpperStrEql(fileExtension, ImageExtension.PNG.getExt())) {
				documentFile.setFiledata(ImageUtils.removeImageByteDataTransparency(documentFile.getFiledata(), fileExtension));
			}
		}		
	}

	@Override
	public DocumentFile getLastActiveDocumentFileByTablenameAndIdMasterAndTypeAndFileExtension(MarinaProxy marinaProxy, String tablename, Long idMaster, DocumentFile.Type type, String fileExtension) {
		TypedQuery<DocumentFile> query = em.createNamedQuery("DocumentFile.getLastActiveDocumentFileByTablenameAndIdMasterAndTypeAndFileExtension", DocumentFile.class);
		query.setParameter("tablename", tablename);
		query.setParameter("idMaster", idMaster);
		query.setParameter("type", type.getCode());
		// The extension gets a leading % and is upper-cased, which makes an ends-with match. For
		// example, "pdf" becomes "%PDF". The type is bound as its code.
		query.setParameter("fileExtension", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fileExtension));
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public DocumentFile getLastActiveDocumentFileByTablenameAndIdMasterAndIdType(MarinaProxy marinaProxy, String tablename, Long idMaster, DocumentFile.IdType idType) {
		TypedQuery<DocumentFile> query = em.createNamedQuery("DocumentFile.getLastActiveDocumentFileByTablenameAndIdMasterAndId", DocumentFile.class);
		query.setParameter("tablename", tablename);
		query.setParameter("idMaster", idMaster);
		// The IdType's code is bound to the id parameter of the named query.
		query.setParameter("id", idType.getCode());
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public DocumentFile getLastActiveDocumentFileByTablenameAndIdMasterAndTypeAndId(String tablename, Long idMaster, DocumentFile.Type type, String id) {
		// Returns the first element of the list from the named query, or null when the list is
		// null or empty.
		List<DocumentFile> documentFiles = getAllActiveDocumentFilesByTablenameAndIdMasterAndTypeAndId(tablename, idMaster, type, id);
		return Utils.isNotNullOrEmpty(documentFiles) ? documentFiles.get(0) : null;
	}

	@Override
	public Long countActiveDocumentFilesByTablenameAndIdMaster(String tablename, Long idMaster) {
		TypedQuery<Long> query = em.createNamedQuery("DocumentFile.countAllActiveByTablenameAndIdMaster", Long.class);
		query.setParameter("tablename", tablename);
		query.setParameter("idMaster", idMaster);
		// zeroIfNull lets callers compare the result with 0 directly, as the existence check in
		// the report insert does.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public Long countActiveDocumentFilesByTablenameAndIdMasterAndId(String tablename, Long idMaster, String id) {
		TypedQuery<Long> query = em.createNamedQuery("DocumentFile.countAllActiveByTablenameAndIdMasterAndId", Long.class);
		query.setParameter("tablename", tablename);
		query.setParameter("idMaster", idMaster);
		query.setParameter("id", id);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public List<DocumentFile> getAllActiveDocumentFilesByTablenameAndIdMaster(String tablename, Long idMaster) {
		TypedQuery<DocumentFile> query = em.createNamedQuery("DocumentFile.getAllActiveByTablenameAndIdMaster", DocumentFile.class);
		query.setParameter("tablename", tablename);
		query.setParameter("idMaster", idMaster);
		return query.getResultList();
	}

	@Override
	public List<DocumentFile> getAllActiveDocumentFilesByTablenameAndIdMasterAndType(String tablename, Long idMaster, DocumentFile.Type type) {
		TypedQuery<DocumentFile> query = em.createNamedQuery("DocumentFile.getAllActiveByTablenameAndIdMasterAndType", DocumentFile.class);
		query.setParameter("tablename", tablename);
		query.setParameter("idMaster", idMaster);
		query.setParameter("type", type.getCode());
		return query.getResultList();
	}

	@Override
	public List<DocumentFile> getAllActiveDocumentFilesByTablenameAndIdMasterAndTypeAndId(String tablename, Long idMaster, DocumentFile.Type type, String id) {
		TypedQuery<DocumentFile> query = em.createNamedQuery("DocumentFile.getAllActiveByTablenameAndIdMasterAndTypeAndId", DocumentFile.class);
		query.setParameter("tablename", tablename);
		query.setParameter("idMaster", idMaster);
		query.setParameter("type", type.getCode());
		query.setParameter("id", id);
		return query.getResultList();
	}
	
	/**
	 * Soft delete: the row is kept and only its status changes to DELETED. An id with no matching
	 * entity is ignored without error.
	 */
	@Override
	public void markDocumentFileAsDeleted(MarinaProxy marinaProxy, Long idDocFiles) {
		DocumentFile documentFile = utilsEJB.findEntity(DocumentFile.class, idDocFiles);
		if(documentFile == null) {
			return;
		}
		documentFile.setStatus(DocumentFile.Status.DELETED.getCode());
		updateDocumentFile(marinaProxy, documentFile);
	}
	
	/**
	 * A null or empty list does nothing. Each id is handled on its own, and ids that match no
	 * entity are skipped.
	 */
	@Override
	public void markDocumentFilesAsDeleted(MarinaProxy marinaProxy, List<Long> idDocFilesList) {
		if(Utils.isNullOrEmpty(idDocFilesList)) {
			return;
		}
		for(Long idDocFile : idDocFilesList) {
			markDocumentFileAsDeleted(marinaProxy, idDocFile);
		}
	}
	
	/**
	 * The signature is stored first. If a rebuild or a notification will follow, a flush writes
	 * the pending changes before that work reads them, and a second flush after the rebuild does
	 * the same before the notifications run. The returned id can be null when CommonParam names
	 * neither an owner nor a user.
	 */
	@Override
	public Long insertSignatureFromFileDataAndSendNotifications(MarinaProxy marinaProxy, FileByteData fileData, CommonParam commonParam) throws IrmException {
		Long idSignature = insertSignatureFromFileData(marinaProxy, fileData, commonParam);
		if(commonParam.isRebuildReport() || commonParam.isSendNotifications()) {
			utilsEJB.flush();
		}
		if(commonParam.isRebuildReport()) {
			rebuildReportsAfterSignatureInsert(marinaProxy, commonParam);
			utilsEJB.flush();
		}
		if(commonParam.isSendNotifications()) {
			sendNotificationsAfterSignatureInsert(marinaProxy, commonParam);
		}
		return idSignature;
	}
	
	/**
	 * An owner id takes precedence over a user id. With neither set, nothing is stored and null is
	 * returned.
	 */
	private Long insertSignatureFromFileData(MarinaProxy marinaProxy, FileByteData fileData, CommonParam commonParam) throws IrmException {
		if(Objects.nonNull(commonParam.getIdKupca())) {
			return insertSignatureFromFileDataInOwnerFiles(marinaProxy, fileData, commonParam);
		}else if(Objects.nonNull(commonParam.getNuser())) {
			return insertSignatureFromFileDataForUser(marinaProxy, fileData, commonParam);
		}
		return null;
	}
	
	/**
	 * Looks up the contract, work order and service from the CommonParam ids. The location is
	 * taken from the first one present, in that order. The signature is stored in the owner's
	 * files, and only the first record present in that order is then updated with the new file id.
	 */
	private Long insertSignatureFromFileDataInOwnerFiles(MarinaProxy marinaProxy, FileByteData fileData, CommonParam commonParam) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, commonParam.getIdPogodbe());
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, commonParam.getIdDn());
		MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, commonParam.getIdStoritve());
		Long nnlocationId = Objects.nonNull(contract) ? contract.getNnlocationId() : Objects.nonNull(mDeNa) ? mDeNa.getNnlocationId() : mStoritve.getNnlocationId();
		DatotekeKupcev datotekeKupcev =	ownerFileEJB.insertSignatureFromSignatureByteData(marinaProxy, nnlocationId, commonParam.getIdKupca(), commonParam.getIdPogodbe(), fileData);
		if(Objects.nonNull(contract)) {
			doActionOnContractSignature(marinaProxy, contract, commonParam.getIdKupca(), datotekeKupcev.getIdDatotekeKupcev());
		}else if(Objects.nonNull(mDeNa)) {
			doActionOnWorkOrderSignature(marinaProxy, mDeNa, datotekeKupcev.getIdDatotekeKupcev());
		}else if(Objects.nonNull(mStoritve)) {
			doActionOnServiceSignature(marinaProxy, mStoritve, datotekeKupcev.getIdDatotekeKupcev());
		}
		return datotekeKupcev.getIdDatotekeKupcev();
	}
	
	/**
	 * When the owner is the first contract signer according to contractEJB, nothing else happens.
	 * Otherwise the contract gets the signature id, approval data and a save, and then either an
	 * invoice or services may be created.
	 */
	private void doActionOnContractSignature(MarinaProxy marinaProxy, MPogodbe contract, Long idLastnika, Long idDatotekeKupcev) throws IrmException {
		if(contractEJB.isOwnerFirstContractSigner(marinaProxy, idLastnika, contract)) {
			return;
		}
		contract.setIdOwnerSignature(idDatotekeKupcev);
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, contract.getNnlocationId());
		String mainApprover = getMainApproverForContract(location, contract);
		// Approval is recorded only when a non-blank approver is found; otherwise approvedBy and
		// approvedOn stay as they were.
		if(StringUtils.isNotBlank(mainApprover)) {
			contract.setApprovedBy(mainApprover);
			contract.setApprovedOn(utilsEJB.getCurrentDBLocalDateTime());
		}
		// A quote signed from the portal or the mobile version becomes OPEN and is saved through
		// insertOrUpdateContract; every other contract is saved with a plain update.
		if(contract.isQuote() && marinaProxy.isPortalOrMobileVersion()) {
			contract.setStatus(NnstatpogType.OPEN.getCode());
			contractEJB.insertOrUpdateContract(marinaProxy, contract);
		}else {
			contractEJB.updateMPogodbe(marinaProxy, contract);	
		}

		// Annual contracts also get seasonal contract locations, created from the annual
		// contract's id.
		if(contract.isAnnual()) {
			contractEJB.createSeasonalContractLocationsFromAnnualContract(marinaProxy, contract.getIdPogodbe());
		}
		// The invoice decision is made first, and services are created only when no invoice will
		// be made, so at most one of the two runs. The invoice path also creates advance payments.
		boolean createContractInvoice = shouldContractInvoiceBeCreated(marinaProxy, location, contract);
		if(!createContractInvoice && shouldContractServicesBeCreated(marinaProxy, location)) {
			contractEJB.createServicesFromActiveContractSamples(marinaProxy, contract.getIdPogodbe(), true);
		}
		if(createContractInvoice){
			contractEJB.createInvoiceByPostWithReportForContractAndCreateAdvancePayments(marinaProxy,
					contract.getIdPogodbe(), true);
		}
	}
	
	/**
	 * A non-blank location manager wins; otherwise the marina setting for the main contract
	 * approver is used.
	 */
	private String getMainApproverForContract(Nnlocation location, MPogodbe contract) {
		if(Objects.nonNull(location) && StringUtils.isNotBlank(location.getManager())) {
			return location.getManager();
		}
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CONTRACT_MAIN_APPROVER);
	}
	
	/**
	 * Outside the portal or mobile version this is always false. A true location flag returns
	 * true; in any other case the marina-wide setting decides.
	 */
	private boolean shouldContractServicesBeCreated(MarinaProxy marinaProxy, Nnlocation location) {
		if(!marinaProxy.isPortalOrMobileVersion()) {
			return false;
		}
		if(Objects.nonNull(location) && StringUtils.getBoolFromEngStr(location.getContractServicesOnSignature())) {
			return true;
		}
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_SERVICES_AFTER_CONTRACT_SIGNATURE);
	}
	
	/**
	 * The order of checks matters. Outside the portal or mobile version the answer is false. A
	 * contract type that skips invoices on signature returns false even when the location asks for
	 * one. Next, a true location flag returns true, and otherwise the marina-wide setting decides.
	 */
	private boolean shouldContractInvoiceBeCreated(MarinaProxy marinaProxy, Nnlocation location, MPogodbe contract) {
		if(!marinaProxy.isPortalOrMobileVersion()) {
			return false;
		}
		ContractType contractType = utilsEJB.findEntity(ContractType.class, contract.getTipPogodbe());
		if(Objects.nonNull(contractType) && StringUtils.getBoolFromEngStr(contractType.getSkipInvoiceOnSignature())) {
			return false;
		}
		if(Objects.nonNull(location) && StringUtils.getBoolFromEngStr(location.getContractInvoiceOnSignature())) {
			return true;
		}
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_INVOICE_AFTER_CONTRACT_SIGNATURE);
	}
	
	/**
	 * The signature id is always set and the work order always saved. The order is marked
	 * confirmed only when the proxy is the master portal, the order is an offer and the
	 * confirm-when-signed setting is on.
	 */
	private void doActionOnWorkOrderSignature(MarinaProxy marinaProxy, MDeNa mDeNa, Long idDatotekeKupcev) {
		mDeNa.setIdOwnerSignature(idDatotekeKupcev);
		if(marinaProxy.isMarinaMasterPortal() && mDeNa.getWorkOrderType().isOffer()
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONFIRM_QUOTE_WHEN_SIGNED)) {
			mDeNa.setConfirmed(MDeNa.ConfirmedType.CONFIRMED.getCode());
		}
		workOrderEJB.updateMDeNa(marinaProxy, mDeNa);
	}

	private void doActionOnServiceSignature(MarinaProxy marinaProxy, MStoritve mStoritve, Long idDatotekeKupcev) {
		mStoritve.setIdOwnerSignature(idDatotekeKupcev);
		servicesEJB.updateMStoritve(marinaProxy, mStoritve);
	}
	
	/**
	 * If no user matches the id, nothing is stored and null is returned. Otherwise the signature
	 * is stored under table "NUSER" with the user's getId_2 as master id, and the user is saved
	 * pointing to the new file.
	 */
	private Long insertSignatureFromFileDataForUser(MarinaProxy marinaProxy, FileByteData fileData, CommonParam commonParam) {
		Nuser nuser = utilsEJB.findEntity(Nuser.class, commonParam.getNuser());
		if(Objects.nonNull(nuser)) {
			DocumentFile userSignature = insertSignatureFromSignatureByteData(marinaProxy, "NUSER", nuser.getId_2(), fileData);
			nuser.setIdSignature(userSignature.getIdDocFiles());
			usersEJB.updateNuser(marinaProxy, nuser);
			return userSignature.getIdDocFiles();
		}
		return null;
	}
	
	/**
	 * Builds a SIGNATURE-type file straight from the received bytes, removing transparency when
	 * the filename extension is PNG. The file is then inserted without checkDocumentFile, without
	 * resizing and without the file-system step.
	 */
	private DocumentFile insertSignatureFromSignatureByteData(MarinaProxy marinaProxy, String tableName, Long idMaster, FileByteData signatureByteData) {
		DocumentFile documentFile = new DocumentFile();
		documentFile.setTablename(tableName);
		documentFile.setIdMaster(idMaster);
		documentFile.setType(DocumentFile.Type.SIGNATURE.getCode());
		documentFile.setFilename(signatureByteData.getFilename());
		String fileExtension = FilenameUtils.getExtension(signatureByteData.getFilename());
		documentFile.setFiledata(signatureByteData.getFileData());
		if(StringUtils.areTrimmedUpperStrEql(fileExtension, ImageExtension.PNG.getExt())) {
			documentFile.setFiledata(ImageUtils.removeImageByteDataTransparency(documentFile.getFiledata(), fileExtension));
		}
		insertDocumentFile(marinaProxy, documentFile);
		return documentFile;
	}
	
	/**
	 * Runs only in the master portal, and rebuilds at most one report: the contract if its id is
	 * set, else the work order, else the service.
	 */
	private void rebuildReportsAfterSignatureInsert(MarinaProxy marinaProxy, CommonParam commonParam) throws InternalException {
		if(marinaProxy.isMarinaMasterPortal()) {
			if(Objects.nonNull(commonParam.getIdPogodbe())) {
				contractEJB.rebuildContractReport(marinaProxy, commonParam.getIdPogodbe());
			}else if(Objects.nonNull(commonParam.getIdDn())) {
				workOrderEJB.rebuildWorkOrderReport(marinaProxy, commonParam.getIdDn());
			}else if(Objects.nonNull(commonParam.getIdStoritve())) {
				servicesEJB.rebuildServiceReport(marinaProxy, commonParam.getIdStoritve());
			}
		}
	}
	
	/**
	 * Same portal check and the same contract, then work order, then service precedence as the
	 * report rebuild, so the notification matches the record that was signed.
	 */
	private void sendNotificationsAfterSignatureInsert(MarinaProxy marinaProxy, CommonParam commonParam) {
		if(marinaProxy.isMarinaMasterPortal()) {
			if(Objects.nonNull(commonParam.getIdPogodbe())) {
				sendEmailsAndAlarmsOnPortalContractSignature(marinaProxy, commonParam.getIdPogodbe(), commonParam.getIdKupca());
			}else if(Objects.nonNull(commonParam.getIdDn())) {
				sendEmailsAndAlarmsOnPortalWorkOrderSignature(marinaProxy, commonParam.getIdDn());
			}else if(Objects.nonNull(commonParam.getIdStoritve())) {
				sendEmailsAndAlarmsOnPortalServiceSignature(marinaProxy, commonParam.getIdStoritve());
			}
		}
	}
	
	/**
	 * A missing contract means no e-mail and no alarm. When the owner is the first signer, only
	 * the contact e-mail template is queued and no alarm is raised; otherwise the signature
	 * template is queued and an alarm is inserted.
	 */
	public void sendEmailsAndAlarmsOnPortalContractSignature(MarinaProxy marinaProxy, Long idPogodbe, Long idLastnika) {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		if(Objects.isNull(contract)) {
			return;
		}
		if(contractEJB.isOwnerFirstContractSigner(marinaProxy, idLastnika, contract)) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(
					marinaProxy, EmailTemplateType.PORTAL_CONTRACT_SIGNATURE_CONTACT.getCode(), idPogodbe);
			return;
		}
		emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(
				marinaProxy, EmailTemplateType.PORTAL_CONTRACT_SIGNATURE.getCode(), idPogodbe);
		
		AlarmData alarmData = getAlarmDataForPortalContractSignature(marinaProxy, contract);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.CONTRACT_SIGNATURE_PORTAL, alarmData);
	}

	/**
	 * Builds an immediate, priority 3 portal data alarm tied to table M_POGODBE, with the contract
	 * id as text and the contract's owner and vessel.
	 */
	private AlarmData getAlarmDataForPortalContractSignature(MarinaProxy marinaProxy, MPogodbe contract) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.PORTAL.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_ALARM.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("M_POGODBE");
		alarmData.setAsociatedData(String.valueOf(contract.getIdPogodbe()));
		alarmData.setIdLastnika(contract.getIdLastnika());
		alarmData.setIdPlovila(contract.getIdPlovila());
		alarmData.setUserMessage(getAlarmUserMessageForPortalContractSignature(marinaProxy, contract));
		alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarmData.setTopicType(Nntopic.TopicType.CONTRACT_SIGNATURE_PORTAL);
		return alarmData;
	}

	/**
	 * Returns null, leaving the alarm without a user message, when the alarm check is missing or
	 * its message is blank. Otherwise the check's message template is filled using the contract's
	 * vessel and owner.
	 */
	private String getAlarmUserMessageForPortalContractSignature(MarinaProxy marinaProxy, MPogodbe contract) {
		AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, AlarmCheck.AlarmCheckType.CONTRACT_SIGNATURE_PORTAL.getCode());
		if(Objects.isNull(alarmCheck) || StringUtils.isBlank(alarmCheck.getMessage())) {
			return null;
		}
		CommonParam commonParam = new CommonParam.Builder()
				.setIdPlovila(contract.getIdPlovila())
				.setIdKupca(contract.getIdLastnika()).build();
		return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, alarmCheck.getMessage(), commonParam);
	}
	
	/**
	 * A missing work order means no e-mail and no alarm; otherwise one e-mail template is queued
	 * and one alarm is inserted.
	 */
	private void sendEmailsAndAlarmsOnPortalWorkOrderSignature(MarinaProxy marinaProxy, Long idDn) {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, idDn);
		if(Objects.isNull(workOrder)) {
			return;
		}
		emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(
				marinaProxy, EmailTemplateType.PORTAL_WORK_ORDER_SIGNATURE.getCode(), idDn);
		
		AlarmData alarmData = getAlarmDataForPortalWorkOrderSignature(marinaProxy, workOrder);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.WORK_ORDER_SIGNATURE_PORTAL, alarmData);
	}

	/**
	 * Same alarm fields as for contracts, but tied to table M_DE_NA and the work order's id, owner
	 * and vessel.
	 */
	private AlarmData getAlarmDataForPortalWorkOrderSignature(MarinaProxy marinaProxy, MDeNa workOrder) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.PORTAL.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_ALARM.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("M_DE_NA");
		alarmData.setAsociatedData(String.valueOf(workOrder.getIdDn()));
		alarmData.setIdLastnika(workOrder.getIdLastnika());
		alarmData.setIdPlovila(workOrder.getIdPlovila());
		alarmData.setUserMessage(getAlarmUserMessageForPortalWorkOrderSignature(marinaProxy, workOrder));
		alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarmData.setTopicType(Nntopic.TopicType.WORK_ORDER_SIGNATURE_PORTAL);
		return alarmData;
	}

	/**
	 * The message template is filled with the vessel, the owner and the work order id; the result
	 * is null when the check or its message is absent.
	 */
	private String getAlarmUserMessageForPortalWorkOrderSignature(MarinaProxy marinaProxy, MDeNa workOrder) {
		AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, AlarmCheck.AlarmCheckType.WORK_ORDER_SIGNATURE_PORTAL.getCode());
		if(Objects.isNull(alarmCheck) || StringUtils.isBlank(alarmCheck.getMessage())) {
			return null;
		}
		CommonParam commonParam = new CommonParam.Builder()
				.setIdPlovila(workOrder.getIdPlovila())
				.setIdKupca(workOrder.getIdLastnika())
				.setIdDn(workOrder.getIdDn()).build();		
		return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, alarmCheck.getMessage(), commonParam);
	}
	
	/**
	 * A missing service means no e-mail and no alarm; otherwise the service signature template is
	 * queued and an alarm is inserted.
	 */
	private void sendEmailsAndAlarmsOnPortalServiceSignature(MarinaProxy marinaProxy, Long idStoritve) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if(Objects.isNull(service)) {
			return;
		}
		emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(
				marinaProxy, EmailTemplateType.PORTAL_SERVICE_SIGNATURE.getCode(), idStoritve);
		
		AlarmData alarmData = getAlarmDataForPortalServiceSignature(marinaProxy, service);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.SERVICE_SIGNATURE_PORTAL, alarmData);
	}

	/**
	 * Same alarm fields as the other two, tied to table M_STORITVE and the service's id, owner and
	 * vessel.
	 */
	private AlarmData getAlarmDataForPortalServiceSignature(MarinaProxy marinaProxy, MStoritve service) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.PORTAL.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_ALARM.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("M_STORITVE");
		alarmData.setAsociatedData(String.valueOf(service.getIdStoritve()));
		alarmData.setIdLastnika(service.getIdLastnika());
		alarmData.setIdPlovila(service.getIdPlovila());
		alarmData.setUserMessage(getAlarmUserMessageForPortalServiceSignature(marinaProxy, service));
		alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarmData.setTopicType(Nntopic.TopicType.SERVICE_SIGNATURE_PORTAL);
		return alarmData;
	}

	private String getAlarmUserMessageForPortalServiceSignature(MarinaProxy marinaProxy, MStoritve service) {
		AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, AlarmCheck.AlarmCheckType.SERVICE_SIGNATURE_PORTAL.getCode());
		if(Objects.isNull(alarmCheck) || StringUtils.isBlank(alarmCheck.getMessage())) {
			return null;
		}
		// Besides the vessel and the owner, the service's own work order id is passed into the
		// message template.
		CommonParam commonParam = new CommonParam.Builder()
				.setIdPlovila(service.getIdPlovila())
				.setIdKupca(service.getIdLastnika())
				.setIdDn(service.getIdDn()).build();		
		return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, alarmCheck.getMessage(), commonParam);
	}

	/**
	 * Skips the insert when a matching active file already exists. With a blank id, any active
	 * file for the table and master id counts; with an id, only an active file with that same id
	 * counts. For example, a blank id and one active file means nothing is stored. New files are
	 * stored as REPORT type.
	 */
	@Override
	public void insertDocumentFileForReportAndSaveItToFileSystemWithExistanceCheck(MarinaProxy marinaProxy, String tableName, Long idMaster, String id,
			FileByteData reportData) throws InternalException {
		if(StringUtils.isBlank(id) && countActiveDocumentFilesByTablenameAndIdMaster(tableName, idMaster) > 0L) {
			return;
		}
		if(StringUtils.isNotBlank(id) && countActiveDocumentFilesByTablenameAndIdMasterAndId(tableName, idMaster, id) > 0L) {
			return;
		}
		insertDocumentFileAndSaveItToFileSystem(marinaProxy, tableName, idMaster, id, DocumentFile.Type.REPORT, reportData);
	}
	
	/**
	 * Builds the entity from the arguments and stores it through
	 * insertDocumentFileAndSaveItToFileSystemIfNeeded, so the bytes move to the file system only
	 * when that setting is on.
	 */
	@Override
	public void insertDocumentFileAndSaveItToFileSystem(MarinaProxy marinaProxy, String tableName, Long idMaster, String id,
			DocumentFile.Type documentType, FileByteData reportData) throws InternalException {
		DocumentFile documentFile = new DocumentFile();
		documentFile.setTablename(tableName);
		documentFile.setIdMaster(idMaster);
		documentFile.setId(id);
		documentFile.setType(documentType.getCode());
		documentFile.setFilename(reportData.getFilename());
		documentFile.setFiledata(reportData.getFileData());
		insertDocumentFileAndSaveItToFileSystemIfNeeded(marinaProxy, documentFile);		
	}
}
