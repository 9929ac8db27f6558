/*
 * Tests assign and release meters through the attachments bean and read the resulting Priklj
 * records through the detail bean. Every meter is linked to the fixed berth BERTH through an
 * NnprikljBerth row, and boat() places the boat on the same berth, so
 * autoAssignContractAttachments called with BERTH finds the meters a test has made. The active and
 * occupied flags are "Y"/"N" strings. The meter's koncnoStanje is expected to become the start
 * reading of the new Priklj, and a reading set on the meter before release becomes its final
 * reading.
 */
package si.galsavo.mm.ejb.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.NnprikljBerth;
import si.galsavo.mm.entities.Npriklj;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Utility meters as the boat moves: the free meters of the contract berth are assigned to
 * the boat on arrival, and taken off (charged and freed) when it leaves.
 */
@ExtendWith(EjbExtension.class)
class AttachmentsEJBTest {

	/**
	 * Only an id shared by boat(), meter() and the bean calls; no berth row is persisted here.
	 */
	private static final Long BERTH = 9101L;

	@EJB
	private AttachmentsEJBLocal attachmentsEJB;
	@EJB
	private AttachmentDetailEJBLocal attachmentDetailEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void freeActiveMetersOfTheBerthAreAssignedToTheArrivingBoat() throws Exception {
		Plovila boat = boat();
		// Of the three meters on the berth only this one is both active and free, so it alone must
		// be assigned; the occupied and the inactive meter must be left as they were.
		Nnpriklj free = meter("Y", "N", new BigDecimal("100"));
		Nnpriklj occupied = meter("Y", "Y", new BigDecimal("200"));
		Nnpriklj inactive = meter("N", "N", new BigDecimal("300"));

		// The arrival date, 1 May 2024, must become the start date of the new Priklj.
		attachmentsEJB.autoAssignContractAttachments(marinaProxy, boat.getId(), BERTH, LocalDate.of(2024, 5, 1));
		em.flush();

		List<Priklj> working = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnikaAndIdPlovila(boat.getIdLastnika(), boat.getId());
		assertEquals(1, working.size());
		assertEquals(free.getNnprikljId(), working.get(0).getNnprikljId());
		// compareTo is used instead of equals because BigDecimal.equals also compares scale, so
		// 100 and 100.00 would not be equal.
		assertEquals(0, new BigDecimal("100").compareTo(working.get(0).getZacetnoStanje()));
		assertEquals(LocalDate.of(2024, 5, 1), working.get(0).getDatumZacetka().toLocalDate());
		// Assignment must set the free meter's occupied flag to "Y", while the inactive meter
		// keeps "N".
		assertEquals("Y", em.find(Nnpriklj.class, free.getNnprikljId()).getZaseden());
		assertEquals("N", em.find(Nnpriklj.class, inactive.getNnprikljId()).getZaseden());
		// The meter that was already occupied must have gained no working record from this
		// assignment.
		assertTrue(attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedById(occupied.getNnprikljId()).isEmpty());
		assertTrue(attachmentDetailEJB.hasBoatAnyUninvoicedMeters(marinaProxy, boat.getIdLastnika(), boat.getId()));
	}

