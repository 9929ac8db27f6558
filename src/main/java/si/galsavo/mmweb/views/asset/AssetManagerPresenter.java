/*
 * The handlers are Guava @Subscribe methods, and each one hands work to the view or to the table
 * presenter inherited from the asset search presenter. The insert handler passes an empty Asset,
 * so the form opens as a new record. The view's initView runs after the superclass constructor,
 * and it reaches into the table's navigation bar, so the table view must already exist by then.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Adds inserting assets to their search. A click on a row opens the asset's options (edit, notes,
 * rentals); the table reloads after an asset is saved.
 */
public class AssetManagerPresenter extends AssetSearchPresenter {

	private AssetManagerView view;

	public AssetManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AssetManagerView view, VAsset assetFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, assetFilterData);
		this.view = view;
		view.initView();
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showAssetFormView(new Asset());
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Acts only on a non-null bean from a table whose target class is VAsset or a supertype of
		// it; other clicks are ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VAsset.class)) {
			view.showAssetClickOptionsView((VAsset) event.getSelectedBean());
		}
	}

	@Subscribe
	public void handleEvent(AssetEvents.AssetWriteToDBSuccessEvent event) {
		// Reloads from the first page with the current filter; getAssetTablePresenter comes from
		// the superclass.
		getAssetTablePresenter().goToFirstPageAndSearch();
	}
}
