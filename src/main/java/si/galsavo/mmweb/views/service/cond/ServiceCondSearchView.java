/*
 * Contract for the conditional service search view. init builds the filter form from the filter
 * bean, and addServiceCondTable creates the result table and returns its presenter. The remaining
 * methods clear fields, show results and report messages.
 */
package si.galsavo.mmweb.views.service.cond;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VServiceCond;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceCondSearchView extends BaseView {
	
	public void init(VServiceCond serviceCondFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	public ServiceCondTablePresenter addServiceCondTable(ProxyData proxy, VServiceCond serviceCondFilterBean);
	public void clearAllFormFields();
	public void showResultsOnSearch();
	
	public void showError(String error);
	public void showInfo(String info);
	public void showNotification(String notification);
}
