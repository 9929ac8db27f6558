/*
 * Declares vessel review event types as nested classes of an abstract holder. The write-success
 * type is typed to Pregledi, and only InsertBoatReview carries data: an Nstanje fixed at
 * construction with no setter.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class VesselReviewEvents {
	
	public static class VesselReviewWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Pregledi> {}
	
	public static class SendReviewInArchiveEvent {}
	
	public static class CreateActivityFromReviewEvent {}
	
	public static class InsertBoatReview {
		private Nstanje checkState;

		public InsertBoatReview(Nstanje checkState) {
			this.checkState = checkState;
		}

		public Nstanje getCheckState() {
			return checkState;
		}		
	}
}
