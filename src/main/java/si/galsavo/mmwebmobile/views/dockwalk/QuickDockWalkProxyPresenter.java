package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonBackClickedEvent;
import si.galsavo.webcommon.events.base.ButtonForwardClickedEvent;
import si.galsavo.webmobilecommon.events.base.NavigationBackwardEvent;

/**
 * Walks through the berths of a dock walk one at a time, in the order of the dock walk's berth
 * list. Each berth is shown as a one-berth timeline that works on the data already loaded by the
 * dock walk (memory mode), so the checks made here are seen by the dock walk too.
 */
public class QuickDockWalkProxyPresenter extends BasePresenter {

	private QuickDockWalkProxyView view;
	private DockwalkData dockwalkData;
	private int berthIndex;

	public QuickDockWalkProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuickDockWalkProxyView view, DockwalkData dockwalkData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.dockwalkData = dockwalkData;
		showBerth(0);
	}

	private void showBerth(int index) {
		List<Nnprivez> berths = dockwalkData.getBerths();
		berthIndex = index;
		Nnprivez berth = berths.get(index);
		view.setViewCaption(new StringBuilder(String.valueOf(berth.getNPriveza())).append(" (").append(index + 1)
				.append("/").append(berths.size()).append(")").toString());
		view.removeDockWalkTimelineComponent();
		view.addDockWalkTimelineView(getProxy(), berth, dockwalkData);
		view.setBackButtonEnabled(index > 0);
		view.setForwardButtonEnabled(index < berths.size() - 1);
	}

	@Subscribe
	public void handleEvent(ButtonBackClickedEvent event) {
		if (berthIndex > 0) {
			showBerth(berthIndex - 1);
		}
	}

	@Subscribe
	public void handleEvent(ButtonForwardClickedEvent event) {
		if (berthIndex < dockwalkData.getBerths().size() - 1) {
			showBerth(berthIndex + 1);
		}
	}

	/**
	 * The dock walk is shown again: the berth timeline is taken away, so the dock walk can show its
	 * own timeline.
	 */
	@Subscribe
	public void handleEvent(NavigationBackwardEvent event) {
		view.removeDockWalkTimelineComponent();
	}

	public void unregisterPresenterEventBus() {
		getPresenterEventBus().unregister(this);
	}
}
