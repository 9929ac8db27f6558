/*
 * Shows reservations as events on a single-row timeline (scheduler) and turns user actions on that
 * timeline into reservation forms, info views and reloads. At construction it sets the caption,
 * adds the filter form, builds the scheduler configuration from user rights and marina settings,
 * loads reservations matching the filter, converts them to JSON events and attaches the component
 * to the view. The filter object rezervacFilterData is shared with the filter form presenter,
 * which also edits it. Handlers registered through @Subscribe update that filter where needed and
 * call refreshView, which reloads the data and then asks the component to redraw.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.js.timeline.EventJSON;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.SchedulerConfig;
import si.galsavo.mmweb.js.timeline.TimelineButtonBackClickEvent;
import si.galsavo.mmweb.js.timeline.TimelineButtonForwardClickEvent;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.js.timeline.TimelineConfig;
import si.galsavo.mmweb.js.timeline.TimelineEventAddedEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventChangedEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventClickedEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventMouseHoldEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventRightClickedEvent;
import si.galsavo.mmweb.js.timeline.TimelineExportConfigConfirmEvent;
import si.galsavo.mmweb.js.timeline.TimelineLocale;
import si.galsavo.mmweb.js.timeline.TimelineMode;
import si.galsavo.mmweb.js.timeline.TimelineOnViewChangeEvent;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.ExportToPDFEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

public class ReservationCalendarPresenter extends BasePresenter {

	/**
	 * Row (Y) identifier given to every event, so all reservations are drawn on the same timeline
	 * row.
	 */
	private static final Long CRANE_ID = 1L;
	
	private ReservationCalendarView view;
	/**
	 * Drives the query as well as the timeline's start date, mode and time unit; never null after
	 * construction.
	 */
	private VRezervac rezervacFilterData;
	private TimelineComponentJS timelineComponent;
	/**
	 * Result of the latest query; replaced on each updateTimelineData call and read by getEvents.
	 */
	private List<VRezervac> currentReservations;
	/**
	 * Filled as a side effect of getSchedulerConfiguration; may be null, which the code checks
	 * before using it.
	 */
	private LocalTime rezervacOperatingTimeFrom;
	private LocalTime rezervacOperatingTimeTo;
	private ReservationCalendarFilterFormPresenter reservationCalendarFilterFormPresenter;
	private ReservationTimelineHelper timelineHelper;

	/**
	 * A null filter is replaced by an empty VRezervac so later reads of its fields do not start
	 * from null; init runs at once, so the view must already accept the filter form and the
	 * timeline.
	 */
	public ReservationCalendarPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReservationCalendarView view, VRezervac rezervacFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.rezervacFilterData = Objects.nonNull(rezervacFilterData) ? rezervacFilterData : new VRezervac();
		init();
	}

	/**
	 * The helper has to exist before updateTimelineData, because getEvents computes event dates
	 * through it; the component is added to the view only once its state holds both configurations
	 * and the events.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		reservationCalendarFilterFormPresenter = view.addReservationCalendarFilterFormView(getProxy(), rezervacFilterData);
		timelineHelper = new ReservationTimelineHelper(getProxy());
		timelineComponent = new TimelineComponentJS(getPresenterEventBus());
		timelineComponent.getState().setSchedulerConfig(getSchedulerConfiguration());
		updateTimelineData();
		view.addTimelineView(timelineComponent);
	}
	
	private String getViewCaption() {
		return getProxy().getTranslation("RESERVATION_NP");
	}

	/**
	 * Only rewrites the component state (timeline config and event list); a redraw of an already
	 * shown timeline also needs timelineComponent.updateTimeline, as refreshView does.
	 */
	private void updateTimelineData() {
		currentReservations = getEjbProxy().getRezervac().getVRezervacFilterResultList(getMarinaProxy(), -1, -1, rezervacFilterData, null);
		timelineComponent.getState().setTimelineConfig(getTimelineConfiguration());
		timelineComponent.getState().setEventJSONList(getEvents());
	}
	
	private SchedulerConfig getSchedulerConfiguration() {
		// Creating by dragging needs a PC client, marina master status and the insert right, while
		// moving and resizing need only a PC client and marina master status.
		boolean insertReservationsRight = getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.INSERT_RESERVATIONS);
		
		SchedulerConfig schedulerConfig = new SchedulerConfig();
		schedulerConfig.setLocale(new TimelineLocale(getProxy().getLocale()));
		// Non-PC clients get touch support with swiping and touch tips turned off.
		if(!getProxy().isPcVersion()) {
			schedulerConfig.setTouchSupportEnabled(true);
			schedulerConfig.setTouchSwipeEnabled(false);
			schedulerConfig.setTouchTipsEnabled(false);
		}
		schedulerConfig.setSelect(false);
		schedulerConfig.setDragCreate(getProxy().isPcVersion() && insertReservationsRight);
		schedulerConfig.setDragMove(getProxy().isPcVersion() && getProxy().isMarinaMaster());
		schedulerConfig.setDragResize(getProxy().isPcVersion() && getProxy().isMarinaMaster());
		schedulerConfig.setDoubleClickCreate(false);
		schedulerConfig.setMarkNow(false);
		schedulerConfig.setDisplayMarkedTimespans(false);
		schedulerConfig.setTooltipShowEnabled(true);
		schedulerConfig.setTimeBeforeTooltipShow(700);
		schedulerConfig.setDefaultDate(getEjbProxy().getSettings().getTimelineDateFormat(false));
		schedulerConfig.setTimeFormat(getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.TIMELINE_TIME_FORMAT));
		schedulerConfig.setTimeStep(getTimeUnitMinutes());
		schedulerConfig.setSplitHoursByTimeStep(true);
		
		// Also stores the operating hours in fields; a missing value leaves the scheduler's
		// default first or last hour.
		rezervacOperatingTimeFrom = getOperatingTimeFrom();
		if(Objects.nonNull(rezervacOperatingTimeFrom)) {
			schedulerConfig.setFirstHour(rezervacOperatingTimeFrom.getHour());
		}
		
		rezervacOperatingTimeTo = getOperatingTimeTo();
		if(Objects.nonNull(rezervacOperatingTimeTo)) {
			// A closing time with minutes is rounded up to the next whole hour so it stays
			// visible: 17:30 gives 18, while 17:00 gives 17.
			schedulerConfig.setLastHour(rezervacOperatingTimeTo.getMinute() == 0 ? rezervacOperatingTimeTo.getHour() : rezervacOperatingTimeTo.getHour() + 1);
		}
		return schedulerConfig;
	}
	
	private Integer getTimeUnitMinutes() {
		return TimeUnit.fromCode(rezervacFilterData.getTimeUnit()).getMinutes();
	}
	
	private LocalTime getOperatingTimeFrom() {
		return DateUtils.getLocalTimeFrom24HourTimeString(getEjbProxy().getSettings().getMarinaMarinaStringSetting(
				SNastavitveNaziv.RESERVATION_CALENDAR_TIME_FROM));
	}
	
	private LocalTime getOperatingTimeTo() {
		return DateUtils.getLocalTimeFrom24HourTimeString(getEjbProxy().getSettings().getMarinaMarinaStringSetting(
				SNastavitveNaziv.RESERVATION_CALENDAR_TIME_TO));
	}

	/**
	 * Columns step by one day, starting at the filter's timeline date, which must not be null
	 * here.
	 */
	private TimelineConfig getTimelineConfiguration() {
		TimelineConfig timelineConfig = new TimelineConfig();
		timelineConfig.setxUnit("day");
		timelineConfig.setxDate(getEjbProxy().getSettings().getTimelineDateFormatForDay(false));
		timelineConfig.setxStep(1);
		timelineConfig.setRoundPosition(true);
		timelineConfig.setDy(1);
		timelineConfig.setSectionAutoheight(false);
		LocalDate startDate = rezervacFilterData.getTimelineDateFilter();
		timelineConfig.setStartDay(startDate.getDayOfMonth());
		// For example, March (month value 3) is passed as 2.
		timelineConfig.setStartMonth(startDate.getMonthValue() - 1); //timeline months are zero-based
		timelineConfig.setStartYear(startDate.getYear());
		timelineConfig.setCurrentView(rezervacFilterData.getTimelineMode());
		return timelineConfig;
	}
	
	/**
	 * Each reservation is matched to its type by trimmed, upper-case code comparison; the first
	 * match is used, or null if none. Ids are assigned after filtering, so three kept reservations
	 * get ids 0, 1 and 2; they are list positions, not database keys, which travel in id2 to id4.
	 */
	private List<EventJSON> getEvents() {
		List<EventJSON> events = new LinkedList<>();
		String reservationNameBuildInstruction = getReservationCalendarNameBuildInstruction();
		List<NvrstaRezervac> reservationTypes = getEjbProxy().getSifranti().getAllEntries(NvrstaRezervac.class);
		for(VRezervac rezervac : currentReservations) {
			if(shouldReservationEventBeAddedToTimeline(rezervac)) {
				NvrstaRezervac reservationType = reservationTypes
						.stream()
						.filter(rk -> StringUtils.areTrimmedUpperStrEql(rk.getCode(), rezervac.getVrsta()))
						.findFirst()
						.orElse(null);	
				events.add(getEventFromReservation(rezervac, reservationType, reservationNameBuildInstruction));
			}
		}
		
		long id = 0;
		for(EventJSON event : events) {
			event.setId(id++);
		}
		return events;
	}
	
	/**
	 * A non-blank marina-specific calendar instruction wins; otherwise the general reservation
	 * name instruction is used.
	 */
	private String getReservationCalendarNameBuildInstruction() {
		String calendarNameInstr = getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.RESERVATION_CALENDAR_NAME_BUILD_INSTRUCTION);
		if(StringUtils.isNotBlank(calendarNameInstr)) {
			return calendarNameInstr;
		}
		return getEjbProxy().getSettings().getReservationNameBuildInstruction(false);
	}
	
	/**
	 * Keeps a reservation only if both dates exist, the end falls on the start day or exactly one
	 * day later, and neither time is midnight. For example, 10 May 22:00 to 11 May 02:00 passes,
	 * 10 May to 12 May is dropped, and a 00:00 time is dropped.
	 */
	private boolean shouldReservationEventBeAddedToTimeline(VRezervac rezervac) {
		if(Objects.isNull(rezervac.getRdDateFrom()) || Objects.isNull(rezervac.getRdDateTo())) {
			return false;
		}
		//only same or neighbouring days, and neither time at midnight
		if(!(Utils.isEqualWithoutTimeInstance(rezervac.getRdDateFrom(), rezervac.getRdDateTo()))
				&& !(Utils.isEqualWithoutTimeInstance(rezervac.getRdDateFrom(), Utils.addDaysToCurrentDateAndReturnNewDate(rezervac.getRdDateTo(), -1)))) {
			return false;
		}
		if(Utils.isNotMidnight(rezervac.getRdTimeFrom()) && Utils.isNotMidnight(rezervac.getRdTimeTo())) {
			return true;
		}
		return false;
	}
	
	private EventJSON getEventFromReservation(VRezervac rezervac, NvrstaRezervac reservationType, String reservationNameBuildInstruction) {
		EventJSON event = new EventJSON();
		// id2 is later used by the click and change handlers to load the Rezervac, id3 by the
		// quick options view and id4 by the vessel owner view.
		event.setId2(rezervac.getIdRezervac());
		event.setId3(rezervac.getIdRezervacDetail());
		event.setId4(rezervac.getIdPlovila());
		event.setIdY(CRANE_ID);
		event.setText(getEjbProxy().getRezervac().generateReservationNameFromInstruction(getMarinaProxy(), rezervac, 
				reservationNameBuildInstruction, null, null));
		// Start and end are derived by the helper for the filter's time unit and sent as text in
		// the pattern "MM/dd/yyyy HH:mm".
		Rezervac.TimeUnit timeUnit = Rezervac.TimeUnit.fromCode(rezervacFilterData.getTimeUnit());
		event.setStart_date(FormatUtils.formatDateByPattern(
				timelineHelper.getDateFromForEventFromRezervac(timeUnit, rezervac), "MM/dd/yyyy HH:mm"));
		event.setEnd_date(FormatUtils.formatDateByPattern(
				timelineHelper.getDateToForEventFromRezervac(timeUnit, rezervac), "MM/dd/yyyy HH:mm"));
		event.setDraggable(isReservationDraggable(rezervac, reservationType));
		setColorsToEventFromReservation(event, rezervac);
		return event;
	}
	
	/**
	 * Draggable only when the type was found, is flagged as a reservation and allows drag and
	 * drop; an unmatched type gives false.
	 */
	private boolean isReservationDraggable(VRezervac rezervac, NvrstaRezervac reservationType) {
		if(Objects.nonNull(reservationType) && reservationType.isReservation()) {
			return reservationType.isDragAndDroppable();
		}
		return false;
	}
	
	private void setColorsToEventFromReservation(EventJSON event, VRezervac rezervac) {
		// The first three entries are read as red, green and blue, so 255, 0, 0 becomes
		// "rgb(255,0,0)".
		Integer[] vesselColor = Utils.getIntegerRGBArrayFromStringRGBArray(getProxy().getEjbProxy().getRezervacSvg()
				.getColorForVRezervac(rezervac));
		event.setColor(new StringBuilder("rgb(")
				.append(vesselColor[0]).append(",")
				.append(vesselColor[1]).append(",")
				.append(vesselColor[2]).append(")")
				.toString());
		event.setTextColor(getEjbProxy().getRezervacSvg().getTextColorForVRezervac(getMarinaProxy(), rezervac));
	}

	//event handlers
	
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(), 
				MarinaViewType.RESERVATION_CALENDAR_VIEW, getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}
	
	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		refreshView();
	}
	
	/**
	 * Reloads first, then redraws, so the component always draws the freshly loaded state.
	 */
	private void refreshView() {
		updateTimelineData();
		timelineComponent.updateTimeline();
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationCalendarViewEvent event) {
		// Reopens the calendar with the current filter object, so filter changes carry into the
		// new view.
		view.closeView();
		view.showReservationCalendarView(rezervacFilterData);
	}
	
	@Subscribe
	public void handleEvent(TimelineOnViewChangeEvent event) {
		// Runs only when the mode really changes (trimmed comparison); the filter form reacts
		// first, and data is reloaded only if its crane filter input is valid.
		if(!StringUtils.areTrimmedStrEql(rezervacFilterData.getTimelineMode(), event.getMode())) {
			rezervacFilterData.setTimelineMode(event.getMode());
			reservationCalendarFilterFormPresenter.doActionOnTimelineModeValueChange();
			if(reservationCalendarFilterFormPresenter.isCraneFilterInputValid()) {
				refreshView();
			}
		}
	}
	
	@Subscribe
	public void handleEvent(TimelineButtonBackClickEvent event) {
		// Navigation is ignored while the crane filter input is invalid.
		if(!reservationCalendarFilterFormPresenter.isCraneFilterInputValid()) {
			return;
		}
		// The date field is set before the form derives the from/to filter from it, and only then
		// is the data reloaded; another order would query with the old range.
		reservationCalendarFilterFormPresenter.getView().setDateFieldValueById("timelineDateFilter", getNewTimelineDateOnBackButtonClick());
		reservationCalendarFilterFormPresenter.setDateFromAndToFilterFromTimelineDateFilter();
		refreshView();
	}
	
	/**
	 * Moves back by one step of the current mode: in WEEK mode 15 May becomes 8 May, while modes
	 * not listed keep the date.
	 */
	private LocalDate getNewTimelineDateOnBackButtonClick() {
		TimelineMode timelineMode = TimelineMode.fromCode(rezervacFilterData.getTimelineMode()); 
		switch (timelineMode) {
			case DAY:
			case UNIT:
				return rezervacFilterData.getTimelineDateFilter().minusDays(1);
			case WEEK:
				return rezervacFilterData.getTimelineDateFilter().minusWeeks(1);
			case MONTH:
				return rezervacFilterData.getTimelineDateFilter().minusMonths(1);
			default:
				return rezervacFilterData.getTimelineDateFilter();
		}
	}
	
	@Subscribe
	public void handleEvent(TimelineButtonForwardClickEvent event) {
		if(!reservationCalendarFilterFormPresenter.isCraneFilterInputValid()) {
			return;
		}
		reservationCalendarFilterFormPresenter.getView().setDateFieldValueById("timelineDateFilter", getNewTimelineDateOnForwardButtonClick());
		reservationCalendarFilterFormPresenter.setDateFromAndToFilterFromTimelineDateFilter();
		refreshView();
	}
	
	/**
	 * Moves forward by one step of the current mode; in MONTH mode 31 January becomes the last day
	 * of February, as plusMonths clamps to the month's length.
	 */
	private LocalDate getNewTimelineDateOnForwardButtonClick() {
		TimelineMode timelineMode = TimelineMode.fromCode(rezervacFilterData.getTimelineMode()); 
		switch (timelineMode) {
			case DAY:
			case UNIT:
				return rezervacFilterData.getTimelineDateFilter().plusDays(1);
			case WEEK:
				return rezervacFilterData.getTimelineDateFilter().plusWeeks(1);
			case MONTH:
				return rezervacFilterData.getTimelineDateFilter().plusMonths(1);
			default:
				return rezervacFilterData.getTimelineDateFilter();
		}
	}
	
	@Subscribe
	public void handleEvent(TimelineEventMouseHoldEvent event) {
		view.showNotification(event.getEventJSON().getText());
	}
	
	/**
	 * The reservation is loaded by id2 and ignored if it no longer exists. Contract (POGODBA) and
	 * transit (TRANZIT) entries open vessel owner info for id4, a REZERVACIJA opens the
	 * reservation form, and other kinds do nothing.
	 */
	@Subscribe
	public void handleEvent(TimelineEventClickedEvent event) {
		Long idRezervac = event.getEventJSON().getId2();
		Rezervac rezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, idRezervac);
		if(Objects.isNull(rezervac)) {
			return;
		}
		if(StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.POGODBA.getCode())) {
			view.showVesselOwnerInfoView(event.getEventJSON().getId4());
		} else if(StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.TRANZIT.getCode())) {
			view.showVesselOwnerInfoView(event.getEventJSON().getId4());
		} else if(StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.REZERVACIJA.getCode())) {
			view.showReservationFormView(rezervac);
		}
	}
	
	@Subscribe
	public void handleEvent(TimelineEventRightClickedEvent event) {
		view.showReservationQuickOptionsView(event.getEventJSON().getId2(), event.getEventJSON().getId3());
	}
	
	/**
	 * After a drag move or resize, the new start and end are copied onto the loaded entity and the
	 * form is shown; nothing is written to the database here.
	 */
	@Subscribe
	public void handleEvent(TimelineEventChangedEvent event) {
		Long idRezervac = event.getEventJSON().getId2();
		Rezervac rezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, idRezervac);
		if(Objects.isNull(rezervac)) {
			return;
		}
		setRezervacDatesAndTimesFromJsonEvent(event.getEventJSON(), rezervac);
		view.showReservationFormView(rezervac);
	}
	
	/**
	 * Date and time fields receive the same instants: the start goes into both the date and the
	 * time from, and the end into both the date and the time to.
	 */
	private void setRezervacDatesAndTimesFromJsonEvent(EventJSON jsonEvent, Rezervac rezervac) {
		Date dateFrom = DateUtils.convertLocalDateTimeToDate(jsonEvent.getStartLocalDateTime());
		Date dateTo = DateUtils.convertLocalDateTimeToDate(jsonEvent.getEndLocalDateTime());
		rezervac.setDatumRezervacije(dateFrom);
		rezervac.setDatumDo(dateTo);
		rezervac.setTimeFrom(dateFrom);
		rezervac.setTimeTo(dateTo);
	}
	
	/**
	 * Dates from the drawn event are copied only in day/unit or week mode; in other modes the form
	 * opens with an empty Rezervac.
	 */
	@Subscribe
	public void handleEvent(TimelineEventAddedEvent event) {
		TimelineMode timelineMode = TimelineMode.fromCode(rezervacFilterData.getTimelineMode());
		Rezervac rezervac = new Rezervac();
		if(timelineMode.isDayOrUnit() || timelineMode.isWeek()) {
			setRezervacDatesAndTimesFromJsonEvent(event.getEventJSON(), rezervac);
		}
		view.showReservationFormView(rezervac);
	}
	
	/**
	 * Closing the form reloads the timeline, which also drops any drag change that was not saved.
	 */
	@Subscribe
	public void handleEvent(ReservationEvents.ReservationFormViewCloseEvent event) {
		refreshView();
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.RezervacWriteToDBSuccessEvent event) {
		refreshView();
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.RezervacDeleteFromDBSuccessEvent event) {
		refreshView();
	}
	
	@Subscribe
	public void handleEvent(ExportToPDFEvent event) {
		view.showTimelineExportFormView(new ExportConfig());
	}
	
	/**
	 * The chosen export settings are serialized to JSON with Gson and handed to the component,
	 * while a "please wait" notification is shown with a delay of 2500.
	 */
	@Subscribe
	public void handleEvent(TimelineExportConfigConfirmEvent event) {
		view.showNotificationWithDelay(new StringBuilder(String.valueOf(getProxy().getTranslation("WE_ARE_PREPARING_FILE_FOR_EXPORT")))
				.append(" ")
				.append(getProxy().getTranslation("PLEASE_WAIT")).toString(), 2500);
		String exportConfigStr = new Gson().toJson(event.getExportConfig());
		timelineComponent.exportToPDF(exportConfigStr);
	}
}
