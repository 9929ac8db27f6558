/*
 * Converts between text typed in a field and a BigDecimal model value, using a locale and an
 * optional number pattern fixed at construction. Blank text maps to null and null maps to empty
 * text, so an empty field round-trips to no value. Output goes through FormatUtils, which uses its
 * precise variant when formatPrecisely is set.
 */
package si.galsavo.webcommon.utils.converter;

import com.vaadin.data.util.converter.Converter;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Objects;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;

public class StringToBigDecimalConverter implements Converter<String, BigDecimal> {

	private String formatPattern;
	private Locale localeSelected;
	/**
	 * Picks which FormatUtils formatter is used on output. Parsing is not affected.
	 */
	private boolean formatPrecisely;
	
	public StringToBigDecimalConverter(String formatPattern, Locale localeSelected, boolean formatPrecisely) {
		this.formatPattern = formatPattern;
		this.localeSelected = localeSelected;
		this.formatPrecisely = formatPrecisely;
	}

	@Override
	public BigDecimal convertToModel(String value, Class<? extends BigDecimal> targetType, Locale locale) throws ConversionException {
		if (StringUtils.isNotBlank(value)) {
			return getBigDecimalFromStringValue(value);
		}
		return null;
	}
	
	private BigDecimal getBigDecimalFromStringValue(String value) {
		// Parses with the locale given to the constructor and ignores the locale argument. Parsing
		// stops at the first unreadable character, so "12abc" gives 12. Input with no leading
		// number throws ConversionException.
		final NumberFormat nf = NumberFormat.getInstance(localeSelected);
		try {
			Number parsed = nf.parse(value);
			// NumberFormat.parse gives a Long for whole input and usually a Double otherwise, and
			// that text feeds the BigDecimal constructor. So "12" gives 12, and "1.5" gives 1.5 in
			// a locale that uses '.' as the decimal mark.
			return new BigDecimal(parsed.toString());
		} catch (ParseException pe) {
			throw new ConversionException("Could not convert '" + value + "' to a number", pe);
		}
	}

	@Override
	public String convertToPresentation(BigDecimal value, Class<? extends String> targetType, Locale locale) throws ConversionException {
		if (Objects.nonNull(value)) {
			return getStringFromBigDecimalValue(value);
		}
		return "";
	}
	
	private String getStringFromBigDecimalValue(BigDecimal value) {
		if (StringUtils.isBlank(formatPattern)) {
			// The default is written back into the field, so it stays in place for every later
			// call on this instance.
			formatPattern = "###,##0.00";
		}
		if (formatPrecisely) {
			return FormatUtils.formatNumberByPatternAndLocalePrecisely(value, formatPattern, localeSelected);
		} else {
			return FormatUtils.formatNumberByPatternAndLocale(value, formatPattern, localeSelected);
		}
	}

	@Override
	public Class<BigDecimal> getModelType() {
		return BigDecimal.class;
	}

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}

}
