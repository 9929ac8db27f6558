/*
 * Drives the reservation timeline. init creates the filter form, the timeline component and its
 * scheduler settings, then updateTimelineData loads berths and reservations into currentBerths and
 * currentReservations and writes the x axis, the berth rows and the bars into the component's
 * state. Click and drag handlers look berths up in those lists, by id or by row index, and open
 * forms through the view. Save, delete, close and refresh events and the back and forward buttons
 * call refreshView, which reloads the lists before the redraw. Both filter objects are passed to
 * the filter form and read again on every reload.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.js.timeline.EventJSON;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.SchedulerConfig;
import si.galsavo.mmweb.js.timeline.TimelineButtonBackClickEvent;
import si.galsavo.mmweb.js.timeline.TimelineButtonForwardClickEvent;
import si.galsavo.mmweb.js.timeline.TimelineCellClickEvent;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.js.timeline.TimelineConfig;
import si.galsavo.mmweb.js.timeline.TimelineEventAddedEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventChangedEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventClickedEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventMouseHoldEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventRightClickedEvent;
import si.galsavo.mmweb.js.timeline.TimelineExportConfigConfirmEvent;
import si.galsavo.mmweb.js.timeline.TimelineLocale;
import si.galsavo.mmweb.js.timeline.TimelineYScaleClickEvent;
import si.galsavo.mmweb.js.timeline.YAxisValueJSON;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.ExportToPDFEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * The berth reservation system: one timeline row per berth that the filter form finds, and the
 * reservations, contracts and transits on those berths as bars over the filter's days. Clicks
 * open the reservation form (new on a berth and day, or the clicked one), the owner or berth
 * info, or the reservation's quick options; a dragged bar opens the form with the new berth and
 * dates, compared with the stored reservation.
 */
public class ReservationTimelinePresenter extends BasePresenter {

	private ReservationTimelineView view;
	/**
	 * The reservation filter holds the period, the number of days, the time unit and the hours;
	 * moveDates changes its dates in place.
	 */
	private VRezervac rezervacFilterData;
	/**
	 * Berth filter, handed to the filter form and to the berth search on every reload.
	 */
	private Nnprivez nnprivezFilterData;
	/**
	 * Owner and boat a new reservation starts with (set when opened from a waitlist entry).
	 */
	private Rezervac reservationParamData;
	/**
	 * Supplies the number of records for each reload and the validity check that runs before back
	 * and forward moves.
	 */
	private ReservationFilterFormPresenter reservationFilterFormPresenter;
	private TimelineComponentJS timelineComponent;
	private ReservationTimelineHelper timelineHelper;
	/**
	 * Timeline rows in display order. The row index in a cell or y-scale click is an index into
	 * this list, so it has to match the order getYValues sent; each reload assigns a new list.
	 */
	private List<Nnprivez> currentBerths = new ArrayList<>();
	/**
	 * Reservation details drawn as bars; each reload assigns a new list.
	 */
	private List<VRezervac> currentReservations = new ArrayList<>();

