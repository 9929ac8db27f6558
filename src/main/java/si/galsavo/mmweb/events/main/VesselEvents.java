/*
 * Collects vessel event types as static nested classes of an abstract holder, so callers name them
 * as VesselEvents.X and the holder itself cannot be created. Most are empty markers whose class is
 * the whole message; the others carry an id, a Plovila or a boolean flag. Several groups share a
 * pattern of show, start, success and closed types, and their show types can carry an idWebCall.
 * Constructors set the payload fields, and only VesselSelectSuccessEvent has a setter.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Plovila;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class VesselEvents {
	
	public static class VesselWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Plovila> {}
	
	public static class InsertNewBoatEvent {}
	
	public static class ShowVesselInfoEvent {}
	
	public static class ShowPreviousVesselEvent {}
	
	public static class ShowNextVesselEvent {}
	
	public static class VesselClearEvent {}
	
	public static class FindVesselEvent {}
	
	public static class SendEmailFromBoatEvent {}
	
	public static class VesselCheckOkEvent {}
	
	public static class VesselCheckPresentEvent {}
	
	public static class VesselCheckAbsentEvent {}
	
	public static class DailyExitReturnEvent {}
	
	public static class CancelDailyExitReturnEvent {}
	
	public static class VesselLogEvent {}
	
	public static class ShowVesselSearchViewEvent {}
	
	/**
	 * The no-argument constructor leaves idWebCall null, so handlers must treat null as "no web
	 * call id given". The one-argument form stores whatever it receives, null included.
	 */
	public static class ShowVesselChangeOwnerViewEvent {
		private Long idWebCall;
		public ShowVesselChangeOwnerViewEvent() {
			super();
		}
		public ShowVesselChangeOwnerViewEvent(Long idWebCall) {
			super();
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}	
	}
	
	public static class VesselChangeOwnerViewCloseEvent {}
	
	public static class ChangeOwnerSuccessEvent {}
	
	/**
	 * Its only constructor takes the id, so a sender cannot build it without stating idPlovila,
	 * though the value passed may still be null.
	 */
	public static class VesselMergeSuccessEvent {
		private Long idPlovila;
		public VesselMergeSuccessEvent(Long idPlovila) {
			super();
			this.idPlovila = idPlovila;
		}
		public Long getIdPlovila() {
			return idPlovila;
		}		
	}
	
	public static class ShowVesselMergeFormViewEvent {}
	
	/**
	 * Follows the same rule as the change-owner show event: built with no argument, getIdWebCall()
	 * returns null.
	 */
	public static class ShowVesselFormViewEvent {
		private Long idWebCall;
		public ShowVesselFormViewEvent() {
			super();
		}
		public ShowVesselFormViewEvent(Long idWebCall) {
			super();
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}	
	}
	
	public static class ShowVesselOverviewViewEvent {}
	
	public static class ShowVesselOverviewWithOperationsViewEvent {}
	
	public static class VesselOverviewWithOperationsClosedEvent {}
	
	public static class VesselReviewFormViewCloseEvent {}
	
	/**
	 * idWebCall is null unless the Long constructor is used. There is no setter, so the id cannot
	 * be added after the event is built.
	 */
	public static class ShowVesselReviewFormViewEvent {
		private Long idWebCall;
		public ShowVesselReviewFormViewEvent() {
			super();
		}
		public ShowVesselReviewFormViewEvent(Long idWebCall) {
			super();
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}	
	}
	
	public static class VesselReviewManagerViewCloseEvent {}
	
	/**
	 * Same optional idWebCall as the review form event; handlers need a null check before they use
	 * it.
	 */
	public static class ShowVesselReviewManagerViewEvent {
		private Long idWebCall;
		public ShowVesselReviewManagerViewEvent() {
			super();
		}
		public ShowVesselReviewManagerViewEvent(Long idWebCall) {
			super();
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}	
	}
	
	public static class ShowTemporaryBerthsEvent {}
	
	public static class ShowContractBerthsEvent {}
	
	/**
	 * Each constructor fills exactly one of the two fields and leaves the other null. Built from
	 * an id, getPlovila() returns null until setPlovila is called. Built from a Plovila,
	 * getIdPlovila() stays null even if that entity has an id, because nothing copies it across.
	 */
	public static class VesselSelectSuccessEvent {
		private Long idPlovila;
		private Plovila plovila;

		public VesselSelectSuccessEvent(Long idPlovila) {
			super();
			this.idPlovila = idPlovila;
		}

		public VesselSelectSuccessEvent(Plovila plovila) {
			super();
			this.plovila = plovila;
		}

		public Long getIdPlovila() {
			return idPlovila;
		}

		public Plovila getPlovila() {
			return plovila;
		}

		/**
		 * Lets a handler attach an entity to an event that was built from an id. It leaves
		 * idPlovila unchanged, so after this call both getters can return values.
		 */
		public void setPlovila(Plovila plovila) {
			this.plovila = plovila;
		}
	}
	
	public static class CancelFinalDepartureEvent {}
	
	public static class ShowFinalDepartureManagerViewEvent {}
	
	/**
	 * Without an argument idWebCall is null. The receive group's start and success types carry no
	 * id, so this is the only place in the group where the id travels.
	 */
	public static class ShowVesselReceiveViewEvent {
		private Long idWebCall;
		public ShowVesselReceiveViewEvent() {
			super();
		}
		public ShowVesselReceiveViewEvent(Long idWebCall) {
			super();
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}	
	}
	
	public static class VesselReceiveViewClosedEvent {}
	
	/**
	 * The no-argument constructor leaves multipleBerths at the boolean default false. Only new
	 * VesselReceiveStartEvent(true) makes isMultipleBerths() return true.
	 */
	public static class VesselReceiveStartEvent {
		private boolean multipleBerths;

		public VesselReceiveStartEvent() {}
		
		public VesselReceiveStartEvent(boolean multipleBerths) {
			this.multipleBerths = multipleBerths;
		}

		public boolean isMultipleBerths() {
			return multipleBerths;
		}		
	}
	
	public static class VesselReceiveSuccessEvent {}
	
	/**
	 * Optional idWebCall, null when built with no argument. The matching start, success and closed
	 * types are empty markers.
	 */
	public static class ShowVesselTemporaryExitViewEvent {
		private Long idWebCall;
		public ShowVesselTemporaryExitViewEvent() {
			super();
		}
		public ShowVesselTemporaryExitViewEvent(Long idWebCall) {
			super();
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}	
	}
	
	public static class ShowVesselTempExitAndReturnForOwnerViewEvent {}
	
	public static class VesselTemporaryExitViewClosedEvent {}
	
	public static class VesselTemporaryExitStartEvent {}
	
	public static class VesselTemporaryExitSuccessEvent {}
	
	/**
	 * Carries an optional idWebCall for the contract return group, null by default; it cannot be
	 * changed after construction.
	 */
	public static class ShowVesselContractReturnViewEvent {
		private Long idWebCall;
		public ShowVesselContractReturnViewEvent() {
			super();
		}
		public ShowVesselContractReturnViewEvent(Long idWebCall) {
			super();
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}	
	}
	
	public static class VesselContractReturnViewClosedEvent {}
	
	public static class VesselContractReturnStartEvent {}
	
	public static class VesselContractReturnSuccessEvent {}
	
	/**
	 * Optional idWebCall for the move group, left null by the no-argument constructor.
	 */
	public static class ShowVesselMoveViewEvent {
		private Long idWebCall;
		public ShowVesselMoveViewEvent() {
			super();
		}
		public ShowVesselMoveViewEvent(Long idWebCall) {
			super();
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}	
	}
	
	public static class VesselMoveViewClosedEvent {}
	
	public static class VesselMoveStartEvent {}
	
	public static class VesselMoveSuccessEvent {}
	
	/**
	 * Optional idWebCall for the final departure group, null unless the Long constructor is used.
	 */
	public static class ShowVesselFinalDepartureViewEvent {
		private Long idWebCall;
		public ShowVesselFinalDepartureViewEvent() {
			super();
		}
		public ShowVesselFinalDepartureViewEvent(Long idWebCall) {
			super();
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}	
	}
	
	public static class VesselFinalDepartureViewClosedEvent {}
	
	public static class VesselFinalDepartureStartEvent {}
	
	public static class VesselFinalDepartureSuccessEvent {}
	
	public static class FastBoatCheckinCheckoutSuccessEvent {}
	
	/**
	 * It has no no-argument constructor, so the sender must state the flag explicitly. Both true
	 * and false are carried as given, and the flag cannot be changed afterwards.
	 */
	public static class MarkAsBreakContractEvent {
		private boolean markAsBreakContract;
		
		public MarkAsBreakContractEvent(boolean markAsBreakContract) {
			super();
			this.markAsBreakContract = markAsBreakContract;
		}

		public boolean isMarkAsBreakContract() {
			return markAsBreakContract;
		}
	}
}
