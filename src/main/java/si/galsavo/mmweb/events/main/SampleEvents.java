/*
 * Declares the sample event types: a write-success event bound to MVzorciPs, a form-view event
 * that takes a web call id, and an empty price-update event.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Sample events; only the nested classes are created.
 */
public abstract class SampleEvents {

	public static class SampleWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<MVzorciPs> {}

	public static class ShowSampleFormViewEvent {
		private Long idWebCall;

		public ShowSampleFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class UpdatePricesOnAllSamplesEvent {}
}
