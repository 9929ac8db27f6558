/*
 * Builds one export string by appending values in the order they are called. Each typed append
 * writes the value and, when markers are on, the separator and a data-type code. A blank or null
 * value becomes an empty string but still gets its marker. The raw append methods add the caller's
 * field and row separators, and toString returns everything appended so far.
 */
package si.galsavo.mm.util;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import si.galsavo.common.enums.DataType;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * Builder class for constructing export strings. Each appended value can be
 * followed by the separator "łł" and the code of its data type.
 * 
 * Data type separators are turned on by default. Use the constructor to
 * disable them.
 * 
 * A sheet value (followed by "łłSHEET") can be added with "appendSheetString".
 */
public class ExportBuilder {
	
	private StringBuilder stringBuilder;
	/**
	 * Fixed at construction; it decides both whether type markers are written and which field
	 * separator getDataSeparatorString reports.
	 */
	private boolean includeDataTypeSeparators;
	
	public ExportBuilder() {
		this(true);
	}
	
	public ExportBuilder(boolean includeDataTypeSeparators) {
		stringBuilder = new StringBuilder();
		this.includeDataTypeSeparators = includeDataTypeSeparators;
	}
	
	/**
	 * The "łłSHEET" marker is added even when includeDataTypeSeparators is false.
	 */
	public ExportBuilder appendSheetString(String str) {
		stringBuilder
			.append(getStr(str))
			.append("\u0142\u0142")
			.append("SHEET");
		return this;
	}
	
	public ExportBuilder appendString(String str) {
		stringBuilder.append(getStr(str));
		if (includeDataTypeSeparators) {
			stringBuilder
				.append("\u0142\u0142")
				.append(DataType.STRING.getCode());
		}
		
		return this;
	}
	
	public ExportBuilder appendNumber(Number number) {
		return this.appendNumber(number, null);
	}
	
	/**
	 * Only whether decimalSeparator is null matters, never its value. With null, dots become
	 * commas, so a formatted "1234.5" becomes "1234,5" typed NUMBER. With any value, commas become
	 * dots and the type is STRING. The "0.##" pattern keeps at most two decimals.
	 */
	public ExportBuilder appendNumber(Number number, String decimalSeparator) {
		String dataType = DataType.NUMBER.getCode();
		String formatPattern = "0.##";
		String numberStr = (number == null ? null : 
			FormatUtils.formatNumberByPatternAndLocale(number, formatPattern, Locale.US));
		if(Objects.nonNull(numberStr)) {
			numberStr = Objects.isNull(decimalSeparator) ?
					numberStr.replaceAll("\\.", "\\,") :
					numberStr.replaceAll("\\,", "\\.");
		}
		if(Objects.nonNull(decimalSeparator)) {
			dataType = DataType.STRING.getCode();
		}
		
		// A null number leaves numberStr null, which getStr turns into "".
		stringBuilder.append(getStr(numberStr));
		if (includeDataTypeSeparators) {
			stringBuilder
				.append("\u0142\u0142")
				.append(dataType);
		}
		
		return this;
	}
	
	public ExportBuilder appendDate(Date date) {
		return this.appendDate(date, null);
	}
	
	/**
	 * Without a format the pattern "dd.MM.yyyy" is used and the value is typed DATE; a custom
	 * format marks it STRING, because the result may no longer match that pattern.
	 */
	public ExportBuilder appendDate(Date date, String dateFormat) {
		String dataType = DataType.DATE.getCode();
		String format = Objects.isNull(dateFormat) ? "dd.MM.yyyy" : dateFormat;
		String dateStr = (date == null ? null : 
			FormatUtils.formatDateByPattern(date, format));
		
		stringBuilder.append(getStr(dateStr));
		if(Objects.nonNull(dateFormat)) {
			dataType = DataType.STRING.getCode();
		}

		if (includeDataTypeSeparators) {
			stringBuilder
				.append("\u0142\u0142")
				.append(dataType);
		}
		
		return this;
	}
	
	/**
	 * A whitespace-only value is also treated as blank and written as "".
	 */
	private String getStr(String str) {
		return (StringUtils.isBlank(str) ? "" : str);
	}

	/**
	 * Typed values contain "łł" markers, so fields are separated by "||" in that mode and by ","
	 * otherwise.
	 */
	public String getDataSeparatorString() {
		return (includeDataTypeSeparators ? "||" : ",");
	}
	
	public boolean isIncludeDataTypeSeparators() {
		return includeDataTypeSeparators;
	}
	
	/**
	 * Writes the text as given: no blank check and no type marker, and a null is appended as
	 * "null" by StringBuilder.
	 */
	public ExportBuilder append(String string) {
		stringBuilder.append(string);
		
		return this;
	}
	
	public ExportBuilder append(int i) {
		stringBuilder.append(i);
		
		return this;
	}
	
	@Override
	public String toString() {
		return stringBuilder.toString();
	}
	
}
