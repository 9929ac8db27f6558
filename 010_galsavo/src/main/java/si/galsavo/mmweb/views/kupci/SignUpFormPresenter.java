package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Signs a new owner up on the portal: the owner is inserted and gets an e-mail to confirm the
 * address and set the password (OwnerCredentialEJB), which checks the values.
 */
public class SignUpFormPresenter extends BasePresenter {

	private SignUpFormView view;
	private Kupci kupci = new Kupci();

	public SignUpFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SignUpFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("SIGN_UP"));
		view.init(kupci, new HashMap<>());
		view.setFieldInputRequiredById(Kupci.PRIIMEK);
		view.setFieldInputRequiredById(Kupci.EMAIL);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getOwnerCredential().insertAnonymousOwnerCreatePasswordAndSendEmailConfirmationEmail(getMarinaProxy(), kupci);
		} catch (IrmException e) {
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
	}
}
