/*
 * Runs the small options window opened for one questionnaire answer row. The constructor keeps the
 * view and the row, then sets the caption and shows only the buttons that make sense for that row.
 * Each button handler closes the window and then opens the next screen, either the answer form,
 * the batch print form, or the vessel or owner info. The exception is the owner search, which
 * leaves the window open so it can receive the selection event. When an owner and vessel are
 * chosen, the answer entity is reloaded, updated with both ids, saved, and announced on the global
 * bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class QuestionnaireAnswerMasterQuickOptionsPresenter extends BasePresenter {

	private QuestionnaireAnswerMasterQuickOptionsView view;
	
	/**
	 * A read-only view row; handlers that change or edit the answer load the
	 * QuestionnaireAnswerMaster entity by this row's id.
	 */
	private VQuestionnaireAnswerMaster questionnaireAnswerMaster; 
	
	public QuestionnaireAnswerMasterQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, QuestionnaireAnswerMasterQuickOptionsView view, VQuestionnaireAnswerMaster questionnaireAnswerMaster) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.questionnaireAnswerMaster = questionnaireAnswerMaster;
		// init runs last because setFieldsVisibility reads questionnaireAnswerMaster; a null row
		// makes it throw a NullPointerException.
		init();
	}

	private void init() {
		this.view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("QUESTIONNAIRE_NS"));
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		// The edit button is shown only in the mobile version of the application.
		view.setEditQuestionnaireAnswerButtonVisible(getProxy().isMobileVersion());
		// The report button appears only when the questionnaire has a print module id that is not
		// blank.
		view.setCreateReportButtonVisible(StringUtils.isNotBlank(questionnaireAnswerMaster.getQuestionnaireIdPrintModule()));
		// The info button appears when either id is set, which matches the two branches of
		// showVesselOrOwnerInfoView.
		view.setShowVesselOwnerInfoButtonVisible(Objects.nonNull(questionnaireAnswerMaster.getIdPlovila()) || Objects.nonNull(questionnaireAnswerMaster.getIdLastnika()));
		// Choosing an owner is offered only while the answer has no owner yet.
		view.setSelectOwnerButtonVisible(Objects.isNull(questionnaireAnswerMaster.getIdLastnika()));
	}

	/* ########################################## EVENTS ########################################## */
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.EditQuestionnaireAnswerEvent event) {
		// The window closes first, then the full entity is loaded fresh by id and opened in the
		// form.
		view.closeView();
		QuestionnaireAnswerMaster answer = getEjbProxy().getUtils().findEntity(QuestionnaireAnswerMaster.class, questionnaireAnswerMaster.getId());
		view.showQuestionnaireAnswerFormView(answer);
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.ShowBatchPrintFormViewEvent event) {
		view.closeView();
		view.showBatchPrintFormView(getBatchPrintForQuestionnaireAnswerMaster());
	}
	
	private BatchPrint getBatchPrintForQuestionnaireAnswerMaster() {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(questionnaireAnswerMaster.getQuestionnaireIdPrintModule());
		// For example, an answer with id 42 gives the filter
		// "{QUESTIONNAIRE_ANSWER_MASTER.ID}=42".
		batchPrint.setReportFilter("{QUESTIONNAIRE_ANSWER_MASTER.ID}=" + questionnaireAnswerMaster.getId());
		batchPrint.setId(questionnaireAnswerMaster.getId());
		batchPrint.setIdKupca(questionnaireAnswerMaster.getIdLastnika());
		return batchPrint;
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		view.closeView();
		showVesselOrOwnerInfoView();
	}
		
	private void showVesselOrOwnerInfoView() {
	// The vessel id wins when both ids are set; when neither is set nothing opens, though the
	// window has already closed.
	if(Objects.nonNull(questionnaireAnswerMaster.getIdPlovila())) {
		view.showVesselOwnerInfoView(questionnaireAnswerMaster.getIdPlovila());
	} else if (Objects.nonNull(questionnaireAnswerMaster.getIdLastnika())) {
		view.showOwnerInfoView(questionnaireAnswerMaster.getIdLastnika());
	}
}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerSearchViewEvent event) {
		// The window stays open here, because this presenter must still receive
		// OwnerVesselSelectionEvent from the picker.
		showOwnerSearchView();
	}
	
	private void showOwnerSearchView() {
		// Passing this class and true asks the picker to send a selection event back to this
		// presenter, with an empty filter.
		view.showVesselOwnerManagerView(new VKupciPlovila(), this.getClass(), true);
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		view.closeVesselOwnerManagerView();
		doActionOnOwnerVesselSelection(event.getKupciPlovila().getIdLastnika(), event.getKupciPlovila().getPlovilaId());
	}
	
	/**
	 * Both ids are overwritten with whatever the selection holds, null included. The entity is
	 * saved before the window closes and before the success event goes out on the global bus with
	 * the updated entity.
	 */
	public void doActionOnOwnerVesselSelection(Long idLastnika, Long idPlovila) {
		QuestionnaireAnswerMaster qam = getEjbProxy().getUtils().findEntity(QuestionnaireAnswerMaster.class, questionnaireAnswerMaster.getId());
		qam.setIdLastnika(idLastnika);
		qam.setIdPlovila(idPlovila);
		getEjbProxy().getUtils().updateEntity(getMarinaProxy(), qam);
		view.closeView();
		getGlobalEventBus().post(new QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent().setEntity(qam));
	}
	
}
