/*
 * Checks derived values of the Puls meter views: the current state and consumption of an open
 * reading, and the occupied column of a CustomTable filled with meters.
 */
package si.galsavo.mm.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.google.common.eventbus.EventBus;

import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.data.TableProxyData;

/** Utility meters: what the Puls meter and reading tables show. */
class PulsTablesTest {

	@Test
	void anOpenReadingCountsOnFromItsOwnStartState() {
		VPlsReading reading = new VPlsReading();
		reading.setPlsReadingId(1L);
		reading.setInitialState(new BigDecimal("50"));
		reading.setInitialStateStart(new BigDecimal("40"));
		reading.setValueStart(new BigDecimal("1000"));
		reading.setLastValue(new BigDecimal("1250"));
		reading.setMeterConvFactor(BigDecimal.TEN);

		// The reading 1250 minus the start value 1000 is 250 raw units, and dividing by the factor
		// 10 gives the consumption 25. Adding that to initialStateStart 40 gives the state 65, so
		// initialState 50 is not the base.
		assertEquals(0, new BigDecimal("65").compareTo(reading.getCurrentState()));
		assertEquals(0, new BigDecimal("25").compareTo(reading.getCurrentConsumption()));
	}

	@Test
	void theMeterTableShowsWhetherAMeterIsOccupied() {
		VPlsMeter occupied = new VPlsMeter();
		occupied.setPlsMeterId(1L);
		occupied.setActiveReadingId(7L);
		VPlsMeter free = new VPlsMeter();
		free.setPlsMeterId(2L);
		// Rows are keyed by VPlsMeter.ID, so the meter ids 1 and 2 address the rows below.
		CustomTable<VPlsMeter> table = new CustomTable<>(new EventBus(), new TableProxyData(Locale.UK), VPlsMeter.class, VPlsMeter.ID);
		table.getTcHelper().updateData(Arrays.asList(occupied, free));

		// A meter with an active reading id shows as occupied; one without shows as free.
		assertEquals(true, table.getContainerProperty(1L, VPlsMeter.OCCUPIED).getValue());
		assertEquals(false, table.getContainerProperty(2L, VPlsMeter.OCCUPIED).getValue());
	}
}
