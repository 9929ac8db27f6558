/*
 * Local EJB interface that DeviceEJB implements: device saving, soft deletion, filtered paging,
 * and Square pairing and location lookup. Callers use it for the device count and list pair and
 * for the two pairing steps, which must be called in order.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Device;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface DeviceEJBLocal {

	Long insertDevice(MarinaProxy marinaProxy, Device device);

	void updateDevice(MarinaProxy marinaProxy, Device device);

	void markDeviceAsDeleted(MarinaProxy marinaProxy, Long id);

	Long getDeviceFilterResultsCount(MarinaProxy marinaProxy, Device deviceFilterData);

	List<Device> getDeviceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Device deviceFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws CheckException when the description is blank. A null id inserts the device; any other
	 * id updates it.
	 */
	void checkAndInsertOrUpdateDevice(MarinaProxy marinaProxy, Device device) throws CheckException;

	List<Device> getAllDevicesForWorkstation(Long idWorkstation);

	/**
	 * Must be called before checkAndUpdateDevicePairedStatus, which reads the device code id that
	 * this call stores.
	 */
	void createDeviceCodeForPairing(MarinaProxy marinaProxy, Long id) throws IrmException;

	void checkAndUpdateDevicePairedStatus(MarinaProxy marinaProxy, Long id) throws IrmException;

	List<String> getDeviceLocations(MarinaProxy marinaProxy, Device device) throws IrmException;

}
