package si.galsavo.mmweb.events.main;

/**
 * Groups the Event events; only the nested classes are created.
 */
public abstract class EventEvents {

	public static class EventDeactivationEvent {
		private Long idDogodka;

		public EventDeactivationEvent() {
		}

		public EventDeactivationEvent(Long idDogodka) {
			this.idDogodka = idDogodka;
		}

		public Long getIdDogodka() {
			return idDogodka;
		}
	}
}
