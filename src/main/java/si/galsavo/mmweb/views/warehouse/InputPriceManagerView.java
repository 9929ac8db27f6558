/*
 * Contract the input price manager presenter uses to drive its window: set up the filter form,
 * show messages and questions, close, add the paged price table and open the price form.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface InputPriceManagerView extends BaseView {

	void init(VMaterialSupplier materialFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warningMessage);

	void showError(String errorMessage);

	void showQuestion(String senderId, String question);

	void closeView();

	InputPriceTablePresenter addRecordsTable(ProxyData proxy, VMaterialSupplier materialFilterData);
	
	void showInputPriceFormView(MaterialSupplier materialSupplier);
}
