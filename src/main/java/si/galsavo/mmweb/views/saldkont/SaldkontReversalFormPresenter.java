/*
 * Drives the dialog that reverses a posted ledger record (Saldkont) or issues a credit note for
 * it, then runs the follow-up steps once the reversal succeeds. The constructor reloads the stored
 * record by the id of the form-bound saldkontParam, decides whether a payment-system refund
 * applies, fills defaults and configures the view. Confirming starts a chain of yes/no questions.
 * Their answers come back through handleEvent(DialogButtonClickedEvent), are kept in userDecisions
 * and re-enter doActionOnReversalConfirmation until nothing is left to ask. The comment is then
 * checked and the backend cancels the record. Fiscalization, report, reinvoice, XML and
 * payment-system steps follow, with a retry dialog when fiscalization fails.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.PaymentSystemReversalType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class SaldkontReversalFormPresenter extends BasePresenter{
	
	/**
	 * Sender ids tag each dialog so the single DialogButtonClickedEvent handler can tell which
	 * question was answered. The same strings are also the keys stored in userDecisions.
	 */
	private static final String REVERSAL_CONFIRMATION_SENDER_ID = "REVERSAL_CONFIRMATION_SENDER_ID";
	private static final String PAYMENT_REFUNDED_BY_PAYMENT_SYSTEM_SENDER_ID = "PAYMENT_REFUNDED_BY_PAYMENT_SYSTEM_SENDER_ID";
	private static final String MATERIAL_RETURN_CONFIRMATION_SENDER_ID = "MATERIAL_RETURNL_CONFIRMATION_SENDER_ID";
	private static final String RETRY_FISCALIZATION_SENDER_ID = "RETRY_FISCALIZATION_SENDER_ID";
	
	private SaldkontReversalFormView view;
	/**
	 * Form-bound object edited by the view. The defaults, comment, date, reversal type, reinvoice
	 * flag and credit-note flag are all read from it.
	 */
	private Saldkont saldkontParam;
	/**
	 * Record as stored, reloaded by id in the constructor. It supplies the original date, amount,
	 * currency, record type, exchange and F&B order link.
	 */
	private Saldkont saldkont;
	/**
	 * Id of the record created by the reversal. It is set in reverseSaldkont and read again by
	 * callFiscalizationServer, including on the retry path, so it must be assigned before those
	 * run.
	 */
	private Long reversedSaldkontId = null;
	/**
	 * True when the original record was paid through a payment system. It is computed once in the
	 * constructor and drives defaults, field visibility and the extra refund question.
	 */
	private boolean paymentSystemRefund;
	/**
	 * Answers already given to the follow-up questions. A question is asked only while its sender
	 * id has no entry here.
	 */
	private UserDecisions userDecisions;
	
	
	/**
	 * Order matters here: saldkont and paymentSystemRefund must be set before init, because
	 * setDefaultValues and setFieldsVisibility read both.
	 */
	public SaldkontReversalFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SaldkontReversalFormView view, Saldkont saldkontParam) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkontParam = saldkontParam;
		this.saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, saldkontParam.getIdSaldkont());
		this.paymentSystemRefund = shouldRefundBeMadeOnPaymentSystem();
		this.userDecisions = new UserDecisions();
		init();
	}
	
	/**
	 * Defaults are written into saldkontParam before view.init so the view shows them. Required
	 * fields and visibility are applied after the view is built.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(saldkontParam, getDataSourceMap());
		setRequiredFields();
		setFieldsVisibility();
	}

	private String getViewCaption() {
		if(Utils.getPrimitiveFromBoolean(saldkontParam.getCreditNote())) {
			return getProxy().getTranslation("CREDIT_NOTE");
		}
		return getProxy().getTranslation("REVERSAL_NS");
	}
	
	/**
	 * Only values that are still null are filled, so anything already on saldkontParam is kept.
	 * The void/refund default applies only when the default payment system offers that option and
	 * a payment-system refund applies. If the original record is dated today (date part only) the
	 * default is VOID, otherwise REFUND; a record from yesterday gets REFUND.
	 */
	private void setDefaultValues() {
		if(Objects.isNull(saldkontParam.getDatum())) {
			saldkontParam.setDatum(getEjbProxy().getUtils().getCurrentDBDateWithoutTime());
		}
		if(Objects.isNull(saldkontParam.getPaymentSystemReversalType()) && getDefaultPaymentSystem().isVoidRefundOption() && paymentSystemRefund) {
			if(Utils.isEqualWithoutTimeInstance(saldkont.getDatum(), getEjbProxy().getUtils().getCurrentDBDateWithoutTime())) {
				saldkontParam.setPaymentSystemReversalType(PaymentSystemReversalType.VOID.getCode());
			}else {
				saldkontParam.setPaymentSystemReversalType(PaymentSystemReversalType.REFUND.getCode());
			}
		}
		if(Objects.isNull(saldkontParam.getReinvoice())) {
			saldkontParam.setReinvoice(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.REINVOICE_REVERSED_INVOICES, false));
		}
	}
	
	/**
	 * The key "paymentSystemReversalType" names the form field this list feeds. Its options come
	 * from PaymentSystemReversalType in the user's locale.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("paymentSystemReversalType", new ListDataSource<>(PaymentSystemReversalType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setKomentarFieldInputRequired();
	}
	
	/**
	 * The reinvoice field is hidden for credit notes. It is also hidden for records that are
	 * neither invoice-by-post nor register-invoice transactions.
	 */
	private void setFieldsVisibility() {
		view.setPaymentSystemReversalTypeFieldVisible(getDefaultPaymentSystem().isVoidRefundOption() && paymentSystemRefund);
		view.setReinvoiceFieldVisible(!Utils.getPrimitiveFromBoolean(saldkontParam.getCreditNote()) && saldkont.isInvoiceByPostOrRegisterInvoiceTransaction());
	}

	@Subscribe 
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe 
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	/**
	 * For a plain reversal (not a credit note), fiscalization must allow cancelling the record. If
	 * it does not, an error is shown and nothing more happens. Credit notes skip this check.
	 */
	private void doActionOnButtonConfirmClick() {
		if(!Utils.getPrimitiveFromBoolean(saldkontParam.getCreditNote()) && !getEjbProxy().getFiscalization().isRecordCancellationPossible(saldkontParam.getIdSaldkont())) {
			view.showError(getMarinaProxy().getTranslation("REVERSAL_IS_NOT_ALLOWED"), saldkontParam.isTouchMode());
			return;
		}
		view.showQuestion(REVERSAL_CONFIRMATION_SENDER_ID, createReversalConfirmationQuestion(), saldkontParam.isTouchMode());
	}
	
	/**
	 * Builds the confirmation text from the record type name and the locale-formatted payable
	 * amount plus currency, such as "1.234,50 EUR". When the record is linked to an F&B order and
	 * reinvoicing is off, a line is appended saying the order will not be cancelled.
	 */
	private String createReversalConfirmationQuestion() {
		String question = getProxy().getTranslation("WOULD_YOU_REALLY_LIKE_TO_REVERSE_RECORD_FOR_AMOUNT",
				StringUtils.emptyIfNull(getRecordTypeForSaldkont()), 
				StringUtils.emptyIfNull(getFormattedAmountWithCurrencyForSaldkont()));
		if(!Utils.getPrimitiveFromBoolean(saldkontParam.getReinvoice()) && Objects.nonNull(saldkont.getIdFbOrder())) {
			question += "<br /><br />" + getProxy().getTranslation("THIS_ACTION_WILL_NOT_CANCEL_FB_ORDER");
		}
		return question;
	}
	
	private String getRecordTypeForSaldkont() {
		Nknjizba recordType = getEjbProxy().getKnjizba().getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
		// Returns null when no record type matches; the caller turns that into an empty string.
		return Objects.nonNull(recordType) ? recordType.getSlo() : null;
	}
	
	private String getFormattedAmountWithCurrencyForSaldkont() {
		return getAmountWithCurrencyInString(saldkont.getZaPlacilo(), saldkont.getValutaRn());
	}
	
	/**
	 * A null formatted amount becomes an empty string, which leaves just a space followed by the
	 * currency.
	 */
	private String getAmountWithCurrencyInString(BigDecimal amount, String currency) {
		String amountFormatted = FormatUtils.formatNumberByLocale(amount, getProxy().getLocale());
		return StringUtils.emptyIfNull(amountFormatted) + " " + currency;
	}
	
	
	/**
	 * A yes or no answer to the material-return question is recorded and the flow continues. The
	 * refund question continues only on yes, so any other answer there stops the reversal. The
	 * retry answer is passed on as a boolean, and anything but yes means no retry.
	 */
	@Subscribe 
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), REVERSAL_CONFIRMATION_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnReversalConfirmation();
			}
		}else if(StringUtils.areTrimmedStrEql(event.getSenderID(), MATERIAL_RETURN_CONFIRMATION_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				userDecisions.makeYesDecision(MATERIAL_RETURN_CONFIRMATION_SENDER_ID);
				doActionOnReversalConfirmation();
			}else if(event.getDialogButtonType().isNo()) {
				userDecisions.makeNoDecision(MATERIAL_RETURN_CONFIRMATION_SENDER_ID);
				doActionOnReversalConfirmation();
			}
		}else if(StringUtils.areTrimmedStrEql(event.getSenderID(), PAYMENT_REFUNDED_BY_PAYMENT_SYSTEM_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				userDecisions.makeYesDecision(PAYMENT_REFUNDED_BY_PAYMENT_SYSTEM_SENDER_ID);
				doActionOnReversalConfirmation();
			}
		}else if(StringUtils.areTrimmedStrEql(event.getSenderID(), RETRY_FISCALIZATION_SENDER_ID)) {
			doActionOnRetryFiscalizationResponse(event.getDialogButtonType().isYes());
		}
	}
	
	/**
	 * Re-entered after each follow-up answer. Each pass either shows the next unanswered question
	 * and returns, or goes on to the reversal.
	 */
	private void doActionOnReversalConfirmation() {
		if(showAdditionalQuestionsBeforeReversalAndReturnIfShown()) {
			return;
		}
		tryToReverseSaldkont();
	}
	
	/**
	 * Asks at most one question per call, material return first. That question applies to credit
	 * notes whose record has POS sales; the refund question applies when paymentSystemRefund is
	 * set. Returns true when a question was shown, so the caller waits for the answer.
	 */
	private boolean showAdditionalQuestionsBeforeReversalAndReturnIfShown() {
		if(!userDecisions.containsDecision(MATERIAL_RETURN_CONFIRMATION_SENDER_ID) && Utils.getPrimitiveFromBoolean(saldkontParam.getCreditNote()) 
				&& getEjbProxy().getSaldkont().hasInvoicePosSales(saldkontParam.getIdSaldkont())) {
			view.showQuestion(MATERIAL_RETURN_CONFIRMATION_SENDER_ID, getProxy().getTranslation("WOULD_YOU_LIKE_TO_RETURN_ITEMS_TO_THE_WAREHOUSE"), saldkontParam.isTouchMode());
			return true;
		}else if(!userDecisions.containsDecision(PAYMENT_REFUNDED_BY_PAYMENT_SYSTEM_SENDER_ID) && paymentSystemRefund) {
			view.showQuestion(PAYMENT_REFUNDED_BY_PAYMENT_SYSTEM_SENDER_ID, createPaymentRefundToPaymentSystemQuestion(), saldkontParam.isTouchMode());
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true as soon as any money entry of the record's exchange reports a payment-system
	 * payment. Returns false when the record is missing, has no exchange, or is neither a
	 * register-invoice transaction nor a payment.
	 */
	private boolean shouldRefundBeMadeOnPaymentSystem() {
		if(Objects.nonNull(saldkont) && Objects.nonNull(saldkont.getIdExchange()) && (saldkont.isRegisterInvoiceTransaction() || saldkont.isPayment())) {
			for(Money money : getEjbProxy().getMoney().getMoneyByIdMenjave(saldkont.getIdExchange())) {
				if(getEjbProxy().getMoney().wasPaymentOnPaymentSystemPerformed(money)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The "voided" wording is used only for a VOID reversal type; a blank or REFUND type gets the
	 * "refunded" wording. If there is no default payment system, the name is left empty.
	 */
	private String createPaymentRefundToPaymentSystemQuestion() {
		NnpaymentSystem defaultPaymentSystem = getEjbProxy().getPaymentSystem().getDefaultPaymentSystem();
		String paymentSystemName = Objects.nonNull(defaultPaymentSystem) ? defaultPaymentSystem.getOpis() : null;
		
		PaymentSystemReversalType reversalType = getPaymentSystemReversalType();
		String voidRefundKey = reversalType != null && reversalType.isVoid() ? 
				"PAYMENT_WILL_BE_VOIDED_TO_PAYMENT_SYSTEM" : "PAYMENT_WILL_BE_REFUNDED_TO_PAYMENT_SYSTEM";
		String question = getProxy().getTranslation(voidRefundKey, StringUtils.emptyIfNull(paymentSystemName)) + "<br />" + 
				getProxy().getTranslation("DO_YOU_WANT_TO_CONTINUE");
		return question;
	}

	private NnpaymentSystem.PaymentSystem getDefaultPaymentSystem() {
		return NnpaymentSystem.PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false));
	}
	
	/**
	 * A blank code maps to null, which callers treat as no reversal type, so fromCode never
	 * receives a blank code.
	 */
	private PaymentSystemReversalType getPaymentSystemReversalType() {
		if(StringUtils.isBlank(saldkontParam.getPaymentSystemReversalType())) {
			return null;
		}
		return PaymentSystemReversalType.fromCode(saldkontParam.getPaymentSystemReversalType());
	}
	
	/**
	 * CheckException is caught first because it is a subclass of IrmException. Check failures show
	 * as warnings and other failures as errors, and the form stays open in both cases.
	 */
	private void tryToReverseSaldkont() {
		try {
			checkInput();
			reverseSaldkont();
		}catch (CheckException e) {
			view.showWarning(e.getMessage(), saldkontParam.isTouchMode());
		}catch (IrmException e) {
			view.showError(e.getMessage(), saldkontParam.isTouchMode());
		}
	}
	
	/**
	 * The comment is mandatory; a blank one stops the reversal before the backend call.
	 */
	private void checkInput() throws CheckException {
		if(StringUtils.isBlank(saldkontParam.getKomentar())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("COMMENT_NS")));
		}
	}
	
	private void reverseSaldkont() throws IrmException {
		// Material is returned unless the user explicitly declined it
		boolean materialReturn = !userDecisions.containsDecision(MATERIAL_RETURN_CONFIRMATION_SENDER_ID) || userDecisions.isYesDecision(MATERIAL_RETURN_CONFIRMATION_SENDER_ID);
		
		// The new id is stored in the field, not only passed on, because callFiscalizationServer
		// and the retry path read reversedSaldkontId from the field.
		reversedSaldkontId = getEjbProxy().getSaldkont().cancelSaldkont(getMarinaProxy(), saldkontParam.getIdSaldkont(), Utils.getPrimitiveFromBoolean(saldkontParam.getCreditNote()),
				saldkontParam.getKomentar(), saldkontParam.getDatum(), materialReturn, true, 
				saldkontParam.isOpenFbOrder(), 
				getPaymentSystemReversalType());
		doActionsAfterReversalSuccess(reversedSaldkontId);
	}
	
	/**
	 * Fiscalization runs first. The form then closes and a ReversalSuccessEvent is posted on the
	 * global bus. After that, the reinvoice, XML download and payment-system POS views are opened
	 * in turn, the last one with touchView false.
	 */
	private void doActionsAfterReversalSuccess(Long reversedSaldkontId) {
		callFiscalizationServerAndCreateReport(reversedSaldkontId);
		
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new InvoiceEvents.ReversalSuccessEvent());
		showAdditionalViewsForReinvoiceIfNeeded(reversedSaldkontId);
		generateAndSaveAndShowXmlIfNeeded(reversedSaldkontId);
		view.showPaymentSystemPosProxyView(reversedSaldkontId, false);
	}
	
	/**
	 * The whole step is skipped when the original record type is not subject to fiscalization. An
	 * exception while creating the report is shown as an error and does not stop the remaining
	 * post-reversal steps.
	 */
	private void callFiscalizationServerAndCreateReport(Long reversedSaldkontId) {
		if(getEjbProxy().getFiscalization().isRecordTypeApplicableForFiscalization(saldkont.getVrstaRacuna())) {
			callFiscalizationServerAndDoActionAfterInvoiceCreation();
			
			Saldkont reversedSaldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, reversedSaldkontId);
			try {
				// The report is created only for an existing reversal record, and only when
				// fiscalization is enabled, the fiscalization type asks for a PDF at cancellation,
				// and the reversal's own record type is subject to fiscalization.
				if(Objects.nonNull(reversedSaldkont)
						&& getEjbProxy().getFiscalization().isFiscalizationEnabled() 
						&& getEjbProxy().getFiscalization().getFiscalizationType().isGeneratePdfAtCancelation()
						&& getEjbProxy().getFiscalization().isRecordTypeApplicableForFiscalization(reversedSaldkont.getVrstaRacuna())) {
					getEjbProxy().getSaldkontReport().createAndSaveReportForSaldkont(getMarinaProxy(), reversedSaldkont);
				}
			} catch (Exception e) {
				view.showError(e.getMessage(), saldkontParam.isTouchMode());
			}
		}
	}
	
	/**
	 * Reinvoicing needs both the reinvoice flag and backend confirmation for the reversal record.
	 * A record linked to an F&B order reopens as a copied F&B touch order; otherwise the invoice
	 * service view is filled with reinvoice payment data.
	 */
	private void showAdditionalViewsForReinvoiceIfNeeded(Long reversedSaldkontId) {
		if(Utils.getPrimitiveFromBoolean(saldkontParam.getReinvoice())
				&& getEjbProxy().getSaldkont().checkIfSaldkontStornoOpenReinvoiceForm(reversedSaldkontId)) {
			if(Objects.nonNull(saldkont) && Objects.nonNull(saldkont.getIdFbOrder())) {
				showFbTouchOrderFormForReinvoice();
			}else {
				showInvoiceServiceViewForReinvoice(reversedSaldkontId);
			}
		}
	}
	
	private void showFbTouchOrderFormForReinvoice() {
		FbOrder fbOrder = getEjbProxy().getFbOrder().createFbOrderCopyForReinvoice(getMarinaProxy(), saldkont.getIdFbOrder());
		if(Objects.nonNull(fbOrder)) {
			view.showFbTouchOrderFormView(fbOrder);
		}
	}
	
	private void showInvoiceServiceViewForReinvoice(Long reversedSaldkontId) {
		PaymentData reinvoiceData = getEjbProxy().getSaldkont().getPaymentDataForReinvoiceOnReversal(getMarinaProxy(), reversedSaldkontId);
		InvoiceServicePresenter invoiceServicePresenter = view.showInvoiceServiceView(getClass(), reinvoiceData);
		// The store view is opened as well when any line to be invoiced is a store article.
		if(reinvoiceData.isAnyStoreArticlePresentOnToBeInvoicedDataDetails()) {
			invoiceServicePresenter.showStoreView();
		}
	}
	
	private void generateAndSaveAndShowXmlIfNeeded(Long reversedSaldkontId) {
		// Runs only on the PC version, only for credit notes, and only when the XML-generation
		// setting is on (it defaults to false).
		if(getProxy().isPcVersion() && Utils.getPrimitiveFromBoolean(saldkontParam.getCreditNote()) 
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.FISCALIZATION_XML_GENERATION, false)) {	
			tryToGenerateAndSaveXmlForSaldkontAndShowIt(reversedSaldkontId);
		}
	}
	
	private void tryToGenerateAndSaveXmlForSaldkontAndShowIt(Long reversedSaldkontId) {
		try {
			generateAndSaveXmlForSaldkontAndShowIt(reversedSaldkontId);
		}catch (CheckException e) {
			view.showWarning(e.getMessage(), saldkontParam.isTouchMode());
		}catch (IrmException e) {
			view.showError(e.getMessage(), saldkontParam.isTouchMode());
		}
	}
	
	private void generateAndSaveXmlForSaldkontAndShowIt(Long reversedSaldkontId) throws IrmException {
		FileByteData xmlData = getEjbProxy().getFiscalization().generateAndSaveXmlForSaldkont(getMarinaProxy(), reversedSaldkontId);
		// A null result becomes a CheckException, so the caller shows "no results" as a warning.
		if(Objects.isNull(xmlData)) {
			throw new CheckException(getProxy().getTranslation("NO_RESULTS"));
		}
		view.showFileDownloadView(xmlData);
	}
	
	/**
	 * Credit notes are always sent to the fiscal server; plain reversals are sent only when
	 * settings require cancellations to be sent. For plain reversals both the reversal record and
	 * the original may also be removed from fiscalization. Failures go to the retry, warning or
	 * error handling instead of propagating, which lets the retry answer reuse this method.
	 */
	private void callFiscalizationServerAndDoActionAfterInvoiceCreation() {
		try {
			if(Utils.getPrimitiveFromBoolean(saldkontParam.getCreditNote()) || getEjbProxy().getFiscalization().shouldRecordCancellationBeSentToFiscalServer()) {
				callFiscalizationServer();
			}
			if(!Utils.getPrimitiveFromBoolean(saldkontParam.getCreditNote()) && getEjbProxy().getFiscalization().shouldCancellRecordsBeRemovedFromFiscalization()) {	
				getEjbProxy().getFiscalization().removeRecordFromFiscalization(getMarinaProxy(), reversedSaldkontId);
				getEjbProxy().getFiscalization().removeRecordFromFiscalization(getMarinaProxy(), saldkontParam.getIdSaldkont());
			}
		}catch (CheckException e) {
			showRetryQuestionOrWarningOrErrorFromException(e);
		}catch (IrmException e) {
			showRetryQuestionOrWarningOrErrorFromException(e);
		}
	}
	
	private void callFiscalizationServer() throws IrmException {
		getEjbProxy().getSaldkont().sendInvoiceAndClosingsToFiscalization(getMarinaProxy(), reversedSaldkontId);
	}
	
	/**
	 * When the configured fiscalization type allows retries, a yes/no dialog is shown, with
	 * WARNING severity for check failures and ERROR otherwise. Answering yes reruns the whole
	 * fiscalization step.
	 */
	private void showRetryQuestionOrWarningOrErrorFromException(IrmException exception) {
		if(FiscalizationType.fromString(getEjbProxy().getSettings().getFiscalizationType(false)).isRetryPossible()) {
			showRetryDialog(exception instanceof CheckException ? Severity.WARNING : Severity.ERROR, exception.getMessage());
		}else {
			if(exception instanceof CheckException) {
				view.showWarning(exception.getMessage(), saldkontParam.isTouchMode());
			}else if(exception instanceof IrmException) {
				view.showError(exception.getMessage(), saldkontParam.isTouchMode());
			}
		}
	}
	
	private void showRetryDialog(Severity severity, String message) {
		// The exception message is followed by the retry question. The dialog is passed closable
		// false and tagged with RETRY_FISCALIZATION_SENDER_ID.
		String question = message + "<br />" + getProxy().getTranslation("WOULD_YOU_LIKE_TO_RETRY_THIS_OPERATION");
		view.showDialog(RETRY_FISCALIZATION_SENDER_ID, DialogType.YES_NO, severity, question, false, saldkontParam.isTouchMode());
	}
	
	private void doActionOnRetryFiscalizationResponse(boolean retry) {
		// A no answer ends the flow without further action.
		if(retry) {
			callFiscalizationServerAndDoActionAfterInvoiceCreation();
		}
	}
	
	public SaldkontReversalFormView getView() {
		return view;
	}
}
