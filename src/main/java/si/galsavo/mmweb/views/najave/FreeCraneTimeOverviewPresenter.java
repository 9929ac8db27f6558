package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Lists the cranes' free times for the filter's plan. A clicked time goes back to the crane form,
 * which takes it for the plan and closes this window.
 */
public class FreeCraneTimeOverviewPresenter extends BasePresenter {

	private FreeCraneTimeTablePresenter freeCraneTimeTablePresenter;

	public FreeCraneTimeOverviewPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FreeCraneTimeOverviewView view,
			FreeCraneTimeFilterData freeCraneTimeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		view.setViewCaption(getProxy().getTranslation("FREE_CRANE_TIME"));
		freeCraneTimeTablePresenter = view.addFreeCraneTimeTable(getProxy(), freeCraneTimeFilterData);
		freeCraneTimeTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (event.getSelectedBean() instanceof FreeCraneTimeData) {
			getGlobalEventBus().post(event);
		}
	}

	public FreeCraneTimeTablePresenter getFreeCraneTimeTablePresenter() {
		return freeCraneTimeTablePresenter;
	}
}
