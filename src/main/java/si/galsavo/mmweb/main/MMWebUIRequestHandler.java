/*
 * Turns one incoming Vaadin request into a screen. It applies the language parameter, tries to log
 * in with the user access token carried in the URL, and on success builds a fresh main view and
 * sends it the one event that matches the action parameter, with the webcall parameter as its
 * value. When login fails or no action matches, the first view is shown instead. The login step
 * fills the shared ProxyData with the user, rights, departments and formats before any main view
 * or presenter is built, so that step must come first. Every show method replaces the single Panel
 * content, so the last one called decides what the user sees.
 */
package si.galsavo.mmweb.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;

import java.util.Locale;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.URLParam;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.URLParamActionType;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AddNewCustomerSupplierEvent;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.BerthIncomeEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.BerthReservationEvent;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.FolderEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MarinaOverviewEvent;
import si.galsavo.mmweb.events.main.MenuEvents;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.OwnerNoteEvents;
import si.galsavo.mmweb.events.main.PeopleCounterEvents;
import si.galsavo.mmweb.events.main.PreliminaryReceptionEvents;
import si.galsavo.mmweb.events.main.QuickSearchEvents;
import si.galsavo.mmweb.events.main.STCEvents;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.VesselNoteEvents;
import si.galsavo.mmweb.events.main.WeatherEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.events.main.YachtClubEvents;
import si.galsavo.mmweb.views.main.FirstPresenter;
import si.galsavo.mmweb.views.main.FirstViewImpl;
import si.galsavo.mmweb.views.main.MainPresenter;
import si.galsavo.mmweb.views.main.MainViewImpl;
import si.galsavo.mmweb.views.main.SimpleMainPresenter;
import si.galsavo.mmweb.views.main.SimpleMainViewImpl;

/**
 * Holds the per-UI objects needed to build views, and a single handleRequest call drives the whole
 * routing.
 */
public class MMWebUIRequestHandler {

	/**
	 * Used only to give the Vaadin session the same locale as the proxies.
	 */
	private VaadinSession vaadinSession;
	/**
	 * The application-wide bus, handed to every presenter built here next to the fresh local bus
	 * that each view gets.
	 */
	private EventBus eventBus;
	/**
	 * Session data that login fills with the user, rights, departments and locale, and that every
	 * presenter created here receives.
	 */
	private ProxyData proxy;
	private ProxyViewData viewProxy;
	private UI ui;
	/**
	 * Container whose content each show method replaces, so at most one of the views built here is
	 * displayed at a time.
	 */
	private Panel mainContent;

	/**
	 * Only stores the references, and no view is built until handleRequest or one of the show
	 * methods is called.
	 */
	public MMWebUIRequestHandler(VaadinSession vaadinSession, EventBus eventBus, ProxyData proxy,
			ProxyViewData viewProxy, UI ui, Panel mainContent) {
		this.vaadinSession = vaadinSession;
		this.eventBus = eventBus;
		this.proxy = proxy;
		this.viewProxy = viewProxy;
		this.ui = ui;
		this.mainContent = mainContent;
	}

