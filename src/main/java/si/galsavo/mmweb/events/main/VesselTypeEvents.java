/*
 * Declares vessel type event types as nested classes. Empty markers cover insert, edit, delete and
 * the views; write and delete success types are typed to Nntip through the shared bases; one
 * carrier holds a list of selected codes.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.Nntip;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class VesselTypeEvents {
	
	public static class InsertVesselTypeEvent {}
	
	public static class EditVesselTypeEvent {}
	
	public static class DeleteVesselTypeEvent {}
	
	public static class VesselTypeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nntip> {}
	
	public static class VesselTypeDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<Nntip> {}
	
	public static class VesselTypeManagerViewCloseEvent {}
	
	public static class ShowVesselTypeManagerViewEvent {}
	
	public static class ShowBoatTypeCodebookViewEvent {}
	
	public static class ShowVesselTypeMultipleSelectionFormViewEvent {}
	
	/**
	 * Stores the list reference it is given and returns that same reference, so a change made by
	 * either side shows on the other. A null list is kept as is.
	 */
	public static class SelectedVesselTypeCodesEvent {
		private List<String> vesselTypeCodes;
		public SelectedVesselTypeCodesEvent(List<String> vesselTypeCodes) {
			super();
			this.vesselTypeCodes = vesselTypeCodes;
		}
		public List<String> getVesselTypeCodes() {
			return vesselTypeCodes;
		}		
	}
}
