/*
 * Vaadin implementation of the manager view. initView adds import and export controls to the right
 * side of the search button row, and puts the insert, edit, timers and test buttons before the
 * table's page navigation. Each button is built with the presenter bus and the event that the
 * presenter subscribes to. The button fields stay null until initView runs, so the setters depend
 * on the presenter calling it first. Messages go through the proxy's window manager and other
 * screens through its view shower, with the presenter bus passed along to both.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class EmailTemplateManagerViewImpl extends EmailTemplateSearchViewImpl implements EmailTemplateManagerView {

	/**
	 * Buttons created in initView and enabled or shown by the presenter's setters.
	 */
	private InsertButton insertEmailTemplateButton;
	private EditButton editEmailTemplateButton;
	private TableButton editEmailTemplateTimersButton;
	private ControlButton testEmailTemplateButton;
	/**
	 * Upload for importing templates; its upload event goes to the presenter's FileUploadedEvent
	 * handler.
	 */
	private UploadComponent importEmailTemplatesUploadComponent;
	/**
	 * Export control tied to ExportEmailTemplatesEvent. The presenter answers that event with a
	 * question that carries the file bytes.
	 */
	private FileDownloadButton exportEmailTemplatesButton;

	public EmailTemplateManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		// The upload is limited to FileType.SER, matching the .ser file the export produces. It
		// gets its own IndependentWindowManager that wraps the proxy's window manager.
		importEmailTemplatesUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(),
				FileType.SER, new IndependentWindowManager(getProxy().getWindowManager()));
		importEmailTemplatesUploadComponent.setButtonCaption(getProxy().getTranslation("IMPORT_V"));
		exportEmailTemplatesButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("EXPORT_V"),
				new EmailTemplateEvents.ExportEmailTemplatesEvent());		
		// Import and export go on the right side of the inherited search button row.
		getSearchButtonsLayout().getRightLayout().addComponents(new Component[]{importEmailTemplatesUploadComponent, exportEmailTemplatesButton});
		
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertEmailTemplateButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new EmailTemplateEvents.InsertEmailTemplateEvent());
		editEmailTemplateButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new EmailTemplateEvents.EditEmailTemplateEvent());
		editEmailTemplateTimersButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("TIMER_NP"),
				new EmailTemplateEvents.ShowEmailTemplateTimerViewEvent());
		testEmailTemplateButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("TEST_NS"),
				new EmailTemplateEvents.ShowEmailAttachmentsDataShowerViewEvent());
		buttonsLayout.addComponents(new Component[]{insertEmailTemplateButton, editEmailTemplateButton, editEmailTemplateTimersButton, testEmailTemplateButton});
		// The action buttons go in a spaced row placed before the table's page navigation.
		getEmailTemplateTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question, FileByteData fileByteData) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question, fileByteData, true);
	}

	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VEmailTemplate> selectedObjectList) {
		// The generator gets the bus and the presenter's checked list. The extra column is keyed
		// by propertyId, which is also the key the header caption and header clicks use.
		CheckBoxColumnGenerator<VEmailTemplate> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedObjectList);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn(propertyId, checkBoxColumnGenerator);
		getEmailTemplateTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn[]{selectedExtraColumn});
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		// Sets the header text of the column with the given id; the presenter passes a box
		// character reference here.
		getEmailTemplateTableView().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	@Override
	public void setInsertEmailTemplateButtonEnabled(boolean visible) {
		insertEmailTemplateButton.setEnabled(visible);
	}

	@Override
	public void setEditEmailTemplateButtonEnabled(boolean enabled) {
		editEmailTemplateButton.setEnabled(enabled);
	}

	@Override
	public void setEditEmailTemplateTimersButtonEnabled(boolean enabled) {
		editEmailTemplateTimersButton.setEnabled(enabled);
	}

	@Override
	public void setTestEmailTemplateButtonEnabled(boolean enabled) {
		testEmailTemplateButton.setEnabled(enabled);
	}

	@Override
	public void setExportEmailTemplatesButtonEnabled(boolean enabled) {
		exportEmailTemplatesButton.setEnabled(enabled);
	}

	@Override
	public void setEditEmailTemplateTimersButtonVisible(boolean visible) {
		// Visibility is separate from the enabled state; a hidden timers button stays hidden even
		// when a row is selected.
		editEmailTemplateTimersButton.setVisible(visible);
	}
	
	@Override
	public void showEmailTemplateFormView(EmailTemplate emailTemplate) {
		getProxy().getViewShower().showEmailTemplateFormView(getPresenterEventBus(), emailTemplate);
	}

	@Override
	public void showEmailTemplateTimerView(Long idEmailTemplate) {
		getProxy().getViewShower().showEmailTemplateTimerView(getPresenterEventBus(), idEmailTemplate);
	}
	
	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}
	
	@Override
	public void showQueryParameterInsertFormView(Long idQuery) {
		getProxy().getViewShower().showQueryParameterInsertFormView(getPresenterEventBus(), idQuery);
	}
	
	@Override
	public void showEmailTemplateQuickOptionsView(VEmailTemplate emailTemplate) {
		getProxy().getViewShower().showEmailTemplateQuickOptionsView(getPresenterEventBus(), emailTemplate);
	}
	
}
