/*
 * Lists the quick searches that are active for the current client kind, mobile or web, and turns a
 * table selection into the opened search. The constructor fills the view once. The selection
 * handler then closes the list and passes the chosen search's code, with this same view, to
 * QuickSearchProxyPresenter.showQuickSearch.
 */
package si.galsavo.mmweb.views.search;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Quick search menu: the active quick searches (Nniskanje) of this application; the chosen one
 * closes the list and opens its view.
 */
public class QuickSearchManagerPresenter extends BasePresenter {

	private QuickSearchManagerView view;

	public QuickSearchManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QuickSearchManagerView view,
			Nniskanje quickSearchFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("QUICK_SEARCH"));
		// isMobileVersion picks which of the two active lists the table gets. The list is loaded
		// once here and is not refreshed later.
		view.init(getProxy().isMobileVersion() ? getEjbProxy().getQuickSearch().getAllActiveQuickSearchesForMobileApp()
				: getEjbProxy().getQuickSearch().getAllActiveQuickSearchesForWebApp());
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A cleared selection has a null bean and is ignored. isAssignableFrom holds when the
		// event's target class is Nniskanje or one of its supertypes.
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Nniskanje.class)) {
			view.closeView();
			// Passing this view works because QuickSearchManagerView extends QuickSearchProxyView,
			// so the target view opens on this window's presenter bus. A code that matches no case
			// ends in the warning branch.
			QuickSearchProxyPresenter.showQuickSearch(Nniskanje.QuickSearchType.fromCode(((Nniskanje) event.getSelectedBean()).getSifra()),
					view, getProxy());
		}
	}
}
