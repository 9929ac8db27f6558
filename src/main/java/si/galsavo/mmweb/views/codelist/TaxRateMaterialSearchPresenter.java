/*
 * Drives the material tax rate search window. The constructor stores the view and the filter bean,
 * then init captions the view, builds the filter form on that bean and has the view add the table,
 * whose presenter gets the same bean and loads the first page. A search click reloads from the
 * first page with whatever the bean then holds, and a clear click empties the form fields. The
 * table presenter is set only in init, so the handlers and the getter rely on the constructor
 * having run it.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class TaxRateMaterialSearchPresenter extends BasePresenter {

	private TaxRateMaterialSearchView view;
	private SArtikliDavek sArtikliDavekFilterData;
	private TaxRateMaterialTablePresenter taxRateMaterialTablePresenter;

	public TaxRateMaterialSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TaxRateMaterialSearchView view,
			SArtikliDavek sArtikliDavekFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sArtikliDavekFilterData = sArtikliDavekFilterData;
		// Runs last, so the view and the filter bean are already set when init uses them.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("TAX_RATES"));
		view.init(sArtikliDavekFilterData, getDataSourceMap());
		// Comes after view.init, so the table is added below the filter row and the search
		// buttons.
		taxRateMaterialTablePresenter = view.addTaxRateMaterialTable(getProxy(), sArtikliDavekFilterData);
		taxRateMaterialTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		taxRateMaterialTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public TaxRateMaterialTablePresenter getTaxRateMaterialTablePresenter() {
		return taxRateMaterialTablePresenter;
	}

	public SArtikliDavek getSArtikliDavekFilterData() {
		return sArtikliDavekFilterData;
	}
}
