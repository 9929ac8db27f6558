package si.galsavo.mmweb.views.importlinks;

import java.util.List;

import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.VDataImportCategory;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Import of a spreadsheet: the sheet, the uploaded file and, per category, the row and column its
 * values are read from.
 */
public interface SpreadsheetDataImportFormView extends BaseView {

	void init(NndataImport nndataImport, List<VDataImportCategory> dataImportCategoryList);

	void setUploadedFileName(String fileName);

	void showWarning(String warning);

	void closeView();
}
