/*
 * Lists what the presenter of the owner select form asks of its view: binding the target owner,
 * showing messages and questions, handling the target owner's full name field, and opening and
 * closing the nested owner search window.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form that picks the owner another owner is moved or merged to.
 */
public interface OwnerSelectFormView extends BaseView {

	void init(Kupci ownerTo, Map<String, ListDataSource<?>> dataSourceMap);

	void showInfo(String info);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void closeView();

	void setOwnerToFullNameFieldInputRequired();

	void setOwnerToFullNameFieldEnabled(boolean enabled);

	void setOwnerToFullNameFieldValue(String value);

	String getOwnerToFullNameFieldValue();

	/**
	 * Opens the owner search with the given filter; closeOwnerSearchView closes it again.
	 */
	void showOwnerSearchView(Kupci kupciFilterData);

	void closeOwnerSearchView();
}
