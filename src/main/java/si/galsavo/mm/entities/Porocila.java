/*
 * Holds one report definition as a JPA entity, together with the context a single report run
 * needs. The stored columns are read and written through the annotated getters. The @Transient
 * properties are set on the instance for one run, and typed lookups read them back only when their
 * kind tag matches. The named queries find reports by timer, by category and version, or by
 * category program, and give the lowest negative and highest non-negative ids. The property-name
 * constants tie the queries and the generic form and table annotations to the bean properties.
 * Some values are derived rather than stored: the output file name, the category type and the
 * PDF-direct flag.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.PdfDirectReportType;
import si.galsavo.mm.enums.ReportIdType;
import si.galsavo.mm.enums.ReportValueType;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.ReportInfoData;

/**
 * The selection table shows the title to non-internal users and the internal description to
 * internal users, under the same caption.
 */
@Entity
@NamedQueries({
	// The category/version query upper-cases the stored verzija before LIKE, so a pattern with
	// lower-case letters matches nothing; pass it upper-cased, with any % wildcards the caller
	// wants. Only rows whose active is exactly 'Y' come back, sorted by title ascending. The
	// program query selects every report whose category belongs to the given program, through a
	// subquery on Kategorije. The last two queries look at negative and non-negative ids
	// separately, so each range can be read on its own.
	@NamedQuery(name = Porocila.QUERY_NAME_GET_ALL_BY_ID_TIMER_DATA, 
	query = "SELECT P FROM Porocila P WHERE P.idTimerData = :" + Porocila.ID_TIMER_DATA),
	@NamedQuery(name = Porocila.QUERY_NAME_GET_ALL_BY_ID_KATEGORIJA_AND_VERZIJA, 
	query = "SELECT P FROM Porocila P WHERE P.idKategorija = :" + Porocila.ID_KATEGORIJA
	+ " AND UPPER(P.verzija) LIKE :" + Porocila.VERZIJA + " and P.active = 'Y' ORDER BY P.naslovPor ASC"),
	@NamedQuery(name = Porocila.QUERY_NAME_GET_ALL_BY_KATEGORIJA_PROGRAM, 
	query = "SELECT P FROM Porocila P WHERE P.idKategorija IN (SELECT K.idKategorija FROM Kategorije K"
			+ " WHERE K.program = :program)"),
	@NamedQuery(name = Porocila.QUERY_NAME_GET_MIN_NEGATIVE_ID_POROCILA, 
	query = "SELECT MIN(P.idPorocila) FROM Porocila P WHERE P.idPorocila < 0"),
	@NamedQuery(name = Porocila.QUERY_NAME_GET_MAX_POSITIVE_ID_POROCILA, 
	query = "SELECT MAX(P.idPorocila) FROM Porocila P WHERE P.idPorocila >= 0")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(
		  id = Porocila.SELECTION_TABLE_PROPERTY_SET_ID,
		  tableProperties = {
			@TableProperties(
				  propertyId = Porocila.NASLOV_POR,
				  captionKey = "NAME_NS",
				  usageType = UsageType.NON_INTERNAL,
				  position = 10
		 	),
			@TableProperties(
				  propertyId = Porocila.INTERNI_OPIS,
				  captionKey = "NAME_NS",
				  usageType = UsageType.INTERNAL,
				  position = 20
		 	),
	    }
    ),
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(
		  id = "default",
		  formProperties = {
			@FormProperties(
				propertyId = Porocila.NNLOCATION_ID,
				captionKey = "MARINA_LOCATION",
				fieldType = FieldType.COMBO_BOX,
				beanClass = Nnlocation.class,
				beanIdClass = Long.class,
				beanPropertyId = "id"
	        ),
			@FormProperties(
				propertyId = Porocila.ID_KATEGORIJA,
				captionKey = "CATEGORY_NS",
				fieldType = FieldType.COMBO_BOX,
				beanClass = Kategorije.class,
				beanIdClass = Long.class,
				beanPropertyId = "idKategorija"
	        ),
			@FormProperties(
				propertyId = Porocila.STEVILKA_POR,
				captionKey = "NUMBER_NS",
				fieldType = FieldType.TEXT_FIELD
	        ),
			@FormProperties(
				propertyId = Porocila.NASLOV_POR,
				captionKey = "ADDRESS_NS",
				fieldType = FieldType.TEXT_FIELD
	  	    ),
			@FormProperties(
				propertyId = Porocila.OPIS_POROCILA,
				captionKey = "DESCRIPTION_NS",
				fieldType = FieldType.TEXT_FIELD
	        ),
			@FormProperties(
				propertyId = Porocila.INTERNI_OPIS,
				captionKey = "INTERNAL_DESCRIPTION",
				fieldType = FieldType.TEXT_FIELD
	        ),
			@FormProperties(
				propertyId = Porocila.DATOTEKA_POR,
				captionKey = "FILE_NS",
				fieldType = FieldType.TEXT_FIELD
	        ),
			@FormProperties(
				propertyId = Porocila.GENERATED_DOCUMENT_FILE_PATH,
				captionKey = "FILE_PATH_FOR_GENERATED_DOCUMENTS",
				fieldType = FieldType.TEXT_FIELD
	        ),
			@FormProperties(
				propertyId = Porocila.ID_TIMER_DATA,
				captionKey = "TIMER_NS",
				fieldType = FieldType.COMBO_BOX,
				beanClass = TimerData.class,
				beanIdClass = Long.class,
				beanPropertyId = "idTimerData"
	        ),
	        @FormProperties(
	        	propertyId = Porocila.ID_EMAIL_TEMPLATE,
	        	captionKey = "EMAIL_TEMPLATE",
	        	fieldType = FieldType.COMBO_BOX,
				beanClass = EmailTemplateData.class,
				beanIdClass = Long.class,
				beanPropertyId = "idEmailTemplate"
	        ),
	        @FormProperties(
				propertyId = Porocila.REPORT_FILTER_FIELD,
				captionKey = "FILTER_NS",
				fieldType = FieldType.TEXT_FIELD
	        ),
	        @FormProperties(
				propertyId = Porocila.ID_QUERY,
				captionKey = "QUERY_NS",
				fieldType = FieldType.COMBO_BOX,
				beanClass = QueryDB.class,
				beanIdClass = Long.class,
				beanPropertyId = "idQuery"
	        ),
	        @FormProperties(
	        	propertyId = Porocila.DOCUMENT_EXPORT_TYPE,
	        	captionKey = "FILE_NS",
	        	fieldType = FieldType.COMBO_BOX,
	        	beanClass = NameValueData.class,
	        	beanIdClass = Object.class,
	        	beanPropertyId = "value"
	        ),
	        @FormProperties(
	        	propertyId = Porocila.PDF_DIRECT_RPT_TYPE,
	        	captionKey = "PDF_DIRECT_REPORT_TYPE",
	        	fieldType = FieldType.COMBO_BOX,
	        	beanClass = NameValueData.class,
	        	beanIdClass = Object.class,
	        	beanPropertyId = "value"
	        ),
	        @FormProperties(
	        	propertyId = Porocila.PAGE_WIDTH,
	        	captionKey = "PAGE_WIDTH",
	        	fieldType = FieldType.TEXT_FIELD
	        ),
	        @FormProperties(
	        	propertyId = Porocila.PAGE_HEIGHT,
	        	captionKey = "PAGE_HEIGHT",
	        	fieldType = FieldType.TEXT_FIELD
	        ),
	        @FormProperties(
	        	propertyId = Porocila.CONFIDENTIAL,
	        	captionKey = "CONFIDENTIAL_A_1ST",
	        	fieldType = FieldType.CHECK_BOX,
	        	checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}
	        ),
	        @FormProperties(
	        	propertyId = Porocila.ACTIVE,
	        	captionKey = "ACTIVE_A_1SM",
	        	fieldType = FieldType.CHECK_BOX,
	        	checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}
	        ),
	        @FormProperties(
				propertyId = Porocila.LANGUAGE,
				captionKey = "LANGUAGE_NS",
				fieldType = FieldType.COMBO_BOX,
				beanClass = PrevodJeziki.class,
				beanIdClass = String.class,
				beanPropertyId = "kodaJezika"
	        ),
	        @FormProperties(
					propertyId = Porocila.QUERY_NAME,
					captionKey = "QUERY_NAME",
					fieldType = FieldType.TEXT_FIELD
			),
			@FormProperties(propertyId = Porocila.REPORT_DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = Porocila.PARAMETER_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Porocila.STANDARD_REPORT, captionKey = "REPORT_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
			@FormProperties(propertyId = Porocila.PORTAL, captionKey = "PORTAL_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Porocila.QUERY_NAME_GENERATED_FILE_NAME, captionKey = "QUERY_NAME", fieldType = FieldType.TEXT_FIELD)
	    }
    ),
})
public class Porocila implements Serializable, ValueNameRetrievable{

