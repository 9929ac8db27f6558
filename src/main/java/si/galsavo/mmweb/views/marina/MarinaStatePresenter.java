/*
 * Shows the marina state map and keeps it current for the filter. The constructor loads the
 * location, fills a missing period and has the view lay out the SVG picked for the browser width.
 * It then adds the map component with a drawing config (pan, zoom, colours, fonts) and a state of
 * berth, vessel and dock JSON plus the point to open on. Afterwards, a change to the period or to
 * the show-only-present field, or a search click, redraws only berths and vessels. A clicked berth
 * arrives as JSON, is loaded as an entity and opens the berth options view.
 */
package si.galsavo.mmweb.views.marina;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.GsonUtils;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.NnprivezDrawSvgData;
import si.galsavo.mm.utils.data.NnprivezSvgData;
import si.galsavo.mm.utils.data.PlovilaSvgData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.enums.SVGCallerType;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.js.marina.BerthDrawConfig;
import si.galsavo.mmweb.js.marina.CommonDrawConfig;
import si.galsavo.mmweb.js.marina.DockDrawConfig;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.js.marina.SVGConfig;
import si.galsavo.mmweb.js.marina.VesselDrawConfig;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Shows the state of the marina (of one location, or the whole marina without one) for a period:
 * the berths coloured by their use (contracts, owners, subleases, maintenance) and the vessels on
 * them. A berth or vessel given in the filter is the point the map opens on.
 */
public class MarinaStatePresenter extends BasePresenter {

	/**
	 * A change to these filter fields draws the map again at once.
	 */
	private static final String[] IMMEDIATE_CHANGE_PROPERTY_IDS = new String[] { MarinaStateFilterBindData.DATE_FROM,
			MarinaStateFilterBindData.DATE_TO, MarinaStateFilterBindData.SHOW_ONLY_PRESENT };

	private MarinaStateView view;
	/**
	 * Only handed in by a constructor and read back through getIdWebCall.
	 */
	private Long idWebCall;
	private Nnlocation location;
	/**
	 * Shared filter state: the defaults write into it, the same object goes to view.init, and
	 * every berth and vessel query reads it at call time.
	 */
	private MarinaStateFilterBindData filterData;
	/**
	 * Set only after init returns, so field-change events posted while the view is being built do
	 * not trigger a redraw.
	 */
	private boolean viewInitialized;

