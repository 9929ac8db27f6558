/*
 * JAXB adapter that stores a Boolean as the text "1" or "0".
 */
package si.galsavo.mm.ejb.api.saop.utils;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class BooleanToStringAdapter extends XmlAdapter<String, Boolean> {

	@Override
	public Boolean unmarshal(String value) throws Exception {
		// Only the exact text "1" reads as true, so null, " 1" or "true" read as false.
		return value != null && value.equals("1");
	}

	@Override
	public String marshal(Boolean value) throws Exception {
		return (value == null) ? "0" : (value ? "1" : "0");
	}
}
