package si.galsavo.mm.api.common.data;

/**
 * A name with a text value (a setting, a translation, a link), as the REST API returns it.
 */
public class StringNameValueData {

	private String name;
	private String value;

	public StringNameValueData() {
		super();
	}

	public StringNameValueData(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
