/*
 * Exposes the Merchant Warrior payment operations as static wrappers, grouped into nested classes
 * by API area: direct card and debit calls, transparent redirect, payment links, token payments,
 * point of sale and payouts. Each wrapper takes the endpoint URL, the auth data and a request
 * object and hands them to MerchantWarriorUtils. The form-style wrappers add a fixed operation
 * name, while the payout wrappers build a REST path and a Jackson type. Nothing is stored between
 * calls, so this class imposes no call order.
 */
package si.galsavo.merchantwarrior.main;

import com.fasterxml.jackson.core.type.TypeReference;

import java.time.LocalDate;

import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWPayLinkData;
import si.galsavo.merchantwarrior.data.request.MWPayoutsData;
import si.galsavo.merchantwarrior.data.request.MWTokenPaymentsData;
import si.galsavo.merchantwarrior.data.request.MWTransparentRedirectData;
import si.galsavo.merchantwarrior.data.response.MWJsonResponseData;
import si.galsavo.merchantwarrior.data.response.MWPayoutResponseData;
import si.galsavo.merchantwarrior.data.response.MWPayoutTransactionResponseData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;

public class MerchantWarrior {

	/**
	 * Parses a response body that the caller supplies rather than one fetched here. A null
	 * argument fails with NullPointerException at the replace step.
	 */
	public static MWResponseData parseMearchantWarriorResponseFromString(String stringResponse){
		// escape ampersands so the response can be parsed as XML
		stringResponse = stringResponse.replaceAll("&", "&amp;");
		// After the replace, "a&b" becomes "a&amp;b". replaceAll treats its pattern as a regex,
		// but & has no special meaning there, and the replacement has no $ or backslash, so both
		// are taken literally.
		return MerchantWarriorUtils.parseMearchantWarriorResponseFromString(stringResponse);
	}
	
	/**
	 * Every method except getSettlement sends its operation name with MWDirectApiData through the
	 * shared getResponseDataFromRequest call and returns the parsed MWResponseData.
	 */
	public static class DirectApi{
		
		public static MWResponseData getMerchantSession(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "getMerchantSession", authData, directApiData);
		}
		
		public static MWResponseData processCapture(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processCapture", authData, directApiData);
		}
		
		public static MWResponseData refundCard(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "refundCard", authData, directApiData);
		}
		
		public static MWResponseData processDDebit(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processDDebit", authData, directApiData);
		}
		
		public static MWResponseData processCard(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processCard", authData, directApiData);
		}
		
		public static MWResponseData queryCard(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "queryCard", authData, directApiData);
		}
		
		public static MWResponseData queryDD(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "queryDD", authData, directApiData);
		}
		
		public static MWResponseData simulateNotify(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "simulateNotify", authData, directApiData);
		}
		
		/**
		 * Takes a date range instead of a request object and returns the settlement response as
		 * raw bytes, leaving any decoding to the caller.
		 */
		public static byte[] getSettlement(String url, MWAuthData authData, LocalDate dateFrom, LocalDate dateTo) throws MWException {
			return MerchantWarriorUtils.getSettlementResponseDataAsByteArrayFromRequest(url, authData, dateFrom, dateTo);
		}
		
	}
	
	/**
	 * Holds only getAccessToken, which sends MWTransparentRedirectData.
	 */
	public static class TransparentRedirect {
		
		public static MWResponseData getAccessToken(String url, MWAuthData authData, MWTransparentRedirectData transparentRedirectData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "getAccessToken", authData, transparentRedirectData);
		}
		
	}
	
	public static class PaymentLink {
		
		public static MWResponseData requestPayLinkGeneration(String url, MWAuthData authData, MWPayLinkData payLinkData) throws MWException{
			// Passes null as the operation name, the only wrapper in this class that does so.
			return MerchantWarriorUtils.getResponseDataFromRequest(url, null, authData, payLinkData);
		}
		
	}
	
	/**
	 * Each operation name equals its method name and is sent with an MWTokenPaymentsData payload.
	 */
	public static class TokenPayments {
		
		public static MWResponseData addCard(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "addCard", authData, tokenPaymentsData);
		}

		public static MWResponseData removeCard(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "removeCard", authData, tokenPaymentsData);
		}

		public static MWResponseData cardInfo(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "cardInfo", authData, tokenPaymentsData);
		}

		public static MWResponseData changeExpiry(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "changeExpiry", authData, tokenPaymentsData);
		}

		public static MWResponseData checkCardChange(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "checkCardChange", authData, tokenPaymentsData);
		}

		public static MWResponseData checkEmail(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "checkEmail", authData, tokenPaymentsData);
		}

		public static MWResponseData checkContact(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "checkContact", authData, tokenPaymentsData);
		}

		public static MWResponseData retrieveCard(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "retrieveCard", authData, tokenPaymentsData);
		}

		public static MWResponseData updateContact(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "updateContact", authData, tokenPaymentsData);
		}

		/**
		 * Uses the same operation name as DirectApi.processCard but sends MWTokenPaymentsData
		 * instead of MWDirectApiData through the same utility call.
		 */
		public static MWResponseData processCard(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processCard", authData, tokenPaymentsData);
		}

		public static MWResponseData processAuth(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processAuth", authData, tokenPaymentsData);
		}
		
	}
	
	/**
	 * Point-of-sale payment, refund and void all reuse MWDirectApiData as their payload.
	 */
	public static class POS {
		
		public static MWResponseData processPOS(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processPOS", authData, directApiData);
		}
		
		public static MWResponseData refundPOS(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "refundPOS", authData, directApiData);
		}
		
		public static MWResponseData voidPOS(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "voidPOS", authData, directApiData);
		}
		
	}
	
	/**
	 * Uses JSON over REST instead of operation names. Each method appends a path to url and
	 * supplies a TypeReference, so the generic MWJsonResponseData result keeps its payload type.
	 */
	public static class Payouts {
		
		public static MWJsonResponseData<MWPayoutResponseData> processPayout(String url, MWAuthData authData, MWPayoutsData payoutsData) throws MWException {
			// The anonymous TypeReference subclass (the trailing {}) lets Jackson see
			// MWPayoutResponseData at runtime, whereas a plain Class object could only describe
			// the raw MWJsonResponseData. The POST body comes from payoutsData.
			return MerchantWarriorUtils.getJsonResponseFromJsonPostRequest(url, "/payout/process", authData, payoutsData, 
					new TypeReference<MWJsonResponseData<MWPayoutResponseData>>() {
					});
		}
		
		public static MWJsonResponseData<MWPayoutResponseData> getPayoutStatus(String url, MWAuthData authData, String payoutId) throws MWException {
			// The id is concatenated without encoding or checks: payoutId "42" gives
			// "/payout/42/status", and a null id gives "/payout/null/status".
			return MerchantWarriorUtils.getJsonResponseFromGetRequest(url, "/payout/" + payoutId + "/status", authData, 
					new TypeReference<MWJsonResponseData<MWPayoutResponseData>>(){});
		}
		
		public static MWJsonResponseData<MWPayoutTransactionResponseData> getPayoutTransactionStatus(String url, MWAuthData authData, String payoutId, String transactionId) throws MWException {
			// Follows the same path rule with two ids: payoutId "42" and transactionId "7" give
			// "/payout/42/transaction/7/status", parsed as MWPayoutTransactionResponseData.
			return MerchantWarriorUtils.getJsonResponseFromGetRequest(url, "/payout/" + payoutId + "/transaction/" + transactionId + "/status", authData, 
					new TypeReference<MWJsonResponseData<MWPayoutTransactionResponseData>>(){});
		}
		
	}
	
}
