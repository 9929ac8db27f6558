package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.data.LoginData;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonFlagClickedEvent;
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

/**
 * Logs a staff user in: with user name and password (and an authenticator code when MFA applies),
 * with the code of a sub-user chosen in the main view, or with the login token kept in a cookie
 * since the last login. A successful login fills the session state and posts LoginSucessEvent on
 * the global bus, where the UI shows the main view.
 */
public class FirstPresenter extends BasePresenter {

	public static final String BASE_LOCALE_ID_COOKIE = "BASE_LOCALE_ID_WEB";
	public static final String USERNAME_COOKIE = "USERNAME_WEB";
	public static final String LOGIN_TOKEN_COOKIE = "LOGIN_TOKEN_WEB";
	/**
	 * Written by the main view when the user switches to one of his sub-users.
	 */
	public static final String USER_CODE_COOKIE = "USER_CODE_WEB";
	private static final String CONFIRM_MFA_SETUP_SENDER_ID = "CONFIRM_MFA_SETUP_SENDER_ID";

	private FirstView view;
	private LoginData loginData;

	/**
	 * Set while MFA setup is pending, and cleared by clearMfaData.
	 */
	private String encryptedMfaKey;
	/**
	 * User waiting for MFA; stays null until the password check passes with MFA required.
	 */
	private Nuser nuser;

