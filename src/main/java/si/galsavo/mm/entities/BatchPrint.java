/*
 * JPA entity for one row of the BATCH_PRINT table, which describes a report or print job: its
 * report file, filter, kind, target record, the rendered PDF bytes and delivery flags. Columns are
 * mapped through annotated getters. A second group of @Transient properties carries per-run
 * settings in memory only, and some of them are bound to a form through the FormProperties set.
 * Derived getters turn the raw vrsta and printModuleId strings into enums and build a PDF file
 * name. The nested enums translate stored codes and priorities to types and back.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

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

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.ReportIdType;

/**
 * The "default" form set binds five properties to widgets. sendToEmail is a checkbox that stores
 * the strings "Y"/"N". language and idPrintDevice are combo boxes filled from PrevodJeziki and
 * PrintDevice beans, keyed by kodaJezika and idPrintDevice. saveReportToDatabase and
 * printOnPrintDevice are plain checkboxes.
 */
@Entity
@Table(name = "BATCH_PRINT")
@NamedQueries({
		// The subquery finds the highest idBatchPrint among rows with the given tableName and id,
		// so this query yields at most one row, or none when nothing matches.
		@NamedQuery(name = BatchPrint.QUERY_NAME_GET_LAST_BY_TABLE_NAME_AND_ID, query = "SELECT B FROM BatchPrint B WHERE B.idBatchPrint = "
				+ "(SELECT MAX(B2.idBatchPrint) FROM BatchPrint B2 WHERE B2.tableName = :tableName AND B2.id = :id)"),
		@NamedQuery(name = BatchPrint.QUERY_NAME_GET_BY_IDBATCH_AND_VRSTA_AND_ID, query = "SELECT B FROM BatchPrint B WHERE B.idBatch = :idBatch "
				+ " AND B.vrsta = :vrsta and B.id = :id"),
		@NamedQuery(name = BatchPrint.QUERY_NAME_GET_ALL_BY_NON_NULL_REPORT_PDF, query="SELECT B FROM BatchPrint B WHERE B.reportPdf IS NOT NULL "
				+ "ORDER BY B.idBatchPrint DESC")
})
@FormPropertiesSets(formPropertiesSets = {
			@FormPropertiesSet(id = "default", formProperties = {
					@FormProperties(propertyId = BatchPrint.SEND_TO_EMAIL, captionKey = "SEND_TO_EMAIL",
							fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = BatchPrint.LANGUAGE, captionKey = "LANGUAGE_NS",
							fieldType = FieldType.COMBO_BOX, beanClass = PrevodJeziki.class, beanIdClass = String.class,
							beanPropertyId = "kodaJezika"),
					@FormProperties(propertyId = BatchPrint.SAVE_REPORT_TO_DATABASE, captionKey = "SAVE_PDF",
							fieldType = FieldType.CHECK_BOX),
					@FormProperties(propertyId = BatchPrint.PRINT_ON_PRINT_DEVICE, captionKey = "PRINT_V",
							fieldType = FieldType.CHECK_BOX),
					@FormProperties(propertyId = BatchPrint.ID_PRINT_DEVICE, captionKey = "PRINT_DEVICE_NS",
							fieldType = FieldType.COMBO_BOX, beanClass = PrintDevice.class, beanIdClass = Long.class,
							beanPropertyId = "idPrintDevice")
					})
			})
public class BatchPrint implements Serializable {
	private static final long serialVersionUID = 1L;

	// Query names are referenced both by the @NamedQuery annotations above and by callers, so
	// renaming one changes the lookup key everywhere.
	public static final String QUERY_NAME_GET_LAST_BY_TABLE_NAME_AND_ID = "BatchPrint.getLastByTableNameAndId";
	public static final String QUERY_NAME_GET_BY_IDBATCH_AND_VRSTA_AND_ID = "BatchPrint.getByIdBatchAndVrstaAndId";
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_REPORT_PDF = "BatchPrint.getAllByNonNullReportPdf";
	
