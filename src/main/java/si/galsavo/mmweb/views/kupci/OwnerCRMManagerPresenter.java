package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The CRM owner query opened from the menu (CRM query); an owner chosen in it opens his CRM.
 */
public class OwnerCRMManagerPresenter extends OwnerCRMSearchPresenter {

	private OwnerCRMManagerView view;

	public OwnerCRMManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerCRMManagerView view,
			VKupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, kupciFilterData == null ? new VKupci() : kupciFilterData);
		this.view = view;
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() instanceof VKupci) {
			view.showOwnerCRMView(((VKupci) event.getSelectedBean()).getId());
		}
	}
}
