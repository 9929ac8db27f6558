/*
 * Declares the location event types as nested classes. Most are empty, so their class is the whole
 * message. The ones that carry data hold a selected location, a list of locations or of ids, or a
 * caller class with a default-location flag. Each such value is set once in the constructor and
 * read through a getter, with no setter.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Location events; only the nested classes are created.
 */
public abstract class LocationEvents {

	public static class ConfirmLocationSelectionEvent {}

	public static class DeleteLocationGraphicsEvent {}

	public static class EditLocationFilesEvent {}

	public static class EditLocationMerchantEvent {}

	public static class GenerateLocationsGraphicsEvent {}

	public static class InsertLocationGraphicsEvent {}

	public static class InsertLocationMerchantEvent {}

	public static class LocationGeneratorViewFocusEvent {}

	/**
	 * Binds the MainEvents write-success base to NnlocationMerchant and adds no members of its
	 * own.
	 */
	public static class LocationMerchantWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NnlocationMerchant> {}

	public static class LocationSearchViewClosedEvent {}

	public static class LocationStateViewFocusEvent {}

	/**
	 * Same base bound to Nnlocation, so only the type parameter sets it apart from the merchant
	 * variant.
	 */
	public static class LocationWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nnlocation> {}

	public static class PositionTuneLocationGraphicsEvent {}

	public static class SelectedLocationEvent {
		private Nnlocation location;

		public SelectedLocationEvent(Nnlocation location) {
			this.location = location;
		}

		public Nnlocation getLocation() {
			return location;
		}
	}

	public static class SelectedLocationIdsEvent {
		private List<Long> locationIds;

		public SelectedLocationIdsEvent(List<Long> locationIds) {
			// The list is kept by reference, not copied, so changes the sender makes to it later
			// are visible through getLocationIds.
			this.locationIds = locationIds;
		}

		public List<Long> getLocationIds() {
			return locationIds;
		}
	}

	public static class SelectedLocationsEvent {
		private List<Nnlocation> locations;

		public SelectedLocationsEvent(List<Nnlocation> locations) {
			this.locations = locations;
		}

		public List<Nnlocation> getLocations() {
			return locations;
		}
	}

	public static class ShowAdditionalMwAccountsViewEvent {}

	public static class ShowBerthGeneratorViewEvent {}

	public static class ShowLocationGeneratorViewEvent {}

	public static class ShowMarinaLocationsViewEvent {}

	public static class ShowLocationMultipleSelectionFormViewEvent {}

	public static class ShowLocationStateViewEvent {
		private Class<?> callerClass;
		private boolean useDefaultLocation;

		/**
		 * Both values are stored as given, and callerClass is not checked for null.
		 */
		public ShowLocationStateViewEvent(Class<?> callerClass, boolean useDefaultLocation) {
			this.callerClass = callerClass;
			this.useDefaultLocation = useDefaultLocation;
		}

		public Class<?> getCallerClass() {
			return callerClass;
		}

		public boolean isUseDefaultLocation() {
			return useDefaultLocation;
		}
	}
}
