package si.galsavo.mmweb.js.timeline;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * The month and day names the scheduler shows, in the user's language. Months run from January,
 * days from Sunday, as the scheduler expects. The component's state carries only the properties that
 * have both a getter and a setter.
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

	public void setMonthFull(String[] monthFull) {
		this.monthFull = monthFull;
	}

	public String[] getMonthShort() {
		return monthShort;
	}

	public void setMonthShort(String[] monthShort) {
		this.monthShort = monthShort;
	}

	public String[] getDayFull() {
		return dayFull;
	}

	public void setDayFull(String[] dayFull) {
		this.dayFull = dayFull;
	}

	public String[] getDayShort() {
		return dayShort;
	}

	public void setDayShort(String[] dayShort) {
		this.dayShort = dayShort;
	}
}
