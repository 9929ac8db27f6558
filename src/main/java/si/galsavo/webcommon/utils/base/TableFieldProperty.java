/*
 * Holds the display settings for one bean property: first how it appears as a table column, then
 * how it is edited as a form field. Every field gets a starting value in the no-argument
 * constructor and is afterwards changed only through its own plain setter, with no checks across
 * fields. Because it implements TablePropertyParams, an instance can be passed wherever those
 * column params are expected.
 */
package si.galsavo.webcommon.utils.base;

import si.galsavo.common.enums.AggregateType;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FilterMode;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.utils.Null;

/**
 * Mutable and unvalidated: any setter accepts null or out-of-range values, and the constructor
 * defaults hold only until a setter overwrites them.
 */
public class TableFieldProperty implements TablePropertyParams {

	private String propertyName; 
	/**
	 * Defaults to Null.class rather than null, so reading it never yields null unless
	 * setReturnType(null) is called.
	 */
	private Class<?> returnType;
	private String captionKey; 
	/**
	 * The only reference field whose default is null, so code reading it must handle null, unlike
	 * captionKey, which starts as an empty string.
	 */
	private String captionKey1;
	private boolean translateCaption;
	private String nullValueCaptionKey; 
	private boolean visible; 
	/**
	 * Width and position both start at 0, and nothing here limits them to positive values.
	 */
	private int widthPoints; 
	private int position; 
	private String format;
	private boolean formatPrecisely;
	private Alignment alignment; 
	private boolean readOnly; 
	private AggregateType aggregate; 
	/**
	 * Both sort flags start false while sortDescending starts true, so enabling sorting later
	 * leaves the direction flag at descending unless it is set as well.
	 */
	private boolean sortableLocal; 
	private boolean sortDescending; 
	private String targetSortField; 
	private boolean sortableGlobal; 
	private boolean sortVisible;
	/**
	 * The default pair is date on and time off; the two flags are independent, so both may be
	 * turned off at once.
	 */
	private boolean timeVisible;
	private boolean dateVisible;
	private boolean booleanString;
 
	private UsageType usageType;
	private FieldType formFieldType;
 
	/**
	 * formFieldReadOnly defaults to true while the column readOnly defaults to false, so the two
	 * are separate switches and a form field stays read-only until set otherwise.
	 */
	private boolean formFieldReadOnly; 
	/**
	 * Form field height and width start at 18 and 130 points, unlike the column width, which
	 * starts at 0.
	 */
	private int formFieldHeightPoints; 
	private int formFieldWidthPoints; 
	private InputType formFieldInputType;
	private String formFieldFormatString;
	private boolean formFieldFormatPrecisely;
	private String formFieldInputPromptKey; 
	private String formFieldNullStringRepresentation;
 
	private DateShowType formFieldDateShowType; 
	/**
	 * Two-element array, true value first and false value second as its name orders them,
	 * defaulting to "D" and "N"; the getter hands out this same array, so writing into the
	 * returned array changes this object's setting.
	 */
	private String[] formFieldCheckBoxTrueAndFalseValue;
	/**
	 * Like returnType, the class-valued options from here on default to Null.class instead of
	 * null, except this one, which starts as String.class.
	 */
	private Class<?> formFieldCheckBoxMapClass;
	private Class<?> formFieldTargetSearchClass;
	private FilterMode formFieldComboBoxfilterMode;
	private Class<?> formFieldBeanClass;
	private Class<?> formFieldBeanIdClass;
	private String formFieldBeanPropertyId;
	private OrientationType formFieldOrientationType;
	
