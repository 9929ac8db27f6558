/*
 * Checks the rate-list save three ways: it inserts a middle-rate list, accepts the same list again
 * as an edit, and refuses a second list of that type on the same date.
 */
package si.galsavo.mm.ejb.tecaj;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.enums.NtecajType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Currency rate lists: one middle-rate list a date, which can still be edited.
 */
@ExtendWith(EjbExtension.class)
class TecajEJBTest {

	private static final LocalDate DAY = LocalDate.of(2031, 8, 1);

	@EJB
	private TecajEJBLocal tecajEJB;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aMiddleRateListCanBeEditedButNotRepeatedOnItsDate() throws CheckException {
		Teclist list = middleRateList();
		tecajEJB.checkAndInsertOrUpdateTeclist(marinaProxy, list);

		// Same instance again, now already saved, so the duplicate-date check must treat it as an
		// edit of itself.
		assertDoesNotThrow(() -> tecajEJB.checkAndInsertOrUpdateTeclist(marinaProxy, list));
		// A fresh list with the same date and the middle type is a duplicate and must raise
		// CheckException.
		assertThrows(CheckException.class, () -> tecajEJB.checkAndInsertOrUpdateTeclist(marinaProxy, middleRateList()));
	}

	private Teclist middleRateList() {
		Teclist list = new Teclist();
		list.setDatum(DAY);
		list.setNtecaj(NtecajType.SREDNJI.getCode());
		return list;
	}
}
