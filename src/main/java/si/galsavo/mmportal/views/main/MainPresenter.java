/*
 * Builds the home page as soon as the presenter is constructed. It fills the view from the owner
 * held by the proxy, then shows or hides each balance field and adds each button according to
 * marina boolean settings. After that it answers button clicks arriving on the presenter event
 * bus. Each click id either opens the matching view, seeded with the owner's id or the location id
 * where needed, or logs the owner out. The owner is read once in the constructor and reused by
 * every later handler.
 */
package si.galsavo.mmportal.views.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonNormalClickedEvent;

/**
 * The portal's home page for the owner who logged in: a welcome, his balances as the portal
 * settings show them, and the buttons of the portal functions the settings switch on and this
 * program can open (owner data, marina state, contact, reservation, charter booking, his forms, boat
 * assistance, logout).
 */
public class MainPresenter extends BasePresenter {

	/**
	 * Public so the view can build per-questionnaire button ids from it; such ids end in the
	 * questionnaire id and fall to the default branch of handleEvent here.
	 */
	public static final String QUESTIONNAIRE_BUTTON_ID_PREFIX = "QUESTIONNAIRE_";
	/**
	 * Each id below must equal the id string the view gives the matching button, or its click
	 * falls to the default branch and is ignored.
	 */
	private static final String OWNER_BUTTON_ID = "OWNER";
	private static final String MARINA_STATE_BUTTON_ID = "MARINA_STATE";
	private static final String CONTACT_US_BUTTON_ID = "CONTACT_US";
	private static final String RESERVATION_BUTTON_ID = "RESERVATION";
	private static final String CHARTER_BOOKING_BUTTON_ID = "CHARTER_BOOKING";
	private static final String QUESTIONNAIRES_BUTTON_ID = "QUESTIONNAIRES";
	private static final String BOAT_ASSISTANCE_BUTTON_ID = "BOAT_ASSISTANCE";
	private static final String LOGOUT_BUTTON_ID = "LOGOUT";

	private MainView view;
	/**
	 * The logged-in owner, taken from the proxy once; its id seeds the owner, reservation,
	 * questionnaire and assistance views and the logout.
	 */
	private Kupci kupci;

