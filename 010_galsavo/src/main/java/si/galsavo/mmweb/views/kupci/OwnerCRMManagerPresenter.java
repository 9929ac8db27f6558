package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The CRM owner query opened from the menu (CRM query); an owner chosen in it is passed on to the
 * caller.
 */
public class OwnerCRMManagerPresenter extends OwnerCRMSearchPresenter {

	public OwnerCRMManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerCRMManagerView view,
			VKupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, kupciFilterData == null ? new VKupci() : kupciFilterData);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() instanceof VKupci) {
			getGlobalEventBus().post(event);
		}
	}
}
