/*
 * Adds a checkbox column and a pay button to the inherited invoice table, and keeps the ticked
 * rows in selectedInvoices. A header click on that column toggles select-all over every result of
 * the table presenter. Box ticks add or remove single rows by saldkont id, and the pay event sends
 * the list to the payment service. After each payment attempt the selection and header are reset
 * and the table reloads from its first page.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;

/**
 * Open invoices (such as debtor refunds) to be paid: the ticked ones are paid through
 * InvoicePaymentEJB, each with its payment date, payment type and balance, and the table is
 * searched again.
 */
public class InvoicePaymentManagerPresenter extends InvoicePaymentSearchPresenter {

	private static final String INVOICE_COLUMN_ID = "INVOICE_COLUMN_ID";

	private InvoicePaymentManagerView view;
	/**
	 * The same list is given to the checkbox column, so it is only cleared and refilled, never
	 * reassigned.
	 */
	private List<VSaldkont> selectedInvoices = new ArrayList<>();
	private boolean selectAll;
	/**
	 * The web call the screen was opened from, if any.
	 */
	private Long idWebCall;

	public InvoicePaymentManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoicePaymentManagerView view,
			VSaldkont saldkontFilterData, Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view, InvoicePaymentManagerPresenter.class, saldkontFilterData);
		this.view = view;
		this.idWebCall = idWebCall;
		view.addTableCheckBoxExtraColumn(INVOICE_COLUMN_ID, selectedInvoices);
		view.setTableHeaderCaption(INVOICE_COLUMN_ID, "&#x2610;");
		view.addPayButton();
	}

	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// Select-all takes every result the table presenter returns, not only the shown page.
		// search() then re-queries the table.
		if (StringUtils.areTrimmedStrEql((String) event.getPropertyId(), INVOICE_COLUMN_ID)) {
			selectAll = !selectAll;
			view.setTableHeaderCaption(INVOICE_COLUMN_ID, selectAll ? "&#x2611;" : "&#x2610;");
			selectedInvoices.clear();
			if (selectAll) {
				selectedInvoices.addAll(getInvoicesTablePresenter().getAllResultsOrdered());
			}
			getInvoicesTablePresenter().search();
		}
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		if (event.getBean() == null || !event.getBean().getClass().isAssignableFrom(VSaldkont.class)) {
			return;
		}
		VSaldkont invoice = (VSaldkont) event.getBean();
		// Removing by saldkont id before adding keeps one entry per invoice.
		selectedInvoices.removeIf(s -> NumberUtils.isEqualTo(s.getSaldkontIdSaldkont(), invoice.getSaldkontIdSaldkont()));
		if (event.isChecked()) {
			selectedInvoices.add(invoice);
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentEvent event) {
		// Nothing is paid with an empty selection. A warning is shown and the flow stops.
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		// Check failures come back as warnings and other IrmException failures as errors, and both
		// still reach the reset below. Any other exception skips that reset.
		try {
			getEjbProxy().getInvoicePayment().payInvoices(getMarinaProxy(), selectedInvoices);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
		selectedInvoices.clear();
		selectAll = false;
		view.setTableHeaderCaption(INVOICE_COLUMN_ID, "&#x2610;");
		getInvoicesTablePresenter().goToFirstPageAndSearch();
	}

	public List<VSaldkont> getSelectedInvoices() {
		return selectedInvoices;
	}
}
