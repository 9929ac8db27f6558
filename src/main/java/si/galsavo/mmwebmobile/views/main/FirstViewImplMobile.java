/*
 * Builds the mobile login screen for a presenter that talks to it through a Guava EventBus:
 * buttons post login, MFA-check and MFA-setup events to the presenter bus, and the presenter calls
 * back into this view's public methods. init must run before anything else, because it creates the
 * bean form and field creator that every later field lookup, caption refresh and focus request
 * reads. The login area is one horizontal layout whose single child is swapped between three
 * groups built up front: credentials, authenticator code, and MFA setup with a QR image. Other
 * methods pass locale, cookie, session, messaging and popover requests on to the proxy's managers.
 */
package si.galsavo.mmwebmobile.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.Locale;
import java.util.UUID;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.Logger;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.main.FirstView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.data.LoginData;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.enums.ThemeResourceType;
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

public class FirstViewImplMobile extends BaseViewNavigationImplMobile implements FirstView {

	/**
	 * Bean binding for LoginData. Its fields are later looked up by the property IDs "user",
	 * "pass" and "authenticatorCode", and some lookups cast them to TextField or PasswordField, so
	 * the field creator must produce those types.
	 */
	private BeanFieldGroup<LoginData> loginDataForm;
	private FieldCreatorMobile<LoginData> loginDataFieldCreator;

	private NormalButton loginButton;
	private NormalButton checkMfaButton;
	private InfoButton infoButton;
	private FlagButton languageSelectButton;

	private VerticalLayout logoAndLoginVL;
	/**
	 * Holds exactly one of loginVG, mfaVG or mfaSetupVG at a time; the show*UI methods empty it
	 * and add the group to display.
	 */
	private HorizontalLayout loginHL;
	private VerticalComponentGroup loginVG;
	private VerticalComponentGroup mfaVG;
	private VerticalComponentGroup mfaSetupVG;
	private Label infoLabel;
	private ImageContainer mfaQrCodeimageContainer;
	private NormalButton showMfaCodeButton;
	private NormalButton cancelMfaSetupButton;
	private NormalButton confirmMfaSetupButton;

	public FirstViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(LoginData loginData, String[] shownBaseLocaleIDs, FileByteData logoData, FileByteData footerData) {
		// Forms must exist before the layout is built, because the group builders ask the field
		// creator for components. shownBaseLocaleIDs is not used here.
		initFormsAndFieldCreators(loginData);
		initLayout(logoData, footerData);
	}

