/*
 * Builds the location generator window on top of the shared marina map view. init binds a form to
 * the generation data and puts the ratio field, the space field and three buttons in a toolbar,
 * then loads the SVG map. Each button posts its own event on the presenter's bus, and the
 * presenter calls back here to draw, enable buttons, set the ratio, and open a dialog or another
 * window on that same bus. Locations are drawn by handing JSON to the map component's state. init
 * must run before the button and ratio setters, which use fields that init assigns.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import java.math.BigDecimal;
import java.util.HashMap;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.utils.data.NnlocationSvgData;
import si.galsavo.mmweb.data.NnlocationGenerateData;
import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.marina.BaseMarinaMapViewImpl;
import si.galsavo.mmweb.views.marina.PositionTunerPresenter;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.ClearButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The marina map on which the marina's locations are placed: the ratio of picture units to metres,
 * the space between locations, and the buttons for a new location, redrawing and resetting the
 * ratio, above the map.
 */
public class LocationGeneratorViewImpl extends BaseMarinaMapViewImpl implements LocationGeneratorView {

	private BeanFieldGroup<NnlocationGenerateData> form;
	private Button insertNewLocationButton;
	private Button resetRatioButton;

	public LocationGeneratorViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, new LocationEvents.LocationGeneratorViewFocusEvent());
	}

	@Override
	public void init(FileByteData svgFileData, NnlocationGenerateData nnlocationGenerateData) {
		form = getProxy().getWebUtilityManager().createFormForBean(NnlocationGenerateData.class, nnlocationGenerateData);
		// The data source map is empty, so no field created through this creator gets a choice
		// list.
		FieldCreator<NnlocationGenerateData> fieldCreator = new FieldCreator<>(NnlocationGenerateData.class, form, new HashMap<>(),
				getPresenterEventBus(), nnlocationGenerateData, getProxy().getFieldCreatorProxyData());
		Component spaceField = fieldCreator.createComponentByPropertyID("spaceBetweenLocations");
		// Sets the translated caption on the space field, replacing whatever caption it had.
		spaceField.setCaption(getProxy().getTranslation("SPACE_BETWEEN_LOCATIONS"));
		// Kept in a field so that the presenter can enable or disable it later.
		insertNewLocationButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("NEW_LOCATION"),
				new LocationEvents.InsertLocationGraphicsEvent());
		// The reset button posts BerthEvents.ResetPictureUnitMeterRatioEvent, not a location
		// event, so the presenter has to subscribe to that berth event type.
		resetRatioButton = new ClearButton(getPresenterEventBus(), getProxy().getTranslation("RESET_RATIO"),
				new BerthEvents.ResetPictureUnitMeterRatioEvent());
		// Components are passed to the toolbar in this order: ratio field, space field, new
		// location, refresh and reset; the refresh button posts GenerateLocationsGraphicsEvent.
		addToolbar(2, createRatioField(fieldCreator), spaceField, insertNewLocationButton,
				new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("REFRESH_V"), new LocationEvents.GenerateLocationsGraphicsEvent()),
				resetRatioButton);
		setSvgMap(svgFileData);
	}

	@Override
	public void drawLocations(String marinaLocationsDataJson) {
		// Setting the component's shared state is enough for Vaadin to send the new JSON to the
		// browser-side map component.
		getMarinaComponentJS().getState().setMarinaLocationsDataJson(marinaLocationsDataJson);
	}

	/**
	 * insertNewLocationButton, like resetRatioButton, stays null until init has run.
	 */
	@Override
	public void setInsertNewLocationButtonEnabled(boolean enabled) {
		insertNewLocationButton.setEnabled(enabled);
	}

	@Override
	public void setResetRatioButtonEnabled(boolean enabled) {
		resetRatioButton.setEnabled(enabled);
	}

	@Override
	public void setResetRatioButtonVisible(boolean visible) {
		resetRatioButton.setVisible(visible);
	}

	@Override
	public void setPictureUnitMeterRatioValue(BigDecimal pictureUnitMeterRatio) {
		// Delegates to the base helper with this window's form, so the value lands in the field
		// bound to the ratio.
		setPictureUnitMeterRatioValue(form, pictureUnitMeterRatio);
	}

	@Override
	public void showYesNoDialog(String question) {
		// The dialog is given the presenter bus, so events from the dialog go to this view's
		// presenter.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.YES_NO, Severity.WARNING, question);
	}

	@Override
	public void showLocationClickOptionsView(Class<?> callerClass) {
		// Each window opened from here is given this view's presenter bus, so its outgoing events
		// can reach the generator presenter.
		getProxy().getViewShower().showLocationClickOptionsView(getPresenterEventBus(), callerClass);
	}

	@Override
	public LocationSearchPresenter showLocationSearchView(Nnlocation locationFilterData) {
		return getProxy().getViewShower().showLocationSearchView(getPresenterEventBus(), locationFilterData);
	}

	@Override
	public PositionTunerPresenter showPositionTunerView(PositionTuneBindData positionTuneBindData, NnlocationSvgData nnlocationSvgData) {
		return getProxy().getViewShower().showPositionTunerView(getPresenterEventBus(), positionTuneBindData, nnlocationSvgData);
	}
}
