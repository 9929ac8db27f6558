/*
 * Drives the portal's charter boat search form. The constructor fills a VRezervacije filter object
 * with defaults from marina settings, hands it and the dropdown data sources to the view, and
 * shows either a single date with from/to times or a date range, depending on the charter time
 * unit. Events on the presenter bus drive the rest: a changed date reloads the selectable times,
 * and a search validates the filter, turns date plus times into a datetime range and asks the
 * charter EJB for free boats. A successful reservation write closes the view and is re-posted to
 * the global bus.
 */
package si.galsavo.mmportal.views.charter;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class CharterBookingFilterFormPresenter extends BasePresenter {
	
	private CharterBookingFilterFormView view;
	
	/**
	 * The same object is handed to view.init and read directly on search, validation and result
	 * display, with no copy taken from the view.
	 */
	private VRezervacije charterFilterData;
	/**
	 * DB today plus the CHARTER_OFFSET_IN_DAYS_FROM_TODAY setting, with null treated as 0.
	 * Example: today 10 May, offset 2 gives 12 May. It seeds the default dates and is the earliest
	 * date validation accepts.
	 */
	private LocalDate defaultDateFrom;
	
	/**
	 * Stays false while init runs, so field-change events fired as the view is populated do not
	 * trigger a time reload.
	 */
	private boolean viewInitialized;
	
	public CharterBookingFilterFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, CharterBookingFilterFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		
		this.charterFilterData = new VRezervacije();
		this.defaultDateFrom = getEjbProxy().getUtils().getCurrentDBLocalDate().plusDays(NumberUtils.zeroIfNull(
				getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(SNastavitveNaziv.CHARTER_OFFSET_IN_DAYS_FROM_TODAY, false)).intValue());
		init();
		this.viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SEARCH_BOATS"));
		// Defaults must exist before view.init so the form shows them and getAvailableTimes has a
		// date to work with.
		setDefaultFilterValues();
		view.init(charterFilterData, getDataSourceMap());
		setFieldsVisibility();
	}
	
	private void setDefaultFilterValues() {
		// The time unit is filled from settings when blank; every branch below depends on
		// getCharterTimeUnit.
		if(StringUtils.isBlank(charterFilterData.getTimeUnit())) {
			charterFilterData.setTimeUnit(getEjbProxy().getSettings().getMarinaMarinaStringSetting(null, 
					SNastavitveNaziv.CHARTER_PLANNING_TIME_UNIT, false));
		}
		TimeUnit timeUnit = charterFilterData.getCharterTimeUnit();
		// Sub-day units use one date plus times, while longer units use a datetime range. Example:
		// default 12 May gives 12 May 00:00 to 13 May 00:00.
		if(Objects.isNull(charterFilterData.getDateFilter()) && timeUnit.isLessThanDay()) {
			charterFilterData.setDateFilter(defaultDateFrom);
		}
		if(Objects.isNull(charterFilterData.getDateFromFilter()) && !timeUnit.isLessThanDay()) {
			charterFilterData.setDateFromFilter(defaultDateFrom.atStartOfDay());		
		}		
		if(Objects.isNull(charterFilterData.getDateToFilter()) && !timeUnit.isLessThanDay()) {
			// Relies on dateFromFilter having been set just above or already present.
			charterFilterData.setDateToFilter(charterFilterData.getDateFromFilter().plusDays(1L));
		}
		if(Objects.isNull(charterFilterData.getIdOfferTemplate())) {
			charterFilterData.setIdOfferTemplate(getEjbProxy().getSettings().getMarinaMarinaLongSetting(
					SNastavitveNaziv.CHARTER_BOOKING_OFFER_TEMPLATE, false));
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		List<NameValueData> availableTimes = getAvailableTimes();
		// Both time selectors share one list instance.
		dataSourceMap.put("timeFromFilter", new ListDataSource<>(availableTimes, NameValueData.class));
		dataSourceMap.put("timeToFilter", new ListDataSource<>(availableTimes, NameValueData.class));
		dataSourceMap.put("idOfferTemplate", new ListDataSource<>(getCharterOfferTemplates(), VWorkOrderTemplate.class));
		return dataSourceMap;
	}
	
	private List<NameValueData> getAvailableTimes() {
		// Times are only fetched for sub-day units, for the current dateFilter; longer units get
		// an empty list.
		return charterFilterData.getCharterTimeUnit().isLessThanDay() ? 
				getEjbProxy().getReservationCharter().getCharterSelectionTimesByTimeUnit(
						charterFilterData.getCharterTimeUnit(), charterFilterData.getDateFilter()) : Collections.emptyList();
	}
	
	private List<VWorkOrderTemplate> getCharterOfferTemplates() {
		// Lists active charter templates for the current location, including templates with no
		// location.
		VWorkOrderTemplate workOrderTemplateFilterData = new VWorkOrderTemplate();
		workOrderTemplateFilterData.setFilter(WorkOrderTemplate.Filter.CHARTER.getCode());
		workOrderTemplateFilterData.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		workOrderTemplateFilterData.setNnlocationId(getProxy().getLocationId());
		workOrderTemplateFilterData.setLocationCanBeEmpty(true);
		return getEjbProxy().getWorkOrderTemplate().getAllWorkOrderTemplateFilterResultList(getMarinaProxy(), workOrderTemplateFilterData);
	}
	
	private void setFieldsVisibility() {
		TimeUnit timeUnit = charterFilterData.getCharterTimeUnit();
		// Visibility follows the same sub-day split as the defaults, so hidden fields keep their
		// values.
		view.setFieldVisibleById("dateFilter", timeUnit.isLessThanDay());
		view.setFieldVisibleById("timeFromFilter", timeUnit.isLessThanDay());
		view.setFieldVisibleById("timeToFilter", timeUnit.isLessThanDay());
		view.setFieldVisibleById("dateFromFilter", !timeUnit.isLessThanDay());
		view.setFieldVisibleById("dateToFilter", !timeUnit.isLessThanDay());
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Ignores changes fired during construction.
		if(!viewInitialized) {
			return;
		}
		// Only dateFilter changes matter, because the available times depend on the date.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFilter")) {
			doActionOnDateFilterValueChange();
		}		
	}
	
	private void doActionOnDateFilterValueChange() {
		// One recomputed list feeds both selectors, keeping them in step.
		List<NameValueData> availableTimes = getAvailableTimes();
		view.updateTimeFromFilterSelection(availableTimes);
		view.updateTimeToFilterSelection(availableTimes);
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		doActionOnSearchButtonClick();
	}
	
	private void doActionOnSearchButtonClick() {
		// When validation fails, a warning has already been shown, so the search simply stops.
		if(!isCharterFilterInputValid()) {
			return;
		}
		// Must run before the query, which reads the datetime range for both unit kinds.
		setCalculatedFilterValuesOnSearch();
		List<VPlovila> freeCharterBoats = getEjbProxy().getReservationCharter().
				getAllFreeCharterBoatsByCharterFilterData(getMarinaProxy(), charterFilterData);
		// Both null and an empty list lead to the warning.
		if(Utils.isNotNullOrEmpty(freeCharterBoats)) {
			view.showCharterBookingResultsView(charterFilterData, freeCharterBoats);
		} else {
			view.showWarning(getProxy().getTranslation("NO_BOATS_AVAILABLE_IN_SELECTED_PERIOD"));
		}
	}
	
	/**
	 * Checks run in order and the first failure shows one warning and returns false. Sub-day units
	 * need a date no earlier than defaultDateFrom and both times; longer units need both range
	 * ends. The offer template is required in every case.
	 */
	public boolean isCharterFilterInputValid() {
		TimeUnit timeUnit = charterFilterData.getCharterTimeUnit();
		if(timeUnit.isLessThanDay()) {
			if(Objects.isNull(charterFilterData.getDateFilter())) {
				view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DATE_NS")));
				return false;
			}
			if(charterFilterData.getDateFilter().isBefore(defaultDateFrom)) {
				view.showWarning(getProxy().getTranslation("DATE_MUST_BE_SET_IN_FUTURE"));
				return false;
			}
			if(Objects.isNull(charterFilterData.getTimeFromFilter())) {
				view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("TIME_FROM")));
				return false;
			}			
			if(Objects.isNull(charterFilterData.getTimeToFilter())) {
				view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("TIME_TO")));
				return false;
			}
			LocalTime timeFrom = DateUtils.getLocalTimeFrom24HourTimeString(charterFilterData.getTimeFromFilter());
			LocalTime timeTo = DateUtils.getLocalTimeFrom24HourTimeString(charterFilterData.getTimeToFilter());
			// Equal times fail, since from must be strictly before to; if either string does not
			// convert to a time, this ordering check is skipped.
			if(Objects.nonNull(timeFrom) && Objects.nonNull(timeTo) && !timeFrom.isBefore(timeTo)) {
				view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
						getProxy().getTranslation("TIME_FROM"), getProxy().getTranslation("TIME_TO")));
				return false;
			}
		} else {
			if(Objects.isNull(charterFilterData.getDateFromFilter())) {
				view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DATE_FROM")));
				return false;
			}
			if(Objects.isNull(charterFilterData.getDateToFilter())) {
				view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DATE_TO")));
				return false;
			}
			// An end equal to the start also fails, so a range must cover some time.
			if(!charterFilterData.getDateToFilter().isAfter(charterFilterData.getDateFromFilter())) {
				view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
						getProxy().getTranslation("DATE_FROM"), getProxy().getTranslation("DATE_TO")));
				return false;
			}
		}
		if(Objects.isNull(charterFilterData.getIdOfferTemplate())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("CHARTER")));
			return false;
		}
		return true;
	}
	
	/**
	 * Combines dateFilter with the chosen times, overwriting the range fields. Example: 12 May
	 * with "09:00" and "13:00" gives 12 May 09:00 to 12 May 13:00. Longer units keep the range as
	 * entered.
	 */
	private void setCalculatedFilterValuesOnSearch() {
		if(charterFilterData.getCharterTimeUnit().isLessThanDay()) {
			LocalDateTime dateFromFilter = LocalDateTime.of(charterFilterData.getDateFilter(), 
					DateUtils.getLocalTimeFrom24HourTimeString(charterFilterData.getTimeFromFilter()));
			LocalDateTime dateToFilter = LocalDateTime.of(charterFilterData.getDateFilter(), 
					DateUtils.getLocalTimeFrom24HourTimeString(charterFilterData.getTimeToFilter()));
			charterFilterData.setDateFromFilter(dateFromFilter);
			charterFilterData.setDateToFilter(dateToFilter);
		}
	}
	
	@Subscribe
	public void handleEvent(ReservationCharterEvents.ReservationCharterWriteToDBSuccessEvent event) {
		// The form closes, and the same event object is passed on to global subscribers.
		view.closeView();
		getGlobalEventBus().post(event);
	}

	public VRezervacije getRezervacijeFilterData() {
		return charterFilterData;
	}
	
	public CharterBookingFilterFormView getView() {
		return view;
	}

}
