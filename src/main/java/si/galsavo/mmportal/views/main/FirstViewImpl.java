/*
 * Builds the portal's login page and carries out the presenter's UI requests for it. initLayout
 * stacks a language selector, a welcome label, a login panel, a sign-up block and a row of links.
 * The login panel's content is swapped between three prebuilt grids: password login, authenticator
 * code entry and authenticator setup. Buttons hand their events to the presenter event bus, and
 * the presenter calls back through the FirstView methods to show messages, change fields, set
 * cookies or replace the page with another view. The form fields come from a field group over
 * LoginData, so init must build the form before any layout method or field lookup runs.
 */
package si.galsavo.mmportal.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.Locale;
import java.util.UUID;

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
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ContactEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.mmweb.views.contract.ContractQuoteAcceptanceLayoutPresenter;
import si.galsavo.mmweb.views.contract.ContractQuoteAcceptanceLayoutViewImpl;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerCustomFormLayoutPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerCustomFormLayoutViewImpl;
import si.galsavo.mmweb.views.rezervac.OnlineBookingPresenter;
import si.galsavo.mmweb.views.rezervac.OnlineBookingViewImpl;
import si.galsavo.webcommon.components.base.LanguageSelectComponent;
import si.galsavo.webcommon.data.LoginData;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.login.CancelMfaSetupEvent;
import si.galsavo.webcommon.events.login.CheckLoginEvent;
import si.galsavo.webcommon.events.login.CheckMfaEvent;
import si.galsavo.webcommon.events.login.ConfirmMfaSetupEvent;
import si.galsavo.webcommon.events.login.ShowMfaCodeEvent;
import si.galsavo.webcommon.uiutils.button.ContactUsButton;
import si.galsavo.webcommon.uiutils.button.ForgotPassButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.common.ImageContainer;
import si.galsavo.webcommon.uiutils.form.FormCheckBox;

/**
 * Most widgets are created once in init and kept in fields, so that refreshLabels and the show
 * methods can reach them again later.
 */
public class FirstViewImpl extends BaseViewVerticalLayoutImpl implements FirstView {
	
	private BeanFieldGroup<LoginData> loginDataForm;
	private FieldCreator<LoginData> loginDataFieldCreator;
	
	private Label welcomeLabel;
	
	private Panel loginPanel;
	private NormalButton loginButton;
	private NormalButton checkMfaButton;
	private BasicCheckBox rememberMeCheckBox;
	private ForgotPassButton forgotPasswordButton;
	
	private VerticalLayout signupContent;
	private Label newUserLabel;
	private Panel signUpPanel;
	private Button signUpButton;
	
	private HorizontalLayout linksContent;
	private ContactUsButton contactUsButton;
	private Button makeReservationButton;
	
	private Label infoLabel;
	/**
	 * Translation key of the login panel's current caption. It is kept so that refreshLabels
	 * re-translates the caption that matches the content being shown: login, code entry or setup.
	 */
	private String loginPanelTranslateCode;
	private ImageContainer mfaQrCodeimageContainer;
	private NormalButton showMfaCodeButton;
	private NormalButton cancelMfaSetupButton;
	private NormalButton confirmMfaSetupButton;

	/**
	 * The three alternative contents of loginPanel. All three are built during init, and
	 * showLoginUI, showMfaUI and showMfaSetupUI each put one of them into the panel.
	 */
	private GridLayout contentLogin;
	private GridLayout contentMfa;
	private GridLayout contentMfaSetup;
	
