/*
 * Runs the payment link search screen. It fills in default filter values, builds the view with
 * choice lists for its selector fields, attaches a result table presenter and runs a first search
 * at once. The view's form and the table presenter share the same filter bean, so a search uses
 * whatever values the bean holds at click time. After that it handles two events on the presenter
 * bus: search sends the table back to its first page and reloads it, and clear empties the form
 * fields.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class PaymentLinkSearchPresenter extends BasePresenter {

	private PaymentLinkSearchView view;
	private VPaymentLink paymentLinkFilterData;
	private PaymentLinkTablePresenter paymentLinkTablePresenter;

	public PaymentLinkSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PaymentLinkSearchView view,
			VPaymentLink paymentLinkFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.paymentLinkFilterData = paymentLinkFilterData;
		initView();
	}

	/**
	 * The order is needed. Defaults go into the bean before the form is built from it, the table
	 * is added after the filter layout, and enabling and hiding fields come last because the
	 * fields exist only after view.init.
	 */
	private void initView() {
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues();
		view.init(paymentLinkFilterData, getDataSourceMap());
		addOrReplaceComponents();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	public String getViewCaption() {
		return getProxy().getTranslation("PAYMENT_LINKS");
	}

	private void setDefaultFilterValues() {
		// A location is preselected only when none was given and the locations module is on; a
		// bean arriving with a null nnlocationId then gets getMarinaProxy().getLocationId().
		if(Objects.isNull(paymentLinkFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			paymentLinkFilterData.setNnlocationId(getMarinaProxy().getLocationId());
		}
		// Unset means true, and an explicit false from the caller is kept.
		if(Objects.isNull(paymentLinkFilterData.getLocationCanBeEmpty())) {
			paymentLinkFilterData.setLocationCanBeEmpty(true);
		}
	}

	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys must match the property ids the view creates, and locations are limited to those
		// active for the current user.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("requestType", new ListDataSource<>(PaymentLink.RequestType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put("status", new ListDataSource<>(PaymentLink.PaymentLinkStatus.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put("applicationId", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnaplication.class, "akt", "opis"), Nnaplication.class));
		return dataSourceMap;
	}

	private void addOrReplaceComponents() {
		paymentLinkTablePresenter = view.addPaymentLinkTable(getProxy(), paymentLinkFilterData);
		// The first search runs at once, so the table is filled when the window opens.
		paymentLinkTablePresenter.goToFirstPageAndSearch();
	}

	private void setFieldsEnabledOrDisabled() {
		// Users without the SWITCH_LOCATION right see the location but cannot change it.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}

	private void setFieldsVisibility() {
		// The field is shown only when the locations module is on, which is the same test that
		// decides the default location.
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Each search restarts from the first page of results, not from the current page.
		paymentLinkTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the form is cleared, and the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	public PaymentLinkTablePresenter getEmailTablePresenter() {
		return paymentLinkTablePresenter;
	}

	public VPaymentLink getPaymentLinkFilterData() {
		return paymentLinkFilterData;
	}

}
