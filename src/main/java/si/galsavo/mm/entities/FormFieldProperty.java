/*
 * Persists one configurable field of a data-entry form. Each row records which application, view
 * and optional location the field belongs to, which table column it edits, its caption key, its
 * placement and size, its default value, and Y/N flags for visible, enabled, required and active.
 * JPA reads the mapping from the getters, so getters without @Column still map to columns named
 * after the property. The two named queries load the active fields of one view in position order,
 * and the form annotation drives the editor for these rows. Transient getters add values that are
 * derived from the row or set by callers, and are never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.TableEntityMap;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.ColumnData;

@Entity
@Table(name = "FORM_FIELD_PROPERTY")
@NamedQueries({
	// Rows with no location apply everywhere, so a location match also takes rows whose location
	// is null. For nnlocationId 5, rows with 5 and rows with null are returned, but a row with 7
	// is not. Only act 'Y' counts, which is the text the active check box stores, and results come
	// back by ascending position. The query after this one adds a type filter and keeps the same
	// location rule.
	@NamedQuery(name = FormFieldProperty.QUERY_NAME_GET_ALL_ACTIVE_BY_APPLICATION_ID_AND_VIEW_ID,
    query = "SELECT F " +
			"FROM FormFieldProperty F " +
			"WHERE F.applicationId = :applicationId AND " +
			"F.viewId = :viewId AND " +
			"(F.nnlocationId IS NULL OR F.nnlocationId = :nnlocationId) AND " +
			"F.act = 'Y' " +
			"ORDER BY F.position ASC"),
	@NamedQuery(name = FormFieldProperty.QUERY_NAME_GET_ALL_ACTIVE_BY_APPLICATION_ID_AND_VIEW_ID_AND_TYPE,
    query = "SELECT F " +
			"FROM FormFieldProperty F " +
			"WHERE F.applicationId = :applicationId AND " +
			"F.viewId = :viewId AND " +
			"F.type = :type AND " +
			"(F.nnlocationId IS NULL OR F.nnlocationId = :nnlocationId) AND " +
			"F.act = 'Y' " +
			"ORDER BY F.position ASC"),
})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = { 
						@FormProperties(propertyId = FormFieldProperty.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
								fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class,
								beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = FormFieldProperty.APPLICATION_ID, captionKey = "APPLICATION_NS", 
								fieldType = FieldType.COMBO_BOX, beanClass = Nnaplication.class, 
								beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = FormFieldProperty.VIEW_ID, captionKey = "VIEW_NS", 
								fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
								beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = FormFieldProperty.TYPE, captionKey = "TYPE_NS", 
								fieldType = FieldType.COMBO_BOX, beanClass = FormFieldPropertyType.class, 
								beanIdClass = Long.class, beanPropertyId = "idFormFieldPropertyType"),
						@FormProperties(propertyId = FormFieldProperty.TABLE_NAME, captionKey = "TABLE_NS", 
								fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class,
								beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = FormFieldProperty.COLUMN_NAME, captionKey = "COLUMN_NS", 
								fieldType = FieldType.COMBO_BOX, beanClass = ColumnData.class, 
								beanIdClass = ColumnData.class, beanPropertyId = "id"),
						@FormProperties(propertyId = FormFieldProperty.CAPTION_KEY, captionKey = "CAPTION_NS", 
								fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class,
								beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = FormFieldProperty.POSITION, captionKey = "POSITION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = FormFieldProperty.DEFAULT_VALUE, captionKey = "DEFAULT_VALUE", fieldType = FieldType.TEXT_FIELD),
						
						@FormProperties(propertyId = FormFieldProperty.COLUMN_1, captionKey = "COLUMN_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = FormFieldProperty.ROW_1, captionKey = "ROW_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = FormFieldProperty.COLUMN_2, captionKey = "COLUMN_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = FormFieldProperty.ROW_2, captionKey = "ROW_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = FormFieldProperty.WIDTH, captionKey = "WIDTH_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = FormFieldProperty.HEIGHT, captionKey = "HEIGHT_NS", fieldType = FieldType.TEXT_FIELD),
						
						@FormProperties(propertyId = FormFieldProperty.VISIBLE, captionKey = "VISIBLE_A_1ST", 
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
								checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = FormFieldProperty.ENABLED, captionKey = "ENABLED_A_1ST", 
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
								checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = FormFieldProperty.REQUIRED, captionKey = "REQUIRED_A_1ST", 
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
								checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = FormFieldProperty.ACT, captionKey = "ACTIVE_A_1SM", 
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
								checkBoxTrueAndFalseValue = { "Y", "N" })
					}),
			}
		)
public class FormFieldProperty implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Named-query keys: each must equal the name given in @NamedQuery above, since
	// createNamedQuery finds a query by this exact text.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_APPLICATION_ID_AND_VIEW_ID = 
			"FormFieldProperty.getAllActiveByApplicationIdAndViewId";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_APPLICATION_ID_AND_VIEW_ID_AND_TYPE = 
			"FormFieldProperty.getAllActiveByApplicationIdAndViewIdAndType";
	// Property-name constants, used as propertyId in the form annotation. Each must spell the bean
	// property exactly as the getters do, e.g. "column1" for getColumn1 and setColumn1.
	public static final String ID_FORM_FIELD_PROPERTY = "idFormFieldProperty";
	public static final String ACT = "act";
	public static final String APPLICATION_ID = "applicationId";
	public static final String CAPTION_KEY = "captionKey";
	public static final String COLUMN_NAME = "columnName";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String ENABLED = "enabled";
	public static final String HEIGHT = "height";
	public static final String POSITION = "position";
	public static final String REQUIRED = "required";
	public static final String TABLE_NAME = "tableName";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String VIEW_ID = "viewId";
	public static final String VISIBLE = "visible";
	public static final String WIDTH = "width";
	public static final String COLUMN_1 = "column1";
	public static final String ROW_1 = "row1";
	public static final String COLUMN_2 = "column2";
	public static final String ROW_2 = "row2";
	public static final String TYPE = "type";
	public static final String DEFAULT_VALUE = "defaultValue";
	public static final String NNLOCATION_ID = "nnlocationId";
	// Names the derived property behind getPropertyName; the form annotation does not list it.
	public static final String PROPERTY_NAME = "propertyName";
	
	private Long idFormFieldProperty;
	// The check boxes write 'Y' or 'N' into act, enabled, required and visible, and the named
	// queries treat only act 'Y' as active.
	private String act;
	private String applicationId;
	private String captionKey;
	private String columnName;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String enabled;
	private BigDecimal height;
	// Sort key for both named queries; rows with equal positions have no defined order between
	// them.
	private Integer position;
	private String required;
	private String tableName;
	private String userChanged;
	private String userCreated;
	private String viewId;
	private String visible;
	private BigDecimal width;
	// Entered through plain text fields and stored as given; this class checks no range and no
	// order between the 1 and 2 pairs.
	private Integer column1;
	private Integer row1;
	private Integer column2;
	private Integer row2;
	// Holds the idFormFieldPropertyType of a FormFieldPropertyType, as picked in the form combo
	// box; the second named query filters on it.
	private Long type;
	private String defaultValue;
	// Null means the field applies to every location, matching the queries' IS NULL branch.
	private Long nnlocationId;
	
	// Overwritten on every getPropertyName call, so a value passed to setPropertyName lasts only
	// until the next read.
	private String propertyName;//Transient
	
	// Never stored, because their getters are @Transient; they hold only what a caller sets on
	// this instance.
	private String caption;//Transient
	private String requiredMessage;//Transient
	private String readableByClient;//Transient
	
	// allocationSize 1 makes the provider fetch one value from FORM_FIELD_PROPERTY_SEQ for each
	// insert instead of reserving a block.
	@Id
	@SequenceGenerator(name = "FORM_FIELD_PROPERTY_IDFORMFIELDPROPERTY_GENERATOR", 
	sequenceName = "FORM_FIELD_PROPERTY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, 
			generator = "FORM_FIELD_PROPERTY_IDFORMFIELDPROPERTY_GENERATOR")
	@Column(name = "ID_FORM_FIELD_PROPERTY")
	public Long getIdFormFieldProperty() {
		return this.idFormFieldProperty;
	}

	public void setIdFormFieldProperty(Long idFormFieldProperty) {
		this.idFormFieldProperty = idFormFieldProperty;
	}

    // No @Column here, so under property access this maps to a column named after the property.
    // The same holds for enabled, height, required, visible and width.
    public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "APPLICATION_ID")
	public String getApplicationId() {
		return this.applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	@Column(name = "CAPTION_KEY")
	public String getCaptionKey() {
		return this.captionKey;
	}

	public void setCaptionKey(String captionKey) {
		this.captionKey = captionKey;
	}

	@Column(name = "COLUMN_NAME")
	public String getColumnName() {
		return this.columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return this.dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return this.dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getEnabled() {
		return this.enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public BigDecimal getHeight() {
		return this.height;
	}

	public void setHeight(BigDecimal height) {
		this.height = height;
	}

	// The name is quoted so it reaches the database as a delimited identifier instead of a bare
	// word that might be read as a keyword; TYPE below gets the same treatment.
	@Column(name = "\"POSITION\"")
	public Integer getPosition() {
		return this.position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public String getRequired() {
		return this.required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return this.userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return this.userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "VIEW_ID")
	public String getViewId() {
		return this.viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getVisible() {
		return this.visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public BigDecimal getWidth() {
		return this.width;
	}

	public void setWidth(BigDecimal width) {
		this.width = width;
	}

	@Column(name = "COLUMN_1")
	public Integer getColumn1() {
		return column1;
	}

	public void setColumn1(Integer column1) {
		this.column1 = column1;
	}

	@Column(name = "ROW_1")
	public Integer getRow1() {
		return row1;
	}

	public void setRow1(Integer row1) {
		this.row1 = row1;
	}

	@Column(name = "COLUMN_2")
	public Integer getColumn2() {
		return column2;
	}

	public void setColumn2(Integer column2) {
		this.column2 = column2;
	}

	@Column(name = "ROW_2")
	public Integer getRow2() {
		return row2;
	}

	public void setRow2(Integer row2) {
		this.row2 = row2;
	}

	@Column(name = "\"TYPE\"")
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Column(name = "DEFAULT_VALUE")
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Derives the entity property name on each call. The table name selects a TableEntityMap
	// entry, that entry's entity class supplies column metadata, and the column name is looked up
	// in that metadata. When fromTableName returns null, the result is null, whatever value was
	// set before.
	@Transient
	public String getPropertyName() {
		TableEntityMap tableEntityMap = TableEntityMap.fromTableName(tableName);
		if (tableEntityMap != null) {
			List<ColumnData> entityColumnData = CommonUtils.getColumnDataForClass(tableEntityMap.getEntityClass());
			// The fixed en_GB locale means the name found does not depend on the current user's
			// locale.
			propertyName = CommonUtils.getPropertyNameFromColumnData(BaseLocaleID.en_GB.getLocale(), entityColumnData, columnName);
		} else {
			propertyName = null;
		}
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
	@Transient
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Transient
	public String getRequiredMessage() {
		return requiredMessage;
	}

	public void setRequiredMessage(String requiredMessage) {
		this.requiredMessage = requiredMessage;
	}

	@Transient
	public String getReadableByClient() {
		return readableByClient;
	}

	public void setReadableByClient(String readableByClient) {
		this.readableByClient = readableByClient;
	}
	
	// Marked @Transient because, under property access, an is-getter for a boolean counts as a
	// property, and JPA would otherwise look for a column. The check compares the stored tableName
	// with KUPCI, not the derived property name.
	@Transient
	public boolean isMappedForOwner() {
		return StringUtils.areTrimmedStrEql(tableName, "KUPCI");
	}
	
	// Same kind of check as isMappedForOwner, but against PLOVILA.
	@Transient
	public boolean isMappedForBoat() {
		return StringUtils.areTrimmedStrEql(tableName, "PLOVILA");
	}
}
