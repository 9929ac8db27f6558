/*
 * Builds a pop-up window that lists every action available for one saldkont record as a vertical
 * column of buttons. Each button is built with the presenter event bus and its own event instance
 * (one takes a sender id string instead). The presenter decides which actions apply by calling the
 * matching set...Visible methods, and can call isAnyButtonVisible to check whether anything is
 * left to show. The show... methods do no work themselves: they forward to the proxy's view
 * shower, window manager or utility managers and pass the same presenter event bus along. All
 * components are created in the constructor, so the setters can be called right after
 * construction.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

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
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.OwnerNoteEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerSelectFormPresenter;
import si.galsavo.mmweb.views.plovila.VesselSelectFormPresenter;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

/**
 * One window holds one fixed set of components; what the user sees depends only on which of them
 * the presenter leaves visible.
 */
public class SaldkontClickOptionsViewImpl extends BaseViewWindowImpl implements SaldkontClickOptionsView {

	/**
	 * Each button field is assigned once in initLayout and then only has its visibility changed by
	 * its own setter. None of them is null once the constructor returns.
	 */
	private PrintButton createReportButton;
	private ControlButton showSubleaseInvoiceButton;
	private PrintButton createXmlButton;
	private FileButton showPDFButton;
	private EmailButton sendPDFButton;
	private InfoButton showDetailsButton;
	private InfoButton showPaymentDetailsButton;
	private InfoButton showVesselOwnerInfoButton;
	private InfoButton showPaymentSystemResponseButton;
	private ControlButton sendToFiscalServerButton;
	private ControlButton sendAllToFiscalServerButton;
	private ControlButton sendToSapButton;
	private ControlButton sendToNavButton;
	private ControlButton sendToBookeepingButton;
	private ControlButton sendToFobKeyButton;
	private MoneyButton closeButton;
	private MoneyButton compensationButton;
	private MoneyButton paymentButton;
	private MoneyButton directDebitButton;
	private MoneyButton repaymentButton;
	private MoneyButton reversalButton;
	private MoneyButton reversalAllButton;
	private MoneyButton creditNoteButton;
	private MoneyButton partialCreditNoteButton;
	private MoneyButton depositRefundCreditNoteButton;
	private MoneyButton depositRefundPaymentButton;
	private MoneyButton creditNoteRefundButton;
	private MoneyButton creditNoteWriteOffButton;
	private MoneyButton advancePaymentFullRefundButton;
	private MoneyButton advancePaymentRefundButton;
	private MoneyButton paymentRefundButton;
	private MoneyButton minorAdjustmentButton;
	private MoneyButton writeOffInvoiceButton;
	private ControlButton transferToOwnerButton;
	private ControlButton transferToBoatButton;
	private TableButton showActButton;
	/**
	 * Thin separator between the action buttons above it and the notes and editing buttons below
	 * it. It is a Label, not a button, but isAnyButtonVisible still counts it.
	 */
	private Label firstHorizontalRuleLabel;
	private InfoButton showDocumentNotesButton;
	private EditButton editDataButton;
	private EditButton editInvoiceButton;
	private EditButton editPaymentButton;
	private DeleteButton deleteLastInvoiceButton;
	private EditButton copyInvoiceButton;
	private MoneyButton recalculateSubleaseButton;
	private FileDownloadButton createCroatiaEInvoiceButton;
	private ControlButton sendCroatiaEInvoiceButton;
	private EditButton clausesButton;
	private ControlButton bookkeepingOfRecordButton;
	private MoneyButton showRecordsButton;
	private TableButton showFbOrderButton;
	private EditButton changeLocationButton;
	private EditButton enableExportButton;

