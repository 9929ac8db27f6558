/*
 * Berth generator screen built on the shared marina map base. init binds a field group to the
 * NnprivezGenerateData bean and builds the location combo by hand. It then creates the toolbar
 * buttons, each carrying its event for the presenter bus, loads the SVG and starts with confirm
 * disabled. The draw methods write JSON into the map component's state, and the show methods open
 * other windows through the view shower with this view's presenter bus. Field lookups go through
 * getField, which sends the location id to the combo and any other id to the field group.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.NnpomolSvgData;
import si.galsavo.mmweb.data.NnprivezGenerateData;
import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.mmweb.events.main.GenerateBerthsEvent;
import si.galsavo.mmweb.views.marina.BaseMarinaMapViewImpl;
import si.galsavo.mmweb.views.marina.PositionTunerPresenter;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.ClearButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;
import si.galsavo.webcommon.uiutils.button.SaveButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The map of a location (or of a dock's shelf) on which berths and docks are placed: the location,
 * the ratio of picture units to metres and the space between berths, the buttons for new berths, a
 * new dock, redrawing, saving the map's position and resetting the ratio, and the confirm and
 * cancel of the berths placed and not yet saved, above the map.
 */
public class BerthGeneratorViewImpl extends BaseMarinaMapViewImpl implements BerthGeneratorView {

	/**
	 * Property id of the location. It is the key of its list in dataSourceMap, the id in its
	 * change event, and the id that getField routes to the combo.
	 */
	private static final String NNLOCATION_ID = "nnlocationId";

	/**
	 * Bound to the bean given to init, so fields the field creator builds write into that bean.
	 */
	private BeanFieldGroup<NnprivezGenerateData> form;
	/**
	 * Built by hand outside the field group, so its listener copies the value into the bean
	 * itself.
	 */
	private BasicComboBox locationField;
	private Button newBerthsButton;
	private Button newDockButton;
	private Button savePositionButton;
	private Button resetRatioButton;
	private Button backButton;
	private CommonButtonsLayout commonButtonsLayout;
	/**
	 * Window returned by the latest showDockSearchView; null until one is opened.
	 */
	private Window dockSearchWindow;

