/*
 * Ties the generic lazy table view to VPeopleCounter. PeopleCounterTablePresenter configures it
 * through initView and fills it through its count and result calls.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PeopleCounterTableViewImpl extends LazyViewImpl<VPeopleCounter> implements PeopleCounterTableView {

	public PeopleCounterTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
