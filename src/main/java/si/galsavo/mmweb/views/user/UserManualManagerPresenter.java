package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.UserManual;
import si.galsavo.mmweb.data.ProxyData;

/**
 * Help > Manuals: the user manuals of the marina, searched through UserManualEJB.
 */
public class UserManualManagerPresenter extends UserManualSearchPresenter {

	public UserManualManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserManualManagerView view,
			UserManual userManualFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, userManualFilterData);
	}
}
