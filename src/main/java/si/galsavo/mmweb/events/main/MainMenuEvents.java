package si.galsavo.mmweb.events.main;

/**
 * Groups the MainMenu events; only the nested classes are created.
 */
public abstract class MainMenuEvents {

	public static class GetServerLogEvent {}
}
