/*
 * At construction it loads the import definition for the requested type, or creates an empty one
 * when none exists. It also loads the list of that type's categories and hands both to the view.
 * The upload handler stores the file on that same definition. On confirm, the category list is
 * saved first and the spreadsheet is then read with the same definition and list. The result is
 * posted on the global bus before the window closes. Cancel only closes the window.
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.VDataImportCategory;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.SpreadsheetImportData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;

/**
 * Reads the rows of an uploaded spreadsheet for one data import type. The rows and columns entered
 * for its categories are kept for the next import; the rows read are handed to the caller in a
 * SpreadsheetDataImportSuccessEvent. SpreadsheetEJB rejects a missing file, sheet or category.
 */
public class SpreadsheetDataImportFormPresenter extends BasePresenter {

	private SpreadsheetDataImportFormView view;
	private NndataImport nndataImport;
	private List<VDataImportCategory> dataImportCategoryList;

	public SpreadsheetDataImportFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SpreadsheetDataImportFormView view,
			NndataImport.DataImportType dataImportType) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		nndataImport = getEjbProxy().getUtils().findEntity(NndataImport.class, dataImportType.getCode());
		// A missing definition becomes a fresh NndataImport, so the view still has a bean to bind
		// and the caption gets no description suffix while getOpis is null.
		if (Objects.isNull(nndataImport)) {
			nndataImport = new NndataImport();
		}
		VDataImportCategory dataImportCategoryFilterData = new VDataImportCategory();
		dataImportCategoryFilterData.setIdDataImport(dataImportType.getCode());
		// The filter holds only this type's code; the -1, -1 paging arguments and the null sort
		// are passed as they stand.
		dataImportCategoryList = getEjbProxy().getDataImport().getDataImportCategoryFilterResultList(getMarinaProxy(), -1, -1,
				dataImportCategoryFilterData, null);
		view.setViewCaption(getProxy().getTranslation("IMPORT_DATA") + (Objects.nonNull(nndataImport.getOpis()) ? " - " + nndataImport.getOpis() : ""));
		view.init(nndataImport, dataImportCategoryList);
	}

	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// A later upload replaces the earlier file on the definition, and the label shows only the
		// latest name.
		nndataImport.setFile(event.getFile());
		view.setUploadedFileName(event.getFile().getName());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// Saving comes before reading, so a read that fails is reported after the category
			// list has already been passed to the save.
			getEjbProxy().getDataImport().updateDataImportCategoryDataFromViewData(getMarinaProxy(), dataImportCategoryList);
			List<SpreadsheetImportData> spreadsheetImportDataList = getEjbProxy().getSpreadsheet().readDataFromSpreadsheet(getMarinaProxy(),
					nndataImport, dataImportCategoryList);
			// The rows go out on the global bus, not the presenter's, so subscribers outside this
			// form receive them. The view closes only after the post.
			getGlobalEventBus().post(new DataImportEvents.SpreadsheetDataImportSuccessEvent(spreadsheetImportDataList));
			view.closeView();
		} catch (IrmException e) {
			// An IrmException from the save or the read leaves the window open with a warning, so
			// the user can correct the input and confirm again.
			view.showWarning(e.getMessage());
		}
	}
}
