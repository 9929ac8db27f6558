/*
 * Lists what the records presenter calls on its window: setup with a filter bean, messages, the
 * records table, the log field, the footer totals and opening related views.
 */
package si.galsavo.mmweb.views.records;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface RecordsManagerView extends BaseView {

	/**
	 * dataSourceMap may be null, as the records presenter passes none.
	 */
	void init(VKnjizbe vknjizbeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void closeView();

	/**
	 * Returns the presenter of the table it adds, which the caller uses to search and to read the
	 * results.
	 */
	RecordsTablePresenter addRecordsTable(ProxyData proxyData, VKnjizbe knjizbeFilterData);

	void addKnjizbeLogDescription();

	void setBookkeepingRulesMenuItemVisible(boolean visible);

	void setTableFooterValues(Map<String, String> footerValues);

	void showBookkeepingRulesManagerView(BookkeepingRules bookkeepingRulesFilterData);

	void showRecordQuickOptionsView(VKnjizbe record);

	void showSaldkontManagerView(VSaldkont saldkontFilterData);
}