	// Property-name constants must equal the bean property names derived from the getters, because
	// form bindings such as propertyId look properties up by these strings. Renaming a getter
	// without updating its constant breaks that binding.
	public static final String ID_BATCH_PRINT = "idBatchPrint";
	public static final String COMPLETE = "complete";
	public static final String CREATE_TIME = "createTime";
	public static final String ID = "id";
	public static final String ID_BATCH = "idBatch";
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_POROCILA = "idPorocila";
	public static final String PRIORITY = "priority";
	public static final String REPORT_FILENAME = "reportFilename";
	public static final String REPORT_FILTER = "reportFilter";
	public static final String REPORT_PDF = "reportPdf";
	public static final String REPORT_TRANSLATE = "reportTranslate";
	public static final String SEND_TO_PRINTER = "sendToPrinter";
	public static final String VRSTA = "vrsta";
	public static final String UPORABNIK = "uporabnik";
	public static final String SQL_FILENAME = "sqlFilename";
	public static final String AUTO_CREATE = "autoCreate";
	public static final String SEND_TO_EMAIL = "sendToEmail";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String MESSAGE_LOG = "messageLog";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_PRINT_PREVOD = "idPrintPrevod";
	public static final String TABLE_NAME = "tableName";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_REFERENCE = "fileReference";
	
	public static final String PRINT_MODULE_ID = "printModuleId";
	public static final String SAVE_REPORT_TO_DATABASE = "saveReportToDatabase";
	public static final String LANGUAGE = "language";
	public static final String ID_PRINT_DEVICE = "idPrintDevice";
	public static final String PRINT_ON_PRINT_DEVICE = "printOnPrintDevice";
	public static final String PRINT_FILTER = "printFilter";
	public static final String SHOW_BLANK_PRINT_FILTER = "showBlankPrintFilter";
	public static final String PARAMETERS = "parameters";	

	// Filled by the BATCH_PRINT_SEQ sequence when the entity is persisted, so it stays null on a
	// new instance until then.
	private Long idBatchPrint;
	private String complete;
	private LocalDateTime createTime;
	private Long id;
	private Long idBatch;
	private Long idKupca;
	private Long idPorocila;
	private Long priority;
	private String reportFilename;
	private String reportFilter;
	// Rendered report bytes. The named query for stored PDFs selects rows where this is non-null,
	// newest idBatchPrint first.
	private byte[] reportPdf;
	private String reportTranslate;
	private String sendToPrinter;
	// Raw type code, read by both BatchPrintType.fromCode and ReportIdType.fromCode. Write it with
	// BatchPrintType.getCode rather than name(), because the two differ for INVOICE_REGISTER.
	private String vrsta;
	private String uporabnik;
	private String sqlFilename;
	private String autoCreate;
	// The form checkbox writes "Y" or "N" here, not a boolean.
	private String sendToEmail;
	private Long idEmailTemplate;
	private String messageLog;
	private Long nnlocationId;
	private Long idPrintPrevod;
	private String tableName;
	private String fileName;
	private String fileReference;
	// From here down every property is @Transient: it is never written to or read from the table,
	// so its value is lost once the entity is reloaded.
	private String printModuleId;
	private Boolean showTransactionStatus;
	
	private Boolean saveReportToDatabase;		
	private String reportSaveTableId;		
	// Primitive flags default to false, unlike the boxed Boolean flags, which default to null.
	private boolean promptBeforeReportSave;	
	private String language;
	private boolean returnSelection;	
	private String documentNumber;		
	private Long idPrintDevice;	
	private boolean printOnPrintDevice;
	// New instances start with one copy. The setter accepts null because the field is boxed.
	private Integer printCopies = 1;
	private String secondCopyReport;
	private LocalDate reportDate;
	private BigDecimal pageWidth;
	private BigDecimal pageHeight;	
	private String printFilter;
	private Boolean showBlankPrintFilter;
	private String parameters;
	
	public BatchPrint() {
	}

