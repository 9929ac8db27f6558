/*
 * Declares the local EJB contract for turning report definitions into output. It covers reading
 * report metadata into a ReportInfoData, running a report into raw bytes, and producing files for
 * a print module, a batch print or a report record with its parameters. Most methods return
 * FileByteData and declare the checked InternalException, so callers must handle that exception
 * for every generation path.
 */
package si.galsavo.mm.ejb.report;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ReportInfoData;

@Local
public interface CrystalReportsEJBLocal {

	public void createReportTranslationsIfNeeded(MarinaProxy marinaProxy, String reportFileName);
	/**
	 * Takes both a report file name and a separate jrxml template file name, and builds the
	 * ReportInfoData that the field and run methods below take as input.
	 */
	public ReportInfoData getReportDataFromRptFile(MarinaProxy marinaProxy, String reportPath, String reportFileName, String jrxmlPredlogaFilename) throws InternalException;
	public List<NameValueData> getFieldsListByType(String fieldType, ReportInfoData reportInfoData);
	public String getParameterValueByType(String paramType, String paramNaziv);
	
	/**
	 * Unlike the generate methods, this returns bare bytes rather than FileByteData, and it needs
	 * a ReportInfoData already built, the SQL table name and the export type as a string.
	 */
	public byte[] runCrystalReport(MarinaProxy marinaProxy, String reportPath, String exportType, Porocila report, String reportSqlTableName, ReportInfoData reportInfoData) throws InternalException;
	
	/**
	 * Returns nothing, unlike its generate counterparts that hand back FileByteData, and selects
	 * by PrintPrevod.FilterType as well as the module id.
	 */
	public void generateAndSaveReportForPrintModuleById(MarinaProxy marinaProxy, PrintModuli.PrintModuleId printModuleId, PrintPrevod.FilterType filterType, Long referenceId,
			LocalDate printDate, String exportType) throws InternalException;
    /**
     * This overload and the next differ only in how the print module is named: an enum id here, a
     * string code there.
     */
    public FileByteData generateReportForPrintModuleById(MarinaProxy marinaProxy, PrintModuli.PrintModuleId printModuleId, Long referenceId, LocalDate printDate, String exportType)
    		throws InternalException;
    public FileByteData generateReportForPrintModuleById(MarinaProxy marinaProxy, String printModuleCode, Long referenceId, LocalDate printDate, String exportType)
    		throws InternalException;
    public FileByteData generateReportForPrintModuleByIdPrintPrevod(MarinaProxy marinaProxy, Long idPrintPrevod, Long referenceId, LocalDate printDate, String exportType)
    		throws InternalException;
    public FileByteData generateReportForPrintModuleByIdPrintPrevodAndId(MarinaProxy marinaProxy, PrintModuli.PrintModuleId printModuleId, Long referenceId, Long id, LocalDate printDate,
    		String exportType) throws InternalException;
    public FileByteData generateReportForPrintModuleByFilterTypeAndId(MarinaProxy marinaProxy, PrintModuli.PrintModuleId printModuleId, PrintPrevod.FilterType filterType, Long referenceId,
    		LocalDate printDate, String exportType) throws InternalException;
    public FileByteData generateReportForPrintModuleByReportFileNameAndId(MarinaProxy marinaProxy, PrintModuli.PrintModuleId printModuleId, String reportFileName, Long referenceId,
    		LocalDate printDate, String exportType) throws InternalException;
    public FileByteData generateReportForPrintModuleByReportFileNameAndCode(MarinaProxy marinaProxy, String printModuleCode, String reportFileName, Long referenceId,
    		LocalDate printDate, String exportType) throws InternalException;
    public FileByteData generateAndSaveZippedReportForBatchPrint(MarinaProxy marinaProxy, BatchPrint batchPrint) throws InternalException;
    public FileByteData generateReportFromBatchPrint(MarinaProxy marinaProxy, BatchPrint batchPrint) throws InternalException;
    /**
     * The only method that also declares IrmException, besides InternalException.
     */
    public void generateReportFromBatchPrintAndPrintItOnPrintDevice(MarinaProxy marinaProxy, BatchPrint batchPrint) throws InternalException, IrmException;

    /**
     * Takes no parameter list, unlike the next method, which receives the PorocilaPar values
     * explicitly.
     */
    public FileByteData generateReportFromReportDataWithDefaultParameterValues(MarinaProxy marinaProxy, Porocila report, boolean saveInReportOutputPath)
    		throws InternalException;
    public FileByteData generateReportFromReportData(MarinaProxy marinaProxy, Porocila report, List<PorocilaPar> reportParameters, boolean saveReport)
			throws InternalException;
}
