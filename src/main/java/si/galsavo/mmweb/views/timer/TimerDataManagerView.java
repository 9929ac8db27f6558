/*
 * Calls the manager presenter makes on its window: building and closing it, switching its action
 * buttons on or off, and opening the form, quick-options, text, log and timer-memory windows.
 */
package si.galsavo.mmweb.views.timer;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VTimerLog;

public interface TimerDataManagerView extends TimerDataSearchView{

	/**
	 * Called first by the presenter, before any button setter.
	 */
	void initView();
	
	void closeView();

	void setConfirmSelectionButtonVisible(boolean visible);
	
	void setShowSystemTimersButtonVisible(boolean visible);
	
	void setConfirmSelectionButtonEnabled(boolean enabled);
	
	void setInsertTimerDataButtonEnabled(boolean enabled);
	
	void setEditTimerDataButtonEnabled(boolean enabled);
	
	void setShowSystemTimersButtonEnabled(boolean enabled);
	
	void showTimerDataFormView(TimerData timerData);
	
	void showTimerDataQuickOptionsView(TimerData timerData);
	
	void showSimpleTextFormView(String id, String viewCaption, String textCaption, String text,
			Integer height, Integer columns, boolean enabled);
	
	void showTimerLogManagerView(VTimerLog timerLogDataFilter);
	
	void showTimerMemoryDataManagerView();
}
