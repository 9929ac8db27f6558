/*
 * Declares the events that open the worker manager, the task template manager and the worker task
 * timeline. The timeline event carries the timeline type and a flag set at construction.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Delavci;

/**
 * Groups the Worker events; only the nested classes are created.
 */
public abstract class WorkerEvents {

	public static class ShowWorkerManagerViewEvent {}

	public static class ShowWorkerTaskTemplateManagerViewEvent {}

	public static class ShowWorkerTaskTimelineViewEvent {
		private Delavci.TimelineType timelineType;
		/**
		 * A boolean field defaults to false, so the one-argument constructor gives an event with
		 * isUserTimesheet false.
		 */
		private boolean userTimesheet;

		public ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType timelineType) {
			this.timelineType = timelineType;
		}

		public ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType timelineType, boolean userTimesheet) {
			this.timelineType = timelineType;
			this.userTimesheet = userTimesheet;
		}

		public Delavci.TimelineType getTimelineType() {
			return timelineType;
		}

		public boolean isUserTimesheet() {
			return userTimesheet;
		}
	}
}
