/*
 * Maps rows of V_FORM_FIELD_PROPERTY, each describing how one form field is shown: the application
 * and view it belongs to, its table and column, caption key, position, grid row and column, width,
 * height, default value, and the visible, enabled, required and active flags. Every column mapping
 * sets updatable=false, so the provider leaves these columns out of SQL UPDATE statements, and
 * changes made through setters on a managed instance are not written back. The class annotations
 * declare one default grid layout and one default edit form, and both address properties through
 * the property-name constants. Two transient getters derive display text from stored values on
 * each call: viewOpis from viewId and captionTranslation from captionKey.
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.enums.ViewType;
import si.galsavo.mm.messages.TransKeyMap;
import si.galsavo.mm.messages.TransObj;

/**
 * The default table set orders thirteen columns by position in steps of ten. It shows descriptive
 * properties such as aplicationOpis, viewOpis, typeDescription and captionTranslation. The default
 * form set instead binds the matching id properties to combo boxes: applicationId selects
 * Nnaplication beans by their String sifra, type selects FormFieldPropertyType beans by their Long
 * idFormFieldPropertyType, and viewId and tableName select NameValueData entries by value. The act
 * check box stores Y when checked and N when cleared.
 */
@Entity
@Table(name = "V_FORM_FIELD_PROPERTY")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {	
				@TableProperties(propertyId = VFormFieldProperty.APPLICATION_OPIS, captionKey = "APPLICATION_NS", position = 10),
				@TableProperties(propertyId = VFormFieldProperty.VIEW_OPIS, captionKey = "VIEW_NS", position = 20),
				@TableProperties(propertyId = VFormFieldProperty.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 30),					
				@TableProperties(propertyId = VFormFieldProperty.TABLE_NAME, captionKey = "TABLE_NS", position = 40),
				@TableProperties(propertyId = VFormFieldProperty.COLUMN_NAME, captionKey = "COLUMN_NS", position = 50),
				@TableProperties(propertyId = VFormFieldProperty.CAPTION_TRANSLATION, captionKey = "CAPTION_NS", position = 60),
				@TableProperties(propertyId = VFormFieldProperty.POSITION, captionKey = "POSITION_NS", position = 70),
				@TableProperties(propertyId = VFormFieldProperty.DEFAULT_VALUE, captionKey = "DEFAULT_VALUE", position = 80),
				@TableProperties(propertyId = VFormFieldProperty.VISIBLE, captionKey = "VISIBLE_A_1ST", position = 90),
				@TableProperties(propertyId = VFormFieldProperty.ENABLED, captionKey = "ENABLED_A_1ST", position = 100),
				@TableProperties(propertyId = VFormFieldProperty.REQUIRED, captionKey = "REQUIRED_A_1ST", position = 110),
				@TableProperties(propertyId = VFormFieldProperty.WIDTH, captionKey = "WIDTH_NS", position = 120),
				@TableProperties(propertyId = VFormFieldProperty.HEIGHT, captionKey = "HEIGHT_NS", position = 130)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VFormFieldProperty.APPLICATION_ID, captionKey = "APPLICATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnaplication.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VFormFieldProperty.VIEW_ID, captionKey = "VIEW_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = VFormFieldProperty.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = FormFieldPropertyType.class, beanIdClass = Long.class, beanPropertyId = "idFormFieldPropertyType"),
				@FormProperties(propertyId = VFormFieldProperty.TABLE_NAME, captionKey = "TABLE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = VFormFieldProperty.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = VFormFieldProperty.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id")
		})
})
public class VFormFieldProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each constant must equal the bean property name that its getter defines, because the
	// annotations and callers address properties only by these strings. That is why
	// APPLICATION_OPIS is spelled aplicationOpis, matching getAplicationOpis, and why a renamed
	// getter needs its constant changed with it.
	public static final String ID_FORM_FIELD_PROPERTY = "idFormFieldProperty";
	public static final String ACT = "act";
	public static final String APPLICATION_INTERNI_OPIS = "applicationInterniOpis";
	public static final String APPLICATION_OPIS = "aplicationOpis";
	public static final String APPLICATION_ID = "applicationId";
	public static final String CAPTION_KEY = "captionKey";
	public static final String COLUMN_1 = "column1";
	public static final String COLUMN_2 = "column2";
	public static final String COLUMN_NAME = "columnName";
	public static final String ENABLED = "enabled";
	public static final String HEIGHT = "height";
	public static final String POSITION = "position";
	public static final String REQUIRED = "required";
	public static final String ROW_1 = "row1";
	public static final String ROW_2 = "row2";
	public static final String TABLE_NAME = "tableName";
	public static final String TYPE = "type";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String TYPE_INTERNAL_DESCRIPTION = "typeInternalDescription";
	public static final String VIEW_ID = "viewId";
	public static final String VISIBLE = "visible";
	public static final String WIDTH = "width";
	public static final String DEFAULT_VALUE = "defaultValue";
	public static final String VIEW_OPIS = "viewOpis";
	public static final String CAPTION_TRANSLATION = "captionTranslation";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	// The fields back the getter-based mapping, and act holds the Y or N written by the form check
	// box. viewOpis and captionTranslation have no column and are refilled by their getters.
	private Long idFormFieldProperty;
	private String act;
	private String aplicationInterniOpis;
	private String aplicationOpis;
	private String applicationId;
	private String captionKey;
	private Integer column1;
	private Integer column2;
	private String columnName;
	private String enabled;
	private BigDecimal height;
	private Integer position;
	private String required;
	private Integer row1;
	private Integer row2;
	private String tableName;
	private Long type;
	private String typeDescription;
	private String typeInternalDescription;
	private String viewId;
	private String visible;
	private BigDecimal width;
	private String defaultValue;
	private String viewOpis;
	private String captionTranslation;
	private Long nnlocationId;
	
	// JPA creates the entity through this no-argument constructor and then fills its properties
	// through the setters.
	public VFormFieldProperty() {
	}

	// Placing @Id on a getter selects property access, so the provider reads and writes every
	// mapped value through these getters and setters rather than the fields. Under this access
	// type, any getter without @Transient is treated as a column.
	@Id
	@Column(name="ID_FORM_FIELD_PROPERTY", updatable=false)
	public Long getIdFormFieldProperty() {
		return this.idFormFieldProperty;
	}

	public void setIdFormFieldProperty(Long idFormFieldProperty) {
		this.idFormFieldProperty = idFormFieldProperty;
	}


	// The provider never updates ACT, but inserts still include it because insertable keeps its
	// default.
	@Column(name="ACT", updatable=false)
	public String getAct() {
		return this.act;
	}

	public void setAct(String act) {
		this.act = act;
	}


	@Column(name="APLICATION_INTERNI_OPIS", updatable=false)
	public String getAplicationInterniOpis() {
		return this.aplicationInterniOpis;
	}

	public void setAplicationInterniOpis(String aplicationInterniOpis) {
		this.aplicationInterniOpis = aplicationInterniOpis;
	}


	@Column(name="APLICATION_OPIS", updatable=false)
	public String getAplicationOpis() {
		return this.aplicationOpis;
	}

	public void setAplicationOpis(String aplicationOpis) {
		this.aplicationOpis = aplicationOpis;
	}


	@Column(name="APPLICATION_ID", updatable=false)
	public String getApplicationId() {
		return this.applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}


	@Column(name="CAPTION_KEY", updatable=false)
	public String getCaptionKey() {
		return this.captionKey;
	}

	public void setCaptionKey(String captionKey) {
		this.captionKey = captionKey;
	}


	@Column(name="COLUMN_1", updatable=false)
	public Integer getColumn1() {
		return this.column1;
	}

	public void setColumn1(Integer column1) {
		this.column1 = column1;
	}


	@Column(name="COLUMN_2", updatable=false)
	public Integer getColumn2() {
		return this.column2;
	}

	public void setColumn2(Integer column2) {
		this.column2 = column2;
	}


	@Column(name="COLUMN_NAME", updatable=false)
	public String getColumnName() {
		return this.columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}


	@Column(name="ENABLED", updatable=false)
	public String getEnabled() {
		return this.enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}


	@Column(name="HEIGHT", updatable=false)
	public BigDecimal getHeight() {
		return this.height;
	}

	public void setHeight(BigDecimal height) {
		this.height = height;
	}


	// The quoted name makes the provider emit POSITION as a delimited identifier, which keeps the
	// generated SQL valid where POSITION is a reserved word. The quotes also make the name
	// case-sensitive.
	@Column(name="\"POSITION\"", updatable=false)
	public Integer getPosition() {
		return this.position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}


	@Column(name="REQUIRED", updatable=false)
	public String getRequired() {
		return this.required;
	}

	public void setRequired(String required) {
		this.required = required;
	}


	@Column(name="ROW_1", updatable=false)
	public Integer getRow1() {
		return this.row1;
	}

	public void setRow1(Integer row1) {
		this.row1 = row1;
	}


	@Column(name="ROW_2", updatable=false)
	public Integer getRow2() {
		return this.row2;
	}

	public void setRow2(Integer row2) {
		this.row2 = row2;
	}


	@Column(name="TABLE_NAME", updatable=false)
	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}


	// TYPE is quoted like POSITION so the column is emitted as a delimited identifier. Its value
	// is the Long key that the form matches against FormFieldPropertyType.idFormFieldPropertyType.
	@Column(name="\"TYPE\"", updatable=false)
	public Long getType() {
		return this.type;
	}

	public void setType(Long type) {
		this.type = type;
	}


	@Column(name="TYPE_DESCRIPTION", updatable=false)
	public String getTypeDescription() {
		return this.typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}


	@Column(name = "TYPE_INTERNAL_DESCRIPTION", updatable = false)
	public String getTypeInternalDescription() {
		return typeInternalDescription;
	}

	public void setTypeInternalDescription(String typeInternalDescription) {
		this.typeInternalDescription = typeInternalDescription;
	}

	@Column(name="VIEW_ID", updatable=false)
	public String getViewId() {
		return this.viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}


	@Column(name="VISIBLE", updatable=false)
	public String getVisible() {
		return this.visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}


	@Column(name="WIDTH", updatable=false)
	public BigDecimal getWidth() {
		return this.width;
	}

	public void setWidth(BigDecimal width) {
		this.width = width;
	}


	@Column(name="DEFAULT_VALUE", updatable=false)
	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	// Recomputes the view name from viewId on every call and stores it in viewOpis, so a value
	// passed to setViewOpis lasts only until the next read. It requires ViewType.fromString to
	// return a constant for the current viewId, because the getter takes that constant's name
	// straight away.
	@Transient
	public String getViewOpis() {
		viewOpis = ViewType.fromString(getViewId()).name();
		return viewOpis;
	}

	public void setViewOpis(String viewOpis) {
		this.viewOpis = viewOpis;
	}
	
	// Looks up the caption key in the shared TransKeyMap map on every call and keeps the default
	// translation. When the map has no entry for the key, the result is null rather than an error.
	// Like getViewOpis, it overwrites its field, so setCaptionTranslation has no lasting effect,
	// and @Transient stops the provider from mapping a column for it.
	@Transient
	public String getCaptionTranslation() {
		TransObj transObj = TransKeyMap.getMap().get(getCaptionKey());
		captionTranslation = transObj == null ? null : transObj.getDefaultTranslation();
		return captionTranslation;
	}

	public void setCaptionTranslation(String captionTranslation) {
		this.captionTranslation = captionTranslation;
	}

	// The form edits nnlocationId through a combo box of Nnlocation beans matched on their Long
	// id, and like the other columns it is left out of updates.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

}
