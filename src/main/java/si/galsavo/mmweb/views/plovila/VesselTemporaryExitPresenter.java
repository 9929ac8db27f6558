/*
 * Drives the temporary-exit dialog for one vessel, opened either for a vessel id or for a web call
 * whose first BOAT parameter supplies that id. Setup fills a PlovilaMovementData bean with the
 * dates of the vessel's first uncompleted temporary exit, or with today and one day later. It then
 * derives the day count into CommonBindData and hands both beans to the view. Field-change events
 * keep dateFrom, dateTo and numberOfDays in step with each other. Confirm records the exit,
 * releases contract meters when settings call for it, and posts a success event. Closing the
 * window completes the web call if there is one.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.CommonBindData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class VesselTemporaryExitPresenter extends BasePresenter{

	private VesselTemporaryExitView view;
	
	/**
	 * The bean bound to the form; the handlers read the user's dates from it and it is passed to
	 * the service on confirm.
	 */
	private PlovilaMovementData plovilaMovementData;
	/**
	 * Holds numberOfDays, which is kept separate from the movement bean.
	 */
	private CommonBindData commonBindData;
	
	/**
	 * Only set by the web-call constructor; null means there is no web call to complete on close.
	 */
	private Long idWebCall;
	
	public VesselTemporaryExitPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy,
			VesselTemporaryExitView view, Long idWebCall, boolean fromWebCall) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		initFromWebCall(idWebCall);
	}
	
	public VesselTemporaryExitPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy,
			VesselTemporaryExitView view, Long idBoat) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		initFromBoat(idBoat);
	}
	
	private void initFromWebCall(Long idWebCall) {
		// Only the first matching parameter is used; with no parameters, or one without a number
		// value, the vessel id stays null.
		List<WebCallParam> boatParams = getEjbProxy().getWebcall().
				getAllWebCallParametersForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode());
		Long idPlovila = null;
		if(!Utils.isNullOrEmpty(boatParams)) {
			BigDecimal idValue = boatParams.get(0).getNumberValue();
			idPlovila = idValue == null ? null : idValue.longValue();
		}
		initFromBoat(idPlovila);
	}
	
	private void initFromBoat(Long idPlovila) {
		plovilaMovementData = new PlovilaMovementData();
		plovilaMovementData.setIdPlovila(idPlovila);
		view.setViewCaption(getViewCaption());
		// An open temporary exit already booked for the vessel is reused, so the dialog shows its
		// dates instead of new defaults.
		RezervacDetail firstUncompletedTempExit = getProxy().getEjbProxy().getRezervacDetail().getFirstUncompletedTempExitRezervacDetailForBoat(idPlovila);
		if(firstUncompletedTempExit == null) {
			// A setting decides whether the default start keeps the current time or is cut to
			// midnight; either way the end is one day later.
			Date dateNow = getEjbProxy().getSettings()
					.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ADD_TIMES_TO_DEFAULT_BOAT_MOVEMENT_DATES)
					? getEjbProxy().getUtils().getCurrentDBDate()
					: getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
			plovilaMovementData.setDateFrom(dateNow);
			Date dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(dateNow, 1);
			plovilaMovementData.setDateTo(dateTo);
		}else {
			plovilaMovementData.setDateFrom(firstUncompletedTempExit.getDatumOd());
			plovilaMovementData.setDateTo(firstUncompletedTempExit.getDatumDo());
		}
		commonBindData = new CommonBindData();
		// Computed from the dates just set; for the default dates this is the count between today
		// and one day later.
		commonBindData.setNumberOfDays(Utils.getNumOfDaysBetweenDates(plovilaMovementData.getDateFrom(), plovilaMovementData.getDateToCalc()));
		view.init(plovilaMovementData, commonBindData, getDataSourceMap());
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("TEMPORARY_EXIT");
		// The vessel name is appended only when the vessel exists and has a non-blank name, e.g. a
		// base caption followed by a dash and the name.
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, plovilaMovementData.getIdPlovila());
		if(Objects.nonNull(boat) && StringUtils.isNotBlank(boat.getIme())) {
			caption = caption + " - " + boat.getIme();
		}
		
		return caption;
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Offers only active card entries whose receivedPayment is YES, ordered by description.
		dataSourceMap.put("subleasePayment", 
				new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nncard.class,
						"receivedPayment", YesNoKey.YES.engVal(), "opis", true),
						Nncard.class));
		return dataSourceMap;
	}
	
	private void setFieldsVisibility() {
		// Defaults to false when the setting is absent; the sublease field and its payment choice
		// are shown or hidden together.
		boolean subleaseModule = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SUBLEASE_MODULE, false);
		view.setSubleaseFieldVisible(subleaseModule);
		view.setFieldVisibleById("subleasePayment", subleaseModule);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// A new start moves the end so the day count is kept, e.g. start on the 10th with 3 days
		// gives an end on the 13th; a cleared start is reset to today with the same span.
		if(event.getPropertyID().equals("dateFrom")) {//reservation from
			Date dateNow = getProxy().getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
			if(plovilaMovementData.getDateFrom() == null) {
				view.setDateFromValue(dateNow);
				Date dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(dateNow, commonBindData.getNumberOfDays());
				view.setDateToValue(dateTo);
				view.setNumberOfDaysValue(commonBindData.getNumberOfDays());
			} else {
				Date dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(plovilaMovementData.getDateFrom(), commonBindData.getNumberOfDays());
				view.setDateToValue(dateTo);
			}
		} else if(event.getPropertyID().equals("dateTo") ) {//reservation to
			// An end that is empty, before the start, or on the same day is pushed to start plus
			// the current day count; otherwise the count is recomputed from the two dates.
			if(plovilaMovementData.getDateTo() == null || Utils.isBeforeWithoutTimeInstance(plovilaMovementData.getDateTo(), plovilaMovementData.getDateFrom())
					|| Utils.isEqualWithoutTimeInstance(plovilaMovementData.getDateFrom(), plovilaMovementData.getDateTo())){
				Date dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(plovilaMovementData.getDateFrom(), commonBindData.getNumberOfDays());
				view.setDateToValue(dateTo);
			} else {
				int numDays = Utils.getNumOfDaysBetweenDates(plovilaMovementData.getDateFrom(), plovilaMovementData.getDateToCalc());
				view.setNumberOfDaysValue(numDays);
			}
		} else if(event.getPropertyID().equals("numberOfDays")) {//number of days
			// An empty or non-positive count, e.g. 0, becomes 1 and the end is set to the day
			// after the start.
			if(commonBindData.getNumberOfDays() == null || commonBindData.getNumberOfDays() < 1){
				Date dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(plovilaMovementData.getDateFrom(), 1);
				view.setDateToValue(dateTo);
				view.setNumberOfDaysValue(1);
			} else {
				Date dateNew = Utils.addDaysToCurrentDateAndReturnNewDate(plovilaMovementData.getDateFrom(), commonBindData.getNumberOfDays());
				view.setDateToValue(dateNew);
			}
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
		view.showNotification(getProxy().getTranslation("OPERATION_ABORTED"));
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// A CheckException from the service leaves the window open and shows its message as a
			// warning, skipping the meter release and the success event.
			getProxy().getEjbProxy().getRezervac().temporaryExitFromPlovilaMovementData(getProxy().getMarinaProxy(), plovilaMovementData);
			releaseContractMetersIfNeeded();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
			getGlobalEventBus().post(new VesselEvents.VesselTemporaryExitSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private boolean shouldAttachMeters() {
		Plovila vessel = getEjbProxy().getUtils().findEntity(Plovila.class, plovilaMovementData.getIdPlovila());
		// Both the AUTO_ASSIGN_CONTRACT_METERS setting and a known contract location on the vessel
		// are required.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTO_ASSIGN_CONTRACT_METERS)
				&& vessel.isContractLocationKnown()) {
			return true;
		}
		
		return false;
	}
	
	public void releaseContractMetersIfNeeded() {
		if(shouldAttachMeters()) {
			Rezervac rezervac = null;
			// With no reservation id on the bean, the vessel's unique check-in reservation is
			// looked up and its id stored back on the bean.
			if(NumberUtils.isEmptyOrZero(plovilaMovementData.getIdRezervacije())) {
				rezervac = getEjbProxy().getRezervac().getUniqueCheckinRezervacFromBoat(getMarinaProxy(), plovilaMovementData.getIdPlovila());
				plovilaMovementData.setIdRezervacije(rezervac.getId());
			}
			if(!NumberUtils.isEmptyOrZero(plovilaMovementData.getIdRezervacije())) {
				// Reuses the reservation just looked up, or loads it by id when the bean already
				// had one.
				rezervac = Objects.isNull(rezervac) ? getEjbProxy().getUtils().findEntity(Rezervac.class, plovilaMovementData.getIdRezervacije()) : rezervac;
				if(Objects.nonNull(rezervac)
						&& NumberUtils.isNotEmptyOrZero(rezervac.getIdPogodbe())) {
					// Only working, uninvoiced attachments with no end date for the reservation's
					// owner and vessel are released.
					List<Priklj> prikljucki = getEjbProxy().getAttachmentDetail().getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnikaAndIdPlovila(rezervac.getIdLastnika(), rezervac.getIdPlovila());
					for(Priklj priklj : prikljucki) {
						// Each attachment is released on its own; a failure is logged with its id
						// and the loop goes on with the rest.
						try {
							Nnpriklj nnpriklj = getEjbProxy().getUtils().findEntity(Nnpriklj.class, priklj.getNnprikljId());
							getEjbProxy().getAttachments().autoReleasecontractAttachment(getMarinaProxy(), nnpriklj);
							getGlobalEventBus().post(new AttachmentEvents.AttachmentWriteToDBSuccessEvent().setEntity(nnpriklj));
						}catch(Exception e) {
							Logger.error("VesselMovePresenter.releaseContractMetersIfNeeded", priklj.getIdPriklj() + ": " + e.getMessage());
						}
					}
				}
			}
		}
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselTemporaryExitViewClosedEvent event) {
		// Runs only for dialogs opened from a web call, whenever the window closes, whether the
		// exit was confirmed or not.
		if(idWebCall != null) {
			getEjbProxy().getWebcall().completeWebcall(idWebCall);
		}
	}
}
