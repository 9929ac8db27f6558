/*
 * Shows a small window with three fixed-width buttons for a clicked warehouse document: reopen,
 * cancel and show log. Each button is built with the presenter bus and an event of a type that
 * WarehouseDocumentClickOptionsPresenter subscribes to. That presenter also decides which buttons
 * stay visible. The remaining methods pass messages and follow-up views to the proxy's window
 * manager and view shower.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.ReversalButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class WarehouseDocumentClickOptionsViewImpl extends BaseViewWindowImpl implements WarehouseDocumentClickOptionsView {

	private ReversalButton cancelButton;
	private BackButton reopenButton;
	private TableButton showLogButton;
	
	public WarehouseDocumentClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}
	

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Each button gets a translated caption, a 200-point width and left-aligned icon and
		// caption, and its event instance is created once here.
		cancelButton = new ReversalButton(getPresenterEventBus(), getProxy().getTranslation("CANCELLATION_NS"), new WarehouseEvents.CancelWarehouseDocumentEvent());
		cancelButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(cancelButton, getProxy().getStyleGenerator());
		
		reopenButton = new BackButton(getPresenterEventBus(), getProxy().getTranslation("REOPEN_V"), new WarehouseEvents.ReopenWarehouseDocumentEvent());
		reopenButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(reopenButton, getProxy().getStyleGenerator());
		
		showLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent());
		showLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showLogButton, getProxy().getStyleGenerator());
		
		// Added in this order, so reopen appears above cancel and show log; all three start
		// visible until the presenter's visibility setters run.
		getLayout().addComponents(new Component[] { reopenButton, cancelButton, showLogButton });
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showWarning(String warning) {
		// Unlike showNotification, the warning, error and question dialogs are also given the
		// presenter bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void setCancelButtonVisible(boolean visible) {
		cancelButton.setVisible(visible);
	}

	@Override
	public void setReopenButtonVisible(boolean visible) {
		reopenButton.setVisible(visible);
	}

	@Override
	public void setShowLogButtonVisible(boolean visible) {
		showLogButton.setVisible(visible);
	}
	
	@Override
	public void showCancelWarehouseDocumentView(SDokument dokument) {
		// Follow-up views open on this window's presenter bus; the presenter has already closed
		// this window before it calls them.
		getProxy().getViewShower().showCancelWarehouseDocumentView(getPresenterEventBus(), dokument);	
	}
	
	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);	
	}
}
