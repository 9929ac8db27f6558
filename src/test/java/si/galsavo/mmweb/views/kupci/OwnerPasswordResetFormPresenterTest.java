/*
 * Persists an active portal owner, lets the owner credential service set a reset token on him,
 * finds the owner again by that token and runs an OwnerPasswordResetFormPresenter on him. Confirm
 * is posted with unequal and then equal passwords. The new password must then log in, and the
 * token must no longer find the owner.
 */
package si.galsavo.mmweb.views.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * The forgotten password of the portal: the owner whom the link's token finds sets a new
 * password, typed twice alike, and signs in with it; the link then works no more.
 */
@ExtendWith(EjbExtension.class)
class OwnerPasswordResetFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theOwnerOfTheLinkSetsTheNewPasswordOnce() throws Exception {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
		Kupci owner = new Kupci();
		owner.setPriimek("Kos");
		owner.setUporabniskoIme("eva.kos");
		owner.setAct(YesNoKey.YES.engVal());
		owner.setAktiven(1);
		em.persist(owner);
		// The service stores the token on the owner instance passed in, which the test reads after
		// the flush.
		ejbProxy.getOwnerCredential().setTokenAndSendResetPasswordEmail(proxy.getMarinaProxy(), owner, null);
		// Flushed so the token is in the database before getByToken queries it.
		em.flush();
		String token = owner.getToken();
		Kupci ownerOfLink = ejbProxy.getKupci().getByToken(proxy.getMarinaProxy(), token);
		EventBus viewEventBus = new EventBus();
		RecordingView view = new RecordingView();
		new OwnerPasswordResetFormPresenter(new EventBus(), viewEventBus, proxy, RecordingView.create(OwnerPasswordResetFormView.class, view),
				ownerOfLink);
		ownerOfLink.setPassword("newpass9");
		// The repeat differs in its last digit, so the first Confirm must be refused.
		ownerOfLink.setPasswordRepeated("newpass8");

		viewEventBus.post(new ButtonConfirmClickedEvent());

		// A warning without closeView means the mismatched password was not saved.
		assertTrue(view.wasCalled("showWarning"));
		assertFalse(view.wasCalled("closeView"));

		ownerOfLink.setPasswordRepeated("newpass9");
		viewEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(view.wasCalled("closeView"));
		// Flushes the saved password before login reads it.
		em.flush();
		assertEquals(owner.getId(), ejbProxy.getOwnerCredential().login(proxy.getMarinaProxy(), "eva.kos", "newpass9").getId());
		// After the reset, looking up the same token throws CheckException.
		assertThrows(CheckException.class, () -> ejbProxy.getKupci().getByToken(proxy.getMarinaProxy(), token));
	}
}
