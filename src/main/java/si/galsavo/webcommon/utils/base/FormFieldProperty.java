/*
 * Holds the settings for one form field as plain mutable fields with defaults, exposed through
 * FormPropertyParams. It can be filled by setters or seeded from a TablePropertyInfo, so code
 * reading FormPropertyParams can take it in place of an annotation-backed FormPropertyInfo. Unlike
 * FormPropertyInfo, its getters return stored values regardless of field type, and it is not
 * Comparable, so position has no effect on ordering here.
 */
package si.galsavo.webcommon.utils.base;

import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FilterMode;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.Null;

public class FormFieldProperty implements FormPropertyParams {
	/**
	 * Both caption keys start as null, while the other string settings start as empty strings, so
	 * readers must handle null here.
	 */
	private String captionKey = null;
	private String captionKey1 = null;
	
	private FieldType fieldType = null;
	
	/**
	 * Boxed so that null can be stored. Copying from a TablePropertyInfo that returns null
	 * replaces the defaults of 18 and 130 with null.
	 */
	private Integer heightPoints = 18;
	private Integer widthPoints = 130;
	private boolean visible = true;
	private InputType inputType = InputType.STRING;
	private String formatString = "";
	private boolean formatPrecisely = false;
	private String inputPromptKey = "";
	private String nullStringRepresentation = "";
	private DateShowType dateShowType = DateShowType.DATE;
	/**
	 * The getter hands out this same array, and the setter keeps the caller's array, so a change
	 * to either array is seen through this object.
	 */
	private String[] checkBoxTrueAndFalseValue = new String[] {"D", "N"};
	private Class<?> checkBoxMapClass = String.class;
	/**
	 * The class-valued settings default to Null.class rather than null, so their getters return a
	 * non-null value unless a setter is given null.
	 */
	private Class<?> targetSearchClass = Null.class;
	
	private FilterMode comboBoxFilterMode = FilterMode.STARTS_WITH;
	private Class<?> beanClass = Null.class;
	private Class<?> beanIdClass = Null.class;
	private boolean useBeanItemContainer = false;
	private String beanPropertyId = "";
	
	private boolean alsoActAsFilter = false;
	
	/**
	 * Position defaults to 0. The TablePropertyInfo constructor does not set it, so a seeded field
	 * keeps 0 until setPosition is called.
	 */
	private int position = 0;
	private OrientationType orientationType = OrientationType.VERTICAL;
	
	private boolean multiselectable = false;
	private String propertyID = "";
	private Class<?> returnType = Null.class; 
	private String caption = "";
	/**
	 * Stays null unless setItemID is called. Neither constructor fills it.
	 */
	private Object itemID = null;
	private boolean nullSelectionAllowed = true;
	
	public FormFieldProperty() {
		//Intentionally empty
	}
	
	/**
	 * Copies settings from tableInfo through the setters. Caption keys, caption, itemID,
	 * visibility, position, filter, multiselect, null-selection and bean-container flags are not
	 * copied and keep their field defaults, so set them afterwards. A null tableInfo throws before
	 * anything is copied.
	 */
	public FormFieldProperty(TablePropertyInfo tableInfo) {
		this();
		setReturnType(tableInfo.getReturnType());
		setFieldType(tableInfo.getFormFieldType());
		setHeightPoints(tableInfo.getFormFieldHeightPoints());
		setWidthPoints(tableInfo.getFormFieldWidthPoints());
		setInputType(tableInfo.getFormFieldInputType());
		setFormatString(tableInfo.getFormFieldFormatString());
		setFormatPrecisely(tableInfo.isFormFieldFormatPrecisely());
		setInputPromptKey(tableInfo.getFormFieldInputPromptKey());
		setNullStringRepresentation(tableInfo.getFormFieldNullStringRepresentation());
		setDateShowType(tableInfo.getFormFieldDateShowType());
		setCheckBoxTrueAndFalseValue(tableInfo.getFormFieldCheckBoxTrueAndFalseValue());
		setCheckBoxMapClass(tableInfo.getFormFieldCheckBoxMapClass());
		setTargetSearchClass(tableInfo.getFormFieldTargetSearchClass());
		
		setComboBoxFilterMode(tableInfo.getFormFieldComboBoxfilterMode());
		setBeanClass(tableInfo.getFormFieldBeanClass());
		setBeanIdClass(tableInfo.getFormFieldBeanIdClass());
		setBeanPropertyId(tableInfo.getFormFieldBeanPropertyId());
		
		setOrientationType(tableInfo.getFormFieldOrientationType());
		
		// The property name from the table info becomes the ID that form code can use to match
		// this field to a bean property.
		setPropertyID(tableInfo.getPropertyName());
	}

	@Override
	public String getCaptionKey() {
		return captionKey;
	}

	public void setCaptionKey(String captionKey) {
		this.captionKey = captionKey;
	}

	@Override
	public String getCaptionKey1() {
		return captionKey1;
	}

	public void setCaptionKey1(String captionKey1) {
		this.captionKey1 = captionKey1;
	}

	@Override
	public FieldType getFieldType() {
		return fieldType;
	}

