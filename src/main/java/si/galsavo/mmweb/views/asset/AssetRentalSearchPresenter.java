/*
 * Drives the rental search window. The constructor sets the caption, sets default filters and
 * builds the form from the caller's VAssetRental filter object. It then hides filter fields the
 * caller has already fixed, creates the table presenter with that same filter object and runs the
 * first search. After setup, date and status changes search at once on the PC version, the search
 * button always searches, and the clear button only empties fields. Subclasses reach the table
 * presenter and filter data through the getters.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AssetRentalStatus;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class AssetRentalSearchPresenter extends BasePresenter {

	private AssetRentalSearchView view;
	private VAssetRental assetRentalFilterData;

	private AssetRentalTablePresenter assetRentalTablePresenter;

	/**
	 * Stays false during init, so field change events fired while the form is being built do not
	 * start a search before the table exists.
	 */
	private boolean viewInitialized;

	public AssetRentalSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AssetRentalSearchView view, VAssetRental assetRentalFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.assetRentalFilterData = assetRentalFilterData;
		init();
		this.viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ASSET_RENTAL_NP"));
		setDefaultFilterValues();
		view.init(assetRentalFilterData, getDataSourceMap());
		setFieldsVisibility();
		addAssetRentalTableAndPerformSearch();
	}

	private void setDefaultFilterValues() {
		// Deleted rentals are excluded by default; this is set before the form is built so both
		// the form and the first search see it.
		assetRentalFilterData.setStatusExclude(AssetRentalStatus.Status.DELETED.getCode());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keyed by the form's property id "status", so the status field lists active statuses
		// ordered by description.
		dataSourceMap.put("status", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(AssetRentalStatus.class, "active", YesNoKey.YES.engVal(), "description"),
				AssetRentalStatus.class));
		return dataSourceMap;
	}

	private void setFieldsVisibility() {
		// Fields for values fixed by the caller are hidden. For example, a window opened for one
		// boat has idPlovila set, so the boat name filter is hidden while the asset and owner
		// filters stay visible.
		view.setFieldVisibleById("assetName", Objects.isNull(assetRentalFilterData.getIdAsset()));
		view.setFieldVisibleById("boatName", Objects.isNull(assetRentalFilterData.getIdPlovila()));
		view.setFieldVisibleById("owner", Objects.isNull(assetRentalFilterData.getIdLastnika()));
	}

	private void addAssetRentalTableAndPerformSearch() {
		// The table presenter gets the same filter object as the form, so its queries use whatever
		// the filter holds at search time.
		assetRentalTablePresenter = view.addAssetRentalTable(getProxy(), assetRentalFilterData);
		assetRentalTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// Only the two dates and the status search on change, and only in the PC version; the text
		// filters wait for the search button.
		if(getProxy().isPcVersion() && (StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFromFilter")
				|| StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateToFilter")
				|| StringUtils.areTrimmedStrEql(event.getPropertyID(), "status")
				)){
			search();
		}
	}

	/*---------- Button search clicked ----------- */
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		search();
	}

	private void search() {
		// Always restarts from page one, so a narrower filter cannot leave the table on a page
		// that no longer exists.
		assetRentalTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	/*---------- Button clear clicked ----------- */
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears the dates and the three text filters but leaves the status filter as it is, and
		// does not search again.
		view.clearFieldValueById("dateFromFilter");
		view.clearFieldValueById("dateToFilter");
		view.clearFieldValueById("assetName");
		view.clearFieldValueById("boatName");
		view.clearFieldValueById("owner");
	}
	
	/* GETTERS only */
	
	public AssetRentalTablePresenter getAssetRentalTablePresenter() {
		return assetRentalTablePresenter;
	}

	public AssetRentalSearchView getAssetRentalSearchView() {
		return view;
	}

	public VAssetRental getAssetRentalFilterData() {
		return assetRentalFilterData;
	}

}
