/*
 * Receives Square's JSON webhook at POST /square/handleBackendResponse and passes the raw body
 * with the shared marina proxy to the payment system back end, answering 200, 400 or 500 as
 * RcbService does.
 */
package si.galsavo.mmrest.payment.services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.mmrest.utils.ApiUtils;
import si.galsavo.mmrest.mymarina.MyMarinaRest;

/**
 * Square's webhook: the updated terminal checkout or refund is recorded on its payment response.
 */
@Stateless
@Path("square")
@Api(value = "square")
public class SquareService {

	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;

	@POST
	@Path("/handleBackendResponse")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Square webhook method", notes = "With this method Square sends the updates of terminal checkouts and refunds")
	public Response handleBackendResponse(String jsonResponse) {
		Logger.log("handleBackendResponse");
		try {
			// Unlike RcbService, nothing here parses or checks the body before the back end gets
			// it.
			paymentSystemEJB.handleSquareBackendJsonResponse(MyMarinaRest.getMarinaProxy(), jsonResponse);
			return Response.ok(ApiUtils.getOkResponse()).build();
		} catch (IrmException e) {
			// An IrmException gives 400 with its message; any other exception falls to the next
			// handler and gives 500 with no body.
			Logger.log(e);
			return Response.status(Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Status.INTERNAL_SERVER_ERROR).build();
		}
	}
}
