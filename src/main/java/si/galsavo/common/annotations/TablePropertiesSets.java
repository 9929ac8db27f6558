/*
 * Lets one class carry several TablePropertiesSet groups, told apart by id, kept at run time for
 * reflection to read.
 */
package si.galsavo.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holds the TablePropertiesSets of a class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TablePropertiesSets {

	TablePropertiesSet[] tablePropertiesSets();
}
