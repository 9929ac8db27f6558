/*
 * Manages batch print records, which are queued or completed report jobs: it inserts them with
 * defaults filled in, moves their zipped report bytes to the file system, pages filtered lists
 * from the VBatchPrint view, and creates records from report definitions or bookkeeping exports.
 * Every insert in this class goes through insertBatchPrint. That method applies
 * setDefaultBatchPrintValues, persists the record, may store its file, and writes an activity
 * record. The three REQUIRES_NEW entry points run in a transaction of their own. After a report
 * document is built, performActionsAfterSuccessfullReportDocumentCreation sends it to the
 * requesting user as a file or by email.
 */
package si.galsavo.mm.ejb.report;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaExportEJBLocal;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.file.PrintDokFileEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.BroadcastEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.BatchPrintParam;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.SystemStatus;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mm.enums.RfidSystemStatusType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ReportParamData;

/**
 * Stateless bean. No field keeps per-call data, so each method works only from its arguments, the
 * injected beans and the database.
 */
@Stateless
@LocalBean
public class ReportBatchEJB implements ReportBatchEJBLocal {
	
	/**
	 * Container-managed persistence context. Entities persisted or found through it stay managed,
	 * so later setter calls on them are written when the transaction flushes.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ReportEJBLocal reportEJB;
	@EJB
	private BroadcastEJBLocal broadcastEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private KnjizbaExportEJBLocal knjizbaExportEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	@EJB
	private PrintDokFileEJBLocal printDokEJB;
	@EJB
	private FileDataEJBLocal fileDataEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;

	@Override
	public Long insertBatchPrint(MarinaProxy marinaProxy, BatchPrint batchPrint) {
		setDefaultBatchPrintValues(marinaProxy, batchPrint);
		batchPrint.setCreateTime(utilsEJB.getCurrentDBLocalDateTime());
		batchPrint.setUporabnik(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		em.persist(batchPrint);
		tryToSaveBatchPrintFileToFileSystemIfNeeded(marinaProxy, batchPrint, true);
		actEJB.writeTableInsert(marinaProxy, batchPrint);
		return batchPrint.getIdBatchPrint();
	}
	
	/**
	 * Does nothing when there are no report bytes. On insert, it saves only a record that has no
	 * file reference yet, and only when the file-system setting is on and the BATCH_PRINT table
	 * has already been transferred. On update, it saves only a record that already has a file
	 * reference, so the record's bytes are saved again under the same id.
	 */
	private void tryToSaveBatchPrintFileToFileSystemIfNeeded(MarinaProxy marinaProxy, BatchPrint batchPrint, boolean insert) {
		if (Utils.isNullOrEmpty(batchPrint.getReportPdf())) {
			return;
		}
		if (insert) {
			if (StringUtils.isBlank(batchPrint.getFileReference()) && settingsEJB.isUseFileSystemForFiles(false)
					&& fileDataEJB.wasTableDataAlreadyTransferedToFileSystem(marinaProxy, "BATCH_PRINT")) {
				tryToSaveBatchPrintFile(batchPrint);
			}
		} else {
			if (StringUtils.isNotBlank(batchPrint.getFileReference())) {
				tryToSaveBatchPrintFile(batchPrint);
			}
		}
	}
	
