package si.galsavo.mmweb.views.kupci;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The portal sign up: a new owner's name, surname and e-mail, and the user name and password he signs
 * in with, under the rules of the password policy.
 */
public interface SignUpFormView extends BaseView {

	void init(Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap, List<String> passwordPolicy);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
