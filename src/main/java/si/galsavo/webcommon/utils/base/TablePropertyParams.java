/*
 * Read-only contract for a column's or form field's display settings, covering caption, width,
 * position, formatting, alignment, sorting, aggregation and form-field input options, so callers
 * need not touch the annotation behind it.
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

public interface TablePropertyParams {

	String getPropertyName();
	Class<?> getReturnType();
	String getCaptionKey();
	String getCaptionKey1();
	boolean isTranslateCaption();
	String getNullValueCaptionKey();
	boolean isVisible();
	int getWidthPoints();
	/**
	 * TablePropertyInfo sorts on this value, and lower values come first.
	 */
	int getPosition();
	String getFormat();
	boolean isFormatPrecisely();
	Alignment getAlignment();
	boolean isReadOnly();
	/**
	 * TablePropertyInfo reports only SUM or NONE here.
	 */
	AggregateType getAggregate();
	boolean isSortableLocal();
	boolean isSortDescending();
	/**
	 * Names the field to sort on. TablePropertyInfo returns the property name when the annotation
	 * leaves this empty.
	 */
	String getTargetSortField();
	boolean isSortableGlobal();
	boolean isSortVisible();
	boolean isTimeVisible();
	boolean isDateVisible();
	boolean isBooleanString();
	UsageType getUsageType();
	FieldType getFormFieldType();
	boolean isFormFieldReadOnly();
	int getFormFieldHeightPoints();
	int getFormFieldWidthPoints();
	InputType getFormFieldInputType();
	String getFormFieldFormatString();
	boolean isFormFieldFormatPrecisely();
	String getFormFieldInputPromptKey();
	String getFormFieldNullStringRepresentation();
	DateShowType getFormFieldDateShowType();
	String[] getFormFieldCheckBoxTrueAndFalseValue();
	Class<?> getFormFieldCheckBoxMapClass();
	Class<?> getFormFieldTargetSearchClass();
	FilterMode getFormFieldComboBoxfilterMode();
	Class<?> getFormFieldBeanClass();
	Class<?> getFormFieldBeanIdClass();
	String getFormFieldBeanPropertyId();
	OrientationType getFormFieldOrientationType();
}
