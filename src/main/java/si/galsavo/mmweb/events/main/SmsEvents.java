package si.galsavo.mmweb.events.main;

/**
 * Groups the Sms events; only the nested classes are created.
 */
public abstract class SmsEvents {

	public static class InsertSmsEvent {}

	public static class ShowSmsFormViewEvent {
		private Long idWebCall;

		public ShowSmsFormViewEvent() {
		}

		public ShowSmsFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowSmsManagerViewEvent {}

	public static class SmsWriteToDBSuccessEvent {}
}
