/*
 * Plans crane and lift jobs on a JavaScript timeline and turns the timeline's user actions into
 * crane plan forms, reservation forms and reloads. On each refresh it loads the filtered crane
 * plans and lift maintenance tasks, turns them, the holidays and the non-working-time blocks into
 * one list of EventJSON records, and puts that list with a fresh timeline config into the
 * component's state. Clicks, drags and double clicks come back as events on the presenter bus and
 * on the filter form's bus, and most of them end in a crane form opened with a prefilled or loaded
 * Najave. The filter object is shared with the filter form, so the date, mode and planner types
 * chosen there drive both loading and drawing. Time step and operating hours are worked out once
 * when the view opens.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nholiday;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.js.timeline.EventJSON;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.SchedulerConfig;
import si.galsavo.mmweb.js.timeline.TimelineButtonBackClickEvent;
import si.galsavo.mmweb.js.timeline.TimelineButtonForwardClickEvent;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.js.timeline.TimelineConfig;
import si.galsavo.mmweb.js.timeline.TimelineEmptyDoubleClickEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventAddedEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventChangedEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventClickedEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventMouseHoldEvent;
import si.galsavo.mmweb.js.timeline.TimelineEventRightClickedEvent;
import si.galsavo.mmweb.js.timeline.TimelineExportConfigConfirmEvent;
import si.galsavo.mmweb.js.timeline.TimelineLocale;
import si.galsavo.mmweb.js.timeline.TimelineMode;
import si.galsavo.mmweb.js.timeline.TimelineOnViewChangeEvent;
import si.galsavo.mmweb.js.timeline.TimelineUnitData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.rezervac.ReservationFormPresenter;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.ExportToPDFEvent;
import si.galsavo.webcommon.events.base.PollEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

public class CranePlanningPresenter extends BasePresenter {

	/**
	 * Put into idY on every event this presenter builds, so all plan, maintenance, holiday and
	 * non-working-time events share one row id on the timeline.
	 */
	private static final Long CRANE_ID = 1L;
	private CranePlanningView view;
	/**
	 * The same object is passed to the filter form, so the dates, timeline mode, planner types and
	 * lift chosen there are what this presenter loads and draws from.
	 */
	private VNajave najaveFilterData;
	/**
	 * Values handed in by the opener of the view; they prefill new plans and take precedence over
	 * the filter, and a set idNajave makes showCraneFormView open that stored plan.
	 */
	private VNajave najaveParamData;
	private TimelineComponentJS timelineComponent;
	/**
	 * Reloaded on each refresh; getEventsFromRecurringCrane moves the dates of entries in this
	 * list forward, so it is read only right after loading.
	 */
	private List<VNajave> currentCraneList;
	private List<VMaintenanceTask> craneMaintenanceTasks;
	/**
	 * Loaded once in the constructor, so a refresh or poll keeps the holidays from opening.
	 */
	private List<Nholiday> holidays;
	/**
	 * Null or 60 and more switches off the partial-hour operating-time markers in
	 * getEventsFromOperatingTimeFromAndTo.
	 */
	private Integer timeUnitMinutes;
	private LocalTime craneOperatingTimeFrom;
	private LocalTime craneOperatingTimeTo;
	/**
	 * Keeps the last empty double click with valid filters so that a later choice made in the
	 * create-options view can replay it with the clicked time.
	 */
	private Object callerEvent;
	private CraneFilterFormPresenter craneFilterFormPresenter;

	public CranePlanningPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CranePlanningView view, VNajave najaveFilterData, VNajave najaveParamData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Null arguments become empty VNajave objects, so the many getters called on these two
		// fields later need no null checks.
		this.najaveFilterData = Objects.nonNull(najaveFilterData) ? najaveFilterData : new VNajave();
		this.najaveParamData = Objects.nonNull(najaveParamData) ? najaveParamData : new VNajave();
		// Only holidays whose active flag has the YES value are kept.
		this.holidays = getEjbProxy().getSifranti().getAllActiveEntries(Nholiday.class, "active", YesNoKey.YES.engVal());
		init();
	}

	/**
	 * The order matters. The filter form presenter must exist before getSchedulerConfiguration,
	 * which reads its planner type codes and selected lifts. getSchedulerConfiguration also fills
	 * timeUnitMinutes and the operating-time fields that updateTimelineData reads. Those fields
	 * are set only here, so a refresh keeps the values from opening. The filter form posts its
	 * refreshes on its own bus, so this presenter listens there too.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		// Runs before the filter form is built, because the form receives this same filter object.
		setDefaultValuesToFilterData();
		craneFilterFormPresenter = view.addCraneFilterFormView(getProxy(), najaveFilterData);
		// Without this registration, refresh events posted by the filter form on its own bus would
		// not reach this presenter.
		craneFilterFormPresenter.getPresenterEventBus().register(this);
		timelineComponent = new TimelineComponentJS(getPresenterEventBus());
		timelineComponent.getState().setSchedulerConfig(getSchedulerConfiguration());
        updateTimelineData();
		// The layout name passed depends on the daily-view setting, the same setting that
		// getTimelineConfiguration reads to add lift units.
		view.addTimelineView(timelineComponent, isDailyUnitViewEnabled() ? "timeline_unit" : "timeline_with_time_switch");
		// Polling starts only for a marina master on the PC version with a refresh interval set;
		// the PollEvent handler then schedules each next poll itself.
		if(getProxy().isMarinaMaster() && getProxy().isPcVersion() && Objects.nonNull(getProxy().getNuser().getCranePlannerRefreshInterval())) {
			view.sendEventWithDelay(new PollEvent(), getProxy().getNuser().getCranePlannerRefreshIntervalInMillis());
		}
	}

	private String getViewCaption() {
		return getProxy().getTranslation("CRANE_PLANNING");
	}

	private boolean isDailyUnitViewEnabled() {
		return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLANNING_ENABLE_DAILY_VIEW_FOR_LIFTS);
	}

	private void setDefaultValuesToFilterData() {
		// Completed plans are shown by default, but only when the opener left the flag unset.
		if(Objects.isNull(najaveParamData.getShowCompleted())) {
			najaveParamData.setShowCompleted(true);
		}
		// Both flags are set on every opening, whatever the caller passed in the filter object.
		najaveFilterData.setAssignCustomName(true);
		najaveFilterData.setAssignOwnerBalance(true);
	}

	private void updateTimelineData() {
		// Both lists are reloaded before the config and events are built, because getEvents reads
		// these fields.
		currentCraneList = getEjbProxy().getNajave().getVNajaveFilterResultList(getMarinaProxy(), -1, -1, najaveFilterData, null);
		craneMaintenanceTasks = getEjbProxy().getMaintenance().getMaintenanceTaskFilterResultList(
				getMarinaProxy(), -1, -1, getMaintenanceTaskFilterDataForCranes(), null);
		timelineComponent.getState().setTimelineConfig(getTimelineConfiguration());
		timelineComponent.getState().setEventJSONList(getEvents());
	}

	private VMaintenanceTask getMaintenanceTaskFilterDataForCranes() {
		VMaintenanceTask filterData = new VMaintenanceTask();
		// Maintenance tasks are narrowed by the crane filter's location and lift code, and only
		// tasks whose asset has a lift code and which are active are asked for.
		filterData.setNnlocationId(najaveFilterData.getNnlocationId());
		filterData.setAssetLiftCodePresent(true);
		filterData.setAssetLiftCode(najaveFilterData.getSifraDvigala());
		// The filter's date is widened to midnight of that day, since the maintenance filter takes
		// a date-time; a null date stays null.
		filterData.setDateFromFilter(Objects.nonNull(najaveFilterData.getDateFromFilter()) ? najaveFilterData.getDateFromFilter().atStartOfDay() : null);
		filterData.setActiveStatus(true);
		return filterData;
	}

	private SchedulerConfig getSchedulerConfiguration() {
		// Dragging to create, move or resize needs all three: the PC version, a marina master and
		// the edit right; on other versions touch support is turned on instead.
		boolean cranePlanningRight = getProxy().doesUserHaveRight(RightsPravica.CRANE_PLANNING_EDIT);
		SchedulerConfig schedulerConfig = new SchedulerConfig();
		schedulerConfig.setLocale(new TimelineLocale(getProxy().getLocale()));
		if(!getProxy().isPcVersion()) {
			schedulerConfig.setTouchSupportEnabled(true);
			schedulerConfig.setTouchSwipeEnabled(false);
			schedulerConfig.setTouchTipsEnabled(false);
		}
		schedulerConfig.setSelect(false);
		schedulerConfig.setDragCreate(getProxy().isPcVersion() && getProxy().isMarinaMaster() && cranePlanningRight);
		schedulerConfig.setDragMove(getProxy().isPcVersion() && getProxy().isMarinaMaster() && cranePlanningRight);
		schedulerConfig.setDragResize(getProxy().isPcVersion() && getProxy().isMarinaMaster() && cranePlanningRight);
		schedulerConfig.setDoubleClickCreate(false);
		schedulerConfig.setMarkNow(false);
		schedulerConfig.setDisplayMarkedTimespans(false);
		schedulerConfig.setTooltipShowEnabled(true);
		schedulerConfig.setTimeBeforeTooltipShow(700);
		schedulerConfig.setDefaultDate(getEjbProxy().getSettings().getTimelineDateFormat(false));
		schedulerConfig.setTimeFormat(getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.TIMELINE_TIME_FORMAT));
		// Stored in the field so getEventsFromOperatingTimeFromAndTo can decide later whether
		// partial-hour markers are needed.
		timeUnitMinutes = getTimeUnitMinutes();
		schedulerConfig.setTimeStep(timeUnitMinutes);
		schedulerConfig.setSplitHoursByTimeStep(true);
		schedulerConfig.setUnitTabName(getProxy().getTranslation("LIFT_NP"));
		// The first hour is the hour part of the earliest operating time, so 07:30 gives a first
		// hour of 7 and the half hour before opening is marked later as non-working.
		craneOperatingTimeFrom = getCraneOperatingTimeFrom();
		if(Objects.nonNull(craneOperatingTimeFrom)) {
			schedulerConfig.setFirstHour(craneOperatingTimeFrom.getHour());
		}
		craneOperatingTimeTo = getCraneOperatingTimeTo();
		if(Objects.nonNull(craneOperatingTimeTo)) {
			// The last hour is rounded up to cover a partial hour: 17:30 gives 18 and 17:00 gives
			// 17.
			schedulerConfig.setLastHour(craneOperatingTimeTo.getMinute() == 0 ? craneOperatingTimeTo.getHour() : craneOperatingTimeTo.getHour() + 1);
		}
		return schedulerConfig;
	}

	private Integer getTimeUnitMinutes() {
		// Planner types picked in the filter win; otherwise the form's crane planner type codes
		// are used; with neither, the step is one hour.
		if(Utils.isNotNullOrEmpty(najaveFilterData.getPlannerTypes())) {
			return getEjbProxy().getNajave().getSmallestTimeUnitMinutesForPlannerTypes(new ArrayList<>(najaveFilterData.getPlannerTypes()));
		} else if(Utils.isNotNullOrEmpty(craneFilterFormPresenter.getCranePlannerTypeCodes())) {
			return getEjbProxy().getNajave().getSmallestTimeUnitMinutesForPlannerTypes(craneFilterFormPresenter.getCranePlannerTypeCodes());
		} else {
			return TimeUnit.HOUR.getMinutes();
		}

	}

	/**
	 * Returns null when no planner types are known, which leaves the first hour unset and skips
	 * the operating-time markers.
	 */
	private LocalTime getCraneOperatingTimeFrom() {
		if(Utils.isNotNullOrEmpty(najaveFilterData.getPlannerTypes())) {
			return getEjbProxy().getNajave().getEarliestCraneOperatingTimeFromForPlannerTypes(new ArrayList<>(najaveFilterData.getPlannerTypes()));
		} else if(Utils.isNotNullOrEmpty(craneFilterFormPresenter.getCranePlannerTypeCodes())) {
			return getEjbProxy().getNajave().getEarliestCraneOperatingTimeFromForPlannerTypes(craneFilterFormPresenter.getCranePlannerTypeCodes());
		} else {
			return null;
		}
	}

	/**
	 * Same lookup order as getCraneOperatingTimeFrom, but for the latest closing time.
	 */
	private LocalTime getCraneOperatingTimeTo() {
		if(Utils.isNotNullOrEmpty(najaveFilterData.getPlannerTypes())) {
			return getEjbProxy().getNajave().getLatestCraneOperatingTimeToForPlannerTypes(new ArrayList<>(najaveFilterData.getPlannerTypes()));
		} else if(Utils.isNotNullOrEmpty(craneFilterFormPresenter.getCranePlannerTypeCodes())) {
			return getEjbProxy().getNajave().getLatestCraneOperatingTimeToForPlannerTypes(craneFilterFormPresenter.getCranePlannerTypeCodes());
		} else {
			return null;
		}
	}
	
	private TimelineConfig getTimelineConfiguration() {
		TimelineConfig timelineConfig = new TimelineConfig();
		// The x axis is one column per day with a step of 1.
		timelineConfig.setxUnit("day");
		timelineConfig.setxDate(getEjbProxy().getSettings().getTimelineDateFormatForDay(false));
		timelineConfig.setxStep(1);
		timelineConfig.setRoundPosition(true);
		timelineConfig.setDy(1);
		timelineConfig.setSectionAutoheight(false);
		// In daily unit view each selected lift becomes a row, and events are matched to rows by
		// their unit_id property.
		if(isDailyUnitViewEnabled()) {
			timelineConfig.setName("unit");
			timelineConfig.setProperty("unit_id");
			timelineConfig.setUnits(getTimelineUnitsFromLifts());
		}
		// The timeline date filter must be set here, as it is dereferenced without a check.
		LocalDate startDate = najaveFilterData.getTimelineDateFilter();
		timelineConfig.setStartDay(startDate.getDayOfMonth());
		// The month is sent zero-based, so March is sent as 2.
		timelineConfig.setStartMonth(startDate.getMonthValue() - 1);
		timelineConfig.setStartYear(startDate.getYear());
		timelineConfig.setCurrentView(najaveFilterData.getTimelineMode());
		return timelineConfig;
	}

	private List<TimelineUnitData> getTimelineUnitsFromLifts() {
		List<Nndvigal> lifts = craneFilterFormPresenter.getSelectedLifts();
		// With no lift selected the unit list is empty rather than null.
		if(Utils.isNullOrEmpty(lifts)) {
			return Collections.emptyList();
		}
		return lifts.stream()
				.map(l -> new TimelineUnitData(l.getSifra(), l.getOpis()))
				.collect(Collectors.toList());
	}

	/**
	 * Crane plans come first, then maintenance, holidays, partial-hour operating markers and
	 * non-working-time blocks, all in one list.
	 */
	private List<EventJSON> getEvents() {
		List<EventJSON> events = new LinkedList<>();
		for (VNajave crane : currentCraneList) {
			if(shouldCraneEventBeAddedToTimeline(crane)) {
				// A plan with an end date of recurrence is expanded into one event per day; any
				// other plan gives a single event.
				if(Objects.nonNull(crane.getDatumKonca())) {
					events.addAll(getEventsFromRecurringCrane(crane));
				} else {
					events.add(getEventFromCrane(crane));
				}
			}
		}
		events.addAll(getEventsFromCraneMaintenanceTasks());
		events.addAll(getEventsFromHolidays());
		events.addAll(getEventsFromOperatingTimeFromAndTo());
		events.addAll(getEventsFromNonWorkingHours());
		// Ids run 0, 1, 2 and so on over the whole combined list; the plan's own id travels in
		// id2, which the click handlers read.
		long id = 0;
		for (EventJSON event : events) {
			event.setId(id++);
		}
		return events;
	}

	/**
	 * A plan is drawn if it has a day, or both a start and an end date-time; anything else has no
	 * place on the timeline.
	 */
	private boolean shouldCraneEventBeAddedToTimeline(VNajave crane) {
		return Objects.nonNull(crane.getDatum()) 
				|| (Objects.nonNull(crane.getDatumOd()) && Objects.nonNull(crane.getDatumDo()));
	}

	private List<EventJSON> getEventsFromRecurringCrane(VNajave crane) {
		// Recurrence starts on the day of datumOd when both times exist, otherwise on datum.
		LocalDate dateFrom = Objects.nonNull(crane.getDatumOd()) ? crane.getDatumOd().toLocalDate() : crane.getDatum();
		List<EventJSON> events = new LinkedList<>();
		// The loop is inclusive of datumKonca, so a plan from day D ending on D+2 gives three
		// events.
		for(LocalDate date = dateFrom; DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(date, crane.getDatumKonca()); 
				date = date.plusDays(1)) {
			events.add(getEventFromCrane(crane));
			// Each pass shifts the plan's own dates by one day, so the next getEventFromCrane call
			// produces the next day's event; the entry in currentCraneList ends up past its end
			// date.
			if(Objects.nonNull(crane.getDatumOd()) && Objects.nonNull(crane.getDatumDo())) {
				crane.setDatumOd(crane.getDatumOd().plusDays(1));
				crane.setDatumDo(crane.getDatumDo().plusDays(1));
			}
			if(Objects.nonNull(crane.getDatum())) {
				crane.setDatum(crane.getDatum().plusDays(1));
			}
		}
		return events;
	}

	private EventJSON getEventFromCrane(VNajave crane) {
		EventJSON event = new EventJSON();
		event.setId2(crane.getIdNajave());
		event.setId3(crane.getIdPlovila());
		event.setId4(crane.getIdLastnika());
		event.setIdY(CRANE_ID);
		// The lift code is the unit id, placing the plan on its lift's row in unit view.
		event.setUnit_id(crane.getSifraDvigala());
		event.setDraggable(true);
		event.setText(crane.getCustomName());
		// Both ends use the same rules: exact times when datumOd and datumDo are set, otherwise
		// the whole day of datum.
		LocalDateTime startDate = getCraneEventStartDate(crane);
		LocalDateTime endDate = getCraneEventEndDate(crane);
		// The timeline reads dates in month/day/year 24-hour form.
		event.setStart_date(FormatUtils.formatLocalDateTimeByPattern(startDate, "MM/dd/yyyy HH:mm"));
		event.setEnd_date(FormatUtils.formatLocalDateTimeByPattern(endDate, "MM/dd/yyyy HH:mm"));
		setColorsToEventFromCrane(event, crane);
		return event;
	}

	/**
	 * With both times set the plan runs from datumOd; a day-only plan starts at midnight.
	 */
	private LocalDateTime getCraneEventStartDate(VNajave crane) {
		if(Objects.nonNull(crane.getDatumOd()) && Objects.nonNull(crane.getDatumDo())) {
			return crane.getDatumOd();
		} else {
			return Objects.nonNull(crane.getDatum()) ? crane.getDatum().atStartOfDay() : null;
		}
	}

	/**
	 * A day-only plan ends at midnight of the following day, so it fills exactly one day column.
	 */
	private LocalDateTime getCraneEventEndDate(VNajave crane) {
		if(Objects.nonNull(crane.getDatumOd()) && Objects.nonNull(crane.getDatumDo())) {
			return crane.getDatumDo();
		} else {
			return Objects.nonNull(crane.getDatum()) ? crane.getDatum().plusDays(1).atStartOfDay() : null;
		}
	}

	private void setColorsToEventFromCrane(EventJSON event, VNajave crane) {
		// Each plan's colours come from the Najave service; either colour is applied only when its
		// CSV text is not blank.
		ColorRGBData colorData = getEjbProxy().getNajave().getColorDataForCrane(getMarinaProxy(), crane);
		if(StringUtils.isNotBlank(colorData.getBackgroundColorCSV())) {
			// The first three array entries are used as red, green and blue in a CSS rgb() string.
			String[] backgroundColor = colorData.getBackgroundColorRGBInStringArray();
			event.setColor(new StringBuilder("rgb(").append(backgroundColor[0]).append(",")
					.append(backgroundColor[1]).append(",").append(backgroundColor[2]).append(")").toString());
		}
		if(StringUtils.isNotBlank(colorData.getForegroundColorCSV())) {
			String[] foregroundColor = colorData.getForegroundColorRGBInStringArray();
			event.setTextColor(new StringBuilder("rgb(").append(foregroundColor[0]).append(",")
					.append(foregroundColor[1]).append(",").append(foregroundColor[2]).append(")").toString());
		}
	}

	private EventJSON getEventFromCraneMaintenanceTask(VMaintenanceTask craneMaintenanceTask) {
		EventJSON event = new EventJSON();
		event.setIdY(CRANE_ID);
		// Maintenance events are grey, not draggable and carry no plan id in id2, so click and
		// drag handlers stop on them.
		event.setUnit_id(craneMaintenanceTask.getAssetLiftCode());
		event.setDraggable(false);
		event.setText(new StringBuilder(String.valueOf(getProxy().getTranslation("MAINTENANCE_NS"))).append(" - ")
				.append(craneMaintenanceTask.getAssetLiftDescription()).toString());
		event.setColor("rgb(148, 148, 148)");
		LocalDateTime startDate = craneMaintenanceTask.getDateFrom();
		LocalDateTime endDate = craneMaintenanceTask.getDateTo();
		event.setStart_date(FormatUtils.formatLocalDateTimeByPattern(startDate, "MM/dd/yyyy HH:mm"));
		event.setEnd_date(FormatUtils.formatLocalDateTimeByPattern(endDate, "MM/dd/yyyy HH:mm"));
		return event;
	}

	private List<EventJSON> getEventsFromCraneMaintenanceTasks() {
		// Returns an empty list when no tasks were loaded.
		if(Utils.isNullOrEmpty(craneMaintenanceTasks)) {
			return Collections.emptyList();
		}
		List<EventJSON> events = new LinkedList<>();
		for (VMaintenanceTask craneMaintenanceTask : craneMaintenanceTasks) {
			events.add(getEventFromCraneMaintenanceTask(craneMaintenanceTask));
		}
		return events;
	}

	private List<EventJSON> getEventsFromHolidays() {
		if(Utils.isNullOrEmpty(holidays)) {
			return Collections.emptyList();
		}
		// The mode decides whether a holiday is repeated per selected lift or drawn once without a
		// unit.
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		List<EventJSON> events = new LinkedList<>();
		for (Nholiday holiday : holidays) {
			// Holidays for which isDateValid is false are left off the timeline.
			if(holiday.isDateValid()) {
				// In unit mode with lifts selected, one copy per lift is added so each lift row
				// shows the holiday.
				if(timelineMode.isUnit() && Utils.isNotNullOrEmpty(craneFilterFormPresenter.getSelectedLifts())) {
					for (Nndvigal lift : craneFilterFormPresenter.getSelectedLifts()) {
						events.add(getEventFromHoliday(holiday, lift.getSifra()));
					}
				} else {
					events.add(getEventFromHoliday(holiday));
				}
			}
		}
		return events;
	}

	private EventJSON getEventFromHoliday(Nholiday holiday) {
		return getEventFromHoliday(holiday, null);
	}

	private EventJSON getEventFromHoliday(Nholiday holiday, String unitId) {
		EventJSON event = new EventJSON();
		event.setIdY(CRANE_ID);
		event.setUnit_id(unitId);
		event.setDraggable(false);
		event.setText(holiday.getDescription());
		event.setColor("rgb(61, 112, 221)");
		// The holiday's date is worked out relative to the timeline date, then drawn from 00:00 to
		// 23:59 of that day.
		LocalDate date = holiday.getFinalDate(najaveFilterData.getTimelineDateFilter());
		LocalDateTime startDate = date.atTime(0, 0, 0);
		LocalDateTime endDate = date.atTime(23, 59, 59);
		event.setStart_date(FormatUtils.formatLocalDateTimeByPattern(startDate, "MM/dd/yyyy HH:mm"));
		event.setEnd_date(FormatUtils.formatLocalDateTimeByPattern(endDate, "MM/dd/yyyy HH:mm"));
		return event;
	}

	private List<EventJSON> getEventsFromOperatingTimeFromAndTo() {
		// Markers are only needed when the step is under an hour, the view is not month, both
		// operating times exist and at least one of them is off the full hour.
		if(Objects.isNull(timeUnitMinutes) 
				|| Objects.isNull(craneOperatingTimeFrom) || Objects.isNull(craneOperatingTimeTo) 
				|| TimelineMode.fromCode(najaveFilterData.getTimelineMode()).isMonth()
				|| timeUnitMinutes.intValue() >= 60
				|| (craneOperatingTimeFrom.getMinute() == 0 && craneOperatingTimeTo.getMinute() == 0)) {
			return Collections.emptyList();
		}
		List<EventJSON> events = new LinkedList<>();
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		// Dates run from the filter start to the end found by getDateToFilterFromDateFrom, both
		// inclusive.
		LocalDate dateFrom = najaveFilterData.getDateFromFilter();
		LocalDate dateTo = getDateToFilterFromDateFrom();
		for (LocalDate date = dateFrom; DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(date, dateTo); 
				date = date.plusDays(1)) {
			// An opening at 07:30 draws a non-working block from 07:00 to 07:30 each day.
			if(craneOperatingTimeFrom.getMinute() > 0) {
				LocalDateTime startTimeFrom = LocalDateTime.of(date, LocalTime.of(craneOperatingTimeFrom.getHour(), 0));
				LocalDateTime startTimeTo = LocalDateTime.of(date, LocalTime.of(craneOperatingTimeFrom.getHour(), craneOperatingTimeFrom.getMinute()));
				if(timelineMode.isUnit() && Utils.isNotNullOrEmpty(craneFilterFormPresenter.getSelectedLifts())) {
					for (Nndvigal lift : craneFilterFormPresenter.getSelectedLifts()) {
						events.add(getEventFromNonWorkingHours(startTimeFrom, startTimeTo, lift.getSifra()));
					}
				} else {
					events.add(getEventFromNonWorkingHours(startTimeFrom, startTimeTo));
				}
			}
			// A closing at 17:30 draws a non-working block from 17:30 to 18:00, which fills the
			// hour added by setLastHour.
			if(craneOperatingTimeTo.getMinute() > 0) {
				LocalDateTime endTimeFrom = LocalDateTime.of(date, LocalTime.of(craneOperatingTimeTo.getHour(), craneOperatingTimeTo.getMinute()));
				LocalDateTime endTimeTo = LocalDateTime.of(date, LocalTime.of(craneOperatingTimeTo.getHour() + 1, 0));
				if(timelineMode.isUnit() && Utils.isNotNullOrEmpty(craneFilterFormPresenter.getSelectedLifts())) {
					for (Nndvigal lift : craneFilterFormPresenter.getSelectedLifts()) {
						events.add(getEventFromNonWorkingHours(endTimeFrom, endTimeTo, lift.getSifra()));
					}
				} else {
					events.add(getEventFromNonWorkingHours(endTimeFrom, endTimeTo));
				}
			}
		}
		return events;
	}

	private List<EventJSON> getEventsFromNonWorkingHours() {
		// Non-working blocks need the show-non-work-times setting, a mode other than month, and a
		// non-null single planner type whose times are looked up.
		if(!getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_SHOW_NON_WORK_TIMES)
				|| TimelineMode.fromCode(najaveFilterData.getTimelineMode()).isMonth()
				|| Objects.isNull(najaveFilterData.getSingleTypeFromPlannerTypes())) {
			return Collections.emptyList();
		}
		List<EventJSON> events = new LinkedList<>();
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		LocalDate dateFrom = najaveFilterData.getDateFromFilter();
		LocalDate dateTo = getDateToFilterFromDateFrom();
		// The from and to times are 24-hour strings from the Najave service for the single planner
		// type.
		String nonWorkingTimeFromStr = getEjbProxy().getNajave().getCraneNonWorkTimeFrom(najaveFilterData.getSingleTypeFromPlannerTypes());
		String nonWorkingTimeToStr = getEjbProxy().getNajave().getCraneNonWorkTimeTo(najaveFilterData.getSingleTypeFromPlannerTypes());
		// A missing date or blank time string yields the empty list already created.
		if(Objects.isNull(dateFrom) || Objects.isNull(dateTo) 
				|| StringUtils.isBlank(nonWorkingTimeFromStr) || StringUtils.isBlank(nonWorkingTimeToStr)) {
			return events;
		}
		// Each day in the range gets one block, or one per selected lift in unit mode.
		for (LocalDate date = dateFrom; DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(date, dateTo); date = date.plusDays(1)) {
			LocalDateTime nonWorkingTimeFrom = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(date, nonWorkingTimeFromStr);
			LocalDateTime nonWorkingTimeTo = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(date, nonWorkingTimeToStr);
			if(timelineMode.isUnit() && Utils.isNotNullOrEmpty(craneFilterFormPresenter.getSelectedLifts())) {
				for (Nndvigal lift : craneFilterFormPresenter.getSelectedLifts()) {
					events.add(getEventFromNonWorkingHours(nonWorkingTimeFrom, nonWorkingTimeTo, lift.getSifra()));
				}
			} else {
				events.add(getEventFromNonWorkingHours(nonWorkingTimeFrom, nonWorkingTimeTo));
			}
		}
		return events;
	}

	/**
	 * Returns the last day to mark: day mode adds a day, week adds a week and month adds a month,
	 * so day mode starting on D covers D and D+1, inclusive.
	 */
	private LocalDate getDateToFilterFromDateFrom() {
		if(Objects.isNull(najaveFilterData.getDateFromFilter())) {
			return null;
		}
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		switch(timelineMode) {
		case DAY: 
			return najaveFilterData.getDateFromFilter().plusDays(1);
		case WEEK: 
			return najaveFilterData.getDateFromFilter().plusWeeks(1);
		case MONTH:
			return najaveFilterData.getDateFromFilter().plusMonths(1);
		// Other modes, such as unit, cover only the start day.
		default:
			return najaveFilterData.getDateFromFilter();
		}
	}

	private EventJSON getEventFromNonWorkingHours(LocalDateTime nonWorkingTimeFrom, LocalDateTime nonWorkingTimeTo) {
		return getEventFromNonWorkingHours(nonWorkingTimeFrom, nonWorkingTimeTo, null);
	}

	/**
	 * Non-working blocks use the holiday colour, cannot be dragged and carry no plan id.
	 */
	private EventJSON getEventFromNonWorkingHours(LocalDateTime nonWorkingTimeFrom, LocalDateTime nonWorkingTimeTo, String unitId) {
		EventJSON event = new EventJSON();
		event.setIdY(CRANE_ID);
		event.setUnit_id(unitId);
		event.setDraggable(false);
		event.setText(getProxy().getTranslation("NON_WORK_TIME"));
		event.setColor("rgb(61, 112, 221)");
		event.setStart_date(FormatUtils.formatLocalDateTimeByPattern(nonWorkingTimeFrom, "MM/dd/yyyy HH:mm"));
		event.setEnd_date(FormatUtils.formatLocalDateTimeByPattern(nonWorkingTimeTo, "MM/dd/yyyy HH:mm"));
		return event;
	}
	
	/**
	 * Opens the stored plan named by the param data, or a new prefilled plan with no clicked date,
	 * time or lift.
	 */
	public void showCraneFormView() {
		view.showCraneFormView(getNajaveFromParamData());
	}
	
	private Najave getNajaveFromParamData() {
		if(Objects.nonNull(najaveParamData.getIdNajave())) {
			return getEjbProxy().getUtils().findEntity(Najave.class, najaveParamData.getIdNajave());
		} else {
			return getNajaveForInsert(null, null, null, null);
		}
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		// The shortcut stores this view type and caption, plus one DATA parameter per filter value
		// that is set.
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(
				getMarinaProxy(), MarinaViewType.CRANE_PLANNING_VIEW, getViewCaption());
		userShortcut.getUserShortcutParameters().addAll(getUserShortcutParametersFromFilters());
		view.showUserShortcutFormView(userShortcut);
	}

	private List<UserShortcutParam> getUserShortcutParametersFromFilters() {
		List<UserShortcutParam> userShortcutParams = new ArrayList<>();
		// Each parameter is added only when its filter value is set, so a shortcut reopens the
		// view with just those values.
		if(Utils.isNotNullOrEmpty(najaveFilterData.getPlannerTypes())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, "vrstaNajave", 
					najaveFilterData.getPlannerTypesInString()));
		}
		if(StringUtils.isNotBlank(najaveFilterData.getSifraDvigala())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, "sifraDvigala", 
					najaveFilterData.getSifraDvigala()));
		}
		if(StringUtils.isNotBlank(najaveFilterData.getLiftOperator())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, "liftOperator", 
					najaveFilterData.getLiftOperator()));
		}
		if(StringUtils.isNotBlank(najaveFilterData.getSifraStoritve())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, "sifraStoritve", 
					najaveFilterData.getSifraStoritve()));
		}
		if(StringUtils.isNotBlank(najaveFilterData.getStatus())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, "status", 
					najaveFilterData.getStatus()));
		}
		if(StringUtils.isNotBlank(najaveFilterData.getImePlovila())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, "imePlovila", 
					najaveFilterData.getImePlovila()));
		}
		if(StringUtils.isNotBlank(najaveFilterData.getLastnik())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, "lastnik", 
					najaveFilterData.getLastnik()));
		}
		return userShortcutParams;
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.ShowCranePlanningViewEvent event) {
		// The view is closed and opened again with the same filter and param objects.
		view.closeView();
		view.showCranePlanningView(najaveFilterData, najaveParamData);
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		refreshView();
	}

	/**
	 * Reloads plans and tasks, rebuilds config and events, then tells the component to redraw from
	 * its new state.
	 */
	private void refreshView() {
		updateTimelineData();
		timelineComponent.updateTimeline();
	}

	@Subscribe
	public void handleEvent(PollEvent event) {
		// Once the view is detached no next poll is scheduled, so polling stops.
		if(view.isViewAttached()) {
			refreshView();
			view.sendEventWithDelay(new PollEvent(), getProxy().getNuser().getCranePlannerRefreshIntervalInMillis());
		}
	}

	@Subscribe
	public void handleEvent(TimelineOnViewChangeEvent event) {
		// Acts only when the trimmed mode differs from the stored one, so redrawing in the same
		// mode does not reload.
		if(!StringUtils.areTrimmedStrEql(najaveFilterData.getTimelineMode(), event.getMode())) {
			najaveFilterData.setTimelineMode(event.getMode());
			// The filter form is told of the new mode first, and the reload happens only if its
			// input is then valid.
			craneFilterFormPresenter.doActionOnTimelineModeValueChange();
			if(craneFilterFormPresenter.isCraneFilterInputValid()) {
				refreshView();
			}
		}
	}

	@Subscribe
	public void handleEvent(TimelineButtonBackClickEvent event) {
		// Invalid filter input stops paging, leaving the timeline where it is.
		if(!craneFilterFormPresenter.isCraneFilterInputValid()) {
			return;
		}
		// The new date is written to the form's field first, and the date-from filter is then read
		// back from the form, so the order of these two lines matters.
		craneFilterFormPresenter.getView().setTimelineDateFilterFieldValue(getNewTimelineDateOnBackButtonClick());
		najaveFilterData.setDateFromFilter(craneFilterFormPresenter.getDateFromFilterValueFromTimelineDateValue());
		refreshView();
	}

	private LocalDate getNewTimelineDateOnBackButtonClick() {
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		switch(timelineMode) {
		// Day and unit mode step back one day, week mode one week and month mode one month.
		case DAY:
		case UNIT:
			return najaveFilterData.getTimelineDateFilter().minusDays(1);
		case WEEK: 
			return najaveFilterData.getTimelineDateFilter().minusWeeks(1);
		case MONTH:
			return najaveFilterData.getTimelineDateFilter().minusMonths(1);
		default:
			return najaveFilterData.getTimelineDateFilter();
		}
	}

	@Subscribe
	public void handleEvent(TimelineButtonForwardClickEvent event) {
		if(!craneFilterFormPresenter.isCraneFilterInputValid()) {
			return;
		}
		// Same order as the back button: set the form's timeline date, then read the derived
		// date-from back.
		craneFilterFormPresenter.getView().setTimelineDateFilterFieldValue(getNewTimelineDateOnForwardButtonClick());
		najaveFilterData.setDateFromFilter(craneFilterFormPresenter.getDateFromFilterValueFromTimelineDateValue());
		refreshView();
	}

	private LocalDate getNewTimelineDateOnForwardButtonClick() {
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		switch(timelineMode) {
		case DAY:
		case UNIT:
			return najaveFilterData.getTimelineDateFilter().plusDays(1);
		case WEEK: 
			return najaveFilterData.getTimelineDateFilter().plusWeeks(1);
		case MONTH:
			return najaveFilterData.getTimelineDateFilter().plusMonths(1);
		default:
			return najaveFilterData.getTimelineDateFilter();
		}
	}

	@Subscribe
	public void handleEvent(TimelineEventMouseHoldEvent event) {
		// A long press shows the event's text as a notification.
		view.showNotification(event.getEventJSON().getText());
	}

	@Subscribe
	public void handleEvent(TimelineEventAddedEvent event) {
		// When the new entry cannot be made, the timeline is rebuilt from the loaded data, which
		// does not hold the block just drawn.
		if(!checkMandatoryFieldsForNewEntryAndReturnIfSelected()) {
			refreshView();
			return;
		}
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		LocalDate date = event.getEventJSON().getStartLocalDate();
		LocalDateTime dateFrom = null;
		LocalDateTime dateTo = null;
		// A lift code is taken from the drawn block only in unit mode, where the row is a lift.
		String sifraDvigala = timelineMode.isUnit() ? event.getEventJSON().getUnit_id() : null;
		// Month mode passes just the day, leaving the start and end times null.
		if(timelineMode.isDayOrUnit() || timelineMode.isWeek()) {
			dateFrom = event.getEventJSON().getStartLocalDateTime();
			dateTo = event.getEventJSON().getEndLocalDateTime();
		}
		view.showCraneFormView(getNajaveForInsert(date, dateFrom, dateTo, sifraDvigala));
	}

	/**
	 * A new entry needs exactly one planner type and, when the locations module is on, a location;
	 * a warning explains the first missing rule.
	 */
	private boolean checkMandatoryFieldsForNewEntryAndReturnIfSelected() {
		if(Utils.isNullOrEmpty(najaveFilterData.getPlannerTypes())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("TYPE_NS")));
			return false;
		} else if(najaveFilterData.getPlannerTypes().size() > 1) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_ONLY_ONE_TYPE"));
			return false;
		} else if(getEjbProxy().getSettings().isMarinaLocationsModule(false) && Objects.isNull(najaveFilterData.getNnlocationId())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("MARINA_LOCATION")));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Param data overrides the clicked values for date, times, service and lift, so a view opened
	 * for a set vessel or time keeps those values.
	 */
	private Najave getNajaveForInsert(LocalDate datum, LocalDateTime dateFrom, LocalDateTime dateTo, String sifraDvigala) {
		String defaultService = null;
		if(Objects.nonNull(najaveFilterData.getSingleTypeFromPlannerTypes())) {
			VrstaNajave vn = getEjbProxy().getUtils().findEntity(VrstaNajave.class, najaveFilterData.getSingleTypeFromPlannerTypes());
			if(Objects.nonNull(vn)) {
				defaultService = vn.getDefaultService();
			}
		}
		Najave najave = new Najave();
		najave.setVrstaNajave(najaveFilterData.getSingleTypeFromPlannerTypes());
		najave.setNnlocationId(najaveFilterData.getNnlocationId());
		najave.setIdPlovila(najaveParamData.getIdPlovila());
		najave.setIdLastnika(najaveParamData.getIdLastnika());
		najave.setIdDn(najaveParamData.getIdDn());
		najave.setPonudba(najaveParamData.getPonudba());
		najave.setIdWaitlist(najaveParamData.getIdWaitlist());
		// A param datum wins over the clicked day; the times are stored as 24-hour strings built
		// from the chosen date-times.
		najave.setDatum(Objects.nonNull(najaveParamData.getDatum()) ? najaveParamData.getDatum() : datum);
		LocalDateTime finalDateFrom = Objects.nonNull(najaveParamData.getDatumOd()) ? najaveParamData.getDatumOd() : dateFrom;
		najave.setUraOd(FormatUtils.formatLocalDateTimeIn24HourTime(finalDateFrom));
		LocalDateTime finalDateTo = Objects.nonNull(najaveParamData.getDatumDo()) ? najaveParamData.getDatumDo() : dateTo;
		najave.setUraDo(FormatUtils.formatLocalDateTimeIn24HourTime(finalDateTo));
		// A default service from the planner type wins; otherwise the param service, then the
		// filter service.
		if(Objects.nonNull(defaultService)) {
			najave.setSifraStoritve(defaultService);
		} else {
			najave.setSifraStoritve(Objects.nonNull(najaveParamData.getSifraStoritve()) ? najaveParamData.getSifraStoritve() : najaveFilterData.getSifraStoritve());
		}
		// A param lift code or id is used as given; otherwise the lift is looked up by the clicked
		// unit, then the filter lift, and left unset if none is found.
		if(StringUtils.isNotBlank(najaveParamData.getSifraDvigala()) || Objects.nonNull(najaveParamData.getIdDvigala())) {
			najave.setSifraDvigala(najaveParamData.getSifraDvigala());
			najave.setIdDvigala(najaveParamData.getIdDvigala());
		} else {
			Nndvigal crane = getEjbProxy().getUtils().findEntity(Nndvigal.class, StringUtils.isNotBlank(sifraDvigala) ? sifraDvigala : najaveFilterData.getSifraDvigala());
			if(Objects.nonNull(crane)) {
				najave.setSifraDvigala(crane.getSifra());
				najave.setIdDvigala(crane.getId());
			}
		}
		return najave;
	}

	@Subscribe
	public void handleEvent(TimelineEventClickedEvent event) {
		Long idNajave = event.getEventJSON().getId2();
		// Events with an empty or zero id2 are maintenance, holiday or non-working blocks and open
		// nothing.
		if(NumberUtils.isEmptyOrZero(idNajave)) {
			return;
		}
		Najave najave = getEjbProxy().getUtils().findEntity(Najave.class, idNajave);
		if(Objects.nonNull(najave)) {
			view.showCraneFormView(najave);
		}
	}

	@Subscribe
	public void handleEvent(TimelineEventChangedEvent event) {
		Long idNajave = event.getEventJSON().getId2();
		if(NumberUtils.isEmptyOrZero(idNajave)) {
			return;
		}
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		LocalDateTime dateFrom = event.getEventJSON().getStartLocalDateTime();
		LocalDateTime dateTo = event.getEventJSON().getEndLocalDateTime();
		// A dragged block moves to another lift only in unit mode, where the unit id is a lift
		// code.
		String sifraDvigala = timelineMode.isUnit() ? event.getEventJSON().getUnit_id() : null;
		Najave najave = getEjbProxy().getUtils().findEntity(Najave.class, idNajave);
		if(Objects.nonNull(najave)) {
			// The new day and times are set on the loaded plan and shown in the crane form;
			// nothing here stores them.
			najave.setDatum(dateFrom.toLocalDate());
			najave.setUraOd(FormatUtils.formatLocalDateTimeIn24HourTime(dateFrom));
			najave.setUraDo(FormatUtils.formatLocalDateTimeIn24HourTime(dateTo));
			if(Objects.nonNull(sifraDvigala)) {
				najave.setSifraDvigala(sifraDvigala);
			}
			view.showCraneFormView(najave);
		}
	}

	@Subscribe
	public void handleEvent(TimelineEmptyDoubleClickEvent event) {
		// A click without a time or with invalid filters does nothing.
		if(!Objects.isNull(event.getDateTime()) && checkMandatoryFieldsForNewEntryAndReturnIfSelected()) {
			// Kept so the options view's later choice can replay this click.
			callerEvent = event;
			// With the options setting on, the user first picks between a crane plan and a
			// reservation, which arrive as the ShowCraneFormViewEvent or
			// ShowReservationFormViewEvent handled below.
			if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_OPTIONS_ON_QUICK_CRANE_PLAN_CREATION)) {
				view.showCranePlanningCreateOptionsView();
			} else {
				showViewOnTimelineEmptyDoubleClick(event, CraneFormPresenter.class);
			}
		} else {
			return;
		}
	}

	private void showViewOnTimelineEmptyDoubleClick(TimelineEmptyDoubleClickEvent event, Class<?> presenterClass) {
		LocalDateTime date = event.getDateTime();
		Date dateFrom = null;
		Date dateTo = null;
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		// In day, unit and week mode the end is the click time plus the minutes the Najave service
		// gives for the planner type and service; month mode leaves both times null.
		if(timelineMode.isDayOrUnit() || timelineMode.isWeek()) {
			dateFrom = DateUtils.convertLocalDateTimeToDate(date);
			dateTo = getEjbProxy().getNajave().addMinutesToDateByTimeUnitFromSettings(najaveFilterData.getSingleTypeFromPlannerTypes(), 
					najaveFilterData.getSifraStoritve(), dateFrom);
		}
		// The presenter class passed chooses the form: crane plan or crane reservation.
		if(presenterClass.isAssignableFrom(CraneFormPresenter.class)) {
			Najave newCranePlan = getNajaveForInsert(date.toLocalDate(), DateUtils.convertDateToLocalDateTime(dateFrom), 
					DateUtils.convertDateToLocalDateTime(dateTo), null);
			view.showCraneFormView(newCranePlan);
		} else if (presenterClass.isAssignableFrom(ReservationFormPresenter.class)) {
			showReservationFormViewForCrane(dateFrom);
		}
	}

	private void showReservationFormViewForCrane(Date dateFrom) {
		// A crane reservation is prefilled with the click time and the filter's location, and
		// default offer assignment is skipped.
		Rezervac rezervac = new Rezervac();
		rezervac.setDatumRezervacije(dateFrom);
		rezervac.setTipRezervac(NtipRezervac.Type.CRANE.getCode());
		rezervac.setNnlocationId(najaveFilterData.getNnlocationId());
		rezervac.setSkipDefaultOfferAssignment(true);
		view.showReservationFormView(rezervac);
	}

	@Subscribe
	public void handleEvent(TimelineEventRightClickedEvent event) {
		// Only events carrying a plan id open the crane options view.
		if(NumberUtils.isEmptyOrZero(event.getEventJSON().getId2())) {
			return;
		}
		VNajave najave = getEjbProxy().getUtils().findEntity(VNajave.class, event.getEventJSON().getId2());
		view.showCraneClickOptionsView(najave);
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.ShowCraneFormViewEvent event) {
		// Replays only a stored empty double click; without one this event does nothing here.
		if(Objects.nonNull(callerEvent) && callerEvent.getClass().isAssignableFrom(TimelineEmptyDoubleClickEvent.class)) {
			showViewOnTimelineEmptyDoubleClick((TimelineEmptyDoubleClickEvent) callerEvent, CraneFormPresenter.class);
		}
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationFormViewEvent event) {
		if(Objects.nonNull(callerEvent) && callerEvent.getClass().isAssignableFrom(TimelineEmptyDoubleClickEvent.class)) {
			showViewOnTimelineEmptyDoubleClick((TimelineEmptyDoubleClickEvent) callerEvent, ReservationFormPresenter.class);
		}
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.ShowCraneManagerViewEvent event) {
		// The manager view gets its own VNajave built from the filter, so turning off the
		// custom-name and balance flags there leaves this view's filter as it was.
		VNajave filterData = new VNajave(najaveFilterData);
		filterData.setAssignCustomName(false);
		filterData.setAssignOwnerBalance(false);
		filterData.setShowCompleted(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_COMPLETED_CRANE_PLANS));
		view.showCraneManagerView(filterData);
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.CraneManagerViewCloseEvent event) {
		// Closing the manager reloads the timeline, so changes made there show up.
		refreshView();
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.ShowCranePlanningLegendViewEvent event) {
		view.showCranePlanningLegendView(najaveFilterData);
	}

	@Subscribe
	public void handleEvent(ExportToPDFEvent event) {
		view.showTimelineExportFormView(new ExportConfig());
	}

	@Subscribe
	public void handleEvent(TimelineExportConfigConfirmEvent event) {
		view.showNotificationWithDelay(new StringBuilder(String.valueOf(getProxy().getTranslation("WE_ARE_PREPARING_FILE_FOR_EXPORT")))
				.append(" ").append(getProxy().getTranslation("PLEASE_WAIT")).toString(), 2500);
		// The export settings are sent to the component as a Gson JSON string.
		String exportConfigStr = new Gson().toJson(event.getExportConfig());
		timelineComponent.exportToPDF(exportConfigStr);
	}

}
