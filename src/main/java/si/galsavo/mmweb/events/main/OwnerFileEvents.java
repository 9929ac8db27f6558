package si.galsavo.mmweb.events.main;

/**
 * Groups the OwnerFile events; only the nested classes are created.
 */
public abstract class OwnerFileEvents {

	public static class ShowOwnerFileManagerViewEvent {
		private Long idWebCall;

		public ShowOwnerFileManagerViewEvent() {
		}

		public ShowOwnerFileManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowOwnerPhotoEvent {}
}
