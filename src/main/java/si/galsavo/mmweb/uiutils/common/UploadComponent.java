/*
 * Wraps a Vaadin Upload in a horizontal layout with a hidden progress bar and cancel button, and
 * writes the chosen file into an upload directory. When an upload starts, it checks the file name,
 * the extension against the FileType and an optional extra list, and the declared size. During
 * transfer it interrupts once the size limit is passed. On success it can verify the real content
 * type with Tika before posting a FileUploadedEvent on the Guava EventBus. The receiver and the
 * listeners share the fields file, fileOutputStream and systemErrorOccurred, and the failed
 * listener relies on that flag to decide whether an error dialog is shown.
 */
package si.galsavo.mmweb.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.Upload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.tika.Tika;

import si.galsavo.common.enums.FileType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.webcommon.events.base.FileUploadedEvent;

public class UploadComponent extends HorizontalLayout {
	
	private Upload upload;
	private HorizontalLayout progressLayout;
	private ProgressBar progressBar;
	private EventBus eventBus;
	private Locale locale;
	private String uploadDirectory;
	private FileType fileType;
	/**
	 * An optional, narrower whitelist set by setFileExtensions. While it is null or empty, only
	 * the FileType extensions are checked.
	 */
	private String[] fileExtensions;
	private IndependentWindowManager windowManager;
	private String fileUploadId;
	private File file;
	private FileOutputStream fileOutputStream;
	/**
	 * Set to true only when the receiver cannot open the target file. The cancel button, the
	 * progress limit check and each start clear it, so the failed listener shows its error dialog
	 * only for that I/O case.
	 */
	private boolean systemErrorOccurred;
	private boolean checkFileSizeLimit = true;
	
	public UploadComponent(EventBus eventBus, Locale locale, FileType fileType, IndependentWindowManager windowManager) {
		this(eventBus, locale, fileType, windowManager, null);
	}
	
	public UploadComponent(EventBus eventBus, Locale locale, FileType fileType, IndependentWindowManager windowManager, String fileUploadId) {
		this(eventBus, locale, null, fileType, windowManager, fileUploadId, null);
	}
	
	public UploadComponent(EventBus eventBus, Locale locale, String uploadDirectory, FileType fileType, IndependentWindowManager windowManager, String fileUploadId) {
		this(eventBus, locale, uploadDirectory, fileType, windowManager, fileUploadId, null);
	}
	
	public UploadComponent(EventBus eventBus, Locale locale, String uploadDirectory, FileType fileType, IndependentWindowManager windowManager,
			String fileUploadId, String buttonCaption) {
		this.eventBus = eventBus;
		this.locale = locale;
		// uploadDirectory is later joined to the file name by plain string concatenation, so a
		// supplied directory must end with a path separator.
		this.uploadDirectory = Objects.nonNull(uploadDirectory) ? uploadDirectory : CommonUtils.getUniqueUploadDirectoryPath();
		this.fileType = fileType;
		this.windowManager = windowManager;
		this.fileUploadId = fileUploadId;
		initUploadComponent(buttonCaption);
	}
	
	private void initUploadComponent(String buttonCaption) {
		upload = new Upload(null, uploadReceiver);
		progressLayout = new HorizontalLayout();
		progressBar = new ProgressBar();
		upload.setImmediate(true); //nalaganje se začne takoj po izbiri datoteke
		upload.setButtonCaption(Objects.isNull(buttonCaption) ? Translations.get("UPLOAD_FILE") : buttonCaption); //gumb za nalaganje datoteke
		upload.addStartedListener(uploadStartedListener);
		upload.addProgressListener(uploadProgressListener);
		upload.addSucceededListener(uploadSucceededListener);
		upload.addFailedListener(uploadFailedListener);
		upload.addFinishedListener(uploadFinishedListener);
		
		progressLayout.setSpacing(true);
		progressLayout.setVisible(false);
		progressLayout.addComponent(progressBar);
		progressLayout.setComponentAlignment(progressBar, Alignment.MIDDLE_LEFT);
		Button cancelProcessing = new Button(Translations.get("CANCEL_V"));
		cancelProcessing.addClickListener(cancelButtonClickListener);
		progressLayout.addComponent(cancelProcessing);
		
		addComponent(upload);
		addComponent(progressLayout);
        
        if (fileType == FileType.IMAGE) {
        	//za tip slike brskalnik sprejme samo slike in ponudi kamero
			Page.getCurrent().getJavaScript().execute("document.getElementsByClassName('gwt-FileUpload')[0].setAttribute('accept', 'image/*');");
			Page.getCurrent().getJavaScript().execute("document.getElementsByClassName('gwt-FileUpload')[0].setAttribute('capture', 'camera');");
		}
	}
	
	public void setUploadButtonWidth(float width, Sizeable.Unit unit) {
		upload.setWidth(width, unit);
	}
	
