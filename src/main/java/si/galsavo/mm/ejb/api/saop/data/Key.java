package si.galsavo.mm.ejb.api.saop.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * One key (name and value) of a record that the SAOP API created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Key {

	@XmlElement(name = "Name")
	private String name;
	@XmlElement(name = "Value")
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
