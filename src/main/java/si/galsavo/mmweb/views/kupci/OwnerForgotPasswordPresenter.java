/*
 * On confirm, reads the user name and looks up the owner. It then asks the credential back end to
 * set a token and send the reset mail, addressed with the owner's first name. Any IrmException
 * shows its first non-empty message and keeps the window open. Only success shows a notification
 * and closes.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Sends an owner, found by the user name, the e-mail with the link that resets the portal
 * password. An empty or unknown user name is refused with a warning.
 */
public class OwnerForgotPasswordPresenter extends BasePresenter {

	private OwnerForgotPasswordView view;

	public OwnerForgotPasswordPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerForgotPasswordView view,
			String username) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("FORGOTTEN_PASSWORD"));
		view.init(username);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		String username = view.getUsernameValue();
		if (StringUtils.isBlank(username)) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("USERNAME_NS")));
			// Stops before any back-end call.
			return;
		}
		try {
			// The trimmed name is looked up, so surrounding spaces do not matter.
			Kupci kupci = getEjbProxy().getOwnerCredential().checkUserNameInDatabase(getMarinaProxy(), username.trim());
			getEjbProxy().getOwnerCredential().setTokenAndSendResetPasswordEmail(getMarinaProxy(), kupci, kupci.getIme());
		} catch (IrmException e) {
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
	}
}
