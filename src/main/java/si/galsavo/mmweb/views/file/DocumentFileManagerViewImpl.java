/*
 * Builds the window that holds the document-file table. addDocumentFileTable creates the table
 * view and its presenter on a fresh event bus, puts the upload, show and delete buttons before the
 * table's page navigation, and adds the table to the window layout. The other methods forward to
 * the proxy's window manager or view shower, or toggle the two buttons kept as fields, so those
 * toggles must run after addDocumentFileTable.
 */
package si.galsavo.mmweb.views.file;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.FileButton;

/**
 * Window with the file table and, in its navigation bar, the upload, show and delete buttons.
 */
public class DocumentFileManagerViewImpl extends BaseViewWindowImpl implements DocumentFileManagerView {

	/**
	 * Null until addDocumentFileTable runs; each call to it replaces this button and the delete
	 * button.
	 */
	private FileButton showFileButton;
	private DeleteButton deleteFileButton;

	public DocumentFileManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public DocumentFileTablePresenter addDocumentFileTable(ProxyData proxy, DocumentFile documentFileFilterData) {
		// The table view and the table presenter share this new bus, while the window's presenter
		// bus is handed to the table presenter as its global bus.
		EventBus localEventBus = new EventBus();
		DocumentFileTableViewImpl tableViewImpl = new DocumentFileTableViewImpl(localEventBus, getProxy());
		DocumentFileTablePresenter tablePresenter = new DocumentFileTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl,
				documentFileFilterData);

		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManager()));
		showFileButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_FILES"), new DocumentFileEvents.ShowFileEvent(null));
		deleteFileButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale());
		HorizontalLayout buttonsLayout = new HorizontalLayout(uploadComponent, showFileButton, deleteFileButton);
		buttonsLayout.setSpacing(true);
		// The buttons go into the table's navigation bar, ahead of the navigation controls, and
		// only then is the table itself added to the window.
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void setShowFileButtonEnabled(boolean enabled) {
		showFileButton.setEnabled(enabled);
	}

	@Override
	public void setDeleteFileButtonEnabled(boolean enabled) {
		deleteFileButton.setEnabled(enabled);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}
}
