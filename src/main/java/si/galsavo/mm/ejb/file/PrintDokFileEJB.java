/*
 * Stores, finds and bundles printed PDF documents tied to invoice records (Saldkont). Each
 * document is keyed by a module code and a reference string, which is the invoice id as text.
 * Saving a document for an invoice works in four steps: it deletes any existing document with the
 * same key, puts the zipped content in the row, inserts the row, and, when file-system storage is
 * on, writes the content under "PRINT_DOK" named by the new id and then clears the stored bytes.
 * Other methods move content between the database and the file system, count documents, and
 * combine several documents into one zip or one merged PDF.
 */
package si.galsavo.mm.ejb.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.PdfExtension;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FileUnzip;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PrintDokFileEJB implements PrintDokFileEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public void insertPrintDok(MarinaProxy marinaProxy, PrintDok printDok) {
		// The user comes from the proxy or a default, and the time comes from the database clock,
		// so callers need not set either field before inserting.
		printDok.setUporabnik(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		printDok.setDtVpisa(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, printDok);
	}
	
	@Override
	public void updatePrintDok(MarinaProxy marinaProxy, PrintDok printDok) {
		utilsEJB.updateEntity(marinaProxy, printDok);
	}
	
	private void deletePrintDok(MarinaProxy marinaProxy, PrintDok printDok) {
		utilsEJB.deleteEntity(marinaProxy, printDok);
	}
	
	@Override
	public List<FileByteData> getPDFDocumentsForInvoices(List<Long> idSaldkontList) {
		// References are stored as strings, so each id is turned into text before querying; for
		// example, 1234L becomes "1234".
		List<String> referencaList = idSaldkontList.stream().map(l -> l.toString()).collect(Collectors.toList());
		// This matches on reference only, so documents of every module are returned, unlike
		// getPDFDocumentsInOneFileForInvoices.
		List<PrintDok> printedDocuments = getPrintedDocumentsByReferencaList(referencaList);
		
		return getPdfDocumentsFromPrintDokList(printedDocuments);
	}
	
	private List<PrintDok> getPrintedDocumentsByReferencaList(List<String> referencaList) {
		TypedQuery<PrintDok> query = em.createNamedQuery("PrintDok.getByReferencaList", PrintDok.class);
		query.setParameter("referencaList", referencaList);
		
		return query.getResultList();
	}
	
	@Override
	public FileByteData getPDFDocumentsInOneFileForInvoices(List<Long> idSaldkontList) {
		List<String> referencaList = idSaldkontList.stream().map(l -> l.toString()).collect(Collectors.toList());
		// This is limited to the BY_POST module code, so documents of other modules that share
		// these references are left out.
		List<PrintDok> printedDocuments = getPrintedDocumentsByModulAndReferencaList(Nknjizba.NknjizbaType.BY_POST.getCode(), 
																					 referencaList);
		List<FileByteData> pdfDocuments = getPdfDocumentsFromPrintDokList(printedDocuments);
		// One document is returned as it is, two or more are zipped together as "invoices.zip",
		// and none gives null.
		if (pdfDocuments.size() == 1) {
			return pdfDocuments.get(0);
		} else if (pdfDocuments.size() > 1) {
			return new FileByteData("invoices.zip", FileUtils.zipFileByteDataList(pdfDocuments));
		}
		return null;
	}
	
	private List<FileByteData> getPdfDocumentsFromPrintDokList(List<PrintDok> printedDocuments) {
		List<FileByteData> pdfDocuments = new ArrayList<>(printedDocuments.size());
		FileByteData pdfDocument;
		for (PrintDok printedDocument : printedDocuments) {
			pdfDocument = printedDocument.getFileData();
			// The name is the document number with "/" replaced by "_", followed by "." and the
			// lowercased PDF extension; for example, number "R/15" gives "R_15." plus the
			// extension. A null number gives a name that starts with ".".
			pdfDocument.setFilename(new StringBuilder(StringUtils.emptyIfNull(printedDocument.getStevilka()).replace("/", "_"))
					.append(".").append(PdfExtension.PDF.getExt().toLowerCase()).toString());
			pdfDocuments.add(pdfDocument);
		}
		return pdfDocuments;
	}
	
	private List<PrintDok> getPrintedDocumentsByModulAndReferencaList(String modul, List<String> referencaList) {
		TypedQuery<PrintDok> query = em.createNamedQuery("PrintDok.getByModulAndReferencaList", PrintDok.class);
		query.setParameter("modul", modul);
		query.setParameter("referencaList", referencaList);
		
		return query.getResultList();
	}
	
	@Override
	public FileByteData getPDFDocumentForInvoice(Long idSaldkont) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (saldkont == null) {
			return null;
		}
		
		return getPDFDocumentForInvoice(saldkont);
	}
	
	private FileByteData getPDFDocumentForInvoice(Saldkont saldkont) {
		PrintDok printDok = getPrintedDocumentForSaldkont(saldkont);
		
		return printDok == null ? null : printDok.getFileData();
	}
	
	@Override
	public PrintDok getPrintedDocumentForSaldkont(Saldkont saldkont) {
		// The module comes from the invoice type and the reference from the invoice id, the same
		// key fillPrintDokWithSaldkontData writes, so this finds rows inserted by this class.
		return getPrintedDocumentByModulAndReferenca(saldkont.getVrstaRacuna(), saldkont.getIdSaldkont().toString());
	}
	
	@Override
	public PrintDok getPrintedDocumentByModulAndReferenca(String modul, String referenca) {
		TypedQuery<PrintDok> query = em.createNamedQuery("PrintDok.getByModulAndReferenca", PrintDok.class);
		query.setParameter("modul", modul);
		query.setParameter("referenca", referenca);
		
		// Returns null when no row matches.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Long countPrintedDocumentsForSaldkont(Saldkont saldkont) {
		return countPrintedDocumentsByModulAndReferenca(saldkont.getVrstaRacuna(), saldkont.getIdSaldkont().toString());
	}
	
	private Long countPrintedDocumentsByModulAndReferenca(String modul, String referenca) {
		TypedQuery<Long> query = em.createNamedQuery("PrintDok.countByModulAndReferenca", Long.class);
		query.setParameter("modul", modul);
		query.setParameter("referenca", referenca);
		
		// A null result becomes zero, so callers always get a number.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long countPrintedDocumentsForSaldkont(Long idSaldkont) {
		// This counts by reference across all modules, unlike the overload that takes a Saldkont,
		// which also filters by module.
		TypedQuery<Long> query = em.createNamedQuery("PrintDok.countByReferenca", Long.class);
		query.setParameter("referenca", idSaldkont.toString());
		
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public void insertPrintDokForSaldkontWithFileData(MarinaProxy marinaProxy, Long idSaldkont,
			  Long idPrintPrevod, FileByteData fileData) throws InternalException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		// If no invoice has this id, the method returns without inserting anything.
		if (Objects.isNull(saldkont)) {
			return;
		}
		insertPrintDokForSaldkontWithFileData(marinaProxy, saldkont, idPrintPrevod, fileData);
	}
	
	@Override
	public void insertPrintDokForSaldkontWithFileData(MarinaProxy marinaProxy, Saldkont saldkont,
													  Long idPrintPrevod, FileByteData fileData) throws InternalException {
		// Deleting any existing document first keeps one document per module and reference on this
		// path, along with its stored file.
		PrintDok existingPrintDok = getPrintedDocumentForSaldkont(saldkont);
		if (Objects.nonNull(existingPrintDok)) {
			deletePrintDokAndFileData(marinaProxy, existingPrintDok);
		}
		createAndInsertPrintDokForSaldkontWithFileData(marinaProxy, saldkont, idPrintPrevod, fileData);
	}
	
	private void deletePrintDokAndFileData(MarinaProxy marinaProxy, PrintDok printDok) throws InternalException {
		// The row delete is issued before the file delete; if the file delete fails, its error is
		// rethrown as InternalException after the row delete.
		deletePrintDok(marinaProxy, printDok);
		if (StringUtils.isNotBlank(printDok.getFileReference())) {
			try {
				FileCRUD.deleteFile("PRINT_DOK", printDok.getFileReference());
			} catch (InternalNRException e) {
				throw new InternalException(e.getMessage());
			}
		}
	}
	
	private void createAndInsertPrintDokForSaldkontWithFileData(MarinaProxy marinaProxy, Saldkont saldkont, 
																Long idPrintPrevod, FileByteData fileData) throws InternalException {
		PrintDok printDok = createPrintDokForSaldkontWithFileData(saldkont, fileData);
		printDok.setIdPrintPrevod(idPrintPrevod);
		// The insert has to run before the file-system save, because the generated id names the
		// file and becomes the file reference.
		insertPrintDok(marinaProxy, printDok);
		
		if (settingsEJB.isUseFileSystemForFiles(false)) {
			// The new row id is copied to the file data, so it goes to FileCRUD.saveFile along
			// with the bytes.
			fileData.setId(printDok.getIdPrintDok().toString());
			savePrintDokFileByteDataToFileSystemAndUpdatePrintDokFile(fileData, printDok);
		}
	}
	
	private PrintDok createPrintDokForSaldkontWithFileData(Saldkont saldkont, FileByteData fileData) throws InternalException {
		PrintDok printDok = createPrintDokForSaldkont(saldkont);
		printDok.setFileName(fileData.getFilename());
		// The row's pdf column holds the zipped form of the given file data, not the raw bytes.
		zipPrintDokUnzippedContentToPrintDok(fileData, printDok);
		
		return printDok;
	}
	
	private PrintDok createPrintDokForSaldkont(Saldkont saldkont) {
		PrintDok printDok = new PrintDok();
		fillPrintDokWithSaldkontData(printDok, saldkont);
		
		return printDok;
	}
	
	private void fillPrintDokWithSaldkontData(PrintDok printDok, Saldkont saldkont) {
		printDok.setDatum(DateUtils.convertDateToLocalDate(saldkont.getDatum()));
		printDok.setModul(saldkont.getVrstaRacuna());
		printDok.setReferenca(saldkont.getIdSaldkont().toString());
		printDok.setStevilka(saldkont.getNRacuna());
		printDok.setOpis(getPrintDokDescriptionForSaldkont(saldkont));
	}
	
	/**
	 * The description joins the vessel name, customer first name and surname with single spaces
	 * and skips blank parts. For example, vessel "Mira", first name "Ana" and a blank surname give
	 * "Mira Ana". When every part is blank, the result is null.
	 */
	private String getPrintDokDescriptionForSaldkont(Saldkont saldkont) {
		String description = "";
		
		Plovila plovila = utilsEJB.findEntity(Plovila.class, saldkont.getIdPlovila());
		if (Objects.nonNull(plovila) && StringUtils.isNotBlank(plovila.getIme())) {
			description += plovila.getIme();
		}
		
		Kupci kupci = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		if (Objects.nonNull(kupci)) {
			if (StringUtils.isNotBlank(kupci.getIme())) {
				String separator = StringUtils.isBlank(description) ? "" : " ";
				description += separator + kupci.getIme();
			}
			if (StringUtils.isNotBlank(kupci.getPriimek())) {
				String separator = StringUtils.isBlank(description) ? "" : " ";
				description += separator + kupci.getPriimek();
			}
		}
		return StringUtils.nullIfEmpty(description);
	}
	
	private void zipPrintDokUnzippedContentToPrintDok(FileByteData fileData, PrintDok printDok) {
		byte[] zippedData = FileUtils.zipFileByteData(fileData);
		printDok.setPdf(zippedData);
	}
	
	private void savePrintDokFileByteDataToFileSystemAndUpdatePrintDokFile(FileByteData fileData, 
			   PrintDok printDok) throws InternalException {
		try {
			// Only after a successful save does the reference become the id and the pdf column get
			// cleared, so the content then lives only in the file system. If the save throws, the
			// row is not changed and the error is wrapped.
			FileCRUD.saveFile("PRINT_DOK", fileData);
			
			printDok.setFileReference(printDok.getIdPrintDok().toString());
			printDok.setPdf(null);
			
			em.merge(printDok);
		} catch (InternalNRException e) {
			throw new InternalException(e.getMessage());
		}
	}
	
	@Override
	public void savePrintDokFile(Long idPrintDok) {
		// Nothing happens when file-system storage is off. A save failure is only printed, so
		// callers get no sign of it.
		if (settingsEJB.isUseFileSystemForFiles(false)) {
			PrintDok printDok = em.find(PrintDok.class, idPrintDok);
			if (printDok != null) {
				// The bytes currently in the pdf column are written as they are, under the stored
				// file name and the row id.
				FileByteData file = getExistingPrintDokData(printDok);
				try {
					savePrintDokFileByteDataToFileSystemAndUpdatePrintDokFile(file, printDok);
				} catch (InternalException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private FileByteData getExistingPrintDokData(PrintDok printDok) {
		FileByteData existingFileData = new FileByteData(printDok.getFileName(), printDok.getPdf());
		existingFileData.setId(printDok.getIdPrintDok().toString());
		
		return existingFileData;
	}
	
	@Override
	public boolean loadPrintDokFile(Long idPrintDok) {
		// This copies the content from getFileData back into the pdf column. It returns true when
		// file-system storage is off, because there is nothing to load, and false when no row has
		// the id.
		if (settingsEJB.isUseFileSystemForFiles(false)) {
			PrintDok printDok = em.find(PrintDok.class, idPrintDok);
			if (printDok != null) {
				FileByteData file = printDok.getFileData();
				printDok.setPdf(file.getFileData());
				em.merge(printDok);
				return true;
			}
			return false;
		}
		return true;
	}
	
	@Override
	public boolean transferAllPrintDokFilesFromDatabaseToFileSystem() {
		if (!settingsEJB.isUseFileSystemForFiles(false)) {
			return false;
		}
		
		boolean result = false;
		// Each call handles at most 1000 rows. Once a row is saved its file reference is set and
		// its pdf is cleared, so repeated calls work through larger sets.
		List<PrintDok> printDoks = em.createNamedQuery("PrintDok.getAllWithNonemptyPdfAndEmptyFileReference", PrintDok.class)
				.setFirstResult(0).setMaxResults(1000).getResultList();
		for (PrintDok dok : printDoks) {
			String fileReference = dok.getFileReference();
			// A null file reference falls back to the id; it serves only to build the name
			// "<reference>.pdf" that is passed to the unzip helper.
			if (fileReference == null) {
				fileReference = dok.getIdPrintDok().toString();
			}
			FileByteData existingFileData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(
					fileReference + ".pdf", dok.getPdf());
			existingFileData.setId(dok.getIdPrintDok().toString());
			dok.setFileName(existingFileData.getFilename());
			// The row gets the unzipped bytes and a cleared datoteka before the merge; the save
			// that follows then clears pdf when the file write succeeds.
			dok.setPdf(existingFileData.getFileData());
			dok.setDatoteka(null);
			em.merge(dok);
			try {
				savePrintDokFileByteDataToFileSystemAndUpdatePrintDokFile(existingFileData, dok);
				// The result is true if at least one document was saved; each failure is logged
				// and the loop moves on to the next row.
				result = true;
			} catch (InternalException e) {
				Logger.log(e);
			}
		}
		return result;
	}
	
	/**
	 * Unzipano datoteko shrani pod ime looged uporabnika.
	 * 
	 * @param username
	 */
	@Override
	public String unzipSavedfile(String username) {
		// The unzip entity is looked up by username as its key.
		FileUnzip file = utilsEJB.findEntity(FileUnzip.class, username);
		FileByteData fileData = file.getUnzipedFileData();
		if (Objects.nonNull(fileData)) {
			file.setFilename(fileData.getFilename());
			file.setFiledata(fileData.getFileData());
			em.merge(file);
			// The flush writes the unzipped name and data to the database right away rather than
			// at transaction end.
			em.flush();
			return "ok";
		}
		return "Internal error: unziped filedata not found!";
	}
	
	@Override
	public FileByteData mergePdfDocumentsToSinglePdfFromPrintDok(List<PrintDok> documents) {
		List<FileByteData> pdfDocuments = new ArrayList<>();
		for (PrintDok document : documents) {
			// Documents without file data are skipped, so they add no page to the merged PDF.
			if (Objects.nonNull(document.getFileData())) {
				pdfDocuments.add(document.getFileData());
			}
		}
		return mergePdfDocumentsToSinglePdf(pdfDocuments);
	}
	
	@Override
	public FileByteData mergePdfDocumentsToSinglePdf(List<FileByteData> documents) {
		// PDFBox adds the sources in list order, and the merged result is always named
		// "AllInvoices.pdf".
		FileByteData mergedPdf = new FileByteData();
		mergedPdf.setFilename("AllInvoices.pdf");
		PDFMergerUtility mergePdf = new PDFMergerUtility();
		for (FileByteData document : documents) {
			mergePdf.addSource(new ByteArrayInputStream(document.getFileData()));
		}
		mergePdf.setDestinationFileName(mergedPdf.getFilename());
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		mergePdf.setDestinationStream(os);
		try {
			// The merge runs entirely in heap memory, so memory use grows with the total size of
			// the inputs. An IOException is rethrown as IllegalArgumentException.
			mergePdf.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
		} catch (IOException e) {
			throw new IllegalArgumentException("Internal error: error during document merge.", e);
		}
		mergedPdf.setFileData(os.toByteArray());
		return mergedPdf;
	}
}
