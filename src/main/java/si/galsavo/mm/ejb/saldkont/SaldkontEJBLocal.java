/*
 * Declares the local EJB contract for Saldkont records and their SaldkontZap links. It covers
 * filtered and paged queries over the VSaldkont and VSaldkontZap views, lookups by id, string key
 * or id lists, builders of PaymentData, inserts, updates, closings, cancellations and counters.
 * Only signatures live here, so every behaviour comes from the implementing bean. Many methods
 * take a MarinaProxy first, while most plain lookups keyed by an id or id list take none. Checked
 * failures are split across CheckException, IrmException and InternalNRException, and many methods
 * declare none at all.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.MobileRequestData;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.enums.PaymentSystemReversalType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.SKljuciCounter;

/**
 * Local business interface: callers must run in the same application, and arguments and results
 * are not serialized between caller and bean.
 */
@Local
public interface SaldkontEJBLocal {

	/**
	 * Answers only whether a match exists, with the same MarinaProxy and VSaldkont filter
	 * arguments as the count and list methods below, so one filter object can drive all three.
	 */
	boolean doesAnySaldkontExistsByFilterData(MarinaProxy marinaProxy, VSaldkont filter);
	
	/**
	 * Pairs with the paged list overload further down. A total from here and a page from there
	 * describe the same rows only when both calls receive an equal filter.
	 */
	Long getSaldkontFilterResultsCount(MarinaProxy marinaProxy, VSaldkont filter);
	
	/**
	 * Unpaged overload. It returns every row that matches the filter, so it is only suited to
	 * narrow filters.
	 */
	List<VSaldkont> getSaldkontFilterResultList(MarinaProxy marinaProxy, VSaldkont filter);
	
	/**
	 * Paged variant: first is the offset and pageSize the row limit. The LinkedHashMap keeps
	 * insertion order, so sort keys apply in the order they were put; true or false is the
	 * direction per key.
	 */
	List<VSaldkont> getSaldkontFilterResultList(
			MarinaProxy marinaProxy, int first, int pageSize, VSaldkont filter, LinkedHashMap<String, Boolean> orderByMap);

	/**
	 * Both counts here key on idSaldkont alone and take no MarinaProxy. The second name adds the
	 * filled payment response id condition.
	 */
	Long countMoneyByIdSaldkont(Long idSaldkont);

	Long countMoneyWithFilledPaymentResponseIdByIdSaldkont(Long idSaldkont);

	/**
	 * Returns one entity rather than a list, as does the card issuer lookup below.
	 */
	Money getFirstMoneyByIdSaldkont(Long idSaldkont);

	NncardIssuer getFirstCardIssuerByIdSaldkont(Long idSaldkont);

	/**
	 * This and the next two lookups take a String key and return a single Saldkont. By contrast,
	 * getByExtReference returns a List for its String key.
	 */
	Saldkont getSaldkontByNRacuna(String nRacuna);

	Saldkont getSaldkontBySklic(String sklic);
	
	Saldkont getSaldkontByIdHash(String idHash);
	
	/**
	 * Returns a single Saldkont, while the two lookups below by idSaldkontGen and vrstaRacuna
	 * return lists. The second of those drops the Unreversed word from its name.
	 */
	Saldkont getUnreversedSaldkontByIdStoritve(Long idStoritve);
	
	List<Saldkont> getUnreversedSaldkontByIdSaldkontGenAndVrstaRacuna(Long idSaldkontGen, String vrstaRacuna);
	
	List<Saldkont> getSaldkontByIdSaldkontGenAndVrstaRacuna(Long idSaldkontGen, String vrstaRacuna);
	
	/**
	 * Takes the id of one Saldkont and returns another Saldkont.
	 */
	Saldkont getOriginalPaymentForCreditNote(Long idSaldkont);

	/**
	 * Returns void, so any computed values can reach the caller only through the PaymentData
	 * object passed in; the caller must keep that reference.
	 */
	void setCalculatedValuesToPaymentData(PaymentData paymentData);

