/*
 * Declares what a presenter can ask of the options window opened for a saldkont row. This covers
 * closing the window, messages and questions, showing or hiding each action button, browser-side
 * actions, and opening follow-up forms and managers. Most methods are visibility setters for
 * single buttons, and isAnyButtonVisible reports whether any button is still shown. Several show
 * methods return the opened form's presenter, so the caller can keep working with that form. It
 * extends BaseView, so the shared view contract applies too.
 */
package si.galsavo.mmweb.views.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.MobileRequestData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VExchange;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerSelectFormPresenter;
import si.galsavo.mmweb.views.plovila.VesselSelectFormPresenter;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;

public interface SaldkontClickOptionsView extends BaseView {

	void closeWindow();

	/**
	 * The four message methods differ by kind of message. Only showQuestion takes a caption in
	 * addition to the text.
	 */
	void showNotification(String message);

	void showWarning(String message);

	void showError(String string);

	void showQuestion(String caption, String message);

	/**
	 * Each setter from here on toggles one button, so the presenter can choose which actions the
	 * window offers.
	 */
	void setPrintButtonVisible(boolean visible);

	void setCreateReportButtonVisible(boolean visible);

	void setShowSubleaseInvoiceButtonVisible(boolean visible);

	void setCreateXmlButtonVisible(boolean visible);

	void setShowPDFButtonVisible(boolean visible);

	void setSendPDFButtonVisible(boolean visible);

	void setShowDetailsButtonVisible(boolean visible);

	void setShowPaymentDetailsButtonVisible(boolean visible);

	void setShowVesselOwnerInfoButtonVisible(boolean visible);

	void setShowPaymentSystemResponseButtonVisible(boolean visible);

	void setSendToFiscalServerButtonVisible(boolean visible);

	void setSendAllToFiscalServerButtonVisible(boolean visible);

	void setSendToSapButtonVisible(boolean visible);

	void setSendToNavButtonVisible(boolean visible);

	void setSendToBookeepingButtonVisible(boolean visible);

	void setSendToFobKeyButtonVisible(boolean visible);

	void setCloseButtonVisible(boolean visible);

	void setCompensationButtonVisible(boolean visible);

	void setPaymentButtonVisible(boolean visible);

	void setDirectDebitButtonVisible(boolean visible);

	void setRepaymentButtonVisible(boolean visible);

	void setReversalButtonVisible(boolean visible);

	void setReversalAllButtonVisible(boolean visible);

	void setCreditNoteButtonVisible(boolean visible);

	void setPartialCreditNoteButtonVisible(boolean visible);

	void setDepositRefundCreditNoteButtonVisible(boolean visible);

	void setDepositRefundPaymentButtonVisible(boolean visible);

	void setCreditNoteRefundButtonVisible(boolean visible);

	void setCreditNoteWriteOffButtonVisible(boolean visible);

	void setAdvancePaymentFullRefundButtonVisible(boolean visible);

	void setAdvancePaymentRefundButtonVisible(boolean visible);

	void setPaymentRefundButtonVisible(boolean visible);

	void setMinorAdjustmentButtonVisible(boolean visible);

	void setWriteOffInvoiceButtonVisible(boolean visible);

	void setRecalculateSubleaseButtonVisible(boolean visible);

	void setTransferToOwnerButtonVisible(boolean visible);

	void setTransferToBoatButtonVisible(boolean visible);

	void setShowBookkeepingOfRecordButtonVisible(boolean visible);

	void setShowRecordsButtonVisible(boolean visible);

	void setShowFbOrderButtonVisible(boolean visible);

	void setShowActButtonVisible(boolean visible);

	/**
	 * Unlike its neighbours, this toggles a label rather than a button.
	 */
	void setFirstHorizontalRuleLabelVisible(boolean visible);

	void setCopyInvoiceButtonVisible(boolean visible);

	void setEditDataButtonVisible(boolean visible);

	void setChangelocationButtonVisible(boolean visible);

	void setClausesButtonVisible(boolean visible);

	void setDeleteLastInvoiceButtonVisible(boolean visible);

	void setEditInvoiceButtonVisible(boolean visible);

	void setEditPaymentButtonVisible(boolean visible);

	void setCreateCroatiaEInvoiceButtonVisible(boolean visible);

	void setSendCroatiaEInvoiceButtonVisible(boolean visible);

	void setEnableExportButtonVisible(boolean visible);

	/**
	 * Lets the caller check, after all the visibility setters have run, whether any button is
	 * still shown.
	 */
	boolean isAnyButtonVisible();

	/**
	 * This group acts on the browser rather than on this window: mobile interface checks and
	 * requests, redirects, cookies, and replacing the whole page content.
	 */
	void checkMobileInterface();

	void sendMobileRequestData(MobileRequestData requestData);

	void redirectToUrl(String url);

	void setValueToCookie(String cookieName, String value);

	void replaceCurrentPageWithNewHtmlContent(String contentHtml);

	/**
	 * From here on, each method opens another view, passing in the entity or data that view starts
	 * from.
	 */
	void showBatchPrintFormView(BatchPrint print);

	void showFileDownloadView(FileByteData fbd);

	void showFileShowView(FileByteData fbd);

	void showInvoiceDataManagerView(VRacunData invoiceData);

	void showInvoicePaymentDataManagerView(VExchange invoicePayment);

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idKupca);

	/**
	 * The last flag decides whether the text form offers a confirm button at all.
	 */
	void showSimpleTextFormView(String caption, String prompt, String initialValue, String confirmCaption, Integer maxLenght,
			boolean confirmButtonVisible);

	void showSaldkontCloseView(VSaldkont selectedInvoice);

	void showSaldkontCompensationView(VSaldkont saldkont);

	/**
	 * Returns the presenter of the opened payment form. The service manager, invoice service,
	 * transaction entry, owner select and vessel select methods do the same, so the caller can
	 * keep working with the opened form.
	 */
	PaymentFormPresenter showPaymentFormView(PaymentData paymentData);

	void showSaldkontReversalFormView(Saldkont saldkont);

	void showDepositRefundFormView(Long invoiceId);

	ServiceManagerPresenter showServiceManagerView(VStoritve vesselService);

	void showSaldkontFormView(Saldkont invoice);

	void showCreditNoteView(PaymentData paymentData);

	void showSimpleNumberFormView(String caption, String prompt, String confirmCaption, BigDecimal initialValue);

	InvoiceServicePresenter showInvoiceServiceView(Class<?> entityClass, PaymentData paymentData);

	/**
	 * The email form receives the message, its attachments and a list of act ids together in one
	 * call.
	 */
	void showEmailFormView(Email email, List<EmailsAttach> emailsAttachEntries, List<Long> printActIds);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

	TransactionEntryFormPresenter showTransactionEntryFormView(PaymentData paymentData);

	void showActManagerView(VAct act);

	void showDocumentNotesManagerView(VKupcibelezke kupcibelezka);

	OwnerSelectFormPresenter showOwnerSelectFormView(Kupci owner);

	VesselSelectFormPresenter showVesselSelectFormView(VPlovila vessel);

	void showClauseSelectionView(List<Nnklavzula> clauses);

	void showRecordsView(Long paramStevilkaKupca);

	void showFbOrderFormView(FbOrder fbOrder);

	void showSaldkontManagerView(VSaldkont saldkont);

	void showPaymentResponseManagerView(VPaymentResponse paymentResponse);

	void showLocationSelectionFormView(List<Nnlocation> entityList, Long idAO);

	void showSimpleDateFormView(String caption, String prompt, String confirmCaption, LocalDate initialValue);

}
