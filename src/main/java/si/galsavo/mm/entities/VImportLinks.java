/*
 * Read-only JPA entity for rows of the V_IMPORT_LINKS view, also used as the bean behind a list
 * table and its filter form. Property access is used: the mapping annotations sit on the getters,
 * so the provider reads and writes through them. The class-level table and form property sets
 * refer to properties through the String constants. The transient properties tableDescription,
 * dateFrom and dateTo carry display and filter values that have no column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

/**
 * The findAll named query returns every row unfiltered. The default table set shows eleven
 * properties, and the default form set offers nine filter fields. Table positions step by ten from
 * 10 to 100, and documentNumber takes 35, which falls between intKey at 30 and owner at 40. The
 * three combo boxes bind NameValueData beans through their "value" property.
 */
@Entity
@Table(name="V_IMPORT_LINKS")
@NamedQuery(name="VImportLinks.findAll", query="SELECT v FROM VImportLinks v")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VImportLinks.TABLE_DESCRIPTION, captionKey = "RECORD_TYPE", position = 10),
						@TableProperties(propertyId = VImportLinks.EXT_KEY, captionKey = "EXTERNAL_CODE", position = 20),
						@TableProperties(propertyId = VImportLinks.INT_KEY, captionKey = "ID_NS", position = 30),
						@TableProperties(propertyId = VImportLinks.DOCUMENT_NUMBER, captionKey = "DOCUMENT_NUMBER", position = 35),
						@TableProperties(propertyId = VImportLinks.OWNER, captionKey = "OWNER_NS", position = 40),
						@TableProperties(propertyId = VImportLinks.VESSEL, captionKey = "VESSEL_NS", position = 50),
						@TableProperties(propertyId = VImportLinks.STATUS, captionKey = "STATUS_NS", position = 60),
						@TableProperties(propertyId = VImportLinks.DIRECTION, captionKey = "TYPE_NS", position = 70),
						@TableProperties(propertyId = VImportLinks.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 80),
						@TableProperties(propertyId = VImportLinks.DATE_CHANGE, captionKey = "CHANGED_ON", timeVisible=true, position = 90),
						@TableProperties(propertyId = VImportLinks.DATE_CREATE, captionKey = "CREATED_ON", timeVisible=true, position = 100)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = VImportLinks.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VImportLinks.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VImportLinks.INT_ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VImportLinks.EXT_KEY, captionKey = "EXTERNAL_CODE", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VImportLinks.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VImportLinks.DOCUMENT_NUMBER, captionKey = "DOCUMENT_NUMBER", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VImportLinks.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = VImportLinks.DIRECTION, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = VImportLinks.TABLE_NAME, captionKey = "RECORD_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
		}) })
public class VImportLinks implements Serializable {

	// Fixed at 1L for Serializable; serialized instances only match while this stays the same.
	private static final long serialVersionUID = 1L;
	
	// Each constant spells the bean property derived from its getter, for example getExtKey gives
	// extKey. Rename the getter and the constant together, or the annotations above will name a
	// property that no longer exists.
	public static final String ID_IMPORT_LINKS = "idImportLinks";
	public static final String TABLE_NAME = "tableName";
	public static final String INT_KEY = "intKey";
	public static final String INT_ID = "intId";
	public static final String EXT_KEY = "extKey";
	public static final String EXT_GUID_LINK = "extGuidLink";
	public static final String STATUS = "status";
	public static final String DESCRIPTION = "description";
	public static final String DATE_CREATE = "dateCreate";
	public static final String DATE_CHANGE = "dateChange";
	public static final String DIRECTION = "direction";
	public static final String RECORD_URL = "recordUrl";
	public static final String DOCUMENT_NUMBER = "documentNumber";
	public static final String OWNER = "owner";
	public static final String VESSEL = "vessel";
	
