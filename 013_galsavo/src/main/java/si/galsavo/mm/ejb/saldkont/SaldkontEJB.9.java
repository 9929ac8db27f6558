package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.carpark.CarParkEJBLocal;
import si.galsavo.mm.ejb.fb.FbOrderEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationCharterEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Stateless bean whose helpers carry out follow-up work after a saldkont transaction is recorded:
 * vouchers, commissions, income-transfer services, prepayment closing, offer confirmation,
 * invoiced marking and subleases.
 */
@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {
	
	@PersistenceContext 
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
	@EJB
	private CarParkEJBLocal carParkEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private ReservationCharterEJBLocal reservationCharterEJB;
	@EJB
	private FbOrderEJBLocal fbOrderEJB;
	@EJB
	private VoucherEJBLocal voucherEJB;
	
	private void generateVouchersFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		// For a register invoice, vouchers come from the payment data's own saldkont. Otherwise
		// they come from the saldkont being closed, and only when that pair qualifies.
		if (saldkont.isRegisterInvoiceTransaction()) {
			voucherEJB.createVouchersFromInvoiceServices(marinaProxy, paymentData.getIdSaldkont());
		} else {
			Saldkont saldkontToClose = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontToClose());
			if (areInvoiceAndPaymentTransactionsApplicableForVoucherCreation(saldkontToClose, saldkont)) {
				voucherEJB.createVouchersFromInvoiceServices(marinaProxy, paymentData.getIdSaldkontToClose());
			}
		}		
	}	

	private void generateCommissionsFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		if (Utils.isNullOrEmpty(paymentData.getPaymentDataDetails())) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentData.getPaymentDataDetails()) {
			// A commission invoice is created only for details with a non-zero commission and a
			// card id, and only when the transaction is a payment rather than a preauthorization.
			// Each such invoice is closed against this payment for its full amount.
			if (!NumberUtils.isEmptyOrZero(paymentDataDetail.getCommissionAmount()) && !StringUtils.isBlank(paymentDataDetail.getIdCards())
					&& saldkont.isPaymentAndNotPreauthorizationTransaction()) {
				Saldkont commissionInvoiceByPost = createCommisionInvoiceByPostFromPaymentData(marinaProxy, paymentDataDetail);
				closeOneSaldkontWithAnother(marinaProxy, saldkont.getIdSaldkont(), commissionInvoiceByPost.getIdSaldkont(), commissionInvoiceByPost.getZnesek());
			}
		}
	}

	private Saldkont createCommisionInvoiceByPostFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		MStoritve commissionService = servicesEJB.createCommissionServiceFromPaymentData(marinaProxy, paymentData);
		PaymentData commissionInvoiceData = getCommissionInvoiceByPostDataFromPaymentDataAndCommissionService(paymentData, commissionService);
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, commissionInvoiceData);
	}

	private PaymentData getCommissionInvoiceByPostDataFromPaymentDataAndCommissionService(PaymentData paymentData, MStoritve commissionService) {
		PaymentData commissionInvoiceData = new PaymentData();
		commissionInvoiceData.setRecordType(Nknjizba.NknjizbaType.BY_POST.getCode());
		commissionInvoiceData.setDate(paymentData.getDate());
		commissionInvoiceData.setIdLastnika(paymentData.getIdLastnika());
		commissionInvoiceData.setIdPlovila(paymentData.getIdPlovila());
		commissionInvoiceData.setIdDn(paymentData.getIdDn());
		commissionInvoiceData.setNcard(paymentData.getNcard());
		commissionInvoiceData.setWholeAmount(paymentData.getCommissionAmount());
		commissionInvoiceData.setWholeAmountDomestic(paymentData.getCommissionAmount());
		commissionInvoiceData.setTotalPrice(paymentData.getCommissionAmount());
		commissionInvoiceData.setMaturityDate(getMaturityDateForSaldkontFromDate(paymentData.getDate(), paymentData.getIdLastnika()));
		// This is a provisional tax figure: commission minus service amount, for example 12.20 -
		// 10.00 = 2.20. It is replaced below by the sum over the built details.
		commissionInvoiceData.setServiceTaxAmount(NumberUtils.subtract(paymentData.getCommissionAmount(), commissionService.getZnesek()));
		commissionInvoiceData.setSkipNegativeAmountCheck(true);
		
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(paymentData.getDate()),
				paymentData.getPaymentCurrency());
		// Currencies and rates must be set before the details are built, because the details are
		// built from this data.
		commissionInvoiceData.setCurrenciesAndRatesForInvoiceFromCurrencyRateData(currencyRateData);
		
		commissionInvoiceData.setInvoiceDataDetails(invoiceDataEJB.getInvoiceDataDetailsFromServiceList(commissionInvoiceData, Arrays.asList(commissionService)));
		// The amounts set from the commission above are overwritten with the sums of the built
		// details, so header and details agree.
		commissionInvoiceData.setWholeAmount(commissionInvoiceData.getAmountSumForInvoiceDataDetails());
		commissionInvoiceData.setWholeAmountDomestic(commissionInvoiceData.getWholeAmount());
		commissionInvoiceData.setTotalPrice(commissionInvoiceData.getWholeAmount());
		commissionInvoiceData.setServiceTaxAmount(commissionInvoiceData.getTaxAmountSumForInvoiceDataDetails());	
		return commissionInvoiceData;
	}

	private void generateServicesFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		// Services are generated only for income transfers that are either food and beverage or
		// linked to a reservation.
		boolean generateService = paymentData.isIncomeTransfer() && (paymentData.isFoodAndBeverage() || Objects.nonNull(paymentData.getIdRezervacije()));
		if (!generateService) {
			return;
		}
		String serviceCode = getServiceCodeForInvoiceTransferFromPaymentData(marinaProxy, paymentData);
		// A missing location, an unset location service, or an empty charter setting all end here
		// with an error before any service is inserted.
		if (StringUtils.isBlank(serviceCode)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INCOME_TRANSFER_SERVICE")));
		}
		
		// One service is created per group of details sharing boat, owner, tax and discount, each
		// with quantity one and linked to this saldkont.
		List<PaymentData> invoiceDetailsGrupedByTaxRates = invoiceDataEJB.groupPaymentDataDetailsByBoatAndOwnerAndTaxAndDiscount(marinaProxy, paymentData.getInvoiceDataDetails());
		for (PaymentData invoiceDataDetail : invoiceDetailsGrupedByTaxRates) {
			invoiceDataDetail.setIdSaldkontOrg(saldkont.getIdSaldkont());
			invoiceDataDetail.setServiceCode(serviceCode);
			invoiceDataDetail.setQuantity(BigDecimal.ONE);
			// An existing comment is kept. For food and beverage the default is "date, invoice
			// number", and otherwise it stays null.
			if (StringUtils.isBlank(invoiceDataDetail.getComment())) {
				String newComment = getServiceCommentForInvoiceTransferFromPaymentData(marinaProxy, saldkont, paymentData);
				invoiceDataDetail.setComment(newComment);
			}
			servicesEJB.createAndInsertServiceFromPaymentData(marinaProxy, invoiceDataDetail);
		}
	}

	private String getServiceCodeForInvoiceTransferFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		// Food and beverage is checked first, so it wins when a reservation id is also present.
		if (paymentData.isFoodAndBeverage()) {
			FbLocation fbLocation = utilsEJB.findEntity(FbLocation.class, marinaProxy.getFbLocationId());
			return Objects.nonNull(fbLocation) ? fbLocation.getIncomeTransferService() : null;
		} else if (Objects.nonNull(paymentData.getIdRezervacije())) {
			return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CHARTER_INCOME_TRANSFER_SERVICE);
		}
		return null;
	}

	private String getServiceCommentForInvoiceTransferFromPaymentData(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		if (paymentData.isFoodAndBeverage()) {
			return new StringBuilder(String.valueOf(FormatUtils.formatDateByLocale(saldkont.getDatum(), marinaProxy.getLocale())))
					.append(", ").append(saldkont.getNRacuna()).toString();			
		}
		return null;
	}

	private void usePrepaymentsFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		if (Utils.isNullOrEmpty(paymentData.getPrepayments())) {
			return;
		}
		// Invoice-type transactions close prepayments against themselves. Other transactions use
		// the saldkont named in the payment data, and without one the prepayments are ignored.
		Long idSaldkontToClose = saldkont.isInvoiceByPostOrRegisterInvoiceOrIncomeTransferTransactionOrDepositInvoice() ? saldkont.getIdSaldkont() : paymentData.getIdSaldkontToClose();
		if (Objects.isNull(idSaldkontToClose)) {
			return;
		}
		for (PaymentData prepayment : paymentData.getPrepayments()) {
			usePrepaymentOnSaldkontToClose(marinaProxy, idSaldkontToClose, paymentData, prepayment);
		}
	}

	private void usePrepaymentOnSaldkontToClose(MarinaProxy marinaProxy, Long idSaldkontToClose, PaymentData paymentData, PaymentData prepayment) throws IrmException {
		// A preauthorization is never closed directly against the target. It is first cancelled by
		// an opposite preauthorization, then captured as a new payment, and that payment closes
		// the target.
		if (prepayment.isPreauthorization()) {
			createOppositePreauthorizationAndCloseEachOtherAndCreatePaymentFromPreauthorizationDataAndCloseSaldkont(marinaProxy, idSaldkontToClose, paymentData, prepayment);
		} else {
			closeOneSaldkontWithAnother(marinaProxy, idSaldkontToClose, prepayment.getIdSaldkont(), prepayment.getWholeAmount());
		}
	}

	private void createOppositePreauthorizationAndCloseEachOtherAndCreatePaymentFromPreauthorizationDataAndCloseSaldkont(MarinaProxy marinaProxy, Long idSaldkontToClose, PaymentData paymentData,
			PaymentData preauthorizationData) throws IrmException {
		// The cancelling entry must exist before the capture payment is created. Swapping these
		// calls would leave the preauthorization open while its amount is already used.
		createOppositePreauthorizationForPreauthorizationDataAndCloseEachOther(marinaProxy, paymentData, preauthorizationData);
		createPaymentFromPreauthorizationDataAndCloseSaldkont(marinaProxy, idSaldkontToClose, paymentData, preauthorizationData);
	}
	
	private void createOppositePreauthorizationForPreauthorizationDataAndCloseEachOther(MarinaProxy marinaProxy, PaymentData paymentData, PaymentData preauthorization) throws IrmException {
		Saldkont oppositePreauthorization = createOppositePreauthorizationFromPreauthorizationData(marinaProxy, paymentData, preauthorization);
		closeOneSaldkontWithAnother(marinaProxy, oppositePreauthorization.getIdSaldkont(), preauthorization.getIdSaldkont(), preauthorization.getWholeAmount());
	}
	
	private Saldkont createOppositePreauthorizationFromPreauthorizationData(MarinaProxy marinaProxy, PaymentData paymentData, PaymentData preauthorizationData) throws IrmException {
		PaymentData oppositePreauthorizationPaymentData = getPaymentDataForOppositePreauthorizationFromPreauthorizationData(paymentData, preauthorizationData);
		Saldkont oppositePreauthorization = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, oppositePreauthorizationPaymentData);
		return oppositePreauthorization;
	}
	
	private PaymentData getPaymentDataForOppositePreauthorizationFromPreauthorizationData(PaymentData paymentData, PaymentData preauthorizationData) {
		Saldkont preauthorization = utilsEJB.findEntity(Saldkont.class, preauthorizationData.getIdSaldkont());
		PaymentData oppositePreauthorizationData = createCommonPaymentDataFromSaldkont(preauthorization);
		oppositePreauthorizationData.setRecordType(Nknjizba.NknjizbaType.PREAUTHORIZATION.getCode());
		oppositePreauthorizationData.setDate(paymentData.getDate());
		// The opposite entry has no card and its payment-system flag is off, so it is only a
		// ledger record.
		oppositePreauthorizationData.setIdCards(null);
		// The amount is negated, so a preauthorization of 100.00 gets an opposite entry of
		// -100.00, and the pair closes each other to a zero balance.
		oppositePreauthorizationData.setWholeAmount(NumberUtils.negate(preauthorizationData.getWholeAmount()));
		oppositePreauthorizationData.setUsePaymentSystem(false);
		
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(paymentData.getDate()), preauthorization.getValutaRn());
		oppositePreauthorizationData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		
		// The details are built last, so each one is made from the fully populated data, including
		// currencies and rates.
		oppositePreauthorizationData.setInvoiceDataDetails(Arrays.asList(new PaymentData(oppositePreauthorizationData)));
		oppositePreauthorizationData.setPaymentDataDetails(Arrays.asList(new PaymentData(oppositePreauthorizationData)));
		return oppositePreauthorizationData;
	}

	private void createPaymentFromPreauthorizationDataAndCloseSaldkont(MarinaProxy marinaProxy, Long idSaldkontToClose, PaymentData paymentData, PaymentData preauthorizationData) throws IrmException {
		Saldkont payment = createPaymentFromPreauthorizationData(marinaProxy, paymentData, preauthorizationData);
		// The payment closes the target by its getZaPlacilo value, not by the prepayment's whole
		// amount.
		closeOneSaldkontWithAnother(marinaProxy, idSaldkontToClose, payment.getIdSaldkont(),payment.getZaPlacilo());
	}
	
	private Saldkont createPaymentFromPreauthorizationData(MarinaProxy marinaProxy, PaymentData paymentData, PaymentData preauthorizationData) throws IrmException {
		PaymentData preauthPaymentData = getPaymentDataFromPreauthorizationData(paymentData, preauthorizationData);
		Saldkont payment = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, preauthPaymentData);
		return payment;
	}

	private PaymentData getPaymentDataFromPreauthorizationData(PaymentData paymentData, PaymentData preauthorizationData) {
		Saldkont preauthorization = utilsEJB.findEntity(Saldkont.class, preauthorizationData.getIdSaldkont());
		PaymentData preauthPaymentData = createCommonPaymentDataFromSaldkont(preauthorization);
		preauthPaymentData.setRecordType(Nknjizba.NknjizbaType.PAYMENT.getCode());
		preauthPaymentData.setDate(paymentData.getDate());
		preauthPaymentData.setWholeAmount(preauthorizationData.getWholeAmount());
		preauthPaymentData.setIdSaldkontOrg(preauthorization.getIdSaldkont());
		// Only a capture of the already authorized amount is requested through the payment system.
		// idSaldkontOrg links the payment back to the preauthorization it captures.
		preauthPaymentData.setPerformOnlyCapture(true);
		preauthPaymentData.setUsePaymentSystem(true);

		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(paymentData.getDate()), preauthorization.getValutaRn());
		preauthPaymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		
		preauthPaymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(preauthPaymentData)));
		preauthPaymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(preauthPaymentData)));
		return preauthPaymentData;
	}

	private void confirmOfferIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont) {
		// Only advance payment or transfer transactions confirm anything. A missing work order, or
		// one that is not an offer, is left unchanged.
		if (!saldkont.isAdvancePaymentOrTransferTransaction()) {
			return;
		}
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, saldkont.getIdDn());
		if (Objects.nonNull(mDeNa) && mDeNa.getWorkOrderType().isOffer()) {
			mDeNa.setConfirmed(MDeNa.ConfirmedType.CONFIRMED.getCode());
			workOrderEJB.updateMDeNa(marinaProxy, mDeNa);
		}		
	}
	
	private void markServicesAndMaterialsAndWorkOrdersAsInvoicedFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, 
			PaymentData paymentData) throws CheckException {
		// The marking runs only for register invoices, income-transfer invoices by post and
		// standalone credit notes.
		if (!paymentData.isRegisterInvoiceOrIncomeTransferInvoiceByPostOrStandaloneCreditNote()) {
			return;
		}
		Set<Long> idStoritveGenList = new HashSet<>();
		for (PaymentData invoiceDataDetail : paymentData.getInvoiceDataDetails()) {
			if (Objects.nonNull(invoiceDataDetail.getIdFbOrderDetail())) {
				fbOrderEJB.markFbOrderDetailAsInvoiced(marinaProxy, invoiceDataDetail.getIdFbOrderDetail(), saldkont.getIdSaldkont());
			}
			warehouseInvoiceEJB.markMaterialAsInvoiced(marinaProxy, invoiceDataDetail.getIdObracun(), saldkont.getNRacuna());
			
			MStoritve service = utilsEJB.findEntity(MStoritve.class, invoiceDataDetail.getIdStoritve());
			if (Objects.nonNull(service)) {
				// The idStoritveGen of each invoiced service is added to the set used for
				// work-order marking, alongside the detail's own idStoritve.
				if (Objects.nonNull(service.getIdStoritveGen())) {
					idStoritveGenList.add(service.getIdStoritveGen());
				}
				servicesEJB.markServiceChainAsInvoiced(marinaProxy, service, saldkont.getIdSaldkont(), saldkont.getNRacuna(), paymentData.getDate());
				reservationCharterEJB.markCharterReservationAsInvoicedFromService(marinaProxy, service);
				carParkEJB.completeCarparksFromService(marinaProxy, service);
			}
		}
		
		// Sets drop repeated ids coming from several details.
		Set<Long> invoicedServicesIdList = paymentData.getInvoiceDataDetails().stream().filter(detail -> Objects.nonNull(detail.getIdStoritve())).map(detail -> detail.getIdStoritve()).collect(Collectors.toSet());
		invoicedServicesIdList.addAll(idStoritveGenList);
		Set<Long> invoicedMaterialsIdList = paymentData.getInvoiceDataDetails().stream().filter(detail -> Objects.nonNull(detail.getIdObracun())).map(detail -> detail.getIdObracun()).collect(Collectors.toSet());
		workOrderEJB.markWorkOrderAsInvoicedBasedOnInvoicedServicesAndMaterials(marinaProxy, invoicedServicesIdList, invoicedMaterialsIdList,
				saldkont.getNRacuna(), DateUtils.convertDateToLocalDate(paymentData.getDate()));
		
		fbOrderEJB.markFbOrderAsInvoicedBasedOnInvoicedProducts(marinaProxy, paymentData.getIdFbOrder());
	}
	
	private void createSubleasesFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
	    // Any credit note passes this check, but only standalone ones take the loop below and
	    // partial ones the reversal. Other credit notes get only the flush.
	    if (!paymentData.isRegisterInvoiceOrInvoiceByPostOrCreditNote()) {
	        return;
	    }
	    // Pending inserts and updates are written to the database first, so that lookups made by
	    // the sublease bean in this transaction see the records created earlier in this call.
	    em.flush();
	    
	    if (paymentData.isRegisterInvoiceOrInvoiceByPostOrStandaloneCreditNote()) {
	        for (PaymentData invoiceDataDetail : paymentData.getInvoiceDataDetails()) {
	            berthSubleaseEJB.createSubleaseOwnerReceivedInvoicesFromSubleaseService(marinaProxy, invoiceDataDetail.getIdStoritve(), 
	                    paymentData.isStandaloneCreditNote());
	        }
	        
	    } else if (paymentData.isPartialCreditNote()) {
	        berthSubleaseEJB.createSubleaseReversalFromPartialCreditNote(marinaProxy, saldkont.getIdSaldkont(), 
	                paymentData.getIdSaldkontToClose(), paymentData);
	    }
	}
}
