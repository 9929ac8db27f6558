/*
 * Edits the dates and times of one reservation detail in a window and saves it through the
 * reservation service. The constructor runs init, which fills display-only values on the entity,
 * hands the entity and its list sources to the view, then marks required and enabled fields by
 * property id. For a non-midnight end time, the view shows an end date one day earlier than the
 * stored one. Saving reverses that shift, writes the detail, closes the window and posts the
 * reloaded parent reservation on the global bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class ReservationDetailFormPresenter extends BasePresenter {
	
	private ReservationDetailFormView view;
	
	private RezervacDetail rezervacDetail;
	
	public ReservationDetailFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReservationDetailFormView view, RezervacDetail rezervacDetail) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.rezervacDetail = rezervacDetail;
		// Runs during construction, so the view must be usable as soon as it is passed in.
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		// Derived values go onto the entity before view.init binds it, so the time strings and the
		// shown end date appear in the fields. Required and enabled state are set after view.init
		// because the fields only exist once it has run.
		setCalculatedValues();
		view.init(rezervacDetail, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
	}
	
	private String getViewCaption() {
		return new StringBuilder(String.valueOf(getProxy().getTranslation("DETAIL_NS"))).append(" - ")
				.append(getProxy().getTranslation("EDIT_V")).toString();
	}
	
	private void setCalculatedValues() {
		if(Objects.nonNull(rezervacDetail.getTimeFrom())) {
			rezervacDetail.setTimeFromString(FormatUtils.formatDateIn24HourTime(rezervacDetail.getTimeFrom()));
		}
		
		if(Objects.nonNull(rezervacDetail.getTimeTo())) {
			rezervacDetail.setTimeToString(FormatUtils.formatDateIn24HourTime(rezervacDetail.getTimeTo()));
		}
		
		rezervacDetail.setTempDateTo(getUserEditableDateTo());
	}
	
	// When the end time is not midnight, the stored end date is one day after the date shown to the user
	private Date getUserEditableDateTo() {
		// Example: a stored end of day 11 with end time 10:00 is shown as day 10. With end time
		// 00:00 or no end time, it is shown unchanged.
		if(Objects.nonNull(rezervacDetail.getDatumDo()) && Objects.nonNull(rezervacDetail.getTimeTo())
				&& !Utils.isMidnight(rezervacDetail.getTimeTo())) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(rezervacDetail.getDatumDo(), -1);
		} else {
			return rezervacDetail.getDatumDo();
		}
	}
	
	private Date getActualDateTo() {
		// Reverses getUserEditableDateTo: a shown end of day 10 with end time 10:00 is saved as
		// day 11, so an unedited round trip keeps the stored date.
		if(Objects.nonNull(rezervacDetail.getTempDateTo()) && Objects.nonNull(rezervacDetail.getTimeTo())
				&& !Utils.isMidnight(rezervacDetail.getTimeTo())) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(rezervacDetail.getTempDateTo(), 1);
		} else {
			return rezervacDetail.getTempDateTo();
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys match the bound property ids, so each field created by id picks up its own choices.
		dataSourceMap.put("statusRezervac", new ListDataSource<>(
				RezervacStatusRezervac.getAllRezervacTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("idPrivez", new ListDataSource<>(getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(Nnprivez.class, "active", YesNoKey.YES.engVal(), "NPriveza"), Nnprivez.class));
		
		List<NameValueData> times = DateUtils.getTimesAsNameValueDataObjectsByMinuteStep(
				TimeUnit.QUARTER_HOUR.getMinutes());
		// Both time fields share one list of times in quarter-hour steps.
		dataSourceMap.put("timeFromString", new ListDataSource<>(times, NameValueData.class));
		dataSourceMap.put("timeToString", new ListDataSource<>(times, NameValueData.class));
		return dataSourceMap;
	}
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("datumOd");
		view.setFieldInputRequiredById("tempDateTo");
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("statusRezervac", false);
		view.setFieldEnabledById("idPrivez", false);
		
		view.setFieldEnabledById("datumOd", true);
		view.setFieldEnabledById("timeFromString", true);
		view.setFieldEnabledById("tempDateTo", true);
		view.setFieldEnabledById("timeToString", true);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		tryToCheckAndUpdateReservationDetail();
	}
	
	private void tryToCheckAndUpdateReservationDetail() {
		try {
			checkAndUpdateReservationDetail();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void checkAndUpdateReservationDetail() throws IrmException {
		setCalculatedValuesBeforeSave();
		getEjbProxy().getRezervac().checkAndUpdateReservationDetailAndDependentData(getMarinaProxy(), rezervacDetail);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		
		// The parent reservation is reloaded by id after the save, so the success event carries
		// its state as stored.
		Rezervac rezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, rezervacDetail.getIdRezervac());
		getGlobalEventBus().post(new ReservationEvents.RezervacWriteToDBSuccessEvent().setEntity(rezervac));
	}
	
	private void setCalculatedValuesBeforeSave() {
		rezervacDetail.setTimeFrom(rezervacDetail.getDateTimeFromFromTimeFromString());
		rezervacDetail.setTimeTo(rezervacDetail.getDateTimeToFromTimeToString());
		// Runs after the end time has been rebuilt from its string, because getActualDateTo reads
		// that time to decide whether to add a day.
		rezervacDetail.setDatumDo(getActualDateTo());
	}
}
