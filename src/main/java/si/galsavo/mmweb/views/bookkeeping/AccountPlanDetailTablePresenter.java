/*
 * A lazily paged SifkontDetail table filtered by one bean. LazyPresenter asks getNumberOfResults
 * for the total and getResultList for each page. Both calls send the same filter bean to
 * KontoDetail, so the count and the pages describe the same rows.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Short lazily paged table of the details of one account.
 */
public class AccountPlanDetailTablePresenter extends LazyPresenter<SifkontDetail> {

	private SifkontDetail sifkontDetailFilterData;

	public AccountPlanDetailTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AccountPlanDetailTableView view, SifkontDetail sifkontDetailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, SifkontDetail.class);
		this.sifkontDetailFilterData = sifkontDetailFilterData;
		// idSifkontDetail is the id property of the rows.
		view.initView(SifkontDetail.class, "idSifkontDetail", 5, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKontoDetail().getSifkontDetailFilterResultsCount(getMarinaProxy(), sifkontDetailFilterData);
	}

	@Override
	public List<SifkontDetail> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Passes startIndex and count through as the page window, together with the user's sort
		// states in their insertion order.
		return getEjbProxy().getKontoDetail().getSifkontDetailFilterResultList(getMarinaProxy(), startIndex, count,
				sifkontDetailFilterData, userPropSortStates);
	}
}
