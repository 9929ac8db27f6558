/*
 * Lazy table view for record types. All table behaviour comes from LazyViewImpl, and this class
 * only fixes the row type to Nknjizba.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class RecordTypeTableViewImpl extends LazyViewImpl<Nknjizba> implements RecordTypeTableView {

	public RecordTypeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
