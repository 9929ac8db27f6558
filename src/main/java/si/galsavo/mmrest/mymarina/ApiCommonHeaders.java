package si.galsavo.mmrest.mymarina;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a resource whose calls take the API's common request headers: Authorization (the bearer
 * JWT that JWTRequestFilter checks) and Accept-Language (the locale of MyMarinaRest's proxy).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiCommonHeaders {
}
