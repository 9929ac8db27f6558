/*
 * Presenter for a reservation filter form. It fills two filter beans (a VRezervac for reservation
 * criteria and an Nnprivez for berth criteria) plus a CommonBindData record count with defaults,
 * taken from settings and from the selected area's Nnobjekt, and passes them with the dropdown
 * data sources to the view. Afterwards it adds optional fields and sets captions, enabled state
 * and visibility to match the area type. Guava EventBus subscriptions react to field changes and
 * to the search and clear buttons. The date-from, number-of-days and date-to values are kept
 * consistent with one another. A valid search posts a refresh event and closes the form.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.NnAmperageType;
import si.galsavo.mm.entities.NnEuus;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.NnobjektObjectType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.CommonBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Reads the filter beans directly in its handlers, so they expect a changed field value to already
 * be in the bean when the change event arrives.
 */
public class ReservationFilterFormPresenter extends BasePresenter{

	private ReservationFilterFormView view;
	private CommonBindData commonBindData;
	/**
	 * Berth-side criteria; its objekt value decides which area the form works on and which fields
	 * apply.
	 */
	private Nnprivez nnprivezFilterData;
	/**
	 * Reservation-side criteria: dates, time unit, hours and the customer, boat and group text
	 * filters.
	 */
	private VRezervac vRezervacFilterData;
	/**
	 * Area entity looked up from nnprivezFilterData's objekt; it may be null, in which case hours
	 * and time unit fall back to settings.
	 */
	private Nnobjekt berthLocation;

