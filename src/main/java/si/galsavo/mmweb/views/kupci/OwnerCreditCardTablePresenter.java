/*
 * Feeds the lazy table from the back end. The overrides below give the total count and one page of
 * rows. Both read the filter bean held since construction, the same instance the search form
 * edits, so the bean's current values apply to each count and each page.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VKupciCreditCard. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class OwnerCreditCardTablePresenter extends LazyPresenter<VKupciCreditCard> {

	private VKupciCreditCard kupciCreditCardFilterData;

	public OwnerCreditCardTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerCreditCardTableView view,
			VKupciCreditCard kupciCreditCardFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKupciCreditCard.class);
		this.kupciCreditCardFilterData = kupciCreditCardFilterData;
		// idKupciCc is given as the id property, and the manager view selects rows by that same
		// value. The page size comes from Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(VKupciCreditCard.class, "idKupciCc", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getOwnerCreditCard().getKupciCreditCardFilterResultsCount(getMarinaProxy(), kupciCreditCardFilterData);
	}

	@Override
	public List<VKupciCreditCard> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count bound the page. userPropSortStates maps property names to a Boolean
		// sort flag in the order they were added.
		return getEjbProxy().getOwnerCreditCard().getKupciCreditCardFilterResultList(getMarinaProxy(), startIndex, count, kupciCreditCardFilterData, userPropSortStates);
	}

	public VKupciCreditCard getKupciCreditCardFilterData() {
		return kupciCreditCardFilterData;
	}
}
