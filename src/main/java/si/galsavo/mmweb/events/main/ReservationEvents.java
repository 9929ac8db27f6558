/*
 * Declares the event types for reservation screens and their lookup tables, each a public static
 * class nested in one abstract holder. Banner comments group them into reservations, reservation
 * sources, kinds, types, terms and booking periods. Most groups pair insert and edit signals with
 * success events that subclass the generic MainEvents write or delete base, typed to that group's
 * entity. A handful carry data such as ids, dates, a waitlist flag, a Rezervac instance or a
 * RezervacVrsta, set through constructors or setters.
 */
package si.galsavo.mmweb.events.main;

import java.time.LocalDate;
import java.time.LocalDateTime;

import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.NvirRezervac;
import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Holder for event classes. Most carry no fields, so the class itself is the whole message and
 * handlers tell actions apart by type alone.
 */
public abstract class ReservationEvents {

	//****************************************REZERVACIJA*******************************************/
	public static class RefreshReservationViewEvent {
		public RefreshReservationViewEvent() {
		}
	}

	public static class InsertReservationEvent {
		public InsertReservationEvent() {
		}
	}

	public static class EditReservationEvent {
		public EditReservationEvent() {
		}
	}
	
	public static class ChangeToStandaloneReservationEvent {
		public ChangeToStandaloneReservationEvent() {
		}
	}

	/**
	 * The type argument ties this success event to Rezervac. The other WriteToDB and DeleteFromDB
	 * events below do the same for their own entity.
	 */
	public static class RezervacWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Rezervac> {
		/**
		 * Java inserts an implicit super() call here, so the MainEvents base must offer an
		 * accessible no-argument constructor. The same holds for every success event in this
		 * holder.
		 */
		public RezervacWriteToDBSuccessEvent() {
		}
	}

	/**
	 * Shares the Rezervac type argument with the write event above, so only the class tells a
	 * delete apart from a write.
	 */
	public static class RezervacDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<Rezervac> {
		public RezervacDeleteFromDBSuccessEvent() {
		}
	}
	
	public static class ReservationTimelineViewCloseEvent {
		public ReservationTimelineViewCloseEvent() {
		}
	}
	
	public static class ReservationFormViewCloseEvent {
		public ReservationFormViewCloseEvent() {
		}
	}

	public static class ReservationCancellationEvent {
		public ReservationCancellationEvent() {
		}
	}
	/**
	 * This event, the ReversalAll variant and the success signal below carry no id. Whatever they
	 * act on must come from state outside the event object.
	 */
	public static class ReservationReversalEvent {
		public ReservationReversalEvent() {
		}
	}
	public static class ReservationReversalAllEvent {
		public ReservationReversalAllEvent() {
		}
	}
	public static class ReservationReversalSuccessEvent {
		public ReservationReversalSuccessEvent() {
		}
	}
	public static class ShortTermBookingEvent {
		public ShortTermBookingEvent() {
		}
	}
	public static class LongTermBookingEvent {
		public LongTermBookingEvent() {
		}
	}
	public static class ReservationCheckinCheckoutEvent {
		public ReservationCheckinCheckoutEvent() {
		}
	}
	public static class ReservationMoveEvent {
		public ReservationMoveEvent() {
		}
	}
	/**
	 * Like its receive-and-departure sibling below, it holds no vessel or reservation reference,
	 * so a handler gets the class alone.
	 */
	public static class VesselReceiveFromRezervacStartEvent {
		public VesselReceiveFromRezervacStartEvent() {
		}
	}
	public static class VesselReceiveAndDepartureFromRezervacStartEvent {
		public VesselReceiveAndDepartureFromRezervacStartEvent() {
		}
	}
	public static class ConfirmBerthOptionEvent {
		public ConfirmBerthOptionEvent() {
		}
	}
	/**
	 * With no constructor declared, Java supplies a public no-argument one, so this behaves like
	 * the marker classes above.
	 */
	public static class BackToSearchAvailabilityEvent {
		
	}
	public static class BackToBerthingOptionsEvent {
		
	}
	public static class WaitlistEvent {
		
	}
	public static class BoatOwnerEvent {
		
	}
	public static class ReservationAgreementEvent {
		
	}
	public static class ShowReservationAgreementEvent {
		
	}
	public static class CreateReservationConfirmationEvent {
		
	}
	public static class ShowReservationConfirmationEvent {
		
	}
	public static class ShowTermsAndConditionsEvent {
		
	}
	public static class ShowReservationInfoEvent {
		
	}
	public static class ShowReservationLegendViewEvent {
		
	}
	
