package si.galsavo.mmweb.enums;

/**
 * The screen that shows a marina map; the map's script draws and reacts to what that screen needs.
 */
public enum SVGCallerType {
	MARINA_LOCATION_GENERATION,
	BERTH_GENERATION,
	ATTACHMENT_STATES,
	MARINA_STATE,
	BERTH_INCOME;
}