	/**
	 * Unzips reportPdf, keeps the first file and names it by idBatchPrint before saving it under
	 * the BATCH_PRINT key. On success, the bytes in the database are swapped for a reference:
	 * fileReference takes the id, fileName takes the file's name, and reportPdf is set to null. On
	 * InternalNRException only a log entry is written, and the record keeps its bytes.
	 */
	private void tryToSaveBatchPrintFile(BatchPrint batchPrint) {
		FileByteData fileData = FileUtils.unzipByteDataAndReturnFirstFile(batchPrint.getReportPdf());
		fileData.setId(batchPrint.getIdBatchPrint().toString());
		try {
			FileCRUD.saveFile("BATCH_PRINT", fileData);
			batchPrint.setFileReference(fileData.getId());
			batchPrint.setFileName(fileData.getFilename());
			batchPrint.setReportPdf(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}

	@Override
	public void setDefaultBatchPrintValues(MarinaProxy marinaProxy, BatchPrint batchPrint) {
		if (Objects.isNull( batchPrint.getIdBatch())) {
			batchPrint.setIdBatch(0L);
		}
		if (Objects.isNull( batchPrint.getId())) {
			batchPrint.setId(0L);
		}
		if (StringUtils.isBlank(batchPrint.getComplete())) {
			batchPrint.setComplete(YesNoKey.NO.engVal());
		}
		if (StringUtils.isBlank(batchPrint.getSendToPrinter())) {
			batchPrint.setSendToPrinter(YesNoKey.NO.engVal());
		}
		if (StringUtils.isBlank(batchPrint.getAutoCreate())) {
			batchPrint.setAutoCreate(YesNoKey.NO.engVal());
		}
		if (StringUtils.isBlank(batchPrint.getVrsta())) {
			batchPrint.setVrsta(BatchPrint.BatchPrintType.OTHER.getCode());
		}
		if (Objects.isNull( batchPrint.getPriority())) {
			batchPrint.setPriority(BatchPrint.BatchPrintPriority.NORMAL.getPriority());
		}
		if (StringUtils.isBlank(batchPrint.getTableName()) && batchPrint.getPrintModuleIdType().isKnown()) {
			batchPrint.setTableName(batchPrint.getPrintModuleIdType().getTableName());
		}
		if (StringUtils.isBlank(batchPrint.getLanguage())) {
			Kupci kupci = utilsEJB.findEntity(Kupci.class, batchPrint.getIdKupca());
			if (Objects.nonNull(kupci) && StringUtils.isNotBlank(kupci.getKodaJezika()) 
					&& BaseLocaleID.isOldLanguageCodePresent(kupci.getKodaJezika())) {
				batchPrint.setLanguage(kupci.getKodaJezika());
			} else {
				batchPrint.setLanguage(BaseLocaleID.getBaseLocaleIDFromLocale(CommonUtils.getLocaleFromProxyOrDefault(marinaProxy)).getOldLanguageCode());
			}
		}
		// saveReportToDatabase is decided only when still null. The first branch whose kind and
		// setting match wins. It sets TRUE only when no earlier document exists for the referenced
		// id. For example, for a contract with id 42 and the contract setting on, an owner-file
		// count of 0 gives TRUE, while a count of 1 leaves the field null.
		if (Objects.isNull(batchPrint.getSaveReportToDatabase())) {
			if (batchPrint.getReportIdType().isStatementOfAccount() 
					&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_INVOICE_TO_DATABASE)) {
				if (Objects.isNull(batchPrint.getId()) || printDokEJB.countPrintedDocumentsForSaldkont(batchPrint.getId()) <= 0L) {
					batchPrint.setSaveReportToDatabase(Boolean.TRUE);
				}
			} else if (batchPrint.getPrintModuleIdType().isPogodba() 
					&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_CONTRACT_TO_OWNER_FILES)) {
				if (Objects.isNull(batchPrint.getId()) || ownerFileEJB.countActiveOwnerFilesByIdPogodbe(batchPrint.getId()) <= 0L) {
					batchPrint.setSaveReportToDatabase(Boolean.TRUE);
				}
			} else if (batchPrint.getPrintModuleIdType().isWorkOrder() 
					&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_WORK_ORDER_DOCUMENT_TO_OWNER_FILES)) {
				if (Objects.isNull(batchPrint.getId()) || ownerFileEJB.countActiveOwnerFilesByIdDn(batchPrint.getId()) <= 0L) {
					batchPrint.setSaveReportToDatabase(Boolean.TRUE);
				}
			} else if (batchPrint.getPrintModuleIdType().isService()
					&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_SERVICE_DOCUMENT_TO_OWNER_FILES)) {
				if (Objects.isNull(batchPrint.getId()) || ownerFileEJB.countActiveOwnerFilesByIdStoritve(batchPrint.getId()) <= 0L) {
					batchPrint.setSaveReportToDatabase(Boolean.TRUE);
				}
			} else if (batchPrint.getPrintModuleIdType().isReservation()
					&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_RESERVATION_DOCUMENT_TO_OWNER_FILES)
					&& (Objects.isNull(batchPrint.getId()) || ownerFileEJB.countActiveOwnerFilesByIdRezervac(batchPrint.getId()) <= 0L)) {
				batchPrint.setSaveReportToDatabase(Boolean.TRUE);
			}
		}
	}
	
	@Override
	public void updateBatchPrint(MarinaProxy marinaProxy, BatchPrint batchPrint) {
		tryToSaveBatchPrintFileToFileSystemIfNeeded(marinaProxy, batchPrint, false);
		utilsEJB.updateEntity(marinaProxy, batchPrint);
	}
	
	@Override
	public Long getBatchPrintFilterResultsCount(MarinaProxy marinaProxy, VBatchPrint batchPrintFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForBatchPrint(batchPrintFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForBatchPrint(marinaProxy, Long.class, batchPrintFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VBatchPrint> getBatchPrintFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VBatchPrint batchPrintFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		String sortCriteria = getBatchPrintSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForBatchPrint(batchPrintFilterData, false) + sortCriteria;
		
		TypedQuery<Long> queryId = setParametersAndReturnQueryForBatchPrint(marinaProxy, Long.class, batchPrintFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returns early so that no query is run with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The sort is applied again because an IN query returns its rows in no defined order.
		// Without it, the paged ids would come back unsorted.
		String queryObjectStr = 
				" SELECT V FROM VBatchPrint V WHERE V.idBatchPrint IN :idList "
				+ sortCriteria;
		TypedQuery<VBatchPrint> queryObject = em.createQuery(queryObjectStr, VBatchPrint.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}
	
	/**
	 * Produces either a count query or an id query with the same WHERE clause. The always-true IS
	 * NOT NULL condition lets each optional clause start with AND. The report filter is added only
	 * when showAllReports is true and both a report id and a user are given. It keeps rows of that
	 * report that were created by that user or were auto-created.
	 */
	private String createQueryStringWithoutSortConditionForBatchPrint(VBatchPrint batchPrintFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VBatchPrint V ");
		} else {
			queryBuilder.append("SELECT V.idBatchPrint FROM VBatchPrint V ");
		}
		queryBuilder.append("WHERE V.idBatchPrint IS NOT NULL ");
		
		if (batchPrintFilterData.getShowAllReports() != null && batchPrintFilterData.getShowAllReports() 
				&& batchPrintFilterData.getIdPorocila() != null && !StringUtils.isBlank(batchPrintFilterData.getUporabnik())) {
			queryBuilder.append("AND (");
			queryBuilder.append("(V.idPorocila = :idPorocila AND V.uporabnik = :uporabnik) ");
			queryBuilder.append("OR ");
			queryBuilder.append("(V.idPorocila = :idPorocila AND V.autoCreate = 'Y') ");
			queryBuilder.append(") ");
		}
		if (Objects.nonNull(batchPrintFilterData.getCreateTimeFrom())) {
			queryBuilder.append("AND TRUNC(V.createTime) >= :createTimeFrom ");
		}
		if (Objects.nonNull(batchPrintFilterData.getCreateTimeTo())) {
			queryBuilder.append("AND TRUNC(V.createTime) <= :createTimeTo ");
		}	
		// When complete is not a true flag, no condition on complete is added, so both finished
		// and pending rows match.
		if (StringUtils.getBoolFromEngStr(batchPrintFilterData.getComplete())) {
			queryBuilder.append("AND V.complete = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForBatchPrint(MarinaProxy marinaProxy, Class<T> targetClass,
			VBatchPrint batchPrintFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (batchPrintFilterData.getShowAllReports() != null && batchPrintFilterData.getShowAllReports() 
				&& batchPrintFilterData.getIdPorocila() != null && !StringUtils.isBlank(batchPrintFilterData.getUporabnik())) {
			query.setParameter("idPorocila", batchPrintFilterData.getIdPorocila());
			query.setParameter("uporabnik", batchPrintFilterData.getUporabnik());
		}
		if (Objects.nonNull(batchPrintFilterData.getCreateTimeFrom())) {
			// Both date bounds are bound as midnight at the start of their day. TRUNC drops the
			// time from createTime, so a record created at 15:30 on the createTimeTo day still
			// matches the <= bound.
			query.setParameter("createTimeFrom", batchPrintFilterData.getCreateTimeFrom().atStartOfDay());
		}
		if (Objects.nonNull(batchPrintFilterData.getCreateTimeTo())) {
			query.setParameter("createTimeTo", batchPrintFilterData.getCreateTimeTo().atStartOfDay());
		}	
		return query;
	}

	private String getBatchPrintSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When no sort is requested, sorts on createTime with the flag false. In both cases
		// idBatchPrint is passed to QueryUtils.createSortCriteria as the id property.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("createTime", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idBatchPrint", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idBatchPrint", propertiesSortStates);
		}
	}
	
	@Override
	public boolean checkSystem() {
		boolean running = false;
		SystemStatus system = utilsEJB.findEntity(SystemStatus.class, "PRINT");
		if (system != null && system.getStatus().equals(RfidSystemStatusType.UP.getCode())) {
			LocalDateTime current = utilsEJB.getCurrentDBLocalDateTime();
			LocalDateTime checkpoint = system.getCheckpoint();
			if (Objects.isNull(checkpoint)) {
				checkpoint = current;
			}
			long seconds = ChronoUnit.SECONDS.between(checkpoint, current);
			if (seconds <= 60) {
				running = true;
			}
		}
		return running;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void tryToCreateAndSaveReportForBookkeepingExport(MarinaProxy marinaProxy, Porocila report, Long nnlocationId) {
		try {
			Knjizbe knjizbeParamData = getKnjizbeParamDataForBookkeepingExport(nnlocationId);
			createAndSaveReportForBookkeepingExportFromParamData(marinaProxy, report, knjizbeParamData);
		} catch (CheckException e) {
			Logger.log(e);
		}
	}

	/**
	 * The export window runs from the tax-period lock date stored in settings up to today's
	 * database date. Exported entries are marked and limited to the given location.
	 */
	private Knjizbe getKnjizbeParamDataForBookkeepingExport(Long nnlocationId) {
		Date taxPeriodLockDate = settingsEJB.getCustomNastavitevDateSetting("MARINA",
				SNastavitveSekcija.KNJIZENJE.getName(), SNastavitveNaziv.ZAKLJUCEKDDV.getName(), null);
		Knjizbe knjizbeParamData = new Knjizbe();
		knjizbeParamData.setExportCustomerTypeCode(settingsEJB.getExportCustomers(true));
		knjizbeParamData.setExportDateFrom(taxPeriodLockDate);
		knjizbeParamData.setExportDateTo(utilsEJB.getCurrentDBDateWithoutTime());
		knjizbeParamData.setMarkExported(true);
		knjizbeParamData.setNnlocationId(nnlocationId);
		return knjizbeParamData;
	}
	
	private void createAndSaveReportForBookkeepingExportFromParamData(MarinaProxy marinaProxy, Porocila report,
			Knjizbe knjizbeParamData) throws CheckException {
		// A null result means there is nothing to export, so no batch print record is written.
		FileByteData exportData = knjizbaExportEJB.generateBookkeepingExportStringAndGenerateFileData(marinaProxy, knjizbeParamData);
		if (Objects.nonNull(exportData)) {
			BatchPrint batchPrint = getBatchPrintForBookkeepingExportByParamAndExportData(marinaProxy, report,
					knjizbeParamData, exportData);
			insertBatchPrint(marinaProxy, batchPrint);
		}
	}

	private BatchPrint getBatchPrintForBookkeepingExportByParamAndExportData(MarinaProxy marinaProxy, Porocila report,
			Knjizbe knjizbeParamData, FileByteData exportData) {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setIdPorocila(report.getIdPorocila());
		batchPrint.setReportFilename(exportData.getFilename());
		batchPrint.setReportPdf(FileUtils.zipFileByteData(exportData));
		batchPrint.setNnlocationId(knjizbeParamData.getNnlocationId());
		batchPrint.setAutoCreate(YesNoKey.YES.engVal());
		batchPrint.setComplete(YesNoKey.YES.engVal());
		batchPrint.setTableName("KNJIZBE");
		batchPrint.setVrsta("EXPORT");
		return batchPrint;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createAndInsertCompletedBatchPrintFilledWithReportFromReportWithDefaultParameterValues(MarinaProxy marinaProxy, 
			Porocila report, Long idKupca, boolean addAutoFilter) {
		try {
			BatchPrint batchPrint = createBatchPrintFromReport(marinaProxy, report);
			FileByteData reportFileByteData = crystalReportsEJB.generateReportFromReportDataWithDefaultParameterValues(marinaProxy, report, addAutoFilter);
			byte[] reportByteDataZipped = FileUtils.zipFileByteData(reportFileByteData);
			batchPrint.setReportPdf(reportByteDataZipped);
			batchPrint.setComplete(YesNoKey.YES.engVal());
			batchPrint.setAutoCreate(StringUtils.getStringFromBoolean(marinaProxy.isSystem()));
			batchPrint.setId(report.getReferenceId());
			batchPrint.setIdKupca(idKupca);
			insertBatchPrint(marinaProxy, batchPrint);
		} catch (InternalException e) {
			Logger.log(e);
		}
	}

	/**
	 * Copies only the report id, report file name and location. The callers set the rest.
	 */
	private BatchPrint createBatchPrintFromReport(MarinaProxy marinaProxy, Porocila report) {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setIdPorocila(report.getIdPorocila());
		batchPrint.setReportFilename(report.getDatotekaPor());
		batchPrint.setNnlocationId(report.getNnlocationId());
		return batchPrint;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createAndInsertPrinterServerTaskFromReportWithDefaultValues(MarinaProxy marinaProxy, Porocila report) {
		String reportFilter = null;
		List<ReportParamData> paramList = null;
		
		List<PorocilaPar> parameters = reportEJB.getAllReportParameters(report.getIdPorocila());
		if (Utils.isNullOrEmpty(parameters)) {
			reportFilter = null;
		} else {
			if (!doAllParametersHaveDefaultValueInserted(parameters)) {
				return;
			}
			// For example, three parameters of which one has the SQL type give a count of 1, which
			// selects the stored-filter branch.
			if (countSqlParameters(parameters) > 0) {
				reportFilter = report.getFilterPorocila();
				paramList = reportEJB.getReportParamDataFromSqlParameters(report.getIdPorocila(), null);
			} else {
				reportFilter = reportEJB.getReportFilterFromColumns(report.getIdPorocila(), null);
				paramList = reportEJB.getReportParamDataFromRegularParameters(report.getIdPorocila());
			}
		}
		BatchPrint batchPrint = createReportTask(marinaProxy, BatchPrint.BatchPrintType.OTHER.getCode(), 0L, report.getDatotekaPor(),
				reportFilter, null, report.getOpisPorocila(), null, BatchPrint.BatchPrintPriority.NORMAL.getPriority(),
				report.getIdPorocila(), report.getNnlocationId(), true, null);
		// createReportTask returns null when the common batch is missing. Parameter rows are
		// attached only to a task that was created, and they are keyed by the new task's id.
		if (batchPrint != null && !Utils.isNullOrEmpty(paramList)) {
			insertReportPrintParamsFromReportParamDataList(marinaProxy, batchPrint.getIdBatchPrint(), paramList);
		}		
	}
	
	/**
	 * Returns false at the first parameter whose privzeto is null. An empty list gives true.
	 */
	private boolean doAllParametersHaveDefaultValueInserted(List<PorocilaPar> parameters) {
		for (PorocilaPar parameter : parameters) {
			if (parameter.getPrivzeto() == null) {
				return false;
			}
		}
		return true;
	}
	
	private int countSqlParameters(List<PorocilaPar> parameters) {
		int count = 0;
		for (PorocilaPar parameter : parameters) {
			// Compares the decoded TipPar code against SQL_PARAMETER, so only parameters of that
			// type are counted.
			if (PorocilaPar.TipPar.fromCode(parameter.getTipPar()) == PorocilaPar.TipPar.SQL_PARAMETER) {
				count++;
			}
		}
		return count;
	}
	
	@Override
	public FileByteData createCompletedReportTaskWithReport(MarinaProxy marinaProxy, BatchPrint batchPrint) throws IrmException {
		doChecksBeforeReportTaskCreation(marinaProxy, batchPrint, false);
		insertBatchPrint(marinaProxy, batchPrint);
		FileByteData reportData = crystalReportsEJB.generateAndSaveZippedReportForBatchPrint(marinaProxy, batchPrint);
		tryToSaveBatchPrintFileToFileSystemIfNeeded(marinaProxy, batchPrint, true);
		return reportData;
	}
	
	@Override
	public void createReportTask(MarinaProxy marinaProxy, BatchPrint batchPrint) throws CheckException  {
		doChecksBeforeReportTaskCreation(marinaProxy, batchPrint, true);
		insertBatchPrint(marinaProxy, batchPrint);
	}

	/**
	 * Checks run in order: report module id, then report file name, then, when checkBatch is true,
	 * the common batch. The first failure throws a CheckException with a message translated
	 * through the proxy.
	 */
	private void doChecksBeforeReportTaskCreation(MarinaProxy marinaProxy, BatchPrint batchPrint, boolean checkBatch) throws CheckException {
		if (StringUtils.isBlank(batchPrint.getPrintModuleId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REPORT_NS")));
		}
		if (StringUtils.isBlank(batchPrint.getReportFilename())) {
			throw new CheckException(marinaProxy.getTranslation("NO_REPORT_FOUND_FOR_ID", batchPrint.getPrintModuleId()));
		}
		if (checkBatch) {
			checkForCommonBatchExistance(marinaProxy);
		}
	}
	
	private void checkForCommonBatchExistance(MarinaProxy marinaProxy) throws CheckException {
		// The row with id 0 is the shared batch that setDefaultBatchPrintValues assigns to records
		// by default.
		Batch batch = utilsEJB.findEntity(Batch.class, 0L);
		if (Objects.isNull(batch)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BATCH_NS")));
		}
	}

	private BatchPrint createReportTask(MarinaProxy marinaProxy, String vrsta, Long id, String reportFilename, String reportFilter,
			String reportTranslate, String sqlFilename, Long idKupca, Long priority, Long idPorocila, Long nnlocationId,
			boolean autoCreate, String sendToEmail) {
		// Needs the same batch 0 as the public check, but logs and returns null instead of
		// throwing. This lets the caller skip the parameter step.
		Batch batch = em.find(Batch.class, 0L);
		
		if (batch == null) {
			Logger.log("Internal error: Batch report record not foud.");
			return null;
		}
		
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setIdBatch(0L);
		batchPrint.setComplete(YesNoKey.NO.engVal());
		batchPrint.setId(id);
		batchPrint.setIdKupca(idKupca);
		batchPrint.setPriority(priority);
		batchPrint.setReportFilename(reportFilename);
		batchPrint.setSqlFilename(sqlFilename);
		batchPrint.setReportFilter(reportFilter);
		batchPrint.setReportTranslate(reportTranslate);
		batchPrint.setSendToPrinter(YesNoKey.NO.engVal());
		batchPrint.setVrsta(vrsta);
		batchPrint.setIdPorocila(idPorocila);
		batchPrint.setNnlocationId(nnlocationId);
		batchPrint.setAutoCreate(autoCreate ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal());
		batchPrint.setSendToEmail(sendToEmail);
		
		insertBatchPrint(marinaProxy, batchPrint);
		return batchPrint;
	}

	private void addReportPrintParam(MarinaProxy marinaProxy, Long idBatchPrint, String name, String type, String value, String label) {
		// Each call inserts one BatchPrintParam row, and the value is stored as text next to its
		// type code.
		BatchPrintParam bpp = new BatchPrintParam();
		bpp.setIdBatchPrint(idBatchPrint);
		bpp.setParamName(name);
		bpp.setParamType(type);
		bpp.setParamValue(value);
		bpp.setParamLabel(label);
		utilsEJB.insertEntity(marinaProxy, bpp);
	}
	
	private void insertReportPrintParamsFromReportParamDataList(MarinaProxy marinaProxy, Long idBatchPrint, List<ReportParamData> paramList) {
		// Inserts one row per list entry in list order. Duplicate names are not merged.
		for (ReportParamData data : paramList) {
			addReportPrintParam(marinaProxy, idBatchPrint, data.getName(), data.getType(), data.getValue(), data.getLabel());
		}
	}
	
	@Override
	public void addReportPrintParamString(MarinaProxy marinaProxy, Long idBatchPrint, String name, String value, String label) {
		// Stores the value unchanged under the STRING type code.
		addReportPrintParam(marinaProxy, idBatchPrint, name, PorocilaPar.TipPodatka.STRING.getCode(), value, label);
	}
	
	@Override
	public void addReportPrintParamDate(MarinaProxy marinaProxy, Long idBatchPrint, String name, Date value, String label) {
		// The date is converted to text with the report bean's SQL date format before it is stored
		// under the DATE code.
		addReportPrintParam(marinaProxy, idBatchPrint, name, PorocilaPar.TipPodatka.DATE.getCode(),
				reportEJB.formatDateSqlParameter(value), label);
	}
	
	@Override
	public void addReportPrintParamNumber(MarinaProxy marinaProxy, Long idBatchPrint, String name, Number value, String label) {
		// The number is converted to text with the report bean's SQL number format before it is
		// stored under the NUMBER code.
		addReportPrintParam(marinaProxy, idBatchPrint, name, PorocilaPar.TipPodatka.NUMBER.getCode(),
				reportEJB.formatNumberSqlParameter(value), label);
	}
	
	@Override
	public FileByteData getPdfFileFromBatchPrint(VBatchPrint batchPrint) {
		if (batchPrint == null) {
			return null;
		}
		FileByteData pdf = null;
		BatchPrint.BatchPrintType printType = BatchPrint.BatchPrintType.fromCode(batchPrint.getVrsta());
		if (printType == BatchPrint.BatchPrintType.INVOICE 
				|| printType == BatchPrint.BatchPrintType.INVOICE_REGISTER 
				|| printType == BatchPrint.BatchPrintType.INVOICE_POS) {
			pdf = printDokEJB.getPDFDocumentForInvoice(batchPrint.getId());
		} else {
			pdf = batchPrint.getFileData();
		}
		return pdf;
	}
	
	@Override
	public BatchPrint getBatchPrintByTableNameAndId(String tableName, Long id) {
		// Returns the single row that the named query yields for the table and id, or null.
		TypedQuery<BatchPrint> query = em.createNamedQuery("BatchPrint.getLastByTableNameAndId", BatchPrint.class);
		query.setParameter("tableName", tableName);
		query.setParameter("id", id);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public void performActionsAfterSuccessfullReportDocumentCreation(Long idBatchPrint) {
		VBatchPrint batchPrint = utilsEJB.findEntity(VBatchPrint.class, idBatchPrint);
		if (Objects.isNull(batchPrint) || StringUtils.getBoolFromEngStr(batchPrint.getAutoCreate())) {
			return;
		}
		broadcastAfterSuccessfullReportDocumentCreation(batchPrint);
	}
	
	private void broadcastAfterSuccessfullReportDocumentCreation(VBatchPrint batchPrint) {
		// The template route needs both a template id and the sendToEmail flag. Every other case
		// takes the file route, which may still send by email.
		if (Objects.nonNull(batchPrint.getIdEmailTemplate()) && StringUtils.getBoolFromEngStr(batchPrint.getSendToEmail())) {
			broadcastBatchPrintForEmailTemplate(batchPrint);
		} else {
			broadcastBatchPrintForFile(batchPrint);
		}
	}
	
	private void broadcastBatchPrintForEmailTemplate(VBatchPrint batchPrint) {
		broadcastEJB.sendEmailTemplateRequestToUser(batchPrint.getUporabnik(), batchPrint.getIdEmailTemplate(), 
				batchPrint.getId());
	}
	
	private void broadcastBatchPrintForFile(VBatchPrint batchPrint) {
		// Sends nothing when no document is found. With sendToEmail set, an email request
		// addressed to the record's customer carries the document. Otherwise the file goes
		// straight to the user.
		FileByteData pdfFile = getPdfFileFromBatchPrint(batchPrint);
		if (Objects.isNull(pdfFile)) {
			return;
		}
		if (StringUtils.getBoolFromEngStr(batchPrint.getSendToEmail())) {
			broadcastEJB.sendEmailRequestToUser(batchPrint.getUporabnik(), 
					Arrays.asList(batchPrint.getIdKupca()), 
					Arrays.asList(pdfFile));
		} else {
			broadcastEJB.sendFileToUser(pdfFile, batchPrint.getUporabnik());
		}
	}
	
	@Override
	public void transferAllBatchPrintFilesFromDatabaseToFileSystem() {
		List<BatchPrint> batchPrints = em.createNamedQuery("BatchPrint.getAllByNonNullReportPdf", BatchPrint.class)
				.setFirstResult(0).setMaxResults(1000).getResultList();
		for (BatchPrint batchPrint : batchPrints) {
			tryToSaveBatchPrintFile(batchPrint);
		}
	}
}
