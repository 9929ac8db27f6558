/*
 * Adds a row of translation management controls to the search window, placed in the results
 * table's page navigation bar ahead of the navigation controls. Each control is handed the
 * presenter bus and the event or id it carries, so the manager presenter's handlers receive the
 * clicks. Notifications, errors and the follow-up edit and download views are shown through the
 * proxy's window manager and view shower.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;

public class PrevodDataManagerViewImpl extends PrevodDataSearchViewImpl implements PrevodDataManagerView {
	
	private RefreshButton reloadTranslationsButton;
	private EditButton editPrevodDataButton;
	private FileDownloadButton exportTranslations;
	/**
	 * Created with FileType.SPREADSHEET for importing translations.
	 */
	private UploadComponent importTranslations;
	
	public PrevodDataManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}		
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		reloadTranslationsButton = new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("RELOAD_TRANSLATIONS"), new TranslationEvents.ReloadTranslationsEvent());
		editPrevodDataButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new TranslationEvents.EditPrevodDataEvent());
		// The id matches the constant the presenter checks before exporting.
		exportTranslations = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("DOWNLOAD_V"),
				PrevodDataManagerPresenter.DOWNLOAD_TRANSLATION_EXPORT_ID);
		importTranslations = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.SPREADSHEET, new IndependentWindowManager(getProxy().getWindowManager()));
		importTranslations.setButtonCaption(getProxy().getTranslation("IMPORT_V") + " " + getProxy().getTranslation("TRANSLATION_NP"));
		
		buttonsLayout.addComponents(new Component[]{reloadTranslationsButton, editPrevodDataButton, exportTranslations, importTranslations});
		
		getPrevodDataTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void showNotification(String notification) {
		// A tray notification appears in a corner of the page and fades out without blocking the
		// window.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void showError(String error) {
		// Errors go through the shared window manager rather than a notification, with the
		// presenter bus attached.
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void setEditPrevodDataButtonEnabled(boolean enabled) {
		// Requires initView to have run, since initView creates the button.
		editPrevodDataButton.setEnabled(enabled);
	}
	
	@Override
	public void setExportFileDownloadResource(byte[] fileData , String filename) {

	}
	
	@Override
	public void showPrevodDataFormView(PrevodData prevodData) {
		getProxy().getViewShower().showPrevodDataFormView(getPresenterEventBus(), prevodData);
	}
	
	@Override
	public void showGetServerLogView(FileByteData fileByteData) {
		// Hands the exported file bytes to a download view opened on the presenter bus.
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}
	
}
