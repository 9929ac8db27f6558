/*
 * Feeds the analysis method a hand-built list of view rows instead of querying them. Two areas are
 * persisted so their codes resolve to names. Record type 2 rows give an area's berth length, and
 * record type 1 rows are transits with length, days and invoice date. The result is mapped from
 * category name to transient percent.
 */
package si.galsavo.mm.ejb.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.OccupancyAnalysisData;

/**
 * Occupancy analysis by area: each area's sold berth length of the period is set against
 * its berths' length times the days, transits counted by invoice date; rows of no known area form
 * an "Unknown" area of their own.
 */
@ExtendWith(EjbExtension.class)
class EisEJBTest {

	/**
	 * June 1 to June 10, both included, is 10 days, the factor applied to each area's berth
	 * length.
	 */
	private static final LocalDate FROM = LocalDate.of(2025, 6, 1);
	private static final LocalDate TO = LocalDate.of(2025, 6, 10);

	@EJB
	private EisEJBLocal eisEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void soldLengthOfEachAreaIsSetAgainstItsBerthsOverThePeriod() {
		// PA and PB are given names; the code Unknown is not persisted and is reported under that
		// name.
		em.persist(new Nnobjekt("PA", "Pier A"));
		em.persist(new Nnobjekt("PB", "Pier B"));
		em.flush();
		List<VOccupancyLengthSold> rows = Arrays.asList(
				berth("PA", "10"), berth("PB", "20"), berth("Unknown", "5"),
				// 10 days of a 10 m berth are 100; 25 sold are 25 %.
				transit("PA", "12.5", "2", FROM.plusDays(3)),
				// invoiced after the period: not counted
				transit("PA", "12.5", "4", TO.plusDays(1)),
				// 50 of Pier B's 200
				transit("PB", "10", "5", TO),
				transit("Unknown", "5", "1", FROM));

		List<OccupancyAnalysisData> analysis = eisEJB.getOccupancyAnalysisDataForLengthSoldByAreasInDateRange(marinaProxy, rows, FROM, TO);

		// Pier A: 12.5 × 2 = 25 of 10 × 10 = 100, so 25 %. Pier B: 10 × 5 = 50 of 200, so 25 %,
		// with an invoice on TO still counted. Unknown: 5 × 1 = 5 of 5 × 10 = 50, so 10 %.
		Map<String, BigDecimal> byArea = analysis.stream().collect(Collectors.toMap(OccupancyAnalysisData::getCategory, OccupancyAnalysisData::getTransientPercent));
		assertEquals(3, byArea.size());
		assertEquals(0, new BigDecimal("25").compareTo(byArea.get("Pier A")));
		assertEquals(0, new BigDecimal("25").compareTo(byArea.get("Pier B")));
		assertEquals(0, new BigDecimal("10").compareTo(byArea.get("Unknown")));
	}

	/**
	 * A berth row: record type 2 with only area and length set.
	 */
	private VOccupancyLengthSold berth(String area, String length) {
		VOccupancyLengthSold row = new VOccupancyLengthSold();
		row.setRecordType(2);
		row.setArea(area);
		row.setLength(new BigDecimal(length));
		return row;
	}

	/**
	 * A transit row: record type 1, type TRANSIENT, with length, days and invoice date; its sold
	 * length is length times days.
	 */
	private VOccupancyLengthSold transit(String area, String length, String days, LocalDate invoiced) {
		VOccupancyLengthSold row = new VOccupancyLengthSold();
		row.setRecordType(1);
		row.setType(VOccupancyLengthSold.OccupancyLengthSoldType.TRANSIENT.getCode());
		row.setArea(area);
		row.setLength(new BigDecimal(length));
		row.setDays(new BigDecimal(days));
		row.setInvoiceDate(invoiced);
		return row;
	}
}
