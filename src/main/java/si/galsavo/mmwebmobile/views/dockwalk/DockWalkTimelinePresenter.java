/*
 * Draws a one-day timeline for a marina dock walk and handles the actions a user starts from it.
 * Each berth is a row, each currently present reservation is an event on its berth's row, and
 * contract and maintenance periods are shaded spans. Rows and events are coloured by berth and
 * vessel checks, subleases, dirty rooms and daily exits. Construction runs init, which configures
 * the component and then builds rows, events and spans in that order, because events and spans
 * read the berth list that building the rows fills. Lookups are cached in the shared DockwalkData.
 * When loadDataFromMemory is set, cached lists are reused, and each write handler reloads or
 * clears only the list it changed before redrawing. Click handlers store the selected berth or
 * reservation, and later option events act on that selection.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.GsonBuilder;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.DayMonthYearData;
import si.galsavo.common.data.MobileParamData;
import si.galsavo.common.data.MobileRequestData;
import si.galsavo.common.enums.MobileRequest;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.DatotekePrivezov;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.NstanjePrivez;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VContractBerth;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPlovilaOrder;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NstanjeType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.VesselNoteEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.VesselReviewEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.js.timeline.EventJSON;
import si.galsavo.mmweb.js.timeline.MarkedTimespan;
import si.galsavo.mmweb.js.timeline.SchedulerConfig;
import si.galsavo.mmweb.js.timeline.SchedulerXy;
import si.galsavo.mmweb.js.timeline.TimelineCellClickEvent;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.js.timeline.TimelineConfig;
import si.galsavo.mmweb.js.timeline.TimelineEventClickedEvent;
import si.galsavo.mmweb.js.timeline.TimelineLocale;
import si.galsavo.mmweb.js.timeline.TimelineYScaleClickEvent;
import si.galsavo.mmweb.js.timeline.YAxisValueJSON;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.HtmlEvents;

/**
 * Presenter behind the dock walk timeline. Fields hold the latest render (berth rows and
 * reservations) and the latest click selection, and the subscribed handlers read both.
 */
public class DockWalkTimelinePresenter  extends BasePresenter {

	/**
	 * Light blue used for the row of a berth that has an active berth check and for the event of a
	 * vessel that has any check; later rules can still override it on events.
	 */
	private final static String CHECK_OK_COLOR = "rgb(135, 206, 250)"; //NOSONAR	
	/**
	 * Orange for events whose vessel has a check in the presence state; it overrides the check
	 * colour and the absence fallback.
	 */
	private final static String PRESENT_COLOR = "rgb(255, 153, 0)"; //NOSONAR

	private DockWalkTimelineView view;
	/**
	 * Filter supplying location id, berth category and on-dock sort type to the berth and
	 * berth-check queries.
	 */
	private Nnprivez nnprivezFilterData;
	/**
	 * Cache shared with the caller; every loader writes its result here even when
	 * loadDataFromMemory is false, so a presenter built later with the same instance and the flag
	 * set can reuse the lists.
	 */
	private DockwalkData dockwalkData;
	/**
	 * When set, the timeline shows only this berth; together with loadDataFromMemory it also hides
	 * vessel movement options.
	 */
	private Nnprivez berth;
	/**
	 * True means loaders return cached lists from dockwalkData when present instead of querying;
	 * handlers then refresh the affected cached list themselves.
	 */
	private boolean loadDataFromMemory;
	/**
	 * One-shot switch raised after a vessel movement in memory mode; the next getReservations
	 * bypasses the cache and clears it again.
	 */
	private boolean loadReservationsFromDatabaseOnce;
	/**
	 * Database date taken at construction; it defines the day window [currentDate, currentDate +
	 * 1] used for subleases, contracts and maintenance, and is separate from the timeline start
	 * date kept in dockwalkData.
	 */
	private LocalDate currentDate;
	/**
	 * Scroll offset of the timeline data area, filled asynchronously by the
	 * ElementTopScrollPosition handler; null until the first reply, in which case nothing is
	 * restored.
	 */
	private Double lastScrollTopPosition;
	private TimelineComponentJS timelineComponent;
	/**
	 * Rows in display order; row and cell click events carry an index into this list, so it must
	 * stay in the same order as the y-axis values last sent to the component.
	 */
	private List<Nnprivez> currentBerthList;
	/**
	 * Berth selected by the last row or cell click; the berth action handlers dereference it
	 * without a null check, so they rely on a click having happened first.
	 */
	private Nnprivez currentBerthSelected;
	/**
	 * Reservation entity selected by the last event click; vessel and owner handlers dereference
	 * it without a null check.
	 */
	private Rezervac currentRezervacSelected;
	/**
	 * Reservations behind the events of the last render, used to find a vessel's berth or a
	 * berth's reservation.
	 */
	private List<VRezervac> vRezervacList;

