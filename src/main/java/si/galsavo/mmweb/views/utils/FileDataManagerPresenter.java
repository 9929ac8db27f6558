/*
 * Runs the stored-file window. The filter bean starts active unless already set, the form and
 * table share it, and search and clear restart the table from its first page. Selecting a FileData
 * row enables confirm, which closes the window and posts the chosen file on the global bus. An
 * upload tagged with this window's id becomes a new file entry with the filter's type and
 * location; it is saved twice so its file id can be taken from its new key.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.FileDataType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Tools > File: searches the stored files (FileData), stores an uploaded file through
 * FileDataEJB and, in selection mode, hands the chosen file to the caller as
 * FileDataSelectionSuccessEvent.
 */
public class FileDataManagerPresenter extends BasePresenter {

	/**
	 * Shared with FileDataManagerViewImpl, which tags its upload component with it; uploads
	 * carrying any other id are ignored here.
	 */
	public static final String FILE_DATA_UPLOAD_ID = "fileDataUpload";

	private FileDataManagerView view;
	private FileData fileDataFilterData;
	private FileDataTablePresenter fileDataTablePresenter;
	private FileData selectedFileData;
	/**
	 * Selection mode; when false, the confirm button stays hidden.
	 */
	private boolean showConfirmSelectionOption;

	public FileDataManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FileDataManagerView view,
			boolean showConfirmSelectionOption, FileData fileDataFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.showConfirmSelectionOption = showConfirmSelectionOption;
		this.fileDataFilterData = Objects.isNull(fileDataFilterData) ? new FileData() : fileDataFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("FILE_NS"));
		// Only an unset act is defaulted, so a value the caller put in the filter is kept.
		if (Objects.isNull(fileDataFilterData.getAct())) {
			fileDataFilterData.setAct(YesNoKey.YES.engVal());
		}
		view.init(fileDataFilterData, getDataSourceMap());
		fileDataTablePresenter = view.addFileDataTable(getProxy(), fileDataFilterData);
		// Confirm is shown only in selection mode and starts disabled, because no row is chosen
		// yet.
		view.setConfirmSelectionButtonVisible(showConfirmSelectionOption);
		view.setConfirmSelectionButtonEnabled(false);
		fileDataTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The type field's choices are all FileDataType entries, keyed by FileData.TYPE.
		dataSourceMap.put(FileData.TYPE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(FileDataType.class), FileDataType.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		fileDataTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		fileDataTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection of another bean type, or an empty selection, clears the choice and disables
		// confirm.
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(FileData.class)) {
			selectedFileData = (FileData) event.getSelectedBean();
		} else {
			selectedFileData = null;
		}
		view.setConfirmSelectionButtonEnabled(Objects.nonNull(selectedFileData));
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (Objects.isNull(selectedFileData)) {
			return;
		}
		// The window is closed before the selection is posted.
		view.closeView();
		getGlobalEventBus().post(new FileDataEvents.FileDataSelectionSuccessEvent().setEntity(selectedFileData));
	}

	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		if (FILE_DATA_UPLOAD_ID.equals(event.getId())) {
			insertFileData(event.getFile());
		}
	}

	private void insertFileData(File file) {
		try {
			FileData fileData = new FileData();
			// FilenameUtils splits at the last dot, so report.tar.gz gives the name report.tar and
			// the extension gz; a name without a dot gives an empty extension.
			fileData.setName(FilenameUtils.getBaseName(file.getName()));
			fileData.setExtension(FilenameUtils.getExtension(file.getName()));
			fileData.setData(FileUtils.convertFileToByteArray(file));
			// Type and location come from the current filter, so the file is stored under whatever
			// the filter holds at upload time.
			fileData.setType(fileDataFilterData.getType());
			fileData.setNnlocationId(fileDataFilterData.getNnlocationId());
			fileData.setAct(YesNoKey.YES.engVal());
			// The first save gives the entity its key, which the second save needs for the file
			// id.
			getEjbProxy().getFileData().checkAndInsertOrUpdateFileData(getMarinaProxy(), fileData);
			// The file's id is its key as text, as FileDataEJB gives the files it reads from disk.
			fileData.setFileId(String.valueOf(fileData.getIdFileData()));
			getEjbProxy().getFileData().checkAndInsertOrUpdateFileData(getMarinaProxy(), fileData);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			fileDataTablePresenter.goToFirstPageAndSearch();
		} catch (CheckException e) {
			// A failed check is shown as a warning, and the table is not refreshed.
			view.showWarning(e.getMessage());
		} catch (IOException e) {
			// A failure to read the uploaded file gives a general error message.
			view.showError(getProxy().getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
	}

	public FileDataTablePresenter getFileDataTablePresenter() {
		return fileDataTablePresenter;
	}
}
