/*
 * Contract the search presenter uses to build and drive the SMS filter window. init comes before
 * the add filter methods, which append optional filters, and addSmsTable returns the presenter of
 * the embedded results table.
 */
package si.galsavo.mmweb.views.sms;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface SmsSearchView  extends BaseView {
	
	void init(VSms smsFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	void addBoatNameFilter();
	
	void addKupciManagerFilter();
	
	void addKupciVrstaFilter();
	
	SmsTablePresenter addSmsTable(ProxyData proxyData, Class<?> callerClass, VSms smsFilterData);
	
	void clearAllFormFields();
	
	void showResultsOnSearch();
	
	void setNnlocationIdVisible(boolean visible);
	
	void setSearchButtonEnterKeyClickShortcut();
	
	void removeSearchButtonClickShortcut();

}
