/*
 * Drives the category form. It captions the window as insert or edit, defaults new categories to
 * active, binds the bean and marks description required. On confirm it saves through the asset
 * EJB; success closes the window and posts AssetCategoryWriteToDBSuccessEvent on the global bus. A
 * CheckException leaves the window open and shows the exception message as a warning.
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
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Form of one asset category, saved through AssetEJB, which rejects a blank description.
 */
public class AssetCategoryFormPresenter extends BasePresenter {

	private AssetCategoryFormView view;
	private AssetCategory assetCategory;

	public AssetCategoryFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssetCategoryFormView view, AssetCategory assetCategory) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.assetCategory = assetCategory;
		// A null ID means the bean has no stored row yet, which selects both the insert caption
		// and the active default.
		boolean insertOperation = Objects.isNull(assetCategory.getIdAssetCategory());
		view.setViewCaption(getProxy().getTranslation("ASSET_CATEGORY_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Only a blank value on an insert is replaced, so a value passed in is kept, and edits are
		// never changed.
		if (insertOperation && StringUtils.isBlank(assetCategory.getActive())) {
			assetCategory.setActive(YesNoKey.YES.engVal());
		}
		// init must come before the required marker, because the marker looks the field up in the
		// form that init creates.
		view.init(assetCategory, getDataSourceMap());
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
			getEjbProxy().getAsset().checkAndInsertOrUpdateAssetCategory(getMarinaProxy(), assetCategory);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			// The success event is posted after the window closes and only when no CheckException
			// was thrown.
			view.closeView();
			getGlobalEventBus().post(new AssetEvents.AssetCategoryWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
