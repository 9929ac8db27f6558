/*
 * Concrete Ndepartment table view. LazyViewImpl builds the table and the paging, and this class
 * only passes on the event bus and the proxy.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class DepartmentTableViewImpl extends LazyViewImpl<Ndepartment> implements DepartmentTableView {

	public DepartmentTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
