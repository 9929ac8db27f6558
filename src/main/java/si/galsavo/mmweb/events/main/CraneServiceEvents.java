/*
 * Declares crane service events: two hold a hash string set by their only constructor; one is an
 * empty marker.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the CraneService events; only the nested classes are created.
 */
public abstract class CraneServiceEvents {

	public static class LaunchMyBoatCancelEvent {
		private String idHash;

		public LaunchMyBoatCancelEvent(String idHash) {
			this.idHash = idHash;
		}

		public String getIdHash() {
			return idHash;
		}
	}

	/**
	 * Same shape as the cancel event but a distinct class.
	 */
	public static class LaunchMyBoatCancelFormEvent {
		private String idHash;

		public LaunchMyBoatCancelFormEvent(String idHash) {
			this.idHash = idHash;
		}

		public String getIdHash() {
			return idHash;
		}
	}

	public static class ShowCraneServiceManagerViewEvent {}
}
