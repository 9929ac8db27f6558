package si.galsavo.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FilterMode;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.Null;

/**
 * How a bean property is shown as a form field. Put on a getter (or setter), or listed in a
 * FormPropertiesSet with its propertyId. The defaults are those of a field built in code
 * (FormFieldProperty); Null.class stands for "no class given".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FormProperties {

	/**
	 * Name of the bean property; used only inside a FormPropertiesSet.
	 */
	String propertyId() default "";

	String captionKey() default "";

	String captionKey1() default "";

	/**
	 * Caption shown as is, without translation.
	 */
	String caption() default "";

	FieldType fieldType();

	int widthPoints() default 130;

	int heightPoints() default 18;

	boolean visible() default true;

	InputType inputType() default InputType.STRING;

	String formatString() default "";

	boolean formatPrecisely() default false;

	String inputPromptKey() default "";

	String nullStringRepresentation() default "";

	DateShowType dateShowType() default DateShowType.DATE;

	/**
	 * Stored values for a ticked and an unticked check box, in this order.
	 */
	String[] checkBoxTrueAndFalseValue() default {"D", "N"};

	Class<?> checkBoxMapClass() default String.class;

	Class<?> targetSearchClass() default Null.class;

	FilterMode comboBoxfilterMode() default FilterMode.STARTS_WITH;

	Class<?> beanClass() default Null.class;

	Class<?> beanIdClass() default Null.class;

	String beanPropertyId() default "";

	boolean useBeanItemContainer() default false;

	boolean alsoActAsFilter() default false;

	int position() default 0;

	OrientationType orientationType() default OrientationType.VERTICAL;

	boolean multiselectable() default false;

	boolean nullSelectionAllowed() default true;
}
