/*
 * Adds nothing to ImportLinksSearchPresenter: it passes the manager view, which is also an
 * ImportLinksSearchView, and the VImportLinks filter straight to the search presenter.
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The data-exchange links window of the main menu.
 */
public class ImportLinksManagerPresenter extends ImportLinksSearchPresenter {

	public ImportLinksManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ImportLinksManagerView view,
			VImportLinks importFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, importFilterData);
	}
}
