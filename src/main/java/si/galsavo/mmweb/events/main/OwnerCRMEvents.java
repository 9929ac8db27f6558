package si.galsavo.mmweb.events.main;

/**
 * Groups the OwnerCRM events; only the nested classes are created.
 */
public abstract class OwnerCRMEvents {

	public static class OwnerCRMMainViewCloseEvent {}

	public static class ShowOwnerCRMMainViewEvent {
		private Long idWebCall;

		public ShowOwnerCRMMainViewEvent() {
		}

		public ShowOwnerCRMMainViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowOwnerCRMManagerViewEvent {}
}
