package si.galsavo.mm.mmrest.utils;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.exceptions.CheckException;

/**
 * Checks of the values that a REST call must carry: a missing one is a CheckException, which the
 * resources answer with 400 and its message.
 */
public class DataChecker {

	private DataChecker() {
	}

	/**
	 * A parameter of the call (query value or body): null or a blank string is missing.
	 */
	public static void checkMissingParameter(Object value, String parameterName) throws CheckException {
		if (isMissing(value)) {
			throw new CheckException("Missing parameter: " + parameterName);
		}
	}

	/**
	 * A value inside the body of the call: null or a blank string is missing.
	 */
	public static void checkMissingParameterData(Object value, String parameterName) throws CheckException {
		if (isMissing(value)) {
			throw new CheckException("Missing parameter data: " + parameterName);
		}
	}

	private static boolean isMissing(Object value) {
		return Objects.isNull(value) || (value instanceof String && StringUtils.isBlank((String) value));
	}
}