	private Button.ClickListener cancelButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			if (upload != null) {
				// Clearing the flag makes the resulting failure a silent one: the failed listener
				// deletes the partial file but shows no error.
				systemErrorOccurred = false;
				upload.interruptUpload();
			}
		}
	};
	
	
	Upload.StartedListener uploadStartedListener = new Upload.StartedListener() {
		@Override
		public void uploadStarted(Upload.StartedEvent event) {
			// this method gets called immediately after upload is started
			systemErrorOccurred = false;
			// When a check fails, the upload has already been interrupted and a warning shown, so
			// the progress bar stays hidden.
			if (isEverythingOKBeforeFileUpload(event)) {
				progressBar.setValue(0.0f);
				progressLayout.setVisible(true);
				// The finished listener resets this poll interval for both success and failure.
				getUI().setPollInterval(100); // nastavi hitrost izrisovanja napredka priložene datoteke
			}
		}
	};
	
	Upload.ProgressListener uploadProgressListener = new Upload.ProgressListener() {
		@Override
		public void updateProgress(long readBytes, long contentLength) {
			// A missing limit setting gives 1 byte here. For example, with a limit of 10485760,
			// reading 10485761 bytes interrupts the upload, and the failed listener then deletes
			// the partial file without an error dialog.
			if (checkFileSizeLimit && readBytes > getFileUploadLimitInBytes().intValue()) {
				systemErrorOccurred = false;
				upload.interruptUpload();
			} else {
				// this method gets called several times during the update
				progressBar.setValue(new Float((float) readBytes / (float) contentLength));
			}
		}
	};
	
	Upload.SucceededListener uploadSucceededListener = new Upload.SucceededListener() {
		@Override
		public void uploadSucceeded(Upload.SucceededEvent event) {
			if (getVerifyUploadContents()) {
				try {
					// Tika reads the bytes already written to file, so the check sees the real
					// content rather than the client's declared MIME type.
					verifyUploadContents(file);
				} catch (Exception e) {
					Logger.log(e);
					windowManager.showError(eventBus, CommonUtils.getFirstNonEmptyExceptionMessage(e));
					// The stream is closed before the file is deleted, so the file is no longer
					// held open at that point.
					closeOutputStream();
					deleteCurrentFile();
					return;
				}				
			}
			// fileUploadId may be null. It lets subscribers tell apart several upload components
			// posting on the same bus.
			eventBus.post(new FileUploadedEvent(file, fileUploadId));
			closeOutputStream();
		}
	};
	
	private void verifyUploadContents(File file) throws Exception {
		Tika tika = new Tika();
		String mimeType = tika.detect(file);
		Logger.log("Detected MIME Type: " + mimeType);
		checkMimeTypeAccepted(mimeType);
	}
	
	/**
	 * The setting is a semicolon-separated list matched as case-insensitive prefixes. With
	 * "image/;application/pdf", a detected "image/jpeg" passes on "IMAGE/" and "text/plain"
	 * throws. A blank setting accepts any non-blank type.
	 */
	private void checkMimeTypeAccepted(String mimeType) throws Exception {
		if (StringUtils.isBlank(mimeType)) {
			throw new IrmException(Translations.get(locale, "FILE_UPLOAD_UNKNOWN_TYPE"));
		}
		String acceptedMimeTypes = SettingsEJB.acceptedUploadMimeTypesStatic;
		if (!StringUtils.isBlank(acceptedMimeTypes)) {
			for (String acceptedMimeType : acceptedMimeTypes.split(";")) {
				if (mimeType.toUpperCase().startsWith(acceptedMimeType.toUpperCase())) {
					return;
				}				
			}
			throw new IrmException(Translations.get(locale, "FILE_UPLOAD_TYPE_NOT_ACCEPTED", new String[] { mimeType } ));
		}		
	}
	
	Upload.FailedListener uploadFailedListener = new Upload.FailedListener() {
		@Override
		public void uploadFailed(Upload.FailedEvent event) {
			// The error dialog appears only after a receiver I/O failure. User cancels and limit
			// interrupts fail silently but still remove the file.
			if (systemErrorOccurred) {
				windowManager.showError(eventBus, Translations.get(locale, "UPLOAD_FILE_PROBLEM"));
			}
			deleteCurrentFile();
			closeOutputStream();
		}
	};
	
	Upload.FinishedListener uploadFinishedListener = new Upload.FinishedListener() {
		@Override
		public void uploadFinished(Upload.FinishedEvent event) {
			// this method gets called always when upload finished either
			// succeeded or failed
			getUI().setPollInterval(-1); // resetira interval polling
			progressLayout.setVisible(false);
		}
	};
	
	// Receiver implementation starts here:
	private Upload.Receiver uploadReceiver = new Upload.Receiver() {
		private File directory;

		// An existing file with the same name is reused and truncated, because append is false. On
		// any failure, null is returned after the upload is interrupted.
		public OutputStream receiveUpload(String filename, String mimeType) {
			// only the bare file name is used, any path sent by the client is dropped
			filename = FilenameUtils.getName(filename);
			if (StringUtils.isBlank(filename)) {
				filename = "temp.txt";
			}
			
			try {
				directory = new File(uploadDirectory);
				if (!directory.exists()) {
					// If the directories cannot be made, the file creation below throws and the
					// catch block handles it.
					directory.mkdirs();
				}
				file = new File(uploadDirectory + filename);
				if (!file.exists()) {
					file.createNewFile();
				}
				fileOutputStream = new FileOutputStream(file, false);
			} catch (Exception e) {
				systemErrorOccurred = true;
				fileOutputStream = null;
				upload.interruptUpload(); // ustavi nalaganje
				Logger.log(e);
			}
			return fileOutputStream;
		}
	};
	
	/**
	 * The checks run in order, and the first failure interrupts the upload, shows its own warning
	 * and returns false. An empty file name is rejected before any extension test.
	 */
	private boolean isEverythingOKBeforeFileUpload(Upload.StartedEvent event) {
		if (StringUtils.isBlank(event.getFilename())) {
			upload.interruptUpload();
			windowManager.showWarning(eventBus, Translations.get(locale, "PLEASE_SELECT_FILE"));
			return false;
		}
		String fileExtension = FilenameUtils.getExtension(event.getFilename());
		if (!FileUtils.isFileExtensionOK(FilenameUtils.getExtension(event.getFilename()), fileType)) {
			upload.interruptUpload();
			windowManager.showWarning(eventBus, Translations.get(locale, "WRONG_FILE_TYPE")
					+"<br />"+Translations.get(locale, "SUPPORTED_FILE_TYPES", new String[]{
								Arrays.asList(fileType.getExtensions()).stream().collect(Collectors.joining(","))}));
			return false;
		}
		// A file without an extension skips this narrower check even when a whitelist is set.
		if (Utils.isNotNullOrEmpty(fileExtensions) && StringUtils.isNotBlank(fileExtension) && !isFileExtensionOk(fileExtension)) {
			upload.interruptUpload();
			windowManager.showWarning(eventBus, Translations.get(locale, "WRONG_FILE_TYPE")
					+"<br />"+Translations.get(locale, "SUPPORTED_FILE_TYPES", new String[]{
								Arrays.asList(fileExtensions).stream().collect(Collectors.joining(","))}));
			return false;
		}
		// This uses the content length declared at start; the progress listener repeats the check
		// on bytes actually read. The message shows the limit in whole MB by integer division, so
		// 15728640 gives 15 and 1572864 gives 1.
		if (checkFileSizeLimit && event.getContentLength() > getFileUploadLimitInBytes().intValue()) {
			upload.interruptUpload();
			windowManager.showWarning(eventBus, Translations.get(locale, "FILE_TOO_BIG")
					+". "+Translations.get(locale, "FILE_SIZE_LIMIT", new String[]{String.valueOf(getFileUploadLimitInBytes().intValue() / 1024 / 1024)}));
			return false;
		}
		return true;
	}
	
	private boolean isFileExtensionOk(String fileExtension) {
		for (String ext : this.fileExtensions) {
			if (fileExtension.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	private Integer getFileUploadLimitInBytes() {
		return SettingsEJB.fileSizeUploadLimitInBytesStatic == null ? 1 : SettingsEJB.fileSizeUploadLimitInBytesStatic.intValue();
	}
	
	private boolean getVerifyUploadContents() {
		return SettingsEJB.verifyUploadContentsStatic;
	}
	
	private void deleteCurrentFile() {
		// file holds the most recent target from the receiver, so this removes only that file.
		if (file != null && file.exists()) {
			file.delete();
		}
	}
	
	private void closeOutputStream() {
		if (fileOutputStream != null) {
			try {
				fileOutputStream.close();
			} catch (IOException e) {
				Logger.log(e);
			}
		}
	}
	
	public void setButtonCaption(String caption) {
		upload.setButtonCaption(caption);
	}
	
	public void setProgressLayoutVisible(boolean visible) {
		progressLayout.setVisible(visible);
	}
	
	public void setFileExtensions(String[] fileExtensions) {
		this.fileExtensions = fileExtensions;
	}
	
	public void setFullWidth() {
		this.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		upload.setWidth(100f, Sizeable.Unit.PERCENTAGE);
	}
	
	public Upload getUpload() {
		return upload;
	}
	
	/**
	 * Passing false disables both the check at start and the check during progress.
	 */
	public void setFileSizeLimitCheck(boolean value) {
		this.checkFileSizeLimit = value;
	}

}
