/*
 * Feeds the lazy notes table. LazyPresenter asks for the row count and for pages, and both come
 * from the owner note back end. Both queries read the filter bean when they run, so a search uses
 * the filter's state at that moment.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VKupcibelezke. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class OwnerNotesTablePresenter extends LazyPresenter<VKupcibelezke> {

	private VKupcibelezke kupciBelezkeFilterData;

	public OwnerNotesTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerNotesTableView view,
			Class<?> callerClass, VKupcibelezke kupciBelezkeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKupcibelezke.class);
		this.kupciBelezkeFilterData = kupciBelezkeFilterData;
		// Rows are keyed by idKpbelezke, and a page holds the configured default number of rows.
		view.initView(VKupcibelezke.class, "idKpbelezke", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getOwnerNote().getKupciBelezkeFilterResultsCount(getMarinaProxy(), kupciBelezkeFilterData);
	}

	@Override
	public List<VKupcibelezke> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page; for example, 0 and 20 give the first page of 20
		// rows. The sort states go to the back end unchanged.
		return getEjbProxy().getOwnerNote().getKupciBelezkeFilterResultList(getMarinaProxy(), startIndex, count, kupciBelezkeFilterData, userPropSortStates);
	}

	public VKupcibelezke getKupciBelezkeFilterData() {
		return kupciBelezkeFilterData;
	}
}
