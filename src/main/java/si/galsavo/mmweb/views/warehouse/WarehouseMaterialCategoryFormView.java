/*
 * Contract for the SCategory form. init binds the bean and list sources. A presenter then marks
 * the opis field required, shows or enables the delete button and reports outcomes as warnings,
 * errors or notifications.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SCategory;
import si.galsavo.mmweb.views.base.BaseView;

public interface WarehouseMaterialCategoryFormView extends BaseView {

	void init(SCategory sCategoryBean, Map<String, ListDataSource<?>> listDataSourceMap);

	void showWarning(String message);

	void showError(String message);

	void showNotification(String message);

	void closeView();

	void setOpisFieldInputRequired();

	void setDeleteButtonEnabled(boolean enabled);

	void setDeleteButtonVisible(boolean visible);
}

