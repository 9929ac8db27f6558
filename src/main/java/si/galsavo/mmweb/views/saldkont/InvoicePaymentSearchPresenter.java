/*
 * Backs a search window for open received invoices. It first fills a default firm into the
 * caller's VSaldkont filter object, then builds the filter form and the paged invoice table from
 * that same object, and runs a first search right away. Search clicks restart the table at its
 * first page and then ask the view to show results. Clear clicks reset form fields through the
 * view.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class InvoicePaymentSearchPresenter extends BasePresenter {

	private InvoicePaymentSearchView view;
	private InvoiceTablePresenter invoicesTablePresenter;
	private Class<?> callerClass;
	/**
	 * Filter bean handed to the form and to the table presenter, so both work on the same object.
	 */
	private VSaldkont saldkontFilterData;

	public InvoicePaymentSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoicePaymentSearchView view,
			Class<?> callerClass, VSaldkont saldkontFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		this.saldkontFilterData = saldkontFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPEN_INVOICES"));
		// Runs before view.init so that a default firm id is already on the filter object when the
		// form is built from it.
		setDefaultFilterValues();
		view.init(saldkontFilterData, getDataSourceMap());
		// Added after view.init, so the table is placed after the filter grid and search buttons
		// in the window layout. It asks for 10 rows and uses the given property set id.
		invoicesTablePresenter = view.addInvoicesTable(getProxy(), callerClass, saldkontFilterData, 10, "PROPERTY_SET_ID_INVOICE_PAYMENT");
		// Runs the first search as soon as the window is built, without waiting for a click.
		invoicesTablePresenter.goToFirstPageAndSearch();
	}

	private void setDefaultFilterValues() {
		// The firm is filled only when the marina locations module is on and no firm was given. It
		// comes from the proxy's current location, and stays null if that location is not found.
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false) && Objects.isNull(saldkontFilterData.getSaldkontNnfirmaId())) {
			Nnlocation nnlocation = getEjbProxy().getUtils().findEntity(Nnlocation.class, getProxy().getLocationId());
			saldkontFilterData.setSaldkontNnfirmaId(Objects.nonNull(nnlocation) ? nnlocation.getNnfirmaId() : null);
		}
	}

	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The "nknjizba" key matches the property id of the booking field that the view creates,
		// and only bookings for received invoices are offered.
		dataSourceMap.put("nknjizba", new ListDataSource<Nknjizba>(getEjbProxy().getKnjizba()
				.getAllNknjizbeBySdkRnTipAndSdkRnPl(SdkRnTipType.RECEIVED.getCode(), SdkRnPlType.INVOICE.getCode()),
				Nknjizba.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Goes back to the first page so a changed filter does not leave the table on a page past
		// the new result count.
		invoicesTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public InvoiceTablePresenter getInvoicesTablePresenter() {
		return invoicesTablePresenter;
	}

	public InvoicePaymentSearchView getInvoicePaymentSearchView() {
		return view;
	}

	public VSaldkont getSaldkontFilterData() {
		return saldkontFilterData;
	}

}
