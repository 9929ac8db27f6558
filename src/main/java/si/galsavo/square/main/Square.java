/*
 * Static entry points, one per remote operation. Each pairs a fixed /v2 path with the class the
 * response is parsed into, then delegates to SquareUtils. The GET methods take a plain
 * SquareRequest, which supplies only the access token and base URL, and append an id to the path.
 * The POST methods take a typed request whose own fields become the JSON body. Every failure,
 * whether transport, non-200 status or parsing, reaches the caller as a SquareException.
 */
package si.galsavo.square.main;

import si.galsavo.square.data.SquareCardRequest;
import si.galsavo.square.data.SquareCardResponse;
import si.galsavo.square.data.SquareCheckoutRequest;
import si.galsavo.square.data.SquareCheckoutResponse;
import si.galsavo.square.data.SquareCustomer;
import si.galsavo.square.data.SquareCustomerResponse;
import si.galsavo.square.data.SquareDeviceCodeRequest;
import si.galsavo.square.data.SquareDeviceCodeResponse;
import si.galsavo.square.data.SquareException;
import si.galsavo.square.data.SquareLocationsResponse;
import si.galsavo.square.data.SquarePaymentLinkRequest;
import si.galsavo.square.data.SquarePaymentLinkResponse;
import si.galsavo.square.data.SquarePaymentRequest;
import si.galsavo.square.data.SquarePaymentResponse;
import si.galsavo.square.data.SquareRefundRequest;
import si.galsavo.square.data.SquareRefundResponse;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.square.data.SquareTerminalRefundRequest;

public class Square {
	
	/**
	 * The request carries only credentials and the base URL; no body or query is sent.
	 */
	public static SquareLocationsResponse getLocations(SquareRequest request) throws SquareException {
		return SquareUtils.executeGetRequestAndReadResponse(request, "/v2/locations", SquareLocationsResponse.class);
	}
	
	/**
	 * The id is appended to the path as given, without encoding. For example, id "abc" gives
	 * /v2/devices/codes/abc.
	 */
	public static SquareDeviceCodeResponse getDeviceCode(SquareRequest request, String id) throws SquareException {
		return SquareUtils.executeGetRequestAndReadResponse(request, new StringBuilder("/v2/devices/codes/").append(id).toString(), SquareDeviceCodeResponse.class);
	}
	
	/**
	 * The device-code request is serialized as the POST body, and its JSON is also stored on the
	 * request as raw content.
	 */
	public static SquareDeviceCodeResponse createDeviceCode(SquareDeviceCodeRequest request) throws SquareException {
		return SquareUtils.executePostRequestAndReadResponse(request, "/v2/devices/codes", SquareDeviceCodeResponse.class);
	}
	
	/**
	 * Fetches one payment by id, for example /v2/payments/xyz, and parses it into a
	 * SquarePaymentResponse.
	 */
	public static SquarePaymentResponse getPayment(SquareRequest request, String id) throws SquareException {
		return SquareUtils.executeGetRequestAndReadResponse(request, new StringBuilder("/v2/payments/").append(id).toString(), SquarePaymentResponse.class);
	}
	
	/**
	 * Refunds created through this path and through createTerminalRefund are both parsed into
	 * SquareRefundResponse.
	 */
	public static SquareRefundResponse createRefund(SquareRefundRequest request) throws SquareException {
		return SquareUtils.executePostRequestAndReadResponse(request, "/v2/refunds", SquareRefundResponse.class);
	}
	
	/**
	 * Reads back one refund by id from /v2/refunds/<id>.
	 */
	public static SquareRefundResponse getRefund(SquareRequest request, String id) throws SquareException {
		return SquareUtils.executeGetRequestAndReadResponse(request, new StringBuilder("/v2/refunds/").append(id).toString(), SquareRefundResponse.class);
	}
	
	/**
	 * Starts a checkout on a terminal device. Its state can then be polled by id with
	 * getTerminalCheckout.
	 */
	public static SquareCheckoutResponse createTerminalCheckout(SquareCheckoutRequest request) throws SquareException {
		return SquareUtils.executePostRequestAndReadResponse(request, "/v2/terminals/checkouts", SquareCheckoutResponse.class);
	}
	
	/**
	 * The id comes from the checkout returned by createTerminalCheckout.
	 */
	public static SquareCheckoutResponse getTerminalCheckout(SquareRequest request, String id) throws SquareException {
		return SquareUtils.executeGetRequestAndReadResponse(request, new StringBuilder("/v2/terminals/checkouts/").append(id).toString(), SquareCheckoutResponse.class);
	}
	
	/**
	 * Posts a SquareTerminalRefundRequest, which wraps the refund under the refund key. The result
	 * is read into the same response class as plain refunds.
	 */
	public static SquareRefundResponse createTerminalRefund(SquareTerminalRefundRequest request) throws SquareException {
		return SquareUtils.executePostRequestAndReadResponse(request, "/v2/terminals/refunds", SquareRefundResponse.class);
	}
	
	/**
	 * Polls a terminal refund by id from /v2/terminals/refunds/<id>.
	 */
	public static SquareRefundResponse getTerminalRefund(SquareRequest request, String id) throws SquareException {
		return SquareUtils.executeGetRequestAndReadResponse(request, new StringBuilder("/v2/terminals/refunds/").append(id).toString(), SquareRefundResponse.class);
	}
	
	/**
	 * The quick_pay object of the request is sent as the JSON body.
	 */
	public static SquarePaymentLinkResponse createPaymentLink(SquarePaymentLinkRequest request) throws SquareException {
		return SquareUtils.executePostRequestAndReadResponse(request, "/v2/online-checkout/payment-links", SquarePaymentLinkResponse.class);
	}
	
	/**
	 * The customer object itself is posted as the request. The signature of
	 * executePostRequestAndReadResponse therefore requires SquareCustomer to be a SquareRequest,
	 * carrying its own token and base URL.
	 */
	public static SquareCustomerResponse createCustomer(SquareCustomer customer) throws SquareException {
		return SquareUtils.executePostRequestAndReadResponse(customer, "/v2/customers", SquareCustomerResponse.class);
	}
	
	/**
	 * Posts the card request to /v2/cards and parses the result into a SquareCardResponse.
	 */
	public static SquareCardResponse createCard(SquareCardRequest cardRequest) throws SquareException {
		return SquareUtils.executePostRequestAndReadResponse(cardRequest, "/v2/cards", SquareCardResponse.class);
	}
	
	/**
	 * Creates a payment directly. Its result uses the same response class as getPayment.
	 */
	public static SquarePaymentResponse createPayment(SquarePaymentRequest paymentRequest) throws SquareException {
		return SquareUtils.executePostRequestAndReadResponse(paymentRequest, "/v2/payments", SquarePaymentResponse.class);
	}
	
}
