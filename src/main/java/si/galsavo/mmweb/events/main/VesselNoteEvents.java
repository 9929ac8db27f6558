/*
 * Declares the events that open the vessel note form and the note manager, and the event sent
 * after a note is written. Each id is set when the event is built and never changed afterwards.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the VesselNote events; only the nested classes are created.
 */
public abstract class VesselNoteEvents {

	public static class ShowVesselNoteFormViewEvent {
		private Long idWebCall;

		/**
		 * Leaves idWebCall null; getIdWebCall then returns null.
		 */
		public ShowVesselNoteFormViewEvent() {
		}

		public ShowVesselNoteFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowVesselNoteManagerViewEvent {
		private Long idWebCall;

		/**
		 * Unlike the form event, this one has only this constructor, so an id argument is always
		 * supplied, even if it is null.
		 */
		public ShowVesselNoteManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class VesselNoteWriteToDBSuccessEvent {}
}
