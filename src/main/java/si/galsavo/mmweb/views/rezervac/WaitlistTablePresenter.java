/*
 * Supplies the lazy waitlist table with its row count and its pages by querying the waitlist
 * service with the filter bean it was given. The bean is kept by reference, so changes made to it
 * show up in the next count and page query.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of waitlist entries that match the filter bean shared with the search form.
 */
public class WaitlistTablePresenter extends LazyPresenter<VWaitlist> {

	private VWaitlist waitlistFilterData;

	public WaitlistTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WaitlistTableView view,
			VWaitlist waitlistFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VWaitlist.class);
		this.waitlistFilterData = waitlistFilterData;
		// Rows are keyed by idWaitlist, and the number of rows per page comes from Config.
		view.initView(VWaitlist.class, "idWaitlist", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWaitlist().getWaitlistFilterResultsCount(getMarinaProxy(), waitlistFilterData);
	}

	@Override
	public List<VWaitlist> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page, and the sort states are passed on unchanged.
		return getEjbProxy().getWaitlist().getWaitlistFilterResultList(getMarinaProxy(), startIndex, count, waitlistFilterData, userPropSortStates);
	}
}
