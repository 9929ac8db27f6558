package si.galsavo.mm.enums;

/**
 * Keys of config.properties with the default value written into the file when a key is missing.
 */
public enum ConfigPropertiesType {

	MARINA_STATE_SVG_ROUNDING_DECIMALPLACES("marina.state.svg.rounding.decimalplaces", "2");

	private final String code;
	private final String defaultValue;

	private ConfigPropertiesType(String code, String defaultValue) {
		this.code = code;
		this.defaultValue = defaultValue;
	}

	public String getCode() {
		return code;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
