/*
 * Defines the price-list events for opening and closing the manager, opening the update views,
 * reading middle rates, updating from a plan price list, and copying prices to other locations or
 * price lists. SelectedPriceListsEvent is the only class with data: a list of MPriceList chosen by
 * the user.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.MPriceList;

public abstract class PriceListEvents {

	public static class ShowPriceListManagerViewEvent {
		public ShowPriceListManagerViewEvent() {}
	}

	public static class PriceListManagerViewCloseEvent {
		public PriceListManagerViewCloseEvent() {}
	}
	
	public static class ShowPriceListUpdateViewEvent {
		public ShowPriceListUpdateViewEvent() {}
	}
	
	public static class ShowPricesUpdateFormViewEvent {
		public ShowPricesUpdateFormViewEvent() {}
	}
	
	public static class ReadMiddleRatesEvent {
		public ReadMiddleRatesEvent() {}
	}
	
	public static class UpdatePriceListFromPlanPriceListEvent {
		public UpdatePriceListFromPlanPriceListEvent() {}
	}

	public static class CopyPricesToOtherLocationsEvent {
		public CopyPricesToOtherLocationsEvent() {}
	}

	public static class CopyPricesToOtherPriceListsEvent {
		public CopyPricesToOtherPriceListsEvent() {}
	}

	public static class SelectedPriceListsEvent {
		/**
		 * Keeps the list reference it was given, so the receiver sees the same list object,
		 * including any later changes to it; there is no no-arg constructor.
		 */
		private List<MPriceList> mPriceLists;

		public SelectedPriceListsEvent(List<MPriceList> mPriceLists) {
			this.mPriceLists = mPriceLists;
		}

		public List<MPriceList> getMPriceLists() {
			return mPriceLists;
		}
	}

}
