/*
 * JPA entity that maps one row of V_BATCH_PRINT onto bean properties, with every mapped column
 * declared updatable=false so that updates never write these columns. The class-level annotations
 * build a default grid of five columns and a default search form. The form binds two date fields
 * to transient properties that are not persisted. getFileData returns the printed file. It fetches
 * the file from file storage when fileReference is set, and otherwise unpacks it from the
 * reportPdf bytes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

/**
 * The grid columns appear in ascending position order, 10 through 50. Only the creation column
 * shows the time part. The form's date fields bind to the transient createTimeFrom and
 * createTimeTo, not to the persisted createTime.
 */
@Entity
@Table(name = "V_BATCH_PRINT")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VBatchPrint.CREATE_TIME, captionKey = "CREATED_ON", timeVisible = true, position = 10),
				@TableProperties(propertyId = VBatchPrint.REPORT_FILENAME, captionKey = "FILE_NS", position = 20),
				@TableProperties(propertyId = VBatchPrint.OWNER, captionKey = "OWNER_NS", position = 30),
				@TableProperties(propertyId = VBatchPrint.KUPCI_JEZIK_OPIS, captionKey = "LANGUAGE_NS", position = 40),
				@TableProperties(propertyId = VBatchPrint.ID_KUPCA, captionKey = "OWNER_ID", position = 50) }) } )
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VBatchPrint.CREATE_TIME_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VBatchPrint.CREATE_TIME_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD)}) })
public class VBatchPrint implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the bean property name derived from its getter, for example
	// REPORT_FILENAME and getReportFilename give reportFilename. The annotations above look
	// properties up by these strings, so renaming a getter means changing its constant as well.
	public static final String ID_BATCH_PRINT = "idBatchPrint";
	public static final String ID = "id";
	public static final String COMPLETE = "complete";
	public static final String CREATE_TIME = "createTime";
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_POROCILA = "idPorocila";
	public static final String POROCILA_DATOTEKA_POR = "porocilaDatotekaPor";
	public static final String POROCILA_NASLOV_POR = "porocilaNaslovPor";
	public static final String PRIORITY = "priority";
	public static final String REPORT_FILENAME = "reportFilename";
	public static final String REPORT_FILTER = "reportFilter";
	public static final String REPORT_PDF = "reportPdf";
	public static final String REPORT_TRANSLATE = "reportTranslate";
	public static final String SQL_FILENAME = "sqlFilename";
	public static final String UPORABNIK = "uporabnik";
	public static final String VRSTA = "vrsta";
	public static final String AUTO_CREATE = "autoCreate";
	public static final String SEND_TO_EMAIL = "sendToEmail";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String OWNER = "owner";
	public static final String KUPCI_JEZIK_OPIS = "kupciJezikOpis";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_REFERENCE = "fileReference";
	
	// Names of the transient filter properties. The form annotations reference the first two.
	public static final String CREATE_TIME_FROM = "createTimeFrom";
	public static final String CREATE_TIME_TO = "createTimeTo";
	public static final String SHOW_ALL_REPORTS = "showAllReports";
	// idBatchPrint is the JPA identifier. The separate id field is an ordinary read column with no
	// key role in this mapping.
	private Long idBatchPrint;
	private Long id;
	private String complete;
	private LocalDateTime createTime;
	private Long idKupca;
	private Long idPorocila;
	private String porocilaDatotekaPor;
	private String porocilaNaslovPor;
	private Long priority;
	private String reportFilename;
	private String reportFilter;
	// Raw bytes mapped as a large object. getFileData only reads them when fileReference is blank.
	private byte[] reportPdf;
	private String reportTranslate;
	private String sqlFilename;
	private String uporabnik;
	private String vrsta;
	private String autoCreate;
	private String sendToEmail;
	private Long idEmailTemplate;
	private String owner;
	private String kupciJezikOpis;
	private String fileName;
	private String fileReference;
	
	// Filter bounds typed as LocalDate while createTime is LocalDateTime, which suits the
	// DATE_FIELD form inputs. They are never read from or written to the database.
	private LocalDate createTimeFrom;
	private LocalDate createTimeTo;
	private Boolean showAllReports;
	
	// JPA needs a no-argument constructor to build instances when loading rows.
	public VBatchPrint() {
	}

	// Because @Id sits on a getter, JPA uses property access for this entity: each public getter
	// is treated as a mapped property unless it is marked @Transient.
	@Id
	@Column(name = "ID_BATCH_PRINT", updatable = false)
	public Long getIdBatchPrint() {
		return idBatchPrint;
	}

	public void setIdBatchPrint(Long idBatchPrint) {
		this.idBatchPrint = idBatchPrint;
	}

	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "COMPLETE", updatable = false)
	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}
	
	// Mapped to LocalDateTime so the grid column can show the time, since timeVisible is set.
	@Column(name = "CREATE_TIME", updatable = false)
	public LocalDateTime getCreateTime() {
		return createTime;
	}

	public void setCreateTime(LocalDateTime createTime) {
		this.createTime = createTime;
	}

	@Column(name = "ID_KUPCA", updatable = false)
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "ID_POROCILA", updatable = false)
	public Long getIdPorocila() {
		return idPorocila;
	}

	public void setIdPorocila(Long idPorocila) {
		this.idPorocila = idPorocila;
	}

	@Column(name = "POROCILA_DATOTEKA_POR", updatable = false)
	public String getPorocilaDatotekaPor() {
		return porocilaDatotekaPor;
	}

	public void setPorocilaDatotekaPor(String porocilaDatotekaPor) {
		this.porocilaDatotekaPor = porocilaDatotekaPor;
	}

	@Column(name = "POROCILA_NASLOV_POR", updatable = false)
	public String getPorocilaNaslovPor() {
		return porocilaNaslovPor;
	}

	public void setPorocilaNaslovPor(String porocilaNaslovPor) {
		this.porocilaNaslovPor = porocilaNaslovPor;
	}

	@Column(name = "PRIORITY", updatable = false)
	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	@Column(name = "REPORT_FILENAME", updatable = false)
	public String getReportFilename() {
		return reportFilename;
	}

	public void setReportFilename(String reportFilename) {
		this.reportFilename = reportFilename;
	}

	@Column(name = "REPORT_FILTER", updatable = false)
	public String getReportFilter() {
		return reportFilter;
	}

	public void setReportFilter(String reportFilter) {
		this.reportFilter = reportFilter;
	}

	// @Lob lets the byte array map to a large-object column instead of a size-limited binary type.
	@Lob
	@Column(name = "REPORT_PDF", updatable = false)
	public byte[] getReportPdf() {
		return reportPdf;
	}

	public void setReportPdf(byte[] reportPdf) {
		this.reportPdf = reportPdf;
	}

	@Column(name = "REPORT_TRANSLATE", updatable = false)
	public String getReportTranslate() {
		return reportTranslate;
	}

	public void setReportTranslate(String reportTranslate) {
		this.reportTranslate = reportTranslate;
	}

	@Column(name = "SQL_FILENAME", updatable = false)
	public String getSqlFilename() {
		return sqlFilename;
	}

	public void setSqlFilename(String sqlFilename) {
		this.sqlFilename = sqlFilename;
	}

	@Column(name = "UPORABNIK", updatable = false)
	public String getUporabnik() {
		return uporabnik;
	}

	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}

	@Column(name = "VRSTA", updatable = false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "AUTO_CREATE", updatable = false)
	public String getAutoCreate() {
		return autoCreate;
	}

	public void setAutoCreate(String autoCreate) {
		this.autoCreate = autoCreate;
	}

	@Column(name = "SEND_TO_EMAIL", updatable = false)
	public String getSendToEmail() {
		return sendToEmail;
	}

	public void setSendToEmail(String sendToEmail) {
		this.sendToEmail = sendToEmail;
	}

	@Column(name = "ID_EMAIL_TEMPLATE", updatable = false)
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "KUPCI_JEZIK_OPIS", updatable = false)
	public String getKupciJezikOpis() {
		return kupciJezikOpis;
	}

	public void setKupciJezikOpis(String kupciJezikOpis) {
		this.kupciJezikOpis = kupciJezikOpis;
	}

	// fileName pairs with fileReference: getFileData copies it onto the file loaded from storage.
	@Column(name = "FILE_NAME", updatable = false)
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Column(name = "FILE_REFERENCE", updatable = false)
	public String getFileReference() {
		return fileReference;
	}

	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	// @Transient keeps this search-form value out of the column mapping. Under property access,
	// omitting it would make JPA expect a CREATE_TIME_FROM-style column.
	@Transient
	public LocalDate getCreateTimeFrom() {
		return createTimeFrom;
	}

	public void setCreateTimeFrom(LocalDate createTimeFrom) {
		this.createTimeFrom = createTimeFrom;
	}

	@Transient
	public LocalDate getCreateTimeTo() {
		return createTimeTo;
	}

	public void setCreateTimeTo(LocalDate createTimeTo) {
		this.createTimeTo = createTimeTo;
	}

	// Transient flag carried alongside the form's filter values; it is not persisted.
	@Transient
	public Boolean getShowAllReports() {
		return showAllReports;
	}

	public void setShowAllReports(Boolean showAllReports) {
		this.showAllReports = showAllReports;
	}

	// @Transient is needed here because under property access JPA would otherwise try to map a
	// fileData column. The method picks its source by whether fileReference holds any non-blank
	// text.
	@Transient
	public FileByteData getFileData(){
		// isNotBlank sends null, empty and whitespace-only references, such as "   ", to the
		// reportPdf branch. A reference such as "abc" selects the storage branch.
		if(StringUtils.isNotBlank(fileReference)){
			// Looks the file up in the BATCH_PRINT storage area under fileReference, using the
			// variant of the storage call that does not throw.
			FileByteData fileByteData = FileCRUD.getFileWithoutException("BATCH_PRINT", fileReference);
			// The filename stored on this row replaces whatever name came back with the stored
			// file, so callers see the FILE_NAME column value.
			fileByteData.setFilename(fileName);
			return fileByteData;
		} else {
			// No usable reference, so the content comes from reportPdf, which is passed to the
			// unzip helper and reduced to the first file it contains.
			return FileUtils.unzipByteDataAndReturnFirstFile(reportPdf);
		}
	}
}
