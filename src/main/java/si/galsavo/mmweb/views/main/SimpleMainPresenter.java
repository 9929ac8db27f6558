package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.login.LogoutEvent;

/**
 * Presenter of the simple main view. It has no menu, so long operations and shortcuts are not
 * shown; a contract sent to the user for signing opens the signature form.
 */
public class SimpleMainPresenter extends BasePresenter implements MainPresenterIntf {

	private SimpleMainView view;

	public SimpleMainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SimpleMainView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.init(getProxy().getUser());
	}

	@Override
	public boolean isSimpleMainPresenter() {
		return true;
	}

	@Override
	public void showSignatureFormView(Long idPogodbe) {
		view.showSignatureFormView(new CommonParam.Builder().setIdPogodbe(idPogodbe).build());
	}

	@Override
	public void updateLongOperationsMenuForOperation(LongOperation longOperation) {
	}

	@Override
	public void refreshAndAddUserShortcuts(boolean initProcedure) {
	}

	@Subscribe
	public void handleEvent(LogoutEvent event) {
		getEjbProxy().getUserCredential().deleteLoginTokenForUser(getProxy().getNuser());
		getEjbProxy().getAct().writeLoginEvent(ActSfact.LOGOUT, getMarinaProxy().getSfApp(), getMarinaProxy().getUser());
		view.closeSession();
		view.redirectToBaseURL();
	}
}
