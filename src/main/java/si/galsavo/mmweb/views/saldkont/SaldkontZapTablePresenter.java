/*
 * Supplies the row count and the pages of closings for a lazy table. Both queries go to the
 * saldkont service with the filter bean held here, reading it when called, so a change to its
 * statement id shows in the next search.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of closings, filtered by the bean given to the constructor.
 */
public class SaldkontZapTablePresenter extends LazyPresenter<VSaldkontZap> {

	private VSaldkontZap saldkontZapFilterData;

	public SaldkontZapTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SaldkontZapTableView view,
			VSaldkontZap saldkontZapFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSaldkontZap.class);
		this.saldkontZapFilterData = saldkontZapFilterData;
		// Rows are keyed by idSaldkontZap. A filter without a table property set id falls back to
		// the "default" set.
		view.initView(VSaldkontZap.class, "idSaldkontZap", Config.DEFAULT_NUM_OF_TABLE_ROWS,
				saldkontZapFilterData.getTablePropertySetId() == null ? "default" : saldkontZapFilterData.getTablePropertySetId());
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getSaldkont().getSaldkontZapFilterResultsCount(getMarinaProxy(), saldkontZapFilterData);
	}

	@Override
	public List<VSaldkontZap> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count give the page window, and userPropSortStates carries the sort
		// direction for each property.
		return getEjbProxy().getSaldkont().getSaldkontZapFilterResultList(getMarinaProxy(), startIndex, count, saldkontZapFilterData,
				userPropSortStates);
	}
}
