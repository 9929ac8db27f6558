package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.VNndataExport;

/**
 * Groups the DataExport events; only the nested classes are created.
 */
public abstract class DataExportEvents {

	public static class ShowDataExportFormViewEvent {
		private VNndataExport dataExport;

		public ShowDataExportFormViewEvent(VNndataExport dataExport) {
			this.dataExport = dataExport;
		}

		public VNndataExport getDataExport() {
			return dataExport;
		}
	}
}
