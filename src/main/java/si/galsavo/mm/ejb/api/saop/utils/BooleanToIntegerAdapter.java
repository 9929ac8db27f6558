/*
 * JAXB adapter that stores a Boolean as the integer 1 or 0.
 */
package si.galsavo.mm.ejb.api.saop.utils;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class BooleanToIntegerAdapter extends XmlAdapter<Integer, Boolean> {

	@Override
	public Boolean unmarshal(Integer value) throws Exception {
		// A missing number reads as true, while 0 or 2 read as false.
		return value == null || value == 1;
	}

	@Override
	public Integer marshal(Boolean value) throws Exception {
		return (value == null) ? 0 : (value ? 1 : 0);
	}
}