	/**
	 * The constructor calls initLayout before returning. The setters dereference the fields
	 * without null checks, so they would throw if called before this finished.
	 */
	public SaldkontClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// The true and -1 arguments are passed to the base window unchanged; this class never
		// reads them back.
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	/**
	 * Sets the window caption directly through the inherited setCaption, with no translation or
	 * formatting.
	 */
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * Every button is built the same way: it gets the presenter event bus, a caption taken from
	 * the proxy's translations, and its event. Its width is then fixed at 200 points and its icon
	 * and caption are aligned left, so the column lines up. The creation order here does not
	 * decide the display order; the addComponents call at the end does.
	 */
	private void initLayout() {
		createReportButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_REPORT"), 
				new ReportEvents.ShowBatchPrintFormViewEvent());
		createReportButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createReportButton, getProxy().getStyleGenerator());
		
		// The caption is made by joining two translated words with a single space rather than
		// taking one translation key.
		showSubleaseInvoiceButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("SUBLEASE_NS") + " " + getProxy().getTranslation("INVOICE_NS"),
				new InvoiceEvents.ShowSubleaseInvoiceSaldkontManagerViewEvent());
		showSubleaseInvoiceButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showSubleaseInvoiceButton, getProxy().getStyleGenerator());
		
		createXmlButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("GENERATE_XML_FILE"), 
				new InvoiceEvents.GenerateXmlFileEvent());
		createXmlButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createXmlButton, getProxy().getStyleGenerator());
		
		sendCroatiaEInvoiceButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SEND_E_INVOICE"),
				new InvoiceEvents.SendEInvoiceEvent());
		sendCroatiaEInvoiceButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendCroatiaEInvoiceButton, getProxy().getStyleGenerator());
		
		// This is the only button built with a sender id string instead of an event instance. It
		// is also the only FileDownloadButton in the window.
		createCroatiaEInvoiceButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_E_INVOICE"),
				"CREATE_CROATIA_EINVOICE_SENDER_ID");
		createCroatiaEInvoiceButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createCroatiaEInvoiceButton, getProxy().getStyleGenerator());
		
		showPDFButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_PDF_FILE"), 
				new InvoiceEvents.ShowPrintedDocumentEvent());
		showPDFButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showPDFButton, getProxy().getStyleGenerator());
		
		sendPDFButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_PDF_FILE"), 
				new InvoiceEvents.SendPrintedDocumentEvent());
		sendPDFButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendPDFButton, getProxy().getStyleGenerator());
		
		showDetailsButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_DETAILS"),
				new InvoiceEvents.ShowInvoiceDataManagerViewEvent());
		showDetailsButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showDetailsButton, getProxy().getStyleGenerator());
		
		showPaymentDetailsButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_PAYMENT_DETAILS"),
				new InvoiceEvents.ShowInvoicePaymentDataManagerViewEvent());
		showPaymentDetailsButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showPaymentDetailsButton, getProxy().getStyleGenerator());
		
		showVesselOwnerInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_VESSEL_OWNER_INFORMATION"), 
				new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		showVesselOwnerInfoButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showVesselOwnerInfoButton, getProxy().getStyleGenerator());
		
		showPaymentSystemResponseButton = new InfoButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_PAYMENT_SYSTEM_RESPONSE"), new InvoiceEvents.ShowPaymentSystemResponseEvent());
		showPaymentSystemResponseButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showPaymentSystemResponseButton, getProxy().getStyleGenerator());
		
		sendToFiscalServerButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SEND_TO_FISCAL_SERVER"),
				new InvoiceEvents.SendToFiscalServerEvent());
		sendToFiscalServerButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendToFiscalServerButton, getProxy().getStyleGenerator());
		
		// The caption puts the translation of ALL_P in front of the single-record fiscal caption,
		// separated by a space, so the two fiscal buttons differ in text.
		sendAllToFiscalServerButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("ALL_P") + " " + getProxy().getTranslation("SEND_TO_FISCAL_SERVER"),
				new InvoiceEvents.SendAllToFiscalServerEvent());
		sendAllToFiscalServerButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendAllToFiscalServerButton, getProxy().getStyleGenerator());
		
		// The SAP, NAV and bookkeeping send buttons all use the same SEND_V caption and differ
		// only in the event they carry. If more than one is visible, their text alone does not
		// tell them apart.
		sendToSapButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SEND_V"),
				new InvoiceEvents.SendToSapEvent());
		sendToSapButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendToSapButton, getProxy().getStyleGenerator());
		
		sendToNavButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SEND_V"),
				new InvoiceEvents.SendToNavEvent());
		sendToNavButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendToNavButton, getProxy().getStyleGenerator());
		
		sendToBookeepingButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SEND_V"),
				new InvoiceEvents.SendToBookeepingEvent());
		sendToBookeepingButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendToBookeepingButton, getProxy().getStyleGenerator());
		
		sendToFobKeyButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SEND_CREDIT_TO_FOB_KEY"),
				new InvoiceEvents.SendToFobKeyEvent());
		sendToFobKeyButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendToFobKeyButton, getProxy().getStyleGenerator());
		
		// The money-related buttons from here on are MoneyButtons. Most of them carry an
		// InvoiceEvents event that matches their purpose.
		closeButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("CLOSE_V"),
				new InvoiceEvents.ShowSaldkontCloseViewEvent());
		closeButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(closeButton, getProxy().getStyleGenerator());
		
		compensationButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("OFFSET_NS"),
				new InvoiceEvents.ShowSaldkontCompensationViewEvent());
		compensationButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(compensationButton, getProxy().getStyleGenerator());
		
		paymentButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PAYMENT_NS"),
				new InvoiceEvents.PaymentEvent());
		paymentButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(paymentButton, getProxy().getStyleGenerator());
		
		directDebitButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("DIRECT_DEBIT"),
				new InvoiceEvents.DirectDebitPaymentEvent());
		directDebitButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(directDebitButton, getProxy().getStyleGenerator());
		
		repaymentButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("REPAYMENT_NS"),
				new InvoiceEvents.RepaymentEvent());
		repaymentButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(repaymentButton, getProxy().getStyleGenerator());
		
		reversalButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("REVERSAL_NS"),
				new InvoiceEvents.ReversalEvent());
		reversalButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(reversalButton, getProxy().getStyleGenerator());
		
		reversalAllButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("REVERSE_ALL"),
				new InvoiceEvents.ReversalAllEvent());
		reversalAllButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(reversalAllButton, getProxy().getStyleGenerator());
		
		creditNoteButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("CREDIT_NOTE"),
				new InvoiceEvents.CreditNoteEvent());
		creditNoteButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(creditNoteButton, getProxy().getStyleGenerator());
		
		partialCreditNoteButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PARTIAL_CREDIT_NOTE"),
				new InvoiceEvents.PartialCreditNoteEvent());
		partialCreditNoteButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(partialCreditNoteButton, getProxy().getStyleGenerator());
		
		depositRefundCreditNoteButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("DEPOSIT_REFUND_CREDIT_NOTE"),
				new InvoiceEvents.DepositRefundCreditNoteEvent());
		depositRefundCreditNoteButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(depositRefundCreditNoteButton, getProxy().getStyleGenerator());
		
		depositRefundPaymentButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("DEPOSIT_REFUND_PAYMENT"),
				new InvoiceEvents.DepositRefundPaymentEvent());
		depositRefundPaymentButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(depositRefundPaymentButton, getProxy().getStyleGenerator());
		
		creditNoteRefundButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_CREDIT_NOTE_REFUND"),
				new InvoiceEvents.CreditNoteRefundEvent());
		creditNoteRefundButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(creditNoteRefundButton, getProxy().getStyleGenerator());
		
		creditNoteWriteOffButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_CREDIT_NOTE_WRITE_OFF"),
				new InvoiceEvents.CreditNoteWriteOffEvent());
		creditNoteWriteOffButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(creditNoteWriteOffButton, getProxy().getStyleGenerator());
		
		advancePaymentFullRefundButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("ADVANCE_PAYMENT_FULL_REFUND"),
				new InvoiceEvents.AdvancePaymentFullRefundEvent());
		advancePaymentFullRefundButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(advancePaymentFullRefundButton, getProxy().getStyleGenerator());
		
		advancePaymentRefundButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("ADVANCE_PAYMENT_REFUND"),
				new InvoiceEvents.AdvancePaymentRefundEvent());
		advancePaymentRefundButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(advancePaymentRefundButton, getProxy().getStyleGenerator());
		
		paymentRefundButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PAYMENT_REFUND"),
				new InvoiceEvents.PaymentRefundEvent());
		paymentRefundButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(paymentRefundButton, getProxy().getStyleGenerator());
		
		minorAdjustmentButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("MINOR_ADJUSTMENT_NS"),
				new InvoiceEvents.MinorAdjustmentEvent());
		minorAdjustmentButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(minorAdjustmentButton, getProxy().getStyleGenerator());
		
		// Unlike most buttons, this one is hidden as soon as it is created. It stays hidden until
		// setWriteOffInvoiceButtonVisible(true) is called, no matter what the presenter does with
		// the other buttons.
		writeOffInvoiceButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("WRITE_OFF_INVOICE"),
				new InvoiceEvents.WriteOffInvoiceEvent());
		writeOffInvoiceButton.setWidth(200f, Unit.POINTS);
		writeOffInvoiceButton.setVisible(false);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(writeOffInvoiceButton, getProxy().getStyleGenerator());
		
		recalculateSubleaseButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("RECALCULATE_SUBLEASE"),
				new InvoiceEvents.RecalculateSubleaseEvent());
		recalculateSubleaseButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(recalculateSubleaseButton, getProxy().getStyleGenerator());
		
		transferToOwnerButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("TRANSFER_RECORD_TO_NEW_OWNER"),
				new InvoiceEvents.TransferRecordToNewOwnerEvent());
		transferToOwnerButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(transferToOwnerButton, getProxy().getStyleGenerator());
		
		transferToBoatButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("TRANSFER_RECORD_TO_NEW_BOAT"),
				new InvoiceEvents.TransferRecordToNewBoatEvent());
		transferToBoatButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(transferToBoatButton, getProxy().getStyleGenerator());
		
		// The only event here built with an argument: the fixed string "SALDKONT" is given to the
		// act manager event as it is created.
		showActButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), 
				new ActEvents.ShowActManagerViewEvent("SALDKONT"));
		showActButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActButton, getProxy().getStyleGenerator());
		
		bookkeepingOfRecordButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("RUN_BOOKKEEPING"),
				new InvoiceEvents.BookkeepingOfRecordEvent());
		bookkeepingOfRecordButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(bookkeepingOfRecordButton, getProxy().getStyleGenerator());
		
		// The caption key is RECORD_NP, while the event asks for the records of this saldkont. The
		// presenter later answers through showRecordsView.
		showRecordsButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("RECORD_NP"),
				new InvoiceEvents.ShowRecordsEvent());
		showRecordsButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showRecordsButton, getProxy().getStyleGenerator());
		
		showFbOrderButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_FB_ORDER"),
				new FbEvents.ShowFbOrderEvent());
		showFbOrderButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showFbOrderButton, getProxy().getStyleGenerator());
		
		// The rule label comes from the web utility manager rather than a constructor, and it gets
		// no width setting.
		firstHorizontalRuleLabel = getProxy().getWebUtilityManager().createHorizontalRuleLabel();
		
		showDocumentNotesButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("NOTES_HISTORY"),
				new OwnerNoteEvents.ShowDocumentNotesManagerViewEvent());
		showDocumentNotesButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showDocumentNotesButton, getProxy().getStyleGenerator());
		
		// The copy, edit, location, clauses and export actions are EditButtons; only the delete
		// action uses a DeleteButton.
		copyInvoiceButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_COPY"), new InvoiceEvents.CopySaldkontEvent());
		copyInvoiceButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(copyInvoiceButton, getProxy().getStyleGenerator());
		
		editDataButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_DATA"), new InvoiceEvents.EditSaldkontEvent());
		editDataButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editDataButton, getProxy().getStyleGenerator());
		
		// The location button is hidden right after it is styled, the same as the write-off
		// button. Only setChangelocationButtonVisible(true) shows it.
		changeLocationButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("SELECT_LOCATION"), 
				new InvoiceEvents.ChangeSaldkontLocationEvent());
		changeLocationButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(changeLocationButton, getProxy().getStyleGenerator());
		changeLocationButton.setVisible(false);
		
		clausesButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("ADD_CLAUSES"), 
				new InvoiceEvents.EditInvoiceClausesEvent());
		clausesButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(clausesButton, getProxy().getStyleGenerator());
		
		editInvoiceButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_INVOICE"), new InvoiceEvents.EditInvoiceEvent());
		editInvoiceButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editInvoiceButton, getProxy().getStyleGenerator());
		
		editPaymentButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_PAYMENT"), new InvoiceEvents.EditPaymentEvent());
		editPaymentButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editPaymentButton, getProxy().getStyleGenerator());
		
		// The caption is the generic DELETE_V translation; the event, DeleteSaldkontEvent, is what
		// marks it as deleting the record.
		deleteLastInvoiceButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"), new InvoiceEvents.DeleteSaldkontEvent());
		deleteLastInvoiceButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deleteLastInvoiceButton, getProxy().getStyleGenerator());
		
		// Export enabling is added to the layout just before the delete button, so delete always
		// stays the last entry in the column.
		enableExportButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("ENABLE_RECORD_EXPORT"), new InvoiceEvents.EnableRecordExportEvent());
		enableExportButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(enableExportButton, getProxy().getStyleGenerator());
		
		// This call sets the on-screen order, and every field is added here exactly once. The
		// order differs from the creation order: the PDF show and send buttons come first, and the
		// deposit refund buttons come before the credit note buttons. The rule label sits between
		// showActButton and the notes button. Any new button must be added here or it will never
		// appear.
		getLayout().addComponents(showPDFButton, sendPDFButton, createReportButton, showSubleaseInvoiceButton, createXmlButton, 
				sendCroatiaEInvoiceButton, createCroatiaEInvoiceButton, showDetailsButton, showPaymentDetailsButton,
				showVesselOwnerInfoButton, showPaymentSystemResponseButton, sendToFiscalServerButton, sendAllToFiscalServerButton,
				sendToSapButton, sendToNavButton, sendToBookeepingButton, sendToFobKeyButton,
				closeButton, compensationButton, paymentButton, directDebitButton, repaymentButton, reversalButton, reversalAllButton, 
				depositRefundCreditNoteButton, depositRefundPaymentButton, creditNoteButton, partialCreditNoteButton, 
				creditNoteRefundButton, creditNoteWriteOffButton, advancePaymentFullRefundButton, advancePaymentRefundButton, 
				paymentRefundButton, minorAdjustmentButton, writeOffInvoiceButton, recalculateSubleaseButton,
				transferToOwnerButton, transferToBoatButton, bookkeepingOfRecordButton, showRecordsButton, showFbOrderButton, showActButton,
				firstHorizontalRuleLabel, showDocumentNotesButton, copyInvoiceButton, editDataButton, changeLocationButton, clausesButton,
				editInvoiceButton, editPaymentButton, enableExportButton, deleteLastInvoiceButton);
	}
	
	/**
	 * Closes this window through the inherited close(); the presenter calls it once an action is
	 * finished.
	 */
	@Override
	public void closeWindow() {
		close();
	}

	/**
	 * Of the four message methods, this is the only one that does not pass the presenter event bus
	 * to the window manager.
	 */
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	/**
	 * The senderId is passed to the window manager unchanged, together with the presenter event
	 * bus and the question text.
	 */
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	/**
	 * Has no effect: this window has no print button field. Report printing is shown or hidden
	 * through setCreateReportButtonVisible instead.
	 */
	@Override
	public void setPrintButtonVisible(boolean visible) {
	}
	
	@Override
	public void setCreateReportButtonVisible(boolean visible) {
		createReportButton.setVisible(visible);
	}
	
	@Override
	public void setShowSubleaseInvoiceButtonVisible(boolean visible) {
		showSubleaseInvoiceButton.setVisible(visible);
	}

	@Override
	public void setCreateXmlButtonVisible(boolean visible) {
		createXmlButton.setVisible(visible);
	}

	@Override
	public void setShowPDFButtonVisible(boolean visible) {
		showPDFButton.setVisible(visible);
	}

	@Override
	public void setSendPDFButtonVisible(boolean visible) {
		sendPDFButton.setVisible(visible);
	}

	@Override
	public void setShowDetailsButtonVisible(boolean visible) {
		showDetailsButton.setVisible(visible);
	}

	@Override
	public void setShowPaymentDetailsButtonVisible(boolean visible) {
		showPaymentDetailsButton.setVisible(visible);
	}
	
	@Override
	public void setShowVesselOwnerInfoButtonVisible(boolean visible) {
		showVesselOwnerInfoButton.setVisible(visible);
	}
	
	@Override
	public void setShowPaymentSystemResponseButtonVisible(boolean visible) {
		showPaymentSystemResponseButton.setVisible(visible);
	}
	
	@Override
	public void setSendToFiscalServerButtonVisible(boolean visible) {
		sendToFiscalServerButton.setVisible(visible);
	}
	
	@Override
	public void setSendAllToFiscalServerButtonVisible(boolean visible) {
		sendAllToFiscalServerButton.setVisible(visible);
	}
	
	@Override
	public void setSendToSapButtonVisible(boolean visible) {
		sendToSapButton.setVisible(visible);
	}
	
	@Override
	public void setSendToNavButtonVisible(boolean visible) {
		sendToNavButton.setVisible(visible);
	}
	
	@Override
	public void setSendToBookeepingButtonVisible(boolean visible) {
		sendToBookeepingButton.setVisible(visible);
	}
	
	@Override
	public void setSendToFobKeyButtonVisible(boolean visible) {
		sendToFobKeyButton.setVisible(visible);
	}
	
	@Override
	public void setCloseButtonVisible(boolean visible) {
		closeButton.setVisible(visible);
	}

	@Override
	public void setCompensationButtonVisible(boolean visible) {
		compensationButton.setVisible(visible);
	}

	@Override
	public void setPaymentButtonVisible(boolean visible) {
		paymentButton.setVisible(visible);
	}

	@Override
	public void setDirectDebitButtonVisible(boolean visible) {
		directDebitButton.setVisible(visible);
	}
	
	@Override
	public void setRepaymentButtonVisible(boolean visible) {
		repaymentButton.setVisible(visible);
	}

	@Override
	public void setReversalButtonVisible(boolean visible) {
		reversalButton.setVisible(visible);
	}

	@Override
	public void setReversalAllButtonVisible(boolean visible) {
		reversalAllButton.setVisible(visible);
	}
	
	@Override
	public void setCreditNoteButtonVisible(boolean visible) {
		creditNoteButton.setVisible(visible);
	}

	@Override
	public void setPartialCreditNoteButtonVisible(boolean visible) {
		partialCreditNoteButton.setVisible(visible);
	}

	@Override
	public void setDepositRefundCreditNoteButtonVisible(boolean visible) {
		depositRefundCreditNoteButton.setVisible(visible);
	}
	
	@Override
	public void setDepositRefundPaymentButtonVisible(boolean visible) {
		depositRefundPaymentButton.setVisible(visible);
	}
	
	@Override
	public void setCreditNoteRefundButtonVisible(boolean visible) {
		creditNoteRefundButton.setVisible(visible);
	}
	
	@Override
	public void setCreditNoteWriteOffButtonVisible(boolean visible) {
		creditNoteWriteOffButton.setVisible(visible);
	}
	
	@Override
	public void setAdvancePaymentFullRefundButtonVisible(boolean visible) {
		advancePaymentFullRefundButton.setVisible(visible);
	}
	
	@Override
	public void setAdvancePaymentRefundButtonVisible(boolean visible) {
		advancePaymentRefundButton.setVisible(visible);
	}
	
	@Override
	public void setPaymentRefundButtonVisible(boolean visible) {
		paymentRefundButton.setVisible(visible);
	}
	
	@Override
	public void setMinorAdjustmentButtonVisible(boolean visible) {
		minorAdjustmentButton.setVisible(visible);
	}
	
	/**
	 * This is the only way to reveal the write-off button, because initLayout leaves it hidden.
	 */
	@Override
	public void setWriteOffInvoiceButtonVisible(boolean visible) {
		writeOffInvoiceButton.setVisible(visible);
	}
	
	@Override
	public void setRecalculateSubleaseButtonVisible(boolean visible) {
		recalculateSubleaseButton.setVisible(visible);
	}
	
	@Override
	public void setTransferToOwnerButtonVisible(boolean visible) {
		transferToOwnerButton.setVisible(visible);
	}
	
	@Override
	public void setTransferToBoatButtonVisible(boolean visible) {
		transferToBoatButton.setVisible(visible);
	}
	
	/**
	 * The method name says ShowBookkeepingOfRecord, but it toggles bookkeepingOfRecordButton, the
	 * button labelled with RUN_BOOKKEEPING.
	 */
	@Override
	public void setShowBookkeepingOfRecordButtonVisible(boolean visible) {
		bookkeepingOfRecordButton.setVisible(visible);
	}
	
	@Override
	public void setShowRecordsButtonVisible(boolean visible) {
		showRecordsButton.setVisible(visible);
	}
	
	@Override
	public void setShowFbOrderButtonVisible(boolean visible) {
		showFbOrderButton.setVisible(visible);
	}
	
	@Override
	public void setShowActButtonVisible(boolean visible) {
		showActButton.setVisible(visible);
	}
	
	/**
	 * Hiding the rule matters for isAnyButtonVisible. If only the rule stays visible, that method
	 * still returns true.
	 */
	@Override
	public void setFirstHorizontalRuleLabelVisible(boolean visible) {
		firstHorizontalRuleLabel.setVisible(visible);
	}
	
	@Override
	public void setCopyInvoiceButtonVisible(boolean visible) {
		copyInvoiceButton.setVisible(visible);
	}
	
	@Override
	public void setEditDataButtonVisible(boolean visible) {
		editDataButton.setVisible(visible);
	}
	
	/**
	 * The lower-case l in the name matches the interface method. This setter is the only way to
	 * show the location button that initLayout hides.
	 */
	@Override
	public void setChangelocationButtonVisible(boolean visible) {
		changeLocationButton.setVisible(visible);
	}
	
	@Override
	public void setClausesButtonVisible(boolean visible) {
		clausesButton.setVisible(visible);
	}
	
	@Override
	public void setDeleteLastInvoiceButtonVisible(boolean visible) {
		deleteLastInvoiceButton.setVisible(visible);
	}
	
	@Override
	public void setEditInvoiceButtonVisible(boolean visible) {
		editInvoiceButton.setVisible(visible);
	}
	
	@Override
	public void setEditPaymentButtonVisible(boolean visible) {
		editPaymentButton.setVisible(visible);
	}

	@Override
	public void setCreateCroatiaEInvoiceButtonVisible(boolean visible) {
		createCroatiaEInvoiceButton.setVisible(visible);
	}
	
	@Override
	public void setSendCroatiaEInvoiceButtonVisible(boolean visible) {
		sendCroatiaEInvoiceButton.setVisible(visible);
	}
	
	@Override
	public void setEnableExportButtonVisible(boolean visible) {
		enableExportButton.setVisible(visible);		
	}

	/**
	 * Walks the layout components by index and returns true at the first visible one, or false if
	 * none is visible or the layout is empty. The rule label is a component too. For example, with
	 * every button hidden and only the rule visible, the loop finds the label and returns true.
	 */
	@Override
	public boolean isAnyButtonVisible() {
		for (int i = 0; i < getLayout().getComponentCount(); i++) {
			Component component = getLayout().getComponent(i);
			// The null check skips empty slots in the layout before isVisible is called on them.
			if (Objects.nonNull(component) && component.isVisible()) { //including labels
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void checkMobileInterface() {
		//not used
	}
	
	@Override
	public void sendMobileRequestData(MobileRequestData requestData) {
		//not used
	}

	/**
	 * The redirect, cookie and page-replace methods forward their arguments unchanged to the
	 * proxy's web utility or cookie manager. This window's state is not touched.
	 */
	@Override
	public void redirectToUrl(String url) {
		getProxy().getWebUtilityManager().redirectToUrl(url);
	}
	
	@Override
	public void setValueToCookie(String cookieName, String value) {
		getProxy().getCookieManager().setValueToCookie(cookieName, value);
	}

	@Override
	public void replaceCurrentPageWithNewHtmlContent(String html) {
		getProxy().getWebUtilityManager().replaceCurrentPageWithNewHtmlContent(html);
	}
	
	/**
	 * From here on, each show... method opens another view through the proxy's view shower and
	 * hands it the same presenter event bus. The methods that return a presenter give the opened
	 * view's presenter back to the caller.
	 */
	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}

	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}
	
	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void showInvoiceDataManagerView(VRacunData racunDataFilterData) {
		getProxy().getViewShower().showInvoiceDataManagerView(getPresenterEventBus(), racunDataFilterData);
	}

	@Override
	public void showInvoicePaymentDataManagerView(VExchange exchangeFilterData) {
		getProxy().getViewShower().showInvoicePaymentDataManagerView(getPresenterEventBus(), exchangeFilterData);
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}
	
	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}
	
	/**
	 * The interface has no parameters for the last two shower arguments, so null and false are
	 * always passed for them.
	 */
	@Override
	public void showSimpleTextFormView(String id, String viewCaption, String textCaption, String text, Integer fieldHeight, boolean enabled) {
		getProxy().getViewShower().showSimpleTextFormView(getPresenterEventBus(), id, viewCaption, textCaption, text, fieldHeight, null, enabled, false);
	}
	
	@Override
	public void showSaldkontCloseView(VSaldkont saldkontParamData) {
		getProxy().getViewShower().showSaldkontCloseView(getPresenterEventBus(), saldkontParamData);
	}
	
	@Override
	public void showSaldkontCompensationView(VSaldkont saldkontParamData) {
		getProxy().getViewShower().showSaldkontCompensationView(getPresenterEventBus(), saldkontParamData);
	}
	
	/**
	 * Returns the payment form's presenter, so the caller can keep working with the form after it
	 * opens.
	 */
	@Override
	public PaymentFormPresenter showPaymentFormView(PaymentData paymentData) {
		return getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}
	
	@Override
	public void showSaldkontReversalFormView(Saldkont saldkont) {
		getProxy().getViewShower().showSaldkontReversalFormView(getPresenterEventBus(), saldkont);	
	}
	
	@Override
	public void showDepositRefundFormView(Long idSaldkontDeposit) {
		getProxy().getViewShower().showDepositRefundFormView(getPresenterEventBus(), idSaldkontDeposit);
	}
	
	@Override
	public ServiceManagerPresenter showServiceManagerView(VStoritve storitveFilterData) {
		// The shower's third argument is always null here; callers can only supply the service
		// filter.
		return getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), storitveFilterData, null);
	}
	
	@Override
	public void showSaldkontFormView(Saldkont saldkont) {
		getProxy().getViewShower().showSaldkontFormView(getPresenterEventBus(), saldkont);
	}
	
	@Override
	public void showCreditNoteView(PaymentData paymentData) {
		getProxy().getViewShower().showCreditNoteView(getPresenterEventBus(), paymentData);
	}
	
	@Override
	public void showSimpleNumberFormView(String id, String viewCaption, String inputCaption, BigDecimal number) {
		getProxy().getViewShower().showSimpleNumberFormView(getPresenterEventBus(), id, viewCaption, inputCaption, number);
	}
	
	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData) {
		return getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), callerClass, paymentData);
	}
	
	/**
	 * The two flags false and true are fixed here; the caller controls only the email, its
	 * attachments and the id list.
	 */
	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, List<Long> idKupciList) {
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, emailAttachments, false, true, idKupciList);		
	}
	
	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}
	
	@Override
	public TransactionEntryFormPresenter showTransactionEntryFormView(PaymentData paymentData) {
		return getProxy().getViewShower().showTransactionEntryFormView(getPresenterEventBus(), paymentData);
	}
	
	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
	
	/**
	 * The interface calls these document notes, but the owner notes manager view is opened. This
	 * class literal is passed as the caller, along with the filter.
	 */
	@Override
	public void showDocumentNotesManagerView(VKupcibelezke kupcibelezkeFilterData) {
		getProxy().getViewShower().showOwnerNotesManagerView(getPresenterEventBus(), SaldkontClickOptionsViewImpl.class, kupcibelezkeFilterData);
	}
	
	/**
	 * The shower's third argument is always null; the selected owner comes back through the
	 * returned presenter.
	 */
	@Override
	public OwnerSelectFormPresenter showOwnerSelectFormView(Kupci kupciFilterData) {
		return getProxy().getViewShower().showOwnerSelectFormView(getPresenterEventBus(), kupciFilterData, null);
	}
	
	@Override
	public VesselSelectFormPresenter showVesselSelectFormView(VPlovila plovilaFilterData) {
		return getProxy().getViewShower().showVesselSelectFormView(getPresenterEventBus(), plovilaFilterData);
	}
	
	@Override
	public void showClauseSelectionView(List<Nnklavzula> usedClauses) {
		getProxy().getViewShower().showClauseSelectionView(getPresenterEventBus(), usedClauses);
	}
	
	/**
	 * Builds a fresh VKnjizbe filter with only idSaldkont set, so the records view is filtered by
	 * that single id. For example, idSaldkont 42 gives a filter whose only filled field is 42.
	 */
	@Override
	public void showRecordsView(Long idSaldkont) {
		VKnjizbe vknjizbe = new VKnjizbe();
		vknjizbe.setIdSaldkont(idSaldkont);
		getProxy().getViewShower().showRecordsView(getPresenterEventBus(), vknjizbe);
	}
	
	@Override
	public void showFbOrderFormView(FbOrder fbOrder) {
		getProxy().getViewShower().showFbOrderFormView(getPresenterEventBus(), fbOrder);
	}
	
	/**
	 * The extra false argument is fixed; callers pass only the saldkont filter.
	 */
	@Override
	public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData, false);
	}
	
	@Override
	public void showPaymentResponseManagerView(VPaymentResponse paymentResponseFilterData) {
		getProxy().getViewShower().showPaymentResponseManagerView(getPresenterEventBus(), paymentResponseFilterData);
	}
	
	/**
	 * The location list and the current location id are passed through unchanged, so the selection
	 * form knows both the choices and the present value.
	 */
	@Override
	public void showLocationSelectionFormView(List<Nnlocation> locations, Long nnlocationId) {
		getProxy().getViewShower().showLocationSelectionFormView(getPresenterEventBus(), locations, nnlocationId);
	}
	
	/**
	 * The interface method name showSimpleDateFormView maps to the shower's
	 * showSimpleDateInsertFormView. The id, captions and starting date are passed through as they
	 * are.
	 */
	@Override
	public void showSimpleDateFormView(String id, String viewCaption, String inputCaption, LocalDate date) {
		getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), id, viewCaption, inputCaption, date);
	}
}
