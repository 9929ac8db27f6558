/*
 * Runs the screen for moving a vessel to other berths, or swapping it with a vessel already on the
 * chosen berth. Setup loads the vessel and its unique check-in reservation, fills default movement
 * dates into the shared PlovilaMovementData and embeds a berth selection presenter filtered by
 * vessel size, dates and marina settings. On confirm, the selected berths are copied into the
 * movement data and checks run in a fixed order; a check that needs the user's answer throws
 * UserInputRequiredException with a dialog id. The answer is stored in userDecisions and
 * moveVessel runs again, so that check is skipped. After a successful move or swap, contract
 * meters, the contract berth, vessel cards and a sublease service form are handled, and the view
 * closes.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.RangeData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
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

public class VesselMovePresenter extends BasePresenter {

	/**
	 * Each dialog id is used three ways: as the key of the question shown to the user, as the
	 * sender id matched in the DialogButtonClickedEvent handler, and as the decision key in
	 * userDecisions.
	 */
	private static final String BOAT_DIMENSION_CHECK_DIALOG_ID = "boatDimensionCheckDialogId";
	private static final String CONTRACT_BERTH_CHANGE_DIALOG_ID = "contractBerthChangeDialogId";
	private static final String SWAP_BOAT_DIALOG_ID = "swapBoatDialogId";

	private VesselMoveView view;

	/**
	 * Shared by the move, the swap, meter reassignment and service insertion; the swap partner is
	 * written into it as the second vessel.
	 */
	private PlovilaMovementData plovilaMovementData;
	private BerthSelectionMainPresenter berthSelectionMainPresenter;
	private Plovila vessel;
	/**
	 * Loaded once during setup and may be null; its end date sets the default end date, and its
	 * contract fields drive the contract berth question and its follow-up.
	 */
	private Rezervac checkinRezervac;
	/**
	 * Recreated on every confirm click, so answers from an earlier attempt do not carry into a new
	 * one; dialog answers are added during the current attempt.
	 */
	private UserDecisions userDecisions;
	
	/**
	 * Set only by the web call constructor; when non-null, closing the view completes that web
	 * call.
	 */
	private Long idWebCall;

	public VesselMovePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselMoveView view, Long idWebCall, boolean webCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		initFromWebCall(idWebCall);
	}
	
	/**
	 * When selectedIdPrivezList is null or empty, the initial berths are looked up from the boat's
	 * reservations.
	 */
	public VesselMovePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselMoveView view, Long idPlovila, List<Long> selectedIdPrivezList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		initFromBoat(idPlovila, selectedIdPrivezList);
	}

	private void initFromWebCall(Long idWebCall) {
        // Only the numeric value of the first BOAT-group parameter is used; with no parameters or
        // a null value, setup continues with a null vessel id.
        List<WebCallParam> boatParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode());
        Long idPlovila = null;
        if(!Utils.isNullOrEmpty(boatParams)) {
        	BigDecimal idValue = boatParams.get(0).getNumberValue();
        	idPlovila = idValue == null ? null : idValue.longValue();
        }
        initFromBoat(idPlovila, null);
	}
	
	private void initFromBoat(Long idPlovila, List<Long> selectedIdPrivezList) {
		// The check-in reservation must be loaded before setMovementDatesForBoat reads it. The
		// dates must be set before view.init and getRezervacFilterData read them.
		vessel = getProxy().getEjbProxy().getUtils().findEntity(Plovila.class, idPlovila);
		checkinRezervac = getEjbProxy().getRezervac().getUniqueCheckinRezervacFromBoat(getProxy().getMarinaProxy(), idPlovila);
		userDecisions = new UserDecisions();
		plovilaMovementData = new PlovilaMovementData();
		plovilaMovementData.setIdPlovila(idPlovila);
		view.setViewCaption(getViewCaption());
		setMovementDatesForBoat(idPlovila);
		if(Utils.isNullOrEmpty(selectedIdPrivezList)) {
			selectedIdPrivezList = getProxy().getEjbProxy().getRezervac().getMovementBerthsForBoat(getProxy().getMarinaProxy(), idPlovila);
		}
		view.init(plovilaMovementData);
		berthSelectionMainPresenter = view.addBerthSelectionMainPresenter(getProxy(), selectedIdPrivezList, getNnprivezFilterData(selectedIdPrivezList), getRezervacFilterData());
	}

	/**
	 * With a vessel named X, the caption is the translated text followed by " - X"; with no vessel
	 * or a blank name, only the translated text is used.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("VESSEL_MOVEMENT");
		if(Objects.nonNull(vessel) && StringUtils.isNotBlank(vessel.getIme())) {
			caption += (" - " + vessel.getIme());
		}
		return caption;
	}

	private VRezervac getRezervacFilterData() {
		VRezervac rezervacFilterData = new VRezervac();
		// Dimensions stay unset when no vessel was found, so the reservation filter then restricts
		// by dates only.
		if(Objects.nonNull(vessel)) {
			rezervacFilterData.setDolzina(vessel.getDolzina());
			rezervacFilterData.setSirina(vessel.getSirina());
		}
		rezervacFilterData.setRdDateFrom(plovilaMovementData.getDateFrom());
		rezervacFilterData.setRdDateTo(plovilaMovementData.getDateTo());
		return rezervacFilterData;
	}

	private Nnprivez getNnprivezFilterData(List<Long> selectedIdPrivezList) {
		Nnprivez nnprivezFilterData = new Nnprivez();
		// The default "free" and "available" filters come from marina settings. The location
		// filter is set only when the locations module is enabled.
		nnprivezFilterData.setFree(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_SHOW_ONLY_FREE_BERTHS_FOR_RESERVATIONS));
		nnprivezFilterData.setAvailable(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_SHOW_ONLY_AVAILABLE_BERTHS_FOR_RESERVATIONS));
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			nnprivezFilterData.setIdLocation(getLocationId(selectedIdPrivezList));
		}
		return nnprivezFilterData;
	}

	/**
	 * The location comes from the first selected berth; with no berths selected, it comes from the
	 * vessel's temporary location.
	 */
	private Long getLocationId(List<Long> selectedIdPrivezList) {
		Long idLocation = null;
		if(!Utils.isNullOrEmpty(selectedIdPrivezList)) {
			idLocation = getEjbProxy().getLocation().getLocationIdForBerth(selectedIdPrivezList.get(0));
		} else {
			idLocation = getEjbProxy().getPlovila().getMarinaLocationIdForVesselTemporaryLocation(vessel.getId());
		}
		return idLocation;
	}

	private void setMovementDatesForBoat(Long idPlovila) {
		// The start is the current database date, with its time part only when the setting asks
		// for times.
		Date currentDate = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ADD_TIMES_TO_DEFAULT_BOAT_MOVEMENT_DATES) ?
								getEjbProxy().getUtils().getCurrentDBDate() : getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
		plovilaMovementData.setDateFrom(currentDate);

		// The check-in reservation's end date is used only when it is after today, compared
		// without time. For example, a reservation ending today or earlier gives an end date of
		// one day after the start.
		if(checkinRezervac != null && Utils.isAfterWithoutTimeInstance(checkinRezervac.getDatumDo(), getProxy().getEjbProxy().getUtils().getCurrentDBDateWithoutTime())) {
			plovilaMovementData.setDateTo(checkinRezervac.getDatumDo());
		} else {
			Date dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1);
			plovilaMovementData.setDateTo(dateTo);
		}
		
		// The end date chosen above is passed through the check-in/check-out time range, and the
		// returned end date replaces it.
		RangeData checkinCheckoutTimes = getEjbProxy().getRezervac().getRangeDataFromCheckinCheckoutTimes(null, plovilaMovementData.getDateTo());
		plovilaMovementData.setDateTo(checkinCheckoutTimes.getDateTo());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Cancelling only closes the view; no movement data is saved.
		view.showNotification(getProxy().getTranslation("OPERATION_ABORTED"));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		userDecisions = new UserDecisions();
		moveVessel();
	}

	private void moveVessel() {
		// Every dialog answer that continues the move re-enters here with the same movement data.
		// A question is shown with its key, and the answer comes back as a
		// DialogButtonClickedEvent; warnings simply end the attempt.
		try {
			setBerths();
			performChecksBeforeBoatMovement();
			getProxy().getEjbProxy().getRezervac().moveBoatFromPlovilaMovementData(getProxy().getMarinaProxy(), plovilaMovementData);
			doActionOnMoveSuccess();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (UserInputRequiredException ue) {
			view.showQuestion(ue.getKey(), ue.getMessage());
		} catch (IrmException ie) {
			view.showWarning(ie.getMessage());
		}
	}

	private void setBerths() {
		// An empty selection leaves the berth list as it was, and checkBerthSelection then rejects
		// the move.
		if (Utils.isNotNullOrEmpty(berthSelectionMainPresenter.getSelectedIdPrivezList())) {
			plovilaMovementData.setPrivezi(getProxy().getEjbProxy().getNnprivez().getNnprivezPlovilaMovementDataListFromIdPrivezList(berthSelectionMainPresenter.getSelectedIdPrivezList()));
		}
	}

	private void performChecksBeforeBoatMovement() throws IrmException {
		// Berth selection is checked first because the later checks read the first selected berth.
		// The swap check runs last; its Yes answer leads to tryToSwapBoats rather than a rerun of
		// the move.
		checkBerthSelection();
		checkBoatDimensions();
		checkContractBerthChange();
		getEjbProxy().getVesselMovement().doChecksForVesselSwap(getMarinaProxy(), SWAP_BOAT_DIALOG_ID, plovilaMovementData);
	}

	private void checkBerthSelection() throws CheckException {
		if(Utils.isNullOrEmpty(berthSelectionMainPresenter.getSelectedIdPrivezList())) {
			throw new CheckException(getProxy().getTranslation("NO_BERTHS_SELECTED"));
		}
	}

	private void checkBoatDimensions() throws UserInputRequiredException {
		// Only a Yes answer records this decision, so a No leaves the move unfinished.
		if(userDecisions.containsDecision(BOAT_DIMENSION_CHECK_DIALOG_ID)) { return; }

		// Runs only when exactly one berth is selected; selections of several berths skip the
		// dimension check.
		if(berthSelectionMainPresenter.getSelectedIdPrivezList().size() == 1) {
			Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, plovilaMovementData.getIdPlovila());
			Nnprivez berth = getEjbProxy().getUtils().findEntity(Nnprivez.class, berthSelectionMainPresenter.getSelectedIdPrivezList().get(0));

			String boatDimensionCheckMessage = getEjbProxy().getPlovila()
					.checkBoatAgainstBerthDimensions(getMarinaProxy(), boat, berth, plovilaMovementData.getDateFromDateTime(), plovilaMovementData.getDateToDateTime());

			if(StringUtils.isNotBlank(boatDimensionCheckMessage)) {
				// The service message and the continue question are joined with an HTML line
				// break, so the question dialog is expected to render HTML.
				String question = boatDimensionCheckMessage + 
						"<br />" +
						getProxy().getTranslation("DO_YOU_WANT_TO_CONTINUE");
				throw new UserInputRequiredException(BOAT_DIMENSION_CHECK_DIALOG_ID, question);
			}
		}
	}
	
	private void checkContractBerthChange() throws UserInputRequiredException {
		// Asks only for a contract reservation that has a contract id, when the setting is enabled
		// and the question has not been answered; both Yes and No are recorded.
		if(Objects.isNull(checkinRezervac) || !checkinRezervac.isContract() || Objects.isNull(checkinRezervac.getIdPogodbe())
				|| !getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CHANGE_CONTRACT_BERTH_ON_BOAT_MOVE)
				|| userDecisions.containsDecision(CONTRACT_BERTH_CHANGE_DIALOG_ID)) {
			return;
		}
		
		MPogodbe contract = getEjbProxy().getUtils().findEntity(MPogodbe.class, checkinRezervac.getIdPogodbe());
		List<Nnprivez> temporaryBerths = getEjbProxy().getNnprivez().getTemporaryBerthsByIdPlovila(vessel.getId());
		
		// The question is raised only when the contract's berth is one of the vessel's current
		// temporary berths, that is, when the vessel leaves its contract berth.
		if(Objects.nonNull(contract) && Objects.nonNull(contract.getIdPrivez())
				&& temporaryBerths.stream().anyMatch(b -> NumberUtils.isEqualTo(b.getIdPrivez(), contract.getIdPrivez()))) {
			throw new UserInputRequiredException(CONTRACT_BERTH_CHANGE_DIALOG_ID, getProxy().getTranslation("DO_YOU_ALSO_WANT_TO_CHANGE_BERTH_ON_CONTRACT"));
		}
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// For dimensions, only Yes continues. For the contract berth, Yes or No is recorded and
		// the move is retried. For the swap, Yes starts the swap and any other answer does
		// nothing.
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), BOAT_DIMENSION_CHECK_DIALOG_ID)) {
			if (event.getDialogButtonType() == DialogButtonType.YES) {
				userDecisions.makeYesDecision(BOAT_DIMENSION_CHECK_DIALOG_ID);
				moveVessel();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), CONTRACT_BERTH_CHANGE_DIALOG_ID)) {
			if(event.getDialogButtonType().isYesOrNo()) {
				userDecisions.makeDecision(CONTRACT_BERTH_CHANGE_DIALOG_ID, event.getDialogButtonType().isYes() ? "YES" : "NO");
				moveVessel();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), SWAP_BOAT_DIALOG_ID)) {
			if(event.getDialogButtonType() == DialogButtonType.YES) {
				tryToSwapBoats();
			}
		}
	}

	private void tryToSwapBoats() {
		// Boats are looked up on the first selected berth. With none, a warning is shown; with
		// several, the user picks one and the choice arrives as VesselSelectSuccessEvent; with
		// exactly one, it is swapped at once.
		List<Plovila> boatsOnOccupiedBerth = getEjbProxy().getPlovila().getAllVesselsTemporaryOnOneBerth(berthSelectionMainPresenter.getSelectedIdPrivezList().get(0));
		if(Utils.isNullOrEmpty(boatsOnOccupiedBerth)) {
			view.showWarning(getProxy().getTranslation("NO_BOATS_FOUND"));
		} else if(boatsOnOccupiedBerth.size() > 1) {
			view.showVesselSelectionView(boatsOnOccupiedBerth);
		} else {
			plovilaMovementData.setIdPlovila2(boatsOnOccupiedBerth.get(0).getId());
			swapBoats();
		}
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselSelectSuccessEvent event) {
		// The boat chosen in the selection view becomes the second vessel of the swap.
		plovilaMovementData.setIdPlovila2(event.getPlovila().getId());
		swapBoats();
	}

	private void swapBoats() {
		try {
			// The swap skips performChecksBeforeBoatMovement, and only CheckException is caught
			// here.
			getProxy().getEjbProxy().getRezervac().swapBoatsFromPlovilaMovementData(getMarinaProxy(), plovilaMovementData);
			doActionOnMoveSuccess();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	private void doActionOnMoveSuccess() {
		// Meters are handled first, then the contract berth if the user said Yes. A failed resend
		// of the vessel cards only shows a warning and does not stop the rest. Service insertion
		// comes last because it opens another form after this view has closed.
		if(shouldAttachMeters()) {
			releaseAndAssignContractMetersIfNeeded();
		}
		if(userDecisions.isYesDecision(CONTRACT_BERTH_CHANGE_DIALOG_ID)) {
			tryToChangeContractBerth();
		}
		try {
			getEjbProxy().getAttachments().resendVesselCards(getMarinaProxy(), plovilaMovementData.getIdPlovila());
		} catch (InternalNRException e) {
			e.printStackTrace();
			view.showWarning(e.getMessage());
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new VesselEvents.VesselMoveSuccessEvent());
		
		checkForServiceInsertion();
	}

	private boolean shouldAttachMeters() {
		// Requires both the auto-assign setting and a known contract location on the vessel.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTO_ASSIGN_CONTRACT_METERS) && vessel.isContractLocationKnown()) {
			return true;
		}
		return false;
	}
	
	public void releaseAndAssignContractMetersIfNeeded() {
		if(shouldAttachMeters()) {
			Rezervac rezervac = null;
			// When the movement data has no reservation id, the boat's check-in reservation is
			// looked up and its id is stored. If a reservation was fetched here, it is reused
			// instead of loaded again.
			if(NumberUtils.isEmptyOrZero(plovilaMovementData.getIdRezervacije())) {
				rezervac = getEjbProxy().getRezervac().getUniqueCheckinRezervacFromBoat(getMarinaProxy(), plovilaMovementData.getIdPlovila());
				plovilaMovementData.setIdRezervacije(rezervac == null ? null : rezervac.getId());
			}
			if(!NumberUtils.isEmptyOrZero(plovilaMovementData.getIdRezervacije())) {
				rezervac = Objects.isNull(rezervac) ? getEjbProxy().getUtils().findEntity(Rezervac.class, plovilaMovementData.getIdRezervacije()) : rezervac;
				// Runs only for contract reservations. First it releases the owner's and vessel's
				// working, uninvoiced attachments that have no end date; then it assigns contract
				// attachments on each moved berth from the start date.
				if(Objects.nonNull(rezervac) && NumberUtils.isNotEmptyOrZero(rezervac.getIdPogodbe())) {
					List<Priklj> prikljucki = getEjbProxy().getAttachmentDetail().getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnikaAndIdPlovila(rezervac.getIdLastnika(), rezervac.getIdPlovila());
					for(Priklj priklj : prikljucki) {
						try {
							Nnpriklj nnpriklj = getEjbProxy().getUtils().findEntity(Nnpriklj.class, priklj.getNnprikljId());
							getEjbProxy().getAttachments().autoReleasecontractAttachment(getMarinaProxy(), nnpriklj);
							getGlobalEventBus().post(new AttachmentEvents.AttachmentWriteToDBSuccessEvent().setEntity(nnpriklj));
						} catch (Exception e) {
							Logger.error("VesselMovePresenter.releaseContractMetersIfNeeded", priklj.getIdPriklj() + ": " + e.getMessage());
						}
					}
					for(NnprivezPlovilaMovementData privez : plovilaMovementData.getPrivezi()) {
						try {
							getEjbProxy().getAttachments().autoAssignContractAttachments(getMarinaProxy(), plovilaMovementData.getIdPlovila(), privez.getIdPrivez(), DateUtils.convertDateToLocalDate(plovilaMovementData.getDateFrom()));
							getGlobalEventBus().post(new AttachmentEvents.AttachmentWriteToDBSuccessEvent());
						} catch (Exception e) {
							Logger.error("VesselMovePresenter.attachContractMetersIfNeeded", privez.getIdPrivez() + ": " + e.getMessage());
						}
					}
				}
			}
		}
	}
	
	private void tryToChangeContractBerth() {
		try {
			// The first selected berth becomes the contract berth. A failure only warns, because
			// the move has already been saved.
			getEjbProxy().getContract().changeBerthOnContract(getMarinaProxy(), checkinRezervac.getIdPogodbe(), berthSelectionMainPresenter.getSelectedIdPrivezList().get(0));
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void checkForServiceInsertion() {
		// Only the first sublease found for the selected berths on the calculated start date is
		// used; with none, no form opens.
		List<VBerthSublease> berthSubleases = getEjbProxy().getBerthSublease()
				.getAllBerthSubleasesByIdPrivezListAndDate(berthSelectionMainPresenter.getSelectedIdPrivezList(), DateUtils.convertDateToLocalDate(plovilaMovementData.getDateFromCalc()));
		if(Utils.isNotNullOrEmpty(berthSubleases)) {
			VBerthSublease berthSublease = berthSubleases.get(0);
			Plovila plovila = getEjbProxy().getUtils().findEntity(Plovila.class, plovilaMovementData.getIdPlovila());
			// The service is prefilled with the owner, the vessel, the calculated dates, the
			// sublease's berth and the default berth service code, and the user completes it in
			// the service form.
			MStoritve mStoritve = new MStoritve();
			mStoritve.setIdLastnika(plovila.getIdLastnika());
			mStoritve.setIdPlovila(plovila.getId());
			mStoritve.setDatumOd(plovilaMovementData.getDateFromCalc());
			mStoritve.setDatumDo(plovilaMovementData.getDateToCalc());
			mStoritve.setIdPrivez(berthSublease.getIdPrivez());
			MNnstomar serviceCode = getEjbProxy().getUtils().findEntity(MNnstomar.class, getEjbProxy().getSettings().getDefaultBerthService(true));
			mStoritve.setNnstomarFilter(serviceCode == null ? null : serviceCode.getFilter());
			mStoritve.setStoritev(serviceCode == null ? null : serviceCode.getSifra());
			view.showServiceFormView(mStoritve);
		}
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselMoveViewClosedEvent event) {
		// The web call is completed before the close event is forwarded on the global bus.
		if(idWebCall != null) {
			getEjbProxy().getWebcall().completeWebcall(idWebCall);
		}
		getGlobalEventBus().post(event);
	}
}
