/*
 * Window form for one PrevodData. init binds the form to the bean and stacks five fields in a
 * one-column bordered grid, with the confirm and cancel buttons below. The form and field creator
 * stay in fields so the presenter's later calls can find fields by property id. Because of that,
 * init must run before setFieldInputRequiredById and setFieldEnabledById. Warnings and errors open
 * through the window manager, while plain notices appear as tray notifications.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class PrevodDataFormViewImpl extends BaseViewWindowImpl implements PrevodDataFormView {

	private BeanFieldGroup<PrevodData> prevodDataForm;
	private FieldCreator<PrevodData> prevodDataFieldCreator;

	public PrevodDataFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 450);
	}

	@Override
	public void init(PrevodData prevodData, Map<String, ListDataSource<?>> dataSourceMap) {
		prevodDataForm = getProxy().getWebUtilityManager().createFormForBean(PrevodData.class, prevodData);
		prevodDataFieldCreator = new FieldCreator<>(PrevodData.class, prevodDataForm, dataSourceMap,
				getPresenterEventBus(), prevodData, getProxy().getFieldCreatorProxyData());

		// One column and five rows, one row per property id in the loop below.
		GridLayout basicDataGL = getProxy().getWebUtilityManager().createGridLayoutWithBorder(1, 5, getProxy().getStyleGenerator());
		basicDataGL.setWidth(100, Sizeable.Unit.PERCENTAGE);
		int row = 0;
		for (String propertyId : new String[] { PrevodData.ID_PREVODA, PrevodData.KODA_JEZIKA, PrevodData.NAME, PrevodData.TRANSLTEXT,
				PrevodData.TRANSLATED }) {
			Component field = prevodDataFieldCreator.createComponentByPropertyID(propertyId);
			// Every field except TRANSLATED fills the width; TRANSLATED keeps its natural width.
			if (!PrevodData.TRANSLATED.equals(propertyId)) {
				field.setWidth(100, Sizeable.Unit.PERCENTAGE);
			}
			// Field i goes to row i, so the five ids fill rows 0 to 4; a longer id list needs a
			// grid with more rows.
			basicDataGL.addComponent(field, 0, row++);
		}
		getLayout().addComponents(basicDataGL, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// Marks the bound field with this id as required through the field creator.
		prevodDataFieldCreator.setInputRequiredForField(prevodDataForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The presenter disables the form, language and name fields this way when editing.
		prevodDataForm.getField(id).setEnabled(enabled);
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
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}
}
