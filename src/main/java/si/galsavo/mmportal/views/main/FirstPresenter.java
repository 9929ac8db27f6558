/*
 * Drives the portal screen shown before login and handles the events that its view and URL
 * commands post on a Guava EventBus. The constructor builds the view from settings, cookies and
 * the questionnaires meant for the login screen. Login goes through a password check, an optional
 * marina-code verification step and an optional authenticator-code MFA step before
 * doActionAfterSuccessfulLoginChecks stores the Kupci on the proxy, writes cookies and posts
 * LoginSucessEvent. The fields kupci and encryptedMfaKey carry a pending MFA login across separate
 * events, so the MFA handlers act only while they are set, and clearMfaData resets them. The
 * remaining handlers open contact, questionnaire, reservation, signature, owner-account,
 * contract-quote, marina-state and crane-cancellation views, mostly resolving entities from id
 * hashes and preferring a configured web page template over a translated message.
 */
package si.galsavo.mmportal.views.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.RangeData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.URLParamCommand;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ContactEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.CraneServiceEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.data.LoginData;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonFlagClickedEvent;
import si.galsavo.webcommon.events.base.ButtonForgotPassClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInfoClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.LocaleSelectEvent;
import si.galsavo.webcommon.events.base.ViewBecomingVisibleEvent;
import si.galsavo.webcommon.events.login.CancelMfaSetupEvent;
import si.galsavo.webcommon.events.login.CheckLoginEvent;
import si.galsavo.webcommon.events.login.CheckMfaEvent;
import si.galsavo.webcommon.events.login.ConfirmMfaSetupEvent;
import si.galsavo.webcommon.events.login.LoginSucessEvent;
import si.galsavo.webcommon.events.login.ShowMfaCodeEvent;

public class FirstPresenter extends BasePresenter {
	
	/**
	 * Sender id attached to the MFA setup confirmation question. The DialogButtonClickedEvent
	 * handler compares against it so that a YES from some other dialog does not store the key.
	 */
	private static final String CONFIRM_MFA_SETUP_SENDER_ID = "CONFIRM_MFA_SETUP_SENDER_ID";
	
	/**
	 * A FirstView-typed reference kept next to the one handed to the base class, so that calls
	 * specific to this view can be made.
	 */
	private FirstView view;
	/**
	 * Holds the typed user, password and authenticator code. It is created before init so that
	 * view.init can bind the fields to it, and checkLogin and the CheckMfaEvent handler read their
	 * input from it.
	 */
	private LoginData loginData;
	/**
	 * Event that started a flow which may pause for a location choice. It is set by the
	 * ShowReservationFormViewEvent handler, read in doActionOnSelectedLocation, and not cleared
	 * afterwards.
	 */
	private Object originalCallerEvent;
	
	/**
	 * Newly generated, encrypted authenticator key waiting for the user's confirmation. It is
	 * non-null only during MFA setup and is written to kupci only after a YES answer.
	 */
	private String encryptedMfaKey;
	/**
	 * Kupci that passed the password check while MFA is still pending. It is separate from
	 * getProxy().getKupci(), which is set only once every check has passed.
	 */
	private Kupci kupci;
	
