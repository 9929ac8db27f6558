package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The portal sign up: a new owner's name, surname and e-mail.
 */
public interface SignUpFormView extends BaseView {

	void init(Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
