package si.galsavo.mmweb.events.main;

/**
 * Groups the NcardReader events; only the nested classes are created.
 */
public abstract class NcardReaderEvents {

	public static class ReadCardFromReaderEvent {}
}
