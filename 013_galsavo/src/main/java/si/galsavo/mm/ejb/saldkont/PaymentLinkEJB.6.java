package si.galsavo.mm.ejb.saldkont;
import java.util.Objects;
import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.merchantwarrior.data.other.MWTemplateTag;
import si.galsavo.merchantwarrior.data.request.MWCustomerData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.WebPageTemplateEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private WebPageTemplateEJBLocal webPageTemplateEJB;

	private String replaceMerchantWarriorFormTemplateContentTagsWithGlobalCreditCardData(MarinaProxy marinaProxy,
			String templateContent, PaymentData paymentData, MWCustomerData customerData) {
		// Each tag is matched as a regular expression. In the replacement text, '$' and '\' are
		// read as group references and escapes.
		templateContent = templateContent.replaceAll(MWTemplateTag.PREFERRED_CARD_LABEL.getTag(), marinaProxy.getTranslation("PREFERRED"));
		templateContent = templateContent.replaceAll(MWTemplateTag.ADD_CARD_LABEL.getTag(), marinaProxy.getTranslation("SAVE_CREDIT_CARD"));
		// The form field expects "1" or "0", not a boolean string.
		templateContent = templateContent.replaceAll(MWTemplateTag.ADD_CARD.getTag(), shouldCreditCardBeSaved(paymentData) ? "1" : "0");
		templateContent = templateContent.replaceAll(MWTemplateTag.CARD_GLOBAL.getTag(), "0");
		return templateContent;
	}

	/**
	 * An explicit saveCreditCard flag always wins. Without it, the card is saved only when no
	 * token is given yet: a blank token gives true, and an existing token gives false.
	 */
	private boolean shouldCreditCardBeSaved(PaymentData paymentData) {
		if (Objects.nonNull(paymentData.getSaveCreditCard())) {
			return Utils.getPrimitiveFromBoolean(paymentData.getSaveCreditCard());
		}
		return StringUtils.isBlank(paymentData.getCreditCardToken());
	}

	private String replaceMerchantWarriorFormTemplateContentTagsWithCustomerValues(MarinaProxy marinaProxy, String templateContent, MWCustomerData customerData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_DATA_TITLE.getTag(), marinaProxy.getTranslation("CUSTOMER_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_FIRST_NAME_LABEL.getTag(), marinaProxy.getTranslation("FIRST_NAME"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_FIRST_NAME_VALUE.getTag(), StringUtils.emptyIfNull(customerData.getCustomerFirstName()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_NAME_LABEL.getTag(), marinaProxy.getTranslation("NAME_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_NAME_VALUE.getTag(), StringUtils.emptyIfNull(customerData.getCustomerName()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_COUNTRY_LABEL.getTag(), marinaProxy.getTranslation("COUNTRY_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_COUNTRY_VALUE.getTag(), StringUtils.emptyIfNull(customerData.getCustomerCountry()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_STATE_LABEL.getTag(), marinaProxy.getTranslation("STATE_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_STATE_VALUE.getTag(), StringUtils.emptyIfNull(customerData.getCustomerState()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_CITY_LABEL.getTag(), marinaProxy.getTranslation("CITY_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_CITY_VALUE.getTag(), StringUtils.emptyIfNull(customerData.getCustomerCity()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_ADDRESS_LABEL.getTag(), marinaProxy.getTranslation("ADDRESS_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_ADDRESS_VALUE.getTag(), StringUtils.emptyIfNull(customerData.getCustomerAddress()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_POST_CODE_LABEL.getTag(), marinaProxy.getTranslation("POST_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_POST_CODE_VALUE.getTag(), StringUtils.emptyIfNull(customerData.getCustomerPostCode()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_PHONE_LABEL.getTag(), marinaProxy.getTranslation("TELEPHONE_NS"));
		// The phone number is reduced to digits and a plus sign before it is placed in the form.
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_PHONE_VALUE.getTag(), StringUtils.formatStringAsPhoneNumberWithoutSpecialCharactersExceptPlus(StringUtils.emptyIfNull(customerData.getCustomerPhone())));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_EMAIL_LABEL.getTag(), marinaProxy.getTranslation("EMAIL_NS"));
		// The email is trimmed, so stray spaces don't reach the gateway form.
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_EMAIL_VALUE.getTag(), StringUtils.emptyIfNull(customerData.getCustomerEmail()).trim());
		return templateContent;
	}

	private String replaceMerchantWarriorFormTemplateContentTagsWithCommonFormValues(MarinaProxy marinaProxy, String templateContent, PaymentData paymentData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.METHOD.getTag(), getMerchantWarriorFormTemplateMethodFromPaymentData(paymentData));
		templateContent = templateContent.replaceAll(MWTemplateTag.FORM_ACTION.getTag(), getMerchantWarriorFormTemplateActionFromPaymentData(paymentData));
		String title = getMerchantWarriorFormTemplateTitleFromPaymentData(marinaProxy, paymentData);
		templateContent = templateContent.replaceAll(MWTemplateTag.BAR_TITLE.getTag(), title);
		templateContent = templateContent.replaceAll(MWTemplateTag.MAIN_TITLE.getTag(), title);
		// A blank cancel action falls back to CLOSE for the marina master and to RELOAD otherwise.
		String cancelAction = StringUtils.isNotBlank(paymentData.getCancelAction()) ? paymentData.getCancelAction() : (marinaProxy.isMarinaMaster() ? "CLOSE" : "RELOAD");
		templateContent = templateContent.replaceAll(MWTemplateTag.CANCEL_ACTION.getTag(), cancelAction);
		templateContent = templateContent.replaceAll(MWTemplateTag.CANCEL_LABEL.getTag(), marinaProxy.getTranslation("CANCEL_V"));
		templateContent = templateContent.replaceAll(MWTemplateTag.SUBMIT_LABEL.getTag(), marinaProxy.getTranslation("CONFIRM_V"));
		return templateContent;
	}

	/**
	 * Switching on a null operation throws NullPointerException. Unlisted operations give an empty
	 * method name.
	 */
	private String getMerchantWarriorFormTemplateMethodFromPaymentData(PaymentData paymentData) {
		switch (paymentData.getPaymentSystemOperation()) {
		case AUTHORIZE_DIRECT_DEBIT_TRANSACTION:
			return "processDDebitAuth";
		case AUTHORIZE_CREDIT_CARD_TRANSACTION:
			return "processAuth";
		case CAPTURE_CREDIT_CARD_TRANSACTION:
			return "processCard";
		case CREATE_CREDIT_CARD_TOKEN:
			return "addCard";
		default:
			return "";
		}
	}

	/**
	 * Direct debit posts to the hosted payments URL, and all card operations post to the transfer
	 * URL. A missing setting becomes an empty action.
	 */
	private String getMerchantWarriorFormTemplateActionFromPaymentData(PaymentData paymentData) {
		switch (paymentData.getPaymentSystemOperation()) {
		case AUTHORIZE_DIRECT_DEBIT_TRANSACTION:
			return StringUtils.emptyIfNull(settingsEJB.getMerchantWarriorHostedPaymentsUrl(false));
		case AUTHORIZE_CREDIT_CARD_TRANSACTION:
		case CAPTURE_CREDIT_CARD_TRANSACTION:
		case CREATE_CREDIT_CARD_TOKEN:
			return StringUtils.emptyIfNull(settingsEJB.getMerchantWarriorTransferUrl(false));
		default:
			return "";
		}
	}

	/**
	 * Authorize and capture share one title. An unlisted operation leaves the title empty in both
	 * the bar and the main heading.
	 */
	private String getMerchantWarriorFormTemplateTitleFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		switch (paymentData.getPaymentSystemOperation()) {
		case AUTHORIZE_DIRECT_DEBIT_TRANSACTION:
			return marinaProxy.getTranslation("DIRECT_DEBIT_AUTHORIZATION");
		case AUTHORIZE_CREDIT_CARD_TRANSACTION:
		case CAPTURE_CREDIT_CARD_TRANSACTION:
			return marinaProxy.getTranslation("PAYMENT_NS");
		case CREATE_CREDIT_CARD_TOKEN:
			return marinaProxy.getTranslation("ADD_CREDIT_CARD");
		default:
			return "";
		}
	}

	/**
	 * Page content is set before the insert, so the stored link already holds the rendered form.
	 */
	private PaymentLink createAndInsertPaylinkFromPaymentDataAndTemplateContent(MarinaProxy marinaProxy, PaymentData paymentData, String templateContent) {
		PaymentLink paymentLink = createPaylinkFromPaymentData(marinaProxy, paymentData);
		paymentLink.setPageContent(templateContent);
		insertPaymentLink(marinaProxy, paymentLink);
		return paymentLink;
	}

	/**
	 * Owner, vessel, contract, work order and saldkont ids that are null or zero are stored as
	 * null. Parameter data and account ids are copied as given.
	 */
	private PaymentLink createPaylinkFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		PaymentLink paymentLink = new PaymentLink();
		paymentLink.setUniqueCode(paymentData.getUuid());
		paymentLink.setRequestType(getPaylinkRequestTypeFromPaymentData(paymentData).getCode());
		paymentLink.setIdLastnika(NumberUtils.isNotEmptyOrZero(paymentData.getIdLastnika()) ? paymentData.getIdLastnika() : null);
		paymentLink.setIdPlovila(NumberUtils.isNotEmptyOrZero(paymentData.getIdPlovila()) ? paymentData.getIdPlovila() : null);
		paymentLink.setIdPogodbe(NumberUtils.isNotEmptyOrZero(paymentData.getIdPogodbe()) ? paymentData.getIdPogodbe() : null);
		paymentLink.setCallerUrlAction(paymentData.getUrlAction());
		paymentLink.setNnlocationId(marinaProxy.getLocationId());
		paymentLink.setIdDn(NumberUtils.isNotEmptyOrZero(paymentData.getIdDn()) ? paymentData.getIdDn() : null);
		paymentLink.setIdSaldkont(NumberUtils.isNotEmptyOrZero(paymentData.getIdSaldkont()) ? paymentData.getIdSaldkont() : null);
		paymentLink.setIdParameterData(paymentData.getIdParameterData());
		paymentLink.setIdRacuna(paymentData.getIdRacuna());
		paymentLink.setProduct(paymentData.getDocumentNumber());
		paymentLink.setCurrency(getPaymentCurrencyFromPaymentData(paymentData));
		paymentLink.setAmount(paymentData.getWholeAmount());
		paymentLink.setCommissionAmount(paymentData.getCommissionAmount());
		// Capture is recorded as a string flag, derived from whether the operation authorizes and
		// captures in one step.
		paymentLink.setCapture(StringUtils.getStringFromBoolean(paymentData.getPaymentSystemOperation().isAuthorizeAndCaptureCreditCardTransaction()));
		paymentLink.setIdCards(paymentData.getIdCards());
		paymentLink.setCreditCardIssuer(paymentData.getCreditCardIssuer());
		paymentLink.setTemporaryCreditCard(StringUtils.getStringFromBoolean(paymentData.isTemporaryCreditCard()));
		// Internal calls are marked with the English YES value, and all other calls are left null.
		paymentLink.setInternal(paymentData.isInternalCall() ? YesNoKey.YES.engVal() : null);
		return paymentLink;
	}

	/**
	 * Precedence is: an explicit request type code, then a work order id, then a saldkont id, then
	 * a direct debit operation. Anything else is treated as a TOKEN request.
	 */
	private PaymentLink.RequestType getPaylinkRequestTypeFromPaymentData(PaymentData paymentData) {
		if (StringUtils.isNotBlank(paymentData.getPaymentLinkRequestType())) {
			return PaymentLink.RequestType.fromCode(paymentData.getPaymentLinkRequestType());
		}
		if (Objects.nonNull(paymentData.getIdDn())) {
			return PaymentLink.RequestType.WORK_ORDER;
		}
		if (Objects.nonNull(paymentData.getIdSaldkont())) {
			return PaymentLink.RequestType.INVOICE;
		}
		if (paymentData.getPaymentSystemOperation().isAuthorizeDirectDebitTransaction()) {
			return PaymentLink.RequestType.DIRECT_DEBIT_AUTH;
		}
		return PaymentLink.RequestType.TOKEN;
	}

	@Override
	public String getWebPageTemplateContentForPaymentLinkOnSuccess(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		// With no link there is no template to choose, so the caller gets null.
		if (Objects.isNull(paymentLink)) {
			return null;
		}
		return getWebPageTemplateContentByPaymentLinkForSuccess(marinaProxy, paymentLink);
	}

	/**
	 * For a token link tied to a questionnaire answer, only the questionnaire's own success page
	 * is used. If that page can't be resolved the result is null, with no fallback to the generic
	 * token page.
	 */
	private String getWebPageTemplateContentByPaymentLinkForSuccess(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (paymentLink.isTokenTransaction()) {
			if (Objects.nonNull(paymentLink.getIdQuestionnaireAnswerMaster())) {
				return getWebPageContentFromQuestionnaireAnswerMaster(marinaProxy, paymentLink.getIdQuestionnaireAnswerMaster());
			}
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_TOKEN_CREATION_SUCCESS, paymentLink.getId());
		} else if (paymentLink.isPaymentTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_PAYMENT_SUCCESS, paymentLink.getId());
		} else if (paymentLink.isDirectDebitAuthTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.DIRECT_DEBIT_AUTHORIZATION_SUCCESS, paymentLink.getId());
		} else {
			return null;
		}
	}

	/**
	 * answerMaster.getId() is reached only when a questionnaire was found, and that lookup uses
	 * the id taken from answerMaster.
	 */
	private String getWebPageContentFromQuestionnaireAnswerMaster(MarinaProxy marinaProxy, Long idQuestionnaireAnswerMaster) {
		QuestionnaireAnswerMaster answerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, idQuestionnaireAnswerMaster);
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, Objects.nonNull(answerMaster) ? answerMaster.getIdQuestionnaire() : null);
		if (Objects.nonNull(questionnaire) && Objects.nonNull(questionnaire.getIdWebPageTemplateSuccess())) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByIdAndQueryParameter(marinaProxy,
					questionnaire.getIdWebPageTemplateSuccess(), answerMaster.getId());
		}
		return null;
	}

	@Override
	public String getWebPageTemplateContentForPaymentLinkOnFailure(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		// With no link there is no template to choose, so the caller gets null.
		if (Objects.isNull(paymentLink)) {
			return null;
		}
		return getWebPageTemplateContentByPaymentLinkForFailure(marinaProxy, paymentLink);
	}

	/**
	 * A link that is neither a token, payment nor direct debit authorization gets no failure page.
	 */
	private String getWebPageTemplateContentByPaymentLinkForFailure(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (paymentLink.isTokenTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_TOKEN_CREATION_FAILURE, paymentLink.getId());
		} else if (paymentLink.isPaymentTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_PAYMENT_FAILURE, paymentLink.getId());
		} else if (paymentLink.isDirectDebitAuthTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy, 
					NnwebPageTemplateType.WebPageTemplateType.DIRECT_DEBIT_AUTHORIZATION_FAILURE, paymentLink.getId());
		} else {
			return null;
		}
	}

	@Override
	public PaymentLink performActionOnMerchantWarriorPaymentLinkResponse(MarinaProxy marinaProxy,
			MWResponseData responseData) throws IrmException {
		// Either approval flag on the response is enough to treat the transaction as accepted.
		if (responseData.isTransactionStatusApproved() || responseData.isTransactionApproved()) {
			return doActionOnMerchantWarriorAcceptedTransaction(marinaProxy, responseData);
		} else {
			doActionOnMerchantWarriorNotAcceptedTransaction(marinaProxy, responseData);
			return null;
		}
	}

	/**
	 * A matching link is marked ERROR with the gateway message before the exception is thrown. The
	 * exception is thrown even when no link matches the code.
	 */
	private void doActionOnMerchantWarriorNotAcceptedTransaction(MarinaProxy marinaProxy, MWResponseData responseData) throws IrmException {
		String responseMessage = responseData.getResponseMessageOrMessageIfResponseMessageIsBlank();
		PaymentLink paymentLink = getPaymentLinkByUniqueCode(responseData.getCustom1());
		if (Objects.nonNull(paymentLink)) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), PaymentLink.PaymentLinkStatus.ERROR, null, responseMessage);
		}
		// The message is joined with an HTML line break because it is shown as page content.
		throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL") + "<br />" + responseMessage);
	}

	private PaymentLink doActionOnMerchantWarriorAcceptedTransaction(MarinaProxy marinaProxy, MWResponseData responseData)
			throws IrmException {
		// Custom1 carries the unique code the link was stored under, which
		// createPaylinkFromPaymentData takes from PaymentData.getUuid().
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, responseData.getCustom1());
		approvePaymentLinkWithTransactionId(marinaProxy, paymentLink, responseData.getReference());
		return paymentLink;
	}

	private PaymentLink getAndCheckPaymentLinkByUniqueCode(MarinaProxy marinaProxy, String uniqueCode) throws IrmException {
		PaymentLink paymentLink = getPaymentLinkByUniqueCode(uniqueCode);
		checkPaymentLinkAndAssignUnknownMarinaProxyValues(marinaProxy, paymentLink);
		return paymentLink;
	}

	/**
	 * A missing link and an already approved link are both rejected before anything is changed. A
	 * repeated approval response for the same code therefore fails instead of approving twice.
	 */
	private void checkPaymentLinkAndAssignUnknownMarinaProxyValues(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		if (Objects.isNull(paymentLink)) {
			throw new IrmException(marinaProxy.getTranslation("PAYMENT_LINK_DOES_NOT_EXIST"));
		}
		if (PaymentLink.PaymentLinkStatus.fromCode(paymentLink.getStatus()).isApproved()) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_ALREADY_PROCESSED"));
		}
		assignUnknownMarinaProxyValuesFromPaymentLink(marinaProxy, paymentLink);
	}

	/**
	 * Proxy values are filled only when the location or the user is unknown. The first id present
	 * on the link is used, in the order saldkont, work order, owner account, owner. If none is
	 * set, the proxy is left unchanged.
	 */
	private void assignUnknownMarinaProxyValuesFromPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (marinaProxy.isLocationUnknown() || marinaProxy.isUserUnknown()) {
			if (Objects.nonNull(paymentLink.getIdSaldkont())) {
				utilsEJB.setUnknownMarinaProxyValuesFromSaldkont(marinaProxy, paymentLink.getIdSaldkont());
			} else if (Objects.nonNull(paymentLink.getIdDn())) {
				utilsEJB.setUnknownMarinaProxyValuesFromWorkOrder(marinaProxy, paymentLink.getIdDn());
			} else if (Objects.nonNull(paymentLink.getIdRacuna())) {
				utilsEJB.setUnknownMarinaProxyValuesFromOwnerAccount(marinaProxy, paymentLink.getIdRacuna());
			} else if (Objects.nonNull(paymentLink.getIdLastnika())) {
				utilsEJB.setUnknownMarinaProxyValuesFromOwner(marinaProxy, paymentLink.getIdLastnika());
			}
		}
	}

	@Override
	@Asynchronous
	public void performActionOnMerchantWarriorPaylinkResponseWithKnownPaylinkAsync(MarinaProxy marinaProxy,
			MWResponseData responseData, PaymentLink paymentLink) throws IrmException {
		try {
			// The asynchronous call runs on another thread after the caller has moved on, so the
			// work gets a new MarinaProxy built from the given one rather than the caller's
			// instance. A null proxy stays null.
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			performActionOnMerchantWarriorPaylinkResponseWithKnownPaylink(marinaProxy, responseData, paymentLink);
		} catch (IrmException e) {
			// A void @Asynchronous method has no Future to carry the exception back, so it is
			// logged here before being rethrown.
			Logger.log(e);
			throw e;
		}
	}
}
