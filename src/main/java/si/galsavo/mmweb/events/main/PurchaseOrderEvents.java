/*
 * Declares the purchase order event types for detail editing and for saving, finishing, printing,
 * reopening and reversing an order, plus opening its views. All but one are empty; the order
 * write-success event binds the MainEvents base to PurchaseOrder.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the PurchaseOrder events; only the nested classes are created.
 */
public abstract class PurchaseOrderEvents {

	public static class EditPurchaseDetailEvent {}

	public static class FinishPurchaseOrderEvent {}

	public static class InsertPurchaseDetailEvent {}

	public static class PrintPurchaseOrderEvent {}

	/**
	 * Unlike the order write-success event, the detail delete and write success events have no
	 * base class and carry nothing.
	 */
	public static class PurchaseDetailDeleteFromDBSuccessEvent {}

	public static class PurchaseDetailWriteToDBSuccessEvent {}

	public static class PurchaseOrderWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<PurchaseOrder> {}

	public static class ReopenPurchaseOrderEvent {}

	public static class ReversePurchaseOrderEvent {}

	public static class SavePurchaseOrderEvent {}

	public static class ShowPurchaseOrderManagerViewEvent {}

	public static class ShowPurchaseOrderOwnerInfoViewEvent {}

	public static class ShowPurchaseOrderReceiptFormViewEvent {}
}