	public static class ShowReservationsManagementViewEvent {
		
	}
	public static class ReservationsManagementViewCloseEvent {
		
	}
	public static class ShowReservationManagerViewEvent {
		
	}
	public static class ShowReservationSearchViewEvent {
		
	}
	public static class ReservationManagerViewCloseEvent {
		
	}
	public static class ShowReservationFormViewEvent {
		
	}
	public static class ShowReservationTimelineViewEvent {
		
	}
	public static class ShowReservationCalendarViewEvent {
		
	}
	public static class ShowOriginalReservationEvent {
		
	}
	public static class ShowReservationProcessFirstViewEvent {
		
	}
	public static class ShowOnlineBookingViewEvent {
		
	}
	
	/**
	 * The id stays null until setIdRezervac is called, because the no-argument constructor sets
	 * nothing.
	 */
	public static class ReactivateReservationEvent {
		/**
		 * A boxed Long rather than long, so null can stand for no id.
		 */
		private Long idRezervac;
		public ReactivateReservationEvent() {}
		public Long getIdRezervac() {
			return idRezervac;
		}
		/**
		 * This setter is the only way to supply the id, since the sole constructor takes no
		 * argument. The event stays mutable after it is built.
		 */
		public void setIdRezervac(Long idRezervac) {
			this.idRezervac = idRezervac;
		}
	}

	/**
	 * idPrivez and date stay null until their setters run. selectWaitlist is false unless the
	 * boolean constructor or its setter sets it.
	 */
	public static class CreateReservationEvent {
		private Long idPrivez;
		private LocalDate date;
		/**
		 * A primitive boolean, so it defaults to false and can never be null, unlike the two boxed
		 * fields above.
		 */
		private boolean selectWaitlist;
		public CreateReservationEvent() {}
		public CreateReservationEvent(boolean selectWaitlist) {
			this.selectWaitlist = selectWaitlist;
		}
		/**
		 * May return null. Assigning the result to a primitive long would unbox it and throw
		 * NullPointerException.
		 */
		public Long getIdPrivez() {
			return idPrivez;
		}
		public void setIdPrivez(Long idPrivez) {
			this.idPrivez = idPrivez;
		}
		/**
		 * A LocalDate with no time part, unlike the LocalDateTime in DeletePlannedMovementEvent.
		 */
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
	 * Immutable once built. The single-argument constructor leaves idRezervacDetail null, so null
	 * means no detail row was given.
	 */
	public static class ReservationSelectedEvent {
		private final Long idRezervac;
		/**
		 * Final, so every constructor must assign it exactly once.
		 */
		private final Long idRezervacDetail;
		public ReservationSelectedEvent(Long idRezervac) {
			this.idRezervac = idRezervac;
			// The explicit null is required, because a final field left unassigned in a
			// constructor fails to compile.
			this.idRezervacDetail = null;
		}
		/**
		 * Passing null as the second argument gives the same state as the one-argument form. For
		 * example, new ReservationSelectedEvent(5L, null) and new ReservationSelectedEvent(5L)
		 * both return 5 and null from their getters.
		 */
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

	public static class ClearReservationEvent {
		public ClearReservationEvent() {}
	}

	/**
	 * There is no setter, so the id can only come through the constructor. With the no-argument
	 * constructor it stays null.
	 */
	public static class DeleteReservationEvent {
		/**
		 * Not final, yet only the one-argument constructor writes it, so the value never changes
		 * after construction.
		 */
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
	 * Both fields are set only through the constructor. The no-argument form leaves idRezervac and
	 * dateFrom null.
	 */
	public static class DeletePlannedMovementEvent {
		private Long idRezervac;
		/**
		 * Holds a date and a time of day, so two values on the same date can still differ by time.
		 */
		private LocalDateTime dateFrom;
		public DeletePlannedMovementEvent() {}
		/**
		 * Arguments are stored as given with no null check, so either getter can return null even
		 * after this constructor.
		 */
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
	 * Carries the Rezervac instance itself rather than its id. It has no no-argument constructor,
	 * so one must always be passed.
	 */
	public static class ReservationSelectedFromMonitorEvent {
		private Rezervac rezervac;
		/**
		 * Stores the reference as given, so a null argument is kept and later returned by
		 * getRezervac.
		 */
		public ReservationSelectedFromMonitorEvent(Rezervac rezervac) {
			this.rezervac = rezervac;
		}
		public Rezervac getRezervac() {
			return rezervac;
		}
	}
	
