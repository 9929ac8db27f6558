package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one owner, its fields grouped in tabs named by OwnerDataType. Field ids are Kupci
 * property names.
 */
public interface OwnerFormView extends BaseView {

	void init(Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	/**
	 * Selects the tab of the OwnerDataType with this name; an unknown name changes nothing.
	 */
	void selectTab(String ownerDataType);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void closeView();
}
