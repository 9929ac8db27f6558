/*
 * Window view of the settings. init binds a BeanFieldGroup to the presenter's bean, creates the
 * fields in the order given by SettingsFormPresenter.getFormPropertyIDs, and puts the common
 * buttons under the panel. The presenter checks validity and sets instruction text through the
 * same field group, so init has to run first.
 */
package si.galsavo.mmweb.views.snastavitve;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.SettingsData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Settings window of the marina: a scrolled form with one field for each setting of the bean
 * (in the bean's order) and the confirm and cancel buttons below it.
 */
public class SettingsFormViewImpl extends BaseViewWindowImpl implements SettingsFormView {

	private BeanFieldGroup<SettingsData> settingsForm;

	public SettingsFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public void init(SettingsData settings, Map<String, ListDataSource<?>> dataSourceMap) {
		settingsForm = new BeanFieldGroup<SettingsData>(SettingsData.class);
		settingsForm.setItemDataSource(settings);
		// Unbuffered, so every edit is in the bean at once and confirm needs no commit.
		settingsForm.setBuffered(false);
		FieldCreator<SettingsData> settingsFieldCreator = new FieldCreator<SettingsData>(SettingsData.class, settingsForm,
				dataSourceMap, getPresenterEventBus(), settings, getProxy().getFieldCreatorProxyData());

		FormLayout formLayout = new FormLayout();
		formLayout.setMargin(true);
		// Properties without FormProperties get no field here, but the presenter still reads and
		// saves them.
		for (String propertyID : SettingsFormPresenter.getFormPropertyIDs()) {
			formLayout.addComponent(settingsFieldCreator.createComponentByPropertyID(propertyID));
		}
		Panel panel = new Panel(formLayout);
		// With a fixed height, the panel scrolls once its fields are taller than 400 points.
		panel.setHeight(400, Sizeable.Unit.POINTS);
		getLayout().addComponents(panel, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		// Shown directly as a Vaadin tray notification, not through the window manager used for
		// warnings.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeWindow() {
		close();
	}

	@Override
	public boolean isInputValid() {
		// True only when every bound field passes its validators.
		return settingsForm.isValid();
	}

	/**
	 * The id must name a property bound to a TextField, because the field is cast to one.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField) settingsForm.getField(id)).setValue(value);
	}
}
