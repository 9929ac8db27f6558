/*
 * Answers the two questions a lazy table asks, how many rows match and which rows make up a page,
 * by calling the asset EJB with the same category filter bean each time. The view is configured in
 * the constructor, so it is ready as soon as the presenter exists.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class AssetCategoryTablePresenter extends LazyPresenter<AssetCategory> {

	private AssetCategory assetCategoryFilterData;

	public AssetCategoryTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssetCategoryTableView view,
			AssetCategory assetCategoryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, AssetCategory.class);
		// Stores the reference, not a copy, so edits made to that bean elsewhere show in the next
		// count and page query.
		this.assetCategoryFilterData = assetCategoryFilterData;
		view.initView(AssetCategory.class, "idAssetCategory", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAsset().getAssetCategoryFilterResultsCount(getMarinaProxy(), assetCategoryFilterData);
	}

	@Override
	public List<AssetCategory> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getAsset().getAssetCategoryFilterResultList(getMarinaProxy(), startIndex, count, assetCategoryFilterData, userPropSortStates);
	}
}
