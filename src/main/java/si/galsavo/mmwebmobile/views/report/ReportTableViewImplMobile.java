/*
 * Types the shared mobile lazy table to VPorocila rows so it can serve as a ReportTableView,
 * adding nothing of its own.
 */
package si.galsavo.mmwebmobile.views.report;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.report.ReportTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for reports.
 */
public class ReportTableViewImplMobile extends LazyViewImplMobile<VPorocila> implements ReportTableView {

	/**
	 * Hands the event bus and proxy unchanged to the lazy base view.
	 */
	public ReportTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
