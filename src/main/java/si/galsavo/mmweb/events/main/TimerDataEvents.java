/*
 * Declares timer data events, each without fields of its own and identified by class alone.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class TimerDataEvents {

	public static class ConfirmTimerDataSelectionEvent {}

	public static class InsertTimerDataEvent {}

	public static class EditTimerDataEvent {}

	/**
	 * Write and selection success bases bound to TimerData. The subclasses keep the bound type
	 * visible after erasure, so it can be matched by class.
	 */
	public static class TimerDataWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<TimerData> {}

	public static class TimerDataSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<TimerData> {}

	public static class ShowTimerDataManagerViewEvent {}

	public static class ShowTimerLogManagerViewEvent {}
	
	public static class ShowTimerDebugInfoEvent {}

	public static class CancelTimerEvent {}

	public static class CancelTimerSuccessEvent {}

	public static class SimulateTimerExecutionEvent {}

	public static class ShowTimerMemoryDataManagerViewEvent {}

	public static class InsertTimerDataQueryEvent {}

	public static class DeleteTimerDataQueryEvent {}

	public static class ShowTimerDataQueryViewEvent {}
}
