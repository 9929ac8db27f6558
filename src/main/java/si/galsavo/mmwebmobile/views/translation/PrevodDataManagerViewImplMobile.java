/*
 * Mobile screen for managing PrevodData records. It reuses the search view it extends and adds a
 * header with a reload button and an edit button, each built with the presenter event bus and its
 * own TranslationEvents object. The presenter calls back through PrevodDataManagerView to enable
 * editing, show messages or errors, open the form view for a chosen record, or navigate back.
 */
package si.galsavo.mmwebmobile.views.translation;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.translation.PrevodDataManagerView;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;

public class PrevodDataManagerViewImplMobile extends PrevodDataSearchViewImplMobile implements PrevodDataManagerView {
	
	private RefreshButton reloadTranslationsButton;
	private EditButton editPrevodDataButton;
	
	public PrevodDataManagerViewImplMobile(EventBus eventBus, ProxyMobileViewData proxy) {
		super(eventBus, proxy);
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// Both buttons get an empty caption. Each gets a fresh event instance of its own type, so
		// the presenter can tell a reload from an edit.
		reloadTranslationsButton = new RefreshButton(getPresenterEventBus(), "", new TranslationEvents.ReloadTranslationsEvent());
		editPrevodDataButton = new EditButton(getPresenterEventBus(), "", new TranslationEvents.EditPrevodDataEvent());
		buttonsLayout.addComponents(reloadTranslationsButton, editPrevodDataButton);
		setRightComponent(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		// Returns to the previous screen through the proxy's navigation manager rather than
		// closing a window.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void showNotification(String notification) {
		// Shows the message as a Vaadin tray notification directly, while errors go through the
		// mobile window manager.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showGetServerLogView(FileByteData fileByteData) {
		
	}
	
	@Override
	public void setEditPrevodDataButtonEnabled(boolean enabled) {
		// The button is assigned only in initView, so this must not be called before initView has
		// run.
		editPrevodDataButton.setEnabled(enabled);
	}
	
	@Override
	public void setExportFileDownloadResource(byte[] fileData, String filename) {
		
	}
	
	@Override
	public void showPrevodDataFormView(PrevodData prevodData) {
		// Hands the chosen record and the same presenter bus to the view shower, so the form view
		// reports to the same presenter.
		getProxy().getViewShowerMobile().showPrevodDataFormView(getPresenterEventBus(), prevodData);
	}
}
