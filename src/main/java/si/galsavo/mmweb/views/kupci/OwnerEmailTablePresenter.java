/*
 * Supplies the lazy table of e-mails sent to owners. The constructor sets up the view with id as
 * the id property and the default page size. The count and page methods then answer the base
 * class's requests, passing the current locale to the back end.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VKupciEmail. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class OwnerEmailTablePresenter extends LazyPresenter<VKupciEmail> {

	private VKupciEmail kupciEmailFilterData;

	public OwnerEmailTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerEmailTableView view,
			Class<?> callerClass, VKupciEmail kupciEmailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKupciEmail.class);
		// Kept by reference, so each query uses the values the form holds at that moment.
		this.kupciEmailFilterData = kupciEmailFilterData;
		view.initView(VKupciEmail.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getOwnerEmail().getVKupciEmailFilterResultsCount(getProxy().getLocale(), kupciEmailFilterData);
	}

	@Override
	public List<VKupciEmail> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Fetches count rows from startIndex. Page one, for example, is 0 and the page size. The
		// ordered sort map is passed on as it is.
		return getEjbProxy().getOwnerEmail().getVKupciEmailFilterResultList(getProxy().getLocale(), startIndex, count, kupciEmailFilterData, userPropSortStates);
	}

	public VKupciEmail getKupciEmailFilterData() {
		return kupciEmailFilterData;
	}
}
