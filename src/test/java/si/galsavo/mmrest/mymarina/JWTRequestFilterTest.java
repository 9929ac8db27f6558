/*
 * Tests JWTRequestFilter by calling its filter method directly on a ContainerRequestContext built
 * as a dynamic proxy, with no HTTP server involved. Each test starts a fresh EjbContainer, injects
 * it into the filter and begins it, so a token issued through RestApiClientEJBLocal in that
 * container is one the filter can check; tearDown closes the container again. A request that
 * passes is one where the filter never calls abortWith, which the helper reports as a null
 * response.
 */
package si.galsavo.mmrest.mymarina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.Locale;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import si.galsavo.mm.ejb.user.RestApiClientEJB;
import si.galsavo.mm.ejb.user.RestApiClientEJBLocal;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mm.testsupport.EjbContainer;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * A call to a JWTSecured resource passes only with "Authorization: Bearer" and a JWT that the back end
 * gave a REST API client; anything else is answered 401.
 */
class JWTRequestFilterTest {

	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to open the client's
	 * validity window on both sides of now.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private EjbContainer container;
	/**
	 * JUnit Jupiter makes a new test instance for each test method by default, so each test gets
	 * its own filter as well as its own container.
	 */
	private final JWTRequestFilter filter = new JWTRequestFilter();

	@BeforeEach
	void setUp() {
		container = new EjbContainer();
		container.inject(filter);
		container.begin();
	}

	@AfterEach
	void tearDown() {
		container.close();
	}

	@Test
	void tokenOfAClientPasses() throws Exception {
		String token = tokenForNewClient();

		assertNull(filter(HttpHeaders.AUTHORIZATION, "Bearer " + token));
	}

	@Test
	void missingOtherSchemeOrForeignTokenIsRefused() throws Exception {
		String token = tokenForNewClient();
		// Keeps everything up to and including the last dot and puts "x" in place of the first
		// character after it, so header and payload stay intact and only the signature differs;
		// "h.p.sig" becomes "h.p.xig".
		String forged = token.substring(0, token.lastIndexOf('.') + 1) + "x" + token.substring(token.lastIndexOf('.') + 2);

		// With a null header name the proxy answers null for every header, so this is a request
		// with no Authorization header at all.
		assertEquals(Response.Status.UNAUTHORIZED.getStatusCode(), filter(null, null).getStatus());
		assertEquals(Response.Status.UNAUTHORIZED.getStatusCode(), filter(HttpHeaders.AUTHORIZATION, "Basic " + token).getStatus());
		assertEquals(Response.Status.UNAUTHORIZED.getStatusCode(), filter(HttpHeaders.AUTHORIZATION, "Bearer " + forged).getStatus());
	}

	private String tokenForNewClient() throws Exception {
		RestApiClientEJBLocal restApiClientEJB = container.lookup(RestApiClientEJBLocal.class);
		RestApiClient client = new RestApiClient();
		client.setClientName("MYMARINA APP");
		client.setAppCode("MYMARINA");
		// The validity window runs from one day before now to one day after, so the client is
		// valid when the token is requested and checked.
		client.setValidFrom(new Date(System.currentTimeMillis() - DAY));
		client.setValidTo(new Date(System.currentTimeMillis() + DAY));
		restApiClientEJB.checkAndInsertOrUpdateRestApiClient(new MarinaProxy("TEST", Locale.UK), client);
		// The secret is not set by this method, so the value read here is whatever the client
		// holds after checkAndInsertOrUpdateRestApiClient returned.
		RestApiClientEJB.TokenResponse tokenResponse = restApiClientEJB.getJWTTokenForUserCredentials(client.getClientName(), client.getClientSecret());
		assertNotNull(tokenResponse);
		return tokenResponse.getAccessToken();
	}

	/**
	 * Runs the filter on a request with the one header; the response it aborts with, or null when the
	 * request goes on.
	 */
	private Response filter(String headerName, String headerValue) {
		// A one-element array, because the lambda cannot assign a local variable; it holds the
		// response passed to abortWith, or stays null.
		Response[] aborted = new Response[1];
		ContainerRequestContext request = (ContainerRequestContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ContainerRequestContext.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getHeaderString":
						// Only the header named headerName has a value; any other name, and every
						// name when headerName is null, gives null.
						return args[0].equals(headerName) ? headerValue : null;
					case "abortWith":
						aborted[0] = (Response) args[0];
						return null;
					default:
						// Any other context method throws, so the test fails if the filter reads
						// anything beyond a header string.
						throw new UnsupportedOperationException(method.getName());
					}
				});
		filter.filter(request);
		return aborted[0];
	}
}
