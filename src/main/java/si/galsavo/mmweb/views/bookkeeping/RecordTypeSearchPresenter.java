/*
 * Runs the record type search window. On construction it sets the caption and gives the view the
 * filter bean plus option lists for sdkRnTip and sdkRnPl. It then has the view create the results
 * table presenter and loads that table's first page. Search button events reload from the first
 * page, and clear events empty the filter fields. The same filter bean instance goes to both the
 * view's form and the table presenter.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class RecordTypeSearchPresenter extends BasePresenter {

	private RecordTypeSearchView view;
	private RecordTypeTablePresenter recordTypeTablePresenter;
	private Nknjizba nknjizbaFilterData;
	
	public RecordTypeSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RecordTypeSearchView view,
			Nknjizba nknjizbaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nknjizbaFilterData = nknjizbaFilterData;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("RECORD_TYPES"));
		view.init(nknjizbaFilterData, getDataSourceMap());
		// The table is added after view.init, so in the window layout it sits below the filters
		// and search buttons.
		addRecordTypeTable();
	}

	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSources = new HashMap<>();
		// The map keys are the property ids of the two filter fields these option lists fill.
		dataSources.put("sdkRnTip", new ListDataSource<>(SdkRnTipType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSources.put("sdkRnPl", new ListDataSource<>(SdkRnPlType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		return dataSources;
	}
	
	private void addRecordTypeTable() {
		recordTypeTablePresenter = view.addRecordTypeTable(getProxy(), nknjizbaFilterData);
		recordTypeTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Each search starts again from the first page instead of the page currently shown.
		recordTypeTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the filter fields are emptied. The table is not searched again until the next
		// search click.
		view.clearAllFormFields();
	}
	
	public RecordTypeTablePresenter getRecordTypeTablePresenter() {
		return recordTypeTablePresenter;
	}
	
	public Nknjizba getNknjizbaFilterData() {
		return nknjizbaFilterData;
	}
	
}
