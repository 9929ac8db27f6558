/*
 * Declares the local EJB view for imported payment transactions. It covers inserting and updating
 * PaymentTransaction rows, marking them as deleted, uncompleted, completed or open, linking them
 * to Saldkont records, and paging filtered VPaymentTransaction views. It also covers importing
 * from a File, an InputStream or a byte array, and turning imported rows into actual payments or
 * reversing them. The Merchant Warrior BPay and EFT imports each come in pairs: a stream form and
 * a test form that takes a byte array.
 */
package si.galsavo.mm.ejb.saldkont;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PaymentTransaction;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.PaymentImportFormat;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PaymentTransactionEJBLocal {
	
	Long insertPaymentTransaction(MarinaProxy marinaProxy, PaymentTransaction paymentTransaction);
	
	void updatePaymentTransaction(MarinaProxy marinaProxy, PaymentTransaction paymentTransaction);

	/**
	 * Takes a whole VPaymentTransaction row rather than an id, unlike the single-record mark
	 * methods below it.
	 */
	void markAllFromFilePaymentTransactionAsDeleted(MarinaProxy marinaProxy, VPaymentTransaction vPaymentTransaction);
	
	void markPaymentTransactionAsDeleted(MarinaProxy marinaProxy, Long idPaymentTransaction);
	
	void markPaymentTransactionAsUncompleted(MarinaProxy marinaProxy, Long idPaymentTransaction);
	
	void markPaymentTransactionAsCompleted(MarinaProxy marinaProxy, Long idPaymentTransaction);
	
	void markPaymentTransactionAsOpen(MarinaProxy marinaProxy, Long idPaymentTransaction);
	
	/**
	 * Unlike the mark methods above, this takes a Saldkont list plus a flag and can throw
	 * CheckException.
	 */
	void assignActualTransactionsToPaymentTransaction(MarinaProxy marinaProxy, Long idPaymentTransaction, List<Saldkont> saldkontList, 
			boolean processSelectedSaldkontItems) throws CheckException;
	
	/**
	 * Returns ids here and full Saldkont entities below, for the same payment transaction.
	 */
	List<Long> getIdSaldkontListForPaymentTransaction(Long idPaymentTransaction);
	
	List<Saldkont> getSaldkontListForPaymentTransaction(Long idPaymentTransaction);
	
	Long getPaymentTransactionFilterResultsCount(MarinaProxy marinaProxy, VPaymentTransaction filterEntity);

	List<VPaymentTransaction> getPaymentTransactionFilterResultList(MarinaProxy marinaProxy, int startposition,
			int limit, VPaymentTransaction filterEntity, LinkedHashMap<String, Boolean> sortFields);
	
	/**
	 * Declares CheckException, so validation failures reach the caller as a checked exception.
	 */
	void checkAndInsertOrUpdatePaymentTransaction(MarinaProxy marinaProxy, PaymentTransaction paymentTransaction) throws CheckException;

	void importPaymentTransactionDataFromFile(MarinaProxy marinaProxy, File file) throws IrmException;

	/**
	 * Returns a String, while the file import above returns void.
	 */
	String importAutoPaymentTransactionData(MarinaProxy marinaProxy) throws IrmException;

	void importPaymentTransactionDataFromMerchantWarriorBPayNotificationFile(MarinaProxy marinaProxy, InputStream inputStream)
			throws IrmException;

	void importTestPaymentTransactionDataFromMerchantWarriorBPayNotificationFile(MarinaProxy marinaProxy, byte[] fileContent)
			throws IrmException;
	
	PaymentImportFormat getPaymentImportFormat(MarinaProxy marinaProxy);
	
	/**
	 * amountToPay is passed separately as a BigDecimal, alongside the selected VSaldkont list.
	 */
	void createActualPaymentFromPaymentTransactionForSelectedInternalTransactions(MarinaProxy marinaProxy,
			VPaymentTransaction vPaymentTransaction, List<VSaldkont> saldkonts, BigDecimal amountToPay) throws IrmException;

	void createStandalonePaymentFromPaymentTransaction(MarinaProxy marinaProxy, VPaymentTransaction vPaymentTransaction)
			throws IrmException;

	/**
	 * Declares CheckException, so a caller can run it before creating a payment.
	 */
	void checkIfPaymentWasAllreadyCreated(MarinaProxy marinaProxy, VPaymentTransaction vPaymentTransaction)
			throws CheckException;

	void createActualPaymentsFromPaymentTransactionsSimplified(MarinaProxy marinaProxy,
			List<VPaymentTransaction> selectedImportedPayments) throws IrmException;
	
	/**
	 * Replaces the Saldkont id stored on the given payment transaction with newIdSaldkont.
	 */
	void updatePaymentTransactionWithIdSaldkont(MarinaProxy marinaProxy, Long idPaymentTransaction, Long newIdSaldkont);
	
	void reversePaymentTransactionsSaldkonts(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;

	/**
	 * Reopening can be keyed by a Saldkont id here or by a payment transaction id below.
	 */
	void reopenImportedPaymentTransactionByIdSaldkont(MarinaProxy marinaProxy, Long idSaldkont);
	
	void reopenImportedPaymentTransactionByIdPaymentTransaction(MarinaProxy marinaProxy, Long idPaymentTransaction);
	
	void importPaymentTransactionDataFromMerchantWarriorEftNotificationFile(MarinaProxy marinaProxy, InputStream inputStream)
			throws IrmException;

	void importTestPaymentTransactionDataFromMerchantWarriorEftNotificationFile(MarinaProxy marinaProxy, byte[] fileContent)
			throws IrmException;

	/**
	 * Takes a file name and a ready list, and declares no checked exception.
	 */
	void importAndCommitPaymentTransactions(MarinaProxy marinaProxy, String paymentFileName,
			List<PaymentTransaction> paymentTransactionList);

	/**
	 * Declares IrmException and also takes throwExceptionOnError as a flag.
	 */
	void importMissingBPAYandEFTTransactions(MarinaProxy marinaProxy, boolean throwExceptionOnError) throws IrmException;

}
