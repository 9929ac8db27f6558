/*
 * Local business interface through which other beans insert, update, find, count and merge printed
 * PDF documents tied to invoices, and move their content between the database and the file system.
 */
package si.galsavo.mm.ejb.file;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PrintDokFileEJBLocal {

	void insertPrintDok(MarinaProxy marinaProxy, PrintDok printDok);
	
	void updatePrintDok(MarinaProxy marinaProxy, PrintDok printDok);
	
	List<FileByteData> getPDFDocumentsForInvoices(List<Long> idSaldkontList);
	
	FileByteData getPDFDocumentsInOneFileForInvoices(List<Long> idSaldkontList);
	
	FileByteData getPDFDocumentForInvoice(Long idSaldkont);
	
	PrintDok getPrintedDocumentForSaldkont(Saldkont saldkont);
	
	PrintDok getPrintedDocumentByModulAndReferenca(String modul, String referenca);
	
	Long countPrintedDocumentsForSaldkont(Saldkont saldkont);
	
	Long countPrintedDocumentsForSaldkont(Long idSaldkont);
	
	/**
	 * Overloads taking an invoice id or an invoice entity. The id form does nothing when no
	 * invoice has that id, and both replace any existing document for the invoice.
	 */
	void insertPrintDokForSaldkontWithFileData(MarinaProxy marinaProxy, Long idSaldkont, Long idPrintPrevod,
											   FileByteData fileData) throws InternalException;
	
	void insertPrintDokForSaldkontWithFileData(MarinaProxy marinaProxy, Saldkont saldkont, Long idPrintPrevod,
											   FileByteData fileData) throws InternalException;
	
	void savePrintDokFile(Long idPrintDok);
	
	/**
	 * Returns true when file-system storage is off or the content was loaded into the row, and
	 * false when no row has the id.
	 */
	boolean loadPrintDokFile(Long idPrintDok);
	
	boolean transferAllPrintDokFilesFromDatabaseToFileSystem();
	
	String unzipSavedfile(String username);
	
	FileByteData mergePdfDocumentsToSinglePdfFromPrintDok(List<PrintDok> documents);
	
	FileByteData mergePdfDocumentsToSinglePdf(List<FileByteData> documents);
	
}
