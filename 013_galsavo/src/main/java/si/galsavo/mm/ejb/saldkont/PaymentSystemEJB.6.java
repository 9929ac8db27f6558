package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.xml.ws.WebServiceException;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.fcc.data.POSResponse;
import si.galsavo.freedompay.freeway.data.BillTo;
import si.galsavo.freedompay.freeway.data.FreewayCredentialData;
import si.galsavo.freedompay.freeway.data.FreewayResponseCode;
import si.galsavo.freedompay.freeway.data.Item;
import si.galsavo.freedompay.freeway.data.SignatureFormat;
import si.galsavo.freedompay.freeway.data.array.ArrayOfItem;
import si.galsavo.freedompay.freeway.data.message.ReplyMessage;
import si.galsavo.freedompay.freeway.data.message.RequestMessage;
import si.galsavo.freedompay.freeway.main.FreewayService;
import si.galsavo.freedompay.freeway.main.FreewayServiceSoap;
import si.galsavo.freedompay.freeway.service.TORService;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.DeviceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nnavs;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.PaymentRequest;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.payment.data.ItemData;

@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private DeviceEJBLocal deviceEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;

	/**
	 * Builds the billing party from the owner and returns null when there is no owner. Text fields
	 * are cut to the length given with each one, and blank values become null. State and country
	 * are set only when their records exist and carry a non-blank code.
	 */
	private BillTo getBillToFromOwner(Kupci owner) {
		if (Objects.isNull(owner)) {
			return null;
		}
		Nnstate ownerState = utilsEJB.findEntity(Nnstate.class, owner.getIdState());
		Nndrzave ownerCountry = utilsEJB.findEntity(Nndrzave.class, owner.getNdrzava());
		BillTo billTo = new BillTo();
		billTo.setCustomerID(owner.getId_2().toString());
		billTo.setFirstName(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getIme(), 60));
		billTo.setLastName(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getPriimek(), 60));
		billTo.setPhoneNumber(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getTelex(), 15));
		billTo.setEmail(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getFirstEmail(), 255));
		billTo.setStreet1(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getNaslov(), 60));
		billTo.setCity(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getMesto(), 50));
		billTo.setPostalCode(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getPosta(), 9));
		if (Objects.nonNull(ownerState) && StringUtils.isNotBlank(ownerState.getCode())) {
			billTo.setState(ownerState.getCode());
		}
		if (Objects.nonNull(ownerCountry) && StringUtils.isNotBlank(ownerCountry.getOznaka())) {
			billTo.setCountry(ownerCountry.getOznaka());
		}
		return billTo;
	}

	/**
	 * Sends line items and a tax total only when the marina setting is on. Register invoices use
	 * their own saldkont id, and other bookings use the saldkont they close.
	 */
	private void setLevel2AndLevel3DataInRequestMessage(MarinaProxy marinaProxy, RequestMessage requestMessage, PaymentData paymentData) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_SEND_LEVEL_2_AND_LEVEL_3_DATA)) {
			return;
		}
		Long invoiceId = paymentData.getNknjizbaType().isRegisterInvoice() ? paymentData.getIdSaldkont() : paymentData.getIdSaldkontToClose();
		List<ItemData> items = getItemsForInvoiceOrWorkOrder(invoiceId, paymentData.getIdDn());
		if (Utils.isNotNullOrEmpty(items)) {
			ArrayOfItem arrayOfItems = new ArrayOfItem();
			arrayOfItems.getItem().addAll(items.stream().map(i -> new Item(i)).collect(Collectors.toList()));
			requestMessage.setItems(arrayOfItems);
			// The tax total is rounded half-up to two places before it is turned into text, so
			// 12.345 becomes "12.35".
			requestMessage.getPurchaseTotals().setTaxTotal(String.valueOf(getTaxAmountSumFromItems(items).setScale(2, BigDecimal.ROUND_HALF_UP)));
		}
	}

	/**
	 * Logs the request and the reply, then checks the reply, which throws on any reason code other
	 * than 100. A timeout triggers a cancel attempt and then an InternalException. Any other web
	 * service failure returns null, so callers must accept a null reply.
	 */
	private ReplyMessage sendFreewayWebRequest(MarinaProxy marinaProxy, RequestMessage request) throws InternalException {
		Logger.log(request.convertToFormattedString());
		FreewayServiceSoap freewayServiceSoap = getFreewayServiceSoap();
		try {
			ReplyMessage reply = freewayServiceSoap.submit(request);
			Logger.log(reply.convertToFormattedString());
			handleFreewayWebReply(marinaProxy, reply);
			return reply;
		} catch (WebServiceException e) {
			// A timeout is recognised by the class of the exception's cause, not by the outer
			// WebServiceException.
			if (Objects.nonNull(e.getCause()) && e.getCause().getClass().isAssignableFrom(SocketTimeoutException.class)) {
				Logger.log("Connection timeout reached");
				// The timed-out request may still have been processed, so the same request is sent
				// again with the TOR service switched on before the error is raised.
				cancelFreewayWebRequest(freewayServiceSoap, request);
				throw new InternalException("Connection timeout reached");
			}
			return null;
		}
	}

	private FreewayServiceSoap getFreewayServiceSoap() {
		FreewayService freewayService = new FreewayService(settingsEJB.getFreewayWsdlUrl(false));
		FreewayServiceSoap freewayServiceSoap = freewayService.getFreewayServiceSoap();
		return freewayServiceSoap;
	}

	/**
	 * This changes the passed request in place. After the call the request carries the TOR
	 * service, and the request object also shows it.
	 */
	private void cancelFreewayWebRequest(FreewayServiceSoap freewayServiceSoap, RequestMessage request) {
		Logger.log("Trying to cancel current request...");
		request.setTorService(getTorService());
		Logger.log(request.convertToFormattedString());
		ReplyMessage cancelReply = freewayServiceSoap.submit(request);
		Logger.log(cancelReply.convertToFormattedString());
	}

	private TORService getTorService() {
		TORService torService = new TORService();
		torService.setRun("true");
		return torService;
	}

	/**
	 * Only reason code 100 counts as accepted. A missing reply or reason code is treated as a data
	 * error, not as a decline.
	 */
	private void handleFreewayWebReply(MarinaProxy marinaProxy, ReplyMessage reply) throws InternalException {
		if (Objects.isNull(reply) || Objects.isNull(reply.getReasonCode())) {
			throw new InternalException(marinaProxy.getTranslation("INSUFFICIENT_DATA_FROM_RESPONSE"));
		}
		if (reply.getReasonCode().intValue() != 100) {
			doActionOnNotAcceptedWebReply(marinaProxy, reply);
		}
	}

	/**
	 * Always throws. The AVS description is used only when the reply has an auth reply, the code
	 * is the AVS/CVN one, the AVS check setting is on and a matching code with a description
	 * exists. Otherwise the message looks like "<translation> - (102) REJECT - Invalid fields:
	 * a,b".
	 */
	private void doActionOnNotAcceptedWebReply(MarinaProxy marinaProxy, ReplyMessage reply) throws InternalException {
		if (Objects.nonNull(reply.getCcAuthReply()) && reply.getReasonCode().intValue() == FreewayResponseCode.AVS_CVN_VALIDATION_CODE_NOT_WHITELISTED.getIntCode()
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_AVS_CHECK)) {
			Nnavs avsCode = getAvsByCode(reply.getCcAuthReply().getAvsCode());
			if (Objects.nonNull(avsCode) && StringUtils.isNotBlank(avsCode.getDescription())) {
				throw new InternalException(avsCode.getDescription());
			}
		}
		String errorMessage = new StringBuilder(String.valueOf(marinaProxy.getTranslation("INVALID_RESPONSE_CODE"))).append(" - ")
				.append("(").append(reply.getReasonCode().toString()).append(") ").append(reply.getDecision()).toString();
		if (Objects.nonNull(reply.getInvalidFields())) {
			List<String> invalidFields = reply.getInvalidFields().getInvalidField();
			if (Utils.isNotNullOrEmpty(invalidFields)) {
				errorMessage = new StringBuilder(errorMessage).append(" - Invalid fields: ").append(invalidFields.stream().collect(Collectors.joining(","))).toString();
			}
		}
		throw new InternalException(errorMessage);
	}

	private Nnavs getAvsByCode(String code) {
		if (StringUtils.isBlank(code)) {
			return null;
		}
		TypedQuery<Nnavs> query = em.createNamedQuery("Nnavs.getAllByCode", Nnavs.class);
		query.setParameter("code", code);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private Long createAndInsertPaymentRequestFromFreewayWebRequest(MarinaProxy marinaProxy, RequestMessage request) {
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setContent(request.convertToFormattedString());
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}

	private Long createAndInsertPaymentResponseFromFreewayWebReply(MarinaProxy marinaProxy, Long idPaymentRequest, ReplyMessage reply, String token) {
		PaymentResponse paymentResponse = getPaymentResponseFromFreewayWebReply(reply, token);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	/**
	 * Reason code 100 maps to SUCCESS and anything else to FAILED. The transaction id and approved
	 * amount come from the capture reply when present, otherwise from the credit reply. A blank
	 * amount is stored as null.
	 */
	private PaymentResponse getPaymentResponseFromFreewayWebReply(ReplyMessage reply, String token) {
		PaymentResponse paymentResponse = new PaymentResponse();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setRequestId(reply.getRequestID());
		paymentResponse.setReferenceCode(reply.getMerchantReferenceCode());
		paymentResponse.setStatusCode(reply.getReasonCode().toString());
		paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromFreewayWebReplyResponseCode(reply.getReasonCode()).getCode());
		paymentResponse.setMessage(reply.getDecision());
		paymentResponse.setToken(token);
		paymentResponse.setContent(reply.convertToFormattedString());
		if (Objects.nonNull(reply.getCcCaptureReply())) {
			paymentResponse.setTransactionId(reply.getCcCaptureReply().getProcessorTransactionID());
			String amountStr = Objects.nonNull(reply.getCcCaptureReply().getAmount()) ? reply.getCcCaptureReply().getAmount() : null;
			paymentResponse.setApprovedAmount(StringUtils.isNotBlank(amountStr) ? new BigDecimal(amountStr) : null);
		} else if (Objects.nonNull(reply.getCcCreditReply())) {
			paymentResponse.setTransactionId(reply.getCcCreditReply().getProcessorTransactionID());
			String amountStr = Objects.nonNull(reply.getCcCreditReply().getAmount()) ? reply.getCcCreditReply().getAmount() : null;
			paymentResponse.setApprovedAmount(StringUtils.isNotBlank(amountStr) ? new BigDecimal(amountStr) : null);
		}
		return paymentResponse;
	}

	private PaymentResponse.InternalStatus getPaymentResponseInternalStatusFromFreewayWebReplyResponseCode(BigInteger responseCode) {
		if (Objects.nonNull(responseCode) && responseCode.intValue() == 100) {
			return PaymentResponse.InternalStatus.SUCCESS;
		}
		return PaymentResponse.InternalStatus.FAILED;
	}

	/**
	 * The customer code falls back to the invoice number when no owner is given. The card record
	 * is created or updated from the response before the request and response are stored, and the
	 * stored response id is handed back through paymentData.
	 */
	private void makePaymentViaFreewayPOS(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		POSRequest request = createCommonFreewayPosRequest(marinaProxy, paymentData);
		request.setRequestType(POSRequest.RequestType.SALE.getCode());
		request.setSignatureFormat(SignatureFormat.PNG.getCode());
		request.setChargeAmount(paymentData.getWholeAmount());
		request.setInvoiceNumber(paymentData.getDocumentNumber());
		request.setCustomerCode(Objects.nonNull(paymentData.getIdLastnika()) ? paymentData.getIdLastnika().toString() : request.getInvoiceNumber());
		setOrRequestTokenInPosRequestIfNeeded(marinaProxy, request, paymentData);
		setLevel2AndLevel3DataInPosRequest(marinaProxy, request, paymentData);
		POSResponse response = sendFreewayPosRequest(marinaProxy, request);
		createOrUpdateCreditCardWithTokenFromPOSResponseIfNeeded(marinaProxy, response, paymentData);
		Long paymentRequestId = createAndInsertPaymentReqestFromPosRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromPosResponse(marinaProxy, paymentRequestId, response);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	/**
	 * Terminal and lane come from the workstation's first device when it has them. A non-blank
	 * device terminal id overrides the one from the credentials.
	 */
	private POSRequest createCommonFreewayPosRequest(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		POSRequest posRequest = new POSRequest();
		FreewayCredentialData freewayCredentialData = getFreewayCredentialData(marinaProxy);
		posRequest.setStoreId(freewayCredentialData.getStoreId());
		posRequest.setTerminalId(freewayCredentialData.getTerminalId());
		posRequest.setMerchantReferenceCode(getMerchantReferenceCode());
		posRequest.setClientEnvironment(getClientEnvironmentString(marinaProxy));
		Workstation workstation = getWorkstation(marinaProxy, paymentData);
		posRequest.setWorkstationId(workstation.getWorkstationId());
		List<Device> devices = deviceEJB.getAllDevicesForWorkstation(workstation.getId_2());
		if (Utils.isNotNullOrEmpty(devices)) {
			Device device = devices.get(0);
			if (Objects.nonNull(device.getLaneId())) {
				posRequest.setLaneId(device.getLaneId());
			}
			if (StringUtils.isNotBlank(device.getTerminalId())) {
				posRequest.setTerminalId(device.getTerminalId());
			}
		}
		return posRequest;
	}
	
	/**
	 * Throws CheckException when the current user or the resolved workstation cannot be found.
	 */
	private Workstation getWorkstation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
		if (nuser == null) {
			throw new CheckException(marinaProxy.getTranslation("USER_UNKNOWN"));
		}
		Workstation workstation = utilsEJB.findEntity(Workstation.class, getWorkstationId(marinaProxy, paymentData));
		if (Objects.isNull(workstation)) {
			throw new CheckException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		return workstation;
	}

	/**
	 * The workstation is chosen in this order: the one given in paymentData, then, for a negative
	 * amount, the one on the original money record, then the user's own workstation. The result
	 * may be null.
	 */
	private Long getWorkstationId(MarinaProxy marinaProxy, PaymentData paymentData) {
		if (Objects.nonNull(paymentData) && Objects.nonNull(paymentData.getIdWorkstation())) {
			return paymentData.getIdWorkstation();
		}
		if (Objects.nonNull(paymentData.getIdMoneyOrg()) && paymentData.isNegativeAmount()) {
			Money moneyOrg = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
			if (Objects.nonNull(moneyOrg) && Objects.nonNull(moneyOrg.getIdWorkstation())) {
				return moneyOrg.getIdWorkstation();
			}
		}
		Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
		return Objects.nonNull(nuser) ? nuser.getIdWorkstation() : null;
	}

	/**
	 * A stored token replaces the card number and marks the card type as TOKEN. With no token, a
	 * SIX token type is requested only when the card is to be saved.
	 */
	private void setOrRequestTokenInPosRequestIfNeeded(MarinaProxy marinaProxy, POSRequest posRequest, PaymentData paymentData) {
		String existingCreditCardStringToken = ownerCreditCardEJB.getCreditCardStringTokenForCreditCard(paymentData.getIdKupciCc());
		if (StringUtils.isNotBlank(existingCreditCardStringToken)) {
			posRequest.setCardNumber(existingCreditCardStringToken);
			posRequest.setCardType(POSRequest.CardType.TOKEN.getCode());
		} else if (Utils.getPrimitiveFromBoolean(paymentData.getSaveCreditCard())) {
			posRequest.setTokenType(POSRequest.TokenType.SIX.getCode());
		}
	}

	/**
	 * This mirrors the web request variant: it is gated by the same setting and uses the same
	 * invoice choice, with the tax rounded to two decimal places.
	 */
	private void setLevel2AndLevel3DataInPosRequest(MarinaProxy marinaProxy, POSRequest posRequest, PaymentData paymentData) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_SEND_LEVEL_2_AND_LEVEL_3_DATA)) {
			return;
		}
		Long invoiceId = paymentData.getNknjizbaType().isRegisterInvoice() ? paymentData.getIdSaldkont() : paymentData.getIdSaldkontToClose();
		List<ItemData> items = getItemsForInvoiceOrWorkOrder(invoiceId, paymentData.getIdDn());
		if (Utils.isNotNullOrEmpty(items)) {
			posRequest.setItems(items.stream().map(i -> new Item(i)).collect(Collectors.toList()));
			posRequest.setTaxAmount(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, getTaxAmountSumFromItems(items)));
		}
	}

	@Override
	public List<ItemData> getItemsForInvoiceOrWorkOrder(Long idSaldkont, Long idDn) {
		if (NumberUtils.isNotEmptyOrZero(idSaldkont)) {
			return getItemsForInvoice(idSaldkont);
		} else if (NumberUtils.isNotEmptyOrZero(idDn)) {
			return getItemsForWorkOrder(idDn);
		}
		return null;
	}

	private List<ItemData> getItemsForInvoice(Long idSaldkont) {
		List<RacunData> invoiceDataList = invoiceDataEJB.getRacunDataByIdSaldkont(idSaldkont);
		if (Utils.isNullOrEmpty(invoiceDataList)) {
			return null;
		}
		List<ItemData> items = new ArrayList<>(invoiceDataList.size());
		for (RacunData invoiceData : invoiceDataList) {
			items.add(getItemDataFromInvoiceData(invoiceData));
		}
		return items;
	}

	/**
	 * Invoice amounts are taken as including tax, while the unit price is the net unit price.
	 */
	private ItemData getItemDataFromInvoiceData(RacunData invoiceData) {
		ItemData item = new ItemData();
		fillItemProductDataFromInvoiceData(item, invoiceData);
		item.setTotalAmount(invoiceData.getZnesek());
		item.setQuantity(invoiceData.getKolicina());
		item.setUnitPrice(invoiceData.getNetUnitPrice());
		item.setTaxAmount(invoiceData.getZnDavka());
		item.setTaxIncluded(true);
		return item;
	}

	/**
	 * A service reference wins over a material one. A line with neither gets no product code, name
	 * or description.
	 */
	private void fillItemProductDataFromInvoiceData(ItemData item, RacunData invoiceData) {
		if (Objects.nonNull(invoiceData.getIdStoritve())) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, invoiceData.getIdStoritve());
			fillItemProductDataFromService(item, service);
		} else if (Objects.nonNull(invoiceData.getIdObracun())) {
			SObracun obracun = utilsEJB.findEntity(SObracun.class, invoiceData.getIdObracun());
			fillItemProductDataFromMaterial(item, obracun);
		}
	}

	private void fillItemProductDataFromService(ItemData item, MStoritve service) {
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, Objects.nonNull(service) ? service.getStoritev() : null);
		if (Objects.nonNull(serviceCode)) {
			item.setProductCode(StringUtils.getMaxLengthStringOrNullIfBlank(serviceCode.getSifra(), 15));
			item.setProductName(StringUtils.getMaxLengthStringOrNullIfBlank(serviceCode.getOpis(), 35));
			// The name and the description both come from the same service code text, each limited
			// to 35 characters.
			item.setProductDescription(StringUtils.getMaxLengthStringOrNullIfBlank(serviceCode.getOpis(), 35));
		}
	}
	
	private void fillItemProductDataFromMaterial(ItemData item, SObracun material) {
		SArtikli article = utilsEJB.findEntity(SArtikli.class, Objects.nonNull(material) ? material.getIdArtikel() : null);
		if (Objects.nonNull(article)) {
			item.setProductCode(StringUtils.getMaxLengthStringOrNullIfBlank(article.getNaziv(), 15));
			item.setProductName(StringUtils.getMaxLengthStringOrNullIfBlank(article.getNaziv1(), 35));
			item.setProductDescription(StringUtils.getMaxLengthStringOrNullIfBlank(article.getNaziv1(), 35));
		}
	}

	/**
	 * Only services with no calculation and no invoice number are kept, together with uninvoiced
	 * materials. Services come before materials. The result is null when both lists are empty.
	 */
	private List<ItemData> getItemsForWorkOrder(Long idDn) {
		List<MStoritve> services = servicesEJB.getAllServicesForWorkOrder(idDn);
		services = services.stream().filter(m -> StringUtils.isBlank(m.getCalculating()) && StringUtils.isBlank(m.getNRacuna())).collect(Collectors.toList());
		List<SObracun> materials = warehouseInvoiceEJB.getUninvoicedMaterialsForWorkOrder(idDn);
		if (services.isEmpty() && materials.isEmpty()) {
			return null;
		}
		List<ItemData> items = new ArrayList<>(services.size() + materials.size());
		for (MStoritve service : services) {
			items.add(getItemDataFromService(service));
		}
		for (SObracun material : materials) {
			items.add(getItemDataFromMaterial(material));
		}
		return items;
	}

}
