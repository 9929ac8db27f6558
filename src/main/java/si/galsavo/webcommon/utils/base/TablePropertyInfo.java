/*
 * Adapts a TableProperties annotation into the TablePropertyParams view and pairs it with the
 * property's name and return type, which the annotation does not carry. Most getters forward
 * straight to the matching annotation member. Two getters work out a value instead: getAggregate
 * narrows the aggregate to SUM or NONE, and getTargetSortField falls back to the property name.
 * Instances order themselves by the annotation's position, so sorting a list of them puts the
 * columns in display order.
 */
package si.galsavo.webcommon.utils.base;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.AggregateType;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FilterMode;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.enums.UsageType;

/**
 * Ordering uses position alone, so two properties with equal positions compare as 0. A stable sort
 * such as Collections.sort then keeps them in their input order.
 */
public class TablePropertyInfo implements Comparable<TablePropertyInfo>, TablePropertyParams {

	/**
	 * Must be non-null. Every getter except getPropertyName and getReturnType dereferences it, so
	 * a null here only fails, with a NullPointerException, when one of those getters is first
	 * called.
	 */
	private TableProperties tableProps;
	/**
	 * Returned as it is, and also used as the default sort field.
	 */
	private String propertyName;
	private Class<?> returnType;

	public TablePropertyInfo(TableProperties tableProperties, String propertyName, Class<?> returnType) {
		this.tableProps = tableProperties;
		this.propertyName = propertyName;
		this.returnType = returnType;
	}

	public String getCaptionKey() {
		return tableProps.captionKey();
	}
	
	public String getCaptionKey1() {
		return tableProps.captionKey1();
	}
	
	public boolean isTranslateCaption() {
		return tableProps.translateCaption();
	}

	public String getNullValueCaptionKey() {
		return tableProps.nullValueCaptionKey();
	}

	public int getWidthPoints() {
		return tableProps.widthPoints();
	}

	public boolean isVisible() {
		return tableProps.visible();
	}

	public String getFormat() {
		return tableProps.format();
	}
	
	public boolean isFormatPrecisely() {
		return tableProps.formatPrecisely();
	}

	public Alignment getAlignment() {
		return tableProps.alignment();
	}

	public boolean isSortDescending() {
		return tableProps.sortDescending();
	}

	public int getPosition() {
		return tableProps.position();
	}

	@Override
	public int compareTo(TablePropertyInfo o) {
		// Sorts ascending by position: comparing position 3 against position 1 gives a positive
		// result, so the column at position 1 sorts first.
		return Integer.valueOf(getPosition()).compareTo(o.getPosition());
	}

	@Override
	public String getPropertyName() {
		return propertyName;
	}

	@Override
	public AggregateType getAggregate() {
		// Only SUM is carried over. Every other aggregate constant on the annotation, whatever it
		// is, reports NONE.
		switch (tableProps.aggregate()) {
		case SUM:
			return AggregateType.SUM;

		default:
			return AggregateType.NONE;
		}
	}

	@Override
	public Class<?> getReturnType() {
		return returnType;
	}

	@Override
	public String getTargetSortField() {
		// An empty targetSortField means this property itself: with propertyName "amount" and an
		// empty annotation value, the result is "amount". Only the exact empty string triggers the
		// fallback, so a blank value such as " " is returned unchanged.
		return tableProps.targetSortField().equals("") ? this.propertyName : tableProps.targetSortField();
	}

	@Override
	public boolean isSortVisible() {
		return tableProps.sortVisible();
	}

	@Override
	public boolean isReadOnly() {
		return tableProps.readOnly();
	}

	@Override
	public boolean isSortableLocal() {
		return tableProps.sortableLocal();
	}

	@Override
	public boolean isSortableGlobal() {
		return tableProps.sortableGlobal();
	}

	@Override
	public boolean isTimeVisible() {
		return tableProps.timeVisible();
	}

	@Override
	public boolean isDateVisible() {
		return tableProps.dateVisible();
	}

	@Override
	public boolean isBooleanString() {
		return tableProps.booleanString();
	}

	@Override
	public UsageType getUsageType() {
		return tableProps.usageType();
	}

	@Override
	public FieldType getFormFieldType() {
		return tableProps.formFieldType();
	}

	@Override
	public boolean isFormFieldReadOnly() {
		return tableProps.formFieldReadOnly();
	}

	@Override
	public int getFormFieldHeightPoints() {
		return tableProps.formFieldHeightPoints();
	}

	@Override
	public int getFormFieldWidthPoints() {
		return tableProps.formFieldWidthPoints();
	}

	@Override
	public InputType getFormFieldInputType() {
		return tableProps.formFieldInputType();
	}

	@Override
	public String getFormFieldFormatString() {
		return tableProps.formFieldFormatString();
	}

	@Override
	public boolean isFormFieldFormatPrecisely() {
		return tableProps.formFieldFormatPrecisely();
	}

	@Override
	public String getFormFieldInputPromptKey() {
		return tableProps.formFieldInputPromptKey();
	}

	@Override
	public String getFormFieldNullStringRepresentation() {
		return tableProps.formFieldNullStringRepresentation();
	}

	@Override
	public DateShowType getFormFieldDateShowType() {
		return tableProps.formFieldDateShowType();
	}

	@Override
	public String[] getFormFieldCheckBoxTrueAndFalseValue() {
		return tableProps.formFieldCheckBoxTrueAndFalseValue();
	}

	@Override
	public Class<?> getFormFieldCheckBoxMapClass() {
		return tableProps.formFieldCheckBoxMapClass();
	}

	@Override
	public Class<?> getFormFieldTargetSearchClass() {
		return tableProps.formFieldTargetSearchClass();
	}

	@Override
	public FilterMode getFormFieldComboBoxfilterMode() {
		return tableProps.formFieldComboBoxfilterMode();
	}

	@Override
	public Class<?> getFormFieldBeanClass() {
		return tableProps.formFieldBeanClass();
	}

	@Override
	public Class<?> getFormFieldBeanIdClass() {
		return tableProps.formFieldBeanIdClass();
	}

	@Override
	public String getFormFieldBeanPropertyId() {
		return tableProps.formFieldBeanPropertyId();
	}

	@Override
	public OrientationType getFormFieldOrientationType() {
		return tableProps.formFieldOrientationType();
	}




}
