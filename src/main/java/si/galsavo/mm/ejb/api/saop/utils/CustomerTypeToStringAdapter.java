/*
 * JAXB adapter that converts a CustomerType to and from its code text, using CustomerType.fromCode
 * for lookup.
 */
package si.galsavo.mm.ejb.api.saop.utils;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import si.galsavo.mm.ejb.api.saop.data.CustomerType;

public class CustomerTypeToStringAdapter extends XmlAdapter<String, CustomerType> {

	@Override
	public CustomerType unmarshal(String value) throws Exception {
		return (value == null) ? null : CustomerType.fromCode(value);
	}

	@Override
	public String marshal(CustomerType value) throws Exception {
		// A null value is written as the BuyerAndSupplier code instead of being omitted, while
		// null text reads back as null.
		return (value == null) ? CustomerType.BuyerAndSupplier.getCode() : value.getCode();
	}
}
