/*
 * Declares what the search presenter needs from its window: building the filter form from the
 * filter object and data source map, creating the result table presenter, and clearing, enabling
 * or hiding form fields by property id.
 */
package si.galsavo.mmweb.views.paymentsystem;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface PaymentResponseSearchView extends BaseView {
	
	void init(VPaymentResponse paymentResponseFilterData, Map<String, ListDataSource<?>> dataMap);

	PaymentResponseTablePresenter addPaymentResponseTable(ProxyData proxyData, VPaymentResponse paymentResponseFilterData);
	
	void clearAllFormFields();
	
	void showResultsOnSearch();
	
	void setFieldEnabledById(String propertyId, boolean enabled);
	
	void setFieldVisibleById(String propertyId, boolean visible);
}
