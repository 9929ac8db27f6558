package si.galsavo.mmweb.views.timer;

import java.util.List;

import si.galsavo.mm.utils.data.TimerMemoryData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * init must run before the other calls, since it creates the table and the buttons.
 */
public interface TimerMemoryDataManagerView extends BaseView {

	void init();

	void updateTable(List<TimerMemoryData> timers);

	void setSelectedTimerButtonsEnabled(boolean enabled);

	void showSimpleTextFormView(String viewCaption, String text);

	void showNotification(String notification);

	void closeView();
}
