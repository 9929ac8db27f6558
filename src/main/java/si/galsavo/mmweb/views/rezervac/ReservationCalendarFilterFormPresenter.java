/*
 * Keeps the reservation calendar's filter bean in step with its form. The constructor fills
 * missing filter values with defaults, builds the combo box data sources, hands both to the view
 * and then sets whether the location field is enabled and visible. After that it listens on the
 * presenter event bus for field changes and button clicks. It recomputes the from/to date range
 * from the timeline mode and date, and posts a refresh or calendar-view event back on the same
 * bus. The same filter bean is passed to the view, which builds its form from it, and callers can
 * read it through a getter.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.js.timeline.TimelineMode;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

public class ReservationCalendarFilterFormPresenter extends BasePresenter {

	private ReservationCalendarFilterFormView view;
	/**
	 * Filter state that receives the defaults and the derived date limits; other code reads it
	 * back through getRezervacFilterData.
	 */
	private VRezervac rezervacFilterData;
	
	private Map<String, ListDataSource<?>> dataSourceMap;
	/**
	 * Set only after init has finished, so any field-change event fired while the view builds its
	 * form is ignored.
	 */
	private boolean viewInitialized;

	public ReservationCalendarFilterFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, ReservationCalendarFilterFormView view, VRezervac rezervacFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.rezervacFilterData = rezervacFilterData;
		init();
		this.viewInitialized = true;
	}

	/**
	 * Order matters: defaults must be in the bean before the view builds fields from it, and the
	 * enable and visibility calls need the form that view.init creates.
	 */
	private void init() {
		setDefaultFilterValues();
		dataSourceMap = getDataSourceMap();
		view.init(rezervacFilterData, dataSourceMap);
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * Fills only null or blank values, so anything the caller already set is kept. Timeline mode
	 * and date are filled before the date limits because both limits are computed from them.
	 */
	private void setDefaultFilterValues() {
		LocalDate currentDate = getProxy().getEjbProxy().getUtils().getCurrentDBLocalDate();
		if (StringUtils.isBlank(rezervacFilterData.getTimelineMode())) {
			rezervacFilterData.setTimelineMode(TimelineMode.WEEK.getCode());
		}
		if(Objects.isNull(rezervacFilterData.getTimeUnit())) {
			rezervacFilterData.setTimeUnit(Rezervac.TimeUnit.HOUR.getCode());
		}
		if(Objects.isNull(rezervacFilterData.getTimelineDateFilter())) {
			rezervacFilterData.setTimelineDateFilter(currentDate);
		}
		if(Objects.isNull(rezervacFilterData.getRdDateFrom())) {
			rezervacFilterData.setRdDateFrom(
					DateUtils.convertLocalDateToDate(getDateFromFilterValueFromTimelineDateValue()));
		}
		if(Objects.isNull(rezervacFilterData.getRdDateTo())) {
			rezervacFilterData.setRdDateTo(
					DateUtils.convertLocalDateToDate(getDateToFilterValueFromTimelineDateValue()));
		}
		// Location defaults to the user's current location only when the locations module setting
		// is on; otherwise it stays null.
		if(Objects.isNull(rezervacFilterData.getRdIdLocation()) 
				&& getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			rezervacFilterData.setRdIdLocation(getProxy().getLocationId());
		}
		// With no status list given, the filter starts with the three listed status codes.
		if (Objects.isNull(rezervacFilterData.getRdStatusRezervacList())) {
			rezervacFilterData.setRdStatusRezervacList(
					Arrays.asList(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode(),
							RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode(),
							RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode()));
		}
	}
	
	/**
	 * Start of the shown range: DAY gives the date itself, WEEK the Monday of its week, and MONTH
	 * the Monday of the week holding the month's first day. For example, in MONTH mode, if the
	 * first falls on a Thursday the start is the Monday three days earlier, in the previous month.
	 */
	public LocalDate getDateFromFilterValueFromTimelineDateValue() {
		TimelineMode timelineMode = TimelineMode.fromCode(rezervacFilterData.getTimelineMode());
		switch(timelineMode) {
			case DAY:
				return rezervacFilterData.getTimelineDateFilter();
			case WEEK:
				return rezervacFilterData.getTimelineDateFilter().with(DayOfWeek.MONDAY);
			case MONTH:
				return rezervacFilterData.getTimelineDateFilter().withDayOfMonth(1).with(DayOfWeek.MONDAY);
			default:
				return rezervacFilterData.getTimelineDateFilter();
		}
		
	}
	
	/**
	 * End of the range: DAY gives the next day, WEEK the Sunday of the date's week, and MONTH the
	 * Sunday on or after the month's last day, so a month view spans whole Monday-to-Sunday weeks.
	 * Example: a Wednesday in WEEK mode gives the Sunday four days later.
	 */
	private LocalDate getDateToFilterValueFromTimelineDateValue() {
		TimelineMode timelineMode = TimelineMode.fromCode(rezervacFilterData.getTimelineMode());
		switch(timelineMode) {
			case DAY:
				return rezervacFilterData.getTimelineDateFilter().plusDays(1);
			case WEEK:
				return rezervacFilterData.getTimelineDateFilter().with(DayOfWeek.SUNDAY);
			case MONTH:
				return rezervacFilterData.getTimelineDateFilter().with(TemporalAdjusters.lastDayOfMonth())
						.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
			default:
				return rezervacFilterData.getTimelineDateFilter();
		}
	}
	
	/**
	 * Keyed by the same property IDs the view creates fields for. Time units are the sub-day types
	 * in the user's locale, and locations are those active for the current user.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("timeUnit", new ListDataSource<>(
			Rezervac.TimeUnit.getLessThanDayTypes(getProxy().getLocale()), NameValueData.class
		));
		dataSourceMap.put("rdIdLocation", new ListDataSource<>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}
	
	/**
	 * The location field is editable only for users holding the SWITCH_LOCATION right.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("rdIdLocation", 
				getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	/**
	 * Shown only when the locations module setting is on, which is the same condition used for the
	 * location default.
	 */
	public void setFieldsVisibility() {
		view.setFieldVisibleById("rdIdLocation", 
				getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}
	
	/**
	 * Routes a form field change by its trimmed property ID; changes to any other field are
	 * ignored.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "timelineDateFilter")) {
			doActionOnTimelineDateFilterFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "timeUnit")) {
			doActionOnTimeUnitFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "rdIdLocation")) {
			doActionOnRdIdLocationFieldValueChange();
		}
		
	}
	
	/**
	 * A cleared date is ignored, so the last date range stays in the bean and no refresh is
	 * posted.
	 */
	private void doActionOnTimelineDateFilterFieldValueChange() {
		if (Objects.nonNull(rezervacFilterData.getTimelineDateFilter())) {
			setDateFromAndToFilterFromTimelineDateFilter();
			checkCraneFilterInputAndRefreshView();
		}
	}
	
	/**
	 * A time unit change posts the calendar-view event rather than a plain refresh.
	 */
	private void doActionOnTimeUnitFieldValueChange() {
		getPresenterEventBus().post(new ReservationEvents.ShowReservationCalendarViewEvent());
	}
	
	private void doActionOnRdIdLocationFieldValueChange() {
		checkCraneFilterInputAndRefreshView();
	}
	
	/**
	 * Recomputes the range for the new mode. Unlike a date change, it posts no refresh event; it
	 * only reapplies location visibility.
	 */
	public void doActionOnTimelineModeValueChange() {
		if (Objects.nonNull(rezervacFilterData.getTimelineDateFilter())) {
			setDateFromAndToFilterFromTimelineDateFilter();
		}
		setFieldsVisibility();
	}
	
	/**
	 * Both limits are overwritten from the current mode and date, replacing any earlier value. The
	 * date must not be null for WEEK and MONTH.
	 */
	public void setDateFromAndToFilterFromTimelineDateFilter() {
		rezervacFilterData.setRdDateFrom(
				DateUtils.convertLocalDateToDate(getDateFromFilterValueFromTimelineDateValue()));
		rezervacFilterData.setRdDateTo(
				DateUtils.convertLocalDateToDate(getDateToFilterValueFromTimelineDateValue()));
	}
				
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		checkCraneFilterInputAndRefreshView();
	}
	
	/**
	 * Shared by the date, location and search handlers: a RefreshViewEvent is posted only when
	 * validation passes.
	 */
	private void checkCraneFilterInputAndRefreshView() {
		if (isCraneFilterInputValid()) {
			getPresenterEventBus().post(new RefreshViewEvent());
		}
	}
	
	/**
	 * Only the timeline date is checked. When it is missing, the warning names the translated
	 * DATE_FROM label.
	 */
	public boolean isCraneFilterInputValid() {
		if (rezervacFilterData.getTimelineDateFilter() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					(getProxy().getTranslation("DATE_FROM"))));
			return false;
		}		
		return true;
	}
	
	/**
	 * Clears only the four free-text fields. Date, time unit, location and status filters keep
	 * their values, and no refresh is posted.
	 */
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.setTextFieldValueById("rdNPriveza", null);
		view.setTextFieldValueById("naziv", null);
		view.setTextFieldValueById("plovilo", null);
		view.setTextFieldValueById("komentar", null);
	}

	public VRezervac getRezervacFilterData() {
		return rezervacFilterData;
	}
	
	public ReservationCalendarFilterFormView getView() {
		return view;
	}
}
