/*
 * Exercises ContractEJB on contracts made by the contract helper, each with a fresh owner, a
 * status, a start date and an end one year later, and rereads them from the database. The
 * cancellation tests show that a cancel date of today, a quote, or a contract not yet started end
 * up CANCELLED, while a running contract given a later date only stores that date. Other tests
 * move a contract to another berth, directly or through a berth upgrade, and check the berth
 * fields on the contract, its ContractBerth rows, the vessel and the berth. The last test checks
 * what accepting a quote writes into the contract comment and the owner.
 */
package si.galsavo.mm.ejb.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.ContractBerth;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.enums.NnstatpogType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mm.utils.data.ContractQuoteAcceptanceData;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mm.utils.data.ContractUpgradeData.ContractUpgradeType;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Cancelling a contract from its form and upgrading it to another berth, moving a
 * contract to the berth its vessel was moved to and accepting a quote on the portal, with the
 * rules on when a cancellation takes effect.
 */
@ExtendWith(EjbExtension.class)
class ContractEJBTest {

	@EJB
	private ContractEJBLocal contractEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void contractCancelledFromTheFormTodayIsCancelled() throws Exception {
		// Started two months ago, so the contract is running when it is cancelled.
		MPogodbe contract = contract(NnstatpogType.ACTIVE, LocalDate.now().minusMonths(2));

		// This overload takes a ContractCancelData carrying the id and the date, as the form
		// supplies them; the other tests pass the two separately.
		contractEJB.cancelContract(marinaProxy, new ContractCancelData(contract.getIdPogodbe(), LocalDate.now()));

		MPogodbe saved = reread(contract);
		assertEquals(NnstatpogType.CANCELLED.getCode(), saved.getStatus());
		assertEquals(LocalDate.now(), saved.getDatumPrekinitve());
	}

	@Test
	void laterCancellationOnlyStoresTheDateExceptForAQuote() throws Exception {
		MPogodbe running = contract(NnstatpogType.ACTIVE, LocalDate.now().minusMonths(2));
		MPogodbe quote = contract(NnstatpogType.QUOTE, LocalDate.now().minusMonths(2));
		LocalDate later = LocalDate.now().plusDays(10);

		// Both contracts get the same date ten days ahead, so only their status decides the
		// outcome.
		contractEJB.cancelContract(marinaProxy, running.getIdPogodbe(), later);
		contractEJB.cancelContract(marinaProxy, quote.getIdPogodbe(), later);

		assertEquals(NnstatpogType.ACTIVE.getCode(), reread(running).getStatus());
		assertEquals(later, reread(running).getDatumPrekinitve());
		assertEquals(NnstatpogType.CANCELLED.getCode(), reread(quote).getStatus());
	}

	@Test
	void contractThatHasNotStartedIsCancelledAtOnce() throws Exception {
		// The start lies a month ahead, after the cancel date ten days ahead, so the contract
		// never runs and must be cancelled at once.
		MPogodbe future = contract(NnstatpogType.ACTIVE, LocalDate.now().plusMonths(1));

		contractEJB.cancelContract(marinaProxy, future.getIdPogodbe(), LocalDate.now().plusDays(10));

		assertEquals(NnstatpogType.CANCELLED.getCode(), reread(future).getStatus());
	}

	@Test
	void contractFollowsItsVesselToTheNewBerth() throws Exception {
		Nnprivez oldBerth = berth("A", "1");
		Nnprivez newBerth = berth("B", "7");
		MPogodbe contract = contract(NnstatpogType.ACTIVE, LocalDate.now().minusMonths(2));
		// The contract first gets the old berth, so the change has a berth to replace.
		contract.setIdPrivez(oldBerth.getIdPrivez());
		contractEJB.insertOrUpdateContract(marinaProxy, contract);
		em.flush();

		contractEJB.changeBerthOnContract(marinaProxy, contract.getIdPogodbe(), newBerth.getIdPrivez());

		MPogodbe saved = reread(contract);
		// The pier and number of the new berth must appear on the contract as Objekt and NPriveza,
		// next to the berth id.
		assertEquals(newBerth.getIdPrivez(), saved.getIdPrivez());
		assertEquals("B", saved.getObjekt());
		assertEquals("7", saved.getNPriveza());
		// The ContractBerth rows of the contract must list exactly the new berth.
		List<Long> berths = em.createQuery("SELECT c FROM ContractBerth c WHERE c.idPogodbe = :id", ContractBerth.class)
				.setParameter("id", contract.getIdPogodbe()).getResultList().stream()
				.map(ContractBerth::getIdPrivez).collect(Collectors.toList());
		assertEquals(List.of(newBerth.getIdPrivez()), berths);
	}

