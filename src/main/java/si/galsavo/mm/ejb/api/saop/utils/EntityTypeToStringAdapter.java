/*
 * JAXB adapter that converts an EntityType to and from its code text, using EntityType.fromCode
 * and getCode.
 */
package si.galsavo.mm.ejb.api.saop.utils;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import si.galsavo.mm.ejb.api.saop.data.EntityType;

public class EntityTypeToStringAdapter extends XmlAdapter<String, EntityType> {

	@Override
	public EntityType unmarshal(String value) throws Exception {
		// Null passes through unchanged in both directions.
		return (value == null) ? null : EntityType.fromCode(value);
	}

	@Override
	public String marshal(EntityType value) throws Exception {
		return (value == null) ? null : value.getCode();
	}
}
