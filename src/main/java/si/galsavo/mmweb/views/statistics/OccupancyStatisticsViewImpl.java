/*
 * Shows occupancy statistics as a stacked bar timeline of percentages for transit, contract and
 * reserved vessels, with markers and optional event captions for the total occupied area. `init`
 * builds the bean form and field creator first, then the filter row, the chart and a data-label
 * toggle below it. The presenter then calls `refreshContainerData`, which clears and refills five
 * containers and attaches the graph sources again. Clicks on timeline events go back to the
 * presenter as `OccupancyStatisticsDataClickedEvent` on the presenter event bus. All timeline and
 * field methods need `init` to have run first, since the form, field creator, timeline and filter
 * row are null until then.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.timeline.Timeline;
import com.vaadin.addon.timeline.Timeline.ChartMode;
import com.vaadin.addon.timeline.Timeline.EventButtonClickEvent;
import com.vaadin.addon.timeline.Timeline.EventClickListener;
import com.vaadin.addon.timeline.Timeline.PropertyId;
import com.vaadin.data.Item;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.data.util.IndexedContainer;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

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
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.NnprivezSumData;
import si.galsavo.mm.utils.data.OccupancyStatisticsData;
import si.galsavo.mm.utils.data.StatisticsBindData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.rezervac.ReservationManagerPresenter;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Each `OccupancyStatisticsData` object is used as the item id in all five containers, so the same
 * object identifies one date across every series.
 */
public class OccupancyStatisticsViewImpl extends BaseViewWindowImpl implements OccupancyStatisticsView {

	/**
	 * The update and location methods look fields up in this form by property id, such as
	 * `idLocation`, `dockCode` or `nnprivezSumSifra`.
	 */
	private BeanFieldGroup<StatisticsBindData> statisticsBindDataForm;
	private FieldCreator<StatisticsBindData> statisticsBindDataFieldCreator;
	/**
	 * Null until `createTimeline` runs inside `init`. `refreshContainerData` checks for this
	 * before touching it.
	 */
	private Timeline timeline;
	/**
	 * One container per stacked graph series, each holding VALUE and TIMESTAMP per date.
	 */
	private IndexedContainer occupiedTransitVesselsAreaContainer;
	private IndexedContainer occupiedContractVesselsAreaContainer;
	private IndexedContainer occupiedReservedVesselsAreaContainer;
	/**
	 * Marker source whose VALUE is the total occupied area rounded to two decimals.
	 */
	private IndexedContainer occupiedAreaMarkerContainer;
	/**
	 * Event source whose caption shows the occupied area as a whole number. It is attached only
	 * while `setOccupiedAreaEventContainerVisible(true)` is in effect.
	 */
	private IndexedContainer occupiedAreaEventContainer;
	/**
	 * Kept as a field so `addLocationField` can later insert the location selector at the front of
	 * this row.
	 */
	private HorizontalLayout firstRowFilterContent;

