/*
 * Builds a Vaadin window with a form bound to a Knjizbe bean for exporting transaction records,
 * and exposes setters that a presenter uses to toggle field visibility, enablement and values.
 * init must run before any setter, because it creates the field group, the field references and
 * the buttons that the setters dereference. Fields come from a FieldCreator over a BeanFieldGroup
 * and are laid out in a two-column grid, followed by a common button bar to which two download
 * buttons are added. Each download button is extended by a FileDownloader over a StreamResource
 * whose byte source starts empty; the presenter later swaps in the real bytes and filename, and a
 * click serves whatever was last set.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

public class TransactionRecordExportFormViewImpl extends BaseViewWindowImpl implements TransactionRecordExportFormView {
	
	/**
	 * Binds the Knjizbe bean; setters that look a field up by property ID through getField rely on
	 * this being filled by initFormsAndFieldCreators.
	 */
	private BeanFieldGroup<Knjizbe> knjizbeForm;
	private FieldCreator<Knjizbe> knjizbeFieldCreator;
	
	/**
	 * The checkboxes are kept as fields so the visibility setters can reach them directly instead
	 * of looking them up through the field group.
	 */
	private CustomCheckBox markExportedField;
	private CustomCheckBox deferralsOnlyField;
	private CustomCheckBox includeDeferralsField;
	private CustomCheckBox exportGarantiesField;
	private CustomCheckBox exportPaymentsField;
	private CustomCheckBox exportSubleaseField;
	private FileDownloadButton downloadExportFileButton;
	private FileDownloadButton downloadSecondExportFileButton;
	private CommonButtonsLayout commonButtonsLayout;
	private ControlButton bookkeepingOfRecordButton;
	private Component bookkeepingTypeField;
	private Component bookkeepingIdField;
	/**
	 * Kept so the bytes and filename can be replaced after the FileDownloader is attached; the
	 * downloader reads this resource when the button is clicked, not when it is built.
	 */
	private StreamResource exportFileStreamResource;
	private StreamResource secondExportFileStreamResource;
	
	public TransactionRecordExportFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, Sizeable.SIZE_UNDEFINED);
	}	
	

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Knjizbe knjizbe, Map<String, ListDataSource<?>> dataSourceMap) {
		// The order matters: initLayout creates every component through knjizbeFieldCreator, which
		// only exists after initFormsAndFieldCreators has run.
		initFormsAndFieldCreators(knjizbe, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Knjizbe knjizbe, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group is created first because the FieldCreator is constructed with it and
		// binds the components it creates to it.
		knjizbeForm = getProxy().getWebUtilityManager().createFormForBean(Knjizbe.class, knjizbe);
		knjizbeFieldCreator = new FieldCreator<>(Knjizbe.class, knjizbeForm, dataSourceMap, getPresenterEventBus(), knjizbe,
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns by eleven rows matches the rows used below exactly (rows 0 to 10). Adding a
		// row below without enlarging the grid places a component outside its area, which Vaadin's
		// GridLayout rejects.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 11, getProxy().getStyleGenerator());
		
		Component nnlocationIdField = knjizbeFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idLocationGroupField = knjizbeFieldCreator.createComponentByPropertyID("idLocationGroup");
		Component exportDateFromField = knjizbeFieldCreator.createComponentByPropertyID("exportDateFrom");
		Component exportDateToField = knjizbeFieldCreator.createComponentByPropertyID("exportDateTo");
		// These casts assume the FieldCreator returns a CustomCheckBox for each of these
		// properties; any other component type fails here with a ClassCastException.
		markExportedField = (CustomCheckBox) knjizbeFieldCreator.createComponentByPropertyID("markExported");
		deferralsOnlyField = (CustomCheckBox) knjizbeFieldCreator.createComponentByPropertyID("deferralsOnly");
		includeDeferralsField = (CustomCheckBox) knjizbeFieldCreator.createComponentByPropertyID("includeDeferrals");
		exportGarantiesField = (CustomCheckBox) knjizbeFieldCreator.createComponentByPropertyID("exportGaranties");
		exportPaymentsField = (CustomCheckBox) knjizbeFieldCreator.createComponentByPropertyID("exportPayments");
		exportSubleaseField = (CustomCheckBox) knjizbeFieldCreator.createComponentByPropertyID("exportSublease");
		Component exportCheckMessage = knjizbeFieldCreator.createComponentByPropertyID("exportCheckMessage");
		// The check message starts hidden and spans the full width once
		// setExportCheckMessageFieldVisible shows it.
		exportCheckMessage.setVisible(false);
		exportCheckMessage.setWidth(100, Sizeable.Unit.PERCENTAGE);
		bookkeepingTypeField = knjizbeFieldCreator.createComponentByPropertyID("bookkeepingType");
		bookkeepingIdField = knjizbeFieldCreator.createComponentByPropertyID("bookkeepingId");
		// The button is built with the presenter event bus and a BookkeepingOfRecordEvent, so the
		// presenter handles the bookkeeping action rather than this view.
		bookkeepingOfRecordButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("RUN_BOOKKEEPING"), new InvoiceEvents.BookkeepingOfRecordEvent());
		bookkeepingOfRecordButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(bookkeepingOfRecordButton, getProxy().getStyleGenerator());
		
		// The row counter is advanced after each grid row, so inserting a row only needs a new add
		// and increment, plus a larger grid.
		int row = 0;
		contentGrid.addComponent(idLocationGroupField, 0, row);
		row++;
		contentGrid.addComponent(nnlocationIdField, 0, row);
		row++;
		contentGrid.addComponent(exportDateFromField, 0, row);
		contentGrid.addComponent(exportDateToField, 1, row);
		row++;
		contentGrid.addComponent(markExportedField, 0, row);
		contentGrid.addComponent(deferralsOnlyField, 1, row);
		row++;
		contentGrid.addComponent(includeDeferralsField, 0, row);
		row++;
		contentGrid.addComponent(exportGarantiesField, 0, row);
		row++;
		contentGrid.addComponent(exportPaymentsField, 0, row);
		row++;
		contentGrid.addComponent(exportSubleaseField, 0, row);
		row++;
		// This addComponent overload spans columns 0 to 1 on one row, so the message uses the full
		// grid width.
		contentGrid.addComponent(exportCheckMessage, 0, row, 1, row);
		row++;
		contentGrid.addComponent(bookkeepingTypeField, 0, row);
		contentGrid.addComponent(bookkeepingIdField, 1, row);
		row++;
		// The bookkeeping button sits alone in the right column, under the bookkeeping id field.
		contentGrid.addComponent(bookkeepingOfRecordButton, 1, row);
		
		addButtons(contentGrid);
	}
	
	private void addButtons(GridLayout contentGrid) {
		downloadExportFileButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("DOWNLOAD_V"), "DOWNLOAD_TRANSACTION_RECORD_EXPORT_ID");
		// The download starts with zero bytes and the name dummy.txt; a click before the presenter
		// calls setExportFileDownloadResource downloads that empty file.
		FileByteStreamSource fileStreamSource = new FileByteStreamSource(new byte[0]);
		exportFileStreamResource = new StreamResource(fileStreamSource, "dummy.txt");
		// A non-positive cache time turns off browser caching of the stream, so a repeated click
		// fetches the current bytes after the presenter has replaced them.
		exportFileStreamResource.setCacheTime(-1);
		FileDownloader fileDownloader = new FileDownloader(exportFileStreamResource);
		fileDownloader.extend(downloadExportFileButton);
		
		// The second download mirrors the first, with its own stream resource, so the two exports
		// can hold different files at the same time.
		downloadSecondExportFileButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("DOWNLOAD_V"), "DOWNLOAD_TRANSACTION_RECORD_EXPORT_SECONDARY_ID");
		FileByteStreamSource secondFileStreamSource = new FileByteStreamSource(new byte[0]);
		secondExportFileStreamResource = new StreamResource(secondFileStreamSource, "dummy.txt");
		secondExportFileStreamResource.setCacheTime(-1);
		FileDownloader secondFileDownloader = new FileDownloader(secondExportFileStreamResource);
		secondFileDownloader.extend(downloadSecondExportFileButton);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, downloadSecondExportFileButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, downloadExportFileButton);
		// The field grid goes first and the button bar below it, both in the base window's layout.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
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
	public void closeView() {
		close();
	}
	
	/**
	 * Replaces the bytes inside the existing stream source instead of creating a new resource, so
	 * the FileDownloader attached in addButtons keeps working; the cast holds because addButtons
	 * built this resource on a FileByteStreamSource.
	 */
	@Override
	public void setExportFileDownloadResource(byte[] fileData, String filename) {
		((FileByteStreamSource) exportFileStreamResource.getStreamSource()).setFile(fileData);
		exportFileStreamResource.setFilename(filename);
	}
	
	/**
	 * Same swap as setExportFileDownloadResource, applied to the second download button's
	 * resource.
	 */
	@Override
	public void setSecondExportFileDownloadResource(byte[] fileData, String filename) {
		((FileByteStreamSource) secondExportFileStreamResource.getStreamSource()).setFile(fileData);
		secondExportFileStreamResource.setFilename(filename);
	}
	
	@Override
	public void setDownloadSecondExportFileButtonCaption(String caption) {
		downloadSecondExportFileButton.setCaption(caption);
	}

	@Override
	public void setExportDateFromFieldInputRequired() {
		// Looks the field up through the bound field group by its property ID and marks it as
		// required.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(knjizbeForm.getField("exportDateFrom"));
	}

	@Override
	public void setExportDateToFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(knjizbeForm.getField("exportDateTo"));
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		// Goes through the field group, not a stored reference, so it affects the component bound
		// to nnlocationId in initLayout.
		knjizbeForm.getField("nnlocationId").setEnabled(enabled);
	}

	@Override
	public void setIdLocationGroupFieldVisible(boolean visible) {
		knjizbeForm.getField("idLocationGroup").setVisible(visible);
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		knjizbeForm.getField("nnlocationId").setVisible(visible);
	}

	@Override
	public void setMarkExportedFieldVisible(boolean visible) {
		markExportedField.setVisible(visible);
	}

	@Override
	public void setDeferralsOnlyFieldVisible(boolean visible) {
		deferralsOnlyField.setVisible(visible);
	}

	@Override
	public void setIncludeDeferralsFieldVisible(boolean visible) {
		includeDeferralsField.setVisible(visible);
	}

	@Override
	public void setExportGarantiesFieldVisible(boolean visible) {
		exportGarantiesField.setVisible(visible);
	}

	@Override
	public void setExportPaymentsFieldVisible(boolean visible) {
		exportPaymentsField.setVisible(visible);
	}

	@Override
	public void setExportSubleaseFieldVisible(boolean visible) {
		exportSubleaseField.setVisible(visible);
	}

	@Override
	public void setExportCheckMessageFieldVisible(boolean visible) {
		knjizbeForm.getField("exportCheckMessage").setVisible(visible);
	}

	@Override
	public void setDownloadExportFileButtonVisible(boolean visible) {
		downloadExportFileButton.setVisible(visible);
	}

	@Override
	public void setDownloadSecondExportFileButtonVisible(boolean visible) {
		downloadSecondExportFileButton.setVisible(visible);
	}

	@Override
	public void setBookkeepingOfRecordButtonVisible(boolean visible) {
		bookkeepingOfRecordButton.setVisible(visible);
	}

	@Override
	public void setBookkeepingTypeFieldVisible(boolean visible) {
		bookkeepingTypeField.setVisible(visible);
	}

	@Override
	public void setBookkeepingIdFieldVisible(boolean visible) {
		bookkeepingIdField.setVisible(visible);
	}

	@Override
	public void setDownloadExportFileButtonEnabled(boolean enabled) {
		downloadExportFileButton.setEnabled(enabled);
	}

	@Override
	public void setDownloadSecondExportFileButtonEnabled(boolean enabled) {
		downloadSecondExportFileButton.setEnabled(enabled);
	}

	/**
	 * The confirm button is not held in a field; it is fetched from the common button layout by
	 * type each time.
	 */
	@Override
	public void setConfirmButtonEnabled(boolean enabled) {
		Button confirmButton = commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM);
		confirmButton.setEnabled(enabled);
	}

	/**
	 * Writes through the field's converted value, so the string passes through the text field's
	 * model-to-presentation conversion; the cast requires the exportCheckMessage component to be a
	 * TextField.
	 */
	@Override
	public void setExportCheckMessageFieldValue(String value) {
		((TextField) knjizbeForm.getField("exportCheckMessage")).setConvertedValue(value);
	}

}
