package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Template choice for a new work order; the choice is written onto the given work order bean.
 */
public interface WorkOrderCreateFormView extends BaseView {

	void init(MDeNa mDeNa, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	WorkOrderFormPresenter showWorkOrderFormView(MDeNa workOrder);
}
