/*
 * Pairs a BroadcastParamName with an untyped value; BroadcastData.getBroadcastParamByName finds a
 * parameter by comparing this name with ==.
 */
package si.galsavo.common.data;

import java.io.Serializable;

/**
 * A named parameter of a broadcast.
 */
public class BroadcastDataParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum BroadcastParamName {
		INFO,
		WARNING,
		FILE,
		OWNER_ID,
		EMAIL_TEMPLATE_ID,
		ID,
		ALARM_ID,
		CONTRACT_ID,
		STATUS,
		LONG_OPERATION;
	}

	private final BroadcastParamName name;
	/**
	 * Any Object; when the parameter goes through Java serialization, this value must be
	 * serializable too or writing fails.
	 */
	private final Object value;

	public BroadcastDataParam(BroadcastParamName name, Object value) {
		this.name = name;
		this.value = value;
	}

	public BroadcastParamName getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
