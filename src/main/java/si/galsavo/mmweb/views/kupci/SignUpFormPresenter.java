package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Signs a new owner up on the portal with the user name and password he chose: a blank user name
 * is made from the owner's fields the settings name. Both are checked by OwnerCredentialEJB, the
 * owner is inserted inactive with the password hashed and gets an e-mail with the link that
 * confirms the address and activates him.
 */
public class SignUpFormPresenter extends BasePresenter {

	private SignUpFormView view;
	private Kupci kupci = new Kupci();

	public SignUpFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SignUpFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("SIGN_UP"));
		view.init(kupci, new HashMap<>(), getEjbProxy().getOwnerCredential().buildPasswordPolicy(getMarinaProxy(), true));
		view.setFieldInputRequiredById(Kupci.PRIIMEK);
		view.setFieldInputRequiredById(Kupci.EMAIL);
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
			if (StringUtils.isBlank(kupci.getUporabniskoIme())) {
				kupci.setUporabniskoIme(getEjbProxy().getOwnerCredential().getDefaultUsernameForOwner(kupci));
			}
			getEjbProxy().getOwnerCredential().checkUsername(getMarinaProxy(), kupci.getUporabniskoIme());
			getEjbProxy().getOwnerCredential().validateInputOnNewPassword(getMarinaProxy(), kupci.getPassword(), kupci.getPasswordRepeated());
			getEjbProxy().getOwnerCredential().validatePasswordInputFromDB(getMarinaProxy(), kupci.getPassword());
			getEjbProxy().getOwnerCredential().insertAnonymousOwnerCreatePasswordAndSendEmailConfirmationEmail(getMarinaProxy(), kupci);
		} catch (IrmException e) {
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
	}
}
