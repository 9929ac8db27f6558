/*
 * Lazy table view of VPlovilabelezke rows. All behaviour comes from LazyViewImpl; the presenter
 * sets the id property and page size through initView.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class VesselNoteTableViewImpl extends LazyViewImpl<VPlovilabelezke> implements VesselNoteTableView {

	public VesselNoteTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