	/**
	 * Both filter beans are kept by reference and returned by the getters, so edits made here are
	 * visible to whoever passed them in; commonBindData starts empty, so its record count is
	 * always defaulted.
	 */
	public ReservationFilterFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, ReservationFilterFormView view, VRezervac rezervacFilterData, Nnprivez nnprivezFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.vRezervacFilterData = rezervacFilterData;
		this.nnprivezFilterData = nnprivezFilterData;
		this.commonBindData = new CommonBindData();
		init();
	}

	/**
	 * Defaults must be applied before view.init so the view receives completed beans; the
	 * post-show step then needs the view's fields to exist.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation("RESERVATION_NP"));
		setDefaultFilterValues();
		view.init(commonBindData, nnprivezFilterData, vRezervacFilterData, getDataSourceMap());
		doAfterViewShow();
	}

	/**
	 * Fills only values that are still null, so anything the caller prefilled survives. Order
	 * matters: objekt is set before the area entity is loaded, the area entity before hours and
	 * time unit, the time unit before number of days, and date-from and number of days before
	 * date-to.
	 */
	private void setDefaultFilterValues() {
		if (Objects.isNull(commonBindData.getNumberOfRecords())) {
			commonBindData.setNumberOfRecords(getEjbProxy().getSettings().getDefaultNumberOfRecordsForReservations(false));
		}
		if (Objects.isNull(vRezervacFilterData.getFirstSearchReservationsThenBerths())) {
			vRezervacFilterData.setFirstSearchReservationsThenBerths(false);
		}
		if (Objects.isNull(vRezervacFilterData.getFilterByUserLocations())
				&& getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			vRezervacFilterData.setFilterByUserLocations(true);
		}
		
		if (Objects.isNull(nnprivezFilterData.getFilterByUserLocations())
				&& getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			nnprivezFilterData.setFilterByUserLocations(true);
		}
		// A default location is applied only when the bean asks for it through setDefaultLocation
		// and the locations module is on.
		if (Objects.isNull(nnprivezFilterData.getIdLocation())
				&& Utils.getPrimitiveFromBoolean(nnprivezFilterData.getSetDefaultLocation())
				&& getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			nnprivezFilterData.setIdLocation(getProxy().getLocationId());
		}
		if (Objects.isNull(nnprivezFilterData.getObjekt())) {
			// The area code from the proxy wins; otherwise the location's default area is used,
			// with the idLocation that may just have been set above.
			nnprivezFilterData.setObjekt(StringUtils.isNotBlank(getProxy().getAreaCode()) ? getProxy().getAreaCode() : 
				getEjbProxy().getLocation().getDefaultReservationBerthLocationForLocation(nnprivezFilterData.getIdLocation()));
		}
		// Must run after objekt is settled, because the hour and time unit defaults below read
		// berthLocation.
		initBerthLocationFromFilterData();
		if (Objects.isNull(vRezervacFilterData.getHourFromFilter())) {
			vRezervacFilterData.setHourFromFilter(getDefaultOperatingTimeFrom().getHour());
		}
		if (Objects.isNull(vRezervacFilterData.getHourToFilter())) {
			vRezervacFilterData.setHourToFilter(getDefaultOperatingTimeTo().getHour());
		}
		if (Objects.isNull(vRezervacFilterData.getTimeUnit())) {
			vRezervacFilterData.setTimeUnit(getDefaultTimeUnit().getCode());
		}

		// Time is stripped so day arithmetic starts at midnight of the database's current date.
		Date currentDate = getProxy().getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
		if(Objects.isNull(vRezervacFilterData.getRdDateFrom())){
			// A null offset counts as zero, so the range starts today; an offset of 2 starts it
			// two days later.
			Integer daysOffset = getEjbProxy().getSettings().getRezervacDateFromOffsetInDaysFromToday(false);
			vRezervacFilterData.setRdDateFrom(Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 
					NumberUtils.zeroIfNull(daysOffset)));
		}
		if(Objects.isNull(vRezervacFilterData.getNumberOfDays())){
			vRezervacFilterData.setNumberOfDays(getNumberOfDaysValueFromTimeUnitValue());
		}

		if(Objects.isNull(vRezervacFilterData.getRdDateTo())){
			vRezervacFilterData.setRdDateTo(getDateToFilterValueFromDateFromAndNumberOfDaysValue());
		}

		// A boat parameter with no typed boat name triggers a lookup of that boat's first
		// reservation in the range. If one is found, its id and name are filled in and the search
		// runs reservations first with the free and available flags off. If none is found, id and
		// name become null and both flags become true.
		if(StringUtils.isBlank(vRezervacFilterData.getPlovilo()) && Objects.nonNull(vRezervacFilterData.getIdPlovilaParam())){
			VRezervac rezervacForBoat = getEjbProxy().getRezervac()
					.getFirstVRezervacForBoatInPeriod(vRezervacFilterData.getIdPlovilaParam(),
							vRezervacFilterData.getRdDateFrom(), vRezervacFilterData.getRdDateTo());
			vRezervacFilterData.setIdPlovila(Objects.nonNull(rezervacForBoat) ? rezervacForBoat.getIdPlovila() : null);
			vRezervacFilterData.setPlovilo(Objects.nonNull(rezervacForBoat) ? rezervacForBoat.getPlovilo() : null);
			vRezervacFilterData.setFirstSearchReservationsThenBerths(Objects.nonNull(rezervacForBoat));
			nnprivezFilterData.setFree(!Objects.nonNull(rezervacForBoat));
			nnprivezFilterData.setAvailable(!Objects.nonNull(rezervacForBoat));
		}

		if (Objects.isNull(nnprivezFilterData.getSortByName())) {
			nnprivezFilterData.setSortByName(false);
		}
		if (Objects.isNull(nnprivezFilterData.getSortByLength())) {
			nnprivezFilterData.setSortByLength(false);
		}
		// Reached only when the boat lookup above did not run; when it ran, free and available are
		// already set and these defaults are skipped.
		if (Objects.isNull(nnprivezFilterData.getFree())) {
			nnprivezFilterData.setFree(getEjbProxy().getSettings()
					.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_SHOW_ONLY_FREE_BERTHS_FOR_RESERVATIONS));
		}
		if (Objects.isNull(nnprivezFilterData.getAvailable())) {
			nnprivezFilterData.setAvailable(getEjbProxy().getSettings()
					.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_SHOW_ONLY_AVAILABLE_BERTHS_FOR_RESERVATIONS));
		}
	}

	private void initBerthLocationFromFilterData() {
		this.berthLocation = getEjbProxy().getUtils().findEntity(Nnobjekt.class,
				nnprivezFilterData.getObjekt());
	}

	/**
	 * Only the hour is used by callers. For example, an area from-time of 07:30 yields an hour
	 * filter of 7; with no usable area time, the planning time from settings is used.
	 */
	private LocalTime getDefaultOperatingTimeFrom() {
		LocalTime operatingTimeFrom = getOperatingTimeFromFromBerthLocation();
		if (Objects.nonNull(operatingTimeFrom)) {
			return operatingTimeFrom;
		} else {
			return DateUtils
					.getLocalTimeFrom24HourTimeString(getEjbProxy().getSettings()
							.getBerthReservationPlanningTimeFrom(false));
		}
	}

	/**
	 * Returns null when there is no area or its from-time string is blank, which tells the caller
	 * to fall back to settings.
	 */
	private LocalTime getOperatingTimeFromFromBerthLocation() {
		if (Objects.nonNull(berthLocation) && StringUtils.isNotBlank(berthLocation.getRezervacOperatingTimeFrom())) {
			return DateUtils.getLocalTimeFrom24HourTimeString(berthLocation.getRezervacOperatingTimeFrom());
		}

		return null;
	}

	/**
	 * Same scheme as the from-time: the area's to-time first, then the planning to-time from
	 * settings.
	 */
	private LocalTime getDefaultOperatingTimeTo() {
		LocalTime operatingTimeTo = getOperatingToFromBerthLocation();
		if (Objects.nonNull(operatingTimeTo)) {
			return operatingTimeTo;
		} else {
			return DateUtils
					.getLocalTimeFrom24HourTimeString(getEjbProxy().getSettings()
							.getBerthReservationPlanningTimeTo(false));
		}
	}

	private LocalTime getOperatingToFromBerthLocation() {
		if (Objects.nonNull(berthLocation) && StringUtils.isNotBlank(berthLocation.getRezervacOperatingTimeTo())) {
			return DateUtils.getLocalTimeFrom24HourTimeString(berthLocation.getRezervacOperatingTimeTo());
		}

		return null;
	}

	/**
	 * DAY is the fallback when the area gives no time unit.
	 */
	private Rezervac.TimeUnit getDefaultTimeUnit() {
		Rezervac.TimeUnit timeUnit = getTimeUnitFromBerthLocation();
		if (Objects.nonNull(timeUnit)) {
			return timeUnit;
		} else {
			return Rezervac.TimeUnit.DAY;
		}
	}

	/**
	 * The check is on the code string being non-blank, but the returned value comes from the typed
	 * getter.
	 */
	private Rezervac.TimeUnit getTimeUnitFromBerthLocation() {
		if (Objects.nonNull(berthLocation) && StringUtils.isNotBlank(berthLocation.getRezervacTimeUnit())) {
			return berthLocation.getRezervacTimeUnitType();
		}

		return null;
	}

	/**
	 * Units shorter than a day fix the span at 1 day. DAY, UNKNOWN and anything else use the
	 * NUMBER_OF_DAYS_ON_RESERVATION_SYSTEM setting.
	 */
	private int getNumberOfDaysValueFromTimeUnitValue() {
		switch (Rezervac.TimeUnit.fromCode(vRezervacFilterData.getTimeUnit())) {
		case QUARTER_HOUR:
		case HALF_HOUR:
		case HOUR:
		case THREE_HOUR:
			return 1;
		case DAY:
		case UNKNOWN:
		default:
			return getEjbProxy().getSettings()
					.getMarinaMarinaIntegerSetting(SNastavitveNaziv.NUMBER_OF_DAYS_ON_RESERVATION_SYSTEM);
		}
	}

	/**
	 * Optional fields are added first so the later caption, enabled and visibility calls can reach
	 * them. The dock list is reloaded only when a location is already chosen.
	 */
	private void doAfterViewShow() {
		addOrReplaceComponents();
		if(nnprivezFilterData.getIdLocation() != null){
			doActionOnLocationChange();
		}
		setFieldsCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	/**
	 * Keys are the filter property names the view uses for its dropdowns. The amperage list uses
	 * the location current at construction; later location changes reload only the dock list.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("timeUnit", new ListDataSource<>(Rezervac.TimeUnit.getAvailableTypes(getProxy().getLocale()),
				NameValueData.class));
		dataSourceMap.put("objekt",
				new ListDataSource<>(getEjbProxy().getBerthLocation().getAreasForUser(getProxy().getNuser()),
						Nnobjekt.class));
		dataSourceMap.put("kategorija", new ListDataSource<>(getDocks(), Nnpomol.class));
		dataSourceMap.put("berthType", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnprivezType.class, "akt", "opis"),
				NnprivezType.class));
		dataSourceMap.put("idLocation", new ListDataSource<>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put("attachmentElectricityAmperage",
				new ListDataSource<>(
						getEjbProxy().getSifranti().getAllAmperages(nnprivezFilterData.getIdLocation()),
						NnAmperage.class));
		dataSourceMap.put("attachmentElectricityAmperageType", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllEntries(NnAmperageType.class, "description", true),
				NnAmperageType.class));
		dataSourceMap.put("attachmentElectricityPlugType", new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllEntries(NnEuus.class, "opis", true),
				NnEuus.class));
		return dataSourceMap;
	}

	/**
	 * Docks are filtered by building a probe Nnpomol with the current location and area, so the
	 * list narrows when either one is set.
	 */
	private List<Nnpomol> getDocks() {
		Nnpomol nnpomolFilterData = new Nnpomol();
		nnpomolFilterData.setNnlocationId(nnprivezFilterData.getIdLocation());
		nnpomolFilterData.setAreaCode(nnprivezFilterData.getObjekt());
		return getEjbProxy().getDock().getNnpomolFilterResultList(getMarinaProxy(), -1, -1,
				nnpomolFilterData, null);
	}

	/**
	 * The location and member fields exist only when their modules are on, which is why later code
	 * checks whether they were initialized. With a second length measure, the size filters are
	 * swapped for dual-measure components.
	 */
	private void addOrReplaceComponents() {
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			view.addLocationField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.YACHT_CLUB_MODULE, false)) {
			view.addKupciIdMemberField();
		}
		if (getEjbProxy().getSettings().isSecondLengthMeasure(false)) {
			view.replaceBerthDolzinaMinWithDualMeasureComponent(true);
			view.replaceBerthDolzinaMaxWithDualMeasureComponent(true);
			view.replaceBerthSirinaMinWithDualMeasureComponent(true);
			view.replaceBerthGlobinaMinWithDualMeasureComponent(true);
			view.replaceBerthSurfaceMinWithDualMeasureComponent(true);
			view.replaceBerthSurfaceMaxWithDualMeasureComponent(true);
		}
	}

	/**
	 * Hotels relabel boat, pier and berth as guest, hotel and room. Offices relabel only pier and
	 * berth, since the boat field is hidden for offices. Every other type gets the marina
	 * captions.
	 */
	private void setFieldsCaptions() {
		NnobjektObjectType objectType = NnobjektObjectType.fromCode(nnprivezFilterData.getObjekt());
		if (objectType.isHotel()) {
			view.setPloviloFieldCaption(getProxy().getTranslation("GUEST_NAME"));
			view.setKategorijaFieldCaption(getProxy().getTranslation("HOTEL_NS"));
			view.setNPrivezaFieldCaption(getProxy().getTranslation("ROOM_NS"));
		} else if (objectType.isOffice()) {
			view.setKategorijaFieldCaption(getProxy().getTranslation("BUILDING_NS"));
			view.setNPrivezaFieldCaption(getProxy().getTranslation("OFFICE_NS"));
		} else {
			view.setPloviloFieldCaption(getProxy().getTranslation("BOAT_NAME"));
			view.setKategorijaFieldCaption(getProxy().getTranslation("PIER_NS"));
			view.setNPrivezaFieldCaption(getProxy().getTranslation("BERTH_MARK"));
		}
	}

	/**
	 * Date-to and number of days are editable only for day-based units (DAY or UNKNOWN); for
	 * hourly units the span is fixed at 1 day by getNumberOfDaysValueFromTimeUnitValue.
	 */
	private void setFieldsEnabledOrDisabled() {
		Rezervac.TimeUnit timeUnit = Rezervac.TimeUnit.fromCode(vRezervacFilterData.getTimeUnit());
		boolean dayTimeUnit = timeUnit == Rezervac.TimeUnit.UNKNOWN || timeUnit == Rezervac.TimeUnit.DAY;
		view.setNumberOfDaysFieldEnabled(dayTimeUnit);
		view.setRdDateToFieldEnabled(dayTimeUnit);
		view.setTimeUnitFieldEnabled(getEjbProxy().getSettings().isEnableHourlyBerthReservationPlanning(false));
		view.setFreeFieldEnabled(getProxy().isMarinaMaster());
		// The location field is added only with the locations module, so enabling it without this
		// check would touch a field that does not exist.
		if (view.isLocationFieldInitialized()) {
			view.setLocationFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));	
		}
		view.setObjektFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_AREA));
	}

	/**
	 * Customer, boat and group fields are hidden for offices. Berth size, type, sort and
	 * electricity fields are hidden for hotels and offices. Surface fields show only for offices.
	 * Group fields additionally need group reservations to be enabled.
	 */
	private void setFieldsVisibility() {
		NnobjektObjectType objectType = NnobjektObjectType.fromCode(nnprivezFilterData.getObjekt());
		boolean groupReservations = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_GROUP_RESERVATIONS);
		boolean serviceOrOffer = getEjbProxy().getSettings().isAutoServiceOnReservation(false)
				|| getEjbProxy().getSettings().isEnableReservationOffers(false);
		view.setKupciIntCodeFieldVisible(objectType.isNotOffice());
		view.setPayerFieldVisible(serviceOrOffer);
		view.setPloviloFieldVisible(objectType.isNotOffice());
		view.setRegistrskaFieldVisible(objectType.isNotOffice());
		view.setGroupReservationNameFieldVisible(groupReservations && objectType.isNotOffice());
		view.setGroupReservationFieldVisible(groupReservations  && objectType.isNotOffice());
		view.setBerthTypeFieldVisible(objectType.isNotHotelOrOffice());
		view.setDolzinaMinFieldVisible(objectType.isNotHotelOrOffice());
		view.setDolzinaMaxFieldVisible(objectType.isNotHotelOrOffice());
		view.setSirinaMinFieldVisible(objectType.isNotHotelOrOffice());
		view.setGlobinaMinFieldVisible(objectType.isNotHotelOrOffice());
		view.setSurfaceMinFieldVisible(objectType.isOffice());
		view.setSurfaceMaxFieldVisible(objectType.isOffice());
		view.setSortByNameFieldVisible(objectType.isNotHotelOrOffice());
		view.setSortByLengthFieldVisible(objectType.isNotHotelOrOffice());
		view.setAttachmentElectricityFieldVisible(objectType.isNotHotelOrOffice());
		view.setAttachmentElectricityAmperageFieldVisible(objectType.isNotHotelOrOffice());
		view.setAttachmentElectricityAmperageTypeFieldVisible(objectType.isNotHotelOrOffice());
		view.setAttachmentElectricityPlugTypeFieldVisible(objectType.isNotHotelOrOffice());
		setButtonsVisibility();
	}

	private void setButtonsVisibility() {
		view.setReservationsManagementButtonVisible(getProxy().getEjbProxy().getSettings().isAdvancedReservationFunctions(false));
	}

	/**
	 * Dispatches on the changed property id; ids not listed here are ignored.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (event.getPropertyID().equals("rdDateFrom")) {
			doActionOnDateFromChange();
		} else if (event.getPropertyID().equals("rdDateTo")) {
			odActionOnDateToChange();
		} else if (event.getPropertyID().equals("numberOfDays")) {
			doActionOnNumberOfDaysChange();
		} else if (event.getPropertyID().equals("timeUnit")) {
			doActionOnTimeUnitChange();
		} else if (event.getPropertyID().equals("plovilo")) {
			doActionOnPloviloChange();
		} else if (event.getPropertyID().equals("idLocation")) {
			doActionOnLocationChange();
		} else if (event.getPropertyID().equals("objekt")) {
			doActionOnObjektChange();
		}
	}

	/**
	 * If date-from was cleared, it is reset to today and date-to to today plus the day count; with
	 * 7 days, date-to becomes today plus 7. Otherwise only date-to moves, keeping the day count
	 * unchanged.
	 */
	public void doActionOnDateFromChange() {
		Date dateNow = getProxy().getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
		if (vRezervacFilterData.getRdDateFrom()==null) {
			view.setDatumRezervacijeFieldValue(dateNow);
			view.setDatumDoFieldValue(Utils.addDaysToCurrentDateAndReturnNewDate(dateNow, vRezervacFilterData.getNumberOfDays()));
			view.setNumberOfDaysFieldValue(vRezervacFilterData.getNumberOfDays());
		} else {
			view.setDatumDoFieldValue(Utils.addDaysToCurrentDateAndReturnNewDate(vRezervacFilterData.getRdDateFrom(),
					vRezervacFilterData.getNumberOfDays()));
		}
	}

	/**
	 * A date-to strictly after date-from recomputes the day count from the two dates. A null
	 * date-to, one before date-from or one on the same day is instead reset to date-from plus the
	 * current day count.
	 */
	public void odActionOnDateToChange() {
		if (vRezervacFilterData.getRdDateTo()!=null && !Utils.isBeforeWithoutTimeInstance(vRezervacFilterData.getRdDateTo(), vRezervacFilterData.getRdDateFrom())
				&& !Utils.isEqualWithoutTimeInstance(vRezervacFilterData.getRdDateFrom(), vRezervacFilterData.getRdDateTo())) {
			int numDays = Utils.getNumOfDaysBetweenDates(vRezervacFilterData.getRdDateFrom(), vRezervacFilterData.getRdDateTo());
			view.setNumberOfDaysFieldValue(numDays);
		} else {
			view.setDatumDoFieldValue(Utils.addDaysToCurrentDateAndReturnNewDate(vRezervacFilterData.getRdDateFrom(),
					vRezervacFilterData.getNumberOfDays()));
			
		}
	}

	/**
	 * A null, zero or negative day count is forced to 1, with date-to set one day after date-from;
	 * for example, entering 0 gives 1 day.
	 */
	public void doActionOnNumberOfDaysChange() {
		if (vRezervacFilterData.getNumberOfDays()!=null && vRezervacFilterData.getNumberOfDays()>=1) {
			Date dateNew = Utils.addDaysToCurrentDateAndReturnNewDate(vRezervacFilterData.getRdDateFrom(), vRezervacFilterData.getNumberOfDays());
			view.setDatumDoFieldValue(dateNew);
		} else {
			view.setDatumDoFieldValue(Utils.addDaysToCurrentDateAndReturnNewDate(vRezervacFilterData.getRdDateFrom(), 1));
			view.setNumberOfDaysFieldValue(1);
		}
	}

	/**
	 * The day count is set before date-to is derived from it, and enabled states are refreshed
	 * last because they depend on the new unit.
	 */
	private void doActionOnTimeUnitChange() {
		setNumberOfDaysValueFromTimeUnitValue();
		setDateToFilterValueFromDateFromAndNumberOfDaysValue();
		setFieldsEnabledOrDisabled();
	}

	private void setNumberOfDaysValueFromTimeUnitValue() {
		view.setNumberOfDaysFieldValue(getNumberOfDaysValueFromTimeUnitValue());
	}

	/**
	 * Shared by startup, where it fills a null date-to, and by time unit changes, where it pushes
	 * the value to the view.
	 */
	private Date getDateToFilterValueFromDateFromAndNumberOfDaysValue() {
		return Utils.addDaysToCurrentDateAndReturnNewDate(vRezervacFilterData.getRdDateFrom(),
				vRezervacFilterData.getNumberOfDays());
	}

	private void setDateToFilterValueFromDateFromAndNumberOfDaysValue() {
		view.setDatumDoFieldValue(getDateToFilterValueFromDateFromAndNumberOfDaysValue());
	}

	/**
	 * A typed boat name discards the boat id that came from the boat parameter lookup, so the two
	 * cannot disagree.
	 */
	private void doActionOnPloviloChange() {
		if (Objects.nonNull(vRezervacFilterData.getIdPlovilaParam())) {
			vRezervacFilterData.setIdPlovila(null);
		}
	}

	/**
	 * Dock choices depend on location, so the current dock selection is cleared and the list is
	 * reloaded.
	 */
	private void doActionOnLocationChange() {
		updateDocks();
	}

	private void updateDocks() {
		view.setKategorijaFieldValue(null);
		view.updateKategorijaList(getDocks());
	}

	/**
	 * berthLocation is reloaded first because the hour and time unit defaults read it. Fields are
	 * cleared before captions and visibility change to the new area type.
	 */
	private void doActionOnObjektChange() {
		initBerthLocationFromFilterData();
		updateDocks();
		setTimeUnitFieldValuesFromBerthLocationIfPresent();
		clearFieldsBasedOnObjectType();
		setFieldsCaptions();
		setFieldsVisibility();
	}

	/**
	 * Unlike at startup, the hours are always overwritten from the new area. The time unit changes
	 * only when it differs, and then the day count and date-to follow.
	 */
	private void setTimeUnitFieldValuesFromBerthLocationIfPresent() {
		vRezervacFilterData.setHourFromFilter(getDefaultOperatingTimeFrom().getHour());
		vRezervacFilterData.setHourToFilter(getDefaultOperatingTimeTo().getHour());
		Rezervac.TimeUnit timeUnit = getDefaultTimeUnit();
		if (!StringUtils.areTrimmedStrEql(vRezervacFilterData.getTimeUnit(), timeUnit.getCode())) {
			view.setTimeUnitFieldValue(timeUnit.getCode());
			doActionOnTimeUnitChange();
		}
	}

	/**
	 * Values of fields that the new area type hides are reset, so they do not keep narrowing the
	 * search unseen.
	 */
	private void clearFieldsBasedOnObjectType() {
		NnobjektObjectType objectType = NnobjektObjectType.fromCode(nnprivezFilterData.getObjekt());
		if (objectType.isNotOffice()) {
			view.setSurfaceMinFieldValue(null);
			view.setSurfaceMaxFieldValue(null);
		}
		if (objectType.isOffice()) {
			view.setKupciIntCodeFieldValue(null);
			view.setRegistrskaFieldValue(null);
			view.setPloviloFieldValue(null);
			view.setGroupReservationNameFieldValue(null);
			view.setGroupReservationFieldValue(false);
		}
		if (objectType.isHotelOrOffice()) {
			view.setBerthTypeFieldValue(null);
			view.setDolzinaMinFieldValue(null);
			view.setDolzinaMaxFieldValue(null);
			view.setSirinaMinFieldValue(null);
			view.setGlobinaMinFieldValue(null);
			view.setSortByNameFieldValue(null);
			view.setSortByLengthFieldValue(false);
			view.setAttachmentElectricityFieldValue(false);
			view.setAttachmentElectricityAmperageFieldValue(null);
			view.setAttachmentElectricityAmperageTypeFieldValue(null);
			view.setAttachmentElectricityPlugTypeFieldValue(null);
		}
	}

	/**
	 * Calculated values are set before validation. A failed check shows a warning and leaves the
	 * form open; only a valid filter triggers the refresh and close.
	 */
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		setCalculatedFilterValuesOnSearch();
		if (isRezervacFilterInputValid()) {
			getPresenterEventBus().post(new ReservationEvents.RefreshReservationViewEvent());
			view.closeView();
		}
	}

	/**
	 * Any reservation criterion switches to a reservations-first search and turns off the free and
	 * available berth filters. With no such criterion, berths are searched first.
	 */
	private void setCalculatedFilterValuesOnSearch() {
		if (isAnyReservationFilterPresent()) {
			vRezervacFilterData.setFirstSearchReservationsThenBerths(true);
			view.setFreeFieldValue(false);
			view.setAvailableFieldValue(false);
		} else {
			vRezervacFilterData.setFirstSearchReservationsThenBerths(false);
		}
	}

	/**
	 * True when any customer, payer, boat, registration, member, reservation number or group name
	 * text is non-blank, the group flag is true, or the portal string reads as true.
	 */
	private boolean isAnyReservationFilterPresent() {
		if (StringUtils.isBlank(vRezervacFilterData.getKupciIntCode())
				&& StringUtils.isBlank(vRezervacFilterData.getNaziv())
				&& StringUtils.isBlank(vRezervacFilterData.getPayer())
				&& StringUtils.isBlank(vRezervacFilterData.getPlovilo())
				&& StringUtils.isBlank(vRezervacFilterData.getRegistrskaN())
				&& StringUtils.isBlank(vRezervacFilterData.getKupciIdMember())
				&& !StringUtils.isNotBlank(vRezervacFilterData.getReservationNumber())
				&& !StringUtils.isNotBlank(vRezervacFilterData.getGroupReservationName())
				&& !Utils.getPrimitiveFromBoolean(vRezervacFilterData.getGroupReservation())
				&& !StringUtils.getBoolFromEngStr(vRezervacFilterData.getPortal())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Resets only text, area, dock, berth and equipment criteria. Dates, day count, time unit,
	 * location, sort and electricity flags, and free and available are kept. The member field is
	 * touched only if it was added.
	 */
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.setKupciIntCodeFieldValue(null);
		view.setNazivFieldValue(null);
		view.setPayerFieldValue(null);
		view.setPloviloFieldValue(null);
		view.setRegistrskaFieldValue(null);
		view.setReservationNumberFieldValue(null);
		view.setGroupReservationNameFieldValue(null);
		view.setObjektFieldValue(null);
		view.setKategorijaFieldValue(null);
		view.setNPrivezaFieldValue(null);
		view.setBerthTypeFieldValue(null);
		view.setDolzinaMinFieldValue(null);
		view.setDolzinaMaxFieldValue(null);
		view.setSirinaMinFieldValue(null);
		view.setGlobinaMinFieldValue(null);
		view.setSurfaceMinFieldValue(null);
		view.setSurfaceMaxFieldValue(null);
		view.setAttachmentElectricityAmperageFieldValue(null);
		view.setAttachmentElectricityAmperageTypeFieldValue(null);
		view.setAttachmentElectricityPlugTypeFieldValue(null);
		if (view.isKupciIdMemberFieldInitialized()) {
			view.setKupciIdMemberFieldValue(null);
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a warning. A day count or record
	 * count of zero passes; only null or negative values fail.
	 */
	public boolean isRezervacFilterInputValid() {
		if (vRezervacFilterData.getRdDateFrom() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED",
					getProxy().getTranslation("DATE_FROM")));
			return false;
		}
		if (vRezervacFilterData.getRdDateTo() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED",
					getProxy().getTranslation("DATE_TO")));
			return false;
		}
		if (vRezervacFilterData.getNumberOfDays() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED",
					getProxy().getTranslation("NUMBER_OF_DAYS")));
			return false;
		}
		if (vRezervacFilterData.getNumberOfDays().intValue() < 0) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE",
					getProxy().getTranslation("NUMBER_OF_DAYS"), String.valueOf(0)));
			return false;
		}
		if (commonBindData.getNumberOfRecords() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED",
					getProxy().getTranslation("NUMBER_OF_RECORDS")));
			return false;
		}
		if (commonBindData.getNumberOfRecords() < 0) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE",
					getProxy().getTranslation("NUMBER_OF_RECORDS"), String.valueOf(0)));
			return false;
		}
		return true;
	}

	/**
	 * Returns the same instance the view was given, so callers read its current values.
	 */
	public CommonBindData getCommonBindData() {
		return commonBindData;
	}

	public Nnprivez getNnprivezFilterData() {
		return nnprivezFilterData;
	}

	public VRezervac getvRezervacFilterData() {
		return vRezervacFilterData;
	}

	public ReservationFilterFormView getView() {
		return view;
	}
}
