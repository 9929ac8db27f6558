/*
 * Declares the owner note event types. The two owner notes view events each take a web call id in
 * their only constructor, and the rest are empty.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the OwnerNote events; only the nested classes are created.
 */
public abstract class OwnerNoteEvents {

	public static class OwnerNoteWriteToDBSuccessEvent {}

	public static class ShowDocumentNotesManagerViewEvent {}

	public static class ShowOwnerNotesFormViewEvent {
		private Long idWebCall;

		/**
		 * There is no no-argument constructor, so a caller must supply the id, though null is
		 * accepted.
		 */
		public ShowOwnerNotesFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowOwnerNotesManagerViewEvent {
		private Long idWebCall;

		public ShowOwnerNotesManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}
}
