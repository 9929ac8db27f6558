package si.galsavo.mmweb.views.file;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The files kept on one record (the table name and master id of the filter, and its id type when
 * set): its active files are listed, an uploaded file is stored through DocumentFileEJB on that
 * record, the selected file is shown or marked as deleted.
 */
public class DocumentFileManagerPresenter extends BasePresenter {

	private DocumentFileManagerView view;
	private DocumentFile documentFileFilterData;
	private DocumentFileTablePresenter documentFileTablePresenter;
	private DocumentFile selectedDocumentFile;

	public DocumentFileManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DocumentFileManagerView view,
			DocumentFile documentFileFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.documentFileFilterData = documentFileFilterData;
		// Only the active files are listed; a deleted file stays stored with the DELETED status.
		if (Objects.isNull(documentFileFilterData.getStatus())) {
			documentFileFilterData.setStatus(DocumentFile.Status.ACTIVE.getCode());
		}
		view.setViewCaption(getProxy().getTranslation("FILE_NP"));
		documentFileTablePresenter = view.addDocumentFileTable(getProxy(), documentFileFilterData);
		documentFileTablePresenter.goToFirstPageAndSearch();
		setFieldsEnabledOrDisabled();
	}

	/**
	 * Opened by a web call: the caller has already read the record from the call's parameters
	 * into the filter.
	 */
	public DocumentFileManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DocumentFileManagerView view,
			DocumentFile documentFileFilterData, Long idWebCall) {
		this(globalEventBus, presenterEventBus, proxy, view, documentFileFilterData);
	}

	private void setFieldsEnabledOrDisabled() {
		view.setShowFileButtonEnabled(Objects.nonNull(selectedDocumentFile));
		view.setDeleteFileButtonEnabled(Objects.nonNull(selectedDocumentFile));
	}

	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		DocumentFile documentFile = new DocumentFile(event.getFileByteDataFromFile().getFileData(), event.getFile().getName());
		documentFile.setTablename(documentFileFilterData.getTablename());
		documentFile.setIdMaster(documentFileFilterData.getIdMaster());
		documentFile.setId(documentFileFilterData.getId());
		getEjbProxy().getDocumentFile().insertDocumentFileAndSaveItToFileSystemIfNeeded(getMarinaProxy(), documentFile);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		documentFileTablePresenter.goToFirstPageAndSearch();
		getGlobalEventBus().post(new DocumentFileEvents.DocumentFileWriteToDBSuccessEvent());
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(DocumentFile.class)) {
			selectedDocumentFile = (DocumentFile) event.getSelectedBean();
		} else {
			selectedDocumentFile = null;
		}
		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowFileEvent event) {
		DocumentFile documentFile = getEjbProxy().getUtils().findEntity(DocumentFile.class, selectedDocumentFile.getIdDocFiles());
		view.showFileShowView(new FileByteData(documentFile.getFilename(), documentFile.getFiledata()));
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		getEjbProxy().getDocumentFile().markDocumentFileAsDeleted(getMarinaProxy(), selectedDocumentFile.getIdDocFiles());
		selectedDocumentFile = null;
		setFieldsEnabledOrDisabled();
		documentFileTablePresenter.searchAndGoToPreviousPageIfNeeded();
		getGlobalEventBus().post(new DocumentFileEvents.DocumentFilesDeleteFromDBSuccessEvent());
	}
}
