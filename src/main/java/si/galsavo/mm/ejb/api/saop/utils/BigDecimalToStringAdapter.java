/*
 * Converts amounts between BigDecimal and their XML text for fields that name this adapter.
 */
package si.galsavo.mm.ejb.api.saop.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Amounts are written in plain notation with two decimals, e.g. 12.5 as "12.50".
 */
public class BigDecimalToStringAdapter extends XmlAdapter<String, BigDecimal> {

	@Override
	public BigDecimal unmarshal(String value) throws Exception {
		// Blank or whitespace-only text gives null; " 3.456 " is trimmed and parsed with all its
		// digits, as rounding happens only when marshalling.
		return (value == null || value.trim().isEmpty()) ? null : new BigDecimal(value.trim());
	}

	@Override
	public String marshal(BigDecimal value) throws Exception {
		// HALF_UP rounding, so 2.345 becomes "2.35"; toPlainString avoids exponent form, so 1E+3
		// is written as "1000.00".
		return (value == null) ? null : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
