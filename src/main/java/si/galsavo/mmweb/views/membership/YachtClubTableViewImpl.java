/*
 * Lazy VYachtClub table that takes all its behaviour from LazyViewImpl; the yacht club search
 * window builds it on a bus of its own.
 */
package si.galsavo.mmweb.views.membership;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VYachtClub;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class YachtClubTableViewImpl extends LazyViewImpl<VYachtClub> implements YachtClubTableView {

	public YachtClubTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
