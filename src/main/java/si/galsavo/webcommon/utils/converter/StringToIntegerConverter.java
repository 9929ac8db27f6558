/*
 * Converts between text in a field and an Integer model value, using a locale fixed at
 * construction and an optional pattern for output. Blank text becomes null and null becomes empty
 * text. Any unreadable or non-int input surfaces as a ConversionException that names the target
 * type.
 */
package si.galsavo.webcommon.utils.converter;

import com.vaadin.data.util.converter.Converter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;

public class StringToIntegerConverter implements Converter<String, Integer> {

	private String formatPattern;
	private Locale localeSelected;

	public StringToIntegerConverter(String formatPattern, Locale localeSelected) {
		this.formatPattern = formatPattern;
		this.localeSelected = localeSelected;
	}

	@Override
	public Integer convertToModel(String value, Class<? extends Integer> targetType, Locale locale) throws ConversionException {
		if (!StringUtils.isBlank(value)) {
			// Uses localeSelected and ignores the locale the caller passes in.
			final NumberFormat nf = NumberFormat.getInstance(localeSelected);
			try {
				Number parsed = nf.parse(value);
				// Text that is not a whole int raises a ConversionException through NumberFormatException. Both
				// "1.5" (a Double) and "3000000000" (beyond int range) are rejected.
				return new Integer(parsed.toString());
			} catch (ParseException pe) {
				throw new ConversionException("Could not convert '" + value + "' to " + getModelType().getName(), pe);
			} catch (NumberFormatException ne) {
				// Wraps the failure from the Integer constructor, so both kinds of failure reach
				// the caller as the same exception type.
				throw new ConversionException("Could not convert '" + value + "' to " + getModelType().getName(), ne);
			}
		}
		return null;
	}

	@Override
	public String convertToPresentation(Integer value, Class<? extends String> targetType, Locale locale) throws ConversionException {
		if (value != null) {
			// Without a pattern the output is the plain Integer.toString form, with no grouping:
			// 12345 shows as "12345".
			if (StringUtils.isBlank(formatPattern)) {
				return value.toString();
			}
			return FormatUtils.formatNumberByPatternAndLocale(value, formatPattern, localeSelected);
		} else {
			return "";
		}
	}

	@Override
	public Class<Integer> getModelType() {
		return Integer.class;
	}

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}

}
