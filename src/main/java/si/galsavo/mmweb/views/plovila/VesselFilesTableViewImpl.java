/*
 * Lazy table of VDatotekePlovil rows with no behaviour of its own; the files manager window builds
 * it with the table's own event bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class VesselFilesTableViewImpl extends LazyViewImpl<VDatotekePlovil> implements VesselFilesTableView {

	public VesselFilesTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
