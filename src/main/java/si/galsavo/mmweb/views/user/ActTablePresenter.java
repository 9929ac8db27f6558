/*
 * Lazily paged table of VAct log rows keyed by IDACT. LazyPresenter asks for the row count and for
 * each page, and both go to the act EJB with the filter bean shared with the search window, read
 * at call time.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class ActTablePresenter extends LazyPresenter<VAct> {

	private VAct actFilterData;

	public ActTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ActTableView view, VAct actFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VAct.class);
		this.actFilterData = actFilterData;
		// The page size comes from Config's default row count.
		view.initView(VAct.class, VAct.IDACT, Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAct().getActFilterResultsCount(getMarinaProxy(), actFilterData);
	}

	@Override
	public List<VAct> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getAct().getActFilterResultList(getMarinaProxy(), startIndex, count, actFilterData, userPropSortStates);
	}
}