	public ReservationTimelinePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReservationTimelineView view,
			VRezervac rezervacFilterData, Nnprivez nnprivezFilterData) {
		// Without a waitlist entry, new reservations start without an owner or a boat.
		this(globalEventBus, presenterEventBus, proxy, view, rezervacFilterData, nnprivezFilterData, null);
	}

	public ReservationTimelinePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReservationTimelineView view,
			VRezervac rezervacFilterData, Nnprivez nnprivezFilterData, Rezervac reservationParamData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty object, so the filter form and the reload can read from
		// it.
		this.rezervacFilterData = Objects.nonNull(rezervacFilterData) ? rezervacFilterData : new VRezervac();
		this.nnprivezFilterData = Objects.nonNull(nnprivezFilterData) ? nnprivezFilterData : new Nnprivez();
		this.reservationParamData = reservationParamData;
		// init runs last because it reads every field set above.
		init();
	}

	/**
	 * The filter form fills in the filter's defaults (dates, number of days and records), which the
	 * timeline then reads. The form posts its buttons' events on its own bus, so this presenter
	 * listens there too.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		reservationFilterFormPresenter = view.addReservationFilterFormView(getProxy(), rezervacFilterData, nnprivezFilterData);
		reservationFilterFormPresenter.getPresenterEventBus().register(this);
		// The helper computes each bar's start and end from the reservation and the time unit.
		timelineHelper = new ReservationTimelineHelper(getProxy());
		timelineComponent = new TimelineComponentJS(getPresenterEventBus());
		// The scheduler settings are set only once; each reload rewrites only the timeline
		// settings, the rows and the bars.
		timelineComponent.getState().setSchedulerConfig(getSchedulerConfiguration());
		// updateTimelineData uses both the filter form presenter and timelineComponent, so it must
		// come after the two lines that set them.
		updateTimelineData();
		view.addTimelineView(timelineComponent);
	}

	private String getViewCaption() {
		return getProxy().getTranslation("RESERVATION_NP");
	}

	private SchedulerConfig getSchedulerConfiguration() {
		// Creating by drag needs marina master and the insert right together. Moving and resizing
		// need only marina master. All three are allowed only on the PC version.
		boolean insertReservationsRight = getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.INSERT_RESERVATIONS);
		SchedulerConfig schedulerConfig = new SchedulerConfig();
		schedulerConfig.setLocale(new TimelineLocale(getProxy().getLocale()));
		// On other devices touch is enabled, while swipe and touch tips are turned off.
		if (!getProxy().isPcVersion()) {
			schedulerConfig.setTouchSupportEnabled(true);
			schedulerConfig.setTouchSwipeEnabled(false);
			schedulerConfig.setTouchTipsEnabled(false);
		}
		schedulerConfig.setSelect(false);
		schedulerConfig.setDragCreate(getProxy().isPcVersion() && insertReservationsRight);
		schedulerConfig.setDragMove(getProxy().isPcVersion() && getProxy().isMarinaMaster());
		schedulerConfig.setDragResize(getProxy().isPcVersion() && getProxy().isMarinaMaster());
		schedulerConfig.setDoubleClickCreate(false);
		schedulerConfig.setMarkNow(true);
		schedulerConfig.setTooltipShowEnabled(true);
		schedulerConfig.setTimeBeforeTooltipShow(700);
		schedulerConfig.setDefaultDate(getEjbProxy().getSettings().getTimelineDateFormat(false));
		return schedulerConfig;
	}

	/**
	 * Reads the berths (as many as the filter form's number of records) and the reservations on
	 * them in the filter's period.
	 */
	private void updateTimelineData() {
		Integer numberOfRecords = reservationFilterFormPresenter.getCommonBindData().getNumberOfRecords();
		// A null or non-positive number of records gives count -1, and the first index is then -1
		// as well; otherwise the search starts at 0. For example, 25 records gives (0, 25), and
		// null or 0 gives (-1, -1).
		int count = Objects.isNull(numberOfRecords) || numberOfRecords <= 0 ? -1 : numberOfRecords;
		currentBerths = getEjbProxy().getRezervac().getNnprivezRezervacFilterResultList(getMarinaProxy(), count < 0 ? -1 : 0, count,
				nnprivezFilterData, rezervacFilterData, true);
		// Reservations are read only for the berths just found, so a reservation on any other
		// berth gets no bar.
		List<Long> idPrivezList = currentBerths.stream().map(Nnprivez::getIdPrivez).collect(Collectors.toList());
		currentReservations = getEjbProxy().getRezervac().getAllVRezervacByBerthIdsAndDateRange(idPrivezList,
				rezervacFilterData.getRdDateFrom(), rezervacFilterData.getRdDateTo());
		// All three parts of the state are rebuilt from the lists that were just read.
		timelineComponent.getState().setTimelineConfig(getTimelineConfiguration());
		timelineComponent.getState().setyAxisValueJSONList(getYValues());
		timelineComponent.getState().setEventJSONList(getEvents());
	}

	/**
	 * Days from the filter's date from, as many as its number of days; with a time unit shorter
	 * than a day, one day split in steps of that unit between the filter's hours.
	 */
	private TimelineConfig getTimelineConfiguration() {
		// The same time unit code is read twice: Rezervac.TimeUnit decides whether the unit is
		// shorter than a day, and the common TimeUnit gives its minutes.
		Rezervac.TimeUnit timeUnit = Rezervac.TimeUnit.fromCode(rezervacFilterData.getTimeUnit());
		TimelineConfig timelineConfig = new TimelineConfig();
		timelineConfig.setName("timeline");
		// Bars are placed in rows by unit_id, which getEvents sets to the berth id, the same id
		// each row gets in getYValues.
		timelineConfig.setProperty("unit_id");
		timelineConfig.setCurrentView("timeline");
		timelineConfig.setDx(150);
		timelineConfig.setDy(30);
		timelineConfig.setRoundPosition(true);
		timelineConfig.setSectionAutoheight(false);
		timelineConfig.setMarkWeekends(true);
		if (timeUnit.isLessThanDay()) {
			int minutes = si.galsavo.common.enums.TimeUnit.fromCode(rezervacFilterData.getTimeUnit()).getMinutes();
			// A null start hour counts as 0 and a null end hour as 24.
			int hourFrom = NumberUtils.zeroIfNull(rezervacFilterData.getHourFromFilter());
			int hourTo = Objects.nonNull(rezervacFilterData.getHourToFilter()) ? rezervacFilterData.getHourToFilter() : 24;
			timelineConfig.setxUnit("minute");
			timelineConfig.setxDate("%H:%i");
			timelineConfig.setxStep(minutes);
			// Start and size are counted in steps of the unit. With 30 minutes and hours 8 to 18,
			// the start is 8*60/30 = 16 and the size is 10*60/30 = 20 columns. An end at or before
			// the start still gives 1 column.
			timelineConfig.setxStart(hourFrom * 60 / minutes);
			timelineConfig.setxSize(Math.max(1, (hourTo - hourFrom) * 60 / minutes));
		} else {
			timelineConfig.setxUnit("day");
			timelineConfig.setxDate(getEjbProxy().getSettings().getTimelineDateFormatForDay(false));
			timelineConfig.setxStep(1);
			// One column per day; a null or zero number of days still gives 1 column.
			timelineConfig.setxSize(Math.max(1, NumberUtils.zeroIfNull(rezervacFilterData.getNumberOfDays())));
		}
		LocalDate startDate = DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateFrom());
		timelineConfig.setStartDay(startDate.getDayOfMonth());
		// Java months run from 1 to 12, so January is sent as 0.
		timelineConfig.setStartMonth(startDate.getMonthValue() - 1); //timeline months are zero-based
		timelineConfig.setStartYear(startDate.getYear());
		return timelineConfig;
	}

	private List<YAxisValueJSON> getYValues() {
		List<YAxisValueJSON> yValues = new ArrayList<>();
		for (Nnprivez berth : currentBerths) {
			yValues.add(new YAxisValueJSON(berth.getIdPrivez(), berth.getNPriveza()));
		}
		return yValues;
	}

	/**
	 * One bar per reservation detail; the event ids count from 0, the reservation's ids travel in
	 * id2 (reservation), id3 (detail) and id4 (boat), and its berth in unit_id.
	 */
	private List<EventJSON> getEvents() {
		List<EventJSON> events = new ArrayList<>();
		String reservationNameBuildInstruction = getEjbProxy().getSettings().getReservationNameBuildInstruction(false);
		// Reservation types are read once per reload, and each detail's vrsta is matched to a type
		// by its trimmed, upper-case code.
		List<NvrstaRezervac> reservationTypes = getEjbProxy().getSifranti().getAllEntries(NvrstaRezervac.class);
		Rezervac.TimeUnit timeUnit = Rezervac.TimeUnit.fromCode(rezervacFilterData.getTimeUnit());
		// The id is only a position in this reload's list. That is why the handlers identify a
		// reservation by id2 and not by this id.
		long id = 0;
		for (VRezervac rezervac : currentReservations) {
			// A detail that lacks either date gets no bar and uses up no id, so the ids stay
			// consecutive.
			if (Objects.isNull(rezervac.getRdDateFrom()) || Objects.isNull(rezervac.getRdDateTo())) {
				continue;
			}
			NvrstaRezervac reservationType = reservationTypes.stream()
					.filter(rk -> StringUtils.areTrimmedUpperStrEql(rk.getCode(), rezervac.getVrsta())).findFirst().orElse(null);
			EventJSON event = new EventJSON();
			event.setId(id++);
			event.setId2(rezervac.getIdRezervac());
			event.setId3(rezervac.getIdRezervacDetail());
			event.setId4(rezervac.getIdPlovila());
			event.setIdY(rezervac.getRdIdPrivez());
			event.setUnit_id(String.valueOf(rezervac.getRdIdPrivez()));
			event.setText(getEjbProxy().getRezervac().generateReservationNameFromInstruction(getMarinaProxy(), rezervac,
					reservationNameBuildInstruction, null, null));
			event.setStart_date(FormatUtils.formatDateByPattern(timelineHelper.getDateFromForEventFromRezervac(timeUnit, rezervac),
					EventJSON.DATE_PATTERN));
			event.setEnd_date(FormatUtils.formatDateByPattern(timelineHelper.getDateToForEventFromRezervac(timeUnit, rezervac),
					EventJSON.DATE_PATTERN));
			// A bar can be dragged only when its type is found and is both a reservation and
			// drag-and-droppable; an unmatched code gives a fixed bar.
			event.setDraggable(Objects.nonNull(reservationType) && reservationType.isReservation() && reservationType.isDragAndDroppable());
			// The colour comes back as text and is split into numbers, and the first three make
			// the CSS rgb value.
			Integer[] color = Utils.getIntegerRGBArrayFromStringRGBArray(getEjbProxy().getRezervacSvg().getColorForVRezervac(rezervac));
			event.setColor("rgb(" + color[0] + "," + color[1] + "," + color[2] + ")");
			event.setTextColor(getEjbProxy().getRezervacSvg().getTextColorForVRezervac(getMarinaProxy(), rezervac));
			events.add(event);
		}
		return events;
	}

	private void refreshView() {
		// updateTimelineData only fills the state, so updateTimeline is still needed to redraw the
		// component.
		updateTimelineData();
		timelineComponent.updateTimeline();
	}

	private Nnprivez getBerthById(Long idPrivez) {
		// Searches only the berths on screen, and returns null when the id is not among them.
		return currentBerths.stream().filter(b -> NumberUtils.isEqualTo(b.getIdPrivez(), idPrivez)).findFirst().orElse(null);
	}

	private Nnprivez getBerthByIndex(Integer index) {
		// Returns null for a null, negative or out-of-range index.
		return Objects.nonNull(index) && index >= 0 && index < currentBerths.size() ? currentBerths.get(index) : null;
	}

	/**
	 * A new, unconfirmed reservation on the berth, at its location, from the given day to the next;
	 * owner and boat come from the waitlist entry the timeline was opened for.
	 */
	private Rezervac createNewReservation(Nnprivez berth, LocalDate date) {
		Rezervac rezervac = new Rezervac();
		// Every new reservation has the reservation type and the unconfirmed status; a null berth
		// or date leaves those fields unset.
		rezervac.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		if (Objects.nonNull(reservationParamData)) {
			rezervac.setIdLastnika(reservationParamData.getIdLastnika());
			rezervac.setIdPlovila(reservationParamData.getIdPlovila());
			rezervac.setNaziv(reservationParamData.getNaziv());
		}
		if (Objects.nonNull(berth)) {
			getEjbProxy().getRezervac().fillRezervacWithBerthData(rezervac, berth);
			rezervac.setIdPrivez(berth.getIdPrivez());
			// The location is looked up for the berth, so the reservation gets the berth's
			// location.
			rezervac.setNnlocationId(getEjbProxy().getLocation().getLocationIdForBerth(berth.getIdPrivez()));
		}
		if (Objects.nonNull(date)) {
			Date dateFrom = DateUtils.convertLocalDateToDate(date);
			rezervac.setDatumRezervacije(dateFrom);
			// A day d covers d up to the next day, so a new reservation is one day long.
			rezervac.setDatumDo(DateUtils.convertLocalDateToDate(date.plusDays(1)));
		}
		return rezervac;
	}

	private LocalDate getLocalDateFromMillis(Long millis) {
		// The day is taken in the server's default time zone, so the same millisecond can give a
		// different date in another zone.
		return Objects.isNull(millis) ? null : Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * Moves the period by its length (at least one day) and reloads.
	 */
	private void moveDates(int direction) {
		// Both ends move by the same amount, so the period keeps its length. With 14 days, back
		// moves both dates by -14; a null or zero number of days moves them by 1 day either way.
		int days = Math.max(1, NumberUtils.zeroIfNull(rezervacFilterData.getNumberOfDays())) * direction;
		rezervacFilterData.setRdDateFrom(Utils.addDaysToCurrentDateAndReturnNewDate(rezervacFilterData.getRdDateFrom(), days));
		rezervacFilterData.setRdDateTo(Utils.addDaysToCurrentDateAndReturnNewDate(rezervacFilterData.getRdDateTo(), days));
		refreshView();
	}

	//event handlers

	@Subscribe
	public void handleEvent(ReservationEvents.RefreshReservationViewEvent event) {
		refreshView();
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		refreshView();
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationsManagementViewEvent event) {
		VReservation reservationFilterData = new VReservation();
		// Opens with an empty filter, passes this class as the caller, and passes false, so clicks
		// open options and do not select.
		view.showReservationsManagementView(getClass(), reservationFilterData, false);
	}

	@Subscribe
	public void handleEvent(WaitlistEvents.ShowWaitlistManagerViewEvent event) {
		view.showWaitlistManagerView(new VWaitlist());
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationLegendViewEvent event) {
		// The legend gets the time unit that is currently in the filter.
		view.showReservationLegendView(new ReservationLegendPresenter.ReservationLegendParam(Rezervac.TimeUnit.fromCode(rezervacFilterData.getTimeUnit())));
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		// The shortcut points to the reservation view and takes this view's translated caption as
		// its name.
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(),
				MarinaViewType.RESERVATION_VIEW, getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}

	@Subscribe
	public void handleEvent(TimelineButtonBackClickEvent event) {
		// With invalid filter input the click does nothing; the same check guards the forward
		// button.
		if (reservationFilterFormPresenter.isRezervacFilterInputValid()) {
			moveDates(-1);
		}
	}

	@Subscribe
	public void handleEvent(TimelineButtonForwardClickEvent event) {
		if (reservationFilterFormPresenter.isRezervacFilterInputValid()) {
			moveDates(1);
		}
	}

	@Subscribe
	public void handleEvent(TimelineEventMouseHoldEvent event) {
		// A long press shows the bar's text as a notification.
		view.showNotification(event.getEventJSON().getText());
	}

	/**
	 * Contracts and transits open the boat's owner info, reservations the reservation form.
	 */
	@Subscribe
	public void handleEvent(TimelineEventClickedEvent event) {
		// The reservation is looked up by id2, the reservation id, because the event id is only a
		// position in the list.
		Rezervac rezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, event.getEventJSON().getId2());
		if (Objects.isNull(rezervac)) {
			return;
		}
		// The type is compared trimmed and in upper case. Any other type without a boat id (id4)
		// opens nothing.
		if (StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.REZERVACIJA.getCode())) {
			view.showReservationFormView(rezervac);
		} else if (Objects.nonNull(event.getEventJSON().getId4())) {
			view.showVesselOwnerInfoView(event.getEventJSON().getId4());
		}
	}

	@Subscribe
	public void handleEvent(TimelineEventRightClickedEvent event) {
		// Passes the reservation id and the detail id of the clicked bar.
		view.showReservationQuickOptionsView(event.getEventJSON().getId2(), event.getEventJSON().getId3());
	}

	/**
	 * A moved or resized bar is not written here: the form opens with the new berth and dates and
	 * marks what differs from the stored reservation.
	 */
	@Subscribe
	public void handleEvent(TimelineEventChangedEvent event) {
		// stored is read only so the form can compare against it; the next lookup uses the same id
		// and receives the new berth and dates.
		Rezervac stored = getEjbProxy().getUtils().findEntity(Rezervac.class, event.getEventJSON().getId2());
		Rezervac rezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, event.getEventJSON().getId2());
		if (Objects.isNull(rezervac)) {
			return;
		}
		// The target row comes as unit_id text and is parsed to a berth id. If that berth is not
		// on screen, the berth data stays as stored and only the dates change.
		Nnprivez berth = getBerthById(StringUtils.getLongFromStr(event.getEventJSON().getUnit_id()));
		if (Objects.nonNull(berth)) {
			getEjbProxy().getRezervac().fillRezervacWithBerthData(rezervac, berth);
			rezervac.setIdPrivez(berth.getIdPrivez());
		}
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateTimeToDate(event.getEventJSON().getStartLocalDateTime()));
		rezervac.setDatumDo(DateUtils.convertLocalDateTimeToDate(event.getEventJSON().getEndLocalDateTime()));
		view.showReservationFormView(rezervac, stored);
	}

	@Subscribe
	public void handleEvent(TimelineEventAddedEvent event) {
		Nnprivez berth = getBerthById(StringUtils.getLongFromStr(event.getEventJSON().getUnit_id()));
		// No day is passed here, because the dates come from the span dragged on the timeline.
		Rezervac rezervac = createNewReservation(berth, null);
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateTimeToDate(event.getEventJSON().getStartLocalDateTime()));
		rezervac.setDatumDo(DateUtils.convertLocalDateTimeToDate(event.getEventJSON().getEndLocalDateTime()));
		view.showReservationFormView(rezervac);
	}

	@Subscribe
	public void handleEvent(TimelineCellClickEvent event) {
		// The y index points into currentBerths, and the clicked cell's milliseconds become the
		// day.
		Nnprivez berth = getBerthByIndex(event.getyIndex());
		if (Objects.nonNull(berth)) {
			view.showReservationTimelineClickOptionsView(berth.getIdPrivez(), getLocalDateFromMillis(event.getDate()));
		}
	}

	@Subscribe
	public void handleEvent(TimelineYScaleClickEvent event) {
		Nnprivez berth = getBerthByIndex(event.getIndex());
		if (Objects.nonNull(berth)) {
			view.showBerthInfoView(berth.getIdPrivez());
		}
	}

	/**
	 * Posted by the click options of a berth and day.
	 */
	@Subscribe
	public void handleEvent(ReservationEvents.CreateReservationEvent event) {
		// With waitlist selection the waitlist manager opens, filtered by the berth, instead of
		// the form.
		if (event.isSelectWaitlist()) {
			VWaitlist waitlistFilterData = new VWaitlist();
			waitlistFilterData.setIdPrivez(event.getIdPrivez());
			view.showWaitlistManagerView(waitlistFilterData);
			return;
		}
		Nnprivez berth = getBerthById(event.getIdPrivez());
		// A berth that is not on screen is read by its id. A null id leaves the berth null, and
		// the new reservation then gets no berth data.
		if (Objects.isNull(berth) && Objects.nonNull(event.getIdPrivez())) {
			berth = getEjbProxy().getUtils().findEntity(Nnprivez.class, event.getIdPrivez());
		}
		view.showReservationFormView(createNewReservation(berth, event.getDate()));
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ReservationFormViewCloseEvent event) {
		// Closing the form reloads, so bars moved but not saved go back to their stored places.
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
		// The export form starts from a new ExportConfig.
		view.showTimelineExportFormView(new ExportConfig());
	}

	@Subscribe
	public void handleEvent(TimelineExportConfigConfirmEvent event) {
		// The notice is shown with a delay of 2500, and the confirmed config goes to the component
		// as JSON.
		view.showNotificationWithDelay(new StringBuilder(String.valueOf(getProxy().getTranslation("WE_ARE_PREPARING_FILE_FOR_EXPORT")))
				.append(" ").append(getProxy().getTranslation("PLEASE_WAIT")).toString(), 2500);
		timelineComponent.exportToPDF(new Gson().toJson(event.getExportConfig()));
	}

	/**
	 * Returns the lists of the last reload; because a reload assigns new lists, a reference kept
	 * from earlier goes stale.
	 */
	public List<Nnprivez> getCurrentBerths() {
		return currentBerths;
	}

	public List<VRezervac> getCurrentReservations() {
		return currentReservations;
	}

	public TimelineComponentJS getTimelineComponent() {
		return timelineComponent;
	}
}
