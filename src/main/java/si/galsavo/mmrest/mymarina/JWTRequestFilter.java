package si.galsavo.mmrest.mymarina;

import java.util.Objects;

import javax.annotation.Priority;
import javax.ejb.EJB;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import si.galsavo.mm.ejb.user.RestApiClientEJBLocal;
import si.galsavo.mmrest.mymarina.util.JWTSecured;

/**
 * Lets a call to a JWTSecured resource through only with the header "Authorization: Bearer
 * &lt;JWT&gt;" whose token the back end finds valid; any other call is answered 401.
 */
@Provider
@JWTSecured
@Priority(Priorities.AUTHENTICATION)
public class JWTRequestFilter implements ContainerRequestFilter {

	private static final String BEARER = "Bearer ";

	@EJB
	private RestApiClientEJBLocal restApiClientEJB;

	@Override
	public void filter(ContainerRequestContext requestContext) {
		String authorization = requestContext.getHeaderString(HttpHeaders.AUTHORIZATION);
		if (Objects.isNull(authorization) || !authorization.regionMatches(true, 0, BEARER, 0, BEARER.length())
				|| !restApiClientEJB.isValidJWT(authorization.substring(BEARER.length()).trim())) {
			requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).build());
		}
	}
}
