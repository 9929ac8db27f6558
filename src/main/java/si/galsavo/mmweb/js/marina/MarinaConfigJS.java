/*
 * Collects the settings for one marina map: the caller screen, the SVG behaviour, and the draw
 * settings of each object kind. It is a plain holder that is not Serializable, because only its
 * field values are copied into MarinaComponentStateJS, one by one, by
 * MarinaComponentJS.setConfigAndState. Fields that are never set pass into the state as null.
 */
package si.galsavo.mmweb.js.marina;

import si.galsavo.mmweb.enums.SVGCallerType;

/**
 * The settings a marina map is drawn with: which screen shows it (caller) and the drawing settings of
 * each kind of object. The presenter fills it; the view hands it to MarinaComponentJS.
 */
public class MarinaConfigJS {

	/**
	 * Copied as is into the component state so the script can tell which screen it is drawing for.
	 */
	private SVGCallerType caller;
	/**
	 * Passed by reference to the state. Changing this object after setConfigAndState does not
	 * resend it unless the state is marked dirty.
	 */
	private SVGConfig svgConfig;
	private CommonDrawConfig commonDrawConfig;
	private BerthDrawConfig berthDrawConfig;
	private BerthInfoDrawConfig berthInfoDrawConfig;
	private DockDrawConfig dockDrawConfig;
	private VesselDrawConfig vesselDrawConfig;
	/**
	 * A field added here also needs a matching field in MarinaComponentStateJS and a copy line in
	 * setConfigAndState to reach the script.
	 */
	private MarinaLocationDrawConfig marinaLocationDrawConfig;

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
}
