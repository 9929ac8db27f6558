/*
 * Contract between the rental presenter and its window. The presenter first passes the entity and
 * list sources through init. It then drives fields by property id, toggles buttons, shows messages
 * and opens picker and detail windows. Only showAssetSearchView returns something: the search
 * presenter, which the caller later uses to close the search window.
 */
package si.galsavo.mmweb.views.asset;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.views.base.BaseView;

public interface AssetRentalFormView extends BaseView {

	/**
	 * Called before any by-id setter, since the fields addressed by id are created here.
	 */
	void init(AssetRental assetRental, Map<String, ListDataSource<?>> dataSourceMap);
	void showWarning(String warning);
	void showError(String error);
	void showNotification(String notification);
	void showQuestion(String senderId, String question);
	void closeView();
	void setFieldInputRequiredById(String id);
	void setTextFieldValueById(String id, String value);
	void setFieldEnabledById(String id, boolean enabled);
	void setAssetSearchButtonEnabled(boolean enabled);
	void setBoatSearchButtonEnabled(boolean enabled);
	void setFieldVisibleById(String id, boolean visible);
	void setContractButtonVisible(boolean visible);
	void setServiceButtonVisible(boolean visible);
	void setDeleteButtonVisible(boolean visible);
	
	AssetSearchPresenter showAssetSearchView(VAsset assetFilterData);
	/**
	 * The caller class and the selection flag are passed on to the vessel-owner window unchanged.
	 */
	void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection);
	void closeVesselOwnerManagerView();
	void showContractFormView(MPogodbe contract);
	void showServiceFormView(MStoritve service);
}
