package si.galsavo.mmweb.js.marina;

import com.google.common.eventbus.EventBus;
import com.vaadin.annotations.JavaScript;
import com.vaadin.ui.AbstractJavaScriptComponent;

import java.math.BigDecimal;

import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;

/**
 * Draws the objects of its state over the marina map (the SVG picture shown beside it, element
 * "svgelementid") and turns the user's clicks into events on the presenter's bus: a selected marina
 * location, berth or dock (as the JSON of the clicked object), a clicked point of the map, and the
 * centre and zoom of the map to be remembered.
 */
@JavaScript({"marina_component_connector.js"})
public class MarinaComponentJS extends AbstractJavaScriptComponent {

	private static final long serialVersionUID = 1L;

	public MarinaComponentJS(EventBus eventBus) {
		addFunction("onMarinaLocationSelect", arguments -> eventBus.post(new MarinaEvents.MarinaLocationSelectEvent(arguments.getString(0))));
		addFunction("onBerthSelect", arguments -> eventBus.post(new MarinaEvents.BerthSelectEvent(arguments.getString(0))));
		addFunction("onDockSelect", arguments -> eventBus.post(new MarinaEvents.DockSelectEvent(arguments.getString(0))));
		addFunction("onMapPointSelect", arguments -> eventBus.post(new BerthEvents.MapPointSelectEvent(
				getMapPoint(arguments.getNumber(0), arguments.getNumber(1)))));
		addFunction("onMapStateSave", arguments -> eventBus.post(new MarinaEvents.CurrentMapStateSaveEvent(
				getMapPoint(arguments.getNumber(0), arguments.getNumber(1)), BigDecimal.valueOf(arguments.getNumber(2)))));
	}

	private MapPoint getMapPoint(double x, double y) {
		return new MapPoint(BigDecimal.valueOf(x), BigDecimal.valueOf(y));
	}

	/**
	 * Puts the drawing settings and the objects to draw into the state.
	 */
	public void setConfigAndState(MarinaConfigJS marinaConfig, MarinaStateJS marinaState) {
		MarinaComponentStateJS state = getState();
		state.setCaller(marinaConfig.getCaller());
		state.setSvgConfig(marinaConfig.getSvgConfig());
		state.setCommonDrawConfig(marinaConfig.getCommonDrawConfig());
		state.setBerthDrawConfig(marinaConfig.getBerthDrawConfig());
		state.setBerthInfoDrawConfig(marinaConfig.getBerthInfoDrawConfig());
		state.setDockDrawConfig(marinaConfig.getDockDrawConfig());
		state.setVesselDrawConfig(marinaConfig.getVesselDrawConfig());
		state.setMarinaLocationDrawConfig(marinaConfig.getMarinaLocationDrawConfig());
		state.setBerthsDataJson(marinaState.getBerthsDataJson());
		state.setBerthInfoDataJson(marinaState.getBerthInfoDataJson());
		state.setVesselsDataJson(marinaState.getVesselsDataJson());
		state.setDockDataJson(marinaState.getDockDataJson());
		state.setFindPointDataJson(marinaState.getFindPointDataJson());
		state.setMarinaLocationsDataJson(marinaState.getMarinaLocationsDataJson());
	}

	/**
	 * Draws the marina locations of the state again.
	 */
	public void drawAllMarinaLocations() {
		callFunction("drawAllMarinaLocations");
	}

	/**
	 * Marks a chosen point (MapPoint as JSON) on the map until the next drawing.
	 */
	public void drawPoint(String mapPointJson) {
		callFunction("drawPoint", mapPointJson);
	}

	/**
	 * Joins the points (a JSON list of MapPoint) with a line until the next drawing.
	 */
	public void drawLine(String mapPointsJson) {
		callFunction("drawLine", mapPointsJson);
	}

	/**
	 * Moves the tuned objects by the movements of the JSON list of PositionTuneData.
	 */
	public void setPositionTuneState(String positionTuneDataJson) {
		callFunction("setPositionTuneState", positionTuneDataJson);
	}

	/**
	 * Asks for the map's centre and zoom, which come back as a map state to save.
	 */
	public void saveCurrentMapState() {
		callFunction("saveCurrentMapState");
	}

	@Override
	public MarinaComponentStateJS getState() {
		return (MarinaComponentStateJS) super.getState();
	}
}
