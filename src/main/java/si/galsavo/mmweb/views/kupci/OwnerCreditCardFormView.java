/*
 * Declares the calls the credit card form presenter makes on its window: init with the bean and
 * list sources, marking a field required by id, messages and closing.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one KupciCreditCard. Field ids are its property names.
 */
public interface OwnerCreditCardFormView extends BaseView {

	void init(KupciCreditCard kupciCreditCard, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
