package si.galsavo.mmweb.views.kupci;

import java.util.List;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The page of the portal's password reset link: the owner's new password, typed twice, under the
 * rules of the password policy.
 */
public interface OwnerPasswordResetFormView extends BaseView {

	void init(Kupci kupci, List<String> passwordPolicy);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
