/*
 * Loads the Saldkont entity of the clicked row once, in the constructor. From that entity, the
 * settings and the user's rights it decides which buttons the view shows. Each button posts an
 * event back here. Its handler opens another view, first asks a question, a number or a text, or
 * calls an EJB at once. Answers return as DialogButtonClickedEvent, TextInsertedEvent or
 * NumberInsertedEvent and are told apart by the sender ids below. Every success, whether from here
 * or passed up by a child view, goes through closeAndPassOn, which closes this window and posts
 * the event on the global bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.BatchPrint.BatchPrintPriority;
import si.galsavo.mm.entities.BatchPrint.BatchPrintType;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.PrintModuli.PrintModuleId;
import si.galsavo.mm.entities.PrintPrevod.FilterType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontEdit;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VExchange;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.OwnerNoteEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonFileDownloadClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.NumberInsertedEvent;
import si.galsavo.webcommon.events.base.TextInsertedEvent;

/**
 * Options for one statement of account row: show its document, rows, payments and vessel or
 * owner, close or compensate it, pay it, reverse it, issue a credit note, refund a deposit, edit
 * its data or clauses, or delete it when it is the last invoice; print, mail or export it, send it
 * to the fiscal, e-invoice and bookkeeping servers, refund, write off or adjust it and move it to
 * another owner, boat or location. Only the options that apply to the record, the settings and
 * the user's rights are shown. What the opened screens report back (a payment, a reversal, a
 * closing) goes on to the caller, and this window closes.
 */
public class SaldkontClickOptionsPresenter extends BasePresenter {

	/**
	 * Sender ids tie an answer, or the e-invoice download click, to what asked for it. Each
	 * handler of those events returns or does nothing when the id is not one of its own, so
	 * unrelated answers on the presenter bus are ignored.
	 */
	private static final String DELETE_CONFIRMATION_SENDER_ID = "DELETE_CONFIRMATION_SENDER_ID";
	private static final String REVERSAL_ALL_SENDER_ID = "REVERSAL_ALL_SENDER_ID";
	private static final String ADVANCE_PAYMENT_FULL_REFUND_SENDER_ID = "ADVANCE_PAYMENT_FULL_REFUND_SENDER_ID";
	private static final String REFUND_AMOUNT_SENDER_ID = "REFUND_AMOUNT_SENDER_ID";
	private static final String CREDIT_NOTE_WRITE_OFF_SENDER_ID = "CREDIT_NOTE_WRITE_OFF_SENDER_ID";
	private static final String WRITE_OFF_SENDER_ID = "WRITE_OFF_SENDER_ID";
	private static final String MINOR_ADJUSTMENT_SENDER_ID = "MINOR_ADJUSTMENT_SENDER_ID";
	private static final String RECALCULATE_SUBLEASE_SENDER_ID = "RECALCULATE_SUBLEASE_SENDER_ID";
	private static final String CREATE_CROATIA_EINVOICE_SENDER_ID = "CREATE_CROATIA_EINVOICE_SENDER_ID";

	private SaldkontClickOptionsView view;
	/**
	 * The filter of the list that opened this window. Only its vessel and deposit filters are
	 * read, for the closing view.
	 */
	private VSaldkont saldkontFilterData;
	/**
	 * The clicked list row. Several values come from it: the owner id for closing, the vessel and
	 * owner ids for the info button, and the owner, card and outstanding value for a new payment.
	 * All other values come from saldkont.
	 */
	private VSaldkont selectedSaldkont;
	/**
	 * Read once at construction and used by every handler. The copy count and boat transfer
	 * handlers load a fresh entity before they write.
	 */
	private Saldkont saldkont;
	/**
	 * Filled when the clause view opens, and saved as it then stands when
	 * InvoiceClausesSelectedEvent arrives.
	 */
	private List<Nnklavzula> invoiceClauses;
	/**
	 * A refund of an amount goes to the payment system only when the payment went through one.
	 */
	private boolean refundOnPaymentSystem;

