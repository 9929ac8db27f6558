package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Nncard;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the PaymentType events; only the nested classes are created.
 */
public abstract class PaymentTypeEvents {

	public static class PaymentTypeSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<Nncard> {}

	public static class ShowPaymentTypeAccountFormViewEvent {}
}
