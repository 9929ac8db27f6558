/*
 * Backs a small options popup for one attachment, identified by nnprikljId, with actions to enter
 * a meter state, view meter photos or view meter history. At init it sets the photo button's
 * caption to the count of active meter-state files. Each action handler closes the popup first and
 * then opens the target view, filtered to this attachment.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class CounterInventoryClickOptionsPresenter extends BasePresenter {
	
	private CounterInventoryClickOptionsView view;
	
	private Long nnprikljId;
	
	public CounterInventoryClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CounterInventoryClickOptionsView view, Long nnprikljId) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnprikljId = nnprikljId;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		setCaptions();
		setButtonsVisibility();
	}
	
	private void setButtonsVisibility() {
		view.setInsertMeterStateButtonVisible(true);
	}
	
	private void setCaptions() {
		setAttachmentFilesButtonCaption();
	}
	
	private void setAttachmentFilesButtonCaption() {
		// Counts active files stored under table "NNPRIKLJ", this attachment as master and the
		// meter-state id code; the photo filter below uses the same three values.
		final Long numFiles = getEjbProxy().getDocumentFile().countActiveDocumentFilesByTablenameAndIdMasterAndId("NNPRIKLJ", nnprikljId, DocumentFile.IdType.METER_STATE.getCode());
		// With a count of 3 the caption becomes the translated label followed by " (3)".
		view.setShowMeterPhotosButtonCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("SHOW_PHOTOS"))).append(" (").append(numFiles.toString()).append(")").toString());
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.InsertMeterStateEvent event) {
		view.closeView();
		view.showCounterInventoryStateFormView(nnprikljId);
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.ShowMeterPhotosEvent event) {
		view.closeView();
		view.showDocumentFileManagerView(getDocumentFileFilterData());
	}
	
	private DocumentFile getDocumentFileFilterData() {
		final DocumentFile documentFile = new DocumentFile();
		documentFile.setTablename("NNPRIKLJ");
		documentFile.setIdMaster(nnprikljId);
		documentFile.setId(DocumentFile.IdType.METER_STATE.getCode());
		return documentFile;
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.ShowMeterHistoryEvent event) {
		view.closeView();
		final VPriklj prikljFilterData = new VPriklj();
		prikljFilterData.setNnprikljId(nnprikljId);
		// Marked as not uninvoiced, so the history is not limited to uninvoiced entries.
		prikljFilterData.setUninvoiced(false);
		view.showAttachmentDetailManagerView(prikljFilterData);
	}

}
