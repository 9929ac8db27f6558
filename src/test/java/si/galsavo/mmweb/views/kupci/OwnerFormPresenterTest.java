/*
 * Drives an OwnerFormPresenter through its event bus on a recording view. It confirms first with a
 * repeated password that differs from the password, then with one that matches, and checks the
 * result by logging in through the owner credential service. The presenter binds the same Kupci
 * the test fills, so the test's setters give the values that Confirm acts on.
 */
package si.galsavo.mmweb.views.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Owner sign-in: the portal user name and password given on the owner form's internet
 * settings are saved so that the owner can log in to the portal with them; a repeated password that
 * differs is refused and nothing is saved.
 */
@ExtendWith(EjbExtension.class)
class OwnerFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void thePortalPasswordOfTheOwnerFormLetsTheOwnerLogIn() throws LoginException {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Kupci owner = new Kupci();
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();
		// The presenter is not kept in a variable; the posts below reach it only because it
		// listens on formEventBus.
		new OwnerFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(OwnerFormView.class, formView), owner);
		// "Sidro2026x" differs from the password "Sidro2026" only by its last character, so this
		// first Confirm must be refused.
		fill(owner, "Sidro2026x");

		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));

		owner.setPasswordRepeated("Sidro2026");
		formEventBus.post(new ButtonConfirmClickedEvent());
		// showWarning was already recorded by the refused attempt, so only closeView is checked
		// for this one.
		assertTrue(formView.wasCalled("closeView"));

		// The user name and password set in fill log in and return this owner, so both were saved
		// by the second Confirm.
		Kupci loggedIn = ejbProxy.getOwnerCredential().login(proxy.getMarinaProxy(), "ANA-PORTAL-TEST", "Sidro2026");
		assertEquals(owner.getId(), loggedIn.getId());
		// A password one digit off is refused with LoginException.
		assertThrows(LoginException.class,
				() -> ejbProxy.getOwnerCredential().login(proxy.getMarinaProxy(), "ANA-PORTAL-TEST", "Sidro2025"));
	}

	/**
	 * Sets every field the owner gets in this test; between the two Confirm posts only the
	 * repeated password changes.
	 */
	private void fill(Kupci owner, String passwordRepeated) {
		owner.setPriimek("Novak-Test");
		owner.setIme("Ana");
		owner.setNdrzava("SI");
		owner.setValutaPlacila("EUR");
		owner.setNtitle("MRS");
		owner.setNaslov("Obala 1");
		owner.setMesto("Portoroz");
		owner.setPosta("6320");
		owner.setUporabniskoIme("ANA-PORTAL-TEST");
		owner.setAktiven(1);
		owner.setPassword("Sidro2026");
		owner.setPasswordRepeated(passwordRepeated);
	}
}
