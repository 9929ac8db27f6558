/*
 * Shows a modal popover, 400 pixels wide, with a column of thirteen full-width buttons for one
 * clicked berth. Each button is bound at construction to one event object, and every click posts
 * that same instance on the presenter bus. Nothing here decides which actions apply. All buttons
 * start visible, and the presenter hides them and sets the clean/dirty caption through the
 * setters; `closeView` closes the popover.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import si.galsavo.common.enums.FileSourceType;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewPopoverImplMobile;

/**
 * Popover with the actions for one clicked berth during a dock walk. Every button only posts an
 * event to the presenter bus; the setters control which buttons show.
 */
public class DockWalkBerthClickOptionsViewImplMobile extends BaseViewPopoverImplMobile implements DockWalkBerthClickOptionsView {

	private static final long serialVersionUID = 1L;

	private Button dirtyCleanButton;
	private Button checkOkButton;
	private Button insertReviewButton;
	private Button insertNoteButton;
	private Button showBerthInfoButton;
	private Button showAttachmentsButton;
	private Button takePhotoButton;
	private Button uploadFileButton;
	private Button deleteBerthMaintenanceButton;
	private Button showContractBoatOwnerButton;
	private Button contractVesselReturnButton;
	private Button receiveVesselButton;
	private Button receiveReservationButton;

	public DockWalkBerthClickOptionsViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		// `modal` is true, and 400 is not below zero, so the base class gives the popover a fixed
		// 400-pixel width instead of sizing it to its content.
		super(presenterEventBus, proxy, true, 400);
		// Must run after super, because `createButton` reads the presenter bus and the proxy that
		// the base constructor stores.
		initLayout();
	}

	private void initLayout() {
		// Starts with an empty caption, which the presenter supplies through
		// `setDirtyCleanButtonCaption`. Whatever the caption says, a click posts the
		// BerthCleanEvent created here.
		dirtyCleanButton = createButton("", new BerthEvents.BerthCleanEvent());
		checkOkButton = createButton(getProxy().getTranslation("CHECK_OK"), new BerthEvents.BerthCheckOkEvent());
		insertReviewButton = createButton(getProxy().getTranslation("INSERT_CHECK_COMMENT"), new BerthEvents.ShowBerthReviewFormViewEvent());
		insertNoteButton = createButton(getProxy().getTranslation("INSERT_NOTE"), new BerthNoteEvents.ShowBerthNoteFormViewEvent(null));
		showBerthInfoButton = createButton(getProxy().getTranslation("SHOW_INFORMATION"), new BerthEvents.ShowBerthInfoEvent());
		showAttachmentsButton = createButton(getProxy().getTranslation("SHOW_METERS"), new AttachmentEvents.ShowAttachmentManagerViewEvent());
		// Both photo and upload post ShowBerthFileFormProxyView. Only the FileSourceType differs:
		// CAMERA here, FILE_SYSTEM on the next line.
		takePhotoButton = createButton(getProxy().getTranslation("TAKE_PHOTO"), new BerthFileEvents.ShowBerthFileFormProxyView(FileSourceType.CAMERA));
		uploadFileButton = createButton(getProxy().getTranslation("UPLOAD_FILE"), new BerthFileEvents.ShowBerthFileFormProxyView(FileSourceType.FILE_SYSTEM));
		deleteBerthMaintenanceButton = createButton(getProxy().getTranslation("DELETE_BERTH_MAINTENANCE"), new BerthEvents.DeleteBerthMaintenanceEvent());
		showContractBoatOwnerButton = createButton(getProxy().getTranslation("SHOW_CONTRACT_BOAT_OWNER"), new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		contractVesselReturnButton = createButton(getProxy().getTranslation("CONTRACT_BOAT_RETURN"), new VesselEvents.VesselContractReturnStartEvent());
		receiveVesselButton = createButton(getProxy().getTranslation("RECEIVE_VESSEL"), new VesselEvents.VesselReceiveStartEvent());
		receiveReservationButton = createButton(getProxy().getTranslation("RECEIVE_RESERVATION"), new ReservationEvents.ShowReservationManagerViewEvent());

		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The order of this array is the top-to-bottom order of the buttons in the popover.
		contentGroup.addComponents(new Component[] { dirtyCleanButton, checkOkButton, insertReviewButton, insertNoteButton,
				showBerthInfoButton, showAttachmentsButton, takePhotoButton, uploadFileButton, deleteBerthMaintenanceButton,
				showContractBoatOwnerButton, contractVesselReturnButton, receiveVesselButton, receiveReservationButton });
		// `getLayout()` is the content of the popover's navigation view, so the group appears
		// below the caption bar.
		getLayout().addComponent(contentGroup);
	}

	/**
	 * A full-width button that posts the given event on the presenter bus.
	 */
	private Button createButton(String caption, Object eventToPost) {
		// Caption strings come already translated from the proxy, except the clean/dirty button,
		// which passes an empty string.
		Button button = new Button(caption);
		button.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The lambda captures eventToPost, so every click on this button posts the identical event
		// object created in `initLayout`. Any subscriber that changes the event changes it for
		// later clicks too.
		button.addClickListener(event -> getPresenterEventBus().post(eventToPost));
		return button;
	}

	@Override
	public void closeView() {
		// Closes the popover itself; there is no back navigation as in the navigation views.
		close();
	}

	@Override
	public void setDirtyCleanButtonCaption(String caption) {
		// Sets the text only. The event this button posts stays the BerthCleanEvent from
		// `initLayout`.
		dirtyCleanButton.setCaption(caption);
	}

	@Override
	public void setDirtyCleanButtonVisible(boolean visible) {
		dirtyCleanButton.setVisible(visible);
	}

	@Override
	public void setCheckOkButtonVisible(boolean visible) {
		checkOkButton.setVisible(visible);
	}

	@Override
	public void setInsertReviewButtonVisible(boolean visible) {
		insertReviewButton.setVisible(visible);
	}

	@Override
	public void setInsertNoteButtonVisible(boolean visible) {
		insertNoteButton.setVisible(visible);
	}

	@Override
	public void setShowBerthInfoButtonVisible(boolean visible) {
		showBerthInfoButton.setVisible(visible);
	}

	@Override
	public void setShowAttachmentsButtonVisible(boolean visible) {
		showAttachmentsButton.setVisible(visible);
	}

	@Override
	public void setTakePhotoButtonVisible(boolean visible) {
		takePhotoButton.setVisible(visible);
	}

	@Override
	public void setUploadFileButtonVisible(boolean visible) {
		uploadFileButton.setVisible(visible);
	}

	@Override
	public void setDeleteBerthMaintenanceButtonVisible(boolean visible) {
		deleteBerthMaintenanceButton.setVisible(visible);
	}

	@Override
	public void setShowContractBoatOwnerButtonVisible(boolean visible) {
		showContractBoatOwnerButton.setVisible(visible);
	}

	@Override
	public void setContractVesselReturnButtonVisible(boolean visible) {
		contractVesselReturnButton.setVisible(visible);
	}

	/**
	 * Despite the spelling of the method name, this controls receiveVesselButton.
	 */
	@Override
	public void setRecieveVesselButtonVisible(boolean visible) {
		receiveVesselButton.setVisible(visible);
	}

	@Override
	public void setReceiveReservationButtonVisible(boolean visible) {
		receiveReservationButton.setVisible(visible);
	}
}
