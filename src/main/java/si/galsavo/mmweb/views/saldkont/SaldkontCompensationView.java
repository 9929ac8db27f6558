/*
 * Contract between the compensation presenter and its window: init builds the tables around the
 * presenter's selected lists, the update methods fill them, and the rest show messages and close
 * the window.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.List;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Compensation of an owner's open issued invoices with its open received invoices.
 */
public interface SaldkontCompensationView extends BaseView {

	void init(List<VSaldkont> selectedIssuedInvoices, List<VSaldkont> selectedReceivedInvoices);

	void updateIssuedInvoicesTable(List<VSaldkont> issuedInvoices);

	void updateReceivedInvoicesTable(List<VSaldkont> receivedInvoices);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
