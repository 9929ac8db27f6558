/*
 * Lays out the timer form in a window. A bordered four-column grid holds the timer id, the id
 * type, the active flag and the two descriptions. Below it, a one-row grid holds the seven
 * schedule fields, followed by the shared confirm/cancel buttons. init creates the form and the
 * FieldCreator over the presenter's bean. The later by-id calls look fields up in that form, so
 * each id passed to them must be a property that init created a field for.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the TimerData form: id, type and descriptions, then the schedule parts.
 */
public class TimerDataFormViewImpl extends BaseViewWindowImpl implements TimerDataFormView {

	private BeanFieldGroup<TimerData> timerDataForm;
	private FieldCreator<TimerData> timerDataFieldCreator;

	public TimerDataFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(TimerData timerData, Map<String, ListDataSource<?>> dataSourceMap) {
		timerDataForm = getProxy().getWebUtilityManager().createFormForBean(TimerData.class, timerData);
		timerDataFieldCreator = new FieldCreator<>(TimerData.class, timerDataForm, dataSourceMap,
				getPresenterEventBus(), timerData, getProxy().getFieldCreatorProxyData());

		GridLayout basicDataGL = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 4, getProxy().getStyleGenerator());
		basicDataGL.addComponent(timerDataFieldCreator.createComponentByPropertyID(TimerData.TIMER_ID), 0, 0);
		Component idType = timerDataFieldCreator.createComponentByPropertyID(TimerData.ID_TYPE);
		idType.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The type spans columns 1 to 2 of row 0, which leaves column 3 free for the active flag.
		basicDataGL.addComponent(idType, 1, 0, 2, 0);
		Component act = timerDataFieldCreator.createComponentByPropertyID(TimerData.ACT);
		basicDataGL.addComponent(act, 3, 0);
		basicDataGL.setComponentAlignment(act, Alignment.BOTTOM_LEFT);
		Component description = timerDataFieldCreator.createComponentByPropertyID(TimerData.DESCRIPTION);
		description.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The description and the internal description each span all four columns, on rows 1 and
		// 2, at full width.
		basicDataGL.addComponent(description, 0, 1, 3, 1);
		Component internalDescription = timerDataFieldCreator.createComponentByPropertyID(TimerData.INTERNAL_DESCRIPTION);
		internalDescription.setWidth(100, Sizeable.Unit.PERCENTAGE);
		basicDataGL.addComponent(internalDescription, 0, 2, 3, 2);

		GridLayout scheduleGL = getProxy().getWebUtilityManager().createGridLayoutWithBorder(7, 1, getProxy().getStyleGenerator());
		int col = 0;
		// The schedule parts run left to right from second to year, one per column of the
		// seven-column grid, each 60 points wide.
		for (String propertyId : new String[] { TimerData.SECOND, TimerData.MINUTE, TimerData.HOUR, TimerData.DAY_OF_WEEK,
				TimerData.DAY_OF_MONTH, TimerData.MONTH, TimerData.YEAR }) {
			Component field = timerDataFieldCreator.createComponentByPropertyID(propertyId);
			field.setWidth(60, Sizeable.Unit.POINTS);
			scheduleGL.addComponent(field, col++, 0);
		}

		getLayout().addComponents(basicDataGL, scheduleGL, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The field is looked up in the form that init built, and the FieldCreator marks it as
		// required.
		timerDataFieldCreator.setInputRequiredForField(timerDataForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// Changes the bound field in place. When no field is bound for the id, getField returns
		// null and this call throws.
		timerDataForm.getField(id).setEnabled(enabled);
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
		// Unlike showWarning and showError, this does not go through the window manager. It shows
		// a tray notification directly.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}
}