	private void initFormsAndFieldCreators(LoginData loginData) {
		loginDataForm = getProxy().getWebUtilityManager().createFormForBean(LoginData.class, loginData);
		// The third constructor argument is passed as null. The same LoginData instance backs both
		// the form and the field creator.
		loginDataFieldCreator = new FieldCreatorMobile<>(LoginData.class, loginDataForm, null, getPresenterEventBus(), loginData,
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout(FileByteData logoData, FileByteData footerData) {
		VerticalLayout content = new VerticalLayout();
		content.setHeight(100, Unit.PERCENTAGE);

		infoButton = new InfoButton(getPresenterEventBus(), "");
		// The info button goes into the navigation bar's left slot, and showInfoView anchors its
		// popover to it. The flag button goes into the right slot and anchors the language
		// popover.
		setLeftComponent(infoButton);

		languageSelectButton = new FlagButton(getPresenterEventBus(), "");
		setRightComponent(languageSelectButton);

		logoAndLoginVL = new VerticalLayout();
		logoAndLoginVL.setWidth(100, Unit.PERCENTAGE);

		logoAndLoginVL.addComponent(getLogoLayout(logoData));

		loginHL = new HorizontalLayout();
		loginHL.setWidth(100, Unit.PERCENTAGE);
		loginHL.setMargin(true);

		// All three groups are built up front; only the login group is shown initially
		mfaVG = getMfaVG();
		// mfaVG and mfaSetupVG are kept in fields but not attached here, so their fields and
		// buttons exist for refreshLabels and the show*UI swaps before they are ever displayed.
		mfaSetupVG = getMfaSetupVG();
		loginVG = getLoginVG();
		loginHL.addComponent(loginVG);

		logoAndLoginVL.addComponent(loginHL);

		content.addComponent(logoAndLoginVL);

		Image footerImage = getFooterimage(footerData);
		content.addComponent(footerImage);
		// The content is 100% high, so the bottom alignment pins the footer image to the bottom of
		// the screen.
		content.setComponentAlignment(footerImage, Alignment.BOTTOM_CENTER);

		setContent(content);
	}

	private VerticalComponentGroup getMfaVG() {
		VerticalComponentGroup vg = new VerticalComponentGroup();
		vg.setWidth(100, Unit.PERCENTAGE);

		Component mfaTF = loginDataFieldCreator.createComponentByPropertyID("authenticatorCode", true);
		mfaTF.setWidth(100, Unit.PERCENTAGE);

		checkMfaButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOGIN_NS"), new CheckMfaEvent());
		checkMfaButton.setWidth(100, Unit.PERCENTAGE);
		// The check MFA, login and confirm setup buttons each register an Enter shortcut, one in
		// each group.
		checkMfaButton.addEnterShortcutListener();

		vg.addComponents(mfaTF, checkMfaButton);
		return vg;
	}

	private VerticalComponentGroup getMfaSetupVG() {
		VerticalComponentGroup vg = new VerticalComponentGroup();
		vg.setWidth(100, Unit.PERCENTAGE);

		infoLabel = new Label(getProxy().getTranslation("MFA_SETUP_CONFIRMATION_MESSAGE"));
		infoLabel.setSizeUndefined();

		// The 200x200 slot for the QR code, whose bytes arrive later through
		// refreshMfaQrCodeImage.
		mfaQrCodeimageContainer = new ImageContainer(200, 200);
		mfaQrCodeimageContainer.setWidth("200px");

		vg.addComponents(infoLabel, mfaQrCodeimageContainer);

		showMfaCodeButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_MFA_SETUP_KEY"), new ShowMfaCodeEvent());
		showMfaCodeButton.setIcon(new ThemeResource(ThemeResourceType.ASSISTANCE_ICON.getPath()));
		showMfaCodeButton.setWidth(100, Unit.PERCENTAGE);

		cancelMfaSetupButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_V"), new CancelMfaSetupEvent());
		cancelMfaSetupButton.setIcon(new ThemeResource(ThemeResourceType.CANCEL_ICON.getPath()));
		cancelMfaSetupButton.setWidth(100, Unit.PERCENTAGE);

		confirmMfaSetupButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_V"), new ConfirmMfaSetupEvent());
		confirmMfaSetupButton.setIcon(new ThemeResource(ThemeResourceType.CONFIRM_ICON.getPath()));
		// Only the confirm button gets the Enter shortcut in the setup group; show key and cancel
		// must be tapped.
		confirmMfaSetupButton.addEnterShortcutListener();
		confirmMfaSetupButton.setWidth(100, Unit.PERCENTAGE);

		vg.addComponents(showMfaCodeButton, cancelMfaSetupButton, confirmMfaSetupButton);
		return vg;
	}

	private VerticalComponentGroup getLoginVG() {
		VerticalComponentGroup vg = new VerticalComponentGroup();
		vg.setWidth(100, Unit.PERCENTAGE);

		Component userTF = loginDataFieldCreator.createComponentByPropertyID("user", true);
		userTF.setWidth(100, Unit.PERCENTAGE);
		Component passTF = loginDataFieldCreator.createComponentByPropertyID("pass", true);
		passTF.setWidth(100, Unit.PERCENTAGE);
		loginButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOGIN_NS"), new CheckLoginEvent());
		loginButton.setWidth(100, Unit.PERCENTAGE);
		loginButton.addEnterShortcutListener();

		vg.addComponents(userTF, passTF, loginButton);
		return vg;
	}

	private HorizontalLayout getLogoLayout(FileByteData logo) {
		HorizontalLayout logoLayout = new HorizontalLayout();
		logoLayout.setWidth(100, Unit.PERCENTAGE);

		Image logoImg = new Image(null, getLogoResource(logo));

		logoLayout.addComponent(logoImg);
		logoLayout.setComponentAlignment(logoImg, Alignment.MIDDLE_CENTER);

		return logoLayout;
	}

	private Resource getLogoResource(FileByteData logo) {
		// A null logo falls back to the bundled theme image. Otherwise the uploaded bytes are
		// streamed under their stored filename.
		if (logo == null) {
			return new ThemeResource("img/marina_master_logo.png");
		}

		ByteArrayStreamSource byteArrayStreamSource = new ByteArrayStreamSource(logo.getFileData());
		StreamResource streamResource = new StreamResource(byteArrayStreamSource, logo.getFilename());
		// A cache time of 0 keeps the browser from reusing an older copy of an image served under
		// the same filename.
		streamResource.setCacheTime(0);

		return streamResource;
	}

	private Image getFooterimage(FileByteData footerData) {
		Image footerImage = new Image(null, getFooterResource(footerData));
		footerImage.setWidth(100, Unit.PERCENTAGE);
		// The height is fixed at 150 points while the width stretches to 100%, so the footer image
		// is scaled to fit that band.
		footerImage.setHeight(150, Unit.POINTS);
		return footerImage;
	}

	private Resource getFooterResource(FileByteData footerData) {
		// Same fallback rule as getLogoResource: null uses the theme dock image, otherwise the
		// bytes are streamed without caching.
		if (footerData == null) {
			return new ThemeResource("img/marina_master_dock.png");
		}

		ByteArrayStreamSource byteArrayStreamSource = new ByteArrayStreamSource(footerData.getFileData());
		StreamResource streamResource = new StreamResource(byteArrayStreamSource, footerData.getFilename());
		streamResource.setCacheTime(0);

		return streamResource;
	}

	@Override
	public void clearPasswordField() {
		((PasswordField) loginDataForm.getField("pass")).setValue("");
	}

	@Override
	public void refreshLabels() {
		// Re-reads the translation for every caption and label text set while building, for
		// example after the locale changes. It needs init to have run, since it reads fields that
		// are null before that.
		setCaption(getProxy().getTranslation("LOGIN_NS"));
		loginDataForm.getField("user").setCaption(getProxy().getTranslation("USER_NS"));
		loginDataForm.getField("pass").setCaption(getProxy().getTranslation("PASSWORD_NS"));
		loginButton.setCaption(getProxy().getTranslation("LOGIN_NS"));
		loginDataForm.getField("authenticatorCode").setCaption(getProxy().getTranslation("AUTHENTICATOR_CODE"));
		checkMfaButton.setCaption(getProxy().getTranslation("LOGIN_NS"));
		cancelMfaSetupButton.setCaption(getProxy().getTranslation("CANCEL_V"));
		confirmMfaSetupButton.setCaption(getProxy().getTranslation("CONFIRM_V"));
		showMfaCodeButton.setCaption(getProxy().getTranslation("SHOW_MFA_SETUP_KEY"));
		infoLabel.setValue(getProxy().getTranslation("MFA_SETUP_CONFIRMATION_MESSAGE"));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showInfo(String message) {
		getProxy().getWindowManagerMobile().showInfo(getPresenterEventBus(), message);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, message);
	}

	@Override
	public void setSessionLocale(Locale locale) {
		// This only changes the Vaadin session locale. The proxy locale that getTranslation uses
		// is set separately through setViewProxyLocale.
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
		getProxy().getCookieManager().setValueToCookie(cookieName, value);
	}

	@Override
	public void addAuthCookie(String cookieName, boolean empty) {
		// With empty set to true, an empty string is stored. Otherwise a new random UUID is used.
		// The same value is written to the session attribute and the session cookie under the one
		// name.
		final String authKey = empty ? "" : UUID.randomUUID().toString();
		getUI().getSession().setAttribute(cookieName, authKey);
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
	protected void onBecomingVisible() {
		super.onBecomingVisible();
		// The base class handles becoming visible first, and then the presenter is told through
		// its bus.
		getPresenterEventBus().post(new ViewBecomingVisibleEvent());
	}

	@Override
	public void closeSession() {
		// Closes the Vaadin session first, then invalidates the wrapped HTTP session. Any
		// exception from invalidation is logged, not thrown, so the caller goes on.
		getSession().close();
		try {
			getSession().getSession().invalidate();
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
	}

	/**
	 * The margin is horizontal only (no top or bottom), and the bold label keeps its natural size
	 * so it can be centred across the full width.
	 */
	private HorizontalLayout getLabelLayout(String labelStr) {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setMargin(new MarginInfo(false, true));
		layout.setWidth(100, Unit.PERCENTAGE);

		Label label = new Label(labelStr);
		label.setSizeUndefined();

		getProxy().getStyleGenerator().addStyle(CommonStyleType.FONT_WEIGHT_BOLD, label);

		layout.addComponent(label);
		layout.setComponentAlignment(label, Alignment.MIDDLE_CENTER);
		return layout;
	}

	@Override
	public void addCompanyName(String companyName) {
		// The company name, address and town lines are appended below loginHL in the order the
		// presenter calls these methods. Calling one twice adds a second line.
		logoAndLoginVL.addComponent(getLabelLayout(companyName));
	}

	@Override
	public void addCompanyAddress(String companyAddress) {
		logoAndLoginVL.addComponent(getLabelLayout(companyAddress));
	}

	@Override
	public void addCompanyTown(String companyTown) {
		logoAndLoginVL.addComponent(getLabelLayout(companyTown));
	}

	@Override
	public void sendMobileRequestData(String requestData) {
		// Points the shared mobile JS component at this presenter's bus before the JSON request is
		// put into its state and sent.
		getProxy().getMobileComponentJS().setEventBus(getPresenterEventBus());
		getProxy().getMobileComponentJS().getState().setRequestDataJson(requestData);
		getProxy().getMobileComponentJS().sendRequest();
	}

	@Override
	public void sendEventWithDelay(Object event, int millis) {
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, millis);
	}

	@Override
	public void showInfoView(ProxyData proxyData) {
		// The info popover gets its own local bus. The presenter is built with both the outer and
		// local buses plus the view, and it is not stored here.
		EventBus localEventBus = new EventBus();
		InfoViewImpl infoViewImpl = new InfoViewImpl(localEventBus, getProxy());
		new InfoPresenter(getPresenterEventBus(), localEventBus, proxyData, infoViewImpl);
		infoViewImpl.showRelativeTo(infoButton);
	}

	@Override
	public void showLanguageSelectView(String[] shownLanguages) {
		// A new popover is created on each call, seeded with the proxy's current locale and the
		// languages to offer.
		LanguageSelectComponent languageSelectPopover = new LanguageSelectComponent(getPresenterEventBus(), getProxy().getLocale(), shownLanguages);
		languageSelectPopover.showRelativeTo(languageSelectButton);
	}

	@Override
	public void showMarinaCodeVerifierView() {
		getProxy().getViewShowerMobile().showMarinaCodeVerifierView(getPresenterEventBus());

	}

	@Override
	public void refreshMfaQrCodeImage(byte[] image) {
		// Replaces the image in the 200x200 container shown by the setup group. It has no visible
		// effect until showMfaSetupUI attaches that group.
		mfaQrCodeimageContainer.refreshImage(image);
	}

	@Override
	public void showMfaUI() {
		// Swapping the groups keeps the LoginData bindings, so the user and pass values stay in
		// the form while the code is entered. The code field is focused after it is attached.
		loginHL.removeAllComponents();
		loginHL.addComponent(mfaVG);
		((TextField) loginDataForm.getField("authenticatorCode")).focus();
	}

	@Override
	public void showMfaSetupUI() {
		loginHL.removeAllComponents();
		// The setup group is shown without moving focus, unlike showMfaUI.
		loginHL.addComponent(mfaSetupVG);
	}

	@Override
	public void showLoginUI() {
		loginHL.removeAllComponents();
		// Brings back the credential group built in initLayout. Earlier input stays unless
		// clearUserAndPass or clearPasswordField is also called.
		loginHL.addComponent(loginVG);
	}

	@Override
	public void clearUserAndPass() {
		// Clears both credential fields through the form. The authenticatorCode field is left as
		// it is.
		loginDataForm.getField("user").clear();
		loginDataForm.getField("pass").clear();
	}

}
