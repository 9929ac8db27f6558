/*
 * Parses an in-memory export of one header line and two rows. The test expects both rows to be
 * kept, the fee and settled date to be read on the approved row, and both to be left null on the
 * declined row, whose Fee, Settlement Amount and Settled Date cells are empty.
 */
package si.galsavo.mm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import si.galsavo.mm.util.SettlementTransactionsFileHandler.SettlementTransaction;

/**
 * The settlement export: a declined line, with no fee and no settled date, is kept beside the
 * approved one.
 */
class SettlementTransactionsFileHandlerTest {

	/**
	 * The 24 column names in order; each row below also has 24 cells, with the address quoted
	 * because it holds a comma.
	 */
	private static final String HEADER = "Merchant ID,Transaction ID,Status,Amount,Fee,Settlement Amount,Currency,Product,"
			+ "Created Date,Created Time,Processed Date,Processed Time,Settled Date,Payment Name,Payment Source,"
			+ "Customer Name,Customer Country,Customer State,Customer City,Customer Address,Customer Postcode,"
			+ "Provider Reference,custom1,custom2\n";

	@Test
	void declinedLineWithoutFeeAndSettledDateIsKept() throws Exception {
		String csv = HEADER
				+ "M1,T1,Approved,100.00,1.10,98.90,AUD,Berth,01/03/2024,10:00:00,01/03/2024,10:00:05,02/03/2024,"
				+ "John,card,John Smith,AU,NSW,Sydney,\"1 Bay St, Rose Bay\",2029,R1,,\n"
				+ "M1,T2,Declined,50.00,,,AUD,Berth,01/03/2024,11:00:00,01/03/2024,11:00:05,,"
				+ "John,card,John Smith,AU,NSW,Sydney,\"1 Bay St, Rose Bay\",2029,R2,,\n";

		List<SettlementTransaction> transactions = new SettlementTransactionsFileHandler().parse(csv.getBytes(StandardCharsets.UTF_8));

		assertEquals(2, transactions.size());
		assertEquals(new BigDecimal("1.10"), transactions.get(0).fee);
		// Dates are day first, so 02/03/2024 is read as 2 March and not as 3 February.
		assertEquals(LocalDate.of(2024, 3, 2), transactions.get(0).settledDate);
		assertEquals("Declined", transactions.get(1).status);
		// Empty cells give null rather than zero or a parse error.
		assertNull(transactions.get(1).fee);
		assertNull(transactions.get(1).settledDate);
	}
}
