/*
 * Declares four folder view events, each holding a Long call id passed to its only constructor and
 * read through a getter.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the Folder events; only the nested classes are created.
 */
public abstract class FolderEvents {

	/**
	 * The four classes share this shape but are distinct types, so one cannot stand in for
	 * another; none has a no-argument constructor, so the id is always supplied, though it may be
	 * null.
	 */
	public static class ShowFolderCodeManagerViewEvent {
		private Long idWebCall;

		public ShowFolderCodeManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowFolderInsertFormViewEvent {
		private Long idWebCall;

		public ShowFolderInsertFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowFolderManagerViewEvent {
		private Long idWebCall;

		public ShowFolderManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowFolderRemoveFormViewEvent {
		private Long idWebCall;

		public ShowFolderRemoveFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}
}
