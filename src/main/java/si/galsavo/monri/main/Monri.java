/*
 * Static entry points for a payment REST API, one per operation. Each method joins a path from
 * MonriApiEndpoint, picks the HTTP method and hands off to MonriUtils.getResponseFromRequest,
 * which serializes, signs, sends and parses the reply into the type given by the anonymous
 * TypeReference. The class holds no state, so calls are independent and need no order.
 */
package si.galsavo.monri.main;

import com.fasterxml.jackson.core.type.TypeReference;

import si.galsavo.monri.data.MonriApiEndpoint;
import si.galsavo.monri.data.MonriAuthData;
import si.galsavo.monri.data.MonriCustomer;
import si.galsavo.monri.data.MonriPaymentRequest;
import si.galsavo.monri.data.MonriPaymentResponse;
import si.galsavo.monri.data.MonriTransactionRequest;
import si.galsavo.monri.data.MonriTransactionResponse;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.data.PaymentSystemException;

public class Monri {

	public static MonriCustomer createCustomer(String baseUrl, MonriAuthData authData, MonriCustomer customer) throws PaymentSystemException {
		// The caller's customer object becomes the JSON body, and the reply is parsed into a new
		// MonriCustomer rather than filled into the one passed in.
		return MonriUtils.getResponseFromRequest(baseUrl, MonriApiEndpoint.CUSTOMERS.getUrlEndpoint(), HttpMethod.POST, authData, customer, new TypeReference<MonriCustomer>() {});
	}

	public static MonriCustomer getCustomer(String baseUrl, MonriAuthData authData, String id) throws PaymentSystemException {
		// The id becomes a path segment after a slash, so "abc" targets the customers endpoint
		// plus "/abc". With a null body no JSON is sent, and the Authorization digest uses
		// StringUtils.emptyIfNull of that null body.
		return MonriUtils.getResponseFromRequest(baseUrl, MonriApiEndpoint.CUSTOMERS.getUrlEndpoint() + "/" + id, HttpMethod.GET, authData, null, new TypeReference<MonriCustomer>() {});
	}

	public static MonriCustomer deleteCustomer(String baseUrl, MonriAuthData authData, String id) throws PaymentSystemException {
		// The delete reply is also parsed as a MonriCustomer, so its body must map to that type or
		// the call throws PaymentSystemException.
		return MonriUtils.getResponseFromRequest(baseUrl, MonriApiEndpoint.CUSTOMERS.getUrlEndpoint() + "/" + id, HttpMethod.DELETE, authData, null, new TypeReference<MonriCustomer>() {});
	}

	public static MonriPaymentResponse createPaymentLink(String baseUrl, MonriAuthData authData, MonriPaymentRequest request) throws PaymentSystemException {
		// Uses the same request and response types as createPayment; only the endpoint differs.
		return MonriUtils.getResponseFromRequest(baseUrl, MonriApiEndpoint.TERMINAL_ENTRY.getUrlEndpoint(), HttpMethod.POST, authData, request, new TypeReference<MonriPaymentResponse>() {});
	}

	public static MonriPaymentResponse createPayment(String baseUrl, MonriAuthData authData, MonriPaymentRequest request) throws PaymentSystemException {
		return MonriUtils.getResponseFromRequest(baseUrl, MonriApiEndpoint.PAYMENT.getUrlEndpoint(), HttpMethod.POST, authData, request, new TypeReference<MonriPaymentResponse>() {});
	}

	public static MonriTransactionResponse createTransaction(String baseUrl, MonriAuthData authData, MonriTransactionRequest request) throws PaymentSystemException {
		// Passing a MonriTransactionRequest makes MonriUtils write the authenticity token and
		// digest into its nested payment request before sending, so the caller's object is
		// changed.
		return MonriUtils.getResponseFromRequest(baseUrl, MonriApiEndpoint.TRANSACTION.getUrlEndpoint(), HttpMethod.POST, authData, request, new TypeReference<MonriTransactionResponse>() {});
	}
}
