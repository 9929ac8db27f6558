/*
 * Lazy table part for VKupcibelezke rows. All of its behaviour comes from LazyViewImpl, which gets
 * the bus and proxy unchanged.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerNotesTableViewImpl extends LazyViewImpl<VKupcibelezke> implements OwnerNotesTableView {

	public OwnerNotesTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
