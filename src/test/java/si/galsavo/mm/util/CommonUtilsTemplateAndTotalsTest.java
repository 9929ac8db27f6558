/*
 * Checks two CommonUtils helpers on fixed inputs. getTagName should return the text between the
 * first ## and the ### that follows it. The Saldkont total methods should each sum one amount
 * field over a list.
 */
package si.galsavo.mm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import si.galsavo.mm.entities.VSaldkont;

/** The tag a template field holds, and the invoice generator's footer totals. */
class CommonUtilsTemplateAndTotalsTest {

	@Test
	void tagNameIsTheFirstCompleteTag() {
		// Only the first complete tag counts, so BOAT_NAME is ignored.
		assertEquals("OWNER_NAME", CommonUtils.getTagName("Dear ##OWNER_NAME###, your boat ##BOAT_NAME###"));
		// Five hashes read as ## followed at once by ###, which gives the empty name rather than
		// null.
		assertEquals("", CommonUtils.getTagName("#####"));
		// An opening ## with no closing ### gives null, the same result as null input.
		assertNull(CommonUtils.getTagName("Dear ##OWNER_NAME"));
		assertNull(CommonUtils.getTagName(null));
	}

	@Test
	void totalsSumTheListAndTreatMissingAmountsAsZero() {
		VSaldkont invoice = new VSaldkont();
		invoice.setInvoiceAmount(new BigDecimal("100.00"));
		invoice.setOutstanding(new BigDecimal("40.00"));
		VSaldkont payment = new VSaldkont();
		payment.setPaymentAmount(new BigDecimal("60.00"));

		// compareTo is used because BigDecimal.equals also compares scale; the payment row has no
		// invoice amount, so the expected 100.00 comes from the invoice row alone.
		assertEquals(0, new BigDecimal("100.00").compareTo(CommonUtils.getTotalInvoiceAmountFromSaldkontList(Arrays.asList(invoice, payment))));
		assertEquals(0, new BigDecimal("40.00").compareTo(CommonUtils.getTotalOutstandingAmountFromSaldkontList(Arrays.asList(invoice, payment))));
		assertEquals(0, new BigDecimal("60.00").compareTo(CommonUtils.getTotalPaymentAmountFromSaldkontList(Arrays.asList(invoice, payment))));
		// A null list should total zero instead of throwing.
		assertEquals(0, BigDecimal.ZERO.compareTo(CommonUtils.getTotalPaymentAmountFromSaldkontList(null)));
	}
}
