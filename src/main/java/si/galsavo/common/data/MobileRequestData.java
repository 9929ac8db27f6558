package si.galsavo.common.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.enums.MobileRequest;

/**
 * A request to the native mobile application, sent to it as JSON: what to do and its parameters.
 */
public class MobileRequestData implements Serializable {

	private static final long serialVersionUID = 1L;

	private MobileRequest request;
	private List<MobileParamData> parameters;

	public MobileRequestData(MobileRequest request) {
		this(request, new ArrayList<>());
	}

	public MobileRequestData(MobileRequest request, List<MobileParamData> parameters) {
		this.request = request;
		this.parameters = parameters;
	}

	public MobileRequest getRequest() {
		return request;
	}

	public List<MobileParamData> getParameters() {
		return parameters;
	}

	public void setParameters(List<MobileParamData> parameters) {
		this.parameters = parameters;
	}
}
