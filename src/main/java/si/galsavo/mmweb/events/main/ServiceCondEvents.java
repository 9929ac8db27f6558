/*
 * Declares service condition events as classes without fields of their own. The write success
 * event fixes the MainEvents base's type argument to ServiceCond.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class ServiceCondEvents {
	
	public static class InsertServiceCondEvent {}
	
	public static class EditServiceCondEvent {}
	
	public static class ServiceCondWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<ServiceCond> {}
	
	public static class ShowServiceCondManagerViewEvent {}

}
