/*
 * Checks the dispatch of apiEJB.sendSaldkontToApi for one invoice, with the customer export set to
 * the Vasco API. Settings are written and the cache reloaded through the setting helper before
 * each send. An alarm receiver for API errors is stored before any send. The link row looked up by
 * table SALDKONT and the invoice id records each attempt: it is absent when nothing was sent and
 * in ERROR after a failure.
 */
package si.galsavo.mm.ejb.api.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmCheckRecieve;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.ImportLinks.LinkStatusType;
import si.galsavo.mm.entities.ImportLinks.LinkTableType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * A new invoice handed to the ERP of the settings: sent only with online data exchange
 * on; a failed send leaves the record's link in error and raises one API alarm for it. The ERP's
 * address is a closed port of this machine.
 */
@ExtendWith(EjbExtension.class)
class ApiEJBTest {

	@EJB
	private ApiEJBLocal apiEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void invoiceGoesToTheErpOnlyOnlineAndAFailureRaisesOneAlarm() throws Exception {
		// All three settings are in place before the first send, so only ONLINE_DATA_EXCHANGE
		// changes between the two phases.
		setting(SNastavitveNaziv.EXPORT_CUSTOMERS, ExportCustomerType.VASCO_API.getCode());
		setting(SNastavitveNaziv.VASCO_API_URL, "http://127.0.0.1:9");
		setting(SNastavitveNaziv.CREATE_API_ALARM, "1");
		AlarmCheckRecieve receiver = new AlarmCheckRecieve();
		receiver.setAlarm(AlarmCheck.AlarmCheckType.API_ERROR.getCode());
		receiver.setNuser("ADMIN");
		em.persist(receiver);
		Saldkont invoice = invoice();

		// With online data exchange still off, the call returns without an exception and leaves no
		// link row.
		apiEJB.sendSaldkontToApi(marinaProxy, invoice.getIdSaldkont(), null);
		assertNull(importLinksEJB.getByTableNameAndId(LinkTableType.SALDKONT.getCode(), invoice.getIdSaldkont()));

		setting(SNastavitveNaziv.ONLINE_DATA_EXCHANGE, "1");
		// The send is made twice so the count below can show that a repeated failure for the same
		// record does not add a second alarm.
		assertThrows(InternalNRException.class, () -> apiEJB.sendSaldkontToApi(marinaProxy, invoice.getIdSaldkont(), null));
		assertThrows(InternalNRException.class, () -> apiEJB.sendSaldkontToApi(marinaProxy, invoice.getIdSaldkont(), null));
		// The flush makes the alarm rows visible to the count query.
		em.flush();

		ImportLinks link = importLinksEJB.getByTableNameAndId(LinkTableType.SALDKONT.getCode(), invoice.getIdSaldkont());
		assertEquals(LinkStatusType.ERROR.getCode(), link.getStatus());
		// The alarm is tied to the link row, not to the invoice, through the associated table and
		// id.
		assertEquals(1L, em.createQuery("SELECT COUNT(a) FROM AlarmData a WHERE a.asociatedTable = 'IMPORT_LINKS' AND a.asociatedId = :id", Long.class)
				.setParameter("id", link.getIdImportLinks()).getSingleResult());
	}

	/**
	 * loadSettings after each save makes the new value visible to readers of the cached settings.
	 */
	private void setting(SNastavitveNaziv setting, String value) {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, setting, value);
		settingsEJB.loadSettings();
	}

	/**
	 * The invoice is flushed so its row is in the database, with its id set, before the bean loads
	 * it by id.
	 */
	private Saldkont invoice() {
		Kupci owner = new Kupci();
		owner.setPriimek("Sent owner");
		em.persist(owner);
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(owner.getId());
		invoice.setNRacuna("API-1");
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
