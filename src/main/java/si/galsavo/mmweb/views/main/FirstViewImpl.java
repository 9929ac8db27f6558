/*
 * Implements the desktop login screen on a vertical layout. init must run before any other method
 * except setViewCaption. It binds the presenter's LoginData to a field group and builds all three
 * panel contents from one FieldCreator, so user, password and authenticator code share one form.
 * The buttons carry the events the presenter subscribes to, and the presenter answers through the
 * show methods, which swap the panel content. Cookie, session, locale and message work is handed
 * to the proxy's managers or the current Vaadin session, and the mobile-only members are left
 * empty.
 */
package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.Locale;
import java.util.UUID;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.Logger;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.components.base.LanguageSelectComponent;
import si.galsavo.webcommon.data.LoginData;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.login.CancelMfaSetupEvent;
import si.galsavo.webcommon.events.login.CheckLoginEvent;
import si.galsavo.webcommon.events.login.CheckMfaEvent;
import si.galsavo.webcommon.events.login.ConfirmMfaSetupEvent;
import si.galsavo.webcommon.events.login.ShowMfaCodeEvent;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.common.ImageContainer;

/**
 * Desktop login screen: the language choice, and a panel holding in turn the login form, the
 * authenticator code form and the MFA setup form. All three are built by init; the presenter
 * switches between them.
 */
public class FirstViewImpl extends BaseViewVerticalLayoutImpl implements FirstView {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the user, pass and authenticatorCode fields. The getField lookups and casts below rely
	 * on these exact property ids.
	 */
	private BeanFieldGroup<LoginData> loginDataForm;
	/**
	 * Created once in init and shared by all three content builders, so every step edits the same
	 * LoginData bean.
	 */
	private FieldCreator<LoginData> loginDataFieldCreator;

	/**
	 * Null until initLayout runs, which is why setViewCaption checks it.
	 */
	private Label welcomeLabel;
	/**
	 * Stays on screen throughout. Only its content changes between the login, code and setup
	 * steps.
	 */
	private Panel loginPanel;
	/**
	 * All three contents are built once and reused, so switching steps never recreates fields.
	 */
	private GridLayout contentLogin;
	private GridLayout contentMfa;
	private GridLayout contentMfaSetup;
	private NormalButton loginButton;
	private NormalButton checkMfaButton;
	private NormalButton showMfaCodeButton;
	private NormalButton cancelMfaSetupButton;
	private NormalButton confirmMfaSetupButton;
	private Label infoLabel;
	/**
	 * Fixed at 200 by 200 to hold the QR code image sent by refreshMfaQrCodeImage.
	 */
	private ImageContainer mfaQrCodeimageContainer;

