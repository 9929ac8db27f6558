/*
 * Builds everything in the constructor: the caption, the default filter, the form, and then the
 * table, which is searched at once. The form and the table receive the same filter bean, so the
 * search handler copies nothing and just reruns the table from page one. Subclasses reach the
 * table presenter and the bean through the two getters.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class AssetTypeSearchPresenter extends BasePresenter {

	private AssetTypeSearchView view;
	private AssetType assetTypeFilterData;
	private AssetTypeTablePresenter assetTypeTablePresenter;

	public AssetTypeSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssetTypeSearchView view,
			AssetType assetTypeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.assetTypeFilterData = assetTypeFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ASSET_TYPE_NP"));
		// A blank active filter becomes yes, so the first search runs with active set to yes
		// unless the caller supplied another value.
		if (StringUtils.isBlank(assetTypeFilterData.getActive())) {
			assetTypeFilterData.setActive(YesNoKey.YES.engVal());
		}
		// view.init must come before addAssetTypeTable, because the view appends the table below
		// the filter row and buttons that init creates.
		view.init(assetTypeFilterData, getDataSourceMap());
		assetTypeTablePresenter = view.addAssetTypeTable(getProxy(), assetTypeFilterData);
		assetTypeTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		assetTypeTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public AssetTypeTablePresenter getAssetTypeTablePresenter() {
		return assetTypeTablePresenter;
	}

	public AssetType getAssetTypeFilterData() {
		return assetTypeFilterData;
	}
}
