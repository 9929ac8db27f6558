/*
 * Generates and saves invoice reports for Saldkont transactions, taken either from a whole batch
 * or from a list of ids. The asynchronous entry points copy the MarinaProxy and hand the
 * transactions to one shared private loop. That loop returns early when a generation for the batch
 * is already in progress. Otherwise it opens a long operation sized to the list and, for each
 * transaction, creates a payment barcode and then the report through the beans' InNewTransaction
 * calls. It closes the long operation in a finally block.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SaldkontReportCallerEJB implements SaldkontReportCallerEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	
	@EJB
	private InvoiceBarcodeHelperEJBLocal invoiceBarcodeHelperEJB;
	
	
	@Asynchronous
	@Override
	public void createAndSaveSaldkontReportsFromBatch(MarinaProxy marinaProxy, Long idBatch, boolean skipAlreadyCreated, BatchPrint reportParamData) {
		// The asynchronous run works on its own copy of the proxy rather than on the caller's
		// instance.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		// With skipAlreadyCreated, transactions that already have printed documents are left out.
		// Both queries are limited to the codes from getCodesForReportGeneration.
		List<Saldkont> saldkontTransactions = skipAlreadyCreated ?
				saldkontEJB.getSaldkontTransactionsByIdBatchAndVrstaRacunaListWithoutPrintedDocuments(idBatch, Nknjizba.NknjizbaType.getCodesForReportGeneration())
				: saldkontEJB.getSaldkontTransactionsByIdBatchAndVrstaRacunaList(idBatch, Nknjizba.NknjizbaType.getCodesForReportGeneration());
		createAndSaveSaldkontReportsFromList(marinaProxy, idBatch, saldkontTransactions, skipAlreadyCreated, reportParamData);
	}

	@Asynchronous
	@Override
	public void createAndSaveSaldkontReportsFromIdListAsynchronus(MarinaProxy marinaProxy, Long idBatch, List<Long> idSaldkontList, boolean skipAlreadyCreated, BatchPrint reportParamData) {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		createAndSaveSaldkontReportsFromIdList(marinaProxy, idBatch, idSaldkontList, skipAlreadyCreated, reportParamData);
	}
	
	/**
	 * This variant runs in the caller's thread and uses the proxy exactly as passed.
	 */
	@Override
	public void createAndSaveSaldkontReportsFromIdList(MarinaProxy marinaProxy, Long idBatch, List<Long> idSaldkontList, boolean skipAlreadyCreated, BatchPrint reportParamData) {
		List<Saldkont> saldkontList = saldkontEJB.getSaldkontListByIdSaldkontListUnordered(idSaldkontList);
		createAndSaveSaldkontReportsFromList(marinaProxy, idBatch, saldkontList, skipAlreadyCreated, reportParamData);
	}
	
	private void createAndSaveSaldkontReportsFromList(MarinaProxy marinaProxy, Long idBatch, List<Saldkont> saldkontList, boolean skipAlreadyCreated, BatchPrint reportParamData) {
		// A generation already running for this batch makes the call return silently, without
		// starting a second one.
		if(longOperationEJB.isAnyLongOperationForBatchInProgress(marinaProxy, LongOperationType.Type.INVOICE_PDF_GENERATION, idBatch)) {
			return;
		}
		// The list size is recorded as the operation's total amount of work.
		LongOperation longOperation = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, LongOperationType.Type.INVOICE_PDF_GENERATION, saldkontList.size(), idBatch);
		try {
			for(Saldkont saldkontTransaction : saldkontList) {
				// The same reportParamData object is reused for every transaction, so its report
				// date is overwritten with each transaction's datum before that transaction's
				// report.
				if(Objects.nonNull(reportParamData)) {
					reportParamData.setReportDate(DateUtils.convertDateToLocalDate(saldkontTransaction.getDatum()));
				}
				invoiceBarcodeHelperEJB.genAndSavePaymentBarcodeInNewTransaction(marinaProxy, saldkontTransaction.getIdSaldkont());
				saldkontReportEJB.createAndSaveReportForSaldkontInNewTransaction(marinaProxy, longOperation, saldkontTransaction, skipAlreadyCreated, reportParamData);
			}
		} finally {
			// The long operation is stopped even when a barcode or report call throws, so it is
			// not left open.
			longOperationEJB.stopLongOperationInNewTransaction(marinaProxy, longOperation);
		}
	}
	
}
