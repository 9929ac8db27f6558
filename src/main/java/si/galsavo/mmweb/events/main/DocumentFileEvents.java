/*
 * Declares document file event types: two empty success markers, a manager view event with an
 * optional call id, and a file event holding a String id.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the DocumentFile events; only the nested classes are created.
 */
public abstract class DocumentFileEvents {

	public static class DocumentFileWriteToDBSuccessEvent {}

	public static class DocumentFilesDeleteFromDBSuccessEvent {}

	public static class ShowDocumentFileManagerViewEvent {
		private Long idWebCall;

		/**
		 * Leaves idWebCall null, which getIdWebCall then returns.
		 */
		public ShowDocumentFileManagerViewEvent() {
		}

		public ShowDocumentFileManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	/**
	 * Requires its String id; unlike the view event it has no no-argument form.
	 */
	public static class ShowFileEvent {
		private String id;

		public ShowFileEvent(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
