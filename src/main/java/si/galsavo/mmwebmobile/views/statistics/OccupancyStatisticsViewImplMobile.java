/*
 * Shows occupancy statistics as a stacked bar chart over time on one tab, with filter fields on a
 * second tab. The fields are bound to a StatisticsBindData bean. init must run first: it creates
 * the form and field creator, then the four containers, the timeline and the filter group that
 * every later method uses. Each refreshContainerData call clears all four containers and refills
 * them from the statistics list. It then attaches three containers to the chart as stacked graphs
 * and the fourth as markers. A browser resize listener switches the zoom and chart-mode controls
 * on or off by window width.
 */
package si.galsavo.mmwebmobile.views.statistics;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.timeline.Timeline;
import com.vaadin.addon.timeline.Timeline.ChartMode;
import com.vaadin.addon.timeline.Timeline.PropertyId;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Item;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.data.util.IndexedContainer;
import com.vaadin.server.Page;
import com.vaadin.server.Page.BrowserWindowResizeEvent;
import com.vaadin.server.Page.BrowserWindowResizeListener;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.awt.Color;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.NnprivezSumData;
import si.galsavo.mm.utils.data.OccupancyStatisticsData;
import si.galsavo.mm.utils.data.StatisticsBindData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.rezervac.ReservationManagerPresenter;
import si.galsavo.mmweb.views.statistics.OccupancyStatisticsView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class OccupancyStatisticsViewImplMobile extends BaseViewNavigationImplMobile implements OccupancyStatisticsView {

	/**
	 * Holds the filter fields. The update, select and location methods look up fields here by
	 * property id.
	 */
	private BeanFieldGroup<StatisticsBindData> statisticsBindDataForm;
	private FieldCreatorMobile<StatisticsBindData> statisticsBindDataFieldCreator;
	private TabBarView tabBarView;
	private CssLayout timeLineLayout;
	private Timeline timeline;
	private IndexedContainer occupiedTransitVesselsAreaContainer;
	private IndexedContainer occupiedContractVesselsAreaContainer;
	private IndexedContainer occupiedReservedVesselsAreaContainer;
	private IndexedContainer occupiedAreaContainer;
	
	private VerticalComponentGroup filterContentGroup;

	/**
	 * Field initializers run after super returns, so the resize listener is already assigned when
	 * it is registered here. Page.getCurrent() needs a current Vaadin request.
	 */
	public OccupancyStatisticsViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		Page.getCurrent().addBrowserWindowResizeListener(browserWindowResizeListener);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(StatisticsBindData statisticsBindData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout, because the search tab builds
		// its fields through statisticsBindDataFieldCreator.
		initFormsAndFieldCreators(statisticsBindData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(StatisticsBindData statisticsBindData, Map<String, ListDataSource<?>> dataSourceMap) {
		statisticsBindDataForm = getProxy().getWebUtilityManager().createFormForBean(StatisticsBindData.class, statisticsBindData);
		statisticsBindDataFieldCreator = new FieldCreatorMobile<>(StatisticsBindData.class, statisticsBindDataForm, 
				dataSourceMap, getPresenterEventBus(), statisticsBindData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		initContainers();
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		
		createTimeline();
		
		timeLineLayout = new CssLayout();
		timeLineLayout.setSizeFull();
		timeLineLayout.addComponent(timeline);
		
		// Both tabs use only an icon and no caption. The chart tab is selected first and is
		// selected again after each data refresh.
		tabBarView.addTab(timeLineLayout, null, new ThemeResource(ThemeResourceType.GRAPH_ICON.getPath()));
		tabBarView.addTab(getSearchLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		tabBarView.setSelectedTab(timeLineLayout);
		
		setContent(tabBarView);
	}
	
	private CssLayout getSearchLayout() {
		CssLayout content = new CssLayout();
		content.setSizeFull();
		
		// Kept as a field so addLocationField can later insert the location field at the top of
		// this group.
		filterContentGroup = new VerticalComponentGroup();
		filterContentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		Component dateFromField = statisticsBindDataFieldCreator.createComponentByPropertyID("dateFrom");
		Component areaSelectionCB = statisticsBindDataFieldCreator.createComponentByPropertyID("nnprivezSumSifra");
		Component dockCodeField = statisticsBindDataFieldCreator.createComponentByPropertyID("dockCode");
		Component categoryField = statisticsBindDataFieldCreator.createComponentByPropertyID("occupancyStatisticsCategoryValue");
		// Only the category field loses its caption; the other three keep theirs.
		categoryField.setCaption(null);
		
		filterContentGroup.addComponents(dateFromField, areaSelectionCB, dockCodeField, categoryField);
		
		content.addComponents(filterContentGroup);
		
		return content;
	}	

	private void initContainers() {
		occupiedTransitVesselsAreaContainer = createIndexedContainer();
		occupiedContractVesselsAreaContainer = createIndexedContainer();
		occupiedReservedVesselsAreaContainer = createIndexedContainer();

		occupiedAreaContainer = createIndexedContainer();
		// Only this container gets a CAPTION property, because the marker data source in
		// addDataSources reads a caption along with timestamp and value.
		occupiedAreaContainer.addContainerProperty(PropertyId.CAPTION, String.class, null);
	}

	@Override
	public void refreshContainerData(List<OccupancyStatisticsData> occupancyStatisticsData) {
		// timeline is null only before init. In that case the containers are still refilled, but
		// nothing is attached to a chart.
		if(timeline != null){
			// Graph sources are detached before the containers are cleared. The re-add at the end
			// then leaves exactly three graphs instead of piling up one set per refresh.
			timeline.removeAllGraphDataSources();				
		}
		occupiedAreaContainer.removeAllItems();
		occupiedTransitVesselsAreaContainer.removeAllItems();
		occupiedContractVesselsAreaContainer.removeAllItems();
		occupiedReservedVesselsAreaContainer.removeAllItems();
		
		// The same statData object is the item id in all four containers. Ids must be distinct
		// within a list, because IndexedContainer.addItem returns null for an id that is already
		// present. An empty list leaves every container empty and the chart blank.
		for(OccupancyStatisticsData statData : occupancyStatisticsData){
			Item itemTransit = occupiedTransitVesselsAreaContainer.addItem(statData);
			itemTransit.getItemProperty(PropertyId.VALUE).setValue(statData.getOccupiedTransitVesselsArea());
			itemTransit.getItemProperty(PropertyId.TIMESTAMP).setValue(statData.getDate());

			Item itemContract = occupiedContractVesselsAreaContainer.addItem(statData);
			itemContract.getItemProperty(PropertyId.VALUE).setValue(statData.getOccupiedContractVesselsArea());
			itemContract.getItemProperty(PropertyId.TIMESTAMP).setValue(statData.getDate());

			Item itemReserved = occupiedReservedVesselsAreaContainer.addItem(statData);
			itemReserved.getItemProperty(PropertyId.VALUE).setValue(statData.getOccupiedReservedVesselsArea());
			itemReserved.getItemProperty(PropertyId.TIMESTAMP).setValue(statData.getDate());

			Item itemArea = occupiedAreaContainer.addItem(statData);
			// Only the marker value is rounded. For example, 57.456 becomes 57.46 if the round
			// type rounds half up, while the three stacked values go in unrounded.
			BigDecimal occupiedArea = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, statData.getOccupiedArea());
			itemArea.getItemProperty(PropertyId.VALUE).setValue(occupiedArea);
			itemArea.getItemProperty(PropertyId.TIMESTAMP).setValue(statData.getDate());
			// An empty caption means the markers carry a value and a timestamp but no label text.
			itemArea.getItemProperty(PropertyId.CAPTION).setValue("");
		}
		
		if(timeline != null){
			addDataSources();
			tabBarView.setSelectedTab(timeLineLayout);
		}
	}

	private IndexedContainer createIndexedContainer(){
		IndexedContainer container = new IndexedContainer();
		// Items get VALUE zero and TIMESTAMP null until refreshContainerData sets them.
		container.addContainerProperty(PropertyId.VALUE, BigDecimal.class, BigDecimal.ZERO);
		container.addContainerProperty(PropertyId.TIMESTAMP, Date.class, null);
		return container;
	}

	private Timeline createTimeline() {
		timeline = new Timeline();
		timeline.setImmediate(true);
		timeline.setSizeFull();
		timeline.setLocale(getProxy().getLocale());
		timeline.setId("timeline");
		timeline.setUniformBarThicknessEnabled(true);
		timeline.setChartMode(ChartMode.BAR);
		// The axis runs to 110 while the grid lines stop at 100. This leaves headroom above a full
		// stack of the three percentage series.
		timeline.setVerticalAxisRange(0.0f, 110.0f);
        timeline.setVerticalGridLines(new float[]{0.0f, 20.0f, 40.0f, 60.0f, 80.0f, 100.0f});
        timeline.setZoomLevelsCaption(getProxy().getTranslation("ZOOM_NS") + ":");
        timeline.setChartModesCaption(getProxy().getTranslation("VIEW_NS") + ":");
        // Stacking puts the transit, contract and reserved bars for one date on top of each other,
        // so their sum is the total height.
        timeline.setGraphStacking(true);

 		// Applies the width rule once for the window size at creation. Later changes come through
 		// browserWindowResizeListener.
 		setTimelineBasedOnScreenSize(Page.getCurrent().getBrowserWindowWidth());
		
		return timeline;
	}
	
	private void addDataSources(){
		// The occupied-area container supplies markers only and is never added as a graph, so it
		// is not part of the stack.
		timeline.setMarkerDataSource(occupiedAreaContainer, PropertyId.TIMESTAMP, PropertyId.CAPTION, PropertyId.VALUE);

		// The order of these three calls sets the order of the graphs. Each graph is captioned
		// with a translated label and shows its legend unit as a percent sign.
		timeline.addGraphDataSource(occupiedTransitVesselsAreaContainer, PropertyId.TIMESTAMP, PropertyId.VALUE);
		timeline.setGraphCaption(occupiedTransitVesselsAreaContainer, getProxy().getTranslation("TRANSIT_NS"));
		timeline.setVerticalAxisLegendUnit(occupiedTransitVesselsAreaContainer, "%");

		timeline.addGraphDataSource(occupiedContractVesselsAreaContainer, PropertyId.TIMESTAMP, PropertyId.VALUE);
		timeline.setGraphCaption(occupiedContractVesselsAreaContainer, getProxy().getTranslation("CONTRACT_NS"));
		timeline.setVerticalAxisLegendUnit(occupiedContractVesselsAreaContainer, "%");

		timeline.addGraphDataSource(occupiedReservedVesselsAreaContainer, PropertyId.TIMESTAMP, PropertyId.VALUE);
		timeline.setGraphCaption(occupiedReservedVesselsAreaContainer, getProxy().getTranslation("RESERVATION_NS"));
		timeline.setVerticalAxisLegendUnit(occupiedReservedVesselsAreaContainer, "%");
	}
	
	// Zoom levels and chart modes are only shown on wider screens
	private void setTimelineBasedOnScreenSize(int width) {
		// Width is in pixels as reported by the page. A window exactly 600 wide counts as narrow
		// and hides both controls.
		if (width > 600) {
			timeline.setZoomLevelsVisible(true);
			timeline.setZoomLevelsCaption(getProxy().getTranslation("ZOOM_NS") + ":");
			// The second argument is the span in milliseconds. 31556926000 ms is about 365.24
			// days, and the 3 and 6 month spans are roughly a quarter and half of that. These
			// levels are added on every call that sees a wide window.
			timeline.addZoomLevel("3 " + getProxy().getTranslation("MONTH_NP").toLowerCase(), 7889231490L);
			timeline.addZoomLevel("6 " + getProxy().getTranslation("MONTH_NP").toLowerCase(), 15778462980L);
			timeline.addZoomLevel("1 " + getProxy().getTranslation("YEAR_NP").toLowerCase(), 31556926000L);
			
			timeline.setChartModesVisible(true);
			timeline.setChartModesCaption(getProxy().getTranslation("VIEW_NS") + ":");
		} else {
			timeline.setZoomLevelsVisible(false);
			timeline.setChartModesVisible(false);
		}
	}
	
	/**
	 * Calls setTimelineBasedOnScreenSize on each browser resize, so the controls follow the
	 * current width rather than only the width at creation.
	 */
	BrowserWindowResizeListener browserWindowResizeListener = new BrowserWindowResizeListener() {
		@Override
		public void browserWindowResized(BrowserWindowResizeEvent event) {
			setTimelineBasedOnScreenSize(event.getWidth());
		}
	};

	@Override
	public void setTimelineVisibleDateRange(LocalDate dateFrom, LocalDate dateTo) {
		// Both dates are converted to java.util.Date through DateUtils, because the timeline takes
		// Date values. This needs init to have created the timeline.
		timeline.setVisibleDateRange(DateUtils.convertLocalDateToDate(dateFrom), DateUtils.convertLocalDateToDate(dateTo));
	}

	@Override
	public void setOccupiedAreaEventContainerVisible(boolean visible) {
	}

	@Override
	public void setOccupiedContractVesselsArea(int red, int green, int blue) {
		// Each of red, green and blue must lie in 0 to 255, or the java.awt.Color constructor
		// throws IllegalArgumentException.
		Color contractColor = new Color(red, green, blue);
		// Outline and fill get the same color, so each bar is a single solid color.
		timeline.setGraphOutlineColor(occupiedContractVesselsAreaContainer, contractColor);
		timeline.setGraphFillColor(occupiedContractVesselsAreaContainer, contractColor);
	}

	@Override
	public void setOccupiedTransitVesselsAreaColor(int red, int green, int blue) {
		Color transitColor = new Color(red, green, blue);
		timeline.setGraphOutlineColor(occupiedTransitVesselsAreaContainer, transitColor);
		timeline.setGraphFillColor(occupiedTransitVesselsAreaContainer, transitColor);
	}

	@Override
	public void setOccupiedReservationVesselsArea(int red, int green, int blue) {
		Color reservationColor = new Color(red, green, blue);
		timeline.setGraphOutlineColor(occupiedReservedVesselsAreaContainer, reservationColor);
		timeline.setGraphFillColor(occupiedReservedVesselsAreaContainer, reservationColor);
	}

	@Override
	public void addLocationField() {
		// The location field is created only on request, never in getSearchLayout. Index 0 places
		// it above the date, area, dock and category fields.
		Component locationField = statisticsBindDataFieldCreator.createComponentByPropertyID("idLocation", true);
		filterContentGroup.addComponent(locationField, 0);
	}

	@Override
	public boolean isLocationFieldInitialized() {
		// The form has an idLocation field only after addLocationField has run, because nothing
		// else in this class creates it.
		if(statisticsBindDataForm.getField("idLocation") != null){
			return true;
		}
		return false;
	}

	@Override
	public void setLocationFieldEnabled(boolean enabled) {
		// Call this only once isLocationFieldInitialized is true. Otherwise getField returns null
		// and the call fails.
		statisticsBindDataForm.getField("idLocation").setEnabled(enabled);
	}
	
	@Override
	public void updateNnprivezSumSifraField(List<NnprivezSumData> nnprivezSumDataList) {
		((BasicNativeSelect) statisticsBindDataForm.getField("nnprivezSumSifra")).updateBeanContainer(nnprivezSumDataList, NnprivezSumData.class, String.class);
	}
	
	@Override
	public void updateDockCodeField(List<Nnpomol> nnpomolList) {
		((BasicNativeSelect) statisticsBindDataForm.getField("dockCode")).updateBeanContainer(nnpomolList, Nnpomol.class, String.class);
	}

	@Override
	public void selectComboboxFieldValueById(String id, Object value) {
		((BasicNativeSelect) statisticsBindDataForm.getField(id)).selectValueById(value);
	}

	@Override
	public void showContextClickOptionsView() {

	}


	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {

	}

	@Override
	public ReservationManagerPresenter showReservationManagerView(Class<?> callerClass, VRezervac rezervacFilterData) {
		// Gives callers no presenter: this view opens no reservation manager and always returns
		// null.
		return null;
	}

}
