/*
 * Declares data-free event types for device actions such as insert, edit, pairing and payment
 * simulation, plus write and delete success events bound to Device. The abstract holder only
 * groups them.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Device;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class DeviceEvents {

	public static class InsertDeviceEvent {}
	public static class EditDeviceEvent {}
	public static class PairDeviceEvent {}
	public static class LocationSearchEvent {}
	public static class SimulatePaymentEvent {}
	
	public static class DeviceWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Device> {}
	public static class DeviceDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<Device> {}
}
