/*
 * Serves GET "codelist", returning code-list rows for a named table as JSON to JWT-secured
 * callers. The single method checks that the table name is present, builds a marina proxy from the
 * request headers and location, and hands all filters to the code-list EJB. A failed parameter
 * check becomes 400 with an error body, and any other exception becomes 500 with no body.
 */
package si.galsavo.mmrest.services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.mmrest.utils.ApiUtils;
import si.galsavo.mm.mmrest.utils.DataChecker;
import si.galsavo.mm.utils.data.CodelistData;
import si.galsavo.mmrest.mymarina.ApiCommonHeaders;
import si.galsavo.mmrest.mymarina.MyMarinaRest;
import si.galsavo.mmrest.mymarina.util.JWTSecured;

@Stateless
@JWTSecured
@ApiCommonHeaders
@Path("codelist")
@Api(value = "codelist")
public class CodelistService {
	
	@Context
	SecurityContext securityContext;
	@Context
	HttpHeaders headers;
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	
	/**
	 * The three boolean query parameters are primitives, so when the caller omits them JAX-RS
	 * supplies false.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected get list method for codelist", notes = "With this method you can get codelist data by filter data")
    @ApiResponses(value = {
    		@ApiResponse(code = 200, message = "Success", response = CodelistData.class, responseContainer = "List"),
    		@ApiResponse(code = 400, message = "Bad request", response = String.class),
    		@ApiResponse(code = 401, message = "Unauthorized", response = String.class),
    		@ApiResponse(code = 500, message = "Internal server error", response = String.class)
    })
	public Response codelistList(@ApiParam(required = true) @QueryParam("tableName") String tableName,
			@ApiParam @QueryParam("locationId") Long locationId,
			@ApiParam @QueryParam("locationCanBeEmpty") boolean locationCanBeEmpty,
			@ApiParam @QueryParam("portal") boolean portal,
			@ApiParam @QueryParam("active") boolean active,
			@ApiParam @QueryParam("orderByColumnName") String orderByColumnName) {
		Logger.log(new StringBuilder("codelistList ").append(tableName).toString());
		try {			
			// tableName is the only required input, and the check runs before any proxy or query
			// work.
			DataChecker.checkMissingParameter(tableName, "tableName");
			// The proxy is built from both the request headers and locationId, so the location
			// affects the context as well as the filter; locationId may be null.
			List<CodelistData> resultList = sifrantiEJB.getCodeListDataByFilterData(
					MyMarinaRest.getMarinaProxy(headers, locationId), tableName, locationId, locationCanBeEmpty, portal,
					active, orderByColumnName);
			return Response.ok(resultList).build();
		} catch (CheckException e) {
			Logger.log(e);
			return Response.status(Response.Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		} catch (Exception e) {
			Logger.log(e);
			// Unexpected failures are only logged here; the client gets a bare 500 with no detail.
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
}
