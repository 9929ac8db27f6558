/*
 * Offers the context-menu actions for one crane-plan announcement (VNajave). The constructor
 * captures the announcement and sets button captions and visibility from its state, user rights
 * and per-marina boolean settings. Guava `@Subscribe` handlers react to button events. A typical
 * handler closes the menu and opens a follow-up view. The matching success events then persist
 * side effects, such as completing the plan or its linked service, and post a `RefreshViewEvent`
 * on the global bus. Every handler reads the same `vNajave` snapshot, which is only assigned in
 * the constructor and never reloaded here.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.CraneServiceEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

public class CraneClickOptionsPresenter extends BasePresenter {
	
	/**
	 * Kept so handlers can close the menu and open follow-up views without going through the base
	 * class.
	 */
	private CraneClickOptionsView view;
	/**
	 * The announcement the menu was opened for. Its ids and flags drive both the button setup and
	 * every handler, so later success handlers act on the values it had when the menu opened.
	 */
	private VNajave vNajave;

	public CraneClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CraneClickOptionsView view, VNajave vNajave) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.vNajave = vNajave;
		
		// Runs after both fields are assigned, because `init` and the methods it calls dereference
		// `view` and `vNajave`.
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		
		setCaptions();
		setButtonsVisibility();
	}

	private void setCaptions() {
		// Each caption depends on whether the announcement already links a document. For example,
		// with a known work order the button reads `SHOW_WORK_ORDER`, and the same button's
		// handler then opens that order instead of the selection list.
		view.setWorkOrderButtonCaption(vNajave.isWorkOrderKnown() ? getProxy().getTranslation("SHOW_WORK_ORDER") 
																	: getProxy().getTranslation("ADD_WORK_ORDER"));
		view.setOfferButtonCaption(vNajave.isOfferKnown() ? getProxy().getTranslation("SHOW_OFFER") 
															: getProxy().getTranslation("ADD_OFFER"));
	}
	
	private void setButtonsVisibility() {
		// Both location flags short-circuit to false when no vessel is known, so the backend is
		// not asked about a missing vessel id.
		boolean vesselInMarina = vNajave.isVesselKnown() && getEjbProxy().getPlovila().isVesselCurrentlyInMarina(vNajave.getIdPlovila());
		boolean vesselOnTempExit = vNajave.isVesselKnown() && getProxy().getEjbProxy().getPlovila().isVesselCurrentlyOnTempExit(vNajave.getIdPlovila());
		boolean hasRightVesselInformation = getProxy().doesUserHaveRight(RightsPravica.VESSEL_INFORMATION);
		boolean hasRightVesselReception = getProxy().doesUserHaveRight(RightsPravica.SPREJEM_PLOVILA);
		boolean hasRightTempExit = getProxy().doesUserHaveRight(RightsPravica.TEMPORARY_EXIT);
		boolean hasRightFinalDeparture = getProxy().doesUserHaveRight(RightsPravica.FINAL_DEPARTURE);
		// Unlike the two flags above, this check is evaluated even when the vessel is unknown.
		boolean vesselMovementPossibleBasedOnUserLocationRights = getEjbProxy().getPlovila().isVesselMovementPossibleBasedOnUserLocationRights(getMarinaProxy(), vNajave.getIdPlovila());
		
		// Nearly every button also needs its marina setting switched on, so a marina can hide an
		// action even from users who hold the right. Only the log button is exempt.
		view.setEditButtonVisible(getProxy().doesUserHaveRight(RightsPravica.CRANE_PLANNING_EDIT) 
									&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_EDIT));
		view.setShowAdditionalServicesButtonVisible(getEjbProxy().getNajaveService().countNajaveServicesByIdNajave(vNajave.getIdNajave()) > 0L
														&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_ADDITIONAL_SERVICES));
		view.setShowVesselInfoButtonVisible(vNajave.isVesselKnown()
												&& (getProxy().isMarinaMasterPortal() || hasRightVesselInformation)
												&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_BOAT_INFORMATION));
		view.setShowVesselFilesButtonVisible(vNajave.isVesselKnown() 
												&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_BOAT_FILES));
		view.setTakeVesselPhotoButtonVisible(vNajave.isVesselKnown() 
												&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_BOAT_PHOTO));
		view.setUploadVesselFileButtonVisible(vNajave.isVesselKnown() 
												&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_BOAT_FILES));
		// The movement buttons split by vessel state. Reception needs the vessel to be neither in
		// the marina nor on a temporary exit. Temporary exit needs it in the marina. Contract
		// return needs it on a temporary exit. Final departure accepts either. Example: in marina
		// and not on exit, with the `TEMPORARY_EXIT` right, location rights and the setting on,
		// shows temporary exit but hides reception and return.
		view.setReceiveVesselButtonVisible(vNajave.isVesselKnown() && !vesselInMarina && !vesselOnTempExit && hasRightVesselReception
											&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_BOAT_RECEPTION));
		view.setMoveVesselButtonVisible(vesselInMarina 
											&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_BOAT_MOVEMENT));
		
		view.setTemporaryExitButtonVisible(vesselInMarina && !vesselOnTempExit && hasRightTempExit && vesselMovementPossibleBasedOnUserLocationRights
											&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_BOAT_TEMP_EXIT));
		view.setContractReturnButtonVisible(vesselOnTempExit && hasRightVesselReception && vesselMovementPossibleBasedOnUserLocationRights
											&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_BOAT_RETURN));
		view.setFinalDepartureButtonVisible((vesselInMarina || vesselOnTempExit) && hasRightFinalDeparture && vesselMovementPossibleBasedOnUserLocationRights
											&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_BOAT_FINAL_DEPARTURE));

		view.setWorkOrderButtonVisible(getProxy().doesUserHaveRight(RightsPravica.EDIT_WORK_ORDER) 
										&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_WORK_ORDER));
		view.setOfferButtonVisible(getProxy().doesUserHaveRight(RightsPravica.EDIT_QUOTE) 
									&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_OFFER));
		
		// Hidden once the announcement's status reports completed, so a completed plan cannot be
		// completed again from this menu.
		view.setCompleteButtonVisible(!vNajave.getNajaveStatus().isCompleted()
										&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_COMPLETE));
		// Shown only when the announcement's type names a questionnaire, which the questionnaire
		// handler relies on when it builds a new answer.
		view.setQuestionnaireButtonVisible(Objects.nonNull(vNajave.getVrstaNajaveIdQuestionnaire())
											&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLAN_OPTION_QUESTIONNAIRE));
		view.setShowLogButtonVisible(getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.USERLOG));
	}

	
	@Subscribe
	public void handleEvent(AnnouncementEvents.EditAnnouncementEvent event) {
		// The entity is loaded by id rather than derived from the `VNajave` row, because the crane
		// form takes `Najave`.
		view.closeView();
		showCraneFormViewFromSelectedCrane();
	}
	
	private void showCraneFormViewFromSelectedCrane() {
		Najave najave = getEjbProxy().getUtils().findEntity(Najave.class, vNajave.getIdNajave());
		view.showCraneFormView(najave);
	}
	
	/**
	 * The order matters. The plan is completed before the refresh, so refreshed views see the new
	 * status. The optional email tester opens last, after the confirmation.
	 */
	@Subscribe
	public void handleEvent(AnnouncementEvents.CompleteAnnouncementEvent event) {
		view.closeView();
		completeCranePlan();
		refresh();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		showEmailTemplateTesterProxyViewIfNeeded();
	}
	
	private void completeCranePlan() {
		getEjbProxy().getNajave().completeCranePlan(getMarinaProxy(), vNajave.getIdNajave());
	}
	
	private void refresh() {
		getGlobalEventBus().post(new RefreshViewEvent());
	}
	
	/**
	 * Opens the email template tester only when the announcement's type exists and its
	 * send-on-complete flag parses as true through `getBoolFromEngStr`. Returns true in that case
	 * and false otherwise, including when the type is not found.
	 */
	private boolean showEmailTemplateTesterProxyViewIfNeeded() {
		VrstaNajave vrstaNajave = getEjbProxy().getUtils().findEntity(VrstaNajave.class, vNajave.getVrstaNajave());
		if (Objects.nonNull(vrstaNajave) && StringUtils.getBoolFromEngStr(vrstaNajave.getSendEmailOnComplete())) {
			view.showEmailTemplateTesterProxyView(getEmailTemplateDataForNajave());
			return true;
		}
		return false;
	}
	
	private EmailTemplateData getEmailTemplateDataForNajave() {
		// The template is parameterised by this announcement's id under the key `ID_NAJAVE`.
		QueryParameterData queryParam = new QueryParameterData("ID_NAJAVE", vNajave.getIdNajave());
		return new EmailTemplateData(EmailTemplateType.CRANE_PLAN.getCode(), Arrays.asList(queryParam));
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent event) {
		view.closeView();
		// An existing answer is reopened by its master id. Without one, a new unsaved answer
		// master is prefilled instead.
		if (Objects.nonNull(vNajave.getIdQuestionnaireAnswerMaster())) {
			view.showQuestionnaireAnswerFormView(getEjbProxy().getUtils().findEntity(QuestionnaireAnswerMaster.class, vNajave.getIdQuestionnaireAnswerMaster()));
		} else {
			tryToShowQuestionnaireAnswerFormViewForCranePlanning();
		}
	}
	
	private void tryToShowQuestionnaireAnswerFormViewForCranePlanning() {
		// The answer is built in memory only and is tied to this announcement, its owner and its
		// vessel, using the questionnaire from the announcement's type and the crane-planning
		// questionnaire type.
		QuestionnaireAnswerMaster questionnaireAnswerMaster = new QuestionnaireAnswerMaster();
		questionnaireAnswerMaster.setIdQuestionnaire(vNajave.getVrstaNajaveIdQuestionnaire());
		questionnaireAnswerMaster.setQuestionnaireType(QuestionnaireType.Type.CRANE_PLANNING);
		questionnaireAnswerMaster.setIdNajave(vNajave.getIdNajave());
		questionnaireAnswerMaster.setIdLastnika(vNajave.getIdLastnika());
		questionnaireAnswerMaster.setIdPlovila(vNajave.getIdPlovila());
		view.showQuestionnaireAnswerFormView(questionnaireAnswerMaster);
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent event) {
		// Completes the plan after a questionnaire is saved only when the announcement's flag
		// parses as true. The refresh happens either way.
		if (Objects.nonNull(vNajave) && StringUtils.getBoolFromEngStr(vNajave.getCompleteQuestionnaireInsert())) {
			completeCranePlan();
		}
		refresh();
	}
	
	@Subscribe
	public void handleEvent(CraneServiceEvents.ShowCraneServiceManagerViewEvent event) {
		view.closeView();
		// An otherwise empty filter row carrying only the announcement id limits the service
		// manager to this announcement's services.
		VNajaveService najaveServiceFilterData = new VNajaveService();
		najaveServiceFilterData.setIdNajave(vNajave.getIdNajave());
		view.showCraneServiceManagerView(najaveServiceFilterData);
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.ShowVesselInfoEvent event) {
		view.closeView();
		view.showVesselOwnerInfoView(vNajave.getIdPlovila());
	}
	
	@Subscribe
	public void handleEvent(VesselFileEvents.ShowVesselFilesManagerViewEvent event) {
		view.closeView();
		// Both file views are scoped to this vessel and to the file group configured by the
		// `CRANE_FILE_GROUP` marina setting.
		VDatotekePlovil datotekePlovilFilterData = new VDatotekePlovil();
		datotekePlovilFilterData.setId(vNajave.getIdPlovila());
		datotekePlovilFilterData.setGrupa(getEjbProxy().getSettings().getMarinaMarinaLongSetting(SNastavitveNaziv.CRANE_FILE_GROUP));
		
		view.showVesselFilesManagerView(datotekePlovilFilterData);
	}
	
	@Subscribe
	public void handleEvent(VesselFileEvents.ShowVesselFilesSimpleFormProxyViewEvent event) {
		view.closeView();
		DatotekePlovil datotekePlovil = new DatotekePlovil();
		datotekePlovil.setId(vNajave.getIdPlovila());
		datotekePlovil.setGrupa(getEjbProxy().getSettings().getMarinaMarinaLongSetting(SNastavitveNaziv.CRANE_FILE_GROUP));
		
		// Passes `false` for `canDelete`, so the simple form opened from this menu does not allow
		// deletion.
		view.showVesselFilesSimpleFormProxyView(datotekePlovil, event.getFileSourceType(), false);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselMoveStartEvent event) {
		view.closeView();
		view.showVesselMoveProxyView(vNajave.getIdPlovila(), null);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselMoveSuccessEvent event) {
		completeServiceIfNeededAndRefresh();
	}
	
	/**
	 * Every movement success path runs the service completion before the refresh, so the refreshed
	 * views include it.
	 */
	private void completeServiceIfNeededAndRefresh() {
		completeServiceIfNeeded();
		refresh();
	}
	
	private void completeServiceIfNeeded() {		
		// The linked service is completed only when the announcement has a service id and its
		// completion value is not equal to `Const.ONE_HUNDRED`. Example: with a service id and a
		// different value, `completeService` is called. With no service id, nothing happens
		// regardless of the value.
		if (vNajave.getIdStoritve() != null && !NumberUtils.isEqualTo(vNajave.getComplete(), Const.ONE_HUNDRED)) {
			getProxy().getEjbProxy().getServices().completeService(getMarinaProxy(), vNajave.getIdStoritve());
		}
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselReceiveStartEvent event) {
		view.closeView();
		Date receptionDateFrom = null;
		Date receptionDateTo = null;
		// Dates are pre-filled only when the announcement carries a reception offset. The start is
		// the database's current date, and the end is computed from that start and the offset in
		// days. Otherwise both stay null for the receive view.
		if (Objects.nonNull(vNajave) && Objects.nonNull(vNajave.getReceptionDateToOffset())) {
			receptionDateFrom = getEjbProxy().getUtils().getCurrentDBDate();
			receptionDateTo = Utils.addDaysToCurrentDateAndReturnNewDate(receptionDateFrom, vNajave.getReceptionDateToOffset());
		}
		view.showVesselReceiveProxyView(this.getClass(), receptionDateFrom, receptionDateTo, null, vNajave.getIdLastnika(), vNajave.getIdPlovila());
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselReceiveSuccessEvent event) {
		// Reception can also complete the crane plan itself when the announcement's flag parses as
		// true. That happens before the linked service is completed and the views refresh.
		if (Objects.nonNull(vNajave) && StringUtils.getBoolFromEngStr(vNajave.getCompleteOnReception())) {
			completeCranePlan();
		}
		completeServiceIfNeededAndRefresh();
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselTemporaryExitStartEvent event) {
		view.closeView();
		view.showVesselTemporaryExitView(vNajave.getIdPlovila());
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselTemporaryExitSuccessEvent event) {
		completeServiceIfNeededAndRefresh();
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselContractReturnStartEvent event) {
		view.closeView();
		view.showVesselContractReturnProxyView(vNajave.getIdPlovila());
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselContractReturnSuccessEvent event) {
		completeServiceIfNeededAndRefresh();
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselFinalDepartureStartEvent event) {
		view.closeView();
		PlovilaMovementData departureParam = new PlovilaMovementData();
		departureParam.setIdPlovila(vNajave.getIdPlovila());
		view.showVesselFinalDepartureView(departureParam);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselFinalDepartureSuccessEvent event) {
		completeServiceIfNeededAndRefresh();
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderFormViewEvent event) {
		view.closeView();
		showWorkOrderFormOrManagerView();
	}
	
	private void showWorkOrderFormOrManagerView() {
		// Without a linked work order, the manager opens filtered to open work orders of this
		// owner and vessel. `showWorkOrderInsertFormOnEmptyResults` is invoked on the returned
		// presenter, which by its name switches to an insert form when nothing matches. A
		// selection there comes back as `WorkOrderSelectionSuccessEvent`.
		if (!vNajave.isWorkOrderKnown()) {
			view.showWorkOrderManagerView(getWorkOrderFilterData(MDeNa.WorkOrderType.WORK_ORDER, NnstatdnType.OPEN))
					.showWorkOrderInsertFormOnEmptyResults();
		} else {
			showWorkOrderFormView();
		}
	}
	
	/**
	 * Shared by the work-order and offer paths with different type and status pairs. It writes the
	 * same status code to both status fields, marks the list as a selection, and excludes
	 * documents that already have a crane plan.
	 */
	private VMDeNa getWorkOrderFilterData(MDeNa.WorkOrderType type, NnstatdnType status) {
		VMDeNa workOrderFilterData = new VMDeNa();
		workOrderFilterData.setType(type.getCode());
		workOrderFilterData.setStatus(status.getCode());
		workOrderFilterData.setOrgStatus(status.getCode());
		workOrderFilterData.setIdLastnika(vNajave.getIdLastnika());
		workOrderFilterData.setIdPlovila(vNajave.getIdPlovila());
		workOrderFilterData.setSelectionProcedure(true);
		workOrderFilterData.setExcludeEntriesWithCranePlan(true);
		return workOrderFilterData;
	}
	
	private void showWorkOrderFormView() {
		MDeNa mDeNa = getEjbProxy().getUtils().findEntity(MDeNa.class, vNajave.getIdDn());
		// If the linked id no longer resolves to an entity, nothing opens; the menu has already
		// been closed by the handler.
		if (Objects.nonNull(mDeNa)) {
			view.showWorkOrderFormView(mDeNa);
		}
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowOfferFormViewEvent event) {
		view.closeView();
		showOfferFormOrManagerView();
	}
	
	private void showOfferFormOrManagerView() {
		if (!vNajave.isOfferKnown()) {
			view.showOfferManagerView(getWorkOrderFilterData(MDeNa.WorkOrderType.OFFER, NnstatdnType.OFFER))
					.showWorkOrderInsertFormOnEmptyResults();
		} else {
			showOfferFormView();
		}
	}
	
	private void showOfferFormView() {
		// Offers are stored under `getPonudba` but open in the same work-order form as work
		// orders.
		MDeNa mDeNa = getEjbProxy().getUtils().findEntity(MDeNa.class, vNajave.getPonudba());
		if (Objects.nonNull(mDeNa)) {
			view.showWorkOrderFormView(mDeNa);
		}
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.WorkOrderSelectionSuccessEvent event) {
		doActionOnKnownWorkOrder(event.getEntity());
	}
	
	private void doActionOnKnownWorkOrder(MDeNa mDeNa) {
		// The selected document is attached as a work order or as an offer according to its type.
		// A document of neither type attaches nothing, yet the refresh and the confirmation still
		// happen.
		if (mDeNa.getWorkOrderType().isWorkOrder()) {
			getEjbProxy().getNajave().setWorkOrderToNajave(getMarinaProxy(), vNajave.getIdNajave(), mDeNa.getIdDn());
		} else if (mDeNa.getWorkOrderType().isOffer()) {
			getEjbProxy().getNajave().setOfferToNajave(getMarinaProxy(), vNajave.getIdNajave(), mDeNa.getIdDn());
		}
		refresh();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The log view is scoped by the table name from the event and this announcement's id as a
		// string.
		view.showActManagerView(new VAct(event.getTableName(), vNajave.getIdNajave().toString()));
	}
}
