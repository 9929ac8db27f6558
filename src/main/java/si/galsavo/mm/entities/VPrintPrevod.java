/*
 * Maps rows of V_PRINT_PREVOD to a JPA entity whose persisted columns are all read-only, plus
 * transient fields that JPA never loads or stores. Because @Id sits on a getter, JPA uses property
 * access, so every mapping annotation belongs on the getters rather than the fields. The
 * class-level annotations describe two table layouts and one form layout, each entry keyed by a
 * property id. The string constants hold those same property names. The entity has no logic: each
 * setter only stores its value, so callers may fill it in any order.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Table set "default" lists six columns at positions 10 to 60 and shows active through
 * booleanString. The quick-selection set, whose id comes from
 * QUICK_SELECTION_TABLE_PROPERTY_SET_ID, keeps only the first three: jezik, crFile and
 * emailTemplateName. The form set binds nnlocationId to a combo box over Nnlocation, whose
 * beanIdClass Long matches the Long field. It binds active to a check box whose String values are
 * listed as Y then N.
 */
@Entity
@Table(name = "V_PRINT_PREVOD")
@TablePropertiesSets(
		tablePropertiesSets = {
			@TablePropertiesSet(
					id = "default",
					tableProperties = {
						@TableProperties(propertyId = "jezik", captionKey = "LANGUAGE_NS", position = 10),
						@TableProperties(propertyId = "crFile", captionKey = "REPORT_NS", position = 20),
						@TableProperties(propertyId = "emailTemplateName", captionKey = "TEMPLATE_NS", position = 30),
						@TableProperties(propertyId = "nnlocationOpis", captionKey = "MARINA_LOCATION", position = 40),
						@TableProperties(propertyId = "filters", captionKey = "FILTER_NP", position = 50),
						@TableProperties(propertyId = "active", captionKey = "ACTIVE_A_1SM", booleanString = true, position = 60)
					}),
			@TablePropertiesSet(
					id = VPrintPrevod.QUICK_SELECTION_TABLE_PROPERTY_SET_ID,
					tableProperties = {
						@TableProperties(propertyId = "jezik", captionKey = "LANGUAGE_NS", position = 10),
						@TableProperties(propertyId = "crFile", captionKey = "REPORT_NS", position = 20),
						@TableProperties(propertyId = "emailTemplateName", captionKey = "TEMPLATE_NS", position = 30)
					})
		})
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
			id = "default",
			formProperties = {
				@FormProperties(propertyId = VPrintPrevod.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
					beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VPrintPrevod.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
			}))
public class VPrintPrevod implements Serializable {
	
	// Explicit version id: Java serialization rejects a stream whose stored id differs, so
	// changing this value breaks reading instances written earlier.
	private static final long serialVersionUID = 1L;
	
	// The same constant serves as a table set id in the class annotation and as a public key, so
	// the annotation and any code that reads it share one value.
	public static final String QUICK_SELECTION_TABLE_PROPERTY_SET_ID = "QUICK_SELECTION_TABLE_PROPERTY_SET_ID";
	
	// Each constant equals the JavaBeans property name of a getter below, for example CR_FILE is
	// "crFile" for getCrFile, and the annotations above use the same strings as propertyId.
	public static final String ID_PRINTPREVOD = "idPrintprevod";
	public static final String CR_FILE = "crFile";
	public static final String EMAIL_TEMPLATE_NAME = "emailTemplateName";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String JEZIK = "jezik";
	public static final String KODA_JEZIKA = "kodaJezika";
	public static final String MODULE_ID = "moduleId";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NNLOCATION_OPIS = "nnlocationOpis";
	public static final String POLJEJEZIK = "poljejezik";
	public static final String FILTERS = "filters";
	public static final String PARAMETERS = "parameters";
	public static final String ACTIVE = "active";
	public static final String MOBILE_APP = "mobileApp";
	
	//transients
	public static final String SHOW_ALL_RESULTS = "showAllResults";
	public static final String NUMBER_OF_ROWS = "numberOfRows";
	public static final String TABLE_PROPERTY_SET_ID = "tablePropertySetId";
	
