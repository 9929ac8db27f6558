package si.galsavo.mm.ejb.api.saop.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer to an added customer or journal: the result code and the keys of the new record.
 */
@XmlRootElement(name = "CreateResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class CreateResult extends UpdateResult {

	@XmlElementWrapper(name = "Keys")
	@XmlElement(name = "Key")
	private List<Key> keys;

	public List<Key> getKeys() {
		if (keys == null) {
			keys = new ArrayList<>();
		}
		return keys;
	}

	public void setKeys(List<Key> keys) {
		this.keys = keys;
	}
}
