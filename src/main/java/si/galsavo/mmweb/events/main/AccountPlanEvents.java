/*
 * Apart from the selection event, which binds the shared selection-success base to Sifkont, each
 * nested class is empty and is told apart from the others only by its type.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Sifkont;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the AccountPlan events; only the nested classes are created.
 */
public abstract class AccountPlanEvents {

	public static class AccountPlanSelectSuccessEvent extends MainEvents.SelectionSucessEvent<Sifkont> {}

	public static class AccountPlanWriteToDBSuccessEvent {}

	public static class EditAccountPlanEvent {}

	public static class InsertAccountPlanEvent {}

	public static class ShowSearchAccountPlanManagerViewEvent {}

	public static class ShowSearchContraAccountPlanManagerViewEvent {}
}
