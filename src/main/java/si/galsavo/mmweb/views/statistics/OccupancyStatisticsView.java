/*
 * The presenter drives the screen through this contract. init receives the bind data and combo-box
 * sources keyed by property ID. Later calls replace chart data, recolor its three occupied areas,
 * toggle or refill filter fields and open dialogs.
 */
package si.galsavo.mmweb.views.statistics;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.NnprivezSumData;
import si.galsavo.mm.utils.data.OccupancyStatisticsData;
import si.galsavo.mm.utils.data.StatisticsBindData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.rezervac.ReservationManagerPresenter;

public interface OccupancyStatisticsView extends BaseView {
	
	void init(StatisticsBindData statisticsBindData, Map<String, ListDataSource<?>> dataSourceMap);

	void refreshContainerData(List<OccupancyStatisticsData> occupancyStatisticsDataList);

	void setTimelineVisibleDateRange(LocalDate fromDate, LocalDate toDate);

	void setOccupiedAreaEventContainerVisible(boolean visible);

	void setOccupiedTransitVesselsAreaColor(int red, int green, int blue);

	void setOccupiedContractVesselsArea(int red, int green, int blue);

	void setOccupiedReservationVesselsArea(int red, int green, int blue);

	void addLocationField();

	boolean isLocationFieldInitialized();

	void setLocationFieldEnabled(boolean enabled);

	void updateNnprivezSumSifraField(List<NnprivezSumData> nnprivezSumDataList);

	void updateDockCodeField(List<Nnpomol> nnpomolList);

	/**
	 * fid is a form property ID; the presenter passes null as idValue to clear a selection.
	 */
	void selectComboboxFieldValueById(String fid, Object idValue);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	/**
	 * Returns the opened presenter so the caller can add percentage captions to it.
	 */
	ReservationManagerPresenter showReservationManagerView(Class<?> sourcePresenter, VRezervac filterData);

}
