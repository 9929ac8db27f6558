/*
 * Declares what the dock walk screen offers its presenter: messages and questions, closing, button
 * toggles, berth sorting, and adding, checking and removing the timeline component.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface DockWalkView extends BaseView {

	/**
	 * The view builds the timeline for the given berth and data and returns its presenter, so the
	 * caller gets a handle on it.
	 */
	DockWalkTimelinePresenter addDockWalkTimelineView(ProxyData proxy, Nnprivez nnprivez, DockwalkData dockwalkData, boolean mainDockWalk);

	void showWarning(String message);

	void showNotification(String message);

	void showQuestion(String senderId, String message);

	void closeView();

	void checkElementChildNodesExistance(String elementId);

	boolean isCurrentComponentMainDockWalk();

	boolean isDockWalkTimelineComponentPresent();

	void removeDockWalkTimelineComponent();

	void setStartDockWalkButtonVisible(boolean visible);

	void setEndDockWalkButtonVisible(boolean visible);

	void showBerthSortOnDockView(Nnprivez entity);

	/**
	 * Also returns a presenter, this time for the quick dock walk view it opens.
	 */
	QuickDockWalkProxyPresenter showQuickDockWalkProxyView(DockwalkData dockwalkData);

}
