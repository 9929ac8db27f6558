/*
 * Backs an options window for one selected VNnpriklj row. The constructor loads the matching
 * Nnpriklj entity by id, then fills in the caption, the file-count button text and the button
 * visibility. Each @Subscribe handler reacts to the event carried by one of the view's buttons,
 * and most of them close the window and open a follow-up view keyed on the row's ids. The refresh
 * handler runs an online state update on the loaded entity. If that throws InternalNRException, it
 * keeps the window open with a warning; otherwise it closes the window and posts a completion
 * event on the global bus.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class WorkAttachmentClickOptionsPresenter extends BasePresenter {
	
	private WorkAttachmentClickOptionsView view;
	private VNnpriklj attachment;
	/**
	 * Looked up once at construction and reused by the refresh handler; it is checked for null
	 * only when deciding whether the refresh button is visible.
	 */
	private Nnpriklj refAttachment;
	
	public WorkAttachmentClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkAttachmentClickOptionsView view, VNnpriklj attachment) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.attachment = attachment;
		this.refAttachment = getEjbProxy().getUtils().findEntity(Nnpriklj.class, attachment.getNnprikljId());
		// Runs last because the setup reads both attachment and refAttachment.
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		setCaptions();
		setButtonsVisibility();
	}
	
	private void setCaptions() {
		setAttachmentFilesButtonCaption();
	}

	private void setAttachmentFilesButtonCaption() {
		Long numFiles = getEjbProxy().getDocumentFile().countActiveDocumentFilesByTablenameAndIdMaster("NNPRIKLJ", attachment.getNnprikljId());
		// The caption is the translation plus the count in brackets, so three active files give
		// "<SHOW_FILES text> (3)".
		view.setShowAttachmentFilesButtonCaption(getProxy().getTranslation("SHOW_FILES") + " (" + numFiles.toString() + ")");
	}
	
	private void setButtonsVisibility() {
		boolean boatOrOwnerKnown = NumberUtils.isNotEmptyOrZero(attachment.getPrikljIdPlovila()) || NumberUtils.isNotEmptyOrZero(attachment.getPrikljIdLastnika());
		boolean hasRightVesselInformation = getProxy().doesUserHaveRight(RightsPravica.VESSEL_INFORMATION);
		// Shown only when there is an id to open and the user has the right, so the matching
		// handler normally finds an id.
		view.setShowVesselOwnerInfoButtonVisible(boatOrOwnerKnown && hasRightVesselInformation);
		view.setShowAttachmentFilesButtonVisible(true);
		view.setRefreshAttachmentButtonVisible(refAttachment != null && getEjbProxy().getAttachments().isOnlineMeteringSystem());
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		view.closeView();
		// The getPrikljIdPlovila id wins when both ids are set; if neither is set, the window
		// still closes and nothing opens.
		if (NumberUtils.isNotEmptyOrZero(attachment.getPrikljIdPlovila())) {
			view.showVesselOwnerInfoView(attachment.getPrikljIdPlovila());
		}else if (NumberUtils.isNotEmptyOrZero(attachment.getPrikljIdLastnika())) {
			view.showOwnerInfoView(attachment.getPrikljIdLastnika());
		}
	}
	
	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowDocumentFileManagerViewEvent event) {
		view.closeView();
		view.showDocumentFileManagerView(getDocumentFileFilterData());
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.RefreshSelectedAttachmentStateOnlineEvent event) {
		try {
			getEjbProxy().getAttachments().updateAttachmentStateOnline(getMarinaProxy(), refAttachment, getEjbProxy().getAttachments().isOrtoMateMeteringSystem());			
		} catch (InternalNRException e) {
			view.showWarning(e.getMessage());
			// Returning here leaves the window open and posts no event.
			return;
		}
		view.closeView();
		getGlobalEventBus().post(new AttachmentEvents.RefreshedSelectedAttachmentStateOnlineEvent());
	}
	
	private DocumentFile getDocumentFileFilterData() {
		DocumentFile documentFile = new DocumentFile();
		// Uses the same table name and id as the count query, so the listed files match the number
		// in the caption.
		documentFile.setTablename("NNPRIKLJ");
		documentFile.setIdMaster(attachment.getNnprikljId());
		return documentFile;
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.ShowAttachmentHistoryViewEvent event) {
		VPriklj priklj = new VPriklj();
		priklj.setNnprikljId(attachment.getNnprikljId());
		priklj.setUninvoiced(false);
		view.closeView();
		view.showAttachmentDetailManagerView(priklj);
	}

}
