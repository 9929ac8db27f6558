/*
 * Declares the events that open the vessel file screens and the vessel photo. Each event holds at
 * most one value, which is set when it is built and only read afterwards.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.common.enums.FileSourceType;

/**
 * Groups the VesselFile events; only the nested classes are created.
 */
public abstract class VesselFileEvents {

	public static class ShowVesselFilesManagerViewEvent {
		private Long idWebCall;

		/**
		 * Leaves idWebCall null, so getIdWebCall returns null for an event built this way.
		 */
		public ShowVesselFilesManagerViewEvent() {
		}

		public ShowVesselFilesManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	/**
	 * Has no no-argument constructor, so the caller must pass a FileSourceType when building it,
	 * though null is accepted.
	 */
	public static class ShowVesselFilesSimpleFormProxyViewEvent {
		private FileSourceType fileSourceType;

		public ShowVesselFilesSimpleFormProxyViewEvent(FileSourceType fileSourceType) {
			this.fileSourceType = fileSourceType;
		}

		public FileSourceType getFileSourceType() {
			return fileSourceType;
		}
	}

	public static class ShowVesselPhotoEvent {}
}
