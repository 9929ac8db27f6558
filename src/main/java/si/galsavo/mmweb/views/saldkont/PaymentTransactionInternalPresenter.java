/*
 * The VSaldkont filter bean is shared by reference with the table presenter, so changing its
 * fields and then searching queries again with the new values. init fills only missing defaults
 * (open documents, invoices, issued) and builds the two type choice lists. It then adds the table
 * with the close-transactions button hidden and runs the first search. Selected rows are read from
 * the table's last result list, and the close event is passed from the local bus up to the global
 * one.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * The statements of account side of the bank feed: open issued invoices, filtered by the form and
 * by the owner of the bank transaction chosen above. The rows ticked in the table are the ones a
 * bank transaction is applied to; the close button asks the caller to do so.
 */
public class PaymentTransactionInternalPresenter extends BasePresenter {

	private PaymentTransactionInternalView view;
	private VSaldkont saldkontFilterData;
	private PaymentTransactionInternalTablePresenter tablePresenter;

	public PaymentTransactionInternalPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentTransactionInternalView view, VSaldkont saldkontFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkontFilterData = saldkontFilterData;
		init();
	}

	private void init() {
		// Only null fields get defaults, so any values the caller set on the bean are kept.
		if (Objects.isNull(saldkontFilterData.getShowOpenDocuments())) {
			saldkontFilterData.setShowOpenDocuments(true);
		}
		if (Objects.isNull(saldkontFilterData.getSaldkontSdkRnPl())) {
			saldkontFilterData.setSaldkontSdkRnPl(SdkRnPlType.INVOICE.getCode());
		}
		if (Objects.isNull(saldkontFilterData.getSaldkontSdkRnTip())) {
			saldkontFilterData.setSaldkontSdkRnTip(SdkRnTipType.ISSUED.getCode());
		}
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("saldkontSdkRnPl", new ListDataSource<>(SdkRnPlType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put("saldkontSdkRnTip", new ListDataSource<>(SdkRnTipType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		view.init(saldkontFilterData, dataSourceMap);
		tablePresenter = view.addPaymentTransactionInternalTable(getProxy(), saldkontFilterData);
		// Hidden until setPaymentTransaction receives a non-null transaction.
		view.setCloseTransactionsButtonVisible(false);
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * The invoices of the bank transaction's owner are shown; with none chosen, all are.
	 */
	public void setPaymentTransaction(VPaymentTransaction paymentTransaction) {
		saldkontFilterData.setSaldkontIdKupca(Objects.nonNull(paymentTransaction) ? paymentTransaction.getIdLastnika() : null);
		view.setCloseTransactionsButtonVisible(Objects.nonNull(paymentTransaction));
		// Each call goes back to the first page, because changing the owner changes the result
		// set.
		tablePresenter.goToFirstPageAndSearch();
	}

	public List<VSaldkont> getSelectedInternalTransactions() {
		// Only rows in the last loaded result list count, so ticks on rows outside it are not
		// returned. A null selected flag counts as not ticked.
		return tablePresenter.getLastResultList().stream().filter(s -> Boolean.TRUE.equals(s.getSelected())).collect(Collectors.toList());
	}

	public void search() {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		search();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only these three fields are cleared; the type and document fields keep their values, and
		// no search runs until the user searches again.
		view.clearFieldValueById("owner");
		view.clearFieldValueById("saldkontNRacuna");
		view.clearFieldValueById("saldkontSklic");
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ClosePaymentTransactionsEvent event) {
		// In the bank feed, this global bus is the main window's presenter bus, where
		// PaymentTransactionMainPresenter handles the event.
		getGlobalEventBus().post(event);
	}
}
