/*
 * Defines the contract the minimum-stock presenter uses to drive its window: form setup from a
 * filter bean and combobox data sources, messages, a yes/no question keyed by sender id, access to
 * form fields by property id, table refresh, and opening related windows.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;

public interface MinimumStockMaterialView extends BaseView {

	void init(VSArtikli materialFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);
	
	void showError(String error);
	
	void showNotification(String notification);
	
	/**
	 * The presenter matches the answer to this question by the same senderId.
	 */
	void showQuestion(String senderId, String question);
	
	void closeView();

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void setTextFieldValueById(String id, String value);

	void setComboboxValueById(String id, Object value);

	void updateIdGrupaFieldData(List<SGrupe> materialGroups);

	void updateMaterialsTable(List<VSArtikli> materials);

	void showTableColumnOptionsView(String columnId);

	/**
	 * Returns the presenter of the opened window so the caller can close it later.
	 */
	OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert);

	void showPurchaseOrderManagerView(VPurchaseOrder purchaseOrderFilterData);

}
