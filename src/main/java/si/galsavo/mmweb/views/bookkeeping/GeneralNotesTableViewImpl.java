/*
 * Lazy table view of VNotes rows. All table behaviour comes from LazyViewImpl, and
 * GeneralNotesSearchViewImpl places it in the window.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class GeneralNotesTableViewImpl extends LazyViewImpl<VNotes> implements GeneralNotesTableView {

	public GeneralNotesTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
