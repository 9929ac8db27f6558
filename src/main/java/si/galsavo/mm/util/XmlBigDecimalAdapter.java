/*
 * JAXB adapter that turns XML text into a BigDecimal and turns a BigDecimal back into text.
 */
package si.galsavo.mm.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlBigDecimalAdapter extends XmlAdapter<String, BigDecimal> {

	@Override
	public BigDecimal unmarshal(String decimalString) throws Exception {
		return new BigDecimal(decimalString);
	}

	@Override
	public String marshal(BigDecimal bigDecimal) throws Exception {
		// Rounds to at most two decimals using DecimalFormat's default half-even mode and drops
		// trailing zeros. For example, 12.345 becomes "12.34" and 3.50 becomes "3.5". Locale.ROOT
		// keeps '.' as the separator.
		return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(bigDecimal);
	}
	
}
