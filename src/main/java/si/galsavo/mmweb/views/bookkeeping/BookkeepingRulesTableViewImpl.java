/*
 * Lazy table window for bookkeeping rules, built on LazyViewImpl; the cell style hook adds no
 * styles.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BookkeepingRulesTableViewImpl extends LazyViewImpl<BookkeepingRules> implements BookkeepingRulesTableView {

	public BookkeepingRulesTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCellStyleGenerator() {
		
	}
	
}