	// A fixed serial version keeps earlier serialized instances readable until this value is
	// changed.
	private static final long serialVersionUID = 1L;
	
	// These names must match the @NamedQuery names above. Queries are looked up by these strings.
	public static final String QUERY_NAME_GET_ALL_BY_ID_TIMER_DATA = "Porocila.getAllByIdTimerData";
	// This query binds two parameters named by ID_KATEGORIJA and VERZIJA, that is "idKategorija"
	// and "verzija", so callers set them under those names.
	public static final String QUERY_NAME_GET_ALL_BY_ID_KATEGORIJA_AND_VERZIJA = "Porocila.getAllByIdKategorijaAndVerzija";
	// The parameter of this query is literally named "program", and no constant in this class
	// holds that name.
	public static final String QUERY_NAME_GET_ALL_BY_KATEGORIJA_PROGRAM = "Porocila.getAllByKategorijaProgram";
	// MIN over ids below zero: with ids -3, -7 and 5 it gives -7, and with no negative ids the
	// aggregate is null.
	public static final String QUERY_NAME_GET_MIN_NEGATIVE_ID_POROCILA = "Porocila.getMinNegaitveIdPorocila";
	// MAX over ids from zero up: with ids -3, 5 and 12 it gives 12. Zero falls in this range, not
	// in the negative one.
	public static final String QUERY_NAME_GET_MAX_POSITIVE_ID_POROCILA = "Porocila.getMaxPositiveIdPorocila";

