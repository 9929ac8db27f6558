package si.galsavo.mmweb.views.charter;

import java.time.LocalDateTime;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.utils.data.CommonBindData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter of the charter booking: period, time unit, number of days, status, boat name and model.
 * init must run before the field setters.
 */
public interface ReservationCharterFilterFormView extends BaseView {

	void init(CommonBindData commonBindData, VRezervacije rezervacijeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void closeView();

	void setTimeUnitFieldValue(String timeUnit);

	void setNumberOfDaysFieldValue(Integer numberOfDays);

	void setNumberOfDaysFieldEnabled(boolean enabled);

	void setDateFromFilterFieldValue(LocalDateTime dateFrom);

	void setDateToFilterFieldValue(LocalDateTime dateTo);

	void setDateToFilterFieldEnabled(boolean enabled);

	void setStatusFieldValue(Long status);

	void setPlovilaImeFieldValue(String plovilaIme);

	void setPlovilaModelFieldValue(String plovilaModel);

	void showReservationCharterManagerView(VRezervacije rezervacijeFilterData);

	void showReservationCharterLegendView();
}