	/**
	 * Handles the request in a fixed order: locale first, then the token lookup, then login, then
	 * the optional location and the action dispatch. The language parameter is applied even when
	 * login later fails, so the first view is also built with the requested locale.
	 */
	public void handleRequest(VaadinRequest request) {
		String actionParam = request.getParameter(URLParam.ACTION.getName());
		// A missing webcall parameter leaves this null, and some branches below turn it into zero
		// while others pass the null on unchanged.
		Long webcallParam = StringUtils.getLongFromStr(request.getParameter(URLParam.WEBCALL.getName()));

		setGlobalLocale(request.getParameter(URLParam.LANGUAGE.getName()));

		String user = null;
		String passHash = null;
		// A null or empty token skips the lookup, and user and passHash then stay null when they
		// are passed to the login below.
		if(request.getParameter(URLParam.USER_ACCESS_TOKEN.getName()) != null
				&& !"".equals(request.getParameter(URLParam.USER_ACCESS_TOKEN.getName()))) {
			// When the token can't be resolved, no user is logged in and the first view is shown
			NuserAccessToken userAccessToken = validateJwtToken(request.getParameter(URLParam.USER_ACCESS_TOKEN.getName()));
			if(userAccessToken != null) {
				user = userAccessToken.getNuser();
				// The token's user is looked up again to get the stored hash of an active user,
				// and that hash is passed back to login as if it were the entered password.
				passHash = getUserPassHash(userAccessToken.getNuser());
			}
		}
		// Login is attempted even without a token, and anything other than a LoginException from
		// the backend counts as success here.
		if(isLoginSuccessful(user, passHash)) {
			// The location is set before a view is built, so the main presenter starts with the
			// requested location, and a value that fails isNotEmptyOrZero keeps the current one.
			Long locationId = StringUtils.getLongFromStr(request.getParameter(URLParam.LOCATION_ID.getName()));
			if(NumberUtils.isNotEmptyOrZero(locationId)) {
				proxy.getMarinaProxy().setLocationId(locationId);
			}
			// Each action code is checked in turn and the first one that matches wins, so an
			// action matching none of them falls through to the first view even for a logged-in
			// user.
			if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_BERTH_RESERVATION_VIEW.getCode())) {
				// showMainView sets the new view as the panel content and returns its presenter,
				// which then handles the event, and the return keeps showFirstView from replacing
				// that view.
				showMainView().handleEvent(new BerthReservationEvent(NumberUtils.zeroIfNull(webcallParam)));
				return;
			} else if (StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_MARINA_STATE_VIEW.getCode())) {
				showMainView().handleEvent(new MarinaOverviewEvent(NumberUtils.zeroIfNull(webcallParam)));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_OWNER_INSERT_VIEW.getCode())) {
				// From here on most events receive webcallParam unchanged, which may be null,
				// unlike the reservation and marina branches above that pass zero.
				showMainView().handleEvent(new AddNewCustomerSupplierEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_APPLICATION_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new YachtClubEvents.ShowApplicationFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.STC_EVENTS.getCode())) {
				// The STC events are built with no arguments and take the webcall value through
				// setValue instead of a constructor.
				STCEvents.Events event = new STCEvents.Events();
				event.setValue(webcallParam);
				showMainView().handleEvent(event);
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.STC_EVENT_PLANNING.getCode())) {
				STCEvents.EventPlan event = new STCEvents.EventPlan();
				event.setValue(webcallParam);
				showMainView().handleEvent(event);
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_EMAIL_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new EmailEvents.ShowEmailFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_OWNER_FILE_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new OwnerFileEvents.ShowOwnerFileManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_FILE_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new VesselFileEvents.ShowVesselFilesManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_MASS_SERVICE_INPUT_VIEW.getCode())) {
				showMainView().handleEvent(new ServiceEvents.ShowMassServiceInputViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_TEMPLATE_TESTER_VIEW.getCode())) {
				showMainView().handleEvent(new EmailTemplateEvents.ShowEmailTemplateTesterProxyViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new VesselEvents.ShowVesselFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_OWNER_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new OwnerEvents.ShowOwnerFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_OWNER_CRM_VIEW.getCode())) {
				showMainView().handleEvent(new OwnerCRMEvents.ShowOwnerCRMMainViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_WEATHER_MANAGER_VIEW.getCode())) {
				// The weather, people counter and berth income views, like the first two branches,
				// get zero instead of null. For example, a request with this action and no webcall
				// parameter sends ShowWeatherManagerViewEvent(0).
				showMainView().handleEvent(new WeatherEvents.ShowWeatherManagerViewEvent(NumberUtils.zeroIfNull(webcallParam)));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_PEOPLE_COUNTER_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new PeopleCounterEvents.ShowPeopleCounterManagerViewEvent(NumberUtils.zeroIfNull(webcallParam)));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_BERTH_INCOME_VIEW.getCode())) {
				showMainView().handleEvent(new BerthIncomeEvents.ShowBerthIncomeViewEvent(NumberUtils.zeroIfNull(webcallParam)));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_FINAL_DEPARTURE_VIEW.getCode())) {
				showMainView().handleEvent(new VesselEvents.ShowVesselFinalDepartureViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_OWNER_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new OwnerEvents.ShowOwnerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_COUNTER_INVENTORY_STATE_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new AttachmentEvents.ShowCounterInventoryStateFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_MENU_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new MenuEvents.ShowMenuManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_SMS_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new SmsEvents.ShowSmsFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_WORK_ATTACHMENT_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new AttachmentEvents.ShowWorkAttachmentManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_SERVICE_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new ServiceEvents.ShowServiceFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_DEBTOR_REFUND_PAYMENTS_VIEW.getCode())) {
				// The debtor refund action sends an InvoiceEvents event, so it is handled where
				// the other invoice events are.
				showMainView().handleEvent(new InvoiceEvents.DebtorRefundPaymentsEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_CRANE_PLANNING_VIEW.getCode())) {
				showMainView().handleEvent(new AnnouncementEvents.ShowCranePlanningViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_RECEIVE_VIEW.getCode())) {
				showMainView().handleEvent(new VesselEvents.ShowVesselReceiveViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_TEMPORARY_EXIT_VIEW.getCode())) {
				showMainView().handleEvent(new VesselEvents.ShowVesselTemporaryExitViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_RETURN_VIEW.getCode())) {
				showMainView().handleEvent(new VesselEvents.ShowVesselContractReturnViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_MOVE_VIEW.getCode())) {
				showMainView().handleEvent(new VesselEvents.ShowVesselMoveViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_CARD_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new CardEvents.ShowCardManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_DOCUMENT_FILE_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new DocumentFileEvents.ShowDocumentFileManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_QUICK_SEARCH_PROXY_VIEW.getCode())) {
				showMainView().handleEvent(new QuickSearchEvents.ShowQuickSearchProxyViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_NOTE_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new VesselNoteEvents.ShowVesselNoteFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_NOTE_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new VesselNoteEvents.ShowVesselNoteManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_OWNER_NOTE_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new OwnerNoteEvents.ShowOwnerNotesFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_OWNER_NOTE_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new OwnerNoteEvents.ShowOwnerNotesManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_BERTH_NOTE_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new BerthNoteEvents.ShowBerthNoteFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_BERTH_NOTE_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new BerthNoteEvents.ShowBerthNoteManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_REVIEW_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new VesselEvents.ShowVesselReviewFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_REVIEW_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new VesselEvents.ShowVesselReviewManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_CONTRACT_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new ContractEvents.ShowContractFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_SIGNATURE_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new SignatureEvents.ShowSignatureFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_OWNER_CREDIT_CARD_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new OwnerCreditCardEvents.ShowOwnerCreditCardManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_TRANSACTION_EXPORT_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new InvoiceEvents.ShowTransactionRecordExportFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_WORK_ORDER_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new WorkOrderEvents.ShowWorkOrderManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_PROFORMA_INVOICE_MANAGER_VIEW.getCode())) {
				// The proforma invoice action is mapped to the offer manager event of
				// WorkOrderEvents and not to an invoice event.
				showMainView().handleEvent(new WorkOrderEvents.ShowOfferManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_OWNER_BALANCE_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new OwnerEvents.ShowOwnerBalanceManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_SAMPLE_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new SampleEvents.ShowSampleFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_VESSEL_CHANGE_OWNER_VIEW.getCode())) {
				showMainView().handleEvent(new VesselEvents.ShowVesselChangeOwnerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_CONTRACT_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new ContractEvents.ShowContractManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_PRELIMINARY_RECEPTION_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new PreliminaryReceptionEvents.ShowPreliminaryReceptionManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_FOLDER_CODE_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new FolderEvents.ShowFolderCodeManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_FOLDER_MANAGER_VIEW.getCode())) {
				showMainView().handleEvent(new FolderEvents.ShowFolderManagerViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_FOLDER_INSERT_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new FolderEvents.ShowFolderInsertFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_FOLDER_REMOVE_FORM_VIEW.getCode())) {
				showMainView().handleEvent(new FolderEvents.ShowFolderRemoveFormViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_CONTRACT_EXTENSION_VIEW.getCode())) {
				showMainView().handleEvent(new ContractEvents.ShowContractExtensionViewEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_STORE_REGISTER_INVOICE_VIEW.getCode())) {
				// The two store invoice actions are the last codes checked, and any action after
				// them in the chain is never reached.
				showMainView().handleEvent(new InvoiceEvents.StoreRegisterInvoiceEvent(webcallParam));
				return;
			} else if(StringUtils.areTrimmedStrEql(actionParam, URLParamActionType.SHOW_STORE_INVOICE_BY_POST_VIEW.getCode())) {
				showMainView().handleEvent(new InvoiceEvents.StoreInvoiceByPostEvent(webcallParam));
				return;
			}
		}
		// Reached when login failed, when no action was given, or when the action matched none of
		// the codes above.
		showFirstView();
	}

	/**
	 * Returns null when no active user has that name, and login then gets a null hash.
	 */
	private String getUserPassHash(String user) {
		Nuser nuser = proxy.getEjbProxy().getUsers().getActiveUserByNuser(user);
		return nuser != null ? nuser.getGesloHash() : null;
	}

	/**
	 * Success is decided only by whether login throws a LoginException, and the user, rights,
	 * departments, formats and login event are recorded only after login returns. Other exceptions
	 * from these calls propagate to the caller, and by then the steps already done stay in the
	 * proxy.
	 */
	private boolean isLoginSuccessful(String user, String hashedPassword) {
		try {
			// The marina proxy is passed so the login runs against the current marina settings,
			// including a location set earlier in this request.
			Nuser usr = proxy.getEjbProxy().getUserCredential().login(proxy.getMarinaProxy(), user, hashedPassword, true);
			// The user is stored before the rights and department sets are loaded, and all three
			// use the same Nuser instance returned by login.
			proxy.setNuser(usr);
			proxy.setRightsSetForUser(proxy.getEjbProxy().getRights().getAllRightsForUserInSet(usr));
			proxy.setDepartmentSetForUser(proxy.getEjbProxy().getDepartment().getAllDepartmentsForUserInSet(usr));
			setFormatsBasedOnUserSettings(usr);
			// The login event is written only after the session data is filled, so a failed login
			// writes no entry.
			proxy.getEjbProxy().getAct().writeLoginEvent(ActSfact.LOGIN, proxy.getMarinaProxy().getSfApp(), usr.getNuser());
			return true;
		} catch (LoginException e) {
			return false;
		}
	}

	/**
	 * A token that fails isNotBlank returns null without a backend call, and the backend result,
	 * which may also be null, is returned unchanged.
	 */
	private NuserAccessToken validateJwtToken(String jwtToken) {
		if(StringUtils.isNotBlank(jwtToken)) {
			return proxy.getEjbProxy().getUserAccessTokens().getUserAccessTokenFromJWT(proxy.getMarinaProxy(), jwtToken);
		}
		return null;
	}

	/**
	 * The two patterns are read and applied separately, and a null pattern keeps the format
	 * viewProxy already had, so a user may get a custom date format together with the existing
	 * time format.
	 */
	private void setFormatsBasedOnUserSettings(Nuser usr) {
		String datePattern = proxy.getEjbProxy().getUsers().getUserInterfaceDateFormatPattern(usr);
		if (datePattern != null) {
			viewProxy.setDateFormat(datePattern);
		}
		String timePattern = proxy.getEjbProxy().getUsers().getUserInterfaceTimeFormatPattern(usr);
		if (timePattern != null) {
			viewProxy.setTimeFormat(timePattern);
		}
	}

	/**
	 * The same Locale goes to the data proxy, the view proxy and the Vaadin session so all three
	 * use one language. A blank code changes none of them and the earlier locale stays.
	 */
	private void setGlobalLocale(String oldLanguageCode) {
		if (!StringUtils.isBlank(oldLanguageCode)) {
			Locale locale = BaseLocaleID.getLocaleFromOldLanguageCode(oldLanguageCode);
			proxy.setLocale(locale);
			viewProxy.setLocale(locale);
			vaadinSession.setLocale(locale);
		}
	}

	/**
	 * Builds the first view with its own new local bus and shows it, and the presenter links that
	 * bus with the application bus.
	 */
	public void showFirstView() {
		// A new local bus is created for each view, so events from a view replaced earlier do not
		// reach this one.
		EventBus localEventBus = new EventBus();
		FirstViewImpl firstViewImpl = new FirstViewImpl(localEventBus, viewProxy);
		FirstPresenter firstPresenter = new FirstPresenter(eventBus, localEventBus, proxy, firstViewImpl);
		mainContent.setContent(firstViewImpl);
		// The check runs only after the view is in the panel, so anything it displays or switches
		// to happens on the visible screen.
		firstPresenter.checkLoginFromCodeOrLoginToken();
	}

	/**
	 * Builds and shows the main view but sends it no event, and the caller decides what the
	 * returned presenter handles.
	 */
	public MainPresenter showMainView() {
		EventBus localEventBus = new EventBus();
		MainViewImpl mainView = new MainViewImpl(localEventBus, viewProxy, ui);
		MainPresenter mainPresenter = new MainPresenter(eventBus, localEventBus, proxy, mainView);
		mainContent.setContent(mainView);
		return mainPresenter;
	}

	/**
	 * Works like showMainView with the simple view and presenter types, shows the view at once and
	 * returns the presenter for the caller to drive.
	 */
	public SimpleMainPresenter showSimpleMainView() {
		EventBus localEventBus = new EventBus();
		SimpleMainViewImpl view = new SimpleMainViewImpl(localEventBus, viewProxy, ui);
		SimpleMainPresenter presenter = new SimpleMainPresenter(eventBus, localEventBus, proxy, view);
		mainContent.setContent(view);
		return presenter;
	}
}
