/*
 * Sends request text over a web socket through CloudEcrUtils and turns the reply text into typed
 * response objects. Each call blocks on its own connection until a reply or a failure arrives. The
 * code before the first "|" in the reply picks the parser. Any failure, including a reply of an
 * unexpected kind, reaches the caller as a PaymentSystemException that holds only the underlying
 * exception's message.
 */
package si.galsavo.cloudecr.main;

import si.galsavo.cloudecr.data.CEAuthData;
import si.galsavo.cloudecr.data.CEErrorMessage;
import si.galsavo.cloudecr.data.CEResponse;
import si.galsavo.cloudecr.data.CETerminalStatusCheckResponse;
import si.galsavo.cloudecr.data.CETransactionConfirmResponse;
import si.galsavo.cloudecr.data.CETransactionIdentifier;
import si.galsavo.cloudecr.data.CETransactionRequest;
import si.galsavo.cloudecr.data.CETransactionResponse;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.utils.StringUtils;

public class CloudEcr {
	
	/**
	 * Runs the full exchange. The reply used is the transaction response text, returned only after
	 * the terminal answers the automatic confirm request, so the call takes at least ten seconds
	 * on success. An error message from the terminal becomes a PaymentSystemException with that
	 * message's text.
	 */
	public static CETransactionResponse getTransactionResponse(String url, CEAuthData authData, CETransactionRequest request) throws PaymentSystemException {
		String response;
		try {
			response = CloudEcrUtils.sendRequestAndReadResponse(url, authData.toString(), request.toString());
			
			return getTransactionResponseFromString(response);
		} catch (Exception e) {
			// A timeout or socket failure arrives here wrapped by the future's get, so the message
			// is the wrapped cause's full text, e.g. "java.util.concurrent.TimeoutException: Timed
			// out waiting for response".
			throw new PaymentSystemException(e.getMessage());
		}
	}
	
	/**
	 * Sends any request (transaction, terminal status check or confirm) and returns the first reply
	 * as its parsed type with the raw text kept. An error message is returned, not thrown, so the
	 * caller can read its event type. Failures and timeouts come as PaymentSystemException.
	 */
	public static CEResponse sendCloudEcrRequestAndReadResponse(String url, CEAuthData authData, Object request) throws PaymentSystemException {
		try {
			String response = CloudEcrUtils.sendRequestAndReadFirstResponse(url, authData.toString(), request.toString());
			return getResponseFromString(response);
		} catch (Exception e) {
			throw new PaymentSystemException(e.getMessage());
		}
	}
	
	private static CEResponse getResponseFromString(String stringResponse) throws Exception {
		// A reply without "|" has no code to read, so it is treated the same as no reply at all.
		if(StringUtils.isBlank(stringResponse) || !stringResponse.contains("|")) {
			throw new Exception("No response!");
		}
		// The code is everything before the first "|"; for "abc|def|g" it is "abc".
		CETransactionIdentifier transactionIdentifer = CETransactionIdentifier.fromCode(stringResponse.substring(0, stringResponse.indexOf("|")));
		CEResponse response;
		if (transactionIdentifer.isErrorMessage()) {
			response = CEErrorMessage.fromString(stringResponse);
		} else if (transactionIdentifer.isTransactionResponse()) {
			response = CETransactionResponse.fromString(stringResponse);
		} else if (transactionIdentifer.isTransactionConfirmResponse()) {
			response = CETransactionConfirmResponse.fromString(stringResponse);
		} else if (transactionIdentifer.isTerminalStatusCheck()) {
			response = CETerminalStatusCheckResponse.fromString(stringResponse);
		} else {
			throw new Exception("No response!");
		}
		// The unparsed reply text is attached to whichever type was built.
		response.setRawContent(stringResponse);
		return response;
	}
	
	private static CETransactionResponse getTransactionResponseFromString(String stringResponse) throws Exception {
		
		if(StringUtils.isBlank(stringResponse) || !stringResponse.contains("|")) {
			throw new Exception("No response!");
		}
		
		String transCode = stringResponse.substring(0, stringResponse.indexOf("|"));
		CETransactionIdentifier transactionIdentifer = CETransactionIdentifier.fromCode(transCode);
		
		// Unlike getResponseFromString, an error reply is thrown here rather than returned.
		if (transactionIdentifer.isErrorMessage()) {
			CEErrorMessage errorMessage = CEErrorMessage.fromString(stringResponse);
			throw new Exception(errorMessage.getMessage());
		} else if (transactionIdentifer.isTransactionResponse()) {
			CETransactionResponse transactionResponse = CETransactionResponse.fromString(stringResponse);
			transactionResponse.setRawContent(stringResponse);
			return transactionResponse;
		}
		// Confirm responses and status replies, accepted by the other path, end up here as "No
		// response!".
		throw new Exception("No response!");
	}

}
