package si.galsavo.mmweb.views.saldkont;

import java.util.List;

import si.galsavo.mm.entities.VSaldkont;

/**
 * The open invoices search with a check box column and the button that pays the ticked invoices.
 */
public interface InvoicePaymentManagerView extends InvoicePaymentSearchView {

	void addTableCheckBoxExtraColumn(String propertyId, List<VSaldkont> selectedObjectList);

	void setTableHeaderCaption(String propertyId, String caption);

	void addPayButton();

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);
}
