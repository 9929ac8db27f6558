/*
 * Lazy data source for the rental table. The constructor sets up the table view keyed by
 * idAssetRental, with the configured default row count and the "default" property set, and adds
 * the active status cell styling. Count and page queries go to the asset backend with the shared
 * filter object, so any filter change applies on the next search.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class AssetRentalTablePresenter extends LazyPresenter<VAssetRental> {

	private VAssetRental assetRentalFilterData;

	public AssetRentalTablePresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxy, AssetRentalTableView view,
			VAssetRental assetRentalFilterData) {
		super(globalEventBus, eventBus, proxy, view, VAssetRental.class);
		this.assetRentalFilterData = assetRentalFilterData;
		// Rows are identified by idAssetRental, and the page size comes from the configured
		// default row count.
		view.initView(VAssetRental.class, "idAssetRental", getNumberOrRows(), getTablePropertySetId());
		view.addCellStyleGenerator();
	}

	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}

	private String getTablePropertySetId() {
		return "default";
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAsset().getAssetRentalFilterResultsCount(getMarinaProxy(), assetRentalFilterData);
	}

	@Override
	public List<VAssetRental> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select one page, for example 40 and 20 for the third page of 20
		// rows; the user's sort states are passed through as given.
		return getEjbProxy().getAsset().getAssetRentalFilterResultList(getMarinaProxy(), startIndex, count, assetRentalFilterData,
				userPropSortStates);
	}
}
