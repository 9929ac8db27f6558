/*
 * Presenter for a charter reservation filter form. It keeps two bound objects, one holding the
 * number of days and one holding the reservation filter, and keeps date from, date to, number of
 * days and time unit consistent with each other. Defaults are filled in at construction. Changes
 * the view reports as FormFieldValueChangedEvent are routed to per-field handlers. A search click,
 * or any field change on the PC version, validates the input, posts a refresh event on the
 * presenter bus and closes the view.
 */
package si.galsavo.mmweb.views.charter;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.CharterStatus;
import si.galsavo.mm.entities.Nnmodel;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.utils.data.CommonBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class ReservationCharterFilterFormPresenter extends BasePresenter {
	
	private ReservationCharterFilterFormView view;
	
	private CommonBindData commonBindData;//filter -> numberOfDays
	/**
	 * Filter bean handed to the view at init; the handlers read field values back from it after
	 * each change.
	 */
	private VRezervacije rezervacijeFilterData;
	
	/**
	 * Stays false while init runs, so field-change events raised by the default-setting calls are
	 * ignored until construction completes.
	 */
	private boolean viewInitialized;
	
	public ReservationCharterFilterFormPresenter(EventBus globalEventBus,
			EventBus presenterEventBus, ProxyData proxy, ReservationCharterFilterFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.commonBindData = new CommonBindData();
		this.rezervacijeFilterData = new VRezervacije();
		
		init();
		this.viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("CHARTER_BOOKING"));
		view.init(commonBindData, rezervacijeFilterData, getDataSourceMap());
		// Order matters: defaults are applied before enabling or disabling fields, because that
		// step reads the time unit the defaults may have set.
		setDefaultFilterValues();
		setFieldsEnabledOrDisabled();
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are the property IDs of the view fields that these lists feed.
		dataSourceMap.put("timeUnit", new ListDataSource<>(Rezervacije.getAvailableTimeUnits(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("status", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(CharterStatus.class, 
				"active", YesNoKey.YES.engVal(), "description"), CharterStatus.class));
		dataSourceMap.put("plovilaModel", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnmodel.class, "opis"), Nnmodel.class));
		return dataSourceMap;
	}
	
	/**
	 * Fills each value only when it is still null. Several defaults go through view setters, and
	 * later steps read the bound objects, so the order is fixed: time unit before number of days,
	 * and date from before date to.
	 */
	private void setDefaultFilterValues() {
		if(rezervacijeFilterData.getHourFromFilter() == null) {			
			rezervacijeFilterData.setHourFromFilter(getEjbProxy().getSettings().getCharterOpenFrom(false));
		}
		if(rezervacijeFilterData.getHourToFilter() == null) {			
			rezervacijeFilterData.setHourToFilter(getEjbProxy().getSettings().getCharterOpenTo(false));
		}
		if(rezervacijeFilterData.getTimeUnit() == null) {			
			String timeUnit = getEjbProxy().getSettings().getCharterPlanningTimeUnit(false);
			view.setTimeUnitFieldValue(timeUnit);
		}
		if(commonBindData.getNumberOfDays() == null) {
			setNumberOfDaysValueFromTimeUnitValue();
		} 
		if(rezervacijeFilterData.getDateFromFilter() == null) {
			view.setDateFromFilterFieldValue(getProxy().getEjbProxy().getUtils().getCurrentDBLocalDate().atStartOfDay());
		}
		if(rezervacijeFilterData.getDateToFilter() == null) {
			setDateToFilterValueFromDateFromAndNumberOfDaysValue();
		}
		if(rezervacijeFilterData.getStatusExcludeList() == null) {
			// By default only reservations in the DELETED status are excluded.
			rezervacijeFilterData.setStatusExcludeList(Arrays.asList(new Long[]{CharterStatus.Status.DELETED.getCode()}));
		}
	}
	
	/**
	 * Sub-day units (hour, half hour, quarter hour) fix the span at one day. DAY and any other
	 * unit give 30 days on the PC version and 10 otherwise; for example, HOUR sets the field to 1.
	 */
	private void setNumberOfDaysValueFromTimeUnitValue() {
		TimeUnit timeUnit = TimeUnit.fromCode(rezervacijeFilterData.getTimeUnit());
		switch (timeUnit) {
		case DAY:
			view.setNumberOfDaysFieldValue(getProxy().isPcVersion() ? 30  : 10);
			break;
		case HOUR:
		case HALF_HOUR:
		case QUARTER_HOUR:
			view.setNumberOfDaysFieldValue(1);
			break;
		default:
			view.setNumberOfDaysFieldValue(getProxy().isPcVersion() ? 30  : 10);
		}
	}
	
	private void setDateToFilterValueFromDateFromAndNumberOfDaysValue() {
		// Does nothing unless both inputs are set. A date from at midnight with 10 days gives a
		// date to exactly ten days later at midnight.
		if(Objects.nonNull(rezervacijeFilterData.getDateFromFilter()) && Objects.nonNull(commonBindData.getNumberOfDays())) {
			LocalDateTime dateTo = rezervacijeFilterData.getDateFromFilter().plusDays(commonBindData.getNumberOfDays().intValue());
			view.setDateToFilterFieldValue(dateTo);
		}
	}
	
	private void setFieldsEnabledOrDisabled() {
		TimeUnit timeUnit = TimeUnit.fromCode(rezervacijeFilterData.getTimeUnit());
		// UNKNOWN is treated like DAY, so the fields stay editable when no time unit is chosen.
		boolean dayTimeUnit = timeUnit == TimeUnit.UNKNOWN || timeUnit == TimeUnit.DAY;
		view.setNumberOfDaysFieldEnabled(dayTimeUnit);
		view.setDateToFilterFieldEnabled(dayTimeUnit);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		if(event.getPropertyID().equals("dateFromFilter")) {
			doActionOnDateFromFilterFieldValueChange();
		} else if(event.getPropertyID().equals("dateToFilter")) {
			odActionOnDateToFilterFieldValueChange();
		} else if(event.getPropertyID().equals("numberOfDays")) {
			doActionOnNumberOfDaysFieldValueChange();
		} else if(event.getPropertyID().equals("timeUnit")) {
			doActionOnTimeUnitFieldValueChange();
			// Runs after the time-unit handler so the enabled state follows the newly selected
			// unit.
			setFieldsEnabledOrDisabled();
		}
		
		// On the PC version every field change re-validates and, if valid, refreshes and closes
		// the view; other versions wait for the search button.
		if(getProxy().isPcVersion()) {
			checkFilterInputAndRefreshView();
		}
	}
	
	public void doActionOnDateFromFilterFieldValueChange() {
		LocalDateTime dateNow = getProxy().getEjbProxy().getUtils().getCurrentDBLocalDate().atStartOfDay();
		// A cleared date from is reset to the start of the current database date, and date to is
		// recomputed from the current number of days.
		if(rezervacijeFilterData.getDateFromFilter() == null) {
			view.setDateFromFilterFieldValue(dateNow);
			view.setDateToFilterFieldValue(dateNow.plusDays(commonBindData.getNumberOfDays().intValue()));
			view.setNumberOfDaysFieldValue(commonBindData.getNumberOfDays());
		} else {
			LocalDateTime dateTo = rezervacijeFilterData.getDateFromFilter().plusDays(commonBindData.getNumberOfDays().intValue());
			view.setDateToFilterFieldValue(dateTo);
		}
	}
	
	private void odActionOnDateToFilterFieldValueChange() {
		// A date to that is missing, earlier than date from, or equal to it is replaced with date
		// from plus the number of days. Otherwise the number of days is derived from the two
		// dates.
		if(rezervacijeFilterData.getDateToFilter() == null || rezervacijeFilterData.getDateToFilter().isBefore(rezervacijeFilterData.getDateFromFilter()) 
				|| rezervacijeFilterData.getDateFromFilter().isEqual(rezervacijeFilterData.getDateToFilter())) {
			view.setDateToFilterFieldValue(rezervacijeFilterData.getDateFromFilter().plusDays(commonBindData.getNumberOfDays().intValue()));
		} else {
			// Counts whole days only. From day 1 at 00:00 to day 4 at 12:00 gives 3, and the
			// leftover hours are dropped.
			long numDays = ChronoUnit.DAYS.between(rezervacijeFilterData.getDateFromFilter(), rezervacijeFilterData.getDateToFilter());
			view.setNumberOfDaysFieldValue((int) numDays);
		}
	}

	private void doActionOnNumberOfDaysFieldValueChange() {
		// A missing value or one below 1 is clamped to 1, with date to set to one day after date
		// from.
		if(commonBindData.getNumberOfDays() == null || commonBindData.getNumberOfDays().intValue() < 1) {
			view.setDateToFilterFieldValue(rezervacijeFilterData.getDateFromFilter().plusDays(1));
			view.setNumberOfDaysFieldValue(1);
		} else {
			LocalDateTime dateTo = rezervacijeFilterData.getDateFromFilter().plusDays(commonBindData.getNumberOfDays().intValue());
			view.setDateToFilterFieldValue(dateTo);
		}
	}
		
	private void doActionOnTimeUnitFieldValueChange() {
		setNumberOfDaysValueFromTimeUnitValue();
		setDateToFilterValueFromDateFromAndNumberOfDaysValue();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		checkFilterInputAndRefreshView();
	}
	
	private void checkFilterInputAndRefreshView() {
		if(isReservationFilterInputValid()) {
			// Posts the refresh before closing, so subscribers receive it while the form is still
			// open.
			getPresenterEventBus().post(new ReservationCharterEvents.RefreshReservationCharterViewEvent());
			view.closeView();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears only status, vessel name and model; dates, number of days and time unit keep
		// their values.
		view.setStatusFieldValue(null);
		view.setPlovilaImeFieldValue(null);
		view.setPlovilaModelFieldValue(null);
	}
	
	/**
	 * Checks run in order and stop at the first failure, showing one warning and returning false.
	 * A number of days equal to 0 passes, because only negative values are rejected.
	 */
	public boolean isReservationFilterInputValid() {
		if(rezervacijeFilterData.getDateFromFilter() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DATE_FROM")));
			return false;
		}
		if(rezervacijeFilterData.getDateToFilter() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DATE_TO")));
			return false;
		}
		if(commonBindData.getNumberOfDays() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("NUMBER_OF_DAYS")));
			return false;
		}
		if(commonBindData.getNumberOfDays().intValue() < 0) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE", 
					getProxy().getTranslation("NUMBER_OF_DAYS"), String.valueOf(0)));
			return false;
		}
		return true;
	}
	
	@Subscribe
	public void handleEvent(ReservationCharterEvents.ShowReservationCharterManagerViewEvent event) {
		// Passes the manager view a new instance built from the filter, not the filter object this
		// presenter keeps bound to the form.
		VRezervacije filterData = new VRezervacije(rezervacijeFilterData);
		view.showReservationCharterManagerView(filterData);
	}
	
	@Subscribe
	public void handleEvent(ReservationCharterEvents.ShowReservationCharterLegendViewEvent event) {
		view.showReservationCharterLegendView();
	}

	/**
	 * Returns the live bound object, so changes made through it affect the form's state.
	 */
	public CommonBindData getCommonBindData() {
		return commonBindData;
	}
	
	public VRezervacije getRezervacijeFilterData() {
		return rezervacijeFilterData;
	}

	public ReservationCharterFilterFormView getView() {
		return view;
	}

}
