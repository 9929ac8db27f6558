package si.galsavo.mmwebmobile.views.menu;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * Contract between the statistics menu presenter and its view.
 */
public interface StatisticsMenuView extends BaseView {

	void setOccupancyStatisticsOptionVisible(boolean visible);

	void showOccupancyStatisticsView();
}
