package si.galsavo.mm.ejb.saldkont;

import java.time.LocalDateTime;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

import si.galsavo.apcopay.data.APAuthData;
import si.galsavo.apcopay.data.APException;
import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;
import si.galsavo.apcopay.data.APStatusUrl;
import si.galsavo.apcopay.data.APTransaction;
import si.galsavo.apcopay.main.Apcopay;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.freedompay.freeway.data.FreewayCredentialData;
import si.galsavo.merchantwarrior.data.request.MWCustomerData;
import si.galsavo.merchantwarrior.data.request.MWNotifyData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.ParamTestProd;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.monri.data.MonriAuthData;
import si.galsavo.monri.data.MonriPaymentRequest;
import si.galsavo.networkinternational.data.NIBillingAddressData;
import si.galsavo.networkinternational.data.NICustomerData;
import si.galsavo.nexi.data.NBillingAddress;
import si.galsavo.nexi.data.NCustomerInfo;
import si.galsavo.payment.data.OAuthData;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.rcb.data.RcbAuthData;
import si.galsavo.vistamoney.data.VMAuthData;
import si.galsavo.vivawallet.data.VWCustomerData;
import si.galsavo.webecr.data.WEApiTokenRequest;
import si.galsavo.webecr.data.WEApiTokenResponse;
import si.galsavo.webecr.data.WEAuthCodeRequest;
import si.galsavo.webecr.data.WEAuthCodeResponse;
import si.galsavo.webecr.data.WEAuthData;
import si.galsavo.webecr.main.WebEcr;

/**
 * Builds provider credentials and customer payloads for several payment systems. Location-specific
 * values are read first where supported, with marina settings as the fallback.
 */