	/**
	 * init runs last so that the view field and loginData already exist when view.init receives
	 * them.
	 */
	public FirstPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FirstView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		loginData = new LoginData();
		init();
	}
	
	/**
	 * The order matters: setValuesFromCookies writes to fields that view.init creates, and
	 * setFieldsVisibility asks the view whether any questionnaire option exists, so it must come
	 * after addOrReplaceComponents has added them.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation("LOGIN_NS"));
		view.init(getProxy().getEjbProxy().getSettings().getShownLanguages(false), loginData,
				getMobileLogo(), getMobileSlogan(), getMobileFooter(), getLinkColor());
		setValuesFromCookies();
		addOrReplaceComponents();
		setFieldsVisibility();
	}
	
	/**
	 * Logo, slogan and footer images are loaded only outside the PC version. In the PC version
	 * each of the three getters returns null, so the view receives no branding images.
	 */
	private FileByteData getMobileLogo() {
		if (getProxy().isPcVersion()) {
			return null;
		} else {
			return getEjbProxy().getFileData().getLogoDataByProxy(getMarinaProxy());
		}
	}
	
	private FileByteData getMobileSlogan() {
		if (getProxy().isPcVersion()) {
			return null;
		} else {
			return getEjbProxy().getFileData().getSloganDataByProxy(getMarinaProxy());
		}
	}
	
	private FileByteData getMobileFooter() {
		if (getProxy().isPcVersion()) {
			return null;
		} else {
			return getEjbProxy().getFileData().getFooterDataByProxy(getMarinaProxy());
		}
	}
	
	/**
	 * In the mobile version a non-blank PORTAL_MOBILE_CAPTION_COLOR setting is converted by
	 * Utils.getStringRGBFromCSVString. The PC version, or a blank setting, falls through to the
	 * fixed rgb string.
	 */
	private String getLinkColor() {
		if (getProxy().isMobileVersion()) {
			String captionColor = getEjbProxy().getSettings()
					.getMarinaMarinaStringSetting(SNastavitveNaziv.PORTAL_MOBILE_CAPTION_COLOR);
			if (StringUtils.isNotBlank(captionColor)) {
				return Utils.getStringRGBFromCSVString(captionColor);
			}
		}
		return "rgb(0, 163, 232)";
	}
	
	/**
	 * emptyIfNull makes a missing cookie compare as not YES instead of failing. The username is
	 * pre-filled, and focus moved to the password, only when the remember-me cookie is YES and the
	 * username cookie is non-blank. The checkbox follows the remember-me cookie alone, so a YES
	 * cookie with a blank username ticks the box but leaves focus on the user field.
	 */
	private void setValuesFromCookies() {	
		String rememberMe = view.getValueFromCookie("REMEMBER_ME_PORTAL");
		String username = view.getValueFromCookie("USERNAME_PORTAL");
		if (StringUtils.emptyIfNull(rememberMe).equals(YesNoKey.YES.engVal()) && !StringUtils.isBlank(username)) {
			view.setUsername(username);
			view.requestFocusOnPasswordField();
		} else {
			view.requestFocusOnUserField();
		}
		boolean rememberMeBool = StringUtils.emptyIfNull(rememberMe).equals(YesNoKey.YES.engVal());
		view.setRememberMeCheckBoxChecked(rememberMeBool);
	}
	
	/**
	 * Automatic login needs non-blank username and token cookies. The backend returns a Kupci only
	 * when the token matches that username, and that Kupci goes straight to
	 * doActionAfterSuccessfulLoginChecks without the password or MFA steps. When the token does
	 * not match, nothing happens and the login screen stays as it is.
	 */
	public void checkRememberMe() {
		String username = view.getValueFromCookie("USERNAME_PORTAL");
		String loginToken = view.getValueFromCookie("LOGIN_TOKEN_PORTAL");
		if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(loginToken)) {
			Kupci kupci = getEjbProxy().getOwnerCredential().checkLoginTokenValidityForUsername(username, loginToken);
			if (Objects.nonNull(kupci)) {
				doActionAfterSuccessfulLoginChecks(kupci);
			}
		}
	}
	
	private void addOrReplaceComponents() {
		refreshQuestionnaireOptions();
	}
	
	/**
	 * All options are removed before the current list is added, so repeated calls, such as after a
	 * locale change, do not duplicate them.
	 */
	private void refreshQuestionnaireOptions() {
		List<Questionnaire> questionnaires = getQuestionnairesForLoginScreen();
		view.removeAllQuestionnaireOptions();
		for (Questionnaire questionnaire : questionnaires) {
			view.addQuestionnaireOption(questionnaire);
		}
	}
	
	/**
	 * A filter entity selects only active questionnaires that are flagged for the portal login
	 * screen. When the proxy has a locale, the language code from BaseLocaleID is added and marked
	 * as allowed to be empty.
	 */
	private List<Questionnaire> getQuestionnairesForLoginScreen() {
		Questionnaire questionnaireFilterData = new Questionnaire();
		questionnaireFilterData.setPortalLoginScreen(YesNoKey.YES.engVal());
		questionnaireFilterData.setAct(YesNoKey.YES.engVal());
		if (Objects.nonNull(getProxy().getLocale())) {
			questionnaireFilterData.setLanguageCode(BaseLocaleID.getBaseLocaleIDFromLocale(getProxy().getLocale()).getOldLanguageCode());
			questionnaireFilterData.setLanguageCodeCanBeEmpty(true);
		}
		
		return getEjbProxy().getQuestionnaire().getQuestionnaireFilterResultList(getMarinaProxy(), -1, -1,
				questionnaireFilterData, null);
	}
	
	/**
	 * The sub-login area appears when at least one of signup, reservation or a questionnaire
	 * option is present. Signup and reservation are then shown or hidden individually.
	 */
	private void setFieldsVisibility() {
		boolean signup = getEjbProxy().getSettings().isPortalFirstViewShowSignup(false);
		boolean makeReservation = getEjbProxy().getSettings().isPortalFirstViewShowReservation(false);
		view.setSubloginLayoutVisible(signup || makeReservation || view.isAnyQuestionnaireOptionPresent());
		view.setSignupContentVisible(signup);
		view.setMakeReservationOptionVisible(makeReservation);
	}

	//******************************************************************************************************************//
	//BUTTON AND MENU EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(LocaleSelectEvent event) {
		// The chosen locale id is stored in the BASE_LOCALE_ID_PORTAL cookie. The locale is then
		// applied to the proxy, the session and the view proxy before refreshLabels, so the labels
		// are translated in the new language.
		view.setValueToCookie("BASE_LOCALE_ID_PORTAL", event.getBaseLocaleIDStr());
		
		Locale locale = BaseLocaleID.getLocaleFromCode(event.getBaseLocaleIDStr());
		getProxy().setLocale(locale);
		view.setSessionLocale(locale);
		view.setViewProxyLocale(locale);
		view.refreshLabels();
		
		// Questionnaires are queried again because their filter uses the proxy locale that was
		// just changed. The event is then posted on the global bus for other listeners.
		refreshQuestionnaireOptions();
		getGlobalEventBus().post(event);
	}
	
	//******************************************************************************************************************//
	//LOGIN AND MFA EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(CheckLoginEvent event) {
		// The marina-code step is used only outside the PC version, with a known native interface
		// and a non-blank configured verification code. In that case the password check waits for
		// MarinaCodeVerificationSuccessEvent, which calls checkLogin.
		if (!getProxy().isPcVersion() && !getProxy().getNativeInterface().isUnknown()
				&& !StringUtils.isBlank(getEjbProxy().getSettings().getMarinaVerificationCode(true))) {
			view.showMarinaCodeVerifierView();
		} else {
			checkLogin();
		}
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.MarinaCodeVerificationSuccessEvent event) {
		checkLogin();
	}
	
	/**
	 * A failed login throws LoginException, which clears the password field and shows the message.
	 * After a successful password check, handledByMFA decides whether the MFA screens take over or
	 * the login completes at once.
	 */
	private void checkLogin() {
		try {
			Kupci kupci = getProxy().getEjbProxy().getOwnerCredential().login(
					getProxy().getMarinaProxy(), loginData.getUser(), loginData.getPass());
			if (!handledByMFA(kupci)) {
				doActionAfterSuccessfulLoginChecks(kupci);				
			}
		} catch (LoginException e) {
			view.clearPasswordField();
			view.showWarning(e.getMessage());
		}
	}
	
	/**
	 * MFA applies when ENABLE_MFA is on and either the Kupci's requireMfa equals YES or the
	 * marina-wide REQUIRE_MFA is on. For example, with ENABLE_MFA on, requireMfa not YES and
	 * REQUIRE_MFA off, the method returns false and login completes. Whenever MFA applies, it
	 * returns true, even if key generation fails, so the caller never finishes the login on that
	 * path.
	 */
	private boolean handledByMFA(Kupci kupci) {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_MFA)
				&& (YesNoKey.YES.engVal().equals(kupci.getRequireMfa())
						|| getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.REQUIRE_MFA))) {
			// A Kupci that already has a key only has to enter a code. Without a key, setup starts
			// with a new key and a QR code built for the user name.
			if (StringUtils.isNotBlank(kupci.getMfaKey())) {
				this.kupci = kupci;
				view.showMfaUI();
				return true;
			} else {
				try {
					// Kupci is stored before generation so that the setup handlers see a pending
					// login. If generation throws, the catch clears it again.
					this.kupci = kupci;
					encryptedMfaKey = getEjbProxy().getMfaUtils().generateAndEncryptGoogleAuthenticatorKey(getMarinaProxy());
					byte[] qrCodeImage = getEjbProxy().getMfaUtils().generateQRCodeForEncryptedGoogleAuthenticatorKey(
							getMarinaProxy(), encryptedMfaKey, kupci.getUporabniskoIme());
					view.showMfaSetupUI();
					view.refreshMfaQrCodeImage(qrCodeImage);
				} catch (Exception e) {
					clearMfaData();
					view.showWarning(e.getMessage());
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Resets only the pending MFA state and the typed code. User and password stay in loginData
	 * unless the cancel handler clears them.
	 */
	private void clearMfaData() {
		encryptedMfaKey = null;
		kupci = null;
		loginData.setAuthenticatorCode(null);
	}
	
	@Subscribe
	public void handleEvent(ConfirmMfaSetupEvent event) {
		if (kupci != null && encryptedMfaKey != null && StringUtils.isBlank(kupci.getMfaKey())) {
			view.showQuestion(CONFIRM_MFA_SETUP_SENDER_ID, getProxy().getTranslation("MFA_SETUP_CONFIRMATION_WARNING"));
		}
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// The same three conditions are checked again, because the pending state can be cleared
		// between the question and the answer. The key is persisted with updateEntity before the
		// code-entry screen appears, and a failure drops the pending login.
		if (event.getDialogButtonType() == DialogButtonType.YES
				&& StringUtils.areTrimmedStrEql(event.getSenderID(), CONFIRM_MFA_SETUP_SENDER_ID)) {
			if (kupci != null && encryptedMfaKey != null && StringUtils.isBlank(kupci.getMfaKey())) {
				kupci.setMfaKey(encryptedMfaKey);
				try {
					getEjbProxy().getUtils().updateEntity(getProxy().getMarinaProxy(), kupci);
					view.showMfaUI();
				} catch (Exception e) {
					clearMfaData();
					view.showWarning(e.getMessage());
				}
			}
		}
	}
	
	@Subscribe
	public void handleEvent(CancelMfaSetupEvent event) {
		clearMfaData();
		loginData.setUser(null);
		loginData.setPass(null);
		view.clearUserAndPass();
		view.showLoginUI();
	}
	
	@Subscribe
	public void handleEvent(CheckMfaEvent event) {
		// Requires a pending Kupci with a stored key, which is also true right after a confirmed
		// setup because the key was set on kupci. An invalid code only shows a warning and keeps
		// the state so the user can retry, while an exception clears it and forces a new login.
		if (kupci != null && !StringUtils.isBlank(kupci.getMfaKey())) {
			try {
				if (getEjbProxy().getMfaUtils().isGgoogleAuthenticatorCodeValid(
						getMarinaProxy(), kupci.getMfaKey(), loginData.getAuthenticatorCode())) {
					doActionAfterSuccessfulLoginChecks(kupci);
				} else {
					view.showWarning("Authenticator code is not valid.");
				}
			} catch (Exception e) {
				clearMfaData();
				view.showWarning(e.getMessage());
			}
		}
	}
	
	@Subscribe
	public void handleEvent(ShowMfaCodeEvent event) {
		// Available only during setup before confirmation. It shows the decrypted key of
		// encryptedMfaKey in an info message.
		if (kupci != null && encryptedMfaKey != null && StringUtils.isBlank(kupci.getMfaKey())) {
			try {
				view.showInfo(getEjbProxy().getMfaUtils().decryptEncryptedGoogleAuthenticatorKey(getMarinaProxy(), encryptedMfaKey));
			} catch (Exception e) {
				clearMfaData();
				view.showWarning(e.getMessage());
			}
		}
		
	}
	
	/**
	 * The Kupci is put on the proxy first because setRememberMeCookie reads getProxy().getKupci()
	 * to create or delete the login token. LoginSucessEvent is posted last, after the cookies, the
	 * LOGIN activity record and the password clearing are done.
	 */
	private void doActionAfterSuccessfulLoginChecks(Kupci kupci) {
		getProxy().setKupci(kupci);
		setRememberMeCookie(kupci.getId(), kupci.getUporabniskoIme());
		getProxy().getEjbProxy().getAct().writeLoginEvent(ActSfact.LOGIN, ActSfapp.MARINA_MASTER_PORTAL, kupci.getPriimek());
		view.clearPasswordField();
		addAuthCookie();
		getGlobalEventBus().post(new LoginSucessEvent());
	}
	
	/**
	 * The auth cookie is added only when a cookie name is configured.
	 */
	private void addAuthCookie() {
		String cookieName = getProxy().getEjbProxy().getSettings().getMmAuthUserCookieName(true);
		if (StringUtils.isNotBlank(cookieName)) {
			view.addAuthCookie(cookieName, false);
		}
	}
	
	/**
	 * Checked: the cookies store YES, the username and a freshly generated token, which
	 * checkRememberMe later validates. Unchecked: NO is stored, the username and token cookies are
	 * deleted, and the owner's token is removed through deleteLoginTokenForOwner, so a later
	 * checkRememberMe finds nothing to match.
	 */
	private void setRememberMeCookie(Long idKupca, String user) {
		if (view.isRememberMeCheckBoxChecked()) {
			view.setValueToCookie("REMEMBER_ME_PORTAL", YesNoKey.YES.engVal());
			view.setValueToCookie("USERNAME_PORTAL", user);
			
			String newLoginToken = getEjbProxy().getOwnerCredential().generateNewLoginTokenForOwner(getProxy().getKupci());
			view.setValueToCookie("LOGIN_TOKEN_PORTAL", newLoginToken);
		} else {
			view.setValueToCookie("REMEMBER_ME_PORTAL", YesNoKey.NO.engVal());
			view.deleteCookie("USERNAME_PORTAL");
			view.deleteCookie("LOGIN_TOKEN_PORTAL");
			
			getEjbProxy().getOwnerCredential().deleteLoginTokenForOwner(getProxy().getKupci());
		}
	}
	
	//******************************************************************************************************************//
	//CONTACT EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(ContactEvents.ShowContactFormViewEvent event) {
		// A questionnaire can replace the contact form only in the PC version and only when the
		// call comes from a URL. Every other case opens the contact form with empty ContactData.
		if (getProxy().isPcVersion() && event.isCallFromUrl()) {
			showQuestionnaireAnswerFormViewOrContactFormView();
		} else {
			view.showContactFormView(new ContactData());
		}
	}
	
	private void showQuestionnaireAnswerFormViewOrContactFormView() {
		// Uses the first active CONTACT_US questionnaire for the current location. When none
		// exists, it falls back to the plain contact form.
		Questionnaire contactUsQuestionnaire = getEjbProxy().getQuestionnaire().getFirstActiveQuestionnaireByTypeAndLocation(
				QuestionnaireType.Type.CONTACT_US, getProxy().getLocationId());
		if (Objects.nonNull(contactUsQuestionnaire)) {
			showQuestionnaireAnswerFormView(contactUsQuestionnaire);
		} else {
			view.showContactFormView(new ContactData());
		}
	}
	
	//******************************************************************************************************************//
	//QUESTIONNAIRES EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent event) {
		// An answer hash takes precedence and opens an existing answer master, whose questionnaire
		// is then loaded by id. Without a hash, a new answer is built from the other event data.
		if (StringUtils.isNotBlank(event.getAnswerHash())) {
			QuestionnaireAnswerMaster answerMaster = getEjbProxy().getQuestionnaire()
					.getQuestionnaireAnswerMasterByIdHash(event.getAnswerHash());
			showQuestionnaireAnswerFormView(null, answerMaster);
		} else {
			showQuestionnaireFormViewEventFromEventData(event);
		}
	}

	private void showQuestionnaireFormViewEventFromEventData(QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent event) {
		Questionnaire questionnaire = null;
		// The questionnaire is looked up by id when one is given, otherwise by code.
		if (Objects.nonNull(event.getIdQuestionnaire())) {
			questionnaire = getEjbProxy().getUtils().findEntity(Questionnaire.class, event.getIdQuestionnaire());
		} else {
			questionnaire = getEjbProxy().getQuestionnaire().getActiveQuestionnaireByCode(event.getCode());
		}
		Kupci owner = getEjbProxy().getKupci().getByIdHash(event.getOwnerHash());
		Plovila boat = getEjbProxy().getPlovila().getVesselByIdHash(event.getBoatHash());
		MPogodbe contract = getEjbProxy().getContract().getContractByIdHash(event.getContractHash());
		MDeNa workOrder = getEjbProxy().getWorkOrder().getWorkOrderByIdHash(event.getWorkOrderHash());
		MStoritve service = getEjbProxy().getServices().getServiceByIdHash(event.getServiceHash());
		Rezervac reservation = getEjbProxy().getRezervac().getRezervacByIdHash(event.getReservationHash());
		Waitlist waitlist = getEjbProxy().getWaitlist().getWaitlistByIdHash(event.getWaitlistHash());
		RacuniKupcev ownerAccount = getEjbProxy().getOwnerAccount().getAccountForOwnerByIdHash(event.getBankAccountHash());
		
		// The owner and boat ids are filled from the first source that has them, in this order:
		// owner, then the boat's owner, contract, work order, service, reservation and waitlist,
		// with the boat id starting from the boat itself. For example, with no owner or boat hash,
		// a contract with owner 5 and boat 7, and a reservation with owner 9, the result is owner
		// 5 and boat 7.
		Long idLastnika = Objects.nonNull(owner) ? owner.getId() : null;
		Long idPlovila = Objects.nonNull(boat) ? boat.getId() : null;
		if (Objects.nonNull(boat) && Objects.isNull(idLastnika)) {
			idLastnika = boat.getIdLastnika();
		}
		if (Objects.nonNull(contract)) {
			if (Objects.isNull(idLastnika) && Objects.nonNull(contract.getIdLastnika())) {
				idLastnika = contract.getIdLastnika();
			}
			if (Objects.isNull(idPlovila) && Objects.nonNull(contract.getIdPlovila())) {
				idPlovila = contract.getIdPlovila();
			}
		}
		if (Objects.nonNull(workOrder)) {
			if (Objects.isNull(idLastnika) && Objects.nonNull(workOrder.getIdLastnika())) {
				idLastnika = workOrder.getIdLastnika();
			}
			if (Objects.isNull(idPlovila) && Objects.nonNull(workOrder.getIdPlovila())) {
				idPlovila = workOrder.getIdPlovila();
			}
		}
		if (Objects.nonNull(service)) {
			if (Objects.isNull(idLastnika) && Objects.nonNull(service.getIdLastnika())) {
				idLastnika = service.getIdLastnika();
			}
			if (Objects.isNull(idPlovila) && Objects.nonNull(service.getIdPlovila())) {
				idPlovila = service.getIdPlovila();
			}
		}
		if (Objects.nonNull(reservation)) {
			if (Objects.isNull(idLastnika) && Objects.nonNull(reservation.getIdLastnika())) {
				idLastnika = reservation.getIdLastnika();
			}
			if (Objects.isNull(idPlovila) && Objects.nonNull(reservation.getIdPlovila())) {
				idPlovila = reservation.getIdPlovila();
			}
		}
		if (Objects.nonNull(waitlist)) {
			if (Objects.isNull(idLastnika) && Objects.nonNull(waitlist.getIdLastnika())) {
				idLastnika = waitlist.getIdLastnika();
			}
			if (Objects.isNull(idPlovila) && Objects.nonNull(waitlist.getIdPlovila())) {
				idPlovila = waitlist.getIdPlovila();
			}
		}
		// Without a questionnaire nothing is shown. The bank account contributes only its
		// idRacuna.
		if (Objects.nonNull(questionnaire)) {
			showQuestionnaireAnswerFormView(
					questionnaire, idLastnika, idPlovila, Objects.nonNull(contract) ? contract.getIdPogodbe() : null,
					Objects.nonNull(workOrder) ? workOrder.getIdDn() : null,
					Objects.nonNull(service) ? service.getIdStoritve() : null,
					Objects.nonNull(reservation) ? reservation.getId() : null,
					Objects.nonNull(waitlist) ? waitlist.getIdWaitlist() : null,
					Objects.nonNull(ownerAccount) ? ownerAccount.getIdRacuna() : null);			
		}
	}
	
	//******************************************************************************************************************//
	//WEB PAGE TEMPLATE EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(WebPageTemplateEvents.ShowWebPage event) {
		// A blank result leaves the current page unchanged.
		String webPageTemplateContent = getWebPageTemplateContentFromEvent(event);
		if (StringUtils.isNotBlank(webPageTemplateContent)) {
			view.replaceCurrentPageWithNewHtmlContent(webPageTemplateContent);
		}
	}

	private String getWebPageTemplateContentFromEvent(WebPageTemplateEvents.ShowWebPage event) {
		// Precedence is id, then code, then id hash, and null when none is set. Only the id-hash
		// lookup receives the payment-link parameter.
		Long webPageTemplateParam = getWebPageTemplateMainParamFromEvent(event);
		if (Objects.nonNull(event.getIdWebPageTemplate())) {
			return getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByIdAndQueryParameter(
					getMarinaProxy(), event.getIdWebPageTemplate(), null);
		} else if (StringUtils.isNotBlank(event.getCode())) {
			return getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByCodeAndQueryParameter(
					getMarinaProxy(), event.getCode(), null);
		} else if (StringUtils.isNotBlank(event.getIdHash())) {
			return getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByIdHashAndQueryParameter(
					getMarinaProxy(), event.getIdHash(), webPageTemplateParam);
		}
		return null;
	}

	private Long getWebPageTemplateMainParamFromEvent(WebPageTemplateEvents.ShowWebPage event) {
		// Resolves the payment link code to its PaymentLink id. The result is null when the code
		// is blank or no link is found.
		if (StringUtils.isNotBlank(event.getPaymentLinkCode())) {
			PaymentLink paymentLink = getEjbProxy().getPaymentLink().getPaymentLinkByUniqueCode(event.getPaymentLinkCode());
			return Objects.nonNull(paymentLink) ? paymentLink.getId() : null;
		} else {
			return null;
		}
	}

	//******************************************************************************************************************//
	//SIGNATURE EVENTS
	//******************************************************************************************************************//
	
	public void showSignatureFormForContract(MPogodbe contract, String ownerHash) {
		// The checks run in order: a null contract does nothing, a contract that is neither open
		// nor a quote gets the expired page, and one with an owner signature gets the
		// already-signed page. Otherwise the signature form opens. An owner found from the hash
		// overrides the contract's own owner.
		if (Objects.isNull(contract)) {
			return;
		} else if (!contract.isOpen() && !contract.isQuote()) {
			showContractExpiredInformation(contract);
			return;
		} else if (Objects.nonNull(contract.getIdOwnerSignature())) {
			showContractAlreadySignedInformation(contract);
			return;
		} else {
			Kupci owner = getEjbProxy().getKupci().getByIdHash(ownerHash);
			Long idLastnika = Objects.nonNull(owner) ? owner.getId() : contract.getIdLastnika();
			// The save, rebuild-report and send-notifications flags travel with the form. The id
			// set here later selects the success template in
			// getWebPageTemplateContentForSignatureSuccessFromParam.
			CommonParam commonParam = new CommonParam.Builder()
					.setIdKupca(idLastnika)
					.setIdPogodbe(contract.getIdPogodbe())
					.setReferenceNumber(contract.getNPogodbe())
					.setSave(true)
					.setRebuildReport(true)
					.setSendNotifications(true)
					.build();
			view.showSignatureFormView(commonParam);
		}
	}
	
	/**
	 * Shows the CONTRACT_EXPIRED_INFO template built for this contract id. A blank template falls
	 * back to a translated warning.
	 */
	private void showContractExpiredInformation(MPogodbe contract) {
		String pageContent = getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(
				getMarinaProxy(), NnwebPageTemplateType.WebPageTemplateType.CONTRACT_EXPIRED_INFO, contract.getIdPogodbe());
		if (StringUtils.isNotBlank(pageContent)) {
			view.replaceCurrentPageWithNewHtmlContent(pageContent);
		} else {
			view.showWarning(getProxy().getTranslation("CONTRACT_IS_EXPIRED_OR_CANCELLED"));
		}
	}
	
	/**
	 * Shows the CONTRACT_ALREADY_SIGNED_INFO template for this contract id, or the translated
	 * warning when the template is blank.
	 */
	private void showContractAlreadySignedInformation(MPogodbe contract) {
		String pageContent = getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(
				getMarinaProxy(), NnwebPageTemplateType.WebPageTemplateType.CONTRACT_ALREADY_SIGNED_INFO, contract.getIdPogodbe());
		if (StringUtils.isNotBlank(pageContent)) {
			view.replaceCurrentPageWithNewHtmlContent(pageContent);
		} else {
			view.showWarning(getProxy().getTranslation("CONTRACT_WAS_ALREADY_SIGNED"));
		}
	}
	
	public void showSignatureFormForWorkOrder(MDeNa workOrder) {
		// A work order counts as expired only when it is an offer and of an expired type, so
		// non-offers always go on to the signature check. The owner comes from the work order
		// itself.
		if (Objects.isNull(workOrder)) {
			return;
		} else if (workOrder.getWorkOrderType().isOffer() && workOrder.isExpiredType()) {
			showWorkOrderExpiredInformation(workOrder);
			return;
		} else if (Objects.nonNull(workOrder.getIdOwnerSignature())) {
			showWorkOrderAlreadySignedInformation(workOrder);
			return;
		} else {
			CommonParam commonParam = new CommonParam.Builder()
					.setIdKupca(workOrder.getIdLastnika())
					.setIdDn(workOrder.getIdDn())
					.setReferenceNumber(workOrder.getStevilka())
					.setSave(true)
					.setRebuildReport(true)
					.setSendNotifications(true)
					.build();
			view.showSignatureFormView(commonParam);
		}
	}
	
	/**
	 * Shows the WORK_ORDER_EXPIRED_INFO template for the work order id, or the DOCUMENT_IS_EXPIRED
	 * warning when the template is blank.
	 */
	private void showWorkOrderExpiredInformation(MDeNa workOrder) {
		String pageContent = getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(
				getMarinaProxy(), NnwebPageTemplateType.WebPageTemplateType.WORK_ORDER_EXPIRED_INFO, workOrder.getIdDn());
		if (StringUtils.isNotBlank(pageContent)) {
			view.replaceCurrentPageWithNewHtmlContent(pageContent);
		} else {
			view.showWarning(getProxy().getTranslation("DOCUMENT_IS_EXPIRED"));
		}
		
	}
	
	/**
	 * Shows the WORK_ORDER_ALREADY_SIGNED_INFO template for the work order id, or the translated
	 * warning when the template is blank.
	 */
	private void showWorkOrderAlreadySignedInformation(MDeNa workOrder) {
		String pageContent = getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(
				getMarinaProxy(), NnwebPageTemplateType.WebPageTemplateType.WORK_ORDER_ALREADY_SIGNED_INFO, workOrder.getIdDn());
		if (StringUtils.isNotBlank(pageContent)) {
			view.replaceCurrentPageWithNewHtmlContent(pageContent);
		} else {
			view.showWarning(getProxy().getTranslation("DOCUMENT_WAS_ALREADY_SIGNED"));
		}
	}
	
	public void showSignatureFormForService(MStoritve service) {
		// Services have no expiry check, and an existing signature shows only a translated warning
		// with no template. The reference number is the toString form of the start date.
		if (Objects.isNull(service)) {
			return;
		} else if (Objects.nonNull(service.getIdOwnerSignature())) {
			view.showWarning(getProxy().getTranslation("DOCUMENT_WAS_ALREADY_SIGNED"));
			return;
		} else {
			CommonParam commonParam = new CommonParam.Builder()
					.setIdKupca(service.getIdLastnika())
					.setIdStoritve(service.getIdStoritve())
					.setReferenceNumber(service.getDatumOd().toString())
					.setSave(true)
					.setRebuildReport(true)
					.setSendNotifications(true)
					.build();
			view.showSignatureFormView(commonParam);
		}
	}
	
	@Subscribe
	public void handleEvent(SignatureEvents.SignatureWriteSuccessEvent event) {
		// An event without CommonParam is ignored. Without a success template, a translated
		// notification is shown instead.
		if (Objects.isNull(event.getCommonParam())) {
			return;
		} else {
			String signatureSuccessTemplateContent = getWebPageTemplateContentForSignatureSuccessFromParam(event.getCommonParam());
			if (StringUtils.isNotBlank(signatureSuccessTemplateContent)) {
				view.replaceCurrentPageWithNewHtmlContent(signatureSuccessTemplateContent);
			} else {
				view.showNotification(getProxy().getTranslation("DOCUMENT_HAS_BEEN_SUCCESSFULLY_SIGNED"));
			}
		}
	}
	
	private String getWebPageTemplateContentForSignatureSuccessFromParam(CommonParam param) {
		// The template type comes from the first non-null id, checked in the order contract, work
		// order, service. For example, a param with idDn 12 and idStoritve 3 gives
		// WORK_ORDER_DOCUMENT_SIGNATURE_SUCCESS for 12. With none set, the method returns null.
		NnwebPageTemplateType.WebPageTemplateType templateType = null;
		Long id = null;
		if (Objects.nonNull(param.getIdPogodbe())) {
			templateType = NnwebPageTemplateType.WebPageTemplateType.CONTRACT_SIGNATURE_SUCCESS;
			id = param.getIdPogodbe();
		} else if (Objects.nonNull(param.getIdDn())) {
			templateType = NnwebPageTemplateType.WebPageTemplateType.WORK_ORDER_DOCUMENT_SIGNATURE_SUCCESS;
			id = param.getIdDn();
		} else if (Objects.nonNull(param.getIdStoritve())) {
			templateType = NnwebPageTemplateType.WebPageTemplateType.SERVICE_DOCUMENT_SIGNATURE_SUCCESS;
			id = param.getIdStoritve();
		}
		return Objects.nonNull(templateType)
				? getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(
						getMarinaProxy(), templateType, id)
				: null;
	}
	
	//******************************************************************************************************************//
	//BUTTON CLICK RELATED EVENTS
	//******************************************************************************************************************//

	@Subscribe
	public void handleButtonForgotPassClickedEvent(ButtonForgotPassClickedEvent event) {
		// The forgot-password view is pre-filled with whatever user name has been typed so far.
		view.showOwnerForgotPasswordView(loginData.getUser());
	}
	
	@Subscribe
	public void handleEvent(ButtonInfoClickedEvent event) {
		view.showInfoView(getProxy());
	}

	@Subscribe
	public void handleEvent(ButtonFlagClickedEvent event) {
		// Offers the same language list that init passed to the view.
		view.showLanguageSelectView(getProxy().getEjbProxy().getSettings().getShownLanguages(false));
	}
	
	//******************************************************************************************************************//
	//LOCATION SELECT EVENTS
	//******************************************************************************************************************//

	private void showLocationSelectionFormView() {
		// The filter selects active locations for the quick-selection table without search
		// filters.
		Nnlocation nnlocationFilterData = getNnlocationFilterData();
		showLocationSelectionFormView(nnlocationFilterData);
	}
	
	private void showLocationSelectionFormView(Nnlocation nnlocationFilterData) {
		// When exactly one location matches, it is selected directly by calling the selection
		// handler, and the selection view is skipped. Zero or several matches open the selection
		// view with the same filter.
		List<Nnlocation> locations = getEjbProxy().getLocation().getLocationFilterResultList(
				getMarinaProxy(), -1, -1, nnlocationFilterData, null);
		if (locations.size() == 1) {
			handleEvent(new LocationEvents.SelectedLocationEvent(locations.get(0)));
		} else {
			view.showLocationSelectionFormView(nnlocationFilterData);
		}
	}
	
	private Nnlocation getNnlocationFilterData() {
		Nnlocation nnlocationFilterData = new Nnlocation();
		nnlocationFilterData.setTablePropertySetId("tablePropertyQuickSelection");
		nnlocationFilterData.setShowSearchFilters(false);	
		nnlocationFilterData.setAkt(YesNoKey.YES.engVal());
		return nnlocationFilterData;
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationEvent event) {
		doActionOnSelectedLocation(event.getLocation());
	}

	private void doActionOnSelectedLocation(Nnlocation nnlocation) {
		// A selection with no stored caller event is ignored. Otherwise the location id goes on
		// the marina proxy, and the reservation flow resumes when the stored event's class is
		// ShowReservationFormViewEvent or one of its superclasses.
		if (Objects.isNull(originalCallerEvent)) {
			return;
		} else {
			getMarinaProxy().setLocationId(nnlocation.getId());
			if (originalCallerEvent.getClass().isAssignableFrom(ReservationEvents.ShowReservationFormViewEvent.class)) {
				showQuestionnaireAnswerFormViewOrReservationFormView();
			}
		}
	}
	
	//******************************************************************************************************************//
	//RESERVATION EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationFormViewEvent event) {
		// The event is stored first so that a later location selection can resume this flow. A
		// choice is needed only when the locations module is on and the URL did not set a
		// location.
		originalCallerEvent = event;
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false) && !getProxy().isLocationSetFromUrl()) {
			showLocationSelectionFormView();
		} else {
			showQuestionnaireAnswerFormViewOrReservationFormView();
		}
	}
	
	private void showQuestionnaireAnswerFormViewOrReservationFormView() {
		// Uses the first active RESERVATION questionnaire for the location, otherwise the plain
		// reservation form.
		Questionnaire reservationQuestionnaire = getEjbProxy().getQuestionnaire().getFirstActiveQuestionnaireByTypeAndLocation(
				QuestionnaireType.Type.RESERVATION, getProxy().getLocationId());
		if (Objects.nonNull(reservationQuestionnaire)) {
			showQuestionnaireAnswerFormView(reservationQuestionnaire);
		} else {
			showReservationFormView();
		}
	}
	
	private void showQuestionnaireAnswerFormView(Questionnaire questionnaire) {
		// Starts a new answer for the questionnaire with every related id left null.
		showQuestionnaireAnswerFormView(questionnaire, null, null, null, null, null, null, null, null);
	}

	private void showQuestionnaireAnswerFormView(Questionnaire questionnaire, Long idLastnika, Long idPlovila, Long idPogodbe,
			Long idDn, Long idStoritve, Long idRezervac, Long idWaitlist, Long idRacuna) {
		// Builds a new, unsaved answer master linked to the questionnaire and the given ids. It is
		// flagged to show a web page template after it is inserted.
		QuestionnaireAnswerMaster questionnaireAnswerMaster = new QuestionnaireAnswerMaster();
		questionnaireAnswerMaster.setIdQuestionnaire(questionnaire.getId());
		questionnaireAnswerMaster.setIdLastnika(idLastnika);
		questionnaireAnswerMaster.setIdPlovila(idPlovila);
		questionnaireAnswerMaster.setIdPogodbe(idPogodbe);
		questionnaireAnswerMaster.setIdDn(idDn);
		questionnaireAnswerMaster.setIdStoritve(idStoritve);
		questionnaireAnswerMaster.setIdRezervac(idRezervac);
		questionnaireAnswerMaster.setIdWaitlist(idWaitlist);
		questionnaireAnswerMaster.setIdRacuna(idRacuna);
		
		questionnaireAnswerMaster.setShowWebPageTemplateAfterInsert(true);
		showQuestionnaireAnswerFormView(questionnaire, questionnaireAnswerMaster);
	}
	
	private void showQuestionnaireAnswerFormView(Questionnaire questionnaire, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// A null answer master, or a questionnaire that cannot be resolved, shows nothing. The
		// questionnaire is reloaded from the master's id when the caller passes null, as the
		// answer-hash path does.
		if (Objects.isNull(questionnaireAnswerMaster)) {
			return;
		}
		if (Objects.isNull(questionnaire)) {
			questionnaire = getEjbProxy().getUtils().findEntity(Questionnaire.class,
					questionnaireAnswerMaster.getIdQuestionnaire());
		}
		if (Objects.isNull(questionnaire)) {
			return;
		}
		// A questionnaire with its own web page template gets the custom layout view, which also
		// receives the proxy. The others get the proxy form view.
		if (Objects.nonNull(questionnaire.getIdWebPageTemplate())) {
			view.showQuestionnaireAnswerCustomFormLayoutView(getProxy(), questionnaireAnswerMaster);
		} else {		
			view.showQuestionnaireAnswerFormProxyView(questionnaireAnswerMaster);
		}
	}
	
	private void showReservationFormView() {
		// The default range runs from the database's current date without time to the next day. It
		// is passed through getDateRangeDataForReservation, whose returned range is what the new
		// reservation uses.
		Date dateFrom = getProxy().getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
		Date dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1);
		RangeData rezervacDateRange = getEjbProxy().getRezervac().getDateRangeDataForReservation(null, dateFrom, dateTo);
		
		Rezervac rezervac = new Rezervac();
		rezervac.setNnlocationId(getProxy().getLocationId());
		rezervac.setDatumRezervacije(rezervacDateRange.getDateFrom());
		rezervac.setDatumDo(rezervacDateRange.getDateTo());
		view.showReservationFormView(rezervac);
	}

	//******************************************************************************************************************//
	//USER INTERFACE EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(ViewBecomingVisibleEvent event) {
		// When a Kupci is already on the proxy and this first view becomes visible again, that
		// counts as logout: the login token is deleted, LOGOUT is recorded, the session is closed
		// and the browser goes back to the base URL.
		if (getProxy().getKupci() != null) {
			getEjbProxy().getOwnerCredential().deleteLoginTokenForOwner(getProxy().getKupci());
			getProxy().getEjbProxy().getAct().writeLoginEvent(
					ActSfact.LOGOUT, getProxy().getMarinaProxy().getSfApp(), getProxy().getUser());
			view.closeSession();
			view.redirectToBaseURL();
		}
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.SignUpEvent event) {
		view.showSignUpFormView();
	}
	
	//******************************************************************************************************************//
	//OWNER ACCOUNT EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(OwnerAccountEvents.DirectDebitSetupEvent event) {
		try {
			// The owner is resolved from its hash and checked before the form opens. A
			// CheckException shows its message and no form is opened.
			Kupci owner = getEjbProxy().getKupci().getByIdHash(event.getOwnerIdHash());
			getEjbProxy().getOwnerAccount().performChecksBeforeDirectDebitSetupForOwner(getMarinaProxy(), owner);
			showOwnerAccountFormViewForOwner(owner);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void showOwnerAccountFormViewForOwner(Kupci owner) {
		// A new account for the owner is preset for direct-debit setup, with the payment type
		// taken from the DEFAULT_OWNER_ACCOUNT_PAYMENT_TYPE setting.
		RacuniKupcev racuniKupcev = new RacuniKupcev();
		racuniKupcev.setIdLastnika(owner.getId());
		racuniKupcev.setIdCards(getEjbProxy().getSettings().getMarinaMarinaStringSetting(getMarinaProxy(),
				SNastavitveNaziv.DEFAULT_OWNER_ACCOUNT_PAYMENT_TYPE, false));
		racuniKupcev.setDirectDebit(YesNoKey.YES.engVal());
		racuniKupcev.setDirectDebitSetup(true);
		view.showOwnerAccountFormView(racuniKupcev);
	}
	
	//******************************************************************************************************************//
	//MARINA EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(MarinaEvents.ShowMarinaStateEvent event) {
		// Only the FIND_BERTH command is handled. An unknown berth hash still opens the view with
		// no berth id, and the view cannot be closed.
		if (URLParamCommand.fromCode(event.getCommand()) == URLParamCommand.FIND_BERTH) {
			Nnprivez berth = getProxy().getEjbProxy().getNnprivez().getBerthByIdHash(event.getIdHash());
			MarinaStateFilterBindData marinaStateFilterData = new MarinaStateFilterBindData();
			marinaStateFilterData.setIdPrivez(Objects.nonNull(berth) ? berth.getIdPrivez() : null);
			marinaStateFilterData.setViewClosable(false);
			view.showMarinaStateView(getProxy().getLocationId(), marinaStateFilterData);
		}
	}
	
	//******************************************************************************************************************//
	//ONLINE BOOKING EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(ReservationEvents.ShowOnlineBookingViewEvent event) {
		// The online booking view receives the whole proxy.
		view.showOnlineBookingView(getProxy());
	}
	
	//******************************************************************************************************************//
	//CONTRACT EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(ContractEvents.ShowContractQuoteAcceptanceViewEvent event) {
		// A missing contract shows OBJECT_NOT_FOUND, with the CONTRACT_NS translation as its
		// argument. Otherwise an owner found from the hash overrides the contract's owner, and the
		// template id string is parsed with getLongFromStr.
		MPogodbe contract = getEjbProxy().getContract().getContractByIdHash(event.getIdHash());
		if (Objects.isNull(contract)) {
			view.showWarning(getProxy().getTranslation("OBJECT_NOT_FOUND", getProxy().getTranslation("CONTRACT_NS")));
		} else {
			Kupci owner = getEjbProxy().getKupci().getByIdHash(event.getOwnerHash());
			Long idLastnika = Objects.nonNull(owner) ? owner.getId() : contract.getIdLastnika();
			view.showContractQuoteAcceptanceView(getProxy(), StringUtils.getLongFromStr(event.getTemplateId()), idLastnika, contract);
		}
	}
	
	//******************************************************************************************************************//
	//CRANE SERVICE EVENTS
	//******************************************************************************************************************//
	
	@Subscribe
	public void handleEvent(CraneServiceEvents.LaunchMyBoatCancelEvent event) {
		try {
			// The email and notification flags are set on the loaded object before cancelCranePlan
			// is called with its id. Any exception, including one from a missing record, is shown
			// as an error. The CANCEL_LAUNCH_MY_BOAT template falls back to the SUCCESS_NS
			// translation.
			Najave najave = getEjbProxy().getNajave().getNajaveByIdHash(event.getIdHash());
			najave.setSendEmail(true);
			najave.setSendNotification(true);
			getEjbProxy().getNajave().cancelCranePlan(getMarinaProxy(), najave.getId(), false);
			
			String pageContent = getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(
					getMarinaProxy(), NnwebPageTemplateType.WebPageTemplateType.CANCEL_LAUNCH_MY_BOAT, najave.getId());
			if (StringUtils.isNotBlank(pageContent)) {
				view.replaceCurrentPageWithNewHtmlContent(pageContent);
			} else {
				view.showWarning(getProxy().getTranslation("SUCCESS_NS"));
			}
		} catch (Exception e) {
			view.showError(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(CraneServiceEvents.LaunchMyBoatCancelFormEvent event) {
		try {
			// Shows the CANCEL_LAUNCH_MY_BOAT_FORM template for the record. A blank template shows
			// a fixed English message, and any exception is shown as an error.
			Najave najave = getEjbProxy().getNajave().getNajaveByIdHash(event.getIdHash());
			String pageContent = getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(
					getMarinaProxy(), NnwebPageTemplateType.WebPageTemplateType.CANCEL_LAUNCH_MY_BOAT_FORM, najave.getId());
			if (StringUtils.isNotBlank(pageContent)) {
				view.replaceCurrentPageWithNewHtmlContent(pageContent);
			} else {
				view.showWarning("Internal error: missing CANCEL_LAUNCH_MY_BOAT_FORM page template!");
			}
		} catch (Exception e) {
			view.showError(e.getMessage());
		}
	}
}