	public SaldkontClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SaldkontClickOptionsView view,
			VSaldkont saldkontFilterData, VSaldkont selectedSaldkont) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkontFilterData = saldkontFilterData;
		this.selectedSaldkont = selectedSaldkont;
		// selectedSaldkont must carry an id; the entity it names is the record every option works
		// on.
		this.saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, selectedSaldkont.getSaldkontIdSaldkont());
		init();
	}

	private void init() {
		// A record without a number gets an empty caption.
		view.setViewCaption(StringUtils.emptyIfNull(saldkont.getNRacuna()));
		// Runs once; visibility is not recomputed while the window stays open.
		setButtonsVisibility();
	}

	/**
	 * Flags shared by several buttons are worked out first. master is part of open, financeEdit,
	 * fiscalizable and eInvoice, so any button built on one of them also needs the marina master
	 * flag. open further needs the record to be not reversed and still open, and advance and
	 * creditNoteOpen both need open.
	 */
	private void setButtonsVisibility() {
		boolean master = getProxy().isMarinaMaster();
		boolean notReversed = saldkont.isNotReversed();
		boolean open = master && notReversed && saldkont.isOpen();
		boolean financeEdit = master && getProxy().doesUserHaveRight(RightsPravica.SALDKONT_EDIT_DATA);
		boolean printed = Objects.nonNull(getPrintedDocument());
		ExportCustomerType exportType = ExportCustomerType.fromCode(getEjbProxy().getSettings().getExportCustomers(true));
		// The export setting and exportRecord together choose between the two export buttons; a
		// record type outside the export list shows neither.
		boolean exportRecord = getEjbProxy().getKnjizbaExport().getExportRecordsList().contains(saldkont.getVrstaRacuna());
		boolean fiscalizable = master && getEjbProxy().getFiscalization().isFiscalizationEnabledAndSupportedOnWeb()
				&& getEjbProxy().getFiscalization().isRecordTypeApplicableForFiscalization(saldkont.getVrstaRacuna());
		boolean eInvoice = master && notReversed && saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CROATIA_E_INVOICES, false);
		boolean advance = open && saldkont.isAdvancePaymentOrTransferTransaction();
		boolean creditNoteOpen = open && saldkont.isCreditNoteTransaction();
		// A credit note is on the invoice side with a negative amount: it is paid back, not paid.
		boolean debit = saldkont.isInvoiceBasedOnTypeAndAmount();
		// Counts this record's money rows that carry a payment response id. One or more means the
		// payment went through the payment system. The result is kept in the field because the
		// payment refund button below and getRefundData both read it later.
		refundOnPaymentSystem = getEjbProxy().getSaldkont().countMoneyWithFilledPaymentResponseIdByIdSaldkont(saldkont.getIdSaldkont()) > 0L;

		// Print shows only on the mobile version; the PDF button shows whenever a stored printed
		// document exists.
		view.setPrintButtonVisible(printed && getProxy().isMobileVersion());
		view.setShowPDFButtonVisible(printed);
		// Sending needs an owner id, which becomes the e-mail's only recipient.
		view.setSendPDFButtonVisible(master && printed && Objects.nonNull(saldkont.getIdKupca()));
		view.setCreateReportButtonVisible(master && saldkont.getPrintModuleIdFromRecordType() != PrintModuleId.UNKNOWN);
		view.setShowSubleaseInvoiceButtonVisible(Utils.isNotNullOrEmpty(getSubleaseRecordIds()));
		view.setCreateXmlButtonVisible(master && getEjbProxy().getFiscalization().isFiscalizationXMLGenerationPossible()
				&& (saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction() || saldkont.isAdvancePaymentOrTransferTransaction()));
		view.setCreateCroatiaEInvoiceButtonVisible(eInvoice);
		view.setSendCroatiaEInvoiceButtonVisible(eInvoice);
		view.setShowDetailsButtonVisible(saldkont.isInvoice());
		view.setShowPaymentDetailsButtonVisible(saldkont.isPayment());
		// Shown when either the vessel id or the owner id is set and not zero; the handler prefers
		// the vessel.
		view.setShowVesselOwnerInfoButtonVisible(NumberUtils.isNotEmptyOrZero(selectedSaldkont.getSaldkontIdPlovila())
				|| NumberUtils.isNotEmptyOrZero(selectedSaldkont.getSaldkontIdKupca()));
		view.setShowPaymentSystemResponseButtonVisible(saldkont.isPaymentSystemResponseKnown());
		// The single send shows only while the record is not fiscalized yet. Send all needs a
		// batch and filters the batch itself.
		view.setSendToFiscalServerButtonVisible(fiscalizable && !getEjbProxy().getFiscalization().hasRecordBeenFiscalized(saldkont.getIdSaldkont()));
		view.setSendAllToFiscalServerButtonVisible(fiscalizable && Objects.nonNull(saldkont.getIdBatch()));
		view.setSendToSapButtonVisible(master && exportType == ExportCustomerType.SAP && exportRecord);
		view.setSendToNavButtonVisible(master && saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE, false));
		view.setSendToBookeepingButtonVisible(master && exportType == ExportCustomerType.SAOP && exportRecord);
		// Besides master and not reversed, this needs a card, a send flag equal to the English no
		// value, and the tag reader system to be available.
		view.setSendToFobKeyButtonVisible(master && notReversed && Objects.nonNull(saldkont.getNcard()) && StringUtils.areTrimmedStrEql(saldkont.getSend(), YesNoKey.NO.engVal())
				&& getEjbProxy().getPlusMarineTagReader().isPlusMarineFobKeySystemAvailable());
		view.setShowRecordsButtonVisible(master);
		view.setCloseButtonVisible(open);
		view.setCompensationButtonVisible(open && getEjbProxy().getSaldkont().isCompensationEnabled());
		// Payment and direct debit need debit, so an open credit note gets the refund and
		// write-off buttons instead of a payment button.
		view.setPaymentButtonVisible(open && debit);
		view.setDirectDebitButtonVisible(open && debit
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROCESS_DD_PAYMENTS, false));
		// Repayment is offered for an open payment with more than zero still outstanding.
		view.setRepaymentButtonVisible(open && saldkont.isPaymentTransaction() && NumberUtils.isBiggerThanZero(saldkont.getOutstandingAmount()));
		view.setReversalButtonVisible(financeEdit && notReversed);
		// Reverse all needs a batch and the STORNO right, not financeEdit.
		view.setReversalAllButtonVisible(master && notReversed && Objects.nonNull(saldkont.getIdBatch()) && getProxy().doesUserHaveRight(RightsPravica.STORNO));
		view.setCreditNoteButtonVisible(financeEdit && notReversed && debit);
		view.setPartialCreditNoteButtonVisible(master && notReversed && debit && saldkont.isInvoiceByPostOrRegisterInvoiceTransaction()
				&& getProxy().doesUserHaveRight(RightsPravica.CREDIT_NOTE));
		// The record type must be among those returned by
		// getAllRecordTypeStringsForDepositRefunds.
		view.setDepositRefundCreditNoteButtonVisible(open && getEjbProxy().getKnjizba().getAllRecordTypeStringsForDepositRefunds().contains(saldkont.getVrstaRacuna()));
		view.setDepositRefundPaymentButtonVisible(master && notReversed && saldkont.isDepositInvoiceTransaction());
		view.setCreditNoteRefundButtonVisible(creditNoteOpen);
		// Shown only when getInvoiceOfCreditNote finds the linked invoice and it is not reversed.
		view.setCreditNoteWriteOffButtonVisible(creditNoteOpen && Objects.nonNull(getInvoiceOfCreditNote()));
		view.setAdvancePaymentFullRefundButtonVisible(advance);
		view.setAdvancePaymentRefundButtonVisible(advance);
		// Reads refundOnPaymentSystem, so this line must stay below where that field is set.
		view.setPaymentRefundButtonVisible(open && saldkont.isPayment() && refundOnPaymentSystem
				&& getProxy().doesUserHaveRight(RightsPravica.PAYMENT_REVERSAL));
		view.setMinorAdjustmentButtonVisible(master && getEjbProxy().getSaldkont().canMinorAdjustmentBeCreatedForSaldkont(getMarinaProxy(), saldkont));
		// Write-off needs an Nknjizba id for the write-off record type; without one the button is
		// hidden.
		view.setWriteOffInvoiceButtonVisible(open && debit
				&& Objects.nonNull(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(NknjizbaType.WRITE_OFF.getCode())));
		view.setRecalculateSubleaseButtonVisible(master && getEjbProxy().getSaldkont().checkRecalculateCreatedSublease(getMarinaProxy(), saldkont.getIdSaldkont()));
		// One check serves both transfer buttons; a CheckException from it hides both.
		boolean transfer = master && isTransferPossible();
		view.setTransferToOwnerButtonVisible(transfer);
		view.setTransferToBoatButtonVisible(transfer);
		view.setShowBookkeepingOfRecordButtonVisible(master && getEjbProxy().getKnjizba().isWebBookkeeping());
		view.setShowFbOrderButtonVisible(Objects.nonNull(saldkont.getIdFbOrder()));
		view.setShowActButtonVisible(getProxy().doesUserHaveRight(RightsPravica.USERLOG));
		view.setCopyInvoiceButtonVisible(master && printed && saldkont.isInvoice());
		view.setEditDataButtonVisible(financeEdit);
		view.setChangelocationButtonVisible(master && getEjbProxy().getSettings().isMarinaLocationsModule(false)
				&& getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		view.setClausesButtonVisible(financeEdit && saldkont.isInvoice());
		// The EJB's checks for deleting the last invoice must pass.
		view.setDeleteLastInvoiceButtonVisible(financeEdit && saldkont.isInvoice()
				&& getEjbProxy().getSaldkont().performChecksBeforeLastInvoiceDeleteAndReturnIfOk(getMarinaProxy(), saldkont));
		// isEditPossible(true) checks an invoice edit; false checks a payment edit.
		view.setEditInvoiceButtonVisible(master && saldkont.isInvoice() && isEditPossible(true));
		view.setEditPaymentButtonVisible(master && saldkont.isPayment() && isEditPossible(false));
		view.setEnableExportButtonVisible(master && Objects.nonNull(saldkont.getrExportNr()) && getProxy().doesUserHaveRight(RightsPravica.EXPORT_TRANS_DATA));
		// Must stay last: the first rule label shows only if some button above ended up visible.
		view.setFirstHorizontalRuleLabelVisible(view.isAnyButtonVisible());
	}

	/**
	 * A failed check counts as no instead of reaching the user.
	 */
	private boolean isTransferPossible() {
		try {
			return getEjbProxy().getSaldkont().performChecksBeforeRecordTransferToOwner(getMarinaProxy(), saldkont);
		} catch (CheckException e) {
			return false;
		}
	}

	/**
	 * Same rule as isTransferPossible: the check's answer, or false when it throws CheckException.
	 */
	private boolean isEditPossible(boolean invoice) {
		try {
			return invoice ? getEjbProxy().getSaldkont().performChecksBeforeInvoiceEdit(getMarinaProxy(), saldkont)
					: getEjbProxy().getSaldkont().performChecksBeforePaymentEdit(getMarinaProxy(), saldkont);
		} catch (CheckException e) {
			return false;
		}
	}

	/**
	 * The sublease owners' received invoices made from this record, of the record type the
	 * setting names.
	 */
	private List<Long> getSubleaseRecordIds() {
		// The record type id comes from the settings. When no Nknjizba has that id, the list is
		// empty and the sublease button stays hidden.
		Nknjizba recordType = getEjbProxy().getUtils().findEntity(Nknjizba.class, getEjbProxy().getSettings().getSubleaseOwnerReceivedInvoiceRecordType(false));
		if (Objects.isNull(recordType)) {
			return new ArrayList<>();
		}
		// Looks up records by this record's id and that type's saldkont code. Only the ids are
		// kept, for the button and the manager filter.
		return getEjbProxy().getSaldkont().getSaldkontByIdSaldkontGenAndVrstaRacuna(saldkont.getIdSaldkont(), recordType.getSaldkont()).stream()
				.map(Saldkont::getIdSaldkont).collect(Collectors.toList());
	}

	/**
	 * A credit note is made from the invoice it credits; only an invoice not yet reversed can be
	 * written off with it.
	 */
	private Saldkont getInvoiceOfCreditNote() {
		Saldkont invoice = getEjbProxy().getUtils().findEntity(Saldkont.class, saldkont.getIdSaldkontGen());
		return Objects.nonNull(invoice) && invoice.isInvoice() && invoice.isNotReversed() ? invoice : null;
	}

	private FileByteData getPrintedDocument() {
		// The stored print is found by the record type as module and the record id as text
		// reference. No stored print gives null. That hides the print, PDF, send and copy buttons,
		// and the show and send handlers then do nothing.
		PrintDok printDok = getEjbProxy().getPrintDok().getPrintedDocumentByModulAndReferenca(saldkont.getVrstaRacuna(),
				saldkont.getIdSaldkont().toString());
		return Objects.nonNull(printDok) ? printDok.getFileData() : null;
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowPrintedDocumentEvent event) {
		FileByteData pdf = getPrintedDocument();
		if (Objects.nonNull(pdf)) {
			// Without a stored document the click does nothing.
			view.showFileShowView(pdf);
		}
	}

	/**
	 * The printed document goes to the owner as the attachment of a new e-mail.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.SendPrintedDocumentEvent event) {
		FileByteData pdf = getPrintedDocument();
		if (Objects.nonNull(pdf)) {
			// One attachment in a modifiable list. The only recipient is this record's owner id,
			// and the e-mail starts empty.
			List<EmailsAttach> attachments = new ArrayList<>(Arrays.asList(new EmailsAttach(pdf.getFileData(), pdf.getFilename())));
			view.showEmailFormView(new Email(), attachments, Arrays.asList(saldkont.getIdKupca()));
		}
	}

	/**
	 * The report of the record's print module, for this record; the form makes and keeps it.
	 */
	@Subscribe
	public void handleEvent(ReportEvents.ShowBatchPrintFormViewEvent event) {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(saldkont.getPrintModuleIdFromRecordType().getCode());
		// The filter selects this record only. Example: record id 1234 gives
		// {SALDKONT.ID_SALDKONT}=1234.
		batchPrint.setReportFilter(new StringBuilder("{SALDKONT.ID_SALDKONT}=").append(saldkont.getIdSaldkont()).toString());
		// The type follows the record type, the priority is urgent, and the print filter is the
		// invoice filter. The id, owner, number and date come from the record.
		batchPrint.setVrsta(BatchPrintType.fromRecordType(saldkont.getRecordType()).getCode());
		batchPrint.setPriority(BatchPrintPriority.URGENT.getPriority());
		batchPrint.setId(saldkont.getIdSaldkont());
		batchPrint.setIdKupca(saldkont.getIdKupca());
		batchPrint.setDocumentNumber(saldkont.getNRacuna());
		batchPrint.setReportDate(DateUtils.convertDateToLocalDate(saldkont.getDatum()));
		batchPrint.setPrintFilter(FilterType.INVOICE.getCode());
		view.showBatchPrintFormView(batchPrint);
	}

	@Subscribe
	public void handleEvent(ReportEvents.BatchPrintWriteToDBSuccessEvent event) {
		// A stored report is passed up as SaldkontWriteToDBSuccessEvent and closes this window.
		closeAndPassOn(new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
	}

	/**
	 * A copy is printed anew and counted on the record.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.CopySaldkontEvent event) {
		try {
			// The copy count is raised first. Then the report is made from a freshly loaded entity
			// rather than the one held since opening. Last, the stored document is shown by
			// calling the show handler directly. A failure at any step shows an error and skips
			// the steps after it.
			getEjbProxy().getSaldkont().increaseSaldkontCopyCount(getMarinaProxy(), saldkont.getIdSaldkont());
			getEjbProxy().getSaldkontReport().createAndSaveReportForSaldkont(getMarinaProxy(), getEjbProxy().getUtils().findEntity(Saldkont.class, saldkont.getIdSaldkont()));
			handleEvent(new InvoiceEvents.ShowPrintedDocumentEvent());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSubleaseInvoiceSaldkontManagerViewEvent event) {
		VSaldkont subleaseFilterData = new VSaldkont();
		// The id list is worked out again here rather than kept from the visibility check.
		subleaseFilterData.setSaldkontIds(getSubleaseRecordIds());
		view.showSaldkontManagerView(subleaseFilterData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.GenerateXmlFileEvent event) {
		try {
			FileByteData xmlData = getEjbProxy().getFiscalization().generateAndSaveXmlForSaldkont(getMarinaProxy(), saldkont.getIdSaldkont());
			// A null file is turned into a CheckException, so it shows as a warning with the
			// NO_RESULTS text rather than as an error.
			if (Objects.isNull(xmlData)) {
				throw new CheckException(getProxy().getTranslation("NO_RESULTS"));
			}
			view.showFileDownloadView(xmlData);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonFileDownloadClickedEvent event) {
		// Only the download button with the e-invoice sender id acts.
		if (StringUtils.areTrimmedStrEql(event.getId(), CREATE_CROATIA_EINVOICE_SENDER_ID)) {
			try {
				String eInvoiceXml = getEjbProxy().getInvoiceExport().createCroatianEInvoiceFromSaldkont(getMarinaProxy(), saldkont);
				// Keeps the letters and digits of the invoice number and turns every other
				// character into an underscore. Example: R-15/3 gives eInvoice_R_15_3.xml; no
				// number gives eInvoice_.xml.
				String fileName = "eInvoice_" + StringUtils.emptyIfNull(saldkont.getNRacuna()).replaceAll("[^a-zA-Z0-9]", "_") + ".xml";
				// A null result becomes an empty file, and the text is encoded as UTF-8.
				view.showFileDownloadView(new FileByteData(fileName, StringUtils.emptyIfNull(eInvoiceXml).getBytes(StandardCharsets.UTF_8)));
			} catch (IrmException e) {
				view.showError(e.getMessage());
			}
		}
	}

	/**
	 * The e-invoice service's answer is kept on the record's link, shown in the data exchange
	 * window.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.SendEInvoiceEvent event) {
		try {
			getEjbProxy().getImportLinks().sendEInvoice(getMarinaProxy(), saldkont.getIdSaldkont());
			// Success only notifies: the window stays open and nothing is passed up.
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceDataManagerViewEvent event) {
		VRacunData racunDataFilterData = new VRacunData();
		racunDataFilterData.setIdSaldkont(saldkont.getIdSaldkont());
		view.showInvoiceDataManagerView(racunDataFilterData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoicePaymentDataManagerViewEvent event) {
		VExchange exchangeFilterData = new VExchange();
		exchangeFilterData.setIdSaldkont(saldkont.getIdSaldkont());
		view.showInvoicePaymentDataManagerView(exchangeFilterData);
	}

	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		// The vessel wins when both ids are set. The button shows only when one of them is set, so
		// when the vessel is empty the owner id is set.
		if (NumberUtils.isNotEmptyOrZero(selectedSaldkont.getSaldkontIdPlovila())) {
			view.showVesselOwnerInfoView(selectedSaldkont.getSaldkontIdPlovila());
		} else {
			view.showOwnerInfoView(selectedSaldkont.getSaldkontIdKupca());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowPaymentSystemResponseEvent event) {
		VPaymentResponse paymentResponseFilterData = new VPaymentResponse();
		paymentResponseFilterData.setIdSaldkont(saldkont.getIdSaldkont());
		view.showPaymentResponseManagerView(paymentResponseFilterData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SendToFiscalServerEvent event) {
		// One record, wrapped in a list so the batch send can share the same loop.
		sendToFiscalServer(Arrays.asList(saldkont));
	}

	/**
	 * Every record of the record's batch that is still to be fiscalized.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.SendAllToFiscalServerEvent event) {
		// Batch records pass through the same two tests as the single button: the type must be
		// applicable and the record not fiscalized yet.
		sendToFiscalServer(getEjbProxy().getSaldkont().getSaldkontTransactionsByIdBatch(saldkont.getIdBatch()).stream()
				.filter(s -> getEjbProxy().getFiscalization().isRecordTypeApplicableForFiscalization(s.getVrstaRacuna())
						&& !getEjbProxy().getFiscalization().hasRecordBeenFiscalized(s.getIdSaldkont()))
				.collect(Collectors.toList()));
	}

	private void sendToFiscalServer(List<Saldkont> records) {
		try {
			// Records are sent one by one. A failure stops at that record, skips the rest and
			// leaves the window open; success notifies and closes the window.
			for (Saldkont record : records) {
				getEjbProxy().getSaldkont().sendInvoiceAndClosingsToFiscalization(getMarinaProxy(), record.getIdSaldkont());
			}
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			closeAndPassOn(new InvoiceEvents.FiscalizationSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SendToSapEvent event) {
		sendToExternalSystem();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SendToBookeepingEvent event) {
		sendToExternalSystem();
	}

	private void sendToExternalSystem() {
		// Both export buttons end here. Unlike the other senders, this catches nothing and does
		// not close the window; the two null arguments are passed as they are.
		getEjbProxy().getKnjizbaExport().sendDataToExternalSystem(getMarinaProxy(), saldkont, null, null);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SendToNavEvent event) {
		try {
			// Both optional arguments are null. Success notifies but keeps the window open.
			getEjbProxy().getImportLinks().sendInvoice(getMarinaProxy(), saldkont.getIdSaldkont(), null, null);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SendToFobKeyEvent event) {
		try {
			getEjbProxy().getPlusMarineTagReader().tryToSendInvoiceToFobKeyCredit(getMarinaProxy(), saldkont.getIdSaldkont());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			// Unlike most senders, success here closes the window.
			closeAndPassOn(new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowRecordsEvent event) {
		view.showRecordsView(saldkont.getIdSaldkont());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfRecordEvent event) {
		try {
			// Records are generated online first, and then the records view opens on them.
			getEjbProxy().getBookkeeping().generateRecordsForSaldkontOnline(getMarinaProxy(), saldkont.getIdSaldkont());
			view.showRecordsView(saldkont.getIdSaldkont());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * The closing window opens on the owner of the list with this record chosen.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSaldkontCloseViewEvent event) {
		VSaldkont saldkontParamData = new VSaldkont();
		saldkontParamData.setSaldkontIdSaldkont(saldkont.getIdSaldkont());
		// The owner comes from the clicked row; the vessel and deposit filters come from the
		// list's filter.
		saldkontParamData.setSaldkontIdKupca(selectedSaldkont.getSaldkontIdKupca());
		saldkontParamData.setIdPlovilaFilter(saldkontFilterData.getIdPlovilaFilter());
		saldkontParamData.setFilterDeposits(saldkontFilterData.getFilterDeposits());
		view.showSaldkontCloseView(saldkontParamData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSaldkontCompensationViewEvent event) {
		view.showSaldkontCompensationView(selectedSaldkont);
	}

	/**
	 * Pays what is still open on this invoice.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentEvent event) {
		PaymentData paymentData = getPaymentDataForRecordType(NknjizbaType.PAYMENT);
		// The card comes from the clicked row. The proposed amount is the row's outstanding value,
		// not the entity's.
		paymentData.setNcard(selectedSaldkont.getSaldkontNcard());
		paymentData.setWholeAmount(selectedSaldkont.getOutstanding());
		view.showPaymentFormView(paymentData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DirectDebitPaymentEvent event) {
		try {
			// Payments are created for this invoice alone. Only CheckException is caught: a failed
			// check warns and keeps the window open.
			getEjbProxy().getSaldkontCaller().createDirectDebitOrCreditCardPaymentsForInvoicesFromIdList(getMarinaProxy(), Arrays.asList(saldkont.getIdSaldkont()));
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			closeAndPassOn(new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * What is still open on this payment is paid back to the owner.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.RepaymentEvent event) {
		showPaymentFormViewForRepayment();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteRefundEvent event) {
		showPaymentFormViewForRepayment();
	}

	private void showPaymentFormViewForRepayment() {
		PaymentData paymentData = getPaymentDataForRecordType(NknjizbaType.REPAYMENT);
		// The absolute outstanding amount is negated, so the form opens with a negative amount.
		// Example: 40.00 outstanding gives -40.00. Repayment and credit note refund both use this.
		paymentData.setWholeAmount(NumberUtils.negate(saldkont.getOutstandingAmountAbsolute()));
		view.showPaymentFormView(paymentData);
	}

	/**
	 * A record of the given type that closes this one.
	 */
	private PaymentData getPaymentDataForRecordType(NknjizbaType recordType) {
		// The owner and vessel ids come from the record, and the owner comes from the clicked row.
		// The Nknjizba id is looked up by the record type code. idSaldkontToClose ties the new
		// record to this one.
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(saldkont.getIdKupca());
		paymentData.setOwner(selectedSaldkont.getOwner());
		paymentData.setIdPlovila(saldkont.getIdPlovila());
		paymentData.setRecordType(recordType.getCode());
		paymentData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(recordType.getCode()));
		paymentData.setIdSaldkontToClose(saldkont.getIdSaldkont());
		return paymentData;
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ReversalEvent event) {
		view.showSaldkontReversalFormView(getReversalParamData(false));
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteEvent event) {
		view.showSaldkontReversalFormView(getReversalParamData(true));
	}

	private Saldkont getReversalParamData(boolean creditNote) {
		// Carries only the id and the credit note flag; one form serves both reversal and credit
		// note.
		Saldkont saldkontParam = new Saldkont();
		saldkontParam.setIdSaldkont(saldkont.getIdSaldkont());
		saldkontParam.setCreditNote(creditNote);
		return saldkontParam;
	}

	/**
	 * All records of the record's batch are reversed with the comment that is asked for.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ReversalAllEvent event) {
		// The comment comes back as TextInsertedEvent with REVERSAL_ALL_SENDER_ID.
		view.showSimpleTextFormView(REVERSAL_ALL_SENDER_ID, getProxy().getTranslation("REVERSE_ALL"), getProxy().getTranslation("COMMENT_NS"),
				null, null, true);
	}

	@Subscribe
	public void handleEvent(TextInsertedEvent event) {
		if (!StringUtils.areTrimmedStrEql(event.getId(), REVERSAL_ALL_SENDER_ID)) {
			return;
		}
		// A blank or missing comment stops here with a warning, and nothing is reversed.
		if (StringUtils.isBlank(event.getText())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("COMMENT_NS")));
			return;
		}
		// Only batch records not yet reversed are gathered. Their view rows are then loaded and
		// cancelled in one call with the comment.
		List<Long> batchIds = getEjbProxy().getSaldkont().getSaldkontTransactionsByIdBatch(saldkont.getIdBatch()).stream()
				.filter(Saldkont::isNotReversed).map(Saldkont::getIdSaldkont).collect(Collectors.toList());
		try {
			getEjbProxy().getSaldkont().cancelSaldkontList(getMarinaProxy(), getEjbProxy().getSaldkont().getSaldkontViewListByIdSaldkontList(batchIds),
					event.getText());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			closeAndPassOn(new InvoiceEvents.ReversalSuccessEvent());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * A credit note for part of the invoice: its rows are the invoice's rows, less what earlier
	 * credit notes took of a service or sale (a row without either may be credited whole); the
	 * amount and quantity of each may be changed, and the credit note closes the invoice.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.PartialCreditNoteEvent event) {
		// Starts from the invoice's common payment data. The whole amount is the amount to pay,
		// the outstanding amount is what is open now, and detail rows of services are requested.
		PaymentData creditNoteParamData = getEjbProxy().getSaldkont().createCommonPaymentDataFromSaldkont(saldkont);
		creditNoteParamData.setIdSaldkontToClose(saldkont.getIdSaldkont());
		creditNoteParamData.setWholeAmount(saldkont.getZaPlacilo());
		creditNoteParamData.setOutstandingAmount(saldkont.getOutstandingAmount());
		creditNoteParamData.setAddServiceToBeInvoicedDataDetails(true);
		// The EJB builds the credit note data with its detail rows; idSaldkontOrg points back to
		// the invoice.
		PaymentData creditNoteData = getEjbProxy().getSaldkont().getPaymentDataForForInvoice(getMarinaProxy(), NknjizbaType.RECORD_CREDIT, creditNoteParamData);
		creditNoteData.setIdSaldkontOrg(saldkont.getIdSaldkont());
		for (PaymentData invoiceDataDetail : creditNoteData.getToBeInvoicedDataDetails()) {
			invoiceDataDetail.setCanBeEdited(true);
			// A row with no credit note amount yet is offered whole: its quantity, available
			// amount and credit note amount start at the row's own values. Example: a row of 2 at
			// 100.00 starts at 2 and 100.00. Rows that already have an amount keep the EJB's
			// values, and every row is editable.
			if (Objects.isNull(invoiceDataDetail.getCreditNoteAmount())) {
				invoiceDataDetail.setCreditNoteQuantity(invoiceDataDetail.getQuantity());
				invoiceDataDetail.setAvailableAmount(invoiceDataDetail.getWholeAmount());
				invoiceDataDetail.setCreditNoteAmount(invoiceDataDetail.getWholeAmount());
			}
		}
		view.showCreditNoteView(creditNoteData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DepositRefundPaymentEvent event) {
		// Both deposit refund buttons open the same form for this record.
		view.showDepositRefundFormView(saldkont.getIdSaldkont());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DepositRefundCreditNoteEvent event) {
		view.showDepositRefundFormView(saldkont.getIdSaldkont());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteWriteOffEvent event) {
		// The yes answer arrives through DialogButtonClickedEvent with this sender id, and only
		// then is the write-off done.
		view.showQuestion(CREDIT_NOTE_WRITE_OFF_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.AdvancePaymentFullRefundEvent event) {
		view.showQuestion(ADVANCE_PAYMENT_FULL_REFUND_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}

	/**
	 * Part of the advance payment, or of a payment made through the payment system, is refunded;
	 * the amount is asked for.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.AdvancePaymentRefundEvent event) {
		showRefundAmountForm();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentRefundEvent event) {
		showRefundAmountForm();
	}

	private void showRefundAmountForm() {
		// The form proposes the whole outstanding amount. The answer comes back as
		// NumberInsertedEvent with REFUND_AMOUNT_SENDER_ID.
		view.showSimpleNumberFormView(REFUND_AMOUNT_SENDER_ID, getProxy().getTranslation("PAYMENT_REFUND"), getProxy().getTranslation("AMOUNT_NP"),
				saldkont.getOutstandingAmount());
	}

	@Subscribe
	public void handleEvent(NumberInsertedEvent event) {
		if (!StringUtils.areTrimmedStrEql(event.getId(), REFUND_AMOUNT_SENDER_ID)) {
			return;
		}
		// An amount is accepted when it is above zero and at most the outstanding amount. Example:
		// with 80.00 outstanding, 0.01 and 80.00 pass, while 0 and 80.01 warn and nothing is
		// saved.
		if (!NumberUtils.isBiggerThanZero(event.getNumber()) || NumberUtils.isBiggerThan(event.getNumber(), saldkont.getOutstandingAmount())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE", getProxy().getTranslation("AMOUNT_NP"),
					getProxy().getTranslation("OUTSTANDING")));
			return;
		}
		// Success closes the window and posts SaldkontWriteToDBSuccessEvent.
		doAction(() -> getEjbProxy().getSaldkont().checkAndCreateAndInsertSaldkontTransactionsDataFromPaymentData(getMarinaProxy(),
				getRefundData(event.getNumber())), new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
	}

	/**
	 * A record return of the amount that closes this record, paid back the way the record was
	 * paid, through the payment system when it went through one.
	 */
	private PaymentData getRefundData(BigDecimal amount) {
		PaymentData refundData = getEjbProxy().getSaldkont().createCommonPaymentDataFromSaldkont(saldkont);
		refundData.setRecordType(NknjizbaType.RECORD_RETURN.getCode());
		refundData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(NknjizbaType.RECORD_RETURN.getCode()));
		// Dated with the database's current date, time included.
		refundData.setDate(getEjbProxy().getUtils().getCurrentDBDate());
		// The amount is negated in both currencies. Example: a refund of 25.00 gives -25.00 as
		// both the whole and the domestic amount.
		refundData.setWholeAmount(NumberUtils.negate(amount));
		refundData.setWholeAmountDomestic(NumberUtils.negate(amount));
		refundData.setIdSaldkontToClose(saldkont.getIdSaldkont());
		// Set from the flag worked out when the window opened.
		refundData.setUsePaymentSystem(refundOnPaymentSystem);
		// Uses the rates for the refund date in the record's invoice currency.
		refundData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(getEjbProxy().getTecaj().getForeignCurrencyRateDataWithoutException(
				DateUtils.convertDateToLocalDate(refundData.getDate()), saldkont.getValutaRn()));
		// One invoice detail and one payment detail, each built from refundData after every field
		// has been set.
		refundData.setInvoiceDataDetails(Arrays.asList(new PaymentData(refundData)));
		refundData.setPaymentDataDetails(Arrays.asList(new PaymentData(refundData)));
		return refundData;
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.MinorAdjustmentEvent event) {
		view.showQuestion(MINOR_ADJUSTMENT_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.WriteOffInvoiceEvent event) {
		view.showQuestion(WRITE_OFF_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}

	/**
	 * What is still open on the invoice is written off by a write-off record that closes it.
	 */
	private PaymentData getWriteOffData() {
		// Same shape as the refund data, with two differences: the amount is the outstanding
		// amount as it is, not negated, and the payment system is switched off.
		PaymentData writeOffData = getPaymentDataForRecordType(NknjizbaType.WRITE_OFF);
		writeOffData.setDate(getEjbProxy().getUtils().getCurrentDBDate());
		writeOffData.setWholeAmount(saldkont.getOutstandingAmount());
		writeOffData.setWholeAmountDomestic(saldkont.getOutstandingAmount());
		writeOffData.setUsePaymentSystem(false);
		writeOffData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(getEjbProxy().getTecaj().getForeignCurrencyRateDataWithoutException(
				DateUtils.convertDateToLocalDate(writeOffData.getDate()), saldkont.getValutaRn()));
		writeOffData.setInvoiceDataDetails(Arrays.asList(new PaymentData(writeOffData)));
		writeOffData.setPaymentDataDetails(Arrays.asList(new PaymentData(writeOffData)));
		return writeOffData;
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.RecalculateSubleaseEvent event) {
		view.showQuestion(RECALCULATE_SUBLEASE_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.TransferRecordToNewOwnerEvent event) {
		view.showOwnerSelectFormView(new Kupci());
	}

	@Subscribe
	public void handleEvent(OwnerEvents.OwnerSelectSuccessEvent event) {
		// The chosen owner id comes from the owner select form; the EJB checks and performs the
		// transfer.
		doAction(() -> getEjbProxy().getSaldkont().transferRecordToOwner(getMarinaProxy(), saldkont.getIdSaldkont(), event.getIdKupca()),
				new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
	}

	/**
	 * The record moves to another boat of its owner.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.TransferRecordToNewBoatEvent event) {
		VPlovila vesselFilterData = new VPlovila();
		vesselFilterData.setIdLastnika(saldkont.getIdKupca());
		// The filter limits the vessel choice to the vessels of the record's owner.
		view.showVesselSelectFormView(vesselFilterData);
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselSelectSuccessEvent event) {
		// A fresh entity is changed rather than the one held since opening. The EJB checks it and
		// saves it with its dependent data.
		Saldkont saldkontToUpdate = getEjbProxy().getUtils().findEntity(Saldkont.class, saldkont.getIdSaldkont());
		saldkontToUpdate.setIdPlovila(event.getIdPlovila());
		doAction(() -> getEjbProxy().getSaldkont().checkAndUpdateSaldkontAndDependentData(getMarinaProxy(), saldkontToUpdate),
				new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
	}

	@Subscribe
	public void handleEvent(FbEvents.ShowFbOrderEvent event) {
		view.showFbOrderFormView(getEjbProxy().getUtils().findEntity(FbOrder.class, saldkont.getIdFbOrder()));
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		// The activity log is filtered by the event's table name and this record's id as text.
		view.showActManagerView(new VAct(event.getTableName(), saldkont.getIdSaldkont().toString()));
	}

	@Subscribe
	public void handleEvent(OwnerNoteEvents.ShowDocumentNotesManagerViewEvent event) {
		VKupcibelezke notesFilterData = new VKupcibelezke();
		notesFilterData.setIdSaldkont(saldkont.getIdSaldkont());
		view.showDocumentNotesManagerView(notesFilterData);
	}

	/**
	 * The location is one of the user's; the list that opened this window changes it.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ChangeSaldkontLocationEvent event) {
		// The current location is preselected. The choice is not saved here; it is passed up as
		// SelectedLocationEvent.
		view.showLocationSelectionFormView(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), saldkont.getNnlocationId());
	}

	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationEvent event) {
		closeAndPassOn(event);
	}

	/**
	 * The invoice is issued again from its services in place of this one.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.EditInvoiceEvent event) {
		// An edit entry is created first. Its id and the original record's id go with the invoice
		// data to the service view, together with this presenter's class.
		SaldkontEdit saldkontEdit = getEjbProxy().getSaldkontEdit().createInvoiceForEditing(getMarinaProxy(), saldkont);
		PaymentData editInvoiceData = getEjbProxy().getSaldkont().getPaymentDataForEditInvoice(getMarinaProxy(), saldkont.getIdSaldkont());
		editInvoiceData.setIdSaldkontEdit(saldkontEdit.getIdSaldkontEdit());
		editInvoiceData.setIdSaldkontOrg(saldkont.getIdSaldkont());
		view.showInvoiceServiceView(getClass(), editInvoiceData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.EditPaymentEvent event) {
		// The owner comes from the row; the date and the amount to pay come from the record.
		PaymentData editPaymentData = getEjbProxy().getSaldkont().getPaymentDataForEditPayment(getMarinaProxy(), saldkont.getIdSaldkont());
		editPaymentData.setOwner(selectedSaldkont.getOwner());
		editPaymentData.setDate(saldkont.getDatum());
		editPaymentData.setWholeAmount(saldkont.getZaPlacilo());
		view.showPaymentFormView(editPaymentData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.EnableRecordExportEvent event) {
		// Clears the record's export number. The button needs a number to be set and the
		// EXPORT_TRANS_DATA right.
		getEjbProxy().getSaldkont().emptySaldkontExportNr(getMarinaProxy(), saldkont.getIdSaldkont());
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		closeAndPassOn(new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.EditSaldkontEvent event) {
		view.showSaldkontFormView(saldkont);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.EditInvoiceClausesEvent event) {
		// A modifiable copy is kept and handed to the selection view; that same list object is
		// what InvoiceClausesSelectedEvent saves.
		invoiceClauses = new ArrayList<>(getEjbProxy().getSaldkont().getInvoiceClauses(saldkont.getIdSaldkont()));
		view.showClauseSelectionView(invoiceClauses);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceClausesSelectedEvent event) {
		// Needs EditInvoiceClausesEvent first to fill the list. The window stays open after
		// saving.
		getEjbProxy().getSaldkont().updateSaldkontClauses(getMarinaProxy(), saldkont.getIdSaldkont(), invoiceClauses);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DeleteSaldkontEvent event) {
		view.showQuestion(DELETE_CONFIRMATION_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}

	/**
	 * The answers to this window's questions; only yes acts.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (!event.getDialogButtonType().isYes()) {
			return;
		}
		// Captured once, so every action lambda below uses the same id.
		Long idSaldkont = saldkont.getIdSaldkont();
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), DELETE_CONFIRMATION_SENDER_ID)) {
			// A delete success posts DeleteSaldkontSuccessEvent rather than the generic write
			// event.
			doAction(() -> getEjbProxy().getSaldkont().deleteLastInvoice(getMarinaProxy(), idSaldkont), new InvoiceEvents.DeleteSaldkontSuccessEvent());
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), ADVANCE_PAYMENT_FULL_REFUND_SENDER_ID)) {
			doAction(() -> getEjbProxy().getSaldkont().refundAdvancePaymentFull(getMarinaProxy(), idSaldkont),
					new InvoiceEvents.AdvancePaymentFullRefundSuccessEvent());
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), CREDIT_NOTE_WRITE_OFF_SENDER_ID)) {
			// The credit note write-off also passes the linked invoice's id.
			doAction(() -> getEjbProxy().getSaldkont().writeOffCreditNote(getMarinaProxy(), idSaldkont, saldkont.getIdSaldkontGen()),
					new InvoiceEvents.CreditNoteRefundSuccessEvent());
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), WRITE_OFF_SENDER_ID)) {
			// The write-off data is built only after the user says yes, inside the action.
			doAction(() -> getEjbProxy().getSaldkont().checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(getMarinaProxy(), getWriteOffData()),
					new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), MINOR_ADJUSTMENT_SENDER_ID)) {
			// Minor adjustment and sublease recalculation, like the invoice write-off, post
			// SaldkontWriteToDBSuccessEvent.
			doAction(() -> getEjbProxy().getSaldkont().createMinorAdjustment(getMarinaProxy(), idSaldkont), new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), RECALCULATE_SUBLEASE_SENDER_ID)) {
			doAction(() -> getEjbProxy().getBerthSublease().recalculateSubleaseOwnerReceivedInvoice(getMarinaProxy(), idSaldkont),
					new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
		}
	}

	/**
	 * Lets doAction run EJB calls that throw the checked IrmException.
	 */
	private interface Action {
		void run() throws IrmException;
	}

	/**
	 * Runs an action on the record; on success the list that opened this window hears of it and
	 * this window closes, a failed check shows as a warning and any other failure as an error.
	 */
	private void doAction(Action action, Object successEvent) {
		try {
			action.run();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			closeAndPassOn(successEvent);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * Results of views opened from here are passed up unchanged, and each one closes this window
	 * first.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ReversalSuccessEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteSuccessEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceServicesSuccessEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontCloseViewCloseEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontCompensationViewCloseEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DepositRefundCreditNoteSuccessEvent event) {
		closeAndPassOn(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontWriteToDBSuccessEvent event) {
		closeAndPassOn(event);
	}

	/**
	 * The window is closed before the event is posted on the global bus.
	 */
	private void closeAndPassOn(Object event) {
		view.closeWindow();
		getGlobalEventBus().post(event);
	}

}
