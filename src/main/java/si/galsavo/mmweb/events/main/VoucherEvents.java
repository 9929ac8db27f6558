/*
 * Declares the events for vouchers and voucher types: opening the manager for one main type, a
 * voucher chosen from a list, inserting or editing a type, and a type being written.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Voucher events; only the nested classes are created.
 */
public abstract class VoucherEvents {

	/**
	 * The only constructor takes the main type, so every event names one VoucherType.Type, or
	 * null.
	 */
	public static class ShowVoucherManagerViewEvent {
		private VoucherType.Type mainType;

		public ShowVoucherManagerViewEvent(VoucherType.Type mainType) {
			this.mainType = mainType;
		}

		public VoucherType.Type getMainType() {
			return mainType;
		}
	}

	/**
	 * Typed to VVoucher, the entity that the selection list returns.
	 */
	public static class VoucherSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<VVoucher> {}

	public static class InsertVoucherTypeEvent {}

	public static class EditVoucherTypeEvent {}

	public static class VoucherTypeWriteToDBSuccessEvent {}
}
