package si.galsavo.mmwebmobile.views.dockwalk;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The quick dock walk: the berths of a dock walk shown one at a time, each as a one-row timeline.
 */
public interface QuickDockWalkProxyView extends BaseView {

	/**
	 * Adds the timeline of the one berth and returns its presenter.
	 */
	DockWalkTimelinePresenter addDockWalkTimelineView(ProxyData proxy, Nnprivez berth, DockwalkData dockwalkData);

	void removeDockWalkTimelineComponent();

	void setBackButtonEnabled(boolean enabled);

	void setForwardButtonEnabled(boolean enabled);
}
