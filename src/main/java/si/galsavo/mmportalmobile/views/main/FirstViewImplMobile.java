/*
 * Builds the mobile login screen and serves as the view half of a presenter pair. User actions
 * become event objects posted on the presenter event bus, and the presenter calls back into the
 * public methods to show messages, switch panels, manage cookies and open other views. One
 * container, loginVL, swaps between three groups that are built once: the username/password group
 * with its sublogin buttons, the authenticator-code group, and the authenticator-setup group with
 * its QR image. init must run before any other public method, because it creates the form binding,
 * the questionnaire list and every component the other methods reach through fields.
 */
package si.galsavo.mmportalmobile.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmportal.views.main.FirstView;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.ContactEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.mmwebmobile.views.main.InfoPresenter;
import si.galsavo.mmwebmobile.views.main.InfoViewImpl;
import si.galsavo.webcommon.data.LoginData;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonForgotPassClickedEvent;
import si.galsavo.webcommon.events.base.ViewBecomingVisibleEvent;
import si.galsavo.webcommon.events.login.CancelMfaSetupEvent;
import si.galsavo.webcommon.events.login.CheckLoginEvent;
import si.galsavo.webcommon.events.login.CheckMfaEvent;
import si.galsavo.webcommon.events.login.ConfirmMfaSetupEvent;
import si.galsavo.webcommon.events.login.ShowMfaCodeEvent;
import si.galsavo.webcommon.uiutils.button.FlagButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.ImageContainer;
import si.galsavo.webcommon.utils.base.ByteArrayStreamSource;
import si.galsavo.webmobilecommon.components.base.LanguageSelectComponent;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.form.FormSwitch;

/**
 * Holds a reference to each control whose caption, value or visibility changes after init, so
 * refreshLabels and the panel switches can reach them directly instead of searching the layout
 * tree.
 */
public class FirstViewImplMobile extends BaseViewNavigationImplMobile implements FirstView {
	
	/**
	 * Binds the LoginData properties user, pass and authenticatorCode. Several methods look fields
	 * up here by property id and cast them, so renaming a property fails only at runtime.
	 */
	private BeanFieldGroup<LoginData> loginDataForm;
	private FieldCreatorMobile<LoginData> loginDataFieldCreator;
	private FormSwitch rememberMeCheckBox;
	private NormalButton loginButton;
	private NormalButton checkMfaButton;
	private InfoButton infoButton;
	private FlagButton languageSelectButton;
	
	/**
	 * Tracks only the questionnaire buttons in subloginLayout, so they can be removed without
	 * touching the sign-up and reservation buttons. It stays null until init runs.
	 */
	private List<NormalButton> questionnaireButtons;
	private VerticalComponentGroup subloginLayout; //so we can dynamically add or remove questionnaires
	private Button signUpButton;
	private Button makeReservationButton;
	private HorizontalLayout forgotPassLayout;
	private HorizontalLayout contactUsLayout;
	
