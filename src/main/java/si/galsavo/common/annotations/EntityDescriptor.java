package si.galsavo.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the properties of a code list entity, so that a code list can be read from any table
 * generically: its id, its description (the default sort), and optionally its active flag (with
 * the value meaning active; empty means 'Y' or 'D'), location and portal columns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EntityDescriptor {

	String idColumnName();

	Class<?> idColumnClass();

	String descriptionColumnName();

	String activeColumnName() default "";

	String activeColumnValue() default "";

	String locationIdColumnName() default "";

	String portalColumnName() default "";
}