	/**
	 * This and the next method take a default PaymentData and return a PaymentData. The following
	 * three build theirs from an idSaldkont instead.
	 */
	PaymentData getPaymentDataForRegisterInvoice(MarinaProxy marinaProxy, PaymentData defaultRegisterInvoiceData);

	PaymentData getPaymentDataForForInvoice(MarinaProxy marinaProxy, Nknjizba.NknjizbaType nknjizbaType, PaymentData defaultData);
	
	PaymentData getPaymentDataForReinvoiceOnReversal(MarinaProxy marinaProxy, Long idSaldkont);

	PaymentData getPaymentDataForEditInvoice(MarinaProxy marinaProxy, Long idSaldkont);

	PaymentData getPaymentDataForEditPayment(MarinaProxy marinaProxy, Long idSaldkont);

	/**
	 * Two ways to get common PaymentData: from a Saldkont entity, or from another PaymentData
	 * passed as the main one.
	 */
	PaymentData createCommonPaymentDataFromSaldkont(Saldkont saldkont);

	PaymentData createCommonPaymentDataFromMainPaymentData(PaymentData mainPaymentData);

	/**
	 * Maps a list of detail PaymentData to a list of group PaymentData. The signature fixes no
	 * ratio between input and output sizes.
	 */
	List<PaymentData> getInvoiceDataGroupsFromInvoiceDataDetailsForInvoiceGenerator(
			MarinaProxy marinaProxy, List<PaymentData> invoiceDetailsDataForInvoiceGenerator);

	/**
	 * Takes the same id list as the Unordered variant below; pick between them by whether result
	 * order matters to the caller.
	 */
	List<Saldkont> getSaldkontListByIdSaldkontList(List<Long> idSaldkontList);

	List<Saldkont> getSaldkontListByIdSaldkontListUnordered(List<Long> idSaldkontList);

	/**
	 * Returns view rows for ids, while the next method goes the other way, from view rows to
	 * entities.
	 */
	List<VSaldkont> getSaldkontViewListByIdSaldkontList(List<Long> idSaldkontList);

	List<Saldkont> getSaldkontListBySaldkontViewList(List<VSaldkont> saldkontViewList);

	/**
	 * Takes a java.time LocalDate, while many other methods here use java.util.Date, so callers
	 * must convert between the two.
	 */
	List<Saldkont> getOpenSaldkontListByVrstaRacunaWithOriginalDateBeforeDate(String vrstaRacuna,
			LocalDate nirmDatumDo);

	/**
	 * This method and the next two share the sdkRnPl and vrstaRacuna parameters and differ only in
	 * the leading id: idPogodbe, idDn or idRezervacije.
	 */
	List<Saldkont> getUnreversedSaldkontListByIdPogodbeAndSdkRnPlAndVrstaRacuna(Long idPogodbe, String sdkRnPl,
			String vrstaRacuna);
	
	/**
	 * All three leading ids are Long, so passing an id to the wrong one of these methods compiles
	 * without error.
	 */
	List<Saldkont> getUnreversedSaldkontListByIdDnAndSdkRnPlAndVrstaRacuna(Long idDn, String sdkRnPl, String vrstaRacuna);
	
	List<Saldkont> getUnreversedSaldkontListByIdRezervacijeAndSdkRnPlAndVrstaRacuna(Long idRezervacije, String sdkRnPl, String vrstaRacuna);

	/**
	 * Filters by a String statusCode, while the next method filters by an Integer internalStatus;
	 * the two are not interchangeable.
	 */
	List<Saldkont> getSaldkontTransactionsFromPaymentResponseByStatusCode(String statusCode);

	List<Saldkont> getSaldkontTransactionsFromPaymentResponseByInternalStatus(Integer internalStatus);

	/**
	 * The following group of lookups all return lists of Saldkont. Each is keyed by a single id,
	 * an id list, or an id plus a vrstaRacuna list.
	 */
	List<Saldkont> getSaldkontTransactionsByIdSaldkontGenList(List<Long> idSaldkontGenList);

