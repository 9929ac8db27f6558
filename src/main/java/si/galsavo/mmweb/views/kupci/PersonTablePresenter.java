/*
 * Supplies a lazy VOsebeBase table: the count and page overrides both query the back end's person
 * service with the marina proxy and the same filter bean.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VOsebeBase;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VOsebe. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class PersonTablePresenter extends LazyPresenter<VOsebeBase> {

	/**
	 * The instance the filter form is bound to; it is read on every call, so form changes apply at
	 * the next search.
	 */
	private VOsebe personFilterData;

	public PersonTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PersonTableView view,
			VOsebe personFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VOsebeBase.class);
		this.personFilterData = personFilterData;
		// The view is set up with the row type, the "id" property and the default page size before
		// any search.
		view.initView(VOsebeBase.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPerson().getPersonFilterResultsCount(getMarinaProxy(), personFilterData);
	}

	@Override
	public List<VOsebeBase> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getPerson().getPersonFilterResultList(getMarinaProxy(), startIndex, count, personFilterData, userPropSortStates);
	}
}
