package si.galsavo.mmweb.views.timer;

import java.util.List;

import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VTimerDataQuery;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * init must run before the other calls, since it creates the table and the buttons.
 */
public interface TimerDataQueryView extends BaseView {

	void init();

	void updateTable(List<VTimerDataQuery> timerDataQueries);

	void setDeleteButtonEnabled(boolean enabled);

	void showQueryManagerView(QueryDB queryFilterData);

	void showNotification(String notification);

	void closeView();
}
