/*
 * Declares the STC event types. Most are empty, while EventPlan and Events each hold a mutable
 * Long value.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the STC events; only the nested classes are created.
 */
public abstract class STCEvents {

	/**
	 * It has no constructor argument, so value stays null until setValue is called.
	 */
	public static class EventPlan {
		private Long value;

		public Long getValue() {
			return value;
		}

		public void setValue(Long value) {
			this.value = value;
		}
	}

	public static class EventWriteToDBSuccessEvent {}

	public static class AddParticipantEvent {}

	public static class AddEventCertificateEvent {}

	public static class AddCertificateEvent {}

	public static class Events {
		private Long value;

		public Long getValue() {
			return value;
		}

		public void setValue(Long value) {
			this.value = value;
		}
	}
}
