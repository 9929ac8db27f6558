/*
 * Handles the password reset form. Construction shows the owner's bean with the policy rules and
 * marks both password fields required. Confirm runs two back end checks and, if one fails, shows
 * the first non-empty message and stops. Otherwise it clears the token and saves the password; a
 * failed save shows an internal error and keeps the window open.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Sets the new portal password of the owner that the reset link's token found. The password is
 * checked by OwnerCredentialEJB and saved hashed; the token is cleared, so the link works once.
 */
public class OwnerPasswordResetFormPresenter extends BasePresenter {

	private OwnerPasswordResetFormView view;
	private Kupci kupci;

	public OwnerPasswordResetFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			OwnerPasswordResetFormView view, Kupci kupci) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupci = kupci;
		view.setViewCaption(getProxy().getTranslation("PASSWORD_RESET"));
		view.init(kupci, getEjbProxy().getOwnerCredential().buildPasswordPolicy(getMarinaProxy(), true));
		view.setFieldInputRequiredById(Kupci.PASSWORD);
		view.setFieldInputRequiredById(Kupci.PASSWORD_REPEATED);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The two typed values are checked together first, then the password alone; either
			// failure stops before anything is changed.
			getEjbProxy().getOwnerCredential().validateInputOnNewPassword(getMarinaProxy(), kupci.getPassword(), kupci.getPasswordRepeated());
			getEjbProxy().getOwnerCredential().validatePasswordInputFromDB(getMarinaProxy(), kupci.getPassword());
		} catch (CheckException e) {
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		// The token is cleared on the bean before the save call receives it. If the save fails,
		// the bean in memory stays without its token.
		kupci.setToken(null);
		if (!getEjbProxy().getOwnerCredential().savePasswordForKupec(getMarinaProxy(), kupci, kupci.getPassword())) {
			view.showWarning(getProxy().getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
			return;
		}
		view.showNotification(getProxy().getTranslation("PASSWORD_RESET_SUCCESSFULL"));
		view.closeView();
	}
}
