/*
 * Drives the asset search window. The constructor fills in default filters, builds the form with
 * location, type and category lists, and fixes the location field. It then creates the table
 * presenter with the same filter object and runs a first search. Later, field changes, the search
 * button and the clear button rerun the search from page one under the rules below, and a search
 * that finds exactly one asset posts it to the global bus as a left click.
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
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class AssetSearchPresenter extends BasePresenter {

	private AssetSearchView view;
	private VAsset assetFilterData;

	private AssetTablePresenter assetTablePresenter;

	private boolean viewInitialized;

	public AssetSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AssetSearchView view, VAsset assetFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.assetFilterData = assetFilterData;
		init();
		this.viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ASSET_NP"));
		setDefaultFilterValues();
		view.init(assetFilterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		addAssetTableAndPerformSearch();
	}

	private void setDefaultFilterValues() {
		// The location is defaulted to the user's current one only when none is given and the
		// marina locations module is on.
		if (Objects.isNull(assetFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			assetFilterData.setNnlocationId(getProxy().getLocationId());
		}
		// Missing filters default to available assets and active entries, so the first search
		// hides unavailable and inactive ones.
		if (Objects.isNull(assetFilterData.getAvailable())) {
			assetFilterData.setAvailable(true);
		}
		if (StringUtils.isBlank(assetFilterData.getActive())) {
			assetFilterData.setActive(YesNoKey.YES.engVal());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys match form property ids; the location list holds only the locations active for the
		// current user.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("idType", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(AssetType.class, "active", YesNoKey.YES.engVal(), "description"), AssetType.class));
		dataSourceMap.put("idCategory", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(AssetCategory.class, "active", YesNoKey.YES.engVal(), "description"), AssetCategory.class));
		return dataSourceMap;
	}

	private void setFieldsEnabledOrDisabled() {
		// The location field is always disabled, so the user cannot change the location filter
		// here.
		view.setNnlocationIdFieldEnabled(false);
	}

	private void setFieldsVisibility() {
		// Shown only with the marina locations module, the same condition that controls the
		// location default.
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}

	private void addAssetTableAndPerformSearch() {
		assetTablePresenter = view.addAssetTable(getProxy(), assetFilterData);
		assetTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Ignores change events fired while init is still building the form.
		if (!viewInitialized) {
			return;
		}
		// Only type, category, available and active search on change, and only in the PC version;
		// name and barcode wait for the search button.
		if (StringUtils.doesArrayContainString(event.getPropertyID(), new String[] {"idType", "idCategory", "available", "active"})
				&& getProxy().isPcVersion()) {
			assetTablePresenter.goToFirstPageAndSearch();
		}
	}

	/*---------- Button search clicked ----------- */
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		assetTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();

		// The last result list is read right after the search. When it holds exactly one asset,
		// for example a barcode that matches a single item, that asset is posted on the global bus
		// as a left click on the table.
		if (Utils.isNotNullOrEmpty(assetTablePresenter.getLastResultList()) && assetTablePresenter.getLastResultList().size() == 1) {
			getGlobalEventBus().post(new TableLeftClickEvent(VAsset.class, assetTablePresenter.getLastResultList().get(0)));
		}
	}

	/*---------- Button clear clicked ----------- */
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears type, category, name and barcode; location, available and active keep their
		// values.
		view.clearFieldValueById("idType");
		view.clearFieldValueById("idCategory");
		view.clearFieldValueById("name");
		view.clearFieldValueById("barcode");
		
		// The PC version searches again at once; other versions wait for the search button.
		if (getProxy().isPcVersion()) {
			assetTablePresenter.goToFirstPageAndSearch();
		}
	}
	
	/* GETTERS only */
	
	public AssetTablePresenter getAssetTablePresenter() {
		return assetTablePresenter;
	}

	public AssetSearchView getAssetSearchView() {
		return view;
	}

}
