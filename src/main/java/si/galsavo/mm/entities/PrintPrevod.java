/*
 * JPA entity for the PRINT_PREVOD table, where each row describes one printable report: its report
 * file, language, module, location, email template, page size and flags. The named query returns
 * the active rows of a module that are either shared by every location or tied to the given one.
 * The form annotations build the edit form from the property-name constants, and some combo boxes
 * draw their choices from other beans. FilterType turns stored short codes into filter kinds and
 * supplies the translated choices for the non-persisted filterType property.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.EmailTemplateData;

@Entity
@Table(name = "PRINT_PREVOD")
@NamedQueries({
	// A null location on a row means it is shared, so those rows match for any :nnlocationId. If
	// :nnlocationId is bound to null, the equality is never true in SQL, and only shared rows come
	// back.
	@NamedQuery(name=PrintPrevod.QUERY_NAME_GET_ALL_ACTIVE_BY_MODULE_ID, query="SELECT P FROM PrintPrevod P " +
			"WHERE P.active = 'Y' AND P.moduleId = :moduleId AND (P.nnlocationId IS NULL OR P.nnlocationId = :nnlocationId)")
})
@FormPropertiesSets(formPropertiesSets = { @FormPropertiesSet(id = "default", formProperties = { 
	@FormProperties(propertyId = PrintPrevod.JEZIK, captionKey = "LANGUAGE_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = PrintPrevod.POLJEJEZIK, captionKey = "LANGUAGE_FIELD", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = PrintPrevod.CR_FILE, captionKey = "REPORT_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = PrintPrevod.KODA_JEZIKA, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = PrevodJeziki.class, beanIdClass = String.class, beanPropertyId = "kodaJezika"),
	@FormProperties(propertyId = PrintPrevod.ID_EMAIL_TEMPLATE, captionKey = "EMAIL_TEMPLATE", fieldType = FieldType.COMBO_BOX, beanClass = EmailTemplateData.class, beanIdClass = Long.class, beanPropertyId = "idEmailTemplate"),
	@FormProperties(propertyId = PrintPrevod.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
	@FormProperties(propertyId = PrintPrevod.FILTERS, captionKey = "FILTER_NP", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = PrintPrevod.PAGE_WIDTH, captionKey = "PAGE_WIDTH", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = PrintPrevod.PAGE_HEIGHT, captionKey = "PAGE_HEIGHT", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = PrintPrevod.MOBILE_APP, captionKey = "SHOW_IN_MOBILE_APPLICATION", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	@FormProperties(propertyId = PrintPrevod.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	@FormProperties(propertyId = PrintPrevod.FILTER_TYPE, captionKey = "FILTER_NS", 
		fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
})
})
public class PrintPrevod implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_MODULE_ID = "PrintPrevod.getAllActiveByModuleId";
	// These strings must equal the bean property names of the getters below, because the form
	// annotations refer to fields only through them; renaming a getter without its constant breaks
	// that link.
	public static final String ID_PRINTPREVOD = "idPrintprevod";
	public static final String CR_FILE = "crFile";
	public static final String JEZIK = "jezik";
	public static final String KODA_JEZIKA = "kodaJezika";
	public static final String MODULE_ID = "moduleId";
	public static final String PARAMETERS = "parameters";
	public static final String POLJEJEZIK = "poljejezik";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String FILTERS = "filters";
	public static final String PAGE_WIDTH = "pageWidth";
	public static final String PAGE_HEIGHT = "pageHeight";
	public static final String ACTIVE = "active";
	public static final String MOBILE_APP = "mobileApp";
	public static final String FILTER_TYPE = "filterType";
	
	// The mapping annotations sit on the getters and @Id is on a getter, so JPA reads and writes
	// state through the accessors rather than these fields.
	private Long idPrintprevod;
	private String crFile;
	private String jezik;
	private String kodaJezika;
	private String moduleId;
	private String parameters;
	private String poljejezik;
	private Long nnlocationId;
	private Long idEmailTemplate;
	private String filters;
	private BigDecimal pageWidth;
	private BigDecimal pageHeight;
	// Holds "Y" or "N", as set by the form's check-box mapping; the named query keeps only rows
	// equal to "Y".
	private String active;
	private String mobileApp;
	private String filterType;
	
	// Each constant carries the short code that is shown and compared in place of the enum name;
	// UNKNOWN is the fallback for unmatched codes.
	public enum FilterType {
		UNKNOWN("UNKNOWN"),
		RESERVATION_PROCESS("RP"),
		RESERVATION_AGREEMENT("RA"),
		CONTRACT("CO"),
		CHARTER_BOOKING("CB"),
		FOOD_AND_BEVERAGE("FB"),
		INVOICE_GENERATOR("IG"),
		INVOICE("IN");
		
		private final String code;
		
		private FilterType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Checks the constants in declaration order with StringUtils.areTrimmedUpperStrEql and
		 * returns the first match, so "IN" gives INVOICE. Any code that matches no constant yields
		 * UNKNOWN rather than null or an exception.
		 */
		public static FilterType fromCode(String code) {			
			for (FilterType type : FilterType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}				
			}			
			return FilterType.UNKNOWN;
		}
		
		/**
		 * Builds a new list of seven choices each call and leaves out UNKNOWN. Each label is the
		 * translated caption plus the code in brackets, and the value is the bare code. For
		 * example, INVOICE becomes the translation of "INVOICE_V" followed by " (IN)", with value
		 * "IN". INVOICE is listed before INVOICE_GENERATOR.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> types = new ArrayList<>();
			types.add(new NameValueData(Translations.get(locale, "RESERVATION_PROCESS") + " (" + RESERVATION_PROCESS.code + ")", RESERVATION_PROCESS.code));
			types.add(new NameValueData(Translations.get(locale, "GUEST_ARRIVAL_AGREEMENT") + " (" + RESERVATION_AGREEMENT.code + ")", RESERVATION_AGREEMENT.code));
			types.add(new NameValueData(Translations.get(locale, "CONTRACT_NS") + " (" + CONTRACT.code + ")", CONTRACT.code));
			types.add(new NameValueData(Translations.get(locale, "CHARTER_BOOKING") + " (" + CHARTER_BOOKING.code + ")", CHARTER_BOOKING.code));
			types.add(new NameValueData(Translations.get(locale, "FOOD_AND_BEVERAGE") + " (" + FOOD_AND_BEVERAGE.code + ")", FOOD_AND_BEVERAGE.code));
			types.add(new NameValueData(Translations.get(locale, "INVOICE_V") + " (" + INVOICE.code + ")", INVOICE.code));
			types.add(new NameValueData(Translations.get(locale, "INVOICE_GENERATOR") + " (" + INVOICE_GENERATOR.code + ")", INVOICE_GENERATOR.code));
			return types;
		}
	}
	
	// JPA needs a public or protected no-argument constructor to create instances when loading
	// rows.
	public PrintPrevod() {
		
	}
	
	// With allocationSize 1, each insert takes exactly the next PRINT_PREVOD_SEQ value, so the ids
	// in the table follow the sequence without gaps from preallocation.
	@Id
	@SequenceGenerator(name="PRINT_PREVOD_ID_PRINTPREVOD_GENERATOR", sequenceName="PRINT_PREVOD_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PRINT_PREVOD_ID_PRINTPREVOD_GENERATOR")
	@Column(name = "ID_PRINTPREVOD")
	public Long getIdPrintprevod() {
		return idPrintprevod;
	}
	
	public void setIdPrintprevod(Long idPrintprevod) {
		this.idPrintprevod = idPrintprevod;
	}

	@Column(name = "CR_FILE")
	public String getCrFile() {
		return crFile;
	}

	public void setCrFile(String crFile) {
		this.crFile = crFile;
	}

	// No @Column is given here, so the default mapping derives the column name from the property
	// name.
	public String getJezik() {
		return jezik;
	}

	public void setJezik(String jezik) {
		this.jezik = jezik;
	}

	@Column(name = "KODA_JEZIKA")
	public String getKodaJezika() {
		return kodaJezika;
	}

	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}

	@Column(name = "MODULE_ID")
	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	// The embedded double quotes make the database receive PARAMETERS as a quoted identifier, so
	// the exact name is used as written.
	@Column(name = "\"PARAMETERS\"")
	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getPoljejezik() {
		return poljejezik;
	}

	public void setPoljejezik(String poljejezik) {
		this.poljejezik = poljejezik;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	@Column(name = "FILTERS")
	public String getFilters() {
		return filters;
	}

	public void setFilters(String filters) {
		this.filters = filters;
	}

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

	// Like jezik and poljejezik, this has no explicit @Column and relies on the default column
	// name.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "MOBILE_APP")
	public String getMobileApp() {
		return mobileApp;
	}

	public void setMobileApp(String mobileApp) {
		this.mobileApp = mobileApp;
	}
	
	// @Transient keeps filterType out of the table, so its value lives only in memory and is lost
	// on reload unless the code sets it again.
	@Transient
	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	
	// Stays true until a sequence id is assigned, which happens at persist, or until
	// setIdPrintprevod is called.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idPrintprevod);
	}
	
	@Transient
	public String getPdfReportFilename() {
		// Swaps only the last extension for ".pdf": "invoice.rpt" becomes "invoice.pdf" and
		// "a.b.rpt" becomes "a.b.pdf". A null or blank crFile yields null.
		return StringUtils.isNotBlank(crFile) ? FilenameUtils.removeExtension(crFile) + ".pdf" : null;
	}

	@Override
	@Transient
	public Object getValue() {
		// For ValueNameRetrievable the id is the value and jezik is the name, so choices built
		// from this entity display the language text and store the id, which is null for unsaved
		// entries.
		return idPrintprevod;
	}

	@Override
	@Transient
	public String getName() {
		return jezik;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		// Returns the same text as getName, so the internal description and the displayed name
		// never differ.
		return jezik;
	}
}
