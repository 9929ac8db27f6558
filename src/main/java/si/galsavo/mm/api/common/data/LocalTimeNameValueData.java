package si.galsavo.mm.api.common.data;

import java.time.LocalTime;

/**
 * A time of day with its display text, e.g. for selecting a charter time.
 */
public class LocalTimeNameValueData {

	private String name;
	private LocalTime value;

	public LocalTimeNameValueData() {
		super();
	}

	public LocalTimeNameValueData(String name, LocalTime value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LocalTime getValue() {
		return value;
	}

	public void setValue(LocalTime value) {
		this.value = value;
	}
}
