/*
 * Declares reservation events as static nested classes of an abstract holder, so each one is
 * created on its own and never through the holder. Most carry no fields and are identified only by
 * their class. A few carry a reservation id, a berth id with a date, a reservation entity or a
 * reservation kind. The database success events subclass generic MainEvents bases and fix the type
 * argument to Rezervac, NvirRezervac, NvrstaRezervac or NtipRezervac. Ids are boxed Long, so null
 * stands for an id that was not supplied.
 */
package si.galsavo.mmweb.events.main;

import java.time.LocalDate;
import java.time.LocalDateTime;

import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.NvirRezervac;
import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class ReservationEvents {

	public static class RefreshReservationViewEvent {}

	public static class InsertReservationEvent {}

	public static class EditReservationEvent {}

	public static class ChangeToStandaloneReservationEvent {}

	/**
	 * A named subclass is needed because generic type arguments are erased at run time. A receiver
	 * can test for this class to react only to Rezervac writes, which it could not do with
	 * WriteToDbSucessEvent<Rezervac> itself.
	 */
	public static class RezervacWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Rezervac> {}

	public static class RezervacDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<Rezervac> {}

	public static class ReservationTimelineViewCloseEvent {}

	public static class ReservationFormViewCloseEvent {}

	public static class ReservationCancellationEvent {}

	public static class ReservationReversalEvent {}

	public static class ReservationReversalAllEvent {}

	public static class ReservationReversalSuccessEvent {}

	public static class ShortTermBookingEvent {}

	public static class LongTermBookingEvent {}

	public static class ReservationCheckinCheckoutEvent {}

	public static class ReservationMoveEvent {}

	public static class VesselReceiveFromRezervacStartEvent {}

	public static class VesselReceiveAndDepartureFromRezervacStartEvent {}

	public static class ConfirmBerthOptionEvent {}
	
	public static class BackToSearchAvailabilityEvent {}

	public static class BackToBerthingOptionsEvent {}

	public static class WaitlistEvent {}

	public static class BoatOwnerEvent {}

	public static class ReservationAgreementEvent {}

	public static class ShowReservationAgreementEvent {}

	public static class CreateReservationConfirmationEvent {}
	
	public static class ShowReservationConfirmationEvent {}

	public static class ShowTermsAndConditionsEvent {}

	public static class ShowReservationInfoEvent {}

	public static class ShowReservationLegendViewEvent {}
	
	public static class ShowReservationsManagementViewEvent {}
	
	public static class ReservationsManagementViewCloseEvent {}
	
	public static class ShowReservationManagerViewEvent {}
	
	public static class ShowReservationSearchViewEvent {}
	
	public static class ReservationManagerViewCloseEvent {}

	public static class ShowReservationFormViewEvent {}

	public static class ShowReservationTimelineViewEvent {}

	public static class ShowReservationProcessFirstViewEvent {}
	
	public static class ShowOnlineBookingViewEvent {}
	
	/**
	 * Mutable holder whose idRezervac starts null. No constructor takes the id, so it stays null
	 * until setIdRezervac is called.
	 */
	public static class ReactivateReservationEvent {
		
		private Long idRezervac;

		public Long getIdRezervac() {
			return idRezervac;
		}

		public void setIdRezervac(Long idRezervac) {
			this.idRezervac = idRezervac;
		}
	}
	
	/**
	 * The no-argument constructor leaves idPrivez and date null and selectWaitlist false, and the
	 * boolean constructor sets only the flag. Berth and date can be filled in only through the
	 * setters, so a receiver may see either of them null.
	 */
	public static class CreateReservationEvent {

		private Long idPrivez;
		private LocalDate date;
		private boolean selectWaitlist;

		public CreateReservationEvent() {}

		public CreateReservationEvent(boolean selectWaitlist) {
			this.selectWaitlist = selectWaitlist;
		}

		public Long getIdPrivez() {
			return idPrivez;
		}

		public void setIdPrivez(Long idPrivez) {
			this.idPrivez = idPrivez;
		}

		public LocalDate getDate() {
			return date;
		}

		public void setDate(LocalDate date) {
			this.date = date;
		}

		public boolean isSelectWaitlist() {
			return selectWaitlist;
		}

		public void setSelectWaitlist(boolean selectWaitlist) {
			this.selectWaitlist = selectWaitlist;
		}
	}
	
	/**
	 * Immutable, since both ids are final and there are no setters. The one-argument form leaves
	 * idRezervacDetail null, so a receiver gets a null detail id whenever that form was used.
	 */
	public static class ReservationSelectedEvent {
		private final Long idRezervac;
		private final Long idRezervacDetail;

		public ReservationSelectedEvent(Long idRezervac) {
			this.idRezervac = idRezervac;
			// The explicit null is required because a final field must be assigned in every
			// constructor.
			this.idRezervacDetail = null;
		}

		public ReservationSelectedEvent(Long idRezervac, Long idRezervacDetail) {
			this.idRezervac = idRezervac;
			this.idRezervacDetail = idRezervacDetail;
		}

		public Long getIdRezervac() {
			return idRezervac;
		}

		public Long getIdRezervacDetail() {
			return idRezervacDetail;
		}
	}

	public static class ClearReservationEvent {}

	/**
	 * The no-argument constructor leaves idRezervac null, and with no setter it cannot be filled
	 * in afterwards.
	 */
	public static class DeleteReservationEvent {
		private Long idRezervac;

		public DeleteReservationEvent() {}

		public DeleteReservationEvent(Long idRezervac) {
			this.idRezervac = idRezervac;
		}

		public Long getIdRezervac() {
			return idRezervac;
		}
	}

	/**
	 * Pairs a reservation id with a LocalDateTime start. The no-argument constructor leaves both
	 * null, and neither has a setter.
	 */
	public static class DeletePlannedMovementEvent {
		private Long idRezervac;
		private LocalDateTime dateFrom;

		public DeletePlannedMovementEvent() {}

		public DeletePlannedMovementEvent(Long idRezervac, LocalDateTime dateFrom) {
			this.idRezervac = idRezervac;
			this.dateFrom = dateFrom;
		}

		public Long getIdRezervac() {
			return idRezervac;
		}

		public LocalDateTime getDateFrom() {
			return dateFrom;
		}			
	}
	
	/**
	 * Carries the Rezervac entity itself rather than its id. The reference is stored as passed, so
	 * changes made to that entity elsewhere show through getRezervac.
	 */
	public static class ReservationSelectedFromMonitorEvent {
		private Rezervac rezervac;

		public ReservationSelectedFromMonitorEvent(Rezervac rezervac) {
			this.rezervac = rezervac;
		}

		public Rezervac getRezervac() {
			return rezervac;
		}
	}
	
	public static class EditReservationDetailEvent {}
	
	public static class InsertReservationSourceTypeEvent {}

	public static class EditReservationSourceTypeEvent {}

	public static class DeleteReservationSourceTypeEvent {}

	/**
	 * Write and delete success events for NvirRezervac, each a subclass for the same erasure
	 * reason as the Rezervac events.
	 */
	public static class ReservationSourceTypeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NvirRezervac> {}

	public static class ReservationSourceTypeDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<NvirRezervac> {}

	public static class ShowReservationSourceTypeManagerViewEvent {}

	public static class InsertReservationKindEvent {}

	public static class EditReservationKindEvent {}

	public static class ReservationKindWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NvrstaRezervac> {}

	public static class ShowReservationKindManagerViewEvent {}
	
	public static class ReservationKindClickedEvent {
		
		/**
		 * The RezervacVrsta value handed to the constructor, stored unchecked, so it can be null.
		 */
		private RezervacVrsta kind;

		public ReservationKindClickedEvent(RezervacVrsta kind) {
			this.kind = kind;
		}

		public RezervacVrsta getKind() {
			return kind;
		}
	}
	
	public static class InsertReservationTypeEvent {}
	
	public static class EditReservationTypeEvent {}
	
	public static class DeleteReservationTypeEvent {}
	
	/**
	 * Write and delete success events bound to NtipRezervac, following the same pattern as the
	 * Rezervac pair.
	 */
	public static class ReservationTypeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NtipRezervac> {}
	
	public static class ReservationTypeDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<NtipRezervac> {}
	
	public static class ShowReservationTypeManagerViewEvent {}

	public static class ClearTermsFile {}
}
