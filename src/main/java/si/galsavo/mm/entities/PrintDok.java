/*
 * Maps one row of PRINT_DOK to a JPA entity that holds a stored document, either inline in the pdf
 * LOB or as an external file named by fileReference. The named queries find rows by modul and
 * referenca and count them. One of them lists rows whose content is still inline, meaning pdf is
 * set and fileReference is empty. getFileData, required by FileDataRetrievable, chooses the
 * source, returns the document bytes, and stamps the result with this row's id and idHash.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.interfaces.FileDataRetrievable;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

@Entity
@Table(name = "PRINT_DOK")
@NamedQueries({
	// Every query filters on referenca. The list variants bind a collection to the IN parameter,
	// and the counts return a single number instead of entities.
	@NamedQuery(name = PrintDok.QUERY_NAME_GET_ALL_BY_MODUL_AND_REFERENCA, query = "SELECT P FROM PrintDok P WHERE P.modul = :modul AND P.referenca = :referenca"),
	@NamedQuery(name = PrintDok.QUERY_NAME_COUNT_ALL_BY_MODUL_AND_REFERENCA, query = "SELECT COUNT(P) FROM PrintDok P WHERE P.modul = :modul AND P.referenca = :referenca"),
	@NamedQuery(name = PrintDok.QUERY_NAME_COUNT_ALL_BY_REFERENCA, query = "SELECT COUNT(P) FROM PrintDok P WHERE P.referenca = :referenca"),
	@NamedQuery(name = PrintDok.QUERY_NAME_GET_ALL_BY_REFERENCA_LIST, query = "SELECT P FROM PrintDok P WHERE P.referenca IN :referencaList"),
	@NamedQuery(name = PrintDok.QUERY_NAME_GET_ALL_BY_MODUL_AND_REFERENCA_LIST, query = "SELECT P FROM PrintDok P WHERE P.modul = :modul AND P.referenca IN :referencaList"),
	@NamedQuery(name = PrintDok.QUERY_NAME_GET_ALL_WITH_NONEMPTY_PDF_AND_EMPTY_FILE_REFERENCE, query = "SELECT P FROM PrintDok P WHERE P.pdf is not null and P.fileReference is null")
})
public class PrintDok implements Serializable, FileDataRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_MODUL_AND_REFERENCA = "PrintDok.getByModulAndReferenca";
	public static final String QUERY_NAME_COUNT_ALL_BY_MODUL_AND_REFERENCA = "PrintDok.countByModulAndReferenca";
	public static final String QUERY_NAME_COUNT_ALL_BY_REFERENCA = "PrintDok.countByReferenca";
	public static final String QUERY_NAME_GET_ALL_BY_REFERENCA_LIST = "PrintDok.getByReferencaList";
	public static final String QUERY_NAME_GET_ALL_BY_MODUL_AND_REFERENCA_LIST = "PrintDok.getByModulAndReferencaList";
	// Selects rows that have inline pdf content but no fileReference yet, which are the rows
	// getFileData still reads from the pdf bytes.
	public static final String QUERY_NAME_GET_ALL_WITH_NONEMPTY_PDF_AND_EMPTY_FILE_REFERENCE = "PrintDok.getAllWithNonemptyPdfAndEmptyFileReference";

	// These constants are property names for string-based attribute access, not column names.
	public static final String ID_PRINT_DOK = "idPrintDok";
	public static final String DATUM = "datum";
	public static final String DT_VPISA = "dtVpisa";
	public static final String MODUL = "modul";
	public static final String OPIS = "opis";
	public static final String REFERENCA = "referenca";
	public static final String STEVILKA = "stevilka";
	public static final String UPORABNIK = "uporabnik";
	public static final String DATOTEKA = "datoteka";
	public static final String PDF = "pdf";
	public static final String OBJAVI = "objavi";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String ID_PRINT_PREVOD = "idPrintPrevod";

	private Long idPrintDok;
	private LocalDate datum;
	private LocalDateTime dtVpisa;
	private String modul;
	private String opis;
	private String referenca;
	private String stevilka;
	private String uporabnik;
	// Both byte arrays are mapped as @Lob on their getters. getFileData reads only pdf and treats
	// it as zipped data.
	private byte[] datoteka;
	private byte[] pdf;
	private String objavi;
	// When this is not blank, getFileData loads the content from file storage and ignores pdf.
	private String fileReference;
	// This field has neither @Column nor @Transient, so it is persisted under its default column
	// name. It supplies the filename only on the fileReference path of getFileData.
	private String fileName;
	private Long idPrintPrevod;
	private String idHash;


	// Ids come one at a time from PRINT_DOK_SEQ, because allocationSize is 1.
	@Id
	@SequenceGenerator(name="PRINT_DOK_ID_PRINT_DOK_GENERATOR", sequenceName="PRINT_DOK_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PRINT_DOK_ID_PRINT_DOK_GENERATOR")
	@Column(name = "ID_PRINT_DOK")
	public Long getIdPrintDok() {
		return this.idPrintDok;
	}

	public void setIdPrintDok(Long idPrintDok) {
		this.idPrintDok = idPrintDok;
	}

	// TableProperties gives a caption key and a column position for display, ordered as datum 10,
	// stevilka 20, opis 30, uporabnik 40 and dtVpisa 50.
	@TableProperties(captionKey = "DATE_NS", position = 10)
	public LocalDate getDatum() {
		return this.datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "DT_VPISA")
	@TableProperties(captionKey = "CREATED_ON", position = 50)
	public LocalDateTime getDtVpisa() {
		return dtVpisa;
	}

	public void setDtVpisa(LocalDateTime dtVpisa) {
		this.dtVpisa = dtVpisa;
	}

	public String getModul() {
		return this.modul;
	}

	public void setModul(String modul) {
		this.modul = modul;
	}

	@TableProperties(captionKey = "DESCRIPTION_NS", position = 30)
	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getReferenca() {
		return this.referenca;
	}

	public void setReferenca(String referenca) {
		this.referenca = referenca;
	}

	@TableProperties(captionKey = "DOCUMENT_NUMBER", position = 20)
	public String getStevilka() {
		return this.stevilka;
	}

	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	@TableProperties(captionKey = "CREATED_BY", position = 40)
	public String getUporabnik() {
		return this.uporabnik;
	}

	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}

	@Lob
	public byte[] getDatoteka() {
		return datoteka;
	}

	public void setDatoteka(byte[] datoteka) {
		this.datoteka = datoteka;
	}

	@Lob
	public byte[] getPdf() {
		return pdf;
	}

	public void setPdf(byte[] pdf) {
		this.pdf = pdf;
	}

	public String getObjavi() {
		return this.objavi;
	}

	public void setObjavi(String objavi) {
		this.objavi = objavi;
	}

	@Column(name = "FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}

	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Column(name = "ID_PRINT_PREVOD")
	public Long getIdPrintPrevod() {
		return idPrintPrevod;
	}


	public void setIdPrintPrevod(Long idPrintPrevod) {
		this.idPrintPrevod = idPrintPrevod;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	// @Transient keeps this computed getter out of the column mapping under property access.
	@Override
	@Transient
	public FileByteData getFileData() {
		FileByteData fileByteData = null;
		// A blank or null fileReference sends the lookup to the inline pdf bytes instead of file
		// storage.
		if (StringUtils.isNotBlank(fileReference)) {
			// "PRINT_DOK" is passed together with the reference to identify where in file storage
			// the content lives. The name from fileName then replaces whatever filename the lookup
			// returned.
			fileByteData = FileCRUD.getFileWithoutException("PRINT_DOK", fileReference);
			fileByteData.setFilename(fileName);
		} else {
			// The pdf bytes are unzipped, and only the first file in the archive is returned, so
			// any further entries are dropped.
			fileByteData = FileUtils.unzipByteDataAndReturnFirstFile(pdf);
		}
		// On whichever path produced a result, the numeric id is converted to a string and set
		// together with idHash, so callers can tell which row the content came from.
		if (Objects.nonNull(fileByteData)) {
			fileByteData.setId(StringUtils.getStringFromLong(idPrintDok));
			fileByteData.setIdHash(idHash);
		}
		return fileByteData;
	}

}
