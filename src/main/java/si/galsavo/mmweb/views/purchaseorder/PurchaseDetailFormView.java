/*
 * Operations the line-form presenter calls on its view. Ids are PurchaseDetail property ids, and
 * the setters act on fields that init has already created.
 */
package si.galsavo.mmweb.views.purchaseorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.views.base.BaseView;

public interface PurchaseDetailFormView extends BaseView {

	void init(PurchaseDetail purchaseDetail, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	/**
	 * Takes the value in its bean type, as the presenter passes the line's own rate, price and
	 * values.
	 */
	void setConvertedFieldValueById(String id, Object value);

	void setTextFieldValueById(String id, String value);

	/**
	 * value is the id of the entry to select, such as a unit or tax id.
	 */
	void setComboboxValueById(String id, Object value);

	void setDeleteButtonVisible(boolean visible);

	void setConfirmButtonVisible(boolean visible);

	void showWarehouseArticleManagerView(VSArtikli articleFilterData);

	void showWarning(String warning);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void closeView();
}
