/*
 * Builds the option menu shown when a vessel is tapped on the dock walk screen, for one
 * reservation and the owner it points to. The constructor loads the owner and runs init, which
 * sets button captions, then button visibility, then adds one button per review state and per
 * questionnaire. Each of these steps reads marina settings, user rights and counts through the EJB
 * proxy and pushes the results into the view. Subscribed handlers take each option event, close
 * the menu and repost the same event to the global bus. The two owner-contact events first get the
 * owner's GSM number filled in. The presenter's state is fixed at construction, and nothing is
 * recomputed after init.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NstanjeType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.VesselNoteEvents;
import si.galsavo.mmweb.events.main.VesselReviewEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class DockWalkVesselClickOptionsPresenter extends BasePresenter {

	private DockWalkVesselClickOptionsView view;
	private Rezervac rezervac;
	/**
	 * Loaded once in the constructor from the reservation's owner id. It may be null, which is why
	 * the owner buttons check it before reading the phone field.
	 */
	private Kupci owner;
	/**
	 * Passed in by the caller. When false, it hides the move, temporary exit and final departure
	 * buttons whatever the settings say.
	 */
	private boolean showMovementOperations;
	
	public DockWalkVesselClickOptionsPresenter(EventBus globalEventBus,	EventBus presenterEventBus,
			ProxyData proxy, DockWalkVesselClickOptionsView view, Rezervac rezervac, boolean showMovementOperations) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.rezervac = rezervac;
		// rezervac must be non-null because its owner id is read here. The lookup result is kept
		// as-is, null included.
		this.owner = getEjbProxy().getUtils().findEntity(Kupci.class, rezervac.getIdLastnika());
		this.showMovementOperations = showMovementOperations;
		// init reads rezervac, owner and showMovementOperations, so all three fields must be
		// assigned before this call.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		// Captions come before visibility and before the dynamic buttons are added. None of these
		// steps depends on another's result.
		setButtonsCaptions();
		setButtonsVisiblity();
		addButtons();
	}

	private void setButtonsCaptions() {
		// The count query runs only when the option is enabled, because the default false is
		// passed. For a translation "Credit cards" and a count of 3, the caption becomes "Credit
		// cards (3)".
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_CREDIT_CARDS, false)) {
			String creditCardsCaption = new StringBuilder(String.valueOf(getProxy().getTranslation("SHOW_OWNER_CREDIT_CARDS"))).append(" (").append(countOwnerCreditCards())
					.append(")").toString();
			view.setShowOwnerCreditCardsButtonCaption(creditCardsCaption);
		}
		
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_CARDS, false)) {
			String cardsCaption = new StringBuilder(String.valueOf(getProxy().getTranslation("SHOW_CARDS"))).append(" (").append(countCards())
					.append(")").toString();
			view.setShowCardsButtonCaption(cardsCaption);
		}
	}
	
	/**
	 * Counts the owner's credit cards for the user's location. The filter is flagged to let an
	 * empty location match too.
	 */
	private Long countOwnerCreditCards() {
		VKupciCreditCard kupciCreditCardFilterData = new VKupciCreditCard();
		kupciCreditCardFilterData.setIdKupca(rezervac.getIdLastnika());
		kupciCreditCardFilterData.setNnlocationId(getProxy().getLocationId());
		kupciCreditCardFilterData.setLocationCanBeEmpty(true);
		return getEjbProxy().getOwnerCreditCard().getKupciCreditCardFilterResultsCount(getMarinaProxy(), kupciCreditCardFilterData);
	}
	
	/**
	 * Counts cards that match both the reservation's vessel id and its owner id.
	 */
	private Long countCards() {
		VNcard cardFilterData = new VNcard();
		cardFilterData.setIdPlovila(rezervac.getIdPlovila());
		cardFilterData.setIdLastnika(rezervac.getIdLastnika());
		return getEjbProxy().getCard().getNcardFilterResultsCount(getMarinaProxy(), cardFilterData);
	}

	/**
	 * Each group writes a separate set of buttons, so their order does not change the result.
	 */
	private void setButtonsVisiblity() {
		setRegularBoatActionButtonsVisibility();
		setVesselMovementButtonsVisibility();
		setVesselPresentAbsentButtonsVisibility();
		setVesselDailyExitReturnButtonsVisibility();
		setOwnerButtonsVisibility();
	}
	
	private void setRegularBoatActionButtonsVisibility() {
		// Register invoice needs three things together: its dock-walk option, mobile invoicing,
		// and the REGISTER_RECEIPT right.
		view.setRegisterInvoiceButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_REGISTER_INVOICE) 
				&& getEjbProxy().getSettings().isMobileInvoicing(false)
				&& getProxy().doesUserHaveRight(RightsPravica.REGISTER_RECEIPT));
		// The check-OK and insert-review buttons share the same reviews setting.
		view.setCheckOkButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_REVIEWS));
		view.setInsertReviewButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_REVIEWS));
		view.setInsertNoteButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_NOTES));
		view.setShowVesselInfoButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_BOAT_INFORMATION) 
				&& getProxy().doesUserHaveRight(RightsPravica.VESSEL_INFORMATION));
		// Because of short-circuiting, the photo-count query runs only when the photo option is
		// enabled.
		view.setShowVesselPhotoButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_SHOW_BOAT_PHOTO) 
				&& doesVesselHaveAnyPhoto());
		view.setShowOwnerPhotoButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_SHOW_OWNER_PHOTO) 
				&& doesOwnerHaveAnyPhoto());
		// Attachments depend only on the user right, with no marina setting.
		view.setShowVesselAttachmentsButtonVisible(getProxy().doesUserHaveRight(RightsPravica.ATTACHMENTS));
		view.setShowOwnerCreditCardsButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_CREDIT_CARDS) && getProxy().doesUserHaveRight(RightsPravica.CREDIT_CARDS));
		view.setShowCardsButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_CARDS) && getProxy().doesUserHaveRight(RightsPravica.CARDS));
		view.setShowWaitlistButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_SHOW_WAITLIST) 
				&& getProxy().doesUserHaveRight(RightsPravica.REZERVACIJEPRIVEZOV));
		// Guest arrival buttons need both the dock-walk option and the check-in module to be on.
		boolean guestArrival = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_GUEST_ARRIVAL_AGREEMENT)
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
						SNastavitveNaziv.GUEST_ARRIVAL_CHECKIN_MODULE);
		// When guestArrival is true, exactly one of the two agreement buttons shows. Create shows
		// when the reservation has no agreement answer id, and show-existing appears when it has
		// one.
		view.setReservationAgreementButtonVisible(Objects.isNull(rezervac.getIdQuestionAnswerAgreement()) && guestArrival);
		view.setShowReservationAgreementButtonVisible(Objects.nonNull(rezervac.getIdQuestionAnswerAgreement()) && guestArrival);
		// One photo setting controls both taking a photo and uploading a vessel file.
		view.setTakeVesselPhotoButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_PHOTO));
		view.setUploadVesselFileButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_PHOTO));
		// This template count always runs. The email button appears when at least one active
		// BOAT-type template exists for the marina's location.
		boolean emailTemplatePresent = 
				getEjbProxy().getEmailTemplate().countAllActiveEmailTemplatesByTypeAndLocation(
						EmailTemplateType.BOAT.getCode(), getMarinaProxy().getLocationId()) > 0L;
		view.setSendEmailForBoatButtonVisible(emailTemplatePresent);
	}
	
	/**
	 * Filters vessel files by the reservation's vessel id and the BOAT_PHOTO attachment type.
	 * Returns true when the count is above zero.
	 */
	private boolean doesVesselHaveAnyPhoto() {
		VDatotekePlovil datotekePlovilFilterData = new VDatotekePlovil();
		datotekePlovilFilterData.setId(rezervac.getIdPlovila());
		datotekePlovilFilterData.setNntipprilogeType(Nntippriloge.TipPrilogeType.BOAT_PHOTO.getCode());
		if(getEjbProxy().getVesselFile().getDatotekePlovilFilterResultsCount(getMarinaProxy(), datotekePlovilFilterData) > 0L) {
			return true;
		}
		return false;
	}
	
	/**
	 * Filters owner files by the owner id and the PORTRET kind. Returns true when the count is
	 * above zero.
	 */
	private boolean doesOwnerHaveAnyPhoto() {
		VDatotekeKupcev datotekeKupcevFilterData = new VDatotekeKupcev();
		datotekeKupcevFilterData.setIdKupca(rezervac.getIdLastnika());
		datotekeKupcevFilterData.setVrsta((NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.PORTRET).getCode());
		if(getEjbProxy().getOwnerFile().getDatotekeKupcevFilterResultsCount(getMarinaProxy(), datotekeKupcevFilterData) > 0L) {
			return true;
		}
		return false;
	}
	
	private void setVesselMovementButtonsVisibility() {
		// Computed even when movement operations are off. It gates temporary exit and final
		// departure but not the move button.
		boolean vesselMovementPossibleBasedOnUserLocationRights = 
				getEjbProxy().getPlovila().isVesselMovementPossibleBasedOnUserLocationRights(
						getMarinaProxy(), rezervac.getIdPlovila());
		// Move needs only the flag and its setting, with no user right or location check.
		view.setMoveVesselButtonVisible(showMovementOperations 
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_MOVEMENT, false));
		view.setTemporaryExitButtonVisible(showMovementOperations
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_TEMPORARY_EXIT, false)
				&& getProxy().doesUserHaveRight(RightsPravica.TEMPORARY_EXIT) && vesselMovementPossibleBasedOnUserLocationRights);
		view.setFinalDepartureButtonVisible(showMovementOperations
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_FINAL_DEPARTURE, false)
				&& getProxy().doesUserHaveRight(RightsPravica.FINAL_DEPARTURE) && vesselMovementPossibleBasedOnUserLocationRights);
	}
	
	/**
	 * Both buttons stay hidden unless the yacht club module and the present/absent option are both
	 * on.
	 */
	private void setVesselPresentAbsentButtonsVisibility() {
		boolean isYachtClub = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.YACHT_CLUB_MODULE, false);
		boolean isBoatPresentAbsentSetting = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_BOAT_PRESENT_ABSENT, false);
		if (isYachtClub && isBoatPresentAbsentSetting) {
			List<Pregledi> presenceCheckComments = 
					getProxy().getEjbProxy().getVesselReview().getAllPreglediByIdPlovilaDatumAndNstanjeType(rezervac.getIdPlovila(),
						getProxy().getEjbProxy().getUtils().getCurrentDBLocalDate(), NstanjeType.PRESENCE.getCode());
			// With no presence review today, the present button shows. Once one exists, the absent
			// button shows instead, so exactly one is visible.
			boolean vesselPresentButtonVisible = Utils.isNullOrEmpty(presenceCheckComments);
			view.setVesselPresentButtonVisible(vesselPresentButtonVisible && isYachtClub && isBoatPresentAbsentSetting);
			view.setVesselAbsentButtonVisible(!vesselPresentButtonVisible && isYachtClub && isBoatPresentAbsentSetting);
		} else {
			view.setVesselPresentButtonVisible(false);
			view.setVesselAbsentButtonVisible(false);
		}
	}
	
	private void setVesselDailyExitReturnButtonsVisibility() {
		boolean isDailyExitReturnSetting = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.DOCK_WALK_BOAT_OPTION_DAILY_EXIT_RETURN, false);
		// The event list is fetched only when the option is on.
		if (isDailyExitReturnSetting) {
			boolean dailyExitRight = getProxy().doesUserHaveRight(RightsPravica.DAILY_EXIT);
			List<VDogodki> dailyExitReturnEvents = getEjbProxy().getDogodki().getAllExitReturnDailyEventsForBoat(
					getMarinaProxy(), rezervac.getIdPlovila());
			// With the DAILY_EXIT right, the start button shows when the boat has no daily
			// exit/return events, and cancel shows otherwise. Without the right, both are hidden.
			view.setDailyExitReturnButtonVisible(dailyExitRight && Utils.isNullOrEmpty(dailyExitReturnEvents));
			view.setCancelDailyExitReturnButtonVisible(dailyExitRight && !Utils.isNullOrEmpty(dailyExitReturnEvents));
		} else {
			view.setDailyExitReturnButtonVisible(false);
			view.setCancelDailyExitReturnButtonVisible(false);
		}
	}
	
	private void setOwnerButtonsVisibility() {
		// Call and SMS both need a loaded owner with a non-blank telex value, so a null owner
		// hides both.
		view.setCallOwnerButtonVisible(Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getTelex()));
		view.setPrepareSmsForOwnerButtonVisible(Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getTelex()));
	}

	private void addButtons() {
		addButtonsForBoatReviews();
		addButtonsForQuestionnaires();
	}
	
	private void addButtonsForBoatReviews() {
		// Entries come back ordered, and each active state becomes one review button, added in
		// list order.
		List<Nstanje> reviewStates = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nstanje.class, "dockWalk", "opis");
		for (Nstanje reviewState : reviewStates) {
			view.addBoatReviewButton(reviewState);
		}
		// With no review states, the whole review button layout is hidden rather than left empty.
		if(Utils.isNullOrEmpty(reviewStates)) {
			view.setBoatReviewButtonsLayoutVisible(false);
		}
	}

	@Subscribe
	public void handleEvent(VesselReviewEvents.InsertBoatReview event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	private void addButtonsForQuestionnaires() {
		List<Questionnaire> dockwalkQuestionnaires = getQuestionnairesForDockwalk();
		for(Questionnaire dockwalkQuestionnaire : dockwalkQuestionnaires) {
			view.addQuestionnaireButton(dockwalkQuestionnaire);						
		}
	}
	
	/**
	 * The filter keeps active questionnaires marked for dock walk at the user's location, and also
	 * allows ones with an empty location.
	 */
	private List<Questionnaire> getQuestionnairesForDockwalk() {
		Questionnaire questionnaireFilterData = new Questionnaire();
		questionnaireFilterData.setNnlocationId(getProxy().getLocationId());
		questionnaireFilterData.setLocationCanBeEmpty(true);
		questionnaireFilterData.setDockwalk(YesNoKey.YES.engVal());
		questionnaireFilterData.setAct(YesNoKey.YES.engVal());
		return getEjbProxy().getQuestionnaire().getQuestionnaireFilterResultList(getMarinaProxy(), -1, -1, 
				questionnaireFilterData, null);
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceServiceViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselCheckOkEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselReviewFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(VesselNoteEvents.ShowVesselNoteFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.ShowVesselInfoEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselFileEvents.ShowVesselPhotoEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(OwnerFileEvents.ShowOwnerPhotoEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.ShowAttachmentDetailManagerViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.ShowOwnerCreditCardManagerViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(CardEvents.ShowCardManagerViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(WaitlistEvents.ShowWaitlistFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ReservationAgreementEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationAgreementEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselFileEvents.ShowVesselFilesSimpleFormProxyViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselMoveStartEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselTemporaryExitStartEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselFinalDepartureStartEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselCheckPresentEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselCheckAbsentEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.DailyExitReturnEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.CancelDailyExitReturnEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.CallOwnerByGSMEvent event) {
		event.setNumber(getEjbProxy().getKupci().getGsmNumberForOwner(owner));
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.PrepareSmsForOwnerByGSMEvent event) {
		event.setNumber(getEjbProxy().getKupci().getGsmNumberForOwner(owner));
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.SendEmailFromBoatEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
}
