package si.galsavo.mmrest.main;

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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.saldkont.PaymentLinkEJBLocal;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.mmrest.utils.ApiUtils;
import si.galsavo.mm.mmrest.utils.DataChecker;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmrest.mymarina.MyMarinaRest;

/**
 * The calls that outside servers make under /marina without a token: the notify of a Merchant
 * Warrior pay link, at the address that the program gives the gateway.
 */
@Stateless
@Path("marina")
@Api(value = "marina")
public class MarinaRest {

	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;

	/**
	 * The gateway's reply (mwResponse XML). A pay link that the gateway made for an invoice carries
	 * no custom1; the hosted forms carry the code of their link in custom1.
	 */
	@POST
	@Path("/" + Config.MM_REST_MARINA_POST_MW_RESPONSE_PATH)
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Merchant Warrior notify method", notes = "With this method Merchant Warrior sends the result of a pay link")
	public Response postMwResponse(String xmlResponse) {
		Logger.log("postMwResponse");
		try {
			DataChecker.checkMissingParameter(xmlResponse, "xmlResponse");
			MarinaProxy marinaProxy = MyMarinaRest.getMarinaProxy();
			MWResponseData responseData = MerchantWarrior.parseMearchantWarriorResponseFromString(xmlResponse);
			if (StringUtils.isBlank(responseData.getCustom1())) {
				paymentLinkEJB.performActionOnMerchantWarriorPaymentLinkResponseViaXml(marinaProxy, xmlResponse);
			} else {
				PaymentLink paymentLink = paymentLinkEJB.performActionOnMerchantWarriorPaymentLinkResponse(marinaProxy, responseData);
				paymentLinkEJB.performActionOnMerchantWarriorPaylinkResponseWithKnownPaylinkAsync(marinaProxy, responseData, paymentLink);
			}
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
