/*
 * Declares dock event types, all without fields; DockWriteToDBSuccessEvent alone extends a generic
 * write success base, typed to Nnpomol.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Dock events; only the nested classes are created.
 */
public abstract class DockEvents {

	public static class DeleteDockEvent {}

	public static class DockPositionTuneStartEvent {}

	public static class DockSearchViewClosedEvent {}

	/**
	 * The walk start and end events are distinct empty classes, so handlers tell them apart by
	 * type alone.
	 */
	public static class DockWalkEndEvent {}

	public static class DockWalkStartEvent {}

	public static class DockWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nnpomol> {}

	public static class NewDockEvent {}

	public static class ShowQuickDockWalkViewEvent {}

	public static class StartQuickDockwalkOnNewDockEvent {}
}
