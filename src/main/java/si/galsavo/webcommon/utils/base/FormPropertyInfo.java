/*
 * Exposes the settings from one FormProperties annotation as FormPropertyParams, together with the
 * bean property name, its type and an optional item ID that the annotation does not hold. Most
 * getters read straight from the annotation, but the checkbox and search-class getters return null
 * unless the field type matches. Instances order by the annotation's position, and
 * FormPropertyHelper sorts its list this way.
 */
package si.galsavo.webcommon.utils.base;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FilterMode;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.enums.OrientationType;

public class FormPropertyInfo implements Comparable<FormPropertyInfo>, FormPropertyParams {
	private FormProperties formProps;
	private String propertyID;
	private Class<?> returnType;
	private Object itemID;
	
	/**
	 * Leaves itemID null, which is the form that FormPropertyHelper creates.
	 */
	public FormPropertyInfo(FormProperties formProps, String propertyID, Class<?> returnType) {
		this(formProps, propertyID, returnType, null);
	}
	
	/**
	 * formProps is stored unchecked, and every annotation-backed getter dereferences it, so a null
	 * annotation makes those getters throw.
	 */
	public FormPropertyInfo(FormProperties formProps, String propertyID, Class<?> returnType, Object itemID) {
		this.formProps = formProps;
		this.propertyID = propertyID;
		this.returnType = returnType;
		this.itemID = itemID;
	}

	@Override
	public String getCaptionKey() {
		return formProps.captionKey();
	}
	
	@Override
	public String getCaptionKey1() {
		return formProps.captionKey1();
	}
	
	@Override
	public Integer getWidthPoints() {
		return formProps.widthPoints();
	}
	
	@Override
	public Integer getHeightPoints() {
		return formProps.heightPoints();
	}
	
	@Override
	public boolean isVisible() {
		return formProps.visible();
	}
	
	@Override
	public InputType getInputType() {
		return formProps.inputType(); 
	}
	
	@Override
	public String getFormatString() {
		return formProps.formatString();
	}
	
	@Override
	public boolean isFormatPrecisely() {
		return formProps.formatPrecisely();
	}
	
	@Override
	public String getInputPromptKey() {
		return formProps.inputPromptKey();
	}
	
	@Override
	public String getNullStringRepresentation() {
		return formProps.nullStringRepresentation();
	}
	
	@Override
	public DateShowType getDateShowType() {
		return formProps.dateShowType(); 
	}
	
	@Override
	public String[] getCheckBoxTrueAndFalseValue() {
		// Returns the annotation's values only for CHECK_BOX fields. For any other type it returns
		// null, whatever the annotation declares.
		return formProps.fieldType() == FieldType.CHECK_BOX ? formProps.checkBoxTrueAndFalseValue() : null;
	}
	
	@Override
	public Class<?> getCheckBoxMapClass() {
		return formProps.fieldType() == FieldType.CHECK_BOX ? formProps.checkBoxMapClass() : null;
	}

	@Override
	public Class<?> getTargetSearchClass() {
		// Returns the search class only for CUSTOM_FIELD fields and null otherwise.
		return formProps.fieldType() == FieldType.CUSTOM_FIELD ? formProps.targetSearchClass() : null;
	}
	
	@Override
	public FieldType getFieldType() {
		return formProps.fieldType();
	}
	
	@Override
	public String getPropertyID() {
		return propertyID;
	}
	
	@Override
	public Class<?> getReturnType() {
		return returnType;
	}
	
	@Override
	public FilterMode getComboBoxFilterMode() {
		return formProps.comboBoxfilterMode();
	}
	
	@Override
	public Class<?> getBeanClass() {
		return formProps.beanClass();
	}
	
	@Override
	public Class<?> getBeanIdClass() {
		return formProps.beanIdClass();
	}
	
	@Override
	public String getBeanPropertyId() {
		return formProps.beanPropertyId();
	}
	
	@Override
	public boolean canAlsoActAsFilter() {
		return formProps.alsoActAsFilter();
	}
	
	@Override
	public int getPosition() {
		return formProps.position();
	}
	
	@Override
	public int compareTo(FormPropertyInfo o) {
		// Orders by position ascending. For example, positions 2 and 5 compare negative, so 2
		// sorts first. Equal positions compare as 0 even for different properties.
		return Integer.valueOf(getPosition()).compareTo(Integer.valueOf(o.getPosition()));
	}

	@Override
	public OrientationType getOrientationType() {
		return formProps.orientationType();
	}

	@Override
	public boolean isMultiselectable() {
		return formProps.multiselectable();
	}

	@Override
	public boolean getUseBeanItemContainer() {
		return formProps.useBeanItemContainer();
	}

	@Override
	public String getCaption() {
		return formProps.caption();
	}

	@Override
	public Object getItemID() {
		return itemID;
	}

	@Override
	public boolean isNullSelectionAllowed() {
		return formProps.nullSelectionAllowed();
	}
	
}
