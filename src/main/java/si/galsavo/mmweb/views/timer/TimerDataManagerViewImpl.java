/*
 * Vaadin window that adds a row of action buttons to the inherited timer-data search window. Each
 * button is built with a fixed event object and the presenter bus, and the manager presenter
 * subscribes to those event types. The setters only change visibility or enablement of these
 * buttons. Each show method hands the presenter bus and its argument to the proxy's view shower,
 * which opens the requested window. The buttons are placed inside the result table's
 * page-navigation bar, not in the window's main layout.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class TimerDataManagerViewImpl extends TimerDataSearchViewImpl implements TimerDataManagerView{

	/**
	 * These stay null until initView runs, so any setter called earlier throws a
	 * NullPointerException.
	 */
	private ConfirmButton confirmSelectionButton;
	private InsertButton insertTimerDataButton;
	private EditButton editTimerDataButton;
	/**
	 * Has no setter here, so the log button is always visible and enabled.
	 */
	private TableButton showTimerLogButton;
	private InfoButton showSystemTimersButton;
	
	public TimerDataManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// Confirm, insert and edit take the locale and pick their own captions, while the log and
		// system-timer buttons get translated captions by key.
		confirmSelectionButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale(), new TimerDataEvents.ConfirmTimerDataSelectionEvent());
		insertTimerDataButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new TimerDataEvents.InsertTimerDataEvent());
		editTimerDataButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new TimerDataEvents.EditTimerDataEvent());
		showTimerLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new TimerDataEvents.ShowTimerLogManagerViewEvent());
		showSystemTimersButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_SYSTEM_TIMERS"), new TimerDataEvents.ShowTimerMemoryDataManagerViewEvent());
		
		// The order given here is the left-to-right order on screen.
		buttonsLayout.addComponents(confirmSelectionButton, insertTimerDataButton, editTimerDataButton, 
				showTimerLogButton, showSystemTimersButton);
		
		// Puts the button row before the table's paging controls; it needs addTimerDataTable to
		// have run, since that is where the table view field is set.
		getTimerDataTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setConfirmSelectionButtonVisible(boolean visible) {
		confirmSelectionButton.setVisible(visible);
	}
	
	@Override
	public void setShowSystemTimersButtonVisible(boolean visible) {
		showSystemTimersButton.setVisible(visible);
	}
	
	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		confirmSelectionButton.setEnabled(enabled);
	}
	
	@Override
	public void setInsertTimerDataButtonEnabled(boolean enabled) {
		insertTimerDataButton.setEnabled(enabled);
	}
	
	@Override
	public void setEditTimerDataButtonEnabled(boolean enabled) {
		editTimerDataButton.setEnabled(enabled);
	}
	
	@Override
	public void setShowSystemTimersButtonEnabled(boolean enabled) {
		showSystemTimersButton.setEnabled(enabled);
	}

	@Override
	public void showTimerDataFormView(TimerData timerData) {
		// Passes the presenter bus so the form window is tied to this presenter's bus, including
		// the write-success event it handles.
		getProxy().getViewShower().showTimerDataFormView(getPresenterEventBus(), timerData);
	}
	
	@Override
	public void showTimerDataQuickOptionsView(TimerData timerData) {
		getProxy().getViewShower().showTimerDataQuickOptionsView(getPresenterEventBus(), timerData);
	}
	
	@Override
	public void showSimpleTextFormView(String id, String viewCaption, String textCaption, String text,
			Integer height, Integer columns, boolean enabled) {
		// The extra trailing argument is always false for this window; the other values pass
		// through unchanged.
		getProxy().getViewShower().showSimpleTextFormView(getPresenterEventBus(), id, viewCaption, textCaption, 
				text, height, columns, enabled, false);
	}
	
	@Override
	public void showTimerLogManagerView(VTimerLog timerLogDataFilter) {
		getProxy().getViewShower().showTimerLogManagerView(getPresenterEventBus(), timerLogDataFilter);
	}
	
	@Override
	public void showTimerMemoryDataManagerView() {
		getProxy().getViewShower().showTimerMemoryDataManagerView(getPresenterEventBus());
	}
}