	public FirstViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		//ignored
	}

	/**
	 * The form must exist before initLayout runs, because getLoginPanel and createMfaContent ask
	 * the field creator for fields bound to it.
	 */
	@Override
	public void init(String[] shownBaseLocaleIDs, LoginData loginData, FileByteData logoData, 
			FileByteData sloganData, FileByteData footerData, String linkColorRgb) {
		initFormsAndFieldCreators(loginData);
		initLayout(shownBaseLocaleIDs);
	}
	
	/**
	 * Binds a field group to the given LoginData bean and builds a field creator over that group.
	 * The later getField lookups by property name (user, pass, authenticatorCode) rely on the
	 * creator registering its fields in this group.
	 */
	private void initFormsAndFieldCreators(LoginData loginData) {
		loginDataForm = getProxy().getWebUtilityManager().createFormForBean(LoginData.class, loginData);
		loginDataFieldCreator = new FieldCreator<>(LoginData.class, loginDataForm, null, getPresenterEventBus(), loginData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout(String[] shownBaseLocaleIDs) {
		// Components are stacked in call order: spacer, language selector, welcome label, login
		// panel, spacer, sign-up block, links row.
		addComponent(getProxy().getWebUtilityManager().createVerticalSpacer(20));
		LanguageSelectComponent languageSelectComponent = new LanguageSelectComponent(getPresenterEventBus(), shownBaseLocaleIDs);
		addComponent(languageSelectComponent);
		setComponentAlignment(languageSelectComponent, Alignment.MIDDLE_CENTER);
		
		welcomeLabel = new Label(getProxy().getTranslation("WELCOME"));
		welcomeLabel.setSizeUndefined();
		addComponent(welcomeLabel);
		getProxy().getStyleGenerator().addStyle(welcomeLabel, CommonStyleType.FONT_WEIGHT_BOLD, CommonStyleType.FONT_SIZE_MEDIUM);
		setComponentAlignment(welcomeLabel, Alignment.MIDDLE_CENTER);
		
		// getLoginPanel also stores the panel in the field of the same name, so this local and the
		// field are the same object. Both MFA grids are built here, but neither is shown until
		// showMfaUI or showMfaSetupUI puts it into the panel.
		Panel loginPanel = getLoginPanel();
		createMfaContent();
		createMfaSetupContent();
		
		addComponent(loginPanel);
		setComponentAlignment(loginPanel, Alignment.MIDDLE_CENTER);
		
		addComponent(getProxy().getWebUtilityManager().createVerticalSpacer(5));
		// Unlike getLoginPanel, these two methods add their layouts to the view themselves. The
		// sign-up block must therefore be built before the links row to keep that order on screen.
		signupContent = getSignupContent();
		linksContent = getLinksContent();
		
	}

	/**
	 * Builds the setup grid: the explanatory text, the QR image that refreshMfaQrCodeImage fills
	 * later, and a full-width button row. The grid is declared as one column by two rows but
	 * receives three components; GridLayout.addComponent without coordinates extends the grid by a
	 * row when the cursor runs past the bottom.
	 */
	private void createMfaSetupContent() {
		contentMfaSetup = new GridLayout(1, 2);
		contentMfaSetup.setSpacing(true);
		contentMfaSetup.setMargin(true);
		
		infoLabel = new Label(getProxy().getTranslation("MFA_SETUP_CONFIRMATION_MESSAGE"));
		infoLabel.setSizeUndefined();
		
		mfaQrCodeimageContainer = new ImageContainer(200, 200);
		mfaQrCodeimageContainer.setWidth("200px");
		
		contentMfaSetup.addComponents(infoLabel, mfaQrCodeimageContainer);
		contentMfaSetup.setComponentAlignment(mfaQrCodeimageContainer, Alignment.MIDDLE_CENTER);
		
		// Each button is given the presenter bus and the event it carries, so the MFA handling
		// itself happens outside this view.
		showMfaCodeButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_MFA_SETUP_KEY"), new ShowMfaCodeEvent());
		showMfaCodeButton.setIcon(new ThemeResource(ThemeResourceType.ASSISTANCE_ICON.getPath()));
		
		
		cancelMfaSetupButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_V"), new CancelMfaSetupEvent());
		cancelMfaSetupButton.setIcon(new ThemeResource(ThemeResourceType.CANCEL_ICON.getPath()));
		confirmMfaSetupButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_V"), new ConfirmMfaSetupEvent());
		confirmMfaSetupButton.setIcon(new ThemeResource(ThemeResourceType.CONFIRM_ICON.getPath()));
		// Enter confirms the setup. The login and code grids register Enter on their own buttons,
		// and only one of the three grids is in the panel at a time.
		confirmMfaSetupButton.addEnterShortcutListener();
		
		// The row is full width, so the show-key button sits at the left edge while cancel and
		// confirm are grouped at the right.
		HorizontalLayout hlButtons = new HorizontalLayout();
		hlButtons.setWidth("100%");
		hlButtons.addComponent(showMfaCodeButton);
		
		HorizontalLayout hlButtonsRight = new HorizontalLayout();
		hlButtonsRight.addComponents(cancelMfaSetupButton, confirmMfaSetupButton);
		hlButtons.addComponent(hlButtonsRight);
		hlButtons.setComponentAlignment(showMfaCodeButton, Alignment.MIDDLE_LEFT);
		hlButtons.setComponentAlignment(hlButtonsRight, Alignment.MIDDLE_RIGHT);
		contentMfaSetup.addComponent(hlButtons);
	}

	/**
	 * Code-entry grid: the authenticatorCode field, 150 points wide, above a right-aligned button
	 * that posts CheckMfaEvent. The grid is declared with a single cell, so it gains a row when
	 * the button is added.
	 */
	private void createMfaContent() {
		contentMfa = new GridLayout(1, 1);
		contentMfa.setSpacing(true);
		contentMfa.setMargin(true);
		
		// The field created here is the one that showMfaUI focuses and refreshLabels re-captions,
		// both looking it up by the name authenticatorCode.
		Component authenticatorCodeTF = loginDataFieldCreator.createComponentByPropertyID("authenticatorCode", true);
		authenticatorCodeTF.setWidth(150f, Unit.POINTS);
		contentMfa.addComponents(authenticatorCodeTF);
		
		checkMfaButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOGIN_NS"), new CheckMfaEvent());
		checkMfaButton.setIcon(new ThemeResource(ThemeResourceType.LOGIN_ICON.getPath()));
		checkMfaButton.addEnterShortcutListener();
		
		contentMfa.addComponent(checkMfaButton);
		contentMfa.setComponentAlignment(checkMfaButton, Alignment.MIDDLE_RIGHT);
	}

	/**
	 * Listener for the reservation link in the links row. It only posts
	 * ShowReservationFormViewEvent on the presenter bus.
	 */
	private Button.ClickListener makeReservationButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new ReservationEvents.ShowReservationFormViewEvent());
		}
	};
	
	/**
	 * Builds the login panel with its initial password-login content and the PLEASE_LOGIN caption,
	 * assigning the loginPanel, contentLogin and button fields as it goes. The grid is declared as
	 * three rows: user, password, and the remember-me/forgot-password row. The login button is a
	 * fourth component, so the grid grows by one row.
	 */
	private Panel getLoginPanel() {
		loginPanel = new Panel();
		loginPanel.setSizeUndefined();
		
		loginPanelTranslateCode = "PLEASE_LOGIN";
		loginPanel.setCaption(getProxy().getTranslation(loginPanelTranslateCode));
		
		getProxy().getStyleGenerator().addStyle(loginPanel, CommonStyleType.BACKGROUND_COLOR_LIGHT_BLUE);
		
		contentLogin = new GridLayout(1, 3);
		contentLogin.setSpacing(true);
		contentLogin.setMargin(true);
		
		Component userTF = loginDataFieldCreator.createComponentByPropertyID("user", true);
		userTF.setWidth(200f, Unit.POINTS);
		Component passTF = loginDataFieldCreator.createComponentByPropertyID("pass", true);
		passTF.setWidth(200f, Unit.POINTS);
		contentLogin.addComponents(userTF, passTF);
		
		HorizontalLayout horizontalLayout = new HorizontalLayout();
		horizontalLayout.setSpacing(true);
		rememberMeCheckBox = new FormCheckBox(getPresenterEventBus(), "remember_me");
		rememberMeCheckBox.setCaption(getProxy().getTranslation("REMEMBER_ME"));
		forgotPasswordButton = new ForgotPassButton(getPresenterEventBus(), getProxy().getLocale());
		// The plain "|" label is only a separator. It has no field, so refreshLabels does not
		// touch it.
		horizontalLayout.addComponents(rememberMeCheckBox, new Label("|"), forgotPasswordButton);
		contentLogin.addComponent(horizontalLayout);
		
		loginButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOGIN_NS"), new CheckLoginEvent());
		loginButton.setIcon(new ThemeResource(ThemeResourceType.LOGIN_ICON.getPath()));
		loginButton.addEnterShortcutListener();
		contentLogin.addComponent(loginButton);
		contentLogin.setComponentAlignment(loginButton, Alignment.MIDDLE_RIGHT);
		
		loginPanel.setContent(contentLogin);
		return loginPanel;
	}
	
	/**
	 * The local of the same name shadows the field. initLayout stores the returned layout in the
	 * field, and setSignupContentVisible then hides or shows the whole block through it.
	 */
	private VerticalLayout getSignupContent() {
		VerticalLayout signupContent = new VerticalLayout();
		
		addComponent(signupContent);
		setComponentAlignment(signupContent, Alignment.MIDDLE_CENTER);
		
		newUserLabel = new Label(getProxy().getTranslation("NEW_TO_PORTAL"));
		newUserLabel.setSizeUndefined();
		getProxy().getStyleGenerator().addStyle(newUserLabel, CommonStyleType.FONT_WEIGHT_BOLD, CommonStyleType.FONT_SIZE_MEDIUM);
		signupContent.addComponent(newUserLabel);
		signupContent.setComponentAlignment(newUserLabel, Alignment.MIDDLE_CENTER);
		
		Panel signUpPanel = getSignUpPanel();
		signupContent.addComponent(signUpPanel);
		signupContent.setComponentAlignment(signUpPanel, Alignment.MIDDLE_CENTER);
		
		return signupContent;
	}
	
	private Panel getSignUpPanel() {
		signUpPanel = new Panel();
		signUpPanel.setSizeUndefined();
		signUpPanel.setCaption(getProxy().getTranslation("PLEASE_SIGN_UP"));
		getProxy().getStyleGenerator().addStyle(signUpPanel, CommonStyleType.BACKGROUND_COLOR_LIGHT_BLUE);
		
		GridLayout content = new GridLayout(1, 1);
		content.setWidth(219f, Unit.POINTS);
		content.setSpacing(true);
		content.setMargin(true);
		
		signUpButton = new Button(getProxy().getTranslation("SIGN_UP"));
		signUpButton.setIcon(new ThemeResource(ThemeResourceType.SIGNUP_ICON.getPath()));
		signUpButton.addClickListener(signUpClickListener);
		
		content.addComponent(signUpButton);
		content.setComponentAlignment(signUpButton, Alignment.MIDDLE_RIGHT);
		signUpPanel.setContent(content);
		return signUpPanel;
	}
	
	/**
	 * Attached to signUpButton in getSignUpPanel. It posts SignUpEvent on the presenter bus.
	 */
	private Button.ClickListener signUpClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new OwnerEvents.SignUpEvent());
		}
	};
	
	/**
	 * Builds the links row in a fixed order that setMakeReservationOptionVisible depends on:
	 * contact button at index 0, separator label at 1, reservation link at 2. Inserting a
	 * component before the separator would make that method hide the wrong one.
	 */
	private HorizontalLayout getLinksContent() {
		HorizontalLayout linksLayout = new HorizontalLayout();
		linksLayout.setSpacing(true);
		
		contactUsButton = new ContactUsButton(getPresenterEventBus(), getProxy().getLocale(), new ContactEvents.ShowContactFormViewEvent());
		linksLayout.addComponent(contactUsButton);
		linksLayout.addComponent(new Label("|"));
		
		makeReservationButton = new Button(getProxy().getTranslation("MAKE_RESERVATION"));
		makeReservationButton.addStyleName("link");
		makeReservationButton.addClickListener(makeReservationButtonClickListener);
		linksLayout.addComponent(makeReservationButton);
		
		addComponent(linksLayout);
		setComponentAlignment(linksLayout, Alignment.MIDDLE_CENTER);
		return linksLayout;
	}

	/**
	 * The message methods delegate to the window manager; all of them except showNotification also
	 * pass the presenter bus.
	 */
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}

	/**
	 * The cast expects the field creator to have built a PasswordField for pass; any other field
	 * type would throw a ClassCastException here and in requestFocusOnPasswordField.
	 */
	@Override
	public void clearPasswordField() {
		((PasswordField)loginDataForm.getField("pass")).setValue("");
	}

	/**
	 * Re-reads every visible text from the proxy's translations, including the texts in the hidden
	 * MFA grids, so it needs init to have run first. The panel caption uses
	 * loginPanelTranslateCode. For example, after showMfaUI the caption becomes the translated
	 * AUTHENTICATOR_CODE rather than PLEASE_LOGIN.
	 */
	@Override
	public void refreshLabels() {
		welcomeLabel.setValue(getProxy().getTranslation("WELCOME"));
		loginPanel.setCaption(getProxy().getTranslation(loginPanelTranslateCode));
		loginDataForm.getField("user").setCaption(getProxy().getTranslation("USERNAME_NS"));
		loginDataForm.getField("pass").setCaption(getProxy().getTranslation("PASSWORD_NS"));
		rememberMeCheckBox.setCaption(getProxy().getTranslation("REMEMBER_ME"));
		forgotPasswordButton.setCaption(getProxy().getTranslation("FORGOT_PASSWORD"));
		loginButton.setCaption(getProxy().getTranslation("LOGIN_NS"));
		contactUsButton.setCaption(getProxy().getTranslation("CONTACT_US"));
		makeReservationButton.setCaption(getProxy().getTranslation("MAKE_RESERVATION"));
		newUserLabel.setValue(getProxy().getTranslation("NEW_TO_PORTAL"));
		signUpPanel.setCaption(getProxy().getTranslation("PLEASE_SIGN_UP"));
		signUpButton.setCaption(getProxy().getTranslation("SIGN_UP"));
		loginDataForm.getField("authenticatorCode").setCaption(getProxy().getTranslation("AUTHENTICATOR_CODE"));
		checkMfaButton.setCaption(getProxy().getTranslation("LOGIN_NS"));
		cancelMfaSetupButton.setCaption(getProxy().getTranslation("CANCEL_V"));
		confirmMfaSetupButton.setCaption(getProxy().getTranslation("CONFIRM_V"));
		showMfaCodeButton.setCaption(getProxy().getTranslation("SHOW_MFA_SETUP_KEY"));
		infoLabel.setValue(getProxy().getTranslation("MFA_SETUP_CONFIRMATION_MESSAGE"));
	}

	@Override
	public void setUsername(String username) {
		((TextField)loginDataForm.getField("user")).setValue(username);
	}

	/**
	 * The cast unboxes the checkbox value, so a null value would throw a NullPointerException.
	 */
	@Override
	public boolean isRememberMeCheckBoxChecked() {
		return (boolean)rememberMeCheckBox.getValue();
	}

	@Override
	public void setRememberMeCheckBoxChecked(boolean checked) {
		rememberMeCheckBox.setValue(checked);
	}

	/**
	 * This changes the locale of the whole Vaadin session. setViewProxyLocale below changes only
	 * the view proxy's locale.
	 */
	@Override
	public void setSessionLocale(Locale locale) {
		UI.getCurrent().getSession().setLocale(locale);
	}

	@Override
	public void setViewProxyLocale(Locale locale) {
		getProxy().setLocale(locale);
	}

	@Override
	public void redirectToUrl(String url) {
		UI.getCurrent().getPage().setLocation(url);
	}

	@Override
	public void closeSession() {
		//ignored
	}

	@Override
	public void redirectToBaseURL() {
		//ignored
	}

	@Override
	public void replaceCurrentPageWithNewHtmlContent(String pageContent) {
		getProxy().getWebUtilityManager().replaceCurrentPageWithNewHtmlContent(pageContent);
	}

	@Override
	public String getValueFromCookie(String cookieName) {
		return getProxy().getCookieManager().getValueFromCookie(cookieName);
	}

	@Override
	public void setValueToCookie(String cookieName, String value) {
		getProxy().getCookieManager().setValueToCookie(cookieName, value);
	}

	/**
	 * Stores the same key both as a session attribute and as a session cookie under cookieName, so
	 * the server-side and browser-side copies stay equal. When empty is true, both get the empty
	 * string and any earlier key is overwritten. Otherwise a new random UUID is generated,
	 * different on each call.
	 */
	@Override
	public void addAuthCookie(String cookieName, boolean empty) {
		String authKey = empty ? "" : UUID.randomUUID().toString();
		getUI().getSession().setAttribute(cookieName, authKey);
		getProxy().getCookieManager().setValueToSessionCookie(cookieName, authKey);
	}

	@Override
	public void deleteCookie(String cookieName) {
		getProxy().getCookieManager().deleteCookie(cookieName);
		
		
	}

	@Override
	public void requestFocusOnUserField() {
		((TextField)loginDataForm.getField("user")).focus();
	}

	@Override
	public void requestFocusOnPasswordField() {
		((PasswordField)loginDataForm.getField("pass")).focus();
	}

	@Override
	public void removeAllQuestionnaireOptions() {
		//not needed
	}

	@Override
	public void addQuestionnaireOption(Questionnaire questionnaire) {
		//not needed
	}

	@Override
	public boolean isAnyQuestionnaireOptionPresent() {
		//not needed
		return false;
	}

	@Override
	public void setSubloginLayoutVisible(boolean visible) {
		//ignored
	}

	@Override
	public void setSignupContentVisible(boolean visible) {
		signupContent.setVisible(visible);
	}

	/**
	 * Hiding the separator together with the link leaves the contact button on its own, without a
	 * trailing bar. This relies on the component order set in getLinksContent.
	 */
	@Override
	public void setMakeReservationOptionVisible(boolean visible) {
		makeReservationButton.setVisible(visible);
		// the separator label in front of the reservation link
		linksContent.getComponent(1).setVisible(visible);
	}

	@Override
	public void showContactFormView(ContactData contactData) {
		getProxy().getViewShower().showContactFormView(getPresenterEventBus());
	}

	@Override
	public void showOwnerForgotPasswordView(String email) {
		getProxy().getViewShower().showOwnerForgotPasswordView(getPresenterEventBus(), email);
	}

	@Override
	public void showInfoView(ProxyData proxyData) {
		//ignored
	}

	@Override
	public void showLanguageSelectView(String[] shownBaseLocaleIDs) {
		//ignored
	}

	@Override
	public void showReservationFormView(Rezervac rezervac) {
		getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), rezervac);
	}

	@Override
	public void showSignUpFormView() {
		getProxy().getViewShower().showSignUpFormView(getPresenterEventBus());		
	}

	@Override
	public void showMarinaCodeVerifierView() {
		//ignored
	}

	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}
		
	/**
	 * Builds a new view and presenter pair on a fresh local EventBus. The view gets only the local
	 * bus, while the presenter gets both it and the main presenter bus. The view is created first
	 * because the presenter takes it as an argument. Setting the view as the UI content replaces
	 * this login page entirely.
	 */
	@Override
	public void showQuestionnaireAnswerCustomFormLayoutView(ProxyData proxyData,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerCustomFormLayoutViewImpl viewImpl = new QuestionnaireAnswerCustomFormLayoutViewImpl(localEventBus, getProxy());
		new QuestionnaireAnswerCustomFormLayoutPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl, questionnaireAnswerMaster);
		UI.getCurrent().setContent(viewImpl);
	}

	@Override
	public void showOwnerAccountFormView(RacuniKupcev racuniKupcev) {
		getProxy().getViewShower().showOwnerAccountFormView(getPresenterEventBus(), racuniKupcev);
	}

	@Override
	public void showSignatureFormView(CommonParam commonParam) {
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), commonParam);
	}

	/**
	 * Returns the presenter that the view shower created, so the caller can keep working with the
	 * marina state view.
	 */
	@Override
	public MarinaStatePresenter showMarinaStateView(Long nnlocationId, MarinaStateFilterBindData marinaStateFilterData) {
		return getProxy().getViewShower().showMarinaStateView(getPresenterEventBus(), nnlocationId, marinaStateFilterData);
	}
	
	/**
	 * This view always passes null as the view shower's third argument.
	 */
	@Override
	public void showLocationSelectionFormView(Nnlocation locationFilterData) {
		getProxy().getViewShower().showLocationSelectionFormView(getPresenterEventBus(), locationFilterData, null);
	}
	
	/**
	 * Uses the same local-bus wiring as showQuestionnaireAnswerCustomFormLayoutView, with the new
	 * view replacing the whole UI content.
	 */
	@Override
	public void showOnlineBookingView(ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		OnlineBookingViewImpl viewImpl = new OnlineBookingViewImpl(localEventBus, getProxy());
		new OnlineBookingPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl);
		UI.getCurrent().setContent(viewImpl);
	}
	
	/**
	 * Uses the same wiring again; the three extra arguments go unchanged to the presenter.
	 */
	@Override
	public void showContractQuoteAcceptanceView(ProxyData proxyData, Long idWebPageTemplate, Long idLastnika, MPogodbe contract) {
		EventBus localEventBus = new EventBus();
		ContractQuoteAcceptanceLayoutViewImpl viewImpl = new ContractQuoteAcceptanceLayoutViewImpl(localEventBus, getProxy());
		new ContractQuoteAcceptanceLayoutPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl, idWebPageTemplate, idLastnika, contract);
		UI.getCurrent().setContent(viewImpl);
	}

	/**
	 * Swaps the panel content to the code-entry grid and focuses the code field. The caption key
	 * is stored before translating, so refreshLabels keeps showing AUTHENTICATOR_CODE while this
	 * grid is up. The cast expects a TextField for authenticatorCode.
	 */
	@Override
	public void showMfaUI() {
		loginPanel.setContent(contentMfa);
		((TextField)loginDataForm.getField("authenticatorCode")).focus();
		loginPanelTranslateCode = "AUTHENTICATOR_CODE";
		loginPanel.setCaption(getProxy().getTranslation(loginPanelTranslateCode));
		
	}
	
	/**
	 * Shows the setup grid; its QR image shows whatever refreshMfaQrCodeImage last loaded into the
	 * container.
	 */
	@Override
	public void showMfaSetupUI() {
		loginPanel.setContent(contentMfaSetup);
		loginPanelTranslateCode = "CONFIRM_MFA_SETUP";
		loginPanel.setCaption(getProxy().getTranslation(loginPanelTranslateCode));
	}

	/**
	 * Puts the password form back into the panel and resets the caption key, so a later
	 * refreshLabels shows PLEASE_LOGIN again.
	 */
	@Override
	public void showLoginUI() {
		loginPanel.setContent(contentLogin);
		loginPanelTranslateCode = "PLEASE_LOGIN";
		loginPanel.setCaption(getProxy().getTranslation(loginPanelTranslateCode));
	}

	@Override
	public void refreshMfaQrCodeImage(byte[] image) {
		mfaQrCodeimageContainer.refreshImage(image);
	}

	/**
	 * Clears both fields through clear(), whereas clearPasswordField sets only the password to the
	 * empty string and leaves the user name in place.
	 */
	@Override
	public void clearUserAndPass() {
		loginDataForm.getField("user").clear();
		loginDataForm.getField("pass").clear();
	}
}
