/*
 * Defines what the presenter needs from the occupancy screen: a filter form addressed by field id,
 * a results table, a column chart and several dialogs. The presenter redraws the chart by setting
 * the title, maximum Y value, stacking and categories, then calling
 * setNewOccupancyAnalysisGraphSeries, adding series and finally refreshing the chart.
 */
package si.galsavo.mmweb.views.statistics;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NumberData;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mm.utils.data.OccupancyAnalysisData;
import si.galsavo.mmweb.views.base.BaseView;

public interface OccupancyAnalysisView extends BaseView {

	/**
	 * Receives the filter bean and the combobox sources keyed by field id: statisticsCategory,
	 * nnlocationId, areaCode and group.
	 */
	void init(OccupancyAnalysisData filterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	void setFilterFieldEnabledById(String fieldId, boolean value);
	
	void setFilterFieldVisibleById(String fieldId, boolean visible);
	
	/**
	 * The presenter passes null to clear the area and group comboboxes.
	 */
	void setFilterComboboxFieldValueById(String fieldId, Object value);
	
	void setBackButtonVisible(boolean visible);
	
	boolean isBackButtonVisible();
	
	void setExportChartButtonVisible(boolean visible);
	
	void setOccupancyAnalysisTableVisibleColumns(Object[] visibleColumnIds);
	
	void setOccupancyAnalysisTableColumnHeaders(String[] headers);
	
	void setOccupancyAnalysisTableFooterVisible(boolean footerVisible);
	
	void setOccupancyAnalysisTableFooterValues(Map<String, String> footerDataValues);
	
	void updateOccupancyAnalysisTableData(List<OccupancyAnalysisData> dataList);

	void setOccupancyAnalysisGraphTitle(String title);
	
	String getOccupancyAnalysisGraphTitle();
	
	void setOccupancyAnalysisGraphMaxYValue(BigDecimal maxYValue);
	
	void setOccupancyAnalysisGraphStackingEnabled(boolean stackingEnabled);

	void setOccupancyAnalysisGraphCategoriesOnXAxis(String[] categories);

	/**
	 * Called before the add methods on each redraw, so only the series added afterwards are shown.
	 */
	void setNewOccupancyAnalysisGraphSeries();
	
	/**
	 * Used for the contract and transient series, whose data labels
	 * setOccupancyAnalysisGraphListSeriesDataLabelsVisible toggles.
	 */
	void addOccupancyAnalysisGraphListSeries(String seriesName, String color, List<BigDecimal> valueList);
	
	void setOccupancyAnalysisGraphListSeriesDataLabelsVisible(boolean visible);

	void addOccupancyAnalysisGraphDataSeries(String seriesName, String color, List<BigDecimal> valueList);

	void refreshOccupancyAnalysisGraph();
	
	/**
	 * Returns SVG markup at the given size; the presenter offers a download only when the result
	 * is non-blank.
	 */
	String generateSvgStringFromOccupancyAnalysisGraph(Integer width, Integer height);
	
	void showContextClickOptionsView();
	
	void showUserShortcutFormView(UserShortcut userShortcut);
	
	void showOccupancyLengthSoldManagerView(VOccupancyLengthSold occupancyLengthSoldFilter, 
			List<VOccupancyLengthSold> occupancyLengthSoldList);
	
	void showChartExportFormView(NumberData data);

	void showFileDownloadView(FileByteData fileByteData);

}
