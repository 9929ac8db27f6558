/*
 * Group table view that takes all its behaviour from LazyViewImpl and only fixes the row type to
 * FbViewGroup.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class FbViewGroupTableViewImpl extends LazyViewImpl<FbViewGroup> implements FbViewGroupTableView {

	public FbViewGroupTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
