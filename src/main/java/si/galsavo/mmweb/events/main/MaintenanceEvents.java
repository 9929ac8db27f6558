package si.galsavo.mmweb.events.main;

/**
 * Groups the Maintenance events; only the nested classes are created.
 */
public abstract class MaintenanceEvents {

	public static class ShowMaintenancePlanningViewEvent {}
}
