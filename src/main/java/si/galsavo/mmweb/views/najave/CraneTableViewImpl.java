/*
 * Lazy view of crane bookings. The table presenter's constructor calls its addCellStyleGenerator,
 * which installs a NajaveLiftCellStyleGenerator on the inner table to colour the rows.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.NajaveLiftCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class CraneTableViewImpl extends LazyViewImpl<VNajave> implements CraneTableView {

	public CraneTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCellStyleGenerator(ProxyData proxyData) {
		// Each call replaces any generator that was set before.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new NajaveLiftCellStyleGenerator(proxyData, false));
	}

}