	// The generic table code looks up the two-column selection layout by this id, while the form
	// set uses the literal id "default".
	public static final String SELECTION_TABLE_PROPERTY_SET_ID = "selectionTablePropertySetId";

	// These must equal the bean property names. Named queries and the form and table annotations
	// refer to properties through them, so renaming a property means changing its constant too.
	public static final String ID_POROCILA = "idPorocila";
	public static final String DATOTEKA_POR = "datotekaPor";
	public static final String FILTER_POROCILA = "filterPorocila";
	public static final String ID_KATEGORIJA = "idKategorija";
	public static final String ID_POROCILA_RPT = "idPorocilaRpt";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NASLOV_POR = "naslovPor";
	public static final String OPIS_POROCILA = "opisPorocila";
	public static final String STEVILKA_POR = "stevilkaPor";
	public static final String VAZNO = "vazno";
	public static final String VERZIJA = "verzija";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	// Bound to a plain text field, so whatever path is typed in is stored unchanged.
	public static final String GENERATED_DOCUMENT_FILE_PATH = "generatedDocumentFilePath";
	public static final String REPORT_FILTER_FIELD = "reportFilterField";
	public static final String ID_QUERY = "idQuery";
	// The form offers this as a combo of NameValueData bound on "value". The code saved here is
	// what getExportType decodes.
	public static final String DOCUMENT_EXPORT_TYPE = "documentExportType";
	public static final String PDF_DIRECT_RPT_TYPE = "pdfDirectRptType";
	public static final String ACTIVE = "active";
	public static final String PAGE_WIDTH = "pageWidth";
	public static final String PAGE_HEIGHT = "pageHeight";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CONFIDENTIAL = "confidential";
	// The form exposes this as a language combo keyed by kodaJezika, but the getter is @Transient,
	// so the chosen code lives only on the instance.
	public static final String LANGUAGE = "language";
	public static final String QUERY_NAME = "queryName";
	public static final String REPORT_DESCRIPTION = "reportDescription";
	public static final String PARAMETER_TYPE = "parameterType";
	public static final String STANDARD_REPORT = "standardReport";
	public static final String PORTAL = "portal";
	// The id is a stored column. The form instead edits the transient query name held under the
	// constant below.
	public static final String ID_QUERY_GENERATED_FILE_NAME = "idQueryGeneratedFileName";
	public static final String QUERY_NAME_GENERATED_FILE_NAME = "queryNameGeneratedFileName";