	public FirstPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FirstView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		loginData = new LoginData();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("LOGIN_NS"));
		view.init(loginData, getEjbProxy().getSettings().getShownLanguages(false), getMobileLogo(), getMobileFooter());
		if (getProxy().isMobileVersion()) {
			view.addCompanyName(getEjbProxy().getSettings().getCompany(false));
		}
		setValuesFromCookies();
	}

	/**
	 * Logo and footer are loaded only for the mobile layout; the PC version gets null.
	 */
	private FileByteData getMobileLogo() {
		return getProxy().isPcVersion() ? null : getEjbProxy().getFileData().getLogoDataByProxy(getMarinaProxy());
	}

	private FileByteData getMobileFooter() {
		return getProxy().isPcVersion() ? null : getEjbProxy().getFileData().getFooterDataByProxy(getMarinaProxy());
	}

	/**
	 * The user name of the last login is filled in, and the focus moves straight to the password.
	 */
	private void setValuesFromCookies() {
		String username = view.getValueFromCookie(USERNAME_COOKIE);
		if (StringUtils.isNotBlank(username)) {
			loginData.setUser(username);
			view.requestFocusOnPasswordField();
		} else {
			view.requestFocusOnUserField();
		}
	}

	/**
	 * Called once the login view is shown. A sub-user code from the main view logs that sub-user
	 * in, if he is a sub-user of the user who switched (the user name cookie) and sub-users are
	 * enabled; the cookie is used once. Otherwise a login token that is still valid for the user
	 * name cookie logs that user in. In every other case the login form stays.
	 */
	public void checkLoginFromCodeOrLoginToken() {
		String username = view.getValueFromCookie(USERNAME_COOKIE);
		String userCode = view.getValueFromCookie(USER_CODE_COOKIE);
		if (StringUtils.isNotBlank(userCode)) {
			view.deleteCookie(USER_CODE_COOKIE);
			Nuser subuser = getSubuserByCode(username, userCode);
			if (Objects.nonNull(subuser)) {
				doActionAfterSuccessfulLoginChecks(subuser);
				return;
			}
		}
		String loginToken = view.getValueFromCookie(LOGIN_TOKEN_COOKIE);
		if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(loginToken)) {
			Nuser user = getEjbProxy().getUserCredential().checkLoginTokenValidityForUsername(username, loginToken);
			if (Objects.nonNull(user)) {
				doActionAfterSuccessfulLoginChecks(user);
			}
		}
	}

	private Nuser getSubuserByCode(String username, String userCode) {
		if (StringUtils.isBlank(username)
				|| !getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_SUBUSERS)) {
			return null;
		}
		Nuser switchingUser = getEjbProxy().getUsers().getActiveUserByNuser(username.toUpperCase());
		Nuser subuser = getEjbProxy().getUsers().getActiveUserByCode(userCode);
		if (Objects.isNull(switchingUser) || Objects.isNull(subuser)) {
			return null;
		}
		List<Nuser> subusers = getEjbProxy().getUsers().getAllChildSubusersForUser(getMarinaProxy(), switchingUser.getId());
		if (Utils.isNullOrEmpty(subusers)) {
			subusers = getEjbProxy().getUsers().getAllParentSubusersForUser(getMarinaProxy(), switchingUser.getId());
		}
		if (Utils.isNotNullOrEmpty(subusers) && subusers.stream().anyMatch(s -> Objects.equals(s.getId(), subuser.getId()))) {
			return subuser;
		}
		return null;
	}

	//******************************************************************************************************************//
	//LOGIN AND MFA EVENTS
	//******************************************************************************************************************//

	@Subscribe
	public void handleEvent(CheckLoginEvent event) {
		// The marina code check runs only outside the PC version, inside a known native app and
		// with a configured verification code. The login follows from
		// MarinaCodeVerificationSuccessEvent.
		if (!getProxy().isPcVersion() && !getProxy().getNativeInterface().isUnknown()
				&& StringUtils.isNotBlank(getEjbProxy().getSettings().getMarinaVerificationCode(true))) {
			view.showMarinaCodeVerifierView();
		} else {
			checkLogin();
		}
	}

	@Subscribe
	public void handleEvent(MarinaEvents.MarinaCodeVerificationSuccessEvent event) {
		checkLogin();
	}

	private void checkLogin() {
		try {
			Nuser user = getEjbProxy().getUserCredential().login(getMarinaProxy(), loginData.getUser(), loginData.getPass(), false);
			if (!handledByMFA(user)) {
				doActionAfterSuccessfulLoginChecks(user);
			}
		} catch (LoginException e) {
			view.clearPasswordField();
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * MFA applies when ENABLE_MFA is on and either the user requires it or the marina setting
	 * REQUIRE_MFA is on. Then true is returned, and the login completes only through CheckMfaEvent.
	 */
	private boolean handledByMFA(Nuser user) {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_MFA)
				&& (YesNoKey.YES.engVal().equals(user.getRequireMfa())
						|| getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.REQUIRE_MFA))) {
			this.nuser = user;
			if (StringUtils.isNotBlank(user.getMfaKey())) {
				view.showMfaUI();
			} else {
				// A new key and its QR code are made; the key is stored on the user only when the
				// user confirms the setup.
				try {
					encryptedMfaKey = getEjbProxy().getMfaUtils().generateAndEncryptGoogleAuthenticatorKey(getMarinaProxy());
					byte[] qrCodeImage = getEjbProxy().getMfaUtils().generateQRCodeForEncryptedGoogleAuthenticatorKey(
							getMarinaProxy(), encryptedMfaKey, user.getNuser());
					view.showMfaSetupUI();
					view.refreshMfaQrCodeImage(qrCodeImage);
				} catch (Exception e) {
					clearMfaData();
					view.showWarning(e.getMessage());
				}
			}
			return true;
		}
		return false;
	}

	private void clearMfaData() {
		encryptedMfaKey = null;
		nuser = null;
		loginData.setAuthenticatorCode(null);
	}

	@Subscribe
	public void handleEvent(ConfirmMfaSetupEvent event) {
		if (nuser != null && encryptedMfaKey != null && StringUtils.isBlank(nuser.getMfaKey())) {
			view.showQuestion(CONFIRM_MFA_SETUP_SENDER_ID, getProxy().getTranslation("MFA_SETUP_CONFIRMATION_WARNING"));
		}
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (event.getDialogButtonType() == DialogButtonType.YES
				&& StringUtils.areTrimmedStrEql(event.getSenderID(), CONFIRM_MFA_SETUP_SENDER_ID)
				&& nuser != null && encryptedMfaKey != null && StringUtils.isBlank(nuser.getMfaKey())) {
			nuser.setMfaKey(encryptedMfaKey);
			try {
				getEjbProxy().getUtils().updateEntity(getMarinaProxy(), nuser);
				view.showMfaUI();
			} catch (Exception e) {
				clearMfaData();
				view.showWarning(e.getMessage());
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
		if (nuser != null && StringUtils.isNotBlank(nuser.getMfaKey())) {
			try {
				if (getEjbProxy().getMfaUtils().isGgoogleAuthenticatorCodeValid(getMarinaProxy(), nuser.getMfaKey(),
						loginData.getAuthenticatorCode())) {
					doActionAfterSuccessfulLoginChecks(nuser);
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
		if (nuser != null && encryptedMfaKey != null && StringUtils.isBlank(nuser.getMfaKey())) {
			try {
				view.showInfo(getEjbProxy().getMfaUtils().decryptEncryptedGoogleAuthenticatorKey(getMarinaProxy(), encryptedMfaKey));
			} catch (Exception e) {
				clearMfaData();
				view.showWarning(e.getMessage());
			}
		}
	}

	/**
	 * The user is stored before rights and departments are loaded for him, and his formats
	 * follow. A new login token is kept in a cookie, so the next visit logs him in until he logs
	 * out. LoginSucessEvent is posted last.
	 */
	private void doActionAfterSuccessfulLoginChecks(Nuser user) {
		getProxy().setNuser(user);
		getProxy().setRightsSetForUser(getEjbProxy().getRights().getAllRightsForUserInSet(user));
		getProxy().setDepartmentSetForUser(getEjbProxy().getDepartment().getAllDepartmentsForUserInSet(user));
		setFormatsBasedOnUserSettings(user);

		view.setValueToCookie(USERNAME_COOKIE, user.getNuser());
		view.setValueToCookie(LOGIN_TOKEN_COOKIE, getEjbProxy().getUserCredential().generateNewLoginTokenForUser(user));
		addAuthCookie();
		view.clearPasswordField();
		getGlobalEventBus().post(new LoginSucessEvent());
	}

	private void setFormatsBasedOnUserSettings(Nuser user) {
		String datePattern = getEjbProxy().getUsers().getUserInterfaceDateFormatPattern(user);
		if (datePattern != null) {
			view.setViewProxyDateFormat(datePattern);
		}
		String timePattern = getEjbProxy().getUsers().getUserInterfaceTimeFormatPattern(user);
		if (timePattern != null) {
			view.setViewProxyTimeFormat(timePattern);
		}
	}

	private void addAuthCookie() {
		String cookieName = getEjbProxy().getSettings().getMmAuthUserCookieName(true);
		if (StringUtils.isNotBlank(cookieName)) {
			view.addAuthCookie(cookieName, false);
		}
	}

	//******************************************************************************************************************//
	//LANGUAGE AND INFO EVENTS
	//******************************************************************************************************************//

	@Subscribe
	public void handleEvent(LocaleSelectEvent event) {
		view.setValueToCookie(BASE_LOCALE_ID_COOKIE, event.getBaseLocaleIDStr());
		Locale locale = BaseLocaleID.getLocaleFromCode(event.getBaseLocaleIDStr());
		getProxy().setLocale(locale);
		view.setSessionLocale(locale);
		view.setViewProxyLocale(locale);
		view.setViewCaption(getProxy().getTranslation("LOGIN_NS"));
		view.refreshLabels();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(ButtonInfoClickedEvent event) {
		view.showInfoView(getProxy());
	}

	@Subscribe
	public void handleEvent(ButtonFlagClickedEvent event) {
		view.showLanguageSelectView(getEjbProxy().getSettings().getShownLanguages(false));
	}

	/**
	 * A user still on the session when the login view is shown again is logged out: his login
	 * token is removed, the logout is recorded, and the session is closed before the redirect.
	 */
	@Subscribe
	public void handleEvent(ViewBecomingVisibleEvent event) {
		if (getProxy().getNuser() != null) {
			getEjbProxy().getUserCredential().deleteLoginTokenForUser(getProxy().getNuser());
			getEjbProxy().getAct().writeLoginEvent(ActSfact.LOGOUT, getMarinaProxy().getSfApp(), getProxy().getUser());
			view.closeSession();
			view.redirectToBaseURL();
		}
	}

	public LoginData getLoginData() {
		return loginData;
	}
}
