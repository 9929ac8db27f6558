/*
 * Declares berth income event types; three are empty markers and one carries an optional Long call
 * id.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the BerthIncome events; only the nested classes are created.
 */
public abstract class BerthIncomeEvents {

	public static class RefreshBerthIncomeNowEvent {}

	public static class RefreshBerthIncomeSchedulerEvent {}

	public static class ShowBerthIncomeViewEvent {
		private Long idWebCall;

		/**
		 * Leaves idWebCall null, so getIdWebCall returns null for events built this way.
		 */
		public ShowBerthIncomeViewEvent() {
		}

		public ShowBerthIncomeViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowServiceIncomeManagerViewEvent {}
}