	@Test
	void leavingBoatsMeterIsReadClosedAndFreed() throws Exception {
		Plovila boat = boat();
		Nnpriklj meter = meter("Y", "N", new BigDecimal("100"));
		// Arrival three days back gives the record a period before the release.
		attachmentsEJB.autoAssignContractAttachments(marinaProxy, boat.getId(), BERTH, LocalDate.now().minusDays(3));
		em.flush();
		Priklj working = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedById(meter.getNnprikljId()).get(0);

		// The final reading, 130 against the start of 100, is set on the managed meter before
		// release; the release must copy it onto the Priklj as koncnoStanje and give it an end
		// date.
		Nnpriklj read = em.find(Nnpriklj.class, meter.getNnprikljId());
		read.setKoncnoStanje(new BigDecimal("130"));
		attachmentsEJB.autoReleasecontractAttachment(marinaProxy, read);
		em.flush();
		// Clearing makes the finds below read the stored rows and not the managed instances
		// changed above.
		em.clear();

		Priklj closed = em.find(Priklj.class, working.getIdPriklj());
		assertNotNull(closed.getDatumKonca());
		assertEquals(0, new BigDecimal("130").compareTo(closed.getKoncnoStanje()));
		assertEquals("N", em.find(Nnpriklj.class, meter.getNnprikljId()).getZaseden());
		// With its only meter closed, the boat must have no uninvoiced meters left, the reverse of
		// the last check in the first test.
		assertFalse(attachmentDetailEJB.hasBoatAnyUninvoicedMeters(marinaProxy, boat.getIdLastnika(), boat.getId()));
	}

	@Test
	void theOnlyRecordOfAMeterCanBeDeleted() throws Exception {
		Plovila boat = boat();
		Nnpriklj meter = meter("Y", "N", new BigDecimal("100"));
		attachmentsEJB.autoAssignContractAttachments(marinaProxy, boat.getId(), BERTH, LocalDate.now().minusDays(3));
		em.flush();
		Priklj working = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedById(meter.getNnprikljId()).get(0);

		// The meter has a single Priklj, the one just assigned, and deleting it must remove the
		// row, so em.find returns null.
		attachmentDetailEJB.deleteAttachmentDetail(marinaProxy, working.getIdPriklj());
		em.flush();

		assertNull(em.find(Priklj.class, working.getIdPriklj()));
	}

	@Test
	void onlyOrtoMateKeepsAReadingHistory() {
		// Each change of the metering system is followed by loadSettings before the checks, so
		// they run on the value just written; "ORTOMATE" must report history support and
		// "SENSI_PRO" must not.
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.ATTACHMENT_SYSTEM, "ORTOMATE");
		settingsEJB.loadSettings();
		assertTrue(attachmentsEJB.isOrtoMateMeteringSystem());
		assertTrue(attachmentsEJB.getSupportsHistory());

		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.ATTACHMENT_SYSTEM, "SENSI_PRO");
		settingsEJB.loadSettings();
		assertFalse(attachmentsEJB.isOrtoMateMeteringSystem());
		assertFalse(attachmentsEJB.getSupportsHistory());
	}

	/**
	 * The owner is persisted and flushed first so its id can be set on the boat, which is placed
	 * on BERTH.
	 */
	private Plovila boat() {
		Kupci owner = new Kupci();
		owner.setPriimek("Meter owner");
		em.persist(owner);
		em.flush();
		Plovila boat = new Plovila();
		boat.setIme("Meter boat");
		boat.setIdLastnika(owner.getId());
		boat.setIdPrivez(BERTH);
		em.persist(boat);
		em.flush();
		return boat;
	}

	/**
	 * The Npriklj code "TE" is created only when it is missing, so a test that makes several
	 * meters reuses it; each meter is flushed to get its id before the NnprikljBerth link to BERTH
	 * is written.
	 */
	private Nnpriklj meter(String active, String occupied, BigDecimal state) {
		if (em.find(Npriklj.class, "TE") == null) {
			Npriklj code = new Npriklj();
			code.setSifra("TE");
			code.setOpis("Test electricity");
			em.persist(code);
		}
		Nnpriklj meter = new Nnpriklj();
		meter.setOznaka("TE");
		meter.setOpis("Meter " + state);
		meter.setActive(active);
		meter.setZaseden(occupied);
		meter.setKoncnoStanje(state);
		em.persist(meter);
		em.flush();
		NnprikljBerth link = new NnprikljBerth();
		link.setIdPrivez(BERTH);
		link.setNnprikljId(meter.getNnprikljId());
		em.persist(link);
		em.flush();
		return meter;
	}
}
