package si.galsavo.mmweb.events.main;

/**
 * Groups the QuickSearch events; only the nested classes are created.
 */
public abstract class QuickSearchEvents {

	public static class ShowQuickSearchManagerViewEvent {}

	public static class ShowQuickSearchProxyViewEvent {
		private Long idWebCall;

		public ShowQuickSearchProxyViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}
}
