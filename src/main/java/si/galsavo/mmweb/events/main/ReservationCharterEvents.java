/*
 * Declares the charter reservation event types. Three carry a VPlovila boat, for booking it or for
 * showing its details or prices. The rest are empty.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.VPlovila;

/**
 * Groups the ReservationCharter events; only the nested classes are created.
 */
public abstract class ReservationCharterEvents {

	public static class BookCharterBoatEvent {
		private VPlovila boat;

		/**
		 * The boat reference is stored as passed, with no null check and no copy.
		 */
		public BookCharterBoatEvent(VPlovila boat) {
			this.boat = boat;
		}

		public VPlovila getBoat() {
			return boat;
		}
	}

	public static class RefreshReservationCharterViewEvent {}

	public static class ReservationCharterWriteToDBSuccessEvent {}

	public static class ShowCharterBoatDetailsEvent {
		private VPlovila boat;

		/**
		 * Same shape as BookCharterBoatEvent, so only the class tells a details request apart from
		 * a booking or a price request.
		 */
		public ShowCharterBoatDetailsEvent(VPlovila boat) {
			this.boat = boat;
		}

		public VPlovila getBoat() {
			return boat;
		}
	}

	public static class ShowCharterPriceDetailsEvent {
		private VPlovila boat;

		public ShowCharterPriceDetailsEvent(VPlovila boat) {
			this.boat = boat;
		}

		public VPlovila getBoat() {
			return boat;
		}
	}

	public static class ShowReservationCharterLegendViewEvent {}

	public static class ShowReservationCharterManagerViewEvent {}

	public static class ShowReservationCharterViewEvent {}
}
