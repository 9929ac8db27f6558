/*
 * Builds a window form that binds an AlarmData bean to five fields through a BeanFieldGroup and a
 * FieldCreator. The presenter can then mark fields required, toggle the due-date field and the
 * email button, and open the email form. init must run first because it creates the form, the
 * field creator and the button layout, and every setter reads alarmDataForm or
 * confirmAndSendEmailButton. The buttons reach the screen only when
 * addDepartmentAndUserSelectionView adds them below the receiver picker.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.user.DepartmentAndUserSelectionPresenter;
import si.galsavo.mmweb.views.user.DepartmentAndUserSelectionViewImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form for a new alarm: trigger, due date, priority, confirmation type and message, the
 * receiver picker below them and the confirm buttons last.
 */
public class AlarmDataFormViewImpl extends BaseViewWindowImpl implements AlarmDataFormView {

	/**
	 * Set by init, and the setters look fields up in it by property ID, so those IDs must match
	 * the ones used in initLayout.
	 */
	private BeanFieldGroup<AlarmData> alarmDataForm;
	private FieldCreator<AlarmData> alarmDataFieldCreator;

	/**
	 * Kept as a field so setConfirmAndSendEmailButtonVisible can toggle it after the layout is
	 * built.
	 */
	private EmailButton confirmAndSendEmailButton;
	/**
	 * Built in initLayout but added to the window only with the receiver picker, so the buttons
	 * end up below it.
	 */
	private CommonButtonsLayout commonButtonsLayout;

	public AlarmDataFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(AlarmData alarmData, Map<String, ListDataSource<?>> dataSourceMap) {
		alarmDataForm = getProxy().getWebUtilityManager().createFormForBean(AlarmData.class, alarmData);
		alarmDataFieldCreator = new FieldCreator<>(AlarmData.class, alarmDataForm, dataSourceMap, getPresenterEventBus(),
				alarmData, getProxy().getFieldCreatorProxyData());
		// The layout uses alarmDataFieldCreator, so it can only run after the form and creator
		// above exist.
		initLayout();
	}

	private void initLayout() {
		// Two columns by three rows: trigger and due date, then priority and confirm type, then
		// the message across both columns.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		Component sftriggerField = alarmDataFieldCreator.createComponentByPropertyID("sftrigger");
		Component datumZapadlostField = alarmDataFieldCreator.createComponentByPropertyID("datumZapadlost");
		Component priorityField = alarmDataFieldCreator.createComponentByPropertyID("priority");
		Component confirmTypeField = alarmDataFieldCreator.createComponentByPropertyID("confirmType");
		Component userMessageField = alarmDataFieldCreator.createComponentByPropertyID("userMessage");
		// Full width, so the message uses the whole spanned last row.
		userMessageField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		userMessageField.setHeight(70f, Sizeable.Unit.POINTS);

		int row = 0;
		contentGrid.addComponent(sftriggerField, 0, row);
		contentGrid.addComponent(datumZapadlostField, 1, row);
		row++;
		contentGrid.addComponent(priorityField, 0, row);
		contentGrid.addComponent(confirmTypeField, 1, row);
		row++;
		contentGrid.addComponent(userMessageField, 0, row, 1, row);
		getLayout().addComponent(contentGrid);

		confirmAndSendEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_AND_SEND_EMAIL"),
				new AlarmEvents.ConfirmAndSendEmailEvent());
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// The email button sits directly after the common CONFIRM button, but the layout itself is
		// not placed on screen here.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CONFIRM, confirmAndSendEmailButton);
	}

	/**
	 * The picker goes between the fields and the buttons, so the buttons are added after it.
	 */
	@Override
	public DepartmentAndUserSelectionPresenter addDepartmentAndUserSelectionView(ProxyData proxy, List<Ndepartment> selectedDepartments,
			List<Nuser> selectedUsers, Boolean allUsers) {
		// A new bus used only by the picker, so its view and presenter talk privately, while the
		// presenter also receives this form's bus.
		EventBus localEventBus = new EventBus();
		DepartmentAndUserSelectionViewImpl departmentAndUserSelectionViewImpl = new DepartmentAndUserSelectionViewImpl(localEventBus, getProxy());
		// The presenter gets the caller's ProxyData, while the picker view gets this window's own
		// proxy.
		DepartmentAndUserSelectionPresenter presenter = new DepartmentAndUserSelectionPresenter(getPresenterEventBus(), localEventBus, proxy,
				departmentAndUserSelectionViewImpl, selectedDepartments, selectedUsers, allUsers);
		getLayout().addComponents(departmentAndUserSelectionViewImpl, commonButtonsLayout);
		return presenter;
	}

	@Override
	public void showWarning(String warning) {
		// Warnings go through the window manager with the presenter bus, but notifications need no
		// bus.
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
	public void setSftriggerFieldInputRequired() {
		// Each required marker finds its field by the property ID used in initLayout, so init must
		// have run before it.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(alarmDataForm.getField("sftrigger"));
	}

	@Override
	public void setDatumZapadlostFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(alarmDataForm.getField("datumZapadlost"));
	}

	@Override
	public void setUserMessageFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(alarmDataForm.getField("userMessage"));
	}

	@Override
	public void setDatumZapadlostFieldVisible(boolean visible) {
		// Hiding the field does not change its value.
		alarmDataForm.getField("datumZapadlost").setVisible(visible);
	}

	@Override
	public void setConfirmAndSendEmailButtonVisible(boolean visible) {
		confirmAndSendEmailButton.setVisible(visible);
	}

	@Override
	public void showEmailFormView(Email email) {
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, null, false, true, null);
	}
}
