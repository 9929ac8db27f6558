/*
 * init binds the section link to a bean form and builds a bordered one-column grid: the section
 * chooser, 260 points wide, above the sort field, followed by the Cancel, Delete and Confirm bar.
 * The form and the button bar exist only after init, so the required-field and delete-button
 * setters must be called after it.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form that links a section to a questionnaire: the section and its sort, with Cancel,
 * Delete and Confirm buttons.
 */
public class QuestionnaireSectionFormViewImpl extends BaseViewWindowImpl implements QuestionnaireSectionFormView {

	private BeanFieldGroup<QuestionnaireSection> questionnaireSectionForm;
	private FieldCreator<QuestionnaireSection> questionnaireSectionFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public QuestionnaireSectionFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(QuestionnaireSection questionnaireSection, Map<String, ListDataSource<?>> dataSourceMap) {
		questionnaireSectionForm = getProxy().getWebUtilityManager().createFormForBean(QuestionnaireSection.class, questionnaireSection);
		questionnaireSectionFieldCreator = new FieldCreator<>(QuestionnaireSection.class, questionnaireSectionForm, dataSourceMap,
				getPresenterEventBus(), questionnaireSection, getProxy().getFieldCreatorProxyData());

		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(1, 2, getProxy().getStyleGenerator());
		// The section list comes from the data source map under the "idSection" key.
		Component sectionField = questionnaireSectionFieldCreator.createComponentByPropertyID("idSection");
		sectionField.setWidth(260f, Sizeable.Unit.POINTS);
		contentGrid.addComponent(sectionField, 0, 0);
		contentGrid.addComponent(questionnaireSectionFieldCreator.createComponentByPropertyID("sort"), 0, 1);

		// The bar posts to the presenter bus, where the presenter receives its Cancel, Delete and
		// Confirm events.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		// The warning is shown through the window manager together with the presenter bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setSectionFieldInputRequired() {
		// Uses the field bound in init, so the form must already exist.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(questionnaireSectionForm.getField("idSection"));
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		// The presenter hides this button for new links, which have nothing stored to delete.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
}
