/*
 * Feeds a lazily paged table of VPrevodData rows. LazyPresenter asks for the row count and then
 * for one page at a time, and both queries go to the translation EJB with the same filter bean.
 * The presenter holds that bean by reference, so each query uses whatever the bean holds at call
 * time.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VPrevodData rows, filtered by the bean shared with the search form.
 */
public class PrevodDataTablePresenter extends LazyPresenter<VPrevodData> {

	private VPrevodData vPrevodDataFilterData;

	public PrevodDataTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PrevodDataTableView view,
			VPrevodData vPrevodDataFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPrevodData.class);
		this.vPrevodDataFilterData = vPrevodDataFilterData;
		// Rows are keyed by the idPrevodData property, and the page size comes from Config's
		// default row count.
		view.initView(VPrevodData.class, "idPrevodData", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getTranslation().getPrevodDataFilterResultsCount(getMarinaProxy(), vPrevodDataFilterData);
	}

	@Override
	public List<VPrevodData> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getTranslation().getPrevodDataFilterResultList(getMarinaProxy(), startIndex, count, vPrevodDataFilterData, userPropSortStates);
	}
}
