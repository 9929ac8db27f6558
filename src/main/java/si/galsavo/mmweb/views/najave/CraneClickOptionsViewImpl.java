/*
 * Builds a pop-up window of fourteen buttons, one per action that can be taken on the selected
 * Najave record. Each button is built with the presenter event bus and its own event instance, and
 * the presenter later shows or hides buttons and changes captions through the setters. When the
 * presenter asks for a follow-up view, the request goes to the proxy's view shower together with
 * the same presenter event bus, so the opened views share that bus with this window. The
 * constructor runs the base setup first and then builds the layout, so every button field exists
 * before any setter can be called.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import java.util.Date;
import java.util.List;

import si.galsavo.common.enums.FileSourceType;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.CraneServiceEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.workorder.OfferManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

/**
 * Every button field is assigned once in initLayout and never replaced, so the visibility and
 * caption setters always act on the instances that were added to the layout.
 */
public class CraneClickOptionsViewImpl extends BaseViewWindowImpl implements CraneClickOptionsView {

	private EditButton editButton;
	private ControlButton completeButton;
	private TableButton questionnaireButton;
	private TableButton showAdditionalServicesButton;
	private InfoButton showVesselInfoButton;
	private FileButton showVesselFilesButton;
	private MoveButton moveVesselButton;
	private MoveButton receiveVesselButton;
	private MoveButton temporaryExitButton;
	private MoveButton contractReturnButton;
	private MoveButton finalDepartureButton;
	private TableButton workOrderButton;
	private TableButton offerButton;
	private TableButton showLogButton;
	
