/*
 * Declares invoice, payment and bookkeeping event types. Most are empty marker classes whose type
 * alone carries meaning. The rest hold values: optional Long call ids, lists of selected services
 * or samples, a date range with a source string, a saldkont id and payment data. Some fix their
 * values in constructors, while the generator selection events are mutable beans filled through
 * setters after creation.
 */
package si.galsavo.mmweb.events.main;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Groups the Invoice events; only the nested classes are created.
 */
public abstract class InvoiceEvents {

	public static class AbaExportInvoicesEvent {}

	public static class AdvancePaymentEvent {}

	public static class AdvancePaymentFullRefundEvent {}

	public static class AdvancePaymentFullRefundSuccessEvent {}

	public static class AdvancePaymentRefundEvent {}

	public static class AutoCloseByFifoEvent {}

	public static class AutoOffsetButtonEvent {}

	public static class AutoOffsetEvent {}

	public static class BookkeepingOfAllRecordsEvent {}

	public static class BookkeepingOfRecordEvent {}

	public static class BookkeepingOfRecordSuccessEvent {}

	public static class CancelClosingEvent {}

	public static class CancelClosingSuccessEvent {}

	public static class ChangeDateEvent {}

	public static class ChangeMaturityDateEvent {}

	public static class ChangeSaldkontLocationEvent {}

	public static class CheckNavDataOutboxEvent {}

	public static class CheckOnlinePaymentsEvent {}

	public static class CheckPendingTransactionsEvent {}

	public static class ClosePaymentTransactionsEvent {}

	public static class CopySaldkontEvent {}

	public static class CreateInvoiceDocumentsEvent {}

	public static class CreditNoteEvent {}

	public static class CreditNoteRefundEvent {}

	public static class CreditNoteRefundSuccessEvent {}

	public static class CreditNoteSuccessEvent {}

	public static class CreditNoteWriteOffEvent {}

	/**
	 * Either constructor may be used; the no-argument one leaves idWebCall null, which
	 * getIdWebCall then returns unchanged.
	 */
	public static class DebtorRefundPaymentsEvent {
		private Long idWebCall;

		public DebtorRefundPaymentsEvent() {
		}

		public DebtorRefundPaymentsEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class DeleteSaldkontEvent {}

	public static class DeleteSaldkontSuccessEvent {}

	public static class DepositRefundCreditNoteEvent {}

	public static class DepositRefundCreditNoteSuccessEvent {}

	public static class DepositRefundPaymentEvent {}

	public static class DirectDebitPaymentEvent {}

	public static class DownloadInvoiceDocumentsEvent {}

	public static class EditClosingDateEvent {}

	public static class EditClosingDateSuccessEvent {}

	public static class EditInvoiceClausesEvent {}

	/**
	 * Empty marker like the edit event above; it carries no list of chosen clauses itself.
	 */
	public static class InvoiceClausesSelectedEvent {}

	public static class EditInvoiceEvent {}

	public static class EditInvoiceScriptEvent {}

	public static class EditPaymentEvent {}

	public static class EditSaldkontEvent {}

	public static class EnableRecordExportEvent {}

	public static class FiscalizationSuccessEvent {}

	public static class GenerateConditionalServicesConfirmationEvent {}

	/**
	 * No constructor is declared, so Java supplies a no-argument one and all four fields start
	 * null; callers fill them through the setters, in any order.
	 */
	public static class GenerateConditionalServicesEvent {
		/**
		 * Plain list reference, like the other selection lists in this file; nothing here guards
		 * against null or empty lists.
		 */
		private List<VStoritve> selectedServices;
		private Long idServiceCond;
		/**
		 * Nothing in this class relates serviceDateFrom to serviceDateTo; each is set and read on
		 * its own.
		 */
		private LocalDate serviceDateFrom;
		private LocalDate serviceDateTo;

		public List<VStoritve> getSelectedServices() {
			return selectedServices;
		}

		public Long getIdServiceCond() {
			return idServiceCond;
		}

		public LocalDate getServiceDateFrom() {
			return serviceDateFrom;
		}

		public LocalDate getServiceDateTo() {
			return serviceDateTo;
		}

		/**
		 * Stores the list reference without copying, so later changes to the caller's list are
		 * visible through getSelectedServices.
		 */
		public void setSelectedServices(List<VStoritve> selectedServices) {
			this.selectedServices = selectedServices;
		}

		public void setIdServiceCond(Long idServiceCond) {
			this.idServiceCond = idServiceCond;
		}

