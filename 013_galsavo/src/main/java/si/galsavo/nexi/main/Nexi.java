/*
 * Entry points for two Nexi calls, both delegating to NexiUtils.getResponseFromRequest, which
 * sends JSON and maps the reply onto the given response class.
 */
package si.galsavo.nexi.main;

import si.galsavo.nexi.data.NCreateHostedOrderRequest;
import si.galsavo.nexi.data.NCreateHostedOrderResponse;
import si.galsavo.nexi.data.NOperation;
import si.galsavo.payment.data.PaymentSystemException;

public class Nexi {

	public static NCreateHostedOrderResponse getCreateHostedOrderResponse(String url, String httpMethod, 
			String apiKey, String correlationId, NCreateHostedOrderRequest request) throws PaymentSystemException {
		return NexiUtils.getResponseFromRequest(url, httpMethod, apiKey, correlationId, request, NCreateHostedOrderResponse.class);
	}

	public static NOperation getOperationResponse(String url, String httpMethod, 
			String apiKey, String correlationId, String operationId) throws PaymentSystemException {
		// The operation id is appended with no separator, so url must already end with one; a null
		// url becomes the text "null". The null request serializes to the JSON literal null.
		return NexiUtils.getResponseFromRequest(new StringBuilder(String.valueOf(url)).append(operationId).toString(), 
				httpMethod, apiKey, correlationId, null, NOperation.class);
	}
}
