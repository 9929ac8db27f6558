/*
 * Exercises the authenticator-secret EJB with its key file kept in a temporary directory. Before
 * each test the jboss.server.config.dir property is pointed at that directory, and after each test
 * it is restored, so the key file the EJB writes lands there. The first test follows a secret from
 * creation through decryption, the QR image and code checks. The second shows that a broken file
 * setting, or a user who already holds a stored secret, blocks making a new key file.
 */
package si.galsavo.mm.ejb.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.codec.binary.Base32;
import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import de.taimos.totp.TOTP;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Two-step sign-in: a user's authenticator secret is made and kept encrypted, shown as a
 * QR code and checked against the code of the authenticator app. The encryption key file is made
 * only where no stored secret could depend on an earlier one.
 */
@ExtendWith(EjbExtension.class)
class MfaUtilsEJBTest {

	@EJB
	private MfaUtilsEJBLocal mfaUtilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;
	@TempDir
	Path configDir;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);
	private String oldConfigDir;

	@BeforeEach
	void useTemporaryConfigDir() {
		// Keeps the value from before the test, or null if it was unset, so the after-each step
		// can put it back.
		oldConfigDir = System.getProperty("jboss.server.config.dir");
		System.setProperty("jboss.server.config.dir", configDir.toString());
	}

	@AfterEach
	void restoreConfigDir() {
		// System.setProperty rejects a null value, so a property that was unset is cleared
		// instead.
		if (oldConfigDir == null) {
			System.clearProperty("jboss.server.config.dir");
		} else {
			System.setProperty("jboss.server.config.dir", oldConfigDir);
		}
	}

	@Test
	void secretIsKeptEncryptedAndAcceptsTheAppsCurrentCode() throws Exception {
		String encrypted = mfaUtilsEJB.generateAndEncryptGoogleAuthenticatorKey(marinaProxy);

		assertTrue(Files.exists(configDir.resolve("ga_key.bin")));
		String secret = mfaUtilsEJB.decryptEncryptedGoogleAuthenticatorKey(marinaProxy, encrypted);
		// 32 Base32 characters carry 160 bits, that is 20 bytes of secret.
		assertEquals(32, secret.length());
		assertNotEquals(secret, encrypted);
		byte[] qr = mfaUtilsEJB.generateQRCodeForEncryptedGoogleAuthenticatorKey(marinaProxy, encrypted, "ana@example.com");
		// The QR image bytes must begin with the fixed first byte of their image format's
		// signature.
		assertEquals((byte) 0x89, qr[0]);
		// Makes the code an authenticator app would show right now: the Base32 secret is decoded
		// to bytes and handed to TOTP as hex.
		String appCode = TOTP.getOTP(Hex.encodeHexString(new Base32().decode(secret)));
		assertTrue(mfaUtilsEJB.isGgoogleAuthenticatorCodeValid(marinaProxy, encrypted, appCode));
		// Adds one and wraps at a million, so 999999 becomes 000000; the result is always six
		// digits and always differs from the app's code.
		String wrongCode = String.format("%06d", (Integer.parseInt(appCode) + 1) % 1_000_000);
		assertFalse(mfaUtilsEJB.isGgoogleAuthenticatorCodeValid(marinaProxy, encrypted, wrongCode));
	}

	@Test
	void missingKeyFileIsNotRemadeWhereSecretsMayDependOnIt() {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.MFA_KEY_FILE, configDir.resolve("missing.bin").toString());
		// Reloaded so the EJB reads the new file setting before generating.
		settingsEJB.loadSettings();
		assertThrows(CheckException.class, () -> mfaUtilsEJB.generateAndEncryptGoogleAuthenticatorKey(marinaProxy));
		assertFalse(Files.exists(configDir.resolve("missing.bin")));

		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.MFA_KEY_FILE, "");
		settingsEJB.loadSettings();
		// Gives ADMIN a stored secret while the setting is cleared; generation must then refuse
		// and leave ga_key.bin unmade.
		em.find(Nuser.class, "ADMIN").setMfaKey("stored secret");
		em.flush();
		assertThrows(CheckException.class, () -> mfaUtilsEJB.generateAndEncryptGoogleAuthenticatorKey(marinaProxy));
		assertFalse(Files.exists(configDir.resolve("ga_key.bin")));
	}
}
