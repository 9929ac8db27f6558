package si.galsavo.mmrest.payment.services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mmrest.mymarina.MyMarinaRest;
import si.galsavo.monri.data.MonriUrlMethod;

/**
 * Monri's callback with the result of a payment link, handled by the back end on its own thread,
 * so Monri is answered at once.
 */
@Stateless
@Path("monri")
@Api(value = "monri")
public class MonriService {

	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;

	@POST
	@Path("/" + MonriUrlMethod.HANDLE_PAYMENT_LINK_RESPONSE)
	@ApiOperation(value = "Monri payment link callback method", notes = "With this method Monri sends the result of a payment link")
	public Response handlePaymentLinkResponse(String jsonResponse) {
		Logger.log(MonriUrlMethod.HANDLE_PAYMENT_LINK_RESPONSE);
		paymentSystemEJB.tryToHandleMonriWebhookResponse(MyMarinaRest.getMarinaProxy(), jsonResponse);
		return Response.ok().build();
	}
}