	/**
	 * Sets every field explicitly, so a freshly built instance has no null field other than
	 * captionKey1.
	 */
	public TableFieldProperty() {
		this.propertyName = "";
		this.returnType = Null.class;
		this.captionKey = "";
		this.captionKey1 = null;
		this.translateCaption = true;
		this.nullValueCaptionKey = "";
		this.visible = true;
		this.widthPoints = 0;
		this.position = 0;
		this.format = "";
		this.formatPrecisely = false;
		this.alignment = Alignment.LEFT;
		this.readOnly = false;
		this.aggregate = AggregateType.NONE;
		this.sortableLocal = false;
		this.sortDescending = true;
		this.targetSortField = "";
		this.sortableGlobal = false;
		this.sortVisible = false;
		this.timeVisible = false;
		this.dateVisible = true;
		this.booleanString = false;
 
		this.usageType = UsageType.NONE;
		this.formFieldType = FieldType.TEXT_FIELD;
 
		this.formFieldReadOnly = true;
		this.formFieldHeightPoints = 18;
		this.formFieldWidthPoints = 130;
		this.formFieldInputType = InputType.STRING;
		this.formFieldFormatString = "";
		this.formFieldFormatPrecisely = false;
		this.formFieldInputPromptKey = "";
		this.formFieldNullStringRepresentation = "";
 
		this.formFieldDateShowType = DateShowType.DATE;
		// A new array for each instance, so changing one instance's array through the getter
		// leaves other instances' defaults untouched.
		this.formFieldCheckBoxTrueAndFalseValue = new String[]{"D", "N"};
		this.formFieldCheckBoxMapClass = String.class;
		this.formFieldTargetSearchClass = Null.class;
		this.formFieldComboBoxfilterMode = FilterMode.STARTS_WITH;
		this.formFieldBeanClass = Null.class;
		this.formFieldBeanIdClass = Null.class;
		this.formFieldBeanPropertyId = "";
		this.formFieldOrientationType=OrientationType.VERTICAL;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public Class<?> getReturnType() {
		return returnType;
	}

	public void setReturnType(Class<?> returnType) {
		// Accepts null, which replaces the Null.class marker and lets readers see null again.
		this.returnType = returnType;
	}

	public String getCaptionKey() {
		return captionKey;
	}

	public void setCaptionKey(String captionKey) {
		this.captionKey = captionKey;
	}

	public String getCaptionKey1() {
		return captionKey1;
	}

	public void setCaptionKey1(String captionKey1) {
		// Storing null here returns the field to its default state.
		this.captionKey1 = captionKey1;
	}

	public boolean isTranslateCaption() {
		return translateCaption;
	}

	public void setTranslateCaption(boolean translateCaption) {
		this.translateCaption = translateCaption;
	}

	public String getNullValueCaptionKey() {
		return nullValueCaptionKey;
	}

	public void setNullValueCaptionKey(String nullValueCaptionKey) {
		this.nullValueCaptionKey = nullValueCaptionKey;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getWidthPoints() {
		return widthPoints;
	}

	public void setWidthPoints(int widthPoints) {
		// Stored as given; a zero or negative width is not rejected here.
		this.widthPoints = widthPoints;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public boolean isFormatPrecisely() {
		return formatPrecisely;
	}

	public void setFormatPrecisely(boolean formatPrecisely) {
		this.formatPrecisely = formatPrecisely;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public AggregateType getAggregate() {
		return aggregate;
	}

	public void setAggregate(AggregateType aggregate) {
		this.aggregate = aggregate;
	}

	public boolean isSortableLocal() {
		return sortableLocal;
	}

	public void setSortableLocal(boolean sortableLocal) {
		this.sortableLocal = sortableLocal;
	}

	public boolean isSortDescending() {
		return sortDescending;
	}

	public void setSortDescending(boolean sortDescending) {
		// Stored independently of the two sortable flags, so it can be set while neither is true.
		this.sortDescending = sortDescending;
	}

	public String getTargetSortField() {
		return targetSortField;
	}

	public void setTargetSortField(String targetSortField) {
		this.targetSortField = targetSortField;
	}

	public boolean isSortableGlobal() {
		return sortableGlobal;
	}

	public void setSortableGlobal(boolean sortableGlobal) {
		this.sortableGlobal = sortableGlobal;
	}

	public boolean isSortVisible() {
		return sortVisible;
	}

	public void setSortVisible(boolean sortVisible) {
		this.sortVisible = sortVisible;
	}

	public boolean isTimeVisible() {
		return timeVisible;
	}

	public void setTimeVisible(boolean timeVisible) {
		this.timeVisible = timeVisible;
	}

	public boolean isDateVisible() {
		return dateVisible;
	}

	public void setDateVisible(boolean dateVisible) {
		this.dateVisible = dateVisible;
	}

	public boolean isBooleanString() {
		return booleanString;
	}

	public void setBooleanString(boolean booleanString) {
		this.booleanString = booleanString;
	}

	public UsageType getUsageType() {
		return usageType;
	}

	public void setUsageType(UsageType usageType) {
		this.usageType = usageType;
	}

	public FieldType getFormFieldType() {
		return formFieldType;
	}

	public void setFormFieldType(FieldType formFieldType) {
		this.formFieldType = formFieldType;
	}

	public boolean isFormFieldReadOnly() {
		return formFieldReadOnly;
	}

	public void setFormFieldReadOnly(boolean formFieldReadOnly) {
		this.formFieldReadOnly = formFieldReadOnly;
	}

	public int getFormFieldHeightPoints() {
		return formFieldHeightPoints;
	}

	public void setFormFieldHeightPoints(int formFieldHeightPoints) {
		this.formFieldHeightPoints = formFieldHeightPoints;
	}

	public int getFormFieldWidthPoints() {
		return formFieldWidthPoints;
	}

	public void setFormFieldWidthPoints(int formFieldWidthPoints) {
		this.formFieldWidthPoints = formFieldWidthPoints;
	}

	public InputType getFormFieldInputType() {
		return formFieldInputType;
	}

	public void setFormFieldInputType(InputType formFieldInputType) {
		this.formFieldInputType = formFieldInputType;
	}

	public String getFormFieldFormatString() {
		return formFieldFormatString;
	}

	public void setFormFieldFormatString(String formFieldFormatString) {
		this.formFieldFormatString = formFieldFormatString;
	}

	public boolean isFormFieldFormatPrecisely() {
		return formFieldFormatPrecisely;
	}

	public void setFormFieldFormatPrecisely(boolean formFieldFormatPrecisely) {
		this.formFieldFormatPrecisely = formFieldFormatPrecisely;
	}

	public String getFormFieldInputPromptKey() {
		return formFieldInputPromptKey;
	}

	public void setFormFieldInputPromptKey(String formFieldInputPromptKey) {
		this.formFieldInputPromptKey = formFieldInputPromptKey;
	}

	public String getFormFieldNullStringRepresentation() {
		return formFieldNullStringRepresentation;
	}

	public void setFormFieldNullStringRepresentation(
			String formFieldNullStringRepresentation) {
		this.formFieldNullStringRepresentation = formFieldNullStringRepresentation;
	}

	public DateShowType getFormFieldDateShowType() {
		return formFieldDateShowType;
	}

	public void setFormFieldDateShowType(DateShowType formFieldDateShowType) {
		this.formFieldDateShowType = formFieldDateShowType;
	}

	public String[] getFormFieldCheckBoxTrueAndFalseValue() {
		return formFieldCheckBoxTrueAndFalseValue;
	}

	public void setFormFieldCheckBoxTrueAndFalseValue(
			String[] formFieldCheckBoxTrueAndFalseValue) {
		// Stores the caller's array itself, with no copy and no length check, so an array of other
		// than two entries is accepted and later edits by the caller show through.
		this.formFieldCheckBoxTrueAndFalseValue = formFieldCheckBoxTrueAndFalseValue;
	}
	
	public Class<?> getFormFieldCheckBoxMapClass() {
		return formFieldCheckBoxMapClass;
	}

	public void setFormFieldCheckBoxMapClass(Class<?> formFieldCheckBoxMapClass) {
		// Linked to the checkbox true/false values only by name; nothing here checks that the
		// mapped class fits those values.
		this.formFieldCheckBoxMapClass = formFieldCheckBoxMapClass;
	}

	public Class<?> getFormFieldTargetSearchClass() {
		return formFieldTargetSearchClass;
	}

	public void setFormFieldTargetSearchClass(Class<?> formFieldTargetSearchClass) {
		this.formFieldTargetSearchClass = formFieldTargetSearchClass;
	}

	public FilterMode getFormFieldComboBoxfilterMode() {
		return formFieldComboBoxfilterMode;
	}

	public void setFormFieldComboBoxfilterMode(FilterMode formFieldComboBoxfilterMode) {
		this.formFieldComboBoxfilterMode = formFieldComboBoxfilterMode;
	}

	public Class<?> getFormFieldBeanClass() {
		return formFieldBeanClass;
	}

	public void setFormFieldBeanClass(Class<?> formFieldBeanClass) {
		// Bean class, bean id class and bean property id are set one by one, and nothing here
		// keeps them consistent with each other.
		this.formFieldBeanClass = formFieldBeanClass;
	}

	public Class<?> getFormFieldBeanIdClass() {
		return formFieldBeanIdClass;
	}

	public void setFormFieldBeanIdClass(Class<?> formFieldBeanIdClass) {
		this.formFieldBeanIdClass = formFieldBeanIdClass;
	}

	public String getFormFieldBeanPropertyId() {
		return formFieldBeanPropertyId;
	}

	public void setFormFieldBeanPropertyId(String formFieldBeanPropertyId) {
		this.formFieldBeanPropertyId = formFieldBeanPropertyId;
	}

	public OrientationType getFormFieldOrientationType() {
		return formFieldOrientationType;
	}

	public void setFormFieldOrientationType(OrientationType formFieldOrientationType) {
		// Default is VERTICAL; like every setter here it takes null without complaint.
		this.formFieldOrientationType = formFieldOrientationType;
	}
}
