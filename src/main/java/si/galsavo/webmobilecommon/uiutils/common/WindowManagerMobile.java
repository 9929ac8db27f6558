/*
 * Builds and shows touch popovers for a mobile UI: message dialogs of info, warning, error and
 * question kind, plus full-size or sized popovers that wrap any component under a captioned
 * navigation bar. The locale held here is passed to every dialog created, so setLocale only
 * changes dialogs created after the call. The show overloads fill in defaults (closeable true, no
 * sender ID, no file data), construct a DialogPopoverMobile and hand it to showWindow, which
 * displays it over the current UI.
 */
package si.galsavo.webmobilecommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.util.Locale;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.Logger;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.CloseButton;
import si.galsavo.webmobilecommon.components.base.DialogPopoverMobile;

public class WindowManagerMobile {

	private Locale locale;
	
	public WindowManagerMobile(Locale locale) {
		this.locale = locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	public void showWindow(Popover window) {
		// Anchors the popover to the UI bound to the calling thread. It must therefore run where
		// UI.getCurrent is set, such as during request handling; elsewhere that call returns null.
		window.showRelativeTo(UI.getCurrent());
	}

	public void showNotification(String message) {
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}

	public void showInfo(EventBus eventBus, String message) {
		showInfo(eventBus, message, true);
	}

	public void showInfo(EventBus eventBus, String message, boolean closeable) {
		showWindow(new DialogPopoverMobile(locale, eventBus, closeable, DialogType.OK, Severity.INFO, message, null));
	}

	public void showWarning(EventBus eventBus, String message) {
		showWarning(eventBus, message, null, true);
	}
	
	public void showWarning(EventBus eventBus, String message, String senderID) {
		showWarning(eventBus, message, senderID, true);
	}

	public void showWarning(EventBus eventBus, String message, String senderID, boolean closeable) {
		showWindow(new DialogPopoverMobile(locale, eventBus, closeable, DialogType.OK, Severity.WARNING, message, senderID));
	}

	public void showError(EventBus eventBus, String message) {
		showError(eventBus, message, true);
	}
	
	public void showError(EventBus eventBus, String message, boolean closeable) {
		showWindow(new DialogPopoverMobile(locale, eventBus, closeable, DialogType.OK, Severity.ERROR, message, null));
	}

	public void showCancelIgnoreDialog(EventBus eventBus, String senderID, String message) {
		// Offers a cancel or ignore choice with warning severity, and the dialog is always
		// closeable.
		showDialog(eventBus, DialogType.CANCEL_IGNORE, Severity.WARNING, message, true, senderID);
	}

	public void showQuestion(EventBus eventBus, String senderID, String message) {
		showQuestion(eventBus, senderID, message, null);
	}
	
	public void showQuestion(EventBus eventBus, String senderID, String message, FileByteData fileByteData) {
		// Question dialogs offer yes, no and cancel. The optional file data is passed through to
		// the dialog and is null when omitted.
		showDialog(eventBus, DialogType.YES_NO_CANCEL, Severity.QUESTION, message, true, senderID, fileByteData);
	}

	public void showDialog(EventBus eventBus, DialogType dialogType, Severity severity, String message) {
		showDialog(eventBus, dialogType, severity, message, true);
	}
	
	public void showDialog(EventBus eventBus, DialogType dialogType, Severity severity, String message, boolean closeable) {
		showDialog(eventBus, dialogType, severity, message, closeable, null);
	}

	public void showDialog(EventBus eventBus, DialogType dialogType, Severity severity, String message, boolean closeable, String senderID) {
		showDialog(eventBus, dialogType, severity, message, closeable, senderID, null);
	}
	
	public void showDialog(EventBus eventBus, DialogType dialogType, Severity severity, String message, boolean closeable, String senderID, FileByteData fileByteData) {
		showWindow(new DialogPopoverMobile(locale, eventBus, closeable, dialogType, severity, message, senderID, fileByteData));
	}	

	public Popover getPopoverFromViewImpl(Component viewImpl, boolean isClosable, String caption) {		
		// Width and height of -1 leave the size undefined in Vaadin until both are overridden to
		// 100 percent below. The result is a full-size, modal, non-resizable popover.
		Popover popover = getPopoverFromViewImpl(viewImpl, isClosable, caption, true, false, -1, -1);
		popover.setWidth(100, Sizeable.Unit.PERCENTAGE);
		popover.setHeight(100, Sizeable.Unit.PERCENTAGE);
		return popover;
	}
	
  public Popover getPopoverFromViewImpl(Component viewImpl, boolean isClosable, String caption, int width) {    
    // The width is used in points as given, and the -1 height is replaced by 100 percent. For
    // example, width 300 yields a popover 300 points wide and full height.
    Popover popover = getPopoverFromViewImpl(viewImpl, isClosable, caption, true, false, width, -1);
    popover.setHeight(100, Sizeable.Unit.PERCENTAGE);
    return popover;
  }
  
  public Popover getPopoverFromViewImpl(Component viewImpl, boolean isClosable, String caption, int width, int height) {    
    return getPopoverFromViewImpl(viewImpl, isClosable, caption, true, false, width, height);
  }

	public Popover getPopoverFromViewImpl(Component viewImpl, boolean isClosable, String caption, boolean modal, boolean resizable, int width, int height) {
		final Popover popover = new Popover();
		popover.setClosable(isClosable);
		popover.setModal(modal);
		popover.setResizable(resizable);
		// Sizes are read in points. A negative value such as -1 means undefined size in Vaadin, so
		// the content decides.
		popover.setWidth(width, Sizeable.Unit.POINTS);
		popover.setHeight(height, Sizeable.Unit.POINTS);
		
		Logger.log("WindowManagerMobile is calling " + viewImpl.getClass().toString());
		//NavigationView is a Vaadin Touchkit class based on its doc "Responsible for displaying of its children and providing navigation"
		CssLayout layout = new CssLayout();
		// Wraps the view in a full-size CssLayout so it fills the navigation view's content area.
		layout.setSizeFull();
    layout.addComponent(viewImpl);
    NavigationView navigationView = new NavigationView(layout);
		navigationView.setCaption(caption);
		// The close button is built without an event bus or caption. Closing happens in the click
		// listener added here, which captures the final popover.
		if(isClosable) {
		  CloseButton closeButton = new CloseButton(null, "");
		  closeButton.addClickListener(new Button.ClickListener() {
        
        @Override
        public void buttonClick(Button.ClickEvent event) {
          popover.close();
        }
      });
	    // Places the close button in the navigation bar's right slot.
	    navigationView.setRightComponent(closeButton);
		}
		popover.setContent(navigationView);
		return popover;
	}
}
