/*
 * Drives an occupancy statistics screen that has a filter form, a table and a stacked column
 * chart, reacting to events delivered through Guava's EventBus. The constructor fills in default
 * filters, loads the raw length-sold rows for those filters, builds the combobox sources and
 * renders the top-level data. Clicking a chart point drills down at most two levels, and the back
 * button drills up. Each step recomputes currentAnalysisDataList from the loaded rows and redraws
 * both the table and the chart from that same list, so a clicked point index maps directly to a
 * list entry. Changing the location is the only filter change that reloads the raw rows; the other
 * filter changes only re-aggregate them.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.NumberData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.OccupancyAnalysisData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonBackClickedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.GraphPointClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class OccupancyAnalysisPresenter extends BasePresenter {
	
	private OccupancyAnalysisView view;
	
	/**
	 * Passed to view.init as the form's bean. The change handlers read filter values from it
	 * rather than from the event, and at construction it starts empty until setDefaultFilterValues
	 * fills it.
	 */
	private OccupancyAnalysisData filterData;
	/**
	 * Raw rows, fetched only when the statistics category is length sold, and reloaded only at
	 * construction and on a location change. The area choices, every aggregation and the table
	 * drill-through all work from this list.
	 */
	private List<VOccupancyLengthSold> occupancyLengthSoldList;
	/**
	 * Rows currently shown, in the same order as the chart's x-axis categories; drillDown indexes
	 * into this list with the clicked point index.
	 */
	private List<OccupancyAnalysisData> currentAnalysisDataList;
	
	/**
	 * 0 is the whole range, and 1 and 2 are drill-down levels. drillDown never goes past 2, and
	 * setFieldsVisibility shows the back button only while the level is above 0.
	 */
	private int drillLevel = 0;
	/**
	 * A new instance built from the row clicked at level 0, kept so that drilling up from level 2
	 * can rebuild the level-1 list for that row's date range.
	 */
	private OccupancyAnalysisData selectedDataOnFirstLevel;
	
	/**
	 * False while the constructor runs, so any field change events raised while init fills the
	 * form are ignored.
	 */
	private boolean viewInitialized;
	
	public OccupancyAnalysisPresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, OccupancyAnalysisView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		filterData = new OccupancyAnalysisData();
		init();
		viewInitialized = true;
	}
	
	/**
	 * The order matters. Default filters come first because the category decides whether any rows
	 * load, and the rows must load before getDataSourceMap because getAreas derives the area
	 * choices from them.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues();
		setOccupancyListsByFilter();
		view.init(filterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		updateOccupancyAnalysisData();
	}
	
	private String getViewCaption() {
		return getProxy().getTranslation("OCCUPANCY_NS");
	}
	
	/**
	 * Only unset values are filled. The category defaults to LENGTH_SOLD, the only category for
	 * which this presenter loads any data, and the location defaults to the user's current one
	 * only when the locations module is on.
	 */
	private void setDefaultFilterValues() {
		if(StringUtils.isBlank(filterData.getStatisticsCategory())) {
			filterData.setStatisticsCategory(OccupancyAnalysisData.StatisticsCategory.LENGTH_SOLD.getCode());
		}
		
		if(Objects.isNull(filterData.getNnlocationId()) && 
				getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			filterData.setNnlocationId(getProxy().getLocationId());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("statisticsCategory", new ListDataSource<>(
				OccupancyAnalysisData.StatisticsCategory.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation()
				.getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("areaCode", new ListDataSource<>(getAreas(), Nnobjekt.class));
		dataSourceMap.put("group", new ListDataSource<>(OccupancyAnalysisData.GroupType.getAvailableTypes(getProxy().getLocale()), 
				NameValueData.class));
		return dataSourceMap;
	}

	/**
	 * Offers only the areas that occur in the loaded rows; any other category gets no area
	 * choices.
	 */
	private List<Nnobjekt> getAreas() {
		if(filterData.getStatisticsCategoryType().isLengthSold()) {
			return getEjbProxy().getEis().getAreasFromOccupancyLengthSoldList(occupancyLengthSoldList);
		}
		
		return Collections.emptyList();
	}
	
	/**
	 * Location, area and group lock while drilled in, so the drill path stays consistent with the
	 * filters that produced it. Location additionally needs the SWITCH_LOCATION right.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setFilterFieldEnabledById("nnlocationId", 
				getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION) && drillLevel == 0);
		view.setFilterFieldEnabledById("areaCode", drillLevel == 0);
		view.setFilterFieldEnabledById("group", drillLevel == 0);
	}
	
	private void setFieldsVisibility() {
		view.setFilterFieldVisibleById("nnlocationId", 
				getEjbProxy().getSettings().isMarinaLocationsModule(false));
		
		view.setBackButtonVisible(drillLevel > 0);
		// The export button appears only when the PHANTOM_JS_PATH setting is non-blank.
		view.setExportChartButtonVisible(StringUtils.isNotBlank(
				getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.PHANTOM_JS_PATH)));
	}
	
	private void setOccupancyListsByFilter() {
		if(filterData.getStatisticsCategoryType().isLengthSold()) {
			occupancyLengthSoldList = getEjbProxy().getEis().getOccupancyLengthSoldListByFilterData(filterData);
		}
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut()
				.createUserShortcutWithParametersForMarinaView(getMarinaProxy(), 
						MarinaViewType.OCCUPANCY_ANALYSIS_VIEW, getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}

	/**
	 * Dispatches on the trimmed property ID. IDs not listed here, including statisticsCategory,
	 * trigger nothing.
	 */
	@Subscribe
	public void handleFormFieldValueChangedEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
			doActionsOnNnlocationFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "areaCode")) {
			doActionsOnAreaCodeFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "group")) {
			doActionsOnGroupFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "showDataLabels")) {
			doActionsOnShowDataLabelsFieldValueChange();
		}
	}
	
	/**
	 * Clears area and group, returns to level 0, reloads the rows for the new location and
	 * redraws.
	 */
	private void doActionsOnNnlocationFieldValueChange() {
		view.setFilterComboboxFieldValueById("areaCode", null);
		view.setFilterComboboxFieldValueById("group", null);
		
		resetDrillLevel();
		
		setOccupancyListsByFilter();
		updateOccupancyAnalysisData();
	}
	
	private void resetDrillLevel() {
		drillLevel = 0;
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void updateOccupancyAnalysisData() {
		updateOccupancyAnalysisData(null);
	}
	
	/**
	 * selectedData is null at level 0. At levels 1 and 2 it must be the row being drilled into,
	 * because its range, year, idKat or area select the data and its label sets the title. The
	 * list is built first so the table and the chart render the same rows.
	 */
	private void updateOccupancyAnalysisData(OccupancyAnalysisData selectedData) {
		currentAnalysisDataList = getOccupancyAnalysisDataListFromFiltersAndSelections(selectedData);
		setGraphTitleBasedOnSelectedOccupancyData(selectedData);		
		updateOccupancyAnalysisTableFromList(currentAnalysisDataList);
		updateOccupancyAnalysisColumnGraphFromList(currentAnalysisDataList);
	}

	/**
	 * Branches on level and group type. With category grouping, it shows years, then groups within
	 * the selected range, then months of that year for the chosen idKat. With area grouping, it
	 * shows years, then areas, then months for the chosen area. Otherwise it shows years, then
	 * months of the year, then days of the chosen month's range. The filter's area applies
	 * wherever no area was chosen by drilling.
	 */
	private List<OccupancyAnalysisData> getOccupancyAnalysisDataListFromFiltersAndSelections(OccupancyAnalysisData selectedData) {
		if(drillLevel == 0) {
			return getOccupancyAnalysisDataListForWholeRange();
		} else if(drillLevel == 1) {
			if(filterData.getGroupType().isCategory()) {
				return getOccupancyAnalysisDataListByGroupsInDateRange(selectedData.getDateFrom(), selectedData.getDateTo());
			} else if(filterData.getGroupType().isArea()) {
				return getOccupancyAnalysisDataListByAreasInDateRange(selectedData.getDateFrom(), selectedData.getDateTo());
			} else {
				return getOccupancyAnalysisDataListByMonthsInYear(selectedData.getDateFrom().getYear(), null, filterData.getAreaCode());
			}
		} else if(drillLevel == 2) {
			if(filterData.getGroupType().isCategory()) {
				return getOccupancyAnalysisDataListByMonthsInYear(selectedData.getDateFrom().getYear(), selectedData.getIdKat(), filterData.getAreaCode());
			} else if(filterData.getGroupType().isArea()) {
				return getOccupancyAnalysisDataListByMonthsInYear(selectedData.getDateFrom().getYear(), null, selectedData.getAreaCode());
			} else {
				return getOccupancyAnalysisDataListByDaysInDateRange(selectedData.getDateFrom(), selectedData.getDateTo(), selectedData.getIdKat(), filterData.getAreaCode());
			}
		}
		
		return Collections.emptyList();
	}

	/**
	 * Like the four helpers below, it calls the EIS aggregation only for the length-sold category
	 * and returns an empty list for any other category.
	 */
	private List<OccupancyAnalysisData> getOccupancyAnalysisDataListForWholeRange() {
		if(filterData.getStatisticsCategoryType().isLengthSold()) {
			return getEjbProxy().getEis().getOccupancyAnalysisDataForLengthSoldByYears(getMarinaProxy(), 
					occupancyLengthSoldList, filterData.getAreaCode());
		}
		
		return Collections.emptyList();
	}
	
	private List<OccupancyAnalysisData> getOccupancyAnalysisDataListByGroupsInDateRange(LocalDate dateFrom, LocalDate dateTo) {
		if(filterData.getStatisticsCategoryType().isLengthSold()) {
			return getEjbProxy().getEis().getOccupancyAnalysisDataForLengthSoldByGroupsInDateRange(
					getMarinaProxy(), occupancyLengthSoldList, dateFrom, dateTo, filterData.getAreaCode());
		}
		
		return Collections.emptyList();
	}
	
	private List<OccupancyAnalysisData> getOccupancyAnalysisDataListByAreasInDateRange(LocalDate dateFrom, LocalDate dateTo) {
		if(filterData.getStatisticsCategoryType().isLengthSold()) {
			return getEjbProxy().getEis().getOccupancyAnalysisDataForLengthSoldByAreasInDateRange(
					getMarinaProxy(), occupancyLengthSoldList, dateFrom, dateTo);
		}
		
		return Collections.emptyList();
	}
	
	private List<OccupancyAnalysisData> getOccupancyAnalysisDataListByMonthsInYear(Integer year, Long idKat, String areaCode) {
		if(filterData.getStatisticsCategoryType().isLengthSold()) {
			return getEjbProxy().getEis().getOccupancyAnalysisDataForLengthSoldByMonthsInYear(
					getMarinaProxy(), occupancyLengthSoldList, year, idKat, areaCode);
		}
		
		return Collections.emptyList();
	}
	
	private List<OccupancyAnalysisData> getOccupancyAnalysisDataListByDaysInDateRange(LocalDate dateFrom, LocalDate dateTo, Long idKat, String areaCode) {
		if(filterData.getStatisticsCategoryType().isLengthSold()) {
			return getEjbProxy().getEis().getOccupancyAnalysisDataForLengthSoldByDaysInDateRange(
					getMarinaProxy(), occupancyLengthSoldList, dateFrom, dateTo, idKat, areaCode);
		}
		
		return Collections.emptyList();
	}
	
	/**
	 * Only category grouping changes the first column's header, at every level; otherwise the
	 * header reads as a period.
	 */
	private void updateOccupancyAnalysisTableFromList(List<OccupancyAnalysisData> occupancyAnalysisDataList) {
		String categoryColumnName = 
				filterData.getGroupType().isCategory() ? getProxy().getTranslation("CATEGORY_NS") : getProxy().getTranslation("PERIOD_NS");
		view.setOccupancyAnalysisTableVisibleColumns(new Object[] { "category", "contractPercent", "transientPercent", "totalPercent" });
		view.setOccupancyAnalysisTableColumnHeaders(new String[] { categoryColumnName, 
				getProxy().getTranslation("CONTRACT_NS"), 
				getProxy().getTranslation("TRANSIT_NS"), 
				getProxy().getTranslation("TOTAL_NS") });
		view.setOccupancyAnalysisTableFooterVisible(false);
		view.updateOccupancyAnalysisTableData(occupancyAnalysisDataList);
	}
	
	/**
	 * Level 0 has no title. Level 1 uses the clicked row's label, and level 2 appends to the
	 * current title: drilling on "A" and then "B" gives "A :: B". Drilling back up to level 1
	 * overwrites the title with the saved first-level label.
	 */
	private void setGraphTitleBasedOnSelectedOccupancyData(OccupancyAnalysisData selectedData) {
		if(drillLevel == 0) {
			view.setOccupancyAnalysisGraphTitle("");
		} else if(drillLevel == 1) {
			view.setOccupancyAnalysisGraphTitle(StringUtils.emptyIfNull(selectedData.getCategory()));
		} else if(drillLevel == 2) {
			view.setOccupancyAnalysisGraphTitle(view.getOccupancyAnalysisGraphTitle() + " :: " + selectedData.getCategory());
		}
	}
	
	/**
	 * The Y axis tops out at 100 unless some total exceeds it; for example, totals 80 and 120 give
	 * a maximum of 120. The series are reset before contract and transient are added as stacked
	 * list series and total as a data series, and the chart is refreshed only at the end.
	 */
	private void updateOccupancyAnalysisColumnGraphFromList(List<OccupancyAnalysisData> occupancyAnalysisDataList) {
		BigDecimal maxTotalPercent = occupancyAnalysisDataList.stream()
				.map(OccupancyAnalysisData::getTotalPercent)
				.max(Comparator.naturalOrder())
				.orElse(null);
		
		view.setOccupancyAnalysisGraphMaxYValue(NumberUtils.isBiggerThan(maxTotalPercent, Const.ONE_HUNDRED) ? 
				maxTotalPercent : Const.ONE_HUNDRED);
		
		String[] categories = occupancyAnalysisDataList.stream().map(o -> o.getCategory()).toArray(i -> new String[i]);
		
		view.setOccupancyAnalysisGraphStackingEnabled(true);
		view.setOccupancyAnalysisGraphCategoriesOnXAxis(categories);
		
		view.setNewOccupancyAnalysisGraphSeries();
		
		List<BigDecimal> contractPercents = occupancyAnalysisDataList.stream().map(o -> o.getContractPercent()).collect(Collectors.toList());
		view.addOccupancyAnalysisGraphListSeries(getProxy().getTranslation("CONTRACT_NS"), "#00FF00", contractPercents);
		
		List<BigDecimal> transitPercents = occupancyAnalysisDataList.stream().map(o -> o.getTransientPercent()).collect(Collectors.toList());
		view.addOccupancyAnalysisGraphListSeries(getProxy().getTranslation("TRANSIT_NS"), "#FFF000", transitPercents);
		
		List<BigDecimal> totalPercents = occupancyAnalysisDataList.stream().map(o -> o.getTotalPercent()).collect(Collectors.toList());
		view.addOccupancyAnalysisGraphDataSeries(getProxy().getTranslation("TOTAL_NS"), "#0000FF", totalPercents);
		
		view.refreshOccupancyAnalysisGraph();
	}

	/**
	 * Clears group and returns to level 0, then re-aggregates without reloading, because the area
	 * is applied when aggregating rather than when fetching.
	 */
	private void doActionsOnAreaCodeFieldValueChange() {
		view.setFilterComboboxFieldValueById("group", null);
		
		resetDrillLevel();
		updateOccupancyAnalysisData();
	}

	/**
	 * Reachable only at level 0, since group is locked when drilled in. Only switching to area
	 * grouping redraws, clearing the area filter. Any other group value takes effect on the next
	 * drill-down, which reads the group type.
	 */
	private void doActionsOnGroupFieldValueChange() {
		if(filterData.getGroupType().isArea()) {
			view.setFilterComboboxFieldValueById("areaCode", null);
			updateOccupancyAnalysisData();
		}
	}
	
	/**
	 * Toggles the labels on the list series and refreshes the chart without recomputing any data.
	 */
	private void doActionsOnShowDataLabelsFieldValueChange() {
		view.setOccupancyAnalysisGraphListSeriesDataLabelsVisible(Utils.getPrimitiveFromBoolean(filterData.getShowDataLabels()));
		view.refreshOccupancyAnalysisGraph();
	}

	@Subscribe
	public void handleGraphMonthClickedEvent(GraphPointClickedEvent event) {
		drillDown(event.getPointIndex());
	}
	
	@Subscribe
	public void handleButtonBackClickedEvent(ButtonBackClickedEvent event) {
		drillUp();
	}
	
	/**
	 * Clicks at level 2 are ignored. The level is raised before updating because the list and the
	 * title both branch on the new level. Example: a click at level 0 saves the row, moves to
	 * level 1 and shows that row's breakdown.
	 */
	private void drillDown(Integer selectedIndex) {
		if(drillLevel >= 2) {
			return;
		}
		
		OccupancyAnalysisData currentSelectedData = currentAnalysisDataList.get(selectedIndex);
		
		if(drillLevel == 0) {
			selectedDataOnFirstLevel = new OccupancyAnalysisData(currentSelectedData);
		}
		
		drillLevel++;
		
		updateOccupancyAnalysisData(currentSelectedData);
		
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * Going from 2 to 1 reuses the saved first-level row, while going from 1 to 0 passes null,
	 * which level 0 does not need.
	 */
	private void drillUp() {
		OccupancyAnalysisData previouslySelectedData = null;
		
		if(drillLevel == 2) {
			previouslySelectedData = selectedDataOnFirstLevel;
		}
		
		drillLevel--;
		
		updateOccupancyAnalysisData(previouslySelectedData);
		
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Reacts only to a non-null bean whose target class is OccupancyAnalysisData or one of its
		// supertypes.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(OccupancyAnalysisData.class)) {
			OccupancyAnalysisData selectedData = (OccupancyAnalysisData) event.getSelectedBean();
			doActionOnTableSelection(selectedData);
		}
	}
	
	/**
	 * The local filter shadows the field. It carries the clicked row's range, area and idKat with
	 * reversals hidden, and it is passed together with every loaded row.
	 */
	private void doActionOnTableSelection(OccupancyAnalysisData selectedData) {
		VOccupancyLengthSold filterData = new VOccupancyLengthSold();
		filterData.setDateFrom(selectedData.getDateFrom());
		filterData.setDateTo(selectedData.getDateTo());
		filterData.setArea(selectedData.getAreaCode());
		filterData.setIdKat(selectedData.getIdKat());
		filterData.setHideReversals(true);
		
		view.showOccupancyLengthSoldManagerView(filterData, occupancyLengthSoldList);
	}
	
	@Subscribe
	public void handleEvent(StatisticsEvents.ShowChartExportFormViewEvent event) {
		view.showChartExportFormView(new NumberData());
	}
	
	/**
	 * Event sizes are converted to Integer for the SVG render. A blank result produces no
	 * download; otherwise the markup is offered as UTF-8 bytes named export.svg.
	 */
	@Subscribe
	public void handleEvent(StatisticsEvents.ExportChartEvent event) {
		String svg = view.generateSvgStringFromOccupancyAnalysisGraph(
				NumberUtils.getIntegerFromBigDecimal(event.getWidth()), NumberUtils.getIntegerFromBigDecimal(event.getHeight()));
		if(StringUtils.isNotBlank(svg)) {
			FileByteData fileByteData = new FileByteData("export.svg", svg.getBytes(StandardCharsets.UTF_8));
			view.showFileDownloadView(fileByteData);
		}
	}

}
