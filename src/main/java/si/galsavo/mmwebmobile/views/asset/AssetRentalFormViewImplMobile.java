/*
 * A mobile form for editing one asset rental, bound to an AssetRental bean, with search buttons
 * that post asset-search and vessel-owner-manager events placed under the asset name and boat name
 * fields. The CANCEL, DELETE and CONFIRM buttons are created by a field initializer and attached
 * in the constructor, while the form fields only exist after init. The presenter then drives the
 * form through setters keyed by property id for required marking, values, enabled state and
 * visibility. The vessel owner manager view opened from here is remembered, so
 * closeVesselOwnerManagerView can navigate back only while that view is still current.
 */
package si.galsavo.mmwebmobile.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Component;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.asset.AssetRentalFormView;
import si.galsavo.mmweb.views.asset.AssetSearchPresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.mmwebmobile.views.plovilakupci.VesselOwnerManagerViewImplMobile;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class AssetRentalFormViewImplMobile extends BaseViewNavigationImplMobile implements AssetRentalFormView {

	/**
	 * Null until init runs; every id-based setter reads fields from it.
	 */
	private BeanFieldGroup<AssetRental> assetRentalForm;
	private FieldCreatorMobile<AssetRental> assetRentalFieldCreator;
	
	private SearchButton assetSearchButton;
	private SearchButton boatSearchButton;

	/**
	 * Java runs this initializer after the super constructor returns, so getPresenterEventBus and
	 * getProxy already see what the base constructor stored.
	 */
	private CommonButtonsLayoutMobile commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(),
			getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
	/**
	 * Null until showVesselOwnerManagerView runs; it is then the view returned by the view shower.
	 */
	private VesselOwnerManagerViewImplMobile vesselOwnerManagerView;


	public AssetRentalFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		
		// DELETE starts enabled; the presenter can still hide it later through
		// setDeleteButtonVisible.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(true);
		setRightComponent(commonButtonsLayout);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(AssetRental assetRental, Map<String, ListDataSource<?>> listDataSources) {
		// Forms must be created before initLayout, which asks the field creator for components
		// bound to assetRentalForm.
		initFormsAndFieldCreators(assetRental, listDataSources);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(AssetRental assetRental, Map<String, ListDataSource<?>> listDataSources) {
		assetRentalForm = getProxy().getWebUtilityManager().createFormForBean(AssetRental.class, assetRental);
		assetRentalFieldCreator = new FieldCreatorMobile<>(AssetRental.class, assetRentalForm, listDataSources, getPresenterEventBus()
				, assetRental, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup vCompoundGroup = new VerticalComponentGroup();
		vCompoundGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		// These property ids must match AssetRental properties; the presenter uses the same ids
		// with the id-based setters.
		Component assetNameField = assetRentalFieldCreator.createComponentByPropertyID("assetName");
		Component dateFromField = assetRentalFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = assetRentalFieldCreator.createComponentByPropertyID("dateTo");
		Component statusField = assetRentalFieldCreator.createComponentByPropertyID("status");
		Component boatNameField = assetRentalFieldCreator.createComponentByPropertyID("boatName");
		Component commentField = assetRentalFieldCreator.createComponentByPropertyID("comment");
		
		// Both search buttons share the SEARCH_V caption and differ only in the event they post to
		// the presenter bus.
		assetSearchButton = new SearchButton(getPresenterEventBus(), getProxy().getTranslation("SEARCH_V"),
				false, new AssetEvents.ShowAssetSearchViewEvent(), false);
		assetSearchButton.setWidth(100, Sizeable.Unit.PERCENTAGE);

		boatSearchButton = new SearchButton(getPresenterEventBus(), getProxy().getTranslation("SEARCH_V"),
				false, new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent(), false);
		boatSearchButton.setWidth(100, Sizeable.Unit.PERCENTAGE);

		// Each search button sits directly under the field it serves: the asset search under
		// assetName, the boat search under boatName.
		vCompoundGroup.addComponents(assetNameField, assetSearchButton
				, dateFromField, dateToField, statusField, boatNameField, boatSearchButton, commentField);
		
		getLayout().addComponents(vCompoundGroup);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), message);
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManagerMobile().showNotification(message);
	}
	
	@Override
	public void showQuestion(String messageId, String message) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), messageId, message);
	}
	
	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void setFieldInputRequiredById(String propertyId) {
		// Marking is delegated to the web utility manager for the bound field found by property
		// id.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(assetRentalForm.getField(propertyId));
	}
	
	/**
	 * The cast requires the field for propertyId to be an AbstractTextField; any other field type
	 * throws ClassCastException.
	 */
	@Override
	public void setTextFieldValueById(String propertyId, String value) {
		((AbstractTextField) assetRentalForm.getField(propertyId)).setValue(value);
	}
	
	@Override
	public void setFieldEnabledById(String propertyId, boolean isEnabled) {
		assetRentalForm.getField(propertyId).setEnabled(isEnabled);
	}
	
	@Override
	public void setAssetSearchButtonEnabled(boolean isEnabled) {
		assetSearchButton.setEnabled(isEnabled);
	}
	
	@Override
	public void setBoatSearchButtonEnabled(boolean isEnabled) {
		boatSearchButton.setEnabled(isEnabled);
	}
	
	@Override
	public void setFieldVisibleById(String propertyId, boolean isVisible) {
		assetRentalForm.getField(propertyId).setVisible(isVisible);
	}
	
	@Override
	public void setContractButtonVisible(boolean isVisible) {}
	
	@Override
	public void setServiceButtonVisible(boolean isVisible) {}
	
	@Override
	public void setDeleteButtonVisible(boolean isVisible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(isVisible);
	}
	
	@Override
	public AssetSearchPresenter showAssetSearchView(VAsset assetFilterData) {
		// Returns the search view's presenter to the caller, so the calling presenter can work
		// with it directly.
		return getProxy().getViewShowerMobile().showAssetSearchView(getPresenterEventBus(), assetFilterData);
	}
	
	@Override
	public void showVesselOwnerManagerView(VKupciPlovila vesselOwnerData, Class<?> callerPresenterClass, boolean returnEventOnSelection) {
		// The view is stored so closeVesselOwnerManagerView can compare it with the current
		// navigation component; the last argument is always false.
		vesselOwnerManagerView = getProxy().getViewShowerMobile().showVesselOwnerManagerView(getPresenterEventBus(), vesselOwnerData, callerPresenterClass, returnEventOnSelection, false);
	}
	
	@Override
	public void closeVesselOwnerManagerView() {
		// Navigates back only if that view was opened and is still the current component, so a
		// different view on top is never popped.
		if(vesselOwnerManagerView != null && getProxy().getNavigationViewManager().getCurrentComponent().equals(vesselOwnerManagerView)) {
			getProxy().getNavigationViewManager().navigateBack();
		}
	}

	@Override
	public void showContractFormView(MPogodbe contract) {}
	
	@Override
	public void showServiceFormView(MStoritve service) {}

}
