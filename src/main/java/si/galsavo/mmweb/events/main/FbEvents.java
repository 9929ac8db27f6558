/*
 * Declares Fb event types. Most are empty markers; the price list selection event extends a
 * generic selection base typed to a list of VFbPriceList, and two events each hold one object, a
 * price list product or an FbLocation, fixed by their only constructor.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbPriceListProduct;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Fb events; only the nested classes are created.
 */
public abstract class FbEvents {

	public static class AddFbViewProductEvent {}

	public static class AddFbViewSubgroupEvent {}

	public static class AddProductsToFbPriceListEvent {}

	public static class ClearFbViewGroupColorEvent {}

	public static class DeleteFbViewGroupFileEvent {}

	/**
	 * Holds the single product to remove; the reference is stored as given and may be null.
	 */
	public static class DeleteProductFromFbPriceListEvent {
		private FbPriceListProduct fbPriceListProduct;

		public DeleteProductFromFbPriceListEvent(FbPriceListProduct fbPriceListProduct) {
			this.fbPriceListProduct = fbPriceListProduct;
		}

		public FbPriceListProduct getFbPriceListProduct() {
			return fbPriceListProduct;
		}
	}

	public static class FbPriceListUpdateSuccessEvent {}

	/**
	 * Typed to List<VFbPriceList>, so one event carries several selected price lists.
	 */
	public static class FbPriceListsSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<List<VFbPriceList>> {}

	/**
	 * Holds the chosen FbLocation; no setter exists, so the location stays fixed after
	 * construction.
	 */
	public static class SelectedFbLocationEvent {
		private FbLocation fbLocation;

		public SelectedFbLocationEvent(FbLocation fbLocation) {
			this.fbLocation = fbLocation;
		}

		public FbLocation getFbLocation() {
			return fbLocation;
		}
	}

	public static class ShowFbNoteManagerViewEvent {}

	public static class ShowFbOrderEvent {}

	public static class ShowFbOrderManagerViewEvent {}

	public static class ShowFbPriceListManagerViewEvent {}

	public static class ShowFbPriceListUpdateViewEvent {}

	public static class ShowFbReservationTimelineViewEvent {}

	public static class ShowFbTouchOrderManagerViewEvent {}

	public static class ShowFbViewGroupManagerViewEvent {}

	public static class UpdateFbPricesFromMaterialsEvent {}
}
