/*
 * Tests the access-token EJB, which saves a token with a signed JWT in its token field and
 * resolves a JWT back to the saved token. Tokens are made through one save helper with a validity
 * window around now. Each test then changes the JWT, the window, the active flag or the reset
 * flag, and checks whether the JWT still resolves.
 */
package si.galsavo.mm.ejb.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * A user access token is saved with a signed JWT, and a link carrying that JWT signs the user in
 * while the token is active and valid.
 */
@ExtendWith(EjbExtension.class)
class UserAccessTokenEJBTest {

	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86 400 000; the long literal keeps the
	 * multiplication in long.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@EJB
	private UserAccessTokenEJBLocal userAccessTokenEJB;

	/**
	 * The proxy user is TEST while the tokens belong to ADMIN, so the user that is found must come
	 * from the token.
	 */
	private final MarinaProxy marinaProxy = new MarinaProxy("TEST", Locale.UK);

	@Test
	void savedTokenResolvesTheUserFromItsJwt() throws Exception {
		NuserAccessToken token = saveToken("ADMIN", new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY));

		NuserAccessToken found = userAccessTokenEJB.getUserAccessTokenFromJWT(marinaProxy, token.getToken());

		assertNotNull(found);
		assertEquals("ADMIN", found.getNuser());
		assertEquals(token.getToken(), found.getToken());
	}

	@Test
	void changedExpiredOrInactiveTokenResolvesNoUser() throws Exception {
		NuserAccessToken token = saveToken("ADMIN", new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY));
		String jwt = token.getToken();
		// Keeps the header and payload and reverses only the signature part, so a.b.xyz becomes
		// a.b.zyx and the signature no longer matches.
		String tampered = jwt.substring(0, jwt.lastIndexOf('.') + 1) + new StringBuilder(jwt.substring(jwt.lastIndexOf('.') + 1)).reverse();
		assertNull(userAccessTokenEJB.getUserAccessTokenFromJWT(marinaProxy, tampered));
		assertNull(userAccessTokenEJB.getUserAccessTokenFromJWT(marinaProxy, "not-a-token"));

		// Valid from ten days ago until five days ago, so the whole window has already passed.
		NuserAccessToken expired = saveToken("ADMIN", new Date(System.currentTimeMillis() - 10 * DAY), new Date(System.currentTimeMillis() - 5 * DAY));
		assertNull(userAccessTokenEJB.getUserAccessTokenFromJWT(marinaProxy, expired.getToken()));

		token.setActive("N");
		userAccessTokenEJB.checkAndInsertOrUpdateUserAccessToken(marinaProxy, token);
		// Saving without the reset flag leaves the JWT unchanged, so the same JWT now points at an
		// inactive token.
		assertEquals(jwt, token.getToken());
		assertNull(userAccessTokenEJB.getUserAccessTokenFromJWT(marinaProxy, jwt));
	}

	@Test
	void resetGivesANewJwtAndTheOldOneStopsWorking() throws Exception {
		NuserAccessToken token = saveToken("ADMIN", new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY));
		String oldJwt = token.getToken();

		// The reset flag makes the save issue a fresh JWT, after which the old one must stop
		// resolving.
		token.setResetToken(true);
		token.setValidTo(new Date(System.currentTimeMillis() + 2 * DAY));
		userAccessTokenEJB.checkAndInsertOrUpdateUserAccessToken(marinaProxy, token);

		assertNotEquals(oldJwt, token.getToken());
		assertNull(userAccessTokenEJB.getUserAccessTokenFromJWT(marinaProxy, oldJwt));
		assertNotNull(userAccessTokenEJB.getUserAccessTokenFromJWT(marinaProxy, token.getToken()));
	}

	@Test
	void tokenWithoutValidityIsRefused() {
		NuserAccessToken token = new NuserAccessToken();
		token.setNuser("ADMIN");
		token.setAppCode("WEB");
		token.setValidFrom(new Date());
		// No end date has been set, so the save is refused.
		assertThrows(CheckException.class, () -> userAccessTokenEJB.checkAndInsertOrUpdateUserAccessToken(marinaProxy, token));

		// An end date a day in the past, before the start date set above, is refused as well.
		token.setValidTo(new Date(System.currentTimeMillis() - DAY));
		assertThrows(CheckException.class, () -> userAccessTokenEJB.checkAndInsertOrUpdateUserAccessToken(marinaProxy, token));
	}

	private NuserAccessToken saveToken(String user, Date validFrom, Date validTo) throws CheckException {
		NuserAccessToken token = new NuserAccessToken();
		token.setNuser(user);
		token.setAppCode("WEB");
		token.setValidFrom(validFrom);
		token.setValidTo(validTo);
		userAccessTokenEJB.checkAndInsertOrUpdateUserAccessToken(marinaProxy, token);
		// A set id shows that the checks passed and the row was inserted; the same instance also
		// carries the JWT the save produced.
		assertNotNull(token.getId());
		return token;
	}
}
