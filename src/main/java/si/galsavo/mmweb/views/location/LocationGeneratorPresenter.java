/*
 * Drives a marina map screen where location marks are drawn over an SVG plan. From here they can
 * be added by picking two points and a location, moved with a position tuner, deleted, or all
 * erased by resetting the picture unit/meter ratio. The presenter reacts to Guava event bus events
 * and keeps a small insert-mode state in drawNewLocationsState, firstPoint and secondPoint. It
 * sends all map data to the view as Gson JSON strings. The map component is added on the first
 * focus event, and many handlers end in generateLocations, which leaves insert mode and redraws
 * every location from fresh backend data.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.UploadDataSifra;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.NnlocationSvgData;
import si.galsavo.mmweb.data.NnlocationGenerateData;
import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mmweb.data.PositionTuneData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.enums.PositionTuneType;
import si.galsavo.mmweb.enums.SVGCallerType;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.js.marina.CommonDrawConfig;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaLocationDrawConfig;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.js.marina.SVGConfig;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.marina.PositionTunerPresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.MovementEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class LocationGeneratorPresenter extends BasePresenter{
	
	private LocationGeneratorView view;
	/**
	 * The points picked on the map in insert mode; null means not picked yet, and both are cleared
	 * when insert mode starts.
	 */
	private MapPoint firstPoint;
	private MapPoint secondPoint;
	/**
	 * True while the user is picking points for a new location; it is set by
	 * InsertLocationGraphicsEvent and cleared only by generateLocations, and while it holds,
	 * clicks on existing locations are ignored.
	 */
	private boolean drawNewLocationsState;
	
	private LocationSearchPresenter locationSearchPresenter;
	private PositionTunerPresenter positionTunerPresenter;
	private PositionTuneBindData positionTuneBindData;
	/**
	 * The location last clicked outside insert mode; position tuning and deletion both act on it.
	 */
	private NnlocationSvgData nnlocationSvgDataSelected;
	private NnlocationGenerateData nnlocationGenerateData;
	
	/**
	 * Guards the focus handler so the map component is added to the view only once.
	 */
	private boolean firstViewFocus = false;
	
	public LocationGeneratorPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationGeneratorView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(proxy.getTranslation("MARINA_LOCATIONS_GENERATION"));
		// init calls into the view, so it must run after the view field is assigned.
		init();
	}
	
	private void init() {
		positionTuneBindData = new PositionTuneBindData();
		nnlocationGenerateData = new NnlocationGenerateData();
		nnlocationGenerateData.setSpaceBetweenLocations(Config.DEFAULT_SPACE_BETWEEN_LOCATIONS);
		// The ratio is read once here, so a later reset changes the view only through
		// setPictureUnitMeterRatioValue.
		nnlocationGenerateData.setPictureUnitMeterRatio(getProxy().getEjbProxy().getSettings().getPictureUnitMeterRatioMarinaLocations(true));
		// The SVG plan is chosen from the view width at construction time only, so later resizing
		// does not switch plans.
		view.init(getSvgFileBasedOnViewDimensions(), nnlocationGenerateData);
		setFieldsVisibility();
	}
	
	/**
	 * Built once on first focus; the caller type tells the shared JS map component which screen it
	 * runs on.
	 */
	private MarinaConfigJS getMarinaConfig() {
		MarinaConfigJS marinaConfig = new MarinaConfigJS();
		marinaConfig.setCaller(SVGCallerType.MARINA_LOCATION_GENERATION);
		marinaConfig.setSvgConfig(getSVGConfig());
		marinaConfig.setCommonDrawConfig(getCommonDrawConfig());
		marinaConfig.setMarinaLocationDrawConfig(getMarinaLocationDrawConfig());
		return marinaConfig;
	}
	
	private MarinaStateJS getRegularMarinaStateJS() {
		MarinaStateJS marinaState = new MarinaStateJS();
		marinaState.setMarinaLocationsDataJson(getMarinaLocationsDataJson());
		return marinaState;
	}

	private SVGConfig getSVGConfig() {
		SVGConfig svgConfig = new SVGConfig();
		svgConfig.setPanEnabled(true);
		svgConfig.setZoomEnabled(true);
		svgConfig.setEnableTouchSupport(false);
		svgConfig.setZoomSensitivity(getEjbProxy().getSettings().getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.SVG_ZOOM_SENSITIVITY, false));
		svgConfig.setZoomScaleOnSearch(new BigDecimal("15"));
		svgConfig.setBlinkInterval(500);
		svgConfig.setBlinkDuration(3000);
		svgConfig.setFastZoomScale(getEjbProxy().getSettings().getSvgFastZoomScale(false));
		return svgConfig;
	}

	private CommonDrawConfig getCommonDrawConfig() {
		CommonDrawConfig commonDrawConfig = new CommonDrawConfig();
		commonDrawConfig.setPointRadius(BigDecimal.ONE);
		commonDrawConfig.setPointColor("#000000");
		commonDrawConfig.setLineWidth(BigDecimal.ONE);
		commonDrawConfig.setLineColor("#FF0000");
		return commonDrawConfig;
	}
	
	private MarinaLocationDrawConfig getMarinaLocationDrawConfig() {
		MarinaLocationDrawConfig marinaLocationDrawConfig = new MarinaLocationDrawConfig();
		marinaLocationDrawConfig.setLocationMarkOffset(new BigDecimal("0.5"));
		marinaLocationDrawConfig.setLocationMarkFontSize(getEjbProxy().getSettings().getSvgFontSizeMarinaLocations(true));
		marinaLocationDrawConfig.setLocationMarkColor("#000000");
		marinaLocationDrawConfig.setLocationSelectColor("#FFFFFF");
		marinaLocationDrawConfig.setLocationMarkFontFamily("Monospace");
		return marinaLocationDrawConfig;
	}
	
	/**
	 * Loads the locations for the logged-in user's key, or for a null key when no user is set; the
	 * default Gson omits null fields from the JSON.
	 */
	private String getMarinaLocationsDataJson() {
		List<NnlocationSvgData> nnlocationSvgDataList = 
				getProxy().getEjbProxy().getLocationSvg().getNnlocationSvgDataList(getProxy().getNuser() == null ? null : getProxy().getNuser().getNuser());
		Gson gson = new GsonBuilder().create();
		return gson.toJson(nnlocationSvgDataList);
	}
	
	/**
	 * Three width bands: below the handset limit gets the smartphone plan, from the handset limit
	 * up to but not including the tablet limit gets the tablet plan, the rest the PC plan; a width
	 * exactly equal to the handset limit is a tablet, one equal to the tablet limit a PC.
	 */
	private FileByteData getSvgFileBasedOnViewDimensions() {
		if(view.getViewWidth() < Config.WIDTH_LIMIT_TO_TREAT_VIEW_AS_HANDSET) {
			return getEjbProxy().getUpload().getUploadedFileDataBySifra(UploadDataSifra.MARINA_LOCATION_SVG_SMARTPHONE);
		} else if(view.getViewWidth() >= Config.WIDTH_LIMIT_TO_TREAT_VIEW_AS_HANDSET && view.getViewWidth() < Config.WIDTH_LIMIT_TO_TREAT_VIEW_AS_TABLET) {
			return getEjbProxy().getUpload().getUploadedFileDataBySifra(UploadDataSifra.MARINA_LOCATION_SVG_TABLET);
		} else {
			return getEjbProxy().getUpload().getUploadedFileDataBySifra(UploadDataSifra.MARINA_LOCATION_SVG_PC);
		}
	}
	
	private void setFieldsVisibility() {
		// Visibility depends only on the user kind; enabling is toggled separately as insert mode
		// starts and ends.
		view.setResetRatioButtonVisible(getProxy().isPowerUser());
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.LocationGeneratorViewFocusEvent event) {
		if(!firstViewFocus) {
			// Later focus events keep the existing component instead of adding another one.
			view.addMarinaComponentJS(getMarinaConfig(), getRegularMarinaStateJS());
		}
		firstViewFocus = true;
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.GenerateLocationsGraphicsEvent event) {
		generateLocations();
	}
	
	/**
	 * Ends insert mode, re-enables both buttons disabled by InsertLocationGraphicsEvent and
	 * redraws from the backend, so the screen shows what was stored.
	 */
	public void generateLocations() {
		drawNewLocationsState = false;
		view.setInsertNewLocationButtonEnabled(true);
		view.setResetRatioButtonEnabled(true);
		view.drawLocations(getMarinaLocationsDataJson());
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.InsertLocationGraphicsEvent event) {
		drawNewLocationsState = true;
		// Clearing both points keeps a pair from an earlier insert from carrying over into the
		// next one.
		firstPoint = null;
		secondPoint = null;
		view.showMessage(getProxy().getTranslation("CHOOSE_FIRST_POINT_ON_MAP"));
		view.setInsertNewLocationButtonEnabled(false);
		view.setResetRatioButtonEnabled(false);
	}
	
	/**
	 * First click stores and draws the first point; the second stores and draws the second point,
	 * joins them with a line and opens the location search for a new Nnlocation; further clicks do
	 * nothing until insert mode restarts.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.MapPointSelectEvent event) {
		if(drawNewLocationsState) {
			if(firstPoint == null) {
				firstPoint = event.getMapPoint();
				Gson gson = new GsonBuilder().create();
				view.drawPoint(gson.toJson(firstPoint));
				view.showMessage(getProxy().getTranslation("CHOOSE_SECOND_POINT_ON_MAP"));
			} else if(secondPoint == null) {
				secondPoint = event.getMapPoint();
				Gson gson = new GsonBuilder().create();
				view.drawPoint(gson.toJson(secondPoint));
				List<MapPoint> mapPointList = new ArrayList<>();
				mapPointList.add(firstPoint);
				mapPointList.add(secondPoint);
				view.drawLine(gson.toJson(mapPointList));
				if(drawNewLocationsState) {
					locationSearchPresenter = view.showLocationSearchView(new Nnlocation());
				}
			}
		}
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.LocationSearchViewClosedEvent event) {
		generateLocations();
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Only Nnlocation rows are handled; the search view is closed before the placement is
		// calculated from the two stored points.
		if(event.getSelectedBean() != null && event.getSelectedBean().getClass().isAssignableFrom(Nnlocation.class)) {
			Nnlocation selectedLocation = ((Nnlocation)event.getSelectedBean());
			locationSearchPresenter.getLocationSearchView().closeView();
			doActionOnLocationSelected(selectedLocation);
		}
	}
	
	/**
	 * The backend derives the mark from firstPoint, secondPoint and the chosen location; a
	 * CheckException becomes a warning, and the points stay set until the next insert starts.
	 */
	private void doActionOnLocationSelected(Nnlocation location) {
		try {
			getEjbProxy().getLocationSvg().calculateAndInsertNnlocationSvgFromSelectedPointsAndLocation(
					getProxy().getMarinaProxy(), firstPoint, secondPoint, location);
		} catch(CheckException ex) {
			view.showWarning(ex.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.MarinaLocationSelectEvent event) {
		// In insert mode clicks on marks are ignored so point picking is not interrupted;
		// otherwise the clicked mark's JSON is parsed and the options view opened.
		if(!drawNewLocationsState) {
			Gson gson = new GsonBuilder().create();
			nnlocationSvgDataSelected = gson.fromJson(event.getLocationDataJson(), new TypeToken<NnlocationSvgData>(){}.getType());
			view.showLocationClickOptionsView(getClass());
		}
	}

	@Subscribe
	public void handleEvent(LocationEvents.PositionTuneLocationGraphicsEvent event) {
		// The returned tuner is kept because MovementEvent reads its type, step and selected
		// location.
		positionTunerPresenter = view.showPositionTunerView(positionTuneBindData, nnlocationSvgDataSelected);
	}
	
	/**
	 * Expects the tuner opened by PositionTuneLocationGraphicsEvent; sends one move as a
	 * one-element JSON list holding the id (only for MARINA_LOCATION tuning, otherwise null), the
	 * movement name, the tuner step and the tune type.
	 */
	@Subscribe
	public void handleEvent(MovementEvent event) {
		Object id = null;
		if(positionTunerPresenter.getPositionTuneType() == PositionTuneType.MARINA_LOCATION) {
			id = positionTunerPresenter.getNnlocationSvgDataSelected().getId();
		}
		List<PositionTuneData> positionTuneDataList = new ArrayList<>();
		positionTuneDataList.add(new PositionTuneData(id, event.getMovement().name(), 
				positionTunerPresenter.getStep(), positionTunerPresenter.getPositionTuneType()));
		Gson gson = new GsonBuilder().create();
		view.setPositionTuneState(gson.toJson(positionTuneDataList));
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.CancelChangeMovementEvent event) {
		generateLocations();
	}

	@Subscribe
	public void handleEvent(MarinaEvents.PositionTuneSuccessEvent event) {
		generateLocations();
	}

	@Subscribe
	public void handleEvent(LocationEvents.DeleteLocationGraphicsEvent event) {
		// Deletes the last selected mark by its id, then redraws without it.
		getEjbProxy().getLocationSvg().removeLocationSvg(getMarinaProxy(), nnlocationSvgDataSelected.getId());
		generateLocations();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(BerthEvents.ResetPictureUnitMeterRatioEvent event) {
		String warning = getProxy().getTranslation("THIS_ACTION_WILL_ALSO_ERASE_ALL_LOCATIONS")
				+ "\n" + getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION");
		view.showYesNoDialog(warning);
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Any other button does nothing; YES stores a zero ratio, removes every location mark,
		// shows zero in the view and redraws the now empty plan.
		if(event.getDialogButtonType() == DialogButtonType.YES) {
			getProxy().getEjbProxy().getSettings().addOrUpdateSetting(getMarinaProxy(), SNastavitveNaziv.PICTURE_UNIT_METER_RATIO_MARINA_LOCATIONS.getName(), BigDecimal.ZERO, false);
			getEjbProxy().getLocationSvg().removeAllLocationSvg();
			view.setPictureUnitMeterRatioValue(BigDecimal.ZERO);
			generateLocations();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		}
	}
}
