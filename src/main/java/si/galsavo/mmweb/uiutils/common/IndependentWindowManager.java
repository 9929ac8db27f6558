package si.galsavo.mmweb.uiutils.common;

import com.google.common.eventbus.EventBus;

import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webmobilecommon.uiutils.common.WindowManagerMobile;

/**
 * Lets a component shared by the desktop and the mobile views (such as the upload component)
 * show warnings and errors through whichever window manager its view has.
 */
public class IndependentWindowManager {

	private WindowManager windowManager;
	private WindowManagerMobile windowManagerMobile;

	public IndependentWindowManager(WindowManager windowManager) {
		this.windowManager = windowManager;
	}

	public IndependentWindowManager(WindowManagerMobile windowManagerMobile) {
		this.windowManagerMobile = windowManagerMobile;
	}

	public void showWarning(EventBus eventBus, String message) {
		if (windowManager != null) {
			windowManager.showWarning(eventBus, message);
		} else {
			windowManagerMobile.showWarning(eventBus, message);
		}
	}

	public void showError(EventBus eventBus, String message) {
		if (windowManager != null) {
			windowManager.showError(eventBus, message);
		} else {
			windowManagerMobile.showError(eventBus, message);
		}
	}
}
