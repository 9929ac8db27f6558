package si.galsavo.mmportal.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import si.galsavo.apcopay.main.ApcopayUtils;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.URLParam;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.mm.ejb.saldkont.PaymentLinkEJBLocal;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.enums.URLParamActionType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmportal.views.main.FirstPresenter;
import si.galsavo.mmportal.views.main.FirstView;
import si.galsavo.mmportal.views.main.FirstViewImpl;
import si.galsavo.mmportal.views.main.MainPresenter;
import si.galsavo.mmportal.views.main.MainViewImpl;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ContactEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.CraneServiceEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.rezervac.ReservationProcessCheckoutPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationProcessCheckoutViewImpl;
import si.galsavo.vistamoney.main.VistaMoneyUtils;

/**
 * Turns a request to the portal into what it shows: the login view, with the form or page that
 * the link's action asks for opened over it. A link that carries its creation or expiry time is
 * used only while it is still valid. Without an action, an owner remembered by his cookies is
 * logged in.
 */
public class MMPortalUIRequestHandler {

	private static final String SIGNATURE_TYPE_CONTRACT = "contract";
	private static final String SIGNATURE_TYPE_WORK_ORDER = "workOrder";
	private static final String SIGNATURE_TYPE_SERVICE = "service";

	private VaadinSession vaadinSession;
	private EventBus eventBus;
	private ProxyData proxy;
	private ProxyViewData viewProxy;
	private Panel content;
	private FirstView firstView;

	public MMPortalUIRequestHandler(VaadinSession vaadinSession, UI ui, EventBus eventBus, ProxyData proxy,
			ProxyViewData viewProxy, Panel content) {
		this.vaadinSession = vaadinSession;
		this.eventBus = eventBus;
		this.proxy = proxy;
		this.viewProxy = viewProxy;
		this.content = content;
	}

	public void handleRequest(VaadinRequest request) {
		setGlobalLocale(request.getParameter(URLParam.LANGUAGE.getName()));
		handleRequest(request, showFirstView());
	}

	/**
	 * The mobile portal's links: its own login view and presenter take the place of the portal's.
	 */
	public void handleRequest(VaadinRequest request, FirstPresenter firstPresenter, FirstView firstView) {
		this.firstView = firstView;
		handleRequest(request, firstPresenter);
	}

	private void handleRequest(VaadinRequest request, FirstPresenter firstPresenter) {
		URLParamActionType action = URLParamActionType.fromCode(request.getParameter(URLParam.ACTION.getName()));
		if (!MMPortalUIUtils.isLinkStillValid(proxy, request.getParameter(URLParam.CREATE_TIME.getName()),
				request.getParameter(URLParam.EXP_TIME.getName()))) {
			firstView.showWarning(proxy.getTranslation("DOCUMENT_IS_EXPIRED"));
			return;
		}
		String hash = request.getParameter(URLParam.HASH.getName());
		String ownerHash = request.getParameter(URLParam.OWNER_HASH.getName());
		switch (action) {
		case REGISTRATION:
			firstPresenter.handleEvent(new OwnerEvents.SignUpEvent());
			break;
		case RESET_PASSWORD:
			showOwnerPasswordResetForm(request.getParameter(URLParam.TOKEN.getName()));
			break;
		case EMAIL_CONFIRMATION_PORTAL:
			confirmOwnerEmail(request.getParameter(URLParam.TOKEN.getName()));
			break;
		case CONTACT:
			firstPresenter.handleEvent(new ContactEvents.ShowContactFormViewEvent(true));
			break;
		case RESERVATION:
			firstPresenter.handleEvent(new ReservationEvents.ShowReservationFormViewEvent());
			break;
		case ONLINE_BOOKING:
			firstPresenter.handleEvent(new ReservationEvents.ShowOnlineBookingViewEvent());
			break;
		case RESERVATION_CHECKOUT:
			showReservationProcessCheckoutView();
			break;
		case DIRECT_DEBIT_SETUP:
			firstPresenter.handleEvent(new OwnerAccountEvents.DirectDebitSetupEvent(StringUtils.isNotBlank(ownerHash) ? ownerHash : hash));
			break;
		case QUESTIONNAIRE:
			firstPresenter.handleEvent(getQuestionnaireEvent(request));
			break;
		case SIGNATURE:
			showSignatureForm(firstPresenter, request.getParameter(URLParam.TYPE.getName()), hash, ownerHash);
			break;
		case MARINA_MAP:
			firstPresenter.handleEvent(new MarinaEvents.ShowMarinaStateEvent(request.getParameter(URLParam.COMMAND.getName()), hash));
			break;
		case CONTRACT_QUOTE_ACCEPTANCE:
			firstPresenter.handleEvent(new ContractEvents.ShowContractQuoteAcceptanceViewEvent(hash, ownerHash,
					request.getParameter(URLParam.TEMPLATE_ID.getName())));
			break;
		case CANCEL_LAUNCH_MY_BOAT:
			firstPresenter.handleEvent(new CraneServiceEvents.LaunchMyBoatCancelEvent(hash));
			break;
		case CANCEL_LAUNCH_MY_BOAT_FORM:
			firstPresenter.handleEvent(new CraneServiceEvents.LaunchMyBoatCancelFormEvent(hash));
			break;
		case CREDIT_CARD_PAYMENT:
		case DIRECT_DEBIT_AUTHORIZATION:
			openPaymentLink(action, request.getParameter(URLParam.TYPE.getName()), hash,
					request.getParameter(URLParam.PARAMETER_HASH.getName()));
			break;
		default:
			handleRequestWithoutAction(request, firstPresenter);
		}
	}

