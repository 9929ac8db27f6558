/*
 * A presenter for a popup of quick actions on one reservation and one of its detail rows. The
 * constructor loads the reservation, the detail, the original reservation, the existing crane
 * plans and, if needed, a crane plan type. init then sets the caption and decides which buttons
 * are visible from user rights, marina settings and that loaded data. Each @Subscribe handler
 * answers one button event. Most handlers close the popup and open another view through the view.
 * Delete and reversal call the backend and post success events on the global bus. The loaded
 * fields are read once and never refreshed while the popup lives.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class ReservationQuickOptionsPresenter extends BasePresenter {

	private ReservationQuickOptionsView view;
	
	private Rezervac rezervac;
	private RezervacDetail rezervacDetail;
	/**
	 * The reservation found through rezervac.getIdOrg(). The code treats it as possibly null.
	 */
	private Rezervac originalRezervac;
	/**
	 * Used both for button visibility and to choose which plan ShowCraneFormViewEvent opens.
	 */
	private List<Najave> cranePlans;
	/**
	 * Null when crane plans already exist or when no matching type is found. It is read without a
	 * null check only when a new crane plan is built.
	 */
	private VrstaNajave newCranePlanType;
	
	public ReservationQuickOptionsPresenter(EventBus eventBus, EventBus viewEventBus,
			ProxyData proxy, ReservationQuickOptionsView view, Long idRezervac, Long idRezervacDetail) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.rezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, idRezervac);
		this.rezervacDetail = getEjbProxy().getUtils().findEntity(RezervacDetail.class, idRezervacDetail);
		// This line dereferences rezervac, so the reservation lookup must have succeeded.
		this.originalRezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, rezervac.getIdOrg());
		this.cranePlans = getEjbProxy().getNajave().getAllCranePlansByIdRezervac(idRezervac);
		// This must run after cranePlans is loaded, because getNewCranePlanType reads it. init
		// must run last, because visibility depends on every loaded field.
		this.newCranePlanType = getNewCranePlanType();
		init();
	}

	// A new crane plan type is only looked up when the reservation has no crane plans yet
	private VrstaNajave getNewCranePlanType() {
		if(Utils.isNotNullOrEmpty(cranePlans)) {
			return null;
		} else {
			List<VrstaNajave> cranePlannerTypes = getEjbProxy().getNajaveType().getVrstaNajaveFilterResultList(getMarinaProxy(), 0, 2, getCranePlanTypeFilterData(), null);
			// The first returned type is used. An empty or null result leaves the
			// create-crane-plan button hidden.
			return Utils.isNotNullOrEmpty(cranePlannerTypes) ? cranePlannerTypes.get(0) : null;
		}
	}

	private VrstaNajave getCranePlanTypeFilterData() {
		// Filters for active types in the reservation's area code at the marina's lift location.
		// It also accepts types whose lift location is empty.
		VrstaNajave filterData = new VrstaNajave();
		filterData.setAreaCode(rezervac.getNobjekt());
		filterData.setLiftNnlocationId(getMarinaProxy().getLocationId());
		filterData.setLiftLocationCanBeEmpty(true);
		filterData.setActive(YesNoKey.YES.engVal());
		return filterData;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("RESERVATION_NS"));
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void setFieldsEnabledOrDisabled() {
	}
	
	private void setFieldsVisibility() {
		// The button is shown when at least one reservation document exists in the owner files for
		// this reservation.
		view.setShowReservationConfirmationButtonVisible(getEjbProxy().getOwnerFile().getDatotekeKupcevFilterResultsCount(
				getMarinaProxy(), getReservationReportsFilterData()) > 0);
		view.setShowReservationAgreementButtonVisible(getProxy().isMarinaMaster());
		boolean guestArrivalCheckinModule = getEjbProxy().getSettings()
				.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GUEST_ARRIVAL_CHECKIN_MODULE, false);
		view.setReservationAgreementButtonVisible(getProxy().isMarinaMaster() && Objects.isNull(rezervac.getIdQuestionAnswerAgreement())
				&& guestArrivalCheckinModule);
		view.setShowReservationAgreementButtonVisible(getProxy().isMarinaMaster() && Objects.nonNull(rezervac.getIdQuestionAnswerAgreement())
				&& guestArrivalCheckinModule);
		view.setShowOriginalReservationButtonVisible(getProxy().isMarinaMaster()
				&& Objects.nonNull(originalRezervac) && originalRezervac.isReversed());
		view.setEditReservationDetailButtonVisible(getEjbProxy().getRezervac().isReservationDetailUpdatePossible(getMarinaProxy(), rezervacDetail));
		// The reservation must be regular and confirmed or unconfirmed, and must have at least two
		// details. For example, two details show the button and a single detail hides it.
		view.setChangeToStandaloneReservationButtonVisible(getProxy().isMarinaMaster()
				&& rezervac.isRegular() && rezervac.isConfirmedOrUnconfirmed()
				&& getEjbProxy().getRezervacDetail().countRezervacDetailsByIdRezervac(rezervac.getId()) > 1);
		// At most one of the two crane plan buttons is visible: create when no plans exist and a
		// type was found, show when plans exist.
		view.setCreateCranePlanButtonVisible(Utils.isNullOrEmpty(cranePlans) && Objects.nonNull(newCranePlanType));
		view.setShowCranePlanButtonVisible(Utils.isNotNullOrEmpty(cranePlans));
		view.setDeleteReservationButtonVisible(getProxy().isMarinaMaster() && getProxy().isInfoUser());
		view.setReverseReservationButtonVisible(getProxy().isMarinaMasterPortal());
		view.setShowQuestionnaireButtonVisible(Objects.nonNull(rezervac.getIdQuestionnaireAnswerMaster()));
		view.setShowReservationLogButtonVisible(getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.USERLOG));
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.CreateReservationConfirmationEvent event) {
		view.closeView();
		showPrintFormViewForReservationConfirmation();
	}

	private void showPrintFormViewForReservationConfirmation() {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.RESERVATION_CONFIRMATION.getCode());
		// The report filter is the module's filter prefix followed directly by the reservation id.
		batchPrint.setReportFilter(PrintModuli.PrintModuleId.RESERVATION_CONFIRMATION.getFilter() + rezervac.getId());
		batchPrint.setId(rezervac.getId());
		batchPrint.setIdKupca(rezervac.getIdLastnika());
		// When this marina setting is on, the printed confirmation is saved to the owner files
		// table after a prompt.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_RESERVATION_DOCUMENT_TO_OWNER_FILES, false)) {
			batchPrint.setReportSaveTableId("DATOTEKE_KUPCEV");
			batchPrint.setPromptBeforeReportSave(true);
		}
		view.showBatchPrintFormView(batchPrint);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationConfirmationEvent event) {
		view.closeView();
		view.showOwnerFileManagerView(getReservationReportsFilterData());
	}
	
	private VDatotekeKupcev getReservationReportsFilterData() {
		VDatotekeKupcev filterData = new VDatotekeKupcev();
		filterData.setIdRezervac(rezervac.getId());
		filterData.setVrsta(NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.RESERVATION_DOCUMENT.getCode());
		return filterData;
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ReservationAgreementEvent event) {
		Questionnaire reservationAgreement = getEjbProxy().getQuestionnaire()
			.getFirstActiveQuestionnaireByTypeAndLocation(QuestionnaireType.Type.RESERVATION_AGREEMENT, getProxy().getLocationId());
		// With no active agreement questionnaire for the current location, the popup stays open
		// and shows a warning.
		if(Objects.isNull(reservationAgreement)) {
			view.showWarning(getProxy().getTranslation("NO_QUESTIONNAIRE_FOUND"));
		} else {
			view.closeView();
			showQuestionnaireAnswerFormViewForQuestionnaire(reservationAgreement.getId());
		}
	}
	
	private void showQuestionnaireAnswerFormViewForQuestionnaire(Long idQuestionnaire) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = new QuestionnaireAnswerMaster();
		questionnaireAnswerMaster.setIdQuestionnaire(idQuestionnaire);
		questionnaireAnswerMaster.setIdLastnika(rezervac.getIdLastnika());
		questionnaireAnswerMaster.setIdPlovila(rezervac.getIdPlovila());
		questionnaireAnswerMaster.setIdRezervac(rezervac.getId());
		// The caption reads "owner - vessel".
		String questionnaireCaption = rezervac.getOwnerName() + " - " + StringUtils.emptyIfNull(rezervac.getPlovilo());
		questionnaireAnswerMaster.setQuestionnaireCaption(questionnaireCaption);
		view.showQuestionnaireAnswerFormView(questionnaireAnswerMaster);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationAgreementEvent event) {
		// Looks for saved REPORT documents of the agreement module for this reservation. If any
		// exist, it shows the first one; otherwise it opens the print form. The popup closes in
		// both cases, after the next view is opened.
		List<DocumentFile> reservationAgreements = getEjbProxy().getDocumentFile().getAllActiveDocumentFilesByTablenameAndIdMasterAndTypeAndId(
				PrintModuli.PrintModuleId.REZERVAC_AGREEMENT.getTableName(), rezervac.getId(), DocumentFile.Type.REPORT, PrintModuli.PrintModuleId.REZERVAC_AGREEMENT.getCode());
		if(Utils.isNotNullOrEmpty(reservationAgreements)) {
			DocumentFile agreementFile = reservationAgreements.get(0);
			view.showFileShowView(agreementFile.getFileData());
		} else {
			showPrintFormViewForReservationAgreement();
		}
		view.closeView();
	}
	
	private void showPrintFormViewForReservationAgreement() {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.REZERVAC_AGREEMENT.getCode());
		batchPrint.setReportFilter(PrintModuli.PrintModuleId.REZERVAC_AGREEMENT.getFilter() + rezervac.getId());
		batchPrint.setId(rezervac.getId());
		batchPrint.setIdKupca(rezervac.getIdLastnika());
		batchPrint.setSaveReportToDatabase(true);
		view.showBatchPrintFormView(batchPrint);
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent event) {
		Questionnaire questionnaire = getEjbProxy().getUtils()
				.findEntity(Questionnaire.class, event.getEntity().getIdQuestionnaire());
		if(Objects.isNull(questionnaire)) {
			return;
		}
		if(questionnaire.getQuestionnaireType().isReservationAgreement()) {
			showPrintFormViewForReservationAgreement();
		}
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ShowOriginalReservationEvent event) {
		view.closeView();
		view.showReservationFormView(originalRezervac);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.EditReservationDetailEvent event) {
		view.closeView();
		view.showReservationDetailFormView(rezervacDetail);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ChangeToStandaloneReservationEvent event) {
		view.closeView();
		// The popup closes before the backend builds the new reservation. The detail id is
		// recorded for deletion, and default offer assignment is switched off before the form
		// opens.
		Rezervac newStandaloneReservation = getEjbProxy().getRezervac().createNewStandaloneReservationFromReservationDetail(
				getMarinaProxy(), rezervacDetail.getIdRezervacDetail());
		newStandaloneReservation.setIdRezervacDetailToDelete(rezervacDetail.getIdRezervacDetail());
		newStandaloneReservation.setSkipDefaultOfferAssignment(true);
		view.showReservationFormView(newStandaloneReservation);
	}
	
	@Subscribe
	public void handleEvent(AnnouncementEvents.InsertAnnouncementEvent event) {
		view.closeView();
		view.showCraneFormView(getCranePlanFromReservation());
	}
	
	private Najave getCranePlanFromReservation() {
		Najave najave = new Najave();
		// A null id marks the plan as new. newCranePlanType is non-null here only because the
		// create button was shown.
		najave.setId(null);
		najave.setIdRezervac(rezervac.getId());
		najave.setIdPrivez(rezervac.getIdPrivez());
		najave.setVrstaNajave(newCranePlanType.getSifra());
		najave.setDatum(rezervac.getDatumRezervacijeDate());
		// Start and end times are filled only for hourly reservations on a single day, formatted
		// as 24-hour times.
		if(rezervac.isHourlyOnSameDay()) {
			najave.setUraOd(FormatUtils.formatLocalDateTimeIn24HourTime(rezervac.getDatumRezervacijeDateTime()));
			najave.setUraDo(FormatUtils.formatLocalDateTimeIn24HourTime(rezervac.getDatumDoDateTime()));
		}
		return najave;
	}
	
	@Subscribe
	public void handleEvent(AnnouncementEvents.ShowCraneFormViewEvent event) {
		view.closeView();
		// Opens the first plan whose idDvig is null. If every plan has one, the popup still closes
		// but nothing opens.
		Najave firstPlan = cranePlans.stream().filter(n -> Objects.isNull(n.getIdDvig())).findFirst().orElse(null);
		if(Objects.nonNull(firstPlan)) {
			view.showCraneFormView(firstPlan);
		}
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.DeleteReservationEvent event) {
		// The notification and the global delete event are sent only after deleteRezervac returns.
		// A CheckException shows its message instead. The popup closes in both of these cases.
		try {
			getEjbProxy().getRezervac().deleteRezervac(getMarinaProxy(), rezervac.getId());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new ReservationEvents.RezervacDeleteFromDBSuccessEvent().setEntity(rezervac));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ReservationReversalEvent event) {
		// Unlike delete, the popup closes only on success. An IrmException leaves it open with a
		// warning.
		try {
			getProxy().getEjbProxy().getRezervac().doRegularReversalOnRezervacWithOfferCheck(
					getProxy().getMarinaProxy(), rezervac.getId(), rezervac.getKomentar());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
			getGlobalEventBus().post(new ReservationEvents.ReservationReversalSuccessEvent());
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent event) {
		view.closeView();
		// Reached only when the questionnaire button is visible, that is, when the reservation has
		// an answer master id.
		QuestionnaireAnswerMaster questionnaireAnswerMaster = getEjbProxy()
				.getUtils().findEntity(QuestionnaireAnswerMaster.class, rezervac.getIdQuestionnaireAnswerMaster());
		Questionnaire questionnaire = getEjbProxy()
				.getUtils().findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		// In the PC version, a questionnaire with a web page template opens its URL in a new
		// browser tab. Otherwise the answers open in a form inside the app.
		if(getProxy().isPcVersion() && Objects.nonNull(questionnaire.getIdWebPageTemplate())) {
			String url = getEjbProxy().getQuestionnaire().createUrlAddressForQuestionnaireAnswerMaster(getMarinaProxy(), questionnaireAnswerMaster);
			view.showPageInNewTab(url);
		} else {
			view.showQuestionnaireAnswerFormProxyView(questionnaireAnswerMaster);
		}
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The act manager is filtered by the table name the event carries and the reservation id
		// as text.
		view.showActManagerView(new VAct(event.getTableName(), rezervac.getId().toString()));
	}
	
}
