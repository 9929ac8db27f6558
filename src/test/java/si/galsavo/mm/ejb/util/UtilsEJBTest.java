package si.galsavo.mm.ejb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.testsupport.EjbExtension;

/**
 * The database's date (JPQL on entity Dual) and the export numbers (the sequences that only native
 * SQL names), as the exports and the date checks of the EJBs take them.
 */
@ExtendWith(EjbExtension.class)
class UtilsEJBTest {

	@EJB
	private UtilsEJBLocal utilsEJB;

	@Test
	void exportNumbersFollowEachOtherInTheirOwnSequence() {
		Long first = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
		Long second = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);

		assertEquals(first + 1, second);
		assertTrue(utilsEJB.getNextSequenceValue(Sequence.TRANSACTION_EXPORT_NR) > 0);
	}

	@Test
	void databaseDateIsToday() {
		assertEquals(LocalDate.now(), utilsEJB.getCurrentDBLocalDate());
		assertEquals(LocalDate.now(), utilsEJB.getCurrentDBLocalDateTime().toLocalDate());
	}
}
