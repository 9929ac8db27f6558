/*
 * Declares the local EJB contract for transaction export records. It covers saving
 * TransactionExport entities, counting and paging VTransactionExport rows that match a filter
 * object, and turning one export row or a list of PaymentData into a string. Every method takes a
 * MarinaProxy first. The two string generators declare IrmException, and the combined
 * check-and-save declares CheckException.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.TransactionExport;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface TransactionExportEJBLocal {

	void insertTransactionExport(MarinaProxy marinaProxy, TransactionExport transactionExport);

	void updateTransactionExport(MarinaProxy marinaProxy, TransactionExport transactionExport);

	void checkAndInsertOrUpdateTransactionExport(MarinaProxy marinaProxy, TransactionExport transactionExport) throws CheckException;

	Long getTransactionExportFilterResultsCount(MarinaProxy marinaProxy, VTransactionExport transactionExportFilter);

	/**
	 * firstResult and maxResults select one page of the filtered rows, and the count method above
	 * gives the total for that paging. The LinkedHashMap keeps its sort keys in insertion order,
	 * so the order of the keys can carry their priority.
	 */
	List<VTransactionExport> getTransactionExportFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults,
			VTransactionExport transactionExportFilter, LinkedHashMap<String, Boolean> sortFields);

	List<VTransactionExport> getAllTransactionExportFilterResultListByDefaultOrder(MarinaProxy marinaProxy, VTransactionExport transactionExportFilter);

	String getExportFileNameWithExtensionFromTransactionExport(MarinaProxy marinaProxy, VTransactionExport transactionExport);

	String generateExportStringForTransactions(MarinaProxy marinaProxy, VTransactionExport vTransactionExport) throws IrmException;

	String generateExportStringForTransactionsInSepaFormat(MarinaProxy marinaProxy, List<PaymentData> paymentDataList) throws IrmException;

}
