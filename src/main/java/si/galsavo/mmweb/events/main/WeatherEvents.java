package si.galsavo.mmweb.events.main;

/**
 * Groups the Weather events; only the nested classes are created.
 */
public abstract class WeatherEvents {

	public static class ShowWeatherManagerViewEvent {
		private Long idWebCall;

		public ShowWeatherManagerViewEvent() {
		}

		public ShowWeatherManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}
}
