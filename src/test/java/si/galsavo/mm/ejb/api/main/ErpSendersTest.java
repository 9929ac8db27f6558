/*
 * Drives the Xero, Vasco and D365 sender beans against one unreachable address and checks what
 * each leaves in the link table. Links are read back through ImportLinksEJBLocal by table and
 * record id, or, for a Xero payment, by its external key. Settings go through a save-and-reload
 * helper before each call. D365 takes its address from the ConfigUtils properties file under a
 * temporary server base directory instead. owner and invoice persist and flush a customer and an
 * invoice so the beans can find them by id.
 */
package si.galsavo.mm.ejb.api.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.ImportLinks.LinkStatusType;
import si.galsavo.mm.entities.ImportLinks.LinkTableType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.xero.data.XeroContact;
import si.galsavo.mm.xero.data.XeroPayment;

/**
 * Pushing records to an external ERP through Xero, Vasco and D365. The ERP servers cannot be
 * had here: their addresses are set to a closed port of this machine, so every send fails, and
 * the failure has to be kept on the record's link, as the senders track their records.
 */
@ExtendWith(EjbExtension.class)
class ErpSendersTest {

	/**
	 * Every ERP address in these tests is set to this value, so each test's sends meet the same
	 * endpoint.
	 */
	private static final String NO_SERVER = "http://127.0.0.1:9";

	@EJB
	private XeroApiEJBLocal xeroApiEJB;
	@EJB
	private VascoApiEJBLocal vascoApiEJB;
	@EJB
	private D365ApiEJBLocal d365ApiEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * JUnit creates a fresh directory for each test, and only the D365 test uses it as the server
	 * base directory.
	 */
	@TempDir
	Path serverBaseDir;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void xeroPeriodSendWithoutCredentialsIsRefused() {
		// With both credentials cleared, the period send is expected to be refused with a
		// CheckException.
		setting(SNastavitveNaziv.XERO_CLIENT_ID, null);
		setting(SNastavitveNaziv.XERO_CLIENT_SECRET, null);
		assertThrows(CheckException.class, () -> xeroApiEJB.sendDataToXeroInPeriod(marinaProxy, LocalDate.now(), LocalDate.now(), false, null, false));
	}

	@Test
	void invoiceThatXeroDoesNotTakeIsLeftInErrorWithItsOwner() throws Exception {
		setting(SNastavitveNaziv.XERO_API_URL, NO_SERVER);
		// The identity URL has its own path under the same address, so the token request fails
		// like the data request.
		setting(SNastavitveNaziv.XERO_IDENTITY_URL, NO_SERVER + "/token");
		setting(SNastavitveNaziv.XERO_CLIENT_ID, "client");
		setting(SNastavitveNaziv.XERO_CLIENT_SECRET, "secret");
		Kupci owner = owner("X-100");
		Saldkont invoice = invoice(owner, "R-1");

		// The invoice is passed as the single record to send. No exception is expected here; the
		// failure is kept on the links of both the invoice and its owner.
		xeroApiEJB.sendDataToXeroInPeriod(marinaProxy, LocalDate.now(), LocalDate.now(), false, invoice, false);

		assertEquals(LinkStatusType.ERROR.getCode(), link(LinkTableType.SALDKONT, invoice.getIdSaldkont()).getStatus());
		assertEquals(LinkStatusType.ERROR.getCode(), link(LinkTableType.KUPCI, owner.getId()).getStatus());
	}

	@Test
	void xeroPaymentOfAnUnknownContactOrWithoutAmountIsNotImported() {
		// Only X-200 exists as a customer. The payment is first refused for the unknown contact
		// NOBODY, then for a zero amount with the known contact.
		owner("X-200");
		XeroPayment payment = new XeroPayment();
		payment.setPaymentId("P-1");
		payment.setAmount(new BigDecimal("10"));
		XeroContact unknown = new XeroContact();
		unknown.setContactNumber("NOBODY");
		assertThrows(IrmException.class, () -> xeroApiEJB.genSaldkontFromPaymentTransaction(marinaProxy, null, payment, unknown));

		XeroContact known = new XeroContact();
		known.setContactNumber("X-200");
		payment.setAmount(BigDecimal.ZERO);
		assertThrows(IrmException.class, () -> xeroApiEJB.genSaldkontFromPaymentTransaction(marinaProxy, null, payment, known));

		payment.setContact(unknown);
		// savePaymentTransaction is expected to return null without throwing and to leave an ERROR
		// link under the payment id P-1.
		assertNull(xeroApiEJB.savePaymentTransaction(marinaProxy, payment));
		assertEquals(LinkStatusType.ERROR.getCode(), statusOfExtKey("P-1"));
	}

