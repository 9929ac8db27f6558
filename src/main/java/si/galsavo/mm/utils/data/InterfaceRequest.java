package si.galsavo.mm.utils.data;

/**
 * A command with its JSON data, as posted to the interface REST service.
 */
public class InterfaceRequest {

	private String command;
	private String jsonData;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
