package si.galsavo.mmwebmobile.js;

import com.vaadin.shared.ui.JavaScriptComponentState;

/**
 * The state of the mobile component: the request for the native app, as JSON.
 */
public class MobileComponentStateJS extends JavaScriptComponentState {

	private static final long serialVersionUID = 1L;

	private String requestDataJson;

	public String getRequestDataJson() {
		return requestDataJson;
	}

	public void setRequestDataJson(String requestDataJson) {
		this.requestDataJson = requestDataJson;
	}
}
