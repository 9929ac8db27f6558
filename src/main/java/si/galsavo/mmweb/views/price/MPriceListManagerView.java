package si.galsavo.mmweb.views.price;

import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The price lists in a table, and below it the form of the price list being inserted or edited.
 */
public interface MPriceListManagerView extends BaseView {

	MPriceListTablePresenter addMPriceListTable(ProxyData proxyData, MPriceList mPriceListFilterData);

	void initForm();

	void setFormDataSource(MPriceList mPriceList);

	void setFieldInputRequiredById(String fieldId);

	void showNotification(String notification);

	void showWarning(String warning);
}
