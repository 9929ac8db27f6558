/*
 * Runs the category search. It defaults the filter to active entries, binds the filter bean to the
 * form, adds a table given the same bean and loads its first page at once. A search click reloads
 * from page one with the current field values. A clear click resets the fields through the view,
 * which resets only description. Subclasses reach the table presenter and filter through the
 * getters.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class AssetCategorySearchPresenter extends BasePresenter {

	private AssetCategorySearchView view;
	private AssetCategory assetCategoryFilterData;
	private AssetCategoryTablePresenter assetCategoryTablePresenter;

	public AssetCategorySearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssetCategorySearchView view,
			AssetCategory assetCategoryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.assetCategoryFilterData = assetCategoryFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ASSET_CATEGORY_NP"));
		// Only a blank active value is set, so a caller's filter keeps its own choice.
		if (StringUtils.isBlank(assetCategoryFilterData.getActive())) {
			assetCategoryFilterData.setActive(YesNoKey.YES.engVal());
		}
		view.init(assetCategoryFilterData, getDataSourceMap());
		// The table presenter receives the same filter bean instance that the form fields are
		// bound to.
		assetCategoryTablePresenter = view.addAssetCategoryTable(getProxy(), assetCategoryFilterData);
		assetCategoryTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		assetCategoryTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public AssetCategoryTablePresenter getAssetCategoryTablePresenter() {
		return assetCategoryTablePresenter;
	}

	public AssetCategory getAssetCategoryFilterData() {
		return assetCategoryFilterData;
	}
}
