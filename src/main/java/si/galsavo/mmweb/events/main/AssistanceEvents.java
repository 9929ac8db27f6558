package si.galsavo.mmweb.events.main;

/**
 * Groups the Assistance events; only the nested classes are created.
 */
public abstract class AssistanceEvents {

	public static class ConfirmAssistanceEvent {}

	public static class ShowAssistanceManagerViewEvent {}
}
