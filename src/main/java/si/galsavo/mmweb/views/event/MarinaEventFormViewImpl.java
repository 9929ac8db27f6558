/*
 * init binds a MarinaEvent to a bean field group and lays its fields out in a two-column grid of
 * six rows, with the questionnaire button and the common confirm buttons below. The field group is
 * kept so the later setters can find fields by property name, which means they need init to have
 * run first. The questionnaire button posts ShowPreliminaryReceptionManagerViewEvent on the
 * presenter bus. The two show methods open manager windows on that same bus, so their events
 * return to the presenter.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.PreliminaryReceptionEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of one external event: title, period, description, referral and questionnaire, a
 * button to the event's answers and the confirm buttons.
 */
public class MarinaEventFormViewImpl extends BaseViewWindowImpl implements MarinaEventFormView {

	/**
	 * Null until init runs; every field setter looks fields up in it.
	 */
	private BeanFieldGroup<MarinaEvent> marinaEventForm;
	private TableButton showQuestionariesButton;

	public MarinaEventFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MarinaEvent marinaEvent, Map<String, ListDataSource<?>> dataSourceMap) {
		// FieldCreator is given this field group, and the setters below find its fields by
		// property id.
		marinaEventForm = getProxy().getWebUtilityManager().createFormForBean(MarinaEvent.class, marinaEvent);
		FieldCreator<MarinaEvent> fieldCreator = new FieldCreator<>(MarinaEvent.class, marinaEventForm, dataSourceMap, getPresenterEventBus(),
				marinaEvent, getProxy().getFieldCreatorProxyData());
		// Two columns and six rows, matching rows 0 to 5 used below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 6, getProxy().getStyleGenerator());
		Component titleField = fieldCreator.createComponentByPropertyID("title");
		// Title, description and additional info span both columns, so they are stretched to full
		// width.
		titleField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component descriptionField = fieldCreator.createComponentByPropertyID("description");
		descriptionField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component additionalInfoField = fieldCreator.createComponentByPropertyID("additionalInfo");
		additionalInfoField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// Starts enabled; the presenter can switch it through setShowQuestionariesButtonEnabled.
		showQuestionariesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("QUESTIONNAIRE_NP"),
				new PreliminaryReceptionEvents.ShowPreliminaryReceptionManagerViewEvent());

		// The title spans columns 0 to 1 in row 0. The two dates share row 1, and description and
		// additional info each span row 2 and row 3.
		contentGrid.addComponent(titleField, 0, 0, 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateFrom"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateTo"), 1, 1);
		contentGrid.addComponent(descriptionField, 0, 2, 1, 2);
		contentGrid.addComponent(additionalInfoField, 0, 3, 1, 3);
		// Referral and active share row 4, and the two questionnaire fields share row 5.
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("codeReferral"), 0, 4);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("active"), 1, 4);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dynamicQuestionnaire"), 0, 5);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("defaultQuestionnaire"), 1, 5);
		// Grid first, then the questionnaire button, then the confirm buttons, from top to bottom.
		getLayout().addComponents(contentGrid, showQuestionariesButton,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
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
	public void setTitleFieldInputRequired() {
		// The three required markers look their field up by property id.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(marinaEventForm.getField("title"));
	}

	@Override
	public void setDateFromFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(marinaEventForm.getField("dateFrom"));
	}

	@Override
	public void setDateToFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(marinaEventForm.getField("dateTo"));
	}

	@Override
	public void setShowQuestionariesButtonEnabled(boolean enabled) {
		showQuestionariesButton.setEnabled(enabled);
	}

	/**
	 * The field stays bound to the form while hidden.
	 */
	@Override
	public void setDefaultQuestionnaireFieldVisible(boolean visible) {
		marinaEventForm.getField("defaultQuestionnaire").setVisible(visible);
	}

	/**
	 * The field is cast to BasicComboBox and its value chosen by id, so FieldCreator must have
	 * created defaultQuestionnaire as that type.
	 */
	@Override
	public void setDefaultQuestionnaireFieldValue(Long value) {
		((BasicComboBox) marinaEventForm.getField("defaultQuestionnaire")).selectValueById(value);
	}

	@Override
	public void showPreliminaryReceptionManagerView(VPrespr presprFilterData) {
		// The manager window gets this view's presenter bus, so its events reach the event
		// presenter.
		getProxy().getViewShower().showPreliminaryReceptionManagerView(getPresenterEventBus(), presprFilterData);
	}

	@Override
	public void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData) {
		getProxy().getViewShower().showQuestionnaireAnswerMasterManagerView(getPresenterEventBus(), questionnaireAnswerMasterFilterData);
	}
}
