/*
 * Local contract for reading, storing, replacing or removing an owner's device registration token
 * and checking whether an owner has one.
 */
package si.galsavo.mm.ejb.kupci;

import javax.ejb.Local;

import si.galsavo.mm.entities.CustomerDevice;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerDeviceEJBLocal {
	
	void updateDeviceRegistrationToken(MarinaProxy marinaProxy, Long idLastnika, String registrationToken);

	String getCustomerDeviceRegistrationToken(Long idLastnika);
	
	CustomerDevice getCustomerDeviceByIdLastnika(Long idLastnika);

	boolean doesCustomerHaveAnyDeviceToken(Long idLastnika);
}
