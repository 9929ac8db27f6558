package si.galsavo.mmweb.views.email;

import java.util.List;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The timers that send one email template, with insert and delete.
 */
public interface EmailTemplateTimerView extends BaseView {

	void init();

	void updateTimerDataTable(List<TimerData> timerDataList);

	void setDeleteButtonEnabled(boolean enabled);

	void showWarning(String warning);

	void showTimerDataManagerView(boolean showConfirmSelectionOption, TimerData timerDataFilterData);
}
