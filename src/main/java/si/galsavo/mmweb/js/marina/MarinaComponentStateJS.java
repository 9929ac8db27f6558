/*
 * Holds the component state that Vaadin sends from the server to marina_component_connector.js.
 * MarinaComponentJS.setConfigAndState fills it from two objects. MarinaConfigJS supplies the
 * caller and the seven draw configs. MarinaStateJS supplies the six JSON strings. A field that is
 * added here stays null in the browser unless it is also added to the matching source class and
 * copied in setConfigAndState.
 */
package si.galsavo.mmweb.js.marina;

import com.vaadin.shared.ui.JavaScriptComponentState;

import si.galsavo.mmweb.enums.SVGCallerType;

/**
 * What the marina map's script draws and how: the settings of MarinaConfigJS and the objects of
 * MarinaStateJS.
 */
public class MarinaComponentStateJS extends JavaScriptComponentState {

	/**
	 * Needed because JavaScriptComponentState is Serializable; for the same reason each draw
	 * config class it holds implements Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Copied from MarinaConfigJS.getCaller, so the script can tell which screen it is drawing for.
	 */
	private SVGCallerType caller;
	/**
	 * Pan, zoom and blink settings, taken by reference from MarinaConfigJS.
	 */
	private SVGConfig svgConfig;
	private CommonDrawConfig commonDrawConfig;
	private BerthDrawConfig berthDrawConfig;
	private BerthInfoDrawConfig berthInfoDrawConfig;
	private DockDrawConfig dockDrawConfig;
	private VesselDrawConfig vesselDrawConfig;
	private MarinaLocationDrawConfig marinaLocationDrawConfig;
	/**
	 * Each *DataJson field is an already serialized JSON string. It is sent to the script
	 * unchanged and is not parsed or checked on the server.
	 */
	private String berthsDataJson;
	private String berthInfoDataJson;
	private String vesselsDataJson;
	private String dockDataJson;
	/**
	 * Taken from MarinaStateJS.getFindPointDataJson together with the other five JSON lists, every
	 * time setConfigAndState runs.
	 */
	private String findPointDataJson;
	/**
	 * May be null when the source was never set; the script then receives null for this list.
	 */
	private String marinaLocationsDataJson;

	public SVGCallerType getCaller() {
		return caller;
	}

	public void setCaller(SVGCallerType caller) {
		this.caller = caller;
	}

	public SVGConfig getSvgConfig() {
		return svgConfig;
	}

	public void setSvgConfig(SVGConfig svgConfig) {
		this.svgConfig = svgConfig;
	}

	public CommonDrawConfig getCommonDrawConfig() {
		return commonDrawConfig;
	}

	public void setCommonDrawConfig(CommonDrawConfig commonDrawConfig) {
		this.commonDrawConfig = commonDrawConfig;
	}

	public BerthDrawConfig getBerthDrawConfig() {
		return berthDrawConfig;
	}

	public void setBerthDrawConfig(BerthDrawConfig berthDrawConfig) {
		this.berthDrawConfig = berthDrawConfig;
	}

	public BerthInfoDrawConfig getBerthInfoDrawConfig() {
		return berthInfoDrawConfig;
	}

	public void setBerthInfoDrawConfig(BerthInfoDrawConfig berthInfoDrawConfig) {
		this.berthInfoDrawConfig = berthInfoDrawConfig;
	}

	public DockDrawConfig getDockDrawConfig() {
		return dockDrawConfig;
	}

	public void setDockDrawConfig(DockDrawConfig dockDrawConfig) {
		this.dockDrawConfig = dockDrawConfig;
	}

	public VesselDrawConfig getVesselDrawConfig() {
		return vesselDrawConfig;
	}

	public void setVesselDrawConfig(VesselDrawConfig vesselDrawConfig) {
		this.vesselDrawConfig = vesselDrawConfig;
	}

	public MarinaLocationDrawConfig getMarinaLocationDrawConfig() {
		return marinaLocationDrawConfig;
	}

	public void setMarinaLocationDrawConfig(MarinaLocationDrawConfig marinaLocationDrawConfig) {
		this.marinaLocationDrawConfig = marinaLocationDrawConfig;
	}

	public String getBerthsDataJson() {
		return berthsDataJson;
	}

	public void setBerthsDataJson(String berthsDataJson) {
		this.berthsDataJson = berthsDataJson;
	}

	public String getBerthInfoDataJson() {
		return berthInfoDataJson;
	}

	public void setBerthInfoDataJson(String berthInfoDataJson) {
		this.berthInfoDataJson = berthInfoDataJson;
	}

	public String getDockDataJson() {
		return dockDataJson;
	}

	public void setDockDataJson(String dockDataJson) {
		this.dockDataJson = dockDataJson;
	}

	public String getFindPointDataJson() {
		return findPointDataJson;
	}

	public void setFindPointDataJson(String findPointDataJson) {
		this.findPointDataJson = findPointDataJson;
	}

	public String getMarinaLocationsDataJson() {
		return marinaLocationsDataJson;
	}

	public void setMarinaLocationsDataJson(String marinaLocationsDataJson) {
		this.marinaLocationsDataJson = marinaLocationsDataJson;
	}

	public String getVesselsDataJson() {
		return vesselsDataJson;
	}

	public void setVesselsDataJson(String vesselsDataJson) {
		this.vesselsDataJson = vesselsDataJson;
	}
}
