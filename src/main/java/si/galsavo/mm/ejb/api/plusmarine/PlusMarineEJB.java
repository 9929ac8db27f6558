/*
 * Sends a snapshot to a remote REST service as JSON and returns the parsed reply. The one public
 * method builds the target from the configured server URL plus the configured path, and adds a
 * Basic authorization header built from the configured user name and password. It then serializes
 * the snapshot with Jackson, logs it and writes it to a file under the deployments path. Finally
 * it posts the JSON and maps the response body onto a response object. All configuration is read
 * again on each call.
 */
package si.galsavo.mm.ejb.api.plusmarine;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Base64;
import java.util.Objects;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyClientBuilder;
import org.glassfish.jersey.media.multipart.MultiPartFeature;

import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.plusmarine.data.PlusMarineResponse;
import si.galsavo.mm.plusmarine.data.PlusMarineSnapshot;
import si.galsavo.mm.util.ConfigUtils;


@Stateless
@LocalBean
public class PlusMarineEJB implements PlusMarineEJBLocal {

	/**
	 * Static, so every bean instance and every call reuse this one Jersey client.
	 */
	private static final Client CLIENT = JerseyClientBuilder.newClient().register(MultiPartFeature.class);

	private String getPlusMarineServerUrl() {
		return ConfigUtils.getProperty("plusmarine.server", "https://www.plusmarine.com");
	}

	/**
	 * Passed to WebTarget.path, so it is appended under the server URL, not used as an absolute
	 * address.
	 */
	private String getPlusMarineRestUrl() {
		return ConfigUtils.getProperty("plusmarine.rest.url", "app/snapshot");
	}

	private String getPlusMarineRestUsername() {
		return ConfigUtils.getProperty("plusmarine.user", "marina");
	}

	private String getPlusMarineRestPassword() {
		return ConfigUtils.getProperty("plusmarine.pw", "test");
	}

	private WebTarget getWebTargetForPlusMarine() {
		return getWebTargetForPlusMarine(getPlusMarineServerUrl());
	}

	/**
	 * A null url falls back to the configured server URL. One shared client serves every call.
	 */
	private WebTarget getWebTargetForPlusMarine(String url) {
		Client client = CLIENT;
		WebTarget webTarget;
		if (Objects.nonNull(url)) {
			webTarget = client.target(url);
		} else {
			webTarget = client.target(getPlusMarineServerUrl());
		}

		return webTarget;

	}

	/**
	 * Asks for a JSON response and attaches the Basic credentials to every request built here.
	 */
	private Invocation.Builder getInvocationBuilder(WebTarget webTarget) {
		Invocation.Builder invocationBuilder = webTarget.request(MediaType.APPLICATION_JSON);

		return invocationBuilder.header(HttpHeaders.AUTHORIZATION, getPlusMarineAuthorizationHeader());
	}

	private String getPlusMarineAuthorizationHeader() {
		String name = getPlusMarineRestUsername();
		String password = getPlusMarineRestPassword();
		// Joins the two values as user:password, as the Basic scheme needs; String.valueOf turns a
		// null user name into the text "null".
		String authString = new StringBuilder(String.valueOf(name)).append(":").append(password).toString();
		// getBytes uses the platform default charset, so the encoded header for non-ASCII
		// credentials can differ between hosts.
		return new StringBuilder("Basic ").append(Base64.getEncoder().encodeToString(authString.getBytes())).toString();
	}

	@Override
	public PlusMarineResponse sendPlusMarineCommand(PlusMarineSnapshot plusMarineSnapshot) {
		
		// Get the invocation
		WebTarget webTarget = getWebTargetForPlusMarine();
		WebTarget itemWebTarget = null;

		itemWebTarget = webTarget.path(getPlusMarineRestUrl());

		Invocation.Builder invocationBuilder = getInvocationBuilder(itemWebTarget);
		Response response = null;
		
	
		// POST request
		ObjectMapper mapper = new ObjectMapper();
		String jsonRequest = null;
		PlusMarineResponse plusmarineResponse = null;
		
		// Serializing, logging and writing the file share one try block; a failure in any of them
		// is only logged, and the post below still runs.
		try {
			jsonRequest = mapper.writeValueAsString(plusMarineSnapshot);
			Logger.log("PlusMarine :"+jsonRequest);
			FileUtils.writeStringToFile(jsonRequest, "PlusMarine.json", ConfigUtils.getDeploymentsPath());
		}catch (Exception e) {
			e.printStackTrace();
			Logger.log("PlusMarine writeStringToFile PlusMarine.json: "+ e.getMessage());
		}
		
		// Any failure while posting or reading the body is caught here, so the method returns null
		// instead of throwing.
		try {
			response = invocationBuilder.post(Entity.json(jsonRequest));
			String responseJson = response.readEntity(String.class);
			Logger.log("PlusMarine response: "+responseJson);
			try {
				// A body that cannot be mapped onto the response type is logged, and null is
				// returned.
				plusmarineResponse = mapper.readValue(responseJson, PlusMarineResponse.class);
				if(Objects.nonNull(plusmarineResponse)) {
				}
			} catch (Exception e) {
				Logger.log("plusmarineexception response error: "+ e.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		return plusmarineResponse;
	}

	
}
