/*
 * Contract for the password change window: init takes the user bean and the policy lines to show,
 * and setClosingEnabled(false) keeps the window from being dismissed.
 */
package si.galsavo.mmweb.views.user;

import java.util.List;

import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.views.base.BaseView;

public interface UserPasswordChangeFormView extends BaseView {

	void init(Nuser nuser, List<String> passwordPolicy);

	void setFieldInputRequiredById(String id);

	void setClosingEnabled(boolean enabled);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