@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public MWCustomerData getMerchantWarriorCustomerDataFromPaymentData(PaymentData paymentData) {
		// The owner wins over the reservation. Null and zero ids count as absent. With neither, an
		// empty customer object is returned.
		if (NumberUtils.isNotEmptyOrZero(paymentData.getIdLastnika())) {
			return getMerchantWarriorCustomerData(utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika()));
		} else if (NumberUtils.isNotEmptyOrZero(paymentData.getIdRezervac())) {
			return getMerchantWarriorCustomerDataFromReservation(utilsEJB.findEntity(Rezervac.class, paymentData.getIdRezervac()));
		} else {
			return new MWCustomerData();
		}
	}

	@Override
	public MWCustomerData getMerchantWarriorCustomerData(Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		return Objects.nonNull(kupci) ? getMerchantWarriorCustomerData(kupci) : new MWCustomerData();
	}

	@Override
	public MWCustomerData getMerchantWarriorCustomerData(Kupci kupci) {
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, kupci.getNdrzava());
		MWCustomerData customerData = new MWCustomerData();
		customerData.setCustomerFirstName(kupci.getIme());
		customerData.setCustomerName(CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek()));
		// An unknown country leaves the country code null rather than failing.
		customerData.setCustomerCountry(Objects.isNull(customerCountry) ? null : customerCountry.getOznaka());
		customerData.setCustomerState(kupci.getState());
		customerData.setCustomerCity(kupci.getMesto());
		customerData.setCustomerAddress(kupci.getNaslov());
		customerData.setCustomerPostCode(kupci.getPosta());
		// For an owner the phone comes from the telex field. The reservation variant uses the
		// mobile phone.
		customerData.setCustomerPhone(kupci.getTelex());
		customerData.setCustomerEmail(kupci.getFirstEmail());
		return customerData;
	}

	@Override
	public MWCustomerData getMerchantWarriorCustomerDataFromReservation(Rezervac rezervac) {
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, rezervac.getNdrzava());
		MWCustomerData customerData = new MWCustomerData();
		customerData.setCustomerFirstName(rezervac.getIme());
		customerData.setCustomerName(CommonUtils.getOwnerFromNameAndSurname(rezervac.getIme(), rezervac.getPriimek()));
		customerData.setCustomerCountry(Objects.isNull(customerCountry) ? null : customerCountry.getOznaka());
		customerData.setCustomerState(rezervac.getState());
		customerData.setCustomerCity(rezervac.getMesto());
		customerData.setCustomerAddress(rezervac.getNaslov());
		customerData.setCustomerPostCode(rezervac.getPosta());
		customerData.setCustomerPhone(rezervac.getMobilePhone());
		customerData.setCustomerEmail(rezervac.getFirstEmail());
		return customerData;
	}

	@Override
	public MWNotifyData getMerchantWarriorNotifyData(MarinaProxy marinaProxy) {
		String returnUrl = getMWReturnUrl(marinaProxy);
		String notifyUrl = getMWNotifyUrl();
		String middlewareUrl = getMWMiddlewareUrl();
		MWNotifyData notifyData = new MWNotifyData(returnUrl, notifyUrl, middlewareUrl);
		return notifyData;
	}

	//portal or portalmobile
	private String getMWReturnUrl(MarinaProxy marinaProxy) {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		if (marinaProxy.isPcVersion()) {
			return CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
		} else {
			return CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portalmobile");
		}
	}

	private String getMWNotifyUrl() {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		return CommonUtils.getURLAddressForRestMethod(globalServerAddress, "postMwResponse");
	}

	private String getMWMiddlewareUrl() {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		return CommonUtils.getURLAddressForRestMethod(globalServerAddress, "mw", "middleware");
	}

	@Override
	public LocalDateTime getTokenExpirationDateFromMWResponseDataOrApi(PaymentLink paymentLink, MWResponseData responseData) {
		// The expiry carried in the response is preferred. Otherwise a non-blank card id triggers
		// a lookup. With neither, the result is null.
		LocalDateTime tokenExpirationDate = getTokenExpirationDateFromMWResponseData(responseData);
		if (Objects.nonNull(tokenExpirationDate)) {
			return tokenExpirationDate;
		} else if (StringUtils.isNotBlank(responseData.getCardID())) {
			return getCreditCardTokenExpirationDateViaMerchantWarrior(paymentLink.getNnlocationId(), responseData.getCardID());
		}
		return null;
	}

	@Override
	public FreewayCredentialData getFreewayCredentialData(MarinaProxy marinaProxy) {
		FreewayCredentialData freewayCredentialData = new FreewayCredentialData();
		// With the locations module, store, terminal and key come only from the location and are
		// null if it is missing. Without it, the key is never set.
		if (settingsEJB.isMarinaLocationsModule(false)) {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
			freewayCredentialData.setStoreId(location == null ? null : location.getStoreId());
			freewayCredentialData.setTerminalId(location == null ? null : location.getTerminalId());
			freewayCredentialData.setEsKey(location == null ? null : location.getApiPassphrase());
		} else {
			freewayCredentialData.setStoreId(settingsEJB.getFreewayStoreId(false));
			freewayCredentialData.setTerminalId(settingsEJB.getFreewayTerminalId(false));
		}
		return freewayCredentialData;
	}

	@Override
	public VMAuthData getVistaMoneyAuthData(MarinaProxy marinaProxy) {
		VMAuthData authData = new VMAuthData();
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
		// Each field falls back to settings on its own. A location with a terminal id but a blank
		// passphrase mixes the location's id with the global password.
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getTerminalId())) {
			authData.setTerminalId(location.getTerminalId());
		} else {
			authData.setTerminalId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_TERMINAL_ID, false));
		}
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getApiPassphrase())) {
			authData.setTerminalPassword(location.getApiPassphrase());
		} else {
			authData.setTerminalPassword(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_TERMINAL_PASSWORD, false));
		}
		return authData;
	}

	@Override
	public RcbAuthData getRcbAuthData(MarinaProxy marinaProxy) {
		RcbAuthData authData = new RcbAuthData();
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
		// Merchant id and password fall back to settings independently, as with the other
		// location-based credentials.
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getMerchantUuid())) {
			authData.setMerchantId(location.getMerchantUuid());
		} else {
			authData.setMerchantId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.RCB_MERCHANT_ID, false));
		}
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getApiPassphrase())) {
			authData.setMerchantPassword(location.getApiPassphrase());
		} else {
			authData.setMerchantPassword(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.RCB_MERCHANT_PASSWORD, false));
		}
		return authData;
	}

	@Override
	public OAuthData getVivaWalletAuthData(MarinaProxy marinaProxy) {
		OAuthData authData = new OAuthData();
		authData.setAuthServerUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_AUTH_SERVER_URL));
		authData.setClientId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_CLIENT_ID));
		authData.setClientSecret(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_CLIENT_SECRET));
		authData.setGrantType(OAuthData.GrantType.CLIENT_CREDENTIALS);
		return authData;
	}

	@Override
	public VWCustomerData getVivaWalletCustomerData(Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		// A missing customer yields null, so callers must handle a request without customer data.
		if (Objects.isNull(kupci)) {
			return null;
		}
		
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, kupci.getNdrzava());
		
		VWCustomerData customerData = new VWCustomerData();
		customerData.setFullName(CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek()));
		customerData.setEmail(kupci.getFirstEmail());
		customerData.setPhone(kupci.getTelex());
		customerData.setCountryCode(Objects.isNull(customerCountry) ? null : customerCountry.getOznaka());
		// The request language is fixed, regardless of the customer's country.
		customerData.setRequestLang("en-GB");
		return customerData;
	}

	@Override
	public OAuthData getNetworkInternationalAuthData(MarinaProxy marinaProxy) {
		String apiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NETWORK_INTERNATIONAL_API_URL);
		OAuthData authData = new OAuthData();
		// The slash check gives one separator whether or not the configured URL ends in "/". For
		// example, base "api" and base "api/" both become "api/identity/auth/access-token".
		authData.setAuthServerUrl(StringUtils.addTrailingStringWithExistanceCheck(apiUrl, "/") + "identity/auth/access-token");
		authData.setBase64Auth(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NETWORK_INTERNATIONAL_API_KEY));
		authData.setContentType("application/vnd.ni-identity.v1+json");
		return authData;
	}

	@Override
	public NICustomerData getNetworkInternationalCustomerData(Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if (Objects.isNull(kupci)) {
			return null;
		}
		
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, kupci.getNdrzava());
		
		NIBillingAddressData addressData = new NIBillingAddressData();
		addressData.setFirstName(kupci.getIme());
		addressData.setLastName(kupci.getPriimek());
		addressData.setAddress(kupci.getNaslov());
		addressData.setCity(kupci.getMesto());
		addressData.setCountryCode(Objects.isNull(customerCountry) ? null : customerCountry.getOznaka());
		
		NICustomerData customerData = new NICustomerData();
		customerData.setEmail(kupci.getFirstEmail());
		customerData.setBillingAddress(addressData);
		return customerData;
	}

	@Override
	public String getNexiApiKey(MarinaProxy marinaProxy) {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NEXI_API_KEY);
	}

	@Override
	public WEAuthData getWebEcrAuthData(Device device) {
		WEAuthData authData = new WEAuthData(getWebEcrAccessToken());
		authData.setApiKey(Objects.nonNull(device) ? device.getDeviceCodeId() : null);
		return authData;
	}

	private String getWebEcrAccessToken() {
		WEApiTokenRequest tokenRequest = new WEApiTokenRequest(
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WEB_ECR_API_USER),
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WEB_ECR_API_PASS));
		try {
			// The token comes from the old API URL, while key creation in
			// createWebEcrApiKeyFromAuthCode uses the new one.
			WEApiTokenResponse tokenResponse = WebEcr.getApiToken(getWebEcrOldApiUrl(), tokenRequest);
			return tokenResponse.getAccessToken();
		} catch (PaymentSystemException e) {
			Logger.log(e);
			return null;
		}
	}

	private String getWebEcrOldApiUrl() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WEB_ECR_OLD_API_URL);
	}

	private String getWebEcrNewApiUrl() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WEB_ECR_NEW_API_URL);
	}

	@Override
	public String createWebEcrApiKeyFromAuthCode(String authCode) throws IrmException {
		try {
			// No device exists yet while its key is being created, so the auth data carries a null
			// API key.
			WEAuthCodeResponse authCodeResponse = WebEcr.getApiKey(getWebEcrNewApiUrl(), getWebEcrAuthData(null),
					new WEAuthCodeRequest("webecr", authCode));
			// A blank id counts as failure only when a status text is present. If both are blank,
			// the blank id is returned.
			if (StringUtils.isBlank(authCodeResponse.getId()) &&
					StringUtils.isNotBlank(authCodeResponse.getStatus())) {
				throw new IrmException(authCodeResponse.getStatus());
			}
			return authCodeResponse.getId();
		} catch (PaymentSystemException e) {
			Logger.log(e);
			throw new IrmException(e);
		}
	}

	@Override
	public NCustomerInfo getNexiCustomerData(Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if (Objects.isNull(kupci)) {
			return null;
		}
		NCustomerInfo customerInfo = new NCustomerInfo();
		// A missing customer returns null here, whereas the Merchant Warrior variant returns an
		// empty object.
		customerInfo.setCardHolderName(kupci.getName());
		customerInfo.setCardHolderEmail(kupci.getFirstEmail());
		NBillingAddress billingAddress = new NBillingAddress();
		// The billing fields are cut to 50, 50, 40 and 10 characters, and blank values go as null.
		// The cardholder name above is sent uncut.
		billingAddress.setName(StringUtils.getMaxLengthStringOrNullIfBlank(kupci.getName(), 50));
		billingAddress.setStreet(StringUtils.getMaxLengthStringOrNullIfBlank(kupci.getNaslov(), 50));
		billingAddress.setCity(StringUtils.getMaxLengthStringOrNullIfBlank(kupci.getMesto(), 40));
		billingAddress.setPostCode(StringUtils.getMaxLengthStringOrNullIfBlank(kupci.getPosta(), 10));
		customerInfo.setBillingAddress(billingAddress);
		return customerInfo;
	}

	@Override
	public MonriAuthData getMonriAuthData(MarinaProxy marinaProxy) {
		MonriAuthData authData = new MonriAuthData();
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
		// API key and auth token fall back to settings independently. A location may supply one
		// and settings the other.
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getApiKey())) {
			authData.setApiKey(location.getApiKey());
		} else {
			authData.setApiKey(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MONRI_API_KEY));
		}
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getApiPassphrase())) {
			authData.setAuthToken(location.getApiPassphrase());
		} else {
			authData.setAuthToken(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MONRI_AUTH_TOKEN));
		}
		return authData;
	}

	@Override
	public void fillMonriPaymentRequestDataFromOwner(MonriPaymentRequest request, Long idLastnika) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		// A missing owner leaves the request untouched.
		if (Objects.isNull(owner)) {
			return;
		}
		
		request.setChFullName(owner.getName());
		
		request.setChAddress(owner.getNaslov());
		request.setChCity(owner.getMesto());
		request.setChZip(owner.getPosta());
		request.setChPhone(owner.getTelex());
		request.setChEmail(owner.getFirstEmail());
		
		Nndrzave ownerCountry = utilsEJB.findEntity(Nndrzave.class, owner.getNdrzava());
		// Country and language are set only when the country is found. Croatia gets "hr", every
		// other country "en".
		if (Objects.nonNull(ownerCountry)) {
			request.setChCountry(ownerCountry.getOznaka());
			request.setLanguage(ownerCountry.isCroatia() ? "hr" : "en");
		}
	}

	//*** apcopay ****
	@Override
	public APRequestData getCommonApcopayRequestData(MarinaProxy marinaProxy) {
		// Merchant credentials and the profile id come from one auth lookup, so request and
		// transaction always use the same source.
		APAuthData authData = getApcopayAuthData(marinaProxy);
		APRequestData requestData = new APRequestData();
		requestData.setMerchantId(authData.getMerchantId());
		requestData.setMerchantPassword(authData.getMerchantPassword());
		requestData.setBuildTokenUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.APCOPAY_BUILD_TOKEN_URL));
		
		APTransaction transaction = createCommonApcopayTransaction(authData);
		requestData.setTransaction(transaction);
		
		return requestData;
	}

	private APAuthData getApcopayAuthData(MarinaProxy marinaProxy) {
		APAuthData authData = new APAuthData();
		// With the locations module, all three values come from the location, with no fallback to
		// settings. A missing location leaves them null.
		if (settingsEJB.isMarinaLocationsModule(false)) {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
			authData.setMerchantId(location == null ? null : location.getMerchantUuid());
			authData.setMerchantPassword(location == null ? null : location.getApiPassphrase());
			authData.setProfileId(location == null ? null : location.getStoreId());
		} else {
			authData.setMerchantId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.APCOPAY_MERCHANT_ID));
			authData.setMerchantPassword(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.APCOPAY_MERCHANT_PASSWORD));
			authData.setProfileId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.APCOPAY_PROFILE_ID));
		}
		return authData;
	}

	private APTransaction createCommonApcopayTransaction(APAuthData authData) {
		APTransaction transaction = new APTransaction();
		transaction.setProfileId(authData.getProfileId());
		transaction.setLanguageCode("en");
		ParamTestProd testProd = ParamTestProd.fromCode(settingsEJB.getTestProd(false));
		// The test marker is set only in test mode. Production transactions never get it.
		if (testProd.isTest()) {
			transaction.setTest("");
		}
		return transaction;
	}

	@Override
	public void setReturnUrlsToApcopayTransaction(APTransaction transaction) {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		String redirectionUrl = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
		// Actions that need the user go to a different status callback than background ones.
		// Changing either name must match the REST methods of the same names.
		String urlMethod = transaction.getActionTypeFromCode().isUserInterventionNeeded() ? "handleUserTransactionResponse" 
				: "handleNonUserTransactionResponse";
		String statusUrl = getURLAddressForRestMethod(globalServerAddress, "apcopay", urlMethod);
		transaction.setRedirectionUrl(redirectionUrl);
		// Success and failure both redirect to the same portal page, so the portal has to read the
		// outcome itself.
		transaction.setFailedRedirectionURL(redirectionUrl);
		transaction.setStatusUrl(new APStatusUrl(statusUrl));
	}

	//<server>/MarinaMasterRest/rest/<serviceName>/<methodName>
	private String getURLAddressForRestMethod(String globalServerAddress, String serviceName, String methodName) {
		StringBuilder urlBuilder = new StringBuilder();
		// The base address passes through the trailing-slash helper first, so an address with or
		// without a closing slash yields the same URL, e.g. base +
		// "MarinaMasterRest/rest/apcopay/handleUserTransactionResponse".
		urlBuilder.append(StringUtils.addTrailingStringWithExistanceCheck(globalServerAddress, "/"));
		urlBuilder.append("MarinaMasterRest").append("/").append("rest").append("/");
		urlBuilder.append(serviceName).append("/").append(methodName);
		return urlBuilder.toString();
	}

	@Override
	public APResponseData sendApcopayRequestAndReadResponse(MarinaProxy marinaProxy, APRequestData request) throws IrmException {
		try {
			APResponseData response = Apcopay.getAPResponseFromRequest(request);
			// A null response and an unsuccessful one both become an IrmException. The provider's
			// error text, when not blank, is appended after " - " to the translated generic
			// message.
			if (Objects.isNull(response) || !response.isSuccessful()) {
				String errorMessage = marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED");
				if (Objects.nonNull(response) && StringUtils.isNotBlank(response.getErrorMessage())) {
					errorMessage += " - " + response.getErrorMessage();
				}
				throw new IrmException(errorMessage);
			}
			return response;
		} catch (APException e) {
			throw new IrmException(e.getMessage());
		}
	}

}
