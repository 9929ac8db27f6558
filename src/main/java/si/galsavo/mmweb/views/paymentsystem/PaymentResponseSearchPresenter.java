/*
 * Runs the payment response search window: on construction it sets the caption and gives the view
 * the filter object and a data source map to build the filter form. It then has the view create
 * the result table presenter and runs a first search. The same filter object goes to the view's
 * form and to the table presenter. A search click restarts the table from its first page, and a
 * clear click empties the form fields.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class PaymentResponseSearchPresenter extends BasePresenter {
	
	private PaymentResponseSearchView view;
	
	private VPaymentResponse paymentResponseFilterData;
	private PaymentResponseTablePresenter paymentResponseTablePresenter;

	public PaymentResponseSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentResponseSearchView view, VPaymentResponse paymentResponseFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.paymentResponseFilterData = paymentResponseFilterData;
		// init runs inside the constructor, so the view must already accept init and
		// addPaymentResponseTable when this presenter is built.
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// The data source map is needed before the form is laid out, because the view builds its
		// fields from it during init.
		view.init(paymentResponseFilterData, getDataSourceMap());
		addOrReplaceComponents();
	}
	
	public String getViewCaption() {
		return getProxy().getTranslation("PAYMENT_RESPONSES");
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keyed by the property id "internalStatus", the same id the view uses when it creates the
		// status filter field.
		dataSourceMap.put("internalStatus", new ListDataSource<>(PaymentResponse.InternalStatus.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		return dataSourceMap;
	}
	
	private void addOrReplaceComponents() {
		// The table presenter field is set only here, and both event handlers rely on it; they
		// work because init always runs first, from the constructor.
		paymentResponseTablePresenter = view.addPaymentResponseTable(getProxy(), paymentResponseFilterData);
		paymentResponseTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Starts again from page one rather than reloading the current page, so the search uses
		// the current filter from its first row.
		paymentResponseTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only clears the fields; no search runs until Search is clicked again.
		view.clearAllFormFields();
	}
	
	public PaymentResponseTablePresenter getPaymentResponseTablePresenter() {
		return paymentResponseTablePresenter;
	}
	
	public VPaymentResponse getPaymentResponseFilterData() {
		return paymentResponseFilterData;
	}
}
