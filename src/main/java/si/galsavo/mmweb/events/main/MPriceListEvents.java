package si.galsavo.mmweb.events.main;

/**
 * Groups the MPriceList events; only the nested classes are created.
 */
public abstract class MPriceListEvents {

	public static class MPriceListWriteToDBSuccessEvent {}

	public static class ShowMPriceListManagerViewEvent {}
}
