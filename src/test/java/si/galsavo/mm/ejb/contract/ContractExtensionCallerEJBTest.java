/*
 * Tests extendContracts on contracts from the helper, all running from 1 January to 30 June of
 * next year. The selected rows are passed as VPogodbe, along with a VPogodbe that says whether to
 * create a new contract. With createNewContract true, each selected contract, and every contract
 * in its chain, gets an OPEN copy of the same length starting the day after its end, under the
 * returned extension number, and the source keeps its end. With it false, the end of a running
 * contract moves to datumKoncaDo in place, while a cancelled contract, or an earlier datumKoncaDo,
 * leaves the end unchanged.
 */
package si.galsavo.mm.ejb.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.enums.NnstatpogType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Contract extension from its screen: the selected contracts, or all contracts of a
 * chain, are continued by a new contract or extended in place, all under one new extension number.
 */
@ExtendWith(EjbExtension.class)
class ContractExtensionCallerEJBTest {

	/**
	 * Dates in next year lie ahead of today whenever the test runs, and fixed days keep the worked
	 * lengths below exact.
	 */
	private static final int YEAR = LocalDate.now().getYear() + 1;
	private static final LocalDate START = LocalDate.of(YEAR, 1, 1);
	private static final LocalDate END = LocalDate.of(YEAR, 6, 30);

	@EJB
	private ContractExtensionCallerEJBLocal contractExtensionCallerEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void contractIsContinuedByAnOpenCopyOfTheSameLength() throws Exception {
		MPogodbe contract = contract(NnstatpogType.ACTIVE);
		VPogodbe extension = new VPogodbe();
		extension.setCreateNewContract(true);

		Long number = contractExtensionCallerEJB.extendContracts(marinaProxy, extension, selected(contract), Collections.emptyList());
		em.flush();
		em.clear();

		// The returned number is 1, and the same number must be stored on the copy.
		assertEquals(1L, number);
		List<MPogodbe> copies = em.createQuery("SELECT p FROM MPogodbe p WHERE p.idPogodbe <> :id", MPogodbe.class)
				.setParameter("id", contract.getIdPogodbe()).getResultList();
		assertEquals(1, copies.size());
		MPogodbe copy = copies.get(0);
		assertEquals(NnstatpogType.OPEN.getCode(), copy.getStatus());
		assertEquals(END.plusDays(1), copy.getDatumZacetka());
		// 1 January to 30 June is 5 months and 29 days.
		assertEquals(LocalDate.of(YEAR, 12, 30), copy.getDatumKonca());
		assertEquals(contract.getIdLastnika(), copy.getIdLastnika());
		assertEquals(number, copy.getExtensionSequenceNumber());
		assertEquals(END, em.find(MPogodbe.class, contract.getIdPogodbe()).getDatumKonca());
	}

	@Test
	void chainIsContinuedByCopiesOfAllItsContractsAfterItsEnd() throws Exception {
		MPogodbe master = contract(NnstatpogType.ACTIVE);
		MPogodbe child = contract(NnstatpogType.ACTIVE);
		// The child gets the master's owner and the master's id as IdMaster, making the two one
		// chain; only the master is selected below.
		child.setIdLastnika(master.getIdLastnika());
		child.setIdMaster(master.getIdPogodbe());
		em.flush();
		VPogodbe extension = new VPogodbe();
		extension.setCreateNewContract(true);

		contractExtensionCallerEJB.extendContracts(marinaProxy, extension, selected(master), Collections.emptyList());
		em.flush();
		em.clear();

		// Two contracts start on 1 July: the copies of the master and of the child.
		assertEquals(2, em.createQuery("SELECT p FROM MPogodbe p WHERE p.datumZacetka = :start", MPogodbe.class)
				.setParameter("start", END.plusDays(1)).getResultList().size());
	}

	@Test
	void inPlaceExtensionMovesTheEndOfTheRunningContractOnly() throws Exception {
		MPogodbe running = contract(NnstatpogType.ACTIVE);
		MPogodbe cancelled = contract(NnstatpogType.CANCELLED);
		VPogodbe extension = new VPogodbe();
		extension.setCreateNewContract(false);
		// The new end is one year after the current one, 30 June of the year after.
		extension.setDatumKoncaDo(END.plusYears(1));

		contractExtensionCallerEJB.extendContracts(marinaProxy, extension, selected(running, cancelled), Collections.emptyList());
		em.flush();
		em.clear();

		MPogodbe extended = em.find(MPogodbe.class, running.getIdPogodbe());
		assertEquals(END.plusYears(1), extended.getDatumKonca());
		assertEquals(END.plusYears(1), extended.getPredvideniDatumKonca());
		assertEquals(1L, extended.getExtensionSequenceNumber());
		assertEquals(END, em.find(MPogodbe.class, cancelled.getIdPogodbe()).getDatumKonca());
		// There are still two contracts in all, so extending in place creates none.
		assertEquals(2L, em.createQuery("SELECT COUNT(p) FROM MPogodbe p", Long.class).getSingleResult());
	}

	@Test
	void inPlaceExtensionToAnEarlierEndChangesNothing() throws Exception {
		MPogodbe running = contract(NnstatpogType.ACTIVE);
		VPogodbe extension = new VPogodbe();
		extension.setCreateNewContract(false);
		// An end one day before the current 30 June must not shorten the contract.
		extension.setDatumKoncaDo(END.minusDays(1));

		contractExtensionCallerEJB.extendContracts(marinaProxy, extension, selected(running), Collections.emptyList());
		em.flush();
		em.clear();

		assertEquals(END, em.find(MPogodbe.class, running.getIdPogodbe()).getDatumKonca());
	}

	private MPogodbe contract(NnstatpogType status) {
		Kupci owner = new Kupci();
		owner.setPriimek("Extended owner");
		em.persist(owner);
		MPogodbe contract = new MPogodbe();
		contract.setIdLastnika(owner.getId());
		contract.setStatus(status.getCode());
		contract.setDatumZacetka(START);
		contract.setDatumKonca(END);
		em.persist(contract);
		em.flush();
		return contract;
	}

	/**
	 * Loads the view row for each contract by the contract's id, in the order given.
	 */
	private List<VPogodbe> selected(MPogodbe... contracts) {
		return Arrays.stream(contracts).map(c -> em.find(VPogodbe.class, c.getIdPogodbe())).collect(java.util.stream.Collectors.toList());
	}
}