	// Stays null until an id is assigned, and isNewEntry reads exactly that null.
	private Long idPorocila;
	private String datotekaPor;
	private String filterPorocila;
	private Long idKategorija;
	private Long idPorocilaRpt;
	private Long idTimerData;
	private String interniOpis;
	private String naslovPor;
	private String opisPorocila;
	private Long stevilkaPor;
	private BigDecimal vazno;
	private String verzija;
	private Long idEmailTemplate;
	private String generatedDocumentFilePath;
	private String reportFilterField;
	private Long idQuery;
	private String documentExportType;
	private String pdfDirectRptType;
	// Holds "Y" or "N". The constructor starts it at the YES code.
	private String active;
	private BigDecimal pageWidth;
	private BigDecimal pageHeight;
	private Long nnlocationId;
	private String confidential;
	// Pairs with referenceId. getReferenceIdByType reads the id only through this tag.
	private ReportIdType referenceIdType;
	private Long referenceId;
	private LocalDate referenceDate;
	private ReportValueType reportValueType;
	// May hold any type. Its meaning comes from reportValueType, so callers cast according to that
	// tag.
	private Object reportValue;
	private Kategorije.ProgramType categoryProgramType;
	private String language;
	private VZakljucekBlagajne zakljucekBlagajne;
	private String queryName;
	private String reportModule;
	private String reportDescription;
	private String parameterType;
	// A nullable Boolean column, mapped by its check box as Boolean, unlike the "Y"/"N" string
	// flags.
	private Boolean standardReport;
	private String portal;
	private Long idQueryGeneratedFileName;
	private String queryNameGeneratedFileName;
	private String reportDetails;
	private String batchPrintVrsta;
	private Boolean filterByUserLocations;

	// Every other field starts null, including the confidential and portal flags, which are not
	// preset to "N".
	public Porocila() {
		// New reports start as active. This means the category/version query picks them up without
		// an explicit setActive call.
		this.active = YesNoKey.YES.engVal();
	}

	// @Id sits on the getter, so JPA uses property access. Every getter below without @Transient
	// is treated as a mapped column.
	@Id
	@Column(name = "ID_POROCILA")
	public Long getIdPorocila() {
		return idPorocila;
	}

	// Assigning a non-null id here makes isNewEntry return false from then on.
	public void setIdPorocila(Long idPorocila) {
		this.idPorocila = idPorocila;
	}

	// The base name that getGeneratedReportFilename rewrites with the export type's extension.
	@Column(name = "DATOTEKA_POR")
	public String getDatotekaPor() {
		return datotekaPor;
	}

	public void setDatotekaPor(String datotekaPor) {
		this.datotekaPor = datotekaPor;
	}

	@Column(name = "FILTER_POROCILA")
	public String getFilterPorocila() {
		return filterPorocila;
	}

