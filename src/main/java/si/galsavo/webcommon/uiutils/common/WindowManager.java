/*
 * Opens Vaadin windows, dialogs and notifications on the current UI, and tracks open windows
 * through a URI sequence number held by the NavigationManager. Every public show/dialog overload
 * ends in the private seven-argument showWindow. That method may skip a window whose class matches
 * the last window on the UI, and may attach a close listener. It then adds and focuses the window,
 * installs an Escape shortcut and increments the sequence number; the close listener decrements
 * it. When confirmation on close is requested, Escape instead opens a yes/no/cancel question, and
 * handleEvent closes the remembered window on YES.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.webcommon.components.base.DialogWindow;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class WindowManager {

	/**
	 * Used for every dialog created here and for the close-confirmation text; changing it affects
	 * only dialogs opened afterwards.
	 */
	private Locale locale;
	/**
	 * Holds only the most recent window shown with a close confirmation; each such call overwrites
	 * it, and handleEvent closes whatever it holds at the time.
	 */
	private Window windowToClose;
	private NavigationManager navigationManager;
	
	public WindowManager(Locale locale, NavigationManager navigationManager) {
		this.locale = locale;
		this.navigationManager = navigationManager;
	}
	
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void showWindow(final Window window) {
		showWindow(window, true, false);
	}
	
	/**
	 * The second argument asks for a confirmation dialog when Escape is pressed, instead of
	 * closing the window at once.
	 */
	public void showWindow(final Window window, boolean showDialogOnViewClose) {
		showWindow(null, window, true, false, null, showDialogOnViewClose, true);
	}
	
	/**
	 * The close listener posts eventOnClose on eventBus each time the window closes, so
	 * subscribers learn about it.
	 */
	public void showWindow(final EventBus eventBus, final Window window, final Object eventOnClose) {
		showWindow(eventBus, window, true, false, eventOnClose, false, true);
	}
	
	public void showWindow(final EventBus eventBus, final Window window, final boolean setCloseUriFragment, final Object eventOnClose) {
		showWindow(eventBus, window, true, setCloseUriFragment, eventOnClose, false, true);
	}
	
	
	public void showWindow(final Window window, final boolean addCloseListener, boolean setCloseUriFragment) {
		showWindow(window, addCloseListener, setCloseUriFragment, true);
	}
	
	public void showWindow(final Window window, final boolean addCloseListener, final boolean setCloseUriFragment, boolean checkIfWindowIsAlreadyLastOnStack) {
		showWindow(null, window, addCloseListener, setCloseUriFragment, null, false, checkIfWindowIsAlreadyLastOnStack);
	}
	
	private void showWindow(final EventBus eventBus, final Window window, final boolean addCloseListener, final boolean setCloseUriFragment, 
			final Object eventOnClose, boolean showDialogOnViewClose, boolean checkIfWindowIsAlreadyLastOnStack) {
		// The comparison is by trimmed class name against the last entry of the UI's window
		// collection. For example, a second DialogWindow shown while a DialogWindow is last is
		// dropped, and nothing is logged or counted for it.
		if(checkIfWindowIsAlreadyLastOnStack && isCurrentWindowClassAlreadyLastOnStack(window.getClass())) {
			return;
		}
		Logger.log("WindowManager is calling " + window.getClass().toString());
		if(addCloseListener) {
			window.addCloseListener(new Window.CloseListener() {
				private static final long serialVersionUID = 1L;
				@Override
				public void windowClose(Window.CloseEvent e) {
					WebUtilityManager.getInstance().focusLastWindow();
					// Closing undoes the sequence number increase below. With the fragment option the
					// fragment then reads "close", set without events so that no further window closes.
					navigationManager.decreaseUriSequenceNumber();
					if(setCloseUriFragment) {
						Page.getCurrent().setUriFragment("close", false);
					}
					if(eventBus != null) {
						eventBus.post(eventOnClose);
					}
				}
			});
		}
		UI.getCurrent().addWindow(window);
		// bringToFront needs the window to be attached to a UI, so it must come after addWindow.
		window.bringToFront();
		window.focus();
		if(window.isClosable()) {
			// This Escape shortcut is removed again by addWindowCloseShortcutForDialog when a
			// confirmation is wanted, so only one Escape action stays on the window.
			window.addCloseShortcut(KeyCode.ESCAPE, null);
			if(showDialogOnViewClose) {
				windowToClose = window;
				addWindowCloseShortcutForDialog(window);
			}
		}
		// Runs after the window is on screen. It also runs for every dialog opened through
		// showInfo, showWarning, showError and showDialog, because they all pass through here.
		navigationManager.increaseUriSequenceNumber();
	}

	private <T> boolean isCurrentWindowClassAlreadyLastOnStack(Class<T> clazz) {
		Collection<Window> windows = UI.getCurrent().getWindows();
		// The collection is copied into a list because only a list allows reading the last element
		// by index; an empty or null collection gives false.
		List<Window> windowsCopy = new ArrayList<>(windows);
		if (!Utils.isNullOrEmpty(windowsCopy) && StringUtils.areTrimmedStrEql(windowsCopy.get(windowsCopy.size() - 1).getClass().getName(), clazz.getName())) {
			return true;
		}
		return false;
	}
	
	private void addWindowCloseShortcutForDialog(final Window window) {
		// A fresh bus is made for each such window, with this manager registered, so that the
		// confirmation dialog's button event reaches handleEvent.
		final EventBus eventBus = new EventBus();
		eventBus.register(this);
		window.removeAllCloseShortcuts();
		// Overriding handleAction keeps the Escape key binding of a CloseShortcut but replaces the
		// direct close with the question dialog.
		window.addShortcutListener(new Window.CloseShortcut(window, KeyCode.ESCAPE, null) {
			private static final long serialVersionUID = 1L;

            @Override
            public void handleAction(Object sender, Object target) {
            	// The question is itself shown through showWindow. If the last window on the UI
            	// already has the DialogWindow class, it is skipped.
            	showDialog(eventBus, DialogType.YES_NO_CANCEL, Severity.QUESTION, Translations.get(locale, "DO_YOU_REALLY_WANT_TO_CLOSE_VIEW"));
            }
        });
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(event.getDialogButtonType() == DialogButtonType.YES && windowToClose != null) {
			windowToClose.close();
		}
	}
	
	public void showInfo(EventBus eventBus, String message) {
		showInfo(eventBus, message, true);
	}
	
	public void showInfo(EventBus eventBus, String message, boolean closeable) {
		// All single-button notices use DialogType.OK. The plain overloads pass closeable true and
		// a null sender id.
		showWindow(new DialogWindow(eventBus, locale, closeable, DialogType.OK, Severity.INFO, message, null));
	}
	
	public void showWarning(EventBus eventBus, String message) {
		showWarning(eventBus, message, true);
	}
	
	public void showWarning(EventBus eventBus, String message, String senderId) {
		showWarning(eventBus, message, true, senderId);
	}
	
	public void showWarning(EventBus eventBus, String message, boolean closeable) {
		showWindow(new DialogWindow(eventBus, locale, closeable, DialogType.OK, Severity.WARNING, message, null));
	}
	
	/**
	 * The senderId is handed to the DialogWindow, so a subscriber on eventBus can tell which
	 * request a button event answers.
	 */
	public void showWarning(EventBus eventBus, String message, boolean closeable, String senderId) {
		showWindow(new DialogWindow(eventBus, locale, closeable, DialogType.OK, Severity.WARNING, message, senderId));
	}
	
	public void showError(EventBus eventBus, String message) {
		showError(eventBus, message, true);
	}
	
	public void showError(EventBus eventBus, String message, boolean closeable) {
		showWindow(new DialogWindow(eventBus, locale, closeable, DialogType.OK, Severity.ERROR, message, null));
	}
	
	public void showDialog(EventBus eventBus, DialogType dialogType, Severity severity, String message) {
		showDialog(eventBus, dialogType, severity, message, true);
	}
	
	public void showDialog(EventBus eventBus, DialogType dialogType, Severity severity, String message, boolean closeable) {
		showDialog(eventBus, dialogType, severity, message, closeable, null);
	}
	
	public void showDialog(EventBus eventBus, DialogType dialogType, Severity severity, String message, String senderID) {
		showDialog(eventBus, dialogType, severity, message, true, senderID);
	}
	
	public void showDialog(EventBus eventBus, DialogType dialogType, Severity severity, String message, boolean closeable, String senderID) {
		showDialog(eventBus, dialogType, severity, message, closeable, senderID, null, false);
	}
	
	/**
	 * Every dialog overload ends here; the shorter ones default to closeable true, a null sender
	 * id, no file data and no download.
	 */
	public void showDialog(EventBus eventBus, DialogType dialogType, Severity severity, String message, 
			boolean closeable, String senderID, FileByteData fileByteData, boolean downloadFile) {
		showWindow(new DialogWindow(eventBus, locale, closeable, dialogType, severity, message, senderID, fileByteData, downloadFile));
	}
	
	public void showCancelIgnoreDialog(EventBus eventBus, String senderId, String message) {
		// A CANCEL_IGNORE dialog is always shown with warning severity.
		showDialog(eventBus, DialogType.CANCEL_IGNORE, Severity.WARNING, message, true, senderId);
	}
	
	public void showQuestion(EventBus eventBus, String senderId, String question) {
		showQuestion(eventBus, senderId, question, null);
	}
	
	public void showQuestion(EventBus eventBus, String senderId, String question, FileByteData fileByteData) {
		showQuestion(eventBus, senderId, question, fileByteData, false);
	}
	
	public void showQuestion(EventBus eventBus, String senderId, String question, FileByteData fileByteData, boolean downloadFile) {
		// Questions always use YES_NO_CANCEL with QUESTION severity and are closeable; the file
		// data and download flag go to the dialog unchanged.
		showDialog(eventBus, DialogType.YES_NO_CANCEL, Severity.QUESTION, question, true, senderId, fileByteData, downloadFile);
	}
	
	public <T> Window getWindowFromViewImpl(Component viewImpl, boolean closable, String caption) {
		// Defaults are modal, not resizable, with undefined width, and no margin or spacing.
		return getWindowFromViewImpl(viewImpl, closable, true, false, caption, null, false, false);
	}
	
	public <T> Window getWindowFromViewImpl(Component viewImpl, boolean closable, String caption, int widthPoints, boolean addMargin) {
		return getWindowFromViewImpl(viewImpl, closable, true, false, caption, widthPoints, addMargin, false);
	}
	
	public <T> Window getWindowFromViewImpl(Component viewImpl, boolean closable, boolean isModal, boolean isResizable, 
			String caption, Integer widthPoints, boolean isAddMargin, boolean isAddSpacing) {
		final Window window = new Window();
		window.setModal(isModal);
		window.setClosable(closable);
		window.setResizable(isResizable);
		window.setCaption(caption);
		// A null width lets the window size itself to its content; otherwise the width is fixed in
		// points, for example 400 gives 400pt.
		if(widthPoints == null) {
			window.setSizeUndefined();
		} else {
			window.setWidth(widthPoints, Sizeable.Unit.POINTS);
		}
		
		// The view is wrapped in a vertical layout carrying the light blue background style, and
		// margin and spacing apply to that layout.
		final VerticalLayout content = new VerticalLayout();
		StyleGenerator.getInstance().addStyle(content, CommonStyleType.BACKGROUND_COLOR_LIGHT_BLUE);
		content.setMargin(isAddMargin);
		content.setSpacing(isAddSpacing);
		content.addComponent(viewImpl);
		window.setContent(content);
		return window;
	}
	
	public void showNotification(String notification) {
		// Uses Vaadin's built-in tray style, with no custom style name or delay.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	public void showInfoNotification(String notification) {
		showInfoNotification(notification, 0);		
	}
	
	public void showInfoNotification(String notification, int delayMsec) {
        // The "info", "warning" and "error" style names below choose the theme styles for these
        // notifications. Only the info variant lets the caller set the delay; the others always
        // pass 0.
        Notification not = new Notification(notification);
        not.setDelayMsec(delayMsec);
        not.setStyleName("info");
        not.show(Page.getCurrent());
    }
	
	public void showWarningNotification(String notification) {
        Notification not = new Notification(notification);
        not.setDelayMsec(0);
        not.setStyleName("warning");
        not.show(Page.getCurrent());
    }
	
	public void showErrorNotification(String notification) {
        Notification not = new Notification(notification);
        not.setDelayMsec(0);
        not.setStyleName("error");
        not.show(Page.getCurrent());
    }
	
}
