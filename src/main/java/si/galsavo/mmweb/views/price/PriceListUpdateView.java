package si.galsavo.mmweb.views.price;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The open price change plan, shown read-only, and the date from which its new prices apply.
 */
public interface PriceListUpdateView extends BaseView {

	void init(PriceListPlan priceListPlan, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
