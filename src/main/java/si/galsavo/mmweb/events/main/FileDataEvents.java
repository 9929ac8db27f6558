package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.FileData;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the FileData events; only the nested classes are created.
 */
public abstract class FileDataEvents {

	public static class FileDataSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<FileData> {}

	public static class ShowFileDataManagerViewEvent {}

	public static class TransferAllFilesFromDatabaseToFileSystemEvent {}
}
