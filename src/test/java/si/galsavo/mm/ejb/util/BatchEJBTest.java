/*
 * Checks that blank user and type values in the batch filter count the same rows as an empty
 * filter.
 */
package si.galsavo.mm.ejb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The batch list: a user or type filter left blank narrows nothing.
 */
@ExtendWith(EjbExtension.class)
class BatchEJBTest {

	@EJB
	private BatchEJBLocal batchEJB;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aBlankUserOrTypeFilterListsAllBatches() {
		// Adds one completed batch so the two counts compared are not zero just because the table
		// is empty.
		batchEJB.createAndInsertCompletedBatchByType(marinaProxy, Batch.BatchType.BANK_FEED);
		Batch blankFilter = new Batch();
		blankFilter.setUporabnik("");
		// A single space, not only the empty string, must count as blank.
		blankFilter.setVrsta(" ");

		assertEquals(batchEJB.getBatchFilterResultsCount(marinaProxy, new Batch()),
				batchEJB.getBatchFilterResultsCount(marinaProxy, blankFilter));
	}
}
