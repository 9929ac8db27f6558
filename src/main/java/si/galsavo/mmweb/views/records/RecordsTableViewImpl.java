/*
 * Table view for VKnjizbe rows whose paging and display come from LazyViewImpl; the constructor
 * only forwards its arguments.
 */
package si.galsavo.mmweb.views.records;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class RecordsTableViewImpl extends LazyViewImpl<VKnjizbe> implements RecordsTableView {

	public RecordsTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
