package si.galsavo.common.data;

import java.io.Serializable;
import java.util.List;

import si.galsavo.common.enums.MobileResponseStatus;

/**
 * The native mobile application's answer to a request, read from its JSON: the outcome and the
 * parameters it returns.
 */
public class MobileResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private MobileResponseStatus status;
	private List<MobileParamData> parameters;

	public MobileResponseStatus getStatus() {
		return status;
	}

	public List<MobileParamData> getParameters() {
		return parameters;
	}
}
