/*
 * Defines the calls the form presenter makes on its dialog. init must come first; after that,
 * fields are addressed by property id string to set their required, enabled, visible and read-only
 * state, and dialogs show messages or a question tagged with a sender id.
 */
package si.galsavo.mmweb.views.user;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mmweb.views.base.BaseView;

public interface UserAccessTokenFormView extends BaseView {

	public void init(NuserAccessToken userAccessToken, Map<String, ListDataSource<?>> dataSourceMap);

	public void setFieldInputRequiredById(String id);

	public void setFieldEnabledById(String id, boolean enabled);

	public void setConfirmButtonEnabled(boolean enabled);

	public void showWarning(String warning);

	public void showError(String error);

	public void showNotification(String notificaiton);

	public void closeView();

	/**
	 * The senderId is returned with the reply so the presenter can match the answer to this
	 * question.
	 */
	public void showQuestion(String senderId, String question);

	public void setFieldVisibleById(String id, boolean visible);

	/**
	 * The parameter named enabled sets the read-only flag.
	 */
	public void setFieldReadOnlyById(String id, boolean enabled);

}
