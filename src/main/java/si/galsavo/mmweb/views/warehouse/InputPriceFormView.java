/*
 * Declares what the purchase-price presenter calls on its window: one-time init with the entity
 * and its list sources, messages, closing, marking required fields, and setting field values by
 * property id. It also opens the article manager view and the owner manager view, and the latter
 * returns the owner presenter.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;

public interface InputPriceFormView extends BaseView{

	void init(MaterialSupplier materialSupplier, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);

	void showError(String error);
	
	void showNotification(String notification);
	
	void closeView();
	
	void setMaterialFieldInputRequired();
	
	void setSupplierFieldInputRequired();
	
	void setTextFieldValueById(String propertyId, String value);
	
	void setConvertedFieldValueById(String id, Object value);
	
	OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert);
	
	void showWarehouseArticleManagerView(VSArtikli artikliFilterData);
	
}
