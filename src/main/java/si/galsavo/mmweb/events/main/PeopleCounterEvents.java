package si.galsavo.mmweb.events.main;

/**
 * Groups the PeopleCounter events; only the nested classes are created.
 */
public abstract class PeopleCounterEvents {

	public static class ShowPeopleCounterManagerViewEvent {
		private Long idWebCall;

		public ShowPeopleCounterManagerViewEvent() {
		}

		public ShowPeopleCounterManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}
}
