package si.galsavo.mmrest.payment.services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mmrest.mymarina.MyMarinaRest;

/**
 * Stripe's webhook: the event is handed on with its signature as it came, and is checked and
 * handled by the back end on its own thread, so Stripe is answered at once.
 */
@Stateless
@Path("stripe")
@Api(value = "stripe")
public class StripeService {

	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;

	@POST
	@Path("/handleWebhookResponse")
	@ApiOperation(value = "Stripe webhook method", notes = "With this method Stripe sends the events of payment and setup intents")
	public Response handleWebhookResponse(@HeaderParam("Stripe-Signature") String signature, String jsonResponse) {
		Logger.log("handleWebhookResponse");
		paymentSystemEJB.tryToHandleStripeWebhookResponse(MyMarinaRest.getMarinaProxy(), jsonResponse, signature);
		return Response.ok().build();
	}
}