	public void setFilterPorocila(String filterPorocila) {
		this.filterPorocila = filterPorocila;
	}

	// Besides the stored column, this value is the code getCategoryType decodes and the key the
	// category/version query filters on.
	@Column(name = "ID_KATEGORIJA")
	public Long getIdKategorija() {
		return idKategorija;
	}

	public void setIdKategorija(Long idKategorija) {
		this.idKategorija = idKategorija;
	}

	@Column(name = "ID_POROCILA_RPT")
	public Long getIdPorocilaRpt() {
		return idPorocilaRpt;
	}

	public void setIdPorocilaRpt(Long idPorocilaRpt) {
		this.idPorocilaRpt = idPorocilaRpt;
	}

	// The timer query matches this value exactly.
	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	// getInternalDesc returns the same value. The selection table shows it to internal users.
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	// Also returned by getName, and it is the sort key of the category/version query.
	@Column(name = "NASLOV_POR")
	public String getNaslovPor() {
		return naslovPor;
	}

	public void setNaslovPor(String naslovPor) {
		this.naslovPor = naslovPor;
	}

	@Column(name = "OPIS_POROCILA")
	public String getOpisPorocila() {
		return opisPorocila;
	}

	public void setOpisPorocila(String opisPorocila) {
		this.opisPorocila = opisPorocila;
	}

	@Column(name = "STEVILKA_POR")
	public Long getStevilkaPor() {
		return stevilkaPor;
	}

	public void setStevilkaPor(Long stevilkaPor) {
		this.stevilkaPor = stevilkaPor;
	}

	// There is no @Column here, so this property maps to a column named by JPA's default rule.
	public BigDecimal getVazno() {
		return vazno;
	}

	public void setVazno(BigDecimal vazno) {
		this.vazno = vazno;
	}

	// There is no @Column here, so this property maps to a column named by JPA's default rule. The
	// category/version query filters on it.
	public String getVerzija() {
		return verzija;
	}

	public void setVerzija(String verzija) {
		this.verzija = verzija;
	}

