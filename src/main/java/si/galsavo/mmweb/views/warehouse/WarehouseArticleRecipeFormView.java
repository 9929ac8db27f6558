/*
 * init creates the form, its fields and its buttons. It must run before any field or button
 * setter, because those look up what init created. The field caption setter takes a property id
 * such as artikelDetailCode or quantity. The search method returns the presenter of the article
 * search it opens.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form for one recipe line: the detail article, picked through the article search, and its
 * quantity.
 */
public interface WarehouseArticleRecipeFormView extends BaseView {

	void init(SArtikliWarehouse sArtikliWarehouse, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldCaptionById(String propertyId, String caption);

	void setArtikelDetailCodeFieldInputRequired();

	void setQuantityFieldInputRequired();

	void setArtikelDetailCodeFieldEnabled(boolean enabled);

	void setArtikelDetailCodeFieldValue(String value);

	void setDeleteButtonEnabled(boolean enabled);

	void setDeleteButtonVisible(boolean visible);

	WarehouseArticleSearchPresenter showWarehouseArticleSearchView(VSArtikli articleFilterData);
}
