/*
 * Lays out the home page and carries out the presenter's calls. init creates every label and
 * layout. The add methods then create buttons on demand in one of four flow layouts, and each
 * button is kept in a field that stays null until its add method runs, which the is...Initialized
 * methods report. Setters fill or show the labels, and the balance labels can also be reached by
 * id through a map. Most show methods hand the presenter event bus to the proxy's view shower or
 * window manager, so the opened view's events reach the same bus.
 */
package si.galsavo.mmportal.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.mmweb.views.najave.CranePlannerTypeSearchPresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterManagerPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationProcessFirstPresenter;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.utils.base.ByteArrayStreamSource;

/**
 * The portal's home page after an owner's login: a welcome line, the owner's balances and one
 * button per portal function the presenter adds. A button posts a ButtonNormalClickedEvent with
 * the function's id, its name in capitals (the owner button "OWNER"). The views the buttons open are the desktop
 * views, shown as windows; a view this program does not hold is not opened.
 */
public class MainViewImpl extends BaseViewVerticalLayoutImpl implements MainView {

	private static final long serialVersionUID = 1L;

	private Label welcomeLabel;
	private Label notificationsCountLabel;
	/**
	 * The three balance labels are also registered in balanceFieldsById, so visibility is set
	 * through the map while values are set through these fields.
	 */
	private Label balanceField;
	private Label commercialBalanceField;
	private Label outstandingBalanceField;
	private Label meterStatusField;
	/**
	 * Holds the three balance labels side by side; hiding it hides them all at once.
	 */
	private HorizontalLayout commercialInfoLayout;
	private HorizontalLayout meterStatusLayout;
	/**
	 * Camera, assistance and resource buttons each get their own flow layout, so each group can be
	 * hidden alone with its set...Visible method.
	 */
	private CssLayout cameraLayout;
	private CssLayout assistanceLayout;
	private CssLayout resourcesLayout;
	/**
	 * Receives most buttons; at full width the flow layout wraps them onto further rows.
	 */
	private CssLayout buttonsLayout;
	/**
	 * Keys are balance, commercialBalance and outstandingBalance, set in init; the presenter
	 * passes these same strings.
	 */
	private Map<String, Label> balanceFieldsById = new HashMap<>();
	/**
	 * Each button field is null until its add method runs; the is...Initialized methods and the
	 * button set...Visible methods depend on that.
	 */
	private Button marinaStateButton;
	private Button vesselsButton;
	private Button ownerButton;
	private Button plusCloudButton;
	private Button ordersButton;
	private Button notificationsButton;
	private Button outstandingInvoicesButton;
	private Button exitReturnButton;
	private Button eventsButton;
	private Button contactUsButton;
	private Button logoutButton;
	private Button timeAssistanceButton;
	private Button boatAssistanceButton;
	private Button carAssistanceButton;
	private Button cameraButton;
	private Button menuOrderButton;
	private Button reservationButton;
	private Button reservationProcessButton;
	private Button charterBookingButton;
	private Button questionnairesButton;
	private Button ownerPublicationButton;

