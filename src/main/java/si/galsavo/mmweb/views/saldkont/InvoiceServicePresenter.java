/*
 * Construction runs init, which derives calculated values and totals on paymentData and binds it
 * to the view. The store's finish event recomputes them, and confirm recomputes the totals once
 * more before it either opens the payment form or books the record here. Both paths end in
 * doActionOnInvoiceSuccess, which closes the view, may open a print of the new record and posts
 * the success events. paymentData is the one object shared by the view, the store and the payment
 * form.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.BatchPrint.BatchPrintPriority;
import si.galsavo.mm.entities.BatchPrint.BatchPrintType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintModuli.PrintModuleId;
import si.galsavo.mm.entities.PrintPrevod.FilterType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.StoreEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Issues one invoice from paymentData: its rows to be invoiced become the invoice rows. A register
 * invoice or income transfer is paid at once, so confirm opens the payment form, which books the
 * invoice and its payment together; any other record is booked here. Either way the caller gets
 * PaymentSuccessEvent and InvoiceServicesSuccessEvent. The store can be opened to add articles to
 * the same rows.
 */
public class InvoiceServicePresenter extends BasePresenter {

	private InvoiceServiceView view;
	private Class<?> callerClass;
	private PaymentData paymentData;
	/**
	 * Set only when confirm opens the payment form; it stays null for records booked here.
	 */
	private PaymentFormPresenter paymentFormPresenter;
	/**
	 * When true and the booked record has an id, success opens the print form; callers can turn
	 * this off with the setter.
	 */
	private boolean showPrintDialogAfterInvoiceCreation = true;

