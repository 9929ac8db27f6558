/*
 * Adds manager controls to the receive search window: a confirm and an insert button in the
 * table's navigation bar, a checkbox column over the rows, and methods that open other windows.
 * Each of those methods passes this window's presenter bus to the view shower. initView needs the
 * table to exist already, and it must run before the enable setters, which use the buttons it
 * creates.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * The receive search window with a checkbox column and the confirm and insert buttons in the
 * table's navigation bar.
 */
public class AlarmReceiveManagerViewImpl extends AlarmReceiveSearchViewImpl implements AlarmReceiveManagerView {

	/**
	 * Both buttons stay null until initView runs.
	 */
	private ConfirmButton confirmAlarmsButton;
	private InsertButton insertAlarmDataButton;

	public AlarmReceiveManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxyViewData) {
		super(presenterEventBus, proxyViewData);
		addContextClickListener();
	}

	/**
	 * Needs the table, which the search presenter adds before the manager presenter calls this.
	 */
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Each button is given its own AlarmEvents instance, so the presenter can tell a confirm
		// click from an insert click by event type.
		confirmAlarmsButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale(), new AlarmEvents.ConfirmAlarmsEvent());
		insertAlarmDataButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new AlarmEvents.InsertAlarmDataEvent());
		buttonsLayout.addComponents(confirmAlarmsButton, insertAlarmDataButton);
		// Placed ahead of the paging controls, which requires the table to have been added
		// already.
		getAlarmReceiveTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VAlarmReceive> selectedAlarmReceives) {
		// The generator shares the caller's list of selected rows and the presenter bus. The
		// column is keyed by propertyId, so setTableHeaderCaption can caption it later.
		CheckBoxColumnGenerator<VAlarmReceive> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedAlarmReceives);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn(propertyId, checkBoxColumnGenerator);
		// addExtraColumns takes an array, so the single column is wrapped in a one-element array.
		getAlarmReceiveTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn[]{selectedExtraColumn});
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		getAlarmReceiveTableView().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	@Override
	public void setConfirmAlarmsButtonEnabled(boolean enabled) {
		confirmAlarmsButton.setEnabled(enabled);
	}

	@Override
	public void setInsertAlarmDataButtonEnabled(boolean enabled) {
		insertAlarmDataButton.setEnabled(enabled);
	}

	@Override
	public void showContextClickOptionsView() {
		// Each show method delegates to the view shower with this window's presenter bus.
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showAlarmDataFormView(AlarmData alarmData) {
		getProxy().getViewShower().showAlarmDataFormView(getPresenterEventBus(), alarmData);
	}

	@Override
	public void showAlarmShowFormView(VAlarmReceive alarmReceive) {
		getProxy().getViewShower().showAlarmShowFormView(getPresenterEventBus(), alarmReceive);
	}

	@Override
	public void showAlarmReceiveQuickOptionsView(VAlarmReceive alarmReceive) {
		getProxy().getViewShower().showAlarmReceiveQuickOptionsView(getPresenterEventBus(), alarmReceive);
	}
}
