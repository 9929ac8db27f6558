/*
 * Handles the spreadsheet export window. The constructor creates a SpreadsheetData bean set to the
 * financial plan export and binds it to the view's form. An upload stores the file bytes and shows
 * the file name. Confirm writes the bytes into a new temporary directory, has getSpreadsheet()
 * fill that file, and offers the result for download. Cancel closes the window. The last upload
 * stays stored, so confirm can run again on the same file.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.SpreadsheetData;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;

/**
 * Statistics > Spreadsheet: the user's spreadsheet (xlsx) is filled with the marina's figures for
 * the chosen period (the financial plan, through SpreadsheetEJB) and handed back for download.
 */
public class SpreadsheetPresenter extends BasePresenter {

	private SpreadsheetView view;
	private SpreadsheetData spreadsheetData;
	private FileByteData uploadedFile;

	public SpreadsheetPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SpreadsheetView view, ProxyData proxyData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.spreadsheetData = new SpreadsheetData();
		this.spreadsheetData.setExportTypeCode(SpreadsheetData.ExportType.FINANCIAL_PLAN.getCode());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SPREADSHEET_NS"));
		view.init(spreadsheetData);
	}

	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		uploadedFile = event.getFileByteDataFromFile();
		// A null upload result clears both the stored file and the name shown.
		view.setFileName(Objects.nonNull(uploadedFile) ? uploadedFile.getFilename() : null);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (Objects.isNull(uploadedFile)) {
			view.showWarning(getProxy().getTranslation("FILE_NOT_SPECIFIED"));
			return;
		}
		Path directory = null;
		try {
			directory = Files.createTempDirectory("spreadsheet");
			// Only the last part of the uploaded filename is kept. A name that includes
			// directories therefore still lands directly inside the temporary directory.
			File file = directory.resolve(Paths.get(uploadedFile.getFilename()).getFileName()).toFile();
			Files.write(file.toPath(), uploadedFile.getFileData());
			spreadsheetData.setFile(file);
			getEjbProxy().getSpreadsheet().writeSpreadsheetDataToExistingSpreadsheetFile(getMarinaProxy(), spreadsheetData);
			// The file is read back only after the back end has written into it. The download
			// therefore holds the filled spreadsheet, under the uploaded name.
			view.showFileDownloadView(new FileByteData(file.getName(), Files.readAllBytes(file.toPath())));
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		} catch (IOException e) {
			view.showError(e.getMessage());
		} finally {
			// The temporary directory and everything in it is removed, whatever the outcome.
			// deleteQuietly is given null when the directory was never created and does nothing.
			FileUtils.deleteQuietly(Objects.isNull(directory) ? null : directory.toFile());
		}
	}
}
