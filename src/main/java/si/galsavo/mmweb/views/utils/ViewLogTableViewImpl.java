/*
 * Lazy table view for view-log records. Its one addition installs a ViewLogCellStyleGenerator on
 * the inner table, which ViewLogTablePresenter does in its constructor.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.ViewLogCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ViewLogTableViewImpl extends LazyViewImpl<ViewLog> implements ViewLogTableView {

	public ViewLogTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCellStyleGenerator() {
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new ViewLogCellStyleGenerator());
	}
	
}
