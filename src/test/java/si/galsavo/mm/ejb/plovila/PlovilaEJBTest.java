/*
 * Boats are built by a helper with a flag and an optional length, sent through the bean's
 * check-and-insert call as an INSERT, and then either read back or refused. The UserDecisions
 * argument holds the user's answers. A fresh one answers nothing, so a check that needs the user
 * throws UserInputRequiredException with a key. The same call repeated with a yes under that key
 * goes ahead. The last test also places boats on berths through the berth bean before querying
 * them.
 */
package si.galsavo.mm.ejb.plovila;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.OperationType;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

/**
 * Registering a boat: the boat is saved, with the data it must have and the checks that
 * keep two records of one boat apart.
 */
@ExtendWith(EjbExtension.class)
class PlovilaEJBTest {

	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aRegisteredBoatIsSaved() throws IrmException {
		Plovila boat = boat("Aurora", "11.5");

		plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, boat, null, new UserDecisions(), OperationType.INSERT, null);
		// Flushing and clearing make the find below load the boat from the database rather than
		// returning the same instance.
		em.flush();
		em.clear();

		assertNotNull(boat.getId());
		Plovila saved = em.find(Plovila.class, boat.getId());
		assertEquals("Aurora", saved.getIme());
		// compareTo ignores scale, so a length reloaded as 11.50 still matches 11.5.
		assertEquals(0, new BigDecimal("11.5").compareTo(saved.getDolzina()));
	}

	@Test
	void aBoatNeedsAFlagAndALength() {
		Plovila withoutFlag = boat("Borea", "9");
		// Each boat lacks exactly one required value, so each refusal can come only from that
		// value.
		withoutFlag.setNzastava(null);
		assertThrows(CheckException.class,
				() -> plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, withoutFlag, null, new UserDecisions(), OperationType.INSERT, null));

		Plovila withoutLength = boat("Borea", null);
		assertThrows(CheckException.class,
				() -> plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, withoutLength, null, new UserDecisions(), OperationType.INSERT, null));
	}

	@Test
	void aSecondBoatOfTheSameNameAndLengthIsSavedOnlyWhenTheUserConfirms() throws IrmException {
		plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, boat("Calypso", "14"), null, new UserDecisions(), OperationType.INSERT, null);
		// The first boat is flushed so the duplicate check can find it, and the twin is then
		// stopped with a question whose key names the duplicate.
		em.flush();

		Plovila twin = boat("Calypso", "14");
		UserInputRequiredException question = assertThrows(UserInputRequiredException.class,
				() -> plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, twin, null, new UserDecisions(), OperationType.INSERT, null));
		assertEquals("VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS", question.getKey());

		UserDecisions decisions = new UserDecisions();
		// Answering yes under the question's key lets the same boat through, and it is given an
		// id.
		decisions.makeYesDecision("VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS");
		plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, twin, null, decisions, OperationType.INSERT, null);
		assertNotNull(twin.getId());
	}

	@Test
	void anRfidTagBelongsToOneBoatOnly() throws IrmException {
		Plovila tagged = boat("Delfin", "8");
		tagged.setRfid("TAG-1");
		plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, tagged, null, new UserDecisions(), OperationType.INSERT, null);
		em.flush();

		Plovila other = boat("Eos", "9");
		other.setRfid("TAG-1");
		// Reusing the tag on a second boat is refused outright with CheckException; it is not
		// raised as a question the user could confirm.
		assertThrows(CheckException.class,
				() -> plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, other, null, new UserDecisions(), OperationType.INSERT, null));
	}

	@Test
	void aBoatSpanningTwoBerthsIsNotAmongTheBoatsOnOneOfThem() throws IrmException {
		Plovila single = boat("Fortuna", "10");
		Plovila spanning = boat("Gaia", "20");
		plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, single, null, new UserDecisions(), OperationType.INSERT, null);
		plovilaEJB.checkAndInsertOrUpdatePlovila(marinaProxy, spanning, null, new UserDecisions(), OperationType.INSERT, null);
		// Fortuna is placed on berth 9001 alone, and Gaia on both 9001 and 9002. Only Fortuna is
		// returned as temporary on berth 9001.
		priveziEJB.insertBerthsToPrivezi(marinaProxy, Arrays.asList(berth(9001L)), single.getId(), null);
		priveziEJB.insertBerthsToPrivezi(marinaProxy, Arrays.asList(berth(9001L), berth(9002L)), spanning.getId(), null);
		em.flush();

		assertEquals(Collections.singletonList(single.getId()), plovilaEJB.getAllVesselsTemporaryOnOneBerth(9001L).stream()
				.map(Plovila::getId).collect(Collectors.toList()));
	}

	/**
	 * Builds movement data that names only the berth id; the other three values stay null.
	 */
	private NnprivezPlovilaMovementData berth(Long idPrivez) {
		return new NnprivezPlovilaMovementData(idPrivez, null, null, null);
	}

	/**
	 * Builds a boat with flag SI and the given length, or with no length for null. It is not
	 * persisted, so the bean's insert is what gives it its id.
	 */
	private Plovila boat(String name, String length) {
		Plovila boat = new Plovila();
		boat.setIme(name);
		boat.setNzastava("SI");
		boat.setDolzina(length == null ? null : new BigDecimal(length));
		return boat;
	}
}
