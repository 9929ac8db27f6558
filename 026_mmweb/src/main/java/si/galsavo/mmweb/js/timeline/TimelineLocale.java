package si.galsavo.mmweb.js.timeline;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * The month and day names the scheduler shows, in the user's language. Months run from January,
 * days from Sunday, as the scheduler expects.
 */
public class TimelineLocale implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] monthFull;
	private String[] monthShort;
	private String[] dayFull;
	private String[] dayShort;

	public TimelineLocale(Locale locale) {
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale == null ? Locale.ENGLISH : locale);
		monthFull = Arrays.copyOf(symbols.getMonths(), 12);
		monthShort = Arrays.copyOf(symbols.getShortMonths(), 12);
		dayFull = Arrays.copyOfRange(symbols.getWeekdays(), 1, 8);
		dayShort = Arrays.copyOfRange(symbols.getShortWeekdays(), 1, 8);
	}

	public String[] getMonthFull() {
		return monthFull;
	}

	public String[] getMonthShort() {
		return monthShort;
	}

	public String[] getDayFull() {
		return dayFull;
	}

	public String[] getDayShort() {
		return dayShort;
	}
}
