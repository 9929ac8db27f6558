/*
 * Declares berth note event types: an empty success marker and two view events that hold a Long
 * call id, set only through their constructors.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the BerthNote events; only the nested classes are created.
 */
public abstract class BerthNoteEvents {

	public static class BerthNoteWriteToDBSuccessEvent {}

	public static class ShowBerthNoteFormViewEvent {
		private Long idWebCall;

		public ShowBerthNoteFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowBerthNoteManagerViewEvent {
		private Long idWebCall;

		/**
		 * Leaves idWebCall null; the form event above has no such constructor.
		 */
		public ShowBerthNoteManagerViewEvent() {
		}

		public ShowBerthNoteManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}
}
