package si.galsavo.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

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
 * How a bean property is shown as a table column, and the form field used when the column is
 * edited in the table (the formField... elements). Put on a getter (or setter), or listed in a
 * TablePropertiesSet with its propertyId. The defaults are those of a column built in code
 * (TableFieldProperty); Null.class stands for "no class given".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TableProperties {

	/**
	 * Name of the bean property; used only inside a TablePropertiesSet.
	 */
	String propertyId() default "";

	String captionKey() default "";

	String captionKey1() default "";

	boolean translateCaption() default true;

	String nullValueCaptionKey() default "";

	boolean visible() default true;

	int widthPoints() default 0;

	int position() default 0;

	/**
	 * Longest text shown in the cell; 0 means no limit.
	 */
	int maxStringLength() default 0;

	String format() default "";

	boolean formatPrecisely() default false;

	Alignment alignment() default Alignment.LEFT;

	boolean readOnly() default false;

	AggregateType aggregate() default AggregateType.NONE;

	boolean sortableLocal() default false;

	boolean sortDescending() default true;

	/**
	 * Property to sort on instead of this one; empty means this property.
	 */
	String targetSortField() default "";

	boolean sortableGlobal() default false;

	boolean sortVisible() default false;

	boolean timeVisible() default false;

	boolean dateVisible() default true;

	boolean booleanString() default false;

	UsageType usageType() default UsageType.NONE;

	FieldType formFieldType() default FieldType.TEXT_FIELD;

	boolean formFieldReadOnly() default true;

	int formFieldHeightPoints() default 18;

	int formFieldWidthPoints() default 130;

	InputType formFieldInputType() default InputType.STRING;

	String formFieldFormatString() default "";

	boolean formFieldFormatPrecisely() default false;

	String formFieldInputPromptKey() default "";

	String formFieldNullStringRepresentation() default "";

	DateShowType formFieldDateShowType() default DateShowType.DATE;

	String[] formFieldCheckBoxTrueAndFalseValue() default {"D", "N"};

	Class<?> formFieldCheckBoxMapClass() default String.class;

	Class<?> formFieldTargetSearchClass() default Null.class;

	FilterMode formFieldComboBoxfilterMode() default FilterMode.STARTS_WITH;

	Class<?> formFieldBeanClass() default Null.class;

	Class<?> formFieldBeanIdClass() default Null.class;

	String formFieldBeanPropertyId() default "";

	OrientationType formFieldOrientationType() default OrientationType.VERTICAL;
}
