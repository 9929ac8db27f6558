/*
 * Operations the price import presenter uses: bind its data, show warnings, errors, notifications
 * and info, close the window and toggle the confirm button.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.utils.data.WarehouseArticlePriceListImportData;
import si.galsavo.mmweb.views.base.BaseView;

public interface WarehouseArticlePriceListImportFormView extends BaseView {
	
	void init(WarehouseArticlePriceListImportData importData);
	
	void showWarning(String warningMsg);
	
	void showError(String errorMsg);
	
	void showNotification(String msg);
	
	void showInfo(String msg);
	
	void closeView();
	
	void setConfirmButtonEnabled(boolean enabled);

}
