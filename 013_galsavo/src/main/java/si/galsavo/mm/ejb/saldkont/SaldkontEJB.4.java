package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.entities.VSObracun;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	
	@Override
	public Long countMoneyByIdSaldkont(Long idSaldkont) {
		// Only money on the record's first exchange is counted. With no exchange the count is 0,
		// not null.
		Exchange firstExchange = exchangeEJB.getFirstExchangeByIdSaldkont(idSaldkont);
		if (Objects.isNull(firstExchange)) {
			return 0L;
		}
		return moneyEJB.countMoneyByIdMenjave(firstExchange.getId());
	}
	
	@Override
	public Long countMoneyWithFilledPaymentResponseIdByIdSaldkont(Long idSaldkont) {
		// Same first-exchange rule as above: 0 when the record has no exchange.
		Exchange firstExchange = exchangeEJB.getFirstExchangeByIdSaldkont(idSaldkont);
		if (Objects.isNull(firstExchange)) {
			return 0L;
		}
		return moneyEJB.countMoneyWithFilledPaymentResponseIdByIdMenjave(firstExchange.getId());
	}
	
	@Override
	public Money getFirstMoneyByIdSaldkont(Long idSaldkont) {
		Exchange firstExchange = exchangeEJB.getFirstExchangeByIdSaldkont(idSaldkont);
		if (firstExchange == null) {
			return null;
		}
		return moneyEJB.getFirstMoneyByIdMenjave(firstExchange.getId());
	}
	
	/**
	 * Follows first money, then its card, then the card's issuer. Null as soon as any link is
	 * missing.
	 */
	@Override
	public NncardIssuer getFirstCardIssuerByIdSaldkont(Long idSaldkont) {
		Money firstMoney = getFirstMoneyByIdSaldkont(idSaldkont);
		if (Objects.isNull(firstMoney)) {
			return null;
		} else {
			Nncard nncard = utilsEJB.findEntity(Nncard.class, firstMoney.getIdCards());
			if (Objects.isNull(nncard)) {
				return null;
			}
			return utilsEJB.findEntity(NncardIssuer.class, nncard.getCardIssuer());
		}
	}
	
	@Override
	public Saldkont getSaldkontByNRacuna(String nRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllByNRacuna", Saldkont.class);
		query.setParameter("nRacuna", nRacuna);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Saldkont getSaldkontBySklic(String sklic) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllBySklic", Saldkont.class);
		query.setParameter("sklic", sklic);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Saldkont getSaldkontByIdHash(String idHash) {
		// A null hash is passed as an empty string, so the query parameter is never null.
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllByIdHash", Saldkont.class);
		query.setParameter("idHash", StringUtils.emptyIfNull(idHash));
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Saldkont getUnreversedSaldkontByIdStoritve(Long idStoritve) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllUnreversedByIdStoritve", Saldkont.class);
		query.setParameter("idStoritve", idStoritve);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Saldkont> getUnreversedSaldkontByIdSaldkontGenAndVrstaRacuna(Long idSaldkontGen, String vrstaRacuna) {
			TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllUnreversedByIdSaldkontGenAndVrstaRacuna", Saldkont.class);
			query.setParameter("idSaldkontGen", idSaldkontGen);
			query.setParameter("vrstaRacuna", vrstaRacuna);
			return query.getResultList();
	}
	
	@Override
	public List<Saldkont> getSaldkontByIdSaldkontGenAndVrstaRacuna(Long idSaldkontGen, String vrstaRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllByIdSaldkontGenAndVrstaRacuna", Saldkont.class);
		query.setParameter("idSaldkontGen", idSaldkontGen);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		return query.getResultList();
	}
	
	/**
	 * A credit note on a deposit points through idSaldkontGen to the deposit, whose own
	 * idSaldkontGen is the payment. A credit note on a normal invoice points through stornonr to
	 * the invoice, whose last register payment is returned.
	 */
	@Override
	public Saldkont getOriginalPaymentForCreditNote(Long creditNoteIdSaldkont) {
		Saldkont creditNote = utilsEJB.findEntity(Saldkont.class, creditNoteIdSaldkont);
		if (Objects.isNull(creditNote)) {
			return null;
		}
		Saldkont deposit = utilsEJB.findEntity(Saldkont.class, creditNote.getIdSaldkontGen()); //dobropis na predplačilo
		if (Objects.nonNull(deposit)) {
			return utilsEJB.findEntity(Saldkont.class, deposit.getIdSaldkontGen());
		} else {
			Saldkont originalInvoice = utilsEJB.findEntity(Saldkont.class, creditNote.getStornonr()); //dobropis na normal invoice
			if (Objects.nonNull(originalInvoice)) {
				return getLastRegisterPaymentForInvoice(originalInvoice.getIdSaldkont());
			}
		}
		return null;
	}
	
	/**
	 * Ids are filled before work order numbers, so the second step sees the final detail list.
	 */
	@Override
	public void setCalculatedValuesToPaymentData(PaymentData paymentData) {
		setIdsOnToBeInvoicedDataDetailsIfNeeded(paymentData);
		setWorkOrderNumbersOnPaymentDataDetailsIfNeeded(paymentData.getToBeInvoicedDataDetails());
    }
	
	/**
	 * Each detail without an id gets one more than the current maximum. With ids 3 and 7 present,
	 * a missing id gets 8. With no maximum it starts from 0, giving 1.
	 */
	private void setIdsOnToBeInvoicedDataDetailsIfNeeded(PaymentData paymentData) {
    	for (PaymentData invoiceDataDetail : paymentData.getToBeInvoicedDataDetails()) {
    		if (Objects.isNull(invoiceDataDetail.getId())) {
    			invoiceDataDetail.setId(NumberUtils.zeroIfNull(paymentData.getMaxIdFromToBeInvoicedDataDetails()) + 1L);
    		}
    	}
	}
	
	/**
	 * Only details with a blank number and a known idDn are looked up, all in one query. Numbers
	 * already set are never overwritten.
	 */
	private void setWorkOrderNumbersOnPaymentDataDetailsIfNeeded(List<PaymentData> paymentDataDetails) {
		List<Long> idDnList = paymentDataDetails.stream()
				.filter(p -> StringUtils.isBlank(p.getWorkOrderNumber()))
				.filter(p -> Objects.nonNull(p.getIdDn()))
				.map(p -> p.getIdDn())
				.collect(Collectors.toList());
		
		if (Utils.isNullOrEmpty(idDnList)) {
			return;
		}
		List<MDeNa> workOrders = workOrderEJB.getWorkOrdersByIdList(idDnList);
		// Every detail with the same idDn receives that work order's number, not just the first
		// one.
		for (MDeNa workOrder : workOrders) {
			for (PaymentData invoiceDataDetail : paymentDataDetails) {
				if (StringUtils.isBlank(invoiceDataDetail.getWorkOrderNumber())
						&& NumberUtils.isEqualTo(workOrder.getIdDn(), invoiceDataDetail.getIdDn())) {
					invoiceDataDetail.setWorkOrderNumber(workOrder.getStevilka());
				}
			}
		}
	}
	
	@Override
	public PaymentData getPaymentDataForRegisterInvoice(MarinaProxy marinaProxy, PaymentData paramData) {
		return getPaymentDataForForInvoice(marinaProxy, Nknjizba.NknjizbaType.REGISTER, paramData);
	}
	
	/**
	 * Builds a fresh PaymentData. Only the listed fields are copied from paramData, and the
	 * reference number comes from the card's serial number.
	 */
	@Override
	public PaymentData getPaymentDataForForInvoice(MarinaProxy marinaProxy, Nknjizba.NknjizbaType recordType, PaymentData paramData) {
		PaymentData paymentData = new PaymentData();
		paymentData.setRecordType(recordType.getCode());
		paymentData.setNknjizba(knjizbaEJB.getNknjizbaIdBySaldkont(recordType.getCode()));
		paymentData.setIdPlovila(paramData.getIdPlovila());
		paymentData.setIdLastnika(paramData.getIdLastnika());
		paymentData.setIdPogodbe(paramData.getIdPogodbe());
		paymentData.setIdDn(paramData.getIdDn());
		paymentData.setIdRezervac(paramData.getIdRezervac());
		paymentData.setIdRezervacije(paramData.getIdRezervacije());
		paymentData.setNcard(paramData.getNcard());
		paymentData.setIdFbOrder(paramData.getIdFbOrder());
		paymentData.setFoodAndBeverage(paramData.isFoodAndBeverage());
		paymentData.setReferenceNumber(getReferenceNumberForSaldkont(paramData.getNcard()));
		paymentData.setIdSaldkontToClose(paramData.getIdSaldkontToClose());
		paymentData.setCreateReport(paramData.isCreateReport());
		
		// For a partial credit note the record being closed becomes the reversal number, and the
		// caller's amounts are kept.
		if (paymentData.isPartialCreditNote()) {
			paymentData.setReversalNumber(paramData.getIdSaldkontToClose());
			paymentData.setWholeAmount(paramData.getWholeAmount());
			paymentData.setOutstandingAmount(paramData.getOutstandingAmount());
		}
		
		// Credit notes always draw from the credit note counter, whatever type code was passed.
		if (recordType.isRecordCredit()) {
			paymentData.setCounterId(
					getDocumentCounter(Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), SKljuciIdkljuc.DOBROPIS.getCode()));
			// A credit note that closes an existing record reuses its saved currency rate instead
			// of today's.
			if (Objects.nonNull(paymentData.getIdSaldkontToClose())) {
				paymentData.setUseSavedCurrencyRate(true);
			}
		}
		
		// Both the document date and the original date are the database date with the time
		// removed.
		Date dateNow = utilsEJB.getCurrentDBDateWithoutTime();
		paymentData.setDate(dateNow);
		paymentData.setOriginalDate(dateNow);
		
		// Register invoices and income transfers are closed at once and paid today. All other
		// types get a maturity date and the company bank account.
		if (recordType.isRegisterInvoiceOrIncomeTransfer()) {
			setPaymentDataValuesForRegisterInvoice(paymentData, dateNow);
		} else {
			setPaymentDataValuesForInvoiceByPostOrCreditNote(marinaProxy, paymentData, dateNow);
		}
		
		// Detail lines are only built when the caller asks for them.
		if (paramData.isAddServiceToBeInvoicedDataDetails()) {
			paymentData.setToBeInvoicedDataDetails(getInvoiceDataDetailsForInvoice(marinaProxy, paymentData));
		}
		
		return paymentData;
	}
	
	private String getReferenceNumberForSaldkont(Long ncardId) {
		if (Objects.nonNull(ncardId)) {
			Ncard ncard = utilsEJB.findEntity(Ncard.class, ncardId);
			return Objects.nonNull(ncard) ? ncard.getSerialnumber() : null;
		}
		return null;
	}
	
	private void setPaymentDataValuesForRegisterInvoice(PaymentData paymentData, Date dateNow) {
		paymentData.setClosed(true);
		paymentData.setPaymentDate(dateNow);
	}
	
	private void setPaymentDataValuesForInvoiceByPostOrCreditNote(MarinaProxy marinaProxy, PaymentData paymentData, Date dateNow) {
		Date maturityDate = getMaturityDateForSaldkontFromDate(dateNow, paymentData.getIdLastnika());
		paymentData.setMaturityDate(maturityDate);
		
		VRacuniKupcev companyDefaultBankAccount = ownerAccountEJB.getCompanyDefaultBankAccount(marinaProxy);
		// Left null when the company has no default bank account.
		paymentData.setIdRacuna(Objects.nonNull(companyDefaultBankAccount) ? companyDefaultBankAccount.getIdRacuna() : null);
	}
	
	private List<PaymentData> getInvoiceDataDetailsForInvoice(MarinaProxy marinaProxy, PaymentData paymentData) {
		List<PaymentData> serviceInvoiceDetails = null;
		// A credit note closing a record takes its lines from that record's invoice data and
		// recalculates the amounts still available to credit. Otherwise the open services and
		// contracts are used.
		if (paymentData.getNknjizbaType().isRecordCredit() && Objects.nonNull(paymentData.getIdSaldkontToClose())) {
			//za kreditni račun: request iz nadrejenega računa
			List<RacunData> racunDataList = invoiceDataEJB.getRacunDataByIdSaldkont(paymentData.getIdSaldkontToClose());
			serviceInvoiceDetails = invoiceDataEJB.getInvoiceDataDetailsFromRacunDataList(paymentData, racunDataList);
			invoiceDataEJB.recalculateCreditNoteAvailableAmountsOnInvoiceDataDetails(paymentData, serviceInvoiceDetails);
		} else {
			serviceInvoiceDetails = invoiceDataEJB.getInvoiceDataDetailsFromServiceFilterData(marinaProxy, paymentData,
					getServiceFilterDataForInvoiceDataDetails(marinaProxy, paymentData));
		}
		
		return serviceInvoiceDetails;
	}
	
	private MStoritve getServiceFilterDataForInvoiceDataDetails(MarinaProxy marinaProxy, PaymentData paymentData) {
		MStoritve serviceFilterData = new MStoritve();
		serviceFilterData.setOpen(true);
		serviceFilterData.setVrstaList(Arrays.asList(MStoritve.Vrsta.SERVICE.getCode(), MStoritve.Vrsta.CONTRACT.getCode()));
		// The boat filter takes precedence: the owner filter is used only when no boat is given.
		if (Objects.nonNull(paymentData.getIdPlovila())) {
			serviceFilterData.setIdPlovila(paymentData.getIdPlovila());
		} else {
			serviceFilterData.setIdLastnika(paymentData.getIdLastnika());
		}
		// Location is filtered only when the locations module is on.
		if (settingsEJB.isMarinaLocationsModule(false)) {
			serviceFilterData.setNnlocationId(marinaProxy.getLocationId());
		}
		return serviceFilterData;
	}
	
	/**
	 * reversedSaldkontId is the reversal record. Its stornonr leads to the original invoice, whose
	 * type and party data seed the new invoice.
	 */
	@Override
	public PaymentData getPaymentDataForReinvoiceOnReversal(MarinaProxy marinaProxy, Long reversedSaldkontId) {
		Saldkont reversedInvoice = utilsEJB.findEntity(Saldkont.class, reversedSaldkontId);
		if (Objects.isNull(reversedInvoice)) {
			return null;
		}
		Saldkont originalInvoice = utilsEJB.findEntity(Saldkont.class, reversedInvoice.getStornonr());
		if (Objects.isNull(originalInvoice)) {
			return null;
		}
		
		PaymentData reinvoiceParamData = createCommonPaymentDataFromSaldkont(originalInvoice);
		PaymentData reinvoiceData = getPaymentDataForForInvoice(marinaProxy, 
				Nknjizba.NknjizbaType.fromCode(originalInvoice.getVrstaRacuna()), reinvoiceParamData);
		
		// Lines are the services the reversal left open plus the store articles from the original
		// invoice. This list replaces whatever the call above set.
		List<MStoritve> openServicesOnReversal = servicesEJB.getAllOpenServicesFromReversedSaldkont(reversedInvoice.getIdSaldkont());
		List<VSObracun> invoicedStoreArticles = warehouseInvoiceEJB.getSObracunViewListForSaldkont(originalInvoice.getIdSaldkont());
		
		List<PaymentData> invoiceDataDetails = new ArrayList<>();
		invoiceDataDetails.addAll(invoiceDataEJB.getInvoiceDataDetailsFromServiceList(reinvoiceData, openServicesOnReversal));
		invoiceDataDetails.addAll(invoiceDataEJB.getInvoiceDataDetailsFromInvoicedStoreArticles(marinaProxy, reinvoiceData, invoicedStoreArticles));
		reinvoiceData.setToBeInvoicedDataDetails(invoiceDataDetails);
		
		return reinvoiceData;
	}
	
	@Override
	public PaymentData getPaymentDataForEditInvoice(MarinaProxy marinaProxy, Long saldkontId) {
		Saldkont originalInvoice = utilsEJB.findEntity(Saldkont.class, saldkontId);
		if (Objects.isNull(originalInvoice)) {
			return null;
		}
		
		PaymentData editInvoiceParamData = createCommonPaymentDataFromSaldkont(originalInvoice);
		PaymentData editInvoiceData = getPaymentDataForForInvoice(marinaProxy, 
				Nknjizba.NknjizbaType.fromCode(originalInvoice.getVrstaRacuna()), editInvoiceParamData);
		
		// Unlike reinvoicing, every service on the record is taken, not only open ones.
		List<MStoritve> openServices = servicesEJB.getAllServicesForSaldkont(saldkontId);
		List<VSObracun> invoicedStoreArticles = warehouseInvoiceEJB.getSObracunViewListForSaldkont(saldkontId);
		
		List<PaymentData> invoiceDataDetails = new ArrayList<>();
		invoiceDataDetails.addAll(invoiceDataEJB.getInvoiceDataDetailsFromServiceList(editInvoiceData, openServices));
		invoiceDataDetails.addAll(invoiceDataEJB.getInvoiceDataDetailsFromInvoicedStoreArticles(marinaProxy, editInvoiceData, invoicedStoreArticles));
		editInvoiceData.setToBeInvoicedDataDetails(invoiceDataDetails);
		
		return editInvoiceData;
	}
	
	@Override
	public PaymentData getPaymentDataForEditPayment(MarinaProxy marinaProxy, Long saldkontId) {
		Saldkont originalPayment = utilsEJB.findEntity(Saldkont.class, saldkontId);
		if (Objects.isNull(originalPayment)) {
			return null;
		}
		
		PaymentData editPaymentParamData = createCommonPaymentDataFromSaldkont(originalPayment);
		PaymentData editPaymentData = getPaymentDataForForInvoice(marinaProxy, 
				Nknjizba.NknjizbaType.fromCode(originalPayment.getVrstaRacuna()), editPaymentParamData);
		// The id marks the edit as targeting the existing record. The maturity date set by the
		// builder is cleared for payments.
		editPaymentData.setIdSaldkont(saldkontId);
		editPaymentData.setEditPayment(true);
		editPaymentData.setMaturityDate(null);
		
		return editPaymentData;
	}
	
	@Override
	public PaymentData createCommonPaymentDataFromSaldkont(Saldkont saldkont) {
		PaymentData paymentData = new PaymentData();
		// The record's idKupca becomes the owner id. The first money's id is kept as idMoneyOrg
		// along with its card.
		paymentData.setIdLastnika(saldkont.getIdKupca());
		paymentData.setIdPlovila(saldkont.getIdPlovila());
		paymentData.setIdDn(saldkont.getIdDn());
		paymentData.setNcard(saldkont.getNcard());
		
		Money firstMoneyForPayment = getFirstMoneyByIdSaldkont(saldkont.getIdSaldkont());
		if (Objects.nonNull(firstMoneyForPayment)) {
			paymentData.setIdMoneyOrg(firstMoneyForPayment.getIdMoney());
			paymentData.setIdCards(firstMoneyForPayment.getIdCards());
		}
		return paymentData;
	}
	
	/**
	 * Copies only type and party fields. Amounts, dates and detail lines start empty.
	 */
	@Override
	public PaymentData createCommonPaymentDataFromMainPaymentData(PaymentData mainPaymentData) {
		PaymentData paymentData = new PaymentData();
		paymentData.setRecordType(mainPaymentData.getRecordType());
		paymentData.setNknjizba(mainPaymentData.getNknjizba());
		paymentData.setIdLastnika(mainPaymentData.getIdLastnika());
		paymentData.setOwner(mainPaymentData.getOwner());
		paymentData.setIdPlovila(mainPaymentData.getIdPlovila());
		paymentData.setBoat(mainPaymentData.getBoat());
		paymentData.setIdDn(mainPaymentData.getIdDn());
		paymentData.setNcard(mainPaymentData.getNcard());
		return paymentData;
	}
	
	@Override
    public List<PaymentData> getInvoiceDataGroupsFromInvoiceDataDetailsForInvoiceGenerator(
    		MarinaProxy marinaProxy, List<PaymentData> invoiceDataDetails) {
		List<PaymentData> invoiceDataGroups = getInvoiceDataGroupsFromInvoiceDataDetails(marinaProxy, invoiceDataDetails);
		BigDecimal minInvoiceAmount = settingsEJB.getMarinaMarinaBigDecimalSetting(
				SNastavitveNaziv.INVOICE_GENERATOR_MIN_INVOICE_AMOUNT, false);
		
		if (Objects.nonNull(minInvoiceAmount)) {
			// Groups whose whole amount is below the setting are dropped: with a minimum of 10, a
			// group of 9.99 goes. With no setting, every group is kept.
			invoiceDataGroups.removeIf(idg -> NumberUtils.isSmallerThan(idg.getWholeAmount(), minInvoiceAmount));
		}
		return invoiceDataGroups;
	}

}
