/*
 * Adds an insert and an edit button to the alarm check search window, in a spaced layout placed
 * before the navigation controls of the table's page bar. Both buttons receive the presenter event
 * bus and the proxy's locale. The form is opened through the proxy's view shower with that same
 * bus.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The alarm check search window with insert and edit buttons in the table's navigation bar.
 */
public class AlarmCheckManagerViewImpl extends AlarmCheckSearchViewImpl implements AlarmCheckManagerView {

	/**
	 * Kept as a field, unlike the insert button, because setEditAlarmCheckButtonEnabled toggles it
	 * later; it stays null until initView runs.
	 */
	private EditButton editAlarmCheckButton;

	public AlarmCheckManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertAlarmCheckButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editAlarmCheckButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertAlarmCheckButton, editAlarmCheckButton);
		// getAlarmCheckTableView must already return the added table, so initView has to run after
		// addAlarmCheckTable.
		getAlarmCheckTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setEditAlarmCheckButtonEnabled(boolean enabled) {
		// Needs initView to have run first; until then the field is null.
		editAlarmCheckButton.setEnabled(enabled);
	}

	@Override
	public void showAlarmCheckFormView(AlarmCheck alarmCheck) {
		// Passes the presenter event bus along with the alarm check to be shown.
		getProxy().getViewShower().showAlarmCheckFormView(getPresenterEventBus(), alarmCheck);
	}
}
