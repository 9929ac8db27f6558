package si.galsavo.mmrest.auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.net.HttpURLConnection;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.user.RestApiClientEJB;
import si.galsavo.mm.ejb.user.RestApiClientEJBLocal;

/**
 * POST /auth/login: a REST API client trades its name and secret for the JWT that the JWTSecured
 * resources take as "Authorization: Bearer &lt;token&gt;". Not JWTSecured itself.
 */
@Stateless
@Path("auth")
@Api(value = "auth")
public class LoginResource {

	@EJB
	private RestApiClientEJBLocal restApiClientEJB;

	/**
	 * The form fields clientName and clientSecret; 401 with no body when they match no active client
	 * within its validity.
	 */
	@POST
	@Path("/login")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Login method for REST API clients", notes = "With this method a REST API client gets an access token")
	@ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_OK, message = "Success", response = RestApiClientEJB.TokenResponse.class),
			@ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Unauthorized", response = String.class),
			@ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Internal server error", response = String.class) })
	public Response login(@ApiParam(required = true) @FormParam("clientName") String clientName,
			@ApiParam(required = true) @FormParam("clientSecret") String clientSecret) {
		Logger.log("/auth/login " + clientName);
		try {
			RestApiClientEJB.TokenResponse tokenResponse = restApiClientEJB.getJWTTokenForUserCredentials(clientName, clientSecret);
			if (Objects.isNull(tokenResponse)) {
				return Response.status(Status.UNAUTHORIZED).build();
			}
			return Response.ok(tokenResponse).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Status.INTERNAL_SERVER_ERROR).build();
		}
	}
}
