/*
 * The constructor builds the whole popover at once: caption from the severity, the message label,
 * then one button per button type of the dialog. The locale, event bus, sender ID and file are
 * kept in fields because createButton and its click listeners read them later, when a button is
 * built or pressed. The short constructor passes a null file, so none of its buttons opens
 * anything.
 */
package si.galsavo.webmobilecommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.server.BrowserWindowOpener;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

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

/**
 * The mobile message dialog: a modal popover with the message and the buttons of the dialog type.
 * Each button closes it and posts a DialogButtonClickedEvent carrying the sender ID; with a file,
 * the YES button also opens the file.
 */
public class DialogPopoverMobile extends Popover {

	private static final long serialVersionUID = 1L;

	private EventBus eventBus;
	private Locale locale;
	private String senderID;
	private FileByteData fileByteData;

	public DialogPopoverMobile(Locale locale, EventBus eventBus, boolean closeable, DialogType dialogType,
			Severity severity, String message, String senderID) {
		this(locale, eventBus, closeable, dialogType, severity, message, senderID, null);
	}

	public DialogPopoverMobile(Locale locale, EventBus eventBus, boolean closeable, DialogType dialogType,
			Severity severity, String message, String senderID, FileByteData fileByteData) {
		this.locale = locale;
		this.eventBus = eventBus;
		this.senderID = senderID;
		this.fileByteData = fileByteData;
		// Modal and not resizable; whether the user may close it without pressing a button depends
		// on closeable, and this class posts no event in that case.
		setModal(true);
		setResizable(false);
		setClosable(closeable);
		setWidth(90, Unit.PERCENTAGE);
		setCaption(getCaptionBySeverity(severity));

		VerticalLayout content = new VerticalLayout();
		content.setMargin(true);
		content.setSpacing(true);
		// Only ERROR tints the background; other severities keep the default.
		if (severity == Severity.ERROR) {
			content.addStyleName(CommonStyleType.BACKGROUND_COLOR_LIGHT_RED.getStyleName());
		}
		// HTML mode, so markup in the message is rendered, not shown as text.
		Label messageLabel = new Label(message, ContentMode.HTML);
		messageLabel.setWidth(100, Unit.PERCENTAGE);
		content.addComponent(messageLabel);

		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Buttons appear in the order the dialog type lists them.
		for (DialogButtonType buttonType : dialogType.getDialogButtonTypes()) {
			buttonsLayout.addComponent(createButton(buttonType));
		}
		content.addComponent(buttonsLayout);
		setContent(content);
	}

	private String getCaptionBySeverity(Severity severity) {
		switch (severity) {
		case ERROR:
			return Translations.get(locale, "ERROR_NS");
		case WARNING:
			return Translations.get(locale, "WARNING_NS");
		case QUESTION:
			return Translations.get(locale, "QUESTION_NS");
		case INFO:
		// INFO and any other severity get the information caption.
		default:
			return Translations.get(locale, "INFORMATION_NS");
		}
	}

	private Button createButton(final DialogButtonType buttonType) {
		Button button = new Button(Translations.get(locale, getCaptionKey(buttonType)));
		button.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				// Closing comes before posting, so handlers of the event run with the popover
				// already closed.
				close();
				eventBus.post(new DialogButtonClickedEvent(senderID, buttonType));
			}
		});
		// Only YES gets the opener, and only with a file; the opener opens the stream resource,
		// named by the filename, in a new browser window on the same click that runs the listener.
		if (buttonType == DialogButtonType.YES && Objects.nonNull(fileByteData)) {
			StreamResource resource = new StreamResource(new FileByteStreamSource(fileByteData.getFileData()),
					fileByteData.getFilename());
			new BrowserWindowOpener(resource).extend(button);
		}
		return button;
	}

	private String getCaptionKey(DialogButtonType buttonType) {
		switch (buttonType) {
		case YES:
			return "YES_AD";
		case NO:
			return "NO_AD";
		case CANCEL:
			return "CANCEL_V";
		case IGNORE:
			return "IGNORE_V";
		case OK:
		// OK and any other button type use the OK caption key.
		default:
			return "OK_AD";
		}
	}
}
