/*
 * Opens the portal settings form presenter before each test with a hand-written recording view.
 * The view's init keeps the settings bean the presenter hands it, and tests edit that bean in
 * place. They then post view events such as confirm, a colour pick or credential generation on the
 * view bus. The results are read back from the settings bean by setting name or from the database,
 * and openForm can be called again to build a presenter that reads freshly stored values.
 */
package si.galsavo.mmportal.views.snastavitve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.TempKupci;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.SettingsDataPortal;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SettingsEvents;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColorSelectedEvent;

/**
 * Portal settings: the settings shown in the form are read from and saved to the marina
 * settings, under the names the rest of the program reads them by.
 */
@ExtendWith(EjbExtension.class)
class SettingsPortalFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * Replaced by each openForm call, so a reopened form is checked through a new view and bus.
	 */
	private RecordingView view;
	private EventBus viewEventBus;

	@BeforeEach
	void openForm() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		view = new RecordingView();
		viewEventBus = new EventBus();
		new SettingsPortalFormPresenter(new EventBus(), viewEventBus, proxy, view);
	}

	@Test
	void confirmedSettingsAreSavedAndReadBackByTheirSettingNames() {
		// Stores true first, so saving false from the form is a visible change.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.PORTAL_USER_CAN_LOGOUT, "1");
		// The presenter saves from this same bean on confirm, so editing it stands for the user's
		// input.
		view.settings.setPortalUserCanLogout(false);
		view.settings.setPortalMaxInvalidLoginAttempts(7);
		view.settings.setMarinaMasterPortalLogoOffsetLeft(21);
		view.settings.setPortalMobileInfoText("Welcome aboard");

		viewEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(view.closed);
		assertFalse(settingsEJB.getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_USER_CAN_LOGOUT, true));
		assertEquals(7, settingsEJB.getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.PORTAL_MAX_INVALID_LOGIN_ATTEMPTS, true));
		assertEquals(21, settingsEJB.getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.MM_PORTAL_LOGO_OFFSET_LEFT, true));
		assertEquals("Welcome aboard", settingsEJB.getMarinaMarinaStringSetting(null, SNastavitveNaziv.PORTAL_MOBILE_INFO_TEXT, true));
	}

	@Test
	void formOpensWithTheStoredValues() {
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.PORTAL_LONG_TERM_BOOKING_URL, "https://booking.example");
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_CHARTER_BOOKING, "1");

		// Builds a second presenter after the values are stored, so its init receives them.
		openForm();

		assertEquals("https://booking.example", view.settings.getPortalLongTermBookingUrl());
		assertTrue(view.settings.getPortalMainViewShowCharterBooking());
	}

	@Test
	void colourChosenInAPickerIsSavedAsRedGreenBlue() {
		// The picker id names the setting; red 10, green 20, blue 30 are saved as the string
		// "10,20,30".
		viewEventBus.post(new ColorSelectedEvent("portalMobileCaptionColor", 10, 20, 30));
		viewEventBus.post(new ButtonConfirmClickedEvent());

		assertEquals("10,20,30", settingsEJB.getMarinaMarinaStringSetting(null, SNastavitveNaziv.PORTAL_MOBILE_CAPTION_COLOR, true));
	}

	@Test
	void invalidInputIsNeitherSavedNorClosed() {
		// Starting value 3 must survive the rejected confirm while the form shows 9.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.PORTAL_MAX_INVALID_LOGIN_ATTEMPTS, "3");
		// Makes isInputValid report false, so confirm must warn once instead of saving and
		// closing.
		view.inputValid = false;
		view.settings.setPortalMaxInvalidLoginAttempts(9);

		viewEventBus.post(new ButtonConfirmClickedEvent());

		assertFalse(view.closed);
		assertEquals(1, view.warnings);
		assertEquals(3, settingsEJB.getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.PORTAL_MAX_INVALID_LOGIN_ATTEMPTS, true));
	}

	@Test
	void generatingCredentialsGivesTheOwnersListedInTempKupciTheirUserNameAndPassword() {
		Kupci owner = new Kupci();
		owner.setPriimek("Portal-Test");
		em.persist(owner);
		// A temporary credentials row keyed by the owner's id, holding the user name and plain
		// password to be given to him.
		TempKupci credentials = new TempKupci();
		credentials.setIdKupca(owner.getId());
		credentials.setUsername("portal.test");
		credentials.setPassword("Secret-123");
		em.persist(credentials);

		viewEventBus.post(new SettingsEvents.GenerateUsernamesAndPasswordsForOwnersEvent());
		// Flush and clear so em.find reloads the owner from the database instead of returning the
		// cached instance.
		em.flush();
		em.clear();

		Kupci saved = em.find(Kupci.class, owner.getId());
		assertEquals("portal.test", saved.getUporabniskoIme());
		// The password is expected to be stored only as a hash, so the test checks that a hash
		// exists.
		assertNotNull(saved.getGesloHash());
	}

	/**
	 * Records what the presenter shows; its bean is the form's bean.
	 */
	private static class RecordingView implements SettingsPortalFormView {

		/**
		 * The bean received in init; null until the presenter calls init.
		 */
		private SettingsDataPortal settings;
		/**
		 * Returned by isInputValid; a test sets it false to make the form reject input.
		 */
		private boolean inputValid = true;
		/**
		 * Set by closeWindow.
		 */
		private boolean closed;
		/**
		 * Counts showWarning calls.
		 */
		private int warnings;

		@Override
		public void setViewCaption(String caption) {
		}

		@Override
		public String getViewCaption() {
			return null;
		}

		@Override
		public void init(SettingsDataPortal settings, Map<String, ListDataSource<?>> dataSourceMap) {
			this.settings = settings;
		}

		@Override
		public void showWarning(String warning) {
			warnings++;
		}

		@Override
		public void showNotification(String notification) {
		}

		@Override
		public void showError(String error) {
		}

		@Override
		public void closeWindow() {
			closed = true;
		}

		@Override
		public boolean isInputValid() {
			return inputValid;
		}

		@Override
		public void setGenerateUsernamesAndPasswordsButtonVisible(boolean visible) {
		}

		@Override
		public void setTextFieldValueById(String id, String value) {
		}

		@Override
		public void showWebResourceManagerView(VWebResource webResourceFilterData) {
		}
	}
}
