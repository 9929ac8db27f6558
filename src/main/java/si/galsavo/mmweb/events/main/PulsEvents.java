package si.galsavo.mmweb.events.main;

/**
 * Groups the Puls events; only the nested classes are created.
 */
public abstract class PulsEvents {

	public static class ShowPulsExportReadingsViewEvent {}

	public static class ShowPulsMainViewEvent {}

	public static class ShowPulsReadingsViewEvent {}
}
