/*
 * Runs a marina map editor in which the user places berths and docks on an SVG plan by picking two
 * points and then choosing what goes between them. The constructor loads the optional location and
 * fills the form. The first focus event attaches the JavaScript map component with drawing config
 * and state JSON built here. Two drawing flags control point picking: after two clicks a berth
 * selection or dock search view opens, its result is previewed or inserted, and the confirm,
 * cancel and finish paths call generateBerths to reset the flags and redraw from stored data. A
 * visible back button marks shelf mode, where the selected dock's code filters berths and hides
 * docks.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.NnpomolSvgData;
import si.galsavo.mm.utils.data.NnprivezDrawSvgData;
import si.galsavo.mm.utils.data.NnprivezSvgData;
import si.galsavo.mmweb.data.NnprivezGenerateData;
import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mmweb.data.PositionTuneData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.enums.PositionTuneType;
import si.galsavo.mmweb.enums.SVGCallerType;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.mmweb.events.main.GenerateBerthsEvent;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.js.marina.BerthDrawConfig;
import si.galsavo.mmweb.js.marina.CommonDrawConfig;
import si.galsavo.mmweb.js.marina.DockDrawConfig;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.js.marina.SVGConfig;
import si.galsavo.mmweb.js.marina.VesselDrawConfig;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.marina.PositionTunerPresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonBackClickedEvent;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.MovementEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class BerthGeneratorPresenter extends BasePresenter {

	/**
	 * Typed reference to the same view given to the base class, kept for the view-specific calls
	 * made here.
	 */
	private BerthGeneratorView view;
	
	/**
	 * Sender ids that let the single dialog handler tell the delete-berth and reset-ratio
	 * confirmations apart.
	 */
	private static final String DELETE_BERTH_DIALOG_ID = "DeleteBerthDialogId";
	private static final String RESET_PICTURE_UNIT_METER_RATIO_DIALOG_ID =	"ResetPictureUnitMeterRatioDialogId";
	
	/**
	 * Points picked on the map. Null means not picked yet; both are cleared when a berth or dock
	 * drawing starts.
	 */
	private MapPoint firstPoint;
	private MapPoint secondPoint;
	/**
	 * True from a new-berths request without a known dock until the selected berths arrive or
	 * generateBerths runs. It enables point picking and blocks berth and dock clicks.
	 */
	private boolean drawNewBerthsState;
	/**
	 * Set each time a tuner view opens. MovementEvent reads it, so a tuner must have been shown
	 * first.
	 */
	private PositionTunerPresenter positionTunerPresenter;
	private PositionTuneBindData positionTuneBindData;
	/**
	 * Berth last clicked on the map; the tuning, delete and info handlers act on its id.
	 */
	private NnprivezSvgData nnprivezSvgDataSelected;
	/**
	 * Unsaved preview computed from the last berth selection. A non-empty list is what confirm
	 * saves; generateBerths clears it.
	 */
	private List<NnprivezSvgData> nnprivezSvgDataSelectedList;
	/**
	 * Form-bound values (location id, spacing, picture ratio); the location change handler reads
	 * the new id from here.
	 */
	private NnprivezGenerateData nnprivezGenerateData;
	/**
	 * Last list received from berth selection, handed to the next berth selection view.
	 */
	private List<Nnprivez> lastSelectedBerthsList;
	/**
	 * Dock counterpart of drawNewBerthsState, set by NewDockEvent and cleared by generateBerths.
	 */
	private boolean drawNewDockState;
	/**
	 * Dock last clicked. When set and the back button is visible, its code filters berths and map
	 * data.
	 */
	private NnpomolSvgData nnpomolSvgDataSelected;
	/**
	 * May be null; the map start point then comes from marina-wide settings instead of the
	 * location.
	 */
	private Nnlocation location;
	/**
	 * Guards the focus handler so the map component is attached only once.
	 */
	private boolean firstViewFocus = false;
	/**
	 * Stays false until init has finished, so form value changes raised while the form is being
	 * filled do not close and reopen the view.
	 */
	private boolean viewInitialized;
	
	public BerthGeneratorPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BerthGeneratorView view) {
		// Opens the editor with no location id.
		this(globalEventBus, presenterEventBus, proxy, view, null);
	}
	
	public BerthGeneratorPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BerthGeneratorView view,  Long nnlocationId) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Resolved before init because init, via getLocationId, already needs the location.
		this.location = getEjbProxy().getUtils().findEntity(Nnlocation.class, nnlocationId);
		
		init();
		
		// Set last; from here on, location field changes are acted upon.
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("BERTH_GENERATION"));
		
		positionTuneBindData = new PositionTuneBindData();
		
		nnprivezSvgDataSelectedList = new ArrayList<>();
		
		nnprivezGenerateData = new NnprivezGenerateData();
		nnprivezGenerateData.setNnlocationId(getLocationId());
		// Spacing starts at the configured default; the user may change it before berths are
		// placed.
		nnprivezGenerateData.setSpaceBetweenBerths(Config.DEFAULT_SPACE_BETWEEN_BERTHS);
		// Ratio of the regular map (no dock code) for this location, shown in the form.
		nnprivezGenerateData.setPictureUnitMeterRatio(getEjbProxy().getBerthSvg().getPictureUnitMeterRatio(true, null, getLocationId()));

		// The SVG may be null when the file is missing; a warning has then already been shown.
		view.init(getSvgFileBasedOnViewDimensions(), nnprivezGenerateData, getDataSourceMap());
		
		doAfterViewShow();
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// One data source, for the location combo, keyed by the same property id the field change
		// handler checks.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap();
		dataSourceMap.put("nnlocationId", new ListDataSource(getEjbProxy().getLocation()
				.getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}
	
	/**
	 * Builds a fresh config each call; shelf mode takes this result and overrides the vessel mark
	 * orientation and dock font size.
	 */
	private MarinaConfigJS getMarinaConfig() {
		MarinaConfigJS marinaConfig = new MarinaConfigJS();
		marinaConfig.setCaller(SVGCallerType.BERTH_GENERATION);
		marinaConfig.setSvgConfig(getSVGConfig());
		marinaConfig.setCommonDrawConfig(getCommonDrawConfig());
		marinaConfig.setBerthDrawConfig(getBerthDrawConfig());
		marinaConfig.setVesselDrawConfig(getVesselDrawConfig());
		marinaConfig.setDockDrawConfig(getDockDrawConfig());
		return marinaConfig;
	}
	
	/**
	 * State for the regular map. Berths and docks are filtered through getNnpomolFilterData, which
	 * carries no dock code while the back button is hidden.
	 */
	private MarinaStateJS getRegularMarinaStateJS() {
		MarinaStateJS marinaState = new MarinaStateJS();
		marinaState.setBerthsDataJson(getBerthDataJson(null));
		marinaState.setDockDataJson(getDockDataJson());
		marinaState.setFindPointDataJson(getLastSavedPointOnMap());
		return marinaState;
	}
	
	private SVGConfig getSVGConfig() {
		SVGConfig svgConfig = new SVGConfig();
		svgConfig.setPanEnabled(true);
		svgConfig.setZoomEnabled(true);
		svgConfig.setEnableTouchSupport(false);
		svgConfig.setZoomSensitivity(getEjbProxy().getSettings()
				.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.SVG_ZOOM_SENSITIVITY, false));
		// Fixed zoom scale applied when the map jumps to a searched item; zoom sensitivity and
		// fast zoom come from settings.
		svgConfig.setZoomScaleOnSearch(new BigDecimal("15"));
		svgConfig.setBlinkInterval(500);
		svgConfig.setBlinkDuration(3000);
		svgConfig.setFastZoomScale(getEjbProxy().getSettings().getSvgFastZoomScale(false));
		return svgConfig;
	}
	
	private CommonDrawConfig getCommonDrawConfig() {
		CommonDrawConfig commonDrawConfig = new CommonDrawConfig();
		// Shared look of picked points and the line drawn between them: black points and red
		// lines, both with a size of one.
		commonDrawConfig.setPointRadius(BigDecimal.ONE);
		commonDrawConfig.setPointColor("#000000");
		commonDrawConfig.setLineWidth(BigDecimal.ONE);
		commonDrawConfig.setLineColor("#FF0000");
		return commonDrawConfig;
	}
	
	private BerthDrawConfig getBerthDrawConfig() {
		BerthDrawConfig berthDrawConfig = new BerthDrawConfig();
		berthDrawConfig.setBerthMarkOffset(new BigDecimal("0.5"));
		berthDrawConfig.setBerthMarkColor("#000000");
		berthDrawConfig.setBerthSelectColor("#FFFFFF");
		berthDrawConfig.setBerthMarkFontFamily("Monospace");
		return berthDrawConfig;
	}
	
	private VesselDrawConfig getVesselDrawConfig() {
		VesselDrawConfig vesselDrawConfig = new VesselDrawConfig();
		vesselDrawConfig.setVesselMarkColor("#000000");
		vesselDrawConfig.setVesselSelectColor("#FFFFFF");
		vesselDrawConfig.setVesselMarkHorizontalPosition(false);
		return vesselDrawConfig;
	}
	
	private DockDrawConfig getDockDrawConfig() {
		DockDrawConfig dockDrawConfig = new DockDrawConfig();
		dockDrawConfig.setDockMarkOffset(BigDecimal.ONE);
		dockDrawConfig.setDockMarkFontSize(getProxy().getEjbProxy().getSettings().getSvgFontSizeMarinaSituation(false));
		dockDrawConfig.setDockMarkColor("#000000");
		dockDrawConfig.setDockSelectColor("#FFFFFF");
		dockDrawConfig.setDockMarkFontFamily("Monospace");
		return dockDrawConfig;
	}
	
	/**
	 * Fetches berth SVG data from the berth SVG service using the current dock and location
	 * filter, wraps it and serializes it with Gson. The first wrapper argument is false here and
	 * true for the unsaved preview.
	 */
	private String getBerthDataJson(String nnpomolSifra) {
		List<NnprivezSvgData> nnprivezSvgDataList = getProxy().getEjbProxy().getBerthSvg().getCommonNnprivezSvgData(
				getMarinaProxy(), null, getNnpomolFilterData(), false);
		NnprivezDrawSvgData nnprivezDrawSvgData = new NnprivezDrawSvgData(false, nnprivezSvgDataList);
		Gson gson = new GsonBuilder().create();
		return gson.toJson(nnprivezDrawSvgData);
	}
	
	/**
	 * Dock code is set only in shelf mode, when the back button is visible and a dock is selected.
	 * Example: regular map at a location gives a null code with that location's id; with no
	 * location, both stay null.
	 */
	private Nnpomol getNnpomolFilterData() {
		Nnpomol nnpomolFilterData = new Nnpomol();
		
		String nnpomolSifra = null;
		if(view.isBackButtonVisible() && nnpomolSvgDataSelected != null) {
			nnpomolSifra = nnpomolSvgDataSelected.getSifra();
		}
		nnpomolFilterData.setSifra(nnpomolSifra);
		
		if(location != null) {
			nnpomolFilterData.setNnlocationId(location.getId());
		}
		return nnpomolFilterData;
	}
	
	/**
	 * SVG for the marina is chosen by the view's width. On a missing file it warns and returns
	 * null.
	 */
	private FileByteData getSvgFileBasedOnViewDimensions() {
		FileByteData svgFileData = getEjbProxy().getSvg().getMarinaStateSvgFileData(view.getViewWidth(), getLocationId(), false);
		if(svgFileData == null) {
			view.showWarning(getProxy().getTranslation("MISSING_FILE", getProxy().getTranslation("SVG")));
			return null;
		}
		return svgFileData;
	}

	/**
	 * Null-safe location id, used for every service call that is scoped to a location.
	 */
	private Long getLocationId() {
		return location == null ? null : location.getId();
	}
	
	private void doAfterViewShow() {
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setFieldsEnabledOrDisabled() {
		// The location selector is editable only for users with the SWITCH_LOCATION right.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		// Shown only when the locations module is enabled in settings.
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// Starts in regular mode; shelf mode later shows the back button.
		view.setBackButtonVisible(false);
		view.setResetRatioButtonVisible(getProxy().isPowerUser());
	}
	
	/**
	 * Returns JSON for the start point only when X, Y and zoom are all above zero, otherwise null.
	 * Example: X 120, Y 80 and zoom 0 give null, so no start point is sent.
	 */
	private String getLastSavedPointOnMap() {
		BigDecimal lastPositionOnMapX = getLastSavedPointOnMapX();
		BigDecimal lastPositionOnMapY = getLastSavedPointOnMapY();
		BigDecimal lastZoomScale = getLastSavedZoomScale();
		if(NumberUtils.isBiggerThan(lastPositionOnMapX, BigDecimal.ZERO) && NumberUtils.isBiggerThan(lastPositionOnMapY, BigDecimal.ZERO) 
				&& NumberUtils.isBiggerThan(lastZoomScale, BigDecimal.ZERO)) {
			MapPoint lastPointOnMap = new MapPoint(lastPositionOnMapX, lastPositionOnMapY);
			lastPointOnMap.setZoomScale(lastZoomScale);
			return new Gson().toJson(lastPointOnMap);
		}
		return null;
	}
	
	/**
	 * Location value when a location is loaded, else the marina-wide setting. Y and zoom below
	 * follow the same rule.
	 */
	private BigDecimal getLastSavedPointOnMapX() {
		if(Objects.nonNull(location)) {
			return location.getSvgDefaultPointX();
		}
		return getEjbProxy().getSettings().getMarinaSvgDefaultPointX(true);
	}
	
	private BigDecimal getLastSavedPointOnMapY() {
		if(Objects.nonNull(location)) {
			return location.getSvgDefaultPointY();
		}
		return getEjbProxy().getSettings().getMarinaSvgDefaultPointY(true);
	}
	
	private BigDecimal getLastSavedZoomScale() {
		if(Objects.nonNull(location)) {
			return location.getSvgDefaultZoomScale();
		}
		return getEjbProxy().getSettings().getMarinaSvgDefaultZoomScale(true);
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.BerthGeneratorViewFocusEvent event) {
		// Later focus events leave the already attached component alone.
		if(!firstViewFocus) {
			view.addMarinaComponentJS(getMarinaConfig(), getRegularMarinaStateJS());
		}
		firstViewFocus = true;
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// Only a change of the location field is handled; other form fields are read when needed.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
			doActionOnNnlocationIdFieldValueChange();
		}
	}

	private void doActionOnNnlocationIdFieldValueChange() {
		// The screen is rebuilt for the new location id, already written into the bound data, so
		// all map data reloads for that location.
		view.closeView();
		view.showBerthGeneratorView(nnprivezGenerateData.getNnlocationId());
	}
	
	@Subscribe
	public void handleEvent(GenerateBerthsEvent event) {
		generateBerths();
	}
 	
	/**
	 * Returns the editor to idle: both drawing flags off, preview cleared, save disabled and the
	 * other actions enabled. It then redraws from stored data.
	 */
	public void generateBerths() {
		drawNewBerthsState = false;
		nnprivezSvgDataSelectedList.clear();
		view.setNewBerthsButtonEnabled(true);
		view.setSaveButtonEnabled(false);
		view.setResetRatioButtonEnabled(true);
		view.setSavePositionButtonEnabled(true);
		
		drawNewDockState = false;
		view.setNewDockButtonEnabled(true);
		
		// In shelf mode only the selected dock's berths are drawn and the dock layer gets an empty
		// list.
		if(view.isBackButtonVisible() && nnpomolSvgDataSelected != null) {
			view.drawBerths(getBerthDataJson(nnpomolSvgDataSelected.getSifra()));
			view.drawDocks(new Gson().toJson(new ArrayList<>()));
		} else {
			view.drawBerths(getBerthDataJson(null));
			view.drawDocks(getDockDataJson());
		}
	}

	@Subscribe
	public void handleEvent(BerthEvents.NewBerthsEvent event) {
		// A known dock means the request came from a dock's options, so its shelf SVG opens
		// instead of point picking.
		if(event.isDockKnown()) {
			doActionOnNewBerthsOnDock();
		} else {
			// Starts berth drawing: earlier points are dropped and competing actions are disabled
			// until generateBerths re-enables them.
			drawNewBerthsState = true;
			firstPoint = null;
			secondPoint = null;
			view.showMessage(getProxy().getTranslation("CHOOSE_FIRST_POINT_ON_MAP"));
			view.setNewDockButtonEnabled(false);
			view.setNewBerthsButtonEnabled(false);
			view.setResetRatioButtonEnabled(false);
			view.setSavePositionButtonEnabled(false);
		}
	}
	
	private void doActionOnNewBerthsOnDock() {
		// Expects a dock chosen earlier through DockSelectEvent. The SVG is requested by view
		// width and dock code.
		FileByteData svgData = getEjbProxy().getSvg().getShelfSvgFileData(view.getViewWidth(), nnpomolSvgDataSelected.getSifra());

		if(Objects.isNull(svgData)) {
			view.showWarning(getProxy().getTranslation("MISSING_FILE", getProxy().getTranslation("SVG")));
			return;
		}
		
		// Only dock types in shelf mode switch the view; for other types nothing further happens.
		if(nnpomolSvgDataSelected.getDockType().isShelfMode()) {
			// From here the visible back button is the shelf-mode flag read by the filters and
			// handlers.
			view.setBackButtonVisible(true);
			view.setNewDockButtonVisible(false);
			view.setPictureUnitMeterRatioValue(getEjbProxy().getBerthSvg().getPictureUnitMeterRatio(
					true, nnpomolSvgDataSelected.getSifra(), getLocationId()));
			MarinaConfigJS marinaConfig = getMarinaConfig();
			// Overrides on a fresh config so the regular map config stays unchanged.
			marinaConfig.getVesselDrawConfig().setVesselMarkHorizontalPosition(true);
			marinaConfig.getDockDrawConfig().setDockMarkFontSize(getProxy().getEjbProxy().getSettings().getSvgFontSizeShelf(false));
			view.replaceCurrentSvgWithNewSvg(marinaConfig, getShelfMarinaStateJS(nnpomolSvgDataSelected.getSifra()), svgData);
		}
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.MapPointSelectEvent event) {
		doActionOnUserPointSelection(event.getMapPoint());
	}
	
	/**
	 * Outside a drawing state clicks are ignored. Inside one, the first click fills firstPoint and
	 * the second fills secondPoint; later clicks are ignored until a new drawing resets them.
	 */
	private void doActionOnUserPointSelection(MapPoint mapPoint) {
		if(isViewApplicableForBerthDrawing()) {
			if(firstPoint == null) {
				firstPoint = mapPoint;
				doActionOnFirstPointAssignment();
			} else if(secondPoint == null) {
				secondPoint = mapPoint;
				doActionOnSecondPointAssignment();
			}
		}
	}
	
	private boolean isViewApplicableForBerthDrawing() {
		// Point picking is allowed while either berth or dock drawing is active.
		if(!drawNewBerthsState && !drawNewDockState) {
			return false;
		}
		return true;
	}
	
	private void doActionOnFirstPointAssignment() {
		Gson gson = new GsonBuilder().create();
		view.drawPoint(gson.toJson(firstPoint));
		view.showMessage(getProxy().getTranslation("CHOOSE_SECOND_POINT_ON_MAP"));
	}

	/**
	 * Draws the second point and the line through both points, then opens the chooser for what
	 * goes on that line.
	 */
	private void doActionOnSecondPointAssignment() {
		Gson gson = new GsonBuilder().create();
		view.drawPoint(gson.toJson(secondPoint));
		List<MapPoint> mapPointList;
		mapPointList = new ArrayList<>();
		mapPointList.add(firstPoint);
		mapPointList.add(secondPoint);
		view.drawLine(gson.toJson(mapPointList));
		showViewsAfterPointAssignment();
	}
	
	private void showViewsAfterPointAssignment() {
		// Berth drawing opens berth selection; dock drawing opens the dock search limited to docks
		// not yet on the graphics.
		if(drawNewBerthsState) {
			view.showBerthSelectView(lastSelectedBerthsList, getNnprivezFilterDataForBerthSelectView(), getNnpomolFilterData());
		} else if(drawNewDockState) {
			Nnpomol dockFilterData = getNnpomolFilterData();
			dockFilterData.setNotPresentOnGraphics(true);
			view.showDockSearchView(false, dockFilterData);
		}
	}
	
	/**
	 * Lists only berths not yet on the graphics; in shelf mode also restricts the category to the
	 * dock's code.
	 */
	private Nnprivez getNnprivezFilterDataForBerthSelectView() {
		Nnprivez nnprivezFilterData = new Nnprivez();
		nnprivezFilterData.setNotPresentOnGraphics(true);
		
		if(view.isBackButtonVisible() && nnpomolSvgDataSelected != null) {
			nnprivezFilterData.setKategorija(nnpomolSvgDataSelected.getSifra());
		}
		return nnprivezFilterData;
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Cancel discards any picked points or preview.
		generateBerths();
	}
	
	/**
	 * The berth SVG service lays the selected berths along the line from firstPoint to
	 * secondPoint, spaced by the form value and scoped to the dock code in shelf mode.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.SelectedBerthsListEvent event) {
		lastSelectedBerthsList = event.getSelectedBerthsList();
		String nnpomolSifra = null;
		if(view.isBackButtonVisible() && nnpomolSvgDataSelected != null) {
			nnpomolSifra = nnpomolSvgDataSelected.getSifra();
		}
		nnprivezSvgDataSelectedList = getProxy().getEjbProxy().getBerthSvg().createNnprivezSvgDataFromSelectedBerths(getMarinaProxy(), 
				firstPoint, secondPoint, event.getSelectedBerthsList(), nnprivezGenerateData.getSpaceBetweenBerths(), nnpomolSifra, getLocationId());
		// Ratio is read again after the layout is computed, for the same dock code and location.
		view.setPictureUnitMeterRatioValue(getEjbProxy().getBerthSvg().getPictureUnitMeterRatio(true, nnpomolSifra, getLocationId()));
		
		NnprivezDrawSvgData nnprivezDrawSvgData = new NnprivezDrawSvgData(true, nnprivezSvgDataSelectedList);
		Gson gson = new GsonBuilder().create();
		view.drawBerths(gson.toJson(nnprivezDrawSvgData));
		// Drawing ends; the enabled save button also blocks berth and dock clicks until the
		// preview is saved or dropped.
		drawNewBerthsState = false;
		view.setSaveButtonEnabled(true);		
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Saves the preview if there is one, otherwise warns. Either way generateBerths then
		// resets the editor.
		if(!nnprivezSvgDataSelectedList.isEmpty()) {
			getProxy().getEjbProxy().getBerthSvg().saveNnprivezSvgDataList(getMarinaProxy(), nnprivezSvgDataSelectedList);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		} else {
			view.showWarning(getProxy().getTranslation("NO_BERTHS_SELECTED"));
		}
		generateBerths();
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.BerthSelectEvent event) {
		// Map clicks are ignored while drawing or while an unsaved preview exists.
		if(drawNewBerthsState || view.isSaveButtonEnabled() || drawNewDockState) {
			return;
		}
		Gson gson = new GsonBuilder().create();
		// The clicked berth arrives as JSON; the entity is then loaded by its id for the options
		// view.
		nnprivezSvgDataSelected = gson.fromJson(event.getNnprivezSvgDataJson(), new TypeToken<NnprivezSvgData>(){}.getType());
		Nnprivez nnprivez = getEjbProxy().getUtils().findEntity(Nnprivez.class, nnprivezSvgDataSelected.getIdPrivez());
		view.showBerthClickOptionsView(getClass(), nnprivez);
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.PositionTuneEvent event) {
		// The tuner presenter is kept so movement events can read its type, selection and step.
		positionTunerPresenter = view.showPositionTunerView(positionTuneBindData, nnprivezSvgDataSelected.getIdPrivez());
	}
	
	/**
	 * Builds one move instruction: the id is the berth id or the dock code, depending on tuner
	 * type, and stays null for any other type. The move name and step come from the event and
	 * tuner.
	 */
	@Subscribe
	public void handleEvent(MovementEvent event) {
		Object id = null;
		if(positionTunerPresenter.getPositionTuneType() == PositionTuneType.BERTH) {
			id = positionTunerPresenter.getIdPrivezSelected();
		} else if (positionTunerPresenter.getPositionTuneType() == PositionTuneType.DOCK) {
			id = positionTunerPresenter.getNnpomolSvgDataSelected().getSifra();
		}
		
		List<PositionTuneData> positionTuneDataList = new ArrayList<>();
		positionTuneDataList.add(new PositionTuneData(id, event.getMovement().name(), 
				positionTunerPresenter.getStep(), positionTunerPresenter.getPositionTuneType()));
		Gson gson = new GsonBuilder().create();
		view.setPositionTuneState(gson.toJson(positionTuneDataList));
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.CancelChangeMovementEvent event) {
		// Cancelling or finishing a tune redraws from stored positions.
		generateBerths();
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.PositionTuneSuccessEvent event) {
		generateBerths();
	}

	@Subscribe
	public void handleEvent(BerthEvents.DeleteBerthEvent event) {
		// Only asks; the berth is removed in the dialog handler after YES.
		view.showYesNoDialog(DELETE_BERTH_DIALOG_ID, getProxy().getTranslation("WOULD_YOU_REALLY_LIKE_TO_DELETE_THIS_BERTH"));
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.ResetPictureUnitMeterRatioEvent event) {
		// Two translated lines joined by a newline make one warning text.
		String warning = getProxy().getTranslation("THIS_ACTION_WILL_ALSO_ERASE_ALL_BERTHS")
				+ "\n" + getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION");
		view.showYesNoDialog(RESET_PICTURE_UNIT_METER_RATIO_DIALOG_ID, warning);
	}
	
	/**
	 * Routes by sender id; only YES acts, and any other button closes the dialog with no change.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), DELETE_BERTH_DIALOG_ID)) {
			if(event.getDialogButtonType() == DialogButtonType.YES) {
				doActionOnDeleteBerthConfirmation();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), RESET_PICTURE_UNIT_METER_RATIO_DIALOG_ID)) {
			if(event.getDialogButtonType() == DialogButtonType.YES) {
				doActionOnResetPictureUnitMeterRatioConfirmation();
			}
		}
	}
	
	private void doActionOnDeleteBerthConfirmation() {
		// Removes the drawing of the clicked berth, then redraws.
		getProxy().getEjbProxy().getBerthSvg().removeNnprivezSvg(getMarinaProxy(), nnprivezSvgDataSelected.getIdPrivez());
		generateBerths();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	private void doActionOnResetPictureUnitMeterRatioConfirmation() {
		// Shelf mode clears the ratio and berth drawings for that dock's type and code; otherwise
		// the regular type for the whole location is cleared.
		if(view.isBackButtonVisible() && nnpomolSvgDataSelected != null) {
			getEjbProxy().getBerthSvg().updatePictureUnitMeterRatio(getMarinaProxy(), BigDecimal.ZERO, nnpomolSvgDataSelected.getSifra(), getLocationId());
			getProxy().getEjbProxy().getBerthSvg().removeAllNnprivezSvgByFilters(nnpomolSvgDataSelected.getDockType(), nnpomolSvgDataSelected.getSifra(), getLocationId());
		} else{
			getEjbProxy().getBerthSvg().updatePictureUnitMeterRatio(getMarinaProxy(), BigDecimal.ZERO, null, getLocationId());
			getProxy().getEjbProxy().getBerthSvg().removeAllNnprivezSvgByFilters(NnpomolType.REGULAR, null, getLocationId());
		}
		// Form shows zero to match the stored ratio.
		view.setPictureUnitMeterRatioValue(BigDecimal.ZERO);
		generateBerths();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthInfoEvent event) {
		view.showBerthInfoView(nnprivezSvgDataSelected.getIdPrivez());
	}
	
	private String getDockDataJson() {
		// Dock data comes from the dock SVG service with the same filter used for berths.
		List<NnpomolSvgData> nnpomolSvgDataList = getProxy().getEjbProxy().getDockSvg().getNnpomolSvgDataList(getNnpomolFilterData());
		return new Gson().toJson(nnpomolSvgDataList);
	}

	@Subscribe
	public void handleEvent(DockEvents.NewDockEvent event) {
		// Starts dock drawing, mirroring berth drawing: points reset and competing actions
		// disabled.
		drawNewDockState = true;
		firstPoint = null;
		secondPoint = null;
		view.showMessage(getProxy().getTranslation("CHOOSE_FIRST_POINT_ON_MAP"));
		view.setNewDockButtonEnabled(false);
		view.setNewBerthsButtonEnabled(false);
		view.setResetRatioButtonEnabled(false);
		view.setSavePositionButtonEnabled(false);
	}
	
	@Subscribe
	public void handleEvent(DockEvents.DockSearchViewClosedEvent event) {
		// Closing the dock search returns the editor to idle.
		generateBerths();
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Acts only on table rows whose bean class passes the Nnpomol check; other tables' clicks
		// are ignored.
		if(event.getSelectedBean() != null && event.getSelectedBean().getClass().isAssignableFrom(Nnpomol.class)) {
			Nnpomol dockSelected = (Nnpomol) event.getSelectedBean();
			view.closeDockSearchView();
			doActionOnDockSelected(dockSelected);
		}
	}
	
	private void doActionOnDockSelected(Nnpomol dock) {
		// Inserts the dock drawing from the two picked points. A CheckException is shown as a
		// warning, and the map is redrawn either way.
		try {
			getProxy().getEjbProxy().getDockSvg().calculateAndInsertNnpomolSvgFromSelectedPointsAndDock(getProxy().getMarinaProxy(),
					firstPoint, secondPoint, dock, getLocationId());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
		generateBerths();
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.DockSelectEvent event) {
		// Same gating as berth clicks: no dock options while drawing or with an unsaved preview.
		if(drawNewDockState || view.isSaveButtonEnabled() || drawNewBerthsState) {
			return;
		}
		Gson gson = new GsonBuilder().create();
		nnpomolSvgDataSelected = gson.fromJson(event.getDockDataJson(), new TypeToken<NnpomolSvgData>(){}.getType());
		view.showDockClickOptionsView(getClass(), nnpomolSvgDataSelected.getSifra());
	}

	@Subscribe
	public void handleEvent(DockEvents.DeleteDockEvent event) {
		// Removes the selected dock's drawing at once, with no confirmation dialog.
		getProxy().getEjbProxy().getDockSvg().removeNnpomolSvg(getMarinaProxy(), nnpomolSvgDataSelected.getSifra());
		generateBerths();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	@Subscribe
	public void handleEvent(DockEvents.DockPositionTuneStartEvent event) {
		// Tuner opened for the selected dock data instead of a berth id.
		positionTunerPresenter = view.showPositionTunerView(positionTuneBindData, nnpomolSvgDataSelected);
	}

	/**
	 * Shelf state: berths for the given dock code, an empty dock list and no start point.
	 */
	private MarinaStateJS getShelfMarinaStateJS(String nnpomolSifra) {
		MarinaStateJS marinaState = new MarinaStateJS();
		marinaState.setBerthsDataJson(getBerthDataJson(nnpomolSifra));
		marinaState.setDockDataJson(new Gson().toJson(new ArrayList<>()));
		return marinaState;
	}
	
	@Subscribe
	public void handleEvent(ButtonBackClickedEvent event) {
		// Clearing the dock first makes the filters drop the dock code before the regular map is
		// rebuilt.
		this.nnpomolSvgDataSelected = null;
		view.setBackButtonVisible(false);
		view.setNewDockButtonVisible(true);
		view.setPictureUnitMeterRatioValue(getProxy().getEjbProxy().getBerthSvg().getPictureUnitMeterRatio(true, null, getLocationId()));
		view.replaceCurrentSvgWithNewSvg(getMarinaConfig(), getRegularMarinaStateJS(), getSvgFileBasedOnViewDimensions());
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.SaveSvgPositionEvent event) {
		// The view reports the current centre and zoom back through CurrentMapStateSaveEvent.
		view.saveCurrentMapState();
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.CurrentMapStateSaveEvent event) {
		// Start points are saved only for the regular map, never in shelf mode.
		if(view.isBackButtonVisible()) {
			return;
		}
		if(Objects.isNull(location)) {
			saveLastMapPointPositionToSettings(event.getCenterPoint(), event.getZoomScale());
		} else {
			saveLastMapPointPositionToLocation(event.getCenterPoint(), event.getZoomScale());
			
		}
	}
	
	private void saveLastMapPointPositionToSettings(MapPoint mapPoint, BigDecimal zoom) {
		// Three separate marina-wide settings: centre X, centre Y and zoom.
		getEjbProxy().getSettings().updateSetting(getMarinaProxy(), SNastavitveNaziv.MARINA_SVG_DEFAULT_POINT_X.getName(), mapPoint.getX());
		getEjbProxy().getSettings().updateSetting(getMarinaProxy(), SNastavitveNaziv.MARINA_SVG_DEFAULT_POINT_Y.getName(), mapPoint.getY());
		getEjbProxy().getSettings().updateSetting(getMarinaProxy(), SNastavitveNaziv.MARINA_SVG_DEFAULT_ZOOM_SCALE.getName(), zoom);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
	}
	
	private void saveLastMapPointPositionToLocation(MapPoint mapPoint, BigDecimal zoom) {
		// Changes the loaded location in memory and then persists it through the location service.
		location.setSvgDefaultPointX(mapPoint.getX());
		location.setSvgDefaultPointY(mapPoint.getY());
		location.setSvgDefaultZoomScale(zoom);
		
		getEjbProxy().getLocation().updateLocation(getMarinaProxy(), location);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
	}

}
