/*
 * Pages VSaldkont rows through SaldkontEJB for LazyPresenter. Both the count query and the page
 * query read the filter bean shared with the filter presenter, so each search uses the filter's
 * current values.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Table of the statements of account that bank transactions are matched against, filtered by the
 * bean shared with the filter form.
 */
public class PaymentTransactionInternalTablePresenter extends LazyPresenter<VSaldkont> {

	private VSaldkont saldkontFilterData;

	public PaymentTransactionInternalTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentTransactionInternalTableView view, VSaldkont saldkontFilterData, boolean showAllResults) {
		super(globalEventBus, presenterEventBus, proxy, view, VSaldkont.class, showAllResults);
		this.saldkontFilterData = saldkontFilterData;
		// Rows are keyed by saldkontIdSaldkont, with the default number of rows per page and the
		// column set that the filter bean names.
		view.initView(VSaldkont.class, "saldkontIdSaldkont", Config.DEFAULT_NUM_OF_TABLE_ROWS, saldkontFilterData.getTablePropertySetId());
		// With showAllResults set, the page navigation is hidden.
		view.setPageNavigationVisible(!showAllResults);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getSaldkont().getSaldkontFilterResultsCount(getMarinaProxy(), saldkontFilterData);
	}

	@Override
	public List<VSaldkont> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getSaldkont().getSaldkontFilterResultList(getMarinaProxy(), startIndex, count, saldkontFilterData,
				userPropSortStates.isEmpty() ? saldkontFilterData.getPropertiesSortStates() : userPropSortStates);
	}
}