	// Putting @Id on the getter gives the whole entity property access, so mappings must stay on
	// getters. With allocationSize 1, each insert takes exactly one value from the database
	// sequence.
	@Id
	@SequenceGenerator(name = "BATCH_PRINT_IDBATCHPRINT_GENERATOR", sequenceName = "BATCH_PRINT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BATCH_PRINT_IDBATCHPRINT_GENERATOR")
	@Column(name = "ID_BATCH_PRINT")
	public Long getIdBatchPrint() {
		return idBatchPrint;
	}

	public void setIdBatchPrint(Long idBatchPrint) {
		this.idBatchPrint = idBatchPrint;
	}

	// Getters without @Column, such as complete, id, priority, vrsta and uporabnik, are still
	// persisted under property access, using default column names.
	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	@Column(name = "CREATE_TIME")
	public LocalDateTime getCreateTime() {
		return createTime;
	}

	public void setCreateTime(LocalDateTime createTime) {
		this.createTime = createTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_BATCH")
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "ID_POROCILA")
	public Long getIdPorocila() {
		return idPorocila;
	}

	public void setIdPorocila(Long idPorocila) {
		this.idPorocila = idPorocila;
	}

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	@Column(name = "REPORT_FILENAME")
	public String getReportFilename() {
		return reportFilename;
	}

	public void setReportFilename(String reportFilename) {
		this.reportFilename = reportFilename;
	}

	@Column(name = "REPORT_FILTER")
	public String getReportFilter() {
		return reportFilter;
	}

	public void setReportFilter(String reportFilter) {
		this.reportFilter = reportFilter;
	}
	
	// Stored as a binary large object. The getter hands back the entity's own array, so changes a
	// caller makes to it change the entity state.
	@Lob
	@Column(name = "REPORT_PDF")
	public byte[] getReportPdf() {
		return reportPdf;
	}

	public void setReportPdf(byte[] reportPdf) {
		this.reportPdf = reportPdf;
	}

	@Column(name = "REPORT_TRANSLATE")
	public String getReportTranslate() {
		return reportTranslate;
	}

	public void setReportTranslate(String reportTranslate) {
		this.reportTranslate = reportTranslate;
	}

	@Column(name = "SEND_TO_PRINTER")
	public String getSendToPrinter() {
		return sendToPrinter;
	}

	public void setSendToPrinter(String sendToPrinter) {
		this.sendToPrinter = sendToPrinter;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public String getUporabnik() {
		return uporabnik;
	}

	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}

	@Column(name = "SQL_FILENAME")
	public String getSqlFilename() {
		return sqlFilename;
	}

	public void setSqlFilename(String sqlFilename) {
		this.sqlFilename = sqlFilename;
	}

	@Column(name = "AUTO_CREATE")
	public String getAutoCreate() {
		return autoCreate;
	}

	public void setAutoCreate(String autoCreate) {
		this.autoCreate = autoCreate;
	}

	@Column(name = "SEND_TO_EMAIL")
	public String getSendToEmail() {
		return sendToEmail;
	}

	public void setSendToEmail(String sendToEmail) {
		this.sendToEmail = sendToEmail;
	}

