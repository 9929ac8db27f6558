/*
 * Declares what a presenter can ask of the entry screen. That covers setting it up with languages,
 * login data and images, and showing messages. It also covers managing the user and password
 * fields, cookies and the remember-me box, and opening child views. Session and redirect methods
 * let the presenter leave or reload the page. Separate methods switch between the login UI and the
 * MFA and MFA-setup UIs.
 */
package si.galsavo.mmportal.views.main;

import java.util.Locale;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.webcommon.data.LoginData;

public interface FirstView extends BaseView {
	
	/**
	 * Receives all static content at once: the language codes, login data, three images and the
	 * footer text.
	 */
	void init(String[] languages, LoginData loginData, FileByteData logoData, FileByteData leftImageData,
			FileByteData rightImageData, String footerCaption);
	void showWarning(String message);
	void showError(String message);
	void showInfo(String message);
	void showNotification(String message);
	/**
	 * Unlike the other message methods, this takes a sender id alongside the text.
	 */
	void showQuestion(String senderId, String message);
	void clearPasswordField();
	void refreshLabels();
	void setUsername(String username);
	boolean isRememberMeCheckBoxChecked();
	void setRememberMeCheckBoxChecked(boolean value);
	void setSessionLocale(Locale locale);
	void setViewProxyLocale(Locale locale);
	void redirectToUrl(String url);
	void closeSession();
	void redirectToBaseURL();
	void replaceCurrentPageWithNewHtmlContent(String content);
	/**
	 * Returns the stored value for the given cookie name. The cookie methods take plain strings,
	 * and addAuthCookie takes only the username and the remember-me flag.
	 */
	String getValueFromCookie(String cookieName);
	void setValueToCookie(String cookieName, String cookieValue);
	void addAuthCookie(String username, boolean rememberMe);
	void deleteCookie(String cookieName);
	void requestFocusOnUserField();
	void requestFocusOnPasswordField();
	void removeAllQuestionnaireOptions();
	void addQuestionnaireOption(Questionnaire questionnaire);
	/**
	 * Lets the caller check whether any questionnaire option was added after
	 * removeAllQuestionnaireOptions.
	 */
	boolean isAnyQuestionnaireOptionPresent();
	void setSubloginLayoutVisible(boolean visible);
	void setSignupContentVisible(boolean visible);
	void setMakeReservationOptionVisible(boolean visible);
	void showContactFormView(ContactData contactData);
	void showOwnerForgotPasswordView(String hash);
	void showInfoView(ProxyData data);
	void showLanguageSelectView(String[] languages);
	void showReservationFormView(Rezervac reservation);
	void showSignUpFormView();
	void showMarinaCodeVerifierView();
	void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster qam);
	void showQuestionnaireAnswerCustomFormLayoutView(ProxyData data, QuestionnaireAnswerMaster qam);
	void showOwnerAccountFormView(RacuniKupcev racuniKupcev);
	void showSignatureFormView(CommonParam commonParam);
	/**
	 * Returns the child presenter, so the caller can keep working with the marina-state view it
	 * opened.
	 */
	MarinaStatePresenter showMarinaStateView(Long idkupca, MarinaStateFilterBindData data);
	void showLocationSelectionFormView(Nnlocation location);
	void showOnlineBookingView(ProxyData data);
	void showContractQuoteAcceptanceView(ProxyData data, Long optionId, Long contractId, MPogodbe contract);
	void showMfaUI();
	void showMfaSetupUI();
	/**
	 * Takes already-encoded image bytes for the MFA QR code rather than the secret behind it.
	 */
	void refreshMfaQrCodeImage(byte[] encodedImage);
	void showLoginUI();
	void clearUserAndPass();
	
}
