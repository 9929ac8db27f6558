/*
 * Builds a maximized window of occupancy statistics: filter fields and a back button on top, then
 * a table beside a column chart with a data-label toggle and an export button below it. init must
 * run before any other interface method, because it creates the form, table, chart and buttons
 * that every setter uses. A presenter drives the view through these methods and gets input back
 * through the presenter event bus: chart point clicks post the clicked point's index, and the
 * export button is built with an event for the chart export form. The chart's Configuration is the
 * state shared by all chart methods. Changes to it are redrawn by refreshOccupancyAnalysisGraph.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Credits;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.PlotOptionsSpline;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.util.SVGGenerator;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NumberData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mm.utils.data.OccupancyAnalysisData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.events.base.GraphPointClickedEvent;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window-based view whose members stay null until init builds them, so setters called earlier
 * would fail.
 */
public class OccupancyAnalysisViewImpl extends BaseViewWindowImpl implements OccupancyAnalysisView {

	/**
	 * Form bound to the filter bean. The field setters look fields up here by property id, so each
	 * id passed to them must name a bound field, or getField yields nothing to act on.
	 */
	private BeanFieldGroup<OccupancyAnalysisData> filterDataForm;
	private FieldCreator<OccupancyAnalysisData> filterDataFieldCreator;
	
	private BackButton backButton;
	
	private CustomTable<OccupancyAnalysisData> occupancyAnalysisTable;
	
	/**
	 * Single chart instance. Every graph setter edits its Configuration in place rather than
	 * building a new chart.
	 */
	private Chart occupancyAnalysisColumnGraph;
	/**
	 * Created in createGraphOptionsLayout during init, so setExportChartButtonVisible works only
	 * after init.
	 */
	private MoveButton exportChartButton;
	