	/**
	 * Inserted as is into the inline style of the link labels by getFormattedLabelTextValue.
	 */
	private String linkColorRgb;
	/**
	 * Its children are swapped by showLoginUI, showMfaUI and showMfaSetupUI. The three groups
	 * below are built once and reused, so their fields keep their values across switches.
	 */
	private VerticalLayout loginVL;
	private VerticalComponentGroup loginVG;
	private VerticalComponentGroup mfaVG;
	private VerticalComponentGroup mfaSetupVG;
	private Label infoLabel;
	private ImageContainer mfaQrCodeimageContainer;
	private NormalButton showMfaCodeButton;
	private NormalButton cancelMfaSetupButton;
	private NormalButton confirmMfaSetupButton;
	
	 
	public FirstViewImplMobile(EventBus eventBus, ProxyMobileViewData proxy) {
		super(eventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String header) {
		setCaption(header);
	}
	
	@Override
	public void init(String[] shownBaseLocaleIDs, LoginData loginData, FileByteData logoData, FileByteData sloganData,
			FileByteData footerData, String linkColorRgb) {
		// Must be set before initLayout, which builds the link labels from it. Otherwise the style
		// would hold the text null.
		this.linkColorRgb = linkColorRgb;
		questionnaireButtons = new LinkedList<>();
		// The field creator must exist before initLayout and getMfaVG call
		// createComponentByPropertyID on it.
		initFormsAndFieldCreators(loginData);
		initLayout(shownBaseLocaleIDs, logoData, sloganData, footerData);
	}
	
	private void initFormsAndFieldCreators(LoginData loginData) {
		// The later getField lookups by property id rely on the field creator having bound its
		// fields into this group.
		loginDataForm = getProxy().getWebUtilityManager().createFormForBean(LoginData.class, loginData);
		loginDataFieldCreator = new FieldCreatorMobile<>(LoginData.class, loginDataForm, null, getPresenterEventBus(),
				loginData, getProxy().getFieldCreatorProxyData());
	}
	
	/**
	 * Stacks the logo, the login container, the link row and an optional slogan in an upper block,
	 * with the footer below it. The header bar gets the info button on the left and the language
	 * flag on the right.
	 */
	private void initLayout(String[] shownBaseLocaleIDs, FileByteData logoData, FileByteData sloganData, FileByteData footerData) {
		VerticalLayout content = new VerticalLayout();
		// Full height gives the BOTTOM_CENTER alignment set below room to push the footer to the
		// bottom of the screen.
		content.setHeight(100, Unit.PERCENTAGE);
		
		infoButton = new InfoButton(getPresenterEventBus(), "");
		setLeftComponent(infoButton);
		languageSelectButton = new FlagButton(getPresenterEventBus(), "");
		setRightComponent(languageSelectButton);
		
		VerticalLayout logoAndLoginVL = new VerticalLayout();
		logoAndLoginVL.setWidth(100, Unit.PERCENTAGE);
		logoAndLoginVL.addComponent(getLogoLayout(logoData));
		loginVL = new VerticalLayout();
		loginVL.setWidth(100, Unit.PERCENTAGE);
		loginVL.setMargin(true);
		logoAndLoginVL.addComponent(loginVL);
		loginVG = new VerticalComponentGroup();
		loginVG.setWidth(100, Unit.PERCENTAGE);
		loginVL.addComponent(loginVG);
		
		Component userTF = loginDataFieldCreator.createComponentByPropertyID("user", true);
		userTF.setWidth(100, Unit.PERCENTAGE);
		Component passTF = loginDataFieldCreator.createComponentByPropertyID("pass", true);
		passTF.setWidth(100, Unit.PERCENTAGE);
		rememberMeCheckBox = new FormSwitch(getPresenterEventBus(), "remember_me");
		rememberMeCheckBox.setCaption(getProxy().getTranslation("REMEMBER_ME"));
		rememberMeCheckBox.setWidth(100, Unit.PERCENTAGE);
		loginButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOGIN_NS"), new CheckLoginEvent());
		loginButton.setWidth(100, Unit.PERCENTAGE);
		// Pressing Enter submits the login. checkMfaButton and confirmMfaSetupButton register the
		// same kind of shortcut for their own groups.
		loginButton.addEnterShortcutListener();
		loginVG.addComponents(userTF, passTF, rememberMeCheckBox, loginButton);
		
		
		// Placed inside loginVL under loginVG, so the MFA panel switches hide it together with the
		// login fields, and showLoginUI has to re-add it.
		subloginLayout = new VerticalComponentGroup();
		subloginLayout.setWidth(100, Unit.PERCENTAGE);
		loginVL.addComponent(subloginLayout);
		signUpButton = new Button(getProxy().getTranslation("SIGN_UP"));
		signUpButton.setWidth(100, Unit.PERCENTAGE);
		signUpButton.addClickListener(signUpClickListener);
		subloginLayout.addComponent(signUpButton);
		makeReservationButton = new Button(getProxy().getTranslation("MAKE_RESERVATION"));
		makeReservationButton.setWidth(100, Unit.PERCENTAGE);
		makeReservationButton.addClickListener(makeReservationButtonClickListener);
		subloginLayout.addComponent(makeReservationButton);
		
		
		HorizontalLayout firstLinkLayout = getFirstLinkLayout();
		logoAndLoginVL.addComponent(firstLinkLayout);
		logoAndLoginVL.setComponentAlignment(firstLinkLayout, Alignment.MIDDLE_CENTER);
		
		// A null slogan just leaves the row out. Logo and footer instead fall back to bundled
		// theme images.
		if(Objects.nonNull(sloganData)) {
			
			logoAndLoginVL.addComponent(getSloganLayout(sloganData));
			
		}
		
		content.addComponent(logoAndLoginVL);
		
		Image footerImage = getFooterImage(footerData);
		content.addComponent(footerImage);
		content.setComponentAlignment(footerImage, Alignment.BOTTOM_CENTER);
		// Both MFA groups are created now but not attached. They enter loginVL only through
		// showMfaUI or showMfaSetupUI.
		mfaVG = getMfaVG();
		mfaSetupVG = getMfaSetupVG();
		setContent(content);
	}
	
	private VerticalComponentGroup getMfaVG() {
		VerticalComponentGroup vg = new VerticalComponentGroup();
		vg.setWidth(100, Unit.PERCENTAGE);
		// The code field lives in the same loginDataForm as user and pass, which is how showMfaUI
		// and refreshLabels find it by id.
		Component mfaTF = loginDataFieldCreator.createComponentByPropertyID("authenticatorCode", true);
		mfaTF.setWidth(100, Unit.PERCENTAGE);
		checkMfaButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOGIN_NS"), new CheckMfaEvent());
		checkMfaButton.setWidth(100, Unit.PERCENTAGE);
		checkMfaButton.addEnterShortcutListener();
		vg.addComponents(mfaTF, checkMfaButton);
		return vg;
	}

	private VerticalComponentGroup getMfaSetupVG() {
		VerticalComponentGroup vg = new VerticalComponentGroup();
		vg.setWidth(100, Unit.PERCENTAGE);
		
		infoLabel = new Label(getProxy().getTranslation("MFA_SETUP_CONFIRMATION_MESSAGE"));
		infoLabel.setSizeUndefined();
		// Stays without an image until the presenter supplies bytes through refreshMfaQrCodeImage.
		mfaQrCodeimageContainer = new ImageContainer(200, 200);
		mfaQrCodeimageContainer.setWidth("200px");
		vg.addComponents(infoLabel, mfaQrCodeimageContainer);
		
		showMfaCodeButton = new NormalButton(getPresenterEventBus(),
				getProxy().getTranslation("SHOW_MFA_SETUP_KEY"), new ShowMfaCodeEvent());
		showMfaCodeButton.setIcon(new ThemeResource(ThemeResourceType.ASSISTANCE_ICON.getPath()));
		showMfaCodeButton.setWidth(100, Unit.PERCENTAGE);
		cancelMfaSetupButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_V"),
				new CancelMfaSetupEvent());
		cancelMfaSetupButton.setIcon(new ThemeResource(ThemeResourceType.CANCEL_ICON.getPath()));
		cancelMfaSetupButton.setWidth(100, Unit.PERCENTAGE);
		confirmMfaSetupButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_V"),
				new ConfirmMfaSetupEvent());
		confirmMfaSetupButton.setIcon(new ThemeResource(ThemeResourceType.CONFIRM_ICON.getPath()));
		confirmMfaSetupButton.addEnterShortcutListener();
		confirmMfaSetupButton.setWidth(100, Unit.PERCENTAGE);
		vg.addComponents(showMfaCodeButton, cancelMfaSetupButton, confirmMfaSetupButton);
		return vg;
	}

	private HorizontalLayout getLogoLayout(FileByteData logoData) {
		HorizontalLayout logoLayout = new HorizontalLayout();
		logoLayout.setWidth(100, Unit.PERCENTAGE);
		
		Image logoImg = new Image(null, getLogoResource(logoData));
		logoLayout.addComponent(logoImg);
		logoLayout.setComponentAlignment(logoImg, Alignment.MIDDLE_CENTER);
		return logoLayout;
	}
	
	/**
	 * Without uploaded logo bytes, the logo is the theme image. Otherwise the bytes are served as
	 * a stream resource.
	 */
	private Resource getLogoResource(FileByteData logoData) {
		if (logoData == null) {
			return new ThemeResource("img/marina_master_logo.png");
		}
		return getResourceFromFileByteData(logoData);
	}

	/**
	 * fileData must be non-null; each caller checks this or, for the slogan, initLayout does. The
	 * resource is named after the file's filename, and cache time 0 keeps the browser from reusing
	 * an older copy of a changed image.
	 */
	private Resource getResourceFromFileByteData(FileByteData fileData) {
		ByteArrayStreamSource byteArrayStreamSource = new ByteArrayStreamSource(fileData.getFileData());
		StreamResource streamResource = new StreamResource(byteArrayStreamSource, fileData.getFilename());
		streamResource.setCacheTime(0);
		return streamResource;
	}

	private HorizontalLayout getSloganLayout(FileByteData sloganData) {
		HorizontalLayout sloganLayout = new HorizontalLayout();
		sloganLayout.setWidth(100, Unit.PERCENTAGE);
		
		Image sloganImg = new Image(null, getResourceFromFileByteData(sloganData));
		sloganLayout.addComponent(sloganImg);
		sloganLayout.setComponentAlignment(sloganImg, Alignment.MIDDLE_CENTER);
		return sloganLayout;
	}
	
	/**
	 * Width stretches with the screen while height stays fixed at 150 points.
	 */
	private Image getFooterImage(FileByteData footerData) {
		Image footerImage = new Image(null, getFooterResource(footerData));
		footerImage.setWidth(100, Unit.PERCENTAGE);
		footerImage.setHeight(150, Unit.POINTS);
		return footerImage;
	}

	private Resource getFooterResource(FileByteData footerData) {
		if (footerData == null) {
			return new ThemeResource("img/marina_master_dock.png");
		}
		return getResourceFromFileByteData(footerData);
	}

	/**
	 * Created by a field initializer during construction, so the listener already exists when
	 * initLayout attaches it to signUpButton.
	 */
	private Button.ClickListener signUpClickListener = new Button.ClickListener() {

		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new OwnerEvents.SignUpEvent());
		}
	};
	
	private Button.ClickListener makeReservationButtonClickListener = new Button.ClickListener() {
		
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new ReservationEvents.ShowReservationFormViewEvent());
		}
	};

	/**
	 * Two clickable text links separated by a pipe padded with non-breaking spaces. The separator
	 * is rendered as HTML so the entities take effect.
	 */
	private HorizontalLayout getFirstLinkLayout() {
		HorizontalLayout firstLinkLayout = new HorizontalLayout();
		forgotPassLayout = createLinkLayoutWithTextAndEvent(
				getProxy().getTranslation("FORGOT_PASSWORD"), new ButtonForgotPassClickedEvent(null));
		contactUsLayout = createLinkLayoutWithTextAndEvent(
				getProxy().getTranslation("CONTACT_US"), new ContactEvents.ShowContactFormViewEvent());
		firstLinkLayout.addComponents(forgotPassLayout, new Label("&nbsp;&nbsp;|&nbsp;&nbsp;", ContentMode.HTML), contactUsLayout);
		return firstLinkLayout;
	}
	
	/**
	 * Clicking anywhere in the layout posts the given event object. The same instance is posted
	 * again on every click.
	 */
	private HorizontalLayout createLinkLayoutWithTextAndEvent(String text, final Object linkEvent) {
		HorizontalLayout linkLayout = new HorizontalLayout();
		linkLayout.addLayoutClickListener(new LayoutEvents.LayoutClickListener() {
			
			@Override
			public void layoutClick(LayoutEvents.LayoutClickEvent event) {
				getPresenterEventBus().post(linkEvent);
			}
		});
		
		Label label = new Label();
		label.setContentMode(ContentMode.HTML);
		label.setValue(getFormattedLabelTextValue(text));
		linkLayout.addComponent(label);
		return linkLayout;
	}
	
	/**
	 * Wraps the text in bold HTML using the link color. For example, color #0066cc and text
	 * Contact give <b style='color:#0066cc;font-size:18px;'>Contact</b>.
	 */
	private String getFormattedLabelTextValue(String value) {
		return new StringBuilder("<b style='color:").append(linkColorRgb).append(";font-size:18px;'>").append(value).append("</b>").toString();
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showInfo(String info) {
		getProxy().getWindowManagerMobile().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManagerMobile().showNotification(notification);
	}
	
	/**
	 * Sets an empty value through a cast to PasswordField, leaving the user field untouched.
	 */
	@Override
	public void clearPasswordField() {
		((PasswordField) loginDataForm.getField("pass")).setValue("");
	}
	
	/**
	 * Called after a locale change to re-read every translated text. It also resets the view
	 * caption to the login text, whatever setViewCaption set before. The link labels are found as
	 * component 0 of their layouts, which holds only because createLinkLayoutWithTextAndEvent adds
	 * nothing else to them. Questionnaire button captions come from the questionnaire names and
	 * are not refreshed here.
	 */
	@Override
	public void refreshLabels() {
		//public labels
		setCaption(getProxy().getTranslation("LOGIN_NS"));
		loginDataForm.getField("user").setCaption(getProxy().getTranslation("USERNAME_NS"));
		loginDataForm.getField("pass").setCaption(getProxy().getTranslation("PASSWORD_NS"));
		rememberMeCheckBox.setCaption(getProxy().getTranslation("REMEMBER_ME"));
		loginButton.setCaption(getProxy().getTranslation("LOGIN_NS"));
		signUpButton.setCaption(getProxy().getTranslation("SIGN_UP"));
		makeReservationButton.setCaption(getProxy().getTranslation("MAKE_RESERVATION"));
		((Label) forgotPassLayout.getComponent(0)).setValue(getFormattedLabelTextValue(getProxy().getTranslation("FORGOT_PASSWORD")));
		((Label) contactUsLayout.getComponent(0)).setValue(getFormattedLabelTextValue(getProxy().getTranslation("CONTACT_US")));
		// mfa
		loginDataForm.getField("authenticatorCode").setCaption(getProxy().getTranslation("AUTHENTICATOR_CODE"));
		checkMfaButton.setCaption(getProxy().getTranslation("LOGIN_NS"));
		cancelMfaSetupButton.setCaption(getProxy().getTranslation("CANCEL_V"));
		confirmMfaSetupButton.setCaption(getProxy().getTranslation("CONFIRM_V"));
		showMfaCodeButton.setCaption(getProxy().getTranslation("SHOW_MFA_SETUP_KEY"));
		infoLabel.setValue(getProxy().getTranslation("MFA_SETUP_CONFIRMATION_MESSAGE"));
	}

	@Override
	public void setUsername(String username) {
		((TextField) loginDataForm.getField("user")).setValue(username);
	}

	@Override
	public boolean isRememberMeCheckBoxChecked() {
		return rememberMeCheckBox.getValue();
	}
	
	@Override
	public void setRememberMeCheckBoxChecked(boolean rememberMeChecked) {
		rememberMeCheckBox.setValue(rememberMeChecked);
	}
	
	/**
	 * Changes only the Vaadin session locale. The translations used by refreshLabels come from the
	 * proxy, whose locale setViewProxyLocale sets.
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

	/**
	 * Closes the Vaadin session first, then invalidates the wrapped HTTP session. Any exception
	 * from the invalidation is logged and swallowed, so the call returns normally.
	 */
	@Override
	public void closeSession() {
		getSession().close();
		try {
		getSession().getSession().invalidate(); // it may cause error
		} catch (Exception e) {
			Logger.log(e);
		}
	}
	
	@Override
	public void redirectToBaseURL() {
		getProxy().getWebUtilityManager().redirectToBaseURL();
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
	public void setValueToCookie(String key, String value) {
		getProxy().getCookieManager().setValueToCookie(key, value);
	}
	
	/**
	 * With removeAll false, a fresh random UUID is stored both as a session attribute and as a
	 * session cookie under the same key, so both hold the same value. With removeAll true, both
	 * are overwritten with an empty string.
	 */
	@Override
	public void addAuthCookie(String key, boolean removeAll) {
		String authKey = removeAll ? "" : UUID.randomUUID().toString(); 
		getUI().getSession().setAttribute(key, authKey);
		getProxy().getCookieManager().setValueToSessionCookie(key, authKey);
	}
	
	@Override
	public void deleteCookie(String key) {
		getProxy().getCookieManager().deleteCookie(key);
	}
	
	@Override
	public void requestFocusOnUserField() {
		((TextField) loginDataForm.getField("user")).focus();
	}

	@Override
	public void requestFocusOnPasswordField() {
		((PasswordField) loginDataForm.getField("pass")).focus();
	}
	
	/**
	 * Removes each tracked button from the layout, then empties the list, so later adds start from
	 * nothing and no button is removed twice.
	 */
	@Override
	public void removeAllQuestionnaireOptions() {
		for (NormalButton questionnaireButton : questionnaireButtons) {
			subloginLayout.removeComponent(questionnaireButton);
		}
		questionnaireButtons.clear();
	}

	/**
	 * Each button posts an event carrying its questionnaire's id and is tracked for later removal.
	 * Its caption is the questionnaire name, which is not translated.
	 */
	@Override
	public void addQuestionnaireOption(Questionnaire questionnaire) {
		NormalButton questionnaireButton = new NormalButton(getPresenterEventBus(), questionnaire.getName(),
				new QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent(questionnaire.getId()));
		questionnaireButton.setWidth(100, Unit.PERCENTAGE);
		subloginLayout.addComponent(questionnaireButton);
		questionnaireButtons.add(questionnaireButton);
	}
	
	/**
	 * Returns true only after init has created the list and at least one option has been added
	 * since the last removal.
	 */
	@Override
	public boolean isAnyQuestionnaireOptionPresent() {
		if (Objects.nonNull(questionnaireButtons) && !questionnaireButtons.isEmpty()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void setSubloginLayoutVisible(boolean visible) {
		subloginLayout.setVisible(visible);
	}

	@Override
	public void setSignupContentVisible(boolean visible) {
		signUpButton.setVisible(visible);
	}

	@Override
	public void setMakeReservationOptionVisible(boolean visible) {
		makeReservationButton.setVisible(visible);
	}
	
	/**
	 * Runs the base class handling first, then tells the presenter the view is shown.
	 */
	@Override
	protected void onBecomingVisible() {
		super.onBecomingVisible();
		getPresenterEventBus().post(new ViewBecomingVisibleEvent());
	}

	@Override
	public void showSignUpFormView() {
		getProxy().getViewShowerMobile().showSignUpFormView(getPresenterEventBus());
	}

	@Override
	public void showMarinaCodeVerifierView() {
		getProxy().getViewShowerMobile().showMarinaCodeVerifierView(getPresenterEventBus());
	}

	@Override
	public void showOnlineBookingView(ProxyData proxyData) {
	}

	@Override
	public void showContractQuoteAcceptanceView(ProxyData proxyData, Long regVezaContractTempletId, Long ownerId,
			MPogodbe contract) {
	}

	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswer) {
		getProxy().getViewShowerMobile().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswer);
	}

	@Override
	public void showQuestionnaireAnswerCustomFormLayoutView(ProxyData proxyData, QuestionnaireAnswerMaster questionnaireAnswer) {
	}

	@Override
	public void showOwnerAccountFormView(RacuniKupcev selectedOwner) {
		getProxy().getViewShowerMobile().showOwnerAccountFormView(getPresenterEventBus(), selectedOwner);
		
	}

	@Override
	public void showContactFormView(ContactData contactData) {
		getProxy().getViewShowerMobile().showContactFormView(getPresenterEventBus());
	}

	@Override
	public void showOwnerForgotPasswordView(String username) {
		getProxy().getViewShowerMobile().showOwnerForgotPasswordView(getPresenterEventBus(), username);
		
	}

	@Override
	public void showSignatureFormView(CommonParam commonParam) {
		getProxy().getViewShowerMobile().showSignatureFormView(getPresenterEventBus(), commonParam);
		
	}

	/**
	 * Returns the presenter created by the view shower, so the caller can keep working with the
	 * marina state view.
	 */
	@Override
	public MarinaStatePresenter showMarinaStateView(Long nnLocationId, MarinaStateFilterBindData marinaStateFilterData) {
		return getProxy().getViewShowerMobile().showMarinaStateView(getPresenterEventBus(), nnLocationId, marinaStateFilterData);
		
	}
	
	@Override
	public void showLocationSelectionFormView(Nnlocation locationFilterData) {
		getProxy().getViewShowerMobile().showLocationSelectionFormView(getPresenterEventBus(), locationFilterData, null);
		
	}
	
	/**
	 * The info view gets a private event bus for traffic between it and its presenter, while the
	 * presenter also gets the main bus. The view opens anchored to infoButton.
	 */
	@Override
	public void showInfoView(ProxyData proxy) {
		EventBus localEventBus = new EventBus();
		InfoViewImpl impl = new InfoViewImpl(localEventBus, getProxy());
		new InfoPresenter(getPresenterEventBus(), localEventBus, proxy, impl);
		impl.showRelativeTo(infoButton);
	}

	/**
	 * Builds a new language selector on each call, seeded with the proxy's current locale and the
	 * given languages, and anchors it to the flag button.
	 */
	@Override
	public void showLanguageSelectView(String[] shownLanguages) {
		LanguageSelectComponent languageSelectPopover = 
				new LanguageSelectComponent(getPresenterEventBus(), getProxy().getLocale(), shownLanguages);
		languageSelectPopover.showRelativeTo(languageSelectButton);
		
	}

	@Override
	public void showReservationFormView(Rezervac reservation) {
		getProxy().getViewShowerMobile().showReservationFormView(getPresenterEventBus(), reservation);
		
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, message);
	}

	/**
	 * Clearing loginVL also removes subloginLayout. Focus then moves to the code field so the user
	 * can type at once.
	 */
	@Override
	public void showMfaUI() {
		loginVL.removeAllComponents();
		loginVL.addComponent(mfaVG);
		((TextField) loginDataForm.getField("authenticatorCode")).focus();
	}
	
	@Override
	public void showMfaSetupUI() {
		loginVL.removeAllComponents();
		loginVL.addComponent(mfaSetupVG);
	}
	
	@Override
	public void refreshMfaQrCodeImage(byte[] qrCodeImage) {
		mfaQrCodeimageContainer.refreshImage(qrCodeImage);
	}

	/**
	 * Restores the original order, with the login group above the sublogin buttons. Because the
	 * same instances are re-added, their visibility flags and questionnaire buttons survive the
	 * MFA switch.
	 */
	@Override
	public void showLoginUI() {
		loginVL.removeAllComponents();
		loginVL.addComponent(loginVG);
		loginVL.addComponent(subloginLayout);
	}
	
	@Override
	public void clearUserAndPass() {
		loginDataForm.getField("user").clear();
		loginDataForm.getField("pass").clear();
	}
	
}
