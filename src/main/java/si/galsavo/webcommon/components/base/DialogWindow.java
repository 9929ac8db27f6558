/*
 * Shows a modal message dialog whose caption, icon and background follow a severity and whose
 * buttons come from a dialog type. Each button click closes the window and posts a
 * DialogButtonClickedEvent carrying the sender ID and the clicked button type on the shared event
 * bus. Listeners use that ID to tell which dialog answered. When file data is given, the YES
 * button also downloads the file or opens it in a new browser window, and then the dialog closes
 * with a delay instead of at once.
 */
package si.galsavo.webcommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.BrowserWindowOpener;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.Locale;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class DialogWindow extends Window {
	private static final String INFORMATION_ICON_PATH = "img/icon/information_icon.png";
	private static final String WARNING_ICON_PATH = "img/icon/warning_icon.png";
	private static final String ERROR_ICON_PATH = "img/icon/error_icon.png";
	private static final String QUESTION_ICON_PATH = "img/icon/question_icon.png";
	
	/**
	 * Receives one DialogButtonClickedEvent per button click; the event is posted after the window
	 * is closed or its delayed close is scheduled.
	 */
	private EventBus eventBus;
	private Locale locale;
	/**
	 * Copied into every posted event so subscribers can match the answer to the code that opened
	 * this dialog.
	 */
	private String senderID;
	/**
	 * Optional; when null the YES button gets no file extension and closes the window at once.
	 */
	private FileByteData fileByteData;
	/**
	 * Only read when fileByteData is set: true attaches a FileDownloader, false a
	 * BrowserWindowOpener.
	 */
	private boolean downloadFile;
	
	public DialogWindow(EventBus eventBus, Locale locale, boolean closeable, DialogType dialogType, Severity dialogSeverity, String message, String senderID) {
		this(eventBus, locale, closeable, dialogType, dialogSeverity, message, senderID, null, false);
	}
	
	public DialogWindow(EventBus eventBus, Locale locale, boolean closeable, DialogType dialogType, Severity dialogSeverity, String message, String senderID, FileByteData fileByteData, boolean downloadFile) {
		// Fields are assigned before initView because button creation reads locale, fileByteData
		// and downloadFile. The listener fields below are instance initializers, so they are
		// already set when initView attaches them.
		this.eventBus = eventBus;
		this.locale = locale;
		this.senderID = senderID;
		this.fileByteData = fileByteData;
		this.downloadFile = downloadFile;
		initView(closeable, dialogType, dialogSeverity, message);
	}

	private void initView(boolean closeable, DialogType dialogType, Severity dialogSeverity, String message) {
		setModal(true);
		setResizable(false);
		setClosable(closeable);
		setCaptionBySeverity(dialogSeverity);
		// Esc closes the window even when closeable is false, since this shortcut is added either
		// way.
		addCloseShortcut(KeyCode.ESCAPE, null);
		
		VerticalLayout content = getContentLayout(dialogSeverity);
		initLayout(content, message, dialogType, dialogSeverity);
		setContent(content);
	}
	
	private VerticalLayout getContentLayout(Severity dialogSeverity) {
		VerticalLayout content = new VerticalLayout();
		content.setMargin(true);
		content.setSpacing(true);
		setColorToContentLayoutBySeverity(content, dialogSeverity);
		return content;
	}

	private void setColorToContentLayoutBySeverity(VerticalLayout content, Severity dialogSeverity) {
		if (dialogSeverity == Severity.ERROR) {
			content.addStyleName(CommonStyleType.BACKGROUND_COLOR_LIGHT_RED.getStyleName());
		}
	}

	private void setCaptionBySeverity(Severity dialogSeverity) {
		// A null severity throws NullPointerException here, so callers must always pass one.
		switch (dialogSeverity) {
		case ERROR:
			setCaption(Translations.get(locale, "ERROR_NS"));
			break;
		case INFO:
			setCaption(Translations.get(locale, "INFORMATION_NS"));
			break;
		case WARNING:
			setCaption(Translations.get(locale, "WARNING_NS"));
			break;
		case QUESTION:
			setCaption(Translations.get(locale, "QUESTION_NS"));
			break;
		}
	}
	
	private void initLayout(VerticalLayout content, String message, DialogType dialogType, Severity dialogSeverity) {
		HorizontalLayout iconMessageHL = new HorizontalLayout();
		iconMessageHL.setSpacing(true);
		iconMessageHL.addComponent(getImageBySeverity(dialogSeverity));
		
		// The message is rendered as HTML, so markup in it is interpreted rather than shown as
		// text.
		Label messageL = new Label(message, ContentMode.HTML);
		iconMessageHL.addComponent(messageL);
		iconMessageHL.setComponentAlignment(messageL, Alignment.MIDDLE_CENTER);
		
		content.addComponent(iconMessageHL);
		
		// The full-size outer layout exists only so the inner button row can be aligned to the
		// right edge.
		HorizontalLayout outerButtonsLayout = new HorizontalLayout();
		outerButtonsLayout.setSizeFull();
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		initButtons(buttonsLayout, dialogType.getDialogButtonTypes());
		outerButtonsLayout.addComponent(buttonsLayout);
		outerButtonsLayout.setComponentAlignment(buttonsLayout, Alignment.MIDDLE_RIGHT);
		
		content.addComponent(outerButtonsLayout);
	}
	
	private Image getImageBySeverity(Severity severity) {
		// Stays null for a severity outside the four handled ones, which yields an image with no
		// source.
		ThemeResource resource = null;
		if (severity == Severity.INFO) {
			resource = new ThemeResource(INFORMATION_ICON_PATH);
		} else if (severity == Severity.WARNING) {
			resource = new ThemeResource(WARNING_ICON_PATH);
		} else if (severity == Severity.ERROR) {
			resource = new ThemeResource(ERROR_ICON_PATH);
		} else if (severity == Severity.QUESTION) {
			resource = new ThemeResource(QUESTION_ICON_PATH);
		}
		Image image = new Image(null, resource);
		return image;
	}
	
	private void initButtons(HorizontalLayout buttonsLayout, DialogButtonType[] dialogButtons) {
		// Buttons appear left to right in the order the dialog type returns them.
		for (DialogButtonType dialogButton : dialogButtons) {
			buttonsLayout.addComponent(getButtonByType(dialogButton));
		}
	}
	
	private Button getButtonByType(DialogButtonType dialogButtonType) {
		Button button = null;
		switch (dialogButtonType) {
		case OK:
			button = new Button(Translations.get(locale, "OK_AD"));
			button.addClickListener(buttonOkClickListener);
			break;
		case YES:
			button = new Button(Translations.get(locale, "YES_AD"));
			button.addClickListener(new ButtonYesClickListener(this));
			// F12 triggers the same click as pressing YES.
			button.addShortcutListener(new Button.ClickShortcut(button, KeyCode.F12));
			// Must run after the click listener is added; the extension acts on the client side
			// when the same button is clicked.
			addBrowserWindowOpenerOrFileDownloaderToButtonIfNeeded(button);
			break;
		case NO:
			button = new Button(Translations.get(locale, "NO_AD"));
			button.addClickListener(buttonNoClickListener);
			break;
		case CANCEL:
			button  = new Button(Translations.get(locale, "CANCEL_V"));
			button.addClickListener(buttonCancelClickListener);
			break;
		case IGNORE:
			button  = new Button(Translations.get(locale, "IGNORE_V"));
			button.addClickListener(buttonIgnoreClickListener);
			break;
		}
		return button;
	}
	
	/**
	 * A named class, unlike the other listeners, because it needs the window reference to hand to
	 * the delayed close.
	 */
	private class ButtonYesClickListener implements Button.ClickListener {
		private Window window;
		
		public ButtonYesClickListener(Window window) {
			this.window = window;
		}
		
		@Override
		public void buttonClick(Button.ClickEvent event) {
			// With file data the close is delayed (1000 is passed to closeWindowWithDelay) rather
			// than done at once.
			if (Objects.nonNull(fileByteData)) {
				WebUtilityManager.getInstance().closeWindowWithDelay(window, 1000);
			} else {
				closeView();
			}
			eventBus.post(new DialogButtonClickedEvent(senderID, DialogButtonType.YES));
		}
	}
	
	Button.ClickListener buttonOkClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			closeView();
			eventBus.post(new DialogButtonClickedEvent(senderID, DialogButtonType.OK));
		}
	};

	Button.ClickListener buttonNoClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			closeView();
			eventBus.post(new DialogButtonClickedEvent(senderID, DialogButtonType.NO));
		}
	};
	
	Button.ClickListener buttonCancelClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			closeView();
			eventBus.post(new DialogButtonClickedEvent(senderID, DialogButtonType.CANCEL));
		}
	};

	Button.ClickListener buttonIgnoreClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			closeView();
			eventBus.post(new DialogButtonClickedEvent(senderID, DialogButtonType.IGNORE));
		}
	};

	private void closeView() {
		close();
	}

	private void addBrowserWindowOpenerOrFileDownloaderToButtonIfNeeded(Button button) {
		if (Objects.isNull(fileByteData)) {
			return;
		}

		// The file bytes are wrapped in a stream source. The filename becomes the resource name
		// the browser sees.
		FileByteStreamSource contentFileByteStreamSource = new FileByteStreamSource(fileByteData.getFileData());
		StreamResource contentStreamResource = new StreamResource(contentFileByteStreamSource, fileByteData.getFilename());
		if (downloadFile) {
			FileDownloader fileDownloader = new FileDownloader(contentStreamResource);
			fileDownloader.extend(button);
		} else {
			BrowserWindowOpener contentPreviewOpener = new BrowserWindowOpener(contentStreamResource);
			contentPreviewOpener.extend(button);
		}
	}
}
