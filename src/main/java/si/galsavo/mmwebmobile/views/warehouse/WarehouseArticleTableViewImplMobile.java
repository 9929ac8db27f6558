/*
 * Binds the mobile lazy-loading table to VSArtikli rows for the warehouse article view, and
 * differs from the plain lazy table only in its cell style hook, which switches to active-status
 * styling.
 */
package si.galsavo.mmwebmobile.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for warehouse articles.
 */
public class WarehouseArticleTableViewImplMobile extends LazyViewImplMobile<VSArtikli> implements WarehouseArticleTableView {

	public WarehouseArticleTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Inactive articles are greyed out.
	 */
	@Override
	public void addTableCellStyleGenerator() {
		// The override does not call super, so whatever the inherited addTableCellStyleGenerator
		// does is replaced, not extended.
		addActiveStatusCellStyleGenerator();
	}
}