	public OccupancyAnalysisViewImpl(EventBus eventBus, ProxyViewData proxyData) {
		super(eventBus, proxyData, true);
		setWindowMode(WindowMode.MAXIMIZED);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(OccupancyAnalysisData filterData,
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist first, because initLayout creates the filter and
		// option components through filterDataFieldCreator.
		initFormsAndFieldCreators(filterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(OccupancyAnalysisData filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterDataForm = getProxy().getWebUtilityManager().createFormForBean(OccupancyAnalysisData.class, filterData);
		filterDataFieldCreator = new FieldCreator<>(OccupancyAnalysisData.class, filterDataForm, dataSourceMap,
				getPresenterEventBus(), filterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		getLayout().addComponent(createNavigationLayout());
		// The table must be built before it is added to the horizontal layout, which reads the
		// occupancyAnalysisTable field.
		createTable();

		// Also creates the chart and export button as a side effect, filling their fields.
		VerticalLayout graphLayout = createColumnGraphLayout();
		
		HorizontalLayout tableGraphHL = new HorizontalLayout();
		tableGraphHL.setSpacing(true);
		tableGraphHL.setWidth(100, Sizeable.Unit.PERCENTAGE);
		tableGraphHL.addComponents(occupancyAnalysisTable, graphLayout);
		// The ratios split spare width 1.3 : 5.0, so the table gets about 1.3/6.3 ≈ 21% and the
		// graph about 79%.
		tableGraphHL.setExpandRatio(occupancyAnalysisTable, 1.3f);
		tableGraphHL.setExpandRatio(graphLayout, 5.0f);
		getLayout().addComponent(tableGraphHL);
	}

	private HorizontalLayout createNavigationLayout() {
		HorizontalLayout navigationLayout = new HorizontalLayout();
		navigationLayout.setSpacing(true);
		// The cast assumes the field creator builds a BasicComboBox for this property. Disallowing
		// null selection keeps a category always chosen.
		BasicComboBox statisticsCategoryField = (BasicComboBox) filterDataFieldCreator.createComponentByPropertyID("statisticsCategory");
		statisticsCategoryField.setNullSelectionAllowed(false);
		Component locationIdField = filterDataFieldCreator.createComponentByPropertyID("nnlocationId");
		Component areaCodeField = filterDataFieldCreator.createComponentByPropertyID("areaCode");
		Component groupField = filterDataFieldCreator.createComponentByPropertyID("group");
		backButton = new BackButton(getPresenterEventBus(), getProxy().getLocale());
		navigationLayout.addComponents(statisticsCategoryField, locationIdField,  areaCodeField, groupField, backButton);
		// Bottom alignment lines the button up with the field boxes, whose captions sit above
		// them.
		navigationLayout.setComponentAlignment(backButton, Alignment.BOTTOM_CENTER);
		return navigationLayout;
	}
	
	private void createTable() {
		occupancyAnalysisTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), OccupancyAnalysisData.class, "id");
		// The table is display-only: all columns stay shown and rows cannot be selected.
		occupancyAnalysisTable.setColumnCollapsingAllowed(false);
		occupancyAnalysisTable.setSelectable(false);
	}

	@Override
	public void setFilterFieldEnabledById(String id, boolean enabled) {
		filterDataForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFilterFieldVisibleById(String id, boolean visible) {
		filterDataForm.getField(id).setVisible(visible);
	}
	
	/**
	 * Assumes the field bound under this id is a BasicComboBox. The value is matched by its id,
	 * not passed as the selected object.
	 */
	@Override
	public void setFilterComboboxFieldValueById(String id, Object value) {
		((BasicComboBox) filterDataForm.getField(id)).selectValueById(value);
	}
	
	@Override
	public void setBackButtonVisible(boolean visible) {
		backButton.setVisible(visible);
	}
	
	@Override
	public boolean isBackButtonVisible() {
		return backButton.isVisible();
	}
	
	@Override
	public void setExportChartButtonVisible(boolean visible) {
		exportChartButton.setVisible(visible);
	}
	
	
	@Override
	public void setOccupancyAnalysisTableVisibleColumns(Object[] visibleColumns) {
		occupancyAnalysisTable.setVisibleColumns(visibleColumns);
		// Explicit header mode makes the table show the texts given to
		// setOccupancyAnalysisTableColumnHeaders instead of raw property ids.
		occupancyAnalysisTable.setColumnHeaderMode(Table.ColumnHeaderMode.EXPLICIT);
	}
	
	@Override
	public void setOccupancyAnalysisTableColumnHeaders(String[] columnHeaders) {
		occupancyAnalysisTable.setColumnHeaders(columnHeaders);
	}
	
	@Override
	public void setOccupancyAnalysisTableFooterVisible(boolean visible) {
		occupancyAnalysisTable.setFooterVisible(visible);
	}
	
	@Override
	public void setOccupancyAnalysisTableFooterValues(Map<String, String> footerValues) {
		// Only columns named in the map get a footer. Footers of other columns are left as they
		// were.
		for(Map.Entry<String, String> footerValue : footerValues.entrySet()) {
			occupancyAnalysisTable.setColumnFooter(footerValue.getKey(), footerValue.getValue());
		}
	}

	@Override
	public void updateOccupancyAnalysisTableData(List<OccupancyAnalysisData> occupancyAnalysisDataList) {
		occupancyAnalysisTable.getTcHelper().updateData(occupancyAnalysisDataList);
		// Page length equals the row count, so all rows show without an inner scroll bar. For
		// example, 12 rows give a page length of 12.
		occupancyAnalysisTable.setPageLength(occupancyAnalysisDataList.size());
	}

	private VerticalLayout createColumnGraphLayout() {
		VerticalLayout graphLayout = new VerticalLayout();
		graphLayout.setSpacing(true);
		graphLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		occupancyAnalysisColumnGraph = createColumnGraph();
		HorizontalLayout graphOptionsLayout = createGraphOptionsLayout();
		
		graphLayout.addComponents(occupancyAnalysisColumnGraph, graphOptionsLayout);
		return graphLayout;
	}

	private Chart createColumnGraph() {
		Chart occupancyAnalysisColumnGraph = new Chart(ChartType.COLUMN);
		Configuration conf = occupancyAnalysisColumnGraph.getConfiguration();
		// XY zoom lets the user drag a rectangle to zoom on both axes.
		conf.getChart().setZoomType(ZoomType.XY);
		conf.setTitle("");
		conf.setCredits(new Credits(false));
		
		YAxis y = new YAxis();
		y.setTitle(getProxy().getTranslation("PERCENTAGE_NS"));
		// Starts capped at 100 for percentages. setOccupancyAnalysisGraphMaxYValue can replace
		// this later on the same axis.
		y.setMax(100);
		conf.addyAxis(y);
		
		Tooltip tooltip = new Tooltip();
		// For series "A" at category "Jan" with value 42, the tooltip reads "A (Jan): 42".
		tooltip.setFormatter("function() { return ''+ this.series.name + ' (' + this.x + ')' +': '+ this.y +'';}");
		tooltip.setValueDecimals(0);
		conf.setTooltip(tooltip);
		
		PlotOptionsColumn plot = new PlotOptionsColumn();
		plot.setAnimation(false);

		// This is the one chart-wide plot option. setOccupancyAnalysisGraphStackingEnabled reads
		// it back as element 0 of getAllPlotOptions.
		conf.setPlotOptions(plot);

		occupancyAnalysisColumnGraph.addPointClickListener(new PointClickListener() {
			@Override
			public void onClick(PointClickEvent event) {
				// Only the point index is sent. The presenter must map it back to its own category
				// or row order.
				getPresenterEventBus().post(new GraphPointClickedEvent(event.getPointIndex()));
			}
		});
		
		// First draw with the base configuration, before any series or categories are set.
		occupancyAnalysisColumnGraph.drawChart(conf);
		return occupancyAnalysisColumnGraph;
	}

	private HorizontalLayout createGraphOptionsLayout() {
		HorizontalLayout optionsLayout = new HorizontalLayout();
		optionsLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		optionsLayout.setSpacing(true);
		// Bound to the filter bean like the top fields, so toggling it changes filter data the
		// presenter can react to.
		Component showDataLabelsField = filterDataFieldCreator.createComponentByPropertyID("showDataLabels");
		optionsLayout.addComponent(showDataLabelsField);
		
		exportChartButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("EXPORT_NS"), 
				new StatisticsEvents.ShowChartExportFormViewEvent());
		optionsLayout.addComponent(exportChartButton);
		
		optionsLayout.setComponentAlignment(showDataLabelsField, Alignment.BOTTOM_LEFT);
		optionsLayout.setComponentAlignment(exportChartButton, Alignment.BOTTOM_RIGHT);
				
		return optionsLayout;
	}
	
	@Override
	public void setOccupancyAnalysisGraphTitle(String title) {
		occupancyAnalysisColumnGraph.getConfiguration().setTitle(title);
	}
	
	@Override
	public String getOccupancyAnalysisGraphTitle() {
		// Works even before a title is set, because createColumnGraph already set an empty title.
		return occupancyAnalysisColumnGraph.getConfiguration().getTitle().getText();
	}
	
	@Override
	public void setOccupancyAnalysisGraphMaxYValue(BigDecimal max) {
		// Acts on the single y axis added in createColumnGraph.
		occupancyAnalysisColumnGraph.getConfiguration().getyAxis().setMax(max);
	}
	
	@Override
	public void setOccupancyAnalysisGraphStackingEnabled(boolean enabled) {
		PlotOptionsColumn plotOptions = ((PlotOptionsColumn) occupancyAnalysisColumnGraph.getConfiguration().getAllPlotOptions()[0]);
		// A null stacking turns stacking off, so the columns of each category sit side by side
		// again.
		plotOptions.setStacking(enabled ? Stacking.NORMAL : null);
	}
	
	@Override
	public void setOccupancyAnalysisGraphCategoriesOnXAxis(String[] categories) {
		// Old axes are removed first, so repeated calls replace the category axis instead of
		// adding more x axes.
		occupancyAnalysisColumnGraph.getConfiguration().removexAxes();
		XAxis x = new XAxis();
		x.setCategories(categories);
		occupancyAnalysisColumnGraph.getConfiguration().addxAxis(x);
	}
	
	@Override
	public void setNewOccupancyAnalysisGraphSeries() {
		// Clears all series. Call it before adding the series for a new result, then refresh the
		// chart.
		occupancyAnalysisColumnGraph.getConfiguration().setSeries(new ArrayList<Series>());
	}

	@Override
	public void addOccupancyAnalysisGraphListSeries(String seriesName, String seriesColor, List<BigDecimal> seriesList) {
		ListSeries series = new ListSeries(seriesName);
		// BigDecimal values are stored as Number data points in the list's order, one per x
		// category.
		for(Number number : seriesList) {
			series.addData(number);
		}
		setPropertiesToListSeries(series, seriesColor);
		occupancyAnalysisColumnGraph.getConfiguration().addSeries(series);
	}
	
	private void setPropertiesToListSeries(ListSeries series, String color) {
		// Per-series options give each column series its own color while keeping animation off
		// like the chart-wide options.
		PlotOptionsColumn plotOptions = new PlotOptionsColumn();
		plotOptions.setAnimation(false);
		plotOptions.setColor(new SolidColor(color));
		series.setPlotOptions(plotOptions);
	}
	
	@Override
	public void setOccupancyAnalysisGraphListSeriesDataLabelsVisible(boolean visible) {
		// Only ListSeries (column bars) are changed. DataSeries keep the labels set in
		// setPropertiesToDataSeries, so this must run after the series are added.
		List<Series> series = occupancyAnalysisColumnGraph.getConfiguration().getSeries();
		for(Series serie : series) {
			if(serie instanceof ListSeries) {
				// A new Labels object replaces any previous one, and TOP alignment places each
				// label at the top of its bar.
				Labels dataLabels = new Labels(visible);
				dataLabels.setVerticalAlign(VerticalAlign.TOP);
				((ListSeries) serie).getPlotOptions().setDataLabels(dataLabels);
			}
		}
	}
	
	@Override
	public void addOccupancyAnalysisGraphDataSeries(String seriesName, String seriesColor, List<BigDecimal> seriesList) {
		// The values are copied into a Number array in list order, so index i lines up with
		// category i on the x axis.
		DataSeries series = new DataSeries(seriesName);
		Number[] data = new Number[seriesList.size()];
		for (int i = 0; i < seriesList.size(); i++) {
			data[i] = seriesList.get(i);
		}
		series.setData(data);
		// Spline options are passed labels = true, so these points always show their values.
		setPropertiesToDataSeries(series, seriesColor, true);
		occupancyAnalysisColumnGraph.getConfiguration().addSeries(series);
	}
	
	private void setPropertiesToDataSeries(DataSeries series, String color, boolean labels) {
		PlotOptionsSpline plotOptions = new PlotOptionsSpline();
		plotOptions.setAnimation(false);
		// A zero line width hides the spline's connecting line, so the values appear as separate
		// points over the columns.
		plotOptions.setLineWidth(0);
		plotOptions.setColor(new SolidColor(color));
		Labels dataLabels = new Labels(labels);
		// Shifts each label 5 pixels up, above its point.
		dataLabels.setY(-5);
		plotOptions.setDataLabels(dataLabels);
		series.setPlotOptions(plotOptions);
	}
	
	@Override
	public void refreshOccupancyAnalysisGraph() {
		// Redraws with the current configuration so the changes made since the last draw become
		// visible.
		occupancyAnalysisColumnGraph.drawChart(occupancyAnalysisColumnGraph.getConfiguration());
	}

	@Override
	public String generateSvgStringFromOccupancyAnalysisGraph(Integer width, Integer height) {
		// A null width or height is passed to the SVG generator as -1.
		return SVGGenerator.getInstance().generate(occupancyAnalysisColumnGraph.getConfiguration(), 
				NumberUtils.minusOneIfNull(width), NumberUtils.minusOneIfNull(height));
	}

	@Override
	public void showContextClickOptionsView() {
		// Each show method opens its view with this window's presenter event bus, so that view
		// shares the bus this view's presenter uses.
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}
	
	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showOccupancyLengthSoldManagerView(VOccupancyLengthSold occupancyFilterData, List<VOccupancyLengthSold> occupancyLengthSoldList) {
		getProxy().getViewShower().showOccupancyLengthSoldManagerView(getPresenterEventBus(), 
				occupancyFilterData, occupancyLengthSoldList);
	}
	
	@Override
	public void showChartExportFormView(NumberData numberData) {
		getProxy().getViewShower().showChartExportFormView(getPresenterEventBus(), numberData);
	}
	
	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}
}
