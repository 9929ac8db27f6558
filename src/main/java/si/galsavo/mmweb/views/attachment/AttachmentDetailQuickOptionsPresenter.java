/*
 * Presenter for a quick-options window that acts on one attachment detail record held in memory.
 * On construction it fills the view with the window caption, a file-count caption, and enabled and
 * visible flags taken from user rights and the record's own fields. Button clicks arrive as events
 * through the @Subscribe handlers. Each handler either closes the window and opens another view,
 * or calls a backend service, then closes, notifies and posts a success event on the global bus so
 * other views can refresh. Values typed into the number form come back as NumberInsertedEvent and
 * are routed by input id.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.NumberInsertedEvent;

public class AttachmentDetailQuickOptionsPresenter extends BasePresenter {

	/**
	 * Tags for the number form, so the NumberInsertedEvent that comes back can be routed to the
	 * right update; the two values must differ.
	 */
	private static final String INITIAL_STATE_INPUT_ID = "INITIAL_STATE_INPUT_ID";
	private static final String HARDWARE_STATE_INPUT_ID = "HARDWARE_STATE_INPUT_ID";
	
	private AttachmentDetailQuickOptionsView view;
	/**
	 * Read for ids and flags but never reloaded, so canEdit and the other fields reflect the
	 * record as passed in.
	 */
	private Priklj priklj;
	
	public AttachmentDetailQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, AttachmentDetailQuickOptionsView view, Priklj priklj) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.priklj = priklj;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("ATTACHMENT_NS"));
		setCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setCaptions() {
		setAttachmentFilesButtonCaption();
	}

	private void setAttachmentFilesButtonCaption() {
		// Counts by the same table name and id pair that getDocumentFileFilterData uses, so the
		// count matches the files the manager shows; with 3 files the caption ends in " (3)".
		Long numFiles = getEjbProxy().getDocumentFile().countActiveDocumentFilesByTablenameAndIdMaster("NNPRIKLJ", priklj.getNnprikljId());
		view.setShowAttachmentFilesButtonCaption(
				getProxy().getTranslation("SHOW_FILES") + " (" + numFiles.toString() + ")");
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Without MANAGE_ATTACHMENTS, all three of these buttons stay disabled.
		view.setUpdateInitialStateButtonEnabled(getProxy().doesUserHaveRight(RightsPravica.MANAGE_ATTACHMENTS));
		view.setUpdateHardwareStateButtonEnabled(getProxy().doesUserHaveRight(RightsPravica.MANAGE_ATTACHMENTS));
		view.setDeleteButtonEnabled(getProxy().doesUserHaveRight(RightsPravica.MANAGE_ATTACHMENTS));
		
		// On and Off stay disabled unless the record has an nnpriklj id, that entity is found, and
		// the backend reports it as an on/off system.
		boolean onOff = false;
		if (Objects.nonNull(priklj.getNnprikljId())) {
			Nnpriklj nnpriklj = getEjbProxy().getUtils().findEntity(Nnpriklj.class, priklj.getNnprikljId());
			if (Objects.nonNull(nnpriklj)) {
				onOff = getEjbProxy().getAttachments().isOnOffSystem(nnpriklj);
			}
		}
		view.setOnButtonEnabled(onOff);
		view.setOffButtonEnabled(onOff);
		
		// A null canEdit counts as false.
		Boolean canEdit = Objects.isNull(priklj.getCanEdit()) ? false : priklj.getCanEdit();
		view.setDetachButtonEnabled(canEdit);
	}
	
	private void setFieldsVisibility() {
		Boolean canEdit = Objects.isNull(priklj.getCanEdit()) ? false : priklj.getCanEdit();
		
		view.setShowAttachmentFilesButtonVisible(true);
		// Shown only if the record is editable, its obracunan flag does not read as true, and the
		// user holds both rights; the hardware-state button gets no visibility rule here.
		view.setUpdateInitialStateButtonVisible(canEdit && !StringUtils.getBoolFromEngStr(priklj.getObracunan())
				&& getProxy().doesUserHaveRight(RightsPravica.MANCONSTART) && getProxy().doesUserHaveRight(RightsPravica.MANAGE_ATTACHMENTS));
		view.setDeleteButtonVisible(canEdit);
		
		// On is hidden when already on and Off when already off; if neither flag is set both show,
		// and with no entity the view's defaults stay.
		if (Objects.nonNull(priklj.getNnprikljId())) {
			Nnpriklj nnpriklj = getEjbProxy().getUtils().findEntity(Nnpriklj.class, priklj.getNnprikljId());
			if (Objects.nonNull(nnpriklj)) {
				view.setOnButtonVisible(!nnpriklj.isOn());
				view.setOffButtonVisible(!nnpriklj.isOff());
			}
		}
	}
	
	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowDocumentFileManagerViewEvent event) {
		// The window closes before the next view opens, and the same pattern is used by every
		// handler that opens another view.
		view.closeView();
		view.showDocumentFileManagerView(getDocumentFileFilterData());
	}
	
	/**
	 * Filter holds only the table name and master id, the same key used for the count.
	 */
	private DocumentFile getDocumentFileFilterData() {
		DocumentFile documentFile = new DocumentFile();
		documentFile.setTablename("NNPRIKLJ");
		documentFile.setIdMaster(priklj.getNnprikljId());
		return documentFile;
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.UpdateAttachmentDetailInitialStateEvent event) {
		// The form opens prefilled with the current initial state.
		view.showSimpleNumberFormView(INITIAL_STATE_INPUT_ID, getProxy().getTranslation("UPDATE_INITIAL_STATE"), 
				getProxy().getTranslation("INITIAL_STATE"), priklj.getZacetnoStanje());
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.UpdateAttachmentDetailHardwareStateEvent event) {
		view.showSimpleNumberFormView(HARDWARE_STATE_INPUT_ID, 
				getProxy().getTranslation("UPDATE_V") + " " + getProxy().getTranslation("HARDWARE_STATE"), 
				getProxy().getTranslation("HARDWARE_STATE"), priklj.getStevecHwStanje());
	}
	
	@Subscribe
	public void handleEvent(NumberInsertedEvent event) {
		// Other forms may post number events too, so any id not matching either constant is
		// ignored.
		if (StringUtils.areTrimmedStrEql(event.getId(), INITIAL_STATE_INPUT_ID)) {
			doActionOnInitialStateInput(event.getNumber());
		}
		if (StringUtils.areTrimmedStrEql(event.getId(), HARDWARE_STATE_INPUT_ID)) {
			doActionOnHardwareStateInput(event.getNumber());
		}
	}

	/**
	 * On CheckException the window stays open with the message as a warning and no success event
	 * is posted.
	 */
	private void doActionOnInitialStateInput(BigDecimal initialState) {
		try {
			getEjbProxy().getAttachmentDetail().updateAttachmentDetailInitialState(getMarinaProxy(), priklj.getIdPriklj(), initialState);
			view.closeView();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new AttachmentEvents.AttachmentDetailWriteToDBSuccessEvent().setEntity(priklj));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void doActionOnHardwareStateInput(BigDecimal hardwareState) {
		try {
			// The hardware value is stored through the final-state update.
			getEjbProxy().getAttachmentDetail().updateAttachmentDetailFinalState(getMarinaProxy(), priklj.getIdPriklj(), hardwareState);
			view.closeView();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new AttachmentEvents.AttachmentDetailWriteToDBSuccessEvent().setEntity(priklj));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.DeleteAttachmentDetailEvent event) {
		// There is no catch here, so a failure skips the close, notification and delete event.
		getEjbProxy().getAttachmentDetail().deleteAttachmentDetail(getMarinaProxy(), priklj.getIdPriklj());
		view.closeView();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		getGlobalEventBus().post(new AttachmentEvents.AttachmentDetailDeleteFromDbSuccessEvent().setEntity(priklj));
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.TurnOnAttachmentEvent event) {
		Nnpriklj nnpriklj = getEjbProxy().getUtils().findEntity(Nnpriklj.class, priklj.getNnprikljId());
		// With no vessel id, plovilo is passed on as null.
		Plovila plovilo = Objects.isNull(priklj.getIdPlovila()) ? null : getEjbProxy().getUtils().findEntity(Plovila.class, priklj.getIdPlovila());
		
		try {
			getEjbProxy().getAttachments().setAttachmentOn(getMarinaProxy(), nnpriklj, plovilo);
			view.closeView();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new AttachmentEvents.AttachmentDetailWriteToDBSuccessEvent().setEntity(priklj));
		} catch (InternalNRException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.TurnOffAttachmentEvent event) {
		// Same flow as turning on, with setAttachmentOff.
		Nnpriklj nnpriklj = getEjbProxy().getUtils().findEntity(Nnpriklj.class, priklj.getNnprikljId());
		Plovila plovilo = Objects.isNull(priklj.getIdPlovila()) ? null : getEjbProxy().getUtils().findEntity(Plovila.class, priklj.getIdPlovila());
		
		try {
			getEjbProxy().getAttachments().setAttachmentOff(getMarinaProxy(), nnpriklj, plovilo);
			view.closeView();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new AttachmentEvents.AttachmentDetailWriteToDBSuccessEvent().setEntity(priklj));
		} catch (InternalNRException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.DetachBoatEvent event) {
		view.closeView();
		// Opens the counter inventory form keyed by the nnpriklj id.
		view.showCounterInventoryStateFormView(priklj.getNnprikljId());
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The log is filtered by the table name carried in the event and this record's id as a
		// string.
		view.showActManagerView(new VAct(event.getTableName(), priklj.getIdPriklj().toString()));
	}
}
