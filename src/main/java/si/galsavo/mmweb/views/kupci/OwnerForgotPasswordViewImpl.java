/*
 * Builds the window from a text field prefilled with the given name, marked as required, plus the
 * shared cancel and confirm buttons. Warnings and notifications go through the window manager, and
 * closing uses the base window.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.TextField;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with the user name field and the cancel and confirm buttons.
 */
public class OwnerForgotPasswordViewImpl extends BaseViewWindowImpl implements OwnerForgotPasswordView {

	private TextField usernameField;

	public OwnerForgotPasswordViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(String username) {
		usernameField = new TextField(getProxy().getTranslation("USERNAME_NS"));
		// A null name shows as empty text, so setValue below accepts null.
		usernameField.setNullRepresentation("");
		usernameField.setValue(username);
		getProxy().getWebUtilityManager().markInputRequiredForComponent(usernameField);
		getLayout().addComponents(usernameField, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public String getUsernameValue() {
		// The presenter trims this value and checks it for blank.
		return usernameField.getValue();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
