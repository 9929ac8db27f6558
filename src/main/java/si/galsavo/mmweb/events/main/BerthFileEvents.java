package si.galsavo.mmweb.events.main;

import si.galsavo.common.enums.FileSourceType;

/**
 * Groups the BerthFile events; only the nested classes are created.
 */
public abstract class BerthFileEvents {

	public static class ShowBerthFileFormProxyView {
		private FileSourceType fileSourceType;

		public ShowBerthFileFormProxyView(FileSourceType fileSourceType) {
			this.fileSourceType = fileSourceType;
		}

		public FileSourceType getFileSourceType() {
			return fileSourceType;
		}
	}

	public static class ShowBerthFileManagerViewEvent {}
}
