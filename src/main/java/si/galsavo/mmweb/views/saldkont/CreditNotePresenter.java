/*
 * Takes prepared credit note data from the caller, fills in a missing row list and date, and shows
 * it. On confirm it derives each row's booked quantity and amount from its credit note values,
 * totals them on the record and passes the record to the Saldkont service. A check failure shows a
 * warning and another failure of the service's own exception type shows an error, both leaving the
 * window open. Success stores the new id, notifies, closes the window and posts
 * CreditNoteSuccessEvent.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Issues the credit note that creditNoteData (a credit note record with its rows to be invoiced)
 * describes. Each row is credited for its credit note quantity and amount (booked negative, as a
 * credit note's rows are), the record's amounts are their sums, and it is booked through
 * SaldkontEJB, whose checks reject what is missing. The caller gets CreditNoteSuccessEvent.
 */
public class CreditNotePresenter extends BasePresenter {

	private CreditNoteView view;
	private PaymentData creditNoteData;

	public CreditNotePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CreditNoteView view,
			PaymentData creditNoteData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.creditNoteData = creditNoteData;
		// A missing row list becomes an empty one, so the table update below and the confirm check
		// never see null.
		if (Objects.isNull(creditNoteData.getToBeInvoicedDataDetails())) {
			creditNoteData.setToBeInvoicedDataDetails(new ArrayList<>());
		}
		if (Objects.isNull(creditNoteData.getDate())) {
			// The date defaults to the database's current date without time, and only when the
			// caller gave none.
			creditNoteData.setDate(getEjbProxy().getUtils().getCurrentDBDateWithoutTime());
		}
		view.setViewCaption(getProxy().getTranslation("CREDIT_NOTE"));
		// The window creates only the date and comment fields, so an empty choice-list map is
		// passed.
		view.init(creditNoteData, new HashMap<String, ListDataSource<?>>());
		view.updateCreditNoteDetailsTable(creditNoteData.getToBeInvoicedDataDetails());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// A null or empty row list stops here with a warning, before any row or total is touched.
		if (Utils.isNullOrEmpty(creditNoteData.getToBeInvoicedDataDetails())) {
			view.showWarning(getProxy().getTranslation("NO_RESULTS"));
			return;
		}
		// Each confirm recomputes quantity and amount from the credit note fields rather than from
		// their own previous values. A retry after a failed check therefore sets the same values
		// again.
		for (PaymentData detail : creditNoteData.getToBeInvoicedDataDetails()) {
			detail.setQuantity(NumberUtils.negate(detail.getCreditNoteQuantity()));
			detail.setWholeAmount(NumberUtils.negate(detail.getCreditNoteAmount()));
		}
		// After this call the booked rows and the to-be-invoiced rows are the same list object.
		// The totals are computed only after the rows are set, so they use the new values.
		creditNoteData.setInvoiceDataDetails(creditNoteData.getToBeInvoicedDataDetails());
		// The predicate returns true for every argument, so it singles out nothing.
		getEjbProxy().getInvoiceData().setTotalAmountsForPaymentDataFromItsToBeInvoicedDataDetails(creditNoteData, p -> true);
		try {
			Saldkont creditNote = getEjbProxy().getSaldkont().checkAndCreateAndInsertSaldkontTransactionsDataFromPaymentData(getMarinaProxy(),
					creditNoteData);
			// A null result leaves idSaldkont unset, yet the success path below still runs.
			if (Objects.nonNull(creditNote)) {
				creditNoteData.setIdSaldkont(creditNote.getIdSaldkont());
			}
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
			getGlobalEventBus().post(new InvoiceEvents.CreditNoteSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
}
