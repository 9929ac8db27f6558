/*
 * Checks the REST login resource: a client registered through the client bean, valid from one day
 * before now to one day after, exchanges its name and secret for a token. The response entity must
 * be a Bearer token that the same bean accepts as a valid JWT. A changed secret or an unknown
 * client name must get status 401.
 */
package si.galsavo.mmrest.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.user.RestApiClientEJB;
import si.galsavo.mm.ejb.user.RestApiClientEJBLocal;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * A REST API client trades its name and secret for a token that the secured resources take; a wrong
 * secret gets 401.
 */
@ExtendWith(EjbExtension.class)
class LoginResourceTest {

	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000, computed in long because of the
	 * 24L.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@EJB
	private LoginResource loginResource;
	@EJB
	private RestApiClientEJBLocal restApiClientEJB;

	@Test
	void nameAndSecretOfAClientGiveATokenThatTheApiTakes() throws Exception {
		RestApiClient client = newClient();

		Response response = loginResource.login(client.getClientName(), client.getClientSecret());

		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		RestApiClientEJB.TokenResponse token = (RestApiClientEJB.TokenResponse) response.getEntity();
		assertEquals("Bearer", token.getTokenType());
		assertTrue(restApiClientEJB.isValidJWT(token.getAccessToken()));
	}

	@Test
	void wrongSecretOrUnknownNameIsUnauthorized() throws Exception {
		RestApiClient client = newClient();

		// Appending "x" gives a secret that differs from the stored one by one character.
		assertEquals(Response.Status.UNAUTHORIZED.getStatusCode(), loginResource.login(client.getClientName(), client.getClientSecret() + "x").getStatus());
		assertEquals(Response.Status.UNAUTHORIZED.getStatusCode(), loginResource.login("NO SUCH CLIENT", client.getClientSecret()).getStatus());
	}

	private RestApiClient newClient() throws Exception {
		RestApiClient client = new RestApiClient();
		client.setClientName("BOOKING SITE");
		client.setAppCode("MYMARINA");
		client.setValidFrom(new Date(System.currentTimeMillis() - DAY));
		client.setValidTo(new Date(System.currentTimeMillis() + DAY));
		// Registers the client; the test then reads the name and secret from this same object.
		restApiClientEJB.checkAndInsertOrUpdateRestApiClient(new MarinaProxy("TEST", Locale.UK), client);
		return client;
	}
}
