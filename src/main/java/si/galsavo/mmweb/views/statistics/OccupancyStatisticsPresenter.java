/*
 * Drives an occupancy statistics screen. The constructor fills one shared StatisticsBindData with
 * default filters: location, a one-year date span and the first category. It then loads the
 * berth-sum list and the reservation list that match those filters and hands the view its bound
 * data and combo-box sources. Later field-change events reload only the lists that depend on the
 * changed field and recompute the chart through the EJB layer from the bind data and the cached
 * reservations. Clicking a chart point opens a reservation manager filtered to that single day.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.NnprivezSumData;
import si.galsavo.mm.utils.data.OccupancyStatisticsData;
import si.galsavo.mm.utils.data.StatisticsBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.rezervac.ReservationManagerPresenter;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class OccupancyStatisticsPresenter extends BasePresenter {

	private OccupancyStatisticsView view;

	/**
	 * Shared filter state bound to the view's form; the handlers read current field values from it
	 * rather than from the event, so it must stay the same instance passed to view.init.
	 */
	private StatisticsBindData statisticsBindData;
	private List<NameValueData> availableCategories;
	private List<NnprivezSumData> nnprivezSumDataList;
	/**
	 * Reservations for the current location and date range; reloaded only on location or date
	 * change and reused by every statistics recalculation.
	 */
	private List<VRezervac> rezervacVessels;

	/**
	 * Each array is read at indexes 0, 1 and 2 as red, green and blue by refreshGraphColors.
	 */
	private Integer[] contractVesselColorsRGB;
	private Integer[] transitVesselColorsRGB;
	private Integer[] reservationVesselColorsRGB;

	/**
	 * Stays false while the constructor runs init, so field-change events raised during view setup
	 * are ignored.
	 */
	private boolean viewInitialized;

	public OccupancyStatisticsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OccupancyStatisticsView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.statisticsBindData = new StatisticsBindData();
		// Loaded before init because setDefaultFilterValues takes the first entry and
		// getDataSourceMap offers the whole list.
		this.availableCategories = getEjbProxy().getEis().getAvailableOccupancyStatisticsCategoryTypes(getMarinaProxy());
		this.viewInitialized = false;
		init();
		this.viewInitialized = true;
	}

	/**
	 * Order matters: defaults come first because both list queries filter by location and dates,
	 * setCalculatedValues needs the berth-sum list, and view.init must precede doAfterViewShow,
	 * which adds fields and may draw the chart.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		initGraphColors();
		setDefaultFilterValues();
		refreshLists();
		setCalculatedValues();
		view.init(statisticsBindData, getDataSourceMap());
		doAfterViewShow();
	}

	private String getViewCaption() {
		return getProxy().getTranslation("OCCUPANCY_STATISTICS");
	}

	private void initGraphColors() {
		// The contract color comes from a marina setting, while transit and
		// unconfirmed-reservation colors come from fixed Config values.
		contractVesselColorsRGB = Utils.getIntegerRGBArrayFromStringRGBArray(
				getEjbProxy().getSettings().getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.CONTRACT_RESERVATION_COLOR, false));
		transitVesselColorsRGB = Utils.getIntegerRGBArrayFromStringRGBArray(Config.COLOR_CHECKIN_TRANSIT_VESSEL);
		reservationVesselColorsRGB = Utils.getIntegerRGBArrayFromStringRGBArray(Config.COLOR_UNCONFIRMED_RESERVATION);
	}

	private void setDefaultFilterValues() {
		//location
		if(Objects.isNull(statisticsBindData.getIdLocation()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			statisticsBindData.setIdLocation(getProxy().getLocationId());
		}
		//filter dates
		if(Objects.isNull(statisticsBindData.getDateFrom())) {
			statisticsBindData.setDateFrom(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
		if(Objects.isNull(statisticsBindData.getDateTo())) {
			// The default range ends exactly one year after dateFrom, which itself defaults to the
			// database's current date.
			statisticsBindData.setDateTo(statisticsBindData.getDateFrom().plusYears(1));
		}
		//category
		if(Objects.isNull(statisticsBindData.getOccupancyStatisticsCategoryValue())) {
			// With a null or empty category list the category value is set to null.
			String firstAvailableCategory = Utils.isNotNullOrEmpty(availableCategories) ? availableCategories.get(0).getValue().toString() : null;
			statisticsBindData.setOccupancyStatisticsCategoryValue(firstAvailableCategory);
		}
	}

	private void refreshLists() {
		refreshRezervacVesselsList();
		refreshNnprivezSumDataList();
	}

	private void refreshRezervacVesselsList() {
		rezervacVessels = getProxy().getEjbProxy().getRezervac().
				getAllVRezervacByFilter(getMarinaProxy(), getVRezervacFilterData());
	}

	private VRezervac getVRezervacFilterData() {
		VRezervac filterData = getCommonRezervacFilterData();
		filterData.setRdDateFromExact(DateUtils.convertLocalDateToDate(statisticsBindData.getDateFrom()));
		filterData.setRdDateToExact(DateUtils.convertLocalDateToDate(statisticsBindData.getDateTo()));
		return filterData;
	}

	private VRezervac getCommonRezervacFilterData() {
		VRezervac rezervac = new VRezervac();
		// Shared by the chart's reservation list and the reservation-manager filter, which then
		// add their own date window.
		rezervac.setRdOccupancyStatistics(YesNoKey.YES.engVal());
		rezervac.setRdIdLocation(statisticsBindData.getIdLocation());
		return rezervac;
	}

	private void refreshNnprivezSumDataList() {
		nnprivezSumDataList = getProxy().getEjbProxy().getNnprivez().getNnprivezSumDataByFilterData(getNnprivezSumFilterData());
	}

	private Nnprivez getNnprivezSumFilterData(){
		Nnprivez filterData = new Nnprivez();
		filterData.setOccupancyStatistics(YesNoKey.YES.engVal());
		filterData.setIdLocation(statisticsBindData.getIdLocation());
		// The selected dock narrows the berth sums, which is why a dock change reloads this list.
		filterData.setKategorija(statisticsBindData.getDockCode());
		return filterData;
	}

	private void setCalculatedValues() {
		// Preselects the first berth-sum code so doAfterViewShow can draw a chart at once; an
		// empty list leaves the code unset and no chart is drawn.
		if (!Utils.isNullOrEmpty(nnprivezSumDataList)) {
			NnprivezSumData firstNnprivezSumData = nnprivezSumDataList.get(0);
			statisticsBindData.setNnprivezSumSifra(firstNnprivezSumData.getSifra());
		}
	}

	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Runs after setCalculatedValues, so the placeholder entry added to the list here is
		// offered in the combo box but never preselected.
		if (nnprivezSumDataList.isEmpty()) {
			NnprivezSumData nnprivezAreaData = new NnprivezSumData("UNDEFINED", getProxy().getTranslation("UNKNOWN_VALUE"), BigDecimal.ONE, BigDecimal.ONE);
			nnprivezSumDataList.add(nnprivezAreaData);
		}
		// Map keys equal the property IDs matched in handleFormFieldValueChangedEvent.
		dataSourceMap.put("nnprivezSumSifra", new ListDataSource<>(nnprivezSumDataList, NnprivezSumData.class));
		dataSourceMap.put("dockCode", new ListDataSource<>(getDocks(), Nnpomol.class));
		dataSourceMap.put("idLocation", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("occupancyStatisticsCategoryValue", new ListDataSource<>(availableCategories, NameValueData.class));
		return dataSourceMap;
	}

	private List<Nnpomol> getDocks() {
		return getEjbProxy().getDock().
				getNnpomolFilterResultList(getMarinaProxy(), -1, -1, getDockFilterData(), null);
	}

	private Nnpomol getDockFilterData(){
		Nnpomol filterData = new Nnpomol();
		filterData.setNnlocationId(statisticsBindData.getIdLocation());
		return filterData;
	}

	private void doAfterViewShow() {
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			view.addLocationField();
		}
		// At startup the chart is drawn only when both a start date and a berth-sum code exist.
		if (Objects.nonNull(statisticsBindData.getDateFrom()) && StringUtils.isNotBlank(statisticsBindData.getNnprivezSumSifra())) {
			refreshStatistics();
		}
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		boolean hasRightSwitchLocation = getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION);
		//nastavljanje omogočenosti polja lokacija:
		if (view.isLocationFieldInitialized()) {
			view.setLocationFieldEnabled(hasRightSwitchLocation);
		}
	}

	//Handlerji:
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(), MarinaViewType.OCCUPANCY_STATISTICS_VIEW, getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}

	@Subscribe
	public void handleFormFieldValueChangedEvent(FormFieldValueChangedEvent event){
		// Skips events fired while init populates the form.
		if(!viewInitialized){
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idLocation")){
			doActionOnLocationFieldChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFrom")){
			doActionOnDateFromFieldChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnprivezSumSifra")){
			doActionOnNnprivezSumSifraFieldChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dockCode")){
			doActionOnDockCodeFieldChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "occupancyStatisticsCategoryValue")){
			doActionOnCategoryFieldChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "showDataLabels")){
			doActionOnShowDataLabelsFieldChange();
		}
	}

	private void doActionOnLocationFieldChange(){
		// Clears dependent selections before reloading both lists and the reservations for the new
		// location, then recalculates.
		view.selectComboboxFieldValueById("nnprivezSumSifra", null);
		view.selectComboboxFieldValueById("dockCode", null);
		refreshNnprivezSumDataList();
		view.updateNnprivezSumSifraField(nnprivezSumDataList);
		view.updateDockCodeField(getDocks());
		refreshRezervacVesselsList();
		refreshStatistics();
	}

	private void doActionOnDateFromFieldChange() {
		// dateTo always follows dateFrom by one year; a null dateFrom clears dateTo and
		// refreshStatistics then returns early.
		statisticsBindData.setDateTo(Objects.nonNull(statisticsBindData.getDateFrom()) ? statisticsBindData.getDateFrom().plusYears(1) : null);
		refreshRezervacVesselsList();
		refreshStatistics();
	}

	private void doActionOnNnprivezSumSifraFieldChange() {
		refreshStatistics();
	}

	private void doActionOnDockCodeFieldChange() {
		// Reservations are not reloaded because their filter does not include the dock.
		refreshNnprivezSumDataList();
		view.updateNnprivezSumSifraField(nnprivezSumDataList);
		refreshStatistics();
	}

	private void doActionOnCategoryFieldChange() {
		refreshStatistics();
	}

	private void doActionOnShowDataLabelsFieldChange() {
		view.setOccupiedAreaEventContainerVisible(Utils.getPrimitiveFromBoolean(statisticsBindData.getShowDataLabels()));
	}

	private void refreshStatistics() {
		// The code is resolved to an object first; if it is not in the current list the object is
		// null, nothing is redrawn and the previous chart stays.
		setCalculatedStatisticsBindData();
		if(Objects.isNull(statisticsBindData.getDateFrom()) || Objects.isNull(statisticsBindData.getNnprivezSumData())) {
			return;
		}
		List<OccupancyStatisticsData> newOccupancyStatisticsData = getEjbProxy().getEis().createOccupancyStatisticsData(statisticsBindData, rezervacVessels);
		view.refreshContainerData(newOccupancyStatisticsData);
		// The timeline initially shows only the first month from dateFrom, though the data covers
		// the whole year.
		view.setTimelineVisibleDateRange(statisticsBindData.getDateFrom(), statisticsBindData.getDateFrom().plusMonths(1));
		refreshGraphColors();
	}

	private void setCalculatedStatisticsBindData() {
		NnprivezSumData berthSumData = getNnprivezSumDataBySifra(statisticsBindData.getNnprivezSumSifra());
		statisticsBindData.setNnprivezSumData(berthSumData);
	}

	private NnprivezSumData getNnprivezSumDataBySifra(String sifra) {
		for(NnprivezSumData nnprivezSumData : nnprivezSumDataList){
			// Linear scan with trimmed comparison; returns the first match or null.
			if(StringUtils.areTrimmedStrEql(nnprivezSumData.getSifra(), sifra)){
				return nnprivezSumData;
			}
		}
		return null;
	}

	private void refreshGraphColors() {
		view.setOccupiedContractVesselsArea(contractVesselColorsRGB[0], contractVesselColorsRGB[1] ,contractVesselColorsRGB[2]);
		view.setOccupiedTransitVesselsAreaColor(transitVesselColorsRGB[0], transitVesselColorsRGB[1], transitVesselColorsRGB[2]);
		view.setOccupiedReservationVesselsArea(reservationVesselColorsRGB[0], reservationVesselColorsRGB[1] ,reservationVesselColorsRGB[2]);
	}

	@Subscribe
	public void handleEvent(StatisticsEvents.OccupancyStatisticsDataClickedEvent event) {
		if(Objects.isNull(event.getData())) {
			return;
		}
		// Built with the same location and occupancy flag as the chart list, then narrowed to the
		// clicked day, berth-sum code and dock.
		VRezervac filterData = getRezervacFilterDataForReservationManager(event.getData().getDate());
		ReservationManagerPresenter reservationManagerView = view.showReservationManagerView(getClass(), filterData);
		// The clicked point's transit, contract, reserved and total occupied areas are passed on
		// as captions.
		reservationManagerView.addPercentagesCaptions(event.getData().getOccupiedTransitVesselsArea(),
				event.getData().getOccupiedContractVesselsArea(), event.getData().getOccupiedReservedVesselsArea(),
				event.getData().getOccupiedArea());
	}

	private VRezervac getRezervacFilterDataForReservationManager(Date date) {
		VRezervac rezervac = getCommonRezervacFilterData();
		rezervac.setRdDateFromExact(date);
		// One-day window from the clicked date up to the next day.
		rezervac.setRdDateToExact(Utils.addDaysToCurrentDateAndReturnNewDate(date, 1));
		rezervac.setRdObjekt(statisticsBindData.getNnprivezSumSifra());
		rezervac.setRdKategorija(statisticsBindData.getDockCode());
		rezervac.setCalculateBoatLengthSold(statisticsBindData.getOccupancyStatisticsCategoryType().isLengthSold());
		return rezervac;
	}

}
