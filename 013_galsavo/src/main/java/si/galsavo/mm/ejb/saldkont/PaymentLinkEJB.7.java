package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.LogSeverity;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.freedompay.hpp.checkoutservice.AddressData;
import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CheckoutStatus;
import si.galsavo.freedompay.hpp.checkoutservice.TransactionDetailsResponse;
import si.galsavo.freedompay.hpp.main.ICheckoutServiceSoap;
import si.galsavo.freedompay.utils.FreedompayUtils;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CountryEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.ParameterManagerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.ParameterData;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.CreditCardData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {

    @PersistenceContext
    private EntityManager em;
    @EJB
    private UtilsEJBLocal utilsEJB;
    @EJB
    private SettingsEJBLocal settingsEJB;
    @EJB
    private SaldkontEJBLocal saldkontEJB;
    @EJB
    private PaymentSystemEJBLocal paymentSystemEJB;
    @EJB
    private PaymentTypeEJBLocal paymentTypeEJB;
    @EJB
    private InvoicePaymentEJBLocal invoicePaymentEJB;
    @EJB
    private OwnerCreditCardEJBLocal ownerCreditCardEJB;
    @EJB
    private OwnerAccountEJBLocal ownerAccountEJB;
    @EJB
    private WorkOrderEJBLocal workOrderEJB;
    @EJB
    private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
    @EJB
    private CountryEJBLocal countryEJB;
    @EJB
    private AlarmEJBLocal alarmEJB;
    @EJB
    private ParameterManagerEJBLocal parameterManagerEJB;

    private void performActionOnMerchantWarriorPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy,
                                                                               MWResponseData responseData, PaymentLink paymentLink) throws IrmException {
        if (paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
            performActionOnMerchantWarriorWorkOrderResponse(marinaProxy, responseData, paymentLink);
        } else if (paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
            performActionOnMerchantWarriorInvoiceResponse(marinaProxy, responseData, paymentLink);
        } else if (paymentLink.isTokenTransaction() && Objects.nonNull(paymentLink.getIdLastnika())) {
            performActionOnMerchantWarriorTokenResponse(marinaProxy, responseData, paymentLink);
        } else if (paymentLink.isDirectDebitAuthTransaction() && Objects.nonNull(paymentLink.getIdRacuna())) {
            performActionOnMerchantWarriorDirectDebitAuthResponse(marinaProxy, responseData, paymentLink);
        }
    }

    private void performActionOnMerchantWarriorWorkOrderResponse(MarinaProxy marinaProxy,
                                                                 MWResponseData responseData, PaymentLink paymentLink) throws IrmException {
        MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
        if (Objects.isNull(workOrder)) {
            throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
        }
        Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(
                responseData.getCardType(), responseData.getPaymentCardNumber());
        if (Objects.isNull(workOrder.getIdKupciCc()) && StringUtils.isNotBlank(responseData.getCardID())) {
            KupciCreditCard newCreditCard = insertOwnerCreditCardWithTokenFromMerchantWarriorResponse(marinaProxy,
                    responseData, paymentLink, workOrder.getIdLastnika(), workOrder.getIdPlovila(), creditCard);
            workOrder.setIdKupciCc(Objects.isNull(newCreditCard) ? null : newCreditCard.getIdKupciCc());
            workOrderEJB.updateMDeNa(marinaProxy, workOrder);
        }
        if (StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
            doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
        }
    }

    private KupciCreditCard insertOwnerCreditCardWithTokenFromMerchantWarriorResponse(MarinaProxy marinaProxy,
                                                                                      MWResponseData responseData, PaymentLink paymentLink,
                                                                                      Long idLastnika, Long idPlovila, Nncard creditCard) {
        CreditCardData creditCardData = new CreditCardData();
        creditCardData.setIdKupca(idLastnika);
        creditCardData.setIdPlovila(idPlovila);
        creditCardData.setNnlocationId(paymentLink.getNnlocationId());
        creditCardData.setNumber(responseData.getPaymentCardNumberOrCardIDIfPaymentCardNumberIsBlank());
        creditCardData.setToken(responseData.getCardID());
        creditCardData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : paymentLink.getIdCards());
        creditCardData.setIssuerCode(Objects.nonNull(creditCard) ? creditCard.getCardIssuer() : paymentLink.getCreditCardIssuer());
        creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
        String preferredCard = responseData.getCustomParameterValue(MWResponseData.CustomParameter.PREFERRED_CARD);
        creditCardData.setMarkAsPreferred(StringUtils.areTrimmedStrEql(preferredCard, "true"));
        return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
    }

    private void performActionOnMerchantWarriorInvoiceResponse(MarinaProxy marinaProxy,
                                                               MWResponseData responseData, PaymentLink paymentLink) throws IrmException {
        Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(
                responseData.getCardType(), responseData.getPaymentCardNumber());
        BigDecimal transactionAmount = getTransactionAmountForMerchantWarrior(responseData, paymentLink);
        BigDecimal surchargeAmount = getSurchargeAmountForMerchantWarrior(responseData, paymentLink);
        Saldkont payment = createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard, transactionAmount,
                surchargeAmount);
        if (StringUtils.isNotBlank(responseData.getCardID())) {
            insertOwnerCreditCardWithTokenFromMerchantWarriorResponse(marinaProxy,
                    responseData, paymentLink, payment.getIdKupca(), payment.getIdPlovila(), creditCard);
        }
    }

    private BigDecimal getTransactionAmountForMerchantWarrior(MWResponseData responseData, PaymentLink paymentLink) {
        if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM)) {
            return responseData.getTransactionAmount();
        }
        return paymentLink.getAmount();
    }

    private BigDecimal getSurchargeAmountForMerchantWarrior(MWResponseData responseData, PaymentLink paymentLink) {
        // The surcharge is whatever the payment system charged above the link amount
        if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM)) {
            return NumberUtils.subtract(responseData.getTransactionAmount(), paymentLink.getAmount());
        }
        return paymentLink.getCommissionAmount();
    }

    private Saldkont createPaymentLinkInvoicePayment(MarinaProxy marinaProxy, PaymentLink paymentLink, Nncard creditCard) throws IrmException {
        return createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard, paymentLink.getAmount(), paymentLink.getCommissionAmount());
    }

    private Saldkont createPaymentLinkInvoicePayment(MarinaProxy marinaProxy, PaymentLink paymentLink,
                                                     Nncard creditCard, BigDecimal amount, BigDecimal commissionAmount) throws IrmException {
        List<Saldkont> invoices = getInvoicesFromPaymentLink(marinaProxy, paymentLink);
        if (Utils.isNullOrEmpty(invoices)) {
            throw new IrmException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
        }
        Saldkont payment = saldkontEJB.createCreditCardPaymentForInvoice(marinaProxy, invoices.get(0), creditCard,
                amount, commissionAmount, paymentLink.getId(), false);
        if (Objects.nonNull(paymentLink.getIdPaymentResponse())) {
            payment.setPaymentResponseId(paymentLink.getIdPaymentResponse());
        }
        for (Saldkont invoice : invoices) {
            saldkontEJB.closeInvoiceWithPayment(marinaProxy, invoice, payment);
        }
        if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PORTAL_CREATE_PDF_FOR_PAYMENTS)) {
            em.flush();
        }
        emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_ONLINE_PAYMENT.getCode(), payment.getIdSaldkont());
        return payment;
    }

    private List<Saldkont> getInvoicesFromPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
        if (Objects.nonNull(paymentLink.getIdParameterData())) {
            return getInvoicesForParameterData(paymentLink.getIdParameterData());
        } else {
            return Arrays.asList(utilsEJB.findEntity(Saldkont.class, paymentLink.getIdSaldkont()));
        }
    }

    private List<Saldkont> getInvoicesForParameterData(Long idParameterData) {
        List<Long> ids = parameterManagerEJB.getLongParameterDetailsByType(idParameterData, ParameterData.ParameterDataType.STATEMENT_OF_ACCOUNT);
        return getInvoicesFromSaldkontIds(ids);
    }

    private List<Saldkont> getInvoicesFromSaldkontIds(List<Long> ids) {
        List<Saldkont> saldkonts = saldkontEJB.getSaldkontListByIdSaldkontListUnordered(ids);
        return saldkonts.stream().filter(s -> s.isInvoice()).collect(Collectors.toList());
    }

    private void performActionOnMerchantWarriorTokenResponse(MarinaProxy marinaProxy,
                                                             MWResponseData responseData, PaymentLink paymentLink) {
        insertOwnerCreditCardWithTokenFromMerchantWarriorResponse(marinaProxy, responseData, paymentLink,
                paymentLink.getIdLastnika(), paymentLink.getIdPlovila(), null);
    }

    private void performActionOnMerchantWarriorDirectDebitAuthResponse(MarinaProxy marinaProxy,
                                                                       MWResponseData responseData, PaymentLink paymentLink) {
        ownerAccountEJB.authorizeOwnerAccountForDirectDebit(marinaProxy, paymentLink.getIdRacuna());
    }

    private void approvePaymentLinkWithTransactionId(MarinaProxy marinaProxy, PaymentLink paymentLink,
                                                     String transactionId) {
        paymentLink.setTransactionId(transactionId);
        approvePaymentLink(marinaProxy, paymentLink);
    }

    private void approvePaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
        paymentLink.setStatus(PaymentLink.PaymentLinkStatus.APPROVED.getCode());
        paymentLink.setResponseMessage(null);
        updatePaymentLink(marinaProxy, paymentLink);
        createPaymentLinkApprovalAlarm(marinaProxy, paymentLink);
    }

    private void createPaymentLinkApprovalAlarm(MarinaProxy marinaProxy, PaymentLink paymentLink) {
        boolean createAlarm = paymentLink.getAplicationType().isPortal() &&
                (paymentLink.isTokenTransaction() || paymentLink.isPaymentTransaction());
        if (!createAlarm) {
            return;
        }
        AlarmData alarmData = new AlarmData(
                Nnalarmmodule.AlarmModuleType.MARINA_MASTER, Nnalarm.AlarmType.DATA_UPDATE,
                "PAYMENT_LINK", String.valueOf(paymentLink.getId()),
                paymentLink.getIdLastnika(), paymentLink.getIdPlovila());
        alarmData.setTopicType(paymentLink.isTokenTransaction() ? Nntopic.TopicType.CREDIT_CARD_TOKEN : Nntopic.TopicType.CREDIT_CARD_PAYMENT);
        alarmData.setCommonParam(new CommonParam.Builder()
                .setIdKupca(paymentLink.getIdLastnika()).setIdPlovila(paymentLink.getIdPlovila()).build());
        AlarmCheck.AlarmCheckType alarmCheckType = paymentLink.isTokenTransaction() ?
                AlarmCheck.AlarmCheckType.CREDIT_CARD_TOKEN : AlarmCheck.AlarmCheckType.CREDIT_CARD_PAYMENT;
        alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, alarmCheckType, alarmData);
    }

    @Override
    public void performActionOnMerchantWarriorPaymentLinkResponseViaXml(MarinaProxy marinaProxy, String response) {
        MWResponseData responseData = MerchantWarrior.parseMearchantWarriorResponseFromString(response);
        if (responseData != null && responseData.getResponseCode() == MWResponseData.MWResponseCode.TRANSACTION_APPROVED) {
            PaymentLink paymentLink = null;
            if (!StringUtils.isBlank(responseData.getUniqueCode())) {
                paymentLink = getPaymentLinkByUniqueCode(responseData.getUniqueCode());
                setPaymentLinkStatus(marinaProxy, paymentLink, PaymentLink.PaymentLinkStatus.APPROVED);
            }
            Long idSaldkont = StringUtils.getLongFromStr(responseData.getLinkReferenceID());
            List<Nncard> creditCardList = paymentTypeEJB.getNncardListByVrstaDenarja(PlatniInstrumenti.MoneyType.CREDIT_CARD.getCode());
            String idCards = Utils.isNullOrEmpty(creditCardList) ? null : creditCardList.get(0).getIdCards();
            try {
                invoicePaymentEJB.payInvoice(marinaProxy, idSaldkont, null, idCards, null);
                Logger.log("Merchant Warrior payment from response success: " + responseData.toString());
            } catch (IrmException e) {
                Logger.log(LogSeverity.ERROR, "Merchant Warrior payment from response error: " + responseData.toString());
            }
        } else {
            Logger.log(LogSeverity.ERROR, "Merchant Warrior response error: " + responseData);
        }
    }

    private void setPaymentLinkStatus(MarinaProxy marinaProxy, PaymentLink paymentLink, PaymentLink.PaymentLinkStatus status) {
        if (paymentLink == null) {
            return;
        }
        paymentLink.setStatus(status.getCode());
        updatePaymentLink(marinaProxy, paymentLink);
    }

    @Override
    public PaymentLink performActionOnFreewayPaymentLinkResponse(MarinaProxy marinaProxy, String transactionId,
                                                                 String status) throws IrmException {
        CheckoutStatus checkoutStatus = CheckoutStatus.fromCode(status);
        ICheckoutServiceSoap checkoutServiceSoap = getFreewayHPPCheckoutServiceSoap();
        TransactionDetailsResponse transactionDetails = checkoutServiceSoap.getTransaction(transactionId);
        FreedompayUtils.logTransactionDetailsResponse(transactionDetails);
        if (status != null && checkoutStatus != CheckoutStatus.ACCEPT) {
            doActionOnFreewayNotAcceptedTransaction(marinaProxy, checkoutStatus, transactionId, transactionDetails);
        } else {
            return doActionOnFreewayAcceptedTransaction(marinaProxy, transactionId, transactionDetails);
        }
        return null;
    }

    private PaymentLink doActionOnFreewayAcceptedTransaction(MarinaProxy marinaProxy, String transactionId,
                                                             TransactionDetailsResponse transactionDetails) throws IrmException {
        Logger.log(LogSeverity.INFO, "Freeway HPP transaction success for transactionId: " + transactionId);
        PaymentLink paymentLink = getAndCheckPaymentLinkByTransactionId(marinaProxy, transactionId);
        saveOwnerAddressDataFromTransactionResponse(marinaProxy, transactionDetails, paymentLink.getIdLastnika());
        processAcceptedTransactionBasedOnRequestType(marinaProxy, paymentLink, transactionDetails);
        paymentLink.setRequestId(getFreewayRequestIdFromTransactionDetails(transactionDetails));
        approvePaymentLink(marinaProxy, paymentLink);
        return paymentLink;
    }

    private PaymentLink getAndCheckPaymentLinkByTransactionId(MarinaProxy marinaProxy, String transactionId) throws IrmException {
        PaymentLink paymentLink = getPaymentLinkByTransactionId(transactionId);
        checkPaymentLinkAndAssignUnknownMarinaProxyValues(marinaProxy, paymentLink);
        return paymentLink;
    }

    private void saveOwnerAddressDataFromTransactionResponse(MarinaProxy marinaProxy,
                                                             TransactionDetailsResponse transactionResponse, Long idLastnika) {
        if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_UPDATE_OWNER_ADDRESS_DATA) ||
                Objects.isNull(transactionResponse.getAuthResponse().getValue())) {
            return;
        }
        AddressData addressData = (AddressData) ((CaptureResponse) transactionResponse.getAuthResponse().getValue()).
                getBillingAddress().getValue();
        if (Objects.nonNull(addressData)) {
            saveAddressDataToOwner(marinaProxy, addressData, idLastnika);
        }
    }

    private void saveAddressDataToOwner(MarinaProxy marinaProxy, AddressData addressData, Long idLastnika) {
        Kupci owner = utilsEJB.findEntity(Kupci.class,  idLastnika);
        if (Objects.isNull(owner)) {
            return;
        }
        if (StringUtils.isNotBlank((String) addressData.getCity().getValue())) {
            owner.setMesto((String) addressData.getCity().getValue());
        }
        if (StringUtils.isNotBlank((String) addressData.getPostalCode().getValue())) {
            owner.setPosta((String) addressData.getPostalCode().getValue());
        }
        if (StringUtils.isNotBlank((String) addressData.getStreet1().getValue())) {
            owner.setNaslov((String) addressData.getStreet1().getValue());
        }
        if (StringUtils.isNotBlank((String) addressData.getCountryCode().getValue())) {
            Nndrzave country = countryEJB.getCountryByCountryCode((String) addressData.getCountryCode().getValue());
            if (Objects.nonNull(country)) {
                owner.setNdrzava(country.getSifra());
            }
        }
        if (StringUtils.isNotBlank((String) addressData.getState().getValue())) {
            Nnstate state = countryEJB.getStateByCode(((String) addressData.getState().getValue()));
            if (Objects.nonNull(state)) {
                owner.setIdState(state.getIdState());
                owner.setState(state.getDescription());
            } else {
                owner.setState(((String) addressData.getState().getValue()));
            }
        }
        utilsEJB.updateEntity(marinaProxy, owner);
    }

	}
