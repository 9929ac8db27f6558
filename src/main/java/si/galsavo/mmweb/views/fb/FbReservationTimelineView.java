/*
 * View side of the table reservation list: a filter row, a lazily paged table and the opening of
 * the reservation form.
 */
package si.galsavo.mmweb.views.fb;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter row and result table. init must run before addFbReservationTimelineTable.
 */
public interface FbReservationTimelineView extends BaseView {

	void init(VFbReservation fbReservationFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the new table, built on the given filter bean so the table's
	 * queries read what the filter row sets.
	 */
	FbReservationTimelineTablePresenter addFbReservationTimelineTable(ProxyData proxy, VFbReservation fbReservationFilterData);

	void clearAllFormFields();

	/**
	 * Opens the form for a new reservation or a loaded one.
	 */
	void showFbReservationFormView(FbReservation fbReservation);
}
