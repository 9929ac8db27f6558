/*
 * Adds nothing to LazyViewImpl; the query table's behaviour comes entirely from the generic lazy
 * view, typed for QueryDB rows.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class QueryTableViewImpl extends LazyViewImpl<QueryDB> implements QueryTableView {

	public QueryTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