	public BerthGeneratorViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, new BerthEvents.BerthGeneratorViewFocusEvent());
	}

	@Override
	@SuppressWarnings("unchecked")
	public void init(FileByteData svgFileData, NnprivezGenerateData nnprivezGenerateData, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(NnprivezGenerateData.class, nnprivezGenerateData);
		// The field creator gets an empty data source map; dataSourceMap is used only for the
		// location combo below.
		FieldCreator<NnprivezGenerateData> fieldCreator = new FieldCreator<>(NnprivezGenerateData.class, form, new HashMap<>(),
				getPresenterEventBus(), nnprivezGenerateData, getProxy().getFieldCreatorProxyData());
		locationField = new BasicComboBox(getProxy().getLocale());
		locationField.setCaption(getProxy().getTranslation("MARINA_LOCATION"));
		// Unchecked cast: the list under nnlocationId must hold Nnlocation items, which the combo
		// keys by a Long id.
		locationField.setContainerFromDataSourceList((List<Nnlocation>) dataSourceMap.get(NNLOCATION_ID).getDataList(), Nnlocation.class,
				Long.class, Nnlocation.ID);
		// Pre-selection comes before the listener is added, so the initial value posts no change
		// event.
		locationField.selectValueById(nnprivezGenerateData.getNnlocationId());
		locationField.addValueChangeListener(event -> {
			// The bean is updated before the event is posted, so a subscriber reading nnlocationId
			// sees the new value.
			nnprivezGenerateData.setNnlocationId((Long) locationField.getValue());
			getPresenterEventBus().post(new FormFieldValueChangedEvent(NNLOCATION_ID));
		});
		Component spaceField = fieldCreator.createComponentByPropertyID("spaceBetweenBerths");
		spaceField.setCaption(getProxy().getTranslation("SPACE_BETWEEN_BERTHS"));
		// false marks the toolbar's action; the berth options window creates the same event with
		// true.
		newBerthsButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("NEW_BERTHS"), new BerthEvents.NewBerthsEvent(false));
		newDockButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("NEW_DOCK"), new DockEvents.NewDockEvent());
		savePositionButton = new SaveButton(getPresenterEventBus(), getProxy().getTranslation("SAVE_POSITION"), new BerthEvents.SaveSvgPositionEvent());
		resetRatioButton = new ClearButton(getPresenterEventBus(), getProxy().getTranslation("RESET_RATIO"),
				new BerthEvents.ResetPictureUnitMeterRatioEvent());
		backButton = new BackButton(getPresenterEventBus(), getProxy().getLocale());
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Components are listed in toolbar order. The refresh button is not kept in a field, as no
		// method toggles it.
		addToolbar(3, locationField, createRatioField(fieldCreator), spaceField, newBerthsButton, newDockButton,
				new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("REFRESH_V"), new GenerateBerthsEvent()),
				savePositionButton, resetRatioButton, backButton, commonButtonsLayout);
		setSvgMap(svgFileData);
		// Confirm starts disabled; isSaveButtonEnabled and setSaveButtonEnabled both act on that
		// confirm button.
		setSaveButtonEnabled(false);
	}

	@Override
	public void drawBerths(String berthsDataJson) {
		// Only writes the JSON into the map component's state and leaves drawing to that
		// component. drawDocks does the same with the dock JSON.
		getMarinaComponentJS().getState().setBerthsDataJson(berthsDataJson);
	}

	@Override
	public void drawDocks(String docksDataJson) {
		getMarinaComponentJS().getState().setDockDataJson(docksDataJson);
	}

	@Override
	public void saveCurrentMapState() {
		getMarinaComponentJS().saveCurrentMapState();
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		getField(fieldId).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		getField(fieldId).setVisible(visible);
	}

	private Component getField(String fieldId) {
		// Only nnlocationId is routed to the combo; every other id returns the field the field
		// group has bound for it.
		return NNLOCATION_ID.equals(fieldId) ? locationField : form.getField(fieldId);
	}

	@Override
	public boolean isBackButtonVisible() {
		return backButton.isVisible();
	}

	@Override
	public void setBackButtonVisible(boolean visible) {
		backButton.setVisible(visible);
	}

	@Override
	public boolean isSaveButtonEnabled() {
		return commonButtonsLayout.getConfirmButton().isEnabled();
	}

	@Override
	public void setSaveButtonEnabled(boolean enabled) {
		commonButtonsLayout.getConfirmButton().setEnabled(enabled);
	}

	@Override
	public void setNewBerthsButtonEnabled(boolean enabled) {
		newBerthsButton.setEnabled(enabled);
	}

	@Override
	public void setNewDockButtonEnabled(boolean enabled) {
		newDockButton.setEnabled(enabled);
	}

	@Override
	public void setNewDockButtonVisible(boolean visible) {
		newDockButton.setVisible(visible);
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
	public void setSavePositionButtonEnabled(boolean enabled) {
		savePositionButton.setEnabled(enabled);
	}

	@Override
	public void setPictureUnitMeterRatioValue(BigDecimal pictureUnitMeterRatio) {
		// Passes the field group to the base overload. The ratio field was built in init by
		// createRatioField from the field creator bound to this group.
		setPictureUnitMeterRatioValue(form, pictureUnitMeterRatio);
	}

	@Override
	public void showYesNoDialog(String senderId, String question) {
		// Asks a yes/no question at warning severity, and senderId goes along with the dialog.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.YES_NO, Severity.WARNING, question, senderId);
	}

	@Override
	public void showBerthGeneratorView(Long nnlocationId) {
		getProxy().getViewShower().showBerthGeneratorView(getPresenterEventBus(), nnlocationId);
	}

	@Override
	public void showBerthInfoView(Long idPrivez) {
		getProxy().getViewShower().showBerthInfoView(getPresenterEventBus(), idPrivez);
	}

	@Override
	public void showBerthClickOptionsView(Class<?> callerClass, Nnprivez nnprivez) {
		// callerClass is handed on unchanged, and the options presenter compares it with
		// BerthGeneratorPresenter.
		getProxy().getViewShower().showBerthClickOptionsView(getPresenterEventBus(), callerClass, nnprivez);
	}

	@Override
	public void showDockClickOptionsView(Class<?> callerClass, String nnpomolSifra) {
		getProxy().getViewShower().showDockClickOptionsView(getPresenterEventBus(), callerClass, nnpomolSifra);
	}

	/**
	 * The berths are chosen among those that the berths' filter gives; the ones chosen last are
	 * chosen again at the start.
	 */
	@Override
	public void showBerthSelectView(List<Nnprivez> selectedBerths, Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData) {
		// A null selection is passed on as null, not as an empty list.
		List<Long> selectedIdPrivezList = Objects.isNull(selectedBerths) ? null
				: selectedBerths.stream().map(Nnprivez::getIdPrivez).collect(Collectors.toList());
		getProxy().getViewShower().showBerthSelectionView(getPresenterEventBus(), selectedIdPrivezList, nnprivezFilterData, new VRezervac());
	}

	@Override
	public void showDockSearchView(boolean editMode, Nnpomol nnpomolFilterData) {
		// Overwrites any earlier reference, so closeDockSearchView closes only the latest window.
		dockSearchWindow = getProxy().getViewShower().showDockSearchView(getPresenterEventBus(), nnpomolFilterData);
	}

	@Override
	public void closeDockSearchView() {
		// Does nothing if no dock search window was ever opened here.
		if (Objects.nonNull(dockSearchWindow)) {
			dockSearchWindow.close();
		}
	}

	@Override
	public PositionTunerPresenter showPositionTunerView(PositionTuneBindData positionTuneBindData, Long idPrivez) {
		// Returns the tuner's presenter from the view shower so the caller can keep working with
		// it.
		return getProxy().getViewShower().showPositionTunerView(getPresenterEventBus(), positionTuneBindData, idPrivez);
	}

	@Override
	public PositionTunerPresenter showPositionTunerView(PositionTuneBindData positionTuneBindData, NnpomolSvgData nnpomolSvgData) {
		return getProxy().getViewShower().showPositionTunerView(getPresenterEventBus(), positionTuneBindData, nnpomolSvgData);
	}
}
