/*
 * Lazy article table whose addTableCellStyleGenerator delegates to the active-status generator
 * inherited from LazyViewImpl.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseArticleTableViewImpl extends LazyViewImpl<VSArtikli> implements WarehouseArticleTableView {

	public WarehouseArticleTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Inactive articles are greyed out.
	 */
	@Override
	public void addTableCellStyleGenerator() {
		addActiveStatusCellStyleGenerator();
	}
}
