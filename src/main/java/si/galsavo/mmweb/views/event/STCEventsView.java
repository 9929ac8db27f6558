/*
 * Lays out the calls the event list presenter makes on its window. addSTCEventsTable must also run
 * before addInsertButton, because the insert button goes into the table's navigation bar.
 */
package si.galsavo.mmweb.views.event;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter row and result table. init must run before addSTCEventsTable.
 */
public interface STCEventsView extends BaseView {

	void init(ScEvent scEventFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the new table, which keeps the same filter bean it is given.
	 */
	STCEventsTablePresenter addSTCEventsTable(ProxyData proxy, ScEvent scEventFilterData);

	void clearAllFormFields();

	void addInsertButton();

	void showSTCEventFormView(ScEvent scEvent);
}