	@Column(name = "ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	@Column(name = "GENERATED_DOCUMENT_FILE_PATH")
	public String getGeneratedDocumentFilePath() {
		return generatedDocumentFilePath;
	}

	public void setGeneratedDocumentFilePath(String generatedDocumentFilePath) {
		this.generatedDocumentFilePath = generatedDocumentFilePath;
	}

	@Column(name = "REPORT_FILTER_FIELD")
	public String getReportFilterField() {
		return reportFilterField;
	}

	public void setReportFilterField(String reportFilterField) {
		this.reportFilterField = reportFilterField;
	}

	@Column(name = "ID_QUERY")
	public Long getIdQuery() {
		return idQuery;
	}

	public void setIdQuery(Long idQuery) {
		this.idQuery = idQuery;
	}

	// Stored as a raw code. getExportType decodes it again on each call.
	@Column(name = "DOCUMENT_EXPORT_TYPE")
	public String getDocumentExportType() {
		return documentExportType;
	}

	public void setDocumentExportType(String documentExportType) {
		this.documentExportType = documentExportType;
	}

	// isPdfDirectReportType checks this code. A null, empty or unrecognised code makes that check
	// false.
	@Column(name = "PDF_DIRECT_RPT_TYPE")
	public String getPdfDirectRptType() {
		return pdfDirectRptType;
	}

	public void setPdfDirectRptType(String pdfDirectRptType) {
		this.pdfDirectRptType = pdfDirectRptType;
	}

	// There is no @Column here, so this property maps to a column named by JPA's default rule. The
	// form check box writes "Y"/"N", and the category/version query keeps only 'Y'.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Width and height are nullable decimals, entered as text and held as given.
	@Column(name = "PAGE_WIDTH")
	public BigDecimal getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(BigDecimal pageWidth) {
		this.pageWidth = pageWidth;
	}

	@Column(name = "PAGE_HEIGHT")
	public BigDecimal getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(BigDecimal pageHeight) {
		this.pageHeight = pageHeight;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Holds "Y" or "N" from the form check box, and stays null until set.
	@Column(name = "CONFIDENTIAL")
	public String getConfidential() {
		return confidential;
	}

	public void setConfidential(String confidential) {
		this.confidential = confidential;
	}

	// A row counts as new exactly when its id has not been assigned yet.
	@Transient
	public boolean isNewEntry() {
		// An entity read from the database always carries its @Id, so only instances not yet saved
		// with an id report true here.
		return Objects.isNull(idPorocila);
	}

	@Transient
	public Kategorije.CategoryType getCategoryType() {
		// The category id doubles as the code for Kategorije.CategoryType.
		return Kategorije.CategoryType.fromCode(idKategorija);
	}

	// FilenameUtils.removeExtension drops only the last extension, so "a.b.jrxml" becomes "a.b"
	// before the new extension is added. The result depends on both datotekaPor and
	// documentExportType.
	@Transient
	public String getGeneratedReportFilename() {
		// Returns null when no file is set. Otherwise the stored extension is swapped for the
		// export type's extension, e.g. "invoice.jrxml" with an export type whose extension is
		// "pdf" gives "invoice.pdf". Any directory part of the name is kept.
		return StringUtils.isNotBlank(datotekaPor) ? new StringBuilder(FilenameUtils.removeExtension(datotekaPor))
				.append(".").append(getExportType().getFileExtension()).toString() : null;
	}

	// This and the properties that follow are not stored. They carry per-run context, so a freshly
	// loaded entity has them unset.
	@Transient
	public ReportIdType getReferenceIdType() {
		return referenceIdType;
	}

	// Set this together with setReferenceId, because the typed lookup returns the id only when
	// this tag matches.
	public void setReferenceIdType(ReportIdType referenceIdType) {
		this.referenceIdType = referenceIdType;
	}

	@Transient
	public Long getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(Long referenceId) {
		this.referenceId = referenceId;
	}

	@Transient
	public LocalDate getReferenceDate() {
		return referenceDate;
	}

	public void setReferenceDate(LocalDate referenceDate) {
		this.referenceDate = referenceDate;
	}

	// Tag for reportValue. getReportValueByType compares against it by identity.
	@Transient
	public ReportValueType getReportValueType() {
		return reportValueType;
	}

	public void setReportValueType(ReportValueType reportValueType) {
		this.reportValueType = reportValueType;
	}

	@Transient
	public Object getReportValue() {
		return reportValue;
	}

	public void setReportValue(Object reportValue) {
		this.reportValue = reportValue;
	}

	@Transient
	public Kategorije.ProgramType getCategoryProgramType() {
		return categoryProgramType;
	}

	public void setCategoryProgramType(Kategorije.ProgramType categoryProgramType) {
		this.categoryProgramType = categoryProgramType;
	}

	// Not persisted, yet the default form edits it, so a saved report does not keep the chosen
	// language.
	@Transient
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	// Carries a per-run object of type VZakljucekBlagajne. It is never loaded from or written to
	// the table.
	@Transient
	public VZakljucekBlagajne getZakljucekBlagajne() {
		return zakljucekBlagajne;
	}

	public void setZakljucekBlagajne(VZakljucekBlagajne zakljucekBlagajne) {
		this.zakljucekBlagajne = zakljucekBlagajne;
	}

	// Form-editable but transient, so a value entered here is lost once the instance is discarded.
	@Transient
	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	// Per-run module name. It is not stored.
	@Transient
	public String getReportModule() {
		return reportModule;
	}

	public void setReportModule(String reportModule) {
		this.reportModule = reportModule;
	}

	@Transient
	public ReportInfoData.ExportType getExportType() {
		// Derived from the stored export code on every call, with no cached copy.
		return ReportInfoData.ExportType.fromCode(documentExportType);
	}

	// The identity comparison is correct for enum constants, since each constant is a single
	// instance.
	@Transient
	private boolean isReferenceIdNotNullAndOfType(ReportIdType type) {
		// Passing a null type never matches, because a null referenceIdType is rejected first.
		return Objects.nonNull(referenceIdType) && referenceIdType == type;
	}

	@Transient
	public Long getReferenceIdByType(ReportIdType type) {
		// The reference id is returned only when it was tagged with the requested kind. Otherwise
		// the result is null, so an id of one kind is never read as another.
		return isReferenceIdNotNullAndOfType(type) ? referenceId : null;
	}

	@Transient
	private boolean isReportValueTypeNotNullAndOfType(ReportValueType type) {
		// As with the reference id, a null requested type never matches.
		return Objects.nonNull(reportValueType) && reportValueType == type;
	}

	@Transient
	public Object getReportValueByType(ReportValueType type) {
		// Gives the runtime value only when its tag matches. Callers must set the value and its
		// type together.
		return isReportValueTypeNotNullAndOfType(type) ? reportValue : null;
	}

	@Transient
	public boolean isPdfDirectReportType() {
		// Null and empty codes are turned away before the lookup. The result is true only when
		// PdfDirectReportType recognises the stored code.
		if(pdfDirectRptType != null && !"".equals(pdfDirectRptType)
				&& PdfDirectReportType.fromCode(pdfDirectRptType) != null) {
			return true;
		}
		return false;
	}

	// The selection identity of a report is its id, so an unsaved report gives null here.
	@Override
	@Transient
	public Object getValue() {
		return idPorocila;
	}

	// Returns the title, the same value the selection table shows to non-internal users.
	@Override
	@Transient
	public String getName() {
		return naslovPor;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}

	// Edited in a text area under the same caption key as opisPorocila, but stored in a separate
	// column.
	@Column(name = "REPORT_DESCRIPTION")
	public String getReportDescription() {
		return reportDescription;
	}

	public void setReportDescription(String reportDescription) {
		this.reportDescription = reportDescription;
	}

	// Stored as the value code picked from a NameValueData combo.
	@Column(name = "PARAMETER_TYPE")
	public String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	@Column(name = "STANDARD_REPORT")
	public Boolean getStandardReport() {
		return standardReport;
	}

	public void setStandardReport(Boolean standardReport) {
		this.standardReport = standardReport;
	}

	// Holds "Y" or "N" from its check box, with no default.
	@Column(name = "PORTAL")
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	// The stored reference for the generated file name. Its display name travels in the transient
	// property below.
	@Column(name = "ID_QUERY_GENERATED_FILE_NAME")
	public Long getIdQueryGeneratedFileName() {
		return idQueryGeneratedFileName;
	}

	public void setIdQueryGeneratedFileName(Long idQueryGeneratedFileName) {
		this.idQueryGeneratedFileName = idQueryGeneratedFileName;
	}

	// Bound to the form as a text field, but not persisted.
	@Transient
	public String getQueryNameGeneratedFileName() {
		return queryNameGeneratedFileName;
	}

	public void setQueryNameGeneratedFileName(String queryNameGeneratedFileName) {
		this.queryNameGeneratedFileName = queryNameGeneratedFileName;
	}

	// Per-run text, absent after a fresh load.
	@Transient
	public String getReportDetails() {
		return reportDetails;
	}

	public void setReportDetails(String reportDetails) {
		this.reportDetails = reportDetails;
	}

	// Per-run value, not stored.
	@Transient
	public String getBatchPrintVrsta() {
		return batchPrintVrsta;
	}

	public void setBatchPrintVrsta(String batchPrintVrsta) {
		this.batchPrintVrsta = batchPrintVrsta;
	}

	// Three states: null when not set, otherwise true or false, and it is never stored.
	@Transient
	public Boolean getFilterByUserLocations() {
		return filterByUserLocations;
	}

	public void setFilterByUserLocations(Boolean filterByUserLocations) {
		this.filterByUserLocations = filterByUserLocations;
	}
	
}
