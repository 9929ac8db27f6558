package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the work orders (or offers), their table and the insert and edit buttons.
 */
public interface WorkOrderManagerView extends BaseView {

	void init(VMDeNa mDeNaFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WorkOrderTablePresenter addWorkOrderTable(ProxyData proxy, VMDeNa mDeNaFilterData, String propertySetId);

	void clearAllFormFields();

	void setFieldVisibleById(String id, boolean visible);

	void showWarning(String warning);

	void closeView();

	WorkOrderFormPresenter showWorkOrderFormView(MDeNa mDeNa);
}