	public InvoiceServicePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			InvoiceServiceView view, Class<?> callerClass, PaymentData paymentData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		this.paymentData = paymentData;
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// A null row list becomes an empty one, so the totals and the table get a list to work on.
		if (Objects.isNull(paymentData.getToBeInvoicedDataDetails())) {
			paymentData.setToBeInvoicedDataDetails(new ArrayList<>());
		}
		getEjbProxy().getSaldkont().setCalculatedValuesToPaymentData(paymentData);
		setTotalAmounts();
		setOwnerAndBoatNames();
		view.init(paymentData, new HashMap<String, ListDataSource<?>>());
		// The maturity date field is shown only for invoices by post.
		view.setMaturityDateFieldVisible(paymentData.isInvoiceByPost());
		view.updateInvoiceDataDetailsTable(paymentData.getToBeInvoicedDataDetails());
	}

	private String getViewCaption() {
		NknjizbaType recordType = paymentData.getNknjizbaType();
		// The description is appended only when both the record type and the description are
		// present; with no record type the caption is the translated title alone.
		return getProxy().getTranslation("INVOICE_NS") + (Objects.nonNull(recordType) && Objects.nonNull(paymentData.getRecordDescription())
				? " - " + paymentData.getRecordDescription() : "");
	}

	/**
	 * The payer and the vessel fields show the names of the owner and the vessel that the invoice is for.
	 */
	private void setOwnerAndBoatNames() {
		if (Objects.nonNull(paymentData.getIdLastnika())) {
			Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, paymentData.getIdLastnika());
			// When the id matches no entity, the name is set to null and not left as it was.
			paymentData.setOwner(Objects.nonNull(owner) ? owner.getName() : null);
		}
		if (Objects.nonNull(paymentData.getIdPlovila())) {
			Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, paymentData.getIdPlovila());
			paymentData.setBoat(Objects.nonNull(boat) ? boat.getIme() : null);
		}
	}

	/**
	 * Every row to be invoiced is invoiced, and the record's amounts are their sums.
	 */
	private void setTotalAmounts() {
		paymentData.setInvoiceDataDetails(paymentData.getToBeInvoicedDataDetails());
		getEjbProxy().getInvoiceData().setTotalAmountsForPaymentDataFromItsToBeInvoicedDataDetails(paymentData, p -> true);
	}

	/**
	 * Opens the store on the same rows; what is sold there is invoiced here.
	 */
	public void showStoreView() {
		view.showStoreMainView(paymentData);
	}

	@Subscribe
	public void handleEvent(StoreEvents.StoreFinishEvent event) {
		// Rows may have changed in the store, so derived values and totals are recomputed before
		// the amount field and the table are refreshed.
		getEjbProxy().getSaldkont().setCalculatedValuesToPaymentData(paymentData);
		setTotalAmounts();
		view.refreshAmountField();
		view.updateInvoiceDataDetailsTable(paymentData.getToBeInvoicedDataDetails());
	}

	/**
	 * The store was left without finishing, so there is nothing to invoice.
	 */
	@Subscribe
	public void handleEvent(StoreEvents.StoreViewCloseEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// With nothing to invoice, confirm only warns and the form stays open.
		if (Utils.isNullOrEmpty(paymentData.getToBeInvoicedDataDetails())) {
			view.showWarning(getProxy().getTranslation("NO_RESULTS"));
			return;
		}
		// Totals are recomputed so that the booked amounts match the rows as they stand at
		// confirm.
		setTotalAmounts();
		if (paymentData.isRegisterInvoiceOrIncomeTransfer()) {
			// Booking then happens in the payment form; its PaymentSuccessEvent brings control
			// back to doActionOnInvoiceSuccess.
			paymentFormPresenter = view.showPaymentFormView(paymentData);
		} else {
			tryToCreateInvoice();
		}
	}

	private void tryToCreateInvoice() {
		try {
			Saldkont invoice = getEjbProxy().getSaldkont().checkAndCreateAndInsertSaldkontTransactionsDataFromPaymentData(getMarinaProxy(), paymentData);
			// A null result leaves idSaldkont as it was, and without an id no print form is
			// opened.
			if (Objects.nonNull(invoice)) {
				paymentData.setIdSaldkont(invoice.getIdSaldkont());
			}
			doActionOnInvoiceSuccess();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * The payment form booked the invoice with its payment.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		doActionOnInvoiceSuccess();
	}

	private void doActionOnInvoiceSuccess() {
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		// The view is closed before the print form opens and before the events go out.
		view.closeView();
		if (showPrintDialogAfterInvoiceCreation && Objects.nonNull(paymentData.getIdSaldkont())) {
			view.showBatchPrintFormView(getBatchPrintForInvoice(paymentData));
		}
		// PaymentSuccessEvent carries the whole paymentData, while InvoiceServicesSuccessEvent
		// carries only the record id, which may be null.
		getGlobalEventBus().post(new InvoiceEvents.PaymentSuccessEvent(paymentData));
		getGlobalEventBus().post(new InvoiceEvents.InvoiceServicesSuccessEvent(paymentData.getIdSaldkont()));
	}

	private BatchPrint getBatchPrintForInvoice(PaymentData paymentData) {
		// The print module is looked up by the record type code; when none is found, the module id
		// is derived from the record type enum instead.
		PrintModuli printModuleByRecordType = getEjbProxy().getUtils().findEntity(PrintModuli.class, paymentData.getRecordType());
		// The first payment row's card decides whether the transaction status is shown; with no
		// payment row the lookup is given a null id.
		Nncard payment = getEjbProxy().getUtils().findEntity(Nncard.class, Objects.nonNull(paymentData.getFirstPaymentDataDetail()) ? paymentData.getFirstPaymentDataDetail().getIdCards() : null);
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(Objects.nonNull(printModuleByRecordType) ? printModuleByRecordType.getModuleId() : PrintModuleId.fromRecordType(paymentData.getNknjizbaType()).getCode());
		// The filter selects only this record; for example, id 42 gives {SALDKONT.ID_SALDKONT}=42.
		batchPrint.setReportFilter(new StringBuilder("{SALDKONT.ID_SALDKONT}=").append(paymentData.getIdSaldkont()).toString());
		batchPrint.setVrsta(BatchPrintType.fromRecordType(paymentData.getNknjizbaType()).getCode());
		batchPrint.setPriority(BatchPrintPriority.URGENT.getPriority());
		batchPrint.setId(paymentData.getIdSaldkont());
		batchPrint.setIdKupca(paymentData.getIdLastnika());
		batchPrint.setReportDate(DateUtils.convertDateToLocalDate(paymentData.getDate()));
		batchPrint.setShowTransactionStatus(Objects.nonNull(payment) && payment.isCreditCard() && payment.shouldUsePaymentSystem());
		batchPrint.setPrintOnPrintDevice(true);
		batchPrint.setPrintFilter(FilterType.INVOICE.getCode());
		batchPrint.setShowBlankPrintFilter(true);
		
		// The copy count comes from a setting: RACUN_KOPIJ for invoices by post, by card and FB,
		// and RACUN_B_KOPIJ for register invoices; other types get no copy count here.
		NknjizbaType type = NknjizbaType.fromCode(paymentData.getRecordType());
		if (type.isInvoiceByPost() || type.isInvoiceCreditCards() || type.isInvoiceFb()) {
			batchPrint.setPrintCopies(getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(SNastavitveNaziv.RACUN_KOPIJ));
		}
		if (type.isRegisterInvoice()) {
			batchPrint.setPrintCopies(getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(SNastavitveNaziv.RACUN_B_KOPIJ));
			if (Objects.nonNull(printModuleByRecordType)) {
				batchPrint.setSecondCopyReport(printModuleByRecordType.getCrFile());
			}
		}
		// The module's report becomes the second copy report only for register invoices, when a
		// module was found.
		if (type.isRegisterInvoice() && Objects.nonNull(printModuleByRecordType)) {
			batchPrint.setSecondCopyReport(printModuleByRecordType.getCrFile());
		}
		
		return batchPrint;
	}

	public void setShowPrintDialogAfterInvoiceCreation(boolean showPrintDialogAfterInvoiceCreation) {
		this.showPrintDialogAfterInvoiceCreation = showPrintDialogAfterInvoiceCreation;
	}

	public PaymentFormPresenter getPaymentFormPresenter() {
		return paymentFormPresenter;
	}

	public Class<?> getCallerClass() {
		return callerClass;
	}

	public PaymentData getPaymentData() {
		return paymentData;
	}
}
