/*
 * Exposes the payment gateway operations as static methods grouped into nested classes by API
 * area: token payments, payment links, direct API, point of sale and transparent redirect. Every
 * operation forwards the caller's endpoint URL, its own fixed method name, the auth data and an
 * area-specific request object to MerchantWarriorUtils.getResponseDataFromRequest, then returns
 * the resulting MWResponseData unchanged. No state is kept between calls, so the methods can be
 * called in any order. A response string obtained elsewhere can be parsed through the top-level
 * helper.
 */
package si.galsavo.merchantwarrior.main;

import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWPayLinkData;
import si.galsavo.merchantwarrior.data.request.MWTokenPaymentsData;
import si.galsavo.merchantwarrior.data.request.MWTransparentRedirectData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;

/**
 * A namespace with no fields or instance methods; each nested class only fixes which request-data
 * type a group of operations accepts.
 */
public class MerchantWarrior {

	/**
	 * Turns a response body the caller already holds into MWResponseData without sending a
	 * request, leaving all the work to MerchantWarriorUtils.
	 */
	public static MWResponseData parseMearchantWarriorResponseFromString(String stringResponse) {
		return MerchantWarriorUtils.parseMearchantWarriorResponseFromString(stringResponse);
	}

	/**
	 * Every method here takes MWTokenPaymentsData and differs only in the method-name literal it
	 * passes, so adding an operation means copying one method and changing that literal.
	 */
	public static class TokenPayments {

		/**
		 * The second argument is the only thing that tells this call apart from its siblings; any
		 * MWException raised by the request propagates to the caller.
		 */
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

		public static MWResponseData processCard(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processCard", authData, tokenPaymentsData);
		}

		public static MWResponseData processAuth(String url, MWAuthData authData, MWTokenPaymentsData tokenPaymentsData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processAuth", authData, tokenPaymentsData);
		}

	}

	public static class PaymentLink {
		/**
		 * Unlike every other operation in this class, this one passes null rather than a method
		 * name alongside the URL, auth data and MWPayLinkData.
		 */
		public static MWResponseData requestPayLinkGeneration(String url, MWAuthData authData, MWPayLinkData payLinkData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, null, authData, payLinkData);
		}
	}

	/**
	 * Capture, refund, direct debit, query and notification-simulation calls all use
	 * MWDirectApiData as their request payload.
	 */
	public static class DirectApi {
		public static MWResponseData processCapture(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processCapture", authData, directApiData);
		}

		public static MWResponseData refundCard(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "refundCard", authData, directApiData);
		}

		public static MWResponseData processDDebit(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "processDDebit", authData, directApiData);
		}

		public static MWResponseData queryCard(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "queryCard", authData, directApiData);
		}

		public static MWResponseData queryDD(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "queryDD", authData, directApiData);
		}

		/**
		 * Goes through the same request path as the real operations, so it needs the same URL and
		 * auth data as the rest.
		 */
		public static MWResponseData simulateNotify(String url, MWAuthData authData, MWDirectApiData directApiData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "simulateNotify", authData, directApiData);
		}

	}

	/**
	 * Point-of-sale operations reuse MWDirectApiData rather than a dedicated request type, so a
	 * POS call has the same shape as a direct API call with a different method name.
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
	 * The only operation for this area; it sends MWTransparentRedirectData with the getAccessToken
	 * method name.
	 */
	public static class TransparentRedirect {
		public static MWResponseData getAccessToken(String url, MWAuthData authData, MWTransparentRedirectData transparentRedirectData) throws MWException {
			return MerchantWarriorUtils.getResponseDataFromRequest(url, "getAccessToken", authData, transparentRedirectData);
		}
	}

}
