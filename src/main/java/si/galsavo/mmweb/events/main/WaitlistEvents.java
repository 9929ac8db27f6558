/*
 * Declares waitlist event types as nested classes of an abstract holder. Write-success types are
 * typed to Waitlist and WaitlistType. Selection types are typed to VWaitlist and WaitlistStatus,
 * and also to Waitlist for the status-update success. Only the manager view event defines its own
 * field.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class WaitlistEvents {
	
	public static class InsertWaitlistEvent {}
	
	public static class EditWaitlistEvent {}
	
	public static class WaitlistWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Waitlist> {}
	
	public static class WaitlistSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<VWaitlist> {}
	
	/**
	 * Extends the selection base rather than the write base, so its payload follows the selection
	 * base's shape, typed to Waitlist.
	 */
	public static class WaitlistStatusUpdateSuccessEvent extends MainEvents.SelectionSucessEvent<Waitlist> {}

	public static class UpdateWaitlistStatusesEvent {}

	public static class WaitlistStatusSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<WaitlistStatus> {}
	
	public static class CancelWaitlistEvent {}
	
	public static class ShowWaitlistFormViewEvent {}
	
	public static class ShowWaitlistSearchViewEvent {}
	
	public static class WaitlistManagerViewCloseEvent {}
	
	/**
	 * The no-argument constructor leaves boat at false, so only new
	 * ShowWaitlistManagerViewEvent(true) makes isBoat() return true. There is no setter to change
	 * it later.
	 */
	public static class ShowWaitlistManagerViewEvent {
		private boolean boat;

		public ShowWaitlistManagerViewEvent() {
			super();
		}

		public ShowWaitlistManagerViewEvent(boolean boat) {
			super();
			this.boat = boat;
		}

		public boolean isBoat() {
			return boat;
		}		
	}
	
	public static class InsertWaitlistTypeEvent {}
	
	public static class EditWaitlistTypeEvent {}
	
	public static class WaitlistTypeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<WaitlistType> {}
	
	public static class ShowWaitlistTypeManagerViewEvent {}
}
