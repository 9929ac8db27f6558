/*
 * Declares the register event types for closures, reversals, report creation and the transaction
 * manager view. Every one is empty, so its class is the whole message.
 */
package si.galsavo.mmweb.events.main;

/**
 * Groups the Register events; only the nested classes are created.
 */
public abstract class RegisterEvents {

	public static class CreateReportEvent {}

	public static class CreditCardsClosureEvent {}

	public static class OpenCreditCardsClosuresEvent {}

	public static class OpenRegisterClosuresEvent {}

	public static class RegisterClosureEvent {}

	public static class RegisterInvoicePaymentsReversalEvent {}

	public static class RegisterTransactionReversalEvent {}

	public static class ShowRegisterTransactionManagerViewEvent {}
}
