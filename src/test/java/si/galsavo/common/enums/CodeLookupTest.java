/*
 * Turns stored codes back into enum constants and pins what each lookup does with unknown, null or
 * blank codes. Settings and price lists are read back from such strings. Rounding codes go through
 * NumberUtils.roundByRoundTypeString, which picks the RoundType from the string and applies it to
 * the amount.
 */
package si.galsavo.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import si.galsavo.common.utils.NumberUtils;

/** Stored codes (settings, price list rounding, questions) turn back into their constants. */
class CodeLookupTest {

	@Test
	void roundingCodeOfAPriceListRoundsToItsStep() {
		// 1.23 becomes 1.25 with step 0.05, and 1234 becomes 1230 with step 10, so these step
		// codes go to the nearest multiple. compareTo is used because BigDecimal.equals would also
		// compare scale.
		assertEquals(0, new BigDecimal("1.25").compareTo(NumberUtils.roundByRoundTypeString("0.05", new BigDecimal("1.23"))));
		// The padded " 1U " is trimmed and takes 1.21 up to 2, unlike the nearest-step codes.
		assertEquals(0, new BigDecimal("2").compareTo(NumberUtils.roundByRoundTypeString(" 1U ", new BigDecimal("1.21"))));
		assertEquals(0, new BigDecimal("1230").compareTo(NumberUtils.roundByRoundTypeString("10", new BigDecimal("1234"))));
		// An unknown code leaves the amount as it is.
		assertEquals(RoundType.UNKNOWN, RoundType.fromCode("ROUND"));
		assertEquals(0, new BigDecimal("1.2345").compareTo(NumberUtils.roundByRoundTypeString("ROUND", new BigDecimal("1.2345"))));
	}

	@Test
	void settingCodesFallBackToTheSettingsDefaults() {
		// A null security code yields SSL_TLS and a blank unit yields METER, so missing settings
		// get these defaults.
		assertEquals(ConnectionSecurityType.SSL_TLS, ConnectionSecurityType.fromCode(null));
		assertTrue(ConnectionSecurityType.fromCode("STARTTLS").isSecure());
		assertFalse(ConnectionSecurityType.fromCode("WITHOUT").isSecure());
		assertEquals(MeasurementUnit.METER, MeasurementUnit.fromCode(""));
		assertEquals(MeasurementUnit.FEET, MeasurementUnit.fromCode("FEET"));
	}

	@Test
	void timeUnitCodesMatchTheirMinutes() {
		// An unlisted code such as WEEK maps to UNKNOWN, not to null.
		assertEquals(15, TimeUnit.fromCode("QUARTER_HOUR").getMinutes());
		assertFalse(TimeUnit.fromCode("DAY").isLessThanDay());
		assertTrue(TimeUnit.fromCode("HOUR").isLessThanDay());
		assertEquals(TimeUnit.UNKNOWN, TimeUnit.fromCode("WEEK"));
	}

	@Test
	void questionCodesTurnBackIntoTheirTypes() {
		// CompareType.fromId returns null for an unknown id, while ActionType.fromCode falls back
		// to UNKNOWN. Stored codes can differ from constant names, as "TEXT" gives STRING.
		assertTrue(CompareType.fromId(6L).isBetween());
		assertNull(CompareType.fromId(99L));
		assertTrue(ActionType.fromCode(1L).isConfirm());
		assertEquals(ActionType.UNKNOWN, ActionType.fromCode(null));
		assertEquals(DataType.STRING, DataType.fromCode("TEXT"));
	}
}
