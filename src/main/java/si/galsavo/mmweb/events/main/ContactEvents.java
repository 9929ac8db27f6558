package si.galsavo.mmweb.events.main;

/**
 * Groups the Contact events; only the nested classes are created.
 */
public abstract class ContactEvents {

	public static class ShowContactFormViewEvent {
		private boolean callFromUrl;

		public ShowContactFormViewEvent() {
		}

		public ShowContactFormViewEvent(boolean callFromUrl) {
			this.callFromUrl = callFromUrl;
		}

		public boolean isCallFromUrl() {
			return callFromUrl;
		}
	}

	public static class ShowContactManagerViewEvent {}
}
