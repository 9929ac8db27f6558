/*
 * Window holding five fixed-width buttons, 200 points each, stacked in the order they are added.
 * Each button is built with the presenter event bus and an event instance whose type matches one
 * of the presenter's @Subscribe handlers. The on, off and detach setters only toggle visibility or
 * enabled state on the matching button. The show methods delegate to the proxy's window manager or
 * view shower and pass the presenter bus along.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class AttachmentQuickOptionsViewImpl extends BaseViewWindowImpl implements AttachmentQuickOptionsView {

	private ControlButton turnOnAttachmentButton;
	private ControlButton turnOffAttachmentButton;
	private ControlButton detachBoatButton;
	private TableButton showHistoryButton;
	private TableButton showActLogButton;

	public AttachmentQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	/**
	 * The order of addComponent calls fixes the on-screen order: on, off, detach, log, then
	 * history. Every button gets the same width and left-aligned icon and caption.
	 */
	private void initLayout() {
		turnOnAttachmentButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("TURN_ON"), new AttachmentEvents.TurnOnAttachmentEvent());
		turnOnAttachmentButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(turnOnAttachmentButton, getProxy().getStyleGenerator());
		this.getLayout().addComponent(turnOnAttachmentButton);
		
		turnOffAttachmentButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("TURN_OFF"), new AttachmentEvents.TurnOffAttachmentEvent());
		turnOffAttachmentButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(turnOffAttachmentButton, getProxy().getStyleGenerator());
		this.getLayout().addComponent(turnOffAttachmentButton);
		
		// The detach caption joins two translated words with a space.
		detachBoatButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("DETACH_NS") + " " + getProxy().getTranslation("VESSEL_NS"), new AttachmentEvents.DetachBoatEvent());
		detachBoatButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(detachBoatButton, getProxy().getStyleGenerator());
		this.getLayout().addComponent(detachBoatButton);
		
		// The "NNPRIKLJ" table name stored in this event is what the presenter reads with
		// getTableName to build the activity log filter.
		showActLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("NNPRIKLJ"));
		showActLogButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());
		this.getLayout().addComponent(showActLogButton);
		
		// This class never changes the log or history buttons after creating them, so they keep
		// their initial state.
		showHistoryButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_HISTORY"), new AttachmentEvents.ShowAttachmentHistoryViewEvent());
		showHistoryButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showHistoryButton, getProxy().getStyleGenerator());
		this.getLayout().addComponent(showHistoryButton);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void closeView() {
		// The presenter calls this before opening a follow-up view and after a successful on/off
		// change, so the options window does not stay open behind the next screen.
		close();
	}

	@Override
	public void setOnButtonVisible(boolean visible) {
		turnOnAttachmentButton.setVisible(visible);
	}

	@Override
	public void setOffButtonVisible(boolean visible) {
		turnOffAttachmentButton.setVisible(visible);
	}

	/**
	 * Enabled state is independent of the visibility set above. A hidden button stays hidden
	 * whatever this flag is.
	 */
	@Override
	public void setOnButtonEnabled(boolean onOffSystem) {
		turnOnAttachmentButton.setEnabled(onOffSystem);
	}

	@Override
	public void setOffButtonEnabled(boolean onOffSystem) {
		turnOffAttachmentButton.setEnabled(onOffSystem);
	}
	
	@Override
	public void setDetachBoatButtonEnabled(boolean onOffSystem) {
		detachBoatButton.setEnabled(onOffSystem);
	}

	/**
	 * Only the attachment id varies here. The remaining arguments are fixed for every call from
	 * this window.
	 */
	@Override
	public void showCounterInventoryStateFormView(Long nnprikljId) {
		getProxy().getViewShower().showCounterInventoryStateFormView(getPresenterEventBus(), nnprikljId, null, false, true);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

	@Override
	public void showAttachmentDetailManagerView(VPriklj vprikljFilterData) {
		getProxy().getViewShower().showAttachmentDetailManagerView(getPresenterEventBus(), vprikljFilterData);
	}
	
}
