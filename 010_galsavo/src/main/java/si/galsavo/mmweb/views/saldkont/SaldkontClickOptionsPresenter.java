package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VExchange;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

/**
 * Options for one statement of account row: show its document, rows, payments and vessel or
 * owner, close or compensate it, pay it, reverse it, issue a credit note, refund a deposit, edit
 * its data or clauses, or delete it when it is the last invoice. Only the options that apply to the record
 * are shown. What the opened screens report back (a payment, a reversal, a closing) goes on to the
 * caller, and this window closes.
 */
public class SaldkontClickOptionsPresenter extends BasePresenter {

	private static final String DELETE_CONFIRMATION_SENDER_ID = "DELETE_CONFIRMATION_SENDER_ID";

	private SaldkontClickOptionsView view;
	private VSaldkont saldkontFilterData;
	private VSaldkont selectedSaldkont;
	private Saldkont saldkont;
	private List<Nnklavzula> invoiceClauses;

	public SaldkontClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SaldkontClickOptionsView view,
			VSaldkont saldkontFilterData, VSaldkont selectedSaldkont) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkontFilterData = saldkontFilterData;
		this.selectedSaldkont = selectedSaldkont;
		this.saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, selectedSaldkont.getSaldkontIdSaldkont());
		init();
	}

	private void init() {
		view.setViewCaption(StringUtils.emptyIfNull(saldkont.getNRacuna()));
		setButtonsVisibility();
	}

	private void setButtonsVisibility() {
		boolean master = getProxy().isMarinaMaster();
		boolean notReversed = saldkont.isNotReversed();
		boolean financeEdit = master && getProxy().doesUserHaveRight(RightsPravica.FINANCE_VIEW);

		view.setShowPDFButtonVisible(Objects.nonNull(getPrintedDocument()));
		view.setShowDetailsButtonVisible(saldkont.isInvoice());
		view.setShowPaymentDetailsButtonVisible(saldkont.isPayment());
		view.setShowVesselOwnerInfoButtonVisible(NumberUtils.isNotEmptyOrZero(selectedSaldkont.getSaldkontIdPlovila())
				|| NumberUtils.isNotEmptyOrZero(selectedSaldkont.getSaldkontIdKupca()));
		view.setShowRecordsButtonVisible(master);
		view.setCloseButtonVisible(master && notReversed && saldkont.isOpen());
		view.setCompensationButtonVisible(master && notReversed && saldkont.isOpen() && getEjbProxy().getSaldkont().isCompensationEnabled());
		view.setPaymentButtonVisible(master && notReversed && saldkont.isInvoice() && saldkont.isOpen());
		view.setReversalButtonVisible(financeEdit && notReversed);
		view.setCreditNoteButtonVisible(financeEdit && notReversed && saldkont.isInvoice());
		view.setDepositRefundPaymentButtonVisible(master && notReversed && saldkont.isDepositInvoiceTransaction());
		view.setEditDataButtonVisible(financeEdit);
		view.setClausesButtonVisible(financeEdit && saldkont.isInvoice());
		view.setDeleteLastInvoiceButtonVisible(financeEdit && saldkont.isInvoice()
				&& getEjbProxy().getSaldkont().performChecksBeforeLastInvoiceDeleteAndReturnIfOk(getMarinaProxy(), saldkont));

		view.setPrintButtonVisible(false);
		view.setCreateReportButtonVisible(false);
		view.setShowSubleaseInvoiceButtonVisible(false);
		view.setCreateXmlButtonVisible(false);
		view.setSendPDFButtonVisible(false);
		view.setShowPaymentSystemResponseButtonVisible(false);
		view.setSendToFiscalServerButtonVisible(false);
		view.setSendAllToFiscalServerButtonVisible(false);
		view.setSendToSapButtonVisible(false);
		view.setSendToNavButtonVisible(false);
		view.setSendToBookeepingButtonVisible(false);
		view.setSendToFobKeyButtonVisible(false);
		view.setDirectDebitButtonVisible(false);
		view.setRepaymentButtonVisible(false);
		view.setReversalAllButtonVisible(false);
		view.setPartialCreditNoteButtonVisible(false);
		view.setDepositRefundCreditNoteButtonVisible(false);
		view.setCreditNoteRefundButtonVisible(false);
		view.setCreditNoteWriteOffButtonVisible(false);
		view.setAdvancePaymentFullRefundButtonVisible(false);
		view.setAdvancePaymentRefundButtonVisible(false);
		view.setPaymentRefundButtonVisible(false);
		view.setMinorAdjustmentButtonVisible(false);
		view.setWriteOffInvoiceButtonVisible(false);
		view.setRecalculateSubleaseButtonVisible(false);
		view.setTransferToOwnerButtonVisible(false);
		view.setTransferToBoatButtonVisible(false);
		view.setShowBookkeepingOfRecordButtonVisible(false);
		view.setShowFbOrderButtonVisible(false);
		view.setShowActButtonVisible(false);
		view.setCopyInvoiceButtonVisible(false);
		view.setChangelocationButtonVisible(false);
		view.setEditInvoiceButtonVisible(false);
		view.setEditPaymentButtonVisible(false);
		view.setCreateCroatiaEInvoiceButtonVisible(false);
		view.setSendCroatiaEInvoiceButtonVisible(false);
		view.setEnableExportButtonVisible(false);
		view.setFirstHorizontalRuleLabelVisible(view.isAnyButtonVisible());
	}

	private FileByteData getPrintedDocument() {
		PrintDok printDok = getEjbProxy().getPrintDok().getPrintedDocumentByModulAndReferenca(saldkont.getVrstaRacuna(),
				saldkont.getIdSaldkont().toString());
		return Objects.nonNull(printDok) ? printDok.getFileData() : null;
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowPrintedDocumentEvent event) {
		FileByteData pdf = getPrintedDocument();
		if (Objects.nonNull(pdf)) {
			view.showFileShowView(pdf);
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceDataManagerViewEvent event) {
		VRacunData racunDataFilterData = new VRacunData();
		racunDataFilterData.setIdSaldkont(saldkont.getIdSaldkont());
		view.showInvoiceDataManagerView(racunDataFilterData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoicePaymentDataManagerViewEvent event) {
		VExchange exchangeFilterData = new VExchange();
		exchangeFilterData.setIdSaldkont(saldkont.getIdSaldkont());
		view.showInvoicePaymentDataManagerView(exchangeFilterData);
	}

	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		if (NumberUtils.isNotEmptyOrZero(selectedSaldkont.getSaldkontIdPlovila())) {
			view.showVesselOwnerInfoView(selectedSaldkont.getSaldkontIdPlovila());
		} else {
			view.showOwnerInfoView(selectedSaldkont.getSaldkontIdKupca());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowRecordsEvent event) {
		view.showRecordsView(saldkont.getIdSaldkont());
	}

	/**
	 * The closing window opens on the owner of the list with this record chosen.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSaldkontCloseViewEvent event) {
		VSaldkont saldkontParamData = new VSaldkont();
		saldkontParamData.setSaldkontIdSaldkont(saldkont.getIdSaldkont());
		saldkontParamData.setSaldkontIdKupca(selectedSaldkont.getSaldkontIdKupca());
		saldkontParamData.setIdPlovilaFilter(saldkontFilterData.getIdPlovilaFilter());
		saldkontParamData.setFilterDeposits(saldkontFilterData.getFilterDeposits());
		view.showSaldkontCloseView(saldkontParamData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSaldkontCompensationViewEvent event) {
		view.showSaldkontCompensationView(selectedSaldkont);
	}

	/**
	 * Pays what is still open on this invoice.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentEvent event) {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(saldkont.getIdKupca());
		paymentData.setIdPlovila(saldkont.getIdPlovila());
		paymentData.setNcard(selectedSaldkont.getSaldkontNcard());
		paymentData.setRecordType(Nknjizba.NknjizbaType.PAYMENT.getCode());
		paymentData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.PAYMENT.getCode()));
		paymentData.setIdSaldkontToClose(saldkont.getIdSaldkont());
		paymentData.setWholeAmount(selectedSaldkont.getOutstanding());
		view.showPaymentFormView(paymentData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ReversalEvent event) {
		view.showSaldkontReversalFormView(getReversalParamData(false));
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteEvent event) {
		view.showSaldkontReversalFormView(getReversalParamData(true));
	}

	private Saldkont getReversalParamData(boolean creditNote) {
		Saldkont saldkontParam = new Saldkont();
		saldkontParam.setIdSaldkont(saldkont.getIdSaldkont());
		saldkontParam.setCreditNote(creditNote);
		return saldkontParam;
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DepositRefundPaymentEvent event) {
		view.showDepositRefundFormView(saldkont.getIdSaldkont());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.EditSaldkontEvent event) {
		view.showSaldkontFormView(saldkont);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.EditInvoiceClausesEvent event) {
		invoiceClauses = new ArrayList<>(getEjbProxy().getSaldkont().getInvoiceClauses(saldkont.getIdSaldkont()));
		view.showClauseSelectionView(invoiceClauses);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceClausesSelectedEvent event) {
		getEjbProxy().getSaldkont().updateSaldkontClauses(getMarinaProxy(), saldkont.getIdSaldkont(), invoiceClauses);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DeleteSaldkontEvent event) {
		view.showQuestion(DELETE_CONFIRMATION_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), DELETE_CONFIRMATION_SENDER_ID) && event.getDialogButtonType().isYes()) {
			try {
				getEjbProxy().getSaldkont().deleteLastInvoice(getMarinaProxy(), saldkont.getIdSaldkont());
				view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
				closeAndPassOn(new InvoiceEvents.DeleteSaldkontSuccessEvent());
			} catch (CheckException e) {
				view.showWarning(e.getMessage());
			}
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ReversalSuccessEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontCloseViewCloseEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontCompensationViewCloseEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DepositRefundCreditNoteSuccessEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontWriteToDBSuccessEvent event) {
		closeAndPassOn(event);
	}

	private void closeAndPassOn(Object event) {
		view.closeWindow();
		getGlobalEventBus().post(event);
	}

}
