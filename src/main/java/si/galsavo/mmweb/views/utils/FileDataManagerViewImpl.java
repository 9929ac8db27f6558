/*
 * Lays out the stored-file window from top to bottom: a one-row filter grid built for the filter
 * bean, the search buttons, then the lazy table whose navigation bar holds confirm and upload. The
 * buttons and the upload component are given this window's presenter bus. Warnings and errors go
 * through the window manager, and plain notices go through a tray notification.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window over the stored files: filter form, search buttons, then the table with an upload
 * and a confirm button in its navigation bar.
 */
public class FileDataManagerViewImpl extends BaseViewWindowImpl implements FileDataManagerView {

	private BeanFieldGroup<FileData> fileDataFilterForm;
	private FieldCreator<FileData> fileDataFilterFieldCreator;
	/**
	 * Null until addFileDataTable runs, as is the confirm button; the confirm setters need that
	 * call to have happened.
	 */
	private FileDataTableViewImpl fileDataTableViewImpl;
	private ConfirmButton confirmSelectionButton;

	public FileDataManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void init(FileData fileDataFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created for the same filter bean the presenter also hands to the table.
		fileDataFilterForm = getProxy().getWebUtilityManager().createFormForBean(FileData.class, fileDataFilterData);
		fileDataFilterFieldCreator = new FieldCreator<>(FileData.class, fileDataFilterForm, dataSourceMap,
				getPresenterEventBus(), fileDataFilterData, getProxy().getFieldCreatorProxyData());

		// Five columns in one row: file id, name, extension, type and act.
		GridLayout contentGrid = new GridLayout(5, 1);
		contentGrid.setSpacing(true);
		contentGrid.addComponent(fileDataFilterFieldCreator.createComponentByPropertyID(FileData.FILE_ID), 0, 0);
		contentGrid.addComponent(fileDataFilterFieldCreator.createComponentByPropertyID(FileData.NAME), 1, 0);
		contentGrid.addComponent(fileDataFilterFieldCreator.createComponentByPropertyID(FileData.EXTENSION), 2, 0);
		contentGrid.addComponent(fileDataFilterFieldCreator.createComponentByPropertyID(FileData.TYPE), 3, 0);
		Component act = fileDataFilterFieldCreator.createComponentByPropertyID(FileData.ACT);
		contentGrid.addComponent(act, 4, 0);
		// Only act is aligned to the bottom left of its cell.
		contentGrid.setComponentAlignment(act, Alignment.BOTTOM_LEFT);

		getLayout().addComponent(getProxy().getWebUtilityManager().
				getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// Sits under the filter grid and above the table, which is added later.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FileDataTablePresenter addFileDataTable(ProxyData proxyData, FileData fileDataFilterData) {
		// The table presenter gets this window's presenter bus in its global slot and a new bus of
		// its own as its local bus.
		EventBus localEventBus = new EventBus();
		fileDataTableViewImpl = new FileDataTableViewImpl(localEventBus, getProxy());
		FileDataTablePresenter fileDataTablePresenter = new FileDataTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, fileDataTableViewImpl, fileDataFilterData, 15);

		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		confirmSelectionButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale());
		// Accepts any file type and carries FILE_DATA_UPLOAD_ID, which the presenter's upload
		// handler checks.
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManager()), FileDataManagerPresenter.FILE_DATA_UPLOAD_ID);
		uploadComponent.setCaption(null);
		buttonsLayout.addComponents(confirmSelectionButton, uploadComponent);
		// Confirm and upload sit ahead of the page navigation controls.
		fileDataTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);

		// Added last, so the table sits below the search buttons.
		getLayout().addComponent(fileDataTableViewImpl.getLazyCustomTable());
		return fileDataTablePresenter;
	}

	@Override
	public void setConfirmSelectionButtonVisible(boolean visible) {
		confirmSelectionButton.setVisible(visible);
	}

	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		confirmSelectionButton.setEnabled(enabled);
	}

	@Override
	public void clearAllFormFields() {
		// Only these four fields are cleared; act keeps its value.
		fileDataFilterForm.getField(FileData.FILE_ID).setValue(null);
		fileDataFilterForm.getField(FileData.NAME).setValue(null);
		fileDataFilterForm.getField(FileData.EXTENSION).setValue(null);
		fileDataFilterForm.getField(FileData.TYPE).setValue(null);
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors open through the window manager with this window's presenter bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}
}
