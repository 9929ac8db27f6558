/*
 * Entry points for Nexi calls. Each one forwards the URL, HTTP method, API key and correlation id
 * to NexiUtils.getResponseFromRequest along with the class to parse into, so each returns null
 * when the reply body is blank.
 */
package si.galsavo.nexi.main;

import si.galsavo.nexi.data.NCreateHostedOrderRequest;
import si.galsavo.nexi.data.NCreateHostedOrderResponse;
import si.galsavo.nexi.data.NMitOrderRequest;
import si.galsavo.nexi.data.NOperation;
import si.galsavo.nexi.data.NOperationResponse;
import si.galsavo.payment.data.PaymentSystemException;

public class Nexi {

	public static NCreateHostedOrderResponse getCreateHostedOrderResponse(String urlStr, String method, String xApiKey, String correlationId, NCreateHostedOrderRequest nHostedOrderRequest) throws PaymentSystemException {
		return NexiUtils.getResponseFromRequest(urlStr, method, xApiKey, correlationId, nHostedOrderRequest, NCreateHostedOrderResponse.class);
	}

	public static NOperationResponse getMitOrderResponse(String urlStr, String method, String xApiKey, String correlationId, NMitOrderRequest mitOrderRequest) throws PaymentSystemException {
		return NexiUtils.getResponseFromRequest(urlStr, method, xApiKey, correlationId, mitOrderRequest, NOperationResponse.class);
	}
	
	public static NOperation getOperationResponse(String urlStr, String method, String xApiKey, String correlationId, String operationId) throws PaymentSystemException {
		// The operation id is appended straight to urlStr, so the base must end with a separator:
		// ".../operations/" plus "abc" gives ".../operations/abc". Null request data means no JSON
		// is serialized.
		return NexiUtils.getResponseFromRequest(urlStr + operationId, method, xApiKey, correlationId, null, NOperation.class);
	}
	
}
