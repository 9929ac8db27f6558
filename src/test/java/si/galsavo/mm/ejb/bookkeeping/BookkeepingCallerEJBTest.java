package si.galsavo.mm.ejb.bookkeeping;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Generating bookkeeping records from the export form (job 53): a period needs both dates, and
 * one document is booked only when its type and id name a document.
 */
@ExtendWith(EjbExtension.class)
class BookkeepingCallerEJBTest {

	@EJB
	private BookkeepingCallerEJBLocal bookkeepingCallerEJB;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void periodWithoutBothDatesIsRefused() {
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsInPeriod(marinaProxy, null, new Date(), null));
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsInPeriod(marinaProxy, new Date(), null, null));
	}

	@Test
	void singleDocumentOfAnUnknownTypeOrIdIsRefused() {
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsByType(marinaProxy, "NOTHING", 1L));
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsByType(marinaProxy,
				Knjizbe.BookkeepingRecordType.SALDKONT.getCode(), -1L));
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsByType(marinaProxy,
				Knjizbe.BookkeepingRecordType.VOUCHER_WRITE_OFF.getCode(), -1L));
	}
}
