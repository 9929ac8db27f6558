/*
 * Contract the payment type form presenter drives: it binds one Nncard, marks or disables fields
 * by property id, and reports the save result.
 */
package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one payment type. init must run before the field setters.
 */
public interface PaymentTypeFormView extends BaseView {

	void init(Nncard nncard, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequredById(String id);

	/**
	 * Takes a property id such as idCards; false disables that field.
	 */
	void setFieldEnabledById(String id, boolean enabled);

	void setComboBoxFieldValueById(String id, Object value);
}
