/*
 * Operations the create-service presenter calls on its dialog: binding the form, showing messages,
 * managing the quantity table, and opening the follow-up views. Each method that returns a
 * presenter gives back the presenter of the view it just opened, so the caller can keep working
 * with it.
 */
package si.galsavo.mmweb.views.service;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceCreateFormView extends BaseView {

	void init(MStoritve mStoritve, Map<String, ListDataSource<?>> dataSourceMap);

	void closeView();

	void showWarning(String message);

	void showError(String message);

	void showNotification(String message);
	
	void showQuestion(String questionId,String message);

	/**
	 * Returns the presenter of the new table, which the caller uses to run searches and read the
	 * last result list.
	 */
	ServiceTemplateTablePresenter addServiceTemplateTable(ProxyData proxy, VServiceTemplate serviceTemplateFilterData);

	void setServiceTemplateTableVisible(boolean visible);

	void setIdServiceGroupTemplateFieldValue(Long idServiceGroupTemplate);

	void focusByPropertyId(String field);

	void focusTable(Object itemId,String field);

	/**
	 * The presenter uses this to focus the quantity table once its fields exist.
	 */
	void sendEventWithDelay(Object event, int delayInMilis);

	ServiceTemplateSearchPresenter showServiceTemplateSearchView(VServiceTemplate serviceTemplateFilterData);

	void showServiceCheckFormView(List<MStoritve> services);

	ServiceFormPresenter showServiceFormView(MStoritve mStoritve);

}
