/*
 * Exercises UserDecisions as a store of answers keyed by question code. Each make call for a code
 * already present overwrites its earlier answer instead of adding a second one. The predicate
 * methods read only the latest value.
 */
package si.galsavo.common.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A check asks once, registers a cancel decision, and passes when repeated with the answer. */
class UserDecisionsTest {

	@Test
	void answerReplacesTheRegisteredQuestion() {
		// A fresh instance holds nothing, so containsDecision is false and getDecisionFor returns
		// null rather than an empty string.
		UserDecisions userDecisions = new UserDecisions();
		assertFalse(userDecisions.containsDecision("MERCHANT_UUID_ALREADY_EXISTS"));
		assertNull(userDecisions.getDecisionFor("MERCHANT_UUID_ALREADY_EXISTS"));

		// A cancel answer makes the code present but is not an ignore answer. The makeDecision
		// call with "IGNORE" below then replaces it, and the stored text reads back exactly.
		userDecisions.makeCancelDecision("MERCHANT_UUID_ALREADY_EXISTS");
		assertTrue(userDecisions.containsDecision("MERCHANT_UUID_ALREADY_EXISTS"));
		assertFalse(userDecisions.isIgnoreDecision("MERCHANT_UUID_ALREADY_EXISTS"));

		userDecisions.makeDecision("MERCHANT_UUID_ALREADY_EXISTS", "IGNORE");
		assertTrue(userDecisions.isIgnoreDecision("MERCHANT_UUID_ALREADY_EXISTS"));
		assertFalse(userDecisions.isYesDecision("MERCHANT_UUID_ALREADY_EXISTS"));
		assertEquals("IGNORE", userDecisions.getDecisionFor("MERCHANT_UUID_ALREADY_EXISTS"));

		// Yes and then No on the same code: the second call overwrites the first, so isYesDecision
		// turns false.
		userDecisions.makeYesDecision("ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY");
		assertTrue(userDecisions.isYesDecision("ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY"));
		userDecisions.makeNoDecision("ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY");
		assertFalse(userDecisions.isYesDecision("ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY"));
	}
}
