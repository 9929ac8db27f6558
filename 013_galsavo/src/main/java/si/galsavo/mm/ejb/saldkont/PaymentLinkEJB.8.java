package si.galsavo.mm.ejb.saldkont;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.LogSeverity;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.freedompay.freeway.data.FreewayResponseCode;
import si.galsavo.freedompay.hpp.checkoutservice.ArrayOfCaptureResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CheckoutStatus;
import si.galsavo.freedompay.hpp.checkoutservice.FreewayReply;
import si.galsavo.freedompay.hpp.checkoutservice.TokenInformation;
import si.galsavo.freedompay.hpp.checkoutservice.TransactionDetailsResponse;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.questionnaire.QuestionnaireEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationCharterEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnavs;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CreditCardData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.vistamoney.data.VMResponseData;

/**
 * Stateless bean that turns payment results from Freeway hosted pages and VistaMoney links into
 * card records, advance payments and follow-up actions.
 */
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
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private ReservationCharterEJBLocal reservationCharterEJB;
	@EJB
	private QuestionnaireEJBLocal questionnaireEJB;
	@EJB
	private ContractEJBLocal contractEJB;

	private void processAcceptedTransactionBasedOnRequestType(MarinaProxy marinaProxy,PaymentLink paymentLink, TransactionDetailsResponse transactionDetails) throws IrmException {
		// Dispatch needs both the request type and its matching id. A TOKEN link needs an owner id
		// or a questionnaire answer master id. Any other combination is ignored without error.
		PaymentLink.RequestType requestType = PaymentLink.RequestType.fromCode(paymentLink.getRequestType());
		if (requestType == PaymentLink.RequestType.WORK_ORDER && Objects.nonNull(paymentLink.getIdDn())) {
			doActionOnFreewayAcceptedTransactionForOffer(marinaProxy, paymentLink, transactionDetails);
		} else if (requestType == PaymentLink.RequestType.INVOICE && Objects.nonNull(paymentLink.getIdSaldkont())) {
			doActionOnFreewayAcceptedTransactionForInvoice(marinaProxy, paymentLink, transactionDetails);
		} else if (requestType == PaymentLink.RequestType.TOKEN && (Objects.nonNull(paymentLink.getIdLastnika()) || Objects.nonNull(paymentLink.getIdQuestionnaireAnswerMaster()))) {
			doActionOnFreewayAcceptedTransactionForToken(marinaProxy, paymentLink, transactionDetails);
		}
	}

	private void doActionOnFreewayAcceptedTransactionForOffer(MarinaProxy marinaProxy, PaymentLink paymentLink, TransactionDetailsResponse transactionDetails) throws IrmException {
		MDeNa offer = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(Objects.isNull(offer)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrIdOrDefaultIfUnknown(transactionDetails.getCardIssuer().getValue(),
				transactionDetails.getMaskedCardNumber().getValue(), paymentLink.getIdCards());
		// A card is stored only when the offer has none yet, so a later payment on the same offer
		// keeps the card already linked. If the response carries no token, the helper returns null
		// and the offer's card id stays null.
		if(Objects.isNull(offer.getIdKupciCc())) {
			KupciCreditCard newCreditCard = createOrUpdateOwnerCreditCardWithTokenFromHPPTransactionDetailsResponse(marinaProxy, transactionDetails, paymentLink,
					offer.getIdLastnika(), offer.getIdPlovila(), creditCard);
			offer.setIdKupciCc(newCreditCard == null ? null : newCreditCard.getIdKupciCc());
			workOrderEJB.updateMDeNa(marinaProxy, offer);
		}
		// The advance payment is booked only when the link's capture flag reads true. Otherwise
		// the transaction only stores the card.
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			doActionOnOfferPayment(marinaProxy, paymentLink, offer, creditCard);
		}
	}

	private KupciCreditCard createOrUpdateOwnerCreditCardWithTokenFromHPPTransactionDetailsResponse(MarinaProxy marinaProxy,TransactionDetailsResponse transactionDetails,
			PaymentLink paymentLink, Long idLastnika, Long idPlovila, Nncard creditCard) {
		// With no token in the response nothing is stored and null is returned. Callers must
		// accept a null card.
		if(Objects.isNull(transactionDetails.getTokenInformation().getValue())) {
			return null;
		}
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(idLastnika);
		creditCardData.setIdPlovila(idPlovila);
		creditCardData.setNnlocationId(paymentLink.getNnlocationId());
		creditCardData.setNumber(transactionDetails.getMaskedCardNumber().getValue());
		creditCardData.setToken(transactionDetails.getTokenInformation().getValue().getToken().getValue());
		creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
		// A card saved from a hosted page payment always becomes the owner's preferred card.
		creditCardData.setMarkAsPreferred(true);
		if(Objects.nonNull(creditCard)) {
			creditCardData.setIdCards(creditCard.getIdCards());
			creditCardData.setIssuerCode(creditCard.getCardIssuer());
		}
		// The expiry text is parsed as local date and time with milliseconds and no zone, for
		// example "…T23:59:59.000".
		Date tokenExpirationDate = StringUtils.getDateFromStr(transactionDetails.getTokenInformation().getValue().getTokenExpiration().getValue(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
		creditCardData.setTokenExpirationDate(DateUtils.convertDateToLocalDateTime(tokenExpirationDate));
		return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
	}

	private void createPaymentLinkOfferPayment(MarinaProxy marinaProxy, PaymentLink paymentLink, Nncard creditCard) throws IrmException {
		// Same existence check as the hosted page path, so a link pointing to a deleted offer
		// fails before any payment is booked.
		MDeNa offer = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(Objects.isNull(offer)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			doActionOnOfferPayment(marinaProxy, paymentLink, offer, creditCard);
		}
	}

	private void doActionOnOfferPayment(MarinaProxy marinaProxy, PaymentLink paymentLink, MDeNa offer, Nncard creditCard) throws IrmException {
		if(Objects.isNull(offer)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		// Without a resolved card the advance payment is created with a null card id.
		Saldkont advancePayment = workOrderEJB.createAdvancePaymentForOffer(marinaProxy, offer, Objects.nonNull(creditCard) ? creditCard.getIdCards() : null, paymentLink.getAmount(),
				paymentLink.getCommissionAmount(), paymentLink.getId(), false);
		// A reservation id takes precedence over a charter id. When the offer has neither, only
		// the advance payment is created.
		if(Objects.nonNull(offer.getIdRezervac())) {
			doActionOnReservationOfferPayment(marinaProxy, paymentLink, offer, advancePayment);	
		} else if(Objects.nonNull(offer.getIdRezervacije())) {
			doActionOnCharterOfferPayment(marinaProxy, offer, advancePayment);
		}
	}

	private void doActionOnReservationOfferPayment(MarinaProxy marinaProxy, PaymentLink paymentLink, MDeNa offer, Saldkont advancePayment) throws IrmException {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, offer.getIdRezervac());
		// A reservation without a known owner or vessel gets both created here. They are assigned
		// to the work order and copied onto the link before the offer is closed, so later steps
		// see the new owner id.
		if(!rezervac.isOwnerKnown() || !rezervac.isVesselKnown()) {
			rezervacEJB.createNewOwnerAndBoatFromReservation(marinaProxy, rezervac);
			workOrderEJB.assignOwnerAndBoatToWorkOrderAndItsDependants(marinaProxy, offer.getIdDn(), rezervac.getIdLastnika(), rezervac.getIdPlovila());
			paymentLink.setIdLastnika(rezervac.getIdLastnika());
		}
		workOrderEJB.closeOffer(marinaProxy, offer.getIdDn());
		// With the setting on, the invoice is created, closed against the advance payment and only
		// then turned into a report. Confirmation and feedback below run whether or not the
		// setting is on.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_INVOICE_ON_RESERVATION_PAYMENT)) {
			Saldkont invoiceByPost = rezervacEJB.createInvoiceByPostForReservationServices(marinaProxy, rezervac);
			saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoiceByPost), Arrays.asList(advancePayment));
			rezervacEJB.createAndSaveInvoiceReportForReservation(marinaProxy, invoiceByPost);	
		}
		rezervacEJB.confirmReservationAndSendFeedback(marinaProxy, rezervac, true);
	}

	private void doActionOnCharterOfferPayment(MarinaProxy marinaProxy, MDeNa offer, Saldkont advancePayment) throws IrmException {
		Rezervacije charterReservation = utilsEJB.findEntity(Rezervacije.class, offer.getIdRezervacije());
		List<Saldkont> existingInvoicesByPost = saldkontEJB.getUnreversedSaldkontListByIdRezervacijeAndSdkRnPlAndVrstaRacuna(offer.getIdRezervacije(), SdkRnPlType.INVOICE.getCode(),
				Nknjizba.NknjizbaType.BY_POST.getCode());
		// Only the first unreversed by-post invoice is used. When there is none, nothing is closed
		// and the charter reports are built with a null invoice.
		Saldkont invoiceByPost = Utils.isNotNullOrEmpty(existingInvoicesByPost) ? existingInvoicesByPost.get(0) : null;
		if(Objects.nonNull(invoiceByPost)) {
			saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoiceByPost), Arrays.asList(advancePayment));
		}
		reservationCharterEJB.createCharterReportsAndSendFeedback(marinaProxy, charterReservation, invoiceByPost);
	}

	private void createPaymentLinkContractPayment(MarinaProxy marinaProxy, PaymentLink paymentLink, Nncard creditCard) throws IrmException {
		// A missing contract is reported with the translated "object not found" text naming the
		// contract.
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, paymentLink.getIdPogodbe());
		if(Objects.isNull(contract)) {
			throw new IrmException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("CONTRACT_NS")));
		}
		contractEJB.createAdvancePaymentForContract(marinaProxy, contract, Objects.nonNull(creditCard) ? creditCard.getIdCards() : null, paymentLink.getAmount(),
				paymentLink.getCommissionAmount(), paymentLink.getId());
	}

	private void doActionOnFreewayAcceptedTransactionForInvoice(MarinaProxy marinaProxy, PaymentLink paymentLink, TransactionDetailsResponse transactionDetails) throws IrmException {
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrIdOrDefaultIfUnknown(transactionDetails.getCardIssuer().getValue(), 
				transactionDetails.getMaskedCardNumber().getValue(), paymentLink.getIdCards());
		// The stored card is not needed for the invoice payment. Its return value is ignored, and
		// a missing token does not stop the payment.
		createOrUpdateOwnerCreditCardWithTokenFromHPPTransactionDetailsResponse(marinaProxy, transactionDetails, paymentLink, paymentLink.getIdLastnika(),
				paymentLink.getIdPlovila(), creditCard);
		createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
	}
		
	private void doActionOnFreewayAcceptedTransactionForToken(MarinaProxy marinaProxy, PaymentLink paymentLink, TransactionDetailsResponse transactionDetails) throws IrmException {
		// The questionnaire step runs first because it copies the owner and vessel ids onto the
		// link, and the card save below reads those ids from the link.
		checkQuestionnaireAnswerMasterAndPerformActions(marinaProxy, paymentLink);
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrIdOrDefaultIfUnknown(transactionDetails.getCardIssuer().getValue(), 
				transactionDetails.getMaskedCardNumber().getValue(), paymentLink.getIdCards());
		createOrUpdateOwnerCreditCardWithTokenFromHPPTransactionDetailsResponse(marinaProxy, transactionDetails, paymentLink, paymentLink.getIdLastnika(),
				paymentLink.getIdPlovila(), creditCard);
	}

	private void checkQuestionnaireAnswerMasterAndPerformActions(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		if(Objects.nonNull(paymentLink.getIdQuestionnaireAnswerMaster())) {
			QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, paymentLink.getIdQuestionnaireAnswerMaster());
			questionnaireEJB.doActionsAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
			paymentLink.setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
			paymentLink.setIdPlovila(questionnaireAnswerMaster.getIdPlovila());
		}
	}

	private void doActionOnFreewayNotAcceptedTransaction(MarinaProxy marinaProxy, CheckoutStatus checkoutStatus,String transactionId, TransactionDetailsResponse transactionDetails) throws IrmException {
		Logger.log(LogSeverity.ERROR, "Freeway HPP transaction error for transactionId: " + transactionId);
		String requestId = getFreewayRequestIdFromFailedTransactionDetails(transactionDetails);
		String errorDescription = getFreewayErrorDescriptionFromTransactionDetails(marinaProxy, checkoutStatus, transactionDetails);
		PaymentLink paymentLink = getAndCheckPaymentLinkByTransactionId(marinaProxy, transactionId);
		// The stored response gets " - " in place of the HTML break, while the thrown message
		// keeps the break for display. The pattern holds no regex metacharacters.
		paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), PaymentLink.PaymentLinkStatus.ERROR, requestId, errorDescription.replaceAll("<br />", " - "));
		// This method always ends in an exception after the error status has been written.
		throw new IrmException(errorDescription);
	}

	private String getFreewayErrorDescriptionFromTransactionDetails(MarinaProxy marinaProxy, CheckoutStatus errorStatus,TransactionDetailsResponse transactionDetails) {
		FreewayResponseCode responseCode = getFreewayResponseCodeFromTransactionDetails(transactionDetails);
		String error = marinaProxy.getTranslation("TRANSACTION_STATUS") + ": " + errorStatus.name();
		// The AVS description is added only when the AVS check setting is on and the response code
		// is not whitelisted. A missing response code counts as UNKNOWN.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_AVS_CHECK) && responseCode.isAvsCvnValidationCodeNotWhitelisted()) {
			Nnavs avsCode = getAvsByCode(getFreewayFailedAvsResponseCodeFromTransactionDetails(transactionDetails));
			if(Objects.nonNull(avsCode) && StringUtils.isNotBlank(avsCode.getDescription())) {
				error += "<br />" + avsCode.getDescription();
			}
		}
		return error;
	}

	private FreewayResponseCode getFreewayResponseCodeFromTransactionDetails(TransactionDetailsResponse transactionDetails) {
		if(Objects.nonNull(transactionDetails) && Objects.nonNull(transactionDetails.getFreewayResponseCode())) {
			return FreewayResponseCode.fromCode(transactionDetails.getFreewayResponseCode().getValue());
		} else {
			return FreewayResponseCode.UNKNOWN;
		}
	}

	/**
	 * Only the first failed capture response is examined. Further entries are ignored.
	 */
	private String getFreewayFailedAvsResponseCodeFromTransactionDetails(TransactionDetailsResponse transactionDetails) {
		ArrayOfCaptureResponse arrayResponse = (Objects.nonNull(transactionDetails.getFailedResponses()) ? transactionDetails.getFailedResponses().getValue() : null);
		if(Objects.nonNull(arrayResponse) && Objects.nonNull(arrayResponse.getCaptureResponse()) && !arrayResponse.getCaptureResponse().isEmpty()) {
			CaptureResponse response = arrayResponse.getCaptureResponse().get(0);
			if(Objects.nonNull(response.getFreewayResponse().getValue()) && Objects.nonNull(response.getFreewayResponse().getValue().getAvsResponse().getValue())) {
				return response.getFreewayResponse().getValue().getAvsResponse().getValue();
			}
		}
		return null;
	}

	private Nnavs getAvsByCode(String code) {
		// A blank or null code skips the query and yields no description.
		if(StringUtils.isBlank(code)) {
			return null;
		}
		TypedQuery<Nnavs> query = em.createNamedQuery("Nnavs.getAllByCode", Nnavs.class);
		query.setParameter("code", code);
		// If several rows share the code, the first one returned is used.
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Takes the request id from the first failed capture response. Any missing level gives null.
	 */
	private String getFreewayRequestIdFromFailedTransactionDetails(TransactionDetailsResponse transactionDetails) {
		ArrayOfCaptureResponse arrayResponse = (Objects.nonNull(transactionDetails.getFailedResponses()) ? transactionDetails.getFailedResponses().getValue() : null);
		if(Objects.nonNull(arrayResponse) && Objects.nonNull(arrayResponse.getCaptureResponse()) && !arrayResponse.getCaptureResponse().isEmpty()) {
			CaptureResponse response = arrayResponse.getCaptureResponse().get(0);
			if(Objects.nonNull(response.getFreewayResponse()) && Objects.nonNull(response.getFreewayResponse().getValue()) &&
					Objects.nonNull(response.getFreewayResponse().getValue().getFreewayRequestId())) {
				return response.getFreewayResponse().getValue().getFreewayRequestId().getValue();
			}
		}
		return null;
	}

	private String getFreewayRequestIdFromTransactionDetails(TransactionDetailsResponse transactionDetails) {
		// Every level of the nested reply is checked, so a partial reply gives null instead of an
		// exception.
		boolean requestIdFilled = 
				Objects.nonNull(transactionDetails) && Objects.nonNull(transactionDetails.getAuthResponse()) && Objects.nonNull(transactionDetails.getAuthResponse().getValue()) &&
				Objects.nonNull(transactionDetails.getAuthResponse().getValue().getFreewayResponse()) && Objects.nonNull(transactionDetails.getAuthResponse().getValue().getFreewayResponse().getValue()) &&
				Objects.nonNull(transactionDetails.getAuthResponse().getValue().getFreewayResponse().getValue().getFreewayRequestId());
		if(requestIdFilled) {
			return transactionDetails.getAuthResponse().getValue().getFreewayResponse().getValue().getFreewayRequestId().getValue();
		} else {
			return null;
		}		
	}

	@Override
	public PaymentLink performActionOnVistaMoneyPaymentLinkResponse(MarinaProxy marinaProxy, VMResponseData responseData) throws IrmException {
		// The response is validated before any link lookup, so an unsuccessful response never
		// touches a link.
		checkVistaMoneyPaymentLinkResponse(marinaProxy, responseData);
		// The response's track id is matched against the link's unique code.
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, responseData.getTrackId());
		performActionOnVistaMoneyPaylinkResponseWithKnownPaylink(marinaProxy, responseData, paymentLink);
		return paymentLink;
	}

	private void checkVistaMoneyPaymentLinkResponse(MarinaProxy marinaProxy, VMResponseData responseData) throws IrmException {
		if(Objects.isNull(responseData) || !responseData.isTransactionSuccessful()) {
			// The udf5 text is appended after the translated message, or nothing when the response
			// or the field is null.
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL") + "<br />"
					+ StringUtils.emptyIfNull(Objects.isNull(responseData) ? null : responseData.getUdf5()));
		}
	}
	
}
