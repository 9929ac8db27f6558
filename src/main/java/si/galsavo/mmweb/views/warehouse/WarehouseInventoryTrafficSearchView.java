/*
 * Contract the inventory traffic search presenter and its manager subclass use to drive their
 * window: form setup on the filter bean, the result table, search and clear actions, and control
 * of the barcode field.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface WarehouseInventoryTrafficSearchView extends BaseView {

	public void init(VSInvPromet invPrometFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	/**
	 * Returns the table presenter that the search presenter keeps and searches.
	 */
	public WarehouseInventoryTrafficTablePresenter addWarehouseInventoryTrafficTable(ProxyData proxy, VSInvPromet invPrometFilterData);
	public void clearAllFormFields();
	public void showResultsOnSearch();
	public void closeView();
	public void focusSArtikliBarKodaField();
	public void setSArtikliBarKodaFieldVisible(boolean visible);
	public void setSArtikliBarKodaFieldValue(String value);
	public void sendEventWithDelay(Object event, int delay);
	
}
