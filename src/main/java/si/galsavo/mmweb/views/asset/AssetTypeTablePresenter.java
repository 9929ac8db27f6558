/*
 * Serves counts and pages of asset types from the asset EJB, both built from the one AssetType
 * filter bean held here. The constructor sets up the view with the idAssetType property, the
 * configured row count and the active-status cell styling.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.AssetType;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class AssetTypeTablePresenter extends LazyPresenter<AssetType> {

	private AssetType assetTypeFilterData;

	public AssetTypeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssetTypeTableView view,
			AssetType assetTypeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, AssetType.class);
		// The instance kept here is the one the search form binds, so the next query uses whatever
		// values the form has written into it.
		this.assetTypeFilterData = assetTypeFilterData;
		view.initView(AssetType.class, "idAssetType", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAsset().getAssetTypeFilterResultsCount(getMarinaProxy(), assetTypeFilterData);
	}

	@Override
	public List<AssetType> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getAsset().getAssetTypeFilterResultList(getMarinaProxy(), startIndex, count, assetTypeFilterData, userPropSortStates);
	}
}
