/*
 * Lists what the login presenter calls on its screen: form state and focus, warnings, info and
 * yes/no questions, and cookie reads and writes. It also covers locale and date or time format
 * changes, closing the session, redirects, and switching between the login steps. Several members
 * serve only a mobile layout; the desktop implementation shown leaves those empty.
 */
package si.galsavo.mmweb.views.main;

import java.util.Locale;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.data.LoginData;

/**
 * The login screen of the staff application, on the desktop and on mobile. The login,
 * authenticator-code and MFA-setup steps take turns on it.
 */
public interface FirstView extends BaseView {

	/**
	 * logoData and footerData may be null, since the presenter passes null for both on the PC
	 * version.
	 */
	void init(LoginData loginData, String[] shownBaseLocaleIDs, FileByteData logoData, FileByteData footerData);

	void clearPasswordField();

	void refreshLabels();

	void showWarning(String warning);

	void showInfo(String message);

	/**
	 * senderId returns in the DialogButtonClickedEvent, which is how the presenter tells which
	 * question was answered.
	 */
	void showQuestion(String senderId, String message);

	void setSessionLocale(Locale locale);

	void setViewProxyLocale(Locale locale);

	void setViewProxyDateFormat(String dateFormat);

	void setViewProxyTimeFormat(String timeFormat);

	String getValueFromCookie(String cookieName);

	void setValueToCookie(String cookieName, String value);

	/**
	 * When empty is true, an empty key is written in place of a fresh one.
	 */
	void addAuthCookie(String cookieName, boolean empty);

	void deleteCookie(String cookieName);

	void requestFocusOnUserField();

	void requestFocusOnPasswordField();

	void closeSession();

	void redirectToBaseURL();

	void redirectToUrl(String url);

	void addCompanyName(String companyName);

	void addCompanyAddress(String companyAddress);

	void addCompanyTown(String companyTown);

	void sendMobileRequestData(String requestData);

	void sendEventWithDelay(Object event, int millis);

	void showInfoView(ProxyData proxyData);

	void showLanguageSelectView(String[] shownLanguages);

	void showMarinaCodeVerifierView();

	void refreshMfaQrCodeImage(byte[] image);

	void showMfaUI();

	void showMfaSetupUI();

	void showLoginUI();

	void clearUserAndPass();
}