	public MainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MainView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupci = proxy.getKupci();
		view.setViewCaption(getProxy().getTranslation("WELCOME"));
		// init must run first: it creates the labels and layouts that the welcome text,
		// setBalances and addButtons write into.
		view.init(kupci);
		// A missing first or last name becomes an empty string rather than the text null; with no
		// first name, for example, the label is the translated welcome word, two spaces and the
		// surname.
		view.setWelcomeLabelValue(getProxy().getTranslation("WELCOME") + " " + StringUtils.emptyIfNull(kupci.getIme()) + " "
				+ StringUtils.emptyIfNull(kupci.getPriimek()));
		setBalances();
		addButtons();
	}

	/**
	 * A null setting counts as off, so a missing setting hides its field or button.
	 */
	private boolean isSettingOn(SNastavitveNaziv setting) {
		return Boolean.TRUE.equals(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(setting));
	}

	/**
	 * The outstanding balance is what the owner's open services and work orders still owe; a
	 * positive one is marked.
	 */
	private void setBalances() {
		// The ids must match the keys the view registers for its balance labels in init.
		view.setKupciBalanceFieldVisibleById("balance", isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_BALANCE));
		view.setKupciBalanceFieldVisibleById("commercialBalance", isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_COMMERCIAL_BALANCE));
		view.setKupciBalanceFieldVisibleById("outstandingBalance", isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_OUTSTANDING_BALANCE));
		view.setMeterStatusLayoutVisible(isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_METER_STATUS));
		// When no balance row comes back, the three value fields are left empty; their visibility
		// has already been set above.
		VKupciBalance balance = getEjbProxy().getOwnerBalance().getOwnerBalance(getMarinaProxy(), kupci.getId());
		if (Objects.nonNull(balance)) {
			view.setBalanceFieldValue(balance.getBalance());
			view.setCommercialBalanceFieldValue(balance.getCommercialBalance());
			// Example: outstanding services 30 and outstanding work orders 20 give 50, whose
			// signum is 1, so the field is marked; a sum of 0 or below leaves it unmarked.
			BigDecimal outstandingBalance = NumberUtils.sum(balance.getOutstandingServices(), balance.getOutstandingWorkOrders());
			view.setOutstandingBalanceFieldValue(outstandingBalance);
			// zeroIfNull keeps a null sum from throwing on signum.
			if (NumberUtils.zeroIfNull(outstandingBalance).signum() > 0) {
				view.colorOutstandingBalanceValueForNegativeState();
			}
		}
	}

	private void addButtons() {
		// Buttons are added in this order, which is their order on the page; a button whose
		// setting is off is never created, so its click can't arrive.
		if (isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_OWNER)) {
			view.addOwnerButton();
		}
		if (isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_MARINA_STATE)) {
			view.addMarinaStateButton();
		}
		if (isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_RESERVATION)) {
			view.addReservationButton();
		}
		if (isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_CHARTER_BOOKING)) {
			view.addCharterBookingButton();
		}
		if (isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_QUESTIONNAIRES)) {
			view.addQuestionnairesButton();
		}
		if (isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_BOAT_ASSISTANCE)) {
			view.addBoatAssistanceButton();
		}
		if (isSettingOn(SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_CONTACT_US)) {
			view.addContactUsButton();
		}
		// The logout button depends on whether the user may log out, not on a main-view setting.
		if (isSettingOn(SNastavitveNaziv.PORTAL_USER_CAN_LOGOUT)) {
			view.addLogoutButton();
		}
	}

	@Subscribe
	public void handleEvent(ButtonNormalClickedEvent event) {
		// emptyIfNull turns a null id into an empty string, since switching on a null String
		// throws; the empty string then matches no case.
		switch (StringUtils.emptyIfNull(event.getId())) {
		case OWNER_BUTTON_ID:
			view.showOwnerInfoView(kupci.getId());
			break;
		case MARINA_STATE_BUTTON_ID:
			// A fresh filter object is passed on each click, so no filter state carries over
			// between clicks.
			view.showMarinaStateView(getProxy().getLocationId(), new MarinaStateFilterBindData());
			break;
		case CONTACT_US_BUTTON_ID:
			view.showContactFormView(new ContactData());
			break;
		case RESERVATION_BUTTON_ID:
			// A new reservation is prefilled with the owner and the current location before its
			// form opens.
			Rezervac reservation = new Rezervac();
			reservation.setIdLastnika(kupci.getId());
			reservation.setNnlocationId(getProxy().getLocationId());
			view.showReservationFormView(reservation);
			break;
		case CHARTER_BOOKING_BUTTON_ID:
			view.showCharterBookingMenuView();
			break;
		case QUESTIONNAIRES_BUTTON_ID:
			VQuestionnaireAnswerMaster answersFilterData = new VQuestionnaireAnswerMaster();
			answersFilterData.setIdLastnika(kupci.getId());
			view.showQuestionnaireAnswerMasterManagerView(answersFilterData);
			break;
		case BOAT_ASSISTANCE_BUTTON_ID:
			Assistance assistance = new Assistance();
			assistance.setIdLastnika(kupci.getId());
			view.showAssistanceFormView(assistance);
			break;
		case LOGOUT_BUTTON_ID:
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * As when the login view is shown to a logged-in owner: his remembered login is forgotten, the
	 * logout is recorded and the session closed.
	 */
	private void logout() {
		// The token is removed and the logout event is written with the current user before the
		// session is closed and the browser is sent to the base URL.
		getEjbProxy().getOwnerCredential().deleteLoginTokenForOwner(kupci);
		getEjbProxy().getAct().writeLoginEvent(ActSfact.LOGOUT, getMarinaProxy().getSfApp(), getProxy().getUser());
		view.closeSession();
		view.redirectToBaseURL();
	}
}
