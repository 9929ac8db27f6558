/*
 * Builds a small window offering two quick actions for an account plan entry: editing it and
 * showing its action log. Each button is given the presenter event bus and a preset event, so the
 * reaction to a click lives with whatever handles those events. The presenter then calls back into
 * showActManagerView or showAccountPlanFormView, which pass the same bus on to the proxy's view
 * shower to open those views.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AccountPlanEvents;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class AccountPlanQuickOptionsViewImpl extends BaseViewWindowImpl implements AccountPlanQuickOptionsView {
	
	private EditButton editButton;	
	private TableButton showActLogButton;
	
	public AccountPlanQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// The layout is built right after the base window is set up, so both buttons exist as soon
		// as the window does.
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		editButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new AccountPlanEvents.EditAccountPlanEvent());
		// Both buttons get the same 200-point width and a left-aligned icon and caption, so they
		// line up as one column.
		editButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editButton, getProxy().getStyleGenerator());
		
		// The log event is built once, here, with the fixed argument "SIFKONT".
		showActLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("SIFKONT"));
		showActLogButton.setWidth(200, Sizeable.Unit.POINTS);		
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());
		
		// The buttons are stacked in this order: edit first, then the log.
		getLayout().addComponents(editButton, showActLogButton);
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
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

	@Override
	public void showAccountPlanFormView(Sifkont sifkont) {
		getProxy().getViewShower().showAccountPlanFormView(getPresenterEventBus(), sifkont);
	}

}
