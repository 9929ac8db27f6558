package si.galsavo.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A named group of TableProperties for a class; a table picks the set by its id ("default" unless
 * asked otherwise).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TablePropertiesSet {

	String id();

	TableProperties[] tableProperties();
}
