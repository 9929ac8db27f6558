package si.galsavo.mm.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Settings: a value saved from the settings form is read back, at once by a fresh read and
 * by every other reader after the cache is reloaded; and the vessel licence stays in force without
 * a licence key.
 */
@ExtendWith(EjbExtension.class)
class SettingsEJBTest {

	@EJB
	private SettingsEJBLocal settingsEJB;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aSavedSettingIsReadFreshAtOnceAndFromTheCacheAfterAReload() {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.PAYMENT_IMPORT_FORMAT, "SEP");

		assertEquals("SEP", settingsEJB.getMarinaMarinaStringSetting(marinaProxy, SNastavitveNaziv.PAYMENT_IMPORT_FORMAT, true));

		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.PAYMENT_IMPORT_FORMAT, "COD");
		settingsEJB.loadSettings();
		assertEquals("COD", settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.PAYMENT_IMPORT_FORMAT, false));
	}

	@Test
	void aBooleanSettingIsOnOnlyWhenSavedAsOne() {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.SHOW_DD_AND_CC_OPTION_IN_SOA, "1");
		assertTrue(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.SHOW_DD_AND_CC_OPTION_IN_SOA, true));

		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.SHOW_DD_AND_CC_OPTION_IN_SOA, "Y");
		assertFalse(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.SHOW_DD_AND_CC_OPTION_IN_SOA, true));
	}

	@Test
	void withoutALicenceKeyTheMarinaIsLicensedForTenVessels() {
		assertEquals(Integer.valueOf(10), settingsEJB.getNumberOfLicenses(true));
	}
}
