/*
 * Contract the presenter uses to drive the bookkeeping-log window: set it up from the filter bean,
 * attach the paged table and receive its presenter, show messages, clear the filter fields, and
 * open related manager views.
 */
package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface RecordsLogManagerView extends BaseView {

	void init(VKnjizbeLog knjizbeFilterData,
				Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String msg);
	
	void showError(String msg);
	
	void closeView();

	/**
	 * Returns the presenter that owns the newly added table, so the caller can trigger its
	 * searches.
	 */
	RecordsLogTablePresenter addRecordsTable(ProxyData proxy, VKnjizbeLog knjizbeFilterData);
	
	void addKnjizbeLogDescription();

	void setBookkeepingRulesMenuItemVisible(boolean visible);
	
	void setTableFooterValues(Map<String, String> footerValues);

	void clearAllFormFields();

	void showBookkeepingRulesManagerView(BookkeepingRules bookkeepingRulesFilterData);

	void showRecordQuickOptionsView(VKnjizbe record);

	void showSaldkontManagerView(VSaldkont saldkontFilterData);
	

}
