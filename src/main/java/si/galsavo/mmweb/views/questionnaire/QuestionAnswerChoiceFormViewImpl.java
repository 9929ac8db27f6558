/*
 * Vaadin window that edits one answer choice. init binds the choice to a bean field group and
 * creates a field creator over it, then lays out the fields and the cancel, delete and confirm
 * buttons. The required-field and delete-button methods reach the form or button layout created
 * there, so they work only after init. Button clicks and the translations link publish on the
 * presenter event bus rather than being handled here. Warnings and errors go through the window
 * manager, while notifications appear as tray messages.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class QuestionAnswerChoiceFormViewImpl extends BaseViewWindowImpl implements QuestionAnswerChoiceFormView {

	private BeanFieldGroup<QuestionAnswerChoice> questionAnswerChoiceForm;
	private FieldCreator<QuestionAnswerChoice> questionAnswerChoiceFieldCreator;
	
	private CommonButtonsLayout commonButtonsLayout;
	
	public QuestionAnswerChoiceFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	@Override
	public void init(QuestionAnswerChoice questionAnswerChoice, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before the layout asks them for components.
		initFormsAndFieldCreators(questionAnswerChoice, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(QuestionAnswerChoice questionAnswerChoice, Map<String, ListDataSource<?>> dataSourceMap) {
		// Binds the form to the given entity; the field creator receives the same entity, the data
		// source map for choice fields and the presenter bus.
		questionAnswerChoiceForm = getProxy().getWebUtilityManager().createFormForBean(QuestionAnswerChoice.class, questionAnswerChoice);
		questionAnswerChoiceFieldCreator = new FieldCreator<QuestionAnswerChoice>(QuestionAnswerChoice.class, 
				questionAnswerChoiceForm, dataSourceMap, getPresenterEventBus(), questionAnswerChoice, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns by three rows: the answer row and the answer-value row span both columns,
		// while answer type and sort share the last row.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		Component answerValueField = questionAnswerChoiceFieldCreator.createComponentByPropertyID("answerValue");
		answerValueField.setWidth(260, Sizeable.Unit.POINTS);
		Component answerTypeField = questionAnswerChoiceFieldCreator.createComponentByPropertyID("answerType");
		Component sortField = questionAnswerChoiceFieldCreator.createComponentByPropertyID("sort");
		int row = 0;
		contentGrid.addComponent(getAnswerFieldLayout(), 0, row, 1, row);
		row++;
		contentGrid.addComponent(answerValueField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(answerTypeField, 0, row);
		contentGrid.addComponent(sortField, 1, row);
		
		// Buttons are built on the presenter bus, where the presenter subscribes to the cancel,
		// confirm and delete click events.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout getAnswerFieldLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		
		Component answerField = questionAnswerChoiceFieldCreator.createComponentByPropertyID("answer");
		answerField.setWidth(245, Sizeable.Unit.POINTS);
		layout.addComponent(answerField);
		
		// The link posts ShowItemTranslationFormViewEvent on the presenter bus, and the presenter
		// answers by opening the translation form.
		TableButton translationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(), new TranslationEvents.ShowItemTranslationFormViewEvent());
		layout.addComponent(translationsButton);
		layout.setComponentAlignment(translationsButton, Alignment.BOTTOM_RIGHT);
		
		return layout;
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		// Uses a tray notification directly instead of the window manager used for warnings and
		// errors.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}	
	
	@Override
	public void setAnswerFieldInputRequired() {
		// Looks up the field bound to the answer property, which exists only after initLayout has
		// created it.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(questionAnswerChoiceForm.getField("answer"));
	}
	
	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		// The DELETE button comes from the buttons layout built in initLayout, so this must be
		// called after init.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(enabled);
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
	
	@Override
	public void showItemTranslationFormView(ItemTranslationData itemTranslationData) {
		getProxy().getViewShower().showItemTranslationFormView(getPresenterEventBus(), itemTranslationData);
	}
}
