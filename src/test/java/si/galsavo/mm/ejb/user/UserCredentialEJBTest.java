package si.galsavo.mm.ejb.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The start and the login: the seed user (META-INF/seed.sql) holds only its password of the old
 * algorithm; the start (ApplicationEJB) gives it salt and hash, and the login checks against
 * those.
 */
@ExtendWith(EjbExtension.class)
class UserCredentialEJBTest {

	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private UserCredentialEJBLocal userCredentialEJB;

	private final MarinaProxy proxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void seedUserLogsInAfterTheStart() throws Exception {
		applicationEJB.isFullVersion();

		Nuser user = userCredentialEJB.login(proxy, "admin", "admin", false);

		assertEquals("ADMIN", user.getNuser());
	}

	@Test
	void wrongPasswordIsRefused() {
		applicationEJB.isFullVersion();

		assertThrows(LoginException.class, () -> userCredentialEJB.login(proxy, "admin", "nimda", false));
	}
}