	private Long idPrintprevod;
	private String crFile;
	private String emailTemplateName;
	private Long idEmailTemplate;
	private String jezik;
	private String kodaJezika;
	private String moduleId;
	private Long nnlocationId;
	private String nnlocationOpis;
	private String poljejezik;
	private String filters;
	// active is a String flag rather than a boolean; the form maps it to a check box through the Y
	// and N values declared on the class.
	private String active;
	// Page size comes from the PAGE_WIDTH and PAGE_HEIGHT columns as BigDecimal and is null when
	// the column is NULL.
	private BigDecimal pageWidth;
	private BigDecimal pageHeight;
	private String mobileApp;
	private String parameters;
	// Primitive, so it defaults to false and can never be null, unlike numberOfRows and the two
	// Boolean flags below, which start as null and need null checks.
	private boolean showAllResults;
	private Integer numberOfRows;
	private String tablePropertySetId;
	
	// Wrapper Booleans have three states: true, false, and null when never set.
	private Boolean locationCanBeEmpty;
	private Boolean showAlsoBlankFilter;
	
    // Placing @Id on this getter selects property access for the whole entity. updatable = false
    // here and on every other column keeps these columns out of the UPDATE statements JPA
    // generates.
    @Id
	@Column(name = "ID_PRINTPREVOD", updatable = false)
	public Long getIdPrintprevod() {
		return idPrintprevod;
	}
    
	public void setIdPrintprevod(Long idPrintprevod) {
		this.idPrintprevod = idPrintprevod;
	}

	@Column(name = "CR_FILE", updatable = false)
	public String getCrFile() {
		return crFile;
	}
    
	public void setCrFile(String crFile) {
		this.crFile = crFile;
	}

	@Column(name = "EMAIL_TEMPLATE_NAME", updatable = false)
	public String getEmailTemplateName() {
		return emailTemplateName;
	}
	
	public void setEmailTemplateName(String emailTemplateName) {
		this.emailTemplateName = emailTemplateName;
	}

	@Column(name = "ID_EMAIL_TEMPLATE", updatable = false)
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	@Column(name = "JEZIK", updatable = false)
	public String getJezik() {
		return jezik;
	}
	
	public void setJezik(String jezik) {
		this.jezik = jezik;
	}

	@Column(name = "KODA_JEZIKA", updatable = false)
	public String getKodaJezika() {
		return kodaJezika;
	}

	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}

	@Column(name = "MODULE_ID", updatable = false)
	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "NNLOCATION_OPIS", updatable = false)
	public String getNnlocationOpis() {
		return nnlocationOpis;
	}
	
	public void setNnlocationOpis(String nnlocationOpis) {
		this.nnlocationOpis = nnlocationOpis;
	}

	@Column(name = "POLJEJEZIK", updatable = false)
	public String getPoljejezik() {
		return poljejezik;
	}
	
	public void setPoljejezik(String poljejezik) {
		this.poljejezik = poljejezik;
	}

	@Column(name = "FILTERS", updatable = false)
	public String getFilters() {
		return filters;
	}
	
	public void setFilters(String filters) {
		this.filters = filters;
	}

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}
	
	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "PAGE_WIDTH", updatable = false)
	public BigDecimal getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(BigDecimal pageWidth) {
		this.pageWidth = pageWidth;
	}

	@Column(name = "PAGE_HEIGHT", updatable = false)
	public BigDecimal getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(BigDecimal pageHeight) {
		this.pageHeight = pageHeight;
	}

	@Column(name = "MOBILE_APP", updatable = false)
	public String getMobileApp() {
		return mobileApp;
	}

	public void setMobileApp(String mobileApp) {
		this.mobileApp = mobileApp;
	}

	@Column(name = "PARAMETERS", updatable = false)
	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	// @Transient getters are ignored by JPA, so these values live only in memory, are never
	// stored, and are null or false again after a reload.
	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	@Transient
	public boolean isShowAllResults() {
		return showAllResults;
	}

	public void setShowAllResults(boolean showAllResults) {
		this.showAllResults = showAllResults;
	}

	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public Boolean getShowAlsoBlankFilter() {
		return showAlsoBlankFilter;
	}

	public void setShowAlsoBlankFilter(Boolean showAlsoBlankFilter) {
		this.showAlsoBlankFilter = showAlsoBlankFilter;
	}
	
}
