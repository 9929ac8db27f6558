/*
 * Tests the password change form, driving its presenter only through a recording view and the
 * form's event bus, then checking the stored credentials through the user credential service. The
 * presenter hands the view the user entity in `init`, and the test edits that same object as if
 * the form's fields were bound to it. It then posts two confirm events, the first with a wrong
 * current password and the second with the right one. After the second confirm, the test checks
 * which password a fresh login accepts.
 */
package si.galsavo.mmweb.views.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Password change of the logged-in user: a wrong current password leaves the form open with a
 * warning; the right one closes it, and the next login takes the new password, not the old one.
 */
@ExtendWith(EjbExtension.class)
class UserPasswordChangeFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private ApplicationEJBLocal applicationEJB;

	@Test
	void theRightCurrentPasswordChangesTheLogin() throws Exception {
		applicationEJB.isFullVersion();
		// The proxy starts with no user; the next line names ADMIN as the user whose password the
		// form changes.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setUser("ADMIN");
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new UserPasswordChangeFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(UserPasswordChangeFormView.class, formView));
		// Argument 0 of the last `init` call is the bean the form edits, so setters on it stand in
		// for typing into the fields.
		Nuser nuser = (Nuser) formView.lastArguments("init")[0];
		nuser.setPlainPassword("wrong");
		nuser.setNewPlainPassword("Harbour7x");
		nuser.setNewRepeatedPlainPassword("Harbour7x");

		// The presenter reads the bean when confirm is posted, so all three passwords must be set
		// before this post.
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));

		// The same bean and presenter are reused: a refused confirm must leave the form able to
		// take a second try.
		nuser.setPlainPassword("admin");
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		// The login "admin" resolves to the user ADMIN, so this shows the new password is now
		// stored for that user.
		assertEquals("ADMIN", ejbProxy.getUserCredential().login(proxy.getMarinaProxy(), "admin", "Harbour7x", false).getNuser());
		// The old password must now fail, which proves it was replaced and not kept beside the new
		// one.
		assertThrows(LoginException.class, () -> ejbProxy.getUserCredential().login(proxy.getMarinaProxy(), "admin", "admin", false));
	}
}
