/*
 * Declares the marina map event types. The berth, dock and location selection events each carry
 * one JSON string that is stored unparsed. The map-state event carries a center point and a
 * BigDecimal zoom scale, and the state-view event carries a command and an id hash. The rest are
 * empty and are told apart only by their type.
 */
package si.galsavo.mmweb.events.main;

import java.math.BigDecimal;

import si.galsavo.mm.utils.data.MapPoint;

/**
 * Groups the Marina events; only the nested classes are created.
 */
public abstract class MarinaEvents {

	public static class BerthSelectEvent {
		private String nnprivezSvgDataJson;

		/**
		 * The JSON text is kept as a raw string, and nothing here checks that it is valid JSON or
		 * non-null.
		 */
		public BerthSelectEvent(String nnprivezSvgDataJson) {
			this.nnprivezSvgDataJson = nnprivezSvgDataJson;
		}

		public String getNnprivezSvgDataJson() {
			return nnprivezSvgDataJson;
		}
	}

	public static class CancelChangeMovementEvent {}

	public static class CurrentMapStateSaveEvent {
		private MapPoint centerPoint;
		private BigDecimal zoomScale;

		/**
		 * Both values are stored as given, and center and zoom travel together so that one event
		 * holds the whole map view.
		 */
		public CurrentMapStateSaveEvent(MapPoint centerPoint, BigDecimal zoomScale) {
			this.centerPoint = centerPoint;
			this.zoomScale = zoomScale;
		}

		public MapPoint getCenterPoint() {
			return centerPoint;
		}

		public BigDecimal getZoomScale() {
			return zoomScale;
		}
	}

	public static class DockSelectEvent {
		private String dockDataJson;

		public DockSelectEvent(String dockDataJson) {
			this.dockDataJson = dockDataJson;
		}

		public String getDockDataJson() {
			return dockDataJson;
		}
	}

	public static class HelpdeskEvent {}

	public static class MarinaCodeVerificationSuccessEvent {}

	public static class MarinaLocationSelectEvent {
		private String locationDataJson;

		public MarinaLocationSelectEvent(String locationDataJson) {
			this.locationDataJson = locationDataJson;
		}

		public String getLocationDataJson() {
			return locationDataJson;
		}
	}

	public static class MarinaMasterHelpEvent {}

	public static class NewReleasesEvent {}

	public static class PositionTuneEvent {}

	public static class PositionTuneSuccessEvent {}

	public static class ResetPositionTuneEvent {}

	public static class ShowMarinaStateEvent {
		private String command;
		private String idHash;

		/**
		 * Neither string is checked, so a null command or idHash passes straight through to its
		 * getter.
		 */
		public ShowMarinaStateEvent(String command, String idHash) {
			this.command = command;
			this.idHash = idHash;
		}

		public String getCommand() {
			return command;
		}

		public String getIdHash() {
			return idHash;
		}
	}

	public static class ShowVesselInfoEvent {}

	public static class SupportEvent {}
}