	@Column(name = "ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	@Column(name = "MESSAGE_LOG")
	public String getMessageLog() {
		return messageLog;
	}

	public void setMessageLog(String messageLog) {
		this.messageLog = messageLog;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_PRINT_PREVOD")
	public Long getIdPrintPrevod() {
		return idPrintPrevod;
	}

	public void setIdPrintPrevod(Long idPrintPrevod) {
		this.idPrintPrevod = idPrintPrevod;
	}

	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "FILE_NAME")
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Column(name = "FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}

	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	// @Transient on the getter excludes the property from the mapping. The setter needs no
	// annotation because property access reads mapping metadata from getters only.
	@Transient
	public String getPrintModuleId() {
		return printModuleId;
	}

	public void setPrintModuleId(String printModuleId) {
		this.printModuleId = printModuleId;
	}

	@Transient
	public Boolean getShowTransactionStatus() {
		return showTransactionStatus;
	}

	public void setShowTransactionStatus(Boolean showTransactionStatus) {
		this.showTransactionStatus = showTransactionStatus;
	}

	@Transient
	public Boolean getSaveReportToDatabase() {
		return saveReportToDatabase;
	}

	public void setSaveReportToDatabase(Boolean saveReportToDatabase) {
		this.saveReportToDatabase = saveReportToDatabase;
	}

	@Transient
	public String getReportSaveTableId() {
		return reportSaveTableId;
	}

	public void setReportSaveTableId(String reportSaveTableId) {
		this.reportSaveTableId = reportSaveTableId;
	}
	@Transient
	public boolean isPromptBeforeReportSave() {
		return promptBeforeReportSave;
	}

	public void setPromptBeforeReportSave(boolean promptBeforeReportSave) {
		this.promptBeforeReportSave = promptBeforeReportSave;
	}

	@Transient
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Transient
	public boolean isReturnSelection() {
		return returnSelection;
	}

	public void setReturnSelection(boolean returnSelection) {
		this.returnSelection = returnSelection;
	}

	@Transient
	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	@Transient
	public Long getIdPrintDevice() {
		return idPrintDevice;
	}

	public void setIdPrintDevice(Long idPrintDevice) {
		this.idPrintDevice = idPrintDevice;
	}

	@Transient
	public boolean isPrintOnPrintDevice() {
		return printOnPrintDevice;
	}

	public void setPrintOnPrintDevice(boolean printOnPrintDevice) {
		this.printOnPrintDevice = printOnPrintDevice;
	}

	@Transient
	public Integer getPrintCopies() {
		return printCopies;
	}

	public void setPrintCopies(Integer printCopies) {
		this.printCopies = printCopies;
	}

	@Transient
	public String getSecondCopyReport() {
		return secondCopyReport;
	}

	public void setSecondCopyReport(String secondCopyReport) {
		this.secondCopyReport = secondCopyReport;
	}

	@Transient
	public LocalDate getReportDate() {
		return reportDate;
	}

	public void setReportDate(LocalDate reportDate) {
		this.reportDate = reportDate;
	}

	@Transient
	public BigDecimal getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(BigDecimal pageWidth) {
		this.pageWidth = pageWidth;
	}

	@Transient
	public BigDecimal getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(BigDecimal pageHeight) {
		this.pageHeight = pageHeight;
	}

	@Transient
	public String getPrintFilter() {
		return printFilter;
	}

	public void setPrintFilter(String printFilter) {
		this.printFilter = printFilter;
	}

	@Transient
	public Boolean getShowBlankPrintFilter() {
		return showBlankPrintFilter;
	}

	public void setShowBlankPrintFilter(Boolean showBlankPrintFilter) {
		this.showBlankPrintFilter = showBlankPrintFilter;
	}

	@Transient
	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
	
	// Converts the raw printModuleId string through PrintModuli.PrintModuleId.fromCode on every
	// call. The result is not cached.
	@Transient
	public PrintModuli.PrintModuleId getPrintModuleIdType() {
		return PrintModuli.PrintModuleId.fromCode(printModuleId);
	}
	
	// Strips the last extension from reportFilename, appends documentNumber with "/" replaced by
	// "_", and adds ".pdf" with no separator. For example, "invoice.rpt" with document "R/15"
	// gives "invoice" + "R_15" + ".pdf" = "invoiceR_15.pdf". A blank reportFilename yields null.
	@Transient
	public String getPdfReportFilename() {
		return StringUtils.isNotBlank(reportFilename)
				? new StringBuilder(FilenameUtils.removeExtension(reportFilename))
						.append(StringUtils.replaceString(documentNumber, "/", "_"))
						.append(".pdf").toString()
				: null;
	}
	
	// Recomputed from vrsta on every call. An unrecognised code becomes OTHER, so this never
	// returns null.
	@Transient
	public BatchPrintType getBatchPrintType() {
		return BatchPrintType.fromCode(vrsta);
	}
	
	// Because getBatchPrintType never returns null, the switch always has a value. For example,
	// vrsta "INVOICE_RAC" maps to INVOICE_REGISTER and then to STATEMENT_OF_ACCOUNT, and an
	// unknown code such as "XYZ" maps to OTHER and then to UNKNOWN.
	@Transient
	public ReportIdType getReportIdType() {
		switch (getBatchPrintType()) {
			case INVOICE:
			case INVOICE_POS:
			case INVOICE_REGISTER:
			case SALDKONT:
				return ReportIdType.STATEMENT_OF_ACCOUNT;
			case OTHER:
				return ReportIdType.UNKNOWN;
			// The only type that reaches this branch is TIMER_DATA, which re-parses the raw vrsta
			// string through ReportIdType instead of using a fixed mapping.
			default:
				return ReportIdType.fromCode(vrsta);
		}
	}
	
	// Builds an unsaved job from a PrintPrevod template by copying only its id, module id, report
	// file (crFile) and email template id. All other properties keep their defaults, including
	// printCopies 1. A null argument fails with a NullPointerException on the first getter call.
	@Transient
	public static BatchPrint fromPrintPrevod(PrintPrevod printPrevod) {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setIdPrintPrevod(printPrevod.getIdPrintprevod());
		batchPrint.setPrintModuleId(printPrevod.getModuleId());
		batchPrint.setReportFilename(printPrevod.getCrFile());
		batchPrint.setIdEmailTemplate(printPrevod.getIdEmailTemplate());
		return batchPrint;
	}
	
	// Each constant pairs with the string stored in vrsta. INVOICE_REGISTER is stored as
	// "INVOICE_RAC", so lookups must go through code, not name().
	public static enum BatchPrintType {
		OTHER("OTHER"),
		TIMER_DATA("TIMER_DATA"),
		SALDKONT("SALDKONT"),
		INVOICE("INVOICE"),
		INVOICE_REGISTER("INVOICE_RAC"),
		INVOICE_POS("INVOICE_POS");

		private final String code;

		private BatchPrintType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code matches
		 * according to StringUtils.areTrimmedStrEql. When none matches, it falls back to OTHER
		 * rather than null.
		 */
		public static BatchPrintType fromCode(String code) {
			for (BatchPrintType type : BatchPrintType.values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return BatchPrintType.OTHER;
		}
		
		/**
		 * Maps a posting record type to a job type: BY_POST gives INVOICE, REGISTER gives
		 * INVOICE_REGISTER, and every other record type gives SALDKONT. A null recordType throws a
		 * NullPointerException, because Java switches on an enum reference.
		 */
		public static BatchPrintType fromRecordType(Nknjizba.NknjizbaType recordType) {
			switch (recordType) {
				case BY_POST:
					return BatchPrintType.INVOICE;
				case REGISTER:
					return BatchPrintType.INVOICE_REGISTER;
				default:
					return BatchPrintType.SALDKONT;		
			}
		}
		
	}
	
	// Pairs named priorities with the Long values kept in the priority column: URGENT is 1 and
	// NORMAL is 2.
	public static enum BatchPrintPriority {
		URGENT(1L),
		NORMAL(2L);

		private final Long priority;

		private BatchPrintPriority(Long priority) {
			this.priority = priority;
		}

		public Long getPriority() {
			return priority;
		}
		
		/**
		 * Compares the stored value against each constant with NumberUtils.isEqualTo. A value
		 * matching neither constant, such as 3, is treated as NORMAL.
		 */
		public static BatchPrintPriority fromPriority(Long priority) {
			for (BatchPrintPriority type : BatchPrintPriority.values()) {
				if (NumberUtils.isEqualTo(priority, type.getPriority())) {
					return type;
				}
			}
			return BatchPrintPriority.NORMAL;
		}
	}
	
	

}
