/*
 * Supplies the asset table's row count and pages by passing the VAsset filter bean, the paging
 * window and the sort states to the asset EJB. The constructor configures the table view with the
 * class, the idAsset property and the configured row count.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged asset table, filtered by the bean shared with the search form.
 */
public class AssetTablePresenter extends LazyPresenter<VAsset> {

	private VAsset assetFilterData;

	public AssetTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssetTableView view,
			VAsset assetFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VAsset.class);
		this.assetFilterData = assetFilterData;
		view.initView(VAsset.class, "idAsset", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAsset().getAssetFilterResultsCount(getMarinaProxy(), assetFilterData);
	}

	@Override
	public List<VAsset> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex, count and the ordered sort states are forwarded unchanged, so the EJB call
		// decides what the page holds and in what order.
		return getEjbProxy().getAsset().getAssetFilterResultList(getMarinaProxy(), startIndex, count, assetFilterData, userPropSortStates);
	}
}