	public static class EditReservationDetailEvent {
		public EditReservationDetailEvent() {
		}
	}
	
	//******************************************REZERVACIJA_VIR***************************************/
	public static class InsertReservationSourceTypeEvent {
		public InsertReservationSourceTypeEvent() {
		}
	}

	public static class EditReservationSourceTypeEvent {
		public EditReservationSourceTypeEvent() {
		}
	}

	public static class DeleteReservationSourceTypeEvent {
		public DeleteReservationSourceTypeEvent() {
		}
	}

	/**
	 * Typed to NvirRezervac, which keeps it distinct from the Rezervac success event even though
	 * both extend the same generic base.
	 */
	public static class ReservationSourceTypeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NvirRezervac> {
		public ReservationSourceTypeWriteToDBSuccessEvent() {
		}
	}

	public static class ReservationSourceTypeDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<NvirRezervac> {
		public ReservationSourceTypeDeleteFromDBSuccessEvent() {}
	}
	
	public static class ShowReservationSourceTypeManagerViewEvent {
		
	}
	
	//******************************************REZERVACIJA_VRS***************************************/
		public static class InsertReservationKindEvent {
			public InsertReservationKindEvent() {
			}
		}

		public static class EditReservationKindEvent {
			public EditReservationKindEvent() {
			}
		}
		
		public static class ReservationKindWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NvrstaRezervac> {
			public ReservationKindWriteToDBSuccessEvent() {
			}
		}
		
		public static class ShowReservationKindManagerViewEvent {
			
		}
		
		/**
		 * Carries the clicked RezervacVrsta value. It is fixed at construction and has no setter.
		 */
		public static class ReservationKindClickedEvent {
			/**
			 * Not final, but no method reassigns it after the constructor.
			 */
			private RezervacVrsta kind;
			public ReservationKindClickedEvent(RezervacVrsta kind) {
				this.kind = kind;
			}
			public RezervacVrsta getKind() {
				return kind;
			}
		}
		
	//******************************************REZERVACIJA_TYPE***************************************/
		public static class InsertReservationTypeEvent {
			public InsertReservationTypeEvent() {
			}
		}

		public static class EditReservationTypeEvent {
			public EditReservationTypeEvent() {
			}
		}

		public static class DeleteReservationTypeEvent {
			public DeleteReservationTypeEvent() {
			}
		}

		/**
		 * Typed to NtipRezervac. Its delete counterpart below uses the same type argument.
		 */
		public static class ReservationTypeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NtipRezervac> {
			public ReservationTypeWriteToDBSuccessEvent() {
			}
		}

		public static class ReservationTypeDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<NtipRezervac> {
			public ReservationTypeDeleteFromDBSuccessEvent() {}
		}
		
		public static class ShowReservationTypeManagerViewEvent {
			
		}
		
	//*****************************************Pogoji****************************************/
		public static class ClearTermsFile {
			/**
			 * Field-free like the other markers, though its name lacks the Event suffix. The class
			 * itself is still the whole message.
			 */
			public ClearTermsFile() {
			}
		}
      
	//*****************************************BOOKING_PERIOD*******************************************/
		public static class InsertBookingPeriodEvent {
			public InsertBookingPeriodEvent() {
			}
		}

		public static class EditBookingPeriodEvent {
			public EditBookingPeriodEvent() {
			}
		}
	
		/**
		 * Typed to BookingPeriod. The delete counterpart below shares that argument, so only the
		 * class tells the two apart.
		 */
		public static class BookingPeriodWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<BookingPeriod> {
			public BookingPeriodWriteToDBSuccessEvent() {}
		}

		public static class BookingPeriodDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<BookingPeriod> {
			public BookingPeriodDeleteFromDBSuccessEvent() {}
		}
}
