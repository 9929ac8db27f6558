package si.galsavo.common.data;

import java.io.Serializable;
import java.util.List;

import si.galsavo.common.utils.StringUtils;

/**
 * A named parameter of a request to, or an answer from, the native mobile application.
 */
public class MobileParamData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Object value;

	public MobileParamData(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The first parameter of that name (trimmed comparison); null when there is none or no list.
	 */
	public static MobileParamData getMobileParamDataFromListByName(List<MobileParamData> parameters, String name) {
		if (parameters == null) {
			return null;
		}
		for (MobileParamData parameter : parameters) {
			if (parameter != null && StringUtils.areTrimmedStrEql(parameter.getName(), name)) {
				return parameter;
			}
		}
		return null;
	}
}
