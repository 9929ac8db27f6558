/*
 * Contract through which a presenter drives the price-list-plan update form: it fills the form,
 * flags required fields, reports messages and closes the window.
 */
package si.galsavo.mmweb.views.price;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one PriceListPlan. Field ids are its property names.
 */
public interface PricesUpdateFormView extends BaseView {

	void init(PriceListPlan priceListPlan, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * The presenter passes the id of a field that the form has already created.
	 */
	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
