package si.galsavo.mmrest.payment.services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import si.galsavo.apcopay.data.APUrlMethod;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mmrest.mymarina.MyMarinaRest;

/**
 * Apcopay's status calls (params=transaction XML), at the addresses that the program gives the
 * gateway: the payer's purchase of a pay link, and the actions that run without the payer. Each is
 * handled by the back end on its own thread, so Apcopay is answered at once.
 */
@Stateless
@Path("apcopay")
@Api(value = "apcopay")
public class ApcopayService {

	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;

	@POST
	@Path("/" + APUrlMethod.HANDLE_USER_TRANSACTION_RESPONSE)
	@ApiOperation(value = "Apcopay status method of a pay link", notes = "With this method Apcopay sends the result of a pay link")
	public Response handleUserTransactionResponse(String response) {
		Logger.log(APUrlMethod.HANDLE_USER_TRANSACTION_RESPONSE);
		paymentSystemEJB.tryToHandleApcopayWebhookResponse(MyMarinaRest.getMarinaProxy(), response, true);
		return Response.ok().build();
	}

	@POST
	@Path("/" + APUrlMethod.HANDLE_NON_USER_TRANSACTION_RESPONSE)
	@ApiOperation(value = "Apcopay status method of a background action", notes = "With this method Apcopay sends the result of a refund, void or repeated purchase")
	public Response handleNonUserTransactionResponse(String response) {
		Logger.log(APUrlMethod.HANDLE_NON_USER_TRANSACTION_RESPONSE);
		paymentSystemEJB.tryToHandleApcopayWebhookResponse(MyMarinaRest.getMarinaProxy(), response, false);
		return Response.ok().build();
	}
}
