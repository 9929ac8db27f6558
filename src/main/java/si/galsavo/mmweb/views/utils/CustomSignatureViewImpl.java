/*
 * Shows a signature page built from an HTML template stream inside a maximized window with the
 * "hiddenHeader" style, and connects its browser-side script to the presenter event bus. init
 * optionally removes the application CSS, adds extra CSS, then builds the CustomLayout from the
 * stream. addJs injects script code and registers two JavaScript callbacks, which turn cancel and
 * confirm in the page into ButtonCancelClickedEvent and
 * SignatureEvents.SignatureAsBase64ReadyEvent posts. The message and URL methods delegate to the
 * proxy's window and web utility managers.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.JavaScriptFunction;

import elemental.json.JsonArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;

public class CustomSignatureViewImpl extends BaseViewWindowImpl implements CustomSignatureView {

	private CustomLayout customLayout;
	
	public CustomSignatureViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		addStyleName("hiddenHeader");		
		setSizeFull();
		setWindowMode(WindowMode.MAXIMIZED);
		getLayout().setSizeFull();
		getLayout().setMargin(false);
	}
	
	@Override
	public void init(String css, InputStream inputStream, boolean useNativeComponents, boolean removeApplicationCss,
			Map<String, ListDataSource<?>> dataSourceMap) {
		if(removeApplicationCss) {
			getProxy().getWebUtilityManager().removeApplicationCssStyles();
		}
		// A null or blank css string adds no style at all.
		if(StringUtils.isNotBlank(css)) {
			Page.getCurrent().getStyles().add(css);
		}
		customLayout = createCustomLayout(inputStream);
		// The layout is added only after the template has been parsed, so a read failure
		// propagates before anything reaches the window.
		getLayout().addComponent(customLayout);
	}
	
	/**
	 * When the template stream cannot be read, this throws an IllegalStateException. It
	 * also sets the field as a side effect.
	 */
	private CustomLayout createCustomLayout(InputStream inputStream) {
		try {
			customLayout = new CustomLayout(inputStream);
			customLayout.addStyleName("mm-custom-layout");
			customLayout.setSizeFull();
			return customLayout;
		} catch (IOException e) {
			throw new IllegalStateException("Template stream cannot be read", e);
		}
	}
	
	/**
	 * Does nothing, so a caption set by a presenter never shows on this window.
	 */
	@Override
	public void setViewCaption(String caption) {
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}	
	
	@Override
	public void showNotification(String notification) {
		// Unlike the warning, info and error methods, this one passes no event bus to the window
		// manager.
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void addJsFromExternalResources(String externalResources) {
		getProxy().getWebUtilityManager().addJavacriptCodeByExternalResources(externalResources);
	}
	
	@Override
	public void addJs(String js) {
		getProxy().getWebUtilityManager().addJavascriptCode(js);
		// Registers the name as a global function callable from the page's script; calling addJs
		// again registers the same two names again.
		JavaScript.getCurrent().addFunction("si.galsavo.mmweb.onSignatureCancel", new JavaScriptFunction() {
            @Override
            public void call(JsonArray arguments) {
				getPresenterEventBus().post(new ButtonCancelClickedEvent());
            }
		});
		JavaScript.getCurrent().addFunction("si.galsavo.mmweb.onSignatureConfirm", new JavaScriptFunction() {
			@Override
            public void call(JsonArray arguments) {
				// arguments: signature as base64 string, flag whether the signature is empty
				SignatureEvents.SignatureAsBase64ReadyEvent event = new SignatureEvents.SignatureAsBase64ReadyEvent(arguments.get(0).asString());
				// The second argument is read as a boolean, so the page script must always send
				// both values in that order.
				event.setEmpty(arguments.get(1).asBoolean());
				getPresenterEventBus().post(event);
            }
		});
	}
	
	@Override
	public Map<String, String> getUrlParametersFromCurrentPage() {
		return getProxy().getWebUtilityManager().getQueryURLParametersFromCurrentPage();
	}
}
