package si.galsavo.mmweb.events.main;

/**
 * Groups the CarPark events; only the nested classes are created.
 */
public abstract class CarParkEvents {

	public static class ShowCarParkCalcManagerViewEvent {}
}
