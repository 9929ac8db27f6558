package si.galsavo.mmrest.payment.services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import si.galsavo.common.utils.Logger;
import si.galsavo.merchantwarrior.data.request.MWMiddlewareRequest;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.mmrest.utils.ApiUtils;
import si.galsavo.mm.mmrest.utils.DataChecker;
import si.galsavo.mmrest.mymarina.MyMarinaRest;

/**
 * Merchant Warrior's calls: the hosted forms' middleware, at the address that the program gives
 * them, and a POS reply. The notify of a pay link comes to MarinaRest.
 */
@Stateless
@Path(Config.MM_REST_MARINA_MW_PATH)
@Api(value = "merchant warrior")
public class MerchantWarriorService {

	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;

	/**
	 * A hosted form's call (getMerchantSession or processCard), sent on to the gateway; its reply
	 * goes back to the form.
	 */
	@POST
	@Path("/" + Config.MM_REST_MARINA_MW_MIDDLEWARE_PATH)
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Merchant Warrior middleware method", notes = "With this method the hosted forms reach Merchant Warrior")
	public Response middleware(MWMiddlewareRequest middlewareRequest) {
		Logger.log("middleware");
		try {
			DataChecker.checkMissingParameter(middlewareRequest, "middlewareRequest");
			MWResponseData responseData = paymentSystemEJB.sendMerchantWarriorMiddlewareRequestAndReadResponse(middlewareRequest);
			DataChecker.checkMissingParameterData(responseData, "method");
			return Response.ok(responseData.toJsonString()).build();
		} catch (IrmException e) {
			Logger.log(e);
			return Response.status(Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Status.INTERNAL_SERVER_ERROR).build();
		}
	}

	/**
	 * The final reply (JSON) of a POS payment, which updates its payment response.
	 */
	@POST
	@Path("/posResponse")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Merchant Warrior POS reply method", notes = "With this method Merchant Warrior sends the result of a POS payment")
	public Response posResponse(String jsonPosResponse) {
		Logger.log("posResponse");
		try {
			paymentSystemEJB.updatePaymentResponseFromMerchantWarriorPosResponse(MyMarinaRest.getMarinaProxy(), jsonPosResponse);
			return Response.ok(ApiUtils.getOkResponse()).build();
		} catch (IrmException e) {
			Logger.log(e);
			return Response.status(Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Status.INTERNAL_SERVER_ERROR).build();
		}
	}
}
