/*
 * Extends the event search window with two refresh buttons and the message dialogs its presenter
 * needs. initView places the buttons beside the event table's page navigation, so it has to run
 * after addEventTable has created that table, since getEventTableView returns null until then.
 * Questions, warnings and errors go through the window manager with the presenter bus.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.HikvisionEvents;
import si.galsavo.webcommon.uiutils.button.RefreshButton;

/**
 * The event search window with the refresh buttons in the table's navigation bar.
 */
public class HikEventManagerViewImpl extends HikEventSearchViewImpl implements HikEventManagerView {

	public HikEventManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The second caption joins two translations with " - ". The two buttons carry
		// RefreshEventsEvent and RefreshAllEventsEvent, which the presenter tells apart to refresh
		// the chosen camera or all cameras.
		buttonsLayout.addComponents(
				new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("REFRESH_V"), new HikvisionEvents.RefreshEventsEvent()),
				new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("REFRESH_V") + " - " + getProxy().getTranslation("ALL_P"),
						new HikvisionEvents.RefreshAllEventsEvent()));
		// Puts the buttons in front of the navigation controls of the table's page bar, not in the
		// window layout.
		getEventTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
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
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
}
