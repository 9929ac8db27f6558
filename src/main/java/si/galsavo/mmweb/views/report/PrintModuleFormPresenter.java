/*
 * Drives the insert-or-edit form for a print module record. A blank module id puts the form in
 * insert mode, which sets the caption, whether the module id can be edited, and whether the create
 * or the confirm button is shown. Create saves and switches the same form to edit mode in place,
 * while confirm saves and closes. Each successful save posts PrintModuleWriteToDBSuccessEvent on
 * the global bus, and a CheckException from the backend is shown as a warning instead. Uploading a
 * report file writes it into the report directory, stores it as a shared file and prepares its
 * translations.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.PrintModuleType;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.ShareFiles;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;

public class PrintModuleFormPresenter extends BasePresenter {

	private PrintModuleFormView view;
	/**
	 * The same instance is bound to the form, saved and sent in the success event.
	 */
	private PrintModuli printModuli;
	/**
	 * True until the first successful create; the backend call uses it to choose insert or update.
	 */
	private boolean insertOperation;
	
	public PrintModuleFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PrintModuleFormView view, PrintModuli printModuli) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.printModuli = printModuli;
		// printModuli must not be null; only a blank module id counts as a new record.
		this.insertOperation = StringUtils.isBlank(printModuli.getModuleId());
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		view.init(printModuli, getDataSourceMap());
		// The translation manager filters by module id, so it is added only when the record
		// already has one.
		if(!insertOperation) {
			addPrintTranslationManager();
		}
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("PRINT_MODULE") + " - ";
		if(insertOperation) {
			caption = caption + getProxy().getTranslation("INSERT_V");
		} else {
			caption = caption + getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("moduleType", new ListDataSource<PrintModuleType>(
				getEjbProxy().getSifranti().getAllEntries(PrintModuleType.class, "description"), PrintModuleType.class));
		dataSourceMap.put("idEmailTemplate", new ListDataSource<>(
				getEjbProxy().getEmailTemplate().getAllActiveEmailTemplateData(), EmailTemplateData.class));
		return dataSourceMap;
	}
	
	private void addPrintTranslationManager() {
		view.addPrintTranslationManager(getProxy(), getPrintPrevodFilterData());
	}
	
	private VPrintPrevod getPrintPrevodFilterData() {
		VPrintPrevod printPrevod = new VPrintPrevod();
		printPrevod.setModuleId(printModuli.getModuleId());
		return printPrevod;
	}
	
	private void setRequiredFields() {
		view.setModuleIdFieldInputRequired();
		view.setOpisFieldInputRequired();
		view.setCrFileFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setModuleIdFieldEnabled(insertOperation);
	}
	
	private void setFieldsVisibility() {
		view.setCreatePrintModuleButtonVisible(insertOperation);
		view.setConfirmButtonVisible(!insertOperation);
		// The upload field and the report-translations button are shown only to info users.
		view.setFileUploadVisible(getMarinaProxy().getNuser().isInfoUser());
		view.setReportTranslationsButtonVisible(getMarinaProxy().getNuser().isInfoUser());
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.CreatePrintModuleEvent event) {
		if(checkAndInsertOrUpdatePrintModule()) {
			doActionOnSuccessfulPrintModuleCreation();
		}
	}
	
	private boolean checkAndInsertOrUpdatePrintModule() {
		try {
			tryToCheckAndInsertOrUpdatePrintModule();
			return true;
		} catch(CheckException e) {
			// On a failed check the form stays open and insertOperation is left unchanged, so the
			// user can correct the fields and retry.
			view.showWarning(e.getMessage());
			return false;
		}
	}
	
	private void tryToCheckAndInsertOrUpdatePrintModule() throws CheckException {
		getEjbProxy().getPrint().checkAndInsertOrUpdatePrintModuli(getProxy().getMarinaProxy(), printModuli, insertOperation);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// Posted only after the backend call returns without throwing, so listeners on the global
		// bus see only saved modules.
		getGlobalEventBus().post(new ReportEvents.PrintModuleWriteToDBSuccessEvent().setEntity(printModuli));
	}
	
	private void doActionOnSuccessfulPrintModuleCreation() {
		// The flag is cleared first so the calls that follow disable the module id, hide create
		// and show confirm.
		insertOperation = false;
		addPrintTranslationManager();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		if(checkAndInsertOrUpdatePrintModule()) {
			// The window stays open when the check fails.
			view.closeView();
		}
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		FileByteData fileByteData = event.getFileByteDataFromFile();
		if(Objects.nonNull(fileByteData)) {
			// The directory comes from the backend's report path and is created if it is missing.
			Path path = Paths.get(getEjbProxy().getCrystalTools().getReportPath());
			try {
				if(Files.notExists(path)) {
					path = Files.createDirectories(path);
				}
				// The upload name is resolved against the normalized absolute directory. A name
				// that normalizes outside it, such as "../x.rpt", or one equal to the directory
				// itself, such as ".", is refused. "sub/../x.rpt" stays inside and is accepted.
				Path basePath = path.toAbsolutePath().normalize();
				Path filePath = basePath.resolve(fileByteData.getFilename()).normalize();
				if(!filePath.startsWith(basePath) || filePath.equals(basePath)) {
					throw new AccessDeniedException(fileByteData.getFilename());
				}
				path = filePath;
				// With default options, Files.write creates the file or truncates an existing one
				// with the same name.
				Files.write(path, fileByteData.getFileData());
				getEjbProxy().getShareFiles().checkAndInsertOrUpdateShareFiles(getMarinaProxy(), ShareFiles.FileShareType.REPORT.getCode(),
						fileByteData.getFilename(), fileByteData.getFileData(), null);
				// An existing crFile value is kept; the uploaded name only fills an empty field.
				if(Objects.isNull(printModuli.getCrFile())) {
					view.setTextFieldValueById("crFile", fileByteData.getFilename());
				}
				view.showNotification(getMarinaProxy().getTranslation("SUCCESSFUL_A_1ST"));
				getEjbProxy().getCrystalReports().createReportTranslationsIfNeeded(getMarinaProxy(), fileByteData.getFilename());
			} catch (IOException e) {
				// AccessDeniedException is an IOException, so a refused name also ends here and
				// the remaining steps are skipped.
				view.showError(e.getMessage());
			}
		}
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.CreateReportTranslationsEvent event) {
		// Uses the module's saved crFile, not a freshly uploaded name.
		getEjbProxy().getCrystalReports().createReportTranslationsIfNeeded(getMarinaProxy(), printModuli.getCrFile());
		view.showNotification(getMarinaProxy().getTranslation("SUCCESSFUL_A_1ST"));
	}
}
