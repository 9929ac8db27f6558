/*
 * The generic lazy table view, typed to VFbNote rows and bound to the bus it is built with.
 * FbNoteSearchViewImpl gives it a fresh bus for each window.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class FbNoteTableViewImpl extends LazyViewImpl<VFbNote> implements FbNoteTableView {

	public FbNoteTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
