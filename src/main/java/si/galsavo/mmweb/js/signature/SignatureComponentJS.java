package si.galsavo.mmweb.js.signature;

import com.google.common.eventbus.EventBus;
import com.vaadin.annotations.JavaScript;
import com.vaadin.ui.AbstractJavaScriptComponent;

import si.galsavo.mmweb.events.main.SignatureEvents;

/**
 * A pad to sign on with the mouse, a pen or a finger. The script answers checkSignature with
 * SignatureCheckSuccessEvent (whether anything is drawn) and requestSaveToBase64 with
 * SignatureAsBase64ReadyEvent (the drawing as a PNG in base64), both on the presenter's bus.
 */
@JavaScript({"signature_component_connector.js"})
public class SignatureComponentJS extends AbstractJavaScriptComponent {

	private static final long serialVersionUID = 1L;

	public SignatureComponentJS(EventBus eventBus) {
		setSizeFull();
		addFunction("onSignatureChecked", arguments -> eventBus.post(new SignatureEvents.SignatureCheckSuccessEvent(arguments.getBoolean(0))));
		addFunction("onSignatureAsBase64", arguments -> eventBus.post(new SignatureEvents.SignatureAsBase64ReadyEvent(arguments.getString(0), "png")));
	}

	public void initSignature() {
		callFunction("initSignature");
	}

	public void clearSignature() {
		callFunction("clearSignature");
	}

	public void checkSignature() {
		callFunction("checkSignature");
	}

	public void requestSaveToBase64() {
		callFunction("requestSaveToBase64");
	}

	public void resizeCanvas() {
		callFunction("resizeCanvas");
	}
}
