/*
 * Drives the tax rate search window. init captions the view, presets the akt filter, builds the
 * form on the filter bean and has the view add the table, whose presenter shares that bean and
 * loads the first page. A search click reloads from the first page. A clear click empties only the
 * opis and stopnja fields, so akt keeps its value across clears.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the tax rates: the filter form and the table share one filter bean.
 */
public class TaxRateSearchPresenter extends BasePresenter {

	private TaxRateSearchView view;
	private SDavek sDavekFilterData;
	private TaxRateTablePresenter taxRateTablePresenter;

	public TaxRateSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TaxRateSearchView view,
			SDavek sDavekFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sDavekFilterData = sDavekFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("TAX_RATES"));
		// A blank akt becomes YES before view.init, so the form shows it and the first search
		// already uses it; a value that is already set stays.
		if (StringUtils.isBlank(sDavekFilterData.getAkt())) {
			sDavekFilterData.setAkt(YesNoKey.YES.sloVal());
		}
		view.init(sDavekFilterData, getDataSourceMap());
		taxRateTablePresenter = view.addTaxRateTable(getProxy(), sDavekFilterData);
		// Runs after the table is added, so the first page loads with the preset filter.
		taxRateTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		taxRateTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public TaxRateTablePresenter getTaxRateTablePresenter() {
		return taxRateTablePresenter;
	}
}
