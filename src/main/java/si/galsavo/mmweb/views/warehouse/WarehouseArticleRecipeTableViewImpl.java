/*
 * Lazy table of recipe rows. initView, the table component and paging all come from LazyViewImpl
 * unchanged.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseArticleRecipeTableViewImpl extends LazyViewImpl<VSArtikliWarehouse> implements WarehouseArticleRecipeTableView {

	public WarehouseArticleRecipeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
