/*
 * Adds view setup and closing to the scheduler-log search view contract.
 */
package si.galsavo.mmweb.views.scheduler;

public interface SchedulerLogManagerView extends SchedulerLogSearchView {

	void initView();

	void closeView();
}
