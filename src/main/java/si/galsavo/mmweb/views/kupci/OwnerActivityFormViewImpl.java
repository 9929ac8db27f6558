/*
 * The constructor leaves the window empty; init binds the Activity to a bean field group, creates
 * its fields through FieldCreator with the given option lists, and lays them out above the
 * buttons. The buttons post their events on the presenter bus, where the form presenter reacts.
 * That presenter then calls back the setters here to mark required fields, enable delete, hide
 * e-mail, warn, notify, close, or open the alarm and e-mail forms on the same bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerActivityEvents;
import si.galsavo.mmweb.events.main.OwnerEmailEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to an Activity: the date, type, description and completed fields, then the
 * delete, cancel and confirm buttons, with save-and-alarm and send-e-mail before them.
 */
public class OwnerActivityFormViewImpl extends BaseViewWindowImpl implements OwnerActivityFormView {

	/**
	 * Null until init runs. The required-field markers look fields up in it by property id, so
	 * they must follow init.
	 */
	private BeanFieldGroup<Activity> activityForm;
	/**
	 * Holds the delete, cancel and confirm buttons. It is kept so the delete button can be found
	 * by type and enabled or disabled later.
	 */
	private CommonButtonsLayout commonButtonsLayout;
	private EmailButton sendEmailButton;

	public OwnerActivityFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(Activity activity, Map<String, ListDataSource<?>> dataSourceMap) {
		activityForm = getProxy().getWebUtilityManager().createFormForBean(Activity.class, activity);
		FieldCreator<Activity> activityFieldCreator = new FieldCreator<>(Activity.class, activityForm, dataSourceMap, getPresenterEventBus(),
				activity, getProxy().getFieldCreatorProxyData());

		// Two columns by three rows. Date and type share the first row, description spans both
		// columns of the second, and completed sits alone in the third.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		contentGrid.addComponent(activityFieldCreator.createComponentByPropertyID(Activity.DATE_FROM), 0, 0);
		contentGrid.addComponent(activityFieldCreator.createComponentByPropertyID(Activity.ACTIVITY_TYPE), 1, 0);
		Component descriptionField = activityFieldCreator.createComponentByPropertyID(Activity.DESCRIPTION);
		// Full width, so the description stretches across both columns it spans.
		descriptionField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentGrid.addComponent(descriptionField, 0, 1, 1, 1);
		contentGrid.addComponent(activityFieldCreator.createComponentByPropertyID(Activity.COMPLETED), 0, 2);

		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.DELETE,
				CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
		// Besides the three common buttons, the presenter receives InsertOwnerEmailEvent from this
		// button and ConfirmOwnerActivityAndInsertAlarmEvent from the alarm button.
		sendEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"),
				new OwnerEmailEvents.InsertOwnerEmailEvent());
		commonButtonsLayout.addButtonOnFirstPlace(new ControlButton(getPresenterEventBus(), getProxy().getTranslation("ALARM_NP"),
				new OwnerActivityEvents.ConfirmOwnerActivityAndInsertAlarmEvent()));
		commonButtonsLayout.addButtonOnFirstPlace(sendEmailButton);

		// The grid is added first so that the buttons sit below the fields.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void setDateFromFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(activityForm.getField(Activity.DATE_FROM));
	}

	@Override
	public void setActivityTypeFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(activityForm.getField(Activity.ACTIVITY_TYPE));
	}

	@Override
	public void setDeleteOwnerActivityButtonEnabled(boolean enabled) {
		// The delete button is found by its type in the common layout instead of through a
		// reference of its own.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(enabled);
	}

	@Override
	public void setSendEmailButtonVisible(boolean visible) {
		sendEmailButton.setVisible(visible);
	}

	@Override
	public void showWarning(String warning) {
		// The warning is given this form's presenter bus, which the plain notification below is
		// not.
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
	public void showAlarmDataFormView(AlarmData alarmData) {
		// The alarm and e-mail forms open on this form's presenter bus, so the events they post
		// reach the activity form presenter.
		getProxy().getViewShower().showAlarmDataFormView(getPresenterEventBus(), alarmData);
	}

	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> attachments, boolean sendImmediately, List<Long> idKupciList) {
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, attachments, sendImmediately, idKupciList);
	}
}
