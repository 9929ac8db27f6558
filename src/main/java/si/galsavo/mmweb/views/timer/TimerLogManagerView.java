/*
 * Adds setup and closing calls to the timer-log search view.
 */
package si.galsavo.mmweb.views.timer;

public interface TimerLogManagerView extends TimerLogSearchView{

	void initView();
	
	void closeView();
}
