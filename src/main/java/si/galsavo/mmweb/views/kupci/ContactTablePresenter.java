package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.VContact;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over the contacts (VContact rows) that match a Contact filter. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class ContactTablePresenter extends LazyPresenter<VContact> {

	private Contact contactFilterData;

	public ContactTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContactTableView view,
			Contact contactFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VContact.class);
		this.contactFilterData = contactFilterData;
		view.initView(VContact.class, "idContact", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getContact().getContactFilterResultsCount(getMarinaProxy(), contactFilterData);
	}

	@Override
	public List<VContact> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getContact().getContactFilterResultList(getMarinaProxy(), startIndex, count, contactFilterData, userPropSortStates);
	}
}
