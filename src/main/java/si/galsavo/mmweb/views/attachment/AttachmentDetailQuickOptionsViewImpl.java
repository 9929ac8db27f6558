/*
 * Window implementation of the quick-options view, building a single layout of eight buttons. Each
 * button gets the presenter event bus and the event it carries, and the presenter's @Subscribe
 * handlers receive those events. The setters map one to one onto a button's caption, enabled or
 * visible flag, so the presenter alone decides the button states. The show methods hand the
 * presenter bus to the view shower along with the data the next view needs.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import java.math.BigDecimal;

import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class AttachmentDetailQuickOptionsViewImpl extends BaseViewWindowImpl implements AttachmentDetailQuickOptionsView {

	/**
	 * Buttons are kept as fields so the presenter setters can change them after layout;
	 * showLogButton has no setter and keeps its default state.
	 */
	private FileButton showAttachmentFilesButton;
	private EditButton updateInitialStateButton;
	private EditButton updateHardwareStateButton;
	private DeleteButton deleteButton;
	private ControlButton turnOnAttachmentButton;
	private ControlButton turnOffAttachmentButton;
	private ControlButton detachBoatButton;
	private TableButton showLogButton;

	public AttachmentDetailQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Built after the base constructor, so getLayout, getProxy and the presenter bus are
		// ready.
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// The caption starts without a count; the presenter replaces it with one that includes the
		// file count.
		showAttachmentFilesButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_FILES"),
				new DocumentFileEvents.ShowDocumentFileManagerViewEvent());
		// Every button gets a 200 point width and left-aligned icon and caption, so the buttons
		// line up in one column.
		showAttachmentFilesButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showAttachmentFilesButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showAttachmentFilesButton);

		updateInitialStateButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("UPDATE_INITIAL_STATE"),
				new AttachmentEvents.UpdateAttachmentDetailInitialStateEvent());
		updateInitialStateButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(updateInitialStateButton, getProxy().getStyleGenerator());
		getLayout().addComponent(updateInitialStateButton);
		
		updateHardwareStateButton = new EditButton(getPresenterEventBus(),
				getProxy().getTranslation("UPDATE_V") + " " + getProxy().getTranslation("HARDWARE_STATE"),
				new AttachmentEvents.UpdateAttachmentDetailHardwareStateEvent());
		updateHardwareStateButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(updateHardwareStateButton, getProxy().getStyleGenerator());
		getLayout().addComponent(updateHardwareStateButton);
		
		deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"),
				new AttachmentEvents.DeleteAttachmentDetailEvent());
		deleteButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deleteButton, getProxy().getStyleGenerator());
		getLayout().addComponent(deleteButton);
		
		// On and Off are separate buttons, and the presenter sets their visibility from the
		// record's current state.
		turnOnAttachmentButton = new ControlButton(getPresenterEventBus(),
				getProxy().getTranslation("TURN_ON"), new AttachmentEvents.TurnOnAttachmentEvent());
		turnOnAttachmentButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(turnOnAttachmentButton, getProxy().getStyleGenerator());
		getLayout().addComponent(turnOnAttachmentButton);
		
		turnOffAttachmentButton = new ControlButton(getPresenterEventBus(),
				getProxy().getTranslation("TURN_OFF"), new AttachmentEvents.TurnOffAttachmentEvent());
		turnOffAttachmentButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(turnOffAttachmentButton, getProxy().getStyleGenerator());
		getLayout().addComponent(turnOffAttachmentButton);
		
		detachBoatButton = new ControlButton(getPresenterEventBus(),
				getProxy().getTranslation("DETACH_NS") + " " + getProxy().getTranslation("VESSEL_NS"),
				new AttachmentEvents.DetachBoatEvent());
		detachBoatButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(detachBoatButton, getProxy().getStyleGenerator());
		getLayout().addComponent(detachBoatButton);
		
		showLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent("PRIKLJ"));
		showLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showLogButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showLogButton);
	}

	@Override
	public void showNotification(String message) {
		// Notifications need no bus, but warnings are passed the presenter bus.
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}
	
	@Override
	public void closeView() {
		// Closes the window itself; the presenter calls this before opening any follow-up view.
		close();
	}

	@Override
	public void setShowAttachmentFilesButtonCaption(String caption) {
		showAttachmentFilesButton.setCaption(caption);
	}

	@Override
	public void setUpdateInitialStateButtonEnabled(boolean enabled) {
		updateInitialStateButton.setEnabled(enabled);
	}

	@Override
	public void setUpdateHardwareStateButtonEnabled(boolean enabled) {
		updateHardwareStateButton.setEnabled(enabled);
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		deleteButton.setEnabled(enabled);
	}

	@Override
	public void setOnButtonEnabled(boolean enabled) {
		turnOnAttachmentButton.setEnabled(enabled);
	}
	
	@Override
	public void setOffButtonEnabled(boolean enabled) {
		turnOffAttachmentButton.setEnabled(enabled);
	}

	@Override
	public void setDetachButtonEnabled(boolean enabled) {
		detachBoatButton.setEnabled(enabled);
	}
	
	@Override
	public void setOnButtonVisible(boolean visible) {
		turnOnAttachmentButton.setVisible(visible);
	}
	
	@Override
	public void setOffButtonVisible(boolean visible) {
		turnOffAttachmentButton.setVisible(visible);
	}

	@Override
	public void setShowAttachmentFilesButtonVisible(boolean visible) {
		showAttachmentFilesButton.setVisible(visible);
	}

	@Override
	public void setUpdateInitialStateButtonVisible(boolean visible) {
		updateInitialStateButton.setVisible(visible);
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		deleteButton.setVisible(visible);
	}
	
	@Override
	public void showDocumentFileManagerView(DocumentFile documentFileFilter) {
		// The filter built by the presenter is passed on unchanged.
		getProxy().getViewShower().showDocumentFileManagerView(getPresenterEventBus(), documentFileFilter);
	}
	
	@Override
	public void showSimpleNumberFormView(String inputId, String formCaption, String numberFieldCaption, BigDecimal initialValue) {
		// The presenter bus goes with the form, and the presenter listens for NumberInsertedEvent
		// carrying the same inputId.
		getProxy().getViewShower().showSimpleNumberFormView(getPresenterEventBus(), inputId, formCaption, numberFieldCaption, initialValue);
	}
	
	@Override
	public void showCounterInventoryStateFormView(Long idZaz) {
		// The extra arguments null, false and true are fixed for every call from this window.
		getProxy().getViewShower().showCounterInventoryStateFormView(getPresenterEventBus(), idZaz, null, false, true);
	}
	
	@Override
	public void showActManagerView(VAct vAct) {
		// The VAct filter from the presenter is passed on with the presenter bus.
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), vAct);
	}
}
