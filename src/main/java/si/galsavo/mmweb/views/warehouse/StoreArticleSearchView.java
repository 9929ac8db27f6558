/*
 * Contract for the store search: init builds filters over the bean, then addWarehouseArticleTable
 * appends the table and returns its presenter.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Barcode and name filters above the store's article table.
 */
public interface StoreArticleSearchView extends BaseView {

	void init(VSArtikli articleFilterData);

	WarehouseArticleTablePresenter addWarehouseArticleTable(ProxyData proxyData, VSArtikli articleFilterData);

	void clearFieldValueById(String propertyId);

	void focusBarKodaField();
}
