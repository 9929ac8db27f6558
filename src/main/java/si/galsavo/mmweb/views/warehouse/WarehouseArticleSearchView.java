/*
 * Declares what the article search presenter needs from its view: setting up the form and result
 * table, changing field state by field id, replacing the group list and opening the owner manager
 * to choose a supplier.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;

public interface WarehouseArticleSearchView extends BaseView {

	void init(VSArtikli artikliFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	/**
	 * Returns the table presenter, so the search presenter can start and repeat searches with the
	 * same filter object.
	 */
	WarehouseArticleTablePresenter addWarehouseArticleTable(ProxyData proxy, VSArtikli artikliFilterData);
	void clearAllFormFields();
	void showResultsOnSearch();
	void closeView();
	
	void setFieldEnabledById(String fieldId, boolean value);
	void setFieldVisibleById(String fieldId, boolean value);
	void setTextFieldValueById(String propertyId, String value);
	void setComboboxValueById(String propertyId, Object value);
	void updateIdGrupaFieldData(List<SGrupe> groups);
	
	OwnerManagerPresenter showOwnerManagerView(Kupci ownerFilterData, Kupci filterData, boolean showInSelectMode);
}
