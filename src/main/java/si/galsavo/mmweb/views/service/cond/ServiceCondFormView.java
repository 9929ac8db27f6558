/*
 * Contract the form presenter drives: init hands over the entity and list sources, and later calls
 * mark required fields, refresh the service code table, report messages and close the window.
 */
package si.galsavo.mmweb.views.service.cond;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceCondFormView extends BaseView {

	public void init(ServiceCond serviceCond, Map<String,ListDataSource<?>> dataSourceMap);
	public void showWarning(String warning);
	public void showError(String error);
	public void showNotification(String notification);
	public void closeView();
	public void setDescriptionFieldInputRequired();
	public void setFieldInputRequired(String propertyId);
	public void updateDetailTable(List<MNnstomar> detailList);
}
