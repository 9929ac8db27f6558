/*
 * Protocol constants shared by commands, responses and the connection; the private constructor
 * keeps the class from being instantiated.
 */
package si.galsavo.mm.util.puls;

public abstract class PulsConsts {

	private PulsConsts() {

	}

	public static final String FIELD_DELIMITER = ";";
	public static final String DEFAULT_COMMAND_PREFIX = "#";

	public static final String DEFAULT_RESPONSE_SUFFIX = ">";

	public static final String DEFAULT_TAG = "33";

	/**
	 * Number of ports a port-number-0 reply expands to, for inputs and for meters.
	 */
	public static final byte MAX_INPUT_COUNT = 8;
	public static final byte MAX_METER_COUNT = 4;

	/**
	 * Both status values are compared as strings against the status field of each port.
	 */
	public static final String STATUS_METER_LOCKED = "0";
	public static final String STATUS_INPUT_NO_ALARM = "0";

}
