package si.galsavo.mmweb.events.main;

/**
 * Groups the STC events; only the nested classes are created.
 */
public abstract class STCEvents {

	public static class EventPlan {
		private Long value;

		public Long getValue() {
			return value;
		}

		public void setValue(Long value) {
			this.value = value;
		}
	}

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
