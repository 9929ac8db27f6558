package si.galsavo.mmweb.events.main;

/**
 * Groups the Currency events; only the nested classes are created.
 */
public abstract class CurrencyEvents {

	public static class ShowTeclistManagerViewEvent {}

	public static class InsertTeclistEvent {}

	public static class EditTeclistEvent {}

	public static class TeclistWriteToDBSuccessEvent {}
}
