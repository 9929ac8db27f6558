/*
 * Converts between text in a field and a Long model value. The locale comes from the constructor,
 * blank text becomes null, null becomes empty text, and an optional pattern shapes the output.
 */
package si.galsavo.webcommon.utils.converter;

import com.vaadin.data.util.converter.Converter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;

public class StringToLongConverter implements Converter<String, Long> {

	private String formatPattern;
	private Locale localeSelected;

	public StringToLongConverter(String formatPattern, Locale localeSelected) {
		this.formatPattern = formatPattern;
		this.localeSelected = localeSelected;
	}

	@Override
	public Long convertToModel(String value, Class<? extends Long> targetType, Locale locale) throws ConversionException {
		if (!StringUtils.isBlank(value)) {
			// localeSelected decides the grouping and decimal marks, and the locale argument is
			// ignored.
			final NumberFormat nf = NumberFormat.getInstance(localeSelected);
			try {
				Number parsed = nf.parse(value);
				// A fractional value such as "1.5" parses to a Double, whose text the Long
				// constructor rejects, so the conversion fails. Values beyond the long range parse
				// as Double and also fail.
				return new Long(parsed.toString());
			} catch (ParseException pe) {
				// These failures are wrapped without a message, so only the cause describes the
				// bad input.
				throw new ConversionException(pe);
			} catch (NumberFormatException ne) {
				throw new ConversionException(ne);
			}
		}
		return null;
	}

	@Override
	public String convertToPresentation(Long value, Class<? extends String> targetType, Locale locale) throws ConversionException {
		if (value != null) {
			// A blank pattern gives the Long.toString form: 1234567 shows as "1234567".
			if (StringUtils.isBlank(formatPattern)) {
				return value.toString();
			}
			return FormatUtils.formatNumberByPatternAndLocale(value, formatPattern, localeSelected);
		} else {
			return "";
		}
	}

	@Override
	public Class<Long> getModelType() {
		return Long.class;
	}

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}

}
