/*
 * Presenter for the report manager window, driven by events. Left and right clicks on table rows
 * store the clicked VPorocila in porocilaClicked. Later menu events for editing, showing, batch
 * printing and creating translations act on that stored row, so a click must come first. An
 * uploaded report file is written into the report directory, registered as a shared file,
 * confirmed to the user and given translations. A successful database write sends the table back
 * to its first page and searches again.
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
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.ShareFiles;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

public class ReportManagerPresenter extends ReportSearchPresenter {

	private ReportManagerView view;
	/**
	 * Row from the last left click or qualifying right click. It is null until such a click
	 * happens, and the edit, show, translation and batch print handlers need it set.
	 */
	private VPorocila porocilaClicked;
	
	public ReportManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReportManagerView view, VPorocila porocilaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, porocilaFilterData);
		this.view = view;
		
		// init runs only after the view field is assigned, because every step in it calls the
		// view.
		init();
	}

	private void init() {
		// Must come first, since it creates the insert button and upload component that the
		// following setters change.
		view.initView();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertReportButtonEnabled(true);
	}
	
	private void setFieldsVisibility() {
		// The insert button is visible only when the filter data enables insert operations. The
		// upload is visible only when isInfoUser is true for the current user.
		view.setInsertReportButtonVisible(Utils.getPrimitiveFromBoolean(getPorocilaFilterData().getInsertOperationEnabled()));
		view.setFileUploadVisible(getMarinaProxy().getNuser().isInfoUser());
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.ReportWriteToDBSuccessEvent event) {
		getReportTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// The class check ignores clicks from tables whose beans are not VPorocila rows.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPorocila.class)) {
			porocilaClicked = (VPorocila) event.getSelectedBean();
			showBatchPrintManagerView(porocilaClicked);
		}
	}
	
	private void showBatchPrintManagerView(VPorocila selectedPorocila) {
		VBatchPrint batchPrintFilterData = new VBatchPrint();
		batchPrintFilterData.setShowAllReports(true);
		batchPrintFilterData.setIdPorocila(selectedPorocila.getIdPorocila());
		view.showBatchPrintManagerView(batchPrintFilterData);
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Quick options open only when the filter data's showOptionsOnClick flag is set. Otherwise
		// the stored row stays unchanged.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPorocila.class) &&
				Utils.getPrimitiveFromBoolean(getPorocilaFilterData().getShowOptionsOnClick())) {
			porocilaClicked = (VPorocila) event.getSelectedBean();
			view.showReportQuickOptionsView(porocilaClicked);
		}
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.ShowBatchPrintManagerViewEvent event) {
		showBatchPrintManagerView(porocilaClicked);
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.InsertReportEvent event) {
		// A new empty Porocila opens the form in insert mode.
		view.showReportFormView(new Porocila());
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.EditReportEvent event) {
		// The Porocila entity is loaded by the clicked row's id, because the form works on
		// Porocila rather than on the VPorocila row.
		Porocila porocila = getEjbProxy().getUtils().findEntity(Porocila.class, porocilaClicked.getIdPorocila());
		view.showReportFormView(porocila);
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		FileByteData fileByteData = event.getFileByteDataFromFile();
		if(Objects.nonNull(fileByteData)) {
			Path path = Paths.get(getEjbProxy().getCrystalTools().getReportPath());
			// Missing report directories are created first. An IOException from creating or
			// writing shows its message and skips the share registration, the notification and the
			// translation step.
			try {
				if(Files.notExists(path)) {
					path  = Files.createDirectories(path);
				}
				// only the bare file name is used, so the upload stays inside the report directory
				path = path.resolve(Paths.get(fileByteData.getFilename()).getFileName());
				Files.write(path, fileByteData.getFileData());
				
				// The file is registered as a REPORT share file with the same bytes, only after
				// the local write has succeeded.
				getEjbProxy().getShareFiles().checkAndInsertOrUpdateShareFiles(getMarinaProxy(), ShareFiles.FileShareType.REPORT.getCode(),
						fileByteData.getFilename(), fileByteData.getFileData(), null);

				view.showNotification(getMarinaProxy().getTranslation("SUCCESSFUL_A_1ST"));
				
				getEjbProxy().getCrystalReports().createReportTranslationsIfNeeded(getMarinaProxy(), fileByteData.getFilename());
			} catch (IOException e) {
				view.showError(e.getMessage());
			}
		}
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.CreateReportTranslationsEvent event) {
		getEjbProxy().getCrystalReports().createReportTranslationsIfNeeded(getMarinaProxy(), porocilaClicked.getDatotekaPor());
		view.showNotification(getMarinaProxy().getTranslation("SUCCESSFUL_A_1ST"));
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.ShowReportEvent event) {
		Porocila porocila = getEjbProxy().getUtils().findEntity(Porocila.class, porocilaClicked.getIdPorocila());
		view.showReportGenerateFormView(porocila);
	}
	
}
