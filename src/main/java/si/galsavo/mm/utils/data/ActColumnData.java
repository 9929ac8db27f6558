package si.galsavo.mm.utils.data;

/**
 * One column of an entity as written into the change log: its column name and its value as text.
 */
public class ActColumnData {

	private String name;
	private String value;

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
