/*
 * Builds the manager screen on top of the search view. It places an import upload and an export
 * download button in the search button bar, and insert, edit and test buttons before the table's
 * page navigation. Each button posts its event on the presenter bus, where the presenter's
 * handlers pick it up. Dialogs and child views open through the proxy's window manager and view
 * shower, which also receive the presenter bus. The buttons stay null until initView runs, so
 * initView must be called before any of the set*Enabled methods; the presenter's init does this
 * first.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.NotificationTemplateEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class NotificationTemplateManagerViewImpl extends NotificationTemplateSearchViewImpl implements NotificationTemplateManagerView {
	
	/**
	 * These components are null until initView creates them.
	 */
	private InsertButton insertNotificationTemplateButton;
	private EditButton editNotificationTemplateButton;
	private ControlButton testNotificationTemplateButton;
	private UploadComponent importNotificationTemplatesUploadComponent;
	private FileDownloadButton exportNotificationTemplatesButton;
	
	public NotificationTemplateManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		// The upload accepts FileType.SER files and is wired to the presenter bus, on which the
		// presenter handles FileUploadedEvent to run the import.
		importNotificationTemplatesUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(),
				FileType.SER, new IndependentWindowManager(getProxy().getWindowManager()));
		importNotificationTemplatesUploadComponent.setButtonCaption(getProxy().getTranslation("IMPORT_V"));
		// Clicking export posts ExportNotificationTemplatesEvent, and the presenter answers
		// through showQuestion with the exported bytes.
		exportNotificationTemplatesButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("EXPORT_V"), 
				new NotificationTemplateEvents.ExportNotificationTemplatesEvent());
		getSearchButtonsLayout().getRightLayout().addComponents(new Component[]{importNotificationTemplatesUploadComponent, exportNotificationTemplatesButton});
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertNotificationTemplateButton = new InsertButton(getPresenterEventBus(), 
				getProxy().getLocale(), new NotificationTemplateEvents.InsertNotificationTemplateEvent());
		editNotificationTemplateButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), 
				new NotificationTemplateEvents.EditNotificationTemplateEvent());
		testNotificationTemplateButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("TEST_NS"), 
				new NotificationTemplateEvents.TestNotificationTemplateEvent());
		buttonsLayout.addComponents(new Component[]{insertNotificationTemplateButton, editNotificationTemplateButton, testNotificationTemplateButton});
		// The insert, edit and test buttons go into the table's page navigation bar, before the
		// navigation controls.
		getSmsTemplateTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showWarning(String message) {
		// Warnings and errors receive the presenter bus, while plain notifications do not.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);		
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void showQuestion(String senderId, String message, FileByteData fileByteData) {
		// The file data and a fixed true flag are passed along with the question.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message, fileByteData, true);
	}

	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VNotificationTemplate> selectedList) {
		// Each call adds another checkbox column bound to the given list, so the presenter calls
		// it once during init.
		CheckBoxColumnGenerator<VNotificationTemplate> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedList);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn(propertyId, checkBoxColumnGenerator);
		getSmsTemplateTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn[]{selectedExtraColumn});
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		// The presenter uses this to switch the checkbox column header between the empty and the
		// ticked box.
		getSmsTemplateTableView().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}
	
	@Override
	public void setInsertNotificationTemplateButtonEnabled(boolean enabled) {
		insertNotificationTemplateButton.setEnabled(enabled);
	}

	@Override
	public void setEditNotificationTemplateButtonEnabled(boolean enabled) {
		editNotificationTemplateButton.setEnabled(enabled);
	}

	@Override
	public void setTestNotificationTemplateButtonEnabled(boolean enabled) {
		testNotificationTemplateButton.setEnabled(enabled);
	}

	@Override
	public void setExportNotificationTemplatesButtonEnabled(boolean enabled) {
		exportNotificationTemplatesButton.setEnabled(enabled);		
	}

	@Override
	public void showNotificationTemplateFormView(NotificationTemplate notificationTemplate) {
		// For insert, the presenter passes a new empty entity, and for edit, an entity loaded by
		// id.
		getProxy().getViewShower().showNotificationTemplateFormView(getPresenterEventBus(), notificationTemplate);
	}
	
	@Override
	public void showNotificationTemplateTesterProxyView(NotificationTemplateData notificationTemplateData) {
		// The data holds the template id and the query parameters, which may be null.
		getProxy().getViewShower().showNotificationTemplateTesterProxyView(getPresenterEventBus(), notificationTemplateData);
	}
	
	@Override
	public void showQueryParameterInsertFormView(Long idQuery) {
		getProxy().getViewShower().showQueryParameterInsertFormView(getPresenterEventBus(), idQuery);	
	}
	
	@Override
	public void showCodebookQuickOptionsView(String formCaption, NotificationTemplate notificationTemplate) {
		// The entity class is passed along with the caption and the entity.
		getProxy().getViewShower().showCodebookQuickOptionsView(getPresenterEventBus(), NotificationTemplate.class, formCaption, notificationTemplate);
	}
}
