/*
 * Holds one report parameter as four strings set through the constructor. The value is already
 * text, so its data type travels alongside it as a separate string.
 */
package si.galsavo.mm.utils.data;

/**
 * One parameter of a report print: name, data type, formatted value and label.
 */
public class ReportParamData {

	private String name;
	private String type;
	private String value;
	private String label;

	/**
	 * All four arguments are Strings in the order name, type, value, label, so mixing up their
	 * order still compiles.
	 */
	public ReportParamData(String name, String type, String value, String label) {
		this.name = name;
		this.type = type;
		this.value = value;
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
