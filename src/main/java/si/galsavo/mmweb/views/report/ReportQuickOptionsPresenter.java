/*
 * Presents the quick-options window for one selected report. Button visibility is set from user
 * rights at construction. Most option events close the window and are re-posted on the global bus.
 * An uploaded file is saved to the report directory, recorded as a shared file for the report, and
 * passed on for translation creation.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.ShareFiles;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.FileUploadedEvent;

public class ReportQuickOptionsPresenter extends BasePresenter{

	private ReportQuickOptionsView view;
	private VPorocila porocilaSelected;

	public ReportQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReportQuickOptionsView view, VPorocila porocilaSelected) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.porocilaSelected = porocilaSelected;
		view.setViewCaption(new StringBuilder().append(proxy.getTranslation("OPTION_NP")).append(" - ").
				append(proxy.getTranslation("REPORT_NS")).toString());
		setButtonsVisibility();
	}

	/**
	 * History is always shown; edit needs the POPRAVIPOROCILO right, and translations need the
	 * current user to be an info user.
	 */
	private void setButtonsVisibility() {
		view.setShowReportHistoryButtonVisible(true);
		view.setEditReportButtonVisible(getProxy().doesUserHaveRight(RightsPravica.POPRAVIPOROCILO));
		view.setReportTranslationsButtonVisible(getMarinaProxy().getNuser().isInfoUser());
	}

	@Subscribe
	public void handleEvent(ReportEvents.ShowBatchPrintManagerViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(ReportEvents.EditReportEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.CreateReportTranslationsEvent event) {
		// Only closes the window; unlike the other option events, this one is not forwarded to the
		// global bus.
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.ShowReportEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// An event without file data is ignored and shows no message.
		FileByteData fileByteData = event.getFileByteDataFromFile();
		if (Objects.nonNull(fileByteData)) {
			// The report directory comes from the crystal tools service and is created with its
			// parents if it does not exist.
			Path path = Paths.get(getEjbProxy().getCrystalTools().getReportPath());
			try {
				if (Files.notExists(path)) {
					path = Files.createDirectories(path);
				}
				Path basePath = path.toAbsolutePath().normalize();
				Path filePath = basePath.resolve(fileByteData.getFilename()).normalize();
				// The name must resolve strictly inside the report directory. "x.rpt" passes,
				// "../x.rpt" normalizes to the parent directory, and "." resolves to the directory
				// itself; both of those throw, nothing is written, and the message is shown as an
				// error.
				if (!filePath.startsWith(basePath) || filePath.equals(basePath)) {
					throw new IOException("Invalid file name: " + fileByteData.getFilename());
				}
				path = filePath;
				// Files.write replaces an existing file with the same name. The same bytes are
				// then stored through the share-files service under the selected report's id.
				Files.write(path, fileByteData.getFileData());
				getEjbProxy().getShareFiles().checkAndInsertOrUpdateShareFiles(getMarinaProxy(), ShareFiles.FileShareType.REPORT.getCode(),
						fileByteData.getFilename(), fileByteData.getFileData(), porocilaSelected.getIdPorocila());

				view.showNotification(getMarinaProxy().getTranslation("SUCCESSFUL_A_1ST"));
				getEjbProxy().getCrystalReports().createReportTranslationsIfNeeded(getMarinaProxy(), fileByteData.getFilename());
			} catch (IOException e) {
				view.showError(e.getMessage());
			}
		}
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The act record is keyed by the event's table name and the selected report id as a
		// string.
		view.showActManagerView(new VAct(event.getTableName(), porocilaSelected.getIdPorocila().toString()));
	}
}
