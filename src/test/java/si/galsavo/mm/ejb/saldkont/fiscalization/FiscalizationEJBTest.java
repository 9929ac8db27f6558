/*
 * Each test sets the marina's fiscalization type, reloads settings, and builds fiscal entries with
 * fiscalEntry. An entry is a SaldkontFisc for a given record id, optionally with a government code
 * and a Fiscallog of a given status. The type decides whether a reversal is sent to the fiscal
 * server or removes the record from fiscalization. With no type set, neither happens. Two more
 * tests check that a search up to a day includes the whole of that day, and that the print code
 * carries the creation time on the 24-hour clock.
 */
package si.galsavo.mm.ejb.saldkont.fiscalization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Fiscallog;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.entities.VSaldkontFisc;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Reversing a fiscalized record, as the reversal form asks: where records are fiscalized
 * as they are made the reversal goes to the fiscal server; elsewhere a record can be reversed only
 * while it is not fiscalized, and then it leaves fiscalization.
 */
@ExtendWith(EjbExtension.class)
class FiscalizationEJBTest {

	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void whereRecordsAreFiscalizedAsMadeTheReversalIsSent() {
		fiscalization(FiscalizationType.SLOVENIA);
		SaldkontFisc fiscalized = fiscalEntry(101L, "EOR-1", null);

		assertTrue(fiscalizationEJB.shouldRecordCancellationBeSentToFiscalServer());
		assertFalse(fiscalizationEJB.shouldCancellRecordsBeRemovedFromFiscalization());
		// The entry already has a government code, yet it can still be reversed here because the
		// reversal goes to the server.
		assertTrue(fiscalizationEJB.isRecordCancellationPossible(fiscalized.getIdSaldkont()));
	}

	@Test
	void elsewhereOnlyARecordNotYetFiscalizedIsReversedAndLeavesFiscalization() {
		fiscalization(FiscalizationType.ITALY);
		SaldkontFisc withCode = fiscalEntry(201L, "CODE", null);
		SaldkontFisc reported = fiscalEntry(202L, null, Fiscallog.FiscalLogStatusType.SUCCESS);
		SaldkontFisc failed = fiscalEntry(203L, null, Fiscallog.FiscalLogStatusType.ERROR);

		assertFalse(fiscalizationEJB.shouldRecordCancellationBeSentToFiscalServer());
		assertTrue(fiscalizationEJB.shouldCancellRecordsBeRemovedFromFiscalization());
		// A government code blocks the reversal.
		assertFalse(fiscalizationEJB.isRecordCancellationPossible(withCode.getIdSaldkont()));
		// A successful log entry blocks it too, even without a code.
		assertFalse(fiscalizationEJB.isRecordCancellationPossible(reported.getIdSaldkont()));
		// An entry whose only log has an error status can still be reversed.
		assertTrue(fiscalizationEJB.isRecordCancellationPossible(failed.getIdSaldkont()));
		// Id 204 has no fiscal entry at all and is reversible.
		assertTrue(fiscalizationEJB.isRecordCancellationPossible(204L));

		// Removal follows the same rule as reversal, so it is refused for the entry that was
		// reported successfully.
		assertFalse(fiscalizationEJB.removeRecordFromFiscalization(marinaProxy, reported.getIdSaldkont()));
		assertTrue(fiscalizationEJB.removeRecordFromFiscalization(marinaProxy, failed.getIdSaldkont()));
		// Flushing first makes the deletions visible to the lookup and the JPQL query below.
		em.flush();
		assertNull(fiscalizationEJB.getSaldkontFiscByIdSaldkont(failed.getIdSaldkont()));
		// Removal deletes the entry's log rows as well as the entry itself.
		assertTrue(em.createQuery("SELECT l FROM Fiscallog l WHERE l.idSaldkontFisc = :id", Fiscallog.class)
				.setParameter("id", failed.getIdSaldkontFisc()).getResultList().isEmpty());
	}

