/*
 * Wraps one VKupci value used as a filter; with no constructor, it stays null until the setter is
 * called.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.mm.entities.VKupci;

public class OwnerCRMFilterData {

	private VKupci ownerCrmManagerFilterData;

	public VKupci getOwnerCrmManagerFilterData() {
		return ownerCrmManagerFilterData;
	}

	public void setOwnerCrmManagerFilterData(VKupci ownerCrmManagerFilterData) {
		this.ownerCrmManagerFilterData = ownerCrmManagerFilterData;
	}
	
}
