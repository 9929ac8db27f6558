/*
 * Vaadin window for managing questionnaire answers, built on the answer search window it extends.
 * The constructor registers the context-click listener. initView then adds a row of five action
 * buttons below the inherited layout, and each button is built with the presenter event bus and
 * its own questionnaire event. All other methods are thin adapters: setters change one button's
 * visibility or enabled state, the filter-form methods reach the idQuestionnaire combo box, and
 * the show methods pass the presenter bus to the proxy's view shower so the opened views share
 * this screen's bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class QuestionnaireAnswerMasterManagerViewImpl extends QuestionnaireAnswerMasterSearchViewImpl implements QuestionnaireAnswerMasterManagerView {

	/**
	 * The five button fields stay null until initView runs, so every visibility and enabled setter
	 * below needs initView to have been called first, or it throws a NullPointerException.
	 */
	private InsertButton insertQuestinnaireAnswerButton;
	private EditButton editQuestionnaireAnswerButton;
	private DeleteButton deleteQuestionnaireAnswerButton;
	private InsertButton insertOwnerAndBoatButton;
	private InsertButton insertUnknownOwnersAndBoatsButton;
	
	/**
	 * Builds only the inherited search window and its context-click listener; the action buttons
	 * are added later by initView.
	 */
	public QuestionnaireAnswerMasterManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		addContextClickListener();
	}

	@Override
	public void initView() {
		// Spacing is turned on so the five buttons do not sit flush against each other.
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The insert, edit and delete buttons take the proxy locale, while the two owner-and-boat
		// buttons take a caption translated from a key.
		insertQuestinnaireAnswerButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(),
				new QuestionnaireEvents.InsertQuestionnaireAnswerEvent());
		editQuestionnaireAnswerButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(),
				new QuestionnaireEvents.EditQuestionnaireAnswerEvent());
		deleteQuestionnaireAnswerButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale(),
				new QuestionnaireEvents.DeleteQuestionnaireAnswerEvent());
		insertOwnerAndBoatButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("INSERT_OWNER_AND_BOAT"),
				new QuestionnaireEvents.InsertOwnerAndBoatEvent());
		insertUnknownOwnersAndBoatsButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("INSERT_UNKNOWN_OWNERS_AND_BOATS"),
				new QuestionnaireEvents.InsertUnknownOwnersAndBoatsEvent());
		// The array order is the left-to-right order on screen, so delete sits last, after the two
		// owner-and-boat buttons.
		buttonsLayout.addComponents(new Component[]{insertQuestinnaireAnswerButton, editQuestionnaireAnswerButton, 
				insertOwnerAndBoatButton, insertUnknownOwnersAndBoatsButton, deleteQuestionnaireAnswerButton});
		// The button row is appended to the inherited layout, so it appears after whatever the
		// search view has already placed there.
		getLayout().addComponent(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		// Closes this window itself; the presenter calls this through the view interface.
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showPageInNewTab(String url) {
		getProxy().getWebUtilityManager().showPage(url);
	}

	@Override
	public void setInsertOwnerAndBoatButtonVisible(boolean visible) {
		insertOwnerAndBoatButton.setVisible(visible);
	}
	
	@Override
	public void setInsertUnknownOwnersAndBoatsButtonVisible(boolean visible) {
		insertUnknownOwnersAndBoatsButton.setVisible(visible);
	}
	
	@Override
	public void setDeleteQuestionnaireAnswerButtonVisible(boolean visible) {
		deleteQuestionnaireAnswerButton.setVisible(visible);
	}

	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<Long> selectedIdList, boolean objectsAreIds) {
		// The generator is given the presenter bus and the caller's selectedIdList, and
		// objectsAreIds is passed on as is, so how the column treats its row objects is decided by
		// the caller.
		CheckBoxColumnGenerator<Long> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedIdList, objectsAreIds);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn(propertyId, checkBoxColumnGenerator);
		// The column is added to the inherited answers table, keyed by propertyId so that
		// setTableHeaderCaption can later name it.
		getQuestionnaireAnswerMasterTable().addExtraColumns(selectedExtraColumn);
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		getQuestionnaireAnswerMasterTable().setColumnHeader(propertyId, caption);
	}
	
	@Override
	public void updateQuestionnaireList(List<Questionnaire> questionnaireList) {
		((BasicComboBox)getQuestionnaireAnswerMasterFilterForm().getField("idQuestionnaire"))
			.updateBeanContainer(questionnaireList, Questionnaire.class, Long.class);
	}

	@Override
	public void selectQuestionnaireById(Long id) {
		((BasicComboBox)getQuestionnaireAnswerMasterFilterForm().getField("idQuestionnaire")).selectValueById(id);
	}
	
	@Override
	public void selectFirstQuestionnaire() {
		((BasicComboBox)getQuestionnaireAnswerMasterFilterForm().getField("idQuestionnaire")).selectFirstItem();
	}

	@Override
	public void setInsertQuestinnaireAnswerButtonEnabled(boolean enabled) {
		insertQuestinnaireAnswerButton.setEnabled(enabled);
	}

	@Override
	public void setEditQuestinnaireAnswerButtonEnabled(boolean enabled) {
		editQuestionnaireAnswerButton.setEnabled(enabled);
	}
	
	@Override
	public void setInsertOwnerAndBoatButtonEnabled(boolean enabled) {
		insertOwnerAndBoatButton.setEnabled(enabled);
	}

	@Override
	public void setInsertUnknownOwnersAndBoatsButtonEnabled(boolean enabled) {
		insertUnknownOwnersAndBoatsButton.setEnabled(enabled);
	}
	
	@Override
	public void setDeleteQuestionnaireAnswerButtonEnabled(boolean enabled) {
		deleteQuestionnaireAnswerButton.setEnabled(enabled);
	}

	@Override
	public void showContextClickOptionsView() {
		// Every show method below passes this screen's presenter bus, so the opened view is tied
		// to the same bus as this manager.
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}
	
	@Override
	public QuestionnaireSearchPresenter showQuestionnaireSearchView(Class<?> callerPresenterClass, Questionnaire questionnaireFilterData) {
		return getProxy().getViewShower().showQuestionnaireSearchView(getPresenterEventBus(), callerPresenterClass, questionnaireFilterData);
	}

	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}
	
	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData, boolean closePresenterViewOnInsert) {
		// The last three arguments are fixed to false, null and null, so callers of this view can
		// set only the filter data, the form data and the close-on-insert flag.
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), kupciFilterData, kupciFormData, closePresenterViewOnInsert, false, null, null);
	}

	@Override
	public void showVesselOwnerInsertView(Kupci kupciFilterData, Kupci kupciFormData, Plovila plovilaFormData) {
		// The second argument is always null and both trailing flags are always false; only the
		// owner filter, the owner form and the vessel form come from the caller.
		getProxy().getViewShower().showVesselOwnerInsertView(getPresenterEventBus(), null, kupciFilterData, kupciFormData, plovilaFormData, false, false);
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
	public void showQuestionnaireAnswerMasterQuickOptionsView(VQuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerMasterQuickOptionsView(getPresenterEventBus(), questionnaireAnswerMaster);
	}

	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila plovilaFilterData) {
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), plovilaFilterData);
	}
	
}
