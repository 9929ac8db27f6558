package si.galsavo.mmrest.mymarina.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.ws.rs.NameBinding;

/**
 * Binds the resources that carry it to JWTRequestFilter: their calls need a valid JWT of a REST
 * API client.
 */
@NameBinding
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JWTSecured {
}
