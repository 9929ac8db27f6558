package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.login.LoginSucessEvent;

/**
 * Signs an existing owner in through OwnerCredentialEJB.login: the owner is set on the proxy and
 * LoginSucessEvent goes to the caller, which goes on with the reservation process. A refused
 * sign-in is shown as a warning and the form stays open.
 */
public class ReservationProcessExistingOwnerFormPresenter extends BasePresenter {

	private ReservationProcessExistingOwnerFormView view;
	private Kupci kupci;

	public ReservationProcessExistingOwnerFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReservationProcessExistingOwnerFormView view, Kupci kupci) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupci = kupci;
		view.setViewCaption(getProxy().getTranslation("LOGIN_NS"));
		view.init(kupci);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getProxy().setKupci(getEjbProxy().getOwnerCredential().login(getMarinaProxy(), kupci.getUporabniskoIme(), kupci.getPassword()));
		} catch (LoginException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.closeView();
		getGlobalEventBus().post(new LoginSucessEvent());
	}
}