	/**
	 * A page is asked for by its template id, or by the hash of its template with the code of the
	 * payment link it reports on. Any other request logs in an owner remembered by his cookies.
	 */
	private void handleRequestWithoutAction(VaadinRequest request, FirstPresenter firstPresenter) {
		Long templateId = StringUtils.getLongFromStr(request.getParameter(URLParam.TEMPLATE_ID.getName()));
		String paymentLinkCode = request.getParameter(URLParam.PAYMENT_LINK_CODE.getName());
		if (templateId != null) {
			firstPresenter.handleEvent(new WebPageTemplateEvents.ShowWebPage(templateId));
		} else if (StringUtils.isNotBlank(paymentLinkCode)) {
			WebPageTemplateEvents.ShowWebPage event = new WebPageTemplateEvents.ShowWebPage();
			event.setIdHash(request.getParameter(URLParam.HASH.getName()));
			event.setPaymentLinkCode(paymentLinkCode);
			firstPresenter.handleEvent(event);
		} else if (!handlePaymentSystemReturn(request)) {
			firstPresenter.checkRememberMe();
		}
	}

	/**
	 * The payer's return from the default payment system, known by the parameter that carries the
	 * paid link's code: the reply goes to the system's call, and the link's success or failure page
	 * is shown. A request without that parameter is no return.
	 */
	private boolean handlePaymentSystemReturn(VaadinRequest request) {
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(
				proxy.getEjbProxy().getSettings().getDefaultPaymentSystem(false));
		URLParam codeParam = getPaymentLinkCodeParam(paymentSystem);
		String code = Objects.isNull(codeParam) ? null : request.getParameter(codeParam.getName());
		if (StringUtils.isBlank(code)) {
			return false;
		}
		PaymentLinkEJBLocal paymentLinkEJB = proxy.getEjbProxy().getPaymentLink();
		try {
			PaymentLink paymentLink = performActionOnPaymentLinkResponse(paymentLinkEJB, paymentSystem, code, request);
			String page = paymentLinkEJB.getWebPageTemplateContentForPaymentLinkOnSuccess(proxy.getMarinaProxy(), paymentLink);
			if (StringUtils.isNotBlank(page)) {
				firstView.replaceCurrentPageWithNewHtmlContent(page);
			} else {
				firstView.showNotification(proxy.getTranslation("OPERATION_COMPLETED"));
			}
		} catch (IrmException e) {
			PaymentLink paymentLink = codeParam == URLParam.PAYMENT_ID || codeParam == URLParam.TRANSID
					? paymentLinkEJB.getPaymentLinkByTransactionId(code) : paymentLinkEJB.getPaymentLinkByUniqueCode(code);
			String page = paymentLinkEJB.getWebPageTemplateContentForPaymentLinkOnFailure(proxy.getMarinaProxy(), paymentLink);
			// A link that was already paid keeps its success: only the message tells of the repeated return.
			if (StringUtils.isNotBlank(page) && !PaymentLink.PaymentLinkStatus.fromCode(paymentLink.getStatus()).isApproved()) {
				firstView.replaceCurrentPageWithNewHtmlContent(page);
			} else {
				firstView.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			}
		}
		return true;
	}

