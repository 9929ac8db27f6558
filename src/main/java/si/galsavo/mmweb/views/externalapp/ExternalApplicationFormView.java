/*
 * The contract the external application form presenter uses to drive its window: building the
 * bound form from an entity and lookup lists, showing messages, closing, opening a URL in a new
 * tab, and toggling fields by property id and the authorize button.
 */
package si.galsavo.mmweb.views.externalapp;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mmweb.views.base.BaseView;

public interface ExternalApplicationFormView extends BaseView {

	void init(ExternalApplication externalApplication, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void showNotification(String notification);
	
	void closeView();
	
	void openUrlInNewTab(String url);
	
	void setFieldInputRequiredById(String id);
	
	void setFieldEnabledById(String id, boolean enabled);
	
	void setFieldVisibleById(String id, boolean visible);
	
	void setAuthorizeButtonVisible(boolean visible);
}
