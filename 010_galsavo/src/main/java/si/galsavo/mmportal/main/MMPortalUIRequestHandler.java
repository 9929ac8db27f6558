package si.galsavo.mmportal.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;

import java.util.Locale;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.URLParam;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.URLParamActionType;
import si.galsavo.mm.exceptions.CheckException;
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
		} else {
			firstPresenter.checkRememberMe();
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