	public DockWalkTimelinePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			DockWalkTimelineView view, Nnprivez nnprivezFilterData, DockwalkData dockwalkData, Nnprivez berth,
			boolean loadDataFromMemory) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnprivezFilterData = nnprivezFilterData;
		// A null cache is replaced so every later dockwalkData access can skip null checks.
		this.dockwalkData = Objects.nonNull(dockwalkData) ? dockwalkData : new DockwalkData();
		this.berth = berth;
		this.loadDataFromMemory = loadDataFromMemory;
		// Set before init because init's loaders use it for their date windows.
		this.currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		// Builds and renders immediately, so constructing the presenter already runs all timeline
		// queries.
		init();
	}

	private void init() {
		// The caller's date wins; only a missing one is filled with the database date, which then
		// fixes the timeline's start day.
		if (Objects.isNull(dockwalkData.getCurrentDate())) {
			dockwalkData.setCurrentDate(getProxy().getEjbProxy().getUtils().getCurrentDBDate());
		}
		// The three configurations go on the state before the data and before the view receives
		// the component.
		timelineComponent = new TimelineComponentJS(getPresenterEventBus());
		timelineComponent.getState().setSchedulerConfig(getSchedulerConfiguration());
		timelineComponent.getState().setSchedulerXy(getSchedulerXy());
		timelineComponent.getState().setTimelineConfig(getTimelineConfiguration());
		// Fills rows, events and spans before view.init, so the view gets a populated component.
		updateTimelineData();
		view.init(timelineComponent);
	}

	/**
	 * Order matters: getYValues refreshes currentBerthList, and getEvents and
	 * getMarkedTimespanList query by that list; running them first would use the previous or a
	 * null berth list.
	 */
	private void updateTimelineData() {
		timelineComponent.getState().setyAxisValueJSONList(getYValues());
		timelineComponent.getState().setEventJSONList(getEvents());
		timelineComponent.getState().setMarkedTimespanList(getMarkedTimespanList());
	}

	/**
	 * Turns off creating, moving and resizing events by double click or drag, so the timeline is
	 * read-only, and enables the marked timespans that show contracts and maintenance.
	 */
	private SchedulerConfig getSchedulerConfiguration() {
		SchedulerConfig schedulerConfig = new SchedulerConfig();
		schedulerConfig.setLocale(new TimelineLocale(getProxy().getLocale()));
		// remove basic dettaults on the dhtmlx side
		schedulerConfig.setDoubleClickCreate(false);
		schedulerConfig.setDragCreate(false);
		schedulerConfig.setDragMove(false);
		schedulerConfig.setDragResize(false);
		schedulerConfig.setMarkNow(false);
		schedulerConfig.setDisplayMarkedTimespans(true);

		// touch configuration
		schedulerConfig.setTouchSupportEnabled(true);

		schedulerConfig.setTouchTipsEnabled(false);
		schedulerConfig.setTouchSwipeEnabled(false);
		// Default date string comes from the settings' timeline date format.
		schedulerConfig.setDefaultDate(getEjbProxy().getSettings().getTimelineDateFormat(false));
		return schedulerConfig;
	}

	private SchedulerXy getSchedulerXy() {
		SchedulerXy schedulerXy = new SchedulerXy();
		// Remove Top bar that appears by default on the timeline component
		schedulerXy.setNavHeight(0);
		return schedulerXy;
	}

	/**
	 * One column of one day, with day as the x unit and a step of one, starting at dockwalkData's
	 * current date.
	 */
	private TimelineConfig getTimelineConfiguration() {
		TimelineConfig timelineConfig = new TimelineConfig();
		timelineConfig.setDx(100);
		timelineConfig.setxUnit("day");
		timelineConfig.setxDate(getEjbProxy().getSettings().getTimelineDateFormatForDay(false));
		timelineConfig.setxStep(1);
		timelineConfig.setRoundPosition(true);
		timelineConfig.setEventMinDy(50);
		timelineConfig.setSectionAutoheight(true);
		timelineConfig.setxSize(1);
		DayMonthYearData dayMonthYearData = Utils.getDayMonthAndYearFromDate(dockwalkData.getCurrentDate());
		timelineConfig.setStartDay(dayMonthYearData.getDay());
		// The month is shifted down by one, so March (3) is sent as 2; createMarkedTimespan
		// applies the same shift so the spans line up with the start date.
		timelineConfig.setStartMonth(dayMonthYearData.getMonth() - 1);
		timelineConfig.setStartYear(dayMonthYearData.getYear());
		return timelineConfig;
	}

	/**
	 * Builds one y-axis row per berth in currentBerthList order. Both colour settings are read
	 * once per call, not once per berth.
	 */
	@SuppressWarnings("unchecked")
	private List<YAxisValueJSON> getYValues() {
		List<YAxisValueJSON> yValues = new ArrayList<>();
		// Must come first: getBerthSubleases and getMeters build their id lists from
		// currentBerthList.
		currentBerthList = getBerths();
		List<PreglediPrivez> berthChecks = getBerthChecks();
		List<VBerthSublease> berthSubleases = getBerthSubleases();
		List<Nnpriklj> meters = getMeters();
		// Setting arrays are turned into rgb strings once; a blank result disables that colouring
		// in getYValueFromBerth.
		String berthSubleaseColor = Utils.getStringRGBFromStringRGBArray(getEjbProxy().getSettings().getSubleaseBerthColor(false));
		String dirtyRoomColor = Utils.getStringRGBFromStringRGBArray(getEjbProxy().getSettings()
				.getMarinaMarinaStringArraySetting(SNastavitveNaziv.DIRTY_ROOM_COLOR));
		for (Nnprivez berth : currentBerthList) {
			yValues.add(getYValueFromBerth(berth, berthChecks, berthSubleases, meters, berthSubleaseColor, dirtyRoomColor));
		}
		return yValues;
	}

	/**
	 * Precedence: a fixed single berth, then the cached list in memory mode, then a fresh sorted
	 * query. The single-berth list is never stored, so the shared cache keeps only full berth
	 * lists.
	 */
	private List<Nnprivez> getBerths() {
		if (Objects.nonNull(berth)) {
			return Arrays.asList(berth);
		}
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getBerths())) {
			return dockwalkData.getBerths();
		}
		// A fresh list is cached even outside memory mode, for later presenters that reuse
		// dockwalkData.
		List<Nnprivez> berthsSorted = getSortedBerthList();
		dockwalkData.setBerths(berthsSorted);
		return berthsSorted;
	}

	private List<Nnprivez> getSortedBerthList() {
		// Dock filter restricted to the berth filter's location.
		Nnpomol nnpomolFilterData = new Nnpomol();
		nnpomolFilterData.setNnlocationId(nnprivezFilterData.getIdLocation());
		List<Nnprivez> berthList = getProxy().getEjbProxy().getNnprivez().getFilterResultList(getMarinaProxy(),
				-1, -1, nnprivezFilterData, nnpomolFilterData, getBerthSortFieldsMap());
		// The database order is then rearranged by the on-dock sort type chosen in the filter.
		List<Nnprivez> berthsSorted = getProxy().getEjbProxy().getNnprivez().sortBerthsOnDockBySortType(berthList, 
				nnprivezFilterData.getBerthOnDockSort());
		return berthsSorted;
	}

	/**
	 * Single ascending-flag entry whose field depends on the marina setting for using the display
	 * sort on the dock walk.
	 */
	private LinkedHashMap<String, Boolean> getBerthSortFieldsMap() {
		LinkedHashMap<String, Boolean> berthSortFieldsMap = new LinkedHashMap<>();
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.USE_SHOW_SORT_FOR_BERTHS_ON_DOCKWALK)) {
			berthSortFieldsMap.put("sortPrikaz", true);
		} else {
			berthSortFieldsMap.put("sort", true);
		}
		return berthSortFieldsMap;
	}

	/**
	 * Unlike most loaders, this one reloads whenever memory mode is off or the cache is empty, and
	 * always returns the cached list; handlers call reloadBerthChecks directly to refresh it after
	 * a write.
	 */
	private List<PreglediPrivez> getBerthChecks() {
		if (!loadDataFromMemory || Objects.isNull(dockwalkData.getBerthChecks())) {
			reloadBerthChecks();
		}
		return dockwalkData.getBerthChecks();
	}

	private void reloadBerthChecks() {
		// Active berth checks for the marina, limited to the filter's berth category.
		List<PreglediPrivez> berthChecks = getProxy().getEjbProxy().getBerthReview().
				getAllActivePreglediPrivezForDockwalk(getMarinaProxy(), nnprivezFilterData.getKategorija());
		dockwalkData.setBerthChecks(berthChecks);
	}

	/**
	 * Subleases of the current berths valid on currentDate; cached like the other lists.
	 */
	private List<VBerthSublease> getBerthSubleases() {
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getBerthSubleases())) {
			return dockwalkData.getBerthSubleases();
		}
		List<VBerthSublease> berthSubleases = getEjbProxy().getBerthSublease()
				.getAllBerthSubleasesByIdPrivezListAndDate(getIdPrivezListFromCurrentBerthList(), currentDate);
		dockwalkData.setBerthSubleases(berthSubleases);
		return berthSubleases;
	}

	/**
	 * Active meters assigned to any current berth; used only to mark berth labels.
	 */
	private List<Nnpriklj> getMeters() {
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getMeters())) {
			return dockwalkData.getMeters();
		}
		List<Nnpriklj> meters = getEjbProxy().getAttachments().getAllActiveAttachmentsByIdPrivezList(
				getIdPrivezListFromCurrentBerthList());
		dockwalkData.setMeters(meters);
		return meters;
	}

	/**
	 * Row colour precedence: hotel-type objects get the dirty-room colour when dirty (or none when
	 * clean) if that colour is configured, otherwise a subleased berth gets the sublease colour,
	 * and a berth check then overrides either. Example: a dirty hotel room that has been checked
	 * shows CHECK_OK_COLOR.
	 */
	private YAxisValueJSON getYValueFromBerth(Nnprivez berth, List<PreglediPrivez> berthChecksList,
			List<VBerthSublease> berthSubleases, List<Nnpriklj> meters, String berthSubleaseColor, String dirtyRoomColor) {
		YAxisValueJSON yAxisValueJSON = new YAxisValueJSON(berth.getIdPrivez(), getBerthMark(berth, meters));
		// When no dirty-room colour is set, hotel-type rows fall through to the sublease rule like
		// other berths.
		if (StringUtils.isNotBlank(dirtyRoomColor) && berth.getNnobjektObjectType().isHotel()) {
			yAxisValueJSON.setBackgroundColor(StringUtils.getBoolFromEngStr(berth.getDirty()) ? dirtyRoomColor : null);
		} else {
			if (isBerthOnSublease(berth.getIdPrivez(), berthSubleases) && !StringUtils.isBlank(berthSubleaseColor)) {
				yAxisValueJSON.setBackgroundColor(berthSubleaseColor);
			}
		}
		if (wasBerthAlreadyChecked(berth.getIdPrivez(), berthChecksList)) {
			yAxisValueJSON.setBackgroundColor(CHECK_OK_COLOR);
		}
		return yAxisValueJSON;
	}

	/**
	 * Appends " *" to the berth number when the marina setting is on and at least one meter
	 * belongs to the berth, e.g. "A12" becomes "A12 *"; otherwise the plain number is returned.
	 */
	private String getBerthMark(Nnprivez berth, List<Nnpriklj> meters) {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.MARK_BERTHS_WITH_ASSIGNED_METERS_ON_DOCKWALK)
				&& meters.stream().anyMatch(m -> NumberUtils.isEqualTo(m.getIdPrivez(), berth.getIdPrivez()))) {
			return new StringBuilder(String.valueOf(berth.getNPriveza())).append(" *").toString();
		}
		return berth.getNPriveza();
	}
	
	/**
	 * True when any sublease in the list belongs to the berth.
	 */
	private boolean isBerthOnSublease(Long idPrivez, List<VBerthSublease> berthSubleases) {
		return berthSubleases.stream().anyMatch(bs -> NumberUtils.isEqualTo(bs.getIdPrivez(), idPrivez));
	}

	/**
	 * True on the first check for the berth; a null berth id on a check is compared as zero rather
	 * than throwing.
	 */
	private boolean wasBerthAlreadyChecked(Long idPrivez, List<PreglediPrivez> berthChecksList) {
		for (PreglediPrivez preglediPrivez : berthChecksList) {
			if (NumberUtils.zeroIfNull(preglediPrivez.getIdPrivez()).equals(idPrivez)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads reservations first, then every lookup the event text and colour need, then turns each
	 * reservation into one event. Owner flags and balance are written onto the reservation objects
	 * themselves, which may be the cached ones, before their text is built.
	 */
	private List<EventJSON> getEvents() {
		List<EventJSON> events = new ArrayList<>();
		// Assigned to the field before getOwnerBalances, which reads vRezervacList to collect
		// owner ids.
		vRezervacList = getReservations();
		// Null or zero vessel ids and duplicates are removed, so note and order queries get each
		// known vessel once.
		List<Long> idPlovilaList = vRezervacList.stream().filter(r -> NumberUtils.isNotEmptyOrZero(r.getIdPlovila()))
				.map(r -> r.getIdPlovila()).distinct().collect(Collectors.toList());
		List<VPlovilabelezke> vesselNotes = getVesselNotes(idPlovilaList);
		List<VPlovilaOrder> vesselOrderList = getVesselOrders(idPlovilaList);
		List<Pregledi> vesselChecksList = getVesselChecks();
		List<VDogodki> dailyExitReturnEvents = getDailyExitReturnEvents();
		List<Long> ownerNegativeBalanceIds = getOwnerNegativeBalanceIds();
		List<Long> ownerOverdueInvoicesIds = getOwnerOverdueInvoicesIds();
		List<VKupciBalance> ownerBalances = getOwnerBalances();
		Nstanje presentState = getPresentState();
		Nstanje absentState = getAbsentState();
		long id = 0;
		for (VRezervac rezervac : vRezervacList) {
			rezervac.setOwnerNegativeBalance(ownerNegativeBalanceIds.contains(rezervac.getIdLastnika()));
			rezervac.setOwnerOverdueInvoices(ownerOverdueInvoicesIds.contains(rezervac.getIdLastnika()));
			// First balance row for the owner, or null when owner balances were not loaded.
			rezervac.setOwnerBalance(ownerBalances.stream()
					.filter(ob -> NumberUtils.isEqualTo(ob.getKupciId(), rezervac.getIdLastnika())).findFirst().orElse(null));
			events.add(getEventFromRezervac(id++, rezervac, vesselNotes, vesselOrderList, vesselChecksList,
					presentState, absentState, dailyExitReturnEvents));
		}
		return events;
	}

	/**
	 * Memory mode reuses cached reservations unless the one-shot flag is up. Example: after a
	 * vessel move the flag is true, so the query runs, the flag drops, and the next refresh uses
	 * the cache again.
	 */
	private List<VRezervac> getReservations() {
		if (loadDataFromMemory && !loadReservationsFromDatabaseOnce && Objects.nonNull(dockwalkData.getReservations())) {
			return dockwalkData.getReservations();
		}
		// Reservations currently present on the berths just loaded into currentBerthList.
		List<VRezervac> reservations = getProxy().getEjbProxy().getRezervac().getAllCurrentlyPresentByBerths(currentBerthList);
		dockwalkData.setReservations(reservations);
		if (loadReservationsFromDatabaseOnce) {
			loadReservationsFromDatabaseOnce = false;
		}
		return reservations;
	}

	/**
	 * An empty vessel id list yields an empty list without a query; even that empty result is
	 * cached. The vessel note handler clears this cache to force a reload.
	 */
	private List<VPlovilabelezke> getVesselNotes(List<Long> idPlovilaList) {
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getVesselNotes())) {
			return dockwalkData.getVesselNotes();
		}
		List<VPlovilabelezke> vesselNotes = Utils.isNullOrEmpty(idPlovilaList) ? Collections.emptyList() : 
			getEjbProxy().getVesselNote().getValidVesselNotesForVessels(getMarinaProxy(), idPlovilaList);
		dockwalkData.setVesselNotes(vesselNotes);
		return vesselNotes;
	}

	/**
	 * Same pattern as vessel notes: no vessels means no query, and the result is cached.
	 */
	private List<VPlovilaOrder> getVesselOrders(List<Long> idPlovilaList) {
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getVesselOrders())) {
			return dockwalkData.getVesselOrders();
		}
		List<VPlovilaOrder> vesselOrders = Utils.isNullOrEmpty(idPlovilaList) ? Collections.emptyList() : 
			getEjbProxy().getVesselOrder().getActiveVesselOrdersForVessels(getMarinaProxy(), idPlovilaList);
		dockwalkData.setVesselOrders(vesselOrders);
		return vesselOrders;
	}

	/**
	 * Reloads unless memory mode is on and a cached list exists; the vessel check handlers call
	 * reloadBoatChecks after writing.
	 */
	private List<Pregledi> getVesselChecks() {
		if (!loadDataFromMemory || Objects.isNull(dockwalkData.getVesselChecks())) {
			reloadBoatChecks();
		}
		return dockwalkData.getVesselChecks();
	}

	private void reloadBoatChecks() {
		List<Pregledi> vesselChecks = getProxy().getEjbProxy().getVesselReview().getAllActivePreglediForDockwalk(getMarinaProxy());
		dockwalkData.setVesselChecks(vesselChecks);
	}

	/**
	 * Same reload rule as vessel checks; the daily exit handlers refresh it after inserting or
	 * deactivating.
	 */
	private List<VDogodki> getDailyExitReturnEvents() {
		if (!loadDataFromMemory || Objects.isNull(dockwalkData.getDailyExitReturnEvents())) {
			reloadDailyExitReturnEvents();
		}
		return dockwalkData.getDailyExitReturnEvents();
	}
	
	private void reloadDailyExitReturnEvents() {
		List<VDogodki> dailyExitReturnEvents = getEjbProxy().getDogodki().getAllExitReturnDailyEvents(getMarinaProxy());
		dockwalkData.setDailyExitReturnEvents(dailyExitReturnEvents);
	}

	/**
	 * Ids of owners with a negative balance, checked against each reservation's owner in
	 * getEvents.
	 */
	private List<Long> getOwnerNegativeBalanceIds() {
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getOwnerNegativeBalanceIds())) {
			return dockwalkData.getOwnerNegativeBalanceIds();
		}
		List<Long> ownerNegativeBalanceIds = getEjbProxy().getSaldkont().getOwnerIdsForNegativeBalance(getMarinaProxy());
		dockwalkData.setOwnerNegativeBalanceIds(ownerNegativeBalanceIds);
		return ownerNegativeBalanceIds;
	}

	/**
	 * Ids of owners with overdue invoices, used the same way as the negative balance ids.
	 */
	private List<Long> getOwnerOverdueInvoicesIds() {
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getOwnerOverdueInvoicesIds())) {
			return dockwalkData.getOwnerOverdueInvoicesIds();
		}
		List<Long> ownerOverdueInvoicesIds = getEjbProxy().getSaldkont().getOwnerIdsForOverdueInvoices(getMarinaProxy());
		dockwalkData.setOwnerOverdueInvoicesIds(ownerOverdueInvoicesIds);
		return ownerOverdueInvoicesIds;
	}

	/**
	 * Balances are only needed when the dock walk name instruction contains the owner balance tag.
	 * Without the tag it returns an empty list and caches nothing, so the setting is checked again
	 * on each render.
	 */
	private List<VKupciBalance> getOwnerBalances() {
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getOwnerBalances())) {
			return dockwalkData.getOwnerBalances();
		}
		String dockwalkBuildInstruction = getEjbProxy().getSettings().getDockWalkNameBuildInstruction(false);
		if (StringUtils.isNotBlank(dockwalkBuildInstruction)
				&& dockwalkBuildInstruction.contains(Kupci.KupciInstructionTag.OWNER_BALANCE.getCode())) {
			// Owner ids come from the reservations already loaded in this render, so this must run
			// after getReservations.
			List<Long> ownerIds = vRezervacList.stream().map(r -> r.getIdLastnika()).distinct().collect(Collectors.toList());
			List<VKupciBalance> ownerBalances = getEjbProxy().getOwnerBalance()
					.getOwnerBalancesFromOwnerIds(ownerIds, getProxy().getLocationId());
			dockwalkData.setOwnerBalances(ownerBalances);
			return ownerBalances;
		}
		return Collections.emptyList();
	}

	/**
	 * Cached regardless of loadDataFromMemory and never reloaded for this dockwalkData. A missing
	 * state is replaced by an empty Nstanje, so the comparisons in isVesselPresent get an object
	 * and the lookup is not repeated.
	 */
	private Nstanje getPresentState() {
		if (Objects.isNull(dockwalkData.getPresentState())) {
			Nstanje stateFromDb = getProxy().getEjbProxy().getSifranti().getNstanjeByNstanjeType(NstanjeType.PRESENCE.getCode());
			dockwalkData.setPresentState(Objects.nonNull(stateFromDb) ? stateFromDb : new Nstanje());
		}
		return dockwalkData.getPresentState();
	}
	
	/**
	 * Same caching and empty-object fallback as the present state, for the absence state.
	 */
	private Nstanje getAbsentState() {
		if (Objects.isNull(dockwalkData.getAbsentState())) {
			Nstanje stateFromDb = getProxy().getEjbProxy().getSifranti().getNstanjeByNstanjeType(NstanjeType.ABSENCE.getCode());
			dockwalkData.setAbsentState(Objects.nonNull(stateFromDb) ? stateFromDb : new Nstanje());
		}
		return dockwalkData.getAbsentState();
	}

	/**
	 * id2 carries the reservation id that the event click handler looks up, id4 the vessel, and
	 * idY the berth row, which must equal a YAxisValueJSON key. Colour rules run in order and the
	 * last match wins: vessel colour, check colour, back to vessel colour when absent, present
	 * colour, daily exit colour. Example: a vessel marked present that also has a daily exit shows
	 * the daily exit colour.
	 */
	private EventJSON getEventFromRezervac(Long id, VRezervac rezervac, List<VPlovilabelezke> vesselNoteList,
			List<VPlovilaOrder> vesselOrderList, List<Pregledi> vesselChecksList, Nstanje presentState,
			Nstanje absentState, List<VDogodki> dailyExitReturnEvents) {
		EventJSON event = new EventJSON();
		event.setId2(rezervac.getIdRezervac());
		event.setId3(rezervac.getIdRezervacDetail());
		event.setId4(rezervac.getIdPlovila());
		event.setIdY(rezervac.getRdIdPrivez());
		event.setText(getEventText(rezervac, vesselNoteList, vesselOrderList));
		// Text colour comes from the reservation only when the colourize setting is on; otherwise
		// it is black.
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.COLORIZE_TEXT_ON_DOCKWALK)) {
			event.setTextColor(getProxy().getEjbProxy().getRezervacSvg().getTextColorForVRezervac(getMarinaProxy(), rezervac));
		} else {
			event.setTextColor("black");
		}
		// Start and end use the same month-first pattern with hours and minutes.
		event.setStart_date(FormatUtils.formatDateByPattern(rezervac.getRdDateFrom(), "MM/dd/yyyy HH:mm"));
		event.setEnd_date(FormatUtils.formatDateByPattern(rezervac.getRdDateTo(), "MM/dd/yyyy HH:mm"));
		event.setDraggable(false);
		// The vessel colour is read as a three-part RGB array; the same values are reused if an
		// absence check resets the colour.
		Integer[] vesselColor = Utils.getIntegerRGBArrayFromStringRGBArray(
				getProxy().getEjbProxy().getRezervacSvg().getColorForVRezervac(rezervac));
		event.setColor("rgb(" + vesselColor[0] + "," + vesselColor[1] + "," + vesselColor[2] + ")");
		boolean vesselChecked = wasVesselAlreadyChecked(rezervac.getIdPlovila(), vesselChecksList);
		if (vesselChecked) {
			event.setColor(CHECK_OK_COLOR);
		}
		// An absence check still counts as a check, so this undoes the check colour and shows the
		// vessel's own colour.
		if (vesselChecked && isVesselAbsent(rezervac.getIdPlovila(), vesselChecksList, absentState)) {
			event.setColor("rgb(" + vesselColor[0] + "," + vesselColor[1] + "," + vesselColor[2] + ")");
		}
		if (isVesselPresent(rezervac.getIdPlovila(), vesselChecksList, presentState)) {
			event.setColor(PRESENT_COLOR);
		}
		if (hasVesselDailyEvent(rezervac.getIdPlovila(), dailyExitReturnEvents)) {
			Integer[] dailyExitColor = Utils.getIntegerRGBArrayFromStringRGBArray(Config.DAILY_EXIT_RETURN_COLOR);
			event.setColor("rgb(" + dailyExitColor[0] + "," + dailyExitColor[1] + "," + dailyExitColor[2] + ")");
		}
		return event;
	}

	/**
	 * Selects this vessel's notes and orders and passes them, with the dock walk name instruction,
	 * to the reservation name builder.
	 */
	private String getEventText(VRezervac rezervac, List<VPlovilabelezke> allPlovilabelezkeList,
			List<VPlovilaOrder> allVesselOrderList) {
		List<VPlovilabelezke> vesselNotes = getVesselNotesForVessel(allPlovilabelezkeList, rezervac.getIdPlovila());
		List<VPlovilaOrder> vesselOrders = getVesselOrdersForVessel(allVesselOrderList, rezervac.getIdPlovila());
		return getEjbProxy().getRezervac().generateReservationNameFromInstruction(getMarinaProxy(), rezervac,
				getEjbProxy().getSettings().getDockWalkNameBuildInstruction(false), vesselNotes, vesselOrders);
	}

	/**
	 * Returns null, not an empty list, when the vessel id is null or no notes were loaded at all;
	 * returns an empty list when notes exist but none belong to this vessel.
	 */
	private List<VPlovilabelezke> getVesselNotesForVessel(List<VPlovilabelezke> allPlovilabelezkeList, Long idPlovila) {
		if (idPlovila == null || Utils.isNullOrEmpty(allPlovilabelezkeList)) {
			return null;
		}
		List<VPlovilabelezke> plovilabelezkeForVessel = new ArrayList<>();
		for (VPlovilabelezke plovilabelezke : allPlovilabelezkeList) {
			if (NumberUtils.isEqualTo(idPlovila, plovilabelezke.getIdplovila())) {
				plovilabelezkeForVessel.add(plovilabelezke);
			}
		}
		return plovilabelezkeForVessel;
	}
	
	/**
	 * Same contract as getVesselNotesForVessel, for vessel orders.
	 */
	private List<VPlovilaOrder> getVesselOrdersForVessel(List<VPlovilaOrder> allVesselOrderList, Long idPlovila) {
		if (idPlovila == null || Utils.isNullOrEmpty(allVesselOrderList)) {
			return null;
		}
		List<VPlovilaOrder> vesselOrdersForVessel = new ArrayList<>();
		for (VPlovilaOrder vesselOrder : allVesselOrderList) {
			if (NumberUtils.isEqualTo(idPlovila, vesselOrder.getIdPlovila())) {
				vesselOrdersForVessel.add(vesselOrder);
			}
		}
		return vesselOrdersForVessel;
	}
	
	/**
	 * True when the vessel has any check, whatever its state.
	 */
	private boolean wasVesselAlreadyChecked(Long idPlovila, List<Pregledi> vesselChecksList) {
		for (Pregledi pregledi : vesselChecksList) {
			if (NumberUtils.zeroIfNull(pregledi.getIdPlovila()).equals(idPlovila)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when a check for the vessel carries the presence state code, compared with
	 * StringUtils.areTrimmedUpperStrEql.
	 */
	private boolean isVesselPresent(Long idPlovila, List<Pregledi> vesselChecksList, Nstanje presentState) {
		for (Pregledi pregledi : vesselChecksList) {
			if (NumberUtils.zeroIfNull(pregledi.getIdPlovila()).equals(idPlovila)
					&& StringUtils.areTrimmedUpperStrEql(pregledi.getNstanje(), presentState.getNstanje())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Mirror of isVesselPresent, for the absence state code.
	 */
	private boolean isVesselAbsent(Long idPlovila, List<Pregledi> vesselChecksList, Nstanje absentState) {
		for (Pregledi pregledi : vesselChecksList) {
			if (NumberUtils.zeroIfNull(pregledi.getIdPlovila()).equals(idPlovila)
					&& StringUtils.areTrimmedUpperStrEql(pregledi.getNstanje(), absentState.getNstanje())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null or empty event list means no daily exit, checked up front before the loop.
	 */
	private boolean hasVesselDailyEvent(Long idPlovila, List<VDogodki> dailyEvents) {
		if (Utils.isNullOrEmpty(dailyEvents)) {
			return false;
		}
		for (VDogodki dailyEvent : dailyEvents) {
			if (NumberUtils.zeroIfNull(dailyEvent.getIdPlovila()).equals(idPlovila)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Contract spans are added first and maintenance spans second, both restricted to the berths
	 * currently shown.
	 */
	private List<MarkedTimespan> getMarkedTimespanList() {
		List<MarkedTimespan> markedTimespanList = new ArrayList<>(); 
		List<Long> idPrivezList = getIdPrivezListFromCurrentBerthList();
		List<VContractBerth> contractBerths = getContractBerthListByIdPrivezList(idPrivezList);
		for (VContractBerth contractBerth : contractBerths) {
			addNewMarkedTimespanToListForContractBerth(markedTimespanList, contractBerth);
		}
		List<BerthMaintenance> berthMaintenanceList = getBerthMaintenanceListByIdPrivezList(idPrivezList);
		for (BerthMaintenance berthMaintenance : berthMaintenanceList) {
			addNewMarkedTimespanToListForBerthMaintenance(markedTimespanList, berthMaintenance);
		}
		return markedTimespanList;
	}
	
	/**
	 * Berth ids in row order; currentBerthList must already be filled.
	 */
	private List<Long> getIdPrivezListFromCurrentBerthList() {
		return currentBerthList.stream().map(b -> b.getIdPrivez()).collect(Collectors.toList());
	}

	/**
	 * Contracts touching the day window. Contracts without an end date get CONTRACT_MAX_DATE, so
	 * the end-date arithmetic when building spans has a value; that change is kept in the cache.
	 */
	private List<VContractBerth> getContractBerthListByIdPrivezList(List<Long> idPrivezList) {
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getContractBerths())) {
			return dockwalkData.getContractBerths();
		}
		List<VContractBerth> contractBerths = getEjbProxy().getContract()
				.getAllContractsWithBerthsByBerthIdListAndDateRange(
				idPrivezList, currentDate, currentDate.plusDays(1));
		for(VContractBerth contractBerth : contractBerths) {
			if(contractBerth.getDatumKonca() == null) {
				contractBerth.setDatumKonca(Config.CONTRACT_MAX_DATE);
			}	
		}
		dockwalkData.setContractBerths(contractBerths);
		return contractBerths;
	}
	
	/**
	 * Active maintenance of the current berths within the day window, cached like the contracts;
	 * the delete handler edits this cached list directly.
	 */
	private List<BerthMaintenance> getBerthMaintenanceListByIdPrivezList(List<Long> idPrivezList) {
		if (loadDataFromMemory && Objects.nonNull(dockwalkData.getBerthMaintenances())) {
			return dockwalkData.getBerthMaintenances();
		}
		List<BerthMaintenance> berthMaintenanceList = getEjbProxy().getBerthMaintenance()
				.getAllActiveBerthMaintenanceByBerthIdListAndDateRange(idPrivezList,
						DateUtils.convertDateToLocalDate(getDateFromFilter()),
								DateUtils.convertDateToLocalDate(getDateToFilter()));
		dockwalkData.setBerthMaintenances(berthMaintenanceList);
		return berthMaintenanceList;
	}
	
	/**
	 * Lower clamp bound for spans: currentDate as a Date.
	 */
	private Date getDateFromFilter() {
		return DateUtils.convertLocalDateToDate(currentDate);
	}
	
	/**
	 * Upper clamp bound: the day after currentDate, used as an exclusive end.
	 */
	private Date getDateToFilter() {
		return DateUtils.convertLocalDateToDate(currentDate.plusDays(1));
	}

	/**
	 * Clamps the contract to the shown day. The start is raised to today if earlier. The end is
	 * the cancellation date for cancelled contracts, otherwise the day after the end date, then
	 * lowered to tomorrow if later. Example: contract 1 Jan to 31 Dec with today 10 Jun gives 10
	 * Jun to 11 Jun; a contract ending today also gives 10 Jun to 11 Jun, so today is shaded.
	 */
	private void addNewMarkedTimespanToListForContractBerth(List<MarkedTimespan> markedTimespanList,
			VContractBerth contractBerth) {
		Date dateFromFilter = getDateFromFilter();
		Date dateToFilter = getDateToFilter();
		Date dateFrom = Utils.isBeforeWithoutTimeInstance(
				DateUtils.convertLocalDateToDate(contractBerth.getDatumZacetka()), dateFromFilter)
				? dateFromFilter
				: DateUtils.convertLocalDateToDate(contractBerth.getDatumZacetka());
		Date contractEndDate = contractBerth.isCancelled() ? DateUtils.convertLocalDateToDate(contractBerth.getDatumPrekinitve())
				: DateUtils.convertLocalDateToDate(contractBerth.getDatumKonca().plusDays(1));
		Date dateTo = Utils.isAfterWithoutTimeInstance(contractEndDate, dateToFilter) ? dateToFilter : contractEndDate;
		DayMonthYearData pogodbaOd = Utils.getDayMonthAndYearFromDate(dateFrom);
		DayMonthYearData pogodbaDo = Utils.getDayMonthAndYearFromDate(dateTo);
		MarkedTimespan markedTimespan = createMarkedTimespan(contractBerth.getIdPrivez(), pogodbaOd, pogodbaDo, "marked_timespan_dark_gray_section");
		markedTimespanList.add(markedTimespan);
	}
	
	/**
	 * Copies a span's row id, CSS class and dates, shifting both months down by one as in
	 * getTimelineConfiguration.
	 */
	private MarkedTimespan createMarkedTimespan(Long idPrivez, DayMonthYearData start, DayMonthYearData end,
			String css) {
		MarkedTimespan markedTimespan = new MarkedTimespan();
		markedTimespan.setIdY(idPrivez);
		markedTimespan.setCss(css);
		markedTimespan.setStartDay(start.getDay());
		markedTimespan.setStartMonth(start.getMonth() - 1);
		markedTimespan.setStartYear(start.getYear());
		markedTimespan.setEndDay(end.getDay());
		markedTimespan.setEndMonth(end.getMonth() - 1);
		markedTimespan.setEndYear(end.getYear());
		return markedTimespan;
	}
	
	/**
	 * Clamps maintenance like contracts but keeps the end date as stored, then makes it exclusive
	 * by adding one to the end day number only. Example: maintenance ending today, 10 Jun, gets
	 * end 10 Jun and so an end day of 11; one clamped to tomorrow gets 12. The month and year stay
	 * unchanged.
	 */
	private void addNewMarkedTimespanToListForBerthMaintenance(List<MarkedTimespan> markedTimespanList,
			BerthMaintenance berthMaintenance) {
		Date dateFrom = Utils.isBeforeWithoutTimeInstance(
				DateUtils.convertLocalDateToDate(berthMaintenance.getDateFrom()), getDateFromFilter())
				? getDateFromFilter()
				: DateUtils.convertLocalDateToDate(berthMaintenance.getDateFrom());
		Date dateTo = Utils.isAfterWithoutTimeInstance(
				DateUtils.convertLocalDateToDate(berthMaintenance.getDateTo()), getDateToFilter())
				? getDateToFilter()
				: DateUtils.convertLocalDateToDate(berthMaintenance.getDateTo());
		DayMonthYearData berthMaintenanceDateFrom = Utils.getDayMonthAndYearFromDate(dateFrom);
		DayMonthYearData berthMaintenanceDateTo = Utils.getDayMonthAndYearFromDate(dateTo);
		MarkedTimespan markedTimespan = createMarkedTimespan(berthMaintenance.getIdPrivez(), berthMaintenanceDateFrom,
				berthMaintenanceDateTo, "marked_timespan_black_section");
		markedTimespan.setEndDay(markedTimespan.getEndDay() + 1);
		markedTimespanList.add(markedTimespan);
	}

	/**
	 * Clears the listener-initialisation flag in the component state before the timeline is
	 * initialised again.
	 */
	public void reinitialize() {
		timelineComponent.getState().setInitListeners(false);
		timelineComponent.initTimeline();
	}

	/**
	 * Rebuilds rows, events and spans, each from cache or database according to the flags, and
	 * pushes them to the component.
	 */
	public void refreshView() {
		updateTimelineData();
		timelineComponent.updateTimeline();
	}

	/**
	 * Restores the saved scroll offset of the timeline data element; nothing happens before a
	 * position was reported.
	 */
	public void setLastScrollTopPosition() {
		if (lastScrollTopPosition != null) {
			view.setElementScrollTopPosition("dhx_cal_data", lastScrollTopPosition);
		}
	}

	/**
	 * Only asks the view for the offset; the value arrives later through the
	 * ElementTopScrollPosition handler. Handlers call it before opening another view so the
	 * position can be restored afterwards.
	 */
	public void getLastScrollTopPosition() {
		view.getElementScrollTopPosition("dhx_cal_data");
	}

	@Subscribe
	public void handleEvent(HtmlEvents.ElementTopScrollPosition event) {
		this.lastScrollTopPosition = event.getTopScrollPosition();
	}

	/**
	 * The index selects the berth in currentBerthList; an index outside the list throws instead of
	 * returning null.
	 */
	@Subscribe
	public void handleEvent(TimelineYScaleClickEvent event) {
		currentBerthSelected = currentBerthList.get(event.getIndex());
		if (currentBerthSelected != null) {
			view.showDockWalkBerthClickOptionsView(dockwalkData, currentBerthSelected, true, true,
					areBoatMovementOptionsVisible());
		}
	}

	/**
	 * Events without data are ignored. The reservation entity is found by id2, and options open
	 * only when it exists and its vessel is known.
	 */
	@Subscribe
	public void handleEvent(TimelineEventClickedEvent event) {
		if (Objects.isNull(event.getEventJSON())) {
			return;
		}
		currentRezervacSelected = getProxy().getEjbProxy().getUtils().findEntity(Rezervac.class, event.getEventJSON().getId2());
		if (Objects.nonNull(currentRezervacSelected) && currentRezervacSelected.isVesselKnown()) {
			view.showDockWalkVesselClickOptionsView(currentRezervacSelected, areBoatMovementOptionsVisible());
		}
	}

	/**
	 * False only for the single-berth timeline in memory mode; every other combination shows
	 * movement options.
	 */
	private boolean areBoatMovementOptionsVisible() {
		if (Objects.nonNull(berth) && loadDataFromMemory) {
			return false;
		}
		return true;
	}

	/**
	 * Toggles the selected berth between clean and dirty, then redraws.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.BerthCleanEvent event) {
		getEjbProxy().getNnprivez().toogleBerthCleanDirty(getMarinaProxy(), currentBerthSelected.getIdPrivez());
		refreshView();
	}

	/**
	 * Records an OK berth check for the selected berth. Only memory mode needs the explicit
	 * reload, since otherwise getBerthChecks reloads on every refresh.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.BerthCheckOkEvent event) {
		getProxy().getEjbProxy().getBerthReview().insertReview(getProxy().getMarinaProxy(), 
				currentBerthSelected.getIdPrivez(), NstanjePrivez.Type.OK_NO_CHANGES.getCode(), null);
		if (loadDataFromMemory) {
			reloadBerthChecks();
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		refreshView();
	}

	/**
	 * Opens the berth review form prefilled with the selected berth.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthReviewFormViewEvent event) {
		getLastScrollTopPosition();
		PreglediPrivez preglediPrivez = new PreglediPrivez();
		preglediPrivez.setIdPrivez(currentBerthSelected.getIdPrivez());
		view.showBerthReviewFormView(preglediPrivez); 
	}

	/**
	 * A review saved from the form refreshes the berth check cache in memory mode before
	 * redrawing.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.BerthReviewWriteToDBSuccessEvent event) {
		if (loadDataFromMemory) {
			reloadBerthChecks();
		}
		refreshView();
	}

	/**
	 * Opens the berth note form prefilled with the selected berth.
	 */
	@Subscribe
	public void handleEvent(BerthNoteEvents.ShowBerthNoteFormViewEvent event) {
		getLastScrollTopPosition();
		Privezibelezke priveziBelezke = new Privezibelezke();
		priveziBelezke.setIdPrivez(currentBerthSelected.getIdPrivez());
		view.showBerthNoteFormView(priveziBelezke);
	}

	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthInfoEvent event) {
		getLastScrollTopPosition();
		view.showBerthInfoView(currentBerthSelected.getIdPrivez());
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.ShowAttachmentManagerViewEvent event) {
		getLastScrollTopPosition();
		view.showAttachmentManagerView(getNnprikljFilterData());
	}

	/**
	 * Filter for the attachment manager: connections of the selected berth only.
	 */
	private VNnpriklj getNnprikljFilterData() {
		VNnpriklj nnprikljFilterData = new VNnpriklj();
		nnprikljFilterData.setIdPrivez(currentBerthSelected.getIdPrivez());
		nnprikljFilterData.setBerthConnections(true);
		return nnprikljFilterData;
	}

	/**
	 * Opens the berth file form for the selected berth, with the source type from the event.
	 */
	@Subscribe
	public void handleEvent(BerthFileEvents.ShowBerthFileFormProxyView event) {
		getLastScrollTopPosition();
		DatotekePrivezov datotekePrivezov = new DatotekePrivezov();
		datotekePrivezov.setIdPrivez(currentBerthSelected.getIdPrivez());
		view.showBerthFileFormProxyView(datotekePrivezov, event.getFileSourceType(), true);
	}

	/**
	 * Marks the maintenance deleted in the database. In memory mode the matching entry is removed
	 * from the cached list instead of reloading it; otherwise the refresh reloads anyway.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.DeleteBerthMaintenanceEvent event) {
		getEjbProxy().getBerthMaintenance().markBerthMaintenanceAsDeleted(getMarinaProxy(), event.getId());
		if (loadDataFromMemory && Utils.isNotNullOrEmpty(dockwalkData.getBerthMaintenances())) {
			BerthMaintenance berthMaintenanceToDelete = dockwalkData.getBerthMaintenances().stream()
					.filter(bm -> NumberUtils.isEqualTo(bm.getId(), event.getId()))
					.findFirst().orElse(null);
			if (Objects.nonNull(berthMaintenanceToDelete)) {
				dockwalkData.getBerthMaintenances().remove(berthMaintenanceToDelete);
			}
		}
		refreshView();
	}

	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		getLastScrollTopPosition();
		showVesselOwnerInfoViewBasedOnIds(event.getIdPlovila(), event.getIdLastnika());
	}

	/**
	 * Prefers vessel info when a vessel id is given, falls back to owner info, and does nothing
	 * when both are null.
	 */
	private void showVesselOwnerInfoViewBasedOnIds(Long idPlovila, Long idLastnika) {
		if (Objects.nonNull(idPlovila)) {
			view.showVesselOwnerInfoView(idPlovila);
		} else if (Objects.nonNull(idLastnika)) {
			view.showOwnerInfoView(idLastnika);
		}
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselContractReturnStartEvent event) {
		getLastScrollTopPosition();
		view.showVesselContractReturnProxyView(currentBerthSelected.getIdPrivez());
	}

	/**
	 * In memory mode, raises the one-shot flag so the refresh reloads reservations; otherwise they
	 * are reloaded anyway.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.VesselContractReturnSuccessEvent event) {
		if (loadDataFromMemory) {
			loadReservationsFromDatabaseOnce = true;
		}
		refreshView();
	}

	/**
	 * Starts receiving a vessel onto the selected berth only; the last two arguments are left
	 * null.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.VesselReceiveStartEvent event) {
		getLastScrollTopPosition();
		List<Long> selectedIdPrivezList = new ArrayList<>();
		selectedIdPrivezList.add(currentBerthSelected.getIdPrivez());
		view.showVesselReceiveProxyView(getClass(), selectedIdPrivezList, null, null);
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselReceiveSuccessEvent event) {
		if (loadDataFromMemory) {
			loadReservationsFromDatabaseOnce = true;
		}
		refreshView();
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationManagerViewEvent event) {
		getLastScrollTopPosition();
		view.showReservationManagerView(getClass(), getRezervacFilterDataForReservationSearch());
	}

	/**
	 * Reservation search window from yesterday to tomorrow by database date, confirmed and
	 * unconfirmed statuses, and the current location only when the locations module is on;
	 * setReturnSelection is set to true.
	 */
	private VRezervac getRezervacFilterDataForReservationSearch() {
		LocalDate today = getEjbProxy().getUtils().getCurrentDBLocalDate();
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setRdDateFrom(DateUtils.convertLocalDateToDate(today.minusDays(1)));
		rezervacFilterData.setRdDateTo(DateUtils.convertLocalDateToDate(today.plusDays(1)));
		rezervacFilterData.setStatusRezervacList(Arrays.asList(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode(), 
				RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode()));
		rezervacFilterData.setRdIdLocation(getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getProxy().getLocationId() : null);
		rezervacFilterData.setReturnSelection(true);
		return rezervacFilterData;
	}

	/**
	 * A reservation picked in the manager opens the receive view for the selected berth with that
	 * reservation id.
	 */
	@Subscribe
	public void handleEvent(ReservationEvents.ReservationSelectedEvent event) {
		List<Long> selectedIdPrivezList = new ArrayList<>();
		selectedIdPrivezList.add(currentBerthSelected.getIdPrivez());
		view.showVesselReceiveProxyView(getClass(), selectedIdPrivezList, event.getIdRezervac(), true, false);
	}

	/**
	 * The berth id comes from the rendered reservation of the selected vessel, or null if it is
	 * not shown. A CheckException becomes a warning, and no reload or redraw follows.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.VesselCheckOkEvent event) {
		try {
			VRezervac vRezervac = getVRezervacFromVRezervacListByIdPlovila(currentRezervacSelected.getIdPlovila()); 
			getProxy().getEjbProxy().getVesselReview().insertCheckCommentFromNstanjeType(getProxy().getMarinaProxy(), 
					currentRezervacSelected.getIdPlovila(), NstanjeType.CHECK_OK.getCode(), null,
					vRezervac == null ? null : vRezervac.getRdIdPrivez());
			if (loadDataFromMemory) {
				reloadBoatChecks();
			}
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			refreshView();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * Inserts a check with the state chosen in the event, for the selected vessel and its rendered
	 * berth, then reloads and redraws as the other check handlers do.
	 */
	@Subscribe
	public void handleEvent(VesselReviewEvents.InsertBoatReview event) {
		VRezervac vRezervac = getVRezervacFromVRezervacListByIdPlovila(currentRezervacSelected.getIdPlovila()); 
		getEjbProxy().getVesselReview().insertCheckComment(getMarinaProxy(), 
				currentRezervacSelected.getIdPlovila(),	event.getCheckState().getNstanje(), null,
				vRezervac == null ? null : vRezervac.getRdIdPrivez(), null);
		if (loadDataFromMemory) {
			reloadBoatChecks();
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		refreshView();
	}

	/**
	 * Opens the vessel review form prefilled with the selected vessel and owner.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselReviewFormViewEvent event) {
		getLastScrollTopPosition();
		Pregledi pregledi = new Pregledi();
		pregledi.setIdPlovila(currentRezervacSelected.getIdPlovila());
		pregledi.setIdLastnika(currentRezervacSelected.getIdLastnika());
		view.showVesselReviewFormView(pregledi);
	}

	/**
	 * A review saved from the form refreshes the vessel check cache in memory mode before
	 * redrawing.
	 */
	@Subscribe
	public void handleEvent(VesselReviewEvents.VesselReviewWriteToDBSuccessEvent event) {
		if (loadDataFromMemory) {
			reloadBoatChecks();
		}
		refreshView();
	}

	@Subscribe
	public void handleEvent(VesselNoteEvents.ShowVesselNoteFormViewEvent event) {
		getLastScrollTopPosition();
		Plovilabelezke plovilaBelezke = new Plovilabelezke();
		plovilaBelezke.setIdplovila(currentRezervacSelected.getIdPlovila());
		view.showVesselNoteFormView(plovilaBelezke);
	}

	@Subscribe
	public void handleEvent(MarinaEvents.ShowVesselInfoEvent event) {
		getLastScrollTopPosition();
		view.showVesselOwnerInfoView(currentRezervacSelected.getIdPlovila());
	}

	/**
	 * Only the count matters: one boat photo opens directly, more than one opens the vessel file
	 * manager filtered to boat photos, and none does nothing.
	 */
	@Subscribe
	public void handleEvent(VesselFileEvents.ShowVesselPhotoEvent event) {
		getLastScrollTopPosition();
		VDatotekePlovil datotekePlovilFilterData = new VDatotekePlovil();
		datotekePlovilFilterData.setId(currentRezervacSelected.getIdPlovila());
		datotekePlovilFilterData.setNntipprilogeType(Nntippriloge.TipPrilogeType.BOAT_PHOTO.getCode());
		List<VDatotekePlovil> vesselFiles = getEjbProxy().getVesselFile().getDatotekePlovilFilterResultList(getMarinaProxy(),
				0, 2, datotekePlovilFilterData, null);
		if (Utils.isNotNullOrEmpty(vesselFiles)) {
			if (vesselFiles.size() > 1) {
				view.showVesselFilesManagerView(datotekePlovilFilterData);
			} else {
				view.showFileShowView(vesselFiles.get(0).getFileData());
			}
		}
	}

	/**
	 * Same one-or-many rule as vessel photos, applied to the owner's portrait files.
	 */
	@Subscribe
	public void handleEvent(OwnerFileEvents.ShowOwnerPhotoEvent event) {
		getLastScrollTopPosition();
		VDatotekeKupcev datotekeKupcevFilterData = new VDatotekeKupcev();
		datotekeKupcevFilterData.setIdKupca(currentRezervacSelected.getIdLastnika());
		datotekeKupcevFilterData.setVrsta(NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.PORTRET.getCode());
		List<VDatotekeKupcev> ownerFiles = getEjbProxy().getOwnerFile().getDatotekeKupcevFilterResultList(getMarinaProxy(),
				0, 2, datotekeKupcevFilterData, null);
		if (Utils.isNotNullOrEmpty(ownerFiles)) {
			if (ownerFiles.size() > 1) {
				view.showOwnerFileManagerView(datotekeKupcevFilterData);
			} else {
				view.showFileShowView(ownerFiles.get(0).getFileData());
			}
		}
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.ShowAttachmentDetailManagerViewEvent event) {
		getLastScrollTopPosition();
		VPriklj prikljFilterData = new VPriklj();
		prikljFilterData.setIdPlovila(currentRezervacSelected.getIdPlovila());
		prikljFilterData.setIdLastnika(currentRezervacSelected.getIdLastnika());
		view.showAttachmentDetailManagerView(prikljFilterData);
	}

	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.ShowOwnerCreditCardManagerViewEvent event) {
		getLastScrollTopPosition();
		view.showOwnerCreditCardManagerView(getKupciCreditCardFilterData(), getKupciCreditCardFormData());
	}

	/**
	 * Card filter for the selected owner at the current location, also matching cards with no
	 * location.
	 */
	private VKupciCreditCard getKupciCreditCardFilterData() {
		VKupciCreditCard kupciCreditCardFilterData = new VKupciCreditCard();
		kupciCreditCardFilterData.setIdKupca(currentRezervacSelected.getIdLastnika());
		kupciCreditCardFilterData.setNnlocationId(getProxy().getLocationId());
		kupciCreditCardFilterData.setLocationCanBeEmpty(true);
		return kupciCreditCardFilterData;
	}

	private KupciCreditCard getKupciCreditCardFormData() {
		KupciCreditCard kupciCreditCard = new KupciCreditCard();
		kupciCreditCard.setIdKupca(currentRezervacSelected.getIdLastnika());
		kupciCreditCard.setIdPlovila(currentRezervacSelected.getIdPlovila());
		return kupciCreditCard;
	}

	/**
	 * When the guest arrival check-in setting is on and a reservation is selected, closing the
	 * card manager reopens the vessel options.
	 */
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.OwnerCreditCardManagerViewCloseEvent event) {
		if (Objects.nonNull(currentRezervacSelected) && getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.GUEST_ARRIVAL_CHECKIN_MODULE, false)) {
			view.showDockWalkVesselClickOptionsView(currentRezervacSelected, areBoatMovementOptionsVisible());
		}
	}

	@Subscribe
	public void handleEvent(CardEvents.ShowCardManagerViewEvent event) {
		getLastScrollTopPosition();
		VNcard cardFilterData = new VNcard();
		cardFilterData.setIdPlovila(currentRezervacSelected.getIdPlovila());
		cardFilterData.setIdLastnika(currentRezervacSelected.getIdLastnika());
		view.showCardManagerView(cardFilterData);
	}

	@Subscribe
	public void handleEvent(CardEvents.CardManagerViewCloseEvent event) {
		if (Objects.nonNull(currentRezervacSelected) && getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.GUEST_ARRIVAL_CHECKIN_MODULE, false)) {
			view.showDockWalkVesselClickOptionsView(currentRezervacSelected, areBoatMovementOptionsVisible());
		}
	}

	/**
	 * Opens the first waitlist entry that matches the selected vessel and owner, is valid today
	 * and has a shown status; if none matches, a not-found warning is shown.
	 */
	@SuppressWarnings("unchecked")
	@Subscribe
	public void handleEvent(WaitlistEvents.ShowWaitlistFormViewEvent event) {
		getLastScrollTopPosition();
		List<VWaitlist> waitlists = getEjbProxy().getWaitlist().getWaitlistFilterResultList(getMarinaProxy(),
				0, 2, getShowWaitlistFilterData(), null);
		if (Utils.isNotNullOrEmpty(waitlists)) {
			view.showWaitlistFormView(getEjbProxy().getUtils().findEntity(Waitlist.class, waitlists.get(0).getIdWaitlist()));
		} else {
			view.showWarning(getProxy().getTranslation("OBJECT_NOT_FOUND", getProxy().getTranslation("WAITLIST_NS")));
		}
	}

	/**
	 * Status ids are the active waitlist statuses whose show-in-filter flag is true.
	 */
	private VWaitlist getShowWaitlistFilterData() {
		List<WaitlistStatus> waitlistStatuses = getEjbProxy().getSifranti().getAllActiveEntries(WaitlistStatus.class, 
				"active", YesNoKey.YES.engVal());
		List<Long> showWaitlistStatusCodes = waitlistStatuses.stream().filter(ws -> StringUtils.getBoolFromEngStr(ws.getShowWaitlistFilter()))
				.map(ws -> ws.getIdWaitlistStatus()).collect(Collectors.toList());
		VWaitlist waitlistFilterData = new VWaitlist();
		waitlistFilterData.setIdPlovila(currentRezervacSelected.getIdPlovila());
		waitlistFilterData.setIdLastnika(currentRezervacSelected.getIdLastnika());
		waitlistFilterData.setValidToday(true);
		waitlistFilterData.setStatusList(showWaitlistStatusCodes);
		return waitlistFilterData;
	}
	
	/**
	 * Uses the first active reservation agreement questionnaire for the location; without one it
	 * warns and stops.
	 */
	@SuppressWarnings("unchecked")
	@Subscribe
	public void handleEvent(ReservationEvents.ReservationAgreementEvent event) {
		getLastScrollTopPosition();
		Questionnaire reservationAgreement = getEjbProxy().getQuestionnaire()
				.getFirstActiveQuestionnaireByTypeAndLocation(QuestionnaireType.Type.RESERVATION_AGREEMENT, getProxy().getLocationId());
		if (Objects.isNull(reservationAgreement)) {
			view.showWarning(getProxy().getTranslation("NO_QUESTIONNAIRE_FOUND"));
			return;
		}
		showQuestionnaireAnswerFormViewForQuestionnaire(reservationAgreement.getId());
	}
	
	/**
	 * The answer is tied to the selected owner, vessel and reservation; the caption reads "owner -
	 * vessel", with a missing vessel name shown as empty.
	 */
	private void showQuestionnaireAnswerFormViewForQuestionnaire(Long idQuestionnaire) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = new QuestionnaireAnswerMaster();
		questionnaireAnswerMaster.setIdQuestionnaire(idQuestionnaire);
		questionnaireAnswerMaster.setIdLastnika(currentRezervacSelected.getIdLastnika());
		questionnaireAnswerMaster.setIdPlovila(currentRezervacSelected.getIdPlovila());
		questionnaireAnswerMaster.setIdRezervac(currentRezervacSelected.getId());
		String questionnaireCaption = new StringBuilder(String.valueOf(currentRezervacSelected.getOwnerName())).append(" - ")
				.append(StringUtils.emptyIfNull(currentRezervacSelected.getPlovilo())).toString();
		questionnaireAnswerMaster.setQuestionnaireCaption(questionnaireCaption);
		view.showQuestionnaireAnswerFormView(questionnaireAnswerMaster);
	}
	
	/**
	 * After answers are saved, only a reservation agreement questionnaire opens the agreement
	 * print form; an unknown questionnaire is ignored.
	 */
	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent event) {
		Questionnaire questionnaire = getEjbProxy().getUtils().findEntity(Questionnaire.class,
				event.getEntity().getIdQuestionnaire());
		if (Objects.isNull(questionnaire)) {
			return;
		}
		if (questionnaire.getQuestionnaireType().isReservationAgreement()) {
			showPrintFormViewForReservationAgreement();
		}
	}
	
	/**
	 * The report filter is the agreement module's filter text followed by the reservation id; the
	 * report is saved to the database.
	 */
	private void showPrintFormViewForReservationAgreement() {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.REZERVAC_AGREEMENT.getCode());
		batchPrint.setReportFilter(new StringBuilder(String.valueOf(PrintModuli.PrintModuleId.REZERVAC_AGREEMENT.getFilter()))
				.append(currentRezervacSelected.getId()).toString());
		batchPrint.setId(currentRezervacSelected.getId());
		batchPrint.setIdKupca(currentRezervacSelected.getIdLastnika());
		batchPrint.setSaveReportToDatabase(true);
		view.showBatchPrintFormView(batchPrint);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationAgreementEvent event) {
		getLastScrollTopPosition();
		showPrintFormViewForReservationAgreement();
	}
	
	/**
	 * Loads the vessel's files through the dock walk lookup and opens the simple file form with
	 * the event's source type.
	 */
	@Subscribe
	public void handleEvent(VesselFileEvents.ShowVesselFilesSimpleFormProxyViewEvent event) {
		DatotekePlovil datotekePlovil = getEjbProxy().getVesselFile()
				.getDatotekePlovilForDockWalk(getMarinaProxy(), currentRezervacSelected.getIdPlovila());
		view.showVesselFilesSimpleFormProxyView(datotekePlovil, event.getFileSourceType(), true);
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselMoveStartEvent event) {
		getLastScrollTopPosition();
		view.showVesselMoveProxyView(currentRezervacSelected.getIdPlovila(), null);
	}

	/**
	 * Same one-shot reservation reload as the other movement success handlers.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.VesselMoveSuccessEvent event) {
		if (loadDataFromMemory) {
			loadReservationsFromDatabaseOnce = true;
		}
		refreshView();
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselTemporaryExitStartEvent event) {
		getLastScrollTopPosition();
		view.showVesselTemporaryExitView(currentRezervacSelected.getIdPlovila());
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselTemporaryExitSuccessEvent event) {
		if (loadDataFromMemory) {
			loadReservationsFromDatabaseOnce = true;
		}
		refreshView();
	}

	/**
	 * Both departure dates are set to yesterday from the system clock, not from the database date
	 * used elsewhere.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.VesselFinalDepartureStartEvent event) {
		getLastScrollTopPosition();
		PlovilaMovementData departureParam = new PlovilaMovementData();
		departureParam.setIdPlovila(currentRezervacSelected.getIdPlovila());
		departureParam.setDateTo(DateUtils.convertLocalDateToDate(LocalDate.now().minusDays(1)));
		departureParam.setDateFrom(DateUtils.convertLocalDateToDate(LocalDate.now().minusDays(1)));
		view.showVesselFinalDepartureView(departureParam);
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselFinalDepartureSuccessEvent event) {
		if (loadDataFromMemory) {
			loadReservationsFromDatabaseOnce = true;
		}
		refreshView();
	}

	/**
	 * Records presence for the selected vessel through the daily presence or absence call, with
	 * the berth from its rendered reservation; a CheckException becomes a warning.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.VesselCheckPresentEvent event) {
		try {
			VRezervac vRezervac = getVRezervacFromVRezervacListByIdPlovila(currentRezervacSelected.getIdPlovila()); 
			getProxy().getEjbProxy().getVesselReview().insertOrUpdateCheckCommentForVesselByOppositeNstanjeOnDailyBasis(getProxy().getMarinaProxy(), 
					currentRezervacSelected.getIdPlovila(), NstanjeType.PRESENCE.getCode(), vRezervac == null ? null : vRezervac.getRdIdPrivez());
			if (loadDataFromMemory) {
				reloadBoatChecks();
			}
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			refreshView();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * Same as the presence handler, but records the absence state.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.VesselCheckAbsentEvent event) {
		try {
			VRezervac vRezervac = getVRezervacFromVRezervacListByIdPlovila(currentRezervacSelected.getIdPlovila()); 
			getProxy().getEjbProxy().getVesselReview().insertOrUpdateCheckCommentForVesselByOppositeNstanjeOnDailyBasis(getProxy().getMarinaProxy(), 
					currentRezervacSelected.getIdPlovila(), NstanjeType.ABSENCE.getCode(), vRezervac == null ? null : vRezervac.getRdIdPrivez());
			if (loadDataFromMemory) {
				reloadBoatChecks();
			}
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			refreshView();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	/**
	 * First rendered reservation of the vessel, or null; a vessel shown on several rows matches
	 * its first row.
	 */
	private VRezervac getVRezervacFromVRezervacListByIdPlovila(Long idPlovila) {
		for (VRezervac vRezervac : vRezervacList) {
			if (NumberUtils.isEqualTo(vRezervac.getIdPlovila(), idPlovila)) {
				return vRezervac;
			}
		}
		return null;
	}
	
	/**
	 * First rendered reservation on the berth, or null.
	 */
	private VRezervac getVRezervacFromVRezervacListByRdIdPrivez(Long rdIdPrivez) {
		for (VRezervac vRezervac : vRezervacList) {
			if (NumberUtils.isEqualTo(vRezervac.getRdIdPrivez(), rdIdPrivez)) {
				return vRezervac;
			}
		}
		return null;
	}
	
	/**
	 * Cell clicks open berth options only for rows with no rendered reservation; rows with a
	 * reservation are handled by the event click handler.
	 */
	@Subscribe
	public void handleEvent(TimelineCellClickEvent event) {
		currentBerthSelected = currentBerthList.get(event.getyIndex());
		if (currentBerthSelected != null && getVRezervacFromVRezervacListByRdIdPrivez(currentBerthSelected.getIdPrivez()) == null) {
			view.showDockWalkBerthClickOptionsView(dockwalkData, currentBerthSelected, false, true, areBoatMovementOptionsVisible());
		}
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceServiceViewEvent event) {
		getLastScrollTopPosition();
		PaymentData paymentData = getPaymentDataForInvoiceByPostOrRegisterInvoice(Nknjizba.NknjizbaType.REGISTER);
		view.showInvoiceServiceView(getClass(), paymentData);
	}

	/**
	 * Builds payment data of the given record type for the selected owner and vessel, including
	 * services still to be invoiced.
	 */
	private PaymentData getPaymentDataForInvoiceByPostOrRegisterInvoice(Nknjizba.NknjizbaType recordType) {
		return getEjbProxy().getSaldkont().getPaymentDataForForInvoice(
				getMarinaProxy(), recordType, getPaymentParamDataForInvoice());
	}
	
	private PaymentData getPaymentParamDataForInvoice() {
		PaymentData paramData = new PaymentData();
		paramData.setIdLastnika(currentRezervacSelected.getIdLastnika());
		paramData.setIdPlovila(currentRezervacSelected.getIdPlovila());
		paramData.setAddServiceToBeInvoicedDataDetails(true);
		return paramData;
	}

	/**
	 * Adds a daily exit and return for the selected vessel, then refreshes that cache in memory
	 * mode so the colour changes.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.DailyExitReturnEvent event) {
		getEjbProxy().getDogodki().insertDailyExitReturnEvent(getMarinaProxy(), currentRezervacSelected.getIdPlovila());
		if (loadDataFromMemory) {
			reloadDailyExitReturnEvents();
		}
		refreshView();
	}
	
	/**
	 * Deactivates all daily exit and return events of the selected vessel, then refreshes as on
	 * insert.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.CancelDailyExitReturnEvent event) {
		getEjbProxy().getDogodki().deactivateAllExitReturnDailyEvents(getMarinaProxy(), currentRezervacSelected.getIdPlovila());
		if (loadDataFromMemory) {
			reloadDailyExitReturnEvents();
		}
		refreshView();
	}
	
	/**
	 * Blank numbers are ignored; otherwise the number is reduced to the first entry returned by
	 * the split helper before the call request is sent.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.CallOwnerByGSMEvent event) {
		if (StringUtils.isNotBlank(event.getNumber())) {
			sendCallTelephoneNumberRequestForMobile(StringUtils.splitStringByColorOrSemiColonAndReturnFirstString(event.getNumber()));
		}
	}
	
	/**
	 * Serialises a call request with one telephoneNumber parameter to JSON with Gson and hands it
	 * to the view to send to the mobile device.
	 */
	private void sendCallTelephoneNumberRequestForMobile(String telephoneNumber) {
		MobileRequestData requestData = new MobileRequestData(MobileRequest.CALL_TELEPHONE_NUMBER);
		List<MobileParamData> paramList = new LinkedList<>();
		paramList.add(new MobileParamData("telephoneNumber", telephoneNumber));
		requestData.setParameters(paramList);
		view.sendMobileRequestData(new GsonBuilder().create().toJson(requestData));
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.PrepareSmsForOwnerByGSMEvent event) {
		if (StringUtils.isNotBlank(event.getNumber())) {
			sendPrepareSmsRequestRequestForMobile(event.getNumber(), null);
		}
	}
	
	/**
	 * The message is null from the handler, and default Gson omits null fields, so textContent
	 * goes out without a value.
	 */
	private void sendPrepareSmsRequestRequestForMobile(String telephoneNumber, String message) {
		MobileRequestData requestData = new MobileRequestData(MobileRequest.PREPARE_SMS_MESSAGE);
		List<MobileParamData> paramList = new LinkedList<>();
		paramList.add(new MobileParamData("telephoneNumber", telephoneNumber));
		paramList.add(new MobileParamData("textContent", message));
		requestData.setParameters(paramList);
		view.sendMobileRequestData(new GsonBuilder().create().toJson(requestData));
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.SendEmailFromBoatEvent event) {
		getLastScrollTopPosition();
		view.showEmailTemplateTesterProxyView(getEmailTemplateDataForBoat());
	}

	/**
	 * Boat email template with one query parameter, ID_PLOVILA, set to the selected vessel.
	 */
	private EmailTemplateData getEmailTemplateDataForBoat() {
		QueryParameterData queryParam = new QueryParameterData("ID_PLOVILA",
				Arrays.asList(currentRezervacSelected.getIdPlovila()));
		return new EmailTemplateData(
				EmailTemplateType.BOAT.getCode(), Arrays.asList(queryParam));
	}
	
	/**
	 * Clears cached vessel notes so the next getVesselNotes queries again in memory mode.
	 */
	@Subscribe
	public void handleEvent(VesselNoteEvents.VesselNoteWriteToDBSuccessEvent event) {
		if (loadDataFromMemory) {
			dockwalkData.setVesselNotes(null);
		}
		refreshView();
	}
	
	/**
	 * Redraws only; in memory mode every list still comes from the cache.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.VesselWriteToDBSuccessEvent event) {
		refreshView();
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent event) { 
		getLastScrollTopPosition();
		showQuestionnaireAnswerFormViewForQuestionnaire(event.getIdQuestionnaire());
	}

	/**
	 * Returns the live list, which each refresh replaces, not a copy.
	 */
	public List<Nnprivez> getCurrentBerthList() {
		return currentBerthList;
	}
}
