/*
 * Contract for the REST API client edit dialog. init must be called first; fields are then
 * addressed by property id, and messages or a sender-tagged question are shown.
 */
package si.galsavo.mmweb.views.restapi;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mmweb.views.base.BaseView;

public interface RestApiClientFormView extends BaseView {

	void init(RestApiClient restApiClient, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String propertyId);

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void setFieldReadOnlyById(String id, boolean readOnly);

	void setConfirmButtonEnabled(boolean enabled);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	/**
	 * senderId is returned with the dialog button event so the presenter can tell which question
	 * was answered.
	 */
	void showQuestion(String senderId, String question);

	void closeView();

}
