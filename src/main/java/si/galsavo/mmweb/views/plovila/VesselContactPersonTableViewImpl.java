/*
 * Implements the contact person table view on the generic lazy view, passing the event bus and
 * proxy straight to it, and styles rows by active status.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKontOsbPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.ActiveStatusCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class VesselContactPersonTableViewImpl extends LazyViewImpl<VKontOsbPlovila> implements VesselContactPersonTableView {

	public VesselContactPersonTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCellStyleGenerator() {
		// Each call installs a new active-status generator on the wrapped table, replacing any
		// generator set before.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new ActiveStatusCellStyleGenerator());
	}	
}