	/**
	 * The base constructor must run first because initLayout reads the event bus, proxy and layout
	 * that the base class provides.
	 */
	public CraneClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Each button gets the presenter bus, a caption looked up by translation key through the
		// proxy, and a new event instance created here, one per button.
		editButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new AnnouncementEvents.EditAnnouncementEvent());
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editButton, getProxy().getStyleGenerator()); 
		completeButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("COMPLETE_V"), new AnnouncementEvents.CompleteAnnouncementEvent());
		questionnaireButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("VIEW_CHECKLIST"), new QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent());
		showAdditionalServicesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_ADDITIONAL_SERVICES"), new CraneServiceEvents.ShowCraneServiceManagerViewEvent());
		// The caption joins two translations with " - ", so the info and files buttons read as an
		// action followed by the translated vessel label.
		showVesselInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_INFORMATION") + " - " + getProxy().getTranslation("VESSEL_NS"), new MarinaEvents.ShowVesselInfoEvent());
		showVesselFilesButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_FILES") + " - " + getProxy().getTranslation("VESSEL_NS"), new VesselFileEvents.ShowVesselFilesManagerViewEvent());
		moveVesselButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("MOVE_V"), new VesselEvents.VesselMoveStartEvent());
		receiveVesselButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("RECEIVE_V"), new VesselEvents.VesselReceiveStartEvent());
		temporaryExitButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("TEMPORARY_EXIT"), new VesselEvents.VesselTemporaryExitStartEvent());
		contractReturnButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("CONTRACT_VESSEL_RETURN"), new VesselEvents.VesselContractReturnStartEvent());
		finalDepartureButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("FINAL_DEPARTURE"), new VesselEvents.VesselFinalDepartureStartEvent());
		workOrderButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ADD_WORK_ORDER"), new WorkOrderEvents.ShowWorkOrderFormViewEvent());
		offerButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ADD_OFFER"), new WorkOrderEvents.ShowOfferFormViewEvent());
		// This is the only event here built with an argument; the string "NAJAVE" is passed as it
		// stands.
		showLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("NAJAVE"));
				
		// All fourteen buttons get the same width of 200, so the column stays even no matter how
		// long the translated captions are.
		getProxy().getWebUtilityManager().setWidthToComponents(200, new Component[] { editButton, completeButton, questionnaireButton, showAdditionalServicesButton, showVesselInfoButton, showVesselFilesButton,
				moveVesselButton, receiveVesselButton, temporaryExitButton, contractReturnButton, finalDepartureButton, workOrderButton, offerButton, showLogButton });
		
		// This array and the arrays above and below list the same fourteen buttons in the same
		// order. A new button needs a field, an entry in each of the three arrays and a visibility
		// setter.
		getProxy().getWebUtilityManager().alignButtonsIconAndCaptionLeft(getProxy().getStyleGenerator(), new Button[] { editButton, completeButton, questionnaireButton, showAdditionalServicesButton, showVesselInfoButton,
				showVesselFilesButton, moveVesselButton, receiveVesselButton, temporaryExitButton, contractReturnButton, finalDepartureButton, workOrderButton, offerButton, showLogButton });
		
		// Buttons are added to the base layout in the order of this array, which sets the order
		// they appear in.
		getLayout().addComponents(new Component[] { editButton, completeButton, questionnaireButton, showAdditionalServicesButton, showVesselInfoButton, showVesselFilesButton,
				moveVesselButton, receiveVesselButton, temporaryExitButton, contractReturnButton, finalDepartureButton, workOrderButton, offerButton, showLogButton });
	}

	@Override
	public void closeView() {
		close();		
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	/**
	 * This replaces the translated caption set in initLayout; the new caption stays until this is
	 * called again.
	 */
	@Override
	public void setWorkOrderButtonCaption(String caption) {
		workOrderButton.setCaption(caption);
	}

	/**
	 * Like the work order caption, this overrides the initial translated caption of the offer
	 * button.
	 */
	@Override
	public void setOfferButtonCaption(String caption) {
		offerButton.setCaption(caption);
	}

	/**
	 * Only visibility changes here. A hidden button stays in the layout and keeps its event, so
	 * showing it again needs no rebuild.
	 */
	@Override
	public void setEditButtonVisible(boolean visible) {
		editButton.setVisible(visible);
	}

	@Override
	public void setShowAdditionalServicesButtonVisible(boolean visible) {
		showAdditionalServicesButton.setVisible(visible);
	}

	@Override
	public void setShowVesselInfoButtonVisible(boolean visible) {
		showVesselInfoButton.setVisible(visible);
	}

	@Override
	public void setShowVesselFilesButtonVisible(boolean visible) {
		showVesselFilesButton.setVisible(visible);
	}

	/**
	 * The window has no matching button, so the call is accepted and has no effect.
	 */
	@Override
	public void setTakeVesselPhotoButtonVisible(boolean visible) {
		//ni button
	}

	/**
	 * There is no upload button in this window, so this call does nothing either.
	 */
	@Override
	public void setUploadVesselFileButtonVisible(boolean visible) {
		//ni button
	}

	@Override
	public void setMoveVesselButtonVisible(boolean visible) {
		moveVesselButton.setVisible(visible);
	}
	
	@Override
	public void setReceiveVesselButtonVisible(boolean visible) {
		receiveVesselButton.setVisible(visible);
	}

	@Override
	public void setTemporaryExitButtonVisible(boolean visible) {
		temporaryExitButton.setVisible(visible);
	}

	@Override
	public void setContractReturnButtonVisible(boolean visible) {
		contractReturnButton.setVisible(visible);
	}

	@Override
	public void setFinalDepartureButtonVisible(boolean visible) {
		finalDepartureButton.setVisible(visible);
	}

	@Override
	public void setWorkOrderButtonVisible(boolean visible) {
		workOrderButton.setVisible(visible);
	}
	
	@Override
	public void setOfferButtonVisible(boolean visible) {
		offerButton.setVisible(visible);
	}

	@Override
	public void setCompleteButtonVisible(boolean visible) {
		completeButton.setVisible(visible);
	}

	@Override
	public void setQuestionnaireButtonVisible(boolean visible) {
		questionnaireButton.setVisible(visible);
	}
	
	@Override
	public void setShowLogButtonVisible(boolean visible) {
		showLogButton.setVisible(visible);
	}

	@Override
	public void showCraneFormView(Najave najave) {
		// Passes the record on with a fixed false as the third argument; this window never sends
		// true.
		getProxy().getViewShower().showCraneFormView(getPresenterEventBus(), najave, false);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	/**
	 * The body is empty, so no view is opened for this request.
	 */
	@Override
	public void showVesselFilesSimpleFormProxyView(DatotekePlovil datotekePlovil, FileSourceType fileSourceType, boolean saveValuesAfterFileUpload) {
	}

	@Override
	public void showVesselFilesManagerView(VDatotekePlovil datotekePlovilFilterData) {
		getProxy().getViewShower().showVesselFilesManagerView(getPresenterEventBus(), datotekePlovilFilterData);
	}

	@Override
	public void showVesselMoveProxyView(Long idPlovila, List<Long> selectedIdPrivezList) {
		// The list of selected ids goes through unchanged, together with the vessel id.
		getProxy().getViewShower().showVesselMoveProxyView(getPresenterEventBus(), idPlovila, selectedIdPrivezList);
	}
	
	@Override
	public void showVesselReceiveProxyView(Class<?> callerClass, Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila) {
		// Only the first six values come from the caller; the last four arguments are always null,
		// null, false and false from this window.
		getProxy().getViewShower().showVesselReceiveProxyView(getPresenterEventBus(), callerClass, dateFrom, dateTo, selectedIdPrivezList, idLastnika, idPlovila,
				null, null, false, false);
	}

	@Override
	public void showVesselTemporaryExitView(Long idPlovila) {
		// A fixed false goes along with the vessel id, just as for the contract return view below.
		getProxy().getViewShower().showVesselTemporaryExitView(getPresenterEventBus(), idPlovila, false);
	}

	@Override
	public void showVesselContractReturnProxyView(Long idPlovila) {
		getProxy().getViewShower().showVesselContractReturnProxyView(getPresenterEventBus(), idPlovila, false);
	}

	@Override
	public void showVesselFinalDepartureView(PlovilaMovementData departureParam) {
		// The whole movement data object is handed on as it is, with no checks made here.
		getProxy().getViewShower().showVesselFinalDepartureView(getPresenterEventBus(), departureParam);
	}

	@Override
	public void showWorkOrderFormView(MDeNa mDeNa) {
		getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), mDeNa);
	}
	
	/**
	 * Returns the presenter that the view shower creates for the opened manager, so the caller can
	 * keep working with that view.
	 */
	@Override
	public WorkOrderManagerPresenter showWorkOrderManagerView(VMDeNa mDeNaFilterData) {
		return getProxy().getViewShower().showWorkOrderManagerView(getPresenterEventBus(), mDeNaFilterData);
	}
	
	@Override
	public OfferManagerPresenter showOfferManagerView(VMDeNa mDeNaFilterData) {
		// Like the work order manager, this returns the presenter of the newly opened offer
		// manager.
		return getProxy().getViewShower().showOfferManagerView(getPresenterEventBus(), mDeNaFilterData);
	}

	@Override
	public void showCraneServiceManagerView(VNajaveService najaveServiceFilterData) {
		getProxy().getViewShower().showCraneServiceManagerView(getPresenterEventBus(), najaveServiceFilterData);
	}

	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// The interface method name differs from the view shower method it calls: the answer
		// master is forwarded to the proxy form view.
		getProxy().getViewShower().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}
	
	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		// The template data is forwarded unchanged together with the presenter bus, so the tester
		// view can report back on it.
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

}
