package si.galsavo.mmportal.views.charter;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The portal's charter search form: the period (a day with times, or dates, by the charter time
 * unit) and the charter offer, and the results it opens.
 */
public interface CharterBookingFilterFormView extends BaseView {

	void init(VRezervacije charterFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldVisibleById(String propertyId, boolean visible);

	void updateTimeFromFilterSelection(List<NameValueData> availableTimes);

	void updateTimeToFilterSelection(List<NameValueData> availableTimes);

	void showCharterBookingResultsView(VRezervacije charterFilterData, List<VPlovila> freeCharterBoats);

	void showWarning(String warning);

	void closeView();
}
