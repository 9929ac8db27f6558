/*
 * Renders the quick-options window as a column of four fixed-width buttons. Each button is built
 * with the presenter bus and the event object it raises, which matches a handler type in
 * RecordQuickOptionsPresenter. The layout is built in the constructor, before the presenter
 * receives this view, so the presenter can set button visibility at once. Messages and the act
 * manager and records views are opened through the proxy, with the presenter bus passed along.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;

public class RecordQuickOptionsViewImpl extends BaseViewWindowImpl implements RecordQuickOptionsView {

	/**
	 * Each button is kept in a field so the visibility setters can reach it after layout.
	 */
	private InfoButton showStatementsOfAccountButton;
	private ControlButton bookkeepingOfRecordButton;
	private ControlButton bookkeepingOfAllRecordsButton;
	private MoneyButton showRecordsButton;
	
	public RecordQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Must run here, because the visibility setters dereference the button fields, which stay
		// null until this call.
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		// The caption joins two translations with a dash; clicking raises the statements event,
		// which the presenter forwards to the global bus.
		showStatementsOfAccountButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_V") + " - " + 
				getProxy().getTranslation("STATEMENTS_OF_ACCOUNTS"), new UserQueryEvents.ShowStatementsOfAccountsManagerViewEvent());
		// All four buttons get the same 200 point width and left-aligned icon and caption, so they
		// line up in one column.
		showStatementsOfAccountButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showStatementsOfAccountButton, getProxy().getStyleGenerator());
		
		bookkeepingOfRecordButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("RUN_BOOKKEEPING"),
				new InvoiceEvents.BookkeepingOfRecordEvent());
		bookkeepingOfRecordButton.setWidth(200, Sizeable.Unit.POINTS);
		// Both bookkeeping buttons start hidden and appear only if the presenter turns them on;
		// the other two start visible.
		bookkeepingOfRecordButton.setVisible(false);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(bookkeepingOfRecordButton, getProxy().getStyleGenerator());
		
		bookkeepingOfAllRecordsButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("RUN_BOOKKEEPING") + " " + 
				getProxy().getTranslation("ALL_P"), new InvoiceEvents.BookkeepingOfAllRecordsEvent());
		bookkeepingOfAllRecordsButton.setWidth(200, Sizeable.Unit.POINTS);
		bookkeepingOfAllRecordsButton.setVisible(false);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(bookkeepingOfAllRecordsButton, getProxy().getStyleGenerator());
		
		showRecordsButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("RECORD_NP"), new InvoiceEvents.ShowRecordsEvent());
		showRecordsButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showRecordsButton, getProxy().getStyleGenerator());
		
		// The array order sets the top-to-bottom order of the buttons.
		getLayout().addComponents(new Component[]{showStatementsOfAccountButton, bookkeepingOfRecordButton, bookkeepingOfAllRecordsButton, showRecordsButton});
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void showNotification(String notification) {
		// Shown as a Vaadin tray notification directly, not through the window manager used for
		// warnings and errors.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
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
	public void setShowStatementsOfAccountButtonVisible(boolean visible) {
		showStatementsOfAccountButton.setVisible(visible);
	}

	@Override
	public void setBookkeepingOfRecordButtonVisible(boolean visible) {
		bookkeepingOfRecordButton.setVisible(visible);
	}

	@Override
	public void setBookkeepingOfAllRecordsButtonVisible(boolean visible) {
		bookkeepingOfAllRecordsButton.setVisible(visible);
	}

	@Override
	public void setShowRecordsButtonVisible(boolean visible) {
		showRecordsButton.setVisible(visible);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		// The filter object built by the presenter is handed on unchanged, together with the
		// presenter bus.
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

	@Override
	public void showRecordsView(VKnjizbe knjizbaSelected) {
		getProxy().getViewShower().showRecordsView(getPresenterEventBus(), knjizbaSelected);
	}
}
