/*
 * Maps a Boolean UI value onto configurable yes and no strings for the model. A stored string
 * reads back as true only when it matches the yes string.
 */
package si.galsavo.webcommon.utils.converter;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;

import si.galsavo.common.utils.StringUtils;

public class BooleanToStringConverter implements Converter<Boolean, String> {

	private String yesStr;
	private String noStr;

	public BooleanToStringConverter(String yesStr, String noStr) {
		this.yesStr = yesStr;
		this.noStr = noStr;
	}

	@Override
	public String convertToModel(Boolean value, Class<? extends String> targetType, Locale locale)
			throws com.vaadin.data.util.converter.Converter.ConversionException {
		// Null stores noStr, the same as false does.
		if (value != null && value) {
			return yesStr;
		} else {
			return noStr;
		}
	}

	@Override
	public Boolean convertToPresentation(String stringValue, Class<? extends Boolean> targetType, Locale locale)
			throws com.vaadin.data.util.converter.Converter.ConversionException {
		if (!StringUtils.isBlank(stringValue)) {
			// Matching goes through StringUtils.areTrimmedStrEql. Any other text, including noStr
			// or a blank value, reads as false.
			if (StringUtils.areTrimmedStrEql(stringValue, yesStr)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Class<String> getModelType() {
		return String.class;
	}

	@Override
	public Class<Boolean> getPresentationType() {
		return Boolean.class;
	}

	/**
	 * Exposes the configured strings so callers can show or compare the same values.
	 */
	public String getYesStr() {
		return yesStr;
	}

	public String getNoStr() {
		return noStr;
	}
}
