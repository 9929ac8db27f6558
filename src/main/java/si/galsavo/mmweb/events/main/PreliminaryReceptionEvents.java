package si.galsavo.mmweb.events.main;

/**
 * Groups the PreliminaryReception events; only the nested classes are created.
 */
public abstract class PreliminaryReceptionEvents {

	public static class ShowPreliminaryReceptionManagerViewEvent {
		private Long idWebCall;

		public ShowPreliminaryReceptionManagerViewEvent() {
		}

		public ShowPreliminaryReceptionManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}
}
