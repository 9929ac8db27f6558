package si.galsavo.cloudecr.main;

import si.galsavo.cloudecr.data.CEAuthData;
import si.galsavo.cloudecr.data.CEErrorMessage;
import si.galsavo.cloudecr.data.CETransactionIdentifier;
import si.galsavo.cloudecr.data.CETransactionRequest;
import si.galsavo.cloudecr.data.CETransactionResponse;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.utils.StringUtils;

public class CloudEcr {
	
	/**
	 * Wraps every failure, including a timeout or a server error message, into a
	 * PaymentSystemException that carries only the original message.
	 */
	public static CETransactionResponse getTransactionResponse(String url, CEAuthData authData, CETransactionRequest request) throws PaymentSystemException {
		String response;
		try {
			response = CloudEcrUtils.sendRequestAndReadResponse(url, authData.toString(), request.toString());
			
			return getTransactionResponseFromString(response);
		} catch (Exception e) {
			throw new PaymentSystemException(e.getMessage());
		}
	}
	
	/**
	 * The text before the first "|" is the message code and decides how the rest is parsed. An
	 * error message is thrown; a transaction response is returned with its raw text kept.
	 */
	private static CETransactionResponse getTransactionResponseFromString(String stringResponse) throws Exception {
		
		if(StringUtils.isBlank(stringResponse) || !stringResponse.contains("|")) {
			throw new Exception("No response!");
		}
		
		String transCode = stringResponse.substring(0, stringResponse.indexOf("|"));
		CETransactionIdentifier transactionIdentifer = CETransactionIdentifier.fromCode(transCode);
		
		if (transactionIdentifer.isErrorMessage()) {
			CEErrorMessage errorMessage = CEErrorMessage.fromString(stringResponse);
			throw new Exception(errorMessage.getMessage());
		} else if (transactionIdentifer.isTransactionResponse()) {
			CETransactionResponse transactionResponse = CETransactionResponse.fromString(stringResponse);
			transactionResponse.setRawContent(stringResponse);
			return transactionResponse;
		}
		// Any code that is neither an error nor a transaction response is treated as no response.
		throw new Exception("No response!");
	}

}
