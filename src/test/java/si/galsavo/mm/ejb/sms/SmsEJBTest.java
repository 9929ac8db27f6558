package si.galsavo.mm.ejb.sms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnsmsStatus.SmsStatus;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.enums.GsmSystemType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Sending an SMS to owners (job 45): each owner with a mobile number gets a logged SMS and, on a
 * FOXBOX server, a file in its folder with the number and the text; an owner without one gets none.
 */
@ExtendWith(EjbExtension.class)
class SmsEJBTest {

	@EJB
	private SmsEJBLocal smsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;
	@TempDir
	Path folder;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void ownersWithAMobileNumberGetTheSmsAsAFileInTheServersFolder() throws Exception {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.GSM_SYSTEM_TYPE, GsmSystemType.FOXBOX.getCode());
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.USE_GSM_SERVER_CUSTOM_PATH, "1");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.GSM_SERVER_CUSTOM_PATH, folder + "/");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.SMS_MAX_LENGTH, "160");
		settingsEJB.loadSettings();
		Sms sms = new Sms();
		sms.setContent("Your berth is ready");

		smsEJB.checkInsertAndSendSmsMessage(marinaProxy, sms, Arrays.asList(owner("+386 41 123 456"), owner(null)));
		em.flush();

		List<Sms> stored = em.createQuery("SELECT s FROM Sms s", Sms.class).getResultList();
		assertEquals(1, stored.size());
		assertEquals("+38641123456", stored.get(0).getReceiver());
		assertEquals(SmsStatus.NOT_SENT.getCode(), stored.get(0).getStatus());
		Path file = folder.resolve(stored.get(0).getSmsFile() + ".sms");
		assertEquals(Arrays.asList("0038641123456", "Your berth is ready"), Files.readAllLines(file));
	}

	private Long owner(String gsm) {
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		owner.setTelex(gsm);
		em.persist(owner);
		return owner.getId();
	}
}
