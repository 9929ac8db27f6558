/*
 * Builds an export window with a bordered panel of two rows of form fields bound to a
 * VTransactionExport bean, and a button row that adds a download button after Cancel. init must
 * run first, because it creates the bean form, the field creator and both row layouts that every
 * add method and setter uses. Callers then choose which fields appear by calling the add methods,
 * and each one appends to its row in call order. The download button is wired once to a stream
 * resource whose bytes and filename are replaced later, so the same downloader serves whatever
 * file is set.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

public class ExportTransactionFormViewImpl  extends BaseViewWindowImpl implements ExportTransactionFormView {

	private BeanFieldGroup<VTransactionExport> transactionExportForm;
	private FieldCreator<VTransactionExport> transactionExportFieldCreator;
	
	private HorizontalLayout firstRowFieldsLayout;
	private HorizontalLayout secondRowFieldsLayout;
	
	private FileDownloadButton downloadExportFileButton;
	private StreamResource exportFileStreamResource;
	
	private CommonButtonsLayout commonButtonsLayout;
	
	public ExportTransactionFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// No form, field or button exists yet, so init must be called before any other view
		// method.
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VTransactionExport transactionExport, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator come first, because every add method asks the creator for a
		// component bound into this form.
		initFormsAndFieldCreators(transactionExport, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VTransactionExport transactionExport, 
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator shares this form, so fields it creates can later be looked up by
		// property id on transactionExportForm.
		transactionExportForm = getProxy().getWebUtilityManager().createFormForBean(VTransactionExport.class, transactionExport);
		transactionExportFieldCreator = new FieldCreator<>(VTransactionExport.class, transactionExportForm, dataSourceMap, 
				getPresenterEventBus(), transactionExport, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout fieldsLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(fieldsLayout);
		
		firstRowFieldsLayout = new HorizontalLayout();
		firstRowFieldsLayout.setSpacing(true);
		fieldsLayout.addComponent(firstRowFieldsLayout);
		
		secondRowFieldsLayout = new HorizontalLayout();
		secondRowFieldsLayout.setSpacing(true);
		fieldsLayout.addComponent(secondRowFieldsLayout);
		
		addButtons();
	}
	
	private void addButtons() {
		downloadExportFileButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("DOWNLOAD_V"));
		
		// Placeholder source; the real file data and name are set later
		FileByteStreamSource fileStreamSource = new FileByteStreamSource(new byte[0]);
		exportFileStreamResource = new StreamResource(fileStreamSource, "dummy.txt");
		
		// The downloader keeps this one StreamResource instance, so changing its source bytes and
		// filename later changes what a click downloads without extending the button again.
		FileDownloader fileDownloader = new FileDownloader(exportFileStreamResource);
		fileDownloader.extend(downloadExportFileButton);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// The download button sits right after the Cancel button in the common button row.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, downloadExportFileButton);
		
		getLayout().addComponents(commonButtonsLayout);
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

	@Override
	public void addDateField() {
		// Each add call appends to the end of its row, so on-screen order follows call order: for
		// example, dateFrom then dateTo puts the two fields side by side in that order.
		Component dateField = transactionExportFieldCreator.createComponentByPropertyID("date");
		firstRowFieldsLayout.addComponent(dateField);
	}

	@Override
	public void addDateFromField() {
		Component dateFromField = transactionExportFieldCreator.createComponentByPropertyID("dateFrom");
		firstRowFieldsLayout.addComponent(dateFromField);
	}

	@Override
	public void addDateToField() {
		Component dateToField = transactionExportFieldCreator.createComponentByPropertyID("dateTo");
		firstRowFieldsLayout.addComponent(dateToField);
	}
	
	@Override
	public void addMarkExportedField() {
		Component dateToField = transactionExportFieldCreator.createComponentByPropertyID("markExported");
		firstRowFieldsLayout.addComponent(dateToField);
		firstRowFieldsLayout.setComponentAlignment(dateToField, Alignment.BOTTOM_LEFT);
	}

	@Override
	public void addGenerateOppositeTransactionsField() {
		Component generateOppositeTransactionsField = transactionExportFieldCreator.createComponentByPropertyID(
				"generateOppositeTransactions");
		// A fixed width of 265 points keeps the second-row layout from sizing this field on its
		// own.
		generateOppositeTransactionsField.setWidth(265, Sizeable.Unit.POINTS);
		secondRowFieldsLayout.addComponent(generateOppositeTransactionsField);
		secondRowFieldsLayout.setComponentAlignment(generateOppositeTransactionsField, Alignment.BOTTOM_LEFT);
	}

	@Override
	public void addTransactionDateField() {
		Component transactionDateField = transactionExportFieldCreator.createComponentByPropertyID("transactionDate");
		secondRowFieldsLayout.addComponent(transactionDateField);
	}

	@Override
	public void setExportFileDownloadResource(byte[] fileData, String filename) {
		((FileByteStreamSource)exportFileStreamResource.getStreamSource()).setFile(fileData);
		exportFileStreamResource.setFilename(filename);
	}

	@Override
	public void setDownloadExportFileButtonVisible(boolean visible) {
		downloadExportFileButton.setVisible(visible);
	}

	@Override
	public void setConfirmButtonEnabled(boolean enabled) {
		// This assumes the common buttons layout includes a CONFIRM button, since the result is
		// used without a null check.
		Button confirmButton = commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM);
		confirmButton.setEnabled(enabled);
	}

	@Override
	public void setGenerateOppositeTransactionsFieldValue(String value) {
		// The field is looked up in the shared form by property id and is cast to BasicCheckBox,
		// so the field creator must have built a checkbox for this property. The string value is
		// turned into a boolean by StringUtils.getBoolFromEngStr.
		Component field = transactionExportForm.getField("generateOppositeTransactions");
		((BasicCheckBox)field).setValue(StringUtils.getBoolFromEngStr(value));
	}

}
