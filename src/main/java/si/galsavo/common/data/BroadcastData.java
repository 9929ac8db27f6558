package si.galsavo.common.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message that the back end broadcasts to the open user interfaces: a command with its
 * parameters, meant for the listed users and departments (none listed: everyone) of a location
 * (none: every location).
 */
public class BroadcastData implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum BroadcastCommand {
		SHOW_INFO,
		SHOW_WARNING,
		SHOW_FILE,
		SEND_EMAIL,
		SEND_EMAIL_FROM_TEMPLATE,
		SHOW_EMAIL_LOG,
		SHOW_ALARM,
		LONG_OPERATION_UPDATE,
		USER_SHORTCUT_UPDATE,
		SIGN_CONTRACT;
	}

	private BroadcastCommand command;
	private List<BroadcastDataParam> parameters;
	private List<String> recipients;
	private List<String> departmentRecipients;
	private Long nnlocationId;

	public BroadcastData(BroadcastCommand command) {
		this(command, new ArrayList<>());
	}

	public BroadcastData(BroadcastCommand command, List<BroadcastDataParam> parameters) {
		this.command = command;
		this.parameters = parameters;
	}

	public BroadcastCommand getCommand() {
		return command;
	}

	public List<BroadcastDataParam> getParameters() {
		return parameters;
	}

	public void setParameters(List<BroadcastDataParam> parameters) {
		this.parameters = parameters;
	}

	public List<String> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<String> recipients) {
		this.recipients = recipients;
	}

	public List<String> getDepartmentRecipients() {
		return departmentRecipients;
	}

	public void setDepartmentRecipients(List<String> departmentRecipients) {
		this.departmentRecipients = departmentRecipients;
	}

	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	/**
	 * The first parameter of that name; null when there is none.
	 */
	public BroadcastDataParam getBroadcastParamByName(BroadcastDataParam.BroadcastParamName name) {
		if (parameters == null) {
			return null;
		}
		for (BroadcastDataParam parameter : parameters) {
			if (parameter.getName() == name) {
				return parameter;
			}
		}
		return null;
	}
}
