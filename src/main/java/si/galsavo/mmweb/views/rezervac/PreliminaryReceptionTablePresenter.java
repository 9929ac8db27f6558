/*
 * Feeds a lazily paged table of VPrespr rows. The base LazyPresenter asks for a row count and for
 * pages, and each request goes to the preliminary reception EJB with the marina proxy and the
 * filter bean. Edits the bean's owner makes to that bean apply to the next count or page request.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of preliminary reception entries that match the filter bean shared with the manager's
 * filter form.
 */
public class PreliminaryReceptionTablePresenter extends LazyPresenter<VPrespr> {

	/**
	 * The bean is not copied, so the same instance is read on every count and page request.
	 */
	private VPrespr presprFilterData;

	public PreliminaryReceptionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PreliminaryReceptionTableView view, VPrespr presprFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPrespr.class);
		this.presprFilterData = presprFilterData;
		// Rows are keyed by VPrespr.ID and use the "default" property set, with the configured
		// default number of rows per page.
		view.initView(VPrespr.class, VPrespr.ID, Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// The count uses the same filter as the pages, so the pager's total matches the rows that
		// can be fetched.
		return getEjbProxy().getPreliminaryReception().getPresprFilterResultsCount(getMarinaProxy(), presprFilterData);
	}

	@Override
	public List<VPrespr> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getPreliminaryReception().getPresprFilterResultList(getMarinaProxy(), startIndex, count,
				presprFilterData, userPropSortStates);
	}
}
