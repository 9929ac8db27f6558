/*
 * Contract for the create-receipt window. The presenter calls init first, then chooses which
 * header fields, the lines table and the buttons to add. After that it feeds table rows and sends
 * messages.
 */
package si.galsavo.mmweb.views.purchaseorder;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mmweb.views.base.BaseView;

public interface CreateReceiptFromPurchaseOrderView extends BaseView {

	void init(PurchaseOrder purchaseOrder, Map<String, ListDataSource<?>> dataSourceMap);

	void addIdLokacijaField();

	void addDateField();

	void addCommentField();

	/**
	 * pageLength is the number of table rows shown at once before the table scrolls.
	 */
	void addToBeReceivedPurchaseDetailsTable(int pageLength);

	void addNavigationButtons();

	void setDateFieldInputRequired();

	void setDateFieldEnabled(boolean enabled);

	void updateToBeReceivedPurchaseDetailsTable(List<VPurchaseDetail> purchaseDetails);

	void showTableColumnOptionsView(String columnId);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void closeView();
}
