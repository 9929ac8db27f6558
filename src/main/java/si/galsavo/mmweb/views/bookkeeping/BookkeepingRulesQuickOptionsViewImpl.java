/*
 * Vaadin window for the bookkeeping-rule quick options, holding a single "show log" button.
 * Clicking the button posts an event on the presenter bus, and the presenter reacts by calling
 * back closeView and showActManagerView. Notices and new windows go through the proxy's window
 * manager and view shower.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class BookkeepingRulesQuickOptionsViewImpl extends BaseViewWindowImpl implements BookkeepingRulesQuickOptionsView {

	private TableButton showActLogButton;
	
	public BookkeepingRulesQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// The button carries a ShowActManagerViewEvent with the fixed table name
		// "BOOKKEEPING_RULES", which the presenter later passes into the act filter; it posts on
		// the presenter bus so only this window's presenter receives it.
		showActLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("BOOKKEEPING_RULES"));
		showActLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());
		getLayout().addComponents(showActLogButton);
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
	public void showActManagerView(VAct actFilterData) {
		// The act manager gets this window's presenter bus even though this window is closed just
		// before.
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

}