	public FirstViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, true, false);
		// Full width, so the components aligned middle-centre are centred across the page.
		setWidth(100, Unit.PERCENTAGE);
	}

	/**
	 * The caption is shown above the login panel; it may be set before init builds the layout.
	 */
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
		// The presenter sets the caption before calling init, so the label does not exist on that
		// first call. initLayout then takes the caption from getCaption.
		if (welcomeLabel != null) {
			welcomeLabel.setValue(caption);
		}
	}

	/**
	 * The logo and footer are shown by the mobile layout only.
	 */
	@Override
	public void init(LoginData loginData, String[] shownBaseLocaleIDs, FileByteData logoData, FileByteData footerData) {
		// Binds the fields to the bean the presenter keeps and reads when checking the login.
		loginDataForm = getProxy().getWebUtilityManager().createFormForBean(LoginData.class, loginData);
		loginDataFieldCreator = new FieldCreator<>(LoginData.class, loginDataForm, null, getPresenterEventBus(), loginData,
				getProxy().getFieldCreatorProxyData());
		initLayout(shownBaseLocaleIDs);
	}

	private void initLayout(String[] shownBaseLocaleIDs) {
		// Gets the presenter bus and the language codes the presenter loaded from settings.
		LanguageSelectComponent languageSelectComponent = new LanguageSelectComponent(getPresenterEventBus(), shownBaseLocaleIDs);
		addComponent(languageSelectComponent);
		setComponentAlignment(languageSelectComponent, Alignment.MIDDLE_CENTER);

		// Starts with the caption stored earlier. From here on setViewCaption updates this label
		// as well.
		welcomeLabel = new Label(getCaption());
		welcomeLabel.setSizeUndefined();
		getProxy().getStyleGenerator().addStyle(welcomeLabel, CommonStyleType.FONT_WEIGHT_BOLD, CommonStyleType.FONT_SIZE_MEDIUM);
		addComponent(welcomeLabel);
		setComponentAlignment(welcomeLabel, Alignment.MIDDLE_CENTER);

		// Building all three up front lets the show methods only swap content, and lets
		// refreshLabels reach every caption.
		createLoginContent();
		createMfaContent();
		createMfaSetupContent();

		loginPanel = new Panel(getProxy().getTranslation("PLEASE_LOGIN"));
		loginPanel.setSizeUndefined();
		getProxy().getStyleGenerator().addStyle(loginPanel, CommonStyleType.BACKGROUND_COLOR_LIGHT_BLUE);
		// The login step is shown first.
		loginPanel.setContent(contentLogin);
		addComponent(loginPanel);
		setComponentAlignment(loginPanel, Alignment.MIDDLE_CENTER);
	}

	private void createLoginContent() {
		// One column, three rows: user, password and the login button.
		contentLogin = new GridLayout(1, 3);
		contentLogin.setSpacing(true);
		contentLogin.setMargin(true);

		Component userTF = loginDataFieldCreator.createComponentByPropertyID("user", true);
		userTF.setWidth(200f, Unit.POINTS);
		Component passTF = loginDataFieldCreator.createComponentByPropertyID("pass", true);
		passTF.setWidth(200f, Unit.POINTS);
		contentLogin.addComponents(userTF, passTF);

		// Each button is created with the event the presenter subscribes to for its step, here
		// CheckLoginEvent.
		loginButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOGIN_NS"), new CheckLoginEvent());
		loginButton.setIcon(new ThemeResource(ThemeResourceType.LOGIN_ICON.getPath()));
		// Only the login, code check and confirm buttons get this listener; the show-key and
		// cancel buttons do not.
		loginButton.addEnterShortcutListener();
		contentLogin.addComponent(loginButton);
		contentLogin.setComponentAlignment(loginButton, Alignment.MIDDLE_RIGHT);
	}

	private void createMfaContent() {
		// One column, two rows: the code field and its button.
		contentMfa = new GridLayout(1, 2);
		contentMfa.setSpacing(true);
		contentMfa.setMargin(true);

		Component authenticatorCodeTF = loginDataFieldCreator.createComponentByPropertyID("authenticatorCode", true);
		authenticatorCodeTF.setWidth(150f, Unit.POINTS);
		contentMfa.addComponent(authenticatorCodeTF);

		// Uses the same LOGIN_NS caption as the login button, and refreshLabels updates both.
		checkMfaButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOGIN_NS"), new CheckMfaEvent());
		checkMfaButton.setIcon(new ThemeResource(ThemeResourceType.LOGIN_ICON.getPath()));
		checkMfaButton.addEnterShortcutListener();
		contentMfa.addComponent(checkMfaButton);
		contentMfa.setComponentAlignment(checkMfaButton, Alignment.MIDDLE_RIGHT);
	}

	private void createMfaSetupContent() {
		// Three rows: the explanation, the QR image and the button row.
		contentMfaSetup = new GridLayout(1, 3);
		contentMfaSetup.setSpacing(true);
		contentMfaSetup.setMargin(true);

		infoLabel = new Label(getProxy().getTranslation("MFA_SETUP_CONFIRMATION_MESSAGE"));
		infoLabel.setSizeUndefined();
		mfaQrCodeimageContainer = new ImageContainer(200, 200);
		mfaQrCodeimageContainer.setWidth("200px");
		contentMfaSetup.addComponents(infoLabel, mfaQrCodeimageContainer);
		contentMfaSetup.setComponentAlignment(mfaQrCodeimageContainer, Alignment.MIDDLE_CENTER);

		// The presenter answers with the pending key as text, and only while a setup is pending.
		showMfaCodeButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_MFA_SETUP_KEY"), new ShowMfaCodeEvent());
		showMfaCodeButton.setIcon(new ThemeResource(ThemeResourceType.ASSISTANCE_ICON.getPath()));
		// Cancel makes the presenter drop the pending key, clear user and password, and return to
		// the login step.
		cancelMfaSetupButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_V"), new CancelMfaSetupEvent());
		cancelMfaSetupButton.setIcon(new ThemeResource(ThemeResourceType.CANCEL_ICON.getPath()));
		// Confirm only raises a question. The presenter stores the key when YES is clicked in that
		// dialog.
		confirmMfaSetupButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_V"), new ConfirmMfaSetupEvent());
		confirmMfaSetupButton.setIcon(new ThemeResource(ThemeResourceType.CONFIRM_ICON.getPath()));
		confirmMfaSetupButton.addEnterShortcutListener();

		HorizontalLayout buttons = new HorizontalLayout(showMfaCodeButton, cancelMfaSetupButton, confirmMfaSetupButton);
		buttons.setSpacing(true);
		contentMfaSetup.addComponent(buttons);
	}

	/**
	 * Casts the pass field to PasswordField and sets it to an empty string rather than null.
	 */
	@Override
	public void clearPasswordField() {
		((PasswordField) loginDataForm.getField("pass")).setValue("");
	}

	@Override
	public void refreshLabels() {
		// Re-reads every translated caption after a locale change. A translated component added to
		// this view keeps its old language unless it is added here too.
		loginPanel.setCaption(getProxy().getTranslation("PLEASE_LOGIN"));
		loginDataForm.getField("user").setCaption(getProxy().getTranslation("USERNAME_NS"));
		loginDataForm.getField("pass").setCaption(getProxy().getTranslation("PASSWORD_NS"));
		loginDataForm.getField("authenticatorCode").setCaption(getProxy().getTranslation("AUTHENTICATOR_CODE"));
		loginButton.setCaption(getProxy().getTranslation("LOGIN_NS"));
		checkMfaButton.setCaption(getProxy().getTranslation("LOGIN_NS"));
		cancelMfaSetupButton.setCaption(getProxy().getTranslation("CANCEL_V"));
		confirmMfaSetupButton.setCaption(getProxy().getTranslation("CONFIRM_V"));
		showMfaCodeButton.setCaption(getProxy().getTranslation("SHOW_MFA_SETUP_KEY"));
		infoLabel.setValue(getProxy().getTranslation("MFA_SETUP_CONFIRMATION_MESSAGE"));
	}

	@Override
	public void showWarning(String warning) {
		// Messages go through the window manager together with the presenter bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		// The window manager gets the sender id so the answer can be matched to this question.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}

	@Override
	public void setSessionLocale(Locale locale) {
		// Changes only the Vaadin session of the current UI; setViewProxyLocale covers the proxy.
		UI.getCurrent().getSession().setLocale(locale);
	}

	@Override
	public void setViewProxyLocale(Locale locale) {
		getProxy().setLocale(locale);
	}

	@Override
	public void setViewProxyDateFormat(String dateFormat) {
		getProxy().setDateFormat(dateFormat);
	}

	@Override
	public void setViewProxyTimeFormat(String timeFormat) {
		getProxy().setTimeFormat(timeFormat);
	}

	@Override
	public String getValueFromCookie(String cookieName) {
		return getProxy().getCookieManager().getValueFromCookie(cookieName);
	}

	@Override
	public void setValueToCookie(String cookieName, String value) {
		// Unlike addAuthCookie, this goes through setValueToCookie, not setValueToSessionCookie.
		getProxy().getCookieManager().setValueToCookie(cookieName, value);
	}

	/**
	 * The same key goes into the session attribute and the browser session cookie, so the two can
	 * be compared on later requests. With empty set, an empty key is written.
	 */
	@Override
	public void addAuthCookie(String cookieName, boolean empty) {
		// A new random UUID per call, so a key written earlier no longer matches the session
		// attribute after the next call.
		String authKey = empty ? "" : UUID.randomUUID().toString();
		// The session attribute and the cookie receive the identical value.
		UI.getCurrent().getSession().setAttribute(cookieName, authKey);
		// Written with setValueToSessionCookie, unlike the other cookies set through
		// setValueToCookie.
		getProxy().getCookieManager().setValueToSessionCookie(cookieName, authKey);
	}

	@Override
	public void deleteCookie(String cookieName) {
		getProxy().getCookieManager().deleteCookie(cookieName);
	}

	@Override
	public void requestFocusOnUserField() {
		((TextField) loginDataForm.getField("user")).focus();
	}

	@Override
	public void requestFocusOnPasswordField() {
		((PasswordField) loginDataForm.getField("pass")).focus();
	}

	@Override
	public void closeSession() {
		// Closes the Vaadin session first and then invalidates the wrapped HTTP session. A failure
		// in the second step is only logged, so the caller still goes on to the redirect.
		UI.getCurrent().getSession().close();
		try {
			UI.getCurrent().getSession().getSession().invalidate();
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	@Override
	public void redirectToBaseURL() {
		getProxy().getWebUtilityManager().redirectToBaseURL();
	}

	@Override
	public void redirectToUrl(String url) {
		// Points the current page's browser location at the given URL.
		UI.getCurrent().getPage().setLocation(url);
	}

	/**
	 * The company lines are shown by the mobile layout only.
	 */
	@Override
	public void addCompanyName(String companyName) {
	}

	@Override
	public void addCompanyAddress(String companyAddress) {
	}

	@Override
	public void addCompanyTown(String companyTown) {
	}

	/**
	 * Requests to the native app exist only on mobile.
	 */
	@Override
	public void sendMobileRequestData(String requestData) {
	}

	@Override
	public void sendEventWithDelay(Object event, int millis) {
		// Uses the presenter bus, so the delayed event reaches the same subscribers as a button
		// click.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, millis);
	}

	/**
	 * The desktop shows neither an info button nor a language pop-up: the languages are offered
	 * on the view itself.
	 */
	@Override
	public void showInfoView(ProxyData proxyData) {
	}

	@Override
	public void showLanguageSelectView(String[] shownLanguages) {
	}

	/**
	 * The marina code is asked for inside the native mobile app only.
	 */
	@Override
	public void showMarinaCodeVerifierView() {
	}

	@Override
	public void refreshMfaQrCodeImage(byte[] image) {
		// The presenter calls this right after showMfaSetupUI with the QR code image for the
		// pending key.
		mfaQrCodeimageContainer.refreshImage(image);
	}

	@Override
	public void showMfaUI() {
		// Focus moves to the code field as the code step is shown.
		loginPanel.setContent(contentMfa);
		((TextField) loginDataForm.getField("authenticatorCode")).focus();
	}

	@Override
	public void showMfaSetupUI() {
		// Shows only the setup content. The QR image arrives separately through
		// refreshMfaQrCodeImage.
		loginPanel.setContent(contentMfaSetup);
	}

	@Override
	public void showLoginUI() {
		// The presenter calls this after a cancelled setup, right after clearUserAndPass.
		loginPanel.setContent(contentLogin);
	}

	@Override
	public void clearUserAndPass() {
		// clear empties both fields, while clearPasswordField sets an empty string on the password
		// alone.
		loginDataForm.getField("user").clear();
		loginDataForm.getField("pass").clear();
	}
}
