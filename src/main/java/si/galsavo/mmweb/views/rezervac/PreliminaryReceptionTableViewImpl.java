/*
 * Lazy paged table of VPrespr rows. All paging and rendering come from LazyViewImpl, and this
 * class only binds the row type to it.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PreliminaryReceptionTableViewImpl extends LazyViewImpl<VPrespr> implements PreliminaryReceptionTableView {

	public PreliminaryReceptionTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
