/*
 * Parameter table whose behaviour comes entirely from LazyViewImpl; its cell style hook does
 * nothing, so no per-cell styling is added.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ReportParametersTableViewImpl extends LazyViewImpl<PorocilaPar> implements ReportParametersTableView {

	public ReportParametersTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCellStyleGenerator() {	}

}
