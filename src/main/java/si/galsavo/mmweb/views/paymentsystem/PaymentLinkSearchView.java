/*
 * Operations the payment link search presenter needs from its window: building the filter form
 * from a bean and choice lists, adding a result table that returns its presenter, clearing the
 * form, a hook after each search, and enabling or showing single fields by property id.
 */
package si.galsavo.mmweb.views.paymentsystem;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface PaymentLinkSearchView extends BaseView {
	
	public void init(VPaymentLink paymentLinkFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	public PaymentLinkTablePresenter addPaymentLinkTable(ProxyData proxyData, VPaymentLink paymentLinkFilterData);

	public void clearAllFormFields();

	public void showResultsOnSearch();

	public void setFieldEnabledById(String id, boolean enabled);

	public void setFieldVisibleById(String id, boolean visible);

}
