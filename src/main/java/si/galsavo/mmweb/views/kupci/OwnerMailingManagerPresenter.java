package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The CRM owner query on the mailing tab of the owner CRM: the owners the mailings go to.
 */
public class OwnerMailingManagerPresenter extends OwnerCRMSearchPresenter {

	private OwnerCRMSearchView view;

	public OwnerMailingManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerCRMSearchView view,
			Class<?> callerClass, VKupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, kupciFilterData == null ? new VKupci() : kupciFilterData);
		this.view = view;
	}

	@Override
	protected String getViewCaption() {
		return getProxy().getTranslation("MAILING");
	}

	public OwnerCRMSearchView getOwnerMailingSearchView() {
		return view;
	}
}
