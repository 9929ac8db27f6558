/*
 * Desktop lazy table of VPorocila report rows; it replaces the interface's empty style hook with
 * the inherited active-status cell style generator.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ReportTableViewImpl extends LazyViewImpl<VPorocila> implements ReportTableView {

	public ReportTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Inactive reports are greyed out.
	 */
	@Override
	public void addCellStyleGenerator() {
		addActiveStatusCellStyleGenerator();
	}
}
