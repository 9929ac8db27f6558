/*
 * Declares the events for vessel owners: opening the info, insert, manager and search views,
 * closing the info view, and reporting an inserted owner. Only the info view event can be changed
 * after it is built; the other events take their values in the constructor.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the VesselOwner events; only the nested classes are created.
 */
public abstract class VesselOwnerEvents {

	/**
	 * Its setters let a handler fill in or replace both ids after the event is built.
	 */
	public static class ShowVesselOwnerInfoViewEvent {
		private Long idPlovila;
		private Long idLastnika;

		/**
		 * Both ids stay null until the setters are called.
		 */
		public ShowVesselOwnerInfoViewEvent() {
		}

		/**
		 * idLastnika stays null here until setIdLastnika is called.
		 */
		public ShowVesselOwnerInfoViewEvent(Long idPlovila) {
			this.idPlovila = idPlovila;
		}

		public Long getIdPlovila() {
			return idPlovila;
		}

		public Long getIdLastnika() {
			return idLastnika;
		}

		public void setIdPlovila(Long idPlovila) {
			this.idPlovila = idPlovila;
		}

		public void setIdLastnika(Long idLastnika) {
			this.idLastnika = idLastnika;
		}
	}

	public static class ShowVesselOwnerInsertView {}

	public static class ShowVesselOwnerManagerViewEvent {
		private String senderId;

		/**
		 * senderId stays null when this constructor is used.
		 */
		public ShowVesselOwnerManagerViewEvent() {
		}

		public ShowVesselOwnerManagerViewEvent(String senderId) {
			this.senderId = senderId;
		}

		public String getSenderId() {
			return senderId;
		}
	}

	public static class ShowVesselOwnerSearchViewEvent {}

	public static class VesselOwnerInfoViewCloseEvent {}

	public static class VesselOwnerInsertedInDBEvent {
		private Long idLastnika;
		private Long idPlovila;

		/**
		 * Takes the owner id first and the vessel id second. Both are Long, so swapped arguments
		 * still compile and the ids end up in each other's fields.
		 */
		public VesselOwnerInsertedInDBEvent(Long idLastnika, Long idPlovila) {
			this.idLastnika = idLastnika;
			this.idPlovila = idPlovila;
		}

		public Long getIdLastnika() {
			return idLastnika;
		}

		public Long getIdPlovila() {
			return idPlovila;
		}
	}
}
