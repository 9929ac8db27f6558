package si.galsavo.mmwebmobile.js;

import com.google.common.eventbus.EventBus;
import com.google.gson.Gson;
import com.vaadin.annotations.JavaScript;
import com.vaadin.ui.AbstractJavaScriptComponent;

import si.galsavo.common.data.MobileResponseData;
import si.galsavo.mmweb.events.main.MobileEvents;

/**
 * The link of a mobile UI to the native app that embeds the page: a request set in the state
 * (requestDataJson) goes to the app with sendRequest, and the app's answer comes back as a
 * MobileResponseEvent on the event bus set last. Outside an app the request gets no answer.
 */
@JavaScript({"mobile_component_connector.js"})
public class MobileComponentJS extends AbstractJavaScriptComponent {

	private static final long serialVersionUID = 1L;

	private EventBus eventBus;

	public MobileComponentJS() {
		setWidth(0, Unit.PIXELS);
		setHeight(0, Unit.PIXELS);
		addFunction("onResponse", arguments -> {
			MobileResponseData responseData = new Gson().fromJson(arguments.getString(0), MobileResponseData.class);
			if (eventBus != null) {
				eventBus.post(new MobileEvents.MobileResponseEvent(responseData));
			}
		});
	}

	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	public void sendRequest() {
		callFunction("sendRequest", getState().getRequestDataJson());
	}

	@Override
	public MobileComponentStateJS getState() {
		return (MobileComponentStateJS) super.getState();
	}
}
