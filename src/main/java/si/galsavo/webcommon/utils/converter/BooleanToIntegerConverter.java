/*
 * Maps a Boolean UI value onto two configurable Integer codes for the model and back, and treats
 * null and every unmatched code as false.
 */
package si.galsavo.webcommon.utils.converter;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;

public class BooleanToIntegerConverter implements Converter<Boolean, Integer> {

	private Integer trueIntValue;
	private Integer falseIntValue;

	public BooleanToIntegerConverter(Integer trueIntValue, Integer falseIntValue) {
		this.trueIntValue = trueIntValue;
		this.falseIntValue = falseIntValue;
	}

	@Override
	public Integer convertToModel(Boolean value, Class<? extends Integer> targetType, Locale locale)
			throws com.vaadin.data.util.converter.Converter.ConversionException {
		// Null counts as unchecked, so it stores falseIntValue rather than null.
		if (value != null && value) {
			return trueIntValue;
		} else {
			return falseIntValue;
		}
	}

	@Override
	public Boolean convertToPresentation(Integer intValue, Class<? extends Boolean> targetType, Locale locale)
			throws com.vaadin.data.util.converter.Converter.ConversionException {
		if (intValue != null) {
			// Only an exact match with trueIntValue reads as true. With codes 1 and 0, a stored 2
			// or a null shows as false, the same as a stored 0.
			if (intValue.equals(trueIntValue)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Class<Integer> getModelType() {
		return Integer.class;
	}

	@Override
	public Class<Boolean> getPresentationType() {
		return Boolean.class;
	}

}
