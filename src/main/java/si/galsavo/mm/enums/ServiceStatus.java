/*
 * Exposes four statuses through ValueNameRetrievable: the value is the constant itself, and both
 * name and internal description are its enum name, for example "Paid".
 */
package si.galsavo.mm.enums;

import si.galsavo.common.interfaces.ValueNameRetrievable;

public enum ServiceStatus implements ValueNameRetrievable {
	
	Prepared, Reversed, Invoiced, Paid;
		
	@Override
	public Object getValue() {
		return this;
	}
	
	@Override
	public String getName() {
		return toString();
	}

	@Override
	public String getInternalDesc() {
		return this.getName();
	}


}
