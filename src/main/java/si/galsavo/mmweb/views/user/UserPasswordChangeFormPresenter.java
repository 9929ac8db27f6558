package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * The logged-in user changes the password: the current one, the new one and the new one again,
 * checked and stored through UserCredentialEJB.
 */
public class UserPasswordChangeFormPresenter extends BasePresenter {

	private UserPasswordChangeFormView view;
	private Nuser nuser;

	public UserPasswordChangeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserPasswordChangeFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nuser = getEjbProxy().getUtils().findEntity(Nuser.class, getProxy().getUser());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("CHANGE_PASSWORD"));
		view.init(nuser, getEjbProxy().getUserCredential().buildPasswordPolicy(getMarinaProxy()));
		view.setFieldInputRequiredById(Nuser.PLAIN_PASSWORD);
		view.setFieldInputRequiredById(Nuser.NEW_PLAIN_PASSWORD);
		view.setFieldInputRequiredById(Nuser.NEW_REPEATED_PLAIN_PASSWORD);
	}

	/**
	 * The form stays until the password is changed (a password that must be changed, or has
	 * expired, at login).
	 */
	public void preventFromClosing() {
		view.setClosingEnabled(false);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getUserCredential().changePassword(getMarinaProxy(), nuser);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}
}
