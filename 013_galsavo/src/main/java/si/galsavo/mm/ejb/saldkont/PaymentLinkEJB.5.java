package si.galsavo.mm.ejb.saldkont;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.other.MWTemplateTag;
import si.galsavo.merchantwarrior.data.request.MWAccountData;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWCustomerData;
import si.galsavo.merchantwarrior.data.request.MWNotifyData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.request.MWTransparentRedirectData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.merchantwarrior.main.MerchantWarriorUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.sifranti.WebPageTemplateEJBLocal;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Stateless bean that builds a hosted payment form from a stored web page template, fills its tags
 * with payment gateway and translated values, and saves the result as a payment link.
 */
@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private WebPageTemplateEJBLocal webPageTemplateEJB;
	
	/**
	 * Order matters. The token and UUID are stored on paymentData before any step that receives
	 * it, because the CUSTOM_1 tag is filled from that UUID. The checks run before template
	 * filling, so missing data is rejected before the remote access-token request is made.
	 */
	private PaymentLink makeChecksAndCreatePaylinkAndFillFormTemplateAndReturnStringContentForMerchantWarrior(MarinaProxy marinaProxy, 
			PaymentData paymentData) throws IrmException {
		MWCustomerData customerData = paymentSystemEJB.getMerchantWarriorCustomerDataFromPaymentData(paymentData);
		MWTransactionData transactionData = paymentSystemEJB.getMerchantWarriorTransactionDataFromPaymentData(paymentData);
		MWAccountData accountData = paymentSystemEJB.getMerchantWarriorAccountDataFromPaymentData(paymentData);
		
		String creditCardToken = 
				ownerCreditCardEJB.getCreditCardStringTokenForCreditCard(paymentData.getIdKupciCc());
		paymentData.setCreditCardToken(creditCardToken);
		
		// A fresh 30-character random value on every call. It is written into the form's CUSTOM_1
		// tag, so each generated link carries its own identifier.
		paymentData.setUuid(generateDefaultRandomUUID());
		
		doChecksBeforeFormTemplateFillingForMerchantWarrior(marinaProxy, paymentData, transactionData, accountData, customerData);
		
		String templateContent = 
				getFormTemplateAndReturnStringContentForMerchantWarrior(marinaProxy, paymentData, customerData, transactionData, accountData);
		// Collapses every whitespace run to one space and trims the ends, so the stored content is
		// a single line.
		templateContent = org.apache.commons.lang3.StringUtils.normalizeSpace(templateContent);
		return createAndInsertPaylinkFromPaymentDataAndTemplateContent(marinaProxy, paymentData, templateContent);
	}
	
	private String generateDefaultRandomUUID() {
		return StringUtils.generateRandomUUID(30);
	}

	/**
	 * Each group throws on the first missing or malformed field, so only one error is reported per
	 * attempt.
	 */
	private void doChecksBeforeFormTemplateFillingForMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWTransactionData transactionData, MWAccountData accountData, MWCustomerData customerData) throws CheckException {
		doChecksBeforeFormTemplateFillingForMerchantWarriorTransactionData(marinaProxy, paymentData, transactionData);
		doChecksBeforeFormTemplateFillingForMerchantWarriorPaymentData(marinaProxy, paymentData, accountData);
		doChecksBeforeFormTemplateFillingForMerchantWarriorCustomerData(marinaProxy, paymentData, customerData);
	}

	private void doChecksBeforeFormTemplateFillingForMerchantWarriorTransactionData(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWTransactionData transactionData) throws CheckException {
		// Amount and document number are needed for both authorize and authorize-and-capture card
		// payments. Currency is needed only for plain authorize.
		if (paymentData.getPaymentSystemOperation().isAuthorizeOrAuthorizeAndCaptureCreditCardTransaction()) {
			if (Objects.isNull(transactionData.getTransactionAmount())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NP")));
			}
			if (StringUtils.isBlank(transactionData.getTransactionProduct())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DOCUMENT_NUMBER")));
			}
		}
		if (paymentData.getPaymentSystemOperation().isAuthorizeTransaction()) {
			if (StringUtils.isBlank(transactionData.getTransactionCurrency())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CURRENCY_NS")));
			}
		}
	}
	
	private void doChecksBeforeFormTemplateFillingForMerchantWarriorPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWAccountData accountData) throws CheckException {
		// Bank account fields are required only for direct debit authorization.
		if (paymentData.getPaymentSystemOperation().isAuthorizeDirectDebitTransaction()) {
			if (StringUtils.isBlank(accountData.getAccountName())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCOUNT_NAME")));
			}
			if (StringUtils.isBlank(accountData.getAccountBSB())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BANK_NS")));
			}
			if (StringUtils.isBlank(accountData.getAccountNumber())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCOUNT_NUMBER")));
			}
		}
	}
	
	private void doChecksBeforeFormTemplateFillingForMerchantWarriorCustomerData(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWCustomerData customerData) throws CheckException {
		if (StringUtils.isBlank(customerData.getCustomerName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		// For direct debit, email and mobile phone must be present and also pass format checks. An
		// empty value fails the presence check, not the format check.
		if (paymentData.getPaymentSystemOperation().isAuthorizeDirectDebitTransaction()) {
			if (StringUtils.isBlank(customerData.getCustomerEmail())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EMAIL_NS")));
			}
			if (!Utils.isEmailValid(customerData.getCustomerEmail())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_IS_IN_WRONG_FORMAT", marinaProxy.getTranslation("EMAIL_NS")));
			}
			if (StringUtils.isBlank(customerData.getCustomerPhone())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MOBILE_PHONE")));
			}
			if (!StringUtils.doesStringRepresentsPhoneNumber(customerData.getCustomerPhone())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_IS_IN_WRONG_FORMAT", marinaProxy.getTranslation("MOBILE_PHONE")));
			}
		}
		if (paymentData.getPaymentSystemOperation().isAuthorizeTransaction()) {
			if (StringUtils.isBlank(customerData.getCustomerCountry())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COUNTRY_NS")));
			}
			if (StringUtils.isBlank(customerData.getCustomerAddress())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ADDRESS_NS")));
			}
			if (StringUtils.isBlank(customerData.getCustomerCity())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CITY_NS")));
			}
			if (StringUtils.isBlank(customerData.getCustomerPostCode())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("POST_OFFICE")));
			}
			if (StringUtils.isBlank(customerData.getCustomerState())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATE_NS")));
			}
		}
	}
	
	/**
	 * Each step returns a new string. Tags already replaced by an earlier step are gone, so a tag
	 * no step covers stays in the output unchanged.
	 */
	private String getFormTemplateAndReturnStringContentForMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWCustomerData customerData, MWTransactionData transactionData, MWAccountData accountData) throws IrmException {
		String templateContent = getMerchantWarriorFormTemplateFromPaymentData(marinaProxy, paymentData);
		templateContent = 
				replaceMerchantWarriorFormTemplateContentTagsWithCommonValues(marinaProxy, templateContent, paymentData, transactionData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithPaymentCardValues(marinaProxy, templateContent, customerData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithTransactionValues(marinaProxy, templateContent, transactionData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithAccountDataValues(marinaProxy, templateContent, accountData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithGlobalCreditCardData(marinaProxy, templateContent, paymentData, customerData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithCustomerValues(marinaProxy, templateContent, customerData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithCommonFormValues(marinaProxy, templateContent, paymentData);
		return templateContent;		
	}

	private String getMerchantWarriorFormTemplateFromPaymentData(MarinaProxy marinaProxy, 
			PaymentData paymentData) throws CheckException {
		// Only token creation, card payment and direct debit have a template. Any other operation
		// leaves this null and ends in the missing-template error below, as does a template with
		// blank content.
		WebPageTemplate webPageTemplate = null;
		if (paymentData.getPaymentSystemOperation().isCreateCreditCardTokenTransaction()) {
			webPageTemplate = webPageTemplateEJB.
					getWebPageTemplateByType(marinaProxy, NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_ADDITION);
		} else if (paymentData.getPaymentSystemOperation().isAuthorizeOrAuthorizeAndCaptureCreditCardTransaction()) {
			webPageTemplate = webPageTemplateEJB.
					getWebPageTemplateByType(marinaProxy, NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_PAYMENT);
		} else if (paymentData.getPaymentSystemOperation().isAuthorizeDirectDebitTransaction()) {
			webPageTemplate = webPageTemplateEJB.
					getWebPageTemplateByType(marinaProxy, NnwebPageTemplateType.WebPageTemplateType.DIRECT_DEBIT_AUTHORIZATION);
		}
		if (Objects.isNull(webPageTemplate) || StringUtils.isBlank(webPageTemplate.getContent())) {
			throw new CheckException(marinaProxy.getTranslation("FILE_DOES_NOT_EXIST", marinaProxy.getTranslation("TEMPLATE_NS")));
		}
		return webPageTemplate.getContent();
	}
	
	/**
	 * String.replaceAll treats each tag as a regular expression and each value as a replacement
	 * pattern. A '$' or '\' in a value is read as a group reference or escape. A null value throws
	 * NullPointerException when the tag is present, which is why nullable values go through
	 * emptyIfNull.
	 */
	private String replaceMerchantWarriorFormTemplateContentTagsWithCommonValues(MarinaProxy marinaProxy, String templateContent, 
			PaymentData paymentData, MWTransactionData transactionData) throws IrmException {
		MWAuthData mwAuthData = paymentSystemEJB.getMerchantWarriorAuthData(marinaProxy);
		templateContent = templateContent.replaceAll(MWTemplateTag.MERCHANT_UUID.getTag(), mwAuthData.getMerchantUUID());
		templateContent = templateContent.replaceAll(MWTemplateTag.API_KEY.getTag(), mwAuthData.getApiKey());
		// The access token is requested from the gateway only for card forms. Direct debit
		// templates keep their ACCESS_TOKEN tag untouched.
		if (paymentData.getPaymentSystemOperation().isCreateCreditCardTokenTransaction() || 
				paymentData.getPaymentSystemOperation().isAuthorizeOrAuthorizeAndCaptureCreditCardTransaction()) {
			String accessToken = getAccessTokenForMerchantWarriorTransparentRedirect(marinaProxy, transactionData);
			templateContent = templateContent.replaceAll(MWTemplateTag.ACCESS_TOKEN.getTag(), StringUtils.emptyIfNull(accessToken));
		}
		MWNotifyData mwNotifyData = paymentSystemEJB.getMerchantWarriorNotifyData(marinaProxy);
		templateContent = templateContent.replaceAll(MWTemplateTag.NOTIFY_URL.getTag(), mwNotifyData.getNotifyURL());
		templateContent = templateContent.replaceAll(MWTemplateTag.RETURN_URL.getTag(), mwNotifyData.getReturnURL());
		String urlHash = MerchantWarriorUtils.generateUrlHash(mwAuthData, mwNotifyData);
		templateContent = templateContent.replaceAll(MWTemplateTag.URL_HASH.getTag(), urlHash);
		// URL_HASH and HASH_SALT both receive the same URL hash.
		templateContent = templateContent.replaceAll(MWTemplateTag.HASH_SALT.getTag(), urlHash);
		// The transaction hash is built only when transaction data exists; otherwise the HASH tag
		// stays in place.
		if (Objects.nonNull(transactionData)) {
			String transactionHash = MerchantWarriorUtils.generateTransactionHash(mwAuthData, transactionData);
			templateContent = templateContent.replaceAll(MWTemplateTag.HASH.getTag(), transactionHash);
		}
		// CUSTOM_1 carries the UUID set on paymentData earlier in this flow. CUSTOM_2 is always
		// emptied.
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOM_1.getTag(), paymentData.getUuid());
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOM_2.getTag(), "");
		return templateContent;
	}
	
	private String getAccessTokenForMerchantWarriorTransparentRedirect(MarinaProxy marinaProxy, MWTransactionData transactionData) throws IrmException {
		String transferUrl = settingsEJB.getMerchantWarriorTransferUrl(false);
		MWAuthData authData = paymentSystemEJB.getMerchantWarriorAuthData(marinaProxy);
		MWNotifyData notifyData = paymentSystemEJB.getMerchantWarriorNotifyData(marinaProxy);
		MWTransparentRedirectData transparentRedirectData = new MWTransparentRedirectData(notifyData, transactionData);
		// A gateway failure is logged and rethrown as IrmException, which aborts the whole link
		// creation and leaves no link inserted.
		try {
			MWResponseData responseData = MerchantWarrior.TransparentRedirect.getAccessToken(transferUrl, authData, transparentRedirectData);
			return responseData.getToken();
		} catch (MWException e) {
			Logger.log(e);
			throw new IrmException(e);
		}
	}
	
	private String replaceMerchantWarriorFormTemplateContentTagsWithPaymentCardValues(MarinaProxy marinaProxy, String templateContent, 
			MWCustomerData customerData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.CREDIT_CARD_DATA_TITLE.getTag(), marinaProxy.getTranslation("CREDIT_CARD_DATA"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NAME_LABEL.getTag(), marinaProxy.getTranslation("CARDHOLDER_NS")+" *");
		// The hint values here are fixed sample placeholders shown in the form, not customer data.
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NAME_HINT.getTag(), "John Smith");
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NAME_VALUE.getTag(), StringUtils.emptyIfNull(customerData.getCustomerName()));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NUMBER_LABEL.getTag(), marinaProxy.getTranslation("CARD_NUMBER")+" *");
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NUMBER_HINT.getTag(), "4444333322221111");
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_EXPIRY_LABEL.getTag(), marinaProxy.getTranslation("EXPIRY_DATE")+" *");
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_EXPIRY_HINT.getTag(), "0125");
		return templateContent;
	}

	private String replaceMerchantWarriorFormTemplateContentTagsWithTransactionValues(MarinaProxy marinaProxy, String templateContent, 
			MWTransactionData transactionData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_DATA_TITLE.getTag(), marinaProxy.getTranslation("TRANSACTION_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_PRODUCT_LABEL.getTag(), marinaProxy.getTranslation("DOCUMENT_NUMBER"));
		// The document number shown in the form is cut to at most 40 characters.
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_PRODUCT_VALUE.getTag(), 
				StringUtils.getMaxLengthString(transactionData.getTransactionProduct(), 40));
		templateContent = templateContent.replaceAll(MWTemplateTag.INVOICE_AMOUNT_LABEL.getTag(), marinaProxy.getTranslation("INVOICE_TOTAL"));
		templateContent = templateContent.replaceAll(MWTemplateTag.INVOICE_AMOUNT_VALUE.getTag(), 
				MerchantWarriorUtils.convertAmountToString(transactionData.getInvoiceAmount()));
		// The label reads as the translated fee text, a space, the percentage, then " %".
		String creditCardFeePercentage = marinaProxy.getTranslation("CREDIT_CARD_FEE")+" "+
				MerchantWarriorUtils.convertAmountToString(transactionData.getCommissionPercentage())+" %";
		templateContent = templateContent.replaceAll(MWTemplateTag.COMMISSION_AMOUNT_LABEL.getTag(), creditCardFeePercentage);
		templateContent = templateContent.replaceAll(MWTemplateTag.COMMISSION_AMOUNT_VALUE.getTag(), 
				MerchantWarriorUtils.convertAmountToString(transactionData.getCommissionAmount()));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_AMOUNT_LABEL.getTag(), marinaProxy.getTranslation("TOTAL_PAYABLE"));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_AMOUNT_VALUE.getTag(), 
				MerchantWarriorUtils.convertAmountToString(transactionData.getTransactionAmount()));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_CURRENCY_LABEL.getTag(), marinaProxy.getTranslation("CURRENCY_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_CURRENCY_VALUE.getTag(), 
				StringUtils.emptyIfNull(transactionData.getTransactionCurrency()));
		// The form expects the surcharge flag as the digit "1" or "0".
		templateContent = templateContent.replaceAll(MWTemplateTag.SURCHARGE.getTag(), 
				Utils.getPrimitiveFromBoolean(transactionData.getSurcharge()) ? "1" : "0");
		return templateContent;
	}

	private String replaceMerchantWarriorFormTemplateContentTagsWithAccountDataValues(MarinaProxy marinaProxy, String templateContent, 
			MWAccountData accountData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.ACCOUNT_DATA_TITLE.getTag(), marinaProxy.getTranslation("ACCOUNT_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_NAME_LABEL.getTag(), marinaProxy.getTranslation("ACCOUNT_NAME"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_NAME_VALUE.getTag(), 
				StringUtils.emptyIfNull(accountData.getAccountName()));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_BSB_LABEL.getTag(), marinaProxy.getTranslation("BANK_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_BSB_VALUE.getTag(), 
				StringUtils.emptyIfNull(accountData.getAccountBSB()));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_NUMBER_LABEL.getTag(), marinaProxy.getTranslation("ACCOUNT_NUMBER"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_NUMBER_VALUE.getTag(), 
				StringUtils.emptyIfNull(accountData.getAccountNumber()));
		return templateContent;
	}

}
