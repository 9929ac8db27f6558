package si.galsavo.mmweb.events.main;

/**
 * Groups the GeneralNote events; only the nested classes are created.
 */
public abstract class GeneralNoteEvents {

	public static class GeneralNoteDeleteFromDBSuccessEvent {}

	public static class GeneralNoteWriteToDBSuccessEvent {}

	public static class ShowGeneralNotesManagerViewEvent {}
}
