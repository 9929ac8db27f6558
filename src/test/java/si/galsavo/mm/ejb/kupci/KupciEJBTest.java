/*
 * Tests the owner EJB against owners that helpers persist and flush at once, so each has an id and
 * a row before the EJB is called. Tests that depend on marina settings write them and then call
 * loadSettings before acting. Relation codes, contact links, customer types and boats are built as
 * rows for the EJB to read, and the results are reread through em.find or the EJB's lookups.
 */
package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.Nnodnos;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Registering an owner and the owner rules the invoices rest on: who pays, who
 * guarantees, whether documents are closed automatically, and the first registration date.
 */
@ExtendWith(EjbExtension.class)
class KupciEJBTest {

	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void registeredOwnerIsSavedWithItsIdAsInternalCode() {
		// With this setting at "1", the insert is expected to copy the new id into the internal
		// code, which is checked below.
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.UPDATE_CUSTOMER_HRI_CODE_WITH_ID, "1");
		settingsEJB.loadSettings();
		Kupci kupci = new Kupci();
		kupci.setIme("Ana");
		kupci.setPriimek("Novak");

		Long id = kupciEJB.insertKupci(marinaProxy, kupci);

		assertNotNull(id);
		em.flush();
		em.clear();
		Kupci saved = em.find(Kupci.class, id);
		assertEquals("Novak", saved.getPriimek());
		assertEquals(id.toString(), saved.getIntCode());
		// The test never sets a creation date, so the insert must fill it.
		assertNotNull(saved.getDatumKreiranja());
	}

	@Test
	void payerAndGuarantorComeFromTheContactRelations() {
		Kupci owner = owner("Owner");
		Kupci payer = owner("Payer");
		Kupci guarantor = owner("Guarantor");
		// Each relation code carries one flag: PAY marks a payer only and GUA a guarantor only.
		relation("PAY", "Y", "N");
		relation("GUA", "N", "Y");
		contact(owner, payer, "PAY");
		contact(owner, guarantor, "GUA");

		assertEquals(payer.getId(), kupciEJB.getPayerForIdKupca(owner.getId()).getId());
		assertEquals(guarantor.getId(), kupciEJB.getGuarantorForIdKupca(owner.getId()).getId());
		// The payer has no contacts of its own, so both lookups give null rather than an error.
		assertNull(kupciEJB.getPayerForIdKupca(payer.getId()));
		assertNull(kupciEJB.getGuarantorForIdKupca(payer.getId()));
	}

	@Test
	void ownerOfATypeExcludedFromAutocloseIsNotClosedAutomatically() {
		Kupci regular = owner("Regular");
		Kupci excluded = owner("Excluded");
		Nnvrskup type = new Nnvrskup("XAC");
		// Only the type row carries the exclusion, and the owner gets it through the KupciVrsta
		// link. The regular owner has no type, so both of its flags stay enabled.
		type.setExcludeAutoclose("Y");
		em.persist(type);
		em.persist(new KupciVrsta(excluded.getId(), "XAC"));
		em.flush();

		assertTrue(kupciEJB.isAutocloseEnabled(regular.getId()));
		assertTrue(kupciEJB.isAutoOffsetEnabled(regular.getId()));
		assertFalse(kupciEJB.isAutocloseEnabled(excluded.getId()));
		assertFalse(kupciEJB.isAutoOffsetEnabled(excluded.getId()));
	}

	@Test
	void registrationDateIsSetOnceAndThenKept() {
		Kupci kupci = owner("Registered");

		kupciEJB.saveKupciRegistrationDateIfNeeded(marinaProxy, kupci.getId());
		LocalDate first = em.find(Kupci.class, kupci.getId()).getRegistrationDate();
		assertNotNull(first);

		// The date is moved a year back on the managed entity, and the second call must leave it
		// there, so the date is filled only when it is missing.
		em.find(Kupci.class, kupci.getId()).setRegistrationDate(first.minusYears(1));
		kupciEJB.saveKupciRegistrationDateIfNeeded(marinaProxy, kupci.getId());
		assertEquals(first.minusYears(1), em.find(Kupci.class, kupci.getId()).getRegistrationDate());
	}

	@Test
	void crnsAreFilledForOwnersWithoutOneFromTheInternalCodeOrTheId() {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.CRN_CODE_INSTRUCTION, "HRI");
		// Padding is set to 8 characters with "0". An owner without an internal code falls back to
		// its id, padded the same way.
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.CUSTOMER_CRN_PAD_LENGTH, "8");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.CUSTOMER_CRN_PAD_STRING, "0");
		settingsEJB.loadSettings();
		Kupci withCode = owner("With code");
		// The internal code is set on a managed entity, and the flush below writes it before the
		// EJB reads it.
		withCode.setIntCode("77");
		Kupci withoutCode = owner("Without code");
		Kupci withCrn = owner("With CRN");
		// This owner already has a CRN, which must come through unchanged.
		withCrn.setNKk("123");
		em.flush();

		kupciEJB.calculateAndFillCRNsForAllOwners(marinaProxy);

		// 00000077: the weights from the right are 5 and 7, so the check number is 8.
		assertEquals("000000778", em.find(Kupci.class, withCode.getId()).getNKk());
		String fromId = em.find(Kupci.class, withoutCode.getId()).getNKk();
		// The id is padded to 8 digits and one check digit is added, making 9 characters. Only the
		// prefix is compared, because the id varies.
		assertTrue(fromId.startsWith(String.format("%08d", withoutCode.getId())), fromId);
		assertEquals(9, fromId.length());
		assertEquals("123", em.find(Kupci.class, withCrn.getId()).getNKk());
		// An invoice's reference carries the invoice id before the check number: 000000771 gives 6.
		assertEquals("0000007716", kupciEJB.calculateCRNForOwnerAndIdSaldkont(marinaProxy, withCode, 1L));
	}

	@Test
	void generalSearchKeepsTheOwnerFilter() {
		Kupci novak = owner("Novakovic");
		Kupci kovac = owner("Kovacevic");
		// Both boat names contain "Quirkstar", so the general search alone would match both
		// owners; the surname filter must still cut the result to one.
		boat(novak, "Quirkstar One");
		boat(kovac, "Quirkstar Two");
		VKupciPlovila filter = new VKupciPlovila();
		filter.setKupciPriimek("Novakovic");
		filter.setGeneralSearch("Quirkstar");

		List<VKupciPlovila> found = kupciEJB.getKupciPlovilaFilterResultList(marinaProxy, -1, -1, filter, null);
		assertEquals(1, found.size());
		assertEquals(novak.getId(), found.get(0).getIdLastnika());
	}

	private void boat(Kupci owner, String name) {
		Plovila boat = new Plovila();
		boat.setIme(name);
		boat.setIdLastnika(owner.getId());
		em.persist(boat);
		em.flush();
	}

	private Kupci owner(String surname) {
		Kupci kupci = new Kupci();
		kupci.setPriimek(surname);
		em.persist(kupci);
		em.flush();
		return kupci;
	}

	private void relation(String code, String payer, String guarantor) {
		Nnodnos relation = new Nnodnos();
		relation.setSifra(code);
		relation.setPayer(payer);
		relation.setGuarantor(guarantor);
		em.persist(relation);
	}

	private void contact(Kupci owner, Kupci person, String relation) {
		KontOsbLastnik contact = new KontOsbLastnik();
		contact.setIdLastnika(owner.getId());
		contact.setIdOsebe(person.getId());
		contact.setOdnos(relation);
		contact.setActive("Y");
		em.persist(contact);
		em.flush();
	}
}
