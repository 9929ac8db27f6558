/*
 * Registered as a JAX-RS provider, this hands the runtime a converter for LocalDate parameters
 * only. The runtime then calls fromString on each incoming parameter text and toString when it
 * needs the text form of a value.
 */
package si.galsavo.mm.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;
import javax.ws.rs.ext.Provider;

/**
 * Lets REST resources take LocalDate query and path parameters, written as ISO dates
 * ("2024-03-31"). An empty parameter gives null.
 */
@Provider
public class CustomParamConverterProvider implements ParamConverterProvider {

	@SuppressWarnings("unchecked")
	@Override
	public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType, Annotation[] annotations) {
		// Returning null for every other type tells the runtime this provider has no converter for
		// it.
		if (LocalDate.class.equals(rawType)) {
			return (ParamConverter<T>) new LocalDateParamConverter();
		}
		return null;
	}

	private static class LocalDateParamConverter implements ParamConverter<LocalDate> {

		@Override
		public LocalDate fromString(String value) {
			// Blank or missing text gives null. Other text is trimmed and parsed strictly: "
			// 2024-03-05 " parses, but "2024-3-5" throws DateTimeParseException because month and
			// day need two digits.
			if (value == null || value.trim().isEmpty()) {
				return null;
			}
			return LocalDate.parse(value.trim(), DateTimeFormatter.ISO_LOCAL_DATE);
		}

		@Override
		public String toString(LocalDate value) {
			return value != null ? value.format(DateTimeFormatter.ISO_LOCAL_DATE) : null;
		}
	}
}
