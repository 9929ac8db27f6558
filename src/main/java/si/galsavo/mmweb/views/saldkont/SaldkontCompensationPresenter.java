/*
 * Loads the owner's open issued and received invoices into two tables and collects the ones ticked
 * for compensation. The two selected lists are created with the presenter and handed to the view
 * in init, so the check box columns and the tick handler here work on the very same list objects,
 * and these must never be replaced. Confirm sends both lists to the service in one call. A check
 * failure shows a warning and any other service failure shows an error, and in both cases the
 * window stays open.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;

/**
 * Compensates the ticked open issued invoices of the record's owner with the ticked open received
 * invoices, each closed for what is still open on it, through SaldkontEJB, which rejects an empty
 * side. Closing the window tells the caller (SaldkontCompensationViewCloseEvent).
 */
public class SaldkontCompensationPresenter extends BasePresenter {

	private SaldkontCompensationView view;
	private VSaldkont saldkontParamData;
	/**
	 * Created at declaration, so they exist before the constructor passes them to view.init.
	 */
	private List<VSaldkont> selectedIssuedInvoices = new ArrayList<>();
	private List<VSaldkont> selectedReceivedInvoices = new ArrayList<>();
	/**
	 * Set by loadAndUpdateTables; used to tell which side a ticked invoice belongs to.
	 */
	private List<VSaldkont> issuedInvoices;
	private List<VSaldkont> receivedInvoices;

	public SaldkontCompensationPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SaldkontCompensationView view,
			VSaldkont saldkontParamData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkontParamData = saldkontParamData;
		view.setViewCaption(getProxy().getTranslation("COMPENSATION"));
		// init must come before loadAndUpdateTables, which fills the tables that init creates.
		view.init(selectedIssuedInvoices, selectedReceivedInvoices);
		loadAndUpdateTables();
	}

	private void loadAndUpdateTables() {
		issuedInvoices = getOpenInvoices(SdkRnTipType.ISSUED);
		receivedInvoices = getOpenInvoices(SdkRnTipType.RECEIVED);
		view.updateIssuedInvoicesTable(issuedInvoices);
		view.updateReceivedInvoicesTable(receivedInvoices);
	}

	private List<VSaldkont> getOpenInvoices(SdkRnTipType sdkRnTipType) {
		// The owner comes from the parameter record; only the side differs between the two
		// queries.
		VSaldkont filterData = new VSaldkont();
		filterData.setShowOpenDocuments(true);
		filterData.setInvoiceForClosing(true);
		filterData.setSaldkontIdKupca(saldkontParamData.getSaldkontIdKupca());
		filterData.setSaldkontSdkRnTip(sdkRnTipType.getCode());
		return getEjbProxy().getSaldkont().getSaldkontFilterResultList(getMarinaProxy(), filterData);
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// Ignores a null bean and any bean whose class cannot take a VSaldkont.
		if (event.getBean() == null || !event.getBean().getClass().isAssignableFrom(VSaldkont.class)) {
			return;
		}
		VSaldkont invoice = (VSaldkont) event.getBean();
		// Any invoice not found in the issued list is taken to be a received one.
		List<VSaldkont> selectedInvoices = issuedInvoices.contains(invoice) ? selectedIssuedInvoices : selectedReceivedInvoices;
		// Removing by id first keeps one entry per record: ticking record 7 twice leaves one
		// entry, and unticking it removes it.
		selectedInvoices.removeIf(s -> NumberUtils.isEqualTo(s.getSaldkontIdSaldkont(), invoice.getSaldkontIdSaldkont()));
		if (event.isChecked()) {
			// A ticked invoice is closed for its whole outstanding amount, so 120.00 outstanding
			// gives a close amount of 120.00.
			invoice.setCloseAmount(invoice.getOutstanding());
			selectedInvoices.add(invoice);
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getSaldkont().checkAndCloseIssuedInvoicesWithReceivedInvoices(getMarinaProxy(), selectedIssuedInvoices,
					selectedReceivedInvoices);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
}
