package si.galsavo.mmweb.events.main;

/**
 * Groups the PaymentDetail events; only the nested classes are created.
 */
public abstract class PaymentDetailEvents {

	public static class PaymentDetailWriteToDBSuccessEvent {}
}
