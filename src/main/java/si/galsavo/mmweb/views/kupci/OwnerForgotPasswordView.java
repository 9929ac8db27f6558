package si.galsavo.mmweb.views.kupci;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * Asks for an owner's user name and sends the owner the e-mail that resets the portal password.
 */
public interface OwnerForgotPasswordView extends BaseView {

	void init(String username);

	String getUsernameValue();

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
