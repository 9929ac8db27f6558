package si.galsavo.mmweb.events.main;

/**
 * Groups the YachtClub events; only the nested classes are created.
 */
public abstract class YachtClubEvents {

	public static class EditYachtClubEvent {}

	public static class InsertYachtClubEvent {}

	public static class ShowApplicationFormViewEvent {
		private Long idWebCall;

		public ShowApplicationFormViewEvent() {
		}

		public ShowApplicationFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}
}
