/*
 * Vaadin window that shows up to four stacked option buttons for one questionnaire answer. Each
 * button is built with the presenter event bus and an event type that the quick options presenter
 * has a handler for. The buttons are laid out once in the constructor, and the presenter then
 * decides which ones are visible. The show methods pass the presenter bus to the proxy's view
 * shower. The vessel owner picker window is kept in a field so the presenter can close it after a
 * selection.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Window;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;

public class QuestionnaireAnswerMasterQuickOptionsViewImpl extends BaseViewWindowImpl implements QuestionnaireAnswerMasterQuickOptionsView {

	private EditButton editQuestionnaireAnswerButton;
	private PrintButton createReportButton;
	private InfoButton showVesselOwnerInfoButton;
	private SearchButton selectOwnerButton;
	
	/**
	 * Null until showVesselOwnerManagerView runs; a later call replaces the reference, so only the
	 * most recently opened picker can be closed.
	 */
	private Window vesselOwnerManagerView;
	
	public QuestionnaireAnswerMasterQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	/**
	 * Lets the presenter set the window title through the BaseView interface.
	 */
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	/**
	 * All four buttons get the same fixed width of 200 points and left-aligned icon and caption,
	 * and they are added in this order from top to bottom.
	 */
	private void initLayout() {
		editQuestionnaireAnswerButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new QuestionnaireEvents.EditQuestionnaireAnswerEvent());
		editQuestionnaireAnswerButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editQuestionnaireAnswerButton, getProxy().getStyleGenerator());
		getLayout().addComponent(editQuestionnaireAnswerButton);
		
		createReportButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_REPORT"), new ReportEvents.ShowBatchPrintFormViewEvent());
		createReportButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createReportButton, getProxy().getStyleGenerator());
		getLayout().addComponent(createReportButton);
		
		showVesselOwnerInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_VESSEL_OWNER_INFORMATION"), 
														new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		showVesselOwnerInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showVesselOwnerInfoButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showVesselOwnerInfoButton);
		
		selectOwnerButton = new SearchButton(getPresenterEventBus(), getProxy().getTranslation("SELECT_OWNER"), 
														new VesselOwnerEvents.ShowVesselOwnerSearchViewEvent(), true);
		selectOwnerButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(selectOwnerButton, getProxy().getStyleGenerator());
		getLayout().addComponent(selectOwnerButton);
		// Hidden by default, unlike the other three; the presenter's setFieldsVisibility decides
		// afterwards whether to show it.
		selectOwnerButton.setVisible(false);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditQuestionnaireAnswerButtonVisible(boolean visible) {
		editQuestionnaireAnswerButton.setVisible(visible);
	}

	@Override
	public void setCreateReportButtonVisible(boolean visible) {
		createReportButton.setVisible(visible);
	}

	@Override
	public void setShowVesselOwnerInfoButtonVisible(boolean visible) {
		showVesselOwnerInfoButton.setVisible(visible);
	}
	
	@Override
	public void setSelectOwnerButtonVisible(boolean visible) {
		selectOwnerButton.setVisible(visible);
	}
	
	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// The trailing false is fixed here; the caller chooses only the entity.
		getProxy().getViewShower().showQuestionnaireAnswerFormView(getPresenterEventBus(), questionnaireAnswerMaster, false);
	}
	
	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}
	
	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}
	
	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerPresenterClass, boolean returnEventOnSelection) {
		// The window returned by the view shower is kept so closeVesselOwnerManagerView can close
		// it; the trailing false is fixed.
		vesselOwnerManagerView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, callerPresenterClass, returnEventOnSelection, false);
	}
	
	@Override
	public void closeVesselOwnerManagerView() {
		// Calling this before any picker has been opened does nothing.
		if(vesselOwnerManagerView != null) {
			vesselOwnerManagerView.close();
		}
	}
	
}
