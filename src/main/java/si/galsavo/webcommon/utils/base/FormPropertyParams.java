/*
 * Lists the read-only settings that describe one form field. FormFieldProperty implements them
 * with mutable stored values, and FormPropertyInfo reads them from an annotation, so callers can
 * accept either source. The two differ: FormPropertyInfo nulls the checkbox and search-class
 * settings for non-matching field types.
 */
package si.galsavo.webcommon.utils.base;

import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FilterMode;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.enums.OrientationType;

public interface FormPropertyParams {
	/**
	 * FormPropertyInfo returns null here unless one was given at construction.
	 */
	Object getItemID();
	String getPropertyID();
	Class<?> getReturnType();
	
	String getCaptionKey();
	String getCaptionKey1();
	Integer getWidthPoints();
	Integer getHeightPoints();
	boolean isVisible();
	InputType getInputType();
	String getFormatString();
	boolean isFormatPrecisely();
	String getInputPromptKey();
	String getNullStringRepresentation();
	DateShowType getDateShowType();
	String[] getCheckBoxTrueAndFalseValue();
	Class<?> getCheckBoxMapClass();
	Class<?> getTargetSearchClass();
	FieldType getFieldType();
	FilterMode getComboBoxFilterMode();
	Class<?> getBeanClass();
	Class<?> getBeanIdClass();
	String getBeanPropertyId();
	/**
	 * Unlike the other boolean settings, this one uses a get prefix.
	 */
	boolean getUseBeanItemContainer();
	boolean canAlsoActAsFilter();
	int getPosition();
	OrientationType getOrientationType();
	boolean isMultiselectable();
	String getCaption();
	boolean isNullSelectionAllowed();
}