	List<Saldkont> getSaldkontTransactionsByTransfernr(Long transfernr);

	List<Saldkont> getSaldkontTransactionsByIdBatch(Long idBatch);

	List<Saldkont> getSaldkontTransactionsByIdBatchAndVrstaRacunaList(Long idBatch, List<String> vrstaRacunaList);

	/**
	 * Same arguments as the method above it; the name adds the condition on printed documents.
	 */
	List<Saldkont> getSaldkontTransactionsByIdBatchAndVrstaRacunaListWithoutPrintedDocuments(Long idBatch,
			List<String> vrstaRacunaList);

	List<Saldkont> getSaldkontTransactionsByIdParameterData(Long idParameterData);

	List<Saldkont> getOpenAndUnreversedSaldkontTransactionsByIdBatchAndVrstaRacunaList(Long idBatch, List<String> vrstaRacunaList);

	List<Saldkont> getUnreversedSaldkontTransactionsByIdPogodbeAndVrstaRacunaList(Long idPogodbe, List<String> vrstaRacunaList);

	/**
	 * Takes a list of idPlSaldkont values, not idSaldkont values.
	 */
	List<Saldkont> getClosedSaldkontTransactionsByIdPlSaldkontList(List<Long> idPlSaldkontList);

	List<Saldkont> getByExtReference(String extReference);

	/**
	 * Both owner queries return ids only, so callers must load the owner entities themselves.
	 */
	List<Long> getOwnerIdsForNegativeBalance(MarinaProxy marinaProxy);

	List<Long> getOwnerIdsForOverdueInvoices(MarinaProxy marinaProxy);

	List<RacuniKupcev> getAllAccountNumbersForOwner(Long idKupca);

	/**
	 * Neither clause method takes an argument; contrast getInvoiceClauses, which is keyed by
	 * idSaldkont.
	 */
	List<Nnklavzula> getDefaultClausesForInvoiceByPost();

	List<Nnklavzula> getDefaultClausesForRegisterInvoice();

	/**
	 * Takes no MarinaProxy, unlike most other methods that change state here.
	 */
	void markInvoiceAsReadByOwner(Long idSaldkont);

	/**
	 * Takes a whole PaymentData rather than an id, unlike the boolean checks that follow.
	 */
	boolean isSaldkontTransactionApplicableForRefundByPaymentData(PaymentData paymentData);

	boolean hasSaldkontAnyUnreversedPendingTransactions(Long idSaldkont);
	
	boolean isSaldkontTransactionCreditCardCommission(Long idSaldkont);
	
	boolean isInvoiceFullyPaid(Long idSaldkont);
	
	/**
	 * Has no parameters, so its answer cannot depend on a record or a MarinaProxy.
	 */
	boolean isCompensationEnabled();
	
	/**
	 * Returns the Long id, whereas the createAndInsert methods further down return the Saldkont
	 * entity.
	 */
	Long insertSaldkont(MarinaProxy marinaProxy, Saldkont saldkont);

	/**
	 * Declares the checked InternalNRException rather than IrmException, so callers handle it
	 * separately from the insert methods.
	 */
	void sendInvoiceToExternalSystem(MarinaProxy marinaProxy, Saldkont saldkont) throws InternalNRException;

	/**
	 * Read side of the clause pair; updateSaldkontClauses below takes a full List that is meant to
	 * replace it.
	 */
	List<Nnklavzula> getInvoiceClauses(Long idSaldkont);

	void updateSaldkontClauses(MarinaProxy marinaProxy, Long idSaldkont, List<Nnklavzula> clauseList);

	/**
	 * Declares no checked exception, unlike the check-and-update variants after it, which declare
	 * CheckException.
	 */
	void updateSaldkont(MarinaProxy marinaProxy, Saldkont saldkont);