	public OccupancyStatisticsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		setWindowMode(WindowMode.MAXIMIZED);
		addContextClickListener();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(StatisticsBindData statisticsBindData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator must exist before `initLayout`, because the layout builders create
		// their components through it.
		initFormsAndFieldCreators(statisticsBindData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(StatisticsBindData statisticsBindData, Map<String, ListDataSource<?>> dataSourceMap) {
		statisticsBindDataForm = getProxy().getWebUtilityManager().createFormForBean(StatisticsBindData.class, statisticsBindData);
		statisticsBindDataFieldCreator = new FieldCreator<>(StatisticsBindData.class, statisticsBindDataForm, dataSourceMap,
				getPresenterEventBus(), statisticsBindData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The containers are created before the timeline, but they are attached to it only in
		// `addDataSources`. The chart therefore stays empty until the first
		// `refreshContainerData`.
		initContainers();
		// Add order sets the vertical placement: filters first, then the chart, then the
		// data-label toggle.
		getLayout().addComponent(createFiltersLayout());
		getLayout().addComponent(createTimeline());
		getLayout().addComponent(createTimelineFiltersLayout());
	}

	private VerticalLayout createFiltersLayout() {
		VerticalLayout content = new VerticalLayout();
		content.setSpacing(true);

		Component dateFromField = statisticsBindDataFieldCreator.createComponentByPropertyID("dateFrom");
		Component areaSelectionField = statisticsBindDataFieldCreator.createComponentByPropertyID("nnprivezSumSifra");
		Component dockCodeField = statisticsBindDataFieldCreator.createComponentByPropertyID("dockCode");
		Component categoryField = statisticsBindDataFieldCreator.createComponentByPropertyID("occupancyStatisticsCategoryValue");
		// The category field loses its caption and is aligned to the bottom, so it lines up with
		// the captioned fields beside it.
		categoryField.setCaption(null);

		firstRowFilterContent = new HorizontalLayout();
		firstRowFilterContent.setSpacing(true);
		firstRowFilterContent.addComponents(dateFromField, areaSelectionField, dockCodeField, categoryField);
		firstRowFilterContent.setComponentAlignment(categoryField, Alignment.BOTTOM_LEFT);

		content.addComponent(firstRowFilterContent);
		return content;
	}

	private HorizontalLayout createTimelineFiltersLayout() {
		Component showDataLabelsField = statisticsBindDataFieldCreator.createComponentByPropertyID("showDataLabels");

		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(showDataLabelsField);
		return filtersLayout;
	}

	private void initContainers() {
		occupiedTransitVesselsAreaContainer = createIndexedContainer();
		occupiedContractVesselsAreaContainer = createIndexedContainer();
		occupiedReservedVesselsAreaContainer = createIndexedContainer();

		occupiedAreaMarkerContainer = createIndexedContainer();
		// Marker and event sources also need a caption property, which the three graph containers
		// lack.
		occupiedAreaMarkerContainer.addContainerProperty(PropertyId.CAPTION, String.class, null);

		occupiedAreaEventContainer = createIndexedContainer();
		occupiedAreaEventContainer.addContainerProperty(PropertyId.CAPTION, String.class, null);
	}

	@Override
	public void refreshContainerData(List<OccupancyStatisticsData> occupancyStatisticsData) {
		if (timeline != null) {
			// All graph sources are detached before refilling, and `addDataSources` attaches them
			// again at the end. Each refresh therefore registers each series once instead of
			// piling up repeated sources.
			timeline.removeAllGraphDataSources();
		}
		occupiedTransitVesselsAreaContainer.removeAllItems();
		occupiedContractVesselsAreaContainer.removeAllItems();
		occupiedReservedVesselsAreaContainer.removeAllItems();
		occupiedAreaMarkerContainer.removeAllItems();
		occupiedAreaEventContainer.removeAllItems();

		// An empty list leaves every container empty, and the sources are still attached again.
		for (OccupancyStatisticsData statData : occupancyStatisticsData) {
			Item itemTransit = occupiedTransitVesselsAreaContainer.addItem(statData);
			itemTransit.getItemProperty(PropertyId.VALUE).setValue(statData.getOccupiedTransitVesselsArea());
			itemTransit.getItemProperty(PropertyId.TIMESTAMP).setValue(statData.getDate());

			Item itemContract = occupiedContractVesselsAreaContainer.addItem(statData);
			itemContract.getItemProperty(PropertyId.VALUE).setValue(statData.getOccupiedContractVesselsArea());
			itemContract.getItemProperty(PropertyId.TIMESTAMP).setValue(statData.getDate());

			Item itemReserved = occupiedReservedVesselsAreaContainer.addItem(statData);
			itemReserved.getItemProperty(PropertyId.VALUE).setValue(statData.getOccupiedReservedVesselsArea());
			itemReserved.getItemProperty(PropertyId.TIMESTAMP).setValue(statData.getDate());

			// The total is rounded once here and shared by the marker and the event item. The
			// event caption rounds it further to a whole number.
			BigDecimal occupiedArea = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, statData.getOccupiedArea());
			Item itemMarkerArea = occupiedAreaMarkerContainer.addItem(statData);
			itemMarkerArea.getItemProperty(PropertyId.VALUE).setValue(occupiedArea);
			itemMarkerArea.getItemProperty(PropertyId.TIMESTAMP).setValue(statData.getDate());
			// The marker caption is whitespace only; the readable number comes from the event
			// container's caption.
			itemMarkerArea.getItemProperty(PropertyId.CAPTION).setValue("  ");

			Item itemEventArea = occupiedAreaEventContainer.addItem(statData);
			itemEventArea.getItemProperty(PropertyId.VALUE).setValue(occupiedArea);
			itemEventArea.getItemProperty(PropertyId.TIMESTAMP).setValue(statData.getDate());
			itemEventArea.getItemProperty(PropertyId.CAPTION).setValue(NumberUtils.roundByRoundType(RoundType.WHOLE, occupiedArea).toString());
		}
		
		// Sources are attached only after all containers have been filled for this refresh.
		if (timeline != null) {
			addDataSources();
		}
	}

	private IndexedContainer createIndexedContainer() {
		IndexedContainer container = new IndexedContainer();
		// VALUE defaults to zero and TIMESTAMP to null for any item whose properties are not set.
		container.addContainerProperty(PropertyId.VALUE, BigDecimal.class, BigDecimal.ZERO);
		container.addContainerProperty(PropertyId.TIMESTAMP, Date.class, null);
		return container;
	}

	private Timeline createTimeline() {
		timeline = new Timeline();
		// Immediate mode makes client-side events, such as the event click below, reach the server
		// at once.
		timeline.setImmediate(true);
		timeline.setWidth(100, Sizeable.Unit.PERCENTAGE);
		timeline.setHeight(400, Sizeable.Unit.POINTS);
		timeline.setLocale(getProxy().getLocale());
		timeline.setId("timeline");
		timeline.setUniformBarThicknessEnabled(true);

		timeline.setChartMode(ChartMode.BAR);
		// The axis runs to 110 while the top gridline is at 100, so stacked bars that sum to 100 %
		// still have headroom.
		timeline.setVerticalAxisRange(0f, 110f);
		timeline.setVerticalGridLines(new float[] { 0f, 20f, 40f, 60f, 80f, 100f });
		timeline.setZoomLevelsCaption(getProxy().getTranslation("ZOOM_NS") + ":");
		timeline.setChartModesCaption(getProxy().getTranslation("VIEW_NS") + ":");
		// With stacking, each date's bar height is the sum of the transit, contract and reserved
		// values.
		timeline.setGraphStacking(true);

		// Zoom level durations in milliseconds
		timeline.addZoomLevel("1 " + getProxy().getTranslation("DAY_NS").toLowerCase(), 86400000L);
		// 432000000 is 5 × 86400000, that is five 24-hour days. 86400000 itself is 24 × 60 × 60 ×
		// 1000 ms.
		timeline.addZoomLevel("5 " + getProxy().getTranslation("DAY_NP").toLowerCase(), 432000000L);
		// 2629743830 ms is about 30.44 days, the mean month length (365.2425 / 12 days). The 3-
		// and 6-month levels are exact multiples of it.
		timeline.addZoomLevel("1 " + getProxy().getTranslation("MONTH_NS").toLowerCase(), 2629743830L);
		timeline.addZoomLevel("3 " + getProxy().getTranslation("MONTH_NP").toLowerCase(), 7889231490L);
		timeline.addZoomLevel("6 " + getProxy().getTranslation("MONTH_NP").toLowerCase(), 15778462980L);
		// 31556926000 ms is about 365.24 days, one mean year.
		timeline.addZoomLevel("1 " + getProxy().getTranslation("YEAR_NS").toLowerCase(), 31556926000L);

		timeline.addListener(new EventClickListener() {

			@Override
			public void eventClick(EventButtonClickEvent event) {
				// Item ids are `OccupancyStatisticsData` objects, so the first clicked id is cast
				// back to one. A click with no item ids posts the event with null data.
				OccupancyStatisticsData data = Utils.isNotNullOrEmpty(event.getItemIds()) ? (OccupancyStatisticsData) event.getItemIds().get(0) : null;
				getPresenterEventBus().post(new StatisticsEvents.OccupancyStatisticsDataClickedEvent(data));
			}
		});
		return timeline;
	}

	private void addDataSources() {
		// Markers take their height from VALUE and their label from the whitespace caption.
		timeline.setMarkerDataSource(occupiedAreaMarkerContainer, PropertyId.TIMESTAMP,
				PropertyId.CAPTION, PropertyId.VALUE);

		timeline.addGraphDataSource(occupiedTransitVesselsAreaContainer, PropertyId.TIMESTAMP, PropertyId.VALUE);
		timeline.setGraphCaption(occupiedTransitVesselsAreaContainer, getProxy().getTranslation("TRANSIT_NS"));
		// The legend unit is set per series, so each of the three graphs gets its own "%" call.
		timeline.setVerticalAxisLegendUnit(occupiedTransitVesselsAreaContainer, "%");

		timeline.addGraphDataSource(occupiedContractVesselsAreaContainer, PropertyId.TIMESTAMP, PropertyId.VALUE);
		timeline.setGraphCaption(occupiedContractVesselsAreaContainer, getProxy().getTranslation("CONTRACT_NS"));
		timeline.setVerticalAxisLegendUnit(occupiedContractVesselsAreaContainer, "%");

		timeline.addGraphDataSource(occupiedReservedVesselsAreaContainer, PropertyId.TIMESTAMP, PropertyId.VALUE);
		timeline.setGraphCaption(occupiedReservedVesselsAreaContainer, getProxy().getTranslation("RESERVATION_NS"));
		timeline.setVerticalAxisLegendUnit(occupiedReservedVesselsAreaContainer, "%");
	}

	@Override
	public void setTimelineVisibleDateRange(LocalDate dateFrom, LocalDate dateTo) {
		// Both dates go through `DateUtils` because the timeline works with `java.util.Date`. The
		// timeline must already exist.
		timeline.setVisibleDateRange(DateUtils.convertLocalDateToDate(dateFrom), DateUtils.convertLocalDateToDate(dateTo));
	}

	@Override
	public void setOccupiedAreaEventContainerVisible(boolean visible) {
		// Passing null detaches the event source, which hides the whole-number captions without
		// clearing the container.
		timeline.setEventDataSource(visible ? occupiedAreaEventContainer : null, PropertyId.TIMESTAMP, PropertyId.CAPTION);
	}

	@Override
	public void setOccupiedContractVesselsArea(int red, int green, int blue) {
		// `java.awt.Color` throws `IllegalArgumentException` if any component lies outside 0–255.
		// Outline and fill use the same color so each bar segment is solid.
		Color contractColor = new Color(red, green, blue);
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
		Component locationField = statisticsBindDataFieldCreator.createComponentByPropertyID("idLocation", true);
		// Index 0 puts the location selector before the date field. Each call adds another
		// component, so callers check `isLocationFieldInitialized` first.
		firstRowFilterContent.addComponent(locationField, 0);
	}

	@Override
	public boolean isLocationFieldInitialized() {
		// This is true only after `addLocationField` has created the `idLocation` field in the
		// form.
		if (statisticsBindDataForm.getField("idLocation") != null) {
			return true;
		}
		return false;
	}

	@Override
	public void setLocationFieldEnabled(boolean enabled) {
		// Requires `addLocationField` to have run; otherwise `getField` gives no field to enable.
		statisticsBindDataForm.getField("idLocation").setEnabled(enabled);
	}

	@Override
	public void updateNnprivezSumSifraField(List<NnprivezSumData> nnprivezSumDataList) {
		((BasicComboBox) statisticsBindDataForm.getField("nnprivezSumSifra"))
				.updateBeanContainer(nnprivezSumDataList, NnprivezSumData.class, String.class);
	}

	@Override
	public void updateDockCodeField(List<Nnpomol> nnpomolList) {
		((BasicComboBox) statisticsBindDataForm.getField("dockCode"))
				.updateBeanContainer(nnpomolList, Nnpomol.class, String.class);
	}

	@Override
	public void selectComboboxFieldValueById(String id, Object value) {
		((BasicComboBox)statisticsBindDataForm.getField(id)).selectValueById(value);
	}

	@Override
	public void showContextClickOptionsView() {
		// Passing this view's presenter event bus lets the opened view post to the same presenter.
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public ReservationManagerPresenter showReservationManagerView(Class<?> callerClass, VRezervac rezervacFilterData) {
		// Returns the presenter of the opened reservation manager so the caller can keep working
		// with it.
		return getProxy().getViewShower().showReservationManagerView(getPresenterEventBus(), callerClass, rezervacFilterData);
	}
}