	public void setFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
	}

	@Override
	public Integer getHeightPoints() {
		return heightPoints;
	}

	public void setHeightPoints(Integer heightPoints) {
		this.heightPoints = heightPoints;
	}

	@Override
	public Integer getWidthPoints() {
		return widthPoints;
	}

	public void setWidthPoints(Integer widthPoints) {
		this.widthPoints = widthPoints;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public InputType getInputType() {
		return inputType;
	}

	public void setInputType(InputType inputType) {
		this.inputType = inputType;
	}

	@Override
	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	@Override
	public boolean isFormatPrecisely() {
		return formatPrecisely;
	}

	public void setFormatPrecisely(boolean formatPrecisely) {
		this.formatPrecisely = formatPrecisely;
	}

	@Override
	public String getInputPromptKey() {
		return inputPromptKey;
	}

	public void setInputPromptKey(String inputPromptKey) {
		this.inputPromptKey = inputPromptKey;
	}

	@Override
	public String getNullStringRepresentation() {
		return nullStringRepresentation;
	}

	public void setNullStringRepresentation(String nullStringRepresentation) {
		this.nullStringRepresentation = nullStringRepresentation;
	}

	@Override
	public DateShowType getDateShowType() {
		return dateShowType;
	}

	public void setDateShowType(DateShowType dateShowType) {
		this.dateShowType = dateShowType;
	}

	/**
	 * Returned even when fieldType is not CHECK_BOX. FormPropertyInfo returns null in that case,
	 * so callers may see different results from the two implementations.
	 */
	@Override
	public String[] getCheckBoxTrueAndFalseValue() {
		return checkBoxTrueAndFalseValue;
	}

	public void setCheckBoxTrueAndFalseValue(String[] checkBoxTrueAndFalseValue) {
		this.checkBoxTrueAndFalseValue = checkBoxTrueAndFalseValue;
	}

	@Override
	public Class<?> getCheckBoxMapClass() {
		return checkBoxMapClass;
	}

	public void setCheckBoxMapClass(Class<?> checkBoxMapClass) {
		this.checkBoxMapClass = checkBoxMapClass;
	}

	/**
	 * Returned for any field type. FormPropertyInfo instead gives null unless the type is
	 * CUSTOM_FIELD.
	 */
	@Override
	public Class<?> getTargetSearchClass() {
		return targetSearchClass;
	}

	public void setTargetSearchClass(Class<?> targetSearchClass) {
		this.targetSearchClass = targetSearchClass;
	}
	
	@Override
	public FilterMode getComboBoxFilterMode() {
		return comboBoxFilterMode;
	}

	public void setComboBoxFilterMode(FilterMode comboBoxFilterMode) {
		this.comboBoxFilterMode = comboBoxFilterMode;
	}
	
	@Override
	public Class<?> getBeanClass() {
		return beanClass;
	}

	public void setBeanClass(Class<?> beanClass) {
		this.beanClass = beanClass;
	}
	
	@Override
	public Class<?> getBeanIdClass() {
		return beanIdClass;
	}

	public void setBeanIdClass(Class<?> beanIdClass) {
		this.beanIdClass = beanIdClass;
	}
	
	/**
	 * Defaults to false. It is set only through this setter, because neither constructor copies
	 * it.
	 */
	@Override
	public boolean getUseBeanItemContainer() {
		return useBeanItemContainer;
	}

	public void setUseBeanItemContainer(boolean useBeanItemContainer) {
		this.useBeanItemContainer = useBeanItemContainer;
	}

	@Override
	public String getBeanPropertyId() {
		return beanPropertyId;
	}

	public void setBeanPropertyId(String beanPropertyId) {
		this.beanPropertyId = beanPropertyId;
	}
	
	@Override
	public boolean canAlsoActAsFilter() {
		return alsoActAsFilter;
	}

	public void setAlsoActAsFilter(boolean alsoActAsFilter) {
		this.alsoActAsFilter = alsoActAsFilter;
	}

	@Override
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	@Override
	public OrientationType getOrientationType() {
		return orientationType;
	}

	public void setOrientationType(OrientationType orientationType) {
		this.orientationType = orientationType;
	}

	@Override
	public boolean isMultiselectable() {
		return multiselectable;
	}

	public void setMultiselectable(boolean multiselectable) {
		this.multiselectable = multiselectable;
	}

	@Override
	public String getPropertyID() {
		return propertyID;
	}

	public void setPropertyID(String propertyID) {
		this.propertyID = propertyID;
	}

	@Override
	public Class<?> getReturnType() {
		return returnType;
	}

	public void setReturnType(Class<?> returnType) {
		this.returnType = returnType;
	}

	@Override
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	@Override
	public Object getItemID() {
		return itemID;
	}

	public void setItemID(Object itemID) {
		this.itemID = itemID;
	}

	/**
	 * Defaults to true, so an unconfigured field allows an empty selection.
	 */
	@Override
	public boolean isNullSelectionAllowed() {
		return nullSelectionAllowed;
	}

	public void setNullSelectionAllowed(boolean nullSelectionAllowed) {
		this.nullSelectionAllowed = nullSelectionAllowed;
	}

}
