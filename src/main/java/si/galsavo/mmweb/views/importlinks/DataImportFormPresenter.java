/*
 * Runs the import form. The constructor fills the import type list for one table, an upload event
 * stores the file, and confirm reads the file's lines and hands them, with the chosen import type,
 * to the data import service. On success it notifies the user, posts DataImportSuccessEvent on the
 * global bus and closes the window; a CheckException leaves the window open and shows its message
 * as a warning.
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.Objects;

import si.galsavo.common.utils.FileUtils;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;

/**
 * Imports the lines of an uploaded text file into the table the form was opened for, with one of
 * that table's import types. DataImportEJB rejects a missing import type.
 */
public class DataImportFormPresenter extends BasePresenter {

	private DataImportFormView view;
	/**
	 * Null until a FileUploadedEvent arrives; a second upload replaces the first one.
	 */
	private File uploadedFile;

	public DataImportFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DataImportFormView view, String tableName) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("IMPORT_DATA"));
		// Only the import types registered for tableName are offered.
		view.init(getEjbProxy().getDataImport().getAllImportsByTableName(tableName));
	}

	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		uploadedFile = event.getFile();
		view.setUploadedFileName(uploadedFile.getName());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// A confirm before any upload only warns and keeps the window open.
		if (Objects.isNull(uploadedFile)) {
			view.showWarning(getProxy().getTranslation("FILE_NOT_SPECIFIED"));
			return;
		}
		try {
			getEjbProxy().getDataImport().importDataFromAsciiFile(getMarinaProxy(), FileUtils.readAllLinesFromFile(uploadedFile),
					view.getSelectedImportType());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			// Posted on the global bus rather than the presenter bus, so listeners outside this
			// form receive it.
			getGlobalEventBus().post(new DataImportEvents.DataImportSuccessEvent());
			view.closeView();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
