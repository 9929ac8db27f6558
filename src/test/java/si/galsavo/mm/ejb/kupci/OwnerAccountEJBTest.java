/*
 * Sends owner bank accounts through the account EJB's single check-and-save method, which refuses
 * bad input with CheckException. A helper builds each account unsaved from an owner id, a number
 * and a description, while owners are persisted and flushed first so that their ids exist. Each
 * test covers one rule: a repeated number on the same owner, a direct debit without its bank
 * together with the owner-wide mandate check, and a second preferred account.
 */
package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * An owner's bank account: it is kept on the owner once; a direct debit needs its bank,
 * and an owner has one preferred account and one direct debit mandate.
 */
@ExtendWith(EjbExtension.class)
class OwnerAccountEJBTest {

	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void anAccountIsKeptOnItsOwnerOnce() throws CheckException {
		Kupci owner = owner();
		RacuniKupcev account = account(owner, "SI56 1000 0000 0000 123");

		ownerAccountEJB.checkAndInsertOrUpdateRacuniKupcev(marinaProxy, account);
		em.flush();
		em.clear();

		assertNotNull(account.getIdRacuna());
		assertEquals(owner.getId(), em.find(RacuniKupcev.class, account.getIdRacuna()).getIdLastnika());
		// A new object with the same owner and the same number is refused, because the first
		// account was already saved and flushed.
		assertThrows(CheckException.class,
				() -> ownerAccountEJB.checkAndInsertOrUpdateRacuniKupcev(marinaProxy, account(owner, "SI56 1000 0000 0000 123")));
	}

	@Test
	void aDirectDebitNeedsItsBankAndAnOwnerHasOneMandate() throws CheckException {
		Kupci owner = owner();
		RacuniKupcev mandate = account(owner, "SI56 2000 0000 0000 456");
		mandate.setDirectDebitSetup(true);
		// The direct debit flag is set but no bank is, so the save is refused.
		assertThrows(CheckException.class, () -> ownerAccountEJB.checkAndInsertOrUpdateRacuniKupcev(marinaProxy, mandate));

		// The owner-level check takes the owner, not an account, and passes while no mandate is
		// saved.
		assertDoesNotThrow(() -> ownerAccountEJB.performChecksBeforeDirectDebitSetupForOwner(marinaProxy, owner));
		mandate.setBanka("Bank of the Coast");
		mandate.setDirectDebit("Y");
		// Once a bank is set, the same instance that was refused above saves.
		ownerAccountEJB.checkAndInsertOrUpdateRacuniKupcev(marinaProxy, mandate);
		em.flush();
		// With a mandate now stored, the owner check refuses another one.
		assertThrows(CheckException.class, () -> ownerAccountEJB.performChecksBeforeDirectDebitSetupForOwner(marinaProxy, owner));
	}

	@Test
	void anOwnerHasOnePreferredAccount() throws CheckException {
		Kupci owner = owner();
		RacuniKupcev first = account(owner, "SI56 3000 0000 0000 001");
		first.setPreferred("Y");
		ownerAccountEJB.checkAndInsertOrUpdateRacuniKupcev(marinaProxy, first);
		// The flush stores the first preferred account before the second is checked against it.
		em.flush();

		RacuniKupcev second = account(owner, "SI56 3000 0000 0000 002");
		second.setPreferred("Y");
		assertThrows(CheckException.class, () -> ownerAccountEJB.checkAndInsertOrUpdateRacuniKupcev(marinaProxy, second));
	}

	private Kupci owner() {
		Kupci owner = new Kupci();
		owner.setPriimek("Owner");
		em.persist(owner);
		em.flush();
		return owner;
	}

	private RacuniKupcev account(Kupci owner, String number) {
		RacuniKupcev account = new RacuniKupcev();
		account.setIdLastnika(owner.getId());
		account.setStRacuna(number);
		account.setOpis("Main account");
		return account;
	}
}
