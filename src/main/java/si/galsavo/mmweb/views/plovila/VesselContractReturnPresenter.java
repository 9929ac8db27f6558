/*
 * Drives the dialog that returns a vessel to its contract berths, or moves it instead when it is
 * already present in the marina. Each constructor seeds one PlovilaMovementData: from a web call's
 * boat parameter, from a reservation, or from a vessel id. init() then fills the view, resolves
 * the berths and embeds the berth selection presenter. On confirm, the selected berths are copied
 * into the movement data. The presenter then performs the contract return, followed by optional
 * contract meter assignment, or it moves a vessel that already has a present check-in, either
 * automatically or after a yes/no dialog. Success closes the view and posts a global event, and
 * CheckException messages are shown as warnings.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainPresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class VesselContractReturnPresenter extends BasePresenter {
	
	/**
	 * Sender id that ties a DialogButtonClickedEvent back to the question shown by
	 * showQuestionForMoveOperation.
	 */
	private static final String DIALOG_ID_MAKE_MOVE_OPERATION = "DIALOG_ID_MAKE_MOVE_OPERATION";
	
	private VesselContractReturnView view;
	/**
	 * Shared state built by one init path and read by the filters and field rules. It is completed
	 * with berths on confirm, before any backend call.
	 */
	private PlovilaMovementData plovilaMovementData;
	/**
	 * Set in init; doActionOnConfirm reads its current berth selection.
	 */
	private BerthSelectionMainPresenter berthSelectionMainPresenter;
	/**
	 * Loaded in init. When the id finds no vessel it is null, and the reservation filter then gets
	 * no dimensions.
	 */
	private Plovila vessel;
	/**
	 * Assigned only by the web call constructor; a non-null value means the web call is completed
	 * when the view closes.
	 */
	private Long idWebCall;

	public VesselContractReturnPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			VesselContractReturnView view, Long idWebCall, boolean webcall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		initFromWebCall(idWebCall);
	}

	public VesselContractReturnPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			VesselContractReturnView view, Long idRezervac) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		initFromReservation(idRezervac);
	}
	
	public VesselContractReturnPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			VesselContractReturnView view, Long idPlovila, List<Long> selectedIdPrivezList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		initFromBoat(idPlovila, selectedIdPrivezList);
	}

	private void initFromWebCall(Long idWebCall) {
		// Only the first BOAT-group parameter is used, and its number value becomes the vessel id.
		// With no parameters, or no number value, the id stays null.
		List<WebCallParam> boatParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode());
		
		Long idPlovila = null;
		if (!Utils.isNullOrEmpty(boatParams)) {
			BigDecimal idValue = boatParams.get(0).getNumberValue();
			idPlovila = idValue == null ? null : Long.valueOf(idValue.longValue());
		}
		
		// Null berths make init fall back to the vessel's return berths.
		initFromBoat(idPlovila, null);
	}

	private void initFromReservation(Long idRezervac) {
		Rezervac rezervac = getProxy().getEjbProxy().getRezervac().getRezervac(getProxy().getMarinaProxy(), idRezervac);
		// The preselected berths are those listed in the reservation's details.
		List<Long> selectedIdPrivezList = getProxy().getEjbProxy().getRezervacDetail().getIdPrivezListFromRezervacDetailList(
				getProxy().getEjbProxy().getRezervacDetail().getAllRezervacDetailByIdRezervac(idRezervac));
		
		// Unlike the boat path, this sets idRezervacFrom, which later enables and shows the
		// date-to field. The dates come from the reservation rather than from now.
		plovilaMovementData = new PlovilaMovementData();
		plovilaMovementData.setIdRezervacFrom(idRezervac);
		plovilaMovementData.setIdLastnika(rezervac.getIdLastnika());
		plovilaMovementData.setIdPlovila(rezervac.getIdPlovila());
		plovilaMovementData.setDateFrom(rezervac.getDatumRezervacije());
		plovilaMovementData.setDateTo(rezervac.getDatumDo());
		plovilaMovementData.setLastPort(rezervac.getLastPort());
		init(selectedIdPrivezList);
	}
	
	private void initFromBoat(Long idPlovila, List<Long> selectedIdPrivezList) {
		// Used only for the default end date; without a unique check-in reservation, dateTo stays
		// null.
		Rezervac rezervac = getEjbProxy().getRezervac().getUniqueCheckinRezervacFromBoat(getMarinaProxy(), idPlovila);
		
		// A marina setting chooses whether the default start carries the current DB time or only
		// the date.
		Date dateNow = getEjbProxy()
				.getSettings()
				.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ADD_TIMES_TO_DEFAULT_BOAT_MOVEMENT_DATES)
						? getEjbProxy().getUtils().getCurrentDBDate()
						: getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
		plovilaMovementData = new PlovilaMovementData();
		plovilaMovementData.setIdPlovila(idPlovila);
		plovilaMovementData.setDateFrom(dateNow);
		plovilaMovementData.setDateTo(Objects.nonNull(rezervac) ? rezervac.getDatumDo() : null);
		init(selectedIdPrivezList);
	}
	
	private void init(List<Long> selectedIdPrivezList) {
		view.setViewCaption(getProxy().getTranslation("CONTRACT_VESSEL_RETURN"));
		view.init(plovilaMovementData);
		// Berths supplied by the caller are kept; only a null or empty list is replaced by the
		// vessel's return berths. This must happen before the filters below, because the location
		// filter reads the first id.
		if (Utils.isNullOrEmpty(selectedIdPrivezList)) {
			selectedIdPrivezList = getEjbProxy().getPlovila().getReturnBerthsForBoat(getMarinaProxy(), plovilaMovementData.getIdPlovila());
		}
		// Loaded before the berth presenter is added, because getRezervacFilterData reads the
		// vessel's length and width.
		vessel = getProxy().getEjbProxy().getUtils().findEntity(Plovila.class, plovilaMovementData.getIdPlovila());
		berthSelectionMainPresenter = view.addBerthSelectionMainPresenter(getProxy(), selectedIdPrivezList, getNnprivezFilterData(selectedIdPrivezList),
				getRezervacFilterData());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private VRezervac getRezervacFilterData() {
		VRezervac rezervacFilterData = new VRezervac();
		if (Objects.nonNull(vessel)) {
			rezervacFilterData.setDolzina(vessel.getDolzina());
			rezervacFilterData.setSirina(vessel.getSirina());
		}
		rezervacFilterData.setRdDateFrom(plovilaMovementData.getDateFrom());
		rezervacFilterData.setRdDateTo(plovilaMovementData.getDateTo());
		return rezervacFilterData;
	}
	
	private Nnprivez getNnprivezFilterData(List<Long> selectedIdPrivezList) {
		Nnprivez nnprivezFilterData = new Nnprivez();
		// The free and available flags take their defaults from marina settings.
		nnprivezFilterData.setFree(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_SHOW_ONLY_FREE_BERTHS_FOR_RESERVATIONS));
		nnprivezFilterData.setAvailable(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_SHOW_ONLY_AVAILABLE_BERTHS_FOR_RESERVATIONS));
		// The location filter applies only with the locations module, and only the first berth
		// decides it. With berths [12, 15], berth 12's location is used; with no berths the
		// location is set to null.
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			Long idLocation = null;
			if (!Utils.isNullOrEmpty(selectedIdPrivezList)) {
				idLocation = getEjbProxy().getLocation().getLocationIdForBerth(selectedIdPrivezList.get(0));
			}			
			nnprivezFilterData.setIdLocation(idLocation);
		}
		return nnprivezFilterData;
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The date-to field is editable and visible only when the dialog starts from a
		// reservation; the boat and web call paths leave it disabled and hidden.
		view.setDateToFieldEnabled(Objects.nonNull(plovilaMovementData.getIdRezervacFrom()));
	}
	
	private void setFieldsVisibility() {
		view.setDateToFieldVisible(Objects.nonNull(plovilaMovementData.getIdRezervacFrom()));
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.showNotification(getProxy().getTranslation("OPERATION_ABORTED"));
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnConfirm();
	}
	
	public void doActionOnConfirm() {
		// Nothing reaches the backend until at least one berth is selected; the warning leaves the
		// view open.
		if (berthSelectionMainPresenter.getSelectedIdPrivezList().isEmpty()) {
			view.showWarning(getProxy().getTranslation("NO_BERTHS_SELECTED"));
		} else {
			// Privezi must be set here, because both the return or move call and
			// assignContractMetersIfNeeded read them.
			plovilaMovementData.setPrivezi(getProxy().getEjbProxy().getNnprivez()
					.getNnprivezPlovilaMovementDataListFromIdPrivezList(berthSelectionMainPresenter.getSelectedIdPrivezList()));
			tryToReturnContractVessel();
		}
	}
	
	private void tryToReturnContractVessel() {
		if (isBoatAlreadyInMarina()) {
			doActionOnSituationWhenBoatAlreadyInMarina();
		} else {
			contractVesselReturn();
		}
	}

	private boolean isBoatAlreadyInMarina() {
		// One or more present check-in reservations count as the boat already being in the marina.
		List<Rezervac> checkinReservationsForBoat = getEjbProxy().getRezervac().getAllRezervacCheckinPresentByIdPlovila(plovilaMovementData.getIdPlovila());
		if (!Utils.isNullOrEmpty(checkinReservationsForBoat)) {
			return true;
		}
		return false;
	}
	
	private void doActionOnSituationWhenBoatAlreadyInMarina() {
		// With this setting on, the move runs without asking; otherwise the user decides through
		// the yes/no dialog.
		if (getEjbProxy().getSettings().isAutomaticallyMoveBoatInMarinaOnReceive(false)) {
			moveVessel();
		} else {
			showQuestionForMoveOperation();
		}
	}
	
	private void moveVessel() {
		try {
			// The view closes and the success event is posted only after the move call returns; a
			// CheckException keeps the view open and shows its message.
			getEjbProxy().getRezervac().moveBoatFromPlovilaMovementData(getMarinaProxy(), plovilaMovementData);
			view.closeView();
			getGlobalEventBus().post(new VesselEvents.VesselMoveSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void showQuestionForMoveOperation() {
		String question = new StringBuilder(String.valueOf(getProxy().getTranslation("BOAT_ALREADY_IN_MARINA")))
				.append(" ").append(getProxy().getTranslation("MAKE_MOVE_OPERATION_INSTEAD")).toString();
		view.showYesNoDialog(question, DIALOG_ID_MAKE_MOVE_OPERATION);
	}
	
	private void contractVesselReturn() {
		try {
			// Meters are assigned only after the return succeeds. A CheckException skips them and
			// keeps the view open.
			getProxy().getEjbProxy().getRezervac().contractReturnFromPlovilaMovementData(getProxy().getMarinaProxy(), plovilaMovementData);
			assignContractMetersIfNeeded();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
			getGlobalEventBus().post(new VesselEvents.VesselContractReturnSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}	
	}
	
	private boolean shouldAttachMeters() {
		// Needs both the marina setting and a vessel whose contract location is known.
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTO_ASSIGN_CONTRACT_METERS) && vessel.isContractLocationKnown()) {
			return true;
		}
		return false;
	}

	public void assignContractMetersIfNeeded() {
		if (shouldAttachMeters()) {
			Rezervac rezervac = null;
			// Without a reservation id, the vessel's unique check-in reservation is looked up, and
			// its id, or null if there is none, is stored back into the movement data.
			if (NumberUtils.isEmptyOrZero(plovilaMovementData.getIdRezervacije())) {
				rezervac = getEjbProxy().getRezervac().getUniqueCheckinRezervacFromBoat(getMarinaProxy(), plovilaMovementData.getIdPlovila());
				plovilaMovementData.setIdRezervacije(Objects.nonNull(rezervac) ? rezervac.getId() : null);
			}
			if (!NumberUtils.isEmptyOrZero(plovilaMovementData.getIdRezervacije())) {
				// Reuses the reservation from the lookup above; the entity is loaded by id only
				// when the id already came with the movement data.
				rezervac = Objects.isNull(rezervac) ? getEjbProxy().getUtils().findEntity(Rezervac.class, plovilaMovementData.getIdRezervacije()) : rezervac;
				// Meters are attached only when the reservation's getIdPogodbe is non-empty and
				// non-zero.
				if (Objects.nonNull(rezervac) && NumberUtils.isNotEmptyOrZero(rezervac.getIdPogodbe())) {
					for (NnprivezPlovilaMovementData privez : plovilaMovementData.getPrivezi()) {
						// Each berth is handled on its own: a failure is logged and the loop goes
						// on, and each success posts one event. Two berths with one failing
						// therefore post one event.
						try {
							getEjbProxy().getAttachments().autoAssignContractAttachments(getMarinaProxy(), 
									plovilaMovementData.getIdPlovila(), privez.getIdPrivez(), DateUtils.convertDateToLocalDate(plovilaMovementData.getDateFrom()));
							getGlobalEventBus().post(new AttachmentEvents.AttachmentWriteToDBSuccessEvent());
						} catch (Exception e) {
							Logger.error("VesselMovePresenter.attachContractMetersIfNeeded", privez.getIdPrivez() + ": " + e.getMessage());						
						}
					}
				}
			}
		}
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Trimmed comparison on the sender id, so events from other dialogs on the same bus are
		// ignored.
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), DIALOG_ID_MAKE_MOVE_OPERATION)) {
			doActionOnMakeMoveOperationDialogChoice(event.getDialogButtonType());
		}
	}
	
	private void doActionOnMakeMoveOperationDialogChoice(DialogButtonType dialogButton) {
		// Only YES moves the vessel; any other button does nothing and leaves the view open.
		if (dialogButton == DialogButtonType.YES) {
			moveVessel();
		}
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselContractReturnViewClosedEvent event) {
		// Completes the web call only for presenters built from a web call, whatever happened in
		// the dialog.
		if (idWebCall != null) {
			getEjbProxy().getWebcall().completeWebcall(idWebCall);
		}
	}
	
}
