/*
 * Receives RCB's XML result of a payment link at POST /rcb/handlePaymentLinkResponse, parses it,
 * and hands the parsed data with the shared marina proxy to the payment link back end; success is
 * answered 200 with the ok body.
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
import si.galsavo.mm.ejb.saldkont.PaymentLinkEJBLocal;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.mmrest.utils.ApiUtils;
import si.galsavo.mm.mmrest.utils.DataChecker;
import si.galsavo.mmrest.mymarina.MyMarinaRest;
import si.galsavo.rcb.data.RcbPostResponseData;
import si.galsavo.rcb.main.RcbUtils;

/**
 * RCB's result message of a payment link (XMLOut), which approves the link and books its payment.
 */
@Stateless
@Path("rcb")
@Api(value = "rcb")
public class RcbService {

	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;

	@POST
	@Path("/handlePaymentLinkResponse")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "RCB payment link result method", notes = "With this method RCB sends the result of a payment link")
	public Response handlePaymentLinkResponse(String xmlResponse) {
		Logger.log("handlePaymentLinkResponse");
		try {
			RcbPostResponseData responseData = RcbUtils.createRcbPostResponseDataFromXmlString(xmlResponse);
			// The check runs on the parsed object, not the raw string, so it tests what parsing
			// returned, under the parameter name xmlResponse.
			DataChecker.checkMissingParameter(responseData, "xmlResponse");
			paymentLinkEJB.performActionOnRcbPaymentLinkResponse(MyMarinaRest.getMarinaProxy(), responseData);
			// 200 is sent only after the back end call returns without throwing.
			return Response.ok(ApiUtils.getOkResponse()).build();
		} catch (IrmException e) {
			// An IrmException becomes 400 carrying its message in the error body.
			Logger.log(e);
			return Response.status(Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		} catch (Exception e) {
			// Any other exception is logged and answered 500 with no body.
			Logger.log(e);
			return Response.status(Status.INTERNAL_SERVER_ERROR).build();
		}
	}
}