	@Test
	void withoutFiscalizationNothingIsSentOrRemoved() {
		// No fiscalization type is set in this test, and even an entry with a code stays
		// reversible.
		SaldkontFisc fiscalized = fiscalEntry(301L, "EOR-3", null);

		assertFalse(fiscalizationEJB.shouldRecordCancellationBeSentToFiscalServer());
		assertFalse(fiscalizationEJB.shouldCancellRecordsBeRemovedFromFiscalization());
		assertTrue(fiscalizationEJB.isRecordCancellationPossible(fiscalized.getIdSaldkont()));
	}

	/** A record made in the afternoon of the last day asked for is listed and counted. */
	@Test
	void theSearchUpToADateTakesTheWholeOfThatDay() {
		SaldkontFisc afternoon = fiscalEntry(401L, null, null);
		// 15:30 on the last day of the range. An upper bound compared as midnight of 2030-03-01
		// would leave this entry out.
		afternoon.setDatumKreiranja(LocalDateTime.of(2030, 3, 1, 15, 30));
		em.flush();
		VSaldkontFisc filter = new VSaldkontFisc();
		filter.setDatumKreiranjaOd(LocalDate.of(2030, 3, 1));
		filter.setDatumKreiranjaDo(LocalDate.of(2030, 3, 1));

		assertEquals(1, fiscalizationEJB.getSaldkontFiscFilterResultList(marinaProxy, -1, -1, filter, null).size());
		// The count must agree with the list: 1.
		assertEquals(1L, fiscalizationEJB.getSaldkontFiscFilterResultsCount(marinaProxy, filter));
	}

	/** The print code of a record made at 15:04:05 carries that time on the 24-hour clock. */
	@Test
	void thePrintCodeCarriesTheTimeOnThe24HourClock() throws Exception {
		fiscalization(FiscalizationType.SLOVENIA);
		SaldkontFisc fiscalized = fiscalEntry(501L, null, null);
		// The government value and the issuer's tax number are set before the print code is built.
		fiscalized.setGovernment("0123456789abcdef0123456789abcdef");
		fiscalized.setDatumKreiranja(LocalDateTime.of(2030, 3, 1, 15, 4, 5));
		SaldkontKupec issuer = new SaldkontKupec();
		issuer.setIdSaldkont(501L);
		issuer.setFDavcnaStevilka("12345678");
		em.persist(issuer);
		em.flush();

		// The 12 characters from index 47 to 58 are the year, month, day, hour, minute and second
		// in two digits each. 2030-03-01 15:04:05 gives 300301150405, while a 12-hour clock would
		// give 03 for the hour.
		assertEquals("300301150405", fiscalizationEJB.getPrintCodeForSaldkont(501L).substring(47, 59));
	}

	private void fiscalization(FiscalizationType type) {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.FISCALIZATION_TYPE, type.getCode());
		settingsEJB.loadSettings();
	}

	/**
	 * The entry is persisted first because the log needs its generated id, which must be set by
	 * persist. The final flush makes both rows visible to the EJB's queries.
	 */
	private SaldkontFisc fiscalEntry(Long idSaldkont, String governmentCode, Fiscallog.FiscalLogStatusType logStatus) {
		SaldkontFisc saldkontFisc = new SaldkontFisc();
		saldkontFisc.setIdSaldkont(idSaldkont);
		saldkontFisc.setGovernmentCode(governmentCode);
		saldkontFisc.setDatumKreiranja(LocalDateTime.now());
		em.persist(saldkontFisc);
		if (logStatus != null) {
			Fiscallog log = new Fiscallog();
			log.setIdSaldkontFisc(saldkontFisc.getIdSaldkontFisc());
			log.setStatus(logStatus.getCode());
			log.setTs(LocalDateTime.now());
			em.persist(log);
		}
		em.flush();
		return saldkontFisc;
	}
}