	public MainViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, true, false);
	}

	/**
	 * Must run before any add, set or colour method, since all of them use the components created
	 * here.
	 */
	@Override
	public void init(Kupci kupci) {
		welcomeLabel = new Label();
		notificationsCountLabel = new Label();
		balanceField = new Label();
		balanceField.setCaption(getProxy().getTranslation("BALANCE_NS"));
		commercialBalanceField = new Label();
		commercialBalanceField.setCaption(getProxy().getTranslation("COMMERCIAL_NS"));
		outstandingBalanceField = new Label();
		outstandingBalanceField.setCaption(getProxy().getTranslation("OUTSTANDING_NS"));
		meterStatusField = new Label();
		meterStatusField.setCaption(getProxy().getTranslation("METER_NP"));
		balanceFieldsById.put("balance", balanceField);
		balanceFieldsById.put("commercialBalance", commercialBalanceField);
		balanceFieldsById.put("outstandingBalance", outstandingBalanceField);
		commercialInfoLayout = new HorizontalLayout(balanceField, commercialBalanceField, outstandingBalanceField);
		commercialInfoLayout.setSpacing(true);
		meterStatusLayout = new HorizontalLayout(meterStatusField);
		cameraLayout = new CssLayout();
		assistanceLayout = new CssLayout();
		resourcesLayout = new CssLayout();
		buttonsLayout = new CssLayout();
		buttonsLayout.setWidth(100, Unit.PERCENTAGE);
		// Components stack top to bottom in this order; addLogo later puts the logo above all of
		// them.
		addComponents(welcomeLabel, notificationsCountLabel, commercialInfoLayout, meterStatusLayout, buttonsLayout, assistanceLayout,
				cameraLayout, resourcesLayout);
	}

	/**
	 * The caption is looked up as a translation key, while the id is the one the click event
	 * carries on the presenter event bus. The button is returned so the caller can keep it in its
	 * field.
	 */
	private Button addButton(CssLayout layout, String captionKey, String id) {
		Button button = new NormalButton(getPresenterEventBus(), getProxy().getTranslation(captionKey), id, null);
		layout.addComponent(button);
		return button;
	}

	@Override
	public void closeView() {
		// Closing this view navigates to the base URL instead of closing a window.
		redirectToBaseURL();
	}

	@Override
	public void showQuestion(String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), null, message);
	}

	@Override
	public void showNotification(String message) {
		// A tray notification shows without blocking the page and goes away on its own.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	/**
	 * Closes the Vaadin session, then invalidates the HTTP session under it.
	 */
	@Override
	public void closeSession() {
		// UI.getCurrent() is only set on a thread serving this UI's request, so both calls must
		// run there.
		UI.getCurrent().getSession().close();
		UI.getCurrent().getSession().getSession().invalidate();
	}

	@Override
	public void redirectToBaseURL() {
		getProxy().getWebUtilityManager().redirectToBaseURL();
	}

	/**
	 * Requests to the native app exist only in the mobile portal.
	 */
	@Override
	public void sendMobileRequestData(String encodedData) {
	}

	@Override
	public void addLogo(FileByteData fileByteData) {
		// The image bytes are served from memory under the file's name; the null caption leaves
		// the logo without a label.
		Image logo = new Image(null, new StreamResource(new ByteArrayStreamSource(fileByteData.getFileData()), fileByteData.getFilename()));
		addComponentAsFirst(logo);
	}

	@Override
	public void addMarinaStateButton() {
		// For this button the caption key and the event id are the same string; for others, such
		// as the vessels button, they differ.
		marinaStateButton = addButton(buttonsLayout, "MARINA_STATE", "MARINA_STATE");
	}

	@Override
	public void addVesselsButton() {
		vesselsButton = addButton(buttonsLayout, "VESSEL_NP", "VESSELS");
	}

	@Override
	public void addOwnerButton() {
		ownerButton = addButton(buttonsLayout, "OWNER_NS", "OWNER");
	}

	@Override
	public void addPlusCloudButton() {
		plusCloudButton = addButton(buttonsLayout, "PLUS_CLOUD", "PLUS_CLOUD");
	}

	@Override
	public void addOrdersButton() {
		ordersButton = addButton(buttonsLayout, "ORDER_NP", "ORDERS");
	}

	@Override
	public void addNotificationsButton() {
		notificationsButton = addButton(buttonsLayout, "NOTIFICATION_NP", "NOTIFICATIONS");
	}

	@Override
	public void addOutstandingInvoicesButton() {
		outstandingInvoicesButton = addButton(buttonsLayout, "INVOICE_NP", "OUTSTANDING_INVOICES");
	}

	@Override
	public void addExitReturnButton() {
		exitReturnButton = addButton(buttonsLayout, "EXIT_RETURN", "EXIT_RETURN");
	}

	@Override
	public void addEventsButton() {
		eventsButton = addButton(buttonsLayout, "EVENT_NP", "EVENTS");
	}

	@Override
	public void addContactUsButton() {
		contactUsButton = addButton(buttonsLayout, "CONTACT_US", "CONTACT_US");
	}

	@Override
	public void addLogoutButton() {
		logoutButton = addButton(buttonsLayout, "LOGOUT_NS", "LOGOUT");
	}

	@Override
	public void addTimeAssistanceButton() {
		// The three assistance buttons share one caption key and sit in assistanceLayout, so on
		// screen they read the same and differ only in the id their click carries.
		timeAssistanceButton = addButton(assistanceLayout, "ASSISTANCE_NS", "TIME_ASSISTANCE");
	}

	@Override
	public void addBoatAssistanceButton() {
		boatAssistanceButton = addButton(assistanceLayout, "ASSISTANCE_NS", "BOAT_ASSISTANCE");
	}

	@Override
	public void addCarAssistanceButton() {
		carAssistanceButton = addButton(assistanceLayout, "ASSISTANCE_NS", "CAR_ASSISTANCE");
	}

	@Override
	public void addCameraButton() {
		cameraButton = addButton(cameraLayout, "CAMERA_NS", "CAMERA");
	}

	@Override
	public void addMenuOrderButton() {
		menuOrderButton = addButton(buttonsLayout, "MENU_NP", "MENU_ORDER");
	}

	@Override
	public void addReservationButton() {
		reservationButton = addButton(buttonsLayout, "RESERVATION_NS", "RESERVATION");
	}

	@Override
	public void addReservationProcessButton() {
		// Shares its caption with the reservation button; only the id RESERVATION_PROCESS tells
		// the two clicks apart.
		reservationProcessButton = addButton(buttonsLayout, "RESERVATION_NS", "RESERVATION_PROCESS");
	}

	@Override
	public void addCharterBookingButton() {
		charterBookingButton = addButton(buttonsLayout, "CHARTER_BOOKING", "CHARTER_BOOKING");
	}

	@Override
	public void addQuestionnairesButton() {
		questionnairesButton = addButton(buttonsLayout, "QUESTIONNAIRE_NP", "QUESTIONNAIRES");
	}

	@Override
	public void addOwnerPublicationButton() {
		ownerPublicationButton = addButton(buttonsLayout, "PUBLICATION_NS", "OWNER_PUBLICATION");
	}

	@Override
	public void addQuestionnaireButton(Questionnaire q) {
		// The caption is the questionnaire's own name, not a translation key, and the id is the
		// prefix plus the questionnaire id, e.g. QUESTIONNAIRE_7 for id 7. No field keeps this
		// button, so it can't be queried or hidden later.
		Button button = new NormalButton(getPresenterEventBus(), q.getName(), MainPresenter.QUESTIONNAIRE_BUTTON_ID_PREFIX + q.getId(), null);
		buttonsLayout.addComponent(button);
	}

	@Override
	public void addResourceButton(String caption, String resourceUrl) {
		// A plain Vaadin button posts no event to the presenter; its click opens the URL in a new
		// tab directly.
		Button button = new Button(caption, event -> showPageInNewTab(resourceUrl));
		resourcesLayout.addComponent(button);
	}

	@Override
	public boolean isVesselsButtonInitialized() {
		// True only after addVesselsButton has run; the other is...Initialized methods work the
		// same way for their own buttons.
		return Objects.nonNull(vesselsButton);
	}

	@Override
	public boolean isOwnerButtonInitialized() {
		return Objects.nonNull(ownerButton);
	}

	@Override
	public boolean isOrdersButtonInitialized() {
		return Objects.nonNull(ordersButton);
	}

	@Override
	public boolean isNotificationsButtonInitialized() {
		return Objects.nonNull(notificationsButton);
	}

	@Override
	public boolean isExitReturnButtonInitialized() {
		return Objects.nonNull(exitReturnButton);
	}

	@Override
	public boolean isEventsButtonInitialized() {
		return Objects.nonNull(eventsButton);
	}

	@Override
	public boolean isContactUsButtonInitialized() {
		return Objects.nonNull(contactUsButton);
	}

	@Override
	public boolean isTimeAssistanceButtonInitialized() {
		return Objects.nonNull(timeAssistanceButton);
	}

	@Override
	public boolean isBoatAssistanceButtonInitialized() {
		return Objects.nonNull(boatAssistanceButton);
	}

	@Override
	public boolean isCarAssistanceButtonInitialized() {
		return Objects.nonNull(carAssistanceButton);
	}

	@Override
	public boolean isCameraButtonInitialized() {
		return Objects.nonNull(cameraButton);
	}

	@Override
	public boolean isMenuOrderButtonInitialized() {
		return Objects.nonNull(menuOrderButton);
	}

	@Override
	public boolean isReservationButtonInitialized() {
		return Objects.nonNull(reservationButton);
	}

	@Override
	public boolean isCharterBookingButtonInitialized() {
		return Objects.nonNull(charterBookingButton);
	}

	@Override
	public boolean isQuestionnairesButtonInitialized() {
		return Objects.nonNull(questionnairesButton);
	}

	@Override
	public boolean isOwnerPublicationButtonInitialized() {
		return Objects.nonNull(ownerPublicationButton);
	}

	@Override
	public void setBackToLoginButtonEnabled(boolean enabled) {
		// The logout button only exists if addLogoutButton ran, so without it this call does
		// nothing.
		if (Objects.nonNull(logoutButton)) {
			logoutButton.setEnabled(enabled);
		}
	}

	@Override
	public void setKupciBalanceFieldVisibleById(String id, boolean visible) {
		// An id other than the three keys put in init yields null from the map and throws here.
		balanceFieldsById.get(id).setVisible(visible);
	}

	@Override
	public void setOwnerButtonVisible(boolean visible) {
		// Needs addOwnerButton to have run first, since ownerButton is null before that; the same
		// holds for the exit and return button below.
		ownerButton.setVisible(visible);
	}

	@Override
	public void setExitReturnButtonVisible(boolean visible) {
		exitReturnButton.setVisible(visible);
	}

	@Override
	public void setNotificationsCountLabelVisible(boolean visible) {
		notificationsCountLabel.setVisible(visible);
	}

	@Override
	public void setCommercialInfoLayoutVisible(boolean visible) {
		commercialInfoLayout.setVisible(visible);
	}

	@Override
	public void setMeterStatusLayoutVisible(boolean visible) {
		meterStatusLayout.setVisible(visible);
	}

	@Override
	public void setCameraLayoutVisible(boolean visible) {
		cameraLayout.setVisible(visible);
	}

	@Override
	public void setAssistanceLayoutVisible(boolean visible) {
		assistanceLayout.setVisible(visible);
	}

	@Override
	public void setResourcesLayoutVisible(boolean visible) {
		resourcesLayout.setVisible(visible);
	}

	@Override
	public void colorOutstandingBalanceValueForNegativeState() {
		// The style is only ever added here and never removed, so once marked the field stays
		// marked for the life of this view.
		outstandingBalanceField.addStyleName("red");
	}

	@Override
	public void setWelcomeLabelValue(String value) {
		welcomeLabel.setValue(value);
	}

	@Override
	public void setNotificationsCountLabelValue(String value) {
		notificationsCountLabel.setValue(value);
	}

	@Override
	public void setBalanceFieldValue(BigDecimal value) {
		// The number is formatted for the proxy's locale, so its separators follow that locale.
		balanceField.setValue(FormatUtils.formatNumberByLocale(value, getProxy().getLocale()));
	}

	@Override
	public void setCommercialBalanceFieldValue(BigDecimal value) {
		commercialBalanceField.setValue(FormatUtils.formatNumberByLocale(value, getProxy().getLocale()));
	}

	@Override
	public void setOutstandingBalanceFieldValue(BigDecimal value) {
		outstandingBalanceField.setValue(FormatUtils.formatNumberByLocale(value, getProxy().getLocale()));
	}

	@Override
	public void setMeterStatusFieldValue(String value) {
		meterStatusField.setValue(value);
	}

	@Override
	public void showMarinaStateView(Long idkupca, MarinaStateFilterBindData data) {
		// The first argument is passed on unchanged; MainPresenter supplies the location id here.
		getProxy().getViewShower().showMarinaStateView(getPresenterEventBus(), idkupca, data);
	}

	@Override
	public void showVesselOwnerInfoView(Long idkupca) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idkupca);
	}

	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila plovilo) {
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), plovilo);
	}

	@Override
	public void showOwnerInfoView(Long idkupca) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idkupca);
	}

	/**
	 * This program holds no owner notification view.
	 */
	@Override
	public void showOwnerNotificationView(Long idkupca) {
	}

	@Override
	public void showContactFormView(ContactData contactData) {
		// The ContactData argument is not passed on; the view shower opens the contact form from
		// the event bus alone.
		getProxy().getViewShower().showContactFormView(getPresenterEventBus());
	}

	/**
	 * This program holds no view of an owner's temporary exits and returns.
	 */
	@Override
	public void showVesselTempExitAndReturnForOwnerView(Long idkupca) {
	}

	@Override
	public void showCraneFormView(Najave najava) {
		getProxy().getViewShower().showCraneFormView(getPresenterEventBus(), najava, false);
	}

	/**
	 * This program holds no portal events view.
	 */
	@Override
	public void showSTCPortalEvents() {
	}

	@Override
	public void showAssistanceFormView(Assistance assistance) {
		// MainPresenter passes an assistance already prefilled with the owner id.
		getProxy().getViewShower().showAssistanceFormView(getPresenterEventBus(), assistance);
	}

	/**
	 * The information popover exists only in the mobile portal.
	 */
	@Override
	public void showInfoView(ProxyData data) {
	}

	@Override
	public void showMenuManagerView(boolean hasPrincipalMenu, VMenu vMenu) {
		// hasPrincipalMenu is not used; the menu is passed on with null as the last argument.
		getProxy().getViewShower().showMenuManagerView(getPresenterEventBus(), vMenu, null);
	}

	@Override
	public void showSaldkontManagerView(VSaldkont vSaldkont) {
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), vSaldkont);
	}

	@Override
	public void showReservationFormView(Rezervac reservation) {
		getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), reservation);
	}

	@Override
	public void showLocationSelectionFormView(Nnlocation location, Long idTipRez) {
		getProxy().getViewShower().showLocationSelectionFormView(getPresenterEventBus(), location, idTipRez);
	}

	/**
	 * This program holds no crane planner type search view.
	 */
	@Override
	public CranePlannerTypeSearchPresenter showCranePlannerTypeSearchView(VrstaNajave vrstaNajave) {
		return null;
	}

	@Override
	public void showMessageShowerView(String message) {
		// Shown as an info window on the presenter event bus.
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}

	/**
	 * Charter booking starts with the search for a free charter boat.
	 */
	@Override
	public void showCharterBookingMenuView() {
		getProxy().getViewShower().showCharterBookingFilterFormView(getPresenterEventBus());
	}

	@Override
	public QuestionnaireAnswerMasterManagerPresenter showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster vQuestionnaireAnswerMaster) {
		// Returns the presenter of the opened view so the caller can keep working with it.
		return getProxy().getViewShower().showQuestionnaireAnswerMasterManagerView(getPresenterEventBus(), vQuestionnaireAnswerMaster);
	}

	/**
	 * This program holds no owner publication view.
	 */
	@Override
	public void showOwnerPublicationView() {
	}

	/**
	 * This program holds no reservation process view.
	 */
	@Override
	public ReservationProcessFirstPresenter showReservationProcessFirstViewAsProxy(ProxyData data, Rezervac.ReservationDurationType dt) {
		return null;
	}

	@Override
	public void showAttachmentDetailManagerView(VPriklj vpriklj) {
		getProxy().getViewShower().showAttachmentDetailManagerView(getPresenterEventBus(), vpriklj);
	}

	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}

	@Override
	public void showPageInNewTab(String path) {
		// Also used by the resource buttons added in addResourceButton.
		getProxy().getWebUtilityManager().openPageInNewTab(path);
	}

	@Override
	public void showUserMessageView(String sender, String message) {
		// The sender is not shown; only the message appears, in the same kind of info window as
		// showMessageShowerView.
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}
}
