/*
 * Builds the import window. It holds the sheet field bound to the NndataImport bean, an upload
 * component for spreadsheets and a label for the uploaded file's name. Below them come the
 * editable table of categories and then the cancel and confirm buttons. The upload component, the
 * table and the buttons are all given the presenter bus that the presenter's handlers listen on.
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.HashMap;
import java.util.List;

import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.VDataImportCategory;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the sheet field, the upload button and the editable table of the categories.
 */
public class SpreadsheetDataImportFormViewImpl extends BaseViewWindowImpl implements SpreadsheetDataImportFormView {

	/**
	 * Created in init and updated after each upload; it is null before init.
	 */
	private Label fileNameLabel;

	public SpreadsheetDataImportFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(NndataImport nndataImport, List<VDataImportCategory> dataImportCategoryList) {
		// The form binds the sheet field to the same NndataImport the presenter later stores the
		// file on and reads from.
		BeanFieldGroup<NndataImport> form = getProxy().getWebUtilityManager().createFormForBean(NndataImport.class, nndataImport);
		FieldCreator<NndataImport> fieldCreator = new FieldCreator<>(NndataImport.class, form, new HashMap<>(), getPresenterEventBus(), nndataImport,
				getProxy().getFieldCreatorProxyData());
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.SPREADSHEET,
				new IndependentWindowManager(getProxy().getWindowManager()));
		fileNameLabel = new Label();
		HorizontalLayout uploadLayout = new HorizontalLayout(fieldCreator.createComponentByPropertyID(NndataImport.SHEET), uploadComponent, fileNameLabel);
		uploadLayout.setSpacing(true);

		CustomTable<VDataImportCategory> categoryTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(),
				VDataImportCategory.class, VDataImportCategory.ID, VDataImportCategory.TABLE_PROPERTY_SPREADSHEET_DATA_IMPORT);
		// The table is as tall as the category count, so every category shows without scrolling.
		// It is never shorter than one row, so an empty list still gives a visible table. Example:
		// 0 categories give page length 1, and 5 give 5.
		categoryTable.setPageLength(Math.max(1, dataImportCategoryList.size()));
		categoryTable.setTableFieldFactory(new CustomTableFieldFactory<>(VDataImportCategory.class, null, getPresenterEventBus(),
				getProxy().getFieldCreatorProxyData(), categoryTable.getTcHelper()));
		// Editable, so the row and column of each category are entered in the table.
		categoryTable.setEditable(true);
		categoryTable.getTcHelper().updateData(dataImportCategoryList);

		// The buttons come last, under the table, and get the presenter bus where the cancel and
		// confirm handlers are subscribed.
		getLayout().addComponents(uploadLayout, categoryTable, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setUploadedFileName(String fileName) {
		// Throws a NullPointerException if called before init, since the label is created there.
		fileNameLabel.setValue(fileName);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