	@Test
	void berthUpgradeFromTodayLeavesTheVesselOnTheNewBerth() throws Exception {
		Nnprivez oldBerth = berth("A", "1");
		Nnprivez newBerth = berth("B", "7");
		MPogodbe contract = contract(NnstatpogType.ACTIVE, LocalDate.now().minusMonths(2));
		// The vessel belongs to the contract's owner and is linked to the contract, so the upgrade
		// has a vessel to move.
		Plovila vessel = new Plovila();
		vessel.setIdLastnika(contract.getIdLastnika());
		em.persist(vessel);
		contract.setIdPlovila(vessel.getId());
		contract.setIdPrivez(oldBerth.getIdPrivez());
		contractEJB.insertOrUpdateContract(marinaProxy, contract);
		MNnstomar service = new MNnstomar();
		service.setSifra("CU_BERTH");
		em.persist(service);
		// One MVzorciPs row for the contract covers its whole term; the upgrade selects it below
		// through its id.
		MVzorciPs sample = new MVzorciPs();
		sample.setIdPogodbe(contract.getIdPogodbe());
		sample.setStoritev("CU_BERTH");
		sample.setDatumZacetka(DateUtils.convertLocalDateToDate(contract.getDatumZacetka()));
		sample.setDatumKonca(DateUtils.convertLocalDateToDate(contract.getDatumKonca()));
		em.persist(sample);
		em.flush();
		// The selected sample and the new berth are given by id alone, and the upgrade date is
		// today.
		VMVzorciPs selectedSample = new VMVzorciPs();
		selectedSample.setIdVps(sample.getIdVps());
		ContractUpgradeData upgrade = new ContractUpgradeData(ContractUpgradeType.BERTH_UPGRADE);
		upgrade.setIdPogodbe(contract.getIdPogodbe());
		upgrade.setUpgradeDate(LocalDate.now());
		upgrade.setSelectedSamples(List.of(selectedSample));
		upgrade.setSelectedBerthIds(List.of(newBerth.getIdPrivez()));

		contractEJB.createUpgradeOrDowngradeForContract(marinaProxy, upgrade);

		em.flush();
		em.clear();
		// After the upgrade the old contract is CANCELLED, the vessel's contract berth number is
		// the new berth's 7, and the new berth points back to the vessel.
		assertEquals(NnstatpogType.CANCELLED.getCode(), em.find(MPogodbe.class, contract.getIdPogodbe()).getStatus());
		assertEquals("7", em.find(Plovila.class, vessel.getId()).getPogodbenaNPriveza());
		assertEquals(vessel.getId(), em.find(Nnprivez.class, newBerth.getIdPrivez()).getIdPlovilaPogodba());
	}

	@Test
	void acceptedQuoteKeepsTheOwnersInitialsCommentsAndOwnerData() throws Exception {
		MPogodbe quote = contract(NnstatpogType.QUOTE, LocalDate.now().plusMonths(1));
		quote.setKomentar("Quote sent");
		// The flush stores the comment that the accepted comment must start with.
		em.flush();
		Kupci owner = em.find(Kupci.class, quote.getIdLastnika());
		// Detached before the email is set, so the new email can reach the database only through
		// the owner passed in the acceptance data.
		em.detach(owner);
		owner.setEmail("owner@example.com");

		contractEJB.saveContractQuoteAcceptanceData(marinaProxy, acceptance(quote, "AN", "Berth 12 m", "Arriving in May", owner));
		MPogodbe accepted = reread(quote);
		assertEquals("AN", accepted.getInitials());
		// The stored comment joins the earlier comment, the generated text and the comment with
		// the platform line separator, in that order.
		assertEquals(String.join(System.lineSeparator(), "Quote sent", "Berth 12 m", "Arriving in May"), accepted.getKomentar());
		assertEquals("owner@example.com", em.find(Kupci.class, owner.getId()).getEmail());

		// Accepting again rebuilds the comment from the new acceptance alone.
		contractEJB.saveContractQuoteAcceptanceData(marinaProxy, acceptance(quote, "AN", "Berth 14 m", null, null));
		assertEquals("Berth 14 m", reread(quote).getKomentar());
	}

	/**
	 * Builds acceptance data for a quote with no service templates; comment and owner may be null,
	 * as the second acceptance shows.
	 */
	private ContractQuoteAcceptanceData acceptance(MPogodbe quote, String initials, String generated, String comment, Kupci owner) {
		ContractQuoteAcceptanceData data = new ContractQuoteAcceptanceData();
		data.setIdPogodbe(quote.getIdPogodbe());
		data.setInitials(initials);
		data.setGeneratedComment(generated);
		data.setComment(comment);
		data.setServiceTemplateIds(java.util.Collections.emptyList());
		data.setOwner(owner);
		return data;
	}

	/**
	 * Each call persists a new owner, so every contract has its own, and the end is always one
	 * year after the start.
	 */
	private MPogodbe contract(NnstatpogType status, LocalDate start) {
		Kupci owner = new Kupci();
		owner.setPriimek("Contract owner");
		em.persist(owner);
		MPogodbe contract = new MPogodbe();
		contract.setIdLastnika(owner.getId());
		contract.setStatus(status.getCode());
		contract.setDatumZacetka(start);
		contract.setDatumKonca(start.plusYears(1));
		em.persist(contract);
		em.flush();
		return contract;
	}

	private Nnprivez berth(String pier, String number) {
		Nnprivez berth = new Nnprivez();
		berth.setObjekt(pier);
		berth.setNPriveza(number);
		em.persist(berth);
		em.flush();
		return berth;
	}

	/**
	 * Flush writes pending changes and clear detaches everything, so find loads the contract from
	 * the database instead of returning the test's managed copy.
	 */
	private MPogodbe reread(MPogodbe contract) {
		em.flush();
		em.clear();
		return em.find(MPogodbe.class, contract.getIdPogodbe());
	}
}