	@Test
	void vascoWithoutAddressRefusesThePeriodAndMarksTheRecord() throws Exception {
		setting(SNastavitveNaziv.VASCO_API_URL, null);
		// Without an address, the period send throws InternalNRException. Once an address is set,
		// a single invoice send still throws, but it marks both the invoice link and the owner
		// link.
		assertThrows(InternalNRException.class, () -> vascoApiEJB.sendDataToVascoInPeriod(marinaProxy, LocalDate.now(), LocalDate.now(), false, null, false));

		setting(SNastavitveNaziv.VASCO_API_URL, NO_SERVER);
		Kupci owner = owner("V-100");
		Saldkont invoice = invoice(owner, "R-2");
		assertThrows(InternalNRException.class, () -> vascoApiEJB.sendSaldkont(marinaProxy, invoice.getIdSaldkont()));
		assertEquals(LinkStatusType.ERROR.getCode(), link(LinkTableType.SALDKONT, invoice.getIdSaldkont()).getStatus());
		assertEquals(LinkStatusType.ERROR.getCode(), link(LinkTableType.KUPCI, owner.getId()).getStatus());
	}

	@Test
	void d365PeriodSendPostsAPaymentAsAPaymentJournal() throws Exception {
		// The previous value is kept so the finally block can restore it, or clear it when it was
		// unset, and later tests see the property as before.
		String oldServerBaseDir = System.getProperty("jboss.server.base.dir");
		System.setProperty("jboss.server.base.dir", serverBaseDir.toString());
		try {
			// The properties file is created empty under deployments before
			// ConfigUtils.setProperty writes the two addresses to it.
			Files.createFile(Files.createDirectories(serverBaseDir.resolve("deployments")).resolve(ConfigUtils.PROPERTIES_FILENAME));
			ConfigUtils.setProperty("d365.server.url", NO_SERVER);
			ConfigUtils.setProperty("d365.server.token", NO_SERVER + "/");
			Saldkont payment = invoice(owner("D-100"), "P-3");
			// The record is turned into a payment with exchange id 77 and flushed, so the sender
			// reads these values from the database.
			payment.setVrstaRacuna(NknjizbaType.PAYMENT.getCode());
			payment.setSdkRnPl("P");
			payment.setIdExchange(77L);
			em.flush();

			d365ApiEJB.sendDataToApiInPeriod(marinaProxy, LocalDate.now(), LocalDate.now(), payment, false);

			// The test expects the payment's link under the exchange table with document number
			// P-3, and none under SALDKONT.
			assertNull(link(LinkTableType.SALDKONT, payment.getIdSaldkont()));
			assertEquals("P-3", link(LinkTableType.EXCHANGE, 77L).getDocumentNumber());
		} finally {
			if (oldServerBaseDir == null) {
				System.clearProperty("jboss.server.base.dir");
			} else {
				System.setProperty("jboss.server.base.dir", oldServerBaseDir);
			}
		}
	}

	/**
	 * Returns the status of the first link with this external key, or null; getResultList avoids
	 * an exception when no link exists.
	 */
	private String statusOfExtKey(String extKey) {
		return em.createQuery("SELECT i.status FROM ImportLinks i WHERE i.extKey = :extKey", String.class)
				.setParameter("extKey", extKey).getResultList().stream().findFirst().orElse(null);
	}

	private void setting(SNastavitveNaziv setting, String value) {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, setting, value);
		settingsEJB.loadSettings();
	}

	private ImportLinks link(LinkTableType table, Long id) {
		return importLinksEJB.getByTableNameAndId(table.getCode(), id);
	}

	/**
	 * The intCode set here is the value the Xero test uses as the contact number, for example
	 * X-200.
	 */
	private Kupci owner(String intCode) {
		Kupci owner = new Kupci();
		owner.setPriimek("Owner " + intCode);
		owner.setIntCode(intCode);
		em.persist(owner);
		em.flush();
		return owner;
	}

	private Saldkont invoice(Kupci owner, String number) {
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(owner.getId());
		invoice.setNRacuna(number);
		invoice.setVrstaRacuna(NknjizbaType.BY_POST.getCode());
		invoice.setSdkRnTip("I");
		invoice.setSdkRnPl("R");
		invoice.setDatum(new Date());
		invoice.setValutaRn("EUR");
		invoice.setZaPlacilo(new BigDecimal("122"));
		em.persist(invoice);
		em.flush();
		return invoice;
	}
}
