/*
 * Runs a dialog that imports article prices from an uploaded file. Construction creates a fresh
 * import data object, sets its three include-GST flags to true and binds it to the view. Confirm
 * stays disabled until a FileUploadedEvent stores the file in both the field and the import data.
 * Confirm sends the whole data object to the backend import. On success the window closes and an
 * import-success event is posted on the global bus; check and IRM exceptions are shown as a
 * warning and an error.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.Objects;

import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.WarehouseArticlePriceListImportData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;

public class WarehouseArticlePriceListImportFormPresenter extends BasePresenter {
	
	private WarehouseArticlePriceListImportFormView view;
	
	/**
	 * The same object is bound to the view's form and sent to the import on confirm.
	 */
	private WarehouseArticlePriceListImportData importData;
	/**
	 * Null until an upload arrives; whether it is set is the only thing that enables confirm.
	 */
	private File file;
	
	public WarehouseArticlePriceListImportFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, WarehouseArticlePriceListImportFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.importData = new WarehouseArticlePriceListImportData();
		init();
	}
	
	private void init() {
		// Defaults go in before view.init binds the object to the form.
		setDefaultFieldValues();
		view.setViewCaption(getProxy().getTranslation("IMPORT_PRICES"));
		view.init(importData);
		// Must run after view.init, because the confirm button exists only once the layout is
		// built; with no file yet it disables confirm.
		setFieldsEnabledOrDisabled();
	}
	
	private void setDefaultFieldValues() {
		importData.setImportWorkOrderInclGstPrices(true);
		importData.setImportPosInclGstPrices(true);
		importData.setImportPurchaseInclGstPrices(true);
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setConfirmButtonEnabled(Objects.nonNull(file));
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// Each upload replaces any earlier file, both here and in the import data.
		file = event.getFile();
		importData.setFile(file);
		setFieldsEnabledOrDisabled();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		tryToImportDataFromFile();
	}
	
	private void tryToImportDataFromFile() {
		try {
			getEjbProxy().getWarehouseArticle().importWarehouseArticlePrices(getMarinaProxy(), importData);
			// Closing, notifying and posting follow only a successful import; either caught
			// exception skips them and leaves the window open.
			view.closeView();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new WarehouseEvents.ImportWarehouseArticlePricesSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

}