	// These three names have @Transient getters, so they have no column and can be used only as
	// table or form properties, not in JPQL.
	public static final String TABLE_DESCRIPTION = "tableDescription";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	
	// The backing fields carry no annotations because @Id is on a getter. That makes JPA use
	// property access, so mapping changes belong on the getters.
	private Long idImportLinks;
	private LocalDateTime dateChange;
	private LocalDateTime dateCreate;
	private String description;
	private String extGuidLink;
	private String extKey;
	private Long intId;
	private String intKey;
	private String status;
	private String tableName;
	private String direction;
	private String recordUrl;
	private String documentNumber;
	private String owner;
	private String vessel;
	
	// Never loaded from the view; they stay null on fetched rows until code calls their setters.
	private String tableDescription;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	
	// JPA needs a no-argument constructor to build instances when it reads rows.
	public VImportLinks() {
		super();
	}
	
	// Every mapped column here is insertable=false and updatable=false. Persisting or merging
	// therefore writes none of them, which fits an entity backed by a view.
	@Id
	@Column(name="ID_IMPORT_LINKS", insertable=false, updatable=false)
	public Long getIdImportLinks() {
		return idImportLinks;
	}

	public void setIdImportLinks(Long idImportLinks) {
		this.idImportLinks = idImportLinks;
	}

	@Column(name="DATE_CHANGE", insertable=false, updatable=false)
	public LocalDateTime getDateChange() {
		return this.dateChange;
	}

	public void setDateChange(LocalDateTime dateChange) {
		this.dateChange = dateChange;
	}	

	@Column(name="DATE_CREATE", insertable=false, updatable=false)
	public LocalDateTime getDateCreate() {
		return this.dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	// No name is given, so the column name defaults to the property name, as with status,
	// direction, owner and vessel.
	@Column(insertable=false, updatable=false)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="EXT_GUID_LINK", insertable=false, updatable=false)
	public String getExtGuidLink() {
		return this.extGuidLink;
	}

	public void setExtGuidLink(String extGuidLink) {
		this.extGuidLink = extGuidLink;
	}

	@Column(name="EXT_KEY", insertable=false, updatable=false)
	public String getExtKey() {
		return this.extKey;
	}

	public void setExtKey(String extKey) {
		this.extKey = extKey;
	}

	// The form filters on intId, a Long, while the table displays intKey, a String; both are kept
	// as separate columns.
	@Column(name="INT_ID", insertable=false, updatable=false)
	public Long getIntId() {
		return this.intId;
	}

	public void setIntId(Long intId) {
		this.intId = intId;
	}

	@Column(name="INT_KEY", insertable=false, updatable=false)
	public String getIntKey() {
		return this.intKey;
	}

	public void setIntKey(String intKey) {
		this.intKey = intKey;
	}

	@Column(insertable=false, updatable=false)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name="TABLE_NAME", insertable=false, updatable=false)	
	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	// Shown in the table's first column in place of tableName, which appears only as the form's
	// RECORD_TYPE combo. It must be set by code after loading.
	@Transient
	public String getTableDescription() {
		return tableDescription;
	}

	public void setTableDescription(String tableDescription) {
		this.tableDescription = tableDescription;
	}
	
	// Used only as the date-range fields of the filter form. They are LocalDate, while the
	// timestamps they would bound, dateCreate and dateChange, are LocalDateTime.
	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	// Backs the TYPE_NS column and combo; the combo selects a NameValueData by its "value"
	// property, and its item list is supplied elsewhere.
	@Column(insertable=false, updatable=false)
	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	@Column(name="RECORD_URL", insertable=false, updatable=false)
	public String getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

	@Column(name="DOCUMENT_NUMBER", insertable=false, updatable=false)
	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	// owner and vessel appear only in the table, at positions 40 and 50, and the default form
	// offers no filter for them.
	@Column(insertable=false, updatable=false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(insertable=false, updatable=false)
	public String getVessel() {
		return vessel;
	}

	public void setVessel(String vessel) {
		this.vessel = vessel;
	}

}