	public MarinaStatePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MarinaStateView view,
			Long nnlocationId, MarinaStateFilterBindData filterData) {
		// Used when there is no web call; idWebCall stays null.
		this(globalEventBus, presenterEventBus, proxy, view, null, nnlocationId, filterData);
	}

	public MarinaStatePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MarinaStateView view,
			Long idWebCall, Long nnlocationId, MarinaStateFilterBindData filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		// A null id leaves location null, and every later query and caption then covers the whole
		// marina.
		this.location = Objects.isNull(nnlocationId) ? null : getEjbProxy().getUtils().findEntity(Nnlocation.class, nnlocationId);
		// A missing filter becomes an empty one, whose period setDefaultFilterValues then fills.
		this.filterData = Objects.isNull(filterData) ? new MarinaStateFilterBindData() : filterData;
		init();
		viewInitialized = true;
	}

	/**
	 * Defaults come before view.init so the form and the queries see a period. The map component
	 * is added last, after the view has placed the SVG.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues();
		view.init(getSvgFileBasedOnViewDimensions(), filterData);
		view.setViewClosable(filterData.isViewClosable());
		view.addMarinaComponentJS(getMarinaConfig(), getMarinaStateJS());
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("MARINA_STATE");
		return Objects.isNull(location) ? caption : caption + " - " + location.getOpis();
	}

	/**
	 * Without a period the map shows today.
	 */
	private void setDefaultFilterValues() {
		// With both dates null, dateFrom becomes the database's current date and dateTo the same
		// day; with only dateTo null, the period is the single day of dateFrom.
		if (Objects.isNull(filterData.getDateFrom())) {
			filterData.setDateFrom(getEjbProxy().getUtils().getCurrentDBDate());
		}
		if (Objects.isNull(filterData.getDateTo())) {
			filterData.setDateTo(filterData.getDateFrom());
		}
	}

	private FileByteData getSvgFileBasedOnViewDimensions() {
		// The width comes from the browser window, so the server can choose a picture for that
		// size.
		FileByteData svgFileData = getEjbProxy().getSvg().getMarinaStateSvgFileData(view.getViewWidth(), getLocationId(), false);
		// The warning does not stop the build: null is still returned, and setSvgMap then leaves
		// the map place empty.
		if (Objects.isNull(svgFileData)) {
			view.showWarning(getProxy().getTranslation("MISSING_FILE", getProxy().getTranslation("SVG")));
		}
		return svgFileData;
	}

	private Long getLocationId() {
		return Objects.isNull(location) ? null : location.getId();
	}

	private MarinaConfigJS getMarinaConfig() {
		MarinaConfigJS marinaConfig = new MarinaConfigJS();
		marinaConfig.setCaller(SVGCallerType.MARINA_STATE);
		marinaConfig.setSvgConfig(getSVGConfig());
		marinaConfig.setCommonDrawConfig(getCommonDrawConfig());
		marinaConfig.setBerthDrawConfig(getBerthDrawConfig());
		marinaConfig.setVesselDrawConfig(getVesselDrawConfig());
		marinaConfig.setDockDrawConfig(getDockDrawConfig());
		return marinaConfig;
	}

	private SVGConfig getSVGConfig() {
		SVGConfig svgConfig = new SVGConfig();
		svgConfig.setPanEnabled(true);
		svgConfig.setZoomEnabled(true);
		svgConfig.setEnableTouchSupport(true);
		svgConfig.setZoomSensitivity(getEjbProxy().getSettings().getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.SVG_ZOOM_SENSITIVITY, false));
		svgConfig.setZoomScaleOnSearch(new BigDecimal("12"));
		// The berth or vessel searched for blinks, unless the caller asked it not to.
		svgConfig.setBlinkInterval(filterData.isBlinkOnSearch() ? 500 : 0);
		svgConfig.setBlinkDuration(filterData.isBlinkOnSearch() ? 3000 : 0);
		svgConfig.setFastZoomScale(getEjbProxy().getSettings().getSvgFastZoomScale(false));
		return svgConfig;
	}

	private CommonDrawConfig getCommonDrawConfig() {
		CommonDrawConfig commonDrawConfig = new CommonDrawConfig();
		commonDrawConfig.setPointRadius(BigDecimal.ONE);
		// The point colour is the filter's search colour, or black when that is blank.
		commonDrawConfig.setPointColor(StringUtils.isBlank(filterData.getSearchColorRgb()) ? "#000000" : filterData.getSearchColorRgb());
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
		dockDrawConfig.setDockMarkFontSize(getEjbProxy().getSettings().getSvgFontSizeMarinaSituation(false));
		dockDrawConfig.setDockMarkColor("#000000");
		dockDrawConfig.setDockSelectColor("#FFFFFF");
		dockDrawConfig.setDockMarkFontFamily("Monospace");
		return dockDrawConfig;
	}

	private MarinaStateJS getMarinaStateJS() {
		// Berths are fetched once and reused by the find-point lookup; vessels are queried again
		// there when a reservation detail is searched.
		List<NnprivezSvgData> berths = getBerths();
		MarinaStateJS marinaState = new MarinaStateJS();
		marinaState.setBerthsDataJson(getBerthDataJson(berths));
		marinaState.setVesselsDataJson(getVesselDataJson(getVessels()));
		// Docks are filtered only by the location probe, so a null location asks for docks without
		// a location id.
		marinaState.setDockDataJson(new Gson().toJson(getEjbProxy().getDockSvg().getNnpomolSvgDataList(getNnpomolFilterData())));
		marinaState.setFindPointDataJson(getFindPointDataJson(berths));
		return marinaState;
	}

	private Nnpomol getNnpomolFilterData() {
		Nnpomol nnpomolFilterData = new Nnpomol();
		// A probe entity that carries nothing but the location id. The dock, berth and vessel
		// queries all take it.
		nnpomolFilterData.setNnlocationId(getLocationId());
		return nnpomolFilterData;
	}

	public List<NnprivezSvgData> getBerths() {
		// The same probe and the live filterData are passed, so a call made after a filter change
		// reflects the new period.
		return getEjbProxy().getBerthSvg().getNnprivezSvgDataForMarinaState(getMarinaProxy(), filterData, getNnpomolFilterData());
	}

	public List<PlovilaSvgData> getVessels() {
		return getEjbProxy().getRezervacSvg().getPlovilaSvgDataForMarinaState(getMarinaProxy(), filterData, getNnpomolFilterData());
	}

	private String getBerthDataJson(List<NnprivezSvgData> berths) {
		return new Gson().toJson(new NnprivezDrawSvgData(false, berths));
	}

	/**
	 * The vessels carry their reservation, whose dates are java.time values.
	 */
	private String getVesselDataJson(List<PlovilaSvgData> vessels) {
		return GsonUtils.getJsonStringFromObject(vessels);
	}

	/**
	 * The map opens on the berth or the vessel of the filter; else on the point last saved for the
	 * location (or the marina), when it has one.
	 */
	private String getFindPointDataJson(List<NnprivezSvgData> berths) {
		// The berth match wins. An idPrivez missing from the fetched list, for instance one
		// filtered out, falls through to the vessel search and then to the default point.
		if (Objects.nonNull(filterData.getIdPrivez())) {
			for (NnprivezSvgData berth : berths) {
				if (filterData.getIdPrivez().equals(berth.getIdPrivez())) {
					return new Gson().toJson(new MapPoint(berth.getTransX(), berth.getTransY()));
				}
			}
		}
		// Vessels are matched on their primary id against the filter's reservation detail id.
		if (Objects.nonNull(filterData.getIdRezervacDetail())) {
			for (PlovilaSvgData vessel : getVessels()) {
				if (filterData.getIdRezervacDetail().equals(vessel.getPrimaryId())) {
					return new Gson().toJson(new MapPoint(vessel.getTransX(), vessel.getTransY()));
				}
			}
		}
		// The location's own default point and zoom are used; without a location, the marina-wide
		// settings are used.
		BigDecimal x = Objects.nonNull(location) ? location.getSvgDefaultPointX() : getEjbProxy().getSettings().getMarinaSvgDefaultPointX(true);
		BigDecimal y = Objects.nonNull(location) ? location.getSvgDefaultPointY() : getEjbProxy().getSettings().getMarinaSvgDefaultPointY(true);
		BigDecimal zoom = Objects.nonNull(location) ? location.getSvgDefaultZoomScale()
				: getEjbProxy().getSettings().getMarinaSvgDefaultZoomScale(true);
		// The default point is sent only when x, y and zoom are all above zero. For example, x=0
		// gives null, and the map opens with no find point.
		if (NumberUtils.isBiggerThan(x, BigDecimal.ZERO) && NumberUtils.isBiggerThan(y, BigDecimal.ZERO)
				&& NumberUtils.isBiggerThan(zoom, BigDecimal.ZERO)) {
			MapPoint point = new MapPoint(x, y);
			point.setZoomScale(zoom);
			return new Gson().toJson(point);
		}
		return null;
	}

	/**
	 * Draws the berths and vessels again for the filter's current period.
	 */
	public void refreshMarinaState() {
		// Only berths and vessels are redrawn; the SVG, the docks and the find point stay as first
		// built.
		view.drawBerths(getBerthDataJson(getBerths()));
		view.drawVessels(getVesselDataJson(getVessels()));
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Other fields take effect only through the search button. The flag ignores events from
		// before the constructor finished.
		if (viewInitialized && StringUtils.doesArrayContainString(event.getPropertyID(), IMMEDIATE_CHANGE_PROPERTY_IDS)) {
			refreshMarinaState();
		}
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		refreshMarinaState();
	}

	@Subscribe
	public void handleEvent(MarinaEvents.BerthSelectEvent event) {
		// The component sends the berth as JSON; only its idPrivez is used, to load the full
		// entity.
		Type type = new TypeToken<NnprivezSvgData>() {}.getType();
		NnprivezSvgData berth = new Gson().fromJson(event.getNnprivezSvgDataJson(), type);
		Nnprivez nnprivez = getEjbProxy().getUtils().findEntity(Nnprivez.class, berth.getIdPrivez());
		// The presenter's class is passed along with the berth to the options view.
		view.showBerthClickOptionsView(getClass(), nnprivez);
	}

	public Long getIdWebCall() {
		return idWebCall;
	}

	public MarinaStateFilterBindData getFilterData() {
		return filterData;
	}
}