		public void setServiceDateFrom(LocalDate serviceDateFrom) {
			this.serviceDateFrom = serviceDateFrom;
		}

		public void setServiceDateTo(LocalDate serviceDateTo) {
			this.serviceDateTo = serviceDateTo;
		}
	}

	public static class GenerateXmlFileEvent {}

	public static class GenerateXmlFilesEvent {}

	public static class InsertInvoiceScriptEvent {}

	public static class InvoiceGeneratorCreateInvoicesConfirmationEvent {}

	/**
	 * Uses java.util.Date, unlike the LocalDate fields of GenerateConditionalServicesEvent, so
	 * each value is an instant with a time part; all three values are fixed by the only
	 * constructor.
	 */
	public static class InvoiceGeneratorDateFilterChangedEvent {
		private String src;
		/**
		 * Date objects are mutable and stored by reference, so changing the passed Date later also
		 * changes what getDateFrom returns.
		 */
		private Date dateFrom;
		private Date dateTo;

		/**
		 * Parameter order is src, dateFrom, dateTo; swapping the two Date arguments compiles
		 * without complaint, since they share a type.
		 */
		public InvoiceGeneratorDateFilterChangedEvent(String src, Date dateFrom, Date dateTo) {
			this.src = src;
			this.dateFrom = dateFrom;
			this.dateTo = dateTo;
		}

		public String getSrc() {
			return src;
		}

		public Date getDateFrom() {
			return dateFrom;
		}

		public Date getDateTo() {
			return dateTo;
		}
	}

	/**
	 * Can be built empty and filled by setSelectedSamples, or given its list up front; either way
	 * getSelectedSamples returns null until a list is set.
	 */
	public static class InvoiceGeneratorSampleSelectionEvent {
		private List<VMVzorciPs> selectedSamples;

		public InvoiceGeneratorSampleSelectionEvent() {
		}

		public InvoiceGeneratorSampleSelectionEvent(List<VMVzorciPs> selectedSamples) {
			this.selectedSamples = selectedSamples;
		}

		public List<VMVzorciPs> getSelectedSamples() {
			return selectedSamples;
		}

		/**
		 * Replaces the list reference outright, so a later call discards the list given to the
		 * constructor.
		 */
		public void setSelectedSamples(List<VMVzorciPs> selectedSamples) {
			this.selectedSamples = selectedSamples;
		}
	}

	/**
	 * Same role as the sample selection event but for VStoritve, and without a constructor, so a
	 * new instance always starts with a null list.
	 */
	public static class InvoiceGeneratorServiceSelectionEvent {
		private List<VStoritve> selectedServices;

		public List<VStoritve> getSelectedServices() {
			return selectedServices;
		}

		public void setSelectedServices(List<VStoritve> selectedServices) {
			this.selectedServices = selectedServices;
		}
	}

	public static class InvoiceGeneratorUpdateOpenServicesCommentEvent {}

	/**
	 * Unlike InvoiceGeneratorServiceSelectionEvent, the list must be passed to the constructor,
	 * yet the setter still allows it to be replaced afterward.
	 */
	public static class InvoiceGeneratorWorkOrderServiceSelectionEvent {
		private List<VStoritve> selectedServices;

		public InvoiceGeneratorWorkOrderServiceSelectionEvent(List<VStoritve> selectedServices) {
			this.selectedServices = selectedServices;
		}

		public List<VStoritve> getSelectedServices() {
			return selectedServices;
		}

		public void setSelectedServices(List<VStoritve> selectedServices) {
			this.selectedServices = selectedServices;
		}
	}

	public static class InvoiceScriptWriteToDBSuccessEvent {}

	/**
	 * Holds the Long idSaldkont given at construction; there is no setter, so it stays fixed.
	 */
	public static class InvoiceServicesSuccessEvent {
		private Long idSaldkont;

		public InvoiceServicesSuccessEvent(Long idSaldkont) {
			this.idSaldkont = idSaldkont;
		}

		public Long getIdSaldkont() {
			return idSaldkont;
		}
	}

	public static class MinorAdjustmentEvent {}

	public static class NewStatementOfAccountsEvent {}

	public static class PartialCreditNoteEvent {}

	public static class PaymentEvent {}

	public static class PaymentRefundEvent {}

	/**
	 * Wraps a PaymentData object stored by reference as given; getPaymentData returns that same
	 * object.
	 */
	public static class PaymentSuccessEvent {
		private PaymentData paymentData;

		public PaymentSuccessEvent(PaymentData paymentData) {
			this.paymentData = paymentData;
		}