	/**
	 * Nexi and FreedomPay return the link's transaction id, Apcopay its result as XML, the others
	 * the link's unique code. RCB's result is posted to the REST service instead.
	 */
	private URLParam getPaymentLinkCodeParam(NnpaymentSystem.PaymentSystem paymentSystem) {
		switch (paymentSystem) {
		case NEXI:
			return URLParam.PAYMENT_ID;
		case FREEWAY:
			return URLParam.TRANSID;
		case VISTA_MONEY:
			return URLParam.TRACKID;
		case VIVA_WALLET:
			return URLParam.REF;
		case NETWORK_INTERNATIONAL:
			return URLParam.REFERENCE;
		case APCOPAY:
			return URLParam.PARAMS;
		case MERCHANT_WARRIOR:
			return URLParam.CUSTOM_1;
		default:
			return null;
		}
	}

	/**
	 * Merchant Warrior's reply is taken at its notify URL, so its return only shows the result of
	 * the status it carries. Apcopay's link is booked and approved after its result is checked.
	 */
	private PaymentLink performActionOnPaymentLinkResponse(PaymentLinkEJBLocal paymentLinkEJB, NnpaymentSystem.PaymentSystem paymentSystem,
			String code, VaadinRequest request) throws IrmException {
		MarinaProxy marinaProxy = proxy.getMarinaProxy();
		switch (paymentSystem) {
		case NEXI:
			return paymentLinkEJB.performActionOnNexiPaymentLinkResponse(marinaProxy, code);
		case FREEWAY:
			return paymentLinkEJB.performActionOnFreewayPaymentLinkResponse(marinaProxy, code, request.getParameter(URLParam.STATUS.getName()));
		case VISTA_MONEY:
			Map<String, String> parameters = new HashMap<>();
			request.getParameterMap().forEach((name, values) -> parameters.put(name, values[0]));
			return paymentLinkEJB.performActionOnVistaMoneyPaymentLinkResponse(marinaProxy, VistaMoneyUtils.tryToCreateResponseFromParameterValueMap(parameters));
		case VIVA_WALLET:
			return paymentLinkEJB.performActionOnVivaWalletPaymentLinkResponse(marinaProxy, request.getParameter(URLParam.TRANSID.getName()), code,
					request.getParameter(URLParam.EVENT_ID.getName()));
		case NETWORK_INTERNATIONAL:
			return paymentLinkEJB.performActionOnNetworkInternationalPaymentLinkResponse(marinaProxy, code);
		case APCOPAY:
			PaymentLink paymentLink = paymentLinkEJB.performActionOnApcopayPaymentLinkResponse(marinaProxy,
					ApcopayUtils.getTransactionResponseFromTransactionStringResponse(code));
			paymentLinkEJB.performActionOnApcopayPaymentLinkResponseWithKnownPaylinkAsync(marinaProxy, paymentLink);
			return paymentLink;
		default:
			MWResponseData responseData = new MWResponseData();
			responseData.setStatus(request.getParameter(URLParam.STATUS.getName()));
			if (!responseData.isTransactionStatusApproved()) {
				throw new IrmException(proxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
			}
			return paymentLinkEJB.getPaymentLinkByUniqueCode(code);
		}
	}

	/**
	 * A pay link: the payer goes on to the default payment system's page, or is shown the form page
	 * that Merchant Warrior's links and direct debit authorizations are.
	 */
	private void openPaymentLink(URLParamActionType action, String type, String hash, String parameterHash) {
		PaymentLinkEJBLocal paymentLinkEJB = proxy.getEjbProxy().getPaymentLink();
		try {
			PaymentLink paymentLink = action == URLParamActionType.DIRECT_DEBIT_AUTHORIZATION || paymentLinkEJB.shouldPaymentLinkResponsesBeHandledByNotifyUrl()
					? paymentLinkEJB.createPaymentlinkFromActionAndHashAndFillFormTemplateAndReturnStringContent(proxy.getMarinaProxy(),
							action.getCode(), type, hash, parameterHash)
					: paymentLinkEJB.createPaymentLinkFromActionAndHash(proxy.getMarinaProxy(), action.getCode(), type, hash, parameterHash, null, false);
			if (Objects.nonNull(paymentLink) && StringUtils.isNotBlank(paymentLink.getLink())) {
				firstView.redirectToUrl(paymentLink.getLink());
			} else if (Objects.nonNull(paymentLink) && StringUtils.isNotBlank(paymentLink.getPageContent())) {
				firstView.replaceCurrentPageWithNewHtmlContent(paymentLink.getPageContent());
			}
		} catch (IrmException e) {
			firstView.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}

	/**
	 * The link of the sign-up e-mail: the owner who signed up with this token becomes active.
	 */
	private void confirmOwnerEmail(String token) {
		try {
			proxy.getEjbProxy().getOwnerCredential().activateOwnerFromToken(proxy.getMarinaProxy(), token);
			firstView.showNotification(proxy.getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			firstView.showWarning(e.getMessage());
		}
	}

	/**
	 * The link of the forgotten password e-mail: the owner whose token it carries sets a new
	 * password.
	 */
	private void showOwnerPasswordResetForm(String token) {
		try {
			viewProxy.getViewShower().showOwnerPasswordResetFormView(eventBus,
					proxy.getEjbProxy().getKupci().getByToken(proxy.getMarinaProxy(), token));
		} catch (CheckException e) {
			firstView.showWarning(e.getMessage());
		}
	}

	private QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent getQuestionnaireEvent(VaadinRequest request) {
		QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent event = new QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent();
		event.setAnswerHash(request.getParameter(URLParam.ANSWER_HASH.getName()));
		event.setCode(request.getParameter(URLParam.CODE.getName()));
		event.setOwnerHash(request.getParameter(URLParam.OWNER_HASH.getName()));
		event.setBoatHash(request.getParameter(URLParam.BOAT_HASH.getName()));
		event.setContractHash(request.getParameter(URLParam.CONTRACT_HASH.getName()));
		event.setWorkOrderHash(request.getParameter(URLParam.WORK_ORDER_HASH.getName()));
		event.setServiceHash(request.getParameter(URLParam.SERVICE_HASH.getName()));
		event.setReservationHash(request.getParameter(URLParam.RESERVATION_HASH.getName()));
		event.setBankAccountHash(request.getParameter(URLParam.BANK_ACCOUNT_HASH.getName()));
		return event;
	}

	private void showSignatureForm(FirstPresenter firstPresenter, String type, String hash, String ownerHash) {
		if (StringUtils.areTrimmedStrEql(type, SIGNATURE_TYPE_CONTRACT)) {
			firstPresenter.showSignatureFormForContract(proxy.getEjbProxy().getContract().getContractByIdHash(hash), ownerHash);
		} else if (StringUtils.areTrimmedStrEql(type, SIGNATURE_TYPE_WORK_ORDER)) {
			firstPresenter.showSignatureFormForWorkOrder(proxy.getEjbProxy().getWorkOrder().getWorkOrderByIdHash(hash));
		} else if (StringUtils.areTrimmedStrEql(type, SIGNATURE_TYPE_SERVICE)) {
			firstPresenter.showSignatureFormForService(proxy.getEjbProxy().getServices().getServiceByIdHash(hash));
		}
	}

	/**
	 * The parameter holds an old-style language code. A blank code leaves the locale found by the
	 * UI (cookie or session) as it is.
	 */
	private void setGlobalLocale(String oldLanguageCode) {
		if (StringUtils.isNotBlank(oldLanguageCode)) {
			Locale locale = BaseLocaleID.getLocaleFromOldLanguageCode(oldLanguageCode);
			proxy.setLocale(locale);
			viewProxy.setLocale(locale);
			vaadinSession.setLocale(locale);
		}
	}

	public FirstPresenter showFirstView() {
		EventBus localEventBus = new EventBus();
		FirstViewImpl firstViewImpl = new FirstViewImpl(localEventBus, viewProxy);
		firstView = firstViewImpl;
		FirstPresenter firstPresenter = new FirstPresenter(eventBus, localEventBus, proxy, firstViewImpl);
		content.setContent(firstViewImpl);
		return firstPresenter;
	}

	/**
	 * The reservation checkout link: the owner signs in and his checked-in reservation is checked
	 * out.
	 */
	private void showReservationProcessCheckoutView() {
		EventBus localEventBus = new EventBus();
		ReservationProcessCheckoutViewImpl viewImpl = new ReservationProcessCheckoutViewImpl(localEventBus, viewProxy);
		UI.getCurrent().setContent(viewImpl);
		new ReservationProcessCheckoutPresenter(eventBus, localEventBus, proxy, viewImpl);
	}

	public MainPresenter showMainView() {
		EventBus localEventBus = new EventBus();
		MainViewImpl mainViewImpl = new MainViewImpl(localEventBus, viewProxy);
		MainPresenter mainPresenter = new MainPresenter(eventBus, localEventBus, proxy, mainViewImpl);
		content.setContent(mainViewImpl);
		return mainPresenter;
	}
}
