/*
 * Vaadin popup with two equal-width buttons, each posting a fixed event to the presenter bus when
 * clicked. Unlike the manager window, the layout is built in the constructor, so the buttons exist
 * before the presenter calls its setters. Messages, errors and questions go through the proxy's
 * window manager. Follow-up windows are opened through the proxy's view shower with the same
 * presenter bus.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class TimerDataQuickOptionsViewImpl extends BaseViewWindowImpl implements TimerDataQuickOptionsView{

	private TableButton showTimerDataQueriesButton;
	private InfoButton showTimerLogButton;
	
	public TimerDataQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Building here rather than in a later hook means the presenter may call setViewCaption
		// and the visibility setters as soon as the window is constructed.
		initLayout();
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	private void initLayout() {
		showTimerDataQueriesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("QUERY_NP"), new TimerDataEvents.ShowTimerDataQueryViewEvent());
		// Both buttons get the same 200-point width and left-aligned icon and caption, so their
		// icons and text line up with each other.
		showTimerDataQueriesButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showTimerDataQueriesButton, getProxy().getStyleGenerator());
		
		showTimerLogButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new TimerDataEvents.ShowTimerLogManagerViewEvent());
		showTimerLogButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showTimerLogButton, getProxy().getStyleGenerator());
		
		// The query button comes first, then the log button.
		getLayout().addComponents(showTimerDataQueriesButton, showTimerLogButton);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showError(String message) {
		// Errors and questions take the presenter bus, while plain notifications do not.
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}

	@Override
	public void setShowTimerDataQueriesButtonVisible(boolean visible) {
		showTimerDataQueriesButton.setVisible(visible);
	}
	
	@Override
	public void setShowLogButtonVisible(boolean visible) {
		showTimerLogButton.setVisible(visible);
	}
	
	@Override
	public void showTimerDataQueryView(Long idTimerData) {
		getProxy().getViewShower().showTimerDataQueryView(getPresenterEventBus(), idTimerData);
	}

	@Override
	public void showTimerLogManagerView(VTimerLog timerLogFilterData) {
		getProxy().getViewShower().showTimerLogManagerView(getPresenterEventBus(), timerLogFilterData);
	}
}
