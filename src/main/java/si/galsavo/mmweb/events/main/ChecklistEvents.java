package si.galsavo.mmweb.events.main;

/**
 * Groups the Checklist events; only the nested classes are created.
 */
public abstract class ChecklistEvents {

	public static class ShowChecklistManagerViewEvent {}
}
