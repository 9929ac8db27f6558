/*
 * Operations the company form presenter calls on its window: binding an Nnfirma with select lists,
 * warnings, errors and notifications, closing, and setting field state by id.
 */
package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mmweb.views.base.BaseView;

public interface CompanyFormView extends BaseView {
	
	void init(Nnfirma nnfirma, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String message);
	
	void showError(String message);
	
	void showNotification(String message);
	
	void closeView();
	
	void setFieldInputRequiredById(String id);
	
	void setFieldEnabledById(String id, boolean enabled);
	
}