	/**
	 * Checks and updates run together; a CheckException is raised instead of returning a status.
	 */
	void checkAndUpdateSaldkontAndDependentData(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException;
	
	/**
	 * Both date updates apply one LocalDate to a whole list of ids.
	 */
	void checkAndUpdateInvoicesDates(MarinaProxy marinaProxy, List<Long> idSaldkontList, LocalDate newInvoiceDate) throws CheckException;

	void checkAndUpdateInvoicesMaturityDates(MarinaProxy marinaProxy, List<Long> idSaldkontList, LocalDate newMaturityDate)
			throws CheckException;

	/**
	 * This and the following insert variants declare IrmException;
	 * createAndInsertSaldkontFromPaymentData below declares no checked exception.
	 */
	Exchange checkAndCreateAndInsertRegisterFlowTransactionsFromPaymentData(
			MarinaProxy marinaProxy, PaymentData registerPaymentData) throws IrmException;

	/**
	 * Returns a single Long for a whole list of payment data, not one result per element.
	 */
	Long checkAndCreateAndInsertSaldkontTransactionDataFromPaymentDataListInBatch(
			MarinaProxy marinaProxy, List<PaymentData> invoiceDataList, Long idBatch, List<Long> idPlovilaList)
					throws IrmException;

	/**
	 * Has the same parameters and result as the next method; the names differ only in Transactions
	 * versus Transaction, so callers must pick by name.
	 */
	Saldkont checkAndCreateAndInsertSaldkontTransactionsDataFromPaymentData(
			MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	Saldkont checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(
			MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	/**
	 * Has the same parameters as the next method; only this one declares IrmException.
	 */
	Saldkont createAndInsertSaldkontTransactionDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	Saldkont createAndInsertSaldkontFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData);
	
	/**
	 * Count companion to the paged SaldkontZap list below; both take a VSaldkontZap filter.
	 */
	Long getSaldkontZapFilterResultsCount(MarinaProxy marinaProxy, VSaldkontZap vSaldkontZapFilter);

	List<VSaldkontZap> getSaldkontZapFilterResultList(MarinaProxy marinaProxy, int first, int pageSize,
			VSaldkontZap vSaldkontZapFilter, LinkedHashMap<String, Boolean> orderByMap);

	/**
	 * Overload returning a Long. The next one builds the row from separate values and returns the
	 * entity.
	 */
	Long insertSaldkontZap(MarinaProxy marinaProxy, SaldkontZap saldkontZapEntityToInsert);

	/**
	 * The three BigDecimal parameters sit side by side (amount, amountForeignCurrency,
	 * exchangeRate), so swapping them compiles silently. The same holds for the three Long ids.
	 */
	SaldkontZap insertSaldkontZap(MarinaProxy marinaProxy, Long idSaldkont, Long idPlSaldkont, Long idPlovila, Date zapDate, BigDecimal amount, BigDecimal amountForeignCurrency, BigDecimal exchangeRate);

	SaldkontZap createAndInsertSaldkontZapFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData);

	/**
	 * The returned SKljuciCounter is the input that getSklicForInvoice expects.
	 */
	SKljuciCounter getInvoiceCounterByType(MarinaProxy marinaProxy, String vrstaRacuna, Date date, String company);

	/**
	 * Adds the proposedInvoice flag to the four-argument overload above.
	 */
	SKljuciCounter getInvoiceCounterByType(MarinaProxy marinaProxy, String vrstaRacuna, Date date, String company, boolean proposedInvoice);

	/**
	 * Takes a counter, such as one from getInvoiceCounterByType or getCounterBySaldkontAndDate,
	 * together with idKupca, and returns a String.
	 */
	String getSklicForInvoice(SKljuciCounter counter, Long idKupca);

	/**
	 * Derives a Date from a Date plus idSaldkont, so the result can depend on the stored record as
	 * well as the input date.
	 */
	Date getMaturityDateForSaldkontFromDate(Date date, Long idSaldkont);

	/**
	 * Returns a sum as BigDecimal, keyed by one idSaldkont and a vrstaRacuna String.
	 */
	BigDecimal getSumZnesekFromSaldkontZapBySaldkontAndPlSaldkontVrstaRacuna(Long idSaldkont, String vrstaRacuna);

	SaldkontZap getSaldkontZapByIdSaldkontAndIdPlSaldkont(Long idSaldkont, Long idPlSaldkont);

	/**
	 * Like the lookup above, this returns a single SaldkontZap rather than a list.
	 */
	SaldkontZap getSaldkontZapByIdSaldkontAndRExportNrNull(Long idSaldkont);

	/**
	 * Both methods here take an idSaldkont and return one related Saldkont.
	 */
	Saldkont getLastInvoicePaidByPayment(Long idSaldkont);
	
	Saldkont getLastRegisterPaymentForInvoice(Long idSaldkont);

	/**
	 * Returns nothing, so callers cannot read the new value from the call itself.
	 */
	void increaseSaldkontValueByAmount(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal amount);

	/**
	 * Both commission methods take the same parameters and declare IrmException; they differ only
	 * by name.
	 */
	void createCommisionServiceAndAddItToRegisterInvoice(MarinaProxy marinaProxy, Saldkont payment, String serviceCode, BigDecimal commission) throws IrmException;

	void createCommisionInvoiceByPostForPayment(MarinaProxy marinaProxy, Saldkont payment, String serviceCode,
			BigDecimal commission) throws IrmException;

	/**
	 * Works on VSaldkont view lists, while the next method takes Saldkont entity lists.
	 */
	void checkAndCloseIssuedInvoicesWithReceivedInvoices(MarinaProxy marinaProxy, List<VSaldkont> issuedInvoices,
			List<VSaldkont> receivedInvoices) throws IrmException;

	void checkAndCloseInvoicesWithPayments(MarinaProxy marinaProxy, List<Saldkont> paidInvoices, List<Saldkont> payments) throws IrmException;

	/**
	 * The next overload adds an explicit BigDecimal amount; this one takes none.
	 */
	void closeInvoiceWithPayment(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException;

	void closeInvoiceWithPaymentAndAmount(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment, BigDecimal amount) throws IrmException;

	/**
	 * Closes by ids, not entities; idSaldkont and idPlSaldkont are both Long and their order
	 * matters.
	 */
	void closeOneSaldkontWithAnother(MarinaProxy marinaProxy, Long idSaldkont, Long idPlSaldkont, BigDecimal amount) throws IrmException;

	/**
	 * Overloaded at the end of the interface with an nnlocationId placed before idKupca. Both are
	 * Long, so a misplaced id compiles.
	 */
	void closeCustomersRecordsByFifo(MarinaProxy marinaProxy, Long idKupca) throws IrmException;
	
	Saldkont createInvoiceFromPaymentDataAndServices(MarinaProxy marinaProxy, PaymentData invoiceData, List<MStoritve> storitve) throws IrmException;
	
	/**
	 * Takes an amount, while openInvoice below takes only the id.
	 */
	void openSaldkont(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal amount);
	
	void openInvoice(MarinaProxy marinaProxy, Long idSaldkont);
	
	boolean hasInvoicePosSales(Long idSaldkont);
	
	/**
	 * Overloaded with the String-remark version below. Both lists erase to the same raw List, so
	 * the compiler tells them apart only by the third parameter, boolean versus String.
	 */
	void cancelSaldkontList(MarinaProxy marinaProxy, List<Saldkont> saldkontList, boolean openProposedInvoices) throws IrmException;
	
	/**
	 * creditNoteNonFiscal is a boxed Boolean and may be null, unlike the primitive flags beside
	 * it.
	 */
	Long cancelSaldkont(MarinaProxy marinaProxy, Long idSaldkont, boolean isCreditNoteForEntireInvoice, String description, Date creditNoteDate, Boolean creditNoteNonFiscal) throws IrmException;

	/**
	 * Adds the isAnnulation and isAdvancePaymentCancelation flags to the overload above.
	 */
	Long cancelSaldkont(MarinaProxy marinaProxy, Long idSaldkont, boolean isCreditNoteForEntireInvoice, String description, Date creditNoteDate, Boolean creditNoteNonFiscal, boolean isAnnulation, boolean isAdvancePaymentCancelation) throws IrmException;

	/**
	 * The fullest cancelSaldkont overload, adding a PaymentSystemReversalType; all three overloads
	 * return a Long.
	 */
	Long cancelSaldkont(MarinaProxy marinaProxy, Long idSaldkont, boolean isCreditNoteForEntireInvoice, String description, Date creditNoteDate, Boolean creditNoteNonFiscal, boolean isAnnulation, boolean isAdvancePaymentCancelation,
			PaymentSystemReversalType paymentSystemReversalType) throws IrmException;

	/**
	 * Takes a Saldkont entity and declares nothing, while createMinorAdjustment below takes an id
	 * and declares IrmException.
	 */
	void createMinorAdjustmentInNewTransaction(MarinaProxy marinaProxy, Saldkont saldkont);

	void createMinorAdjustment(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;

	/**
	 * Boolean companion to the two minor adjustment methods above.
	 */
	boolean canMinorAdjustmentBeCreatedForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont);

	void reversePreauthorizationInNewTransaction(MarinaProxy marinaProxy, Saldkont saldkont);
	
	void createAccountTransferFromDirectDebitAndCloseOriginalTransaction(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException;

	/**
	 * The amount and tujaValuta parameters are both BigDecimal and adjacent, so their order must
	 * be kept.
	 */
	Saldkont createCreditCardPaymentForInvoice(MarinaProxy marinaProxy, Saldkont inv, Nncard creditCard,
			BigDecimal amount, BigDecimal tujaValuta, Long idPlovila, boolean singleCCPayment) throws IrmException;

	void refundAdvancePaymentFull(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;

	void writeOffCreditNote(MarinaProxy marinaProxy, Long idSaldkont, Long idDn) throws IrmException;

	void removeAssociationsForWorkOrder(MarinaProxy marinaProxy, Long idSaldkont);

	/**
	 * The idDn, idKupca and idPlovila parameters are all Long, so passing them in the wrong order
	 * compiles without error.
	 */
	void assignOwnerAndBoatToWorkOrderInvoices(MarinaProxy marinaProxy, Long idDn, Long idKupca, Long idPlovila);

	/**
	 * Takes only an NknjizbaType enum value and no record.
	 */
	boolean isSaldkontInvoiceFromRecordType(Nknjizba.NknjizbaType nknjizbaType);

	MobileRequestData createMobileRequestDataForInvoicePrint(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;

	/**
	 * The four closing methods below share idKompenzacije. The two boolean checks pair with change
	 * and cancel, which declare CheckException and IrmException respectively.
	 */
	void changeClosingDate(MarinaProxy marinaProxy, Long idKompenzacije, LocalDate newDate) throws CheckException;

	void cancelClosing(MarinaProxy marinaProxy, Long idKompenzacije) throws IrmException;

	boolean isCancelClosingPossible(MarinaProxy marinaProxy, Long idKompenzacije);

	boolean isChangeClosingPossible(MarinaProxy marinaProxy, Long idKompenzacije);

	SKljuciCounter getCounterBySaldkontAndDate(MarinaProxy marinaProxy, String docName, Date previewDate);

	/**
	 * Receives the amount as input, while the next method returns a BigDecimal amount for a given
	 * id.
	 */
	void createInputInvoiceForGovernmentTaxesFromInvoice(MarinaProxy marinaProxy, Long idSaldkont,
			BigDecimal amount, Long idBatch) throws IrmException;

	BigDecimal getInputInvoiceAmountForGovernmentTaxesFromInvoice(MarinaProxy marinaProxy,
			Long idSaldkontFromSaveOnBill);

	String getDocumentCounter(String company, String docName);

	/**
	 * Adds invoiceSer to the two-argument overload above.
	 */
	String getDocumentCounter(String company, String docName, String invoiceSer);

	/**
	 * Pairs with the boolean check after it, which takes the Saldkont entity instead of an id.
	 */
	void deleteLastInvoice(MarinaProxy marinaProxy, Long idSaldkont) throws CheckException;

	boolean performChecksBeforeLastInvoiceDeleteAndReturnIfOk(MarinaProxy marinaProxy, Saldkont saldkont);

	boolean checkIfSaldkontStornoOpenReinvoiceForm(Long idSaldkont);

	void openPayment(MarinaProxy marinaProxy, Long idSaldkont);

	/**
	 * Takes both a Saldkont and a PaymentData for the new payment, plus the id to cancel.
	 */
	void cancelationOfRegisterPaymentsOnly(MarinaProxy marinaProxy, Long idSaldkontToCancel, Saldkont newPayment,
			PaymentData newPaymentData) throws IrmException;

	/**
	 * Returns a boolean and also declares CheckException, so callers must handle both outcomes.
	 */
	boolean performChecksBeforeInvoiceEdit(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException;

	/**
	 * Like the other pre-edit checks, this one returns a boolean and also declares CheckException.
	 */
	boolean performChecksBeforePaymentEdit(MarinaProxy marinaProxy, Saldkont payment) throws CheckException;

	boolean performChecksBeforeRecordTransferToOwner(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException;
	
	/**
	 * Returns a Long, while sendInvoiceClosingsToFiscalization below, with the same parameters,
	 * returns void.
	 */
	Long sendInvoiceAndClosingsToFiscalization(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;
	
	/**
	 * The set and empty methods pair up, one pair for Saldkont and one for SaldkontZap.
	 */
	void updateSaldkontExportNr(MarinaProxy marinaProxy, Long idSaldkont, Long eRacunExportNr);

	void updateSaldkontZapExportNr(MarinaProxy marinaProxy, Long idSaldkontZap, Long rExportNr);
	
	void emptySaldkontExportNr(MarinaProxy marinaProxy, Long idSaldkont);

	void emptySaldkontZapExportNr(MarinaProxy marinaProxy, Long idSaldkontZap);

	void transferRecordToOwner(MarinaProxy marinaProxy, Long idKompenzacije, Long newIdKupca) throws CheckException;

	boolean checkRecalculateCreatedSublease(MarinaProxy marinaProxy, Long idPogodbe);

	/**
	 * Both ids are Long; idDelovnegaNaloga comes first and idRacuna second.
	 */
	void addAssociationForWorkOrder(MarinaProxy marinaProxy, Long idDelovnegaNaloga, Long idRacuna);

	/**
	 * Works on view rows (VSaldkont) with a free-text remark, unlike the Saldkont overload above.
	 */
	void cancelSaldkontList(MarinaProxy marinaProxy, List<VSaldkont> saldkontDataList, String remark) throws IrmException;
	
	/**
	 * Returns a boolean result for the copy count increase.
	 */
	boolean increaseSaldkontCopyCount(MarinaProxy marinaProxy, Long idSaldkont);

	void makeSaldkontActionAfterSaldkontCreate(MarinaProxy marinaProxy, Saldkont saldkont);

	void sendInvoiceClosingsToFiscalization(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;

	void closeCustomersRecordsByFifo(MarinaProxy marinaProxy, Long nnlocationId, Long idKupca) throws IrmException;

	/**
	 * Parameter order differs from the next method: here nnlocationId comes before idKupca, while
	 * there the id list comes first and nnlocationId last.
	 */
	void closeCompensationRecordsByFifo(MarinaProxy marinaProxy, Long nnlocationId, Long idKupca) throws IrmException;

	void closeCompensationRecordsByFifoForLocation(MarinaProxy marinaProxy, List<Long> idKupciList, Long nnlocationId) throws IrmException;

	/**
	 * Declares IrmException, unlike most single-field updates above, which declare none.
	 */
	void changeSaldkontLocation(MarinaProxy marinaProxy, Long idSaldkont, Long nnlocationId) throws IrmException;
}
