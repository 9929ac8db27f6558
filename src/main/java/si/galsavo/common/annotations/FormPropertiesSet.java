package si.galsavo.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A named group of FormProperties for a class; a form picks the set by its id ("default" unless
 * asked otherwise).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FormPropertiesSet {

	String id();

	FormProperties[] formProperties();
}
