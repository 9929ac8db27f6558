/*
 * Prepares the form in the constructor and saves it when confirm is clicked. The same AssetType
 * instance is handed to the view's form and later to the EJB, so the confirm handler saves what
 * the bound fields hold. Defaults are set on it before view.init binds it.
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
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Form of one asset type, saved through AssetEJB, which rejects a blank description.
 */
public class AssetTypeFormPresenter extends BasePresenter {

	private AssetTypeFormView view;
	private AssetType assetType;

	public AssetTypeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssetTypeFormView view, AssetType assetType) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.assetType = assetType;
		// A null id marks a new record; it picks the caption suffix and decides whether the active
		// default applies.
		boolean insertOperation = Objects.isNull(assetType.getIdAssetType());
		view.setViewCaption(getProxy().getTranslation("ASSET_TYPE_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Only a new record with a blank active value gets the yes default; an edited record keeps
		// its stored value.
		if (insertOperation && StringUtils.isBlank(assetType.getActive())) {
			assetType.setActive(YesNoKey.YES.engVal());
		}
		view.init(assetType, getDataSourceMap());
		// Runs after view.init, because the form that holds the description field is created
		// there.
		view.setFieldInputRequiredById("description");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// On a CheckException nothing after this call runs, so the window stays open with the
			// warning and no save event is posted.
			getEjbProxy().getAsset().checkAndInsertOrUpdateAssetType(getMarinaProxy(), assetType);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new AssetEvents.AssetTypeWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
