/*
 * Builds report files for Saldkont records through the Crystal Reports bean and stores each one as
 * a print document, and also deletes or saves Proforma rows, each in its own transaction. The
 * batch entry point runs generation for one record in a new transaction. It logs an
 * InternalException against the long operation and then advances that operation's counter. The
 * overloads lead into two paths. In the first, a BatchPrint (given by the caller or looked up and
 * updated) drives the report. In the second, a report file name is taken from an explicit module
 * and filter type, the owner's country settings, or the print module table. Both paths share
 * getReportFileNameForSaldkont.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.file.PrintDokFileEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.report.PrintEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.Proforma;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SaldkontReportEJB implements SaldkontReportEJBLocal{

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	
	@EJB
	private PrintDokFileEJBLocal printDokFileEJB;
	
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	
	@EJB
	private ActEJBLocal actEJB;
		
	@EJB
	private PrintEJBLocal printEJB;
	
	public SaldkontReportEJB() {
	}
	
	/**
	 * REQUIRES_NEW lets each record commit or roll back apart from the caller. An
	 * InternalException is caught and recorded on the long operation. Any other exception
	 * propagates and skips the counter increment.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createAndSaveReportForSaldkontInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation, 
			Saldkont saldkont, boolean skipAlreadyCreated, BatchPrint reportParamData){
		try {
			createAndSaveReportForSaldkont(marinaProxy, saldkont, skipAlreadyCreated, reportParamData);
		} catch (InternalException e) {
			// The operation description is overwritten with the latest error message. A detail row
			// with status ERROR, keyed by the saldkont ID and "SALDKONT", keeps the failure per
			// record.
			longOperationEJB.updateDescriptionInNewTransaction(marinaProxy, longOperation, e.getMessage());
			longOperationEJB.createAndInsertLongOperationDetailInNewTransaction(marinaProxy, longOperation.getIdLongOperation(), 
					saldkont.getIdSaldkont(), "SALDKONT", LongOperationDetail.Status.ERROR, e.getMessage());
		}
		// Reached after success and after a caught InternalException, so the counter counts
		// attempts rather than successes.
		longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
	}
	
	@Override
	public void createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) throws InternalException{
		// reportParamData is null here, so reportFilename stays null. Any BatchPrint found by the
		// lookup is dropped, and generation always takes the file-name path.
		createAndSaveReportForSaldkont(marinaProxy, saldkont, false, null);
	}
	
	@Override
	public void createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, 
			boolean skipAlreadyCreated, BatchPrint reportParamData) throws InternalException {
		// Short-circuit evaluation means the count query only runs when skipAlreadyCreated is
		// true. One existing print document is enough to skip the record.
		if(skipAlreadyCreated && printDokFileEJB.countPrintedDocumentsForSaldkont(saldkont) > 0L){
			return;
		}
		
		// A lookup is needed only when the saldkont belongs to a batch and the caller gave no
		// stored BatchPrint (null, or one without an ID).
		boolean findAndUpdateBatchPrint = Objects.nonNull(saldkont.getIdBatch()) && 
				(Objects.isNull(reportParamData) || Objects.isNull(reportParamData.getIdBatchPrint()));
		
		String reportFilename = null;
		if(Objects.nonNull(reportParamData) && Objects.nonNull(reportParamData.getReportFilename())){
			reportFilename = reportParamData.getReportFilename();
		}		
		
		BatchPrint batchPrint = reportParamData;
		if(findAndUpdateBatchPrint){
			batchPrint = QueryUtils.getFirstResultOrNull(em.createNamedQuery("BatchPrint.getByIdBatchAndVrstaAndId", BatchPrint.class)
					.setParameter("idBatch", saldkont.getIdBatch())
					.setParameter("vrsta", BatchPrint.BatchPrintType.INVOICE.toString())
					.setParameter("id", saldkont.getIdSaldkont()));
			
			// A stored BatchPrint is used only when the caller supplied a file name, which is
			// copied onto it and persisted. Example: idBatch 7 and a caller BatchPrint with file
			// "x.rpt" but no ID, so the stored row gets "x.rpt" and drives the report. Otherwise
			// the caller's object, possibly null, is used as is.
			if(Objects.nonNull(reportFilename) && Objects.nonNull(batchPrint)){
				batchPrint.setReportFilename(reportFilename);
				em.persist(batchPrint);
			}else{
				batchPrint = reportParamData;
			}
		}
		
		// The translation ID is stored with the print document. Without a BatchPrint it is null.
		Long idPrintPrevod = Objects.nonNull(batchPrint) ? batchPrint.getIdPrintPrevod() : null;
		FileByteData saldkontReportFileData = getReportFileDataForSaldkont(marinaProxy, saldkont, batchPrint);
		printDokFileEJB.insertPrintDokForSaldkontWithFileData(marinaProxy, saldkont, idPrintPrevod, saldkontReportFileData);
	}
	
	/**
	 * With a BatchPrint, the method fills in filter, ID, customer and date on that same object and
	 * generates from it. The filter is the RACUNPOPOSTI filter followed by the saldkont ID.
	 * Without one, the method resolves a report file name and a module code and generates by
	 * those.
	 */
	private FileByteData getReportFileDataForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, 
			BatchPrint reportParamData) throws InternalException {
		if(Objects.nonNull(reportParamData)){
			reportParamData.setReportFilter(new StringBuilder(String.valueOf(PrintModuli.PrintModuleId.RACUNPOPOSTI.getFilter()))
					.append(saldkont.getIdSaldkont()).toString());
			reportParamData.setId(saldkont.getIdSaldkont());
			reportParamData.setIdKupca(saldkont.getIdKupca());
			reportParamData.setReportDate(DateUtils.convertDateToLocalDate(saldkont.getDatum()));
			return crystalReportsEJB.generateReportFromBatchPrint(marinaProxy, reportParamData);
		}else{
			String saldkontReportFileName = getReportFileNameForSaldkont(saldkont);
			String printModuleCode = getPrintModuleCodeForSaldkont(saldkont);
			return crystalReportsEJB.generateReportForPrintModuleByReportFileNameAndCode(marinaProxy, printModuleCode, 
					saldkontReportFileName, saldkont.getIdSaldkont(), DateUtils.convertDateToLocalDate(saldkont.getDatum()), "SALDKONT");
		}
	}
	
	/**
	 * The module code comes from the record type, falling back to vrstaRacuna when the record type
	 * gives null or UNKNOWN.
	 */
	private String getPrintModuleCodeForSaldkont(Saldkont saldkont) {
		PrintModuli.PrintModuleId printModuleId = saldkont.getPrintModuleIdFromRecordType();
		if(printModuleId != null && printModuleId != PrintModuli.PrintModuleId.UNKNOWN){
			return printModuleId.getCode();
		}
		return saldkont.getVrstaRacuna();
	}
	
	/**
	 * Resolution order: the owner country's post-invoice report, then its register-invoice report
	 * (each only for the matching transaction kind and when not blank), then the PrintModuli row
	 * for the record-type code, then the row for vrstaRacuna. Returns null when none is found.
	 */
	private String getReportFileNameForSaldkont(Saldkont saldkont){
		Kupci owner = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		Nndrzave ownerCountry = utilsEJB.findEntity(Nndrzave.class, Objects.nonNull(owner) ? owner.getNdrzava() : null);
		if(Objects.nonNull(ownerCountry)){
			if(saldkont.isInvoiceByPostTransaction() && StringUtils.isNotBlank(ownerCountry.getRacunRpt())){
				return ownerCountry.getRacunRpt();
			}
			if(saldkont.isRegisterInvoiceTransaction() && StringUtils.isNotBlank(ownerCountry.getBracunRpt())){
				return ownerCountry.getBracunRpt();
			}
		}
		
		PrintModuli printModuli = utilsEJB.findEntity(PrintModuli.class, saldkont.getPrintModuleIdFromRecordType().getCode());
		// The second lookup runs only when the first finds no row and vrstaRacuna is neither null
		// nor empty.
		if(printModuli == null && !"".equals(StringUtils.emptyIfNull(saldkont.getVrstaRacuna()))){
			printModuli = utilsEJB.findEntity(PrintModuli.class, saldkont.getVrstaRacuna());
		}
		return Objects.nonNull(printModuli) ? printModuli.getCrFile() : null;
	}

	@Override
	public FileByteData createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Long idSaldkont, 
			PrintModuli.PrintModuleId moduleId, PrintPrevod.FilterType filterType) throws InternalException {
		// If no Saldkont has this ID, the overload below returns null.
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		return createAndSaveReportForSaldkont(marinaProxy, saldkont, moduleId, filterType);
	}
	
	@Override
	public FileByteData createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, 
			PrintModuli.PrintModuleId moduleId, PrintPrevod.FilterType filterType) throws InternalException {
		if(Objects.isNull(saldkont)){
			return null;
		}
		
		String reportFileName = null;
		// The default file name from print settings is used only when both module and filter type
		// are given. If that default is blank, the overload below resolves the name from the
		// saldkont instead.
		if(Objects.nonNull(moduleId) && Objects.nonNull(filterType)){
			reportFileName = printEJB.getDefaultReportFileNameByModuleIdAndFilterType(marinaProxy, moduleId, filterType);
		}else{
			reportFileName = getReportFileNameForSaldkont(saldkont);
		}
		return createAndSaveReportForSaldkont(marinaProxy, saldkont, reportFileName);
	}
	
	/**
	 * Generates the report by file name and record-type module. It renames the output to the
	 * report's base name with a .pdf extension (for example "racun.rpt" becomes "racun.pdf"),
	 * stores it without a translation ID, and returns it.
	 */
	@Override
	public FileByteData createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, String reportFileName) throws InternalException {
		if(StringUtils.isBlank(reportFileName)){
			reportFileName = getReportFileNameForSaldkont(saldkont);
		}		
		FileByteData saldkontReportFileData = crystalReportsEJB.generateReportForPrintModuleByReportFileNameAndId(marinaProxy, 
				saldkont.getPrintModuleIdFromRecordType(), reportFileName, saldkont.getIdSaldkont(), 
				DateUtils.convertDateToLocalDate(saldkont.getDatum()), "SALDKONT");
		saldkontReportFileData.setFilename(new StringBuilder(String.valueOf(FilenameUtils.removeExtension(reportFileName))).append(".pdf").toString());
		printDokFileEJB.insertPrintDokForSaldkontWithFileData(marinaProxy, saldkont, null, saldkontReportFileData);
		return saldkontReportFileData;
	}

	/**
	 * The owner ID is required. A null boat ID deletes every Proforma row of the owner; otherwise
	 * only the rows for that boat are deleted.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void deleteProformaInvoiceDataForOwnerAndBoat(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) throws IrmException{
		if(Objects.isNull(idLastnika)){
			throw new IrmException("Internal error: owner ID is empty!");
		}
		
		if(Objects.isNull(idPlovila)){
			Query deleteQuery = em.createNamedQuery("Proforma.deleteByIdLastnika").setParameter("idLastnika", idLastnika);
			deleteQuery.executeUpdate();
		}else{
			Query deleteQuery = em.createNamedQuery("Proforma.deleteByIdLastnikaAndIdPlovila")
					.setParameter("idLastnika", idLastnika)
					.setParameter("idPlovila", idPlovila);
			deleteQuery.executeUpdate();
		}
	}
	
	/**
	 * A Proforma without an ID is persisted and one with an ID is merged. The flush sends the SQL
	 * inside this new transaction, so database errors surface from this call.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void addProformaInvoiceDataForOwnerAndBoat(MarinaProxy marinaProxy, Proforma proforma) {
		if(Objects.isNull(proforma.getIdProforma())){
			em.persist(proforma);
		}else{
			em.merge(proforma);
		}
		em.flush();
	}
}
