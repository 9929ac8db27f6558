/*
 * Drives the payment type search. On construction it sets the caption, builds the filter form on
 * nncardFilterData, lets the view create the table presenter for the same bean, and loads page
 * one. Because the form and the table share one bean, a search needs no copying: the table reads
 * whatever the filter fields hold at that moment. Clear only resets fields and does not search. A
 * subclass reaches the table presenter and the filter bean through the getters.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class PaymentTypeSearchPresenter extends BasePresenter {

	private PaymentTypeSearchView view;
	/**
	 * The single filter bean, bound to the filter form and handed to the table presenter.
	 */
	private VNncard nncardFilterData;
	private PaymentTypeTablePresenter paymentTypeTablePresenter;

	public PaymentTypeSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PaymentTypeSearchView view,
			VNncard nncardFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nncardFilterData = nncardFilterData;
		// Runs inside the constructor, before any subclass constructor body, so subclass fields
		// are still unset while it runs.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PAYMENT_TYPE"));
		view.init(nncardFilterData, getDataSourceMap());
		// The view creates the table presenter and returns it; it is null until this line.
		paymentTypeTablePresenter = view.addPaymentTypeTable(getProxy(), nncardFilterData);
		// Loads page one right away, so the window opens with results for the filter as passed in.
		paymentTypeTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Goes back to page one, because a new filter can return fewer pages than the page
		// currently shown.
		paymentTypeTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Resets the filter fields without searching; the table changes only when search is
		// clicked again.
		view.clearAllFormFields();
	}

	public PaymentTypeTablePresenter getPaymentTypeTablePresenter() {
		return paymentTypeTablePresenter;
	}

	public VNncard getVNncardFilterData() {
		return nncardFilterData;
	}
}
