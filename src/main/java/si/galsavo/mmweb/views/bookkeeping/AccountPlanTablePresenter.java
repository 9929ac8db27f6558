/*
 * Feeds a lazy table of Sifkont from the Konto service. LazyPresenter asks for a total count and
 * for pages of rows. Both calls pass the same filter bean that the search form edits, so count and
 * pages are computed against one filter.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of accounts, filtered by the bean shared with the search form.
 */
public class AccountPlanTablePresenter extends LazyPresenter<Sifkont> {

	private Sifkont sifkontFilterData;

	public AccountPlanTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AccountPlanTableView view,
			Sifkont sifkontFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Sifkont.class);
		this.sifkontFilterData = sifkontFilterData;
		// Rows are identified by the ctrl property, and the page size is
		// Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(Sifkont.class, "ctrl", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKonto().getSifkontFilterResultsCount(getMarinaProxy(), sifkontFilterData);
	}

	@Override
	public List<Sifkont> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select a row window; for example, the first page is startIndex 0
		// with count equal to the page size. The sort states are passed on unchanged.
		return getEjbProxy().getKonto().getSifkontFilterResultList(getMarinaProxy(), startIndex, count, sifkontFilterData, userPropSortStates);
	}
}