		public PaymentData getPaymentData() {
			return paymentData;
		}
	}

	public static class PreauthorizationEvent {}

	public static class PrintPdfInvoices {}

	public static class ProcessDDAndCCPaymentsEvent {}

	public static class RecalculateSubleaseEvent {}

	public static class RepaymentEvent {}

	public static class ReversalAllEvent {}

	public static class ReversalEvent {}

	public static class ReversalSuccessEvent {}

	public static class SaldkontCloseViewCloseEvent {}

	public static class SaldkontCompensationViewCloseEvent {}

	public static class SaldkontManagerViewCloseEvent {}

	public static class SaldkontWriteToDBSuccessEvent {}

	public static class SendAllToFiscalServerEvent {}

	public static class SendEInvoiceEvent {}

	public static class SendInvoicesByEmail {}

	public static class SendPrintedDocumentEvent {}

	public static class SendToBookeepingEvent {}

	public static class SendToFiscalServerEvent {}

	public static class SendToFobKeyEvent {}

	public static class SendToNavEvent {}

	public static class SendToSapEvent {}

	public static class ShowBookkeepingEvent {}

	public static class ShowInvoiceDataManagerViewEvent {}

	public static class ShowInvoiceGeneratorViewEvent {}

	public static class ShowInvoiceManagerViewEvent {}

	public static class ShowInvoicePaymentDataManagerViewEvent {}

	public static class ShowInvoiceScriptManagerViewEvent {}

	public static class ShowInvoiceServiceViewEvent {}

	public static class ShowInvoicesExportFormViewEvent {}

	public static class ShowPaymentSystemResponseEvent {}

	public static class ShowPaymentTransactionMainViewEvent {}

	public static class ShowPrintedDocumentEvent {}

	public static class ShowRecordsEvent {}

	public static class ShowRecordsLogEvent {}

	public static class ShowSaldkontCloseViewEvent {}

	public static class ShowSaldkontCompensationViewEvent {}

	public static class ShowSaldkontManagerViewEvent {}

	public static class ShowSubleaseInvoiceSaldkontManagerViewEvent {}

	/**
	 * The three constructors each set at most one field, so an instance never has both idWebCall
	 * and exportCustomerTypeCode set; the unused one stays null.
	 */
	public static class ShowTransactionRecordExportFormViewEvent {
		private Long idWebCall;
		private String exportCustomerTypeCode;

		public ShowTransactionRecordExportFormViewEvent() {
		}

		/**
		 * Passing a bare null literal does not compile, since both the Long and String
		 * constructors match; cast it to pick one.
		 */
		public ShowTransactionRecordExportFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public ShowTransactionRecordExportFormViewEvent(String exportCustomerTypeCode) {
			this.exportCustomerTypeCode = exportCustomerTypeCode;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}

		public String getExportCustomerTypeCode() {
			return exportCustomerTypeCode;
		}
	}

	public static class StandalonePaymentEvent {}

	/**
	 * Each constructor sets at most one field: with the Long form customerSelection stays false,
	 * and with the boolean form idWebCall stays null.
	 */
	public static class StoreInvoiceByPostEvent {
		private Long idWebCall;
		private boolean customerSelection;

		public StoreInvoiceByPostEvent() {
		}

		/**
		 * new StoreInvoiceByPostEvent(null) resolves to this constructor, since null cannot
		 * convert to boolean.
		 */
		public StoreInvoiceByPostEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		/**
		 * Passing true or false selects this constructor; idWebCall then stays null.
		 */
		public StoreInvoiceByPostEvent(boolean customerSelection) {
			this.customerSelection = customerSelection;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}

		public boolean isCustomerSelection() {
			return customerSelection;
		}
	}

	/**
	 * Same constructor pattern as StoreInvoiceByPostEvent: the no-argument form yields a null id
	 * and a false selection flag.
	 */
	public static class StoreRegisterInvoiceEvent {
		private Long idWebCall;
		private boolean customerSelection;

		public StoreRegisterInvoiceEvent() {
		}

		public StoreRegisterInvoiceEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public StoreRegisterInvoiceEvent(boolean customerSelection) {
			this.customerSelection = customerSelection;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}

		public boolean isCustomerSelection() {
			return customerSelection;
		}
	}

	public static class TransactionRecordExportFormViewCloseEvent {}

	public static class TransferRecordToNewBoatEvent {}

	public static class TransferRecordToNewOwnerEvent {}

	public static class UsedPrepaymentsChangedEvent {}

	public static class WriteOffInvoiceEvent {}
}
